/*
 * Shows the signed-in user's body measurements and lets each one be edited. initData creates the
 * edit dialog and the data manager, then calls setData. setData reads the user id from shared
 * preferences, loads that account and fills eight text views, writing "--" for any value that is
 * zero. Tapping one of eight rows sets the dialog's type to a number from 0 to 7 and shows it.
 * When the dialog closes, setData runs again so the screen reflects the stored account.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.dialog.EditWeightHeightDialog1;

public class BodyActivity extends BaseActivity {
  @BindView(R.id.tv_title) TextView tv_title;
  @BindView(R.id.weigth) TextView weigth;
  @BindView(R.id.bust) TextView bust;
  @BindView(R.id.hips) TextView hips;
  @BindView(R.id.height) TextView height;
  @BindView(R.id.bmi) TextView bmi;
  @BindView(R.id.heartRate) TextView heartRate;
  @BindView(R.id.maxHeartRate) TextView maxHeartRate;
  @BindView(R.id.BFR) TextView BFR;
  /**
   * Created in initData; initListener and onViewClicked both dereference it, so it must exist
   * before either runs.
   */
  private EditWeightHeightDialog1 dialog1;
  private DataManager dataManager;
  private UserAccount userData;


  public static void  actionBodyActivity(Context context){
    Intent in = new Intent(context,BodyActivity.class);
    context.startActivity(in);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_body;
  }

  @Override public void initData(Bundle savedInstanceState) {
    tv_title.setText("身体数据");
    dialog1=new EditWeightHeightDialog1(getContext());
    dataManager = new DataManager(new RealmHelper());
    setData();

  }

  private void setData(){
    // An id of 0 is the default when no id was stored; it returns with no message and leaves every
    // field as it was.
    int userid = (int) SharedPreferencesUtils.getInstance(getContext()).getParam("userid", 0);
    if (userid==0){
      return;
    }
    // The account is queried again on every call, so whatever is stored after the dialog closes is
    // what gets shown.
    userData = dataManager.queryAccount(userid);
    if (userData==null){
      ToastUtils.showShort("请登录");
      return;
    }
    // Zero counts as not set and prints "--"; any other value prints as the number followed by kg.
    if (userData.getWeight()==0){
      weigth.setText("--");
    }else {
      weigth.setText(userData.getWeight()+"kg");
    }
    if (userData.getHeight()==0){
      height.setText("--");
    }else {
      height.setText(userData.getHeight()+"cm");
    }
    if (userData.getBfr()==0){
      BFR.setText("--");
    }else {
      // BFR and BMI are written with no unit, while the other fields append kg, cm or bpm.
      BFR.setText(userData.getBfr()+"");
    }
    if (userData.getMaxHeartRate()==0){
      maxHeartRate.setText("--");
    }else {
      maxHeartRate.setText(userData.getMaxHeartRate()+"bpm");
    }
    if (userData.getBust()==0){
      bust.setText("--");
    }else {
      bust.setText(userData.getBust()+"cm");
    }
    if (userData.getHeartrate()==0){
      heartRate.setText("--");
    }else {
      heartRate.setText(userData.getHeartrate()+"bpm");
    }
    if (userData.getHips()==0){
      hips.setText("--");
    }else {
      hips.setText(userData.getHips()+"cm");
    }
    if (userData.getBmi()==0){
      bmi.setText("--");
    }else {
      bmi.setText(userData.getBmi()+"");
    }

  }

  @Override public void initListener() {
    // The reload runs on every dismissal, since the listener cannot tell how the dialog was
    // closed.
    dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        setData();
      }
    });

  }

  /**
   * One dialog instance serves all eight rows: lay1 sets type 0, lay2 type 1, and so on up to lay8
   * with type 7, and the type is set before show.
   */
  @OnClick({R.id.lay1, R.id.lay2, R.id.lay3, R.id.lay4, R.id.lay5, R.id.lay6, R.id.lay7, R.id.lay8})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.lay1:
        dialog1.setType(0);
        dialog1.show();
        break;
      case R.id.lay2:
        dialog1.setType(1);
        dialog1.show();
        break;
      case R.id.lay3:
        dialog1.setType(2);
        dialog1.show();
        break;
      case R.id.lay4:
        dialog1.setType(3);
        dialog1.show();
        break;
      case R.id.lay5:
        dialog1.setType(4);
        dialog1.show();
        break;
      case R.id.lay6:
        dialog1.setType(5);
        dialog1.show();
        break;
      case R.id.lay7:
        dialog1.setType(6);
        dialog1.show();
        break;
      case R.id.lay8:
        dialog1.setType(7);
        dialog1.show();
        break;
    }
  }
}
