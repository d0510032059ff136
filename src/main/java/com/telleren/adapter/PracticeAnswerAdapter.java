/*
 * Supplies the rows of a list of answer options, each showing an optional letter label and the
 * answer text rendered from HTML, with one row highlighted as selected. The constructor takes the
 * first selected index, and onSelectPosition replaces it and redraws the list, so getView
 * recolours each visible row by comparing its position with the stored index. Type 0 labels rows
 * A. to Z. and drops the first three characters of each answer string, while type 1 hides the
 * label and shows the string whole. Inflated rows are reused through a Holder kept as the view's
 * tag.
 */
package com.telleren.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.synlearning.R;

import java.util.ArrayList;

public class PracticeAnswerAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mData;
	/**
	 * 0 means lettered options and 1 unlabelled ones; any other value leaves the label's
	 * visibility as the reused view had it.
	 */
	private int mType = 0;
	/**
	 * Index of the highlighted row; -1 matches no position, so no row is highlighted.
	 */
	private int mPosition = -1;

	public PracticeAnswerAdapter(Context context, ArrayList<String> data,
			int answerId, int type) {
		this.mContext = context;
		this.mPosition = answerId;
		this.mData = data;
		this.mType = type;

		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {

		// A null list gives null, but an index outside the list makes get throw.
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	/**
	 * notifyDataSetChanged makes getView run again for the visible rows, so the old highlight is
	 * cleared and the new one drawn in the same pass.
	 */
	public void onSelectPosition(int position) {
		mPosition = position;
		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The tag is the only link between a reused view and its cached child views.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.synpractice_answer_item,
					null);

			holder.mLayout = (LinearLayout) convertView
					.findViewById(R.id.mLayout);
			holder.mTvKey0 = (TextView) convertView.findViewById(R.id.mTvKey0);
			holder.mTvKey1 = (TextView) convertView.findViewById(R.id.mTvKey1);

			holder.mPosition = position;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String data = mData.get(position);

		// A null entry leaves a reused row showing whatever it showed before.
		if (data != null) {
			holder.mPosition = position;

			if (mType == 0) {
				holder.mTvKey0.setVisibility(View.VISIBLE);
				// The position picks the letter, so position 2 gives "C.". Positions above 25 set
				// no text, and a reused view keeps its old label.
				if (position == 0)
					holder.mTvKey0.setText("A.");
				else if (position == 1)
					holder.mTvKey0.setText("B.");
				else if (position == 2)
					holder.mTvKey0.setText("C.");
				else if (position == 3)
					holder.mTvKey0.setText("D.");
				else if (position == 4)
					holder.mTvKey0.setText("E.");
				else if (position == 5)
					holder.mTvKey0.setText("F.");
				else if (position == 6)
					holder.mTvKey0.setText("G.");
				else if (position == 7)
					holder.mTvKey0.setText("H.");
				else if (position == 8)
					holder.mTvKey0.setText("I.");
				else if (position == 9)
					holder.mTvKey0.setText("J.");
				else if (position == 10)
					holder.mTvKey0.setText("K.");
				else if (position == 11)
					holder.mTvKey0.setText("L.");
				else if (position == 12)
					holder.mTvKey0.setText("M.");
				else if (position == 13)
					holder.mTvKey0.setText("N.");
				else if (position == 14)
					holder.mTvKey0.setText("O.");
				else if (position == 15)
					holder.mTvKey0.setText("P.");
				else if (position == 16)
					holder.mTvKey0.setText("Q.");
				else if (position == 17)
					holder.mTvKey0.setText("R.");
				else if (position == 18)
					holder.mTvKey0.setText("S.");
				else if (position == 19)
					holder.mTvKey0.setText("T.");
				else if (position == 20)
					holder.mTvKey0.setText("U.");
				else if (position == 21)
					holder.mTvKey0.setText("V.");
				else if (position == 22)
					holder.mTvKey0.setText("W.");
				else if (position == 23)
					holder.mTvKey0.setText("X.");
				else if (position == 24)
					holder.mTvKey0.setText("Y.");
				else if (position == 25)
					holder.mTvKey0.setText("Z.");

				// Each string must have at least three characters or substring throws; for example
				// "A. apple" becomes "apple".
				data = data.substring(3);
			} else if (mType == 1) {
				holder.mTvKey0.setVisibility(View.GONE);
			}

			// Html.fromHtml turns markup in the answer into styled text.
			holder.mTvKey1.setText(Html.fromHtml(data));

			// Both branches set the background and both text colours, so a reused row never keeps
			// a stale highlight.
			if (mPosition == position) {
				holder.mLayout.setBackgroundResource(R.drawable.practice_btn_select2);

				int color = mContext.getResources().getColor(
						R.color.tongbulian_fontcolor1);
				holder.mTvKey0.setTextColor(color);
				holder.mTvKey1.setTextColor(color);
			} else {
				holder.mLayout.setBackgroundResource(R.drawable.practice_btn_select0);

				int color = mContext.getResources().getColor(
						R.color.tongbulian_fontcolor);
				holder.mTvKey0.setTextColor(color);
				holder.mTvKey1.setTextColor(color);
			}
		}

		return convertView;
	}

	public final class Holder {

		public LinearLayout mLayout;
		public TextView mTvKey0;
		public TextView mTvKey1;
		public int mPosition;
	}

}
