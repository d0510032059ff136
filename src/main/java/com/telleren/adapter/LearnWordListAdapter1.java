/*
 * Binds WordsDirectory entries to rows of learn_word_listitem1, each a title over a grid of words
 * filled by LearnWordListAdapter2. A grid tap opens LearnWordMain, passing the row's entry, the
 * cell index and IsDirectory true. The holder is put in both the row's tag, for view reuse, and
 * the grid's tag, from which the click handler reads the row position.
 */
package com.telleren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telleren.bean.WordsDirectory;
import com.telleren.synlearning.LearnWordMain;
import com.telleren.synlearning.R;
import com.telleren.utils.MyGridView;

import java.io.Serializable;
import java.util.List;

public class LearnWordListAdapter1 extends BaseAdapter{
	private List<WordsDirectory> mList;
	private Context mContext;
	public LearnWordListAdapter1(Context c,List<WordsDirectory> list){
		mContext = c;
		mList    = list;
		notifyDataSetInvalidated();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		WrodHolder1 holder = null;
		if( convertView == null ){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.learn_word_listitem1, null);
			holder = new WrodHolder1();
			holder.mTvTitle          = (TextView)convertView.findViewById(R.id.mTvTitle);
			holder.mGridView         = (MyGridView)convertView.findViewById(R.id.mGridView);
			convertView.setTag(holder);
		}else{
			holder = (WrodHolder1)convertView.getTag();
		}
		
		if( position < mList.size()){
			 // Refreshed each bind so a reused row's holder points at its current entry.
			 holder.positon = position;
			 String title=mList.get(position).getTitle();
			 holder.mTvTitle.setText(title);
			 LearnWordListAdapter2 adapter = new LearnWordListAdapter2(mContext,mList.get(position).getWord());
			 holder.mGridView.setAdapter(adapter);
			 // The listener is replaced on every bind; it reads the row from the grid tag rather
			 // than from the outer position.
			 holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					WrodHolder1 holder=(WrodHolder1) parent.getTag();
					if( holder != null){
						Intent in = new Intent(mContext,LearnWordMain.class);
						 // ListWord carries the whole entry and SecondId the tapped cell, e.g. the
						 // third cell of row 2 sends entry 2 and SecondId 2.
						 in.putExtra("ListWord", (Serializable)mList.get(holder.positon));
						 in.putExtra("SecondId", position);
						 in.putExtra("IsDirectory", true); 
						 mContext.startActivity(in);
					}
					
				}
				 
			 });
			 // Set after the listener is attached; without it parent.getTag() is null and clicks
			 // do nothing.
			 holder.mGridView.setTag(holder);
		}
		return convertView;
	}
	private class WrodHolder1{
		TextView mTvTitle;
		int positon;
		MyGridView mGridView;
	}
}
