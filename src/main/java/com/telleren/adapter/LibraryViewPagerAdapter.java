/*
 * Provides two fixed pages, each a GridView of books, with renjiao on page 0 and jianqiao on page
 * 1. The page position is passed on as the grid adapter's index. The page views are inflated once
 * in the constructor and reused, so destroyItem only detaches a view and instantiateItem attaches
 * the same one again.
 */
package com.telleren.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telleren.bean.APPBook;
import com.telleren.synlearning.R;

import java.util.ArrayList;
import java.util.List;

public class LibraryViewPagerAdapter extends PagerAdapter {

	private Context ctx;
	private LayoutInflater inflater;
	private List<View> list=new ArrayList<View>();
	private GridView gridview;
	
	private List<APPBook> renjiao;
	private List<APPBook> jianqiao;
	
	
	public LibraryViewPagerAdapter(Context ctx,List<APPBook> renjiao, List<APPBook> jianqiao) {
		super();
		this.inflater = LayoutInflater.from(ctx);
		this.ctx=ctx;
		this.renjiao=renjiao;
		this.jianqiao=jianqiao;
		
		// Exactly two pages, matching the two cases in instantiateItem.
		for (int i = 0; i < 2; i++) {
			list.add(inflater.inflate(R.layout.library_gridview, null));
		}
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(list.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view=list.get(position);
		gridview=(GridView)view.findViewById(R.id.library_gridview);
		LibraryGridViewAdapter adapter=null;
		// A new grid adapter is built each time a page is attached, and a null or empty list
		// leaves that grid without an adapter.
		switch (position) {
			case 0:
				if (renjiao!=null && renjiao.size()>0) {
					adapter=new LibraryGridViewAdapter(ctx,renjiao,position);
					gridview.setAdapter(adapter);
				}
				break;
			case 1:
				if (jianqiao!=null && jianqiao.size()>0) {
					adapter=new LibraryGridViewAdapter(ctx,jianqiao,position);
					gridview.setAdapter(adapter);
				}
				break;
		}
		
		((ViewPager)container).addView(view, 0);
		return view;
	}

}
