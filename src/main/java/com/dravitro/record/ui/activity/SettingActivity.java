/*
 * Keeps the run-settings screen in step with stored preferences. The metronome switch writes each
 * change to the "metronome" key. The frequency row opens the metronome dialog, and the map-type
 * row opens MapSelectActivity.
 */
package com.dravitro.record.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.dravitro.record.R;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.dialog.MetronnomeDialog;

/**
 * Run settings: the metronome switch, its rate and the map type.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Shows the stored "metronome" flag, or off when none has been saved yet.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ((CompoundButton) findViewById(R.id.metronome_switch)).setChecked((Boolean) sp.getParam("metronome", false));
    }

    @Override
    public void initListener() {
        ((CompoundButton) findViewById(R.id.metronome_switch)).setOnCheckedChangeListener(
                (buttonView, isChecked) -> sp.setParam("metronome", isChecked));
        findViewById(R.id.metronome_frequency).setOnClickListener(v -> new MetronnomeDialog(this).show());
        findViewById(R.id.map_type).setOnClickListener(v -> MapSelectActivity.actionMapSelectActivity(this));
    }
}
