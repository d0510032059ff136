// Stand-in for the Alipay payment SDK (not served by any registry). Billing stand-in: it takes
// no money and pay() answers UNPAID, in the old Alipay result format, as if the user had
// cancelled (resultStatus 6001; only 9000 means paid).
// Test hook: a test may call setTestResult(raw) to make pay() return that raw string instead,
// e.g. "resultStatus={9000};memo={};result={...}"; null restores the unpaid answer. Nothing in
// the app or the stubs calls it.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	public static final String UNPAID = "resultStatus={6001};memo={操作已经取消。};result={}";

	private static volatile String testResult;

	/**
	 * This stub ignores both arguments, and pay ignores orderInfo, whereas the real SDK pays
	 * through its own screen over this activity.
	 */
	public AliPay(Activity activity, Handler handler) {
	}

	public static void setTestResult(String raw) {
		testResult = raw;
	}

	public String pay(String orderInfo) {
		String raw = testResult;
		return raw != null ? raw : UNPAID;
	}
}
