/*
 * Shows exam reports in two tabs, fetched from the server by report type and drawn as rows with a
 * version icon, a name, stars and a finish time. getHistoryData fetches the list for the current
 * dataType on a background thread and sends it to the Handler. The Handler caches the list in
 * tbBeanList or mrBeanList, exposes it through hisBeanList and refreshes the adapter. The adapter
 * reads hisBeanList directly, so every change to that field is followed by notifyDataSetChanged.
 * userType, read once from the userInfo preferences, limits type 0 to three entries, shows it the
 * purchase notice and sends its right-title tap to a purchase dialog.
 */
package com.telleren.parentzone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.bean.GsonUtils;
import com.telleren.bean.TongBuReportBean;
import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.pay.PayHomeActivity;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * 功能：成绩报表
 */
public class PaZoneGradeReportActivity extends BaseActivity {

	private LinearLayout topBack;
	private TextView centerTitle;
	private TextView rightTitle;
	protected Handler handler;
	private static String TAG = "PaZoneGradeReportActivity";
	private TextView tvNoMoneyNotice;
	private Button btnTongBu;
	private Button btnEveryD;
	private ListView ltvReport;
    private List<TongBuReportBean> hisBeanList;
    PZReportLtvAdapter mAdapter;
    private SharedPreferences sp;
    private ProgressDialog dialog;
    /**
     * Sent as the "type" request parameter and switched to "5" or "6" by the two tab buttons. The
     * Handler also reads it to decide which cache receives a result.
     */
    private String dataType = "5";
    private List<TongBuReportBean> tbBeanList;//用于记录同步报表的信息
    private List<TongBuReportBean> mrBeanList;//用于每日报表的信息
    
    /**
     * Holds -1 only until onCreate reads the preference. A missing preference yields 0 and takes
     * the same path as a stored 0.
     */
    int userType = -1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message from getHistoryData closes the loading dialog here. The worker's
				// failure paths dismiss it themselves and send no message.
				dialog.dismiss();
				hisBeanList = (List<TongBuReportBean>) msg.obj;
				Log.d(TAG,msg.what +"");
				// The result is cached under whichever tab dataType names when the message is
				// handled, so the tab click handlers can reuse it without fetching again.
				if(dataType.contains("5")){
					tbBeanList = hisBeanList;
				}else{
					mrBeanList = hisBeanList;
				}
				
