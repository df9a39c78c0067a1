/*
 * Reply wrapping the address-book friends as a list of ContactBean.
 */
package com.dravitro.record.commmon.bean;

import java.util.List;

/**
 * 通讯录好友列表
 */
public class ContactResult extends BaseResult {
    private List<ContactBean> data;

    public List<ContactBean> getData() { return data; }
}
