// Stand-in for the Tencent MTA statistics SDK (not served by any registry): records and sends
// nothing; the calls only return.
package com.tencent.stat;

import android.content.Context;

public class StatService {
	public static void trackCustomEvent(Context context, String eventId, String... args) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