				if(hisBeanList == null || hisBeanList.size()<=0){
					DataUtils.showMsg(PaZoneGradeReportActivity.this, "暂无数据", 200);
				}
				// what is 1 only for userType 0, whose list was cut to three entries. The notice
				// it reveals opens PayHomeActivity when tapped.
				if(msg.what == 1){
					tvNoMoneyNotice.setVisibility(View.VISIBLE);
				}
				mAdapter.notifyDataSetChanged();				
			};	
		};
		
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userType = sp.getInt("userType", 0);
		
		// The dialog must exist before getHistoryData runs, because both the worker's failure
		// paths and the Handler dismiss it.
		dialog = MyDialog.dialog(this, "loading......");
		dialog.show();
		// The fetch starts before the layout is set. Its result can only be handled after onCreate
		// returns, and by then initController has created the mAdapter and tvNoMoneyNotice that
		// the Handler uses.
		getHistoryData();
		
		setContentView(R.layout.pz_gradereport);
		
		initController();
	}


	/**
	 * 初始化控件
	 */
	private void initController(){
		topBack = (LinearLayout)findViewById(R.id.image_back);		
		centerTitle = (TextView)findViewById(R.id.top_title);
		rightTitle = (TextView)findViewById(R.id.top_right_text);
		
		centerTitle.setText("成绩报表");
		rightTitle.setText("综合评估");
		
		tvNoMoneyNotice = (TextView)findViewById(R.id.pz_rpt_nomoney_notice);
		
		btnTongBu = (Button)findViewById(R.id.pz_rpt_tongbu );
		btnEveryD = (Button)findViewById(R.id.pz_rpt_everyday);
		
		// The sync tab starts selected to match the initial dataType of "5".
		btnTongBu.setSelected(true);
		btnEveryD.setSelected(false);
		
		ltvReport = (ListView)findViewById(R.id.pz_rpt_ltview);
		mAdapter = new PZReportLtvAdapter(this);
		ltvReport.setAdapter(mAdapter);
		
		//点击事件购买报告
		tvNoMoneyNotice.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PaZoneGradeReportActivity.this,PayHomeActivity.class));
			}
		});
		
		topBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnTongBu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				btnTongBu.setSelected(true);
				btnEveryD.setSelected(false);
				dataType = "5";
				
				// A tab with a cached list is shown at once. Otherwise the list is cleared and
				// fetched, so each tab is fetched at most once per activity unless a fetch fails.
				if(tbBeanList != null){
					hisBeanList = tbBeanList;
					mAdapter.notifyDataSetChanged();
				}else{
					hisBeanList = null;
					mAdapter.notifyDataSetChanged();
					getHistoryData();
				}
				
				
			}
		});
		
		btnEveryD.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnTongBu.setSelected(false);
				btnEveryD.setSelected(true);
				dataType = "6";
				
				// Same cache-or-fetch rule as the sync tab, using the daily cache.
				if(mrBeanList != null){
					hisBeanList = mrBeanList;
					mAdapter.notifyDataSetChanged();
				}else{
					hisBeanList = null;
					mAdapter.notifyDataSetChanged();
					getHistoryData();
				}
			}
		});
		
		ltvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Passes the clicked entry's ExamRecId and a shortened display name to
				// PaZoneSingleReportActivity. The position indexes hisBeanList, the list the
				// adapter drew.
				Intent i = new Intent(PaZoneGradeReportActivity.this,PaZoneSingleReportActivity.class);
				i.putExtra("ExamRecId", hisBeanList.get(position).getExamRecId());
				
				//添加单元名和年级名
				String examName = null;
				boolean isRenjiao = false;//默认为外研
				String grade = "";
				String unitName = "";				
				try{
					//截取年级：3级上 册  Unit2  听说训练 （外）
					examName = hisBeanList.get(position).getExamName();
					// The grade is the first character plus the fourth in brackets, and the unit
					// is the first two space-separated words after the first 版. For "3年级上人教版Unit2
					// Part1 听说" this gives grade "3(上)", isRenjiao true and unitName "Unit2Part1",
					// so ExamName becomes "人教3(上)Unit2Part1". With no 版, indexOf gives -1 and the
					// whole name is split.
					grade =examName.substring(0,1)+"(" +examName.substring(3,4)+")";
					isRenjiao = examName.contains("人教版");
					String [] unitarray = examName.substring(examName.indexOf("版")+1).split(" ");
					unitName = unitarray[0]+unitarray[1];
				}catch (Exception e) {
					// A name shorter than four characters or with fewer than two words after 版
					// throws above. examName is then nulled, so the raw exam name is passed
					// unchanged.
					grade = "";
					examName = null;
				}
				
				if(examName != null){
					if(isRenjiao){
						examName = "人教"+grade+unitName;
					}else{
						examName = "外研"+grade+unitName;
					}
				}else{
					examName = hisBeanList.get(position).getExamName();
				}
				
				i.putExtra("ExamName", examName);
				startActivity(i);						
			}
		});
		
		rightTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type-0 users get the purchase prompt instead of the book selection screen.
				if(userType == 0){
					showNoticeDlg();
				}else{
					Intent i = new Intent(PaZoneGradeReportActivity.this,PaZoneRptSlctBookActivity.class) ;
					startActivity(i);
				}
			}
		});
	
	}
	
   /**
    * Builds a fresh two-button dialog on each call: cancel only closes it, while confirm closes it
    * and opens PayHomeActivity. The local dialog hides the loading-dialog field inside this
    * method.
    */
   private void showNoticeDlg(){		
		/**
		 * 购买的dailog弹框
		 */
		View view = LayoutInflater.from(this).inflate(R.layout.pz_nologin_rpt_dialog,
				null);
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(view);
		Button pz_nologin_ok = (Button)view.findViewById(R.id.pz_nologin_ok);
		Button pz_nologin_cancle = (Button)view.findViewById(R.id.pz_nologin_cancle);
		
		pz_nologin_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				dialog.dismiss();
			}
		});;
		pz_nologin_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(PaZoneGradeReportActivity.this,PayHomeActivity.class));
			}
		});
		
		dialog.show();
	}
    /**
     * 获取历史考试数据
     */    
    private void getHistoryData(){
    	// Shown here so that fetches started by a tab switch also display the loading indicator.
    	dialog.show();
    	new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					String url = MyConstant.LANURL+MyConstant.getHisReportList;	
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("userId", MyConstant.curUserId));
					list.add(new BasicNameValuePair("type",dataType));//5-同步，6-每日

					// Failure paths show a message code or the server's errorMessage and dismiss
					// the dialog without messaging the Handler. The tab's cache therefore stays
					// null, and the next click on that tab fetches again.
					if (!DataUtils.isNetworkConnected(PaZoneGradeReportActivity.this)) {
						DataUtils.showMsg(PaZoneGradeReportActivity.this, 40);
						dialog.dismiss();
					} else {
						String json = DataUtils.Request(url, true, list);
						if (json == null) {
							DataUtils.showMsg(PaZoneGradeReportActivity.this, 60);
							dialog.dismiss();
						} else {
							
							JSONObject jobj = new JSONObject(json);
							int code = jobj.getInt("codeType");
							
							if(code != 0){
								DataUtils.showMsg(PaZoneGradeReportActivity.this, jobj.getString("errorMessage"), 200);
								dialog.dismiss();
							}else{
								Type type = new TypeToken<List<TongBuReportBean>>(){}.getType();
								List<TongBuReportBean> hisBeanList  = GsonUtils.getGson().fromJson(
										jobj.getString("results"),
										type);//解析历史考试的信息
								Message msg =  handler.obtainMessage();
								msg.what = 0;
								// Type-0 users keep at most the first three entries, so eight
								// reports become three, and the message is flagged with what 1.
								// For other users, lists under 50 stay as they are and lists of 50
								// or more are cut to the first 40, so 60 become 40.
								if(userType == 0){
									if(hisBeanList != null && hisBeanList.size() >3)
										hisBeanList = hisBeanList.subList(0, 3);
									msg.what = 1;
								}else{
									if(hisBeanList != null && hisBeanList.size()>=50){
										hisBeanList = hisBeanList.subList(0, 40);//控制报表的数量
									}
								}
								msg.obj = hisBeanList;
								handler.sendMessage(msg);
							}
							
						}
					}
				} catch (Exception e) {
					// Any exception, including JSON parse errors, is reported with message code 60
					// and closes the dialog.
					DataUtils.showMsg(PaZoneGradeReportActivity.this, 60);
					dialog.dismiss();
				}
				
			}
		}).start();
    	
    }
    
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	
	/**
	 * Adapter over the activity's hisBeanList field, read on each call rather than copied. Callers
	 * change what it shows by assigning that field and then calling notifyDataSetChanged.
	 */
	private class PZReportLtvAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private Context mContext;
		private Holder holder;
		
		public PZReportLtvAdapter(Context c){
			this.mContext = c;
			inflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			// A null list, as while a tab is fetching after a switch, shows as an empty list.
			return hisBeanList == null ? 0 : hisBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return hisBeanList != null ? hisBeanList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row inflates the layout and stores its view lookups in a
			// Holder tag, and a reused row takes that Holder back.
			if(convertView == null){
				holder = new Holder();
				convertView = inflater.inflate(R.layout.pz_grdrpt_ltv_item, null);
				holder.imgVerion = (ImageView)convertView.findViewById(R.id.pz_rpt_ltv_item_version);
				holder.tvName = (TextView)convertView.findViewById(R.id.pz_rpt_ltv_item_name);
				holder.tvCompTime = (TextView)convertView.findViewById(R.id.pz_rpt_ltv_item_time);
				holder.imgStar1 = (ImageView)convertView.findViewById(R.id.pz_rpt_ltv_item_star1);
				holder.imgStar2 = (ImageView)convertView.findViewById(R.id.pz_rpt_ltv_item_star2);
				holder.imgStar3 = (ImageView)convertView.findViewById(R.id.pz_rpt_ltv_item_star3);
				
				convertView.setTag(holder);
				
			}else{
				holder = (Holder)convertView.getTag();
			}
			
			try{
				TongBuReportBean reportBean = hisBeanList.get(position);				
				String examName = null;
				
				try {
					// A null exam name is caught here and leaves examName null, which gives an
					// empty name text.
					examName = reportBean.getExamName().trim();
				} catch (Exception e) {					
				}
								
				boolean isRenjiao = false;
				if(examName != null){
					String grade = null;
					String unitName = null;
					try {
						// Same parsing as in the item click: the first character plus the fourth
						// in brackets, then the first two words after 版. A name containing 人教版
						// gets the 人教 icon and any other gets the 外研 one.
						grade =examName.substring(0,1)+"(" +examName.substring(3,4)+")";
						isRenjiao = examName.contains("人教版");
						String [] unitarray = examName.substring(examName.indexOf("版")+1).split(" ");
						unitName = unitarray[0]+unitarray[1];
					} catch (Exception e) {					
					}
	
					if(isRenjiao){
						holder.imgVerion.setImageResource(R.drawable.pz_rpt_rj);
						
					}else{
						holder.imgVerion.setImageResource(R.drawable.pz_rpt_wy);
					}
					
					holder.tvName.setText(grade+unitName);
				}else{
					holder.tvName.setText(""); 
				}
				
				
				//根据得分显示星数
				int starNum = reportBean.getAnswerStar();
				// answerStar from 0 to 3 lights that many of the three stars from the left, so 2
				// lights the first two and darkens the third.
				if(starNum == 0){
					holder.imgStar1.setImageResource(R.drawable.pz_rpt_star_dark);
					holder.imgStar2.setImageResource(R.drawable.pz_rpt_star_dark);
					holder.imgStar3.setImageResource(R.drawable.pz_rpt_star_dark);
				}else if(1 == starNum){
					holder.imgStar1.setImageResource(R.drawable.pz_rpt_star_light);
					holder.imgStar2.setImageResource(R.drawable.pz_rpt_star_dark);
					holder.imgStar3.setImageResource(R.drawable.pz_rpt_star_dark);
				}else if(2 == starNum){
					holder.imgStar1.setImageResource(R.drawable.pz_rpt_star_light);
					holder.imgStar2.setImageResource(R.drawable.pz_rpt_star_light);
					holder.imgStar3.setImageResource(R.drawable.pz_rpt_star_dark);
				}else if(3 == starNum){
					holder.imgStar1.setImageResource(R.drawable.pz_rpt_star_light);
					holder.imgStar2.setImageResource(R.drawable.pz_rpt_star_light);
					holder.imgStar3.setImageResource(R.drawable.pz_rpt_star_light);
				}
				
				SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
				holder.tvCompTime.setText(format.format(reportBean.getFinishTime()));			
				
			}catch(Exception e){
				// Any failure while binding the row blanks the name and time text but leaves the
				// icons as already set.
				e.printStackTrace();
				holder.tvName.setText("");
				holder.tvCompTime.setText("");
			}
			
			
			return convertView;
		}
		
		final class Holder{
			ImageView imgVerion;
			TextView tvName;
			TextView tvCompTime;
			ImageView imgStar1;
			ImageView imgStar2;
			ImageView imgStar3;
		}
		
	}
}
