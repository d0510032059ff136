/*
 * Completes registration for the login name passed in the launching intent. The user chooses a
 * grade from a dialog and enters the password twice. register checks the input on the UI thread,
 * then a worker thread makes three server calls in sequence. It posts the new user as JSON, stores
 * the returned profile in the "userInfo" preferences, marks the phone as activated, and loads the
 * user's stats, setting isLogin. When isFromC is true, a shared notifier is told "OK" on the UI
 * thread once activation succeeds.
 */
package com.telleren.synlearning;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.adapter.MySpinnerAdapter;
import com.telleren.bean.AppUser;
import com.telleren.bean.GsonUtils;
import com.telleren.bean.UserBean;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends BaseActivity implements View.OnClickListener {
	private SharedPreferences sp;
	private LinearLayout back;
	private TextView toptitle;
	private Button over;
	private EditText pass, repass;
	private TextView select_grade;
	/**
	 * Sent as the login name and reused as the phone number in setPhoneStatus.
	 */
	private String name;
	/**
	 * -1 means no grade chosen yet, and register refuses to proceed while it stays -1.
	 */
	private int gradeId = -1;
	/**
	 * When true, a successful activation triggers MyConstant.notifyDataFresh1.
	 */
	private boolean isFromC = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// The launching intent must carry extras with a "name" entry, since getExtras() is
		// dereferenced directly.
		name = getIntent().getExtras().getString("name");
		isFromC = getIntent().getBooleanExtra("isFromC", false);
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		back = (LinearLayout) findViewById(R.id.image_back);
		toptitle=(TextView)findViewById(R.id.top_title);
		toptitle.setText(R.string.register);
		pass=(EditText)findViewById(R.id.register_pass);
		repass=(EditText)findViewById(R.id.register_repass);
		select_grade=(TextView)findViewById(R.id.register_select_grade);
		over=(Button)findViewById(R.id.register_button);
		back.setOnClickListener(this);
		over.setOnClickListener(this);
		select_grade.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_select_grade:
			selectGrade();
			break;
		case R.id.register_button:
			register();
			break;
		case R.id.image_back:
			finish();
			break;
		default:
			break;
		}
		
		
	}

	/**
	 * Shows a centered dialog listing six grades; picking one sets the label and gradeId, then
	 * dismisses the dialog.
	 */
	private void selectGrade() {
		final String[]  grades={"一年级","二年级","三年级","四年级","五年级","六年级"};
		
		MySpinnerAdapter gradeadapter=new MySpinnerAdapter(this, grades);
		
		View view = getLayoutInflater().inflate(R.layout.popu, null);
		
		final Dialog dialog = new Dialog(this,R.style.Dialog);
		dialog.setContentView(view);
		
		final ListView listview = (ListView) view.findViewById(R.id.list_grades);
		listview.setAdapter(gradeadapter);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		dialog.show();
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				select_grade.setText(grades[position]);

				// Positions map to non-consecutive grade ids: position 0 gives gradeId 2, position
				// 1 gives 7, and so on up to position 5, which gives 11.
				switch (position + 1) {
				case 1:
					gradeId = 2;
					break;
				case 2:
					gradeId = 7;
					break;
				case 3:
					gradeId = 8;
					break;
				case 4:
					gradeId = 9;
					break;
				case 5:
					gradeId = 10;
					break;
				case 6:
					gradeId = 11;
					break;

				default:
					break;
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

	}

	private void register() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Read on the UI thread and captured as final so the worker can send it as the current
		// device.
		final String  deviceId = tm.getDeviceId();
		final String  password=pass.getText().toString().trim();
		final String  passwordAgain=repass.getText().toString().trim();
		
		// Checks run in order and stop at the first failure: a trimmed password of 5 characters is
		// rejected before the match or grade checks.
		if(password.length()<6||password.length()>16){
			DataUtils.showMsg(Register.this, 80);
		}else if(!password.equals(passwordAgain)){
			DataUtils.showMsg(Register.this, 90);
		}else if(gradeId==-1){
			DataUtils.showMsg(Register.this,220);
		}else{
			// All network calls run on this worker thread, including setPhoneStatus, which is
			// called from it synchronously.
			new Thread(new Runnable() {
				@Override
				public void run() {
					UserBean user=new UserBean();
		        	user.setLoginName(name);
		        	user.setPasswd(password);
		        	// These fixed values are sent with every registration; what they mean is
		        	// decided by the server.
		        	user.setValidDays(6);
		        	user.setGradeId(gradeId);
		        	user.setUserType("1");
		        	user.setCurrentDev(deviceId);
		        	user.setRegHost(getIP());
		        	user.setIdValidation("0");
		        	// The whole user is serialized with Gson and sent as the single "q" parameter.
		        	String userJson=DataUtils.getGson().toJson(user);
		        	String url=MyConstant.LANURL+"/tongbu/register";
		        	List<NameValuePair> list = new ArrayList<NameValuePair>();
		        	list.add(new BasicNameValuePair("q", userJson));
		        	boolean check = DataUtils.isNetworkConnected(Register.this);
					if(check==false) {
						DataUtils.showMsg(Register.this, 40);
					} else {
						String reply = DataUtils.Request(url, false, list);
						if(reply==null) {
							DataUtils.showMsg(Register.this, 60);
						} else {
							try {
				            	JSONObject jobj = new JSONObject(reply);
				            	if(jobj.getInt("codeType")!=0) {
				            		DataUtils.showMsg(Register.this, jobj.getString("errorMessage"), 200);
				            	} else {
				        			UserBean userBean=GsonUtils.fromJson(jobj.getString("results"), UserBean.class);
				        			Long userId=userBean.getUserId();
				        			// This local gradeId shadows the field, so the server's value
				        			// is stored, and 2 is used when the server returns none.
				        			int gradeId=userBean.getGradeId()==null?2:userBean.getGradeId();
				        			String image=userBean.getImage();
				        			String userName=userBean.getUserName();
				        			String phone=userBean.getPhone();
				        			
				        			String account;
				        			// The stored account is the phone number, unless it is null,
				        			// empty or "null", in which case the login name is used.
				        			if(phone==null||phone.contentEquals("null")||phone.length()<=0) { 	
				        				account = userBean.getLoginName();
				        			} else {
				        				account = phone;
				        			}

				        			String grade=userBean.getGrade();
				        			String school=userBean.getSchool();
				        			int regionId=userBean.getRegionId()==null?0:userBean.getRegionId().intValue();
				                    /* 数据存到本地*/
				                    sp.edit().putLong("userId", userId).putInt("gradeId", gradeId).putString("image", image)
				                             .putString("userName", userName).putString("grade", grade).putString("school", school)
				                             .putInt("regionId", regionId).putString("account", account).commit();
				                    // Keeps any existing per-user flag and writes true for a user
				                    // id that has none yet.
				                    boolean fg = sp.getBoolean("PZ_PWD_ON"+userId, true);
				                    sp.edit().putBoolean("PZ_PWD_ON"+userId, fg).commit();
				                    // Activation runs only after the profile has been committed,
				                    // so userId here is the id returned by the server.
				                    setPhoneStatus(String.valueOf(userId), name);
				            	}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * 设置已激活
	 */
	private void setPhoneStatus(String userId, String phonenum){
		// Activation is posted first, and the user-info request is made only if it succeeds; each
		// failure shows a message and stops the chain.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userId", userId));
		list.add(new BasicNameValuePair("isActivate", String.valueOf(true)));
		list.add(new BasicNameValuePair("phone", phonenum));
		String url = MyConstant.LANURL+"/sso/setPhoneActivateStatus";
		String reply = DataUtils.Request(url, false, list);
		try {
			if(reply==null) {
				DataUtils.showMsg(Register.this, 60);
			} else {
				JSONObject jobj = new JSONObject(reply);
				if(jobj.getInt("codeType")!=0) {
					DataUtils.showMsg(Register.this, jobj.getString("errorMessage"), 200);
				} else {
					// Set only after activation succeeds, before the stats are loaded.
					MyConstant.curUserId = String.valueOf(userId);
					String url2 = MyConstant.LANURL+"/tongbu/loadAppUserInfo";
		        	List<NameValuePair> list2 = new ArrayList<NameValuePair>();
		        	list2.add(new BasicNameValuePair("userid", String.valueOf(userId)));
		        	String userinfo = DataUtils.Request(url2, true, list2);
		        	if(userinfo==null) {
						DataUtils.showMsg(Register.this, 60);
					} else {
						JSONObject userobj = new JSONObject(userinfo);
						if(userobj.getInt("codeType")!=0) {
							DataUtils.showMsg(Register.this, userobj.getString("errorMessage"), 200);
						} else {
							AppUser user = DataUtils.getGson().fromJson(userobj.getString("results"), AppUser.class);
							// Missing numeric fields default to 0, except expLevel, which defaults
							// to 1.
							int levelRank = user.getLevelRank()==null?0:user.getLevelRank();
							int coin = user.getCoin()==null?0:user.getCoin();
							int setRemanent = user.getSetRemanent()==null?0:user.getSetRemanent();
							int studyDays = user.getStudyDays()==null?0:user.getStudyDays();
							int userType = user.getUserType()==null?0:user.getUserType();
							int expLevel = user.getExpLevel()==null?1:user.getExpLevel();
							int exp = user.getExp()==null?0:user.getExp().intValue();
							
							// isLogin becomes true only here, so a failed user-info load leaves
							// the user registered but not marked as logged in.
							sp.edit().putInt("levelRank", levelRank).putInt("coin", coin)
							.putInt("setRemanent", setRemanent).putInt("studyDays", studyDays)
							.putInt("userType", userType).putBoolean("isLogin", true)
							.putInt("exp", exp).putInt("expLevel", expLevel).commit();
						}
					}
					// Shown whenever activation succeeded, even if loading the user info failed
					// just above.
					DataUtils.showMsg(Register.this, 120);
					if(isFromC) {
						// The notifier is called through runOnUiThread because this method runs on
						// the worker thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MyConstant.notifyDataFresh1.setResult("OK");
							}
						});
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Collects the device's site-local IPv4 or IPv6 addresses, skipping loopback and link-local
	 * ones, each followed by a newline.
	 */
	private String getIP(){   
        StringBuilder IPStringBuilder= new StringBuilder();   
        try  
        {  
            for  (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnumeration.hasMoreElements();)  
            {   
                NetworkInterface networkInterface=networkInterfaceEnumeration.nextElement();  
                for  (Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses(); inetAddressEnumeration.hasMoreElements();)  
                {  
                    InetAddress inetAddress=inetAddressEnumeration.nextElement();  
                    if  (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress())  
                    {  
                        IPStringBuilder.append(inetAddress.getHostAddress().toString()+ "\n" );    
                    }     
                }                 
            }       
        }  
        catch  (Exception e)  
        {     
            e.printStackTrace();   
        }    
        // Returns an empty string when no address qualifies; if an exception occurs, the addresses
        // gathered before it are still returned.
        return (IPStringBuilder.toString()); 
	}
}
