// Stand-in for the ShareSDK sharing SDK (not served by any registry): the platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
