/*
 * Shows the report of one practice record: error count, total items, time used, words covered, and
 * pie charts for finish rate and correct rate. onCreate reads the record id and title from the
 * intent and starts getOneUnitRptData on a background thread before inflating the layout. That
 * thread parses the server's "results" into infoBean and sends what 1 to handler. The handler runs
 * on the main thread and calls setRptData to fill the texts and build both charts. infoBean and
 * handler are the state shared between the two threads.
 */
package com.telleren.parentzone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telleren.bean.GsonUtils;
import com.telleren.bean.TongBuReportBean;
import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 功能描述： 家长专区-报告-单次练习报告 使用范围:手机端，家长使用
 */
public class PaZoneSingleReportActivity extends BaseActivity implements View.OnClickListener{
	private static String TAG="PaZoneSingleReportActivity";
	private TextView centerTitle;
	private LinearLayout topBack;

	private LinearLayout chartContainer1;// 饼图容器
	private LinearLayout chartContainer2;// 饼图容器
	private TextView tvErrorCount;
	private TextView tvItemCount;
	private TextView tvUsedTime;
	private TextView tvWordCount;
	private TouchView mFinishChart;
	private TouchView mCorrectChart;
	private Context mContext;
	private String naviTitle;
	
	private String exeRecId = "";
	/**
	 * Written by the worker thread and read by the handler after what 1 arrives. It stays null
	 * until a successful reply.
	 */
	private TongBuReportBean infoBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// The handler is created before the request starts because the worker thread posts to it.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				Log.d(TAG, "handler--msg-what--"+msg.what);
				switch (msg.what) {
				case 1:
					if(infoBean!=null){
						setRptData();
					}
					break;
				default:
					break;
				}
			}
			
		};
		// A missing "ExamRecId" extra gives 0, so the request is sent with exeRecId "0".
		exeRecId = String.valueOf(getIntent().getIntExtra("ExamRecId", 0));
		naviTitle =  getIntent().getStringExtra("ExamName");
		getOneUnitRptData();
		setContentView(R.layout.pz_rpt_single_rpt);
		initController();
	}
	private Handler handler;
	private void setRptData(){
		// Null error, item and word counts are shown as 0. The used time is appended as returned.
		if(infoBean.getErrItemCount()!=null){
			tvErrorCount.setText("错误题数："+infoBean.getErrItemCount()+"题");
		}else{
			tvErrorCount.setText("错误题数："+0+"题");
		}
		
		if(infoBean.getItemCount()!=null){
			tvItemCount.setText("训练总题数： "+infoBean.getItemCount()+"题");
		}else{
			tvItemCount.setText("训练总题数： "+0+"题");
		}
		tvUsedTime.setText("作答耗时："+infoBean.getUsedTime()+"分钟");
		if(infoBean.getWordCounts()!=null){
			tvWordCount.setText("涉及词汇量："+infoBean.getWordCounts()+"个");
		}else{
			tvWordCount.setText("涉及词汇量："+0+"个");
		}
		float finishRate = infoBean.getFinishRate();
		float correctRate = infoBean.getCorrectRate();
		
		// The second argument separates the two charts as passed here: 0 for the finish-rate chart
		// and 1 for the correct-rate chart. Each chart gets its own rate.
		mFinishChart = new PieChart3D01View(PaZoneSingleReportActivity.this,
				0,finishRate);
		mCorrectChart = new PieChart3D01View(PaZoneSingleReportActivity.this,
				1,correctRate);
		initPieChart();
	}
	private void initController() {
		topBack = (LinearLayout) findViewById(R.id.image_back);
		centerTitle = (TextView) findViewById(R.id.top_title);
		// A null or empty "ExamName" extra leaves the title blank.
		if(naviTitle!=null && naviTitle.length()>0){
			centerTitle.setText(naviTitle);
		}else{
			centerTitle.setText("");
		}
		
		chartContainer1 = (LinearLayout) findViewById(R.id.pz_rpt_single_piechart1);
		chartContainer2 = (LinearLayout) findViewById(R.id.pz_rpt_single_piechart2);
		tvErrorCount = (TextView) findViewById(R.id.pz_rpt_single_errorcount);
		tvItemCount = (TextView) findViewById(R.id.pz_rpt_single_itemcount);
		tvUsedTime = (TextView) findViewById(R.id.pz_rpt_single_usetime);
		tvWordCount = (TextView) findViewById(R.id.pz_rpt_single_wordnm);
		topBack.setOnClickListener(this);
	}

	private void initPieChart() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Each chart is half the screen in both directions. For example, a 1080x1920 display gives
		// 540x960.
		int scrWidth = (int) (dm.widthPixels* 0.5);
		int scrHeight = (int) (dm.heightPixels* 0.5);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				scrWidth, scrHeight); 
		
		// One params object, centred in its parent, is shared by both chart containers.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		chartContainer1.addView(mFinishChart,layoutParams);
		chartContainer2.addView(mCorrectChart,layoutParams);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.image_back:
			this.finish();
			break;
		
		}
		
	}
	
	private void getOneUnitRptData(){
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = MyConstant.LANURL + MyConstant.getListItemRpt;
				final List<NameValuePair> list = new ArrayList<NameValuePair>();
				// The record id is sent as the only form parameter.
				list.add(new BasicNameValuePair("exeRecId", exeRecId));
				try {
					if (!DataUtils
							.isNetworkConnected(mContext)) {
						DataUtils.showMsg(mContext,40);
						return;
					}
					String data = DataUtils.Request(url, true, list);
					if (data == null) {
						DataUtils.showMsg(mContext,60);
						return;
					} else {
						JSONObject jobj = new JSONObject(data);
						int codeType = jobj.getInt("codeType");
						// A non-zero codeType shows the server's "errorMessage" text, and infoBean
						// stays null.
						if (codeType != 0) {
							DataUtils.showMsg(mContext,jobj.getString("errorMessage"),200);
							return;
						} else {
							// On success the "results" string is parsed into a TongBuReportBean.
							// sendMessage queues what 1 so setRptData runs on the main thread.
							infoBean = GsonUtils.getGson().fromJson(
									jobj.getString("results"), TongBuReportBean.class);
							Message msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					// Any exception, such as bad JSON or a missing key, shows the same message as
					// a null reply.
					DataUtils.showMsg(mContext,60);
					return;
				}
			}
		};
		new Thread(runnable).start();	
	}
	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}
