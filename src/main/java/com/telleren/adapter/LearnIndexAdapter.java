/*
 * Supplies one row per WordsDirectory to a list view, showing each directory's title.
 * onSetPosition records which row is current and triggers a redraw, and getView then colors that
 * row with LearnIndex1 and every other row with LearnIndex0.
 */
package com.telleren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telleren.bean.WordsDirectory;
import com.telleren.synlearning.R;

import java.util.List;

/**
 * 单词/句子列表旁边的目录索引，每行一个目录标题，当前目录高亮显示。
 */
public class LearnIndexAdapter extends BaseAdapter{
	private List<WordsDirectory> mList;
	private Context mContext;
	/**
	 * Index of the highlighted row. It starts at 0, so the first directory is highlighted before
	 * onSetPosition is ever called; a value outside the list highlights no row.
	 */
	private int mPosition = 0;
	public LearnIndexAdapter(Context c,List<WordsDirectory> list){
		mContext = c;
		mList    = list;
	}

	/**
	 * 设置当前选中的目录并刷新。
	 */
	public void onSetPosition(int position){
		mPosition = position;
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
		IndexHolder holder = null;
		if( convertView == null ){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.learn_index_item, null);
			holder = new IndexHolder();
			holder.mTvIndex = (TextView)convertView.findViewById(R.id.mTvIndex);
			convertView.setTag(holder);
		}else{
			holder = (IndexHolder)convertView.getTag();
		}
		// Both the text and the color are set on every call because a recycled row may still carry
		// the previous row's highlight color.
		holder.mTvIndex.setText(mList.get(position).getTitle());
		if(position == mPosition){
			holder.mTvIndex.setTextColor(mContext.getResources().getColor(R.color.LearnIndex1));
		}else{
			holder.mTvIndex.setTextColor(mContext.getResources().getColor(R.color.LearnIndex0));
		}
		return convertView;
	}

	private class IndexHolder{
		TextView mTvIndex;
	}
}
