/*
 * Realm-stored summary of one finished run, keyed by id and tied to a user by uuid and to its
 * track by runid. It stores totals and averages (distance, time, calories, pace, speed, steps,
 * stride, speed range), start and end times, a date tag, and two strings for a screenshot and a
 * file.
 */
package com.dravitro.record.commmon.bean;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One finished run of a user (uuid). runid is the run's start time in ms; distance in metres,
 * usetime in seconds, averagepace in s/km, speed in km/h.
 */
public class SportRecord extends RealmObject {
    /**
     * Primary key; Realm refuses to change it on a managed object and rejects a duplicate on a
     * plain insert.
     */
    @PrimaryKey
    private long id;
    private int uuid;
    /**
     * A run's fixes carry the same start-time value in RunData.runid, which links them to this
     * record.
     */
    private long runid;
    private double distance;
    /**
     * Seconds, not ms like runid: a 30-minute run stores 1800.
     */
    private long usetime;
    private long starttime;
    private long endtime;
    private double calorie;
    private double speed;
    /**
     * Together with usetime and distance: 1800 s over 5000 m is 1800 / 5 = 360 s/km, and 5 km in
     * 0.5 h is 10 km/h.
     */
    private double averagepace;
    private Date dateTag;
    private int stepcount;
    private int stepfrequency;
    private double maxSpeed;
    private double minSpeed;
    private double stepstride;
    private String screenShot;
    private String fileurl;

    public long getId() {
        return id;
    }

    /**
     * Like every setter here, calling it on a Realm-managed instance needs an open write
     * transaction.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public long getRunid() {
        return runid;
    }

    public void setRunid(long runid) {
        this.runid = runid;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getUsetime() {
        return usetime;
    }

    public void setUsetime(long usetime) {
        this.usetime = usetime;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getAveragepace() {
        return averagepace;
    }

    public void setAveragepace(double averagepace) {
        this.averagepace = averagepace;
    }

    public Date getDateTag() {
        return dateTag;
    }

    public void setDateTag(Date dateTag) {
        this.dateTag = dateTag;
    }

    public int getStepcount() {
        return stepcount;
    }

    public void setStepcount(int stepcount) {
        this.stepcount = stepcount;
    }

    public int getStepfrequency() {
        return stepfrequency;
    }

    public void setStepfrequency(int stepfrequency) {
        this.stepfrequency = stepfrequency;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMinSpeed(double minSpeed) {
        this.minSpeed = minSpeed;
    }

    public double getStepstride() {
        return stepstride;
    }

    public void setStepstride(double stepstride) {
        this.stepstride = stepstride;
    }

    public String getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(String screenShot) {
        this.screenShot = screenShot;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}
