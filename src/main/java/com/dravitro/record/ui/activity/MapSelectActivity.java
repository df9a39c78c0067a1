/*
 * Lets the user choose the map style and keeps the choice in sp under "MapType". initData reads
 * the stored value, which defaults to "flat_type", and marks the matching row. onViewClicked marks
 * the clicked row, unmarks the other two and writes the new value. The three stored strings must
 * match between the switch in initData and the writes in onViewClicked.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravitro.record.R;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.weight.SettingLinearLayout;

public class MapSelectActivity extends BaseActivity {
    @BindView(R.id.flat_type)
    SettingLinearLayout flat_type;
    @BindView(R.id.satellite_type)
    SettingLinearLayout satellite_type;
    @BindView(R.id.night_type)
    SettingLinearLayout night_type;
    @BindView(R.id.tv_title)
    TextView title;

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        title.setText("地图选择");
        // A stored value that matches none of the three cases leaves every row unmarked.
        String type = (String) sp.getParam("MapType", "flat_type");
        // All three rows hide their arrows, and their right image is used as the selection mark
        // instead.
        flat_type.setArrowVisible(View.GONE);
        satellite_type.setArrowVisible(View.GONE);
        night_type.setArrowVisible(View.GONE);

        switch (type) {
            case "flat_type":
                flat_type.setRightImgVisable(true);
                flat_type.setRightImg(R.drawable.kxw_selected_button);
                break;
            case "satellite_type":
                satellite_type.setRightImgVisable(true);
                satellite_type.setRightImg(R.drawable.kxw_selected_button);
                break;
            // This string has to equal the value written by the night_type branch of
            // onViewClicked. For example, a night choice writes "nitght_type", which lands in this
            // case on the next visit.
            case "nitght_type":
                night_type.setRightImgVisable(true);
                night_type.setRightImg(R.drawable.kxw_selected_button);
                break;
        }
    }

    public static void actionMapSelectActivity(Context context) {
        Intent intent = new Intent(context, MapSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.map_select_lay;
    }

    @OnClick({R.id.flat_type, R.id.satellite_type, R.id.night_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flat_type:
                // Each branch shows the mark on the clicked row and hides it on the other two, so
                // only one row is ever marked after a click.
                flat_type.setRightImgVisable(true);
                satellite_type.setRightImgVisable(false);
                night_type.setRightImgVisable(false);
                flat_type.setRightImg(R.drawable.kxw_selected_button);
                sp.setParam("MapType", "flat_type");
                break;
            case R.id.satellite_type:
                night_type.setRightImgVisable(false);
                satellite_type.setRightImgVisable(true);
                flat_type.setRightImgVisable(false);
                satellite_type.setRightImg(R.drawable.kxw_selected_button);
                sp.setParam("MapType", "satellite_type");
                break;
            case R.id.night_type:
                night_type.setRightImgVisable(true);
                satellite_type.setRightImgVisable(false);
                flat_type.setRightImgVisable(false);
                night_type.setRightImg(R.drawable.kxw_selected_button);
                sp.setParam("MapType", "nitght_type");
                break;
        }
    }
}
