/*
 * A dialog edits either the logged-in user's height or weight, chosen by setEditHeight. That call
 * reads the saved user id, loads the local account through DataManager, and fills the header, unit
 * and field with the current value, which it keeps in oldStr. A submit that is unchanged or not a
 * number only closes the dialog. Otherwise editUserName shows the progress dialog and sends the
 * value from a pool thread. On success it posts to the main handler, which writes the value into
 * the local account, hides the progress and closes the dialog.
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
import android.widget.TextView;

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

/**
 * 修改身高/体重对话框
 */
public class EditWeightHeightDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so the progress dialog can be built on the same context as this dialog.
     */
    private final Context mContext;
    private final View rootView;
    EditText edit;
    Button cancle, submit;
    DataManager dataManager;
    UserAccount userData;
    TextView head, unit;
    /**
     * Defaults to height. setUserName runs only from setEditHeight, so a dialog shown without that
     * call has an empty field and a null oldStr, yet still submits as height.
     */
    boolean isEditHeight = true;//修改身高？false 则为修改体重

    public EditWeightHeightDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        mContext = context;
        rootView = View.inflate(context, R.layout.edit_height_weight_dialog, null);
        setContentView(rootView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 85% of the screen width, e.g. 1080 px gives 918 px.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        dataManager = new DataManager(new RealmHelper());
        initView();
    }

    /**
     * Each call reloads the header, unit and field for the chosen measure, so it can be called
     * again before the dialog is reused.
     */
    public void setEditHeight(boolean isEditHeight) {
        this.isEditHeight = isEditHeight;
        setUserName();
    }

    private void setUserName() {
        // A stored id of 0 means no logged-in user, and then nothing is filled in.
        int user_id = (int) SharedPreferencesUtils.getInstance(getContext())
                .getParam("userid", 0);
        if (user_id != 0) {
            userData = dataManager.queryAccount(user_id);
            // With no local account, userData stays null, so a later successful submit updates
            // only the server.
            if (userData == null) {
                return;
            }
            String str = null;
            if (userData != null) {
                if (isEditHeight) {
                    // The value is turned into text, and onClick compares the typed text with this
                    // exact string.
                    str = userData.getHeight() + "";
                    unit.setText("cm");
                    head.setText("身高");
                } else {
                    str = userData.getWeight() + "";
                    unit.setText("kg");
                    head.setText("体重");
                }
                oldStr = str;
                edit.setText(oldStr);
                if (!TextUtils.isEmpty(str)) {
                    // Puts the cursor after the prefilled value.
                    edit.setSelection(edit.length());
                }
            }
        }
    }

    private void initView() {
        edit = rootView.findViewById(R.id.edit);
        head = rootView.findViewById(R.id.head);
        unit = rootView.findViewById(R.id.unti);

        cancle = rootView.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        submit = rootView.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(mContext);
        }
    }

    private CustomProgressDialog progressDialog;
    private String oldStr;

    public void onClick(View v) {
        // Both buttons read the text, but only submit uses it; surrounding spaces are dropped
        // before the comparison and the number check.
        String newName = edit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.submit:
                // With no stored account oldStr is null, so every submit with a number goes to the
                // server. A field left empty or without a number changes nothing.
                if ((oldStr != null && oldStr.equals(newName)) || !newName.matches("\\d+\\.?\\d*|\\.\\d+")) {
                    dismiss();
                } else {
                    editUserName(newName);
                }
                break;
        }
    }

    public void editUserName(String newName) {
        showLoadingView();
        CommonThreadPool.getInstance().submit(() -> {
            // Only the slot for the measure being edited carries newName: height in the third
            // argument, weight in the fourth. Every other argument is an empty string.
            AccountHttpManager.getInstance().editUserInfo("", "", (isEditHeight ? newName : ""), (!isEditHeight ? newName : ""), "", "", new ReponseListener() {
                @Override
                public void onSuccess() {
                    // The result arrives on the pool thread, so the local write, the dismissals
                    // and the toast are posted to the main handler.
                    SportApp.getHandler().post(() -> {
                        if (userData != null) dataManager.updataAccount(userData, userAccount -> {
                            if (isEditHeight) {
                                // Float.valueOf accepts every form the submit check lets through,
                                // e.g. "170.", "170.5" and ".5".
                                userAccount.setHeight(Float.valueOf(newName));
                            } else {
                                userAccount.setWeight(Float.valueOf(newName));
                            }
                        });
                        dismissLoadingView();
                        dismiss();
                        ToastUtils.showShort("修改成功");
                    });
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    // On failure the dialog stays open with the typed value, so the user can
                    // retry.
                    ToastUtils.showShort(error);
                    dismissLoadingView();
                }
            });
        });
    }

    /**
     * Does nothing if the progress dialog is already showing. Otherwise the show is posted, so it
     * runs on the main thread even when called from elsewhere.
     */
    protected void showLoadingView(final boolean touchAble) {
        if (!isShowingLoadingView()) {
            SportApp.getHandler().post(() -> {
                progressDialog.setTouchAble(touchAble);
                progressDialog.show();
            });
        }
    }

    protected void showLoadingView() {
        if (!isShowingLoadingView()) {
            showLoadingView(false);
        }
    }

    protected void dismissLoadingView() {
        // Posted like the show, so a dismissal queued after a show is handled after it.
        SportApp.getHandler().post(() -> progressDialog.dismiss());
    }

    protected boolean isShowingLoadingView() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }

}
