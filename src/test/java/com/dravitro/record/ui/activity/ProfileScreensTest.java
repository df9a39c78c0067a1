/*
 * Robolectric tests for the screens reached from the Me menu: profile and body-data editing, the
 * grade and joined-game lists, SOS and location contacts, the about screen with its update
 * download and install flow, and the call dialog. signIn starts a new ApiServer, logs in, stores
 * the token and user id, and replaces whatever account Realm holds with the server's copy. Edits
 * are checked in three places: the text on screen, the Realm row read by me(), and the server
 * record read by onServer() through a new login. Shared helpers find views in activities, dialogs
 * or rows, idle the looper after clicks, poll async results against a 10 s deadline and make
 * callback requests blocking.
 */
package com.dravitro.record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.AppData;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.bean.UserAccountResult;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.http.RunHttpManager;
import com.dravitro.record.commmon.http.SystemHttpManager;
import com.dravitro.record.commmon.utils.Constants;
import com.dravitro.record.commmon.utils.FileUtils;
import com.dravitro.record.commmon.utils.UIHelper;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.dialog.EditBirthDayDialog;
import com.dravitro.record.ui.dialog.UpDataAppActivityDialog;
import com.dravitro.record.ui.view.webview.PublicWebView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntFunction;

import apistub.ApiServer;

