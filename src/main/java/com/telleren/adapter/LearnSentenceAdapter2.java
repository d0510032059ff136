/*
 * Binds a list of Words to rows of learn_sentence_item2, showing each word and its explanation in
 * a frame whose background repeats in a nine-row pattern, plus an icon telling whether the entry
 * has a spell value. Views are reused through a SentenceHolder kept in each row's tag.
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

public class LearnSentenceAdapter2 extends  BaseAdapter{
	private Context mContext;
	private ArrayList<Words> mList;
	public LearnSentenceAdapter2(Context c,ArrayList<Words> list){
		mContext = c;
		mList    = list;
		notifyDataSetInvalidated();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty; getItem has no such check.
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
		// First use inflates the row and caches its child views in the tag; a reused row keeps its
		// holder, so each bind must set every field it changes.
		SentenceHolder holder = null;
		if( convertView == null ){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.learn_sentence_item2, null);
			holder = new SentenceHolder();
			holder.mTvEnglish = (TextView)convertView.findViewById(R.id.mTvEnglish);
			holder.mTvChinese = (TextView)convertView.findViewById(R.id.mTvChinese);
			holder.mSoundFlag = convertView.findViewById(R.id.mSoundFlag);
			holder.mLayout    = (LinearLayout)convertView.findViewById(R.id.mLayout);
			convertView.setTag(holder);
		}else{
			holder = (SentenceHolder)convertView.getTag();
		}
		
		// A position beyond the list skips binding, and the row is returned with whatever it
		// showed before.
		if( position < mList.size()){
			 final String english= mList.get(position).getWord();
			 final String chinese = mList.get(position).getExplain();
			 final String sound= mList.get(position).getSpell();
			 // Backgrounds follow the cycle 0,1,2,1,2,0,2,0,1 for index 0 to 8; e.g. position 13
			 // gives index 4 and sentence_frame2, and the final else covers index 8.
			 int index=position%9;
			 if(index==0)
		    { 
		            holder.mLayout.setBackgroundResource(R.drawable.sentence_frame0);
		    }
		            else
		            if(index==1)
		            {
		            	holder.mLayout.setBackgroundResource(R.drawable.sentence_frame1);	
		            }
		            else
		            	if(index==2)
		            	{
		            		holder.mLayout.setBackgroundResource(R.drawable.sentence_frame2);
		            	}
		            else
		            	 if(index==3)
		            	 {
		            		 holder.mLayout.setBackgroundResource(R.drawable.sentence_frame1);
		            	 }
		            else
		            	  if(index==4)
		            	  {
		            		 holder.mLayout.setBackgroundResource(R.drawable.sentence_frame2);
		            	  }
		             else
		            	  if(index==5)
		            	  {
		            		 holder.mLayout.setBackgroundResource(R.drawable.sentence_frame0);
		            	  }
		              
		             else
		            	  if(index==6)
		            	  {
		            		 holder.mLayout.setBackgroundResource(R.drawable.sentence_frame2);
		            	  }
		            else
		            	if(index==7)
		            	{
		            		holder.mLayout.setBackgroundResource(R.drawable.sentence_frame0);
		            	}
		            else
		            {
		            	   holder.mLayout.setBackgroundResource(R.drawable.sentence_frame1);
		            }
		          holder.mTvEnglish.setText(english);
				  holder.mTvChinese.setText(chinese);
				  
				  // Both branches set a background, so a reused row never keeps the previous row's
				  // icon. A spell that is null, the literal text "null" or empty counts as having
				  // no sound.
				  if( sound == null || sound.equals("null") || sound.length() <= 0 ){
					  holder.mSoundFlag.setBackgroundResource(R.drawable.sentence_icon);
				  }else{
					  holder.mSoundFlag.setBackgroundResource(R.drawable.sentence_sound);
				  }
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views so binding skips repeated findViewById calls.
	 */
	private class SentenceHolder{
		TextView mTvEnglish;
		TextView mTvChinese;
		View     mSoundFlag;
		LinearLayout mLayout;
	}

}
