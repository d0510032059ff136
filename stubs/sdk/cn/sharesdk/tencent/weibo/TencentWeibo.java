// Stand-in for the ShareSDK sharing SDK (not served by any registry): the platform name.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
