/*
 * Shows the book's sentence directories in a main list with an index list beside it, and keeps the
 * two lists in step. onCreate parses words.xml from the current book through DataUtils and then
 * reads the shared MyConstant.mSentenceList. For type "9" it narrows that list, then builds the
 * top bar, the main list and the index, in that order. Both lists get the same data, so index row
 * i stands for main-list item i. One Sound instance is handed to the sentence adapter and stopped
 * in onDestroy.
 */
package com.telleren.synlearning;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.telleren.adapter.LearnIndexAdapter;
import com.telleren.adapter.LearnSentenceAdapter;
import com.telleren.bean.WordsDirectory;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.Sound;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/*
 * 名言句型
 */
public class LearnSentenceActivity extends BaseActivity{

	private ImageButton mIbBack = null;
	private ImageButton mIbTitle = null;
	private ListView mListView = null;
	private LearnSentenceAdapter mAdapter = null;
	private ListView mListIndex = null;
	private LearnIndexAdapter mAdapterIndex = null;
	/**
	 * Set by an index tap so that the scroll callback it causes does not move the index back.
	 * Every onScroll call clears it.
	 */
	private Boolean mIsClick = false;
	private String mTpType = null;
	private ArrayList<WordsDirectory> mProverbsSentence = null;
	private Sound mSound = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_sentence_list);
		
		if(MyConstant.BookInst != null){
			ByteArrayInputStream in = MyConstant.BookInst.getWords2(MyConstant.BookInst, "words.xml");
			//读取出来的words.xml
			DataUtils.getwordList(in);
			// Returning here leaves the layout shown, but the back button and the lists are never
			// wired up.
			if(MyConstant.mSentenceList == null){
				Toast.makeText(this, "没有学习句子", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		mTpType = getIntent().getStringExtra("tpType");
		
		// Type "9" keeps only the first directory titled "Proverbs", so both lists hold at most
		// one entry. With no match they are empty.
		if(mTpType != null && mTpType.equals("9")){
			mProverbsSentence = new ArrayList<WordsDirectory>();
			for(int i=0;i<MyConstant.mSentenceList.size();i++){
				if(MyConstant.mSentenceList.get(i).getTitle().equals("Proverbs")){
					mProverbsSentence.add(MyConstant.mSentenceList.get(i));
					break;
				}
			}
		}
		
		onInitTopBar();
		onInitControl();
		onInitIndex();
	}
	
	private void onInitTopBar(){
		mIbBack = (ImageButton) findViewById(R.id.bar_thre_pat_back_bt);
		mIbBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
		
		mIbTitle = (ImageButton) findViewById(R.id.bar_thre_pat_center);
		mIbTitle.setImageResource(R.drawable.tong_bu_xue_en);
	}
	
	private void onInitControl(){
		if( mSound == null ){
			// Created once here and shared with the sentence adapter, so playback started from any
			// row goes through the same player.
			mSound = new Sound();
		}
		
		mListView = (ListView) findViewById(R.id.mListView);
		if(mTpType != null && mTpType.equals("9")){
			mAdapter = new LearnSentenceAdapter(this, mProverbsSentence,mSound);
		}else{
			mAdapter = new LearnSentenceAdapter(this,MyConstant.mSentenceList,mSound);
		}
		mListView.setAdapter(mAdapter);
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onInitIndex runs after this method, so a scroll callback can arrive before the
				// index adapter exists, and the null check skips it. Otherwise the top visible row
				// is mirrored: when main item 3 is on top, index row 3 is highlighted and scrolled
				// to.
				if(!mIsClick && mAdapterIndex != null){
					mAdapterIndex.onSetPosition(firstVisibleItem);
					mListIndex.setSelection(firstVisibleItem);
				}
				mIsClick = false;
			}
		});
	}
	
	private void onInitIndex(){
		mListIndex = (ListView) findViewById(R.id.mListIndex);
		if(mTpType != null && mTpType.equals("9")){
			mAdapterIndex = new LearnIndexAdapter(this,mProverbsSentence);
		}else{
			mAdapterIndex = new LearnIndexAdapter(this,MyConstant.mSentenceList);
		}
		mListIndex.setAdapter(mAdapterIndex);
		
		mListIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(mListView != null){
					mListView.setSelection(position);
				}
				// The setSelection above triggers onScroll. This flag makes that one callback
				// leave the index alone, because the tapped row is highlighted right here.
				mIsClick = true;
				mAdapterIndex.onSetPosition(position);
			}
		});
	}
	
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops the player shared with the adapter, then drops the reference.
		if( mSound != null ){
			mSound.onStopMediaPlayer();
			mSound = null;
		}
	}
	
}
