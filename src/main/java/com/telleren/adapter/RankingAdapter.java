/*
 * Binds Ranking entries to leaderboard rows that show an avatar, a name, the level with experience
 * progress, and a rank. An avatar with a user id and a usable image path is loaded by ImageLoader
 * from MyConstant.downloadAddr plus that path; otherwise a default avatar is cut to a circle by
 * BitmapTools and shown. The level line divides experience by the step in MyConstant.ExpStep for
 * that level, and ranks 1 to 3 show as icons while other ranks show as text. Inflated rows are
 * reused through a Holder kept as the view's tag.
 */
package com.telleren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telleren.bean.Ranking;
import com.telleren.synlearning.R;
import com.telleren.utils.BitmapTools;
import com.telleren.utils.ImageLoader;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Ranking> mData;

	public RankingAdapter(Context context, ArrayList<Ranking> data) {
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

		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.ranking_item, null);

			holder.mTvInfo = (TextView) convertView.findViewById(R.id.mTvInfo);
			holder.mTvRank = (TextView) convertView.findViewById(R.id.mTvRank);
			holder.mIvIcon = (ImageView) convertView.findViewById(R.id.mIvIcon);
			holder.mTvInfo1 = (TextView) convertView
					.findViewById(R.id.mTvInfo1);

			holder.mPosition = position;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Ranking data = mData.get(position);
		if (data != null) {
			holder.mPosition = position;

			String picUrl = data.getImage();
			String userId = data.getUserId();
			// The literal string "null" is treated like a missing or empty path.
			if (userId != null && picUrl != null && picUrl.length() > 0
					&& !picUrl.contentEquals("null")) {
				// A new ImageLoader is made on each bind, and it receives the full URL, the target
				// view and the user id.
				ImageLoader il = new ImageLoader(mContext, true);

				picUrl = MyConstant.downloadAddr + picUrl;
				il.DisplayImage(picUrl, holder.mIvIcon, userId, true);
			} else {
				// The default avatar is decoded and cropped again every time a row without a
				// picture is bound.
				Bitmap bmp = BitmapFactory.decodeResource(
						mContext.getResources(),
						R.drawable.pz_avatar_default);
				bmp = BitmapTools.getCircleBitmap(bmp);
				holder.mIvIcon.setImageBitmap(bmp);
			}

			String name = data.getName();
			if (name != null && name.length() > 0
					&& !name.contentEquals("null"))
				holder.mTvInfo.setText(name);
			else {
				holder.mTvInfo.setText("");
				holder.mTvInfo.setVisibility(View.VISIBLE);
			}

			// levelNum indexes MyConstant.ExpStep as levelNum - 1, so a level must parse as an integer
			// of at least 1. A non-numeric level throws NumberFormatException.
			int levelNum = 1;
			// The level string is shown as given, and when it is missing it is shown as "1" to
			// match the default levelNum. It must also be no larger than ExpStep.length, or the
			// array index fails.
			String level = data.getLevel();
			if (level != null && level.length() > 0)
				levelNum = Integer.valueOf(level);
			else
				level = "1";

			// Missing experience is shown as "0".
			String exp = data.getExp();
			if (exp == null || exp.length() <= 0)
				exp = "0";

			// For example, level "3" and exp "120" give "等级 LV3", a line break, then "经验值 120/"
			// followed by ExpStep[2].
			String info = "等级 LV" + level + "\n" + "经验值 " + exp + "/"
					+ MyConstant.ExpStep[levelNum - 1];
			holder.mTvInfo1.setText(info);

			String rank = data.getRanking();
			// Ranks are compared as exact strings, so "01" shows as the text "01 名". Each branch
			// sets both the text and the background, and background 0 removes an icon left on a
			// reused row.
			if (rank != null && rank.length() > 0) {
				if (rank.contentEquals("1")) {
					holder.mTvRank.setBackgroundResource(R.drawable.ranking_icon1);
					holder.mTvRank.setText("");
				} else if (rank.contentEquals("2")) {
					holder.mTvRank.setBackgroundResource(R.drawable.ranking_icon2);
					holder.mTvRank.setText("");
				} else if (rank.contentEquals("3")) {
					holder.mTvRank.setBackgroundResource(R.drawable.ranking_icon3);
					holder.mTvRank.setText("");
				} else {
					holder.mTvRank.setText(rank + " 名");
					holder.mTvRank.setBackgroundResource(0);
				}
			} else {
				// A missing rank shows only the suffix.
				holder.mTvRank.setText(" 名");
				holder.mTvRank.setBackgroundResource(0);
			}
		}

		return convertView;
	}

	public final class Holder {

		public TextView mTvInfo;
		public TextView mTvRank;
		public ImageView mIvIcon;
		public TextView mTvInfo1;
		public int mPosition;
	}

}
