/*
 * Shows the answer sheet for the current exercise as a grid and submits all answers to the server.
 * A cell is gray when its stored answer string is null or empty, and green otherwise. init builds
 * tblist from MyConstant.answer_list by looking up each itemId in MyConstant.tbmap, and the grid
 * adapter reads the same shared list and map. On submit, an incomplete sheet asks for confirmation
 * first; setAnswer then posts the record as JSON on a worker thread, fills MyConstant.item_map
 * with per-item correctness, and signals the handler with message 0 (open the results screen) or 1
 * (just close the progress dialog). A rightward fling on the grid, or the back icon, clears the
 * list and closes the screen.
 */
package com.telleren.synlearning;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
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

import com.telleren.bean.TongBuStudentAnswer;
import com.telleren.bean.TongBuStudentRecord;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:  同步学--做交卷模块
 */
public class AnswerShitActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {
private static String TAG="AnswerShitActivity";
private SharedPreferences sp;
/**
 * Answers in the same order as answer_list, one per entry; an entry is null when tbmap has no
 * answer for that itemId.
 */
private List<TongBuStudentAnswer> tblist; 
private TextView top_title;
private ImageView top_back;
private GridView myGridView;
private Button submit;
/**
 * Reset and recomputed on each submit click; the adapter also clears it while drawing gray cells.
 */
private boolean iscomplete=true;
private ProgressDialog dialog;
private String unitId;
/**
 * 1 sends record type 6 and 2 sends type 5; any other value leaves the type unset.
 */
private int practice_type;
private GestureDetector mygesture;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_answershit);
	init();
	// unitId must be a string that parses as an integer, because setAnswer passes it to
	// Integer.valueOf.
	Bundle b=getIntent().getExtras();
	unitId=b.getString("unitId");
	practice_type=b.getInt("practice_type");
	// Fed only by the grid's touch listener; every callback here returns false, so onTouch reports
	// each event as unhandled and the grid still processes taps.
	mygesture=new GestureDetector(this,new GestureDetector.OnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		@Override
		public void onShowPress(MotionEvent e) {
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// When both fling events are present, a rightward swipe of more than 120 px at over
			// 200 px/s clears the sheet and closes it. For example, moving from x=50 to x=200
			// covers 150 px.
			if(e1!=null && e2!=null)
			     if(e2.getX()-e1.getX()>120&&Math.abs(velocityX)>200){
			    	 onClear();                  
			    	 finish();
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
	/* 拿到sp*/
	sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	top_title=(TextView)findViewById(R.id.student_top_title);
	top_title.setText("答题卡");
	top_title.setTextSize(20);
	top_title.setTextColor(getResources().getColor(R.color.white));
	top_back=(ImageView)findViewById(R.id.student_top_left_back);
	top_back.setBackgroundResource(R.drawable.student_top_back_selector);
	myGridView=(GridView)findViewById(R.id.answershit_gridview);
	submit=(Button)findViewById(R.id.answershit_submit);
	tblist=new ArrayList<TongBuStudentAnswer>();
	// Must run before the adapter is set, and keeps answer_list order so tblist and the grid cells
	// match position by position.
	for(HashMap<String, Object> map : MyConstant.answer_list){
		tblist.add(MyConstant.tbmap.get(map.get("itemId").toString()));
	}
	myGridView.setAdapter(new MyGridAdapter(this));
	top_back.setOnClickListener(this);
	submit.setOnClickListener(this);
	myGridView.setOnTouchListener(this);
}
/** 事件监听**/
@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.student_top_left_back:
		onClear();
		finish();
		break;
	case R.id.answershit_submit:
		// Every item counts, drawn or not: an item with a null or empty answer string clears
		// iscomplete, as it grays its cell.
		iscomplete=true;
		for(TongBuStudentAnswer a : tblist){
			if(a!=null && (a.getAnswerStr()==null || a.getAnswerStr().isEmpty())) iscomplete=false;
		}
		if(iscomplete){
			setAnswer();	
		}else{
			showDialog();
		}
		break;
	}
}
/** 对服务端提交答案**/
private void setAnswer(){
	// Kept in the field so the handler can dismiss it on both success and failure.
	dialog=MyDialog.dialog(this, "提交答案......");
	dialog.setCancelable(false);
	final TongBuStudentRecord tbsr=new TongBuStudentRecord();
	tbsr.setAnswerList(tblist);
	tbsr.setStartTime(MyConstant.date);
	tbsr.setUnitId(Integer.valueOf(unitId));
	// Falls back to MyConstant.defaultUserId when no userId has been saved.
	tbsr.setUserId(sp.getLong("userId", MyConstant.defaultUserId));
	if(practice_type==1)
		tbsr.setType(6);
	else if(practice_type==2)
		tbsr.setType(5);
	tbsr.setExamId(MyConstant.exam_id);
	Log.e("exam_id", ""+MyConstant.exam_id);
	// Serialized with the shared Gson instance and posted as the single form field q.
	String json=DataUtils.getGson().toJson(tbsr);
	final String url=MyConstant.LANURL+"/tongbu/saveExerciseAnswer";
	final List<NameValuePair> list=new ArrayList<NameValuePair>();
	list.add(new BasicNameValuePair("q", json));
	// Network work runs off the main thread; results reach the UI only through handler messages 0
	// and 1.
	new Thread(new Runnable() {
		
		@Override
		public void run() {
			if(!DataUtils.isNetworkConnected(AnswerShitActivity.this)){
				handler.sendEmptyMessage(1);
				DataUtils.showMsg(AnswerShitActivity.this, 40);
				return;
			}
			String str=DataUtils.Request(url, false, list);
			if(str==null){
				handler.sendEmptyMessage(1);
				DataUtils.showMsg(AnswerShitActivity.this, 60);
				return;
			}
			try{
				JSONObject jobj=new JSONObject(str);
				// A codeType other than 0 is a server-side rejection, and its errorMessage is
				// shown.
				if(jobj.getInt("codeType")!=0){
					handler.sendEmptyMessage(1);
					DataUtils.showMsg(AnswerShitActivity.this, jobj.getString("errorMessage"), 200);
					return;
				}
				// results holds a JSON string that is parsed a second time. Each studentAnswer
				// maps itemId to isCorrect, so {itemId:"12", isCorrect:1} stores "12"→1. item_map
				// is replaced rather than merged, so only this submission's items remain.
				JSONArray answers=new JSONObject(jobj.getString("results")).getJSONArray("studentAnswer");
				MyConstant.item_map=new HashMap<>();
				for(int i=0;i<answers.length();i++){
					MyConstant.item_map.put(answers.getJSONObject(i).getString("itemId"), answers.getJSONObject(i).getInt("isCorrect"));
				}

				handler.sendEmptyMessage(0);
			}catch(Exception e){
				e.printStackTrace();
				// close the progress dialog on an unreadable response and say the request failed
				handler.sendEmptyMessage(1);
				DataUtils.showMsg(AnswerShitActivity.this, 60);
			}
		}
	}).start();
}
/** 弹出对话框**/
private void showDialog(){
	// Confirmation shown when some items are unanswered: the left button submits anyway, the right
	// button closes the sheet, and the close icon only dismisses the dialog.
	View view=LayoutInflater.from(this).inflate(R.layout.student_dialog, null);
	// This local Dialog shadows the progress-dialog field, which setAnswer assigns separately.
	final Dialog dialog=new Dialog(this,R.style.Dialog);
	dialog.setContentView(view);
	ImageView close=(ImageView)view.findViewById(R.id.student_dialog_close_image);
	TextView text=(TextView)view.findViewById(R.id.student_dialog_text);
	text.setText(R.string.student_dialog_text18);
	LinearLayout linear=(LinearLayout)view.findViewById(R.id.student_dialog_two_linear);
	linear.setVisibility(View.VISIBLE);
	Button left=(Button)view.findViewById(R.id.student_dialog_left_btn);
	left.setBackgroundResource(R.drawable.student_dialog_submit_btn_selector);
	Button right=(Button)view.findViewById(R.id.student_dialog_right_btn);
	right.setBackgroundResource(R.drawable.student_dialog_zuoti_btn_selector);
	// Not cancelable, so only its three buttons close it.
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
			dialog.dismiss();
			setAnswer();
		}
	});
	right.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			finish();
		}
	});
}
/** 自定义gridAdapter**/
private class MyGridAdapter extends BaseAdapter{
	/**
	 * Cells come straight from MyConstant.answer_list, so the cell count follows that list rather
	 * than tblist.
	 */
	private Context mctx;
	/**
	 * Scratch field overwritten by each getView call; it holds only the most recently bound cell's
	 * answer.
	 */
	private TongBuStudentAnswer answer;
	public MyGridAdapter(Context ct){
		mctx=ct;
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
		Holder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(mctx).inflate(R.layout.answershit_grid_item, null);
			holder=new Holder();
			holder.itemTxt=(TextView)convertView.findViewById(R.id.answershit_gridview_item_txt);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		// The displayed question number comes from each entry's index value, which must be an
		// Integer for this cast.
		int index = (Integer)MyConstant.answer_list.get(position).get("index");
		holder.itemTxt.setText(""+index);
		answer=MyConstant.tbmap.get(MyConstant.answer_list.get(position).get("itemId").toString());
		// A null answer (no tbmap entry) is drawn green; only an answer whose text is null or
		// empty is drawn gray.
		if(answer!=null && (answer.getAnswerStr()==null || answer.getAnswerStr().isEmpty())){
			iscomplete=false;
			holder.itemTxt.setBackgroundResource(R.drawable.ansshit_item_gray);
		}else
			holder.itemTxt.setBackgroundResource(R.drawable.ansshit_item_green);
		// A fresh listener on each bind captures this cell's position; a tap opens SynPractice and
		// moves the shared MyConstant.viewpager to that question.
		holder.itemTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mctx,SynPractice.class);
				startActivity(intent);
				MyConstant.viewpager.setCurrentItem(position);
			}
		});
		return convertView;
	}
	private class Holder{
		private TextView itemTxt;
	}
}
/** handler 处理**/
private Handler handler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			dialog.dismiss();
			// Closes the answer sheet before opening the results screen, so back from the results
			// does not return here.
			finish();
			Intent intent=new Intent(AnswerShitActivity.this,ShowResult.class);
			startActivity(intent);
			break;
		case 1:
			dialog.dismiss();
			break;
		}
	}
};

@Override
public boolean onTouch(View v, MotionEvent event) {
	// Passes grid touches to the gesture detector, and returns false before onCreate has built it.
	return mygesture!=null?mygesture.onTouchEvent(event):false;
}
/**
 * Empties and nulls the answer list and detaches the adapter; tblist is null afterwards, and each
 * call site finishes the activity right after.
 */
private void onClear(){
	tblist.clear();
	tblist=null;
	myGridView.setAdapter(null);
}
}
