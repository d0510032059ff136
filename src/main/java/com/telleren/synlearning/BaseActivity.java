/*
 * Base activity that keeps MyConstant.mActivityList as a shared list of live activities and
 * connects two analytics StatService libraries to the activity lifecycle.
 */
package com.telleren.synlearning;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.telleren.utils.MyConstant;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every activity adds itself to MyConstant.mActivityList on creation and removes itself on
		// destroy.
		MyConstant.mActivityList.add(this);
		//初始化百度统计
		StatService.setOn(this, 1);
		// Sets up report sending: statistics on, a delayed log sender, and sending at app start.
		StatService.setLogSenderDelayed(5);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
		//定义事件
		com.tencent.stat.StatService.trackCustomEvent(this, "onCreate", "");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyConstant.mActivityList.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause calls so both analytics services see how long each screen is
		// visible.
		StatService.onResume(this);	
		com.tencent.stat.StatService.onResume(this);
    }
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
    }
}
