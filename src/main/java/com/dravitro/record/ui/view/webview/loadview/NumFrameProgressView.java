/*
 * Composite indicator that stacks the frame animation overlay and a thin number progress bar in
 * one RelativeLayout and relays every start and end to both. Both children come from
 * WebProgressFactory, so their ids and layout params are the ones the factory sets.
 */
package com.dravitro.record.ui.view.webview.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravitro.record.commmon.utils.FrameAnimation;
import com.dravitro.record.ui.view.webview.Interface.IWebProgressView;

/**
 * 数字进度条+动画进度条
 */
class NumFrameProgressView extends RelativeLayout implements IWebProgressView {
    private IWebProgressView mNumberProgress;
    private IWebProgressView mFrameAnimProgress;

    public NumFrameProgressView(@NonNull Context context) {
        this(context, null);
    }

    public NumFrameProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumFrameProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast on the next line depends on the factory returning a FrameAnimProgressView for
        // this type.
        mFrameAnimProgress = WebProgressFactory.get(WebProgressFactory.PROGRESS_TYPE_FRAME_ANIMATION, context);
        // getLoadProgressView returns the indicator itself, so frameView and mFrameAnimProgress
        // are the same object.
        FrameAnimProgressView frameView = (FrameAnimProgressView) mFrameAnimProgress.getLoadProgressView(context);
        frameView.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                Log.i("NumFrameProgressView", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd() {
                Log.i("NumFrameProgressView", "onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat() {
                Log.i("NumFrameProgressView", "onAnimationRepeat");
            }
        });
        // Added first, so the number bar added after it is drawn on top of the overlay.
        addView(frameView);

        mNumberProgress = WebProgressFactory.get(WebProgressFactory.PROGRESS_TYPE_NUMBER_ANIMATION, context);
        View numberProgress = mNumberProgress.getLoadProgressView(context);
        // The cast relies on the factory building a NumberProgressBar for the number type.
        addView((NumberProgressBar) numberProgress);
    }

    @Override
    public void startProgress(int progress) {
        // The bar receives the actual percentage, while the overlay only uses the call to start
        // its animation.
        mNumberProgress.startProgress(progress);
        mFrameAnimProgress.startProgress(progress);
    }

    @Override
    public void endProgress() {
        mNumberProgress.endProgress();
        mFrameAnimProgress.endProgress();
    }

    @Override
    public int getProgressViewType() {
        return WebProgressFactory.PROGRESS_TYPE_NUM_FRAME_ANIMATION;
    }

    @Override
    public int getProgressViewId() {
        return getId();
    }

    @Override
    public View getLoadProgressView(@NonNull Context context) {
        return this;
    }
}
