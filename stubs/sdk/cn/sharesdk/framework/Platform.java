// Stand-in for the ShareSDK sharing SDK (not served by any registry): nothing can be shared, so
// share() sends nothing and at once, on the calling thread, reports onError(this, ACTION_SHARE,
// a Throwable saying sharing is not available) to the listener.
package cn.sharesdk.framework;

public class Platform {
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_WEBPAGE = 4;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		if (listener != null) {
			// The real SDK calls the listener later from a worker thread, not from inside share as
			// this stub does.
			listener.onError(this, ACTION_SHARE, new Throwable("sharing is not available (" + name + ")"));
		}
	}

	/** What to share; nothing is sent, so the values are not kept. */
	public static class ShareParams {
		public void setTitle(String title) {
		}

		public void setText(String text) {
		}

		public void setUrl(String url) {
		}

		public void setShareType(int type) {
		}
	}
}
