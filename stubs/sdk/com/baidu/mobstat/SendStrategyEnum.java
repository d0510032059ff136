// Stand-in for the Baidu mobile statistics SDK (not served by any registry): the send strategy
// the app uses.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
