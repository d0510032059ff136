// Stand-in for the Tencent XG push SDK (not served by any registry): registration contacts no
// server and at once reports success to the callback with a fixed token string and flag 0.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static final String TOKEN = "stand-in-xg-token";

	public static void registerPush(Context context, XGIOperateCallback callback) {
		if (callback != null) {
			callback.onSuccess(TOKEN, 0);
		}
	}
}
