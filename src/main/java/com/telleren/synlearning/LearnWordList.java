/*
 * Shows the book's word units in a main list with an index list beside it, plus a button that
 * swaps to the vocabulary screen. onCreate parses words.xml from the current book and reads the
 * shared MyConstant.mWordList. For type "7" it narrows that list, then builds the main list, the
 * index and the exchange button, in that order. Both lists get the same data, so index row i
 * stands for main-list item i. mIsClick keeps an index tap from being undone by the scroll it
 * triggers.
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
import com.telleren.adapter.LearnWordListAdapter1;
import com.telleren.bean.WordsDirectory;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/*
 * 记忆单词单元列表
 */
public class LearnWordList extends BaseActivity{

	private ImageButton mIbBack = null;
	private ImageButton mIbTitle = null;
	private ListView mListView = null;
	private LearnWordListAdapter1 mAdapter = null;
	private ListView mListIndex = null;
	private LearnIndexAdapter mAdapterIndex = null;
	/**
	 * Raised by an index tap and cleared by the next onScroll call.
	 */
	private Boolean mIsClick = false;
	private Button mBtnExchange = null;
	private String mTpType = null;
	/**
	 * Filled only for type "7". Both adapters use it instead of the shared list in that case.
	 */
	private ArrayList<WordsDirectory> mProperNames = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_word_list);
		
		if(MyConstant.BookInst != null){
			ByteArrayInputStream in = MyConstant.BookInst.getWords2(MyConstant.BookInst, "words.xml");
			//读取出来的words.xml
			DataUtils.getwordList(in);
		}
		
		mTpType = getIntent().getStringExtra("tpType");
		
		// Type "7" narrows the view to the first directory titled "Proper Names". At most one
		// entry is kept, and with no match the lists are empty. Without a word list the check
		// below reports no words.
		if(mTpType != null && mTpType.equals("7") && MyConstant.mWordList != null){
			mProperNames = new ArrayList<WordsDirectory>();
			for(int i=0;i<MyConstant.mWordList.size();i++){
				if(MyConstant.mWordList.get(i).getTitle().equals("Proper Names")){
					mProperNames.add(MyConstant.mWordList.get(i));
					break;
				}
			}
		}
		
		onInitTopBar();
		
		// The check is on the full shared list, not the narrowed one. So type "7" passes whenever
		// the book has any units.
		if(MyConstant.mWordList != null && !MyConstant.mWordList.isEmpty()){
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
		if(mTpType != null && mTpType.equals("7")){
			mAdapter = new LearnWordListAdapter1(this, mProperNames);
		}else{
			mAdapter = new LearnWordListAdapter1(this,MyConstant.mWordList);
		}
		mListView.setAdapter(mAdapter);
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The index adapter is created after this listener is attached, hence the null
				// check. With main item 2 on top, index row 2 is highlighted and scrolled to.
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
		if(mTpType != null && mTpType.equals("7")){
			mAdapterIndex = new LearnIndexAdapter(this,mProperNames);
		}else{
			mAdapterIndex = new LearnIndexAdapter(this,MyConstant.mWordList);
		}
		mListIndex.setAdapter(mAdapterIndex);
		
		mListIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(mListView != null){
					mListView.setSelection(position);
				}
				// The setSelection above fires onScroll. The flag makes that callback leave the
				// index alone, and onScroll then clears it.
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
            	
            	// Disabling the button stops further taps from starting more vocabulary screens
            	// before finish() takes effect.
            	mBtnExchange.setEnabled(false);
            	Intent in = new Intent(LearnWordList.this,LearnVocabulary.class);
            	startActivity(in);
            	finish();
            }
        });
		
		// Under type "7" the swap is turned off, though the button stays visible.
		if(mTpType != null && mTpType.equals("7")){
			mBtnExchange.setEnabled(false);
		}
	}
	
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
