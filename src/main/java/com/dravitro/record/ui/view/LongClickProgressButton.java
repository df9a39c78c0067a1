/*
 * One ValueAnimator drives the ring: touch down starts it, up or cancel stops it, and each frame
 * stores the animated fraction in progress and redraws. The canceled flag is cleared on each
 * press. It is what lets onAnimationEnd tell a finished run from an interrupted one, because the
 * end callback fires in both cases.
 */
package com.dravitro.record.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Hold-to-confirm button: while pressed a ring fills in 1.5 s; releasing earlier resets it, a full
 * ring calls ProgressButtonFinishCallback.onFinish.
 */
public class LongClickProgressButton extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs from 0 to 1 over 1500 ms, and the value is the share of the full circle drawn.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(1500);
    private ProgressButtonFinishCallback listener;
    private float progress;
    private boolean canceled;

    public LongClickProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.RED);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() is followed by onAnimationEnd, so this flag is what keeps an early
                // release from reaching the callback.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the ring after completion and after cancel alike.
                progress = 0;
                invalidate();
                if (!canceled && listener != null)
                    listener.onFinish();
            }
        });
    }

    public void setListener(ProgressButtonFinishCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cleared before start so that a cancel from the previous press doesn't suppress this
            // press's callback.
            canceled = false;
            animator.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            animator.cancel();
        }
        // Consumes every event, so UP and CANCEL keep arriving after the DOWN. Because super isn't
        // called, the TextView's own click and long-click handling never runs.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius leaves 4 px inside the smaller side, which is half the 8 px stroke, so the
        // ring isn't clipped. For example, a 200x120 view gives r = 120/2 - 4 = 56.
        float r = Math.min(getWidth(), getHeight()) / 2f - 4;
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise 360*progress degrees, so a
        // progress of 0.25 draws a quarter ring.
        canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r,
                -90, 360 * progress, false, paint);
    }

    public interface ProgressButtonFinishCallback {
        void onFinish();
    }
}
