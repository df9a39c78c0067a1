/*
 * Runs the login screen, which has two routes that both end in loginSuccess. In the password
 * route, onViewClicked checks both fields and calls login, which asks AccountHttpManager on the
 * CommonThreadPool. In the WeChat route, WXLogin only sends the auth request; onResume later reads
 * a "WXResponse" JSON string from sp and calls loginByWX on the pool. loginSuccess moves back to
 * the main thread, saves the session and opens MainActivity. dataManager lives from initData to
 * onDestroy, and a double back press within QUIT_INTERVAL closes the app.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.bean.UserAccountResult;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.EditTextClearTools;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.dialog.FindPwdActivityDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.user_edt)
    EditText user_edt;
    @BindView(R.id.pwd_edt)
    EditText pwd_edt;
    @BindView(R.id.del_user)
    ImageView del_user;
    @BindView(R.id.del_pwd)
    ImageView del_pwd;
    @BindView(R.id.btLogin)
    Button btLogin;
    @BindView(R.id.tVshare)
    TextView t_register;
    @BindView(R.id.re_back)
    RelativeLayout re_back;

    String code;
    private DataManager dataManager = null;
    /**
     * Window in milliseconds in which a second back press exits instead of showing the hint again.
     */
    public static final int QUIT_INTERVAL = 2500;
    /**
     * Time of the last back press that showed the hint. onKeyDown compares the current time
     * against it.
     */
    private long lastBackPressed;

    public static void actionLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        t_register.setText("注册");
        t_register.setVisibility(View.VISIBLE);
        re_back.setVisibility(View.GONE);
        // Created here and used by loginSuccess to store the account. onDestroy closes its Realm,
        // so this must run before any login can finish.
        dataManager = new DataManager(new RealmHelper());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initListener() {
        // Each edit text is paired with its own delete icon.
        EditTextClearTools.addclerListener(user_edt, del_user);
        EditTextClearTools.addclerListener(pwd_edt, del_pwd);
    }

    @OnClick({R.id.btLogin, R.id.tVshare, R.id.wcLogin, R.id.forget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btLogin:
                hideSoftKeyBoard();
                // TextUtils.isEmpty only rejects empty text, so an account of " " passes both
                // checks and is sent to login.
                String account = user_edt.getText().toString();
                String psd = pwd_edt.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort("请输入您的账号");
                    return;
                }

                if (TextUtils.isEmpty(psd)) {
                    ToastUtils.showShort("请输入您密码");
                    return;
                }

                login(account, psd);
                break;
            case R.id.tVshare:
                /**
                 *  注册
                 */
                hideSoftKeyBoard();
                Intent intent = new Intent(this, RegistActivity.class);
                startActivity(intent);
                break;
            case R.id.wcLogin:
                /**
                 * 微信登陆
                 */
                WXLogin();
                break;
            case R.id.forget_pwd:

                FindPwdActivityDialog.actionFindPwd(this);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default "" means a missing key behaves like an empty response, and nothing happens.
        String wxResponse = (String) sp.getParam("WXResponse", "");
        if (!wxResponse.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(wxResponse);
                // getString throws JSONException if any of the five keys is missing. The catch
                // then skips the request, and showLoadingView has not run yet, so no loading view
                // is left open.
                String nickname = jsonObject.getString("nickname");
                String headimgurl = jsonObject.getString("headimgurl");
                String openid = jsonObject.getString("openid");
                String unionid = jsonObject.getString("unionid");
                String sex = jsonObject.getString("sex");

                showLoadingView();

                CommonThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a pool thread. A null result is treated as a network failure,
                        // and a non-success result shows the server's message.
                        UserAccountResult result = AccountHttpManager.getInstance().loginByWX(openid, unionid, nickname, headimgurl, sex);
                        // The loading view is dismissed before the result is checked, so every
                        // outcome closes it.
                        dismissLoadingView();
                        if (result == null) {
                            ToastUtils.showShort("网络错误，请重试");
                            return;
                        }

                        if (result.isSuccess()) {
                            loginSuccess(result);

                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    private void WXLogin() {
        //1.初始化微信api
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.showShort("您的设备未安装微信客户端");
            return;
        }

        //2.注册
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        //3.发送授权
        SendAuth.Req req = new SendAuth.Req();

        // This scope asks WeChat for the user's profile, whose fields onResume later reads. The
        // state value is returned with the authorization response.
        req.scope = "snsapi_userinfo";

        req.state = "wechat_sdk_demo";
        iwxapi.sendReq(req);

    }

    public void login(final String account, final String psd) {
        // Every path in the runnable calls hideProgress, including a null result, so the progress
        // dialog opened here is always closed.
        showProgress("", "登录中...");
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                UserAccountResult result = AccountHttpManager.getInstance().login(account, psd);
                hideProgress();
                if (result == null) {
                    ToastUtils.showShort("网络错误，请重试");
                    return;
                }

                if (result.isSuccess()) {
                    loginSuccess(result);

                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }
        });
    }

    /**
     * Both callers run on a pool thread, so this work is posted to the app's handler. Session keys
     * are written and the account is inserted before MainActivity starts, and finish then removes
     * the login screen from the back stack.
     */
    private void loginSuccess(final UserAccountResult account) {
        SportApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                UserAccount userInfo = account.getData().getUserInfo();
                int userId = userInfo.getUuid();
                sp.setParam("isloign", true);
                sp.setParam("userid", userId);
                sp.setParam("isRegister", account.getData().getIsRegister());
                sp.setParam("token", account.getData().getToken());
                dataManager.insertAccount(userInfo);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                ToastUtils.showShort("登录成功");
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            long currentTime = System.currentTimeMillis();
            // lastBackPressed starts at 0, so the first press always shows the hint and is consumed.
            // Presses at 10000 and 12000 ms are 2000 apart, which is within 2500, so the second one exits.
            if (currentTime - lastBackPressed > QUIT_INTERVAL) {
                lastBackPressed = currentTime;
                ToastUtils.showShort("再按一次退出");
                return true;
            } else {
                // On the second press the app is moved to the background and closed. There is no
                // early return here, so the event still goes on to super.onKeyDown.
                moveTaskToBack(false);
                SportApp.closeApp(this);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // dataManager stays null if initData never ran, so Realm is closed only when it was
        // actually opened.
        if (dataManager != null) {
            dataManager.closeRealm();
        }
        super.onDestroy();
    }
}
