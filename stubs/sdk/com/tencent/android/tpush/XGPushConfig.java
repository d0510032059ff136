// Stand-in for the Tencent XG push SDK (not served by any registry): only what the app calls.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	/**
	 * Does nothing in this stub, whereas the real call turns the SDK's debug logging on or off.
	 */
	public static void enableDebug(Context context, boolean debug) {
	}
}
