/*
 * Lets the user pick one team by scrolling a wheel whose positions show the team names. Wheel
 * position i stands for list element i. On confirm, the index kept in vaule looks up that
 * element's team id and passes it to the ItemClickListener set through setListener. Cancel closes
 * the dialog without calling the listener.
 */
package com.dravitro.record.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.MineRunResult;
import com.dravitro.record.ui.view.TextColorNumberPicker;

import java.lang.reflect.Field;
import java.util.List;

public class RunTeamDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    private final Context mContext;
    private final View rootView;
    private final List<MineRunResult.DataBean> list;
    Button cancle, submit;
    ListView listView;
    TextColorNumberPicker numPicker;
    /**
     * Index of the chosen team in list. It stays 0 until the wheel moves, so confirming at once
     * picks the first team.
     */
    private int vaule;

    /**
     * Must be called before confirm is pressed, because submit calls the listener directly.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private ItemClickListener listener;

    /**
     * @param context 上下文对象
     */
    public RunTeamDialog(Context context, List<MineRunResult.DataBean> list) {
        super(context, R.style.Theme_Dialog_Translucent);
        this.mContext = context;
        this.list = list;
        rootView = View.inflate(context, R.layout.run_team_dialog, null);
        setContentView(rootView);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.width = (int) (0.85 * width);
        window.setAttributes(lp);

        setCanceledOnTouchOutside(false);
        initView();

        // Builds the labels in list order, so wheel index i names list element i.
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getTeamname();
        }

        numPicker.setDisplayedValues(names);
        numPicker.setMinValue(0);
        // The range runs from 0 to size minus 1, e.g. three teams give positions 0, 1 and 2.
        numPicker.setMaxValue(names.length - 1);
        numPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numPicker.setWrapSelectorWheel(false);
        numPicker.setOnValueChangedListener(this);
        setNumberPickerDividerColor(numPicker);

    }

    /**
     * 更改分割线
     */
    private void setNumberPickerDividerColor(NumberPicker np) {
        // Looks up NumberPicker's private divider drawable and height fields by name. It sets the
        // drawable to black and the height to the value 1. A name that is not present leaves the
        // picker unchanged.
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
                    divider.set(np, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void initView() {
        numPicker = rootView.findViewById(R.id.numPicker);
        cancle = rootView.findViewById(R.id.cancle);
        submit = rootView.findViewById(R.id.submit);
        cancle.setOnClickListener(this);
        submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.submit:
                // Looks up the team at the wheel's index and passes its id, e.g. with the wheel on
                // the second name, vaule is 1 and list.get(1).getTeamid() is reported.
                listener.onItemClick(list.get(vaule).getTeamid());
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int vaule) {
        // Only records the index; nothing is reported until confirm.
        this.vaule = vaule;
    }


    /**
     * Callback that receives the id of the confirmed team.
     */
    public interface ItemClickListener {
        void onItemClick(int teamId);
    }

}
