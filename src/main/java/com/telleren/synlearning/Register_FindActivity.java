/*
 * Collects a phone number, asks the server whether that number is already known and, on the branch
 * that fits the screen's mode, starts a 60-second countdown and sends a six-digit code by SMS; the
 * next button then compares the typed code with the stored one before opening the following
 * screen. The intent's "flag" picks the mode: 101 goes on when the server reports the number
 * absent and opens Register, 102 goes on when it is present and opens FindActivity. The server
 * check runs on a worker thread, and label changes go through the handler's messages 10, 20 and
 * 30.
 */
package com.telleren.synlearning;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Register_FindActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout back;
	private TextView toptitle;
	private EditText phone, smsCode;
	private TextView checkcode;
	private Button next;
	/**
	 * Read once in init; a value other than 101 or 102 keeps the default title, and then neither
	 * the code request nor the next button moves on.
	 */
	private int flag;
	/**
	 * Seconds left in the countdown; the timer thread decrements it and the handler reads it to
	 * redraw the label.
	 */
	private int count = 0;
	/**
	 * Stays null until sendAuthNum runs, and String.equals(null) is false, so no input can pass
	 * the next button before a code is sent.
	 */
	private String authNum = null;
	boolean isFromC=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_find);
		init();
	}

	private void init() {
		back = (LinearLayout) findViewById(R.id.image_back);
		toptitle = (TextView) findViewById(R.id.top_title);
		phone = (EditText) findViewById(R.id.register_phone);
		smsCode = (EditText) findViewById(R.id.register_msg);
		checkcode = (TextView) findViewById(R.id.register_checkcode);
		next = (Button) findViewById(R.id.register_next);

		back.setOnClickListener(this);
		checkcode.setOnClickListener(this);
		next.setOnClickListener(this);

		// The extras must hold "flag" as an Integer, because a missing value cannot be unboxed.
		flag = (Integer) getIntent().getExtras().get("flag");
		if (flag == 101) {
			toptitle.setText(R.string.register);
			isFromC=getIntent().getBooleanExtra("isFromC", false);
		} else if (flag == 102) {
			toptitle.setText(R.string.find_pass);
			phone.setHint(R.string.hint_phone_find_pass);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.register_checkcode:// 获取验证码
			String checkphone = phone.getText().toString().trim();
			getcheckcode(checkphone);
			break;
		case R.id.register_next:
			String name = phone.getText().toString().trim();
			// Empty fields are reported with message 210 before the format or the code is checked.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(smsCode.getText().toString().trim())) {
				DataUtils.showMsg(this, 210);
			} else {
				// Both the number format and an exact match with authNum are needed; failing
				// either shows message 70.
				if(DataUtils.isMobileNum(name) && smsCode.getText().toString().trim().equals(authNum)){
					if (flag == 101) {
						Intent intent = new Intent(this, Register.class);
						intent.putExtra("name", name);
						intent.putExtra("isFromC", isFromC);
						startActivity(intent);
					} else if (flag == 102) {
						Intent intent = new Intent(this, FindActivity.class);
						intent.putExtra("name", name);
						startActivity(intent);
					}
				}else{
					DataUtils.showMsg(this, 70);
				}
				
			}
			break;
		}
	}

	// 验证码计时
	private void time(int recLen) {
		// The label stays unclickable until message 20 arrives, so a new request can't start while
		// the countdown runs.
		count = recLen;
		checkcode.setText("获取中" + count + "秒");
		checkcode.setTextColor(getResources().getColor(R.color.font_color));
		checkcode.setClickable(false);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// A do-while loop always runs at least one tick; time(60) posts message 10 sixty
				// times, the label counts 59 down to 0, and then message 20 restores it.
				do {
					try {
						Thread.sleep(1000);
						count--;
						handler.sendEmptyMessage(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (count > 0);
				handler.sendEmptyMessage(20);
			}
		});
		thread.start();
	}

	/**
	 * Message 30 lets the worker thread in getcheckcode start the countdown on the handler's
	 * thread, because time() changes views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				checkcode.setText(R.string.txt_get_checkcode);
				checkcode.setTextColor(getResources().getColor(R.color.green));
				checkcode.setClickable(true);
				break;
			case 10:
				checkcode.setText("获取中 " + count + "秒");
				break;
			case 30:
				time(60);
				break;
			}
		}
	};

	private void getcheckcode(final String phonenum) {
		if (TextUtils.isEmpty(phonenum)) {
			DataUtils.showMsg(this, 20);
		} else if (!DataUtils.isMobileNum(phonenum)) {
			DataUtils.showMsg(this, 10);
		} else {
			// The number is sent under the key "mobile"; a nonzero codeType means the server's
			// errorMessage is shown, otherwise the boolean "results" picks the branch.
			final String url = MyConstant.LANURL + "/sso/checkMobile";
			final List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("mobile", phonenum));

			new Thread(new Runnable() {
				@Override
				public void run() {
					if (!DataUtils.isNetworkConnected(Register_FindActivity.this)) {
						DataUtils.showMsg(Register_FindActivity.this, 40);
					} else {
						try {
							String json = DataUtils.Request(url, true,
									list);
							if (json == null) {
								DataUtils.showMsg(Register_FindActivity.this, 60);
							}else{
								JSONObject jobj=new JSONObject(json);
								int codeType = jobj.getInt("codeType");
								if(codeType!=0){
									DataUtils.showMsg(Register_FindActivity.this, jobj.getString("errorMessage"),200);
								}else{
									boolean results=jobj.getBoolean("results");
									// On either branch that goes on, message 30 is posted before
									// sendAuthNum, so the countdown starts even if the SMS request
									// then fails.
									if(!results){
										if (flag == 101) {
											handler.sendEmptyMessage(30);
											DataUtils.showMsg(Register_FindActivity.this, 50);
											sendAuthNum(flag,phonenum);
										}else if(flag == 102){
											DataUtils.showMsg(Register_FindActivity.this, 110);
										}
									}else if(results){
										if (flag == 101) {
											DataUtils.showMsg(Register_FindActivity.this, 30);
										}else if(flag == 102){
											handler.sendEmptyMessage(30);
											DataUtils.showMsg(Register_FindActivity.this, 50);
											sendAuthNum(flag,phonenum);
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

	}
	
	/**
	 * Runs on the calling worker thread and waits for the request. Each of the two draws is in 100
	 * to 999, and joining them gives a six-digit code from 100100 to 999999; for example, x=123
	 * and y=456 give "123456".
	 */
	private void sendAuthNum(int flag,String phonenum) throws JSONException{
		SecureRandom r=new SecureRandom();
		int x=r.nextInt(900)+100;
		int y=r.nextInt(900)+100;
		// authNum is stored before the request is sent, so it holds the new code even when sending
		// fails.
		authNum=String.valueOf(x)+String.valueOf(y);
		String code=null;
		// The SMS text embeds the code and depends on flag; any other flag leaves code null.
		if(flag == 101){
			code="【示例平台】您即将成为示例平台会员，您的验证码为："+authNum+"。请不要将验证码泄露给其他人。";
		}else if(flag == 102){
			code="【示例平台】您好，您正在重置密码，验证码为："+authNum+"。请不要将验证码泄露给其他人。";
		}
		String url = MyConstant.LANURL + "/sso/sendMobileMsg";
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mobiles",phonenum));
		list.add(new BasicNameValuePair("msg",code));
		String json=DataUtils.Request(url, false, list);
		if (json == null) {
			DataUtils.showMsg(this, 60);
		}else{
			JSONObject jobj=new JSONObject(json);
			int codeType=jobj.getInt("codeType");
			if(codeType!=0){
				DataUtils.showMsg(this, jobj.getString("errorMessage"),200);
			}
		}
		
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
