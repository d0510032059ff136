/*
 * The parent-zone settings screen. It offers a parent-password switch, cache clearing, an update
 * check, about, feedback, notices, app sharing and logout. onCreate reads the unread notice count
 * from NotificationService and the per-user password flag from "userInfo" before binding views.
 * onResume reads the count again, so the badge is current after returning from the notice list.
 * Clicks open dialogs or other activities. UpDataBack, CleanCacheBack and SetPwdBtCallBack act on
 * what those dialogs or the switch report. The password keys are suffixed with the current userId,
 * so each account on the device keeps its own setting.
 */
package com.telleren.parentzone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能描述： 家长专区-系统设置。使用范围:手机端，家长使用
 */
public class PaZoneSystemSetActivity extends BaseActivity implements View.OnClickListener{
	private static String TAG="PaZoneSystemSetActivity";
	private TextView centerTitle;
	private LinearLayout topBack;
	
	private LinearLayout pzSetPwd;
	private LinearLayout pzSetClearCache;

	private LinearLayout pzSetUpdate;
	private LinearLayout pzSetAbout;
	private LinearLayout pzSetFeedback;
	private RelativeLayout pzSetNotify;
	private  LinearLayout pzSetShareApp;
	private  Button pzSetExit;
	
	private SlideSwitcher mSlideButton;
	private TextView tvNotify;
	private String mCurVersion = null;
	private int notifyCount=0;
	private NotificationService notificationService;
	private SharedPreferences sp;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		//获取未读消息（公告）
		try {
			// If NotificationService fails, notifyCount stays at its last value, 0 on first start,
			// and the badge is hidden.
			notificationService = NotificationService.getInstance(this);
			notifyCount = notificationService.getUnreadCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setContentView(R.layout.pz_systemset);
		initController();	
		// The app's versionName, or "" if the lookup fails. It goes to the update dialog and to
		// the about screen.
		mCurVersion = getVersion(this);
	}
	
