/*
 * Builds one row per unit: the unit title plus a nested MyGridView whose cells come from
 * LearnSentenceAdapter2 over that unit's Words. Tapping a sentence passes its spell to onPlay,
 * which stops any playback on the shared Sound and asks MyConstant.BookInst for the sentence's mp3
 * path. It plays the file if it exists and otherwise shows a toast.
 */
package com.telleren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.bean.Words;
import com.telleren.bean.WordsDirectory;
import com.telleren.synlearning.R;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyGridView;
import com.telleren.utils.Sound;

import java.io.File;
import java.util.ArrayList;

/**
 * 重点句子：每行一个单元标题和该单元的句子，点句子播放它的音频（从课本资源包中取出）。
 */
public class LearnSentenceAdapter extends BaseAdapter{
	private ArrayList<WordsDirectory> mList;
	private Context mContext;
	private Sound mSound;
	public LearnSentenceAdapter(Context c,ArrayList<WordsDirectory> list,Sound sound){
		mContext = c;
		mList    = list;
		mSound   = sound;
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
		SentenceHolder1 holder = null;
		if( convertView == null ){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.learn_sentence_item1, null);
			holder = new SentenceHolder1();
			holder.mTvTitle  = (TextView)convertView.findViewById(R.id.mTvTitle);
			holder.mListView = (MyGridView)convertView.findViewById(R.id.mListView);
			convertView.setTag(holder);
		}else{
			holder = (SentenceHolder1)convertView.getTag();
		}
		// Final so the click listener below reads the list of the row it was created for. A new
		// inner adapter and listener are attached on every call, so a recycled row never plays the
		// previous unit's sentences.
		final ArrayList<Words> words = mList.get(position).getWord();
		holder.mTvTitle.setText(mList.get(position).getTitle());
		holder.mListView.setAdapter(new LearnSentenceAdapter2(mContext,words));
		holder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is the index inside this unit's words and shadows getView's row
				// position.
				onPlay(words.get(position).getSpell());
			}
		});
		return convertView;
	}

	/**
	 * 句子的 spell 是它的 mp3 文件名，先从资源包取到 temp_mp3list 目录再播放。
	 */
	private void onPlay(String mp3){
		// The literal string "null" counts as missing audio, just like null or an empty name.
		// Playback also needs a loaded book in MyConstant.BookInst.
		if(mp3 == null || mp3.equals("null") || mp3.length() <= 0 || MyConstant.BookInst == null){
			Toast.makeText(mContext, "此句子没有音频", Toast.LENGTH_SHORT).show();
			return;
		}
		// Playback stops before the path is resolved, so tapping a sentence whose file is missing
		// still ends the previous sentence's audio.
		mSound.onStopMediaPlayer();
		String path = MyConstant.BookInst.getMp3File(MyConstant.BookInst, mp3);
		if(path != null && new File(path).exists()){
			mSound.Play(path);
		}else{
			Toast.makeText(mContext, "此句子没有音频", Toast.LENGTH_SHORT).show();
		}
	}

	private class SentenceHolder1{
		TextView mTvTitle;
		MyGridView mListView;
	}
}
