/*
 * Shows a ranking screen: the current user's own level, experience and rank at the top, with the
 * other ranked users in a list below. onCreate binds the views, reads the stored user id, then
 * starts a worker thread that posts that id to the rank endpoint and parses the JSON reply. The
 * worker treats the first result as the current user and the rest as list rows. It then sends
 * message 9 to a handler that runs onInitListView on the UI thread to fill the header and attach
 * the adapter.
 */
package com.telleren.synlearning;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.adapter.RankingAdapter;
import com.telleren.bean.Ranking;
import com.telleren.utils.BitmapTools;
import com.telleren.utils.DataUtils;
import com.telleren.utils.ImageLoader;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜界面
 * @ClassName: RankingActivity
 */
public class RankingActivity extends BaseActivity {
	/**
	 * Opened in onInitControl and read again in onInitListView, so onInitControl must run before
	 * the list is built.
	 */
	private SharedPreferences sp;
	private ImageButton mIbBack = null;
	private ImageButton mIbTitle = null;
	
	private ImageView mIvIcon = null;
	private TextView mTvInfo = null;
	private TextView mTvInfo1 = null;
	private TextView mZongHePaiMing = null;
	private TextView mTvRank = null;
	private ListView mListView = null;
	private RankingAdapter mAdapter = null;
	