	private void initController() {
		topBack = (LinearLayout) findViewById(R.id.image_back);
		centerTitle = (TextView) findViewById(R.id.top_title);
		pzSetPwd = (LinearLayout) findViewById(R.id.pz_system_set_parentpwd);
		pzSetClearCache= (LinearLayout) findViewById(R.id.pz_system_set_clearcache);//清除缓存
		pzSetUpdate= (LinearLayout) findViewById(R.id.pz_system_set_update);//检查升级
		pzSetAbout= (LinearLayout) findViewById(R.id.pz_system_set_about);//关于
		pzSetFeedback= (LinearLayout) findViewById(R.id.pz_system_set_feedback);//意见反馈
		pzSetNotify= (RelativeLayout) findViewById(R.id.pz_system_set_notificaction);//通知信息
		pzSetShareApp = (LinearLayout) findViewById(R.id.pz_system_set_shareapp);//分享应用
		pzSetExit = (Button) findViewById(R.id.pz_system_set_exit_app);//退出
		
		tvNotify = (TextView) findViewById(R.id.pazone_system_set_notification);
		// The badge only appears for a positive count.
		if(notifyCount>0){
			tvNotify.setText(""+notifyCount);
			tvNotify.setVisibility(View.VISIBLE);
		}else{
			tvNotify.setVisibility(View.GONE);
		}
		
		mSlideButton = (SlideSwitcher) findViewById(R.id.pazone_system_setpwd);
		// The switch reads the key "PZ_PWD_ON" plus the current userId, so a userId of 1024 gives
		// "PZ_PWD_ON1024". It starts off when the key is unset.
		mSlideButton.setStatus(sp.getBoolean("PZ_PWD_ON" + sp.getLong("userId", MyConstant.defaultUserId), false));
		mSlideButton.setOnSwitchChangedListener(new SetPwdBtCallBack());

		centerTitle.setText("系统设置");
		
		topBack.setOnClickListener(this);
		pzSetPwd.setOnClickListener(this);
		pzSetClearCache.setOnClickListener(this);
		pzSetUpdate.setOnClickListener(this);
		pzSetAbout.setOnClickListener(this);
		pzSetFeedback.setOnClickListener(this);
		pzSetNotify.setOnClickListener(this);
		pzSetShareApp.setOnClickListener(this);
		pzSetExit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pz_system_set_clearcache:// 清除缓存
			CleanCacheBack callback = new CleanCacheBack();
			CleanCacheDialog ccDlg = new CleanCacheDialog(this,callback);
			ccDlg.show();
			break;

		case R.id.pz_system_set_update://检查更新
			ArrayList<String> list = new ArrayList<String>();
			list.add("正在为您检查更新…");
			// The dialog's outcome comes back through UpDataBack.setResult.
			UpDataBack callback2 = new UpDataBack();
			UpdataDialog dialog = new UpdataDialog(
					this,
					1,
					1,
					"取消",
					list, 
					callback2, mCurVersion);
			dialog.show();
			break;
		case R.id.pz_system_set_about:
			Intent in = new Intent(this, PaZoneAboutActivity.class);
			in.putExtra("version", mCurVersion);
			startActivity(in);
			break;
		case R.id.pz_system_set_feedback:
			startActivity(new Intent(this, PaZoneSetFeedbackActvity.class));
			break;
		case R.id.pz_system_set_notificaction:
			Intent i = new Intent(this,PaZoneNotifyActivity.class);
			startActivity(i);
			break;
		case R.id.pz_system_set_shareapp:
			ShareAppDialog shareDlg = new ShareAppDialog(this);
			shareDlg.show();
			break;
			
		case R.id.pz_system_set_exit_app:
			// Logout clears isLogin, sets exit, and resets userId to the default. Per-user keys
			// such as the password flag then resolve against the default id.
			sp.edit().putBoolean("isLogin", false).putBoolean("exit", true).commit();
			// 退出后恢复为默认用户id
			sp.edit().putLong("userId", MyConstant.defaultUserId).commit();
			// Relaunches the app's launch activity. FLAG_ACTIVITY_CLEAR_TOP removes any activities
			// above it if it is already in the task.
			Intent i1 = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName() );
			i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i1);
			break;
			
		case R.id.image_back:
			this.finish();
			break;
		}		
	}
	/**
	 * Opens the downloaded file as an Android package archive with an ACTION_VIEW intent in a new
	 * task.
	 */
	private void onInstall(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);
	}
	private String getVersion(Context context) {
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "读取当前版本出错", Toast.LENGTH_SHORT).show();
		}
		return version;
	}
	
	private class UpDataBack implements UpdataDialog.CallbackUpdata {

		@Override
		public void setResult(String result) {
			// The result is "CancelUpdate", "FailUpdate", or otherwise the path of the downloaded
			// file, which is handed to onInstall.
			if (result.contentEquals("CancelUpdate")) {
				DataUtils.showMsg(PaZoneSystemSetActivity.this,"取消更新",200);
				return;
			} else if (result.contentEquals("FailUpdate")) {
				Toast.makeText(PaZoneSystemSetActivity.this, "新版本下载出错，请重新升级！",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				File file = new File(result);
				onInstall(file);
			}
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// sp is re-fetched only if it is null.
		if(sp==null)
			sp = getSharedPreferences("userInfo", MODE_PRIVATE);
			
		try {
			notificationService = NotificationService.getInstance(this);
			notifyCount = notificationService.getUnreadCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Refreshes the badge with the count just read, using the same rule as initController.
		if(tvNotify!=null){
			if(notifyCount>0){
				tvNotify.setText(""+notifyCount);
				tvNotify.setVisibility(View.VISIBLE);
			}else{
				tvNotify.setVisibility(View.GONE);
			}
		}
	}

	private class SetPwdBtCallBack implements
			SlideSwitcher.OnSwitchChangedListener{
		@Override
		public void onSwitchChanged(SlideSwitcher obj, int status) {
			switch(status){
			case 1:// 开启
				Log.d(TAG, "onSwitchChanged-Status--SWITCH_ON");
				// userId is read again on each change so the key matches whoever is logged in now.
				sp = getSharedPreferences("userInfo", MODE_PRIVATE);
				Long userid = sp.getLong("userId", MyConstant.defaultUserId);
				// The on flag is committed before the set-password dialog is shown.
				sp.edit().putBoolean("PZ_PWD_ON"+userid, true).commit();
				//更改密码，记住新密码。主要是先清除subactivity中接收到的密码 
				sp.edit().putString("PZ_PWD"+userid, "").commit();
				SetPwdDialog stPwDlg = new SetPwdDialog(PaZoneSystemSetActivity.this,SynlearningEnum.PZPwd.SYS_SET);
				stPwDlg.show();
				break;
			case 0:// 关闭
				Log.d(TAG, "onSwitchChanged--Status--SWITCH_OFF");
				sp = getSharedPreferences("userInfo", MODE_PRIVATE);
				Long userid1 = sp.getLong("userId", MyConstant.defaultUserId);
				// Turning the switch off only clears the flag. Any stored "PZ_PWD" value is left
				// unchanged.
				sp.edit().putBoolean("PZ_PWD_ON"+userid1, false).commit();
				Toast.makeText(PaZoneSystemSetActivity.this, "家长密码已经关闭",Toast.LENGTH_SHORT).show();
				break;
			case 2:// 滑动中
				Log.d(TAG, "onSwitchChanged--status--SWITCH_SCROLLING");
				break;
			}
		}
	}
	
	private class CleanCacheBack implements CleanCacheDialog.CallbackCleanCache {

		@Override
		public void setResult(boolean txtCache, boolean imgCache,
				boolean audioCache) {
			// Deletes the files of each chosen kind: exercise media, pictures, sound files.
			Log.d(TAG, ""+txtCache+imgCache+audioCache);
			// Each flag is handled on its own, and the success dialog is shown even when nothing
			// was selected.
			if (txtCache)
				DataUtils.deleteFile(new File(MyConstant.dir + "media"));
			if (imgCache)
				DataUtils.deleteFile(new File(MyConstant.mImgPath));
			if (audioCache) {
				DataUtils.deleteFile(new File(MyConstant.dir + "temp_mp3list"));
				DataUtils.deleteFile(new File(MyConstant.dir + "record"));
			}
			CleanCacheSuccessDlg dlg = new CleanCacheSuccessDlg(PaZoneSystemSetActivity.this);
			dlg.show();
			return;
		}

	}
}
