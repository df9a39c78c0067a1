/*
 * Lets the user edit a nickname in a text field and sends it to the account server. The
 * constructor loads the stored account for the saved user id and puts its name in the field with
 * the cursor at the end. Submit trims the input and rejects an empty name. It closes when the name
 * is unchanged, and otherwise sends the new name on a pool thread. The local account is renamed
 * only after the server succeeds, on the main handler.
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
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.weight.CustomProgressDialog;

public class EditUserNameAccountDialog extends Dialog implements View.OnClickListener {

    Button submit;
    Button cancle;
    EditText userNameEdit;
    /**
     * Refreshed from the stored account on every click. It is "" when no account is loaded.
     */
    private String oldName = "";
    private CustomProgressDialog progressDialog;
    UserAccount userData;

    DataManager dataManager;
    private final Context mContext;
    private final View rootView;

    public EditUserNameAccountDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        mContext = context;
        rootView = View.inflate(context, R.layout.edit_username_dialog, null);
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // The dialog takes 85% of the screen width.
        p.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85); // 宽度
        dialogWindow.setAttributes(p);
        setCanceledOnTouchOutside(false);
        dataManager = new DataManager(new RealmHelper());
        // initView must run first, since setUserName writes into the text field it finds.
        initView();
        setUserName();
    }

    private void setUserName() {
        int userId = (int) SharedPreferencesUtils.getInstance(getContext()).getParam("userid", 0);
        if (userId != 0) {
            userData = dataManager.queryAccount(userId);
            if (userData == null) {
                return;
            }
            userNameEdit.setText(userData.getUsername());
            if (!TextUtils.isEmpty(userData.getUsername())) {
                // Puts the cursor after the last character. An empty or null name skips this.
                userNameEdit.setSelection(userData.getUsername().length());
            }
        }
    }

    private void initView() {
        userNameEdit = rootView.findViewById(R.id.userNameEdit);
        cancle = rootView.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        submit = rootView.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(mContext);
        }
    }

    @Override
    public void onClick(View v) {
        // Trims the input, so "  Ann " is compared and sent as "Ann". A name made only of spaces
        // counts as empty.
        String newName = userNameEdit.getText().toString().trim();
        oldName = userData == null ? "" : userData.getUsername();
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.submit:
                if (TextUtils.isEmpty(newName)) {
                    // An empty name shows a toast and returns, so the dialog stays open.
                    ToastUtils.showShort("昵称不能为空哦！");
                    return;
                }
                // If the stored name is empty, any non-empty input is sent. Otherwise only a
                // different name is sent.
                if ((!TextUtils.isEmpty(oldName) && oldName.equals(newName))) {
                    dismiss();
                } else {
                    editUserName(newName);
                }
                break;
        }
    }

    public void editUserName(String userName) {
        showLoadingView();
        // The name goes in the first argument and all other fields are empty strings.
        CommonThreadPool.getInstance().submit(() -> AccountHttpManager.getInstance().editUserInfo(userName,
                "", "", "", "", "", new ReponseListener() {
                    @Override
                    public void onSuccess() {
                        // The success work is posted to the main handler: the Realm account
                        // update, removing the spinner, closing the dialog and the toast.
                        SportApp.getHandler().post(() -> {
                            if (userData != null) dataManager.updataAccount(userData, account -> account.setUsername(userName));
                            dismissLoadingView();
                            dismiss();
                            ToastUtils.showShort("修改成功");
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorType) {
                        // On failure the server's message is shown and the dialog stays open for
                        // another try.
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

    protected boolean isShowingLoadingView() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        } else {
            return false;
        }
    }
}
