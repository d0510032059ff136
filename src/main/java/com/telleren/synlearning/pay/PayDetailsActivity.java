/*
 * Runs the purchase screen for a subscription package. It shows the account, the package length,
 * the price and the date span the purchase would cover, and lets the user pick one of two payment
 * channels and, optionally, a cash coupon. Payment runs as a chain on background threads: the
 * order is saved on the server, a payment string is requested for the returned order number, and
 * that string goes either to PayOtherActivity or to the AliPay SDK. Both routes return through
 * onActivityResult or mHandler, which confirm the order on the server. Success refreshes the
 * stored user info and closes the screen with result 124.
 */
package com.telleren.synlearning.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.telleren.bean.AppUser;
import com.telleren.bean.GsonUtils;
import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PayDetailsActivity extends BaseActivity {

	private LinearLayout mTopBack = null;
	private TextView mTopTitle = null;
	private TextView mAccount = null;         //充值账号
	private TextView mTvPay0 = null;          //套餐名称
	private TextView mTvPay1 = null;          //套餐价格
	private TextView mTvPay5 = null;          //日期信息
	private TextView mTvPay8 = null;          //现金券信息
	private TextView mTvPay9 = null;          //点击使用现金券
	private ImageView mBtnPay0 = null;
	private Button mCkPay0 = null;
	private ImageView mBtnPay1 = null;
	private Button mCkPay1 = null;
	private Button mStartPay = null;          //开始支付
	private TextView mTvMoney = null;         //现金价格
	
	private SharedPreferences sp;

	/**
	 * Stays -1 until a channel is tapped; the start button refuses to pay while it is -1.
	 * mBtnPay0/mCkPay0 set 4 and mBtnPay1/mCkPay1 set 5.
	 */
	private int mPayType = -1;                 //支付渠道
	private String mPayMoney = null;          //价格
	/**
	 * Filled from the SaveOrder response and then reused by the PayUrl request, the completion
	 * request and the check on PayOtherActivity's returned text.
	 */
	private String mPayOrder = null;          //支付交易号
	private String mCardId = null;            //现金券ID
	/**
	 * Null means no coupon is chosen; every price calculation then uses mPayMoney unchanged.
	 */
	private String mTokenAmt = null;          //现金券面值
	private int mMonthCnt = 0;                //消费月数
	/**
	 * Start and end dates text built by onGetUserLeftDays and shown in mTvPay5.
	 */
	private String mBuyDays = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_details_activity);
		// Both extras must be read before onInitControl, which displays them and derives the date
		// span from mMonthCnt.
		mPayMoney = getIntent().getStringExtra("PayMoney");
		mMonthCnt = getIntent().getIntExtra("MonthCnt", 0);
		onInitControl();
		onInitTopBar();
	}
	
	private void onInitTopBar(){
		mTopBack = (LinearLayout) findViewById(R.id.image_back);
		mTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayDetailsActivity.this.finish();
			}
		});
		mTopTitle = (TextView) findViewById(R.id.top_title);
		mTopTitle.setText("购买产品");
	}
	
	
	private void onInitControl(){
		// sp is assigned here before onGetUserLeftDays and the order methods read it.
		sp =getSharedPreferences("userInfo", Context.MODE_PRIVATE);  
        String account = sp.getString("account", null);
		mAccount = (TextView) findViewById(R.id.mAccount);
		String str = "<font color=#333333>充值帐号：</font><font color=#ff3d27>"+account+"</font>";
		mAccount.setText(Html.fromHtml(str));
		mTvPay0 = (TextView) findViewById(R.id.mTvPay0);
		mTvPay1 = (TextView) findViewById(R.id.mTvPay1);
		mTvPay5 = (TextView) findViewById(R.id.mTvPay5);
		mTvPay8 = (TextView) findViewById(R.id.mTvPay8);
		mTvPay9 = (TextView) findViewById(R.id.mTvPay9);
		mBtnPay0 = (ImageView) findViewById(R.id.mBtnPay0);
		mCkPay0 = (Button) findViewById(R.id.mCkPay0);
		mBtnPay1 = (ImageView) findViewById(R.id.mBtnPay1);
		mCkPay1 = (Button) findViewById(R.id.mCkPay1);
		mTvMoney = (TextView) findViewById(R.id.mTvMoney);
		mStartPay = (Button) findViewById(R.id.mStartPay);
		mStartPay.setEnabled(true);
		mBtnPay0.setOnClickListener(onClick);
		mCkPay0.setOnClickListener(onClick);
		mBtnPay1.setOnClickListener(onClick);
		mCkPay1.setOnClickListener(onClick);
		mStartPay.setOnClickListener(onClick);
		mTvPay9.setOnClickListener(onClick);
		
		//显示信息
		String data = "<font color=#ff3d27>"+mPayMoney+"元</font>";
		mTvMoney.setText(Html.fromHtml(data)); 
		mTvPay0.setText("套餐"+String.valueOf(mMonthCnt)+"个月");
		mTvPay1.setText(mPayMoney + "元");
		// Must run before the next line, since mBuyDays is only set by this call.
		onGetUserLeftDays(mMonthCnt);
		mTvPay5.setText(mBuyDays);
	}
	
	//计算金额
	private void onCountMoney(){
		// Example: mPayMoney "30" and mTokenAmt "5.5" give 24.50 after the 0.00 formatting.
		if(mTokenAmt != null){
			Double amt=Double.valueOf(mPayMoney) - Double.valueOf(mTokenAmt);
			DecimalFormat df=new DecimalFormat("0.00");
			String tmpAnt=df.format(amt);
			String str = "<font color=#ff3d27>"+tmpAnt+"</font><font color=#97a7b7>元</font>";
			mTvMoney.setText(Html.fromHtml(str));
		}else{
			String data = "<font color=#ff3d27>"+mPayMoney+"</font><font color=#97a7b7>元</font>";
			mTvMoney.setText(Html.fromHtml(data)); 
		}
	}
	
	private View.OnClickListener onClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The two images and the two check buttons are paired, so tapping either member of a
			// pair selects that channel and swaps all four drawables.
			switch(v.getId()){
			case R.id.mTvPay9:
				//选择优惠券
				Intent intent = new Intent(PayDetailsActivity.this,PayCouponActivity.class);
			    startActivityForResult(intent,1029);
				break;	
			case R.id.mBtnPay0:
			case R.id.mCkPay0:
				mBtnPay0.setImageResource(R.drawable.pay_ali1);
				mCkPay0.setBackgroundResource(R.drawable.pay_check1);
				mBtnPay1.setImageResource(R.drawable.pay_ali2);
				mCkPay1.setBackgroundResource(R.drawable.pay_check0);
				mPayType = 4;
				break;
			case R.id.mBtnPay1:
			case R.id.mCkPay1:
				mBtnPay0.setImageResource(R.drawable.pay_ali0);
				mCkPay0.setBackgroundResource(R.drawable.pay_check0);
				mBtnPay1.setImageResource(R.drawable.pay_ali3);
				mCkPay1.setBackgroundResource(R.drawable.pay_check1);
				mPayType = 5;
				break;
			case R.id.mStartPay:
				if(mPayType == -1){
					Toast.makeText(getBaseContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getBaseContext(), "正在支付...", Toast.LENGTH_SHORT).show();
					// Disabled so a second tap cannot start a second order. Every failure path
					// below re-enables it.
					mStartPay.setEnabled(false);
					onStartPay();	
				}
				break;
			}
		}
	};
	

	/**
	 * Two server calls in sequence on a worker thread. The first saves the order and returns the
	 * order number. The second, sent Base64-encoded with Request's flag set to true, returns the
	 * payment string for that order.
	 */
	private void onStartPay(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				if(!DataUtils.isNetworkConnected(PayDetailsActivity.this)){
					DataUtils.showMsg(PayDetailsActivity.this, 40);
					mStartPay.setEnabled(true);
					return;
				}
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("q",onSaveOrderJson(mMonthCnt)));                
				String url = MyConstant.LANURL + MyConstant.SaveOrder;
				// A null reply means the request failed, and the flow stops before any order
				// number exists.
				String str = DataUtils.Request(url,false,list);
				if(str == null){
					DataUtils.showMsg(PayDetailsActivity.this, 60);
					mStartPay.setEnabled(true);
					return;
				}
				try{
				  	JSONObject jobj = new JSONObject(str);
					int stateCode = jobj.getInt("codeType");
					// codeType 0 is success. Any other value shows the server's errorMessage and
					// aborts.
					if(stateCode != 0){
						DataUtils.showMsg(PayDetailsActivity.this, jobj.getString("errorMessage"), 200);
						mStartPay.setEnabled(true);
						return;
					}else{
						str = jobj.getString("results");
						mPayOrder = str;
						// The same list is reused for the second request, so it is cleared first.
						list.clear();
						String json = onPayUrlJson();
						String data = new String(Base64.encode(json.getBytes(), Base64.DEFAULT));
						list.add(new BasicNameValuePair("q",data));
						str = DataUtils.Request(MyConstant.LANURL + MyConstant.PayUrl,true,list);
						if(str == null){
							DataUtils.showMsg(PayDetailsActivity.this, 60);
							mStartPay.setEnabled(true);
							return;
						}
					  	jobj = new JSONObject(str);
						stateCode = jobj.getInt("codeType");
						if(stateCode != 0){
							DataUtils.showMsg(PayDetailsActivity.this, jobj.getString("errorMessage"), 200);
							mStartPay.setEnabled(true);
							return;
						}else{
							str = jobj.getString("results");
							// Type 4 goes to PayOtherActivity, whose result comes back in
							// onActivityResult under request code 1120. Type 5 goes to the AliPay
							// SDK, whose result arrives in mHandler.
							if(mPayType == 4){
								Intent in = new Intent(PayDetailsActivity.this,PayOtherActivity.class);
								in.putExtra("PayPath", str);
								in.putExtra("PayType", String.valueOf(mPayType));
								PayDetailsActivity.this.startActivityForResult(in,1120);
							}else if(mPayType == 5){
								onALiPay_Short(str);
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					mStartPay.setEnabled(true);
				}
			}
		}).start();         
	}
	
	//确认订单生效
	private void  onCompleteBuyOrderTask(){
		new Thread(new Runnable(){
		@Override
		public void run() {
			if(!DataUtils.isNetworkConnected(PayDetailsActivity.this)){
				DataUtils.showMsg(PayDetailsActivity.this, 40);
				mStartPay.setEnabled(true);
				return;
			}
			String value = "{\"out_trade_no\":\""+mPayOrder+"\"}";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("q",value));
			String str = DataUtils.Request(MyConstant.LANURL + MyConstant.CompleteBuyOrder,false,list);
			if(str == null){
				DataUtils.showMsg(PayDetailsActivity.this, 60);
				mStartPay.setEnabled(true);
				return;
			}
			try{
			  	JSONObject jobj = new JSONObject(str);
				int stateCode = jobj.getInt("codeType");
				if(stateCode != 0){
					DataUtils.showMsg(PayDetailsActivity.this, jobj.getString("errorMessage"), 200);
					mStartPay.setEnabled(true);
					return;
				}else{
					Message msg = new Message();
					msg.what = 9;
					msg.obj = "PaySucess";
					PaySucessHandle.sendMessage(msg);
				}
			}catch(Exception e){
				e.printStackTrace();
				mStartPay.setEnabled(true);
			  }
			}
		}).start();         
	}
	
	//返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		Log.i("pay===","requestCode="+String.valueOf(requestCode) + "==resultCode="+String.valueOf(resultCode));
		//返回其它支付
		if(requestCode == 1120 && resultCode == 1121){
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					String backInfo = bundle.getString("PayInfo");
					int flag1 = backInfo.indexOf("out_trade_no");
					int flag2 = backInfo.indexOf(String.valueOf(mPayOrder));
					if(flag1!=-1 && flag2 != -1){
						//支付成功，请求服务器
						onCompleteBuyOrderTask();
					}else{
						Toast.makeText(this, "Sorry！本次支付失败，请重新支付。", Toast.LENGTH_SHORT).show();
						mStartPay.setEnabled(true);
					}
				}else{
					Toast.makeText(this, "Sorry！本次支付失败，请重新支付。", Toast.LENGTH_SHORT).show();
					mStartPay.setEnabled(true);
				}
			}else{
				Toast.makeText(this, "Sorry！本次支付失败，请重新支付。", Toast.LENGTH_SHORT).show();
				mStartPay.setEnabled(true);
			}
		}
		
		//返回现金券
		if(requestCode == 1029 && resultCode ==1029){
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					mCardId = bundle.getString("cardId");
					mTokenAmt = bundle.getString("token");
					Double amt=Double.valueOf(mPayMoney) - Double.valueOf(mTokenAmt);
					DecimalFormat df=new DecimalFormat("0.00");
					String tmpAnt=df.format(amt);
					String str = "<font color=#ff3d27>"+tmpAnt+"</font><font color=#97a7b7>元</font>";
					mTvMoney.setText(Html.fromHtml(str));
					str = "<font color=#3333>现金券: </font><font color=#ff3d27>"+mTokenAmt
							+"</font><font color=#97a7b7>元</font>";
					mTvPay8.setText(Html.fromHtml(str));
					onCountMoney();
				}
			}
		}	
		// Runs for every returned result, including cancelled ones, so the user can retry after
		// leaving any child screen.
		mStartPay.setEnabled(true);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//保存订单Json
	private String onSaveOrderJson(int month){
		String tmpAnt = "";
		if(mTokenAmt != null && mTokenAmt.length()>0){
			Double amt=Double.valueOf(mPayMoney) - Double.valueOf(mTokenAmt);
			DecimalFormat df=new DecimalFormat("0.00");
			tmpAnt=df.format(amt);
		}else{
			tmpAnt=mPayMoney;
		}
		Order order = new Order();
		if(mCardId!=null){
			order.setCardId(Long.valueOf(mCardId));
	    }
		order.setProductId(5);
		order.setGoodsCnt(month);
		order.setPayFrom(Order.PAY_FROM_ANDROID);
		order.setCashAmt(Double.valueOf(tmpAnt));
		order.setUserId(sp.getLong("userId", MyConstant.defaultUserId));
		order.setTotalAmt(Double.valueOf(mPayMoney));
		order.setPriceId(6L);
		order.setPayType(String.valueOf(mPayType));
		if (mTokenAmt != null && mTokenAmt.length()>0){
			double token = Double.valueOf(mTokenAmt);
			// The coupon value is sent in hundredths. For example "5.5" becomes round(550.0) =
			// 550, stored as 550.0.
			int token1 = Long.valueOf(Math.round(token*100)).intValue();
			order.setTokenAmt((double)token1);
		}
		String json = GsonUtils.toJson(order);
		return json;
	}	
	
	
	/**
	 * Builds the PayUrl request body from mPayOrder, so it is only meaningful after SaveOrder has
	 * succeeded. The cash amount is computed the same way as in onSaveOrderJson.
	 */
	private String onPayUrlJson(){
		String tmpAnt = "";
		if(mTokenAmt != null && mTokenAmt.length()>0){
			Double amt=Double.valueOf(mPayMoney) - Double.valueOf(mTokenAmt);
			DecimalFormat df=new DecimalFormat("0.00");
			tmpAnt=df.format(amt);
		}else{
			tmpAnt=mPayMoney;
		}
		
		OrderBean order = new OrderBean();
		order.setPayType(String.valueOf(mPayType));
		order.setOrderId(mPayOrder);
		order.setCashAmt(Double.valueOf(tmpAnt));
		try{
			String descInfo = "笔头网会员服务(小学同步学)";
			String tmpStr =  new String(descInfo.getBytes(),"UTF-8");
			order.setScreendisplayName(tmpStr);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Channel 5 gets the fixed notify and return addresses. Every other channel gets
		// MyConstant.ReturnUrl for both.
		if (mPayType == 5){
			//支付宝回调地址
			order.setNotifyUrl("http://notify.payment.example/index.jsp");
			order.setReturnUrl("http://m.alipay.com");
		}else{
			order.setNotifyUrl(MyConstant.ReturnUrl);
			order.setReturnUrl(MyConstant.ReturnUrl);
		}
		String Ip = getIP();
		order.setClientIp(Ip);
		String json = GsonUtils.toJson(order);
		return json;
	}
	
	/**
	 * Joins every site-local address that is neither loopback nor link-local, each followed by a
	 * newline. Returns an empty string when there is none or when the enumeration throws.
	 */
	private String getIP() {
        final StringBuilder IPStringBuilder = new StringBuilder();
        try {
            final Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                final NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                final Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    final InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress()) {
                        IPStringBuilder.append(inetAddress.getHostAddress().toString() + "\n");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IPStringBuilder.toString();
    }
	
    //支付宝即时到账
	private void onALiPay_Short(String info) {
		final String orderInfo = info;  
		Thread thread = new Thread() {
			public void run() {
				// The SDK call blocks until the user finishes, so it runs on its own thread. Its
				// result string is then posted to mHandler as message 1.
				String result = new AliPay(PayDetailsActivity.this , mHandler).pay(orderInfo);
			    Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		thread.start();
	} 
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The result string is parsed by Result before the switch, so every message sent here
			// must carry a String in obj.
			Result resultObj = new Result((String) msg.obj);
			Log.i("alipay", "====" +  resultObj );
			switch (msg.what) {
			case 1:
				String value = resultObj.getResult();
				String code = resultObj.getCode();
				// The payment counts as successful if the result text is "操作成功" or the code is
				// "9000". Otherwise that text is toasted and the start button is enabled again.
				if(((value!= null && value.contentEquals("操作成功")) || 
				   (code != null && code.contentEquals("9000")))){
					onCompleteBuyOrderTask();
				}else{
					Toast.makeText(PayDetailsActivity.this,value,
							Toast.LENGTH_SHORT).show();
					mStartPay.setEnabled(true);
				}
				break;
			}
		};
	};
   
	
	//支付成功
	@SuppressLint("HandlerLeak")
	private Handler PaySucessHandle = new Handler(){
		// Only message 9 from onCompleteBuyOrderTask is handled. The user refresh is started and
		// the screen finishes with result 124 without waiting for that refresh.
		public void handleMessage(android.os.Message msg) {
		   super.handleMessage(msg);
		   if(msg.what == 9){
			   onUpdataAppUser();
			   Toast.makeText(PayDetailsActivity.this, "支付成功",Toast.LENGTH_SHORT).show();
			   PayDetailsActivity.this.setResult(124);
			   PayDetailsActivity.this.finish();
		   } 
		}
	};
	
	
	/**
	 * Reloads the user from the server and stores setRemanent and userType in the "userInfo"
	 * preferences, writing 0 when either field is null. onGetUserLeftDays reads setRemanent the
	 * next time this screen opens.
	 */
	private void onUpdataAppUser(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				if(!DataUtils.isNetworkConnected(PayDetailsActivity.this)){
					DataUtils.showMsg(PayDetailsActivity.this, 40);	
					return;
				}
				Long userId = sp.getLong("userId", MyConstant.defaultUserId);
				String url = MyConstant.LANURL + "/tongbu/loadAppUserInfo";
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("userid", String.valueOf(userId)));
				String userinfo = DataUtils.Request(url,true,list);
				if(userinfo == null){
					DataUtils.showMsg(PayDetailsActivity.this, 60);
					return;
				}
				try{
					JSONObject userobj = new JSONObject(userinfo);
					int stateCode = userobj.getInt("codeType");
					if(stateCode!= 0){
						DataUtils.showMsg(PayDetailsActivity.this,
							userobj.getString("errorMessage"), 200);	
					}else{
						AppUser user = DataUtils.getGson().fromJson(userobj.getString("results"),AppUser.class);
						int  setRemanent = 0;
						if(user.getSetRemanent() ==null){
							setRemanent = 0 ;
						}else{
							setRemanent  = user.getSetRemanent();
						}
						
						int  userType = 0;
						if(user.getUserType() != null){
							userType = user.getUserType();
						}
						sp.edit().putInt("setRemanent", setRemanent).putInt("userType", userType).commit();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Every month counts as 30 days. The end date is today plus the stored remaining days plus
	 * month*30. The start date is today plus the remaining days, plus one more day when some
	 * remain. Example: 10 days left and 3 months give a start of today+11 and an end of today+100.
	 * With 0 days left and 1 month, the span runs from today to today+30.
	 */
	private void onGetUserLeftDays(int month){
		try{
			//现在时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			int leftDays= sp.getInt("setRemanent", 0);
			//计算结束时间
			int days = leftDays + month * 30;
 		    Date curDate = new Date(System.currentTimeMillis());
 		    Calendar rightNow = Calendar.getInstance(); 
 		    rightNow.setTime(curDate); 
 		    if(leftDays <= 0){
 		    	rightNow.add(Calendar.DAY_OF_YEAR,days);
 		    }else{
 		    	rightNow.add(Calendar.DAY_OF_YEAR,days);
 		    }
 		    Date newDate1 = rightNow.getTime(); 
 		    String times = sdf.format(newDate1);
 		    
 		   //计算开始时间
 		   rightNow.setTime(curDate); 
 		   if(leftDays <= 0){
 			   rightNow.add(Calendar.DAY_OF_YEAR,leftDays);
		   }else{
			   rightNow.add(Calendar.DAY_OF_YEAR,leftDays+1);
		   }
 		   
           Date newDate0 = rightNow.getTime(); 
           
           mBuyDays = sdf.format(newDate0) + " - " + times;
           
		}catch(Exception e){
			e.printStackTrace();
			// Any failure leaves the date label empty instead of null.
			mBuyDays = "";
		}
	}
	
	
	@Override
	protected void onDestroy() {
		if(mBtnPay0 != null){
			// Each drawing-cache bitmap that is present and not yet recycled is recycled, and the
			// image is cleared before the reference is dropped.
			Bitmap bmp = mBtnPay0.getDrawingCache();
			if( bmp!=null && !bmp.isRecycled() ){
				bmp.recycle();
			}
			mBtnPay0.setImageDrawable(null);
			mBtnPay0 = null;
		}
		if(mBtnPay1 != null){
			Bitmap bmp = mBtnPay1.getDrawingCache();
			if( bmp!=null && !bmp.isRecycled() ){
				bmp.recycle();
			}
			mBtnPay1.setImageDrawable(null);
			mBtnPay1 = null;
		}
		super.onDestroy();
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
