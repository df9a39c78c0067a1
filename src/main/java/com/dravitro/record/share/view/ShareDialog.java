/*
 * Shows a full-width, bottom-anchored dialog holding a row of share entries and a cancel button.
 * The constructor inflates the layout, sizes the window, then binds views and fills the row, so
 * the public setters can be used right after construction. Item taps go to the listener from
 * setShareItemClickListener, and cancel dismisses.
 */
package com.dravitro.record.share.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravitro.record.R;

import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private final View rootView;
    private ShareItemLayout mShareItemLayout;
    private List<ShareItemView.Item> data;
    private TextView mCancel;
    private TextView mShareTitle;
    private String shareTitle;

    public ShareDialog(@NonNull Context mContext, List<ShareItemView.Item> data) {
        super(mContext, R.style.shareDialog);
        this.mContext = mContext;
        this.data = data;
        rootView = View.inflate(mContext, R.layout.share_dialog_layout, null);
        setContentView(rootView);
        // After this returns, mShareItemLayout and mShareTitle are set, which the public setters
        // depend on.
        initWindow();
    }

    private void initWindow() {
        Window window = this.getWindow();
        //设置底部显示
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        // initView must run first, since setUpItemdata uses the mShareItemLayout it looks up.
        initView();
        setUpItemdata(data);
    }

    private void initView() {
        mShareItemLayout = rootView.findViewById(R.id.shareItemLayout);
        mCancel = rootView.findViewById(R.id.share_cancel);
        mCancel.setOnClickListener(this);
        mShareTitle = rootView.findViewById(R.id.share_title);
        // During construction shareTitle is still null, so the title is only shown through
        // setShareTitle.
        if (!TextUtils.isEmpty(shareTitle)) {
            mShareTitle.setText(shareTitle);
            mShareTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        // 视图已在构造时初始化，这里直接更新标题
        if (!TextUtils.isEmpty(shareTitle)) {
            mShareTitle.setText(shareTitle);
            mShareTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one view per item; views added earlier stay in the row.
     */
    public void setUpItemdata(List<ShareItemView.Item> data) {
        mShareItemLayout.setUpdata(data);
    }


    public void setShareItemClickListener(ShareItemLayout.ItemViewClickListener listener) {
        mShareItemLayout.setItemViewClickListener(listener);
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.share_cancel) {
            dismiss();
        }
    }
}
