/*
 * The constructor builds all three children in code: a title that takes the spare width through
 * weight 1, the image, and a ">" text. The setters only change the image source or the visibility
 * of those children, which stay referenced in fields.
 */
package com.dravitro.record.ui.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row: the title from android:text, then an optional right image (hidden until set
 * visible) and an arrow.
 */
public class SettingLinearLayout extends LinearLayout {
    private ImageView rightImg;
    private TextView arrow;

    public SettingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Reads only android:text. Index 0 matches that one-entry attribute array, and recycle
        // releases the array once the text has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        a.recycle();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightImg = new ImageView(context);
        rightImg.setVisibility(GONE);
        addView(rightImg);
        arrow = new TextView(context);
        arrow.setText(">");
        addView(arrow);
    }

    public void setArrowVisible(int visibility) {
        arrow.setVisibility(visibility);
    }

    public void setRightImgVisable(boolean visible) {
        rightImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightImg(int resId) {
        rightImg.setImageResource(resId);
    }
}
