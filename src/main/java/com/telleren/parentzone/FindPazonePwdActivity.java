/*
 * Lets a logged-in parent reset the parent password by phone verification. Tapping the code link
 * compares the typed number with the stored login account. A background thread then asks the
 * server whether the number is registered; if it is, the thread generates a six-digit code,
 * requests an SMS with it, and posts message 30 so the main-thread handler starts a 60-second
 * countdown on the link. The code is kept in authNum, and the next button opens the password
 * dialog only when the typed code equals it. The countdown thread and the handler share
 * secondsLeft.
 */
package com.telleren.parentzone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 找回家长密码
 */
public class FindPazonePwdActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout back;

	private TextView toptitle, checkcode;
	private EditText phone, etAuthCode;
	private Button next;

	/**
	 * Remaining countdown seconds. The countdown thread writes it and the handler reads it when it
	 * redraws the link; -1 means no countdown has started yet.
	 */
	private int secondsLeft = -1;
	/**
	 * Holds the code made by sendAuthNum. It stays null until a code is generated, so before that
	 * the next button rejects every entry because equals(null) is false.
	 */
	private String authNum = null;

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_find);

		// 初始化控件
		initControl();
	}

	// 初始化控件
	private void initControl() {
		back = (LinearLayout) findViewById(R.id.image_back);
		toptitle = (TextView) findViewById(R.id.top_title);
		phone = (EditText) findViewById(R.id.register_phone);
		etAuthCode = (EditText) findViewById(R.id.register_msg);
		checkcode = (TextView) findViewById(R.id.register_checkcode);
		next = (Button) findViewById(R.id.register_next);

		back.setOnClickListener(this);
		checkcode.setOnClickListener(this);
		next.setOnClickListener(this);


		toptitle.setText("找回家长密码");
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.register_checkcode:
			// 获取验证码
			// 先验证本手机账号是否已注册
			
			sp = getSharedPreferences("userInfo", MODE_PRIVATE);
			// Falls back to a fixed default when no account was saved.
			String savedPhone = sp.getString("account", "13000000000");
			String typedPhone = phone.getText().toString().trim();
			// contains lets any substring of the saved account pass, not only an exact match. An
			// empty entry also passes and is then rejected by the empty check in getcheckcode.
			if (savedPhone.contains(typedPhone)) {
				getcheckcode(typedPhone);
			} else {
				
				DataUtils.showMsg(this, "请输入当前登录的手机号", 200);
			}

			break;
		case R.id.register_next:
			// 下一步.
			// 先判断手机号码和验证码是否正确
			String telnum = phone.getText().toString().trim();
			// Both fields must be non-empty before the format and code checks run.
			if (TextUtils.isEmpty(telnum)
					|| TextUtils.isEmpty(etAuthCode.getText().toString().trim())) {
				DataUtils.showMsg(FindPazonePwdActivity.this, 210);
			} else {
				// The trimmed typed code is compared as text with authNum, so a code typed before
				// one was generated fails here.
				if (!DataUtils.isMobileNum(telnum)
						|| !etAuthCode.getText().toString().trim().equals(authNum)) {
					DataUtils.showMsg(FindPazonePwdActivity.this, 70);
				} else {
					// 打开输入密码
					
					SetPwdDialog spDlg = new SetPwdDialog(this, SynlearningEnum.PZPwd.FIND_SET,this);
					spDlg.show();
				}
			}
			break;

		default:
			break;
		}
	}

	

	// 获取手机验证码
	private void getcheckcode(final String phonenum) {
		if (TextUtils.isEmpty(phonenum)) {
			DataUtils.showMsg(FindPazonePwdActivity.this, 20);
		} else {
			if (!DataUtils.isMobileNum(phonenum)) {
				DataUtils.showMsg(FindPazonePwdActivity.this, 10);
			} else {
				// Validation runs on the calling thread. Only the network work below runs on a new
				// thread, which captures the url and parameters as final locals.
				final String url = MyConstant.LANURL + "/sso/checkMobile";
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("mobile", phonenum));
				final List<NameValuePair> values = list;
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (!DataUtils.isNetworkConnected(FindPazonePwdActivity.this)) {
							DataUtils.showMsg(FindPazonePwdActivity.this, 40);
						} else {
							try {
								String json = DataUtils.Request(url, true, values);

								if (json == null) {
									DataUtils.showMsg(FindPazonePwdActivity.this, 60);
								} else {
									JSONObject jobj = new JSONObject(json);
									// A non-zero codeType means the server refused the request,
									// and its errorMessage is shown as is.
									if (jobj.getInt("codeType") != 0) {
										DataUtils.showMsg(FindPazonePwdActivity.this,
												jobj.getString("errorMessage"),
												200);
									} else {
										// results is a boolean. False means the number is not
										// registered, so no code is generated or sent.
										if (!jobj.getBoolean("results")) {
											DataUtils.showMsg(
													FindPazonePwdActivity.this,
													"该手机号还未注册 ", 200);
										} else {
											// 已注册后获取验证码
											if (jobj.getBoolean("results")) {
												// The countdown changes the link view, so it is
												// requested through the handler to run on the main
												// thread instead of being called from this thread.
												handler.sendEmptyMessage(30);
												DataUtils.showMsg(
														FindPazonePwdActivity.this,
														50);
												// Runs on this background thread, and a
												// JSONException from it ends in the catch below.
												sendAuthNum(phonenum);
											}
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								DataUtils.showMsg(FindPazonePwdActivity.this, 60);
							}
						}
					}
				}).start();
			}
		}
	}

	// 按钮状况
	private void startCountdown(int seconds) {
		// Must run on the main thread because it changes the link at once. It disables the link so
		// a second request cannot start while counting.
		secondsLeft = seconds;

		checkcode.setText("获取中" + secondsLeft + "秒");
		checkcode.setTextColor(getResources().getColor(R.color.font_color));
		checkcode.setClickable(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Ticks once a second. For 60, the link shows 59 down to 0, and at 0 message 20
				// re-enables it and the thread returns. An interrupt skips that cycle's decrement
				// and the loop goes on.
				while (true) {
					try {
						Thread.sleep(1000);
						secondsLeft--;
						handler.sendEmptyMessage(10);
						if (secondsLeft == 0) {
							handler.sendEmptyMessage(20);
							return;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	// 发送验证码
	private void sendAuthNum(String phonenum) throws JSONException {
		// 获取随机验证码
		SecureRandom r = new SecureRandom();
		// Each half is 100 to 999, so the joined code always has six digits with no leading zero;
		// for example, 482 and 105 give 482105.
		int x = r.nextInt(900) + 100;
		int y = r.nextInt(900) + 100;
		String firstHalf = String.valueOf(x);
		String secondHalf = String.valueOf(y);
		// Set before the send request, so it holds even if the send then fails.
		authNum = firstHalf + secondHalf;

		String code = "【笔头网】您好，您正在重置密码，验证码为：" + authNum + "。请不要将验证码泄露给其他人。";
		String url = MyConstant.LANURL + "/sso/sendMobileMsg";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mobiles", phonenum));
		list.add(new BasicNameValuePair("msg", code));
		String json = DataUtils.Request(url, false, list);

		if (json == null) {
			DataUtils.showMsg(this, 60);
		} else {
			JSONObject jobj = new JSONObject(json);
			if (jobj.getInt("codeType") != 0) {
				DataUtils.showMsg(this, jobj.getString("errorMessage"), 200);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 10 redraws the remaining seconds, 20 restores the link at the end, and 30 starts a
			// 60-second countdown.
			switch (msg.what) {
			case 10:
				checkcode.setText("获取中 " + secondsLeft + "秒");
				break;
			case 20:
				checkcode.setText(R.string.txt_get_checkcode);
				checkcode.setTextColor(getResources().getColor(R.color.green));
				checkcode.setClickable(true);
				break;
			case 30:
				startCountdown(60);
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
