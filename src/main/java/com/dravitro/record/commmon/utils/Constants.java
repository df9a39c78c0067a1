package com.dravitro.record.commmon.utils;

public class Constants {
    /** Intent extra key for a Serializable handed to the next screen. */
    public static final String EXTRADATA = "extraData";
}
