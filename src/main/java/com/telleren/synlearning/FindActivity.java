/*
 * Resets the password for a phone number passed in by the previous screen. A tap on the finish
 * button checks the two entries locally, then resetPass runs two server calls in order on a worker
 * thread. The first call looks up the userId by phone, and the second posts a UserBean with that
 * id and the new password. Each outcome shows a message through DataUtils.showMsg, either a
 * numeric code or the server's errorMessage.
 */
package com.telleren.synlearning;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.bean.UserBean;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码输入密码页
 */
public class FindActivity extends BaseActivity implements OnClickListener {
	private LinearLayout back;
	private TextView toptitle;
	private EditText new_pass;
	private EditText repass;
	private Button next;
	/**
	 * Taken from the "name" extra and used only as the "phone" parameter of the lookup.
	 */
	private String phoneNum;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pass);
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Bundle bundle = getIntent().getExtras();
		phoneNum = bundle.getString("name");
		back = (LinearLayout) findViewById(R.id.image_back);
		toptitle = (TextView) findViewById(R.id.top_title);
		toptitle.setText(R.string.find_pass);
		new_pass = (EditText) findViewById(R.id.find_pass);
		repass = (EditText) findViewById(R.id.find_repass);
		next = (Button) findViewById(R.id.find_button);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.image_back:
			finish();
			break;
		// 下一步完成按钮
		case R.id.find_button:
			// Both entries are trimmed first, so spaces at either end count neither toward the
			// length nor the match.
			String newpassstr = new_pass.getText().toString().trim();
			String repassstr = repass.getText().toString().trim();
			// The length is checked before the match: "abc12" has 5 characters and gets message 80
			// even if both fields agree, and a 6 to 16 character entry that differs from the
			// repeat gets message 90.
			if (newpassstr.length() < 6 || newpassstr.length() > 16) {// 密码不能低于6位或者高于16位
				DataUtils.showMsg(FindActivity.this, 80);
			} else if (!newpassstr.equals(repassstr)) {// 如果两次密码输入不一致
				DataUtils.showMsg(FindActivity.this, 90);
			} else {
				resetPass(newpassstr);
			}
			break;
		}
	}
	/**
	 * 获取用户ID，修改密码
	 * @param newpass 新密码
	 */
	private void resetPass(final String newpass) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair pair = new BasicNameValuePair("phone", phoneNum);
		params.add(pair);
		final String url = MyConstant.LANURL + "/sso/getUserByPhone";
		new Thread(new Runnable() {
			@SuppressWarnings("unused")
			public void run() {
				// All network work runs on this thread; without a connection, message 40 is shown
				// and nothing is sent.
				boolean connected = DataUtils.isNetworkConnected(FindActivity.this);
				if (!connected) {
					DataUtils.showMsg(FindActivity.this, 40);
				} else {
					// A null reply is treated as a server error (message 60), and the update
					// request is never made.
					String dataString = DataUtils.Request(url, true, params);
					if (dataString == null) {// 服务器错误
						DataUtils.showMsg(FindActivity.this, 60);
					} else {
						try {
							JSONObject json = new JSONObject(dataString);
							String msg = null;
							// A codeType of 0 means success; any other value shows the server's
							// errorMessage with 200 as the last argument to showMsg.
							if (json.getInt("codeType") != 0) {// 操作失败
								msg = json.getString("errorMessage");
								DataUtils.showMsg(FindActivity.this, msg, 200);
							} else {// 操作成功
								// "results" holds the user object as a JSON string, so it is
								// parsed a second time to read userId.
								JSONObject user = new JSONObject(json.getString("results"));
								long userId = user.getLong("userId");
								final UserBean bean = new UserBean();
								bean.setUserId(userId);
								bean.setPasswd(newpass);
								Gson gson = DataUtils.getGson();
								// Only userId and passwd are set on the bean, and it is sent as
								// JSON in the single "q" parameter.
								String q = gson.toJson(bean);
								String url1 = MyConstant.LANURL + "/sso/updtInfo";
								List<NameValuePair> params1 = new ArrayList<NameValuePair>();
								NameValuePair pair1 = new BasicNameValuePair("q", q);
								params1.add(pair1);
								dataString = DataUtils.Request(url1, false, params1);
								if (dataString == null) {// 服务器错误
									DataUtils.showMsg(FindActivity.this, 60);
								} else {
									JSONObject json1 = new JSONObject(dataString);
									if (json1.getInt("codeType") != 0) {
										msg = json1.getString("errorMessage");
										DataUtils.showMsg(FindActivity.this, msg, 200);
									} else { // 操作成功
										DataUtils.showMsg(FindActivity.this, 130);
									}
								}
							}
						} catch (JSONException e) {
							// A malformed reply from either call is only printed, and the user
							// sees no message.
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

}
