/*
 * Friends ranking reply: each entry pairs a rank given by the server with a nickname, an avatar
 * and a distance in km.
 */
package com.dravitro.record.commmon.bean;

import java.util.List;

/**
 * 好友排行榜（公里）
 */
public class RankResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * Taken as sent; the list order is not checked against it.
         */
        private int ranking;
        private String nickname;
        private String avatar;
        private double km;

        public int getRanking() { return ranking; }

        public String getNickname() { return nickname; }

        public String getAvatar() { return avatar; }

        public double getKm() { return km; }
    }
}
