/*
 * Lets the user pick a birthday on three number pickers and sends it to the account server. The
 * constructor sizes the window, builds the pickers with defaults, then loads the stored account
 * for the saved user id and moves the pickers to its birthday, split on "-". Every picker change
 * goes through onValueChange, which fixes the day range and rebuilds newBirthdayStr. Submit either
 * closes, when that string equals the stored one, or sends it on a pool thread. The local account
 * is updated on the main handler only after the server reports success.
 */
package com.dravitro.record.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.SystemUtil;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.weight.CustomProgressDialog;

import java.util.Calendar;

public class EditBirthDayDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener
        , NumberPicker.OnScrollListener, NumberPicker.Formatter {
    Button submit;
    Button cancle;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    /**
     * The birthday string as stored on the account. It is null when there is no account or no
     * birthday.
     */
    private String oldBirthdayStr;
    /**
     * Zero-padded year-month-day built from the pickers. It stays null until setUserName or a
     * picker change builds it.
     */
    private String newBirthdayStr;
    /**
     * Parts of the stored birthday. The pickers are seeded from it only when it has exactly three
     * parts.
     */
    private String[] oldBirthday;

    private CustomProgressDialog progressDialog;
    UserAccount userData;

    DataManager dataManager;
    private boolean isSuccess = false;

    private final Context mContext;
    private final View rootView;

    public EditBirthDayDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        mContext = context;
        rootView = View.inflate(context, R.layout.edit_birthday_dialog, null);
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // The dialog takes 85% of the screen width, so 1080 pixels gives 918.
        p.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85); // 宽度
        dialogWindow.setAttributes(p);
        setCanceledOnTouchOutside(false);
        dataManager = new DataManager(new RealmHelper());
        // initView must run first, since setUserName writes to the pickers it finds.
        initView();
        setUserName();
    }

    private void setUserName() {
        // A user id of 0 means no saved user. The pickers then keep the initView defaults and
        // newBirthdayStr is not built.
        int userId = (int) SharedPreferencesUtils.getInstance(getContext()).getParam("userid", 0);
        if (userId != 0) {
            userData = dataManager.queryAccount(userId);
            if (userData == null) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            oldBirthdayStr = userData.getBirthday();
            if (oldBirthdayStr != null) {
                oldBirthday = SystemUtil.splitStr(userData.getBirthday(), "-");
            }
            if (oldBirthday != null && oldBirthday.length == 3) {
                // A year part starting with "0", such as "0000", falls back to the current year.
                if (!oldBirthday[0].startsWith("0")) {
                    year.setValue(Integer.valueOf(oldBirthday[0]));
                } else {
                    year.setValue(calendar.get(Calendar.YEAR));
                }
                if (oldBirthday[1] != null && !oldBirthday[1].equals("00")) {
                    month.setValue(Integer.valueOf(oldBirthday[1]));
                } else {
                    // Calendar.MONTH counts from 0, so April comes back as 3 and is shown as 4.
                    month.setValue(calendar.get(Calendar.MONTH) + 1);
                }
                // The day range follows the month first, so a 31st is not cut to the 30th.
                onValueChange(month, 0, month.getValue());
                if (oldBirthday[2] != null && !oldBirthday[2].equals("00")) {
                    day.setValue(Integer.valueOf(oldBirthday[2]));
                } else {
                    day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
                }
            } else {
                year.setValue(calendar.get(Calendar.YEAR));
                month.setValue(calendar.get(Calendar.MONTH) + 1);
                onValueChange(month, 0, month.getValue());
                day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
            }
            // Pads month and day to two digits, so 1990, 3 and 7 give "1990-03-07".
            String monthResult = month.getValue() < 10 ? "0" + month.getValue() + "-" : month.getValue() + "-";
            String dayResult = day.getValue() < 10 ? "0" + day.getValue() : day.getValue() + "";
            newBirthdayStr = year.getValue() + "-" + monthResult + dayResult;
        }
    }

    private void initView() {
        year = rootView.findViewById(R.id.year);
        month = rootView.findViewById(R.id.month);
        day = rootView.findViewById(R.id.day);

        year.setFormatter(this);
        year.setOnValueChangedListener(this);
        year.setOnScrollListener(this);
        // The maximum is set before the minimum. The 2020/4/4 defaults are shown only when no
        // stored account is found.
        year.setMaxValue(2100);
        year.setMinValue(1900);
        year.setValue(2020);

        month.setFormatter(this);
        month.setOnValueChangedListener(this);
        month.setOnScrollListener(this);
        month.setMaxValue(12);
        month.setMinValue(1);
        month.setValue(4);

        day.setFormatter(this);
        day.setOnValueChangedListener(this);
        day.setOnScrollListener(this);
        // The day starts capped at 30 until onValueChange sets the real length of the month.
        day.setMaxValue(30);
        day.setMinValue(1);
        day.setValue(4);
        year.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        day.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止编辑
        // Wrapping is off, so scrolling stops at the ends; December does not roll over to January.
        year.setWrapSelectorWheel(false);
        month.setWrapSelectorWheel(false);
        day.setWrapSelectorWheel(false);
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
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.submit:
                // An unchanged birthday closes the dialog without a request. If the stored
                // birthday could not be split, the new value is always sent.
                if (oldBirthday != null && oldBirthdayStr.equals(newBirthdayStr)) {
                    dismiss();
                } else {
                    changeBirthday(newBirthdayStr);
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

    public void changeBirthday(String s) {
        showLoadingView();
        // The birthday goes in the fifth argument and all other fields are empty strings.
        CommonThreadPool.getInstance().submit(() -> AccountHttpManager.getInstance().editUserInfo("",
                "", "", "", s, "", new ReponseListener() {
                    @Override
                    public void onSuccess() {
                        // The success work is posted to the main handler: the Realm account
                        // update, removing the spinner, closing the dialog and the toast. The
                        // account is updated only when one was loaded.
                        SportApp.getHandler().post(() -> {
                            if (userData != null) dataManager.updataAccount(userData, account -> account.setBirthday(s));
                            dismissLoadingView();
                            dismiss();
                            ToastUtils.showShort("修改成功");
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorType) {
                        // On failure the server's message is shown and the dialog stays open, so
                        // the user can retry.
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

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    /**
     * Pads single digits for all three pickers, so 7 shows as "07". Years from 1900 on are
     * unchanged.
     */
    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    /**
     * A month or year change resets the day range: 31 or 30, or for February 29 in a leap year
     * and 28 otherwise. Lowering the maximum clamps the current day before the string is
     * rebuilt. For example, 31 January moved to February 2021 becomes the 28th.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker.getId() == R.id.month || picker.getId() == R.id.year) {
            switch (month.getValue()) {
                //大月
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day.setMaxValue(31);
                    break;
                //2月
                case 2:
                    // Uses the Gregorian leap rule: 2000 gives 29 days, 1900 and 2021 give 28.
                    if (year.getValue() % 4 == 0 && (year.getValue() % 100 != 0 || year.getValue() % 400 == 0)) {
                        day.setMaxValue(29);
                    } else {
                        day.setMaxValue(28);
                    }
                    break;
                //小月
                case 4:
                case 6:
                case 9:
                case 11:
                    day.setMaxValue(30);
                    break;
            }
        }
        // Runs on every picker change, including the day, so newBirthdayStr always matches what
        // the pickers show.
        String monthResult = month.getValue() < 10 ? "0" + month.getValue() + "-" : month.getValue() + "-";
        String dayResult = day.getValue() < 10 ? "0" + day.getValue() : day.getValue() + "";
        newBirthdayStr = year.getValue() + "-" + monthResult + dayResult;
    }
}
