/*
 * Login or sign-up reply: data bundles the user as a UserAccount, the registration flag and a
 * token string.
 */
package com.dravitro.record.commmon.bean;

/**
 * 登录/注册返回：用户信息、是否已注册手机号（1 是）、token
 */
public class UserAccountResult extends BaseResult {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private UserAccount userInfo;
        /**
         * An int flag, so any value other than 1, including the default 0, reads as no.
         */
        private int isRegister;
        private String token;

        public UserAccount getUserInfo() { return userInfo; }

        public int getIsRegister() { return isRegister; }

        public String getToken() { return token; }
    }
}
