/*
 * Collects the fine and coarse location permissions into one shared string array.
 */
package com.dravitro.record.ui.permission;

import android.Manifest;

public class Permissions {
    public static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
