/*
 * Shows a number wheel for picking a metronome rate from 100 to 220, plays each choice as a
 * preview and saves it on confirm. The constructor sizes the window, reads the saved rate (180
 * when none is stored), puts it on the wheel and gives it to the shared MetronSetingUtil. Each
 * wheel change then updates vaule and the metronome speed. Confirm writes vaule to shared
 * preferences under "metronome_frequency". Cancel and BACK leave the stored rate unchanged, and
 * every exit stops the metronome.
 */
package com.dravitro.record.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.dravitro.record.R;
import com.dravitro.record.commmon.utils.MetronSetingUtil;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.view.TextColorNumberPicker;

import java.lang.reflect.Field;

public class MetronnomeDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    private final Context mContext;
    private final View rootView;
    /**
     * Current wheel value. It starts as the stored rate and follows every wheel change, so confirm
     * saves whatever the wheel shows.
     */
    private int vaule;
    SharedPreferencesUtils sp;
    Button cancle, submit;
    TextColorNumberPicker numPicker;
    private final MetronSetingUtil metronSetingUtil;


    /**
     * @param context 上下文对象
     */
    public MetronnomeDialog(Context context) {
        super(context, R.style.Theme_Dialog_Translucent);
        this.mContext = context;

        rootView = View.inflate(context, R.layout.metronome_dialog, null);
        setContentView(rootView);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The window is 85% of the screen width, e.g. a 1080 px wide screen gives 918.
        lp.width = (int) (0.85 * width);
        window.setAttributes(lp);

        setCanceledOnTouchOutside(false);

        sp = SharedPreferencesUtils.getInstance(mContext);
        // initView must run before the picker is used below, because it is what looks up
        // numPicker.
        initView();
        vaule = (Integer) sp.getParam("metronome_frequency", 180);

        numPicker.setOnValueChangedListener(this);
        numPicker.setMaxValue(220);
        numPicker.setMinValue(100);

        // Set after the range, so the wheel opens at the saved rate.
        numPicker.setValue(vaule);
        numPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numPicker.setWrapSelectorWheel(false);
        metronSetingUtil = MetronSetingUtil.getInstance(context);
        // The wheel listener does not fire for a programmatic setValue, so the metronome is given
        // the starting rate directly here.
        metronSetingUtil.setMetronSpeed(vaule);
        // BACK cancels the dialog: the preview stops as it does on the buttons.
        setOnCancelListener(dialog -> metronSetingUtil.stopMetron());
        setNumberPickerDividerColor(numPicker);
    }


    private void initView() {
        cancle = rootView.findViewById(R.id.cancle);
        submit = rootView.findViewById(R.id.submit);

        numPicker = rootView.findViewById(R.id.numPicker);

        cancle.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * 更改分割线
     */
    private void setNumberPickerDividerColor(NumberPicker np) {
        // Finds NumberPicker's private divider fields by name through reflection. If a name is not
        // found, the loop ends and nothing changes.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    //设置分割线的颜色值
                    ColorDrawable colorDrawable = new ColorDrawable(mContext.getResources().getColor(R.color.black));
                    pf.set(np, colorDrawable);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        for (Field divider : pickerFields) {
            if (divider.getName().equals("mSelectionDividerHeight")) {
                divider.setAccessible(true);
                try {
                    // Sets the divider thickness to the value 1.
                    divider.set(np, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                dismiss();
                // Cancel skips the preference write, so the next dialog opens at the rate saved
                // before.
                metronSetingUtil.stopMetron();
                break;
            case R.id.submit:
                // Saves the wheel's last value, and only then stops the preview.
                sp.setParam("metronome_frequency", vaule);
                metronSetingUtil.stopMetron();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int vaule) {
        this.vaule = vaule;
        // Each turn of the wheel changes the running speed at once, e.g. scrolling from 180 to 181
        // calls setMetronSpeed(181).
        metronSetingUtil.setMetronSpeed(this.vaule);
    }
}
