// Stand-in for the ShareSDK sharing SDK (not served by any registry): every platform is a
// stand-in Platform that shares nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Does nothing in this stub, whereas the real initSDK sets the SDK up before any platform is
	 * used.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
