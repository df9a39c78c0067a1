package com.dravitro.record.commmon.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal around the centre of a width x height area: hide shrinks the view to a point
 * and then makes it GONE, show makes it VISIBLE and grows it back.
 */
public class CircularAnimUtil {
    private static final long DURATION = 500;

    public interface AnimatorLister {
        void end();
    }

    public static void hide(View view, AnimatorLister lister) {
        hide(view, view.getWidth(), view.getHeight(), lister);
    }

    public static void hide(final View view, int width, int height, final AnimatorLister lister) {
        Animator animator = ViewAnimationUtils.createCircularReveal(view, width / 2, height / 2,
                (float) Math.hypot(width, height) / 2, 0);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                lister.end();
            }
        });
        animator.start();
    }

    public static void show(View view, int width, int height) {
        view.setVisibility(View.VISIBLE);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, width / 2, height / 2,
                0, (float) Math.hypot(width, height) / 2);
        animator.setDuration(DURATION);
        animator.start();
    }
}
