/*
 * Registers a new account from a phone number, an SMS code and a password. Clicks on back, the
 * agreement link, get-code and register all go through onViewClicked, which reads and trims the
 * three fields first and then branches on the view ID. Get-code starts a 60-second lockout on its
 * button and requests a code of type 1; register checks the inputs in order, calls the account
 * service and closes the screen on success. initListener gives the phone and password fields their
 * clear icons.
 */
package com.dravitro.record.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.utils.EditTextClearTools;
import com.dravitro.record.step.utils.CountDownTimer;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.view.webview.PublicWebView;

/**
 * 注册界面: phone number, code (type 1) and password; the agreement box must be ticked.
 */
public class RegistActivity extends BaseActivity {
    @BindView(R.id.user_edt)
    EditText user_edt;
    @BindView(R.id.pwd_edt)
    EditText pwd_edt;
    @BindView(R.id.code_edt)
    EditText code_edt;
    @BindView(R.id.del_user)
    ImageView del_user;
    @BindView(R.id.del_pwd)
    ImageView del_pwd;
    @BindView(R.id.btn_register)
    Button btRegist;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.agreeCheck)
    CheckBox agreeCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListener() {
        // Only the phone and password fields get clear icons; the code field has none.
        EditTextClearTools.addclerListener(user_edt, del_user);
        EditTextClearTools.addclerListener(pwd_edt, del_pwd);
    }

    @OnClick({R.id.btn_register, R.id.tvGetCode, R.id.re_back, R.id.tvProtocol})
    public void onViewClicked(View view) {
        // All three fields are trimmed before any branch, so whitespace-only input counts as empty
        // in the checks below.
        String account = user_edt.getText().toString().trim();
        String code = code_edt.getText().toString().trim();
        String psd = pwd_edt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.re_back:
                finish();
                break;
            case R.id.tvProtocol:
                // Opens the agreement page with the app version appended as a query parameter.
                PublicWebView.actionWebView(this, "https://www.runway.example/agreement.html?v=" + SportApp.version, "用户协议");
                break;
            case R.id.tvGetCode:
                // Only the phone number is required to request a code; its format is not checked
                // here.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                // Disabled and greyed before the request, so no second code can be requested until
                // the countdown finishes.
                tvGetCode.setEnabled(false);
                tvGetCode.setBackground(getResources().getDrawable(R.drawable.unbind_btn_p));
                // Runs for 60000 ms in steps of 1000 ms.
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 59999 ms left shows "59s".
                        tvGetCode.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        // Restores the text, enable state and normal background whatever the
                        // request returned.
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setEnabled(true);
                        tvGetCode.setBackground(getResources().getDrawable(R.drawable.unbind_btn_n));
                    }
                }.start();
                // The countdown keeps running even when this request fails; only the toast
                // differs.
                AccountHttpManager.getInstance().getCode(account, 1, new ReponseListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showShort("验证码已发送到您的手机，10分钟内有效。请注意查收！");
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        ToastUtils.showShort(error);
                    }
                });
                break;
            case R.id.btn_register:
                // The checks run in the order phone, code, password, agreement, and the first one
                // that fails shows its toast and stops.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输验证码");
                    return;
                }
                if (TextUtils.isEmpty(psd)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                if (!agreeCheck.isChecked()) {
                    ToastUtils.showShort("请先阅读并同意用户协议");
                    return;
                }
                hideSoftKeyBoard();
                showProgress("", "注册中...");
                // The arguments go in as account, password, code, not in the order the fields were
                // read.
                AccountHttpManager.getInstance().register(account, psd, code, new ReponseListener() {
                    @Override
                    public void onSuccess() {
                        // Both callbacks hide the progress dialog shown above before their toast.
                        hideProgress();
                        ToastUtils.showShort("注册成功");
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        hideProgress();
                        ToastUtils.showShort(error);
                    }
                });
                break;
        }
    }
}
