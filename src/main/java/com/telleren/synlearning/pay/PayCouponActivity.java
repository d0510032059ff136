/*
 * Lets the user enter a cash-coupon number, looks it up on the server on a background thread and,
 * if the coupon's status allows, returns its card id and token to the calling activity. A tap on
 * mTvPay1 checks the input and starts onQueryActCodeTask. That thread shows toasts through
 * runOnUiThread, or stores the parsed coupon in mCard and sends message 9 to CouponHandle. The
 * handler, created on the main thread, hides the keyboard, puts mCard's fields into the result
 * Intent and finishes.
 */
package com.telleren.synlearning.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.bean.GsonUtils;
import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PayCouponActivity extends BaseActivity {
	
	private LinearLayout mTopBack = null;
	private TextView mTopTitle = null;
	
	private EditText mTvPay0 = null;
	private TextView mTvPay1 = null;
	/**
	 * Coupon parsed from the last query; the worker thread writes it just before sending message
	 * 9, and the handler reads it afterwards.
	 */
	private Card mCard = null;
	@SuppressLint("HandlerLeak")
	private Handler CouponHandle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Only message 9 is handled; the caller reads the extras "cardId" and "token" from the
			// result.
			if (msg.what == 9) {
				onHideKeyBoard(mTvPay0);
				Intent data = new Intent(PayCouponActivity.this,
						PayDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cardId", mCard.getCardId().toString());
				bundle.putString("token", mCard.getToken().toString());
				data.putExtras(bundle);

				// The caller must check result code 1029 to know the coupon was accepted.
				setResult(1029, data);
				finish();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_coupon_activity);
		onInitControl();
		onInitTopBar();
	}

	private void onInitTopBar() {
		mTopBack = (LinearLayout) findViewById(R.id.image_back);
		mTopBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTopTitle = (TextView) findViewById(R.id.top_title);
		mTopTitle.setText("使用现金券");
	}
	
	private void onInitControl() {
		mTvPay0 = (EditText) findViewById(R.id.mTvPay0);
		mTvPay1 = (TextView) findViewById(R.id.mTvPay1);
		// Tapping the field makes it focusable again, since onHideKeyBoard turns focusability off.
		mTvPay0.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onOpenKeyBoard(mTvPay0);
			}
		});
		mTvPay1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String card = mTvPay0.getText().toString();
				// Empty input shows a prompt toast and sends no request; toast duration 0 is
				// Toast.LENGTH_SHORT.
				if (card == null || card.length() < 1) {
					Toast.makeText(PayCouponActivity.this, "请输入现金券号", 0).show();
				} else {
					onQueryActCodeTask(card);
				}
			}
		});
	}
	
	// Toasts must be created on the UI thread; the query runs on a worker thread.
	private void showToastOnUiThread(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PayCouponActivity.this, text, 0).show();
			}
		});
	}
	
	private void onQueryActCodeTask(final String card) {
		final String tmpCard = card;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// With no network the message code 40 is shown; a null response from Request shows
				// code 60 instead.
				if (!DataUtils.isNetworkConnected(PayCouponActivity.this)) {
					DataUtils.showMsg(PayCouponActivity.this, 40);
				} else {
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					// Sends the current user id, the typed coupon number and a fixed cardType of
					// "1".
					list.add(new  BasicNameValuePair("userId", MyConstant.curUserId));  
			        list.add(new  BasicNameValuePair("cardNo", tmpCard));  
			        list.add(new  BasicNameValuePair("cardType", "1"));  
			        String str = DataUtils.Request(MyConstant.LANURL + MyConstant.queryActCode, true, list);
					if (str == null) {
						DataUtils.showMsg(PayCouponActivity.this, 60);
					} else {
						try {
							JSONObject jobj = new JSONObject(str);
							// A non-zero codeType shows the server's errorMessage; otherwise the
							// "results" JSON is parsed into a Card.
							if (jobj.getInt("codeType") != 0) {
								DataUtils.showMsg(PayCouponActivity.this, jobj.getString("errorMessage"), 200);
							} else {
								str = jobj.getString("results");
								mCard = GsonUtils.fromJson(str, Card.class);
								if (mCard != null) {
									// Status "3" shows the expired toast and "2" the already-used
									// toast. Any status outside "2", "3" and "4", for example "1",
									// sends message 9 so the coupon is returned. A null Card also
									// shows the already-used toast.
									String flag = mCard.getStatus();
									if (flag.contentEquals("3")) {
										showToastOnUiThread("此现金券券已过期");
									} else if (flag.contentEquals("2")) {
										showToastOnUiThread("此现金券已被使用");
									} else if (flag.contentEquals("4")) {
										
									} else {
										Message msg = new Message();
										msg.what = 9;
										msg.obj = "CouponSucess";
										CouponHandle.sendMessage(msg);
									}
								} else {
									showToastOnUiThread("此现金券已被使用");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}
	
	@Override
	protected void onPause() {
		// Hides the keyboard when the activity leaves the foreground.
		onHideKeyBoard(mTvPay0);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Besides hiding the keyboard, this makes the view unfocusable, so touching it won't refocus
	 * it until onOpenKeyBoard restores focusability.
	 */
	public static void onHideKeyBoard(View v) {
		v.setFocusable(false);
		v.setFocusableInTouchMode(false);
		v.clearFocus();
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static void onOpenKeyBoard(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}
	
}
