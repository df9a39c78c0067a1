package com.dravitro.record.ui.weight;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A loading dialog: a spinner with no title. By default a touch outside or BACK can't close it.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setTouchAble(false);
    }

    public void setTouchAble(boolean touchAble) {
        setCancelable(touchAble);
        setCanceledOnTouchOutside(touchAble);
    }
}
