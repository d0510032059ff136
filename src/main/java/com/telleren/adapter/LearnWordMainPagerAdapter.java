/*
 * Shows a list of Words as swipeable pages, one inflated layout per page, filling a word line, an
 * explanation, English and Chinese lines, and two buttons. instantiateItem inflates a page, binds
 * the view fields to it through onInitControl, then fills them through onShowCurrentWord, so those
 * fields always refer to the page built most recently. The two public click listeners are copied
 * onto each page's buttons when the page is inflated, so they must be assigned before the pager
 * builds its pages.
 */
package com.telleren.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telleren.bean.Words;
import com.telleren.synlearning.R;

import java.util.List;

/**
 * A view pager adapter for a current Word
 */
public class LearnWordMainPagerAdapter extends PagerAdapter {
	private List<Words> mData=null;
	private Context ct=null;
	
	/**
	 * Overwritten on every instantiateItem and read only by onShowCurrentWord right after binding.
	 */
	private TextView mTvWord=null;
	private TextView mTvExplain=null;
	private Button mBtnPlay=null;
	private Button mBtnFollow=null;
	
	private TextView mTvEnglish=null;
	private TextView mTvChinese=null;
	
	
	/**
	 * Read when a page is built, so changing it later does not affect pages already inflated.
	 */
	public View.OnClickListener onClickPlay=null;
	public View.OnClickListener onClickFollow=null;
	
	
	public LearnWordMainPagerAdapter(List<Words> data, Context context) {
		this.mData=data;
		this.ct=context;
	}
	
	@Override
	public Object instantiateItem(View collection, int position) {
		
		View view=LayoutInflater.from(ct).inflate(R.layout.learn_word_mainitem1, null);
		
		if (mData!=null && mData.size()>0) {
			onInitControl(view);
			onShowCurrentWord(position);
		}
		((ViewPager)collection).addView(view,0);
		
		return view;
	}

	@Override
	public int getCount() {
		return (mData==null) ? 0 : mData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
		// each page is filled again from the current list.
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager)collection).removeView((View)view);
	}
	
	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v==obj;
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	private void onInitControl(View v){
		
		mTvWord=(TextView)v.findViewById(R.id.mTvWord);
		mTvExplain=(TextView)v.findViewById(R.id.mTvExplain);
		
		mTvEnglish=(TextView)v.findViewById(R.id.mTvEnglish);
		mTvChinese=(TextView)v.findViewById(R.id.mTvChinese);
		
		mBtnPlay=(Button)v.findViewById(R.id.mBtnPlay);
		mBtnFollow=(Button)v.findViewById(R.id.mBtnFollow);
		
		mBtnPlay.setOnClickListener(onClickPlay);
		mBtnFollow.setOnClickListener(onClickFollow);
	}

	private void onShowCurrentWord(int position) {
		if (position<mData.size()) {
			String spell=mData.get(position).getSpell();
			String word="";
			// The literal text "null" is treated like a missing value, here and in the three
			// checks below.
			if (spell!=null && spell.length()>0 && !spell.equals("null")) {
				// Only the part before the first '=' is kept, and only when '=' is not the first
				// character; e.g. "ap+ple=apple" becomes "ap+ple", splits on '+' into "ap" and
				// "ple", and these get the first and second colour.
				int len=spell.indexOf("=");
				if (len>0) {
					spell=spell.substring(0, len);
				}				
				String[] parts=spell.split("\\+");
				for (int i=0; i<parts.length; i++) {					
					// alternate two colours across the spelling parts
					if (i%2==0) {
						word+="<font color=#fc4920>" + parts[i] + "</font>";
					} else {
						word+="<font color=#17d5e1>" + parts[i] + "</font>";
					}
				}
				mTvWord.setText(Html.fromHtml(word));
			} else {
				mTvWord.setText(mData.get(position).getWord());
			}
			
			String explain=mData.get(position).getExplain();
			if (explain!=null && explain.length()>0 && !explain.equals("null")) {
				mTvExplain.setText(explain);
			} else {
				// A missing value hides the view rather than leaving it empty.
				mTvExplain.setVisibility(View.GONE);
			}
			
			String english=mData.get(position).getEnglish();
			if (english!=null && english.length()>0 && !english.equals("null")) {
				mTvEnglish.setText(english);
			} else {
				mTvEnglish.setVisibility(View.GONE);
			}
			
			String chinese=mData.get(position).getChinese();
			if (chinese!=null && chinese.length()>0 && !chinese.equals("null")) {
				mTvChinese.setText(chinese);
			} else {
				mTvChinese.setVisibility(View.GONE);
			}
		}
	}

}
