/*
 * Shows one image-matching item of a practice set. Images from the item's options fill the lower
 * grid; tapping one copies it, with its option letter, into the upper grid of chosen answers, and
 * tapping an upper cell removes it. onCreate reads the set map, the item index and the 1-based
 * position from the arguments, then builds the answer record and registers it in MyConstant.tbmap,
 * so each tap only has to rewrite its answer string. When the number of picks reaches the number
 * of capital letters in the reference result, the pager moves on or the answer sheet opens. While
 * MyConstant.visible is set, taps are ignored and onResume shows the reference answer and the
 * verdict.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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

@SuppressWarnings("deprecation")
public class Drag_TiGan_Image extends Fragment {
	private TextView tigan;
	
	private TextView xiti_tihao;
	private TextView xiti_result;					//题干后的试题结果
	
	/**
	 * Items of the whole set; index picks the one this fragment shows.
	 */
	private List<Map<String,Object>> list;
	private Map<String,Object> big_map;
	private int index = -1;							//题项
	private int mPositionId = 0;					//题号位置
	private int mSelectCnt = 0;						//正确答案数
	
	private GridView up_gridview;
	private GridView down_gridview;
	private UpGridViewAdapter up_adapter;
	private DownGridViewAdapter down_adapter;
	
	/**
	 * Option values in sorted key order, so position i in this list is labelled Alphabet[i].
	 */
	private ArrayList<String> down_list;
	public ArrayList<String> up_list;
	public ArrayList<String> up_letters;
	
    private TongBuStudentAnswer answer = null;
    
    /**
     * Holders are fields reassigned on every getView call, so each one is only meaningful inside
     * that call.
     */
    private UpHolder upHolder = null;
    private DownHolder downHolder = null;
    
    /**
     * Path prefix for this theme's media files, set once the theme id is known in onCreate.
     */
    private String dir =  null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// image_map is a decoded-image cache shared across fragments, created here before either
		// adapter reads it.
		if(MyConstant.image_map==null) {
			MyConstant.image_map = new HashMap<>();
		}
		// The guard keeps a re-run of onCreate on the same instance from rebuilding the lists and
		// replacing the registered answer.
		if(answer==null) {
			answer = new TongBuStudentAnswer();
			Bundle b = getArguments();
			big_map = (Map<String, Object>) b.get("map");
			index = b.getInt("index");
			mPositionId = (Integer)b.get("position");
			
			down_list = new ArrayList<String>();
			list = (List<Map<String, Object>>) big_map.get("items");
			Map<String,Object> optionMap = (Map<String,Object>)list.get(index).get("options");
			if(optionMap!=null&&!optionMap.isEmpty()) {
			   try{
				   Object[] array = optionMap.keySet().toArray();
				   // Sorting the keys gives a stable option order. For example, keys "b","a"
				   // become a then b. If the keys can't be compared with each other, the exception
				   // is caught and down_list stays empty.
				   Arrays.sort(array); 
				  
				   for(Object key : array){
					   down_list.add(optionMap.get(key).toString());
				   }
			   }catch (Exception e) {
					e.printStackTrace();
				}
			}
			up_list = new ArrayList<String>();
			up_letters = new ArrayList<String>();
			
			// Needs list and index already set; it also fills mSelectCnt, which the lower grid's
			// click handler relies on.
			initAnwer(mPositionId);
			
			// For example, theme id 7 gives MyConstant.dir + "media/7_".
			dir = MyConstant.dir+"media/"+ answer.getThemeId().longValue()+"_";
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.drag_image, container, false);
		tigan = (TextView)view.findViewById(R.id.xiti_tigan);
		// Line-break tags are removed rather than rendered, because the text view is given plain
		// text.
		tigan.setText(big_map.get("direction") == null ? "" : big_map.get("direction").toString().replaceAll("<br/>", ""));
		
		xiti_tihao = (TextView)view.findViewById(R.id.xiti_tihao);
		xiti_result = (TextView)view.findViewById(R.id.xiti_result);
		
		xiti_tihao.setText("第"+String.valueOf(mPositionId)+"题");
		
		down_gridview = (GridView) view.findViewById(R.id.down_gridview);
		down_adapter = new DownGridViewAdapter(getActivity());
		down_gridview.setAdapter(down_adapter);
	    down_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(!MyConstant.visible) {
					// An option already picked is ignored, so each option appears at most once in
					// the upper grid.
					if(!up_list.contains(down_list.get(position))) {
						// up_letters and up_list are parallel lists: they are appended together and
						// removed at the same index, so letter i always belongs to image i.
						up_letters.add(MyConstant.Alphabet[position]);
						up_list.add(down_list.get(position));
						up_adapter.notifyDataSetChanged();
						down_adapter.notifyDataSetChanged();
						
						onSaveAnswer(up_letters);
				    }
				    // This runs after every tap, even a repeated one. If the result is "AC", then
				    // mSelectCnt is 2, and the second distinct pick moves on after 100 ms.
				    if(up_list.size()==mSelectCnt) {
					    nextHandler.postDelayed(nextRunnable, 100);
				    }
			    }
		    }
		});
		
	    up_gridview = (GridView) view.findViewById(R.id.up_gridview);
		up_adapter = new UpGridViewAdapter(getActivity());
		up_gridview.setAdapter(up_adapter);
	    up_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(!MyConstant.visible) {
					// Removing the same index from both lists keeps them paired. The lower grid is
					// refreshed too, so its highlight for that option clears.
					up_list.remove(position);
				    up_letters.remove(position);
					up_adapter.notifyDataSetChanged();
					down_adapter.notifyDataSetChanged();
					
					onSaveAnswer(up_letters);
				}
		    }
		});
		return view;
	}
	
    @Override
    public void onResume() {
        super.onResume();
        if(MyConstant.visible){
			xiti_result.setVisibility(View.VISIBLE);
			// The text is built as HTML so that Html.fromHtml renders the line break and the
			// coloured verdicts.
			String resultText= "参考答案："+list.get(index).get("result").toString()+"<br>";
			String answerStr = answer.getAnswerStr();
			if(answerStr!=null&&!answerStr.isEmpty()){
				// An item_map value of 0 marks the answer wrong and 1 marks it right. Any other
				// value shows only the reference answer.
				if(MyConstant.item_map.get(String.valueOf(answer.getItemId()))==0){
					resultText+="您的答案："+ answerStr+MyConstant.Blank_Practice+"<font color=#ee3623>回答错误</font>";
				}else if(MyConstant.item_map.get(String.valueOf(answer.getItemId()))==1){
					resultText+="您的答案："+ answerStr+MyConstant.Blank_Practice+"<font color=#44b810>回答正确</font>";
				}
			 }else{
				resultText+="您的答案："+ "<font color=#c6bdba>未作答</font>";
			 }
		     xiti_result.setText(Html.fromHtml(resultText));
        }else{
			xiti_result.setVisibility(View.GONE);
		}
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    
	private void initAnwer(int position){
		/* 包含信息
		 * 1:题项编号
		 * 2:该题分值
		 * 3:编号
		 * 4:主題編號
		 * 5:主題類型號
		 * 6:主題類型名稱
		 */
		if(list.get(index).get("index")!=null){
			// Each field is set only when its key is present; otherwise the answer keeps its
			// default.
			answer.setInputIndex(Integer.valueOf(list.get(index).get("index").toString()));
		}
		if(list.get(index).get("item-id")!=null){
			answer.setItemId(Integer.valueOf(list.get(index).get("item-id").toString()));
		}
		if(list.get(index).get("point")!=null){
			answer.setPoint(Float.valueOf(list.get(index).get("point").toString()));
	    }
		if(big_map.get("theme-id")!=null){
			answer.setThemeId(Long.valueOf(big_map.get("theme-id").toString()));
		}
		if(big_map.get("theme-type-id")!=null){
			answer.setThemeTypeId(Integer.valueOf(big_map.get("theme-type-id").toString()));
		}
		if(big_map.get("theme-type-nm")!=null){
			answer.setThemeTypeNm(big_map.get("theme-type-nm").toString());
		}
		try{
		   // The same object is stored, so the later setAnswerStr calls are seen through tbmap
		   // without a new put. The key is the trimmed string form of the item id.
		   MyConstant.tbmap.put(String.valueOf(answer.getItemId()).trim(),answer);
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	Log.i("===", "===answer.getItemId()=="+answer.getItemId());
		}
		mSelectCnt = onGetCnt();
	 }
    
    private int onGetCnt(){
	   	int cnt = 0;
		// Counts bytes from 'A' to 'Z' in the default-charset bytes. For example, "A,C" gives 2;
		// lowercase letters, digits and punctuation don't count.
		byte[] result = list.get(index).get("result").toString().getBytes();
		for(int i=0;i<result.length;i++){
			if(result[i]>=65&&result[i]<=90){
				cnt++;
			}
		}
		return cnt;
	  }
    
    private void onSaveAnswer(ArrayList<String> letters){
		StringBuilder sb = new StringBuilder();
		// Letters are joined in pick order with no separator. Picking C then A gives "CA";
		// removing the first pick afterwards leaves "A".
		for(int i=0;i<letters.size();i++){
			sb.append(letters.get(i));
		}
		answer.setAnswerStr(sb.toString());
	 }
    
    private  Handler nextHandler = new Handler();
	private  Runnable nextRunnable = new Runnable(){
			@Override
			public void run() {
			   // mPositionId is 1-based, so as a 0-based pager index it names the next page. The
			   // last position opens the answer sheet instead, and a larger value does nothing.
			   if(mPositionId<SynPractice.mFragmentCnt){
			      MyConstant.viewpager.setCurrentItem(mPositionId);
				  
				}else if(mPositionId==SynPractice.mFragmentCnt){
				  Intent intent = new Intent(getActivity(),AnswerShitActivity.class);
			      Bundle b = new Bundle();
			      b.putInt("practice_type", SynPractice.practice_type);
			      b.putString("unitId",SynPractice.unitId);
			      intent.putExtras(b);
				  startActivity(intent);
			   }
			 }
    };
    
	class  UpGridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public UpGridViewAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
		}
		
		@Override
		public int getCount() {
			// Null-safe, because the adapter can be asked for its count before or without the
			// lists being built.
			return up_list==null?0:up_list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return up_list==null?null:up_list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
            	upHolder = new UpHolder();
		        convertView = inflater.inflate(R.layout.synpractice_gridview_item_small, null);
			    upHolder.mIvQuestion = (ImageView)convertView.findViewById(R.id.mIvQuestion);
			    upHolder.mTvAnswer = (TextView)convertView.findViewById(R.id.mTvAnswer);
			    convertView.setTag(upHolder);
			 }else{
				 upHolder = (UpHolder) convertView.getTag();
			 }
			 upHolder.mIvQuestion.setBackgroundResource(R.drawable.practice_pic_bg2);
		     upHolder.mTvAnswer.setBackgroundResource(R.drawable.underline_active0);
		    
		     
	    	 // Square brackets are stripped from the option value before it is appended to dir.
	    	 // The same path is the image_map key, so each file is decoded once and then reused by
	    	 // both grids.
	    	 String path = dir+up_list.get(position).replaceAll("\\[|\\]", "");
			 File file = new File(path);
		     if(file.exists()) {
		    	if(MyConstant.image_map.get(path)==null) {
		    	   Drawable  drawable = new BitmapDrawable(getResources(), path);
		    	   MyConstant.image_map.put(path, drawable);
		    	}
		    	BitmapDrawable  bd = (BitmapDrawable) MyConstant.image_map.get(path);
		    	upHolder.mIvQuestion.setImageBitmap(bd.getBitmap());
		     } else {
		    	// Clears any image left in a recycled cell when the file is missing.
		    	upHolder.mIvQuestion.setImageBitmap(null);
		     }
			 // The label is the letter of the option's position in the lower grid, stored at pick
			 // time, not its position here.
			 upHolder.mTvAnswer.setText(up_letters.get(position));
		     return convertView;
		}
		
	}
	private class UpHolder {
		public UpHolder() {
		
		}
		private ImageView mIvQuestion;
		private TextView mTvAnswer;
	}
	
	class  DownGridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public DownGridViewAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
		}
		
		@Override
		public int getCount() {
			return down_list==null?0:down_list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return down_list==null?null:down_list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
     
            if(convertView==null){
            	downHolder = new DownHolder();
		        convertView = inflater.inflate(R.layout.synpractice_gridview_item_small, null);
			    downHolder.mIvQuestion = (ImageView)convertView.findViewById(R.id.mIvQuestion);
			    downHolder.mTvAnswer = (TextView)convertView.findViewById(R.id.mTvAnswer);
			    convertView.setTag(downHolder);
			 }else{
				 downHolder = (DownHolder) convertView.getTag();
			 }
            
            //显示图片
            String path = dir+down_list.get(position).replaceAll("\\[|\\]", "");
			File file = new File(path);
		    if(file.exists()) {
		    	if(MyConstant.image_map.get(path)==null) {
		    	   Drawable  drawable = new BitmapDrawable(getResources(), path);
		    	   MyConstant.image_map.put(path, drawable);
		    	}
		    	BitmapDrawable  bd = (BitmapDrawable) MyConstant.image_map.get(path);
		    	downHolder.mIvQuestion.setImageBitmap(bd.getBitmap());
		     }
		    
		    // Same letter that the click handler stores in up_letters for this position.
		    downHolder.mTvAnswer.setText(MyConstant.Alphabet[position]);
		    // Options already chosen get the active background and underline, so the lower grid
		    // shows which images are taken.
		    if(up_list.contains(down_list.get(position))) {
			   downHolder.mIvQuestion.setBackgroundResource(R.drawable.practice_pic_bg1);
			   downHolder.mTvAnswer.setBackgroundResource(R.drawable.underline_active1);
		     }else {
			   downHolder.mIvQuestion.setBackgroundResource(R.drawable.practice_pic_bg2);
			   downHolder.mTvAnswer.setBackgroundResource(R.drawable.underline_active0);
		     }
		    return convertView;
			
		}
		
	}
	private class DownHolder {
		public DownHolder() {
		
		}
		private ImageView mIvQuestion;
		private TextView mTvAnswer;
	}
}
