/*
 * Shows one true/false sub-question of a practice paper as a pager page and records the student's
 * choice. onCreate reads the argument map once: the big question's and the item's "content"
 * strings are split at the first '[' into text and an image file name, and a TongBuStudentAnswer
 * is built and stored in MyConstant.tbmap under its item id. onCreateView builds the title, the
 * collapsible stem, the question, the images and the answer buttons from those fields, so onCreate
 * must run first. A tap stores "T" or "F" on the shared answer object and, 100 ms later, moves the
 * shared pager on or opens the answer-sheet screen. onResume shows the reference answer and the
 * user's result once MyConstant.visible is true.
 */
package com.telleren.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.bean.TongBuStudentAnswer;
import com.telleren.synlearning.AnswerShitActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.SynPractice;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Practice_PanDuan extends Fragment{
	private LinearLayout mDefaultLayout	=	null;
	private LinearLayout mActionLayout	=	null;
	private TextView	mTvAction1		=	null;		//题干文本
	private TextView	mTvAction2		=	null;		//展开题干文本
	private ImageButton	mBtnOpen		=	null;		//展开按钮
	private ImageButton	mBtnHide		=	null;		//收起按钮
	private Button		mBtnTrue		=	null;
	private Button		mBtnFalse		=	null;
	private TextView	mTvTitle		=	null;
	private TextView	mTvIndex		=	null;
	private TextView    mTvQuestion		=	null;		//题干
	private TextView	mTvCorrect		=	null;
	private ImageView	mIvBigPic		=	null;		//大图片
	private ImageView	mIvSmallPic		=	null;		//小图片
	/**
	 * Line limits for the stem, parsed from string resources in onCreate; mTextLineTotal is the
	 * stem's full line count, set by the layout listener in onTextEllipse and 0 until the first
	 * layout.
	 */
	private int			mTextEllipseMin	=	0;
	private int			mTextEllipseMax	=	0;
	private int			mTextLineTotal	=	0;
	
	private Map<String, Object>	mBigMap		=	null;
	private List<Map<String, Object>> mItemList	=	null;
	private int			mItemId			=	0;		//题干选项ID，从0开始
	private int			mPositionId		=	0;		//题序ID
	/**
	 * Starts as "" so onInitTitle can pass it to Html.fromHtml even when the map has no
	 * "direction".
	 */
	private String		mStrTitle		=	"";
	/**
	 * Text and picture-name parts of the item and of the big question; each stays null when its
	 * part is absent.
	 */
	private String		mStrItem		=	null;
	private String		mPicItem		=	null;
	private String		mStrTheme		=	null;
	private String		mPicTheme		=	null;
	private TongBuStudentAnswer	mTongBuItem	=	null;
	
	/**
	 * Path prefix for this theme's media files, MyConstant.dir + "media/" + themeId + "_"; an
	 * image file name is appended to it.
	 */
	private String		dir				=	null;
	/**
	 * Created with the fragment and bound to that thread's looper; it runs nextRunnable after a
	 * tap.
	 */
	private Handler		nextHandler		=	new Handler();
	
	/**
	 * onCreate：最先调用，初始化变量，加载题干、图片等
	 * TextView_Ellipse_Min/Max：控制题干类型选项展开收缩功能
	 * 变量mTongBuItem：保存当前子题的作答信息，并放入MyConstant.tbmap中
	 */	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared drawable cache keyed by file path, so pages showing the same file reuse one
		// drawable.
		if (MyConstant.image_map==null) {
			MyConstant.image_map = new HashMap<>();
		}
		// Parsing runs only while mTongBuItem is still null, so a second onCreate on the same
		// instance keeps the parsed fields and the registered answer object.
		if (mTongBuItem==null) {
			Bundle bData		=	getArguments();
			mBigMap 			= 	(Map<String, Object>)bData.get("map");		//每个子题中都包含一个练习题的内容
			mItemList 			= 	(List<Map<String, Object>>)mBigMap.get("items");
			// Shown as the question number and used by nextRunnable as the pager index to move to
			// next.
			mPositionId 		= 	(int)bData.get("position");
			mItemId 			= 	(int)bData.get("index");
			Map<String, Object> itemMap = mItemList.get(mItemId);
			if (itemMap != null) {
				if (itemMap.get("content")!=null) {
					String str 		= 	itemMap.get("content").toString();	//从mItemList的第mItemId条中把content字段取出，这部分保存着题干内容
					// Example: "Pick one[a.png]" gives mStrItem "Pick one" and mPicItem "a.png";
					// "[a.png]" gives only the picture; text with no '[' is all text. Anything
					// after ']' is dropped.
					int index 		= 	str.indexOf("[");				//先寻找'['字符
					if (index>0) {
						mStrItem	=	str.substring(0, index);		//如果已经找到'['字符，就把前半部分的中文字符取出，放在mStrItem里
						int end 	= 	str.indexOf("]");
						mPicItem	=	str.substring(index+1, end);
					} else if (index==0) {
						int end 	= 	str.indexOf("]");
						mPicItem	=	str.substring(index+1, end);
					} else {
						mStrItem	=	str;
					}
				}
				
				// The big question's content is split by the same '[' ... ']' rule as the item's
				// content.
				if (mBigMap.get("content")!=null) {
					String str 		= 	mBigMap.get("content").toString();	//从mBigMap中把content字段取出，这部分保存着大题题干内容
					int index 		= 	str.indexOf("[");				//先寻找'['字符
					if (index>0) {
						mStrTheme	=	str.substring(0, index);		//如果已经找到'['字符，就把前半部分的中文字符取出，放在mStrTheme里
						int end 	= 	str.indexOf("]");
						mPicTheme	=	str.substring(index+1, end);
					} else if (index==0) {
						int end 	= 	str.indexOf("]");
						mPicTheme	=	str.substring(index+1, end);
					} else {
						mStrTheme	=	str;
					}
				}
				
				if (mBigMap.get("direction")!=null) {
					mStrTitle	=	mBigMap.get("direction").toString();
				}
								
				// Each field is copied only when its key is present, and numbers are parsed from
				// the value's string form.
				mTongBuItem			=	new TongBuStudentAnswer();
				if (mBigMap.get("theme-id")!=null) {
					mTongBuItem.setThemeId(Long.valueOf(mBigMap.get("theme-id").toString()));
				}
				if (itemMap.get("index")!=null) {
					mTongBuItem.setInputIndex(Integer.valueOf(itemMap.get("index").toString()));
				}
				if (itemMap.get("item-id")!=null) {
					mTongBuItem.setItemId(Integer.valueOf(itemMap.get("item-id").toString()));
				}
				if (itemMap.get("point")!=null) {
					mTongBuItem.setPoint(Float.valueOf(itemMap.get("point").toString()));
				}
				if (mBigMap.get("theme-type-id")!=null) {
					mTongBuItem.setThemeTypeId(Integer.valueOf(mBigMap.get("theme-type-id").toString()));
				}
				if (mBigMap.get("theme-type-nm")!=null) {
					mTongBuItem.setThemeTypeNm(mBigMap.get("theme-type-nm").toString());
				}
				try {
					// Keyed by the item id as a string; the same object later receives the answer,
					// so the map sees every choice without another put.
					MyConstant.tbmap.put(String.valueOf(mTongBuItem.getItemId()), mTongBuItem);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("===", "===tongbu.itemId==="+mTongBuItem.getItemId());
				}
			}
			// Both resource strings must hold integers; they set the collapsed and expanded line
			// counts of the stem.
			mTextEllipseMin		=	Integer.valueOf(getActivity().getResources().getString(R.string.TextView_Ellipse_Min));
			mTextEllipseMax		=	Integer.valueOf(getActivity().getResources().getString(R.string.TextView_Ellipse_Max));
			dir = MyConstant.dir + "media/" + mTongBuItem.getThemeId().longValue() + "_";
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		// The init calls read the fields that onCreate filled, so this order only needs onCreate
		// to have run.
		View view			=	inflater.inflate(R.layout.synpractice_panduan, container, false);
		onInitTitle(view);
		onInitAction(view);
		onInitQuestion(view);
		onInitAnswer(view);
		return view;
	}
	
	private void onInitTitle(View view){
		mTvTitle		=	(TextView)view.findViewById(R.id.mTvTitle);	
		mTvTitle.setText(Html.fromHtml(mStrTitle));
		mTvTitle.setVisibility(View.VISIBLE);
	}
	private void onInitAction(View view){
		// The stem block is set up and shown only when the big question has text; otherwise
		// mDefaultLayout keeps its layout visibility and the stem fields stay null.
		if (mStrTheme!=null && mStrTheme.length()>0) {
			mDefaultLayout	=	(LinearLayout)view.findViewById(R.id.mDefaultLayout);
			
			mTvAction1		=	(TextView)view.findViewById(R.id.mTvAction1);
			mTvAction1.setText(Html.fromHtml(mStrTheme));
			// The listener is registered before layout, so the truncation happens after the first
			// measure of mTvAction1.
			onTextEllipse(mTextEllipseMin);
			
			mBtnOpen		=	(ImageButton)view.findViewById(R.id.mBtnOpen);
			mBtnOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The expanded view opens only when the full stem has more than 4 lines;
					// before the first layout mTextLineTotal is 0 and taps do nothing.
					if (mTextLineTotal>4) {
						mActionLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			
			mActionLayout	=	(LinearLayout)view.findViewById(R.id.mActionLayout);
			mTvAction2		=	(TextView)view.findViewById(R.id.mTvAction2);
			mTvAction2.setText(Html.fromHtml(mStrTheme));
			// The scrolling movement method lets the expanded stem scroll when it is longer than
			// mTextEllipseMax lines.
			mTvAction2.setMovementMethod(ScrollingMovementMethod.getInstance());
			mTvAction2.setMaxLines(mTextEllipseMax);
			mTvAction2.setMinLines(mTextEllipseMin);
			
			mBtnHide		=	(ImageButton)view.findViewById(R.id.mBtnHide);
			mBtnHide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActionLayout.setVisibility(View.GONE);
				}
			});
			
			mDefaultLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void onTextEllipse(int line){
		final int lineCnt	=	line;
		ViewTreeObserver observer = mTvAction1.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = mTvAction1.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				mTextLineTotal = mTvAction1.getLineCount();
				if (mTvAction1.getLineCount() > lineCnt) {
					int lineEndIndex = mTvAction1.getLayout().getLineEnd(lineCnt - 1);
					String text = mTvAction1.getText().subSequence(0, lineEndIndex - 3) + "...";
					mTvAction1.setText(text);
				}
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void onInitQuestion(View view){
		mTvIndex		=	(TextView)view.findViewById(R.id.mTvIndex);	
		mTvQuestion		=	(TextView)view.findViewById(R.id.mTvQuestion);
		mTvCorrect		=	(TextView)view.findViewById(R.id.mTvCorrect);
		mIvBigPic		=	(ImageView)view.findViewById(R.id.mIvBigPic);
		mIvSmallPic		=	(ImageView)view.findViewById(R.id.mIvSmallPic);
		
		if (mPicTheme!=null && mPicTheme.length()>0) {
			// With a theme picture the label also shows the original number, mItemId + 1, because
			// mItemId counts from 0.
			mTvIndex.setText("第"+String.valueOf(mPositionId)+"题(原题号: " + String.valueOf(mItemId+1) + " )");
		}else{
			mTvIndex.setText("第"+String.valueOf(mPositionId)+"题");
		}
		
		if (mStrItem!=null && mStrItem.length()>0) {
			// Replaces each "$_" followed by one digit, such as "$_1", with MyConstant.Blank_$.
			String regex	=	"[$]_[0-9]";
			mStrItem		=	mStrItem.replaceAll(regex, MyConstant.Blank_$);
			mTvQuestion.setText(Html.fromHtml(mStrItem));
			mTvQuestion.setVisibility(View.VISIBLE);
		}

		// Each image is decoded once per path and cached in image_map; the cast holds because only
		// BitmapDrawables are put there. If the file is missing the view keeps its layout
		// visibility.
		if (mPicTheme!=null && mPicTheme.length()>0) {
			String path = dir + mPicTheme;
			File file	=	new File(path);
			if (file.exists()) {
				if (MyConstant.image_map.get(path)==null) {
					Drawable d	=	new BitmapDrawable(getResources(), path);
					MyConstant.image_map.put(path, d);
				}
				BitmapDrawable bd = (BitmapDrawable)MyConstant.image_map.get(path);
				mIvBigPic.setImageBitmap(bd.getBitmap());
				mIvBigPic.setVisibility(View.VISIBLE);
			}
		}else {
			mIvBigPic.setVisibility(View.GONE);
		}
		
		// The item picture follows the same cache and missing-file rules as the theme picture.
		if (mPicItem!=null && mPicItem.length()>0) {
			String path = dir + mPicItem;
			File file	=	new File(path);
			if (file.exists()) {
				if (MyConstant.image_map.get(path)==null) {
					Drawable d	=	new BitmapDrawable(getResources(), path);
					MyConstant.image_map.put(path, d);
				}
				BitmapDrawable bd = (BitmapDrawable)MyConstant.image_map.get(path);
				mIvSmallPic.setImageBitmap(bd.getBitmap());
				mIvSmallPic.setVisibility(View.VISIBLE);
			}
		}else {
			mIvSmallPic.setVisibility(View.GONE);
		}
	}
	
	private void onInitAnswer(View view){
		mBtnTrue		=	(Button)view.findViewById(R.id.mBtnTrue);
		mBtnFalse		=	(Button)view.findViewById(R.id.mBtnFalse);
		
		// Restores a saved choice: "T" highlights the true button (the drawables ending in 1), "F"
		// the false one, and any other value leaves both unselected.
		String answer = mTongBuItem.getAnswerStr();
		if(answer!=null && !answer.equals("null") && answer.equals("T")){
			mBtnTrue.setBackgroundResource(R.drawable.practice_btn_true1);
			mBtnFalse.setBackgroundResource(R.drawable.practice_btn_false0);
		}else if(answer!=null && !answer.equals("null") && answer.equals("F")){
			mBtnTrue.setBackgroundResource(R.drawable.practice_btn_true0);
			mBtnFalse.setBackgroundResource(R.drawable.practice_btn_false1);
		}else{
			mBtnTrue.setBackgroundResource(R.drawable.practice_btn_true0);
			mBtnFalse.setBackgroundResource(R.drawable.practice_btn_false0);
		}			
		
		mBtnTrue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps change nothing while MyConstant.visible is true, the flag onResume uses to
				// show the answers.
				if(MyConstant.visible==false){
					mBtnTrue.setBackgroundResource(R.drawable.practice_btn_true1);
					mBtnFalse.setBackgroundResource(R.drawable.practice_btn_false0);
					mTongBuItem.setAnswerStr("T");
					// The 100 ms delay posts the page change after the new backgrounds are set.
					nextHandler.postDelayed(nextRunnable, 100);
				}
			}
		});
		
		mBtnFalse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyConstant.visible==false){
					mBtnTrue.setBackgroundResource(R.drawable.practice_btn_true0);
					mBtnFalse.setBackgroundResource(R.drawable.practice_btn_false1);
					mTongBuItem.setAnswerStr("F");	
					nextHandler.postDelayed(nextRunnable, 100);
				}
			}
		});
	}
	
	/**
	 * Below mFragmentCnt it moves the pager to index mPositionId, the next page; equal to it, this
	 * is the last page and the answer sheet opens with the practice type and unit id; above it
	 * nothing happens.
	 */
	private Runnable nextRunnable	=	new Runnable(){
		@Override
		public void run() {
			if (mPositionId<SynPractice.mFragmentCnt) {
				MyConstant.viewpager.setCurrentItem(mPositionId);
			} else if (mPositionId==SynPractice.mFragmentCnt) {
				Intent intent	=	new Intent(getActivity(), AnswerShitActivity.class);
				Bundle bundle	=	new Bundle();
				bundle.putInt("practice_type", SynPractice.practice_type);
				bundle.putString("unitId", SynPractice.unitId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * onResume：该子页面加载时调用
	 * 如果已提交答案，显示正解及用户答案否则不显示
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The result "T" shows √ as the reference answer and any other value shows x; "<p>" makes
		// Html.fromHtml start a new paragraph before the user's line.
		if(MyConstant.visible==true){
			mTvCorrect.setVisibility(View.VISIBLE);
			String answer = null;
			String result	=	mItemList.get(mItemId).get("result").toString();
			if(result!=null && result.equals("T")){
				answer = "参考答案：√<p>";
			}else{
				answer = "参考答案：x<p>";
			}
			String answerStr = mTongBuItem.getAnswerStr();
			if (answerStr!=null && !answerStr.isEmpty()){
				// The user's mark is derived from the key and the item_map value (0 means wrong, 1
				// means right), not read from answerStr. For example, a "T" key with a value of 0 shows
				// x. Any other value adds no answer line.
				if(MyConstant.item_map.get(String.valueOf(mTongBuItem.getItemId()))==0){
					if(result!=null && result.equals("T")){
						answer += "您的答案：x"+MyConstant.Blank_Practice+"<font color=#ee3623>回答错误</font>";
					}else{
						answer += "您的答案：√"+MyConstant.Blank_Practice+"<font color=#ee3623>回答错误</font>";
					}
				}else if(MyConstant.item_map.get(String.valueOf(mTongBuItem.getItemId()))==1){
					if(result!=null && result.equals("T")){
						answer += "您的答案：√"+MyConstant.Blank_Practice+"<font color=#44b810>回答正确</font>";
					}else{
						answer += "您的答案：x"+MyConstant.Blank_Practice+"<font color=#44b810>回答正确</font>";
					}
				}
			}else{
				// An empty or null choice is shown in grey as not answered.
				answer += "您的答案：<font color=#c6bdba>未作答</font>";
			}
			mTvCorrect.setText(Html.fromHtml(answer));
		}else{
			// INVISIBLE rather than GONE keeps the text's space in the layout.
			mTvCorrect.setVisibility(View.INVISIBLE);
		}
	}
}
