/*
 * Shows the user's profile from the private "userInfo" preferences and lets the user replace the
 * avatar. onCreate binds the top bar and the views, then onSetUserInfo fills them once from the
 * stored values. Tapping the icon opens Personal_SetUserIconDialog. Its camera or gallery choice
 * comes back to onActivityResult as request 108, goes through cropImageFunc, and the crop result
 * (request 111) starts uploadFile on a worker thread. After a successful upload the handler shows
 * the cropped file on the main thread, and the new image name is saved to the preferences.
 * mIconPath carries the image path along this chain.
 */
package com.telleren.synlearning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.bean.ChinaCity;
import com.telleren.bean.GsonUtils;
import com.telleren.bean.UserBean;
import com.telleren.utils.DataUtils;
import com.telleren.utils.ImageLoader;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PersonalCenterActivity extends BaseActivity
{
	private ImageButton mIbBack = null;//返回按钮
	private ImageButton mIbTitle = null;//标题

	private ImageView mIvUserIcon = null;//头像
	private TextView mTvUserName = null;
	private TextView mTvUserSchool = null;
	private TextView mTvUserCity = null;
	private TextView mTvUserGrade = null;
	
	private TextView mTvUserLevel = null;//当前等级信息
	private TextView mTvUserRanking = null;
	private TextView mTvUserDays = null;
	private TextView mTvUserType = null;
	private TextView mTvUserGolds = null;
	
	/**
	 * Path of the image in progress. It is first the picked gallery file, then the fixed crop
	 * output that uploadFile sends and the handler decodes.
	 */
	private String mIconPath = null;
	/**
	 * Read once in onSetUserInfo and written again after a successful upload.
	 */
	private SharedPreferences sp = null;
	/**
	 * Filled from the preferences in onSetUserInfo and sent as the user id with the upload.
	 */
	private Long mUserId = 0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenteractivity);
	
		// Order matters here. onInitControl assigns sp and the views that onSetUserInfo reads, so
		// running them the other way round would throw a NullPointerException.
		onInitTopBar();
		onInitControl();
		onSetUserInfo();
	}
	
	//初始化标题
	private void onInitTopBar()
	{
		mIbBack = (ImageButton) findViewById(R.id.bar_thre_pat_back_bt);
		mIbBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PersonalCenterActivity.this.finish();
			}
		});
		
		mIbTitle = (ImageButton) findViewById(R.id.bar_thre_pat_center);
		mIbTitle.setImageResource(R.drawable.personal_title);
	}
	

	private void onInitControl()
	{
		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		
		mTvUserName = (TextView) findViewById(R.id.mTvUserName);
		mTvUserSchool = (TextView) findViewById(R.id.mTvUserSchool);
		mTvUserCity = (TextView) findViewById(R.id.mTvUserCity);
		mTvUserGrade = (TextView) findViewById(R.id.mTvUserGrade);
		
		mTvUserName.setOnClickListener(onClick);
		mTvUserSchool.setOnClickListener(onClick);
		mTvUserCity.setOnClickListener(onClick);
		mTvUserGrade.setOnClickListener(onClick);
		
		mTvUserLevel = (TextView) findViewById(R.id.mTvUserLevel);
		mTvUserRanking = (TextView) findViewById(R.id.mTvUserRanking);
		mTvUserDays = (TextView) findViewById(R.id.mTvUserDays);
		mTvUserType = (TextView) findViewById(R.id.mTvUserType);
		mTvUserGolds = (TextView) findViewById(R.id.mTvUserGolds);
		
		mIvUserIcon = (ImageView) findViewById(R.id.mIvUserIcon);
		mIvUserIcon.setPadding(10, 10, 10, 10);//设置间距
		mIvUserIcon.setScaleType(ScaleType.FIT_XY);
		mIvUserIcon.setOnClickListener(onClick);
	}
	
	private void onSetUserInfo()
	{
		int levelRank = sp.getInt("levelRank", 1);
		int coin = sp.getInt("coin", 0);
		int setRemanent = sp.getInt("setRemanent", 0);
		int studyDays = sp.getInt("studyDays", 0);
		int userType = sp.getInt("userType", 0);
		int gradeId = sp.getInt("gradeId", 0);
		
		String image = sp.getString("image", null);
		String name = sp.getString("userName", null);
		// Missing keys fall back to these defaults. expLevel falls back to 1, so the ExpStep index
		// below becomes 0 rather than -1.
		int exp = sp.getInt("exp", 1);
		int expLevel = sp.getInt("expLevel", 1);//现在的等级
		String school = sp.getString("school", null);
		int regionId = sp.getInt("regionId", 0);//城市编号
		
		mUserId = sp.getLong("userId", MyConstant.defaultUserId);
		
		ChinaCity chinaCity = new ChinaCity();
		String city;
		
		// A region id of 0 means no city is stored and shows an empty string. Any other id is
		// looked up in the ChinaCity table.
		if (regionId == 0) 
		{
			city = "";
		}
		else
		{
			city = chinaCity.cityProvince.get(regionId);
		}
		
		mTvUserName.setText(name);//用户名
		mTvUserSchool.setText(school);//学校
		mTvUserCity.setText(city);//城市
		
		// Only grade ids 2 and 7 to 11 get a label. Any other id leaves the grade view with
		// whatever text the layout gave it.
		if (gradeId == 2)//一年级
		{
			mTvUserGrade.setText("一年级");
		}
		else if (gradeId == 7)//二年级
		{
			mTvUserGrade.setText("二年级");
		}
		else if (gradeId == 8)//三年级
		{
			mTvUserGrade.setText("三年级");
		}
		else if (gradeId == 9)//四年级
		{
			mTvUserGrade.setText("四年级");
		}
		else if (gradeId == 10)//五年级
		{
			mTvUserGrade.setText("五年级");
		}
		else if (gradeId == 11)//六年级
		{
			mTvUserGrade.setText("六年级");
		}
		
		// ExpStep is indexed from 0, so LV3 reads ExpStep[2].
		String text = "我的用户等级为LV" + expLevel +
				"　　经验值："+ String.valueOf(exp) + "/" + MyConstant.ExpStep[expLevel - 1];
		mTvUserLevel.setText(text);
		
		// Html.fromHtml renders the font tag, so only the number appears in the highlight colour.
		text = "我当前的等级排名为<font color=#E84800>" + String.valueOf(levelRank) + "</font>名";
		mTvUserRanking.setText(Html.fromHtml(text));
		
		text = "我已经学习了<font color=#E84800>" + String.valueOf(studyDays) + "</font>天 Fighting！";
		mTvUserDays.setText(Html.fromHtml(text));
		
		// Any non-zero userType counts as paid. Unpaid users always see 0 days, whatever
		// setRemanent holds.
		if (userType == 0) 
		{
			text = "用户类型：非付费用户　　套餐剩余：<font color=#E84800>0</font>天";
		}
		else
		{
			text = "用户类型：付费用户　　套餐剩余：<font color=#E84800>" + String.valueOf(setRemanent)+"</font>天";
		}
		
		mTvUserType.setText(Html.fromHtml(text));
		
		text = "持有金币数：" + "<font color=#E84800>" + String.valueOf(coin) + "</font>枚";
		mTvUserGolds.setText(Html.fromHtml(text));
	
		// An avatar is loaded only when the stored name is non-null, non-empty and not the literal
		// text "null". The URL is the download base with that name appended, e.g. base + "a.jpg".
		// In every other case the default avatar is shown.
		if (image != null && !image.contentEquals("null") && image.length() > 0) 
		{	
			ImageLoader imageLoader = new ImageLoader(this, false);
			String url = MyConstant.downloadAddr + image;
			imageLoader.DisplayImage(url, mIvUserIcon, String.valueOf(mUserId), false);
		}
		else
		{
			mIvUserIcon.setImageResource(R.drawable.pz_avatar_default);
		}
	}
	
	//响应控件
	private void onSetTextFocus(int id)
	{
		// Makes only the tapped text field focusable and clears focusability on the other three,
		// so at most one of them can take focus. A tap on the icon opens the avatar source dialog
		// instead and leaves focusability unchanged.
		if (id == R.id.mTvUserName) 
		{
			mTvUserName.setFocusable(true);
			mTvUserName.setFocusableInTouchMode(true);
			
			mTvUserSchool.setFocusable(false);
			mTvUserSchool.setFocusableInTouchMode(false);

			mTvUserCity.setFocusable(false);
			mTvUserCity.setFocusableInTouchMode(false);

			mTvUserGrade.setFocusable(false);
			mTvUserGrade.setFocusableInTouchMode(false);
		
		}
		else if (id == R.id.mTvUserSchool) 
		{
			mTvUserSchool.setFocusable(true);
			mTvUserSchool.setFocusableInTouchMode(true);
			
			mTvUserName.setFocusable(false);
			mTvUserName.setFocusableInTouchMode(false);

			mTvUserCity.setFocusable(false);
			mTvUserCity.setFocusableInTouchMode(false);

			mTvUserGrade.setFocusable(false);
			mTvUserGrade.setFocusableInTouchMode(false);
		
		}
		else if (id == R.id.mTvUserCity) 
		{
			mTvUserCity.setFocusable(true);
			mTvUserCity.setFocusableInTouchMode(true);
			
			mTvUserName.setFocusable(false);
			mTvUserName.setFocusableInTouchMode(false);

			mTvUserSchool.setFocusable(false);
			mTvUserSchool.setFocusableInTouchMode(false);

			mTvUserGrade.setFocusable(false);
			mTvUserGrade.setFocusableInTouchMode(false);
		
		}
		else if (id == R.id.mTvUserGrade) 
		{
			mTvUserGrade.setFocusable(true);
			mTvUserGrade.setFocusableInTouchMode(true);
			
			mTvUserName.setFocusable(false);
			mTvUserName.setFocusableInTouchMode(false);

			mTvUserSchool.setFocusable(false);
			mTvUserSchool.setFocusableInTouchMode(false);

			mTvUserCity.setFocusable(false);
			mTvUserCity.setFocusableInTouchMode(false);
		}
		else if (id == R.id.mIvUserIcon)
		{
			Personal_SetUserIconDialog dialog = new Personal_SetUserIconDialog(this);
			dialog.show();
		}
	}
	
	/**
	 * One listener shared by the four text fields and the icon; it dispatches on the view id.
	 */
	private OnClickListener onClick = new OnClickListener()
	{	
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			onSetTextFocus(id);	
		}
	};
	
	/**
	 * 接收拍照、相册选择及裁剪返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both sources in the dialog use request 108, so the result code tells them apart: 109
		// comes from PhotoActivity and RESULT_OK from the camera.
		if (requestCode == 108)//选择头像
		{
			if (resultCode == 109) //从相册中选择图片
			{
				// data is checked first because a result can arrive without an Intent.
				Bundle bundle = data != null ? data.getExtras() : null; 
				if (data != null && bundle != null) 
				{			
					mIconPath = bundle.getString("name");
					Uri uri = Uri.fromFile(new File(mIconPath));
					// Both sources go to the same 120 by 120 crop, which reports back as request
					// 111.
					cropImageFunc(uri, 120, 120, 111);
				}
			}
			else if (resultCode == RESULT_OK)//调用相机拍照 
			{
				try 
				{
					// The camera wrote here; cropImageFunc then points mIconPath at the crop target.
					String photoPath = MyConstant.mImgPath + MyConstant.curUserId + "_head.jpg";
					Uri uri = Uri.fromFile(new File(photoPath));
					cropImageFunc(uri, 120, 120, 111);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else if (resultCode == RESULT_CANCELED)//删除临时文件
			{
				// Cancelling removes every file in the temporary image directory, including any
				// photo the camera left there.
				File f = new File(MyConstant.mImgPath);
				if (f != null && f.exists() && f.isDirectory())
				{
					for (File item : f.listFiles()) 
					{
						item.delete();
					}
				}
			}
		}
		
		// Any crop result except cancel triggers the upload of mIconPath, which cropImageFunc
		// pointed at tmp_head.jpg.
		if (requestCode == 111 && resultCode !=RESULT_CANCELED) 
		{
			uploadFile();
		}
	}
	
	private void uploadFile()
	{
		// The network check and the upload run off the main thread. UI work goes back through
		// runOnUiThread or the handler.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (!DataUtils.isNetworkConnected(PersonalCenterActivity.this)) 
				{
					DataUtils.showMsg(PersonalCenterActivity.this, 40);
					
					return;
				}
				
				String url = MyConstant.uploadAddr + "/tongbu/uploadHeadImage";
				File file = new File(mIconPath);
				String userId = String.valueOf(mUserId);
				
				// The reply is handled three ways below: null, the literal text "false", or a JSON
				// object carrying codeType.
				String result = DataUtils.uploadfile(url, file, userId);

				if (result == null) 
				{
					DataUtils.showMsg(PersonalCenterActivity.this, 60);
					return;
				}
				
				if (result.contentEquals("false")) 
				{
					//Toast 只能在主线程显示
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(PersonalCenterActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				else
				{
					try 
					{
						JSONObject jobj = new JSONObject(result);
						// codeType 0 means success. Any other value shows the server's
						// errorMessage.
						if (jobj.getInt("codeType") != 0) 
						{
							DataUtils.showMsg(PersonalCenterActivity.this, jobj.getString("errorMessage"), 200);
						}
						else //更新主界面上的头像
						{
							// The handler was created with the activity on the main thread, so the
							// new avatar is set there instead of from this worker.
							Message msg = handler.obtainMessage();
							msg.what = 0;
							handler.sendMessage(msg);
							
							UserBean userBean = GsonUtils.fromJson(jobj.getString("results"), UserBean.class);			
							String image = userBean.getImage();
							if (image != null && !image.contentEquals("null") && image.length() > 0) 
							{
								// Saves the server's image name and sets the RefreshIcon flag for
								// readers of these preferences, each with its own commit.
								sp.edit().putString("image", image).commit();
								sp.edit().putBoolean("RefreshIcon", true).commit();
							}
						}
					} catch (Exception e) 
					{
						// A malformed reply or a missing key ends up here and is reported with the
						// same message code as a null reply.
						e.printStackTrace();
						DataUtils.showMsg(PersonalCenterActivity.this, 60);
					}
				}
			}
		}).start();
	}
	
	Handler handler = new Handler()
	{	
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case 0:
				{
					try 
					{
						// The crop output is decoded before the loop below runs, because that loop
						// empties the directory the file lives in.
						Uri uri = Uri.fromFile(new File(mIconPath));
						Bitmap bitmap = decodeUriAsBitmap(uri);
						mIvUserIcon.setImageBitmap(bitmap);
						
						File f = new File(MyConstant.mImgPath);
						if (f != null && f.exists() && f.isDirectory()) 
						{
							for (File item : f.listFiles()) 
							{
								item.delete();
							}
						}
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
					
				}break;
			}
		}
	};
	
	//裁剪图片，结果保存到 tmp_head.jpg
	private void cropImageFunc(Uri uri, int outputX, int outputY, int requestCode)
	{
		// Every crop writes to the same fixed file, and mIconPath keeps that path for the upload
		// and the handler.
		mIconPath = MyConstant.mImgPath + "tmp_head.jpg";
		// The crop is a square 3:3 aspect scaled to outputX by outputY. return-data false means
		// the image is written to EXTRA_OUTPUT rather than returned in the result Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(mIconPath)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Returns null when the stream cannot be opened or read. The try-with-resources closes the
	 * stream in either case.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri)
	{
		Bitmap bitmap  = null;
		try (InputStream in = getContentResolver().openInputStream(uri))
		{
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
