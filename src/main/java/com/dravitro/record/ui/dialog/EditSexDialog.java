/*
 * Lets the user choose a sex with a radio group and sends the choice to the account server. The
 * constructor loads the stored account for the saved user id and checks the matching radio button.
 * The check listener keeps the sex field in step with the selection: 2 for women, 1 for anything
 * else. Submit compares that field with the account's stored code and either closes the dialog or
 * sends the new code on a pool thread. The local account is updated only after the server
 * succeeds.
 */
package com.dravitro.record.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.weight.CustomProgressDialog;

public class EditSexDialog extends Dialog implements View.OnClickListener {
    Button submit;
    Button cancle;
    RadioGroup sexLay;

    /**
     * A value of 3 means no selection. It stays 3 when no account is stored and no button is
     * clicked.
     */
    private int sex = 3;
    /**
     * Filled in by onClick from the stored account before each comparison.
     */
    private int oldSex;

    private CustomProgressDialog progressDialog;
    UserAccount userData;

    DataManager dataManager;
    private boolean isSuccess = false;

    private final Context mContext;
    private final View rootView;

    public EditSexDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        mContext = context;
        rootView = View.inflate(context, R.layout.edit_sex_dialog, null);
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // The dialog takes 85% of the screen width.
        p.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85); // 宽度
        dialogWindow.setAttributes(p);
        setCanceledOnTouchOutside(false);
        dataManager = new DataManager(new RealmHelper());
        // initView must run first: it finds the radio group and sets its listener before
        // setUserName checks a button.
        initView();
        setUserName();
    }

    private void setUserName() {
        // A user id of 0, or no stored account, leaves no button checked and sex at 3.
        int userId = (int) SharedPreferencesUtils.getInstance(getContext()).getParam("userid", 0);
        if (userId != 0) {
            userData = dataManager.queryAccount(userId);
            if (userData == null) {
                return;
            }
            if (userData.getSex() == 2) {
                sex = 2;
                sexLay.check(R.id.women);
            } else {
                sexLay.check(R.id.men);
                sex = userData.getSex();
            }
        }
    }

    private void initView() {
        sexLay = rootView.findViewById(R.id.sexLay);
        cancle = rootView.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        submit = rootView.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        sexLay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than the women button maps to 1. That includes -1, which
                // the group reports when the check is cleared.
                if (i == R.id.women) {
                    sex = 2;
                } else {
                    sex = 1;
                }
            }
        });

        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(mContext);
        }
    }

    @Override
    public void onClick(View v) {
        // Reread on every click so the comparison uses the account's current stored value; with
        // no stored account it is the 3 that sex starts from.
        oldSex = userData == null ? 3 : userData.getSex();
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.submit:
                // With no stored account, oldSex is 3, so any button choice differs and is sent.
                if (oldSex == sex) {
                    dismiss();
                } else {
                    changeSex(sex);
                }
                break;
        }
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
        if (isSuccess) { //修改成功
            isSuccess = false;
        }
    }

    /**
     * Runs the request on the pool thread with the code as a string in the second argument, so 2
     * becomes "2". The local account, if one is stored, changes only after the server succeeds, on
     * the main handler. On failure the dialog stays open.
     */
    public void changeSex(int i) {
        showLoadingView();
        CommonThreadPool.getInstance().submit(() -> AccountHttpManager.getInstance().editUserInfo("",
                i + "", "", "", "", "", new ReponseListener() {
                    @Override
                    public void onSuccess() {
                        SportApp.getHandler().post(() -> {
                            if (userData != null) dataManager.updataAccount(userData, account -> account.setSex(i));
                            dismissLoadingView();
                            dismiss();
                            ToastUtils.showShort("修改成功");
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorType) {
                        ToastUtils.showShort(errorType);
                        dismissLoadingView();
                    }
                }));
    }


    /**
     * The spinner is shown through the main handler. isTouchAble is passed to the progress dialog
     * before it shows.
     */
    protected void showLoadingView(boolean isTouchAble) {
        if (!isShowingLoadingView()) {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setTouchAble(isTouchAble);
                    progressDialog.show(); // 展示
                }
            });
        }
    }

    /**
     * Shows the spinner with isTouchAble set to false.
     */
    protected void showLoadingView() {
        if (!isShowingLoadingView()) {
            showLoadingView(false);
        }
    }

    /**
     * Dismissal is posted to the main handler, so it can be called from the callback thread.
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
     * Reports false until the progress dialog exists. initView creates it.
     */
    protected boolean isShowingLoadingView() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        } else {
            return false;
        }
    }

}
