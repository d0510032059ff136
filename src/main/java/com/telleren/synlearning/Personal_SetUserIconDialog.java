/*
 * Dialog offering two avatar sources, the camera or a local picker, each started with request code
 * 108 on the host so that its onActivityResult handles both. The context must be an Activity,
 * because it is cast to one to start the request. The dialog dismisses itself after either choice.
 */
package com.telleren.synlearning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.telleren.photo.PhotoActivity;
import com.telleren.utils.MyConstant;

import java.io.File;

public class Personal_SetUserIconDialog extends Dialog implements OnClickListener
{
	private Context mContext = null;
	private TextView mTvCamera = null;
	private TextView mTvLocal = null;
	/**
	 * Temporary image directory; the camera writes curUserId followed by "_head.jpg" into it.
	 */
	private String mPhotoPath = null;
	
	public Personal_SetUserIconDialog(Context context)
	{
		super(context, R.style.Dialog);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_seticondialog);
		
		onInitControl();
	}
	
	private void onInitControl()
	{
		mTvCamera = (TextView) findViewById(R.id.mTvCamera);
		mTvLocal = (TextView) findViewById(R.id.mTvLocal);
		
		mTvCamera.setOnClickListener(this);
		mTvLocal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id) 
		{
			case R.id.mTvCamera:
			{
				onCameraFunc();
				dismiss();
			}break;
			
			case R.id.mTvLocal:
			{
				onPhotoFunc();
				dismiss();
				
			}break;
		}
	}
	
	private void onCameraFunc()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String photoName = MyConstant.curUserId + "_head.jpg";
		mPhotoPath = MyConstant.mImgPath;
		
		File file = new File(mPhotoPath);
		// The directory is created first so the camera has somewhere to write its output file.
		if (!file.exists()) 
		{
			file.mkdirs();
		}

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotoPath, photoName)));  
		((Activity) mContext).startActivityForResult(intent, 108);
	}
	
	private void onPhotoFunc()
	{
		// The host treats result code 109 with a "name" extra as a picked file.
		// The crop writes its result into this directory, so it must exist on this route too.
		new File(MyConstant.mImgPath).mkdirs();
		Intent intent = new Intent(mContext, PhotoActivity.class);
		((Activity) mContext).startActivityForResult(intent, 108);
	}
}
