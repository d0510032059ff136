/*
 * A toast with a caller-chosen lifetime. It is created as a short toast, and show posts a cancel
 * to the main looper after the given milliseconds.
 */
package com.telleren.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可以指定显示毫秒数的提示
 */
public class MyToast {
	private Toast mToast;
	private int mDuration;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private MyToast(Context context, String text, int duration) {
		// The toast's own length is always LENGTH_SHORT; only the delayed cancel varies.
		mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		mDuration = duration;
	}

	/**
	 * @param duration 显示时长（毫秒）
	 */
	public static MyToast makeText(Context context, String text, int duration) {
		return new MyToast(context, text, duration);
	}

	public void show() {
		mToast.show();
		// Each show posts its own cancel. Showing twice therefore cancels at the earlier of the
		// two deadlines.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mToast.cancel();
			}
		}, mDuration);
	}
}
