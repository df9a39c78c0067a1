/*
 * Step-log row holder written through setters; run time is the only cell passed in as a number.
 */
package com.dravitro.record.commmon.bean;

/**
 * One row of the step log.
 */
public class ExcleSpetData {
    private String interval;
    private String runTime;
    private String spet;
    private String distance;
    private String spetDistance;
    private String gps;
    private String pace;

    public void setInterval(String interval) {
        this.interval = interval;
    }

    /**
     * Stored as the decimal text of the long, e.g. 1200 becomes "1200".
     */
    public void setRunTime(long runTime) {
        this.runTime = runTime + "";
    }

    public void setSpet(String spet) {
        this.spet = spet;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setSpetDistance(String spetDistance) {
        this.spetDistance = spetDistance;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }
}
