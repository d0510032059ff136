/*
 * A singleton uncaught-exception handler. init makes it the JVM default while saving the handler
 * that was there before. Each uncaught exception is logged with its thread name and then passed to
 * the saved handler.
 */
package com.telleren.utils;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录异常后交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	/**
	 * Created eagerly, so getInstance always returns the same object.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 已经注册过时不再把自己当作原处理器，免得循环调用
		if (current != this) {
			// Because of the check above, a second init keeps the first saved handler. If no
			// default handler existed, the saved one is null.
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "线程 " + thread.getName() + " 异常退出", ex);
		// With no earlier handler, the exception is only logged and nothing else happens here.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
