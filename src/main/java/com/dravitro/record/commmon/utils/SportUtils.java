package com.dravitro.record.commmon.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SportUtils {
    private static long lastClickTime;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A second click within 500 ms of the last one counts as a double click. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** The 32-character lower-case hex MD5 of the text, as the server takes passwords. */
    public static String MD5_32Bit(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("MD5", text)) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /** The 64-byte key of the encrypted Realm files, derived from the given secret. */
    public static byte[] getRealmKey(String secret) {
        return digest("SHA-512", secret);
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Seconds per km as m'ss", e.g. 330 gives 5'30". */
    public static String formatPace(double secondsPerKm) {
        if (Double.isNaN(secondsPerKm) || Double.isInfinite(secondsPerKm)) return formatPace(0);
        return formatPace((int) Math.round(secondsPerKm));
    }

    public static String formatPace(int secondsPerKm) {
        return String.format("%d'%02d\"", secondsPerKm / 60, secondsPerKm % 60);
    }

    public static String encodeFileToBase64Binary(File file) throws IOException {
        return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
