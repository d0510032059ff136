/*
 * Shows books from two publishers on a two-page ViewPager, with a RadioGroup kept in step with the
 * page in both directions. The book lists are held in static fields of MyConstant. When both are
 * null, a progress dialog is shown and getData fetches the lists on a worker thread, stores them
 * there and starts image downloads, then posts back to the main thread to build the adapter. When
 * either list is already set, the cached lists are shown at once with no request.
 */
package com.telleren.synlearning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telleren.adapter.LibraryViewPagerAdapter;
import com.telleren.bean.APPBook;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/*
 *点读库界面
 *
 */

public class LibraryActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener ,RadioGroup.OnCheckedChangeListener{

	private TextView top_title;
	private ImageView top_back;
	private ImageView top_right_image;
	private ViewPager viewpager;
	private RadioGroup radiogroup;
	private RadioButton renjiao;
	private RadioButton jianqiao;

	private LibraryViewPagerAdapter pagerAdapter;
	private ProgressDialog dialog;
	private List<APPBook> renjiao_list = new ArrayList<APPBook>();
	private List<APPBook> jianqiao_list  = new ArrayList<APPBook>();
	
	private ExecutorService executorService = Executors.newFixedThreadPool(2);
	/**
	 * Created with the activity on the main thread, so runnables posted from the worker run on the
	 * UI thread, where the ViewPager may be changed.
	 */
	private Handler handler = new Handler();
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library);
		init();

	}

	/**
	 * The radio listener is registered before the final setChecked call, so that call goes through
	 * onCheckedChanged and moves the pager to page 0.
	 */
	private void init() {
		top_title = (TextView) findViewById(R.id.student_top_title);
		top_back = (ImageView) findViewById(R.id.student_top_left_back);
		top_right_image = (ImageView) findViewById(R.id.student_top_right_image);
		renjiao = (RadioButton) findViewById(R.id.library_renjiao_radio);
		jianqiao = (RadioButton) findViewById(R.id.library_jianqiao_radio);
		viewpager = (ViewPager) findViewById(R.id.library_viewpager);
		radiogroup = (RadioGroup) findViewById(R.id.library_radiogroup);

		top_title.setBackgroundResource(R.drawable.library_title);
		top_back.setBackgroundResource(R.drawable.student_top_back_selector);
		top_right_image.setBackgroundResource(R.drawable.library_schoolbag_selector);
		top_back.setOnClickListener(this);
		top_right_image.setOnClickListener(this);
		radiogroup.setOnCheckedChangeListener(this);

		// 首次进入时从服务器加载书籍，否则使用已缓存的列表
		if(MyConstant.renjiao_list == null && MyConstant.jianqiao_list == null){
			// This is the only path that creates the dialog and the only one that calls getData,
			// so the dismiss in getData's posted runnable has a dialog to close.
			dialog = MyDialog.dialog(this, "loading......");
			getData();
		}else{
			renjiao_list = MyConstant.renjiao_list;
			jianqiao_list = MyConstant.jianqiao_list;
			pagerAdapter = new LibraryViewPagerAdapter(this, renjiao_list, jianqiao_list);
			viewpager.setAdapter(pagerAdapter);
			viewpager.setCurrentItem(0);
		}

		viewpager.setOnPageChangeListener(this);
		
		
		renjiao.setChecked(true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Back opens MainActivity without finishing this screen, while the schoolbag button below
		// finishes it after opening MyBagMainActivity.
		case R.id.student_top_left_back:
			startActivity(new Intent(LibraryActivity.this, MainActivity.class));
            break;
		case R.id.student_top_right_image:
			startActivity(new Intent(LibraryActivity.this,
					MyBagMainActivity.class));
			finish();
			break;
		}
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	};

	
	/**
	 * The first button maps to page 0 and the second to page 1; onPageSelected does the reverse,
	 * and checking a button that is already checked raises no further change event.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (group == radiogroup) {
			
			switch (checkedId) {
			case R.id.library_renjiao_radio:
					viewpager.setCurrentItem(0);
				break;
			case R.id.library_jianqiao_radio:
					viewpager.setCurrentItem(1);
				break;
			}
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		switch (position) {

		case 0:
			renjiao.setChecked(true);
			break;
		case 1:
			jianqiao.setChecked(true);
			break;
		}

	}

	
	/**
	 * Runs one fetch task on the pool. With no network it shows message 40, and a null response
	 * gives 60. A nonzero codeType shows the server's errorMessage. Otherwise "results" is parsed
	 * into a map from publisher name to book list, and the two known keys are copied into
	 * MyConstant. Any exception shows message 60.
	 */
	public void getData(){
		executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				try {
					String url = MyConstant.LANURL + "/tongbu/loadAllBook";
					
					long time1 = System.currentTimeMillis();
                   if (!DataUtils.isNetworkConnected(LibraryActivity.this)) {
					  DataUtils.showMsg(LibraryActivity.this, 40);
				   } else {
					  String json = DataUtils.Request(url, true,null);
					  if (json == null) {
						 DataUtils.showMsg(LibraryActivity.this, 60);
					  } else {
									JSONObject jobj = new JSONObject(json);
									if (jobj.getInt("codeType") != 0) {
										DataUtils.showMsg(LibraryActivity.this,
												jobj.getString("errorMessage"), 200);

									} else {
										// The TypeToken keeps the generic Map<String,
										// List<APPBook>> type, so Gson builds APPBook objects
										// rather than untyped maps.
										Type type = new TypeToken<Map<String, List<APPBook>>>(){}.getType();
										Map<String, List<APPBook>> map  = DataUtils.getGson().fromJson(jobj.getString("results"), type);
										
										// A key missing from the map leaves its list null, and the
										// null checks below skip that list's image download.
										MyConstant.renjiao_list = map.get("人民教育出版社");
										MyConstant.jianqiao_list = map.get("外语教学与研究出版社");
										if (MyConstant.renjiao_list != null) {
											
											DataUtils.downloadImage(MyConstant.renjiao_list);
										}
										 if (MyConstant.jianqiao_list!=null) {
										
										DataUtils.downloadImage(MyConstant.jianqiao_list);
									}
									
									
								}
					  }
				   }
					long time2 = System.currentTimeMillis();
					Log.e("time",(time2-time1)+"ms");
				} catch (Exception e) {

					e.printStackTrace();
					DataUtils.showMsg(LibraryActivity.this, 60);
				}
				
				
				// This is posted after success and after any caught failure, so the dialog closes
				// either way; the adapter is built from whatever the static lists hold at that
				// point.
				handler.post(new Runnable() {
					
					@Override
					public void run() {

						pagerAdapter = new LibraryViewPagerAdapter(LibraryActivity.this, MyConstant.renjiao_list, MyConstant.jianqiao_list);
						viewpager.setAdapter(pagerAdapter);
						viewpager.setCurrentItem(0);
				        dialog.dismiss();
					}

				});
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown accepts no new tasks but lets a fetch that is already running finish.
		executorService.shutdown();
	}

}
