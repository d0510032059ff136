/*
 * Shows a purchase screen with the stored account name and four plan buttons. Tapping a plan
 * disables its button and opens PayDetailsActivity for a result, passing a price string and a
 * month count. If that screen returns result 124 for request 123, this screen returns 122 to its
 * own caller and closes. Any other return re-enables all four buttons.
 */
package com.telleren.synlearning.pay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;

public class PayHomeActivity extends BaseActivity {
	private LinearLayout mTopBack=null;
	private TextView mTopTitle=null;
	private TextView mAccount=null;
	private SharedPreferences sp;
	private FrameLayout mBtn1=null,mBtn2=null,mBtn4=null,mBtn5=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_home_activity);
		onInitTopBar();
		onInitControl();
	}
	private void onInitTopBar(){
		mTopBack=(LinearLayout)findViewById(R.id.image_back);
		mTopBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		mTopTitle=(TextView)findViewById(R.id.top_title);
		mTopTitle.setText("支付页");
	}
	private void onInitControl(){
		sp=getSharedPreferences("userInfo", 0);
		// If no account was ever stored this is null, and the label then reads "购买帐号：null".
		String account = sp.getString("account", null);
		mAccount=(TextView)findViewById(R.id.mAccount);
		mAccount.setText("购买帐号："+account);
		mBtn1=(FrameLayout)findViewById(R.id.mBtn1);
		mBtn2=(FrameLayout)findViewById(R.id.mBtn2);
		mBtn4=(FrameLayout)findViewById(R.id.mBtn4);
		mBtn5=(FrameLayout)findViewById(R.id.mBtn5);
		mBtn1.setOnClickListener(onClick);
		mBtn2.setOnClickListener(onClick);
		mBtn4.setOnClickListener(onClick);
		mBtn5.setOnClickListener(onClick);
	}
	private View.OnClickListener onClick=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			String money="";
			int month = 0;
			// Maps the tapped view to a plan, e.g. mBtn2 gives money "132" and month 6; an id
			// matching no case leaves money "" and month 0.
			switch(v.getId()){
			 case R.id.mBtn1:money="240";month=12;break;
			 case R.id.mBtn2:money="132";month=6;;break;
			 case R.id.mBtn4:money="72";month=3;;break;
			 case R.id.mBtn5:money="25";month=1;break;
			}
			// Blocks a second tap on the same plan until onActivityResult re-enables it.
			v.setEnabled(false);
			Intent intent=new Intent(PayHomeActivity.this,PayDetailsActivity.class);
			intent.putExtra("PayMoney", money);
			intent.putExtra("MonthCnt", month);
			
			startActivityForResult(intent, 123);
		}
	};
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 124 is the code the details screen returns on success; 122 tells this activity's caller
		// to react in turn.
		if(requestCode==123 && resultCode==124){
			setResult(122);
			finish();
		}
		// Runs on every return, so a cancelled or failed payment leaves all plans tappable again.
		mBtn1.setEnabled(true);
		mBtn2.setEnabled(true);
		mBtn4.setEnabled(true);
		mBtn5.setEnabled(true);
		super.onActivityResult(requestCode, resultCode, data);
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
