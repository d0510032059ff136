// Stand-in for the ShareSDK sharing SDK (not served by any registry): the platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
