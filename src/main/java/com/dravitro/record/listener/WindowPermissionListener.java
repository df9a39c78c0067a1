/*
 * Callback pair for reporting whether a window permission request succeeded or failed.
 */
package com.dravitro.record.listener;

public interface WindowPermissionListener {
    void onSuccess();

    void onFailure();
}
