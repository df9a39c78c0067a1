/*
 * Row holder whose getters and setters let each cell be filled and read one by one. Run time is
 * the only cell set from a number, and it is turned into text on the way in, so getRunTime gives
 * back a String.
 */
package com.dravitro.record.commmon.bean;

/**
 * One row of the per-fix log; every cell is kept as text.
 */
public class ExcleData {
    private String interval;
    private String time;
    private String runTime;
    /**
     * Latitude and longitude stay text, so any rounding is whatever the caller wrote.
     */
    private String lat;
    private String lng;
    private String speed;
    private String distance1;
    private String distance2;
    private String other;
    private String spetDistence;

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRunTime() {
        return runTime;
    }

    /**
     * The long is joined to an empty string, so 90500 becomes "90500" with no formatting or unit
     * added.
     */
    public void setRunTime(long runTime) {
        this.runTime = runTime + "";
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDistance1() {
        return distance1;
    }

    public void setDistance1(String distance1) {
        this.distance1 = distance1;
    }

    public String getDistance2() {
        return distance2;
    }

    public void setDistance2(String distance2) {
        this.distance2 = distance2;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getSpetDistence() {
        return spetDistence;
    }
}
