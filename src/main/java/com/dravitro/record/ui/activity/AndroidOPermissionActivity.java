package com.dravitro.record.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

public class AndroidOPermissionActivity extends Activity {
  public static final int INSTALL_PACKAGES_REQUESTCODE = 1;
  Dialog dialog;
  private String TAG = "AndroidOPermissionActivity";

  /**
   * Every creation of this screen asks again. The answer comes back tagged with
   * INSTALL_PACKAGES_REQUESTCODE, which is 1.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Ask for the permission to install unknown apps
    ActivityCompat.requestPermissions(this, new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}, INSTALL_PACKAGES_REQUESTCODE);
  }
}
