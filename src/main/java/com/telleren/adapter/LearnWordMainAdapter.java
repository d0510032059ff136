/*
 * Shows one word per row, taking the text from Words.getWord. setSelectPosition stores the current
 * index and redraws, and getView gives only that row the learnword_playtext background.
 */
package com.telleren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.bean.Words;
import com.telleren.synlearning.R;

import java.util.List;

/**
 * 单词详情页底部的单词条，当前单词高亮显示。
 */
public class LearnWordMainAdapter extends BaseAdapter{
	private List<Words> mList;
	private Context mContext;
	/**
	 * Starts at 0, so the first word is marked until setSelectPosition is called.
	 */
	private int mSelectPosition = 0;
	public LearnWordMainAdapter(Context c,List<Words> list){
		mContext = c;
		mList    = list;
	}

	public void setSelectPosition(int position){
		mSelectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordHolder holder = null;
		if( convertView == null ){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.learn_word_mainitem2, null);
			holder = new WordHolder();
			holder.mTvLayout    = (LinearLayout)convertView.findViewById(R.id.mTvLayout);
			holder.mBtnPlayText = (TextView)convertView.findViewById(R.id.mBtnPlayText);
			convertView.setTag(holder);
		}else{
			holder = (WordHolder)convertView.getTag();
		}
		holder.mBtnPlayText.setText(mList.get(position).getWord());
		if(position == mSelectPosition){
			holder.mTvLayout.setBackgroundResource(R.drawable.learnword_playtext);
		}else{
			// Resource id 0 clears the background. This is needed because a recycled row may
			// previously have been the selected one.
			holder.mTvLayout.setBackgroundResource(0);
		}
		return convertView;
	}

	private class WordHolder{
		LinearLayout mTvLayout;
		TextView mBtnPlayText;
	}
}
