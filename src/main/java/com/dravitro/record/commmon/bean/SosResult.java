/*
 * Emergency contacts reply; each entry has a string id, a nickname and an avatar.
 */
package com.dravitro.record.commmon.bean;

import java.util.List;

/**
 * 紧急联系人
 */
public class SosResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * The id is text here, unlike the int ids of the contact beans.
         */
        private String id;
        private String nickname;
        private String avatar;

        public String getId() { return id; }

        public String getNickname() { return nickname; }

        public String getAvatar() { return avatar; }
    }
}
