package com.dravitro.record.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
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

  /**
   * No prompt grants this right on Android 8 and later: the system settings for this app do, so
   * they open here, and this blank screen closes.
   */
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
      startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())));
    }
    finish();
  }
}
