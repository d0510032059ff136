/*
 * Drives the home screen. It binds the header and menu views, shows the learner's level,
 * experience bar, coins and avatar from the "userInfo" preferences, and routes taps to the login,
 * profile, library, school bag, daily practice, payment and parent-zone screens. On every resume,
 * InitData paints the cached values at once, while onGetUserInfo fetches fresh profile and score
 * data on a new thread, writes them back to the same preferences and posts a repaint to the main
 * thread. The library tap shows a progress dialog and loads the book lists into MyConstant on a
 * two-thread pool. Back on the main thread, it either opens LibraryActivity or a recommendation
 * dialog, then dismisses the progress dialog. Pressing Back twice within five seconds finishes
 * every activity in MyConstant.mActivityList and kills the process.
 */
package com.telleren.synlearning;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.bean.APPBook;
import com.telleren.bean.AppUser;
import com.telleren.bean.GsonUtils;
import com.telleren.bean.UserBean;
import com.telleren.bean.WordsDirectory;
import com.telleren.parentzone.AccessCtrlDialog;
import com.telleren.parentzone.ParentsZoneActivity;
import com.telleren.parentzone.SetPwdDialog;
import com.telleren.parentzone.SynlearningEnum;
import com.telleren.synlearning.pay.PayHomeActivity;
import com.telleren.utils.BitmapTools;
import com.telleren.utils.DataUtils;
import com.telleren.utils.ImageLoader;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;
import com.telleren.utils.PopWinMenu;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener  {
	private ImageView addCoins;
	private TextView level;//等级
	private TextView jinbi;
	private TextView explevel;//经验等级
	private TextView name;//登录名字
	private ImageView  user_image;//人物头像
	private LinearLayout library;//图书馆
	private LinearLayout schoolbag;//我的书包
	private LinearLayout kuailexue;//快乐学
	private LinearLayout meirilian;//每日一练
	private TextView top_title;
	private PopWinMenu mPop;
	private SeekBar sb;
	private Button mBtnParent;//家长专区按钮
	private Button mBtnTask;//任务
	private Button mBtnRanking;//排行
	private ImageView top_right;
	/**
	 * The "userInfo" preferences, opened in init. They hold the login flag, user id, profile and
	 * score values that the handlers read and that the worker in onGetUserInfo writes to.
	 */
	private SharedPreferences sp;
	private boolean isLogin=false;
	/**
	 * Runs the library request in getData; with two threads, tasks from repeated library taps can
	 * run at the same time. Shut down in onDestroy, after which further submits are rejected.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(2);
	/**
	 * Progress dialog created by the library tap and dismissed by the runnable that getData posts
	 * back, so it must be assigned before getData is called.
	 */
	private ProgressDialog dialog;
	/**
	 * Kept so goToPZone can skip creating a second dialog while one is still showing.
	 */
	private SetPwdDialog spDlg;
   private AccessCtrlDialog acDlg;
	/**
	 * Created with the activity on the main thread, so the runnables that worker threads post here
	 * update views on that thread.
	 */
	private Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
	}
	
	/**
	 * Must run after setContentView, since every findViewById here looks up views in the
	 * activity_main layout.
	 */
	private void init() {
		sp=getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		top_title=(TextView)findViewById(R.id.student_top_title);
		top_title.setBackgroundResource(R.drawable.tong_bu_xue_en);//设置背景图片
		top_right=(ImageView)findViewById(R.id.student_top_right_image);
		top_right.setVisibility(View.GONE);
		top_right.setImageResource(R.drawable.navigation_bar_selector);
		addCoins=(ImageView)findViewById(R.id.addCoins);
		
		level=(TextView)findViewById(R.id.student_shouye_level);
		jinbi=(TextView)findViewById(R.id.student_shouye_jinbi);
		explevel=(TextView)findViewById(R.id.student_shouye_expLevel);
		name=(TextView)findViewById(R.id.student_shouye_name);
		user_image=(ImageView)findViewById(R.id.shouye_user_image);
		
		library=(LinearLayout)findViewById(R.id.shouye_library_linear);
		schoolbag=(LinearLayout)findViewById(R.id.shouye_schoolbag_linear);
		kuailexue=(LinearLayout)findViewById(R.id.shouye_kuailexue_linear);
		meirilian=(LinearLayout)findViewById(R.id.shouye_meirilian_linear);
		sb=(SeekBar) findViewById(R.id.student_shouye_jingyan);
		mBtnParent=(Button)findViewById(R.id.mBtnParent);
		mBtnTask=(Button)findViewById(R.id.mBtnTask);
		mBtnRanking=(Button)findViewById(R.id.mBtnRanking);
		
		//注册点击事件
		 addCoins.setOnClickListener(this);
		 user_image.setOnClickListener(this);
		 library.setOnClickListener(this);
		 schoolbag.setOnClickListener(this);
		 mBtnParent.setOnClickListener(this);
		 mBtnTask.setOnClickListener(this);
		 mBtnRanking.setOnClickListener(this);
		 meirilian.setOnClickListener(this);
		 top_right.setOnClickListener(this);
		 
		//拦截经验等级控件的触摸事件
		 explevel.setOnTouchListener(new View.OnTouchListener() {
			    @Override
			    public boolean onTouch(View v, MotionEvent event) {
			        // Returning true consumes every touch on the experience label, so the text
			        // view's own touch handling never runs.
			        return true;
			    }
			});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate repaints the figures each time the activity
		// comes back to the foreground.
		InitData();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.shouye_user_image:
			// The stored login flag decides the target: the login screen when it is absent or
			// false, the personal center otherwise.
			if (!sp.getBoolean("isLogin", false)) {
				Intent intent =new Intent(MainActivity.this,LoginActivity.class);
				startActivity(intent);
			}else {
				Intent intent =new Intent(MainActivity.this,PersonalCenterActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.addCoins:
			AddCoins();//充值
			break;
		case R.id.shouye_library_linear://图书馆
			// The progress dialog must exist before getData runs, because getData's posted
			// runnable dismisses it.
			dialog=MyDialog.dialog(MainActivity.this, "loading......");
			getData();
			break;
		case R.id.shouye_schoolbag_linear://我的书包
			
			Intent intent =new Intent(MainActivity.this,MyBagMainActivity.class);
			startActivity(intent);
			
			break;
		case R.id.shouye_meirilian_linear://每日一练
			goDailyPractice();
			break;
		case R.id.mBtnParent://家长专区
			 // Re-reads the flag from preferences at tap time, since onGetUserInfo may have set it
			 // on another thread after the last read.
			 sp=getSharedPreferences("userInfo",Context.MODE_PRIVATE);
			 isLogin=sp.getBoolean("isLogin", false);
			if (isLogin) {
				goToPZone();
			}else {
				Bundle bundle = new Bundle();
				bundle.putInt("title_resid", R.string.student_dialog_text14);
				bundle.putInt("left_resid", R.drawable.student_dialog_login_btn_selector);
				bundle.putInt("right_resid", R.drawable.student_dialog_register_btn_selector);
				// Without login, a dialog built from this bundle offers the login and register
				// buttons.
				MyDialog.showDialog(MainActivity.this, bundle, 1);
			}
			break;
		case R.id.mBtnTask://任务
			startActivity(new Intent(MainActivity.this, TodayTaskActivity.class));
			break;
		case R.id.mBtnRanking://排行
			startActivity(new Intent(MainActivity.this, RankingActivity.class));
			break;
		case R.id.student_top_right_image://弹出框
			String[] menus={"家长专区","任务","排行"};
			int popWidth=145;
			PopwinCallBack mCallBack=new PopwinCallBack();
			mPop=new PopWinMenu(this, menus, popWidth , top_right, mCallBack,-3,0);
			break;
		}
		}

	//请求图书馆数据
    public  void getData(){
    	// The request runs off the main thread. The UI step is posted through handler after the
    	// try block, so it runs even when the network is down, the request fails or parsing
    	// throws.
    	executorService.submit(new Runnable() {
			public void run() {
				try {
					String url=MyConstant.LANURL+"/tongbu/loadAllBook";
					JSONObject jobj=null;		
					long time1=System.currentTimeMillis();
					// With no network or a null response, only a message is shown, and the
					// MyConstant lists keep whatever an earlier load left in them.
					if (!DataUtils.isNetworkConnected(MainActivity.this)) {
						DataUtils.showMsg(MainActivity.this, 40);	
					} else {
						String json = DataUtils.Request(url,true,null);
						if (json == null) {
							DataUtils.showMsg(MainActivity.this, 60);
						} else {
									jobj=new JSONObject(json);
									int codeType=jobj.getInt("codeType");
									// A nonzero codeType means the server reported an error; its
									// errorMessage is shown and the lists are left unchanged.
									if(codeType!=0){
										DataUtils.showMsg(MainActivity.this, jobj.getString("errorMessage"), 200);
									}else{
										// The results field is a JSON object keyed by publisher
										// name, with each value a list of books; a publisher
										// missing from the map leaves its list null.
										Type type = new TypeToken<Map<String, List<APPBook>>>() {}.getType();
								        Map<String, List<APPBook>> map = DataUtils.getGson().fromJson(jobj.getString("results"),type);
								        MyConstant.renjiao_list=map.get("人民教育出版社");
								        MyConstant.jianqiao_list=map.get("外语教学与研究出版社");
								        DataUtils.downloadImage(MyConstant.renjiao_list);
								        DataUtils.downloadImage(MyConstant.jianqiao_list);
								       
									}
							  }
						}
					long time2=System.currentTimeMillis();
					// Logs the elapsed time of the network, parsing and image steps, in
					// milliseconds.
					Log.e("time", (time2-time1)+"ms");	
				}catch (Exception e) {
					e.printStackTrace();
				}
			    handler.post(new Runnable() {
					@Override
					public void run() {
						Bundle b=new Bundle();
						// Nothing opens unless at least one list holds a book; the progress dialog
						// is still dismissed below.
						if((MyConstant.renjiao_list!=null&&MyConstant.renjiao_list.size()>0)
							||(MyConstant.jianqiao_list!=null&&MyConstant.jianqiao_list.size()>0)){
							long userId=sp.getLong("userId", MyConstant.defaultUserId);
							// The first-time flag is kept per user under "isFirst_" plus the user
							// id, defaulting to true; it is only read here.
							boolean isFirst=sp.getBoolean("isFirst_"+userId, true);
							// Cleared on each load, so a match from an earlier pass does not carry
							// over when no book matches now.
							MyConstant.gradename=null;
			    			// A logged-in user whose gradeId is above 7 and whose first-time flag
			    			// is still set gets the recommendation dialog instead of the library.
			    			// For example, gradeId 11 shows the dialog, while gradeId 5 opens
			    			// LibraryActivity directly.
			    			if(sp.getInt("gradeId", -1)>7&&sp.getBoolean("isLogin", false)&&isFirst){
			    				if(sp.getInt("gradeId", -1)==11){//gradeId 为 11 时, 在外研社书目中查找 六年级全册
			    					if(MyConstant.jianqiao_list!=null&&MyConstant.jianqiao_list.size()>0){
			        					for(APPBook book:MyConstant.jianqiao_list){
			        						// Matches when grade plus phase is a substring of the
			        						// label, for example grade "六年级" with phase "全册". The
			        						// first match sets gradename and stops the scan.
			        						if("六年级全册".contains(book.getGrade()+book.getPhase())){
			        							MyConstant.gradename="六年级全册";
			        							break;
			        						}
			        					}
			        				}
			    				}
				    			b.putInt("title_resid", R.string.student_dialog_text2);
								b.putInt("left_resid", R.drawable.student_dialog_recommend_btn_selector);
								b.putInt("right_resid", R.drawable.student_dialog_buyong_btn_selector);
								MyDialog.showDialog(MainActivity.this, b, 2);
			    			}else{
			    				Intent intent =new Intent(MainActivity.this,LibraryActivity.class);
					  			startActivity(intent);
			    			}
			  			}
						// Reached on every path through this runnable, so the progress dialog is
						// closed after each load attempt.
						dialog.dismiss();
					}
				});
			}
		});
    }
  //进入家长专区
  	private void goToPZone() {
  		// Reads a local copy of the preferences. The password switch and the password are stored
  		// per user by appending the user id to each key.
  		SharedPreferences sp = this.getSharedPreferences("userInfo", MODE_PRIVATE);
  		Long userid = sp.getLong("userId", MyConstant.defaultUserId);
  		boolean isPzPwdOn = sp.getBoolean("PZ_PWD_ON" + userid, false);
  		String pzPwd = sp.getString("PZ_PWD" +  userid, "");
  		// With the switch off, the parent zone opens at once. With it on, an empty stored password
  		// shows AccessCtrlDialog; otherwise SetPwdDialog in home-verify mode asks for the
  		// password.
  		if (isPzPwdOn == false) {
  			startActivity(new Intent(MainActivity.this, ParentsZoneActivity.class));
  		}
  		else {
  			if("".equals(pzPwd)) {
                  // The null-or-not-showing check keeps repeated taps from stacking a second
                  // dialog on top of one that is still open.
                  if(acDlg == null || !acDlg.isShowing()){
                  	acDlg = new AccessCtrlDialog(MainActivity.this);
                  	acDlg.show();
                  }
  			}else {
  				if(spDlg == null || !spDlg.isShowing()){
  					spDlg = new SetPwdDialog(MainActivity.this, SynlearningEnum.PZPwd.HOME_VERIFY);
  					spDlg.show();
  				}
  			}
  		}
  	}
	
	
	//进入每日一练
	private void goDailyPractice(){
		if (sp.getBoolean("isLogin", false)) {
			// The saved unit is stored per user under "Id_" plus the user id; when none is saved,
			// the textbook selection dialog is shown instead.
			String key = "Id_"+sp.getLong("userId", MyConstant.defaultUserId);
			String savedUnit = sp.getString(key, null);
			if(savedUnit == null){
				showDialog();
			}else{
				// The stored value is expected to hold two parts separated by '#'; with no unit id
				// after the '#' the split gives one part only.
				String[] parts = savedUnit.split("#");
				// For example, "12#34" splits into two parts and opens DailyPracticeActivity,
				// while "12" with no '#' gives one part and shows the no-exercises message.
				if(parts.length < 2 || parts[0] == null){
				   DataUtils.showMsg(MainActivity.this, "此单元暂无习题", 200);
				}else{
					startActivity(new Intent(MainActivity.this,DailyPracticeActivity.class));
				}
			}
		}else {
			// Without login, daily practice falls back to the same login/register prompt used by
			// the other guarded actions.
			showLogin();
		}	
	}
	
	//提示登录
	private void showLogin(){
		// Uses the same bundle keys and dialog kind 1 as the login prompts in onClick and
		// PopwinCallBack.
		Bundle b = new Bundle();
		b.putInt("title_resid", R.string.student_dialog_text14);
		b.putInt("left_resid", R.drawable.student_dialog_login_btn_selector);
		b.putInt("right_resid", R.drawable.student_dialog_register_btn_selector);
		MyDialog.showDialog(MainActivity.this, b, 1);
	}
	
	//添加金币
	private void AddCoins(){
		if (sp.getBoolean("isLogin", false)) {
			Intent intent =new Intent(MainActivity.this,PayHomeActivity.class);
			startActivity(intent);
		}else {
			// Marks that login was requested from the coin button; InitData resets it to false on
			// the next resume.
			MyConstant.from_addcoin = true;
			showLogin();
		}
	}
    
    //弹出框
    private  void showDialog(){
    	View view=LayoutInflater.from(this).inflate(R.layout.select_jiaocai_dialog, null);
    	// Built as a local dialog. It is not cancelable, so Back and taps outside leave it open,
    	// and only the close image dismisses it.
    	final Dialog dialog=new Dialog(this, R.style.Dialog);
    	dialog.setContentView(view);
    	
    	ImageView close=(ImageView)view.findViewById(R.id.jiaocai_close_image);
    	dialog.setCancelable(false);
    	dialog.show();
    	close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    }
    /**
     * Static, so the pending-exit state is shared by every instance of this activity. It is true
     * between a first Back press and the timer's reset.
     */
    private static boolean isExit = false;  
    /**
     * Timer for the current exit window; any earlier one is cancelled before a new one is made.
     */
    private static Timer tExit = null;  
	/**
	 * 当用户按下Back键时，触发的方法
	 */  
	@Override  
	public boolean onKeyUp(int keyCode, KeyEvent event) {  
	        // 当按下是Back键时，退出程序  
	        if (keyCode == KeyEvent.KEYCODE_BACK) {  
	                // The first Back press opens a five-second window: the flag is set, a toast
	                // asks for a second press, and a timer task clears the flag after 5000 ms.
	                if (isExit == false) {  
	                        isExit = true;  
	                        if (tExit != null) {  
	                                tExit.cancel(); // 将原任务从队列中移除  
	                        }  
	                        tExit = new Timer();  
	                        TimerTask task = new TimerTask() {  
	                                @Override  
	                                public void run() {  
	                                        isExit = false; // 取消退出  
	                                }  
	                        };  
	        Toast.makeText(this, "再按一次退出程序" , Toast.LENGTH_SHORT).show();
	                        tExit.schedule(task, 5000); // 如果5秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务  

	                } else {
	                	// A second press inside the window sets the "kill" flag and copies the
	                	// login flag into RefreshIcon, so the next InitData reloads the avatar. It
	                	// then finishes each tracked activity and ends the process.
	                	sp.edit().putBoolean("kill", true).commit();
	            		Boolean loggedIn=sp.getBoolean("isLogin", false);
	            		sp.edit().putBoolean("RefreshIcon", loggedIn).commit();
	                	 if (MyConstant.mActivityList != null && MyConstant.mActivityList.size() > 0) {
			    				for (Activity ac : MyConstant.mActivityList) {
			    					ac.finish();
			    				}
			    			}
			    			MyConstant.mActivityList.clear();
	                        android.os.Process.killProcess(android.os.Process.myPid());  
	                        System.exit(0); 
	                }  
	 } else {
		 return super.onKeyUp(keyCode, event);
	 }  
	// Back is consumed in both branches, so the default Back handling never runs on this screen.
	return true; 
		
	}  
	/**
	 * The reload flag is passed to ImageLoader together with the user id. A stored image path that
	 * is null, empty or the literal text "null" falls back to the bundled default avatar, cropped
	 * to a circle.
	 */
	private void onSetUserIcon(Boolean reload) {
		String image=sp.getString("image", null);
    	String userId = String.valueOf(sp.getLong("userId", MyConstant.defaultUserId));
		if (image != null && image.length()>0&&!image.equals("null")){
			ImageLoader imageLoader = new ImageLoader(this, true);
			String url = MyConstant.downloadAddr + image;
			imageLoader.DisplayImage(url, user_image, userId, reload);
		}else{
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pz_avatar_default);
			bmp=BitmapTools.getCircleBitmap(bmp);
			user_image.setImageBitmap(bmp);
			}
	}
	 //初始化数据
 	private void InitData() {
 		// Cleared on every resume, so the flag set by AddCoins lasts only until this activity
 		// shows again.
 		MyConstant.from_addcoin = false;
 		File dir = new File(MyConstant.dir);
		if (!dir.exists()){
			dir.mkdirs();
		}
 		//是否登录
 		if (sp.getBoolean("isLogin", false)) {
 			// Cached name and figures are shown at once, while onGetUserInfo refreshes them from
 			// the server on its own thread and repaints later.
 			MyConstant.curUserId =String.valueOf(sp.getLong("userId", MyConstant.defaultUserId));
 			//初始化服务器数据
 			onGetUserInfo(MyConstant.curUserId);
 			name.setText(sp.getString("userName", null));
 			onSetUserFigures(sp.getInt("expLevel", 1), sp.getInt("exp", 0), sp.getInt("coin", 0));
 			
        	// RefreshIcon is consumed once: it forces an avatar reload on this resume and is then
        	// reset to false.
        	Boolean refreshIcon = sp.getBoolean("RefreshIcon", false);
			onSetUserIcon(refreshIcon);
			sp.edit().putBoolean("RefreshIcon", false).commit();
 		} 
 		else{
 			// When logged out, the avatar is cleared and level 1 is shown with zero experience and
 			// zero coins.
 			user_image.setImageBitmap(null);
 			onSetUserFigures(1, 0, 0);
 		}
		
	}

	/** Shows the level, the experience bar and the coins. */
	private void onSetUserFigures(int expLevel, int exp, int coin) {
		// expLevel selects ExpStep[expLevel - 1] as the level's experience cap, so it must be at
		// least 1 and within the array. For example, expLevel 3 with exp 40 shows "LV3", then
		// "40/" plus ExpStep[2], and a bar with that maximum at progress 40.
		level.setText("LV" + expLevel);
		explevel.setText(exp + "/" + MyConstant.ExpStep[expLevel - 1]);
		sb.setMax(Integer.valueOf(MyConstant.ExpStep[expLevel - 1]));
		sb.setProgress(exp);
		jinbi.setText(String.valueOf(coin));
	}
  
	/**
	 * 获取用户信息
	 */
	private void onGetUserInfo(final String userid) {
		final String url = MyConstant.LANURL+ MyConstant.getDetailUserInfo;
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userId", userid));
		// Starts a new thread on each call. Its two requests run in sequence, and only a
		// successful second one posts a repaint to the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A missing network or a null response shows a message and leaves the cached
				// preferences as they are.
				if (!DataUtils.isNetworkConnected(MainActivity.this)) {
					DataUtils.showMsg(MainActivity.this, 40);
				} else {
					String str = DataUtils.Request(url, true, list);
					
                	if (str == null) {
                		DataUtils.showMsg(MainActivity.this, 60);
    				} else {
    					try {
							JSONObject jobj = new JSONObject(str);
							if (jobj.getInt("codeType") != 0) {
								DataUtils.showMsg(MainActivity.this, jobj.getString("errorMessage"), 200);
							} else { 
								UserBean userBean = GsonUtils.fromJson(jobj.getString("results"), UserBean.class);
								Long userId = userBean.getUserId();//取出用户登录id
								int gradeId;
								// Null server fields get defaults here: gradeId becomes 2 and
								// regionId becomes 0.
								if (userBean.getGradeId() == null) {
									gradeId = 2;
								}else{
									gradeId = userBean.getGradeId();
								}
								String image = userBean.getImage();//取出用户头像地址
								String name = userBean.getUserName();//取出用户的名字
								String account = userBean.getPhone();//取出机构账户
								// The account falls back to the login name when the phone is null,
								// empty or the text "null".
								if(account == null || account.contentEquals("null") || account.length() <= 0){
									account = userBean.getLoginName();//取出个人帐户
								}
								String grade = userBean.getGrade();//取出年级
								String school = userBean.getSchool();//取出学校
								int regionId;
								if (userBean.getRegionId() == null) {
									regionId = 0;
								}else{
									regionId = userBean.getRegionId();
								}
								
								sp.edit()
								.putLong("userId", userId)
								.putInt("gradeId", gradeId)
								.putString("image", image)
								.putString("userName", name)
								.putString("grade", grade)
								.putString("school", school)
								.putInt("regionId", regionId)
								.putString("account", account)
								.commit();
								//处理每个账号下面设置的密码开关
								boolean fg = sp.getBoolean("PZ_PWD_ON"+userId, true);
								// Reading with a default of true and writing the value back stores
								// true for a user with no saved switch, while keeping any existing
								// value. goToPZone then finds the password switch on for such
								// users.
								sp.edit().putBoolean("PZ_PWD_ON"+userId, fg).commit();
								MyConstant.curUserId =String.valueOf(userId);
								// The second request uses the refreshed user id, sent under the
								// lower-case key "userid".
								String url = MyConstant.LANURL+ "/tongbu/loadAppUserInfo";
								List<NameValuePair> list = new ArrayList<NameValuePair>();
								list.add(new BasicNameValuePair("userid", String.valueOf(userId)));
								String userinfo = DataUtils.Request(url, true, list);
								if (userinfo == null) {
									DataUtils.showMsg(MainActivity.this, 60);
		        				} else {
		        					JSONObject userobj = new JSONObject(userinfo);
		        					if (userobj.getInt("codeType") != 0) {
		        						DataUtils.showMsg(MainActivity.this, userobj.getString("errorMessage"), 200);
		        					} else { 
		        						AppUser user = DataUtils.getGson().fromJson(userobj.getString("results"), AppUser.class);
		        						int levelRank;
		        						int coin;
		        						int setRemanent;
		        						int studyDays;
		        						int userType;
		        						int expLevel;
		        						int exp;
		            					
		            					// Each null score field defaults to 0, except expLevel,
		            					// which defaults to 1 so that onSetUserFigures can index
		            					// ExpStep.
		            					if (user.getLevelRank() == null){
		            						levelRank = 0;
		            					} else{
		            						levelRank = user.getLevelRank();
		            					}
		            					if (user.getCoin() == null) {
		            						coin = 0;
		            					} else {
		            						coin = user.getCoin();
		            					}
		            					if (user.getSetRemanent() == null) {
		            						setRemanent = 0;
		            					} else {
		            						setRemanent = user.getSetRemanent();
		            					}
		            					if (user.getStudyDays() == null){
		            						studyDays = 0;
		            					} else {
		            						studyDays = user.getStudyDays();
		            					}
		            					if (user.getUserType() == null){
		            						userType = 0;
		            					} else {
		            						userType = user.getUserType();
		            					}
		            					if (user.getExpLevel() == null){
		            						expLevel = 1;
		            					} else {
		            						expLevel = user.getExpLevel();
		            					}
		            					if (user.getExp() == null){
		            						exp = 0;
		            					
		            				    } else {
		            						exp = user.getExp().intValue();
		            					}
		        						// Also sets isLogin to true once both requests have
		        						// succeeded.
		        						sp.edit().putInt("levelRank", levelRank)
		        							.putInt("coin", coin)
		        							.putInt("setRemanent", setRemanent)
		        							.putInt("studyDays", studyDays)
											.putInt("userType", userType)
											.putBoolean("isLogin", true)
		        							.putInt("expLevel", expLevel)
		        							.putInt("exp", exp)
		        							.commit();
		        						// View updates go through the handler because this code
		        						// runs on the worker thread.
		        						handler.post(new Runnable() {
		        							@Override
		        							public void run() {
		        								onSetUserFigures(expLevel, exp, coin);
		        							}
		        						});
		        					}
								}
							}
						} catch (JSONException e) {
							// Only JSONException is caught here; a parse failure skips the
							// remaining writes and the repaint.
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the library pool from accepting new tasks.
		executorService.shutdown();
		// Each WordsDirectory's word list is emptied before the static list itself is cleared and
		// set to null.
		if(MyConstant.mWordList!=null){
			for(int i=0;i<MyConstant.mWordList.size();i++){
				WordsDirectory dir=MyConstant.mWordList.get(i);
				dir.getWord().clear();
			}
			MyConstant.mWordList.clear();
			MyConstant.mWordList=null;
		}
		if(MyConstant.mVocabulary!=null){
			for(int i=0;i<MyConstant.mVocabulary.size();i++){
				WordsDirectory dir=MyConstant.mVocabulary.get(i);
				dir.getWord().clear();
			}
			MyConstant.mVocabulary.clear();
			MyConstant.mVocabulary=null;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 点击弹出框后的事件
	 */
    public class PopwinCallBack implements PopWinMenu.CallBackPopWinMenu{
		@Override
		public void setResult(String result) {
			// Results are ignored when no popup was created or the result is null.
			if(mPop!=null){
				if(result!=null){
					// Re-reads the login flag at selection time, like the parent-zone button does.
					sp=getSharedPreferences("userInfo",Context.MODE_PRIVATE);
	 				isLogin=sp.getBoolean("isLogin", false);
					if (isLogin) {
					  // Result "0" opens the parent zone, "1" and "2" only show a not-yet-open
					  // message, and any other text does nothing.
					  if (result.contentEquals("0")) {
						  goToPZone();
						}
					  else if(result.contentEquals("1")){
				        	DataUtils.showMsg(MainActivity.this, "暂未开放，敬请期待！", 200);
				        }
				       else if(result.contentEquals("2")){
				        	DataUtils.showMsg(MainActivity.this, "暂未开放，敬请期待！", 200);
				        }
					}else {
						Bundle bundle = new Bundle();
						bundle.putInt("title_resid", R.string.student_dialog_text14);
						bundle.putInt("left_resid", R.drawable.student_dialog_login_btn_selector);
						bundle.putInt("right_resid", R.drawable.student_dialog_register_btn_selector);
						MyDialog.showDialog(MainActivity.this, bundle, 1);
					}
				}
			}
			
		}
    }
}
