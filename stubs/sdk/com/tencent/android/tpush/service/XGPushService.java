// Stand-in for the Tencent XG push SDK (not served by any registry): an empty service that
// receives nothing; it only exists so the app can start it.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
