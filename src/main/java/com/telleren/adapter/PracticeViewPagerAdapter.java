/*
 * Gives the ViewPager the fragments from a list built by the caller, one page per entry in list
 * order. A null list produces zero pages.
 */
package com.telleren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 练习页的ViewPager适配器，每一页是一道题的fragment
 */
public class PracticeViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> list;

	public PracticeViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

}
