/*
 * Lets the user change their password. initController wires the back area and the confirm button
 * to onClick. onClick reads the three fields, checks the lengths and that the repeat matches, and
 * only then calls modifyPwd. modifyPwd posts the user id, old password and new password from a
 * background thread and reports the outcome to the Handler built in onCreate, which shows a toast
 * and closes the screen on success. Clicks are handled on the main thread only after onCreate
 * returns, so the Handler already exists when modifyPwd first uses it.
 */
package com.telleren.parentzone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.bean.GsonUtils;
import com.telleren.bean.UserBean;
import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：修改密码页
 */
public class PaZoneEditPwdActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout topBack;
	private TextView centerTitle;
	private static String TAG = "PaZoneEditPwdActivity";
	private EditText etOrigPwd;
	private EditText etNewPwd;
	private EditText etNewPwd2;
	private Button btnConfirm;
	/**
	 * Created on the main thread in onCreate. The worker thread in modifyPwd sends it 1 for
	 * success or 2 with the server's error text, and handleMessage then shows the toast and calls
	 * finish on the main thread.
	 */
	private Handler handler;
	/**
	 * Set by onClick on the main thread just before modifyPwd starts its thread, which reads them
	 * when building the request.
	 */
	private String strOripwd = null;
	private String strNewpwd = null;
	private String strNewpwd2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_editpwd);
		initController();
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Log.d(TAG,msg.what +"");				
				if(msg.what == 1){
					DataUtils.showMsg(PaZoneEditPwdActivity.this, "修改密码成功！", 200);
					finish();
				}
				if(msg.what == 2){
					String errorMessage = (String)msg.obj;
					// A message containing "null", which is what org.json's getString returns for
					// a JSON null, is replaced by a generic failure text.
					if(!errorMessage.contains("null")){
						DataUtils.showMsg(PaZoneEditPwdActivity.this, errorMessage, 200);
					}else{
						DataUtils.showMsg(PaZoneEditPwdActivity.this, "修改失败", 200);
					}
				}
			}
		};
	}
		

	/**
	 * 初始化控件
	 */
	private void initController(){
		topBack = (LinearLayout)findViewById(R.id.image_back);
		centerTitle = (TextView)findViewById(R.id.top_title);
		etOrigPwd = (EditText)findViewById(R.id.et_origpwd);
		etNewPwd = (EditText)findViewById(R.id.et_newpwd);
		etNewPwd2 =(EditText)findViewById(R.id.et_newpwd2);
		btnConfirm = (Button)findViewById(R.id.bt_pswd_reset_submmit);
		
		centerTitle.setText("修改密码");
		
		topBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pswd_reset_submmit:
			strOripwd = etOrigPwd.getText().toString();
			strNewpwd = etNewPwd.getText().toString();
			strNewpwd2 = etNewPwd2.getText().toString();
			
			// Both checks accept 6 to 16 characters inclusive, so a 5-character entry is rejected
			// and a 16-character one passes. The repeat field is only compared for equality, so
			// its length follows from matching the new password.
			if(strOripwd.length() > 16 || strOripwd.length()<6){
				DataUtils.showMsg(this, "原密码输入格式不正确，应为6-16位！", 200);
			}else{
				if((strNewpwd.length()<6 || strNewpwd.length()>16)){
					DataUtils.showMsg(this, "新密码格式不正确，应为6-16位！", 200);
				}else{
					if(strNewpwd.equals(strNewpwd2)){
						modifyPwd();
					}else{
						DataUtils.showMsg(this, "两次密码不一致", 200);
					}
				}
			}
			
			break;
			
		case R.id.image_back:			
			finish();
			break;

		default:
			break;
		}
	}


	 
	 //修改密码 
	 private void modifyPwd(){
	    	new Thread(new Runnable() {			
				@Override
				public void run() {
					try {
						String url = MyConstant.LANURL+"/sso/updatePwd" ;	
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("userId", MyConstant.curUserId));
						list.add(new BasicNameValuePair("oldPwd", strOripwd));
						list.add(new BasicNameValuePair("pwd", strNewpwd));

						// When offline or when the request returns nothing, a numbered message
						// code is shown and nothing is sent to the handler, so the screen stays
						// open for another try.
						if (!DataUtils.isNetworkConnected(PaZoneEditPwdActivity.this)) {
							DataUtils.showMsg(PaZoneEditPwdActivity.this, 40);
						} else {
							String json = DataUtils.Request(url, false, list);
							if (json == null) {
								DataUtils.showMsg(PaZoneEditPwdActivity.this, 60);
							} else {
								
								JSONObject jobj = new JSONObject(json);
								int code = jobj.getInt("codeType");
								UserBean userBean = null;
								// Any non-zero codeType counts as failure. On codeType 0 the
								// results are parsed into a UserBean only for logging, and success
								// is sent even if that parse yields null.
								if(code != 0){
									Message msg =  handler.obtainMessage();
									msg.what = 2;
									msg.obj = jobj.getString("errorMessage");
									handler.sendMessage(msg);
								}else{
									userBean = GsonUtils.getGson().fromJson(
											jobj.getString("results"),
											UserBean.class);
									if(userBean != null) Log.d(TAG,""+userBean.getSchool());
									Message msg =  handler.obtainMessage();
									msg.what = 1;
									handler.sendMessage(msg);
								}
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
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


	
}
