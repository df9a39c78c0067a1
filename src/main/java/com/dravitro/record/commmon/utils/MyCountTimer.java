/*
 * Drives a countdown display on a TextView. CountDownTimer calls onTick at each interval, which
 * shows the whole seconds left, or "Go" in the last second, and replays a fade-and-grow animation.
 * At the end it calls onFinish, which notifies the optional CountListener. The two-argument
 * constructor runs 31000 ms in 1000 ms steps and sets no listener, so its finish does nothing.
 */
package com.dravitro.record.commmon.utils;

import android.os.CountDownTimer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class MyCountTimer extends CountDownTimer {
	public static final int TIME_COUNT = 31000;
	private TextView tvCount;// 计时器
	private CountListener listener;
private String endStrRid;// 计时器结束显示字符串

	/**
	 *
	 * @param millisInFuture
	 *            表示以毫秒为单位 倒计时的总数
	 *
	 *            例如 millisInFuture=1000 表示1秒
	 *
	 * @param countDownInterval
	 *            表示 间隔 多少毫秒 调用一次 onTick 方法
	 *
	 *            例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
	 */
	public MyCountTimer(long millisInFuture, long countDownInterval, TextView tvCount,CountListener listener) {
		super(millisInFuture, countDownInterval);
		this.tvCount = tvCount;
		this.endStrRid = endStrRid;
		this.listener = listener;
	}

	public MyCountTimer(TextView tvCount, String endStrRid) {
		super(TIME_COUNT, 1000);
		this.tvCount = tvCount;
		this.endStrRid = endStrRid;
	}

	private static final String LAST_SECOND_TEXT = "Go";
	@Override
	public void onFinish() {// 计时完毕时触发
		if (listener != null) {
			listener.end();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		// The view is disabled on every tick and never enabled again here.
		tvCount.setEnabled(false);
		// Division truncates: 2999 ms left shows 2, and anything under 1000 ms shows "Go".
		long second = millisUntilFinished / 1000;
		if (second == 0) {
			tvCount.setText(LAST_SECOND_TEXT);

		} else {
			tvCount.setText(second + "");
		}
		AlphaAnimation showAnim = new AlphaAnimation(0,1);
		showAnim.setDuration(1000);

		// Scales from half to double size around the view's centre over one second, matching the
		// tick interval.
		ScaleAnimation scaleAnim = new ScaleAnimation(0.5f, 2f, 0.5f,2f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(1000);
		// Both run together; a second startAnimation would replace the fade-in.
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(showAnim);
		animSet.addAnimation(scaleAnim);
		tvCount.startAnimation(animSet);

	}



	public interface CountListener{
		void end();
	}

}
