/*
 * Shows one unit's words as pages in a ViewPager, with a Gallery strip of the same words below,
 * and plays or records each word's audio. The words come either from words.xml, matched to the
 * UnitName extra, or straight from a WordsDirectory extra together with a starting index. Paging
 * and gallery taps keep each other in step. Each page change sets mCurMp3 to the word plus ".mp3"
 * and asks the book for that file. The play and follow buttons, handed to the pager adapter, work
 * from mCurMp3 under the temp_mp3list folder. One Sound instance serves both playback and
 * recording and is released in onDestroy.
 */
package com.telleren.synlearning;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telleren.adapter.LearnWordMainAdapter;
import com.telleren.adapter.LearnWordMainPagerAdapter;
import com.telleren.bean.Words;
import com.telleren.bean.WordsDirectory;
import com.telleren.book.TongBuBook;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.Sound;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/*
 * 包含单词详细信息和音频
 */
public class LearnWordMain extends BaseActivity {

	private ImageButton mIbBack = null;
	private ImageButton mIbTitle = null;
	private ViewPager mViewPager = null;
	private LearnWordMainPagerAdapter mPagerAdapter = null;
	private Gallery mHorizontalList = null;
	private LearnWordMainAdapter mAdapter = null;
	private List<Words> mDataList = null;
	private int mUnitIndex = 0;
	private TongBuBook inst;
	private Boolean mIsDirectory = false;
	/**
	 * Index of the page and gallery item shown first: 0 when loading by unit name, otherwise the
	 * SecondId extra.
	 */
	private int mWordIndex = 0;
	private Sound mSound = null;
	/**
	 * Audio file name of the current word, for example "apple.mp3". It stays null when no book is
	 * loaded, and then the play button does nothing.
	 */
	private String mCurMp3 = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_word_main);
		
		mIsDirectory = getIntent().getBooleanExtra("IsDirectory", false);
		if(!mIsDirectory){
			mWordIndex = 0;
			try {
				if(MyConstant.BookInst != null){
					ByteArrayInputStream in = MyConstant.BookInst.getWords2(MyConstant.BookInst, "words.xml");
					// 读取出来的word.xml
					MyConstant.mWordList = DataUtils.getwordList(in);
					
					// Unlike the list screens, this screen stores the parse result back into the
					// shared list.
					if(MyConstant.mWordList == null || MyConstant.mWordList.isEmpty()){
						// 如果不存在单词
						Toast.makeText(this, "没有学习单词", Toast.LENGTH_SHORT).show();
						// The top bar is set up before returning so that back still works.
						onInitTopBar();
						return;
					}
					
					// The match is by substring: the lowercase unit name must contain the
					// lowercase title, not followed by a digit, and the first title in list order
					// wins. For example, "unit 12" does not match a title "Unit 1".
					String name = getIntent().getStringExtra("UnitName");
					for (int i = 0; i < MyConstant.mWordList.size(); i++) {
						String title = MyConstant.mWordList.get(i).getTitle();
						// 将所有的字符转换为小写
						title = title.toLowerCase();
						name = name.toLowerCase();
						
						if (Pattern.compile(Pattern.quote(title) + "(?!\\d)").matcher(name).find()) {
							mDataList = MyConstant.mWordList.get(i).getWord();
							break;
						}
					}
				}
			} catch (Exception e) {
				// 读取失败时按本单元没有单词处理
			}	
		} else {
			// Directory mode skips parsing and matching. The caller supplies both the words and
			// the starting index.
			mWordIndex = getIntent().getIntExtra("SecondId", 0);
			WordsDirectory directory = (WordsDirectory) getIntent().getSerializableExtra("ListWord");
			mDataList =  directory.getWord();
		}

		// 初始化顶部栏
		try {
			onInitTopBar();
			// 当前单词单元的 单词存在
			if (onIsWordExists()) {
				onInitViewPager();
				onInitListView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onInitTopBar() {
		mIbBack = (ImageButton) findViewById(R.id.bar_thre_pat_back_bt);
		mIbBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mIbTitle = (ImageButton) findViewById(R.id.bar_thre_pat_center);
		mIbTitle.setImageResource(R.drawable.tong_bu_xue_en);
	}

	private void onInitViewPager() {
		inst = MyConstant.BookInst;
		if (mSound == null) {
			mSound = new Sound();
		}
		
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mPagerAdapter = new LearnWordMainPagerAdapter(mDataList,this);
		mPagerAdapter.onClickPlay = onClickPlay;
		mPagerAdapter.onClickFollow = onClickFollow;
		mViewPager.setAdapter(mPagerAdapter);
		
		// The first file is requested only when a book is loaded. Otherwise mCurMp3 stays null.
		if(inst != null){
			mViewPager.setCurrentItem(mWordIndex);
			this.mCurMp3 = mDataList.get(mWordIndex).getWord() + ".mp3";
			inst.getMp3File(inst, this.mCurMp3);
		}
		
		// Attached after the initial setCurrentItem, so that jump does not call onPageSelected
		// while mAdapter and mHorizontalList, created later in onInitListView, are still null.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(inst != null){
					mCurMp3 = mDataList.get(position).getWord() + ".mp3";
					inst.getMp3File(inst, mCurMp3);
				}
				// Mirrors the page in the gallery: swiping to page 4 highlights and selects
				// gallery item 4.
				mAdapter.setSelectPosition(position);
				mHorizontalList.setSelection(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	private View.OnClickListener onClickPlay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Plays from the temp_mp3list folder under MyConstant.dir. onPathPlay shows a toast
			// when the file is not there.
			if(mCurMp3 != null && mCurMp3.length() > 0){
				onPathPlay(MyConstant.dir + "temp_mp3list/" + mCurMp3);
			}
		}
	};
	
	private View.OnClickListener onClickFollow = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onFollowFunc();
		}
	};
	
	private void onInitListView() {
		mHorizontalList = (Gallery) findViewById(R.id.mWordList);
		mAdapter = new LearnWordMainAdapter(this,mDataList);
		mHorizontalList.setAdapter(mAdapter);
		mAdapter.setSelectPosition(mWordIndex);
		mHorizontalList.setSelection(mWordIndex);
		mHorizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapter.setSelectPosition(position);
				// Moving the pager lets its onPageSelected handle the audio file and the gallery
				// selection.
				mViewPager.setCurrentItem(position);
			}
		});
	}
	
	private void onFollowFunc(){
		// 录制功能
		try {
			// 单词的名称
			String name = mCurMp3.substring(0,mCurMp3.indexOf("."));
			// 单词对应的音频路径
			String path = MyConstant.dir + "temp_mp3list/" + mCurMp3;
			// The name is the text before the first dot: "apple.mp3" gives "apple", and
			// "Mr.Smith.mp3" gives "Mr". With mCurMp3 null, the exception is caught below and no
			// dialog opens.
			BookContentRecorder recordDialog = new BookContentRecorder(this,name,path,this.mSound);
			recordDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onPathPlay(String path){
		
		try {
			File file = new File(path);
			//存在 true  不存在 false
			if(file.exists()){
				// Any audio already playing is stopped before the new file starts.
				onStopPlay();
				mSound.Play(path);
			}else{
				Toast.makeText(this, "此单词没有音频", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onStopPlay(){
		if(mSound != null){
			mSound.onStopMediaPlayer();
		}
	}
	
	protected void onDestroy() {
		// Releases both the player and the recorder before the base class tears down the activity.
		if( mSound != null ){
			mSound.onReleaseMediaPlayer();
			mSound.onReleaseRecord();
			mSound = null;
		}
		super.onDestroy();
	}
	
	private Boolean onIsWordExists(){
		Boolean flag = true;
		// Null and empty lists both count as no words. For example, a unit name that matches no
		// title leaves mDataList null.
		if(mDataList == null || mDataList.size() <= 0){
			flag = false;
			Toast.makeText(this, "本单元没有学习单词", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
	}
}
