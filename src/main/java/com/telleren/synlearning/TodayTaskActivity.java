/*
 * Shows today's task list: onCreate sets the layout, makes the top bar's back button finish the
 * activity and gives its title button the todaytask_title image, then builds three fixed TodayTask
 * entries and hands them to a TodayTaskAdapter on the list view.
 */
package com.telleren.synlearning;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.telleren.adapter.TodayTaskAdapter;
import com.telleren.bean.TodayTask;

import java.util.ArrayList;

public class TodayTaskActivity extends BaseActivity {

	private ImageButton mIbBack = null;
	private ImageButton mIbTitle = null;
	private ListView mListView = null;
	private TodayTaskAdapter mAdapter = null;
	
	private ArrayList<TodayTask> mDataList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todaytask_activity);
		 
		// Both init steps find views in todaytask_activity, so they must run after setContentView;
		// before it, findViewById returns null.
		onInitTopBar();
		onInitControl();
	}

	private void onInitTopBar() {
		mIbBack = (ImageButton)findViewById(R.id.bar_thre_pat_back_bt);
		mIbBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mIbTitle = (ImageButton)findViewById(R.id.bar_thre_pat_center);
		mIbTitle.setImageResource(R.drawable.todaytask_title);
	}
	
	private void onInitControl() {
		
		// Entries are fixed in code: coin and exp are set as strings, and only the second task is
		// marked finished.
		TodayTask task1 = new TodayTask();
		task1.setCoin("5");
		task1.setExp("50");
		task1.setContent("完成快乐学一次");
		task1.setFinish(false);
		
		TodayTask task2 = new TodayTask();
		task2.setCoin("10");
		task2.setExp("100");
		task2.setContent("完成每日练一次");
		task2.setFinish(true);
		
		TodayTask task3 = new TodayTask();
		task3.setCoin("10");
		task3.setExp("100");
		task3.setContent("完成游戏一次");
		task3.setFinish(false);
		
		mDataList = new ArrayList<TodayTask>();
		mDataList.add(task1);
		mDataList.add(task2);
		mDataList.add(task3);
		
		mListView = (ListView)findViewById(R.id.mListView);
		mAdapter = new TodayTaskAdapter(TodayTaskActivity.this, mDataList);
		mListView.setAdapter(mAdapter);
		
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
