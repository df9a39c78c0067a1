/*
 * Leads the user to two system screens for this package: the request for exemption from battery
 * optimisation and the app's details page. The battery row's tick is refreshed in onResume. On
 * returning from the system screen, it shows whether the exemption is now held.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.dravitro.record.R;
import com.dravitro.record.commmon.utils.BatteryUtils;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.weight.SettingLinearLayout;

/**
 * Run-permission guide: leads to the system's battery-optimisation exemption and to the app's
 * settings (background running, auto-start).
 */
public class SportPermissionsActivity extends BaseActivity {

    public static void actionSportPermissActivity(Context context) {
        context.startActivity(new Intent(context, SportPermissionsActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_permissions;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        SettingLinearLayout battery = findViewById(R.id.battery_set);
        battery.setRightImg(R.drawable.kxw_selected_button);
        // Checked on every resume rather than once in initData, because this setting is changed in
        // another activity.
        battery.setRightImgVisable(BatteryUtils.isIgnoringBatteryOptimizations(this));
    }

    @Override
    public void initListener() {
        // Both intents name this app through its "package:" URI, which the two Settings actions
        // use to pick the app.
        Uri uri = Uri.parse("package:" + getPackageName());
        findViewById(R.id.battery_set).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, uri)));
        findViewById(R.id.app_set).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)));
    }
}
