/*
 * Shows one choice question from a practice set inside a pager and records the student's answer in
 * a shared TongBuStudentAnswer. onCreate reads the "map" argument (a theme holding an "items"
 * list) with "position" and "index". It splits text from bracketed picture names, registers the
 * answer object in MyConstant.tbmap and builds sorted option labels. onCreateView then builds the
 * title, a collapsible theme passage, the question text and pictures, the option list and, for
 * items with several blanks, the blank indicators. A click stores the pick and posts nextRunnable,
 * which moves to the next empty blank, turns the pager, or opens the answer sheet after the last
 * page.
 */
package com.telleren.fragment;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.adapter.PracticeAnswerAdapter;
import com.telleren.bean.TongBuStudentAnswer;
import com.telleren.synlearning.AnswerShitActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.SynPractice;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Practice_XuanZe1 extends Fragment{
	private LinearLayout mDefaultLayout = null;
	private LinearLayout mActionLayout = null;
	private TextView mTvAction1 = null;
	private TextView mTvAction2 = null;
	private ImageButton mBtnOpen = null;
	private ImageButton mBtnHide = null;
	private ListView mLvAnswer = null;
	private PracticeAnswerAdapter mAnswerAdapter = null;
	private TextView mTvTitle = null;
	private TextView mTvIndex = null;
	private TextView mTvQuestion = null;
	private TextView mTvCorrect = null;
	private ImageView mIvBigPic = null;
	private ImageView mIvSmallPic = null;
	/**
	 * Minimum and maximum visible lines for the theme passage, read from string resources in
	 * onCreate; mTextLineTotal is the untruncated line count, filled in only after the first
	 * layout pass.
	 */
	private int mTextEllipseMin = 0;
	private int mTextEllipseMax = 0;
	private int mTextLineTotal = 0;
	private Map<String, Object> mBigMap = null;
	private List<Map<String, Object>> mItemList = null;
	/**
	 * Zero-based index into mItemList; mPositionId is passed straight to setCurrentItem and
	 * compared with SynPractice.mFragmentCnt as the last page, so it acts as a one-based page
	 * number.
	 */
	private int mItemId = 0;	
	private int mPositionId = 0;
	private String mStrTitle = "";
	private String mStrItem = null;
	private String mPicItem = null;
	private String mStrTheme = null;
	private String mPicTheme = null;
	/**
	 * -1 means nothing picked yet; set by single-choice clicks and used to restore the list
	 * selection.
	 */
	private int mAnswerId = -1;
	private ArrayList<String> mAnswerList = null;
	private TongBuStudentAnswer mTongBuItem = null;
	/**
	 * Number of ASCII letters in the item's result, from onGetCnt; 2 or more switches the fragment
	 * to multi-blank mode, where answer_list and mCurIndex are used.
	 */
	private int mSelectCnt = 0;  	
	private int mCurIndex = 0;
	/**
	 * One slot per blank holding the full option label such as "B. cat", or "" while the blank is
	 * empty.
	 */
	private ArrayList<String> answer_list = null;
	private MyMoreAdapter mMoreAdapter = null;
	/**
	 * Set by onGetCnt when the result contains a space; enables the per-blank indicator row.
	 */
	private Boolean mShowAnswered = false;
	/**
	 * Prefix for picture files: MyConstant.dir + "media/" + theme id + "_", so picture "p1.png"
	 * under theme 12 is read from ...media/12_p1.png.
	 */
	private String dir = null;
	private LinearLayout mAnswerlayout = null;
	private TextView mTvAnswer1 = null;
	private TextView mTvAnswer2 = null;
	private TextView mTvAnswer3 = null;
	private TextView mTvAnswer4 = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lazily creates the picture cache, which every instance shares and keys by full file
		// path.
		if(MyConstant.image_map == null){
			MyConstant.image_map = new HashMap<>();
		}		
		
		//记录/更新同步学习答案
		if(mTongBuItem == null){
			// Parsing runs only while mTongBuItem is null, so an instance that keeps its fields
			// across view rebuilds does not parse its arguments again.
			Bundle b = getArguments();

			mBigMap = (Map<String, Object>)b.get("map");
			mItemList = (List<Map<String, Object>>)mBigMap.get("items");
			
			mPositionId = (Integer)b.get("position");
			mItemId = (Integer)b.get("index");

			Map<String, Object> itemMap = mItemList.get(mItemId);
			if(itemMap != null){	
				int addr = 0;
				if(itemMap.get("content") != null){
					// Needs mItemList and mItemId to be set already, because onGetCnt reads the
					// "result" of this item.
					mSelectCnt = onGetCnt();
					if(mSelectCnt >= 2) {
						answer_list = new ArrayList<String>();
						mCurIndex = 0;
					}
					
					String itemStr = itemMap.get("content").toString();

					// Content has the form "text[picture]": "Look here[p1.png]" gives text "Look
					// here" and picture "p1.png", "[p1.png]" gives only the picture, and no "["
					// gives only text; anything after "]" is dropped.
					addr = itemStr.indexOf("[");
					if(addr > 0){
						mStrItem = itemStr.substring(0, addr);

						int end = itemStr.indexOf("]");
						mPicItem = itemStr.substring(addr+1, end);
					} else {
						if(addr == 0) {
							int end = itemStr.indexOf("]");
							mPicItem = itemStr.substring(addr+1, end);
						} else {
							mStrItem = itemStr;
						}
					}
				}

				// The theme content is split by the same rule into mStrTheme and mPicTheme.
				if(mBigMap.get("content") != null){
					String bigStr = mBigMap.get("content").toString();
					addr = bigStr.indexOf("[");
					if(addr > 0){
						mStrTheme = bigStr.substring(0, addr);

						int end = bigStr.indexOf("]");
						mPicTheme = bigStr.substring(addr+1, end);
					} else {
						if(addr == 0) {
							int end = bigStr.indexOf("]");
							mPicTheme = bigStr.substring(addr+1, end);
						} else {
							mStrTheme = bigStr;
						}					
					}
				}
				if(mBigMap.get("direction") != null){
					mStrTitle = mBigMap.get("direction").toString();					
				}

				// Each field is read through toString and valueOf, so numbers and numeric strings
				// both work; an absent key leaves the default of TongBuStudentAnswer.
				mTongBuItem = new TongBuStudentAnswer();
				if(mBigMap.get("theme-id") != null){
					mTongBuItem.setThemeId(Long.valueOf(mBigMap.get("theme-id").toString()));
				}
				if(itemMap.get("index") != null){
					mTongBuItem.setInputIndex(Integer.valueOf(itemMap.get("index").toString()));
				}
				if(itemMap.get("item-id") != null){
					mTongBuItem.setItemId(Integer.valueOf(itemMap.get("item-id").toString()));
				}	
				if(itemMap.get("point") != null){
					mTongBuItem.setPoint(Float.valueOf(itemMap.get("point").toString()));
				}	
				if(mBigMap.get("theme-type-id") != null){
					mTongBuItem.setThemeTypeId(Integer.valueOf(mBigMap.get("theme-type-id").toString()));
				}
				if(mBigMap.get("theme-type-nm") != null){
					mTongBuItem.setThemeTypeNm(mBigMap.get("theme-type-nm").toString());
				}	
				
				try{
					// Keyed by the item id as a string; onResume uses the same key in
					// MyConstant.item_map to look up the verdict.
					MyConstant.tbmap.put(String.valueOf(mTongBuItem.getItemId()), mTongBuItem);
				} catch(Exception e){
					e.printStackTrace();
					Log.i("===", "===tongbu.itemId===" + mTongBuItem.getItemId());
				}
				
				//记录可选项
				Map<String, Object> optionMap =  (Map<String, Object>) itemMap.get("options");
				if(optionMap != null && !optionMap.isEmpty()){
					mAnswerList = new ArrayList<String>();
					try{
						// Keys are sorted so options appear in key order, each shown as key + ". "
						// + text, e.g. "B. cat"; an exception leaves only the labels built before
						// it.
						Object[] array = optionMap.keySet().toArray();

						Arrays.sort(array);

						for(Object key:array){
							mAnswerList.add(key + ". " + optionMap.get(key).toString());
						}
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			//初始化参数
			mTextEllipseMin = Integer.valueOf(getActivity().getResources().getString(R.string.TextView_Ellipse_Min));
			mTextEllipseMax = Integer.valueOf(getActivity().getResources().getString(R.string.TextView_Ellipse_Max));			
			
			mAnswerId = -1;
			// Every picture path built in onInitQuestion uses this prefix.
			dir = MyConstant.dir + "media/" + mTongBuItem.getThemeId().longValue() + "_";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.synpractice_xuanze1, container, false);		

		// Order matters: onInitAnswer puts the empty slots into answer_list, which
		// onInitShowAnswer then reads with get(0) and later indexes.
		onInitTitle(view);
		onInitAction(view);
		onInitQuestion(view);
		onInitAnswer(mAnswerList, view);
		onInitShowAnswer(view);
		
		return view;
	}
	
	// 初始化标题
	private void onInitTitle(View view){
		mTvTitle = (TextView)view.findViewById(R.id.mTvTitle);		
		mTvTitle.setText(Html.fromHtml(mStrTitle));
		mTvTitle.setVisibility(View.VISIBLE);
	}

	// 初始化大段落
	private void onInitAction(View view){
		// Without theme text the passage layouts are left as inflated.
		if(mStrTheme != null && mStrTheme.length() > 0){
			mDefaultLayout = (LinearLayout)view.findViewById(R.id.mDefaultLayout);

			mTvAction1 = (TextView)view.findViewById(R.id.mTvAction1);
			mTvAction1.setText(Html.fromHtml(mStrTheme));
			
			//文字分行
			onTextEllipse(mTextEllipseMin);

			// 展开
			mBtnOpen = (ImageButton)view.findViewById(R.id.mBtnOpen);
			mBtnOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The expanded panel opens only if the full text took more than 4 lines;
					// before the first layout mTextLineTotal is 0, so an early click does nothing.
					if(mTextLineTotal > 4){
						mActionLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			//改变内容
			mActionLayout = (LinearLayout)view.findViewById(R.id.mActionLayout);

			mTvAction2 = (TextView)view.findViewById(R.id.mTvAction2);
			mTvAction2.setText(Html.fromHtml(mStrTheme));
			// The expanded copy scrolls inside itself and is sized between the minimum and maximum
			// line counts.
			mTvAction2.setMovementMethod(ScrollingMovementMethod.getInstance());
			mTvAction2.setMaxLines(mTextEllipseMax);
			mTvAction2.setMinLines(mTextEllipseMin);
			//隐藏
			mBtnHide = (ImageButton)view.findViewById(R.id.mBtnHide);
			mBtnHide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActionLayout.setVisibility(View.GONE);
				}
			});				
			mDefaultLayout.setVisibility(View.VISIBLE);
		}
	}

	// 文字分行
	private void onTextEllipse(int line){
		final int lineCnt = line;
		final ViewTreeObserver observer = mTvAction1.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ViewTreeObserver obs = mTvAction1.getViewTreeObserver();
						// Removing the listener first makes the cut happen once; setText triggers
						// another layout, which would otherwise cut the text again.
						obs.removeGlobalOnLayoutListener(this);

						// Recorded before truncation, so it holds the full line count that the
						// open button checks.
						mTextLineTotal = mTvAction1.getLineCount();
						if(mTvAction1.getLineCount() > lineCnt) {  
							// With lineCnt 4, the end offset of the fourth line is taken, 3
							// characters are removed before it and "..." is appended, keeping the
							// text within four lines.
							int lineEndIndex = mTvAction1.getLayout().getLineEnd(lineCnt-1);  
							String text = mTvAction1.getText().subSequence(0,lineEndIndex-3)+"...";  
							mTvAction1.setText(text);  
						}  
					}
				}
				);
	}	

	// 初始化提问
	private void onInitQuestion(View view){
		mTvIndex = (TextView)view.findViewById(R.id.mTvIndex);
		mTvQuestion = (TextView)view.findViewById(R.id.mTvQuestion);
		mTvCorrect = (TextView)view.findViewById(R.id.mTvCorrect);
		mIvBigPic = (ImageView)view.findViewById(R.id.mIvBigPic);
		mIvSmallPic= (ImageView)view.findViewById(R.id.mIvSmallPic);

		//设置题号
		if(mBigMap.get("theme-code").toString().substring(4).equals("11")
				&& ((mStrTheme != null && mStrTheme.length() > 0) 
				|| (mPicTheme!= null && mPicTheme.length() > 0)) ){
			mTvIndex.setText("第" + String.valueOf(mPositionId) + "题(原题号: " + String.valueOf(mItemId + 1) + " )");	
		} else {
			mTvIndex.setText("第" + String.valueOf(mPositionId) + "题");	
		}

		//设置Item
		if(mSelectCnt > 0 && mStrItem != null && mStrItem.length() > 0){
			// Each "$_" followed by one digit, such as "$_1", is replaced with MyConstant.Blank_$
			// before the HTML is rendered.
			String regex = "[$]_[0-9]";
			mStrItem = mStrItem.replaceAll(regex, MyConstant.Blank_$);
			
			mTvQuestion.setText(Html.fromHtml(mStrItem)); 
			mTvQuestion.setVisibility(View.VISIBLE);
		}

		// The theme picture goes to the big view and the item picture to the small view; each is
		// decoded once, cached under its path and reused by later fragments, and a missing file
		// leaves the view as inflated.
		if(mPicTheme != null && mPicTheme.length() > 0){
			String path = dir + mPicTheme;
			File file = new File(path);
			if(file.exists()){
				if(MyConstant.image_map.get(path) == null){
					Drawable drawable = new BitmapDrawable(getResources(), path);
					MyConstant.image_map.put(path, drawable);
				}
				BitmapDrawable bd = (BitmapDrawable)MyConstant.image_map.get(path);
				mIvBigPic.setImageBitmap(bd.getBitmap());
				mIvBigPic.setVisibility(View.VISIBLE);
			}
		} else {
			mIvBigPic.setVisibility(View.GONE);
		}

		if(mPicItem != null && mPicItem.length() > 0){

			String path = dir + mPicItem;
			File file = new File(path);
			if(file.exists()){
				if(MyConstant.image_map.get(path) == null){
					Drawable drawable = new BitmapDrawable(getResources(), path);
					MyConstant.image_map.put(path, drawable);
				}
				BitmapDrawable bd = (BitmapDrawable)MyConstant.image_map.get(path);
				mIvSmallPic.setImageBitmap(bd.getBitmap());
				mIvSmallPic.setVisibility(View.VISIBLE);
			}
		} else {
			mIvSmallPic.setVisibility(View.GONE);
		}
	}		

	// 初始化候选答案
	private void onInitAnswer(final ArrayList<String> answer, View view){
		mLvAnswer = (ListView)view.findViewById(R.id.mLvAnswer);
		if(mSelectCnt >= 2 ){
			// One empty slot per blank so that set(mCurIndex, ...) and the get(i) calls have
			// indexes to work on.
			for(int i = 0; i < mSelectCnt; i++){
				answer_list.add("");
			}
			
			mMoreAdapter = new MyMoreAdapter(view.getContext(), answer);
			mLvAnswer.setAdapter(mMoreAdapter);		
			mLvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					if(!MyConstant.visible){
						// An option already placed in another blank is ignored, yet nextRunnable
						// is still posted, so the focus can still move to an empty blank.
						if(!answer_list.contains(mAnswerList.get(position))){
							answer_list.set(mCurIndex, mAnswerList.get(position));
							mMoreAdapter.onSelectPosition(position);
							
							if(mShowAnswered){
								TextView tv = (TextView) mAnswerlayout.getChildAt(mCurIndex);
								if(tv != null) {
									// substring(0, 1) takes the option letter from a label such as
									// "B. cat".
									tv.setText("答案" + String.valueOf(mCurIndex + 1) + ": " + mAnswerList.get(position).substring(0, 1));
								}
							}
							
							onSaveAnswer();
						}
						
						// The 100 ms delay lets the list redraw the highlight before the focus
						// moves or the page turns.
						nextHandler.postDelayed(nextRunnable, 100);				
					}
				}
			});
		} else {
			// Single-choice mode: the adapter gets the previous pick so a rebuilt view shows it
			// again.
			mAnswerAdapter = new PracticeAnswerAdapter(view.getContext(), answer, mAnswerId, 0);
			mLvAnswer.setAdapter(mAnswerAdapter);

			if(mAnswerId != -1){
				mLvAnswer.setSelection(mAnswerId);			
			}
			
			mLvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// While MyConstant.visible is set the answers are being shown, so clicks
					// change nothing.
					if(!MyConstant.visible){
						// The stored answer is the letter at the clicked row's index, so it relies
						// on the sorted keys lining up with MyConstant.Alphabet.
						mTongBuItem.setAnswerStr(MyConstant.Alphabet[position]);						
						mAnswerAdapter.onSelectPosition(position);

						mAnswerId = position;
						
						nextHandler.postDelayed(nextRunnable, 100);

					}
				}
			});
		}
	}

	private Handler nextHandler = new Handler();
	// 多选时先补齐未选的空，否则翻到下一题或打开答题卡
	private Runnable nextRunnable = new Runnable(){
		@Override
		public void run() {
			// In multi-blank mode the page turns only when no slot is "" any more; otherwise the
			// first empty slot becomes current and its indicator is highlighted.
			if(mSelectCnt >= 2){	
				
				Boolean next = true;
				for(int i = 0; i < mSelectCnt; i++){
					if(answer_list.get(i).contentEquals("")){
						// The first empty blank becomes current. For example, ["A. x", "", ""]
						// makes blank 1 current.
						mCurIndex = i;
						next = false;
						break;
					}
				}
				
				if(next){
					// Below the page count the pager turns to mPositionId; at exactly the count
					// the answer sheet opens with the practice type and unit id; above it nothing
					// happens.
					if(mPositionId < SynPractice.mFragmentCnt){
						MyConstant.viewpager.setCurrentItem(mPositionId);					
					} else {
						if(mPositionId == SynPractice.mFragmentCnt){
							Intent intent = new Intent(getActivity(), AnswerShitActivity.class);
							Bundle b = new Bundle();
							b.putInt("practice_type", SynPractice.practice_type);
							b.putString("unitId", SynPractice.unitId);
							intent.putExtras(b);
							startActivity(intent);
						}
					}
				} else {
					// Indicators exist only when mShowAnswered is set; child i of mAnswerlayout is
					// taken as blank i.
					if(mShowAnswered){
						for(int i = 0; i < mSelectCnt; i++){
							TextView tv = (TextView) mAnswerlayout.getChildAt(i);
							if(tv != null) {
								if(i == mCurIndex){
									tv.setBackgroundResource(R.drawable.underline_active1);				
								} else {
									tv.setBackgroundResource(R.drawable.underline_active0);
								}
							}
						}
					}
				}
			} else {
				if(mPositionId < SynPractice.mFragmentCnt){
					MyConstant.viewpager.setCurrentItem(mPositionId);					
				} else {
					if(mPositionId == SynPractice.mFragmentCnt){
						Intent intent = new Intent(getActivity(), AnswerShitActivity.class);
						Bundle b = new Bundle();
						b.putInt("practice_type", SynPractice.practice_type);
						b.putString("unitId", SynPractice.unitId);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			}
			
		}
	};

	/**
	 * Option list for multi-blank mode; a row is highlighted when its label sits in any blank of
	 * answer_list.
	 */
	class MyMoreAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<String> list = null;

		public MyMoreAdapter(Context ctx, ArrayList<String> list){
			inflater = LayoutInflater.from(ctx);
			this.list = list;
		}
		@Override
		public int getCount() {
			return list == null ? 0: list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null: list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		//传递点击位置，刷新列表
		public void onSelectPosition(int position){
			this.notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Holder holder;

			// Inflated rows are reused through the Holder tag, so each call resets both text and
			// background.
			if(convertView == null){
				holder = new Holder();

				convertView = inflater.inflate(R.layout.synpractice_answer_item, null);
				holder.mLayout = (LinearLayout)convertView.findViewById(R.id.mLayout);
				holder.mTvKey1 = (TextView)convertView.findViewById(R.id.mTvKey1);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.mTvKey1.setText(list.get(position));
			
			if(answer_list.contains(list.get(position))){
				holder.mLayout.setBackgroundResource(R.drawable.practice_btn_select2);
			} else {
				holder.mLayout.setBackgroundResource(R.drawable.practice_btn_select0);
			}
			
			return convertView;
		}

		class Holder{
			private LinearLayout mLayout;
			private TextView mTvKey1;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The reference answer comes from the item's "result"; an item_map value of 0 adds a wrong
		// verdict, 1 a right one, and any other value adds neither.
		if(MyConstant.visible){
			mTvCorrect.setVisibility(View.VISIBLE);		
			String answer = "参考答案：" + mItemList.get(mItemId).get("result").toString() + "<p>";	
			String answerStr = mTongBuItem.getAnswerStr();
			if(answerStr != null && !answerStr.isEmpty()){
				if(MyConstant.item_map.get(String.valueOf(mTongBuItem.getItemId())) == 0) {
					answer = answer +  "您的答案：" + answerStr + MyConstant.Blank_Practice + "<font color=#ee3623>回答错误</font>";
				} else if(MyConstant.item_map.get(String.valueOf(mTongBuItem.getItemId())) == 1){
					answer = answer +  "您的答案：" + answerStr + MyConstant.Blank_Practice + "<font color=#44b810>回答正确</font>";				
				}
			} else {
				// An empty or null answer string is shown as not answered.
				answer = answer +  "您的答案：" + "<font color=#c6bdba>未作答</font>";	
			}			
			mTvCorrect.setText(Html.fromHtml(answer));			
		}else{
			mTvCorrect.setVisibility(View.INVISIBLE);
		}	
	}
		
	//记录多选答案
	private void onSaveAnswer(){
		// Builds the letters in blank order separated by spaces, keeping empty blanks as gaps:
		// ["B. x", "", "A. y"] gives "B", then "B ", then "B  A".
		String answer = "";
		for(int i = 0; i < mSelectCnt; i++){
			if(i>0) {
				if(answer_list.get(i).contentEquals("")){
					answer += " ";
				} else {
					answer += " " + answer_list.get(i).substring(0, 1);
				}
			} else {
				if(answer_list.get(i).contentEquals("")){
					answer = "";
				} else {
					answer = answer_list.get(i).substring(0, 1);
				}
			}
		}
		mTongBuItem.setAnswerStr(answer);	
	}

	//返回答案个数
	private int onGetCnt(){
		int cnt = 0;

		// Only the part before "|" counts when "|" is not the first character; "A B|x" becomes "A
		// B", which has 2 letters and a space, so cnt is 2 and mShowAnswered is set.
		String result =mItemList.get(mItemId).get("result").toString();
		int barIndex = result.indexOf("|");
		if(barIndex > 0){
			result = result.substring(0, barIndex);
		}
		byte[] answer = result.getBytes();
		for(int i = 0; i < answer.length; i++){
			// Counts ASCII letters A-Z and a-z only; each letter is one blank.
			if((answer[i] >= 65 && answer[i] <= 90) || (answer[i] >= 97 && answer[i] <= 122) ){
				cnt++;
			}
		}
		if(result.indexOf(" ") != -1) {
			mShowAnswered = true;			
		}
		
		return cnt;
	}

	//显示选中答案
	private void onInitShowAnswer(View v){
		// Only multi-blank items whose result has a space get indicators; at most four are wired,
		// one per blank.
		if(mSelectCnt >= 2 && mShowAnswered){
			mAnswerlayout = (LinearLayout)v.findViewById(R.id.mAnswerlayout);			
			mAnswerlayout.setVisibility(View.VISIBLE);
						
			if(mSelectCnt >= 1){	
				mTvAnswer1 = (TextView)v.findViewById(R.id.mTvAnswer1);					
				mTvAnswer1.setVisibility(View.VISIBLE);
				mTvAnswer1.setTag(Integer.valueOf(0));
				mTvAnswer1.setText("答案1: ");				
				mTvAnswer1.setOnClickListener(onClick);			
				// The first indicator starts highlighted to match the initial mCurIndex of 0.
				mTvAnswer1.setBackgroundResource(R.drawable.underline_active1);
				
				// Slots filled earlier show their letter.
				if(!answer_list.get(0).equals("")){
					mTvAnswer1.setText("答案1: " + answer_list.get(0).substring(0, 1));		
				}
			} 
			
			if(mSelectCnt >= 2){				
				mTvAnswer2 = (TextView)v.findViewById(R.id.mTvAnswer2);					
				mTvAnswer2.setVisibility(View.VISIBLE);
				mTvAnswer2.setTag(Integer.valueOf(1));
				mTvAnswer2.setText("答案2: ");				
				mTvAnswer2.setOnClickListener(onClick);
				
				if(!answer_list.get(1).equals("")){
					mTvAnswer2.setText("答案2: " + answer_list.get(1).substring(0, 1));		
				}
			} 
			
			if(mSelectCnt >= 3){
				mTvAnswer3 = (TextView)v.findViewById(R.id.mTvAnswer3);					
				mTvAnswer3.setVisibility(View.VISIBLE);
				mTvAnswer3.setTag(Integer.valueOf(2));
				mTvAnswer3.setText("答案3: ");				
				mTvAnswer3.setOnClickListener(onClick);
				
				if(!answer_list.get(2).equals("")){
					mTvAnswer3.setText("答案3: " + answer_list.get(2).substring(0, 1));		
				}
			}
			
			if(mSelectCnt >= 4){
				mTvAnswer4 = (TextView)v.findViewById(R.id.mTvAnswer4);					
				mTvAnswer4.setVisibility(View.VISIBLE);
				mTvAnswer4.setTag(Integer.valueOf(3));
				mTvAnswer4.setText("答案4: ");				
				mTvAnswer4.setOnClickListener(onClick);
				
				if(!answer_list.get(3).equals("")){
					mTvAnswer4.setText("答案4: " + answer_list.get(3).substring(0, 1));		
				}
			}
		}
	}
	
	/**
	 * The tapped indicator's tag gives its blank index, which becomes mCurIndex, so the next
	 * option click fills that blank.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = (Integer) v.getTag();
			for(int i = 0; i < mSelectCnt; i++){
				TextView tv = (TextView) mAnswerlayout.getChildAt(i);
				if(i == id){
					tv.setBackgroundResource(R.drawable.underline_active1);				
					mCurIndex = i;
				} else {
					tv.setBackgroundResource(R.drawable.underline_active0);
				}
			}
		}
	};
}
