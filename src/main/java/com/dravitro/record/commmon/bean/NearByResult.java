/*
 * Reply listing nearby friends, each with a nickname, an avatar, a distance in metres and a
 * position as latitude and longitude doubles.
 */
package com.dravitro.record.commmon.bean;

import java.util.List;

/**
 * 附近好友（距离：米）
 */
public class NearByResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String nickname;
        private String avatar;
        private double distance;
        private double latitude;
        private double longitude;

        public String getNickname() { return nickname; }

        public String getAvatar() { return avatar; }

        /**
         * A double, so 1234.5 m reads as 1.2345 km after dividing by 1000.
         */
        public double getDistance() { return distance; }

        public double getLatitude() { return latitude; }

        public double getLongitude() { return longitude; }
    }
}
