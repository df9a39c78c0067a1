package com.dravitro.record.step.utils;

/**
 * Countdown with onTick every interval and onFinish at the end; cancel() may be called from any
 * thread. Android's timer does the work.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
