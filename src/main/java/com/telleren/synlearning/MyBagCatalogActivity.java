/*
 * Shows the catalog of one book once two background loads have both finished. One thread fetches
 * the book's catalog, star ratings and grade text from the server. The other loads the book's bin
 * object into MyConstant.BookInst. Each thread posts a message to the handler, and the list screen
 * is built and the progress dialog closed only when both messages have arrived. The threads share
 * static state in MyConstant: the catalog thread may fill in currentBookBinPath, and the bin
 * thread reads it and compares it with old_path.
 */
package com.telleren.synlearning;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telleren.adapter.BookCatalogListAdapter;
import com.telleren.bean.APPBook;
import com.telleren.book.TongBuBook;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBagCatalogActivity extends BaseActivity {

	private static String TAG = "MyBagContentActivity";

	private ProgressDialog dialog;
	// 页面控件-------------------------------------------------------------------/
	// 头部
	private ImageButton imgbtBack;
	private ImageButton imgbtCenterTitle;
	private ListView mContentListView;
	private RelativeLayout mVpContainer;

	private Context mContext;

	private String bookId;
	private String grade = "";
	/**
	 * Stays -1 when the intent carries no "isRJ" extra; it is passed unchanged to the list
	 * adapter.
	 */
	private int isRenjiao = -1;

	// bin文件响应结果-----------------------------------------------------------//
	// 目录信息
	private List<Map<String, Object>> catalogs;
	// 习题集星级
	private Map<Long, Double> starMap;
	// 是否是人教版，以及是否已完成初始化相关变量-----------------------------------------//
	// bin对象是否初始化完毕
	boolean initBin = false;
	// 目录是否初始化完毕
	boolean initCtlgs = false;
	boolean isAllinit = false;

	// 0: bin对象加载完成, 1: 目录加载完成；两者都完成后初始化界面
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each case sets its own flag and then tests both, so the screen is built when the
			// second of the two messages arrives, whichever order they come in.
			switch (msg.what) {
			case 0:
				initBin = true;
				if (initBin && initCtlgs) {
					initController();
					dialog.dismiss();
				}
				break;
			case 1:
				initCtlgs = true;
				if (initBin && initCtlgs) {
					initController();
					dialog.dismiss();
				}
				break;
			default:
				break;
			}

		}
	};

	// 生命周期方法------------------------------------------------------------------//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybagcontent);
		bookId = getIntent().getStringExtra("id");
		// The intent value is only a placeholder: a successful catalog fetch overwrites grade
		// before the screen is built.
		grade = getIntent().getStringExtra("grade");
		isRenjiao = getIntent().getIntExtra("isRJ", -1);
		mContext = this;
		// The dialog must exist before either thread starts, because the handler dismisses it when
		// both loads finish.
		dialog = MyDialog.dialog(this, "全速加载中...");
		getCatalog(bookId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once the bin message has been handled, later resumes skip the reload. Before that, every
		// resume starts another load thread.
		if (!initBin)
			initBinData();

	}

	// 内部方法---------------------------------------------------------//
	/**
	 * 初始化下载的书的内容
	 */
	private void initBinData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The bin file is reopened only when a path is set and differs from the last one
				// loaded; otherwise the existing MyConstant.BookInst is kept. Message 0 is sent in
				// both cases.
				if (MyConstant.currentBookBinPath != null
						&& !MyConstant.currentBookBinPath
								.equals(MyConstant.old_path)) {
					// 赋值bin对象
					String filename = MyConstant.dir
							+ MyConstant.currentBookBinPath;
					MyConstant.BookInst = TongBuBook.getTongBuBook(filename);
					// Recording the loaded path stops the same file from being parsed again on a
					// later visit.
					MyConstant.old_path = MyConstant.currentBookBinPath;
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 目录初始化，初始化目录界面
	 */
	private void initController() {
		// Views are looked up here rather than in onCreate, so they are wired only after both
		// loads have finished.
		imgbtBack = (ImageButton) findViewById(R.id.bar_thre_pat_back_bt);
		imgbtCenterTitle = (ImageButton) findViewById(R.id.bar_thre_pat_center);
		mContentListView = (ListView) findViewById(R.id.content_listview);
		mVpContainer = (RelativeLayout) findViewById(R.id.content_ctlg_container);
		// 填充头部中心年级和学期
		DataUtils.setNavTitle(grade, imgbtCenterTitle);
		imgbtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// LOAD CATALOG LIST VIEW
		if (catalogs != null) {
			// If the fetch failed, catalogs is still null and the list gets no adapter, but the
			// title and back button still work.
			mContentListView.setAdapter(new BookCatalogListAdapter(mContext,
					catalogs, starMap, isRenjiao, grade, this));
		}

	}

	/**
	 * 从网络读取书的目录信息
	 */
	private void getCatalog(final String bookId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// get catalog URL
					String url = MyConstant.LANURL + "/tongbu/loadOneBookBasedUser";
					// 参数
					List<NameValuePair> para = new ArrayList<NameValuePair>();
					// 查询书的id
					para.add(new BasicNameValuePair("bookid",
							bookId));

					// 查询用户id
					para.add(new BasicNameValuePair("userid",
							MyConstant.curUserId));

					// 判断网络
					if (!DataUtils.isNetworkConnected(MyBagCatalogActivity.this)) {
						DataUtils.showMsg(MyBagCatalogActivity.this, 40);
					} else {
						String json = DataUtils.Request(url, true, para);
						if (json == null) {
							DataUtils.showMsg(MyBagCatalogActivity.this, 60);
						} else {
							JSONObject jobj = new JSONObject(json);
							// 请求成功
							if (jobj.getInt("codeType") == 0) {
								// The "results" field is itself a JSON string, which Gson maps
								// onto APPBook.
								APPBook book = DataUtils.getGson().fromJson(
										jobj.getString("results"),
										APPBook.class);
								if (book == null) {
									DataUtils.showMsg(MyBagCatalogActivity.this,
											"暂无数据", 200);
								} else {
									// Grade and phase are joined into the title text; this value
									// replaces the intent's grade for setNavTitle and the adapter.
									grade = book.getGrade() + book.getPhase();
									// 获取目录信息
									catalogs = DataUtils.pullParseCtlgXml(book
											.getCatalogs());
									// 获取习题集星级
									starMap = book.getStarMap();
									// A path set earlier is kept. Otherwise the server path has
									// its REPLACESIZE token swapped for the screen width; for
									// example, a width of 720 puts "720" in its place.
									if (MyConstant.currentBookBinPath == null) {
										MyConstant.currentBookBinPath = book
												.getPath().replace(
														"REPLACESIZE",
														String.valueOf(MyConstant.width));
									}

								}
							} else { // 请求成功，请求结构失败
								DataUtils.showMsg(MyBagCatalogActivity.this,
										jobj.getString("errorMessage"), 200);
							}
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Sent also when book is null, on no network, a null response, a non-zero
					// codeType or a JSON error, so the dialog closes and the screen still builds.
					handler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// Adds nothing beyond the default back behaviour.
		super.onBackPressed();
	}
}
