/*
 * Builds a fixed list of three share entries, each pairing a drawable with a label text.
 */
package com.dravitro.record.share.shareImpl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dravitro.record.R;
import com.dravitro.record.share.Interface.IShareData;
import com.dravitro.record.share.view.ShareItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享数据实现类
 */

public class DataImpl implements IShareData {

    private Context context;

    public DataImpl(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public List<ShareItemView.Item> getData() {
        // A fresh list on each call, so a caller that changes the result does not affect later
        // calls.
        List<ShareItemView.Item> data = new ArrayList<>();
        data.add(new ShareItemView.Item(R.drawable.weixin, "微信好友分享"));
        data.add(new ShareItemView.Item(R.drawable.friend, "朋友圈分享"));
        data.add(new ShareItemView.Item(R.drawable.run_share_selector, "跑团排行分享"));
        return data;
    }
}
