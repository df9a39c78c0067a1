/*
 * Reply listing the running teams the user belongs to, each as a numeric team id and a team name.
 */
package com.dravitro.record.commmon.bean;

import java.util.List;

/**
 * 我的跑团
 */
public class MineRunResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int teamid;
        private String teamname;

        public int getTeamid() { return teamid; }

        public String getTeamname() { return teamname; }
    }
}
