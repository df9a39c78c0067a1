/*
 * A registered friend from the address book, with read-only identity fields and a type that can be
 * changed in place.
 */
package com.dravitro.record.commmon.bean;

/**
 * 通讯录中已注册的好友；type 1 为已勾选（可查看定位）
 */
public class ContactBean {
    private int contactId;
    private int type;
    private String name;
    private String nickname;
    private String avatar;
    private String mobile;

    public int getContactId() { return contactId; }

    public int getType() { return type; }

    /**
     * The only setter: ticking or unticking a contact changes type and leaves the other fields as
     * they were read.
     */
    public void setType(int type) { this.type = type; }

    public String getName() { return name; }

    public String getNickname() { return nickname; }

    public String getAvatar() { return avatar; }

    public String getMobile() { return mobile; }
}
