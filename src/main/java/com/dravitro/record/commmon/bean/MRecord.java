/*
 * Reply holding the home page's annual, monthly and total distances as doubles, so fractional
 * metres survive; divide by 1000 for km, e.g. 12345.0 m is 12.345 km.
 */
package com.dravitro.record.commmon.bean;

/**
 * 首页跑量（单位：米）
 */
public class MRecord extends BaseResult {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private double annual;
        private double monthly;
        private double total;

        public double getAnnual() { return annual; }

        public double getMonthly() { return monthly; }

        public double getTotal() { return total; }
    }
}
