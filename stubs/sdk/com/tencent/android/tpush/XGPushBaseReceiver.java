// Stand-in for the Tencent XG push SDK (not served by any registry): base class of a push
// receiver. A broadcast with action ACTION_PUSH_MESSAGE becomes one onTextMessage call, its
// message read from the string extras "title", "content" and "custom_content" (null if absent).
// Any other broadcast is ignored. The receiver's manifest intent-filter must list that action.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			return;
		}
		onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
				intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
	}

	/**
	 * This is the only callback in this stub; the real base class also declares abstract callbacks
	 * for registration, tag results and notification clicks.
	 */
	public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
