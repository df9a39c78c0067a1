/*
 * Lays out share entries side by side, one ShareItemView per Item, each with an equal share of the
 * width. Each view keeps its Item as a tag and reports taps to this layout, which hands that Item
 * to the registered listener. Taps before a listener is set are ignored.
 */
package com.dravitro.record.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ShareItemLayout extends LinearLayout implements View.OnClickListener {


    private ItemViewClickListener mListener;

    public ShareItemLayout(Context context) {
        super(context);
        // Every constructor fixes the horizontal orientation that the weights in setUpdata rely
        // on.
        setOrientation(LinearLayout.HORIZONTAL);
    }


    public ShareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public ShareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 初始化数据
     */
    public void setUpdata(@Nullable List<ShareItemView.Item> data) {
        // Zero width with weight 1 splits the row evenly: with three items each gets a third of
        // the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                // 宽
                0,
                //高
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        params.weight = 1;
        // Null or empty data adds no views.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ShareItemView.Item itemImpl = data.get(i);

                ShareItemView itemView = new ShareItemView(getContext());
                // onClick reads this tag back to find which Item was tapped.
                itemView.setTag(itemImpl);

                itemView.setIconImage(itemImpl.imageRes);
                itemView.setItemName(itemImpl.titleRes);

                //设置点击
                itemView.setOnClickListener(this);
                addView(itemView, params);
            }
        }

    }

    @Override
    public void onClick(@NonNull View v) {
        if (mListener != null) {
            mListener.onItemViewClick((ShareItemView.Item) v.getTag());
        }
    }

    /**
     * 设置view的点击
     */
    public void setItemViewClickListener(ItemViewClickListener listener) {
        this.mListener = listener;
    }

    public interface ItemViewClickListener {
        void onItemViewClick(ShareItemView.Item item);
    }

}
