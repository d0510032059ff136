// Stand-in for the Baidu mobile statistics SDK (not served by any registry): records and sends
// nothing; the calls only return.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void setOn(Context context, int flag) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval,
			boolean onlyWifi) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
