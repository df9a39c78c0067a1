/*
 * Warm-up and stretching video reply; each entry has a title, a text in dec, a long time, a cover
 * and a video URL.
 */
package com.dravitro.record.commmon.bean;

import java.util.List;

/**
 * 热身拉伸视频
 */
public class VideoResult extends BaseResult {
    private List<WarmupData> data;

    public List<WarmupData> getData() { return data; }

    public static class WarmupData {
        private String title;
        private String dec;
        private long time;
        private String cover;
        private String url;

        public String getTitle() { return title; }

        public String getDec() { return dec; }

        public long getTime() { return time; }

        public String getCover() { return cover; }

        public String getUrl() { return url; }
    }
}
