/*
 * Requests runtime permissions. If all are already granted, onPassed runs at once. Otherwise a
 * headless RequestFragment is added, asks the system, removes itself on the result, and reports
 * onPassed or onDenied.
 */
package com.dravitro.record.ui.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 运行时权限：已全部授予则直接 onPassed，否则经一个无界面的 Fragment 申请并回调
 */
public class PermissionHelper {

    public static void requestPermissions(Activity activity, String[] permissions, String message, PermissionListener listener) {
        // Starts true and ANDs in each check, so one missing permission takes the request path; an
        // empty array counts as granted.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPassed();
            return;
        }
        // Committed immediately so the fragment is attached before requestPermissions is called;
        // the activity must be a FragmentActivity for the cast.
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.message = message;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        String message;
        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            // The fragment removes itself first, so each request leaves none behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // 申请被打断时 grantResults 为空，按拒绝处理
                if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // onDenied gets true when no rationale may be shown; after a refusal, that
                    // means the user chose not to be asked again. The toast appears only when
                    // onDenied returns false.
                    if (!listener.onDenied(!shouldShowRequestPermissionRationale(permissions[i]))) {
                        ToastUtils.showShort(message);
                    }
                    return;
                }
            }
            listener.onPassed();
        }
    }
}
