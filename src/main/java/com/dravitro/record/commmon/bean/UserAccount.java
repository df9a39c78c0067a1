/*
 * Realm-stored profile of the signed-in user, keyed by uuid: contact details, a linked-account
 * flag, name and avatar, sex and birthday, body measures as floats, heart rates, and a grade with
 * its text. Most fields have a getter and a setter. uuid, avatar, grade and gradestr have only
 * getters, so their values come from whoever builds the object.
 */
package com.dravitro.record.commmon.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in user, from the login reply's data.userInfo. sex: 1 male, 2 female, 3 unknown;
 * wechat 1 = bound; birthday "yyyy-MM-dd".
 */
public class UserAccount extends RealmObject {
    /**
     * Primary key: a second account saved with the same uuid replaces the first or clashes with
     * it, depending on the Realm call used.
     */
    @PrimaryKey
    private int uuid;
    private String psd;
    private String mobile;
    private String email;
    private int wechat;
    private String username;
    private String avatar;
    private int sex;
    /**
     * Text, so sorting two birthdays as strings also sorts them by date, e.g. "1990-05-01" before
     * "1992-01-15".
     */
    private String birthday;
    /**
     * Body measures are floats, so values like 62.5 keep their fraction; nothing here checks them
     * against each other.
     */
    private float weight;
    private float height;
    private float bust;
    private float hips;
    private float bmi;
    private float bfr;
    /**
     * heartrate and maxHeartRate are separate ints; nothing keeps one below the other.
     */
    private int heartrate;
    private int maxHeartRate;
    private int grade;
    private String gradestr;

    public int getUuid() {
        return uuid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getWechat() {
        return wechat;
    }

    public void setWechat(int wechat) {
        this.wechat = wechat;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getBust() {
        return bust;
    }

    public void setBust(float bust) {
        this.bust = bust;
    }

    public float getHips() {
        return hips;
    }

    public void setHips(float hips) {
        this.hips = hips;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getBfr() {
        return bfr;
    }

    public void setBfr(float bfr) {
        this.bfr = bfr;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradestr() {
        return gradestr;
    }
}
