/*
 * Draws web-page load progress as a reached bar, an unreached bar and an optional percent label,
 * all with the one mPaint whose colour is switched before each draw. Instances come only from
 * Builder, which copies its fields into a new bar and starts progress at min. startProgress clamps
 * the value and shows the bar, and endProgress hides it. The interface getters report the bar as
 * the number type and as its own view.
 */
package com.dravitro.record.ui.view.webview.loadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

import com.dravitro.record.ui.view.webview.Interface.IWebProgressView;

/**
 * 数字进度条：已加载部分与未加载部分两段横条，可在末端画出百分比
 */
public class NumberProgressBar extends View implements IWebProgressView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMin, mMax = 100, mProgress;
    private int mReachedColor, mUnreachedColor;
    private int mReachedHeight, mUnreachedHeight;
    private boolean mDrawText;

    private NumberProgressBar(Context context) {
        super(context);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Maps progress to pixels. With min 0, max 100 and progress 40 on a 500 px bar, reached =
        // 500 * 40 / 100 = 200.
        float reached = getWidth() * (mProgress - mMin) / (float) (mMax - mMin);
        float textWidth = 0;
        if (mDrawText) {
            String text = mProgress + "%";
            textWidth = mPaint.measureText(text);
            mPaint.setColor(mReachedColor);
            // The label's x follows the reached edge but is clamped so the text stays inside the
            // width. Its y centres the text vertically using the font's ascent and descent.
            canvas.drawText(text, Math.min(reached, getWidth() - textWidth), (getHeight() - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
        }
        float cy = getHeight() / 2f;
        mPaint.setColor(mReachedColor);
        // The reached bar stops one label width short of reached, floored at 0. With no label,
        // textWidth stays 0 and the bar runs all the way to reached.
        canvas.drawRect(0, cy - mReachedHeight / 2f, Math.max(0, reached - textWidth), cy + mReachedHeight / 2f, mPaint);
        mPaint.setColor(mUnreachedColor);
        // The unreached bar fills from the reached edge to the right end.
        canvas.drawRect(reached, cy - mUnreachedHeight / 2f, getWidth(), cy + mUnreachedHeight / 2f, mPaint);
    }

    @Override
    public void startProgress(int progress) {
        setVisibility(VISIBLE);
        // Clamps to [mMin, mMax], so 130 with a max of 100 is drawn as 100%.
        mProgress = Math.max(mMin, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    public void endProgress() {
        // Only hides the bar; mProgress keeps its last value until the next startProgress.
        setVisibility(GONE);
    }

    @Override
    public int getProgressViewType() {
        return WebProgressFactory.PROGRESS_TYPE_NUMBER_ANIMATION;
    }

    @Override
    public int getProgressViewId() {
        return getId();
    }

    @Override
    public View getLoadProgressView(@NonNull Context context) {
        // The bar is its own progress view, so the context argument goes unused.
        return this;
    }

    public static class Builder {
        private Context context;
        /**
         * Defaults to a 0..100 range, with colours, bar heights and text size left at 0 unless
         * set.
         */
        private int min, max = 100, reachedColor, unreachedColor, reachedHeight, unreachedHeight, textSize;
        private boolean drawText;

        public Builder setContext(Context context) { this.context = context; return this; }

        public Builder setProgressMin(int min) { this.min = min; return this; }

        public Builder setProgressMax(int max) { this.max = max; return this; }

        public Builder setDefaultReachedColor(int color) { this.reachedColor = color; return this; }

        public Builder setDefaultUnreachedColor(int color) { this.unreachedColor = color; return this; }

        public Builder setDrawProgressText(boolean drawText) { this.drawText = drawText; return this; }

        public Builder setDefaultReachedBarHeight(int px) { this.reachedHeight = px; return this; }

        public Builder setDefaultUnreachedBarHeight(int px) { this.unreachedHeight = px; return this; }

        public Builder setDefaultTextSize(int px) { this.textSize = px; return this; }

        public NumberProgressBar build() {
            // setContext must be called first, because context is passed straight to the View
            // constructor.
            NumberProgressBar bar = new NumberProgressBar(context);
            bar.mMin = min;
            bar.mMax = max;
            bar.mProgress = min;
            bar.mReachedColor = reachedColor;
            bar.mUnreachedColor = unreachedColor;
            bar.mReachedHeight = reachedHeight;
            bar.mUnreachedHeight = unreachedHeight;
            bar.mDrawText = drawText;
            // The text size is kept only on the paint, not in a field.
            bar.mPaint.setTextSize(textSize);
            return bar;
        }
    }
}
