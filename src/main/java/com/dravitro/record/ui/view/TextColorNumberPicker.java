package com.dravitro.record.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The NumberPicker that the metronome and run-team dialog layouts declare.
 */
public class TextColorNumberPicker extends NumberPicker {
    public TextColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
