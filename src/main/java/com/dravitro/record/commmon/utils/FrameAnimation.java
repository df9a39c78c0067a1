package com.dravitro.record.commmon.utils;

import android.widget.ImageView;

/**
 * 帧动画：按给定间隔在 ImageView 上轮换图片，repeat 为 false 时播完一遍即停
 */
public class FrameAnimation {
    private final ImageView mImageView;
    private final int[] mFrameRes;
    private final int mDuration;
    private final boolean mIsRepeat;
    private AnimationListener mAnimationListener;
    private boolean mIsPause = true;
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mIsPause) {
                return;
            }
            if (++mIndex >= mFrameRes.length) {
                if (!mIsRepeat) {
                    mIsPause = true;
                    if (mAnimationListener != null) mAnimationListener.onAnimationEnd();
                    return;
                }
                mIndex = 0;
                if (mAnimationListener != null) mAnimationListener.onAnimationRepeat();
            }
            mImageView.setImageResource(mFrameRes[mIndex]);
            mImageView.postDelayed(this, mDuration);
        }
    };

    public FrameAnimation(ImageView iv, int[] frameRes, int duration, boolean isRepeat) {
        mImageView = iv;
        mFrameRes = frameRes;
        mDuration = duration;
        mIsRepeat = isRepeat;
    }

    public void restartAnimation() {
        mImageView.removeCallbacks(mNext);
        mIsPause = false;
        mIndex = 0;
        if (mAnimationListener != null) mAnimationListener.onAnimationStart();
        mImageView.setImageResource(mFrameRes[0]);
        mImageView.postDelayed(mNext, mDuration);
    }

    public void pauseAnimation() {
        mIsPause = true;
        mImageView.removeCallbacks(mNext);
        if (mAnimationListener != null) mAnimationListener.onAnimationEnd();
    }

    public boolean isPause() {
        return mIsPause;
    }

    public void setAnimationListener(AnimationListener listener) {
        mAnimationListener = listener;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }
}
