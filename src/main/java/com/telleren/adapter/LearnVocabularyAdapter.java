/*
 * Lists WordsDirectory entries as rows with a title and a grid of that entry's words, bound
 * through LearnWordListAdapter2. Tapping a grid cell starts LearnWordMain with the whole entry,
 * the tapped cell index and a directory flag. Rows are reused through a holder stored in the row
 * tag and also in the grid tag, which is how the click listener finds its row.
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

public class LearnVocabularyAdapter extends BaseAdapter{
	private List<WordsDirectory> mList;
	private Context mContext;
	public LearnVocabularyAdapter(Context c,List<WordsDirectory> list){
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
		VocabularyHolder holder = null;
		if( convertView == null ){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.learn_vocabulary_item, null);
			holder = new VocabularyHolder();
			holder.mTvTitle          = (TextView)convertView.findViewById(R.id.mTvTitle);
			holder.mGridView         = (MyGridView)convertView.findViewById(R.id.mGridView);
			convertView.setTag(holder);
		}else{
			holder = (VocabularyHolder)convertView.getTag();
		}
		
		if( position < mList.size()){
			 // Updated on every bind, so a reused row's holder names the entry it currently shows.
			 holder.positon = position;
			 String title=mList.get(position).getTitle();
			 holder.mTvTitle.setText(title);
			 // A new grid adapter is built on each bind, since a reused row may have shown another
			 // entry before.
			 LearnWordListAdapter2 adapter = new LearnWordListAdapter2(mContext,mList.get(position).getWord());
			 holder.mGridView.setAdapter(adapter);
			 holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// This position is the grid cell index; the row comes from the holder tagged
					// on the grid below, so that tag must be set for a click to launch anything.
					VocabularyHolder holder=(VocabularyHolder) parent.getTag();
					if( holder != null){
						Intent in = new Intent(mContext,LearnWordMain.class);
						 // The cast requires WordsDirectory to be Serializable, or it throws here.
						 in.putExtra("ListWord", (Serializable)mList.get(holder.positon));//第一层的标题
						 in.putExtra("SecondId", position);//第二层跳到第几页
						 in.putExtra("IsDirectory", true); 
						 mContext.startActivity(in);
					}
					
				}
				 
			 });
			 holder.mGridView.setTag(holder);
		}
		return convertView;
	}
	private class VocabularyHolder{
		TextView mTvTitle;
		int positon;
		MyGridView mGridView;
	}
}
