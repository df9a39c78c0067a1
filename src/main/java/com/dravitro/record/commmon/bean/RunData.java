/*
 * Realm-stored location sample of a run, keyed by id and grouped by runid and runindex. It also
 * carries altitude, signal, angle, speed and a totalStep count taken with the fix. Apart from the
 * accessors, it only overrides toString, which turns the object into JSON with Gson.
 */
package com.dravitro.record.commmon.bean;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One location fix of a run (runid = the run's start time); runindex numbers the segments
 * between pauses.
 */
public class RunData extends RealmObject {
    /**
     * Primary key, so it must be unique for each stored fix; Realm rejects a second object with
     * the same id on a plain insert.
     */
    @PrimaryKey
    private long id;
    private double latitude;
    private double longitude;
    private double altitude;
    private long time;
    private int signal;
    private float angle;
    private long runid;
    /**
     * Fixes that share a runid but not a runindex belong to different segments, so the path
     * between them is not one continuous line.
     */
    private int runindex;
    private float speed;
    private int totalStep;

    public void setId(long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setRunid(long runid) {
        this.runid = runid;
    }

    public int getRunindex() {
        return runindex;
    }

    public void setRunindex(int runindex) {
        this.runindex = runindex;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    /** Sent as the upload's runData, so a list of these reads as a JSON array. */
    @Override
    public String toString() {
        // A new Gson instance is built on every call, so converting a long list creates one per
        // element.
        return new Gson().toJson(this);
    }
}
