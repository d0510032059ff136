/*
 * Shows a textbook as swipeable page images and plays, shows and records along with the audio
 * lines that belong to each page. onCreate reads the start page, the next-unit page and the
 * parallel unit lists from the Intent, starts a polling Runnable, then builds the top bar and the
 * controls, and init attaches the pager. Every page change (swipe, Left/Right, or Prev/Next
 * running past a page edge) reloads mMp3List for that page, recomputes mUnitIndex, resets the row
 * position and refreshes which buttons show. The poller watches for the end of playback so that
 * section mode can advance row by row. onLimitNextUnit refuses pages past the next unit when the
 * user is not logged in.
 */
package com.telleren.synlearning;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.adapter.BookViewPagerAdapter;
import com.telleren.book.TongBuBook;
import com.telleren.synlearning.pay.PayHomeActivity;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;
import com.telleren.utils.PopWinMenuSmall;
import com.telleren.utils.Sound;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BookContentActivity extends BaseActivity implements OnPageChangeListener{
	private ImageView student_top_left_back=null;
	private ImageView student_top_right_image=null;
	private TextView student_top_title=null;
	private RelativeLayout mLayoutTop=null;
	private TextView mTvContent=null;
	private Button mBtnPlay=null;
	private Button mBtnFollow=null;
	private Button mBtnSection=null;
	private Button mBtnPause=null;
	private Button mBtnStop=null;
	private Button mBtnPrev=null;
	private Button mBtnNext=null;
	private Button mBtnLeft=null;
	private Button mBtnRight=null;
	private Sound mSound = null;
	/**
	 * Row audio files are looked up here by their row "name"; mCurrentMp3 is appended to this path
	 * for playback and recording.
	 */
	private String sectionPath = MyConstant.dir+"temp_mp3list/";		//课文音频保存路径
	private String mCurrentMp3 = null;									//当前播放的音频文件名
	/**
	 * Value stuCurMode takes while a whole page plays row after row; StudyPlayVoiceEnd only acts
	 * in this mode.
	 */
	private final int STU_MODE_SECTION = 3;
	private int stuCurMode = 0;
	/**
	 * 9 means manual stepping, where Prev/Next work; 0 means section playback is advancing. Being
	 * static, the value is shared by every instance of this activity.
	 */
	public static int stuSectionMode = 9;
	private int mMp3Index = 0;											//Mp3文件位置
	private int mMp3Size = 0;											//Mp3文件总数
	private int mPageIndex = 0;											//页面位置
	private int mUnitIndex;
	/**
	 * Also read by the poller, so a paused player is not taken as a finished one.
	 */
	private Boolean mIsPause = false;
	/**
	 * Delay in milliseconds passed to postDelayed, so the poller runs roughly every millisecond.
	 */
	private final int mTimerSlip = 1; //延时
	private Handler myHandler = new Handler();
	/**
	 * When true, Play and Follow use tmpReading.mp3 under MyConstant.dir instead of the row file,
	 * and Prev/Next take the row position from the adapter. Every page change and every stop
	 * resets it to false.
	 */
	public static Boolean mIsReading = false;
	private LinearLayout mLayoutTop1;
	private ProgressDialog dialog;
	private TongBuBook inst;
	private Map<String, Object> mOneRow;
	/**
	 * Page image file names such as "12.jpg"; a page index is a position in this list, not a
	 * printed page number.
	 */
	private List<String> mDataList;
	/**
	 * Rows of the current page; each map is read for the keys english, chinese, name and pageNum.
	 */
	private List<Map<String, Object>> mMp3List;
	private BookViewPagerAdapter mViewPagerAdapter;
	/**
	 * Holds the NEXT_PAGE page number at first; init turns it into a list position, and
	 * onLimitNextUnit blocks any position at or past it.
	 */
	private int mPageNext;
	private String unitPage,unitNextPage;
	/**
	 * pageList, wordList, typeList and unitIdList are parallel and indexed by unit: start page,
	 * unit name, type code and id.
	 */
	private ArrayList<String> pageList;
	private ArrayList<String> wordList;
	private ArrayList<String> typeList;
	private ArrayList<String> unitIdList;
	private String grade;
	private ViewPager viewpager;
	private SharedPreferences sp;
	private Dialog payDialog;
	private BookContentRecorder recordDialog;
	private PopWinMenuSmall mPop;
	/**
	 * Poller: when the player has stopped and is not paused it calls StudyPlayVoiceEnd, then
	 * re-posts itself, so it keeps running until onDestroy removes it.
	 */
	private Runnable myRunnable = new Runnable(){
		public void run() {
			if(mSound!=null)
			{
				// This also holds while nothing is playing, so StudyPlayVoiceEnd gets called even
				// when idle and must do nothing outside section mode.
				if(!mSound.isPlay()&&!mIsPause)
				{
					StudyPlayVoiceEnd();
				}
			}
			myHandler.postDelayed(this, mTimerSlip);
		}
	};
    @Override
	protected void onCreate(Bundle savedInstanceState) {           
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_content);
        // Read later for userType, userId, isLogin and the per-day practice flag.
        sp= getSharedPreferences("userInfo", MODE_PRIVATE);
        Intent i = this.getIntent();
		unitPage = i.getStringExtra("PAGE_NUM");
		unitNextPage = i.getStringExtra("NEXT_PAGE");
		grade = i.getStringExtra("grade");
		unitIdList = i.getStringArrayListExtra("UNIT_ID_LIST");
		pageList = i.getStringArrayListExtra("PAGE_LIST");
		wordList = i.getStringArrayListExtra("WORD_LIST");
		typeList = i.getStringArrayListExtra("TYPE_LIST");
		// A non-numeric PAGE_NUM or NEXT_PAGE throws NumberFormatException here and onCreate
		// stops.
		if (unitPage != null && unitPage.length() > 0)
			mPageIndex = Integer.valueOf(unitPage);
		if (unitNextPage != null && unitNextPage.length() > 0){
			mPageNext = Integer.valueOf(unitNextPage);
		}
        // The handler posts to the main looper, so the first run waits until onCreate has returned
        // and the views below exist.
        myHandler.postDelayed(myRunnable, mTimerSlip);
        onInitTopBar();
        // onInitControl has to run first, because it loads inst, mDataList, mSound and mTvContent,
        // which init needs.
        onInitControl();	
        init();
    }
    private void onInitTopBar(){
    	student_top_left_back=(ImageView) findViewById(R.id.student_top_left_back);
		student_top_left_back.setVisibility(View.VISIBLE);
		student_top_left_back.setImageResource(R.drawable.student_top_back_selector);
		student_top_left_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		student_top_title=(TextView) findViewById(R.id.student_top_title);
		if(grade!=null){
			setNavTitle(grade,student_top_title);
		}else{
			student_top_title.setBackgroundResource(R.drawable.mybag_grade3_up);
		}
		student_top_right_image=(ImageView) findViewById(R.id.student_top_right_image);
		student_top_right_image.setVisibility(View.VISIBLE);
		student_top_right_image.setImageResource(R.drawable.navigation_bar_selector);
		student_top_right_image.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The popup reports the chosen entry to PopwinCallBack as its position, "0" or
				// "1".
				String[] menus = { "同步练", "学单词" };
				int popWidth = 120;
				PopwinCallBack callback = new PopwinCallBack();
				mPop = new PopWinMenuSmall(BookContentActivity.this, menus, popWidth, student_top_right_image, callback,-3);
			}
		});	
    }
    /**
     * Both menu actions need mUnitIndex >= 0, as set by onJudgeUnitIndex for the current page, and
     * that unit's type code decides whether the action is offered.
     */
    public class PopwinCallBack implements PopWinMenuSmall.CallBackPopWinMenu {
		@Override
		public void setResult(String result) {
			if (null != mPop && result != null) {
				if (result.contentEquals("0")) {
					// Practice is offered only for unit type "1" or "2".
					if ((mUnitIndex >= 0 && 
							((typeList.get(mUnitIndex).equals("1")) ||
							(typeList.get(mUnitIndex).equals("2")))))
					{
						Intent intent = new Intent(BookContentActivity.this,SynPractice.class);			
						Bundle b = new Bundle();
						b.putString("unitId", unitIdList.get(mUnitIndex));
						b.putString("unit_name", wordList.get(mUnitIndex));
						b.putInt("practice_type", 2);
						intent.putExtras(b);
						// userType 1 goes straight to practice. For userType 0, a flag keyed by
						// today's date, "tb_" and the user id allows it; a missing key counts as
						// true. When the flag is false the pay dialog shows unless one is already
						// showing.
						if(sp.getInt("userType", 0)==1){
							startActivity(intent);
						}
						else if(sp.getInt("userType", 0)==0){
							Date date = new Date();
							String str=MyConstant.sdf.format(date);
							long userId=sp.getLong("userId", MyConstant.defaultUserId);
							if(sp.getBoolean(str+"tb_"+userId, true)==true){
								startActivity(intent);
							}else{
								if (payDialog == null|| ((payDialog != null) && !payDialog.isShowing())) {
									showDialog();
								}
							}
						}							
						// Runs on every practice path, including the pay-dialog path, so audio
						// stops and the controls reset before leaving the page.
						onStopAction();
					}
					else{
						DataUtils.showMsg(BookContentActivity.this, "此单元暂无习题", 200);
					}
				} else if (result.contentEquals("1")) {
					// Word study is offered only for unit type "1" or "10".
					if ((mUnitIndex >= 0 && 
							((typeList.get(mUnitIndex).equals("1")) ||
							(typeList.get(mUnitIndex).equals("10")))))
					{
						Intent in = new Intent(BookContentActivity.this, LearnWordMain.class);	
						in.putExtra("UnitName", wordList.get(mUnitIndex));
						BookContentActivity.this.startActivity(in);
						onStopAction();
					}
					else{
						Toast.makeText(BookContentActivity.this, "本节没有学单词。", Toast.LENGTH_SHORT).show();	
					}
				}
			}
		}
	}
    private void setNavTitle(String grade,TextView gradeTitle){
		// The test is whether the label contains grade, so any part of a label also selects it,
		// and the first label that matches wins.
		if("三年级上学期".contains(grade)){
			gradeTitle.setBackgroundResource(R.drawable.mybag_grade3_up);
		}else if("三年级下学期".contains(grade)){
			gradeTitle.setBackgroundResource(R.drawable.mybag_grade3_down);
		}else if("四年级上学期".contains(grade)){
			gradeTitle.setBackgroundResource(R.drawable.mybag_grade4_up);
		}else if("四年级下学期".contains(grade)){
			gradeTitle.setBackgroundResource(R.drawable.mybag_grade4_dwon);
       	}else if("五年级上学期".contains(grade)){
       		gradeTitle.setBackgroundResource(R.drawable.mybag_grade5_up);
       	}else if("五年级下学期".contains(grade)){
       		gradeTitle.setBackgroundResource(R.drawable.mybag_grade5_down);
       	}else if("六年级上学期".contains(grade)){
       		gradeTitle.setBackgroundResource(R.drawable.mybag_grade6_up);
       	}else if("六年级下学期".contains(grade)){
       		gradeTitle.setBackgroundResource(R.drawable.mybag_grade6_down);
       	}else if("六年级全册".contains(grade)){
       		gradeTitle.setBackgroundResource(R.drawable.mybag_grade6_all);
       	}else{
       		gradeTitle.setBackgroundResource(R.drawable.mybag_grade3_up);
       	}	
	}
    /**
     * Needs inst and mDataList; without them the pager stays empty and no page rows are ever
     * loaded.
     */
    private void init(){
    	viewpager=(ViewPager) this.findViewById(R.id.book_viewpager);
    	if(null!=mDataList&&null!=inst){
    		mViewPagerAdapter = new BookViewPagerAdapter(this, mDataList,inst,mSound,mTvContent);
        	viewpager.setAdapter(mViewPagerAdapter);	
        	viewpager.setOnPageChangeListener(this);
        	// Turns the page number into a list position by looking up "<n>.jpg". For example,
        	// PAGE_NUM "12" gives the position of "12.jpg", or -1 when the list has no such file.
        	mPageIndex = mDataList.indexOf(mPageIndex+".jpg");
        	// When NEXT_PAGE is absent, mPageNext is still 0, so "0.jpg" is looked up here.
        	mPageNext = mDataList.indexOf(mPageNext+".jpg");
        	Log.d("TAG", "当前单元的位置--"+mPageIndex+"下一单元的位置--"+mPageNext);
        	viewpager.setCurrentItem(mPageIndex);
        	// The pager already shows page 0, so opening there raises no page-selected event:
        	// load its rows here.
        	if (viewpager.getCurrentItem() == 0) onPageSelected(0);
    	}	
    }
    private void onInitControl() {		        
    	// The loading dialog is created and dismissed within this method.
    	dialog = MyDialog.dialog(this,"loading......");
        mLayoutTop=(RelativeLayout) findViewById(R.id.mLayoutTop);
        mLayoutTop1=(LinearLayout) findViewById(R.id.mLayoutTop1);
        mTvContent=(TextView) findViewById(R.id.mTvContent);
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBtnPlay=(Button) findViewById(R.id.mBtnPlay);
        mBtnFollow=(Button) findViewById(R.id.mBtnFollow);
        mBtnSection=(Button) findViewById(R.id.mBtnSection);
        mBtnPause=(Button) findViewById(R.id.mBtnPause);
        mBtnStop=(Button) findViewById(R.id.mBtnStop);
        mBtnPrev=(Button) findViewById(R.id.mBtnPrev);
        mBtnNext=(Button) findViewById(R.id.mBtnNext);
        mBtnLeft=(Button) findViewById(R.id.mBtnLeft);
        mBtnRight=(Button) findViewById(R.id.mBtnRight);
        mBtnPrev.setTextSize(16.0f);
        mBtnNext.setTextSize(16.0f);
        // This listener returns false, so the click listener set below still fires after the press
        // effect.
        mBtnPrev.setOnTouchListener(onTouch);
        mBtnNext.setOnTouchListener(onTouch);
        mBtnPlay.setOnClickListener(mOnClick);
        mBtnFollow.setOnClickListener(mOnClick);
        mBtnSection.setOnClickListener(mOnClick);
        mBtnPause.setOnClickListener(mOnClick);
        mBtnStop.setOnClickListener(mOnClick);
        mBtnPrev.setOnClickListener(mOnClick);
        mBtnNext.setOnClickListener(mOnClick);
        mBtnLeft.setOnClickListener(mOnClick);
        mBtnRight.setOnClickListener(mOnClick);
        // If the shared book is null, mDataList stays null and init attaches no adapter.
        inst = MyConstant.BookInst;
        if (null!=inst) {
        	mDataList = inst.getJpgList();
        }
		if (mSound == null) {
			mSound = new Sound();
		}
        onHideButton();
        dialog.dismiss();
        // blockTouch consumes every touch on the two top bars, so it does not reach the pager
        // underneath.
        mLayoutTop.setOnTouchListener(blockTouch);
        mLayoutTop1.setOnTouchListener(blockTouch);
    }
    @Override
	public void onPageScrollStateChanged(int pos) {
	}
	@Override
	public void onPageScrolled(int pos, float posOffset, int posOffsetpixel) {
	}
	private OnClickListener mOnClick  = new OnClickListener(){	
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Play prefers the reading recording, then a row file already on disk, and otherwise
			// onPlayOneRow, which fetches the file through inst first.
			case R.id.mBtnPlay:
				if(mIsReading)
				{
					onPathPlay(MyConstant.dir + "tmpReading.mp3");
				}else{
					File file = new File(sectionPath + mCurrentMp3);
					if (file.exists()){
						onPathPlay(sectionPath + mCurrentMp3);
					}else{
						onPlayOneRow(mMp3List.get(mMp3Index));
					}
				}				
				break;
			// A new recorder opens only when none is showing, which keeps taps from stacking
			// dialogs.
			case R.id.mBtnFollow:
				if(recordDialog!=null&&recordDialog.isShowing()){					
				}else{
					onFollowFunc();
				}				
				break;
			// Section mode hides the stepping buttons, shows Pause/Stop and plays from row 0; the
			// poller then moves on through StudyPlayVoiceEnd each time a row ends.
			case R.id.mBtnSection:
				mIsReading = false;
				mLayoutTop.setBackgroundResource(R.drawable.reading_top3);
				mBtnPrev.setVisibility(View.GONE);
				mBtnNext.setVisibility(View.GONE);
				mBtnPlay.setVisibility(View.GONE);
				mBtnFollow.setVisibility(View.GONE);
				mBtnSection.setVisibility(View.GONE);
				mBtnPause.setVisibility(View.VISIBLE);
				mBtnStop.setVisibility(View.VISIBLE);
				stuCurMode = STU_MODE_SECTION;
				stuSectionMode = 0;
				mMp3Index = 0;
				if (mMp3Size > 0) {
					onPlayOneRow(mMp3List.get(mMp3Index));
				}
				break;
			case R.id.mBtnPause:
				if (!mIsPause) {
					mSound.onPauseMediaPlayer();
					mBtnPause.setBackgroundResource(R.drawable.reading_play);
					mIsPause = true;
				}else {
					mSound.onRestartMediaPlayer();
					mBtnPause.setBackgroundResource(R.drawable.reading_pause);
					mIsPause = false;
				}
				break;
			// onStopAction has just reset mMp3Index to 0, so this shows row 0's text without
			// playing it.
			case R.id.mBtnStop:
				onStopAction();
				if (mMp3Size > 0) {
					onGetOneRowText(mMp3Index);
				}
				break;	
			// Left repeats the page-reload steps of onPageSelected for the page before; nothing
			// happens on page 0.
			case R.id.mBtnLeft:
				if(mPageIndex>0){
					mPageIndex--;
					viewpager.setCurrentItem(mPageIndex);
					onStopAction();
					mMp3List = inst.getMap3List(mDataList.get(mPageIndex),inst);
					onJudgeUnitIndex();
					mMp3Size = mMp3List.size();
					mMp3Index = 0;
					mIsReading=false;
					if (mMp3Size > 0) {
						onSetOneRowText(mMp3List.get(mMp3Index));
						mBtnPlay.setEnabled(true);
						mBtnFollow.setEnabled(true);
						mBtnSection.setEnabled(true);		
						mLayoutTop.setBackgroundResource(R.drawable.reading_top0);		
						mBtnPrev.setVisibility(View.VISIBLE);
						mBtnNext.setVisibility(View.VISIBLE);
					}else {
						mTvContent.setText("");	
						mBtnPlay.setEnabled(false);
						mBtnFollow.setEnabled(false);
						mBtnSection.setEnabled(false);
						// The first page with no rows gets the reading_top2 bar and no Prev
						// button.
						if(mPageIndex==0){
							mLayoutTop.setBackgroundResource(R.drawable.reading_top2);
							mBtnPrev.setVisibility(View.GONE);
						}
					}
				}				
				break;	
			case R.id.mBtnRight:
				// onLimitNextUnit may refuse the step; it then puts mPageIndex back itself, so
				// nothing below runs.
				if(mPageIndex<mDataList.size()-1){
					mPageIndex++;
					//限制下一单元
					if(!onLimitNextUnit(mPageIndex)){
						onStopAction();
						viewpager.setCurrentItem(mPageIndex);
						mMp3List = inst.getMap3List(mDataList.get(mPageIndex),inst);
						onJudgeUnitIndex();
						mMp3Size = mMp3List.size();
						mMp3Index = 0;
						mIsReading=false;
						if (mMp3Size > 0) {
							onSetOneRowText(mMp3List.get(mMp3Index));
							mBtnPlay.setEnabled(true);
							mBtnFollow.setEnabled(true);
							mBtnSection.setEnabled(true);
							mLayoutTop.setBackgroundResource(R.drawable.reading_top0);
							mBtnPrev.setVisibility(View.VISIBLE);
							mBtnNext.setVisibility(View.VISIBLE);
						}else {
							mTvContent.setText("");	
							mBtnPlay.setEnabled(false);
							mBtnFollow.setEnabled(false);
							mBtnSection.setEnabled(false);
							// The last page with no rows gets the reading_top1 bar and no Next
							// button.
							if(mPageIndex==mDataList.size()-1){
								mLayoutTop.setBackgroundResource(R.drawable.reading_top1);
								mBtnNext.setVisibility(View.GONE);
							}
						}
					}				
				}
				break;
			case R.id.mBtnPrev:
				// Prev and Next only step in manual mode; during section playback they do nothing.
				if (stuSectionMode == 9) {
					if(mIsReading)
					{
						mIsReading=false;
						// In reading mode the row comes from the adapter: if onGetMp3Index returns
						// 3, mMp3Index becomes 2 and then 1, and row 1 plays.
						mMp3Index = mViewPagerAdapter.onGetMp3Index()-1;
						mMp3Index--;		
					}else {
						mMp3Index--;	
					}				
					if ((mMp3Index >= 0) && (mMp3Index < mMp3Size)) {
						onPlayOneRow(mMp3List.get(mMp3Index));
						// Being on the first row of the first page hides Prev, because there is
						// nothing before it.
						if(mPageIndex==0&&mMp3Index==0){
							mLayoutTop.setBackgroundResource(R.drawable.reading_top2);
							mBtnPrev.setVisibility(View.GONE);
						}
						else {
							mLayoutTop.setBackgroundResource(R.drawable.reading_top0);
							mBtnPrev.setVisibility(View.VISIBLE);
							mBtnNext.setVisibility(View.VISIBLE);
						}
					} else 	if ((mMp3Index < 0)&&mPageIndex>0){
						mPageIndex--;
						viewpager.setCurrentItem(mPageIndex);
						if (mDataList != null && mDataList.size() > 0) {
							mMp3List = inst.getMap3List(mDataList.get(mPageIndex),inst);
							onJudgeUnitIndex();
							mMp3Size = mMp3List.size();
							mMp3Index = mMp3Size-1;
							if (mMp3Size > 0) {
								onPlayOneRow(mMp3List.get(mMp3Index));	
								mBtnPlay.setEnabled(true);
								mBtnFollow.setEnabled(true);
								mBtnSection.setEnabled(true);	
								mLayoutTop.setBackgroundResource(R.drawable.reading_top0);	
								mBtnPrev.setVisibility(View.VISIBLE);
								mBtnNext.setVisibility(View.VISIBLE);
							}else {
								mTvContent.setText("");
								mBtnPlay.setEnabled(false);
								mBtnFollow.setEnabled(false);
								mBtnSection.setEnabled(false);
								if(mPageIndex==0){
									mLayoutTop.setBackgroundResource(R.drawable.reading_top2);
									mBtnPrev.setVisibility(View.GONE);
								}
								else {
									mLayoutTop.setBackgroundResource(R.drawable.reading_top0);
									mBtnPrev.setVisibility(View.VISIBLE);
									mBtnNext.setVisibility(View.VISIBLE);
								}
							}
						}
					} 
				}
				break;
			case R.id.mBtnNext:
				// Mirrors Prev: inside the page it plays the next row, and past the last row it
				// moves to row 0 of the next page unless onLimitNextUnit refuses.
				if (stuSectionMode == 9) {
					if(mIsReading)
					{
						mIsReading=false;
						mMp3Index = mViewPagerAdapter.onGetMp3Index()-1;
						mMp3Index++;
					}else {					
						mMp3Index++;
					}
					if (mMp3Index < mMp3Size) {
						onPlayOneRow(mMp3List.get(mMp3Index));
						// The last row of the last page hides Next.
						if(mPageIndex==mDataList.size()-1&&mMp3Index==mMp3Size-1){
							mLayoutTop.setBackgroundResource(R.drawable.reading_top1);
							mBtnNext.setVisibility(View.GONE);
						}
						else {
							mLayoutTop.setBackgroundResource(R.drawable.reading_top0);
							mBtnPrev.setVisibility(View.VISIBLE);
							mBtnNext.setVisibility(View.VISIBLE);
						}
					} else if ((mMp3Index >= mMp3Size)&&mPageIndex<mDataList.size()-1) {
						mPageIndex++;
						//限制下一单元
						if(!onLimitNextUnit(mPageIndex)){
							viewpager.setCurrentItem(mPageIndex);
							if (mDataList != null && mDataList.size() > 0) {
								mMp3List = inst.getMap3List(mDataList.get(mPageIndex),inst);
								onJudgeUnitIndex();
								mMp3Size = mMp3List.size();
								mMp3Index = 0;
								if (mMp3Size > 0) {
									onPlayOneRow(mMp3List.get(mMp3Index));
									mBtnPlay.setEnabled(true);
									mBtnFollow.setEnabled(true);
									mBtnSection.setEnabled(true);		
									mLayoutTop.setBackgroundResource(R.drawable.reading_top0);	
									mBtnPrev.setVisibility(View.VISIBLE);
									mBtnNext.setVisibility(View.VISIBLE);	
								}else{
									mTvContent.setText("");
									mBtnPlay.setEnabled(false);
									mBtnFollow.setEnabled(false);
									mBtnSection.setEnabled(false);
									if(mPageIndex==mDataList.size()-1){
										mLayoutTop.setBackgroundResource(R.drawable.reading_top1);
										mBtnNext.setVisibility(View.GONE);
									}
									else {
										mLayoutTop.setBackgroundResource(R.drawable.reading_top0);
										mBtnPrev.setVisibility(View.VISIBLE);
										mBtnNext.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					} 
				}
				break;
		   }
	    }
    };
	private OnTouchListener onTouch = new OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Text shrinks to 12 while pressed and returns to 16 on release, as a press effect.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(v.getId() ==R.id.mBtnPrev){
					mBtnPrev.setTextSize(12.0f);
				}else if(v.getId() ==R.id.mBtnNext){
					mBtnNext.setTextSize(12.0f);
				}
			}else if (event.getAction() == MotionEvent.ACTION_UP){ 
				if(v.getId() ==R.id.mBtnPrev){
					mBtnPrev.setTextSize(16.0f);
				}else if(v.getId() ==R.id.mBtnNext){
					mBtnNext.setTextSize(16.0f);
				}
			}	
			return false;
		}
	};
	//拦截顶部栏的触摸事件
	private OnTouchListener blockTouch = new OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {	
			return true;
		}
	};
	/**
	 * Shows row id's text without playing it, then refreshes Left/Right for the current page.
	 */
	private void onGetOneRowText(int id) {
		mOneRow = mMp3List.get(id);
		if (null != mOneRow) {
			onSetOneRowText(mOneRow);
		}
		onHideButton();
	}
	@Override
	protected void onDestroy() {
		if (mSound != null) {
			mSound.onReleaseMediaPlayer();
			mSound.onReleaseRecord();
			mSound = null;
		}
		if (null!=myHandler&&null!=myRunnable) {
			myHandler.removeCallbacks(myRunnable);
			myRunnable = null;
			myHandler = null;
		}
		if (mMp3List != null) {
			mMp3List.clear();
			mMp3List = null;
		}
		// The adapter is given mSound in init, so it is released here as well.
		if(null!=mViewPagerAdapter) mViewPagerAdapter.onRelease();
		super.onDestroy();
	}
	/**
	 * Any running playback stops before the new path starts; exceptions are printed and swallowed.
	 */
	private void onPathPlay(String path) {
		try {
			onStopPlay();
			mSound.Play(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows the row text and records its name as mCurrentMp3, then asks inst.getMp3File to provide
	 * the file before playing it from sectionPath.
	 */
	private void onPlayOneRow(Map<String, Object> map) {	
		try {
			mCurrentMp3 = onSetOneRowText(map);
			onStopPlay();
			inst.getMp3File(inst,mCurrentMp3);
			mSound.Play(sectionPath + mCurrentMp3);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Shows english, a dashed separator line and chinese, and returns the row's name. If a key is
	 * missing, toString throws, the text stays as it was, and the result is null unless name was
	 * already read.
	 */
	private String onSetOneRowText(Map<String, Object> map) {
		String english ,chinese;
		String name = null;
		try {
			try {
				english = map.get("english").toString();
				chinese = map.get("chinese").toString();
				name = map.get("name").toString();
				mCurrentMp3 = name;
				if (english == null && chinese == null) {
					mTvContent.setText("");
				} else {
   					mTvContent.setText(english + "\n----------------------------\n" + chinese);
   					mTvContent.scrollTo(0, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}
	private void onStopPlay() {
		if (mSound != null) {
			mSound.onStopMediaPlayer();
		}
	}
	/**
	 * In section mode, each finished row moves to the next one. After the last row, for example
	 * when index 3 reaches a size of 3, row 0's text returns, the manual controls come back and
	 * stuSectionMode returns to 9.
	 */
	private void StudyPlayVoiceEnd() {
		 switch (stuCurMode) {
		 case STU_MODE_SECTION:
				switch (stuSectionMode) {
				case 0:
					mMp3Index++;
					if (mMp3Index < mMp3Size) {
						Map<String, Object> map = mMp3List.get(mMp3Index);
						Log.i("===", "===mMp3Index="+String.valueOf(mMp3Index) + "===listIndex=" + map.get("index") + "===content=" + map.get("english"));
		 					onPlayOneRow(mMp3List.get(mMp3Index));
	 				} else {
	 					onGetOneRowText(0);
                        mMp3Index = 0;
						mLayoutTop.setBackgroundResource(R.drawable.reading_top0);
						mBtnPrev.setVisibility(View.VISIBLE);
						mBtnNext.setVisibility(View.VISIBLE);
     					mBtnPlay.setVisibility(View.VISIBLE);
						mBtnFollow.setVisibility(View.VISIBLE);
						mBtnSection.setVisibility(View.VISIBLE);
						mBtnPause.setVisibility(View.GONE);
						mBtnStop.setVisibility(View.GONE);
						stuSectionMode = 9;
						mIsReading=false;
					}
					break;
				}
		 }		  
	}
	/**
	 * The prompt is the text before the first newline, which is the English line. Without a
	 * newline, substring throws, the exception is caught and no recorder opens.
	 */
	private void onFollowFunc() {
		try {
			inst.getMp3File(inst,mCurrentMp3);
			String str = mTvContent.getText().toString();
			try {
				str = str.substring(0,str.indexOf("\n"));	
				String path;
				if(mIsReading)
				{
					path = MyConstant.dir   + "tmpReading.mp3";
				}else{
					path = sectionPath + mCurrentMp3;
				}
				recordDialog = new BookContentRecorder(BookContentActivity.this,str,path,mSound);
				recordDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * The pay dialog cannot be cancelled with Back; close only dismisses it, and the buy button
	 * also opens PayHomeActivity.
	 */
	private void showDialog(){
		LayoutInflater inflaterDl = LayoutInflater.from(BookContentActivity.this);  
      	View v = inflaterDl.inflate(R.layout.student_dialog, null);  
      	payDialog = new Dialog(BookContentActivity.this,R.style.Dialog);
		payDialog.setContentView(v);
		ImageView close=(ImageView)v.findViewById(R.id.student_dialog_close_image);
		TextView text=(TextView) v.findViewById(R.id.student_dialog_text);
		text.setText(R.string.student_dialog_text7_1);
		LinearLayout linear=(LinearLayout) v.findViewById(R.id.student_dialog_one_linear);
		linear.setVisibility(View.VISIBLE);
		Button middle=(Button) v.findViewById(R.id.student_dialog_middle_btn);
		middle.setBackgroundResource(R.drawable.student_dialog_buy_btn_selector);
		payDialog.setCancelable(false);		
		payDialog.show();
		close.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				payDialog.dismiss();
			}
		});
		middle.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				payDialog.dismiss();
				Intent i=new Intent(BookContentActivity.this,PayHomeActivity.class);
				startActivity(i);	
			}
		});
	}
	/**
	 * At page 0 only Left is hidden and at the last page only Right; the other one shows. Middle
	 * pages show both.
	 */
	private void onHideButton(){
		// With a null or empty list, visibility is left as it was.
		if (mDataList!=null&&mDataList.size()>0) {
			if(mPageIndex==0){
				mBtnLeft.setVisibility(View.GONE);
				mBtnRight.setVisibility(View.VISIBLE);
			}else if(mPageIndex==mDataList.size()-1){
				mBtnRight.setVisibility(View.GONE);
				mBtnLeft.setVisibility(View.VISIBLE);
			}
			else if((mPageIndex>0 &&(mPageIndex<mDataList.size()-1))){
				mBtnLeft.setVisibility(View.VISIBLE);
				mBtnRight.setVisibility(View.VISIBLE);
			}
		}
	}
	//未登录时不允许翻到下一单元
	private Boolean onLimitNextUnit(int page){
		Boolean  ret = false;
		if(sp.getBoolean("isLogin", false)==false){
			if(unitNextPage!=null){
				if(page>mPageNext-1){	
					Toast.makeText(this, "登录后才可以学习下一单元", Toast.LENGTH_SHORT).show();
					mPageIndex = page -1;
					viewpager.setCurrentItem(mPageIndex);
					ret = true;
				}
			}
		}
		return ret;
	}
	@Override
	public void onPageSelected(int index) {
		//限制下一单元
		if(!onLimitNextUnit(index)){
			mPageIndex = index;
			// An index past the end falls back to page 0.
			if (mPageIndex >= mDataList.size()) {
				mPageIndex = 0;
			}
			mMp3Index = 0;
			mMp3List = inst.getMap3List(mDataList.get(mPageIndex),inst);
			onJudgeUnitIndex();
			mMp3Size = mMp3List.size();
			mIsReading=false;
			onStopAction();
			onHideButton();
			if (mMp3Size > 0) {
				mOneRow = mMp3List.get(mMp3Index);
				if (null != mOneRow)
					onSetOneRowText(mOneRow);
				mBtnPlay.setEnabled(true);
				mBtnFollow.setEnabled(true);
				mBtnSection.setEnabled(true);
				mLayoutTop.setBackgroundResource(R.drawable.reading_top0);
				mBtnPrev.setVisibility(View.VISIBLE);
				mBtnNext.setVisibility(View.VISIBLE);
			}else {
				mTvContent.setText("");
				mBtnPlay.setEnabled(false);
				mBtnFollow.setEnabled(false);
				mBtnSection.setEnabled(false);
				if(mPageIndex==0){
					mLayoutTop.setBackgroundResource(R.drawable.reading_top2);
					mBtnPrev.setVisibility(View.GONE);
				}
				else if(mPageIndex==mDataList.size()-1){
					mLayoutTop.setBackgroundResource(R.drawable.reading_top1);
					mBtnNext.setVisibility(View.GONE);
				}
				else{
					mLayoutTop.setBackgroundResource(R.drawable.reading_top0);
					mBtnPrev.setVisibility(View.VISIBLE);
					mBtnNext.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	/**
	 * Uses mSound without a null check, so it must not run after onDestroy has cleared it. It puts
	 * the screen back in manual mode with no playback.
	 */
	private void onStopAction() {
			mSound.onStopMediaPlayer();
			mLayoutTop.setBackgroundResource(R.drawable.reading_top0);
			mBtnPause.setBackgroundResource(R.drawable.reading_pause);
			mBtnPrev.setVisibility(View.VISIBLE);
			mBtnNext.setVisibility(View.VISIBLE);
			mBtnPlay.setVisibility(View.VISIBLE);
			mBtnFollow.setVisibility(View.VISIBLE);
			mBtnSection.setVisibility(View.VISIBLE);
			mBtnPause.setVisibility(View.GONE);
			mBtnStop.setVisibility(View.GONE);
			stuSectionMode = 9;
			mIsPause = false;
			mMp3Index = 0;
			mIsReading = false;
	}
	/**
	 * Finds the unit for the current page from the first row's pageNum, scanning units from last
	 * to first. With pageList "1","9","17" and pageNum 12, it checks 17 and then 9, so mUnitIndex
	 * becomes 1. A page before the first start, or a page with no rows, gives -1. Blank or "null"
	 * entries are skipped, and if all are skipped mUnitIndex keeps its old value.
	 */
	private void onJudgeUnitIndex() {
		try {
			int pagenumIndex = -1;
			if ((mMp3List != null) && (mMp3List.size() > 0)) {
				Map<String, Object> map = mMp3List.get(0);
				int st_count = pageList.size();
				String pagenum = map.get("pageNum").toString();
				int page_num = Integer.valueOf(pagenum);
				for (int i = st_count - 1; i >= 0; i--) {
					String startPage = pageList.get(i);
					if (startPage != null && startPage.length() > 0
							&& !startPage.equals("null")) {
						int startPageNum = Integer.valueOf(startPage);
						if (page_num >= startPageNum) {
							mUnitIndex = i;
							return;
						} else if (page_num < startPageNum && i == 0) {
							mUnitIndex = pagenumIndex;
							return;
						}
					}
				}
			} else {
				mUnitIndex = pagenumIndex;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Both lifecycle overrides only call through to the superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}	
}
