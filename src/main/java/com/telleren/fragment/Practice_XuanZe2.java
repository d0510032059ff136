/*
 * Shows one page of a multiple-choice exercise whose options are pictures. onCreate reads the
 * question map from the fragment arguments and splits the item and theme content into text and a
 * bracketed picture file name. It builds a TongBuStudentAnswer, registers it in MyConstant.tbmap,
 * and collects the option values sorted by key. onCreateView fills the title, the collapsible
 * theme text, the question text and pictures, and a grid of option images. A tap, allowed only
 * while MyConstant.visible is false, stores the chosen letter and after 100 ms moves the pager on
 * or opens the answer sheet; onResume shows the reference answer when answers are visible.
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
import android.widget.GridView;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择题2
//选项为图片
public class Practice_XuanZe2 extends Fragment {
	
	private LinearLayout mDefaultLayout = null;
	private LinearLayout mActionLayout = null;
	private TextView mTvAction1 = null;
	private TextView mTvAction2 = null;
	private ImageButton mBtnOpen = null;
	private ImageButton mBtnHide = null;
	
	private GridView mGridView = null;
	private GridAdapter mAdapter =  null;
	
	private TextView mTvTitle= null;
	private TextView mTvIndex= null;
	private TextView mTvQuestion= null;
	private TextView mTvCorrect= null;
	private ImageView mIvBigPic= null;
	private ImageView mIvSmallPic = null;
	
	/**
	 * Min and max come from string resources in onCreate; the total is the measured line count of
	 * the collapsed theme text, set once by the layout listener in onTextEllipse and read by the
	 * open button.
	 */
	private int mTextEllipseMin = 0; 
	private int mTextEllipseMax = 0; 
	private int mTextLineTotal = 0; 
	
	/**
	 * mBigMap is the theme map from the arguments and mItemList is its "items" list; mItemId
	 * indexes that list, and mPositionId is both the question number shown and the pager index
	 * used when advancing.
	 */
	private Map<String, Object>  mBigMap = null;
	private List<Map<String, Object>> mItemList  =null;
	private int mItemId = 0;
	private int mPositionId = 0;
	private String mStrTitle = "";
	private String mStrItem = null;
	private String mPicItem = null;
	private String mStrTheme = null;
	private String mPicTheme = null;
	/**
	 * -1 means no option chosen; otherwise the grid position of the last tap, kept so a recreated
	 * view highlights it again.
	 */
	private int mAnswerId = -1;
	private ArrayList<String> mAnswerList = null;
	
	private TongBuStudentAnswer mTongBuItem = null;
	
	/**
	 * One holder shared by all grid cells, reassigned on every getView call.
	 */
	private GridViewHolder holder = null;
	/**
	 * Prefix for every picture path: MyConstant.dir + "media/" + theme id + "_", to which the bare
	 * file name is appended.
	 */
	private String dir = null;
	
	private Handler nextHandler = new Handler();
	private Runnable nextRunnable = new Runnable() {
		@Override
		public void run() {
			// Values below SynPractice.mFragmentCnt select that pager index, the value equal to it
			// opens the answer sheet with the practice type and unit id, and larger values do
			// nothing.
			if (mPositionId < SynPractice.mFragmentCnt) {
				MyConstant.viewpager.setCurrentItem(mPositionId);
			} else if (mPositionId == SynPractice.mFragmentCnt) {
				Intent intent = new Intent(getActivity(), AnswerShitActivity.class);
				Bundle bundle = new Bundle();  
				bundle.putInt("practice_type", SynPractice.practice_type);
				bundle.putString("unitId", SynPractice.unitId);
				intent.putExtras(bundle);
				startActivity(intent);  
			}
		}
	};
	
	//初始化
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		
		if (MyConstant.image_map == null) {
			MyConstant.image_map = new HashMap<>();
		}
		// The null guard means arguments are parsed only once per fragment instance, so a reused
		// instance keeps its parsed state and chosen answer.
		if (mTongBuItem == null) {
			Bundle bundle = getArguments();
			mBigMap = (Map<String, Object>) bundle.get("map");
			mItemList = (List<Map<String, Object>>) mBigMap.get("items");
			mPositionId = (Integer) bundle.get("position");
			mItemId = (Integer) bundle.get("index");
			Map<String, Object> itemMap = mItemList.get(mItemId);
			if (itemMap != null) {
				String itemStr= null;
				int end = 0;
				int start = 0;
				if (itemMap.get("content") != null) {
					itemStr = itemMap.get("content").toString();
					// Text before '[' is the question text and text between the brackets is a
					// picture name: "Pick one[a.png]" gives start 8, mStrItem "Pick one", mPicItem
					// "a.png"; a leading '[' gives only a picture, no '[' only text, and anything
					// after ']' is dropped.
					start = itemStr.indexOf("[");
					if (start > 0) {
						mStrItem = itemStr.substring(0, start);
						end = itemStr.indexOf("]");
						mPicItem = itemStr.substring(start + 1, end);
					} else if (start == 0) {
						end = itemStr.indexOf("]");
						mPicItem = itemStr.substring(start + 1, end);
					} else {
						mStrItem = itemStr;
					}
				}
				// The theme content is split the same way into mStrTheme and mPicTheme.
				if (mBigMap.get("content") != null) {
					itemStr = mBigMap.get("content").toString();
					start = itemStr.indexOf("[");
					if (start > 0) {
						mStrTheme = itemStr.substring(0, start);
						end = itemStr.indexOf("]");
						mPicTheme = itemStr.substring(start + 1, end);
					} else if (start == 0) {
						end = itemStr.indexOf("]");
						mPicTheme = itemStr.substring(start + 1, end);
					} else {
						mStrTheme = itemStr;
					}
				}
				if (mBigMap.get("direction") != null) {
					mStrTitle = mBigMap.get("direction").toString();
				} 
				//同步练习提交答案
				mTongBuItem = new TongBuStudentAnswer();
				if (mBigMap.get("theme-id") != null) {
					mTongBuItem.setThemeId(Long.valueOf(mBigMap.get("theme-id").toString()));
				}
				if (itemMap.get("index") != null) {
					mTongBuItem.setInputIndex(Integer.valueOf(itemMap.get("index").toString()));
				}
				if (itemMap.get("item-id") != null) {
					mTongBuItem.setItemId(Integer.valueOf(itemMap.get("item-id").toString()));
				}
				if (itemMap.get("point") != null) {
					mTongBuItem.setPoint(Float.valueOf(itemMap.get("point").toString()));
				}
				if (mBigMap.get("theme-type-id") != null) {
					mTongBuItem.setThemeTypeId(Integer.valueOf(mBigMap.get("theme-type-id").toString()));
				}
				if (mBigMap.get("theme-type-nm") != null) {
					mTongBuItem.setThemeTypeNm(mBigMap.get("theme-type-nm").toString());
				}
				try {
					// Answers are registered under the item id as a string; a failure here is only
					// logged.
					MyConstant.tbmap.put(String.valueOf(mTongBuItem.getItemId()),mTongBuItem);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("===", "===tongbu.itemId===" + mTongBuItem.getItemId());
				}
				
				Map<String, Object> optionMap = null;
				optionMap = (Map<String, Object>) itemMap.get("options");
				if (optionMap != null && !optionMap.isEmpty()) {
					mAnswerList = new ArrayList<>();
					try {
						// Sorting the keys fixes the grid order, e.g. keys B, A become A, B; grid
						// position then indexes MyConstant.Alphabet for both the label and the
						// saved answer. If the keys cannot be compared the exception is caught and
						// the list keeps whatever was added.
						Object []keys = optionMap.keySet().toArray();
						Arrays.sort(keys);
						for (Object key : keys) {
							mAnswerList.add(optionMap.get(key).toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// These resource strings must hold integers or Integer.valueOf throws.
			mTextEllipseMin = Integer.valueOf(getActivity().getResources().getString(R.string.TextView_Ellipse_Min));
			mTextEllipseMax = Integer.valueOf(getActivity().getResources().getString(R.string.TextView_Ellipse_Max));
			mAnswerId = -1;
			// Built after the answer bean so the theme id is available.
			dir = MyConstant.dir+"media/"+mTongBuItem.getThemeId().longValue()+"_";
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Grid setup runs last and uses mAnswerId, so a view rebuilt after paging away shows the
		// earlier choice highlighted.
		View view = inflater.inflate(R.layout.synpractice_xuanze2, container, false);  
		onInitTitle(view);
		onInitAction(view);
		onInitQuestion(view);
		onInitGridView(mAnswerList, view);
		return view;
	}
	
	//设置标题
	private void onInitTitle(View view) {
		mTvTitle= (TextView) view.findViewById(R.id.mTvTitle);
		mTvTitle.setText(Html.fromHtml(mStrTitle));
		mTvTitle.setVisibility(View.VISIBLE);
	}

	//设置动作描述
	private void onInitAction(View view) {
		// The theme block is shown only when there is theme text.
		if (mStrTheme != null && mStrTheme.length() > 0) {
			mDefaultLayout = (LinearLayout) view.findViewById(R.id.mDefaultLayout);
			mTvAction1 = (TextView) view.findViewById(R.id.mTvAction1);
			mTvAction1.setText(Html.fromHtml(mStrTheme));
			// The collapsed view is cut to the minimum line count; the open button shows the full
			// panel only when the measured text has more than 4 lines.
			onTextEllipse(mTextEllipseMin);
			mBtnOpen = (ImageButton) view.findViewById(R.id.mBtnOpen);
			mBtnOpen.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if (mTextLineTotal > 4) {
						mActionLayout.setVisibility(View.VISIBLE);
					} 
				}
			});
			mActionLayout = (LinearLayout) view.findViewById(R.id.mActionLayout);
			mTvAction2 = (TextView) view.findViewById(R.id.mTvAction2);
			mTvAction2.setText(Html.fromHtml(mStrTheme));
			// The expanded copy scrolls inside its max line limit instead of growing.
			mTvAction2.setMovementMethod(ScrollingMovementMethod.getInstance());
			mTvAction2.setMaxLines(mTextEllipseMax);
			mTvAction2.setMinLines(mTextEllipseMin);
			mBtnHide = (ImageButton) view.findViewById(R.id.mBtnHide);
			mBtnHide.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					mActionLayout.setVisibility(View.GONE);
				}
			});
			mDefaultLayout.setVisibility(View.VISIBLE);
		}
	}
	
	//超过指定行数时截断并以"..."结尾
	private void onTextEllipse(int line) {
		final int lineCnt = line;
		ViewTreeObserver observer = mTvAction1.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = mTvAction1.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				mTextLineTotal = mTvAction1.getLineCount();
				if (mTvAction1.getLineCount()  > lineCnt) {
					int lineEndIndex = mTvAction1.getLayout().getLineEnd(lineCnt - 1);
					String text = mTvAction1.getText().subSequence(0, lineEndIndex - 3).toString() + "...";
					mTvAction1.setText(text);
				}
			}
		});
	}
	
	//设置题目
	private void onInitQuestion(View view) {
		mTvIndex = (TextView) view.findViewById(R.id.mTvIndex);
		mTvQuestion = (TextView) view.findViewById(R.id.mTvQuestion);
		mTvCorrect = (TextView) view.findViewById(R.id.mTvCorrect);
		mIvBigPic = (ImageView) view.findViewById(R.id.mIvBigPic);
		mIvSmallPic = (ImageView) view.findViewById(R.id.mIvSmallPic);
		
		if (mPicTheme != null && mPicTheme.length() > 0) {
			// With a theme picture the label also shows the original item number, mItemId + 1.
			mTvIndex.setText("第"+String.valueOf(mPositionId)+"题(原题号: "+String.valueOf(mItemId+1)+" )");
		} else {
			mTvIndex.setText("第"+String.valueOf(mPositionId)+"题");
		}
		
		if (mStrItem != null && mStrItem.length() > 0) {
			// Matches "$_" followed by one digit, so "$_1" and "$_9" become MyConstant.Blank_$ but
			// only the first digit of "$_12" is consumed.
			String regex = "[$]_[0-9]";//替换题目中的"$_n"
			mStrItem = mStrItem.replaceAll(regex, MyConstant.Blank_$);
			mTvQuestion.setText(Html.fromHtml(mStrItem));
			mTvQuestion.setVisibility(View.VISIBLE);
		}
		
		// Pictures are shown only if the file exists, and each path is decoded once into the
		// shared MyConstant.image_map cache used by every page; a missing file leaves the view's
		// visibility unchanged.
		if (mPicTheme != null && mPicTheme.length() > 0) {
			String path = dir+mPicTheme;
			File file = new File(path);
			if(file.exists()) {
				if(MyConstant.image_map.get(path) == null) {
					Drawable drawable = new BitmapDrawable(getResources(), path);
					MyConstant.image_map.put(path, drawable);
				}
				BitmapDrawable bd = (BitmapDrawable) MyConstant.image_map.get(path);
				mIvBigPic.setImageBitmap(bd.getBitmap());
				mIvBigPic.setVisibility(View.VISIBLE);
			}
		} else {
			mIvBigPic.setVisibility(View.GONE);
		}
		
		if(mPicItem != null && mPicItem.length() > 0) {
			String path = dir+mPicItem;
			File file = new File(path);
			if(file.exists()) {
				if(MyConstant.image_map.get(path) == null) {
					Drawable drawable = new BitmapDrawable(getResources(), path);
					MyConstant.image_map.put(path, drawable);
				}
				BitmapDrawable bd = (BitmapDrawable) MyConstant.image_map.get(path);
				mIvSmallPic.setImageBitmap(bd.getBitmap());
				mIvSmallPic.setVisibility(View.VISIBLE);
			}
		} else {
			mIvSmallPic.setVisibility(View.GONE);
		}
	}
	
	//设置选项
	private void onInitGridView(ArrayList<String> path, View view) {
		mGridView = (GridView) view.findViewById(R.id.mGridView);
		mAdapter =  new GridAdapter(view.getContext(), path, mAnswerId);
		mGridView.setAdapter(mAdapter);
		if (mAnswerId != -1) {
			mGridView.setSelection(mAnswerId);
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Choosing is blocked once answers are visible; the 100 ms delay lets the
				// highlight redraw before the page changes.
				if(!MyConstant.visible ) {
					mTongBuItem.setAnswerStr(MyConstant.Alphabet[position]);
					mAdapter.onSetSelectPosition(position);
					mAnswerId = position;
					nextHandler.postDelayed(nextRunnable, 100);//延时切换
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MyConstant.item_map holds the result per item id: 0 adds "wrong", 1 adds "right", and
		// any other value adds no line about the user's answer.
		if (MyConstant.visible) {//答案可见，设置答案、文字颜色 
			mTvCorrect.setVisibility(View.VISIBLE);
			// The reference answer is the item's "result" value; "<p>" starts a new paragraph in
			// the HTML text.
			String answer = "参考答案："+mItemList.get(mItemId).get("result").toString()+"<p>";
			String answerStr = mTongBuItem.getAnswerStr();
			if(answerStr != null && !answerStr.isEmpty()) {
				if(MyConstant.item_map.get(String.valueOf(mTongBuItem.getItemId())) == 0) {
					answer += "您的答案："+answerStr+MyConstant.Blank_Practice+"<font color=#ee3623>回答错误</font>";
				}else if(MyConstant.item_map.get(String.valueOf(mTongBuItem.getItemId())) == 1){
					answer += "您的答案："+answerStr+MyConstant.Blank_Practice+"<font color=#44b810>回答正确</font>";
				}
			}else {
				answer += "您的答案：<font color=#c6bdba>未作答</font>";
			}
			mTvCorrect.setText(Html.fromHtml(answer));
		} else {//隐藏答案
			// INVISIBLE keeps the space so the layout does not shift when answers are toggled.
			mTvCorrect.setVisibility(View.INVISIBLE);
		}
	}
	
	//GridView控件
	private class GridAdapter extends BaseAdapter {
		
		private ArrayList<String> mPicPath = null;
		/**
		 * Highlighted grid position, -1 for none.
		 */
		private int mPosition = -1;
		private LayoutInflater adpterInflater;
		
		public GridAdapter(Context c, ArrayList<String> picPath, int answerId) {
			adpterInflater = LayoutInflater.from(c);
			mPicPath = picPath;
			mPosition = answerId;
		}

		@Override
		public int getCount() {
			return (mPicPath == null) ? 0 : mPicPath.size();
		}

		@Override
		public Object getItem(int position) {
			return (mPicPath == null) ? null : mPicPath.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void onSetSelectPosition(int position) {
			mPosition = position;
			// Invalidating redraws every cell so the old highlight is cleared and the new one
			// drawn.
			notifyDataSetInvalidated();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = adpterInflater.inflate(R.layout.synpractice_gridview_item_small, null);
				holder.mIvQuestion =(ImageView)convertView.findViewById(R.id.mIvQuestion);  
				holder.mTvAnswer =(TextView)convertView.findViewById(R.id.mTvAnswer);  
				convertView.setTag(holder); 
			} else {  
				holder = (GridViewHolder)convertView.getTag();  
			}
			// The chosen cell gets the active frame and underline; all others get the plain ones.
			if (mPosition == position) {
				holder.mIvQuestion.setBackgroundResource(R.drawable.practice_pic_bg1);
				holder.mTvAnswer.setBackgroundResource(R.drawable.underline_active1);
			} else {
				holder.mIvQuestion.setBackgroundResource(R.drawable.practice_pic_bg2);
				holder.mTvAnswer.setBackgroundResource(R.drawable.underline_active0);
			}
			holder.mTvAnswer.setText(MyConstant.Alphabet[position]);
			
			// Brackets are stripped from the option value, e.g. "[b.png]" becomes dir + "b.png".
			String path = dir+mPicPath.get(position).replaceAll("\\[|\\]", "");
			File file = new File(path);
			if(file.exists()) {
				if(MyConstant.image_map.get(path)==null) {
					Drawable drawable = new BitmapDrawable(getResources(), path);
					MyConstant.image_map.put(path, drawable);
				}
				BitmapDrawable bd = (BitmapDrawable) MyConstant.image_map.get(path);
				holder.mIvQuestion.setImageBitmap(bd.getBitmap());
			}
			return convertView;
		}
		
	}
	
	//GridView选项视图缓存
	private class  GridViewHolder {
		/**
		 * Cached views of one grid cell: the option picture and its letter label.
		 */
		private ImageView mIvQuestion;  
		private TextView mTvAnswer;  
	}
	
}
