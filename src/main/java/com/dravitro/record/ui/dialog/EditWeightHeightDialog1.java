/*
 * A dialog edits one of eight body or heart values chosen by setType, using the type codes
 * documented on the class. setType clears the field, loads the local account, sets the header and
 * unit, and keeps the current stored value as text in oldStr. On submit, text equal to oldStr or
 * text that is not a number only closes the dialog, and heart rates are rounded. editUserName maps
 * the type to a single request parameter and sends it from a pool thread. On success, setData
 * writes the value into the local account on the main thread before the dialog closes.
 */
package com.dravitro.record.ui.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.dravitro.record.commmon.utils.OkHttpUtils;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.weight.CustomProgressDialog;

/**
 * 修改身高、体重、胸围、臀围、BMI等对话框
 * type  int : 5 : 修改静息心率  6:修改最大心率	0:体重，1:胸围，2:臀围，3:身高	4:BMI 7:体脂率
 */
public class EditWeightHeightDialog1 extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private final View rootView;
    EditText edit;
    Button cancle, submit;
    DataManager dataManager;
    UserAccount userData;
    TextView head, unit;
    private boolean isEditHeight = true;
    /**
     * Starts at 0, weight, so a dialog shown without setType edits weight with a null oldStr.
     */
    private int type = 0;//0:体重，1:胸围，2:臀围，3:身高	4:BMI 5:静息心率 6:最大心率 7:体脂率

    public EditWeightHeightDialog1(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        mContext = context;
        rootView = View.inflate(context, R.layout.edit_height_weight_dialog, null);
        setContentView(rootView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        dataManager = new DataManager(new RealmHelper());
        initView();
    }

    /**
     * The field is cleared before loading, so it opens empty whatever a previous type left in it.
     * setType must run before show for the header and oldStr to match the type.
     */
    public void setType(int type) {
        this.type = type;
        edit.setText("");
        setUserName();
    }

    private void setUserName() {
        int user_id = (int) SharedPreferencesUtils.getInstance(getContext())
                .getParam("userid", 0);
        if (user_id != 0) {
            userData = dataManager.queryAccount(user_id);
            if (userData == null) {
                // This toast appears only when a user id is stored but no local account exists. A
                // stored id of 0 skips the lookup silently.
                ToastUtils.showShort("请登录");
                return;
            }
            // Starting from the previous oldStr means a type outside 0–7 keeps the previous
            // comparison value, header and unit.
            String str = oldStr;
            switch (type) {
                case 0:
                    // The stored value becomes the text that submit compares against. The field
                    // itself is not filled.
                    str = userData.getWeight() + "";
                    unit.setText("kg");
                    head.setText("体重");
                    break;
                case 1://胸围
                    str = userData.getBust() + "";
                    unit.setText("cm");
                    head.setText("胸围");
                    break;
                case 2:
                    str = userData.getHips() + "";
                    unit.setText("cm");
                    head.setText("臀围");
                    break;
                case 3:
                    str = userData.getHeight() + "";
                    unit.setText("cm");
                    head.setText("身高");
                    break;
                case 4:
                    str = userData.getBmi() + "";
                    // BMI and body-fat rate (type 7) are shown without a unit.
                    unit.setText("");
                    head.setText("BMI");
                    break;
                case 5:
                    str = userData.getHeartrate() + "";
                    unit.setText("bpm");
                    head.setText("静息心率");
                    break;
                case 6:
                    str = userData.getMaxHeartRate() + "";
                    unit.setText("bpm");
                    head.setText("最大心率");
                    break;
                case 7://体脂率
                    str = userData.getBfr() + "";
                    unit.setText("");
                    head.setText("体脂率");
                    break;
            }
            // Only typing exactly this text, e.g. the same string the stored value produced, is
            // treated as unchanged.
            oldStr = str;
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


    /**
     * Set in editUserName before the pool task is submitted and read inside it, so the task sends
     * the parameter of the current type.
     */
    private OkHttpUtils.Param param;
    private CustomProgressDialog progressDialog;
    private String oldStr;

    public void onClick(View v) {
        String newName = edit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.submit:
                // An equal text closes the dialog without a request, even when it would also fail
                // the number check.
                if (oldStr != null && oldStr.equals(newName)) {
                    dismiss();
                } else {
                    // The pattern accepts "72", "72.", "72.6" and ".5". For heart rates, "72.6" is
                    // rounded by Math.round to 73 and sent as "73".
                    if (!newName.matches("\\d+\\.?\\d*|\\.\\d+")) {
                        // The field opens empty, so submitting it empty, or without a number,
                        // changes nothing; a typed 0 clears the value.
                        dismiss();
                    } else if (type == 5 || type == 6) {
                        // Heart rates are whole numbers: a decimal is rounded before it is sent and stored.
                        editUserName(String.valueOf(Math.round(Float.valueOf(newName))));
                    } else {
                        editUserName(newName);
                    }
                }
                break;
        }
    }

    public void editUserName(final String newName) {
        // Each type maps to one parameter name. A type outside 0–7 leaves param as it was, either
        // from the last call or null.
        switch (type) {
            case 0:
                param = new OkHttpUtils.Param("weight", newName);
                break;
            case 1:
                param = new OkHttpUtils.Param("bust", newName);
                break;
            case 2:
                param = new OkHttpUtils.Param("hips", newName);
                break;
            case 3:
                param = new OkHttpUtils.Param("height", newName);
                break;
            case 4:
                param = new OkHttpUtils.Param("bmi", newName);
                break;
            case 5:
                param = new OkHttpUtils.Param("heartrate", newName);
                break;
            case 6:
                param = new OkHttpUtils.Param("maxHeartRate", newName);
                break;
            case 7:
                param = new OkHttpUtils.Param("bfr", newName);
                break;
        }
        showLoadingView();
        CommonThreadPool.getInstance().submit(() -> {
            // This overload sends the single mapped parameter instead of positional value slots.
            AccountHttpManager.getInstance().editUserInfo(param, new ReponseListener() {
                @Override
                public void onSuccess() {
                    SportApp.getHandler().post(() -> {
                        // The local account is changed through updataAccount's callback, with
                        // setData applying newName to the field for the current type. Without a
                        // local account, only the server is updated, but the success toast still
                        // shows.
                        if (userData != null) dataManager.updataAccount(userData, userAccount -> setData(userAccount, newName));
                        dismissLoadingView();
                        dismiss();
                        ToastUtils.showShort("修改成功");
                    });
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    // On failure the dialog stays open with the typed text, so the user can retry.
                    ToastUtils.showShort(error);
                    dismissLoadingView();
                }
            });
        });
    }

    /**
     * Types 5 and 6 are parsed with Integer.valueOf, since onClick rounds them to whole numbers;
     * the other types accept decimals through Float.valueOf.
     */
    final void setData(UserAccount userAccount, String newName) {
        switch (type) {
            case 0:
                userAccount.setWeight(Float.valueOf(newName));
                break;
            case 1:
                userAccount.setBust(Float.valueOf(newName));
                break;
            case 2:
                userAccount.setHips(Float.valueOf(newName));
                break;
            case 3:
                userAccount.setHeight(Float.valueOf(newName));
                break;
            case 4:
                userAccount.setBmi(Float.valueOf(newName));
                break;
            case 5:
                userAccount.setHeartrate((Integer.valueOf(newName)));
                break;
            case 6:
                userAccount.setMaxHeartRate((Integer.valueOf(newName)));
                break;
            case 7:
                userAccount.setBfr((Float.valueOf(newName)));
                break;
        }
    }

    /**
     * The visibility check runs before the post, and show then runs on the main thread.
     */
    protected void showLoadingView(final boolean touchAble) {
        if (!isShowingLoadingView()) {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setTouchAble(touchAble);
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
                // Posted to the main handler, so the dismissal stays on the main thread when
                // called from a callback.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Reports false before the progress dialog exists.
     */
    protected boolean isShowingLoadingView() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }

}
