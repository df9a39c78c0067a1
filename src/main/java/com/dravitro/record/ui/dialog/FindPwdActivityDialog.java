/*
 * An activity styled as a dialog resets a forgotten password. The user enters a phone number or
 * email and taps the code button. That disables the button for a 60-second countdown and requests
 * a code. The user then fills in the code and a new password and taps finish, which calls
 * forgetPwd and closes the screen on success. A single lazily built progress dialog covers both
 * requests, and onDestroy stops any running countdown.
 */
package com.dravitro.record.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.step.utils.CountDownTimer;

/**
 * 找回密码
 */
public class FindPwdActivityDialog extends Activity implements View.OnClickListener {

    /**
     * Starts the screen with a plain intent. Android requires FLAG_ACTIVITY_NEW_TASK when the
     * context is not an activity, and this method does not add it.
     */
    public static void actionFindPwd(Context context) {
        context.startActivity(new Intent(context, FindPwdActivityDialog.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd_dialog);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window takes 90% of the screen width, e.g. 1080 px gives 972 px.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialogWindow.setAttributes(lp);
        initView();
    }

    Button btnFinish;
    EditText code_edt, pwd_edt, user_edt;
    TextView tvGetCode;
    /**
     * A new timer is created on each code request. Since the button stays disabled until onFinish,
     * only one countdown runs at a time.
     */
    private CountDownTimer timer;

    private void initView() {
        btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        pwd_edt = findViewById(R.id.pwd_edt);
        tvGetCode = findViewById(R.id.tvGetCode);
        tvGetCode.setOnClickListener(this);
        code_edt = findViewById(R.id.code_edt);
        user_edt = findViewById(R.id.user_edt);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read on every click, though the code button needs only the user
        // name.
        String userName = user_edt.getText().toString().trim();
        String codeName = code_edt.getText().toString().trim();
        String codePwd = pwd_edt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btnFinish:
                // The fields are checked in order. Only the first empty one gets a toast, and
                // nothing is sent.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showShort("请输入手机号或邮箱号");
                    return;
                }
                if (TextUtils.isEmpty(codeName)) {
                    ToastUtils.showShort("请输验证码");
                    return;
                }
                if (TextUtils.isEmpty(codePwd)) {
                    ToastUtils.showShort("请输入新密码");
                    return;
                }
                View view = getCurrentFocus();
                // Hides the keyboard so it does not cover the progress dialog.
                if (view != null) SportUtils.hideKeyBoard(this, view);
                showProgress(this, "修改密码中...");
                // The arguments go in the order user name, new password, then code.
                AccountHttpManager.getInstance().forgetPwd(userName, codePwd, codeName, new ReponseListener() {
                    @Override
                    public void onSuccess() {
                        // On success the activity closes, and the progress dialog is dismissed as
                        // it goes.
                        finish();
                        hideProgress();
                        ToastUtils.showShort("重置密码成功");
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        hideProgress();
                        ToastUtils.showShort(error);
                    }
                });
                break;
            case R.id.tvGetCode:
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showShort("请输入手机号或邮箱号");
                    return;
                }
                // The button is disabled before the request, so repeated taps cannot start a
                // second countdown. A failed request does not re-enable it, so it stays off until
                // the 60 s end.
                tvGetCode.setEnabled(false);
                tvGetCode.setBackground(getResources().getDrawable(R.drawable.unbind_btn_p));
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division shows whole seconds, e.g. 59,400 ms remaining shows
                        // "59s".
                        tvGetCode.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setEnabled(true);
                        tvGetCode.setBackground(getResources().getDrawable(R.drawable.unbind_btn_n));
                    }
                };
                timer.start();
                showProgress(this, "获取验证码...");
                // The user name and the fixed value 3 are passed to getCode.
                AccountHttpManager.getInstance().getCode(userName, 3, new ReponseListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showShort("验证码已发送到您的手机，10分钟内有效。请注意查收！");
                        hideProgress();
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

    private ProgressDialog mProgressDialog;

    /**
     * The dialog is created once and reused, and each request only swaps its message. It cannot be
     * closed by a touch outside.
     */
    private ProgressDialog showProgress(Context activity, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
        return mProgressDialog;
    }

    private void hideProgress() {
        // Null only if no request has been made yet, so there is nothing to dismiss.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown outlives a reset finished within its 60 s: it stops with the screen.
        if (timer != null) timer.cancel();
    }

}
