/*
 * Binds TodayTask entries to the rows of a daily task list, showing each task's content, coin and
 * experience text. A finished task gets the toadytask_bg1 background and a finished mark. An
 * unfinished task gets the toadytask_bg0 background and a numbered icon chosen from num by row
 * position. Inflated rows are reused through a Holder kept as the view's tag.
 */
package com.telleren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.bean.TodayTask;
import com.telleren.synlearning.R;

import java.util.ArrayList;

public class TodayTaskAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<TodayTask> mData;
	/**
	 * There are nine icons, for positions 0 to 8. An unfinished task at position 9 or later shows
	 * no icon.
	 */
	private final int[] num = { R.drawable.toadytask_num1,
			R.drawable.toadytask_num2, R.drawable.toadytask_num3,
			R.drawable.toadytask_num4, R.drawable.toadytask_num5,
			R.drawable.toadytask_num6, R.drawable.toadytask_num7,
			R.drawable.toadytask_num8, R.drawable.toadytask_num9 };

	public TodayTaskAdapter(Context context, ArrayList<TodayTask> data) {
		this.mContext = context;
		this.mData = data;

		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.todaytask_item, null);

			holder.mTvTaskInfo = (TextView) convertView
					.findViewById(R.id.mTvTaskInfo);
			holder.mTvCoin = (TextView) convertView.findViewById(R.id.mTvCoin);
			holder.mTvExp = (TextView) convertView.findViewById(R.id.mTvExp);
			holder.mIvTaskFlag = (ImageView) convertView
					.findViewById(R.id.mIvTaskFlag);
			holder.mTaskLayout = (LinearLayout) convertView
					.findViewById(R.id.mTaskLayout);

			holder.mPosition = position;
			convertView.setTag(holder);
		} else {
			// The tag is the only link between a reused view and its cached child views.
			holder = (Holder) convertView.getTag();
		}

		TodayTask data = mData.get(position);
		if (data != null) {
			holder.mPosition = position;
			// The value is unboxed by the if, so a task whose finish flag is null throws
			// NullPointerException.
			Boolean flag = data.getFinish();
			if (flag) {
				// Both branches set the background and the icon, so a reused row never keeps the
				// other state's look.
				holder.mTaskLayout.setBackgroundResource(R.drawable.toadytask_bg1);
				holder.mIvTaskFlag.setImageResource(R.drawable.toadytask_finish);
			} else {
				holder.mTaskLayout.setBackgroundResource(R.drawable.toadytask_bg0);
				// For example, position 4 shows toadytask_num5, and resource 0 clears the icon so
				// a reused row does not keep an old number.
				holder.mIvTaskFlag.setImageResource(position < num.length ? num[position] : 0);
			}

			holder.mTvTaskInfo.setText(data.getContent());
			holder.mTvCoin.setText(data.getCoin());
			holder.mTvExp.setText(data.getExp());
		}

		return convertView;
	}

	public final class Holder {

		public TextView mTvTaskInfo;
		public TextView mTvCoin;
		public TextView mTvExp;
		public ImageView mIvTaskFlag;
		public LinearLayout mTaskLayout;
		public int mPosition;
	}

}
