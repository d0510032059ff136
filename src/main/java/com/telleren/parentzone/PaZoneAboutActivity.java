/*
 * Shows an about screen with the app version the caller passed in the "version" extra, plus a back
 * control that closes the screen.
 */
package com.telleren.parentzone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;

public class PaZoneAboutActivity extends BaseActivity {
	
	private static String TAG = "PaZoneAboutActivity";
	
	private LinearLayout topBack;
	private TextView centerTitle;
	
	TextView about;
	
	String mcurVersion = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// This is null if the caller sent no extra, and then the text below shows V followed by
		// null.
		this.mcurVersion = intent.getStringExtra("version");
		setContentView(R.layout.pz_set_aboutapp);
		
		this.initController();
		
		
	}

	private void initController() {
		this.topBack = (LinearLayout) findViewById(R.id.image_back);
		this.centerTitle = (TextView) findViewById(R.id.top_title);
		this.about = (TextView) findViewById(R.id.pz_set_about_tv);
		
		this.about.setText("软件版本：V" + this.mcurVersion);
		
		this.centerTitle.setText("关于同步学");
		
		// Finishing returns to whichever screen launched this one.
		this.topBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PaZoneAboutActivity.this.finish();
			}
		});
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
