/*
 * Stateless static helpers that format times and email strings and read UTF-8 text from app
 * assets. Read failures are printed, and the helpers return null or partial text instead of
 * throwing.
 */
package com.dravitro.record.commmon.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.blankj.utilcode.util.CloseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemUtil {


    /**
     * 时间戳转换为日期字符串
     * @param str 为时间戳，时间单位是S
     * @param format 为输出格式
     */
    public static String timeStamp2Date(String str, String format) {
        // Seconds are scaled to milliseconds, and a non-numeric str throws NumberFormatException.
        // SimpleDateFormat uses the default locale and time zone, so the output depends on device
        // settings.
        Long timestamp = Long.parseLong(str) * 1000;
        return new SimpleDateFormat(format).format(new Date(timestamp));
    }

    public static String[] splitStr(String str, String regex) {
        // regex is a regular expression, so characters such as . or | must be escaped.
        // String.split drops trailing empty strings.
        return str.split(regex);
    }



    /**
     * Hours appear only from 3600 s and have no cap: 59 gives 00:59, 3725 gives 01:02:05 and
     * 360000 gives 100:00:00. Zero and negative values give 00:00.
     */
    public static String formatSeconds(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        } else if (seconds < 60) {
            return String.format(Locale.getDefault(), "00:%02d", seconds % 60);
        } else if ((seconds >= 60) && (seconds < 60 * 60)) {
            return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60
                    , seconds % 60);
        } else if (seconds >= 60 * 60) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds
                    / 3600, (seconds % 3600) / 60, seconds % 60);
        }
        return "00:00";
    }


    /**
     * 邮箱打*
     *
     * @param email
     * @return
     */

    public static String hideEmail(String email) {

        // Keeps the first and last characters of the local part and the domain, and puts four
        // stars in between: local part abcdef becomes a****f. A two-character local part keeps
        // only its last character (****b). Input the pattern does not match, such as one with an
        // uppercase domain suffix, is returned unchanged.
        return email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****" + "$3$4");
    }


    /**
     * Unlike formatSeconds, hours fold into minutes: 45 gives 00:45 and 3725 gives 62:05.
     */
    public static String second2Min(long second) {

        String mins = "";
        if (second < 60) {
            if (second < 10) {
                mins = "00:0" + second;
            } else {
                mins = "00:" + second;
            }
        } else {
            int minFloor = (int) Math.floor(second / 60);
            long secondtmp = second % 60;
            String zero = minFloor < 10 ? "0" : "";
            if (secondtmp < 10) {
                mins = zero + minFloor + ":0" + secondtmp;
            } else {
                mins = zero + minFloor + ":" + secondtmp;
            }
        }
        return mins;

    }
    /**
     * Reads the fixed asset RecordServiceImpl.log whole. If it cannot be opened, isShow stays null
     * and InputStreamToString returns null.
     */
    public static String getAssetsStream(Context context){
        InputStream isShow = null;
        try {
            isShow = context.getAssets().open("RecordServiceImpl.log");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String str = InputStreamToString(isShow);
        CloseUtils.closeIO(isShow);
        return str;
    }

    public static String[] initAssets(Context context, String assetsFileName) {

        String forbidChar = "";
        try {

            AssetManager assets = context.getAssets();
            //通过AssetManager的open方法获取一个文件描述对象InputStream
            InputStream is = assets.open(assetsFileName);
            // getString ends every line with \n, so split drops the final empty piece and yields
            // one entry per line. An empty file gives a single empty entry.
            forbidChar = getString(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return forbidChar.split("\n");
    }

    /**
     * The stream stays open, so closing it is up to the caller. readLine strips \r\n and \r, which
     * normalises line ends to \n. An IOException mid-read returns the text read so far.
     */
    public static String getString(InputStream in) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(in, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String InputStreamToString(InputStream ins) {
        String str = null;
        try {
            // The buffer is sized from available() and filled by a single read, so the result
            // holds only what that one read returns. Any exception yields null.
            int size = ins.available();
            byte[] buffer = new byte[size];
            ins.read(buffer);
            str = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
