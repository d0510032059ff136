/*
 * Lets a parent send a feedback message with a contact phone number to the server. onCreate reads
 * the logged-in account from the "userInfo" preferences and pre-fills the contact field with it.
 * On submit, onClick checks both fields and then calls submitFdbk. submitFdbk turns the input into
 * JSON through onSaveComment and posts it on a new thread. The server's codeType becomes a Message
 * for handler: what 1 on success, which closes the screen, and what 0 on failure, which keeps it
 * open.
 */
package com.telleren.parentzone;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 功能描述： 家长专区-系统设置-意见反馈 使用范围:手机端，家长使用
 */
public class PaZoneSetFeedbackActvity extends BaseActivity implements View.OnClickListener{
	
	private static String TAG="PaZoneSetFeedbackActvity";
	private TextView centerTitle;
	private LinearLayout topBack;
	
	private EditText etPhoneNm;
	private EditText etFdbk;
	private Button btSubmit;
	private SharedPreferences sp;
	private String phoneNum;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_feedback);
		
		// The stored account is the default contact number, or an empty field if no account is
		// stored.
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		phoneNum = sp.getString("account", "");
		initController();
		
	}
	
	private void initController() {
		topBack = (LinearLayout) findViewById(R.id.image_back);
		centerTitle = (TextView) findViewById(R.id.top_title);
		etPhoneNm = (EditText)findViewById(R.id.pz_fdbk_contact);
		etFdbk = (EditText)findViewById(R.id.pz_fdbk_content);
		btSubmit = (Button) findViewById(R.id.pz_fdbk_submit);
		
		etPhoneNm.setText(phoneNum);

		centerTitle.setText(getResources().getString(R.string.pazone_feedback));
		topBack.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String fdbk;
		String curPhoneNum;
		switch(v.getId()){
		case R.id.pz_fdbk_submit:

			 fdbk = etFdbk.getText().toString();
			// Empty feedback shows a prompt, and break leaves the switch without sending anything.
			if(fdbk==null||fdbk.length()<=0){		
				DataUtils.showMsg(PaZoneSetFeedbackActvity.this, this.getResources().getString(R.string.pazone_txt1), 200);
				break;
			}
			curPhoneNum = etPhoneNm.getText().toString();
			// The phone number is only checked once the content is non-empty, so at most one
			// prompt is shown per tap.
			if (!DataUtils.isMobileNum(curPhoneNum)) {
				DataUtils.showMsg(PaZoneSetFeedbackActvity.this, "电话号码不正确", 200);
				break;
			}
			submitFdbk(fdbk,curPhoneNum);
			break;
		case R.id.image_back:
			this.finish();
			break;
		}
		
	}
	
	/**
	 * what 1 shows the success text and closes the screen. what 0 shows the failure text and
	 * leaves the input in place for another try. Other values do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (1 == msg.what) {
				DataUtils.showMsg(PaZoneSetFeedbackActvity.this, PaZoneSetFeedbackActvity.this.getResources().getString(R.string.pazone_txt2), 200);
				PaZoneSetFeedbackActvity.this.finish();
            }
			if(msg.what == 0){
				DataUtils.showMsg(PaZoneSetFeedbackActvity.this, PaZoneSetFeedbackActvity.this.getResources().getString(R.string.pazone_txt3), 200);
			}
		}
	};
	private void submitFdbk(final String comment,final String curPhone){
		final String url = MyConstant.LANURL + MyConstant.saveComment;
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The whole serialized comment travels as a single form field named "q".
		list.add(new BasicNameValuePair("q", onSaveComment(comment,curPhone)));
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The connection check runs on the worker thread, and when it fails nothing is
				// sent.
				if (!DataUtils
						.isNetworkConnected(PaZoneSetFeedbackActvity.this)) {
					DataUtils.showMsg(PaZoneSetFeedbackActvity.this,40);
					return;
				}
				try {
					String data = DataUtils.Request(url, false, list);
					if (data == null) {
						DataUtils.showMsg(PaZoneSetFeedbackActvity.this,60);
						return;
					} else {
						JSONObject jobj = new JSONObject(data);
						int codeType = jobj.getInt("codeType");
						// Any non-zero codeType counts as failure. A reply that is not JSON or has
						// no codeType throws into the catch below, which only prints the stack
						// trace.
						if (codeType != 0) {
							Message msg = handler.obtainMessage();
							msg.what = 0;
							handler.handleMessage(msg);
							return;
						} else {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							handler.handleMessage(msg);
						}
					}
						
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		};
		new Thread(runnable).start();
	}
	private String onSaveComment(String content,String contact) {
		String userId;
		try {
			// Falls back to MyConstant.defaultUserId when no id is stored, and also when reading
			// it throws, for example because the value was saved with another type.
			userId = String.valueOf(sp.getLong("userId", MyConstant.defaultUserId)) ;
		} catch (Exception e) {
			userId = String.valueOf(MyConstant.defaultUserId);
		}
		String email = "";
		try {
			email = sp.getString("email", "");
		} catch (Exception e) {

		}

		Comment comment = new Comment();
		comment.setUserId(Long.valueOf(userId));
		comment.setStatus("1");
		comment.setCategory(0);
		// The user address field carries a fixed tag, the contact number entered and the stored
		// email, which is empty when none is saved.
		String address = "【同步学安卓】"+"手机："+contact+"  "+"邮件："+email;
		comment.setUserAddress(address);
		comment.setContent(content);
		// The comment is serialized with the shared Gson instance from DataUtils.
		String json = DataUtils.getGson().toJson(comment);
		return json;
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
