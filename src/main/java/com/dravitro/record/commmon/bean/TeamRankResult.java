/*
 * Team ranking reply: each member's nickname with finished and target distances in km, e.g. 12.5
 * of 20 km is 62.5% of the target.
 */
package com.dravitro.record.commmon.bean;

import java.util.List;

/**
 * 跑团排名（公里）
 */
public class TeamRankResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String nickname;
        private double finishkm;
        private double targetkm;

        public String getNickname() { return nickname; }

        public double getFinishkm() { return finishkm; }

        public double getTargetkm() { return targetkm; }
    }
}
