/*
 * Serves the daily-practice screen, where a tap on the practice button or a shake of the phone
 * opens SynPractice in practice type 1. Both paths run the same check against the "userInfo"
 * preferences: user type 1 goes straight in, while user type 0 goes in only if today's per-user
 * flag is not false, and otherwise gets a purchase dialog. The accelerometer listener is
 * registered in onResume, removed in onPause, and also removed by doPractice, so a single shake
 * cannot launch several practice screens.
 */
package com.telleren.synlearning;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.synlearning.pay.PayHomeActivity;
import com.telleren.utils.MyConstant;

import java.util.Date;

/**
 * 日常练习页，点击日常练习按钮或摇一摇进入练习页
 */
public class DailyPracticeActivity extends BaseActivity implements SensorEventListener, OnClickListener {
	private TextView top_title;
	private ImageView top_back;
	private Button dailypractice;
	private SensorManager mSensorManager = null;//用于摇一摇功能
	private SharedPreferences sp;
	private Vibrator mVibrator = null;
	/**
	 * Held so that a dialog already on screen can be detected and a second one is not stacked on
	 * top of it.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailypractice);
		init();
		// Obtained here because onResume, which always runs after onCreate, registers the listener
		// on it.
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 震动
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	protected void onResume() {
		// After this call the accelerometer is registered at normal delay on every resume, which
		// also restores shake detection after doPractice switched it off.
		super.onResume();
		// 监听加速度传感器
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);	
	}

	/**
	 * The listener is removed before the superclass call, so no sensor events reach a screen that
	 * is leaving the foreground.
	 */
	@Override
	protected void onPause() {
		// 取消监听
		mSensorManager.unregisterListener(this);
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void init() {
		top_title = (TextView) findViewById(R.id.student_top_title);
		top_title.setBackgroundResource(R.drawable.dailypractice_title);
		top_back = (ImageView) findViewById(R.id.student_top_left_back);
		top_back.setBackgroundResource(R.drawable.student_top_back_selector);
		dailypractice = (Button) findViewById(R.id.dailypractice_button);
		top_back.setOnClickListener(this);
		dailypractice.setOnClickListener(this);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//后退按钮
		case R.id.student_top_left_back :
			finish();
			break;
		//日常练习按钮
		case R.id.dailypractice_button :
			// A missing "userType" reads as 0, a normal user; any value other than 0 or 1 makes
			// the button do nothing.
			if (sp.getInt("userType", 0) == 1) {//如果是VIP用户，直接进入练习页
				doPractice();
			} else if (sp.getInt("userType", 0) == 0) {//如果是普通用户，根据判断是否进入练习页
				Date date = new Date();
				String datestr = MyConstant.sdf.format(date);
				long userid = sp.getLong("userId", MyConstant.defaultUserId);
				// The key joins today's date, formatted by MyConstant.sdf, with the user id, for
				// example the formatted date followed by "_" and 42; a missing key reads as true,
				// meaning the user may still practise today.
				Boolean flag = sp.getBoolean(datestr + "_" + userid, true);
				if (!flag) {//用户今天已经练习过，提示升级，跳转到购买页面
						// A visible dialog blocks a new one, so repeated taps or shakes do not
						// open copies.
						if (dialog == null || (dialog != null && !dialog.isShowing())) {
							showDialog();
						}
				} else {//如果用户今天还没练习过，则进入练习页
					doPractice();
				}
			}
			break;
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor s, int accuracy) {	
	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		int sensorType = se.sensor.getType();
		float[] values = se.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// 当前为加速度模式
			// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
			int shakeThreshold = 14;// 摇一摇触发阈值
			// Each axis is tested on its own, in m/s²: with values (3, 15.2, 9.8), Y exceeds 14
			// and the check fires, while a phone lying still (about 9.8 on one axis) never does.
			if (Math.abs(values[0]) > shakeThreshold || Math.abs(values[1]) > shakeThreshold || Math.abs(values[2]) > shakeThreshold) {
					// The phone vibrates for 500 ms on every shake over the threshold, even when
					// the result is the dialog or nothing.
					mVibrator.vibrate(500);
					
					if (sp.getInt("userType", 0) == 1) {//如果是VIP用户，直接进入练习页
						doPractice();
					} else if (sp.getInt("userType", 0) == 0) {//如果是普通用户，根据判断是否进入练习页
						Date date = new Date();
						String datestr = MyConstant.sdf.format(date);
						long userid = sp.getLong("userId", MyConstant.defaultUserId);
						Boolean flag = sp.getBoolean(datestr + "_" + userid, true);
						if (!flag) {//用户今天已经练习过，提示升级，跳转到购买页面
							if (dialog == null || (dialog != null && !dialog.isShowing())) {
								showDialog();
							}
						} else {//如果用户今天还没练习过，则进入练习页
							doPractice();
						}
					}
			}
		}
	}

	/**
	 * 进入练习页，练习模式为日常练习
	 */
	private void doPractice() {
		Intent intent = new Intent(DailyPracticeActivity.this, SynPractice.class);
		Bundle bundle = new Bundle();
		// SynPractice reads this type to run daily-practice mode.
		bundle.putInt("practice_type", 1);
		intent.putExtras(bundle);
		// 摇一摇只进入一次，onResume 时重新监听
		mSensorManager.unregisterListener(this);
		// The listener was removed on the line before, so further shakes before onPause cannot
		// start a second practice screen.
		startActivity(intent);
	}
	
	/**
	 * 显示弹窗
	 */
	private void showDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.student_dialog, null);
		dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(view);
		ImageView close = (ImageView) view.findViewById(R.id.student_dialog_close_image);
		TextView tv = (TextView) view.findViewById(R.id.student_dialog_text);
		tv.setText(R.string.student_dialog_text7);
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.student_dialog_one_linear);
		linear.setVisibility(View.VISIBLE);
		Button button = (Button) view.findViewById(R.id.student_dialog_middle_btn);
		button.setBackgroundResource(R.drawable.student_dialog_buy_btn_selector);
		// Back and outside taps cannot close the dialog; only the close and buy buttons can.
		dialog.setCancelable(false);
		dialog.show();
		/**
		 * 关闭按钮
		 */
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		/**
		 * 升级按钮，取消弹窗，进入购买页面
		 */
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the purchase screen opens, so it is gone when the
				// user comes back.
				dialog.dismiss();
				Intent intent = new Intent(DailyPracticeActivity.this, PayHomeActivity.class);
				startActivity(intent);
			}
		});
	}
}
