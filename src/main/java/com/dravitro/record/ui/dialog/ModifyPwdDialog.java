/*
 * Collects an old and a new password, checks that both are filled, and sends them through
 * AccountHttpManager. While the request runs, a CustomProgressDialog covers the screen, shown and
 * dismissed by posts to the application's shared handler. On success a toast confirms and this
 * dialog closes. On failure the server's message appears as a toast and the dialog stays open for
 * another try.
 */
package com.dravitro.record.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.ui.weight.CustomProgressDialog;

public class ModifyPwdDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private final View rootView;
    Button cancle, submit;
    EditText oldPwEdit, newPwEdit;
    private CustomProgressDialog progressDialog;


    /**
     * @param context 上下文对象
     */
    public ModifyPwdDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        this.mContext = context;

        rootView = View.inflate(context, R.layout.modify_pwd_dialog, null);
        setContentView(rootView);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The window is 85% of the screen width, e.g. a 720 px wide screen gives 612.
        lp.width = (int) (0.85 * width);
        window.setAttributes(lp);

        // Touches outside do not dismiss the dialog, so the user leaves only through the buttons
        // or BACK.
        setCanceledOnTouchOutside(false);

        initView();
    }


    private void initView() {
        cancle = rootView.findViewById(R.id.cancle);
        submit = rootView.findViewById(R.id.submit);

        oldPwEdit = rootView.findViewById(R.id.oldPwEdit);
        newPwEdit = rootView.findViewById(R.id.newPwEdit);

        cancle.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Created once per dialog and reused for every submit.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(mContext);
        }
    }


    @Override
    public void onClick(View view) {
        // Both fields are read and trimmed on every click, so an entry of only spaces counts as
        // empty and is rejected below.
        String oldPw = oldPwEdit.getText().toString().trim();
        String newPw = newPwEdit.getText().toString().trim();

        switch (view.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.submit:
                // The old password is checked first. With both fields empty, only the old-password
                // toast appears and nothing is sent.
                if (TextUtils.isEmpty(oldPw)) {
                    ToastUtils.showShort("请输入旧密码");
                    return;
                }

                if (TextUtils.isEmpty(newPw)) {
                    ToastUtils.showShort("请输入新密码");
                    return;
                }

                // Hides the soft keyboard from whichever view holds focus. With no focused view,
                // this step is skipped.
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    SportUtils.hideKeyBoard(mContext, view1);
                }

                showLoadingView();
                AccountHttpManager.getInstance().modifyPwd(oldPw, newPw, new ReponseListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showShort("修改密码成功！");
                        // The password dialog closes first, then the posted dismiss removes the
                        // loading overlay.
                        dismiss();
                        dismissLoadingView();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Failure keeps the dialog and its typed text, so the user can correct it
                        // and resubmit.
                        ToastUtils.showShort(msg);
                        dismissLoadingView();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Posts the show to the shared handler, passing isTouchAble to the progress dialog before it
     * appears.
     */
    protected void showLoadingView(final boolean isTouchAble) {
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

    /**
     * Passes false to the overload. The showing check here repeats the one inside it.
     */
    protected void showLoadingView() {
        if (!isShowingLoadingView()) {
            showLoadingView(false);
        }
    }

    /**
     * The dismiss is posted whether or not the loading dialog is currently showing.
     */
    protected void dismissLoadingView() {
        SportApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Reports false when no progress dialog exists.
     */
    protected boolean isShowingLoadingView() {
        return progressDialog != null ? progressDialog.isShowing() : false;
    }
}
