/*
 * Shows a grid of numbered cells, one for each entry in the shared MyConstant.answer_list,
 * coloured by the value MyConstant.item_map holds for that entry's itemId. Tapping a cell, or
 * flinging right on the grid, opens SynPractice and moves the shared viewpager to that question,
 * or to the last one for a fling, and sets MyConstant.visible. The back arrow, the submit button
 * and the Back key all open one exit dialog. Its confirm button deletes the media folder, finishes
 * every tracked activity and opens MainActivity. The shared lists, map and viewpager must be
 * filled before this screen opens.
 */
package com.telleren.synlearning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.io.File;

public class ShowResult extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	private TextView top_title;
	private ImageView top_back;
	private GridView myGridView;
	private Button back_main;
	private GestureDetector mygesture;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_result);
		
		init();
		
		// Gets its events only from the grid through onTouch. Every callback returns false, so
		// touches also reach the grid and its cells still get taps.
		mygesture=new GestureDetector(this, new GestureDetector.OnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			@Override
			public void onShowPress(MotionEvent e) {
			}
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				return false;
			}
			@Override
			public void onLongPress(MotionEvent e) {
			}
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				// A fling can arrive without a recorded down event, so a missing event ends the
				// check.
				if (e1 == null || e2 == null)
					return false;
				// The finger must move more than 120 pixels to the right, with a horizontal speed
				// above 200. For example, moving from x=50 to x=200 (150 pixels) fast enough
				// counts, while any leftward move never does.
				if (((e2.getX() - e1.getX()) > 120)
						&& (Math.abs(velocityX) > 200)) {
					Intent intent = new Intent(ShowResult.this, SynPractice.class);
					startActivity(intent);
					// The last index is size minus one, so a fling always reopens the final
					// question.
					MyConstant.viewpager.setCurrentItem(MyConstant.answer_list.size()-1);
					MyConstant.visible=true;
				}
				return false;
			}
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
		
	}
	private void init(){
		top_title=(TextView) findViewById(R.id.student_top_title);
		top_title.setText("答题结果");
		top_title.setTextSize(20);
		top_title.setTextColor(getResources().getColor(R.color.white));
		top_back=(ImageView) findViewById(R.id.student_top_left_back);
		top_back.setBackgroundResource(R.drawable.student_top_back_selector);
		myGridView=(GridView) findViewById(R.id.result_gridview);
		back_main=(Button) findViewById(R.id.result_submit);
		
		ShowResult.MyGridAdapter adapter=new ShowResult.MyGridAdapter(this);
		myGridView.setAdapter(adapter);
		
		top_back.setOnClickListener(this);
		back_main.setOnClickListener(this);
		
		//滑动切换
		myGridView.setOnTouchListener(this);
				
	}
	/**
	 * Reads the shared answer_list on every call, so the grid shows whatever that list holds when
	 * it is drawn.
	 */
	private class MyGridAdapter extends BaseAdapter{
		private Context mctx;
		
		public MyGridAdapter(Context ct){
			this.mctx=ct;
		}
		
		@Override
		public int getCount() {
			return MyConstant.answer_list.size();
		}

		@Override
		public Object getItem(int position) {
			return MyConstant.answer_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are reused: a new view is inflated only when none is given, and its Holder is
			// kept in the tag so later binds skip findViewById.
			if(convertView==null){
				convertView=LayoutInflater.from(mctx).inflate(R.layout.answershit_grid_item, null);
				holder=new Holder();
				holder.itemTxt=(TextView) convertView.findViewById(R.id.answershit_gridview_item_txt);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			// Labels are 1-based, while position stays 0-based for the viewpager.
			holder.itemTxt.setText((position+1)+"");
			String itemId = MyConstant.answer_list.get(position).get("itemId").toString();
			// Value 0 gives red and 1 gives green; any other value leaves the background the
			// reused view already had.
			if (MyConstant.item_map.get(itemId).intValue() == 0) {
				holder.itemTxt.setBackgroundResource(R.drawable.ansshit_item_red);
			} else if (MyConstant.item_map.get(itemId).intValue() == 1) {
				holder.itemTxt.setBackgroundResource(R.drawable.ansshit_item_green);
			}
			
			// The listener is set again on every bind, so a reused view always opens the position
			// it now shows.
			holder.itemTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mctx, SynPractice.class);
					ShowResult.this.startActivity(intent);
					MyConstant.viewpager.setCurrentItem(position);
					MyConstant.visible=true;
				}
			});
			return convertView;
		}
		private class Holder{
			private TextView itemTxt;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_top_left_back:
			showDialog(); 
			break;
		case R.id.result_submit:
			showDialog(); 
			break;
		default:
			break;
		}
	}
	
	//弹出dialog
	private void showDialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.student_dialog, null);
		final Dialog dialog = new Dialog(this,R.style.Dialog);
		dialog.setContentView(view);
		ImageView close=(ImageView) view.findViewById(R.id.student_dialog_close_image);
		TextView text=(TextView) view.findViewById(R.id.student_dialog_text);
		text.setText(R.string.student_dialog_text17);
		LinearLayout linear=(LinearLayout) view.findViewById(R.id.student_dialog_two_linear);
		linear.setVisibility(View.VISIBLE);
		Button left=(Button) view.findViewById(R.id.student_dialog_left_btn);
		left.setBackgroundResource(R.drawable.student_dialog_tuichu_btn_selector);
		Button right=(Button) view.findViewById(R.id.student_dialog_right_btn);
		right.setBackgroundResource(R.drawable.student_dialog_cancle_btn_selector);
		// The dialog can't be cancelled, so only its close, cancel or confirm buttons remove it.
		dialog.setCancelable(false);
		dialog.show();
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});	
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除media文件夹下面的东西
				File dir=new File(MyConstant.dir+"media");
				// Deletes the "media" folder under MyConstant.dir before leaving the practice
				// flow.
				DataUtils.deleteFile(dir);
				MyConstant.visible=false;
				finish();
				dialog.dismiss();
				// Every activity in the shared list is finished and the list is cleared, so a new
				// run starts from an empty stack record.
				if(MyConstant.mActivityList!=null&&MyConstant.mActivityList.size()>0){
					for(Activity ac:MyConstant.mActivityList){
						ac.finish();
					}
				}
				MyConstant.mActivityList.clear();
				Intent intent=new Intent(ShowResult.this, MainActivity.class);
				startActivity(intent);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	//返回键弹出dialog
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean back=false;
		// Back is consumed here and opens the exit dialog instead of closing the screen; other
		// keys get the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showDialog(); 
			back=true;
		}else{
			back=super.onKeyUp(keyCode, event);
		}
		return back;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result, which is false because every callback returns false, so
		// the grid still handles the touch.
		if (mygesture != null && event != null) {
			return mygesture.onTouchEvent(event);
		} else {
			return false;
		}
	}
}
