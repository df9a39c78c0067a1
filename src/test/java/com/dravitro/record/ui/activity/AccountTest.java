/*
 * Drives login, registration, password reset, WeChat sign-in and the account security screens end
 * to end under Robolectric against a local ApiServer started for each test. start publishes the
 * server origin as the api.origin system property for the code under test, and stop clears it. The
 * helpers type into fields, click and then idle the main looper, and await, shared from
 * HomeListScreensTest, polls until background replies have been posted back. Assertions read the
 * latest toast, the next started activity, SharedPreferencesUtils values and the account row
 * stored through DataManager.
 */
package com.dravitro.record.ui.activity;

import static com.dravitro.record.ui.activity.HomeListScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.bean.UserAccountResult;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.dialog.FindPwdActivityDialog;
import com.dravitro.record.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.ApiServer;

/** The account jobs through their screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** WeChat's signing certificate, which the SDK checks before it talks to the app. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836" +
            "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c" +
            "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603" +
            "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365" +
            "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433" +
            "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713" +
            "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043" +
            "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263" +
            "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a" +
            "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6" +
            "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba" +
            "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302" +
            "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458" +
            "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9" +
            "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914" +
            "99";
    private ApiServer server;
    private Application app;
    private SharedPreferencesUtils sp;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, so origin() is read back rather than fixed.
        server = ApiServer.start(0);
        // Set before any activity is built in a test, so screens created later see this test's
        // server.
        System.setProperty("api.origin", server.origin());
        app = RuntimeEnvironment.getApplication();
        sp = SharedPreferencesUtils.getInstance(app);
    }

    @After
    public void stop() {
        server.stop();
        // Cleared so a later test never sees the origin of a stopped server.
        System.clearProperty("api.origin");
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Searches the whole window, so fields inside included layouts are found too.
     */
    private static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    private static void click(View root, int id) {
        // Idling the main looper afterwards runs whatever the click posted before the caller
        // asserts.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        // Returns an empty string when no toast has been shown, so await conditions can call
        // equals or startsWith on it safely.
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** BACK as the user presses it: key down, then up. */
    static void back(Activity a) {
        // Both events are sent because a handler may act on either the down or the up event.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String startedClass() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the next launch and consumes it.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Asks for a code on tvGetCode and types it in once the stand-in has sent it. */
    private void code(View root, String account) throws Exception {
        type(root, R.id.user_edt, account);
        click(root, R.id.tvGetCode);
        // lastCode stays null until the server has handled the request, which runs off the main
        // thread; the code is then read again for typing.
        await(() -> server.lastCode(account) != null);
        type(root, R.id.code_edt, server.lastCode(account));
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        // With the package and signature installed, the SDK sees WeChat as present, and a WeChat
        // button launches its intent instead of refusing.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The seeded account signed in, as LoginActivity leaves it; then the security screen. */
    private ActivityController<AccountSafeActivity> accountSafe() throws Exception {
        // Signs in straight through AccountHttpManager and stores the user id, token and account
        // the way the test expects LoginActivity to, so the security screen opens already signed
        // in.
        UserAccountResult r = AccountHttpManager.getInstance().login("13800138000", "123456");
        sp.setParam("userid", r.getData().getUserInfo().getUuid());
        sp.setParam("token", r.getData().getToken());
        new DataManager(new RealmHelper()).insertAccount(r.getData().getUserInfo());
        // setup takes the activity through create, start and resume, so its fields are filled
        // before the first assertion.
        return Robolectric.buildActivity(AccountSafeActivity.class).setup();
    }

    private UserAccount account(int uuid) {
        return new DataManager(new RealmHelper()).queryAccount(uuid);
    }

    @Test
    public void passwordLogin() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.user_edt, "13800138000");
        type(a, R.id.pwd_edt, "123456");
        click(a.getWindow().getDecorView(), R.id.btLogin);
        // Login replies arrive in the background; the activity finishing is the sign the reply was
        // handled.
        await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), startedClass());
        assertEquals(1001, (int) sp.getParam("userid", 0));
        assertFalse(((String) sp.getParam("token", "")).isEmpty());
        // The seeded account 1001 must be saved locally with its user name, not only its id and
        // token.
        assertEquals("Runner", account(1001).getUsername());
    }

    @Test
    public void backFirstHintsThenLeaves() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first BACK only shows the exit hint and leaves the screen open; the second, with no
        // clock advance in between, finishes it.
        back(a);
        assertEquals("再按一次退出", toast());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void inputChecks() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = a.getWindow().getDecorView();
        // Checks run in order: an empty account is refused first, then an empty password, and only
        // then is the server asked.
        click(login, R.id.btLogin);
        assertEquals("请输入您的账号", toast());
        type(a, R.id.user_edt, "13800138000");
        click(login, R.id.btLogin);
        assertEquals("请输入您密码", toast());
        type(a, R.id.pwd_edt, "000000");
        click(login, R.id.btLogin);
        // A wrong password gets an error toast from the server reply, and the screen stays open.
        await(() -> toast().equals("账号或密码错误"));
        assertFalse(a.isFinishing());

        RegistActivity r = Robolectric.buildActivity(RegistActivity.class).setup().get();
        View regist = r.getWindow().getDecorView();
        code(regist, "13600136000");
        await(() -> toast().startsWith("验证码已发送")); // the code's own toast comes first
        type(r, R.id.pwd_edt, "654321");
        click(regist, R.id.btn_register);
        // Code and password are filled but the agreement box is unchecked, so registration is
        // refused before any request.
        assertEquals("请先阅读并同意用户协议", toast());
        assertFalse(r.isFinishing());
    }

    @Test
    public void registerWithACode() throws Exception {
        ActivityController<RegistActivity> c = Robolectric.buildActivity(RegistActivity.class).setup();
        Activity a = c.get();
        click(a.getWindow().getDecorView(), R.id.tvProtocol);
        // The protocol link opens a page whose url extra names the agreement file.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").contains("agreement.html"));
        code(a.getWindow().getDecorView(), "13600136000");
        type(a, R.id.pwd_edt, "654321");
        ((CheckBox) a.findViewById(R.id.agreeCheck)).setChecked(true);
        click(a.getWindow().getDecorView(), R.id.btn_register);
        await(a::isFinishing);
        // Proves the server created the account with the typed password, not just that the screen
        // closed.
        assertTrue(AccountHttpManager.getInstance().login("13600136000", "654321").isSuccess());
        c.destroy();
        // Advances two seconds after destroy, so countdown callbacks still pending run within this
        // test rather than in a later one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the code countdown ticks on
    }

    @Test
    public void resetPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.getWindow().getDecorView(), R.id.forget_pwd);
        // Built from the intent the forget-password link started, so any extras it set reach the
        // dialog activity.
        Activity a = Robolectric.buildActivity(FindPwdActivityDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        code(a.getWindow().getDecorView(), "13800138000");
        type(a, R.id.pwd_edt, "111111");
        click(a.getWindow().getDecorView(), R.id.btnFinish);
        await(a::isFinishing);
        assertEquals("重置密码成功", toast());
        // The old password is replaced on the server; login with the new one must succeed.
        assertTrue(AccountHttpManager.getInstance().login("13800138000", "111111").isSuccess());
    }

    @Test
    public void weChatLogin() throws Exception {
        installWeChat();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get().getWindow().getDecorView(), R.id.wcLogin);
        // With WeChat installed, the button sends the user to the WeChat package.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // WeChat answers through the SDK's channel with the granted code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // This extra and the targetPkgName below let the SDK deliver the reply to this app's entry
        // activity.
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The content names the app's own APP_ID as the source of the response.
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        args.bundle = extras;
        // The SDK turns the bundle into a started activity, which is read back from the queue.
        MMessageActV2.send(app, args);
        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
        // The entry activity finishes once it has dealt with the code, which involves a server
        // round trip.
        await(wx::isFinishing);
        // Pause and resume are the point where the test expects LoginActivity to notice the
        // finished WeChat sign-in and close.
        login.pause().resume();
        await(login.get()::isFinishing);
        assertEquals(MainActivity.class.getName(), startedClass());
        // The stored account for the new user id carries the nickname from the WeChat sign-in.
        assertEquals("微信跑友", account((int) sp.getParam("userid", 0)).getUsername());
    }

    @Test
    public void accountSecurityShowsTheMaskedPhone() throws Exception {
        AccountSafeActivity a = accountSafe().get();
        // The phone 13800138000 keeps its first three and last four digits, and the middle four
        // become stars.
        assertEquals("138****8000", text(a, R.id.telNum));
        assertEquals("未绑定", text(a, R.id.wechat));
    }

    @Test
    public void bindPhoneAndEmail() throws Exception {
        ActivityController<AccountSafeActivity> c = accountSafe();
        click(c.get().getWindow().getDecorView(), R.id.telLay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        TextView getCode = root.findViewById(R.id.tvGetCode);
        // The server refuses this number, so the get-code button must be enabled again with its
        // retry label instead of counting down.
        type(root, R.id.user_edt, "13900139000"); // another account's phone: refused, the button comes back
        click(root, R.id.tvGetCode);
        await(() -> getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());
        code(root, "13500135000");
        click(root, R.id.btnBind);
        await(() -> !dialog.isShowing());
        // The screen refreshes its labels on resume, so pause and resume show the new phone.
        c.pause().resume();
        assertEquals("135****5000", text(c.get(), R.id.telNum));

        // An e-mail is bound beside the phone: both sign in.
        click(c.get().getWindow().getDecorView(), R.id.emailLay);
        Dialog email = ShadowDialog.getLatestDialog();
        code(email.getWindow().getDecorView(), "someone@example.org");
        click(email.getWindow().getDecorView(), R.id.btnBind);
        await(() -> !email.isShowing());
        c.pause().resume();
        // For an e-mail, the first and last characters of the local part are kept, four stars go
        // between, and the domain stays: someone becomes s****e.
        assertEquals("s****e@example.org", text(c.get(), R.id.email));
        // Both bound identities sign in with the seeded account's unchanged password.
        assertTrue(AccountHttpManager.getInstance().login("13500135000", "123456").isSuccess());
        assertTrue(AccountHttpManager.getInstance().login("someone@example.org", "123456").isSuccess());

        // With no account stored here, a bind still closes with its message.
        new DataManager(new RealmHelper()).deleteAccount();
        click(c.get().getWindow().getDecorView(), R.id.telLay);
        Dialog third = ShadowDialog.getLatestDialog();
        code(third.getWindow().getDecorView(), "13500135001");
        // Cleared so the asserted toast can only come from this bind.
        ShadowToast.reset();
        click(third.getWindow().getDecorView(), R.id.btnBind);
        await(() -> !third.isShowing());
        // await returns quietly on timeout, so this assertion is what fails if the dialog never
        // closed.
        assertFalse(third.isShowing());
        assertEquals("绑定成功", toast());
    }

    @Test
    public void changePassword() throws Exception {
        ActivityController<AccountSafeActivity> c = accountSafe();
        click(c.get().getWindow().getDecorView(), R.id.modifyPwd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        type(root, R.id.oldPwEdit, "123456");
        type(root, R.id.newPwEdit, "222222");
        click(root, R.id.submit);
        await(() -> !dialog.isShowing());
        // The server must accept the new password after the dialog closes.
        assertTrue(AccountHttpManager.getInstance().login("13800138000", "222222").isSuccess());
    }

    @Test
    public void bindWeChat() throws Exception {
        installWeChat();
        ActivityController<AccountSafeActivity> c = accountSafe();
        click(c.get().getWindow().getDecorView(), R.id.wechatLay);
        // What WXEntryActivity stores once WeChat has granted the sign-in.
        sp.setParam("WXResponse", "{\"nickname\":\"微信跑友\",\"headimgurl\":\"\",\"openid\":\"o-wx-2001\",\"unionid\":\"u-wx-2001\",\"sex\":2}");
        c.pause().resume();
        // The bind runs in the background, so the test waits for the account flag to turn 1.
        await(() -> account(1001).getWechat() == 1);
        assertEquals(1, account(1001).getWechat());
        // A second resume lets the label show the state that the first resume led to.
        c.pause().resume();
        assertEquals("已绑定", text(c.get(), R.id.wechat));
    }

    @Test
    public void logout() throws Exception {
        AccountSafeActivity a = accountSafe().get();
        click(a.getWindow().getDecorView(), R.id.logout);
        // Logging out completes on a delayed step, so the clock is advanced 1.5 s before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedClass());
        // Logout resets the stored user id to 0 and removes the local account.
        assertEquals(0, (int) sp.getParam("userid", 0));
        assertNull(account(1001));
    }
}
