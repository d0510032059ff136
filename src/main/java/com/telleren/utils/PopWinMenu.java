/*
 * Shows a focusable drop-down list in a PopupWindow below an anchor view as soon as it is
 * constructed, and reports the tapped row to a callback. The constructor stores the callback,
 * vertical offset and flag, then iniPopupWindow builds, sizes and shows the window in one pass;
 * there is no separate show call. A tap sends the row position as a string and dismisses the
 * window.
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

import com.telleren.adapter.PopWinListAdapter;
import com.telleren.synlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopWinMenu {

	private PopupWindow mPopWin = null;
	private ListView mPopList = null;
	private CallBackPopWinMenu mCallback = null;
	private Context mContext;
	private int mOffsetY = 0;
	private int mFlag = -1;

	public PopWinMenu(Context context, String[] items, final int Width,
			View view, CallBackPopWinMenu callback, int y,int flag) {
		// With a null anchor nothing is built or shown and the callback is never invoked.
		if (view == null) {
			return;
		}
		mFlag = flag;
		mCallback = callback;
		mOffsetY = y;
		mContext = context;
		iniPopupWindow(context, items, Width, view);
	}

	private void iniPopupWindow(Context context, String[] items,
			final int Width, View view) {

		ArrayList<Map<String, String>> mPopData = new ArrayList<Map<String, String>>();

		for (int i = 0; i < items.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("share_key", items[i]);
			mPopData.add(map);
		}

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.popwin_list, null);
		mPopWin = new PopupWindow(layout);
		mPopWin.setFocusable(true);

		mPopList = (ListView) layout.findViewById(R.id.group_listview);
		mPopList.setAdapter(new PopWinListAdapter(mContext, items,mFlag));
		// With unspecified specs a ListView measures to about one row, which the height rule below
		// multiplies.
		mPopList.measure(0, 0);
		mPopList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is zero-based, so the third row reports "2".
				mCallback.setResult(String.valueOf(position));
				if (mPopWin != null) {
					mPopWin.dismiss();
				}
			}
		});

		mPopWin.setWidth(dip2px(context, Width));
		if (mPopData.size() <= 4) {// 菜单子项不超过4个的话，高度自适应
			mPopWin.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			mPopWin.setHeight(mPopList.getMeasuredHeight() * 5);
		}
		Drawable d = context.getResources().getDrawable(R.drawable.popwin_bg);
		mPopWin.setBackgroundDrawable(d);
		mPopWin.setOutsideTouchable(true);
		// Width 120 at density 1.5 gives a 180 px window and offX (180-120)/2 = 30 px.
		int offX = (mPopWin.getWidth() - Width) / 2;
		mPopWin.showAsDropDown(view, offX, mOffsetY);
	}

	public interface CallBackPopWinMenu {
		public void setResult(String result);
	}
	
	/**
	 * Adding 0.5 before the int cast rounds to nearest: 33 dp at density 1.5 is 49.5 + 0.5 = 50.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
