/*
 * Shows the user's book bag as a two-page ViewPager: page 0 holds records whose note is "1" and
 * page 1 those whose note is "2", each page as a grid. When logged in, records are fetched on a
 * background thread and passed to the handler, which buckets them by grade ID, orders them and
 * fills rjList and jqList. When not logged in, a single saved book is read from SharedPreferences
 * instead. The pager adapter adds an empty trailing record to each list before handing it to a
 * grid adapter. Callbacks stored in MyConstant, and the NotifyFreshData given to the grids, call
 * refreshData again. MyConstant.isDeleteState is the shared edit-mode flag toggled by the edit
 * button.
 */
package com.telleren.synlearning;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telleren.adapter.MyBagGridviewAdapter;
import com.telleren.bean.AppUserRecord;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBagMainActivity extends BaseActivity {

	private static final String TAG = MyBagMainActivity.class.getName();

	// 初始化页面控件-------------------------------------------------/
	// 顶部
	private ImageButton imgbtCenTitle;
	private ImageButton imgbtBack;

	private ImageView imgbtEdit;

	private RelativeLayout viewPgContainer;

	// Tab选择
	private ImageButton imgbtRenJiao;
	private ImageButton imgbtCamb;

	// Process-----------------------------------//
	private ProgressDialog dialog;

	/**
	 * Created in initView, so it is normally non-null before any data arrives.
	 */
	MyBagVpAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * Each load replaces these lists rather than clearing them; instantiateItem may append an
	 * empty slot to them.
	 */
	private List<AppUserRecord> rjList, jqList;

	private Context mContext;
	private boolean isLogin;

	/**
	 * Handed to each grid adapter so the grids can ask this screen to reload.
	 */
	private NotifyFreshData refreshData;

	/**
	 * Becomes true on the first NotifyFreshData reload and never resets. It chooses between
	 * initAdapterData and a plain adapter refresh.
	 */
	private boolean isCalledToRefresh = false;

	// 环境参数数据
	private SharedPreferences sp;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 处理数据
				Map<Integer, AppUserRecord> rjMap = new HashMap<Integer, AppUserRecord>();
				Map<Integer, AppUserRecord> jqMap = new HashMap<Integer, AppUserRecord>();
				@SuppressWarnings("unchecked")
				List<AppUserRecord> records = (List<AppUserRecord>) msg.obj;
				// With a null or empty result both maps stay empty, sortBook returns null, and
				// instantiateItem later builds lists that hold only the empty slot.
				if (records != null && records.size() > 0) {
					rjList = new ArrayList<AppUserRecord>();
					jqList = new ArrayList<AppUserRecord>();
					for (int i = 0; i < records.size(); i++) {
						AppUserRecord item = records.get(i);
						String type = "1";
						// A missing, empty or failing note counts as "1". Notes other than "1" or
						// "2" are dropped.
						try {
							type = item.getNote();
							if (type == null || type.isEmpty()) {
								type = "1";
							}
						} catch (Exception e) {
							type = "1";
						}
						if (type.equals("1")) {
							// A null grade gives index 0, as does an unmatched grade in
							// getGradeId. sortBook never reads key 0, so such records are dropped.
							int index = item.getGrade() == null ? 0
									: getGradeId(item.getGrade());
							rjMap.put(index, item);
						} else if (type.equals("2")) {
							int index = item.getGrade() == null ? 0
									: getGradeId(item.getGrade());
							jqMap.put(index, item);
						}
					}
				}
				// 排序+分类
				rjList = sortBook(rjMap);
				jqList = sortBook(jqMap);

				// 判断刷新还是第一次加载
				if (!isCalledToRefresh) {
					// On the first load mAdapter already exists, so initAdapterData ends in
					// notifyDataSetChanged, which rebuilds both pages through POSITION_NONE.
					initAdapterData();
				} else {
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}

				// The dialog may already be gone, or never created if a message arrives without
				// refreshData.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybagmain);

		mContext = this;
		refreshData = new NotifyFreshData();
		initView();
		// initView must run first, because both loading paths use mAdapter and mViewPager.
		refreshData();
	}

	/**
	 * 加载书包数据
	 */
	private void refreshData() {
		// 加载进程
		if (dialog == null || !dialog.isShowing()) {
			// A new dialog is made only when none is showing, so repeated refreshes do not stack
			// dialogs.
			dialog = MyDialog.dialog(mContext, "Loading...");
		}
		if (sp == null) {
			sp = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		}

		isLogin = sp.getBoolean("isLogin", false);
		if (isLogin) {
			getMyBagDataFromNet();
		} else {
			// When not logged in, a single book is read from local preferences synchronously. The
			// handler is not involved, so no sorting happens; a refresh rebuilds the pages here.
			try {
				getMyBagData();
				if (isCalledToRefresh)
					mAdapter.notifyDataSetChanged();
				// Inside the try block, an exception from getMyBagData skips this dismiss.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks grade IDs 1 to 8 in ascending order and collects the records found. For example, {5:a,
	 * 2:b, 0:c} gives [b, a]. It returns null, not an empty list, for a null or empty map.
	 */
	private List<AppUserRecord> sortBook(Map<Integer, AppUserRecord> recordMap) {
		List<AppUserRecord> list = null;
		if (recordMap != null && recordMap.size() > 0) {
			list = new ArrayList<AppUserRecord>();
			for (int i = 1; i < 9; i++) {
				AppUserRecord item = new AppUserRecord();
				boolean flag = recordMap.containsKey(i);
				if (flag) {
					item = recordMap.get(i);
					if (item != null) {
						list.add(item);
					}
				}
			}

		}
		return list;
	}

	/**
	 * 年级 转 ID
	 * 
	 * @param bookGrade
	 * @return
	 */
	private int getGradeId(String bookGrade) {
		// Every branch overwrites the starting 7. Third-grade first term maps to 1, and so on up
		// to sixth-grade second term at 8. A sixth-grade full-year book shares 7 with sixth-grade
		// first term, and any other text gives 0. The first matching contains test wins.
		int gradeId = 7;
		if (bookGrade.contains("三年级上学期")) {
			gradeId = 1;
		} else if (bookGrade.contains("三年级下学期")) {
			gradeId = 2;
		} else if (bookGrade.contains("四年级上学期")) {
			gradeId = 3;
		} else if (bookGrade.contains("四年级下学期")) {
			gradeId = 4;
		} else if (bookGrade.contains("五年级上学期")) {
			gradeId = 5;
		} else if (bookGrade.contains("五年级下学期")) {
			gradeId = 6;
		} else if (bookGrade.contains("六年级上学期")) {
			gradeId = 7;
		} else if (bookGrade.contains("六年级下学期")) {
			gradeId = 8;
		} else if (bookGrade.contains("六年级全册")) {
			gradeId = 7;
		} else {
			gradeId = 0;
		}
		return gradeId;
	}

	/**
	 * 从本地获取用户信息
	 */
	private void getMyBagData() {
		// Only the list that matches the saved note is replaced; the other list keeps its previous
		// value. Nothing changes when no book is saved or the note is neither "1" nor "2".
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		String savedBook = null;
		try {
			savedBook = sharedPreferences.getString("saved_book", null);
		} catch (Exception e) {
		}
		if (savedBook != null) {
			Log.d(TAG, savedBook);
			// Gson turns untyped JSON numbers into Double, which is why unitSize is read as a
			// Double and then cast to int.
			HashMap<String, Object> map = DataUtils.getGson().fromJson(savedBook, HashMap.class);
			String note = (String) map.get("note");
			AppUserRecord record = new AppUserRecord();
			record.setDownPath((String) map.get("path"));
			record.setGrade((String) map.get("grade"));
			double doubleSize = (Double) map.get("unitSize");
			record.setUnitSize((int) doubleSize);
			// userId and bookId are expected as numeric strings. A missing or non-numeric value
			// throws, and refreshData's catch absorbs it.
			record.setUserId(Long.valueOf((String) map.get("userId")));
			record.setUserRelId(Integer.valueOf((String) map.get("bookId")));
			if ("1".equals(note)) {
				rjList = new ArrayList<AppUserRecord>();
				rjList.add(record);
			} else if ("2".equals(note)) {
				jqList = new ArrayList<AppUserRecord>();
				jqList.add(record);
			}
		}
	}

	/**
	 * 从服务器获取用户信息
	 */
	private void getMyBagDataFromNet() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				SharedPreferences sp = getSharedPreferences("userInfo",
						Activity.MODE_PRIVATE);
				// Falls back to MyConstant.defaultUserId when no user id is stored; a null list is
				// handled by the handler.
				List<AppUserRecord> list = DataUtils.getRecord(
						MyBagMainActivity.this,
						sp.getLong("userId", MyConstant.defaultUserId));
				Message msg = handler.obtainMessage();
				msg.obj = list;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		imgbtRenJiao = (ImageButton) findViewById(R.id.imgbt_renjiao);
		imgbtCamb = (ImageButton) findViewById(R.id.imgbt_camb);
		imgbtBack = (ImageButton) findViewById(R.id.mybag_topbar_back_bt);
		imgbtCenTitle = (ImageButton) findViewById(R.id.mybag_topbar_center);
		imgbtEdit = (ImageView) findViewById(R.id.mybag_topbar_editbook);
		imgbtEdit.setVisibility(View.VISIBLE);

		viewPgContainer = (RelativeLayout) findViewById(R.id.mybag_viewpg_container);

		imgbtCenTitle.setImageResource(R.drawable.selector_mybag);
		imgbtEdit.setImageResource(R.drawable.selector_edit_mybag);

		// viewpager
		mViewPager = new ViewPager(this);
		// The adapter's constructor attaches the edit button listener, so imgbtEdit must be looked
		// up before this line.
		mAdapter = new MyBagVpAdapter();
		mViewPager.setAdapter(mAdapter);
		viewPgContainer.addView(mViewPager);

		imgbtRenJiao.setSelected(true);
		imgbtCamb.setSelected(false);

		Lgcbk cbk = new Lgcbk();
		// Registered statically so another screen can report "OK" back to this one.
		MyConstant.notifyDataFresh1 = cbk;

		setListener();
			
	}

	/**
	 * 初始化适配器数据
	 */
	private void initAdapterData() {
		if (mAdapter == null) {
			mAdapter = new MyBagVpAdapter();
			mViewPager.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// 获取用户已拥有的教材
		if (rjList == null || rjList.size() == 0 || rjList.get(0).getUserRelId() == null) {
			// A list whose first record has no userRelId holds only the empty slot, which means no
			// real book.
			DataUtils.showMsg(this, "您还没有添加人教版书本", 250);
		}
	}

	private void setListener() {

		// 返回
		imgbtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyConstant.isDeleteState = false;
				finish();
			}
		});

		// 人教
		imgbtRenJiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The warning does not block the switch; the tab and page still change.
				if (rjList == null || rjList.size() == 0 || rjList.get(0).getUserRelId() == null) {
					DataUtils.showMsg(MyBagMainActivity.this, "您还没有添加人教版书本",
							250);
				}
				imgbtRenJiao.setSelected(true);
				imgbtCamb.setSelected(false);
				int cur = mViewPager.getCurrentItem();
				if (cur != 0) {
					mViewPager.setCurrentItem(0);
				}
			}
		});
		// 剑桥
		imgbtCamb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (jqList == null || jqList.size() == 0 || jqList.get(0).getUserRelId() == null) {
					DataUtils.showMsg(MyBagMainActivity.this, "您还没有添加外研版书本",
							250);
				}
				imgbtRenJiao.setSelected(false);
				imgbtCamb.setSelected(true);
				int cur = mViewPager.getCurrentItem();
				if (cur != 1) {
					mViewPager.setCurrentItem(1);
				}

			}
		});

		// 滑动监听
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 滑动到教材
				if (position == 0) {
					// Swiping repeats the same empty check and tab highlighting as the tab clicks,
					// so swipes and clicks stay in step.
					if (rjList == null || rjList.size() == 0 || rjList.get(0).getUserRelId() == null) {
						DataUtils.showMsg(MyBagMainActivity.this, "您还没有添加人教版书本",
								250);
					}
					imgbtRenJiao.setSelected(true);
					imgbtCamb.setSelected(false);
				}
				// 滑动到剑桥
				else if (1 == position) {
					if (jqList == null || jqList.size() == 0 || jqList.get(0).getUserRelId() == null) {
						DataUtils.showMsg(MyBagMainActivity.this, "您还没有添加外研版书本",
								250);
					}
					imgbtRenJiao.setSelected(false);
					imgbtCamb.setSelected(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * 书包 ViewPager 适配器
	 */
	class MyBagVpAdapter extends PagerAdapter {

		/**
		 * Fixed at two pages: the note "1" list and the note "2" list.
		 */
		private int pageCount = 2;
		private MyBagGridviewAdapter rjAdapter;
		private MyBagGridviewAdapter jqAdapter;

		public MyBagVpAdapter() {

			// 按钮选择
			imgbtEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the shared edit flag and the icon, then redraws whichever grids exist.
					// A grid adapter stays null until its page has been instantiated.
					if (!MyConstant.isDeleteState) {
						MyConstant.isDeleteState = true;
						imgbtEdit
								.setImageResource(R.drawable.selector_edit_finish_mybag);
						if (rjAdapter != null)
							rjAdapter.notifyDataSetChanged();
						if (jqAdapter != null)
							jqAdapter.notifyDataSetChanged();
					} else {
						MyConstant.isDeleteState = false;
						imgbtEdit
								.setImageResource(R.drawable.selector_edit_mybag);
						if (rjAdapter != null)
							rjAdapter.notifyDataSetChanged();
						if (jqAdapter != null)
							jqAdapter.notifyDataSetChanged();
					}
				}
			});
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.mybag_vpg_item, null);

			// Page 0 builds its grid adapter with mode 1 and page 1 with mode 0. A null list is
			// replaced by one that holds only the empty slot.
			switch (position) {
			case 0:
				if (rjList != null) {
					// Appends the empty AppUserRecord slot unless the list already ends with it
					// (a rebuilt page reuses the list). The grid adapter receives the list itself.
					AppUserRecord em = new AppUserRecord();
					if (rjList.isEmpty() || rjList.get(rjList.size() - 1).getUserRelId() != null)
						rjList.add(em);
					final GridView mGridView = (GridView) view
							.findViewById(R.id.mybag_gridview);
					rjAdapter = new MyBagGridviewAdapter(mContext,
							rjList, 1, refreshData);
					mGridView.setAdapter(rjAdapter);
				} else {
					rjList = new ArrayList<AppUserRecord>();
					AppUserRecord em = new AppUserRecord();
					rjList.add(em);
					final GridView mGridView = (GridView) view
							.findViewById(R.id.mybag_gridview);
					rjAdapter = new MyBagGridviewAdapter(mContext,
							rjList, 1, refreshData);
					mGridView.setAdapter(rjAdapter);
				}
				break;
			case 1:
				if (jqList != null) {
					AppUserRecord em = new AppUserRecord();
					if (jqList.isEmpty() || jqList.get(jqList.size() - 1).getUserRelId() != null)
						jqList.add(em);
					final GridView mGridView = (GridView) view
							.findViewById(R.id.mybag_gridview);
					jqAdapter = new MyBagGridviewAdapter(mContext,
							jqList, 0, refreshData);
					mGridView.setAdapter(jqAdapter);
				} else {
					jqList = new ArrayList<AppUserRecord>();
					AppUserRecord em = new AppUserRecord();
					jqList.add(em);
					final GridView mGridView = (GridView) view
							.findViewById(R.id.mybag_gridview);
					jqAdapter = new MyBagGridviewAdapter(mContext,
							jqList, 0, refreshData);
					mGridView.setAdapter(jqAdapter);
				}
				break;
			}
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild both
			// pages, which creates fresh grid adapters over the current lists.
			return POSITION_NONE;
		}
	}

	public class NotifyFreshData implements MyConstant.StatusCallBack {

		@Override
		public void setResult(String status) {
			// On a status containing "REFRESH", switches to refresh mode and reloads unless the
			// screen is finishing. MyConstant.notifyDataFresh2 is cleared either way.
			if (status.contains("REFRESH")) {
				if (isFinishing()) {
				} else {
					isCalledToRefresh = true;
					refreshData();
				}
				MyConstant.notifyDataFresh2 = null;
			}
		}

	}

	private class Lgcbk implements MyConstant.StatusCallBack {

		@Override
		public void setResult(String status) {
			// On a status containing "OK", closes the screen held in MyConstant.ctlgActivity and
			// then reloads the bag.
			if (status.contains("OK")) {
				Log.d(TAG, "clear");
				MyConstant.ctlgActivity.finish();
				refreshData();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Leaving by the back key also resets edit mode, as the back button does, so the next
		// visit starts outside it.
		MyConstant.isDeleteState = false;
		super.onBackPressed();
	}
}