	/**
	 * Both are created fresh in onGetRankingList before the worker starts, filled only by that
	 * worker, and read on the UI thread only after message 9 arrives.
	 */
	private ArrayList<Ranking> mDataList = null;
	private Ranking mUserRank = null;
	private String mUserId = null;
	/**
	 * Created by a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there; only what==9 does anything, and msg.obj is not read.
	 */
	@SuppressLint("HandlerLeak")
	private Handler LoadSucessHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==9) {
				onInitListView();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_activity);
		
		// Order matters: onInitControl sets sp and mUserId, which the thread started by
		// onGetRankingList and the later onInitListView both read.
		onInitTopBar();
		onInitControl();
		onGetRankingList();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void onInitTopBar() {
		mIbBack=(ImageButton)findViewById(R.id.bar_thre_pat_back_bt);
		mIbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIbTitle=(ImageButton)findViewById(R.id.bar_thre_pat_center);
		mIbTitle.setImageResource(R.drawable.ranking_title);
	}
	private void onInitControl() {
		sp=getSharedPreferences("userInfo", MODE_PRIVATE);
		// 获得当前用户唯一ID
		mUserId = String.valueOf(sp.getLong("userId",
				MyConstant.defaultUserId));
		mIvIcon = (ImageView) findViewById(R.id.mIvIcon);
		mTvInfo = (TextView) findViewById(R.id.mTvInfo);
		mTvInfo1 = (TextView) findViewById(R.id.mTvInfo1);
		mTvRank = (TextView) findViewById(R.id.mTvRank);
		mZongHePaiMing = (TextView) findViewById(R.id.mZongHePaiMing);
		// The avatar and the overall-ranking heading stay hidden until onInitListView shows them,
		// so a failed load leaves them hidden.
		mIvIcon.setVisibility(View.GONE);
		mZongHePaiMing.setVisibility(View.GONE);
	}
	private void onInitListView() {
		//当前用户排名信息
		boolean isLogin=sp.getBoolean("isLogin", false);
		if(isLogin) {
			String image = sp.getString("image", null);
			// A null, empty or literal "null" image value falls back to the bundled default avatar
			// cropped to a circle; otherwise the stored path is appended to the download address.
			if(image==null||image.length()<=0||image.equals("null")) {  
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pz_avatar_default);
				bmp=BitmapTools.getCircleBitmap(bmp);
				mIvIcon.setImageBitmap(bmp); 
			} else {  
				ImageLoader imageLoader = new ImageLoader(this, true);
				/* 显示网络图片 */
				String url = MyConstant.downloadAddr+image;
				imageLoader.DisplayImage(url, mIvIcon, mUserId, true);
			}
			mIvIcon.setVisibility(View.VISIBLE);
			
			String name = mUserRank.getName();
			// A missing name hides the label instead of showing an empty line.
			if(name==null||name.length()<=0||name.contentEquals("null")) {
				mTvInfo.setText("");
				mTvInfo.setVisibility(View.GONE);
			} else {
				mTvInfo.setText(name);
			}
			// The level picks the experience cap shown after the slash: level "3" gives intLevel 3
			// and MyConstant.ExpStep[2], while an empty level shows "LV1" with ExpStep[0].
			int intLevel = 1;
			String level = mUserRank.getLevel();
			if(level!=null&&level.length()>0) {
				intLevel = Integer.valueOf(level);
			} else {
				level = "1";
			}
			String exp = mUserRank.getExp();
			if(exp==null||exp.length()<=0) {
				exp = "0";
			}
			String info = "等级 LV"+level+"\n"+"经验值 "+exp+"/"+MyConstant.ExpStep[intLevel-1];
			mTvInfo1.setText(info);
			// A rank of "15" is shown as "15 名"; an empty rank leaves only " 名".
			String rank = mUserRank.getRanking();
			if(rank!=null&&rank.length()>0) {
				rank = rank+" 名";
			} else {
				rank = " 名"; 
			}
			mTvRank.setText(rank);
		}
		
		//ListView
		mListView = (ListView) findViewById(R.id.mListView);
		// mDataList holds every result except the first, which went into mUserRank.
		mAdapter = new RankingAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);
		mZongHePaiMing.setVisibility(View.VISIBLE);
	}
	/**
	 * 获取排行榜列表
	 * @Title: onGetRankingList
	 */
	private void onGetRankingList() {
		mUserRank = new Ranking();
		mDataList = new ArrayList<Ranking>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// When there is no network, only a message is shown; message 9 is never sent, so
				// the list is never built.
				boolean check = DataUtils.isNetworkConnected(RankingActivity.this);
				if(check==false) {
					DataUtils.showMsg(RankingActivity.this, 40);
				} else {
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("userid", mUserId));
					String url = MyConstant.LANURL+MyConstant.loadAppUserRank;
					String str = DataUtils.Request(url, true, list);
					// A null reply is treated as a request failure and reported with a generic
					// message code.
					if(str==null) {
						DataUtils.showMsg(RankingActivity.this, 60);
					} else {
						try {
							JSONObject jobj = new JSONObject(str);
				            // A nonzero codeType means the server refused; its errorMessage is
				            // shown instead of any data.
				            if(jobj.getInt("codeType")!=0) {
				            	DataUtils.showMsg(RankingActivity.this, jobj.getString("errorMessage"), 200);
				            } else {
				            	JSONArray jarr = jobj.getJSONArray("results");
				            	if(jarr!=null&&jarr.length()>0) {
				            		for(int i=0;i<jarr.length();i++) {
				            			JSONObject obj = (JSONObject)jarr.opt(i);
				            			
				            			String userName = obj.getString("userName");
				            			String loginName = obj.getString("loginName");
				            			String name;
				            			// The display name is userName when it is non-empty and
				            			// falls back to loginName.
				            			if(userName!=null&&userName.length()>0) {
				            				name = userName;
				            			} else {
				            				name = loginName;
				            			}
				            			String exp = obj.getString("exp");
				            			String expLevel = obj.getString("expLevel");
				            			String levelRank = obj.getString("levelRank");
				            			String image = obj.getString("image");
				            			String userId = obj.getString("userId");
				            			
				            			// Index 0 is taken as the current user's own entry; for
				            			// example, five results give mUserRank from index 0 and
				            			// four list rows.
				            			if(i==0) {
				            				mUserRank.setName(name);
				    						mUserRank.setExp(exp);
				    						mUserRank.setImage(image);
				    						mUserRank.setLevel(expLevel);
				    						mUserRank.setRanking(levelRank);
				    						mUserRank.setUserId(userId);
				            			} else {
					            			Ranking rank = new Ranking();
					            			rank.setName(name);
					            			rank.setExp(exp);
					            			rank.setImage(image);
					            			rank.setLevel(expLevel);
					            			rank.setRanking(levelRank);
					            			rank.setUserId(userId);
					            			mDataList.add(rank);
				            			}
				            		}
				            		// Sent only after the loop, so the handler always sees the
				            		// complete list.
				            		Message msg=new Message();
				                    msg.what=9;
				                    msg.obj="LoadSucess";
				                    LoadSucessHandle.sendMessage(msg);
				            	} else {
				            		// Toast 只能在主线程显示
				            		runOnUiThread(new Runnable() {
				            			@Override
				            			public void run() {
				            				Toast.makeText(RankingActivity.this, "没有排行记录", Toast.LENGTH_SHORT).show();
				            			}
				            		});
				            	}
				            }
						} catch (Exception e) {
							// Any parse failure, such as a missing key in getString, lands here;
							// rows already added stay in mDataList, but message 9 is never sent.
							e.printStackTrace();
							DataUtils.showMsg(RankingActivity.this, 60);
						} 
					}
				}
			}
		}).start();
	}
}
