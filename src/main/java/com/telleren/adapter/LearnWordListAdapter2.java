/*
 * Grid cell adapter that shows one Words entry's word text on a framed background; the two
 * directory adapters create one per row from a WordsDirectory's word list. Cells reuse views
 * through a WordHolder2 kept in the tag.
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

import java.util.ArrayList;

public class LearnWordListAdapter2 extends BaseAdapter{
	private Context mContext;
	private ArrayList<Words> mList;
	public LearnWordListAdapter2(Context c,ArrayList<Words> list){
		mContext = c;
		mList    = list;
		notifyDataSetInvalidated();
	}
	
	@Override
	public int getCount() {
		// A null list gives no cells, so a directory without words shows an empty grid.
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
		// Inflates and caches child views on first use; a reused cell gets its background and text
		// overwritten below.
		WordHolder2 holder = null;
		if( convertView == null ){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.learn_word_listitem2, null);
			holder = new WordHolder2();
			holder.mTvWord = (TextView)convertView.findViewById(R.id.mTvWord);
			holder.mLayout = (LinearLayout)convertView.findViewById(R.id.mLayout);

			convertView.setTag(holder);
		}else{
			holder = (WordHolder2)convertView.getTag();
		}
		
		// Positions past the list end skip binding and return the view unchanged.
		if( position < mList.size()){
			 // Only the word is shown; explanation and spell are not read here.
			 final String english= mList.get(position).getWord();
			 // Nine-step background cycle 0,1,2,1,2,0,2,0,1 over the word_frame drawables; e.g.
			 // position 10 gives index 1 and word_frame1, and the final else covers index 8.
			 int index=position%9;
			 if(index==0)
		    { 
		            holder.mLayout.setBackgroundResource(R.drawable.word_frame0);
		    }
		            else
		            if(index==1)
		            {
		            	holder.mLayout.setBackgroundResource(R.drawable.word_frame1);	
		            }
		            else
		            	if(index==2)
		            	{
		            		holder.mLayout.setBackgroundResource(R.drawable.word_frame2);
		            	}
		            else
		            	 if(index==3)
		            	 {
		            		 holder.mLayout.setBackgroundResource(R.drawable.word_frame1);
		            	 }
		            else
		            	  if(index==4)
		            	  {
		            		 holder.mLayout.setBackgroundResource(R.drawable.word_frame2);
		            	  }
		             else
		            	  if(index==5)
		            	  {
		            		 holder.mLayout.setBackgroundResource(R.drawable.word_frame0);
		            	  }
		              
		             else
		            	  if(index==6)
		            	  {
		            		 holder.mLayout.setBackgroundResource(R.drawable.word_frame2);
		            	  }
		            else
		            	if(index==7)
		            	{
		            		holder.mLayout.setBackgroundResource(R.drawable.word_frame0);
		            	}
		            else
		            {
		            	   holder.mLayout.setBackgroundResource(R.drawable.word_frame1);
		            }
		          holder.mTvWord.setText(english);
		}
		return convertView;
	}
	
	/**
	 * Holds the cell's text view and the layout whose background is set per position.
	 */
	private class WordHolder2{
		TextView mTvWord;	
		LinearLayout mLayout;
	}

}
