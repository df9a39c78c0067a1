/*
 * Mutable holder of live run figures: distance and mileage, average speed and pace, calories, step
 * counts and stride, the speed range, the current position as an AMap LatLng, and a map time. Each
 * field is set through a plain setter, and nothing here checks units or ranges.
 */
package com.dravitro.record.commmon.bean;

import com.amap.api.maps.model.LatLng;

/**
 * Run figures after one accepted fix (RunManager.getRunModel): metres, km, km/h, s/km, kcal.
 */
public class RunModel {
    private double distance;
    private double sportMile;
    /**
     * Speed and pace are reciprocal in these units: 10 km/h is 3600 / 10 = 360 s/km, and 2500 m
     * covered in 900 s gives both.
     */
    private double averageSpeed;
    private double averagePace;
    private double calorie;
    /**
     * An int, so it cannot carry a fractional value from whoever sets it.
     */
    private int stepSpeed;
    private int totalStep;
    /**
     * minSpeed and maxSpeed are independent fields; nothing here keeps min at or below max.
     */
    private double minSpeed;
    private double maxSpeed;
    private LatLng currentLat;
    private long mapTime;
    private double stepStride;
    private double currentSpeed;
    /**
     * An int beside the double averagePace, so a pace stored here has no fractional seconds, e.g.
     * 362 rather than 362.4.
     */
    private int calculatePace;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getSportMile() {
        return sportMile;
    }

    public void setSportMile(double sportMile) {
        this.sportMile = sportMile;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public double getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(double averagePace) {
        this.averagePace = averagePace;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getStepSpeed() {
        return stepSpeed;
    }

    public void setStepSpeed(int stepSpeed) {
        this.stepSpeed = stepSpeed;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public double getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(double minSpeed) {
        this.minSpeed = minSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public LatLng getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(LatLng currentLat) {
        this.currentLat = currentLat;
    }

    public void setMapTime(long mapTime) {
        this.mapTime = mapTime;
    }

    public double getStepStride() {
        return stepStride;
    }

    public void setStepStride(double stepStride) {
        this.stepStride = stepStride;
    }

    public double getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(double currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public int getCalculatePace() {
        return calculatePace;
    }

    public void setCalculatePace(int calculatePace) {
        this.calculatePace = calculatePace;
    }
}
