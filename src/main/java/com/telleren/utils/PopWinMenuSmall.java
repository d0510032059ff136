/*
 * Same drop-down menu as PopWinMenu, but its rows come from a SimpleAdapter over the item strings,
 * it uses the smaller list, row and background resources, takes no flag, and shifts the window by
 * a third of the width difference instead of half. It is shown from the constructor and reports
 * the zero-based tapped position as a string before dismissing.
 */
package com.telleren.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.telleren.synlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopWinMenuSmall {

	private PopupWindow mPopWin = null;
	private ListView mPopList = null;
	private CallBackPopWinMenu mCallback = null;
	private Context mContext;
	private int mOffsetY = 0;

	public PopWinMenuSmall(Context context, String[] items, final int Width,
			View view, CallBackPopWinMenu callback, int y) {
		// A null anchor skips all setup, so no window appears.
		if (view == null) {
			return;
		}
		mCallback = callback;
		mOffsetY = y;
		mContext = context;
		iniPopupWindow(context, items, Width, view);
	}

	private void iniPopupWindow(Context context, String[] items,
			final int Width, View view) {

		// One map per item under "share_key"; it feeds the adapter and decides the height rule.
		ArrayList<Map<String, String>> mPopData = new ArrayList<Map<String, String>>();

		for (int i = 0; i < items.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("share_key", items[i]);
			mPopData.add(map);
		}

		final LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = mInflater.inflate(R.layout.popwin_list_small,null);
		mPopWin = new PopupWindow(layout);
		mPopWin.setFocusable(true);

		mPopList = (ListView) layout.findViewById(R.id.group_listview);

		// Each row binds its "share_key" value to shouye_pop_tv, so mPopData must match the items
		// order.
		mPopList
				.setAdapter(new SimpleAdapter(context, mPopData,
						R.layout.popwin_list_item_small,
						new String[] { "share_key" },
						new int[] { R.id.shouye_pop_tv }));
		// The measured height, about one row, is what the five-row cap below multiplies.
		mPopList.measure(0, 0);

		mPopList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mCallback.setResult(String.valueOf(position));
				if (mPopWin != null) {
					mPopWin.dismiss();
				}
			}
		});

		mPopWin.setWidth(dip2px(context, Width));
		// Five or more items fix the height at five measured rows, so eight items scroll inside
		// the window.
		if (mPopData.size() <= 4) {// 菜单子项不超过4个的话，高度自适应
			mPopWin.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			mPopWin.setHeight(mPopList.getMeasuredHeight() * 5);
		}

		final Drawable d = context.getResources().getDrawable(
				R.drawable.popwin_bg_small);
		mPopWin.setBackgroundDrawable(d);
		mPopWin.setOutsideTouchable(true);
		// Integer division: Width 100 at density 2 gives 200 px and offX (200-100)/3 = 33.
		final int offX = (mPopWin.getWidth() - Width) / 3;
		mPopWin.showAsDropDown(view, offX, mOffsetY);
	}

	public interface CallBackPopWinMenu {
		public void setResult(String result);
	}

	/**
	 * Rounds to nearest via +0.5: 100 dp at density 2 is exactly 200.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
