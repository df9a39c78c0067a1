/*
 * Draws one share entry as a vertical, centered stack inflated from a layout, holding an icon and
 * a label over a selector background. The setters leave the current icon or text unchanged when
 * given a zero resource id or an empty string. The nested Item carries the drawable id and label
 * text that ShareItemLayout copies into each view.
 */
package com.dravitro.record.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.dravitro.record.R;

public class ShareItemView extends LinearLayout {
    private ImageView mIcon;

    private TextView mName;

    public ShareItemView(Context context) {
        super(context);
        setUpView();
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public ShareItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setUpView();
    }


    private void setUpView() {

        //设置方向
        setOrientation(LinearLayout.VERTICAL);
        //设置居中
        setGravity(Gravity.CENTER);
        // The selector drawable lets the background follow the view's state.
        setBackgroundResource(R.drawable.item_selector);

        //填充内容
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_gv_item, this, true);
        //获取
        mIcon = view.findViewById(R.id.imageView);
        mName = view.findViewById(R.id.textView);

    }


    public void setIconImage(@DrawableRes int resId) {
        if (mIcon != null && resId != 0) {
            mIcon.setImageResource(resId);
        }

    }

    public void setItemName(String name) {
        if (mName != null && !TextUtils.isEmpty(name)) {
            mName.setText(name);
        }
    }


    public static class Item {
        public int imageRes;
        public String titleRes;

        public Item(@DrawableRes int imageRes, String titleRes) {
            this.imageRes = imageRes;
            this.titleRes = titleRes;
        }

    }

}
