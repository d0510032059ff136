/*
 * Runs a web payment. onCreate loads the "PayPath" address with JavaScript on and routes every
 * navigation through its WebViewClient. A URL starting with MyConstant.ReturnUrl ends the activity
 * through onPayBack with that URL as "PayInfo". Back steps through web history first. With no
 * history left, Back returns an empty "PayInfo" under the same result code.
 */
package com.telleren.synlearning.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.MyConstant;

/**
 * 网页支付页：打开服务器给的支付地址（PayPath），支付完成跳回ReturnUrl时，
 * 把跳回的地址（含out_trade_no和订单号）以PayInfo返回，结果码1121
 */
public class PayOtherActivity extends BaseActivity {

	private WebView mWebView = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_other_activity);
		String path = getIntent().getStringExtra("PayPath");
		mWebView = (WebView) findViewById(R.id.mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Returning true from shouldOverrideUrlLoading stops the WebView from loading on its own.
		// Because of that, the else branch must load ordinary links itself, or they would never
		// open.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//支付完成，跳回商户页面
				if (url.startsWith(MyConstant.ReturnUrl)) {
					onPayBack(url);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		// This is the only place the start address is read; later pages come from navigation.
		mWebView.loadUrl(path);
	}

	//返回支付信息
	private void onPayBack(String info) {
		Intent data = new Intent();
		data.putExtra("PayInfo", info);
		// Completion and leaving share result code 1121. The caller tells them apart by whether
		// "PayInfo" is empty.
		setResult(1121, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed here, so the activity never closes through the default Back
			// handling.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				//未支付就离开
				onPayBack("");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
