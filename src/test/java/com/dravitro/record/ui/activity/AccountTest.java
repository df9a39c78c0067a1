package com.dravitro.record.ui.activity;

import static com.dravitro.record.ui.activity.HomeListScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.record.R;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.ui.dialog.FindPwdActivityDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

/** The account jobs through their screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.origin", server.origin());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("api.origin");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Asks for a code on tvGetCode and types it in once the stand-in has sent it. */
    private void code(Activity a, String account) throws Exception {
        type(a, R.id.user_edt, account);
        a.findViewById(R.id.tvGetCode).performClick();
        await(() -> server.lastCode(account) != null);
        type(a, R.id.code_edt, server.lastCode(account));
    }

    @Test
    public void registerWithACode() throws Exception {
        Activity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        code(a, "13600136000");
        type(a, R.id.pwd_edt, "654321");
        ((CheckBox) a.findViewById(R.id.agreeCheck)).setChecked(true);
        a.findViewById(R.id.btn_register).performClick();
        await(a::isFinishing);
        assertTrue(AccountHttpManager.getInstance().login("13600136000", "654321").isSuccess());
    }

    @Test
    public void resetPassword() throws Exception {
        Activity a = Robolectric.buildActivity(FindPwdActivityDialog.class).setup().get();
        code(a, "13800138000");
        type(a, R.id.pwd_edt, "111111");
        a.findViewById(R.id.btnFinish).performClick();
        await(a::isFinishing);
        assertEquals("重置密码成功", toast());
        assertTrue(AccountHttpManager.getInstance().login("13800138000", "111111").isSuccess());
    }
}
