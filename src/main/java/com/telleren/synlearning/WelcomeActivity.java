/*
 * Decides between the first-run guide and the home screen from the "first_start" flag in the
 * "userInfo" preferences. On a first run it shows the guide images in a ViewPager. On later runs
 * it opens MainActivity and closes itself. onStop closes the guide once the flag has turned false.
 */
package com.telleren.synlearning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.telleren.adapter.WelcomePagerAdapter;

/**
 * 启动页：第一次启动显示引导页，最后一页的“立即体验”进入首页；以后直接进入首页
 */
public class WelcomeActivity extends BaseActivity {
	private ViewPager viewpager;
	private SharedPreferences sp;
	/**
	 * The guide pages, in the order the pager shows them.
	 */
	private int[] images = { R.drawable.start0, R.drawable.start1,
			R.drawable.start2, R.drawable.start3, R.drawable.start4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// A missing key reads as true, so a fresh install shows the guide.
		if (sp.getBoolean("first_start", true)) {
			viewpager = (ViewPager) findViewById(R.id.viewpager);
			viewpager.setAdapter(new WelcomePagerAdapter(this, images));
		} else {
			// Finishing right after starting MainActivity keeps this screen out of the back stack.
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 引导页最后一页已打开首页（first_start 已写为 false），返回时不再回到引导页
		if (!sp.getBoolean("first_start", true)) {
			finish();
		}
	}
}
