/*
 * Shows a per-book study report with two tabs, one for type "5" and one for type "6". For each
 * tab, two background requests run in parallel: one fills reportBean with counts and rates, and
 * the other fills statBean with rankings and chart data. Each thread sets its bean and then posts
 * message 1 or 2, and the main-thread handler renders that half and dismisses the shared progress
 * dialog. dataType, bookId and both beans are shared between the UI thread and the request
 * threads. Switching tabs either reuses cached beans or clears them and fetches again.
 */
package com.telleren.parentzone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telleren.bean.GsonUtils;
import com.telleren.bean.TongBuReportBean;
import com.telleren.bean.TongBuStatBean;
import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PaZoneBookRptActivity extends BaseActivity implements View.OnClickListener{
	
	private static String TAG = "PaZoneBookrptActivity";

	private TextView centerTitle;
	private LinearLayout topBack;

	private Button btTonbu;
	private Button btEveryDay;
	
	private RelativeLayout chartContainer1;
	private RelativeLayout chartContainer2;
	
	private TouchView mChart;
	
	LineChart01View mChart2;

	private TextView tvExerciseCount;
	private TextView tvItemCount;
	private TextView tvFinishRate;
	private TextView tvCorrectRate;
	private TextView tvUsedTime;

	private TextView tvGradeCorrectRank;
	private TextView tvFinishTimeRank;
	private TextView tvCityCorrectRank;

	private TongBuReportBean reportBean;
	private TongBuStatBean statBean;
	protected String bookId;
	// "5" 同步练习，"6" 每日练习
	private String dataType = "5";

	private Context mContext;
	private ProgressDialog dialog;
	
	/**
	 * Per-tab caches. The tab handlers reuse a pair only when both beans are non-null; otherwise
	 * they fetch again.
	 */
	private TongBuReportBean mrReportBean;
	private TongBuStatBean mrStatBean;
	private TongBuReportBean tbReportBean;
	private TongBuStatBean tbStatBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		Intent intent = getIntent();
		bookId = intent.getStringExtra("BOOKID");
		dataType = "5";
		
		dialog = MyDialog.dialog(this, "loading......");
		// 获取数据
		getOneBookRptOne();
		getOneBookRptTwo();

		// The requests start before the layout is set. Their results arrive as handler messages on
		// the main thread, which can only run after onCreate returns, so the views bound in
		// initController exist by then.
		setContentView(R.layout.pz_rpt_slctedbook_rpt);

		initController();

	}

	private void initController() {
		this.topBack = (LinearLayout) findViewById(R.id.image_back);
		this.centerTitle = (TextView) findViewById(R.id.top_title);
		this.btTonbu = (Button) findViewById(R.id.pz_rpt_bookrpt_tongbu);
		this.btEveryDay = (Button) findViewById(R.id.pz_rpt_bookrpt_everyday);
		this.chartContainer1 = (RelativeLayout) findViewById(R.id.pz_rpt_zh_datagraphic);
		this.chartContainer2 = (RelativeLayout) findViewById(R.id.pz_rpt_zh_trendgraphic);
		

		// The first tab starts selected to match the dataType "5" set in onCreate.
		btTonbu.setSelected(true);
		btEveryDay.setSelected(false);
		centerTitle.setText("综合报表");

		this.topBack.setOnClickListener(this);
		this.btTonbu.setOnClickListener(this);
		this.btEveryDay.setOnClickListener(this);

		this.tvExerciseCount = (TextView) findViewById(R.id.pz_rpt_slctedbook_rpt_tv1);
		this.tvItemCount = (TextView) findViewById(R.id.pz_rpt_slctedbook_rpt_tv2);
		this.tvFinishRate = (TextView) findViewById(R.id.pz_rpt_slctedbook_rpt_tv3);
		this.tvCorrectRate = (TextView) findViewById(R.id.pz_rpt_slctedbook_rpt_tv4);
		this.tvUsedTime = (TextView) findViewById(R.id.pz_rpt_slctedbook_rpt_tv5);

		this.tvGradeCorrectRank = (TextView) findViewById(R.id.pz_rpt_slctedbook_rpt_tv6);
		this.tvFinishTimeRank = (TextView) findViewById(R.id.pz_rpt_slctedbook_rpt_tv7);
		this.tvCityCorrectRank = (TextView) findViewById(R.id.pz_rpt_slctedbook_rpt_tv8);
		

	}

	private void setReportData() {
		this.tvExerciseCount.setText("完成同步练：" + reportBean.getExecriseCount() + "次");
		int itemCount = 0;
		// Any failure reading the item count is logged and shown as 0, so the other fields still
		// render.
		try{
		 itemCount = reportBean.getItemCount();
		}catch(Exception e){
			e.printStackTrace();
		}
		this.tvItemCount.setText("答题总题数：" + itemCount + "题");
		// The rate is a fraction. It is multiplied by 1000, rounded, then divided by 10 as a whole
		// number before the float cast. So 0.8567 gives 857, then 85, shown as 85.0%, and the
		// tenths digit is always zero.
		this.tvFinishRate.setText("题目完成率："
				+ (float) (Math.round(reportBean.getFinishRate() * 1000) / 10)
				+ "%");
		this.tvCorrectRate.setText("答题正确率："
				+ (float) (Math.round(reportBean.getCorrectRate() * 1000) / 10)
				+ "%");
		this.tvUsedTime.setText("同步练习总耗时：" + reportBean.getUsedTime()
				+ "分钟");
	}

	private void setStatData() {
		this.tvGradeCorrectRank.setText("年级正确率排行：" + statBean.getGradeCorrectRank()
				+ "名");
		this.tvFinishTimeRank.setText("平均完成时间排行：" + statBean.getAveFinishTimeRank()
				+ "名");
		this.tvCityCorrectRank.setText("同城用户正确率排行：" + statBean.getCityCorrectRank()
				+ "名");

		Map<String, Integer> execriseTypeMap = statBean.getExecriseTypeMap();
		List<Float> correctRateLis = statBean.getCorrectRateLis();
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Charts take 95% of the screen width and 70% of its height; for example, 1080 by 1920
		// pixels gives 1026 by 1344.
		int scrWidth = (int) (dm.widthPixels*0.95);
		int scrHeight = (int) (dm.heightPixels*0.7);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scrWidth, scrHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// Clearing first keeps charts from stacking when a tab is shown again. With null or empty
		// data the container stays empty.
		this.chartContainer1.removeAllViews();
	    if(execriseTypeMap != null && execriseTypeMap.size() >0){
	    	   mChart = new PieChart3D01View(this,2,execriseTypeMap);
	   		   this.chartContainer1.addView(mChart,layoutParams);
	    }
		this.chartContainer2.removeAllViews();
	    if(correctRateLis != null && correctRateLis.size() > 0){
	    	mChart2 = new LineChart01View(this,correctRateLis);
			this.chartContainer2.addView(mChart2,layoutParams);
	    }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pz_rpt_bookrpt_tongbu:
			btTonbu.setSelected(true);
			btEveryDay.setSelected(false);
			dataType = "5";
			// Both cached beans must be present. Otherwise the current beans are cleared and both
			// requests run again with the new dataType.
			if(this.tbReportBean != null && this.tbStatBean != null){
				reportBean= this.tbReportBean;
			    statBean = this.tbStatBean;
			    setReportData();
				setStatData();
			}else{
				// Cleared so no bean from the previous tab remains while the new requests run.
				reportBean = null;
			    statBean = null;
				getOneBookRptOne();
				getOneBookRptTwo();
			}
			
			break;
		case R.id.pz_rpt_bookrpt_everyday:
			btTonbu.setSelected(false);
			btEveryDay.setSelected(true);
			dataType = "6";
			if(this.mrReportBean!= null && this.mrStatBean != null){
				reportBean= this.mrReportBean;
			    statBean = this.mrStatBean;
			    
			    setReportData();
				setStatData();
			}else{
				reportBean = null;
			    statBean = null;
				getOneBookRptOne();
				getOneBookRptTwo();
			}
			
			break;
		case R.id.image_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getOneBookRptOne() {
		// Shows the shared dialog. Whichever path ends the request dismisses it, either directly
		// on error or through the handler after rendering.
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = MyConstant.LANURL + MyConstant.getBookReportOne;
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("userId", MyConstant.curUserId));
					list.add(new BasicNameValuePair("bookId", bookId));
					// dataType is read when the thread runs, so it reflects the tab selected at
					// that moment.
					list.add(new BasicNameValuePair("type", dataType));

					if (!DataUtils.isNetworkConnected(mContext)) {
						DataUtils.showMsg(mContext, 40);
						dialog.dismiss();
					} else {
						String json = DataUtils.Request(url, true, list);
						if (json == null) {
							DataUtils.showMsg(mContext, 60);
							dialog.dismiss();
						} else {
							JSONObject jobj = new JSONObject(json);
							// A non-zero codeType is a server error, so its message is shown and
							// no bean is set.
							if (jobj.getInt("codeType") != 0) {
								DataUtils.showMsg(mContext, jobj.getString("errorMessage"), 200);
								dialog.dismiss();
							} else {
								// The bean is assigned on this thread before the message is sent,
								// so the handler finds it when message 1 arrives.
								reportBean = GsonUtils.getGson().fromJson(
										jobj.getString("results"),
										TongBuReportBean.class);
								Message msg = handler.obtainMessage();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						}
					}
				} catch (Exception e) {
					// Any exception, from JSON parsing or from the request, ends the same way as a
					// null response: a message and a dismissed dialog.
					DataUtils.showMsg(mContext, 60);
					dialog.dismiss();
				}
			}
		}).start();

	};

	/**
	 * Same flow as getOneBookRptOne against the second endpoint, filling statBean and posting
	 * message 2.
	 */
	private void getOneBookRptTwo() {
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = MyConstant.LANURL + MyConstant.getBookReportTwo;
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("userId", MyConstant.curUserId));
					list.add(new BasicNameValuePair("bookId", bookId));
					list.add(new BasicNameValuePair("type", dataType));

					if (!DataUtils.isNetworkConnected(mContext)) {
						DataUtils.showMsg(mContext, 40);
						dialog.dismiss();
					} else {
						String json = DataUtils.Request(url, true, list);
						if (json == null) {
							DataUtils.showMsg(mContext, 60);
							dialog.dismiss();
						} else {
							JSONObject jobj = new JSONObject(json);
							if (jobj.getInt("codeType") != 0) {
								DataUtils.showMsg(mContext, jobj.getString("errorMessage"), 200);
								dialog.dismiss();
							} else {
								statBean = GsonUtils.getGson().fromJson(
										jobj.getString("results"),
										TongBuStatBean.class);
								Message msg = handler.obtainMessage();
								msg.what = 2;
								handler.sendMessage(msg);
							}
						}
					}
				} catch (Exception e) {
					DataUtils.showMsg(mContext, 60);
					dialog.dismiss();
				}
			}
		}).start();

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.d(TAG, msg.what+"");
			switch (msg.what) {
			case 1:
				// Rendering and dismissal happen only when a bean is present. The single dialog
				// closes when either half arrives, so the other half may still be loading.
				if(reportBean!= null){
					setReportData();
					dialog.dismiss();
				}
				
				break;
			case 2:
				if(statBean != null){
					setStatData();
					dialog.dismiss();
				}
				
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
