/*
 * Drives AccountHttpManager, RunHttpManager and SystemHttpManager end to end against an ApiServer
 * started on a free port before each test and stopped after it. The managers find the server
 * through the api.origin system property. answer() turns callback-style methods into comparable
 * strings, while methods that return a result are asserted on directly. The token saved by signIn
 * lets the later calls through, so the tests sign in before calls that need an account, and the
 * failure test blanks the token on purpose. Several expectations, such as the account that already
 * exists and the team ranking, rely on data the server holds before any call is made.
 */
package com.dravitro.record.commmon.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.AppData;
import com.dravitro.record.commmon.bean.ContactResult;
import com.dravitro.record.commmon.bean.JoinedGameResult;
import com.dravitro.record.commmon.bean.MRecord;
import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.bean.SosResult;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.bean.TeamRankResult;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.bean.UserAccountResult;
import com.dravitro.record.commmon.utils.OkHttpUtils;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import apistub.ApiServer;

/** The three http managers against the API stand-in, reached through the api.origin setting. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagersTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port, so the origin is read back from the server instead of
        // assumed.
        server = ApiServer.start(0);
        System.setProperty("api.origin", server.origin());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property also undoes the unreachable address set by
        // failuresReachTheCallers.
        System.clearProperty("api.origin");
    }

    /** Runs a listener call and waits for its answer from the pool: "ok" or "code msg". */
    private static String answer(Consumer<ReponseListener> call) throws InterruptedException {
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        call.accept(new ReponseListener() {
            @Override
            public void onSuccess() {
                answers.add("ok");
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                answers.add(errorCode + " " + errMsg);
            }
        });
        // Waits up to 10 s for the pool thread's callback. On a timeout it returns null, which
        // fails the assertEquals instead of hanging the test.
        return answers.poll(10, TimeUnit.SECONDS);
    }

    /** Logs in and keeps the token as LoginActivity does. */
    private static UserAccountResult.DataBean signIn(UserAccountResult result) {
        // The managers' later calls depend on this saved token; with an empty one the server
        // answers 401, as failuresReachTheCallers shows.
        SharedPreferencesUtils.getInstance(SportApp.app).setParam("token", result.getData().getToken());
        return result.getData();
    }

    @Test
    public void accountRegisterLoginEditPasswordsAndBinding() throws Exception {
        AccountHttpManager m = AccountHttpManager.getInstance();
        String phone = "13600136000";
        // A phone that already has an account is refused a code with 400.
        assertEquals("400 该手机号已注册", answer(l -> m.getCode("13800138000", 1, l)));
        assertEquals("ok", answer(l -> m.getCode(phone, 1, l)));
        assertEquals("400 验证码错误", answer(l -> m.register(phone, "abc123", "x", l)));
        // lastCode reads back the code the server issued to this phone, so registration can send
        // the real value.
        assertEquals("ok", answer(l -> m.register(phone, "abc123", server.lastCode(phone), l)));
        assertFalse(m.login(phone, "wrong").isSuccess());
        // Keeps the uuid to show at the end that WeChat login o-1 reaches this same account.
        int uuid = signIn(m.login(phone, "abc123")).getUserInfo().getUuid();

        assertEquals("ok", answer(l -> m.editUserInfo("Neo", "2", "", "", "1995-01-02", "72", l)));
        // The Param overload edits one field. The read-back further down shows that weight 58.5
        // was kept next to the earlier edits.
        assertEquals("ok", answer(l -> m.editUserInfo(new OkHttpUtils.Param("weight", "58.5"), l)));
        assertEquals("400 原密码错误", answer(l -> m.modifyPwd("nope", "def456", l)));
        assertEquals("ok", answer(l -> m.modifyPwd("abc123", "def456", l)));
        assertEquals("ok", answer(l -> m.getCode(phone, 3, l)));
        assertEquals("ok", answer(l -> m.forgetPwd(phone, "ghi789", server.lastCode(phone), l)));
        // Binding o-1 here is what makes getWechat return 1 and loginByWX with o-1 return the same
        // uuid below.
        assertEquals("ok", answer(l -> m.WXBind("o-1", "u-1", "wx", "", "1", l)));
        // The method reference fits because getGread takes only the listener.
        assertEquals("ok", answer(m::getGread));

        // The forgotten-password reset replaced the password set by modifyPwd, so only ghi789
        // still works.
        assertFalse(m.login(phone, "def456").isSuccess());
        UserAccount user = m.login(phone, "ghi789").getData().getUserInfo();
        assertEquals("Neo", user.getUsername());
        assertEquals(2, user.getSex());
        assertEquals("1995-01-02", user.getBirthday());
        assertEquals(72, user.getHeartrate());
        assertEquals(58.5f, user.getWeight(), 0);
        assertEquals(1, user.getWechat());
        assertEquals(uuid, m.loginByWX("o-1", "u-1", "wx", "", "1").getData().getUserInfo().getUuid());

        // A new WeChat user gets an account without a phone, then binds one.
        UserAccountResult.DataBean wx = signIn(m.loginByWX("o-2", "u-2", "微信", "", "2"));
        // 0 before a phone is bound and 1 after, as the re-login below checks.
        assertEquals(0, wx.getIsRegister());
        assertEquals("ok", answer(l -> m.getCode("13500135000", 2, l)));
        assertEquals("ok", answer(l -> m.mobileBind("13500135000", server.lastCode("13500135000"), l)));
        wx = m.loginByWX("o-2", "u-2", "微信", "", "2").getData();
        assertEquals(1, wx.getIsRegister());
        assertEquals("13500135000", wx.getUserInfo().getMobile());
    }

    @Test
    public void runUploadTotalsDetailScreenshotAndTeams() throws Exception {
        // Signs in to an account the server already holds, so this test doesn't depend on the
        // registration test.
        signIn(AccountHttpManager.getInstance().login("13800138000", "123456"));
        RunHttpManager m = RunHttpManager.getInstance();
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        // Uploads the fixed bytes base64-encoded, then downloads the returned image URL and
        // expects exactly the same bytes back.
        String img = m.uploadScreenShot(Base64.getEncoder().encodeToString(png)).getData().getImg();
        assertArrayEquals(png, new URL(img).openStream().readAllBytes());

        // The start time also serves as the point's runid and as the id later passed to
        // getRunResult, which is how the track is found again.
        long start = System.currentTimeMillis();
        SportRecord record = new SportRecord();
        record.setStarttime(start);
        // Half an hour in ms, matching a usetime of 1800 s.
        record.setEndtime(start + 1800000);
        record.setUsetime(1800L);
        record.setDistance(5000);
        RunData point = new RunData();
        point.setRunid(start);
        point.setLatitude(39.9);
        point.setLongitude(116.4);
        // Sends the record with its one-point track and the uploaded screenshot URL.
        assertEquals("ok", answer(l -> m.uploadResult(record, Collections.singletonList(point).toString(), img, l)));

        // getRunRecord returns raw JSON, which is parsed here with Gson, unlike the methods that
        // return beans.
        MRecord.DataBean totals = new Gson().fromJson(m.getRunRecord(), MRecord.class).getData();
        // The single 5000 upload shows up alike in the monthly, annual and total sums.
        assertEquals(5000, totals.getMonthly(), 0);
        assertEquals(5000, totals.getAnnual(), 0);
        assertEquals(5000, totals.getTotal(), 0);
        assertEquals(116.4, m.getRunResult(start + "").getData().get(0).getLongitude(), 0);
        // Only success is checked for this month query, not what it returns.
        assertTrue(m.getRunResultByTime(2026, 1).isSuccess());

        assertEquals("晨跑团", m.getMineRun().getData().get(0).getTeamname());
        TeamRankResult.DataBean second = m.getTeamRank("1").getData().get(1); // Lily 6.2, Runner 5.0, Tom 4.1
        assertEquals("Runner", second.getNickname());
        assertEquals(5.0, second.getFinishkm(), 0);
        assertEquals(100, second.getTargetkm(), 0);
        // An unknown team id comes back as an error message, not as a thrown exception.
        assertEquals("跑团不存在", m.getTeamRank("9").getMsg());
        assertEquals(2, m.getRanking().getData().get(1).getRanking());
        assertEquals("Lily", m.getNearbyFriend(39.9087, 116.3975).getData().get(0).getNickname());
    }

    @Test
    public void systemBannerUpdateVideosGamesContactsAndSos() throws Exception {
        signIn(AccountHttpManager.getInstance().login("13800138000", "123456"));
        SystemHttpManager m = SystemHttpManager.getInstance();
        // The banner image URL, after passing through coverUserResult, must point at this test's
        // server, whose port changes on every run.
        assertTrue(m.coverUserResult(m.getAd()).getData().get(0).getImgUrl().startsWith(server.origin()));
        AppData update = m.checkUpdate().getData();
        assertEquals(1, update.getIsUpgrade());
        // Downloads the update URL to prove the file is actually served, not just named.
        assertTrue(new URL(update.getUrl()).openStream().readAllBytes().length > 0);
        assertEquals("动态热身", m.getVideo(1).getData().get(0).getTitle());
        // total counts all 3 joined games, while for these arguments the list holds only 1.
        JoinedGameResult.DataBean games = m.getJoinedGame(2, 2).getData();
        assertEquals(3, games.getTotal());
        assertEquals(1, games.getList().size());

        assertEquals("ok", answer(l -> m.upLoadContact("[{\"name\":\"莉莉\",\"mobile\":\"13900139000\"},"
                + "{\"name\":\"汤姆\",\"mobile\":\"13700137000\"},{\"name\":\"无账号\",\"mobile\":\"10086\"}]", l)));
        // Of the three uploaded contacts, two come back; the third, whose name says it has no
        // account, is left out.
        assertEquals(2, m.getContact(-1).getData().size());
        // Picking contact 1002 through RunHttpManager is what getContact(1) then reflects.
        assertEquals("ok", answer(l -> RunHttpManager.getInstance().setContacts("1002", l)));
        ContactResult chosen = m.getContact(1);
        assertEquals(1, chosen.getData().size());
        assertEquals(1002, chosen.getData().get(0).getContactId());
        SosResult.DataBean sos = m.getSos().getData().get(0);
        assertEquals("Lily", sos.getNickname());
        // Deletes the SOS entry by its own id, after which the list is empty.
        assertEquals("ok", answer(l -> m.delSos(sos.getId(), l)));
        assertTrue(m.getSos().getData().isEmpty());
    }

    @Test
    public void failuresReachTheCallers() throws Exception {
        // Blanks the saved token so the request goes out without a login and the server answers
        // 401.
        SharedPreferencesUtils.getInstance(SportApp.app).setParam("token", "");
        assertEquals("401 请先登录", answer(l -> SystemHttpManager.getInstance().delSos("1002", l)));
        System.setProperty("api.origin", "http://127.0.0.1:1"); // nothing listens: empty body
        // Callback methods report the failed connection as code 0 with the network message.
        assertEquals("0 网络错误，请重试", answer(l -> AccountHttpManager.getInstance().getCode("13800138000", 3, l)));
        assertEquals("0 网络错误，请重试", answer(l -> RunHttpManager.getInstance().setContacts("1002", l)));
        // Methods that return a result give null instead of throwing when nothing answers.
        assertNull(AccountHttpManager.getInstance().login("13800138000", "123456"));
        assertNull(RunHttpManager.getInstance().getMineRun());
        assertNull(SystemHttpManager.getInstance().checkUpdate());
        assertNull(SystemHttpManager.getInstance().getJoinedGame(1, 10));
    }
}
