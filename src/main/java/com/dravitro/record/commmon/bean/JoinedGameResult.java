/*
 * Reply of the joined-events query: data wraps one page in list and a separate total, and each
 * entry carries a title, a date and a cover.
 */
package com.dravitro.record.commmon.bean;

import java.util.List;

/**
 * 参加过的赛事（分页）
 */
public class JoinedGameResult extends BaseResult {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<JoinedGamesData> list;
        private int total;

        public List<JoinedGamesData> getList() { return list; }

        public int getTotal() { return total; }
    }

    public static class JoinedGamesData {
        private String title;
        /**
         * Kept as text; nothing here parses it.
         */
        private String date;
        private String cover;

        public String getTitle() { return title; }

        public String getDate() { return date; }

        public String getCover() { return cover; }
    }
}
