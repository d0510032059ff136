/*
 * Shows a fixed set of welcome images in a ViewPager, with one page view inflated per image in the
 * constructor and kept for the adapter's lifetime. instantiateItem sets the page's image as its
 * ImageView background, attaches the click handler and adds the view, and destroyItem releases the
 * image and removes the view. Tapping the experience text on the last page starts MainActivity and
 * stores first_start as false in the userInfo preferences.
 */
package com.telleren.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telleren.synlearning.MainActivity;
import com.telleren.synlearning.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {
	private List<View> views = new ArrayList<View>();
	private LayoutInflater inflater;
	private int[] images;
	private Context ctx;
	private SharedPreferences sp;

	public WelcomePagerAdapter(Context ctx, int[] images) {
		inflater = LayoutInflater.from(ctx);
		this.images = images;
		this.ctx = ctx;
		sp = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The page count always equals images.length because one view is made per image here.
		for (int i = 0; i < images.length; i++) {
			View view = inflater.inflate(R.layout.welcome_item, null);
			views.add(view);
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the page view itself, so identity comparison is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView image = (ImageView) views.get(position).findViewById(R.id.welcome_image);
		// The cast throws ClassCastException if the image holds a drawable of another type.
		BitmapDrawable bd = (BitmapDrawable) image.getDrawable();
		if (bd != null) {
			// The bitmap is recycled at most once, and the drawable is then detached so the view
			// never draws a recycled bitmap.
			if (!bd.getBitmap().isRecycled()) {
				bd.getBitmap().recycle();
			}
		}
		image.setImageDrawable(null);
		// The page's image is its background; dropping it lets its memory go too.
		image.setBackgroundResource(0);
		((ViewPager) container).removeView(views.get(position));
		System.gc();
		Log.e("tag", (position + " 页"));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		// Any exception during setup is printed, and the page is still added to the pager.
		try {
			// 设置图片
			ImageView image = (ImageView) view.findViewById(R.id.welcome_image);

			// The background is set again each time the page is created, restoring what
			// destroyItem cleared.
			image.setBackgroundResource(images[position]);

			// 设置事件
			TextView tv = (TextView) view.findViewById(R.id.experience);
			// A new listener replaces the old one each time the page is created; only the last
			// page reacts.
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position == views.size() - 1) {// 点最后一个页面
						Log.e("tag", "立即体验");
						Intent mainIntent = new Intent(ctx, MainActivity.class);
						// After the launch, commit writes the first_start flag to storage at once,
						// before onClick returns.
						ctx.startActivity(mainIntent);

						// 第一次启动
						sp.edit().putBoolean("first_start", false).commit();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		((ViewPager) container).addView(view, 0);
		return view;
	}
}
