/*
 * Shows the book's vocabulary in a main list with an index list beside it, plus a button that
 * swaps to the unit word-list screen. onCreate parses vocabulary.xml from the current book through
 * DataUtils and then reads the shared MyConstant.mVocabulary. The main list, the index and the
 * exchange button are built, in that order, only when that list has entries. The mIsClick flag
 * stops an index tap from being undone by the scroll it triggers.
 */
package com.telleren.synlearning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.telleren.adapter.LearnIndexAdapter;
import com.telleren.adapter.LearnVocabularyAdapter;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.io.ByteArrayInputStream;

/*
 * 记忆单词
 */
public class LearnVocabulary extends BaseActivity{

	private ImageButton mIbBack = null;
	private ImageButton mIbTitle = null;
	private ListView mListView = null;
	private LearnVocabularyAdapter mAdapter = null;
	private ListView mListIndex = null;
	private LearnIndexAdapter mAdapterIndex = null;
	/**
	 * True only between an index tap and the next onScroll call, which resets it.
	 */
	private Boolean mIsClick = false;
	private Button mBtnExchange = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_word_list);
		
		if(MyConstant.BookInst != null){
			ByteArrayInputStream in = MyConstant.BookInst.getWords2(MyConstant.BookInst, "vocabulary.xml");
			DataUtils.getvocabulary(in);
		}		
		
		// The top bar is set up before the emptiness check, so the back button works even when
		// there is nothing to show.
		onInitTopBar();
		
		if(MyConstant.mVocabulary != null && !MyConstant.mVocabulary.isEmpty()){
			onInitControl();
			onInitIndex();
			onInitExchange();
		}else{
			Toast.makeText(this, "没有学习单词", Toast.LENGTH_SHORT).show();
		}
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
		mListView = (ListView) findViewById(R.id.mListView);
		mAdapter = new LearnVocabularyAdapter(this,MyConstant.mVocabulary);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The index adapter is created after this listener is attached, hence the null
				// check. Otherwise the first visible row is mirrored in the index: with row 5 on
				// top, index row 5 is highlighted.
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
		mAdapterIndex = new LearnIndexAdapter(this,MyConstant.mVocabulary);
		mListIndex.setAdapter(mAdapterIndex);
		
		mListIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(mListView != null){
					mListView.setSelection(position);
				}
				// The setSelection above fires onScroll. The flag makes that one callback skip
				// re-highlighting, and onScroll then clears it.
				mIsClick = true;
				mAdapterIndex.onSetPosition(position);
			}
		});
	}
	
	private void onInitExchange(){
		mBtnExchange = (Button) findViewById(R.id.mBtnExchange);
		mBtnExchange.setEnabled(true);
		mBtnExchange.setVisibility(View.VISIBLE);
		mBtnExchange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	mBtnExchange.setEnabled(true);
            	// Opens LearnWordList and finishes this screen, so the two screens replace each
            	// other instead of piling up. The button stays enabled.
            	Intent in = new Intent(LearnVocabulary.this,LearnWordList.class);
            	startActivity(in);
            	finish();
            }
        });
	}
	
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
