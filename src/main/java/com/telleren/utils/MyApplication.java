/*
 * Sets up app-wide state at launch: a crash handler and Toast context, server addresses chosen by
 * the "type" key of the "bitou" resource bundle, and screen-scale globals. It also fills the level
 * table, clears the data directory on first install, resets the login flag after an abnormal exit,
 * and registers push. setLeve, deleteOldFile and initPushService each run on their own thread, so
 * their effects may not be complete when onCreate returns.
 */
package com.telleren.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.io.File;
import java.util.ResourceBundle;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler=CrashHandler.getInstance();
		crashHandler.init(this);
		DataUtils.showMsg(this,0); //初始化Toast的上下文
		
		ResourceBundle bundel = ResourceBundle.getBundle("bitou");
		String type=bundel.getString("type");
		// Keys are prefixed by the chosen type, e.g. type "test" reads "test.bitou_ws_url"; a
		// missing key throws MissingResourceException during startup.
		MyConstant.LANURL=bundel.getString(type+".bitou_ws_url");
		MyConstant.Media_URL=bundel.getString(type+".bitou_media_url");
		MyConstant.downloadAddr=bundel.getString(type+".bitou_download_url");
		MyConstant.BookIcon=bundel.getString(type+".bitou_book_icon");
		MyConstant.UpdataUrl=bundel.getString(type+".bitou_update_url");
		MyConstant.uploadAddr=MyConstant.LANURL;
		Log.e("TAG",MyConstant.LANURL);
		
		DisplayMetrics dm =getResources().getDisplayMetrics();
		Log.e("TAG", dm.widthPixels+"*"+dm.heightPixels+"---"+dm.density);
		init(dm);
		
		setLeve();
		
		//删除旧文件
		deleteOldFile();
		
		SharedPreferences sp=getSharedPreferences("userInfo", 0);
		// An absent or false "kill" flag means the last run was not marked as closed normally, so
		// the user is treated as logged out.
		if(!sp.getBoolean("kill", false)){
			//如果不是正常关闭,重置登录状态
			sp.edit().putBoolean("isLogin", false).commit();
		}
		initPushService();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		DataUtils.showMsg(this,"内存不足,请释放内存。", 200);
	}
	//信鸽推送
	private void initPushService(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Context context = getApplicationContext();
				XGPushConfig.enableDebug(context, false);
				XGPushManager.registerPush(context,
						new XGIOperateCallback() {
							@Override
							public void onSuccess(Object arg0, int arg1) {
							}
							@Override
							public void onFail(Object arg0, int arg1,
									String arg2) {
							}
						});
				// Only on SDK levels below 11 is the push service started explicitly.
				if (Build.VERSION.SDK_INT < 11) {
					Intent service = new Intent(context,
							XGPushService.class);
					context.startService(service);
				}
			}
		}).start();
	}
	/**
	 * 初始化全局变量
	 * @param dm
	 */
	private void init(DisplayMetrics dm){
		// This width replaces "REPLACESIZE" in book paths built by LibryDialog.
		MyConstant.width=dm.widthPixels;
		// Only these five exact resolutions set the scales; any other size, e.g. 1080×2340, leaves
		// scaleX, scaleY and mscale at their prior values.
		if(dm.widthPixels==1080 && dm.heightPixels==1920){//1080 * 1920
			MyConstant.scaleX=1;
			MyConstant.scaleY=1;
			MyConstant.mscale=0.702f;
		}else if(dm.widthPixels==1080 && dm.heightPixels==1776){//1080 *1776
			MyConstant.scaleX=1;
			MyConstant.scaleY=1;
			MyConstant.mscale=0.7018f;
		}else if(dm.widthPixels==720 && dm.heightPixels==1280){//720 * 1280
			MyConstant.scaleX=2;
			MyConstant.scaleY=2;
			MyConstant.mscale=0.94f;
		}else if(dm.widthPixels==720 && dm.heightPixels==1184){//720 * 1184
			MyConstant.scaleX=2;
			MyConstant.scaleY=2;
			MyConstant.mscale=0.943f;
		}else if(dm.widthPixels==540 && dm.heightPixels==960){//540 * 960
			MyConstant.scaleX=2;
			MyConstant.scaleY=2;
			MyConstant.mscale=0.702f;
		}
	}
	private void deleteOldFile(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SharedPreferences sp=getSharedPreferences("userInfo", 0);
					// Defaults to true, so deletion happens only on the first run; the flag is
					// committed before deleting, so a failure mid-way is not retried on the next
					// launch.
					boolean firstInstall=sp.getBoolean("first_install", true);
					if(firstInstall){
						sp.edit().putBoolean("first_install", false).commit();
						File f=new File(MyConstant.dir);
						if(!f.exists()){
							f.mkdirs();
						}
						DataUtils.deleteFile(f);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	private void setLeve(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each level n maps to n·(n+1)², e.g. 3 → 3·16 = 48 and 30 → 30·961 = 28830.
				// Filled on a background thread, so a read right after startup may find the map
				// empty or partial.
				MyConstant.map.put(1, 4);
				MyConstant.map.put(2, 18);
				MyConstant.map.put(3, 48);
				MyConstant.map.put(4, 100);
				MyConstant.map.put(5, 180);
				MyConstant.map.put(6, 294);
				MyConstant.map.put(7, 448);
				MyConstant.map.put(8, 648);
				MyConstant.map.put(9, 900);
				MyConstant.map.put(10, 1210);
				MyConstant.map.put(11, 1584);
				MyConstant.map.put(12, 2028);
				MyConstant.map.put(13, 2548);
				MyConstant.map.put(14, 3150);
				MyConstant.map.put(15, 3840);
				MyConstant.map.put(16, 4624);
				MyConstant.map.put(17, 5508);
				MyConstant.map.put(18, 6498);
				MyConstant.map.put(19, 7600);
				MyConstant.map.put(20, 8820);
				MyConstant.map.put(21, 10164);
				MyConstant.map.put(22, 11638);
				MyConstant.map.put(23, 13248);
				MyConstant.map.put(24, 15000);
				MyConstant.map.put(25, 16900);
				MyConstant.map.put(26, 18954);
				MyConstant.map.put(27, 21168);
				MyConstant.map.put(28, 23548);
				MyConstant.map.put(29, 26100);
				MyConstant.map.put(30, 28830);
			}
		}).start();
	}
}
