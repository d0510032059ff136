// Stand-in for the ShareSDK sharing SDK (not served by any registry): the platform name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
