/*
 * Contract for a page-load indicator: fed progress values while loading, ended once, and exposing
 * its view, id and type for placement.
 */
package com.dravitro.record.ui.view.webview.Interface;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public interface IWebProgressView {

    void startProgress(int progress);

    void endProgress();

    int getProgressViewType();

    int getProgressViewId();

    View getLoadProgressView(@NonNull Context context);
}
