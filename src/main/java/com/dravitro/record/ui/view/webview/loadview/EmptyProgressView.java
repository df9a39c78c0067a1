/*
 * No-op progress indicator returned for any type the factory does not recognise, so callers can
 * drive progress without null checks on the indicator itself.
 */
package com.dravitro.record.ui.view.webview.loadview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dravitro.record.ui.view.webview.Interface.IWebProgressView;

public class EmptyProgressView implements IWebProgressView{
    @Override
    public void startProgress(int progress) {

    }

    @Override
    public void endProgress() {

    }

    @Override
    public int getProgressViewType() {
        return WebProgressFactory.PROGRESS_TYPE_EMPTY;
    }

    @Override
    public int getProgressViewId() {
        return 0;
    }

    @Override
    public View getLoadProgressView(@NonNull Context context) {
        // No view exists, so any code that adds this view to a layout must check for null.
        return null;
    }
}
