/*
 * Shows a help-centre screen: onCreate loads the pz_helpcenter layout, then initController sets
 * the title text and lets the back area close the activity.
 */
package com.telleren.parentzone;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;

/**
 * 
 * 功能：帮助中心
 */
public class PaZoneHelpActivity extends BaseActivity {

	private LinearLayout topBack;
	private TextView centerTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pz_helpcenter);
		
		initController();
	}

	/**
	 * 初始化控件
	 */
	private void initController(){
		
		topBack = (LinearLayout) findViewById(R.id.image_back);
		centerTitle = (TextView) findViewById(R.id.top_title);
		
		centerTitle.setText("帮助中心");
		
		// Tapping the back area finishes this activity and returns to the screen that opened it.
		topBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});;
		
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