/** The Me-menu screens against Realm and the API stand-in, signed in as the seeded 13800138000. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private ApiServer server;
    /**
     * Realm access used by signIn and by the tests, both to read the stored account and to set
     * values directly without the server.
     */
    private DataManager dm;

    @Before
    public void signIn() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.origin", server.origin());
        UserAccountResult.DataBean data = AccountHttpManager.getInstance().login("13800138000", "123456").getData();
        SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(SportApp.app);
        sp.setParam("token", data.getToken());
        sp.setParam("userid", data.getUserInfo().getUuid());
        dm = new DataManager(new RealmHelper());
        // Deleting before inserting leaves only the newly logged-in account in Realm, whatever an
        // earlier test wrote there.
        dm.deleteAccount();
        dm.insertAccount(data.getUserInfo());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("api.origin");
    }

    /**
     * Waits until a 10 s wall-clock deadline rather than for a fixed number of tries. The looper
     * is idled before each check, so even the first check sees posted work. A check made just
     * after the deadline can still pass; the test fails with "timed out" only if the condition is
     * false once the deadline has passed.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Idles first so a toast posted from a callback has been shown. Returns null when no toast has
     * been shown since the last reset; otherwise returns the text of the message view in the
     * toast's layout.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** A view of an activity, dialog or row. */
    private static View find(Object owner, int id) {
        // Checks Activity, then Dialog, and otherwise casts to View, so an owner of any other type
        // throws ClassCastException.
        return owner instanceof Activity ? ((Activity) owner).findViewById(id)
                : owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((View) owner).findViewById(id);
    }

    private static String text(Object owner, int id) {
        return ((TextView) find(owner, id)).getText().toString();
    }

    /** Idles after the click so that ButterKnife's debounce re-enables clicks before the next one. */
    private static void click(Object owner, int id) {
        find(owner, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the Realm account by id 1001, the id the tests expect for the signed-in account.
     */
    private UserAccount me() {
        return dm.queryAccount(1001);
    }

    /** The account as the server keeps it, read back through a fresh login. */
    private static UserAccount onServer() {
        // Each call sends a new login request, so the server must be running when it is used.
        return AccountHttpManager.getInstance().login("13800138000", "123456").getData().getUserInfo();
    }

    /**
     * Makes a listener-based request blocking. Success puts "ok" on the queue and failure puts the
     * server's message, so a failed call shows its message in the assertion. If there is no answer
     * within 10 s, poll returns null and the assert fails.
     */
    private static void call(Consumer<ReponseListener> call) throws InterruptedException {
        BlockingQueue<String> q = new LinkedBlockingQueue<>();
        call.accept(new ReponseListener() {
            @Override public void onSuccess() { q.add("ok"); }
            @Override public void onFailure(int code, String msg) { q.add(msg); }
        });
        assertEquals("ok", q.poll(10, TimeUnit.SECONDS));
    }

    /** Lily (1002) and Tom (1003) are in the uploaded address book; ids are the SOS contacts. */
    private static void contacts(String sosIds) throws InterruptedException {
        // The address book is uploaded first, so the SOS ids passed next refer to entries already
        // in it; null skips setting SOS contacts.
        call(l -> SystemHttpManager.getInstance().upLoadContact(
                "[{\"name\":\"莉莉\",\"mobile\":\"13900139000\"},{\"name\":\"汤姆\",\"mobile\":\"13700137000\"}]", l));
        if (sosIds != null) call(l -> RunHttpManager.getInstance().setContacts(sosIds, l));
    }

    @Test
    public void editProfileSavesToServerThenRealmAndShowsIt() throws Exception {
        // The first values come from the seeded account; weight and height are shown with one
        // decimal and two spaces before the unit.
        EditUserInfoActivity a = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        assertEquals("Runner", text(a, R.id.userName));
        assertEquals("男", text(a, R.id.sex));
        assertEquals("1990-05-20", text(a, R.id.birthday));
        assertEquals("65.0  kg", text(a, R.id.uWeight));
        assertEquals("175.0  cm", text(a, R.id.uHeight));
        assertEquals("60", text(a, R.id.heartRate));

        click(a, R.id.nameHint);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Runner", text(d, R.id.userNameEdit));
        ((EditText) d.findViewById(R.id.userNameEdit)).setText(" Neo ");
        // The name typed with spaces around it must come back trimmed, both in Realm and on
        // screen.
        click(d, R.id.submit);
        // Realm and the label are read only after the dialog has closed.
        waitFor(() -> !d.isShowing());
        assertEquals("Neo", me().getUsername());
        assertEquals("Neo", text(a, R.id.userName));

        click(a, R.id.sexHint);
        Dialog s = ShadowDialog.getLatestDialog();
        ((RadioGroup) s.findViewById(R.id.sexLay)).check(R.id.women);
        // Choosing the women button must be stored as sex 2, which is checked later on the server
        // and in Realm.
        click(s, R.id.submit);
        waitFor(() -> !s.isShowing());
        assertEquals("女", text(a, R.id.sex));

        // The birthday is changed in Realm only, not on the server, so the dialog's starting
        // wheels must come from the local account.
        dm.updataAccount(me(), u -> u.setBirthday("1990-05-31")); // a 31st stays the 31st on the wheel
        click(a, R.id.birthdayHint);
        EditBirthDayDialog b = (EditBirthDayDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = b.findViewById(R.id.year), month = b.findViewById(R.id.month), day = b.findViewById(R.id.day);
        assertEquals(1990, year.getValue());
        assertEquals(31, day.getValue());
        // The year and day are set before the month, then onValueChange is called by hand, because
        // NumberPicker.setValue does not notify the listener. Moving to February of 1992, a leap
        // year, must cap the day wheel at 29 and keep day 20.
        year.setValue(1992);
        day.setValue(20);
        month.setValue(2);
        b.onValueChange(month, 5, 2); // as the wheel reports a scroll: February of a leap year
        assertEquals(29, day.getMaxValue());
        click(b, R.id.submit);
        waitFor(() -> !b.isShowing());
        // 1992, 2 and 20 are shown with a two-digit month and day.
        assertEquals("1992-02-20", text(a, R.id.birthday));

        click(a, R.id.weightHint);
        Dialog w = ShadowDialog.getLatestDialog();
        assertEquals("体重", text(w, R.id.head));
        ((EditText) w.findViewById(R.id.edit)).setText("70.5");
        click(w, R.id.submit);
        waitFor(() -> !w.isShowing());
        assertEquals("70.5  kg", text(a, R.id.uWeight));
        // Reopening shows the same dialog object, which is why w is used again below.
        click(a, R.id.weightHint); // a cleared field changes nothing
        ((EditText) w.findViewById(R.id.edit)).setText("");
        click(w, R.id.submit);
        waitFor(() -> !w.isShowing());
        assertEquals("70.5  kg", text(a, R.id.uWeight));

        // The server's values are read through a new login. Sex 2 matches the choice above, and
        // the weight is compared with delta 0 because 70.5 is exact as a float.
        UserAccount server = onServer();
        assertEquals("Neo", server.getUsername());
        assertEquals(2, server.getSex());
        assertEquals("1992-02-20", server.getBirthday());
        assertEquals(70.5f, server.getWeight(), 0);
        assertEquals(2, me().getSex());

        // The more-settings link opens the web screen with a URL that carries SportApp.version as
        // its v parameter.
        click(a, R.id.moreSetting);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(PublicWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.fitness-log.example/defaultinfo.html?v=" + SportApp.version, web.getStringExtra("url"));
    }

    @Test
    public void bodyDataShowsValuesDashesForZeroAndEditsOne() throws Exception {
        BodyActivity a = Robolectric.buildActivity(BodyActivity.class).setup().get();
        // Unlike the profile screen, values here have no space before the unit, and a zero value
        // shows as two dashes, as for the bust and BFR rows.
        assertEquals("65.0kg", text(a, R.id.weigth));
        assertEquals("175.0cm", text(a, R.id.height));
        assertEquals("60bpm", text(a, R.id.heartRate));
        assertEquals("190bpm", text(a, R.id.maxHeartRate));
        assertEquals("--", text(a, R.id.bust));
        assertEquals("--", text(a, R.id.BFR));

        // lay2 opens the bust editor; the dialog's head text names the field being edited.
        click(a, R.id.lay2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("胸围", text(d, R.id.head));
        ((EditText) d.findViewById(R.id.edit)).setText("88");
        click(d, R.id.submit);
        waitFor(() -> !d.isShowing());
        assertEquals("88.0cm", text(a, R.id.bust));
        click(a, R.id.lay2); // it opens empty: submitting that changes nothing
        // d still refers to the reopened dialog, so this submit sends its empty field.
        click(d, R.id.submit);
        waitFor(() -> !d.isShowing());
        assertEquals("88.0cm", text(a, R.id.bust));
        // The server keeps 88 as a float and it is compared exactly.
        assertEquals(88f, onServer().getBust(), 0);

        // A heart rate is a whole number: the decimal typed is rounded alike on the server and here.
        click(a, R.id.lay6);
        ((EditText) d.findViewById(R.id.edit)).setText("61.5");
        // The typed 61.5 must show as 62 on screen and be stored as 62 on the server.
        click(d, R.id.submit);
        waitFor(() -> !d.isShowing());
        assertEquals("62bpm", text(a, R.id.heartRate));
        assertEquals(62, onServer().getHeartrate());
    }

    @Test
    public void gradeListStartsEmpty() {
        GradeRecordActivity a = Robolectric.buildActivity(GradeRecordActivity.class).setup().get();
        assertEquals("王者等级评定", text(a, R.id.tv_title));
        // The seeded account has no grade records, so the adapter holds zero items; re_back must
        // finish the activity.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.listView)).getAdapter().getItemCount());
        click(a, R.id.re_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void joinedGamesListedWithTotal() throws Exception {
        JoinedGameActivity a = Robolectric.buildActivity(JoinedGameActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.listView);
        // The list fills after a request, so the test waits for three items. It then measures and
        // lays out the view at 1080 by 1920 so RecyclerView creates child rows to inspect.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("共参加 3 场赛事", text(list.getChildAt(0), R.id.total));
        // Only the first row shows the total line; the other rows set it to GONE.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.total).getVisibility());
        assertEquals("城市半程马拉松", text(list.getChildAt(0), R.id.title));
        // Rows keep the server's order: the first row's title and the third row's date are
        // checked.
        assertEquals("2026-10-18", text(list.getChildAt(2), R.id.date));
    }

    @Test
    public void sosContactsListedDeletedAndBindCodeShown() throws Exception {
        // Seeds the address book and SOS contacts 1002 and 1003 before the screen loads them.
        contacts("1002,1003");
        RunSosActivity a = Robolectric.buildActivity(RunSosActivity.class).setup().get();
        // The screen has three fixed slots. In each slot's layout, child 2 holds the name and
        // child 3 is the delete control.
        LinearLayout[] slots = {a.findViewById(R.id.contactLay), a.findViewById(R.id.contactLay1), a.findViewById(R.id.contactLay2)};
        IntFunction<String> name = i -> ((TextView) slots[i].getChildAt(2)).getText().toString();
        // Two contacts fill slots 0 and 1 and leave slot 2 with empty text.
        waitFor(() -> "Lily".equals(name.apply(0)));
        assertEquals("Tom", name.apply(1));
        assertEquals("", name.apply(2));

        assertEquals(View.VISIBLE, a.findViewById(R.id.codeLay).getVisibility());
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) a.findViewById(R.id.code)).getDrawable();
        // The bind code is a bitmap whose width must equal 103 dp converted to pixels by
        // UIHelper.dip2px.
        assertEquals(UIHelper.dip2px(103), qr.getBitmap().getWidth());

        // Deleting the first contact moves the second one into slot 0 and empties slot 1; the
        // server then holds one SOS entry.
        slots[0].getChildAt(3).performClick();
        waitFor(() -> "Tom".equals(name.apply(0)));
        assertEquals("", name.apply(1));
        assertEquals(1, SystemHttpManager.getInstance().getSos().getData().size());
    }

    @Test
    public void locationFriendsChosenAndSaved() throws Exception {
        // Only the address book is uploaded; this screen needs no SOS contacts.
        contacts(null);
        ContactChoseActivity a = Robolectric.buildActivity(ContactChoseActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // The two rows come from the two uploaded entries. getView builds row 1 directly, without
        // laying out the list.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View tom = list.getAdapter().getView(1, null, list);
        assertEquals("汤姆", text(tom, R.id.name));
        // Clicking the row view ticks it; tVshare then saves and the screen finishes.
        tom.performClick();
        click(a, R.id.tVshare);
        waitFor(a::isFinishing);
        assertEquals("设置成功", toast());
        // The server's list for argument 1 must hold one contact, 1003, the one ticked.
        assertEquals(1, SystemHttpManager.getInstance().getContact(1).getData().size());
        assertEquals(1003, SystemHttpManager.getInstance().getContact(1).getData().get(0).getContactId());
    }

    @Test
    public void aboutChecksUpdateDownloadsAndInstalls() throws Exception {
        // Same version as the server: no update.
        setVersion("2.0.0");
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The check answers later, so the toast is polled.
        click(a, R.id.check);
        waitFor(() -> "已经是最新版本了".equals(toast()));

        // Both links open web pages whose url extra carries SportApp.version as the v parameter.
        click(a, R.id.protocol);
        assertEquals("https://www.runway.example/agreement.html?v=" + SportApp.version, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        click(a, R.id.privacy);
        assertEquals("https://www.runway.example/privacy.html?v=" + SportApp.version, shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        // With an older version name, the same check must find the server's version newer and
        // start the update dialog activity, which the test then builds from that intent.
        setVersion("1.0.0");
        click(a, R.id.check);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent update = shadowOf(a).getNextStartedActivity();
        UpDataAppActivityDialog u = Robolectric.buildActivity(UpDataAppActivityDialog.class, update).setup().get();
        // Type 2 is optional: later / update now.
        assertEquals(View.GONE, u.findViewById(R.id.updataBtn).getVisibility());
        assertEquals(View.VISIBLE, u.findViewById(R.id.leftBtn).getVisibility());
        // With install rights allowed beforehand, the finished download must go straight to the
        // install intent.
        shadowOf(SportApp.app.getPackageManager()).setCanRequestPackageInstalls(true);
        click(u, R.id.rightBtn);
        waitFor(() -> shadowOf(u).peekNextStartedActivity() != null);
        Intent install = shadowOf(u).getNextStartedActivity();
        // The install intent views the file through the app's FileProvider authority with the APK
        // MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dravitro.record.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/gusto.apk"));
        // The file under the cache's apk folder must hold exactly the bytes the server served.
        File apk = new File(FileUtils.getCachePath(u) + "/apk/gusto.apk");
        assertEquals("Stand-in update package 2.0.0\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The progress text is polled on its own, after the install intent has been seen.
        waitFor(() -> "下载完成".equals(text(u, R.id.progressTv)));
        assertEquals(100, ((ProgressBar) u.findViewById(R.id.progress)).getProgress());

        // Without the install-unknown-apps right the settings come first (request code 1).
        shadowOf(SportApp.app.getPackageManager()).setCanRequestPackageInstalls(false);
        // Tapping the progress text after the download finishes starts the install again, and
        // without the right the settings screen opens first.
        click(u, R.id.progressTv);
        Intent settings = shadowOf(u).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Returning RESULT_OK for the settings intent must lead on to the install intent.
        shadowOf(u).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(u).getNextStartedActivity().getAction());

        // The install-right screen: no prompt grants it, so the settings open and the screen closes.
        AndroidOPermissionActivity p = Robolectric.buildActivity(AndroidOPermissionActivity.class).setup().get();
        // The screen asks for a permission as it starts; the answer is sent with its own request
        // code.
        String[] asked = shadowOf(p).getLastRequestedPermission().requestedPermissions;
        p.onRequestPermissionsResult(AndroidOPermissionActivity.INSTALL_PACKAGES_REQUESTCODE, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(p).getNextStartedActivity().getAction());
        assertTrue(p.isFinishing());
    }

    private static void setVersion(String name) {
        // Changes versionName in the PackageInfo held by the shadow package manager for this
        // package, so later package-manager lookups in the same test read the new name.
        shadowOf(SportApp.app.getPackageManager()).getInternalMutablePackageInfo(SportApp.app.getPackageName()).versionName = name;
    }

    @Test
    public void phoneDialogAfterPermission() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Without CALL_PHONE the click only requests that permission and shows no dialog yet.
        click(a, R.id.phoneBg);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
        String[] perms = {Manifest.permission.CALL_PHONE};
        // A denial must only show a toast.
        a.onRequestPermissionsResult(AboutActivity.REQUEST_CALL_PERMISSION, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许拨号权限后再试", toast());
        // The permission is granted on the app before the granted result is delivered, and only
        // then does the call dialog appear.
        shadowOf(SportApp.app).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(AboutActivity.REQUEST_CALL_PERMISSION, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The call button must start ACTION_CALL with the number as a tel URI and close the
        // dialog.
        click(d, R.id.call);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void editorsWorkWithNoStoredAccount() throws Exception {
        // With Realm emptied, the editors must still open, cancel and save; the name is checked on
        // the server because there is no local account to read.
        dm.deleteAccount();
        EditUserInfoActivity a = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        click(a, R.id.sexHint);
        Dialog s = ShadowDialog.getLatestDialog();
        click(s, R.id.cancle);
        assertFalse(s.isShowing());
        click(a, R.id.nameHint);
        Dialog n = ShadowDialog.getLatestDialog();
        ((EditText) n.findViewById(R.id.userNameEdit)).setText("Neo");
        click(n, R.id.submit);
        waitFor(() -> !n.isShowing());
        assertEquals("Neo", onServer().getUsername());
    }

    @Test
    public void harmlessMistakes() throws Exception {
        // An empty nickname is refused without a request.
        EditUserInfoActivity e = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        click(e, R.id.nameHint);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.userNameEdit)).setText("  ");
        // Text made only of spaces counts as empty: a toast appears and the dialog stays open.
        click(d, R.id.submit);
        assertEquals("昵称不能为空哦！", toast());
        assertTrue(d.isShowing());

        // Saving friends with none ticked.
        contacts(null);
        ContactChoseActivity c = Robolectric.buildActivity(ContactChoseActivity.class).setup().get();
        waitFor(() -> ((ListView) c.findViewById(R.id.listView)).getAdapter().getCount() == 2);
        // With nothing ticked, saving only shows a toast.
        click(c, R.id.tVshare);
        assertEquals("请先勾选联系人", toast());

        // A download that fails offers a retry; a tap retries rather than installing the broken file.
        setVersion("1.0.0");
        // The update data is fetched while the server still runs, and its port is kept so the
        // server can be restarted at the same origin. The parse keeps the text after the last
        // colon, so an origin ending in :5123 gives 5123.
        AppData data = SystemHttpManager.getInstance().checkUpdate().getData();
        int port = Integer.parseInt(server.origin().replaceAll(".*:", ""));
        server.stop();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about, R.id.check); // the check fails too: its loading dialog closes with a message
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("网络错误，请重试", toast());
        // Because the check above failed, the dialog activity is built directly from the saved
        // update data.
        UpDataAppActivityDialog u = Robolectric.buildActivity(UpDataAppActivityDialog.class,
                new Intent(SportApp.app, UpDataAppActivityDialog.class).putExtra(Constants.EXTRADATA, data)).setup().get();
        click(u, R.id.rightBtn);
        // With the server down, the download fails and the progress text offers a retry.
        waitFor(() -> "点击重试".equals(text(u, R.id.progressTv)));
        // Restarting on the same port makes the stored download URL reachable again.
        server = ApiServer.start(port);
        click(u, R.id.progressTv);
        waitFor(() -> shadowOf(u).peekNextStartedActivity() != null); // downloaded: asks for the install right
        // No install right is granted in this test, so the settings intent comes before any
        // install.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(u).getNextStartedActivity().getAction());
        // A package the server does not have (HTTP 404) fails alike and is not installed.
        AppData none = new Gson().fromJson("{\"type\":2,\"url\":\"" + server.origin() + "/files/none.apk\"}", AppData.class);
        UpDataAppActivityDialog m = Robolectric.buildActivity(UpDataAppActivityDialog.class,
                new Intent(SportApp.app, UpDataAppActivityDialog.class).putExtra(Constants.EXTRADATA, none)).setup().get();
        click(m, R.id.rightBtn);
        waitFor(() -> "点击重试".equals(text(m, R.id.progressTv)));
        // No intent at all: the failed file is never offered for install.
        assertNull(shadowOf(m).getNextStartedActivity());

        // No network: each screen says so and asks nothing.
        shadowOf((ConnectivityManager) SportApp.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : new Class[]{JoinedGameActivity.class, RunSosActivity.class, ContactChoseActivity.class}) {
            // Toasts are reset for each screen so each assert sees only that screen's toast; the
            // screen's simple name is used as the assert message.
            ShadowToast.reset();
            Robolectric.buildActivity(screen).setup();
            assertEquals(screen.getSimpleName(), "网络不可用，请检查网络", toast());
        }
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowToast.reset();
        // The check must show the no-network toast and start no update screen.
        click(a, R.id.check);
        assertEquals("网络不可用，请检查网络", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
