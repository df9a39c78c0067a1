/*
 * Supplies a list of share entries, each an icon resource and a label.
 */
package com.dravitro.record.share.Interface;

import com.dravitro.record.share.view.ShareItemView;

import java.util.List;

public interface IShareData {

    /**
     * 获取数据列表
     */
    public List<ShareItemView.Item> getData();
}
