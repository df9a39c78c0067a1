/*
 * Dialog that binds a phone number or email to the signed-in account: the user enters the account,
 * requests a verification code and then submits it. When shown, it loads the local UserAccount for
 * the stored user id, and a successful bind writes the new value into that record through
 * DataManager. Network calls go through AccountHttpManager with a CustomProgressDialog shown
 * meanwhile, and UI changes from the callbacks are posted to the app handler. The code button is
 * locked by a 60-second countdown, which a failed code request cancels early.
 */
package com.dravitro.record.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.CountDownTimer;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.weight.CustomProgressDialog;

/**
 * 绑定账号弹窗
 */
public class BindAccountDialog extends Dialog implements View.OnClickListener {
    private final View rootView;
    private final Context mContext;
    Button btnUnBind;
    Button btnBind;
    TextView tvGetCode;
    EditText pwd_edt;
    EditText code_edt;
    EditText user_edt;
    DataManager dataManager;
    /**
     * Null until onShow finds a stored user id, and stays null when that id is 0.
     */
    UserAccount userData;

    public BindAccountDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        this.mContext = context;
        dataManager = new DataManager(new RealmHelper());
        rootView = View.inflate(context, R.layout.bind_account_dialog, null);
        setContentView(rootView);
        //设置dialog尺寸
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Width is 85% of the screen, e.g. a screen 1080px wide gives 918px. The height is left as
        // the window attributes had it.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        window.setAttributes(params);
        // Taps outside do not close the dialog; the back key still can, since cancelable is left
        // unchanged.
        setCanceledOnTouchOutside(false);
        initView();
        // The account is loaded when the dialog is shown rather than when it is built, so a user
        // id saved after construction is still picked up.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setUserName();
            }
        });

    }

    private void setUserName() {
        // 0 is the default when no user id is stored, and means no account is loaded.
        int userID = (int) SharedPreferencesUtils.getInstance(getContext()).getParam("userid", 0);
        if (userID != 0) {
            userData = dataManager.queryAccount(userID);
        }
    }

    private void initView() {
        pwd_edt = rootView.findViewById(R.id.pwd_edt);
        tvGetCode = rootView.findViewById(R.id.tvGetCode);
        tvGetCode.setOnClickListener(this);
        btnUnBind = rootView.findViewById(R.id.btnUnBind);
        btnUnBind.setOnClickListener(this);
        btnBind = rootView.findViewById(R.id.btnBind);
        btnBind.setOnClickListener(this);
        code_edt = rootView.findViewById(R.id.code_edt);
        user_edt = rootView.findViewById(R.id.user_edt);
        // Created once per dialog; the loading helpers below rely on it being set here.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(mContext);
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, even for the cancel button.
        String userAccountStr = user_edt.getText().toString().trim();
        String code = code_edt.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.btnUnBind) {
            dismiss();
        } else if (id == R.id.btnBind) {
            if (TextUtils.isEmpty(userAccountStr)) {
                ToastUtils.showShort("请输入手机号或邮箱号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输验证码");
                return;
            }
            // Hides the soft keyboard from whichever field has focus before the loading dialog
            // appears.
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                SportUtils.hideKeyBoard(mContext, currentFocus);
            }
            showLoadingView();
            AccountHttpManager.getInstance().mobileBind(userAccountStr, code, new ReponseListener() {
                @Override
                public void onSuccess() {
                    // The local account is updated only when one was loaded in onShow; the dialog
                    // closes either way. The account goes to the mobile field or the email field
                    // depending on the entered text.
                    SportApp.getHandler().post(() -> {
                        if (userData != null) {
                            // 含有@视为邮箱，否则视为手机号
                            if (userAccountStr.indexOf("@") == -1) {
                                // DataManager receives a setter to apply to the stored account
                                // rather than a modified copy.
                                dataManager.updataAccount(userData, account -> account.setMobile(userAccountStr));
                            } else {
                                dataManager.updataAccount(userData, account -> account.setEmail(userAccountStr));
                            }
                        }
                        dismissLoadingView();
                        dismiss();
                        ToastUtils.showShort("绑定成功");
                    });
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // On failure the dialog stays open with the returned message shown, so the
                    // user can retry.
                    ToastUtils.showShort(msg);
                    dismissLoadingView();
                }
            });
        } else if (id == R.id.tvGetCode) {
            if (TextUtils.isEmpty(userAccountStr)) {
                ToastUtils.showShort("请输入手机号或邮箱号");
                return;
            }
            // The button is disabled before the request is sent, so repeated taps cannot start a
            // second countdown or request.
            tvGetCode.setEnabled(false);
            tvGetCode.setBackground(mContext.getResources().getDrawable(R.drawable.unbind_btn_p));
            CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {   //构造CountDownTimer对象
                public void onTick(long millisUntilFinished) {
                    // Integer division shows whole seconds left, e.g. 58999 ms gives 58s.
                    tvGetCode.setText((millisUntilFinished / 1000) + "s");
                }

                public void onFinish() {
                    tvGetCode.setText("获取验证码");
                    tvGetCode.setEnabled(true);
                    tvGetCode.setBackground(mContext.getResources().getDrawable(R.drawable.unbind_btn_n));
                }
            };
            // The countdown starts before the request, so the button stays locked while the
            // request is in flight.
            countDownTimer.start();

            showLoadingView();
            AccountHttpManager.getInstance().getCode(userAccountStr, 2, new ReponseListener() {
                @Override
                public void onSuccess() {
                    dismissLoadingView();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    dismissLoadingView();
                    SportApp.getHandler().post(() -> {
                        // A failed request ends the lockout early and relabels the button for a
                        // retry instead of waiting out the 60 seconds.
                        countDownTimer.cancel();
                        tvGetCode.setText("重新获取");
                        tvGetCode.setEnabled(true);
                        tvGetCode.setBackground(mContext.getResources().getDrawable(R.drawable.unbind_btn_n));
                    });
                }
            });
        }
    }

    protected void showLoadingView(boolean isTouchAble) {
        // The show is posted to the app handler. dismissLoadingView posts the same way, so a show
        // and a later dismiss run in the order they were called.
        if (!isShowingLoadingView()) {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setTouchAble(isTouchAble);
                    progressDialog.show();
                }
            });
        }
    }

    protected void showLoadingView() {
        if (!isShowingLoadingView()) {
            showLoadingView(false);
        }
    }

    protected void dismissLoadingView() {
        SportApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    protected boolean isShowingLoadingView() {
        // Reports false when the progress dialog has not been created.
        if (progressDialog != null)
            return progressDialog.isShowing();
        else return false;
    }

    private CustomProgressDialog progressDialog;


}
