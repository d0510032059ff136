/*
 * Shows a textbook library screen for the grade saved in the "userInfo" preferences, with a cover
 * image for each term book from two shared book lists, or one whole-year book when
 * MyConstant.gradename is set. onCreate runs init, which wires the views and, through setPrompt,
 * fixes the term names; showData then decodes the covers on a worker thread and posts them to the
 * UI. Tapping a cover fetches that book's catalog from the server and shows it in a LibryDialog
 * through the message handler. Tapping an add button runs addBook, which checks login state, user
 * type, local files and saved records before it caches, records or downloads the book.
 */
package com.telleren.synlearning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.telleren.bean.APPBook;
import com.telleren.bean.AppUserRecord;
import com.telleren.utils.DataUtils;
import com.telleren.utils.LibryDialog;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstLibraryActivity extends BaseActivity implements View.OnClickListener {
	private ImageView top_back, top_right;
	private TableRow row1,row2;
	private ImageView renjiao_left, renjiao_right, jianqiao_left,
			jianqiao_right, up_left_add, up_right_add, down_left_add,
			down_right_add,down_middle_add;
	private ImageView up_left_title, up_right_title, down_left_title,
			down_right_title,down_middle_title, down_middle;
	private TextView top_title, prompt_text;
	/**
	 * These fields point at the same list objects held by MyConstant, not copies, so showDir can
	 * tell the lists apart by reference.
	 */
	private List<APPBook> renjiao_list, jianqiao_list;
	/**
	 * Used only by showData and shut down in onDestroy.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(2);
	/**
	 * Created while the activity is constructed on the main thread, so anything posted to it runs
	 * on the UI thread.
	 */
	private Handler handler2 = new Handler();
	/**
	 * Written by the showData worker and read by the UI runnable it posts. A cover that is missing
	 * or cannot be decoded stays null, and passing null to setImageBitmap leaves that slot with no
	 * image.
	 */
	private Bitmap bm1 = null, bm2 = null, bm3 = null, bm4 = null,bm5 = null;
	/**
	 * Set only by setPrompt. It is separate from the static MyConstant.gradename, which decides
	 * whether the one-book or two-term layout is used.
	 */
	private String gradename = null;
	private String firstTermName = null;
	private String secondTermName = null;
	private SharedPreferences sp;
	/**
	 * Recomputed on each addBook call for a logged-in user from the stored userType: 0 means
	 * false, anything else means true.
	 */
	private boolean isPayed = false; // 是否付费

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_library);
		// init must run before showData, because setPrompt inside it sets firstTermName and
		// secondTermName, which showData looks books up by.
		init();
		showData();
	}

	private void init() {
		 renjiao_list = MyConstant.renjiao_list;
		 jianqiao_list = MyConstant.jianqiao_list;
		
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The flag is stored per user, so "isFirst_" plus the user id is false once this user has
		// reached this screen; commit writes it synchronously.
		long userId = sp.getLong("userId", MyConstant.defaultUserId);
		sp.edit().putBoolean("isFirst_" + userId, false).commit();

		top_title = (TextView) findViewById(R.id.student_top_title);
		top_back = (ImageView) findViewById(R.id.student_top_left_back);
		top_right = (ImageView) findViewById(R.id.student_top_right_image);

		prompt_text = (TextView) findViewById(R.id.library_prompt_text);

		renjiao_left = (ImageView) findViewById(R.id.library_up_left);
		renjiao_right = (ImageView) findViewById(R.id.library_up_right);

		jianqiao_left = (ImageView) findViewById(R.id.library_down_left);
		jianqiao_right = (ImageView) findViewById(R.id.library_down_right);

		up_left_add = (ImageView) findViewById(R.id.library_up_left_add);
		up_right_add = (ImageView) findViewById(R.id.library_up_right_add);
		
		down_left_add = (ImageView) findViewById(R.id.library_down_left_add);
		down_right_add = (ImageView) findViewById(R.id.library_down_right_add);
		
		up_left_title = (ImageView) findViewById(R.id.library_up_left_title);
		up_right_title = (ImageView) findViewById(R.id.library_up_right_title);
		
		down_left_title = (ImageView) findViewById(R.id.library_down_left_title);
		down_right_title = (ImageView) findViewById(R.id.library_down_right_title);
		
		down_middle_title = (ImageView) findViewById(R.id.library_down_middle_title);
		down_middle_add = (ImageView) findViewById(R.id.library_down_middle_add);
		down_middle = (ImageView) findViewById(R.id.library_down_middle);
		
		row1 = (TableRow) findViewById(R.id.library_down_row1);
		row2 = (TableRow) findViewById(R.id.library_down_row2);
		
		top_title.setBackgroundResource(R.drawable.library_title);
		top_back.setBackgroundResource(R.drawable.student_top_back_selector);
		top_right.setBackgroundResource(R.drawable.library_schoolbag_selector);

		top_back.setOnClickListener(this);
		top_right.setOnClickListener(this);
		renjiao_left.setOnClickListener(this);
		renjiao_right.setOnClickListener(this);
		jianqiao_left.setOnClickListener(this);
		jianqiao_right.setOnClickListener(this);
		down_middle.setOnClickListener(this);
		
		up_left_add.setOnClickListener(this);
		up_right_add.setOnClickListener(this);
		
		down_left_add.setOnClickListener(this);
		down_right_add.setOnClickListener(this);
		
		down_middle_add.setOnClickListener(this);
		

		// If no gradeId is stored, 8 is used, which setPrompt maps to the third grade.
		setPrompt(sp.getInt("gradeId", 8));
	}

	@Override
	public void onClick(View v) {
		// Each cover opens that book's catalog, and each add button adds the book. Books from
		// renjiao_list pass index 0 and books from jianqiao_list pass index 1; getMap later turns
		// that index into the stored "note".
		switch (v.getId()) {
		case R.id.library_up_left:
			showDir("上学期", renjiao_list);
			break;
		case R.id.library_up_left_add:
			addBook(firstTermName, renjiao_list, this,0);
			break;
		case R.id.library_up_right:
			showDir("下学期", renjiao_list);
			break;
		case R.id.library_up_right_add:
			addBook(secondTermName, renjiao_list,this,0);
			break;

		// The middle cover looks the book up by gradename plus "全册", but its add button looks it
		// up by MyConstant.gradename alone.
		case R.id.library_down_middle:
			showDir("全册", jianqiao_list);
			break;
		case R.id.library_down_middle_add:
			addBook(MyConstant.gradename, jianqiao_list,this,1);
			break;
			
		case R.id.library_down_left:
			showDir("上学期", jianqiao_list);
			break;
		case R.id.library_down_left_add:
			addBook(firstTermName, jianqiao_list,this,1);
			break;
			
		case R.id.library_down_right:
			showDir("下学期", jianqiao_list);
			break;
		case R.id.library_down_right_add:
			addBook(secondTermName, jianqiao_list,this,1);
			break;

		case R.id.student_top_left_back:
			finish();
			break;
		case R.id.student_top_right_image:
			startActivity(new Intent(this, MyBagMainActivity.class));
			break;
		}
	}

	private void showData() {
		// Decoding runs off the UI thread. The same MyConstant.gradename test as in setPrompt
		// picks between the two term covers and the single middle cover.
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				try {
					String path1, path2;
					APPBook book1 = getBook(firstTermName, renjiao_list);
					if (book1 != null) {
						path1 = MyConstant.dir + book1.getIcon();
						bm1 = BitmapFactory.decodeFile(path1);
					}

					APPBook book2 = getBook(secondTermName, renjiao_list);
					if (book2 != null) {
						path2 = MyConstant.dir + book2.getIcon();
						bm2 = BitmapFactory.decodeFile(path2);
					}

					if(MyConstant.gradename == null){
						APPBook book3 = getBook(firstTermName, jianqiao_list);
						if (book3 != null) {
							path1 = MyConstant.dir + book3.getIcon();
							bm3 = BitmapFactory.decodeFile(path1);
						}

						APPBook book4 = getBook(secondTermName, jianqiao_list);
						if (book4 != null) {
							path2 = MyConstant.dir + book4.getIcon();
							bm4 = BitmapFactory.decodeFile(path2);
						}
					}else{
						APPBook book5 = getBook(MyConstant.gradename, jianqiao_list);
						if (book5 != null) {
							path1 = MyConstant.dir + book5.getIcon();
							bm5 = BitmapFactory.decodeFile(path1);
						}
					}
					
					
				} catch (Exception e) {
					// An exception skips any covers not yet decoded, but the post below still runs
					// and shows whatever bitmaps were set.
					e.printStackTrace();
				}
				// Views may only be changed on the UI thread, so the decoded bitmaps are applied
				// through handler2.
				handler2.post(new Runnable() {

					@Override
					public void run() {
						renjiao_left.setImageBitmap(bm1);
						renjiao_right.setImageBitmap(bm2);
						if(MyConstant.gradename == null){
							jianqiao_left.setImageBitmap(bm3);
							jianqiao_right.setImageBitmap(bm4);
						}else{
							down_middle.setImageBitmap(bm5);
						}
					}
				});
			}

		});
	}

	/**
	 * Receives messages from worker threads. What 1 carries the catalog list in obj and the book
	 * details in its data Bundle. What 2 asks for the buy dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				LibryDialog catalogDialog = new LibryDialog(FirstLibraryActivity.this,
						(List<String>) msg.obj, msg.getData());
				catalogDialog.show();
				break;
			// Sent by addBook when a logged-in user of type 0 already has a saved record.
			case 2:
				Bundle b = new Bundle();
				b.putInt("title_resid", R.string.student_dialog_text1_1);
				b.putInt("middle_resid", R.drawable.student_dialog_buy_btn_selector);
				MyDialog.showDialog(FirstLibraryActivity.this, b);
				break;
			}
		}

	};

	/**
	 * Runs on a new thread. It fetches one book by id, builds its display data and hands it to
	 * handler as message 1. The index (0 or 1) is passed through to the dialog's Bundle unchanged.
	 */
	private void getCatalog(final Long bookId, final int index) {
		new Thread(new Runnable() {

			public void run() {
				try {
					String url = MyConstant.LANURL + "/tongbu/loadOneBook";
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("bookid", String
							.valueOf(bookId)));
					// With no connection, it reports code 40 and sends no request. A null response
					// reports code 60.
					if (!DataUtils.isNetworkConnected(FirstLibraryActivity.this)) {
						DataUtils.showMsg(FirstLibraryActivity.this,
								40);
						return;
					}
					String json = DataUtils.Request(url, true, list);
					if (json == null) {
						DataUtils.showMsg(FirstLibraryActivity.this,
								60);
						return;
					} else {

						JSONObject jobj = new JSONObject(json);
						// Any codeType other than 0 is a server error; the server's errorMessage
						// is shown and no dialog opens.
						if (jobj.getInt("codeType") != 0) {
							DataUtils.showMsg(FirstLibraryActivity.this,
									jobj.getString("errorMessage"),
									200);
							return;
						}

						APPBook book = DataUtils.getGson().fromJson(
								jobj.getString("results"), APPBook.class);
						// This is the same grade-plus-phase string that getBook matches against.
						String name = book.getGrade() + book.getPhase();
						String icon_path;

						icon_path = MyConstant.dir + book.getIcon();

						String fileSize;
						// Sizes above 1024 are shown in MB with two decimals, so 2560 becomes
						// "2.50MB". Sizes of 1024 or less keep the KB suffix, so 1024 stays
						// "1024KB".
						if (book.getFileSize() > 1024) {
							float size = book.getFileSize() / 1024f;
							fileSize = String.format("%.2f", size) + "MB";
						} else {
							fileSize = book.getFileSize() + "KB";
						}
						List<String> catalogs = DataUtils.pullParseXML(book
								.getCatalogs());

						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = catalogs;

						Bundle b = new Bundle();
						b.putString("name", name);
						b.putLong("bookId", bookId);
						b.putString("path", icon_path);
						b.putString("size", fileSize);
						b.putString("bin", book.getPath());
						b.putInt("index", index);
						msg.setData(b);

						handler.sendMessage(msg);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A quick guard runs on the calling thread, and the rest is posted to handler2. A guest (not
	 * logged in) may cache only one book: a count above zero brings up the login/register dialog.
	 * A logged-in user of type 0 gets the buy dialog once any record exists. Other logged-in users
	 * get a server check when the file is already present, and a download otherwise.
	 */
	private void addBook(final String name, final List<APPBook> list,
			final Context ctx,final int index) {
		// While MyConstant.downloading is true, no other add is started; code 111 is reported
		// instead.
		if (MyConstant.downloading) {
			DataUtils.showMsg(ctx, 111);
			return;
		}

		handler2.post(new Runnable() {

			@Override
			public void run() {
				final APPBook book = getBook(name, list);
				if (book == null) {
					DataUtils.showMsg(FirstLibraryActivity.this, 240);
				} else {
					// The stored path is turned into a local file name. "REPLACESIZE" becomes the
					// screen width and every "IOS" becomes "Android", so "IOS/REPLACESIZE/a.bin"
					// with width 720 maps to MyConstant.dir + "Android/720/a.bin".
					final File f = new File(MyConstant.dir
							+ book.getPath().replace("REPLACESIZE",
									String.valueOf(MyConstant.width)).replaceAll("IOS", "Android"));
					if (!sp.getBoolean("isLogin", false)) {
						// The guest count is kept per user id under the user id followed by
						// "count".
						int count = sp.getInt(String.valueOf(sp.getLong("userId", MyConstant.defaultUserId))+ "count", 0);
						if (count > 0) { // 已下过一个缓存的电子课本
							Bundle b = new Bundle();
							b.putInt("title_resid",
									R.string.student_dialog_text1);
							b.putInt("left_resid",
									R.drawable.student_dialog_login_btn_selector);
							b.putInt("right_resid",
									R.drawable.student_dialog_register_btn_selector);
							MyDialog.showDialog(ctx, b, 1);
						} else {
							// A book counts as already on disk only if the file exists and the
							// preference keyed by the book's path is true. In that case the book
							// is saved as "saved_book" JSON and the count is set to 1 instead of
							// downloading again.
							if (f.exists()
									&& sp.getBoolean(book.getPath(), false)) {
								sp.edit()
										.putString("saved_book",
												DataUtils.getGson().toJson(
														getMap(book,index))).putInt(String.valueOf(sp.getLong("userId",MyConstant.defaultUserId))+ "count",1).commit();// 记录下载成功的书籍
								DataUtils.showMsg(ctx, 170);
							} else {
								downBook(book,index);
							}
						}
					} else {
						if (sp.getBoolean("isLogin", false)) {
							isPayed = (sp.getInt("userType", 0) == 0 ? false
									: true);
							if (isPayed) {
								if (f.exists()
										&& sp.getBoolean(book.getPath(), false)) {
									checkDown(book,index); // 检查后台是否下载过
								} else {
									downBook(book,index);
								}
							} else {
								// DataUtils.getRecord runs on a new thread. The buy dialog
								// therefore goes through handler, while the code-160 and code-170
								// messages and downBook are called from this thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										List<AppUserRecord> records = DataUtils
												.getRecord(
														ctx,
														sp.getLong(
																"userId",
																MyConstant.defaultUserId));
										if (records.size() > 0) {
											handler.sendEmptyMessage(2);
										} else {
											if (f.exists()
													&& sp.getBoolean(
															book.getPath(),
															false)) {
												DataUtils.showMsg(ctx, 160);
												if (DataUtils
														.saveRecord(ctx,
																getMap(book,index))) {
													DataUtils.showMsg(ctx, 170);
												}
											} else {
												downBook(book,index);
											}

										}
									}
								}).start();

							}
						}
					}
				}
			}
		});
	}

	/**
	 * Maps gradeId 2, 7, 8, 9, 10 and 11 to the first through sixth grade. For any other id,
	 * gradename keeps its previous value, which at first is null, so firstTermName becomes
	 * "null上学期".
	 */
	private void setPrompt(int gradeId) {
		String[] grades = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级" };
		// When MyConstant.gradename is null, row1 is hidden and row2 shown; otherwise it is the
		// reverse.
		if(MyConstant.gradename == null){
			row1.setVisibility(View.GONE);
			row2.setVisibility(View.VISIBLE);
		}else{
			row1.setVisibility(View.VISIBLE);
			row2.setVisibility(View.GONE);
		}
		
		switch (gradeId) {
		case 2:
			gradename = grades[0];
			up_left_title.setImageResource(R.drawable.grade1_up_normal);
			up_right_title.setImageResource(R.drawable.grade1_down_normal);
			
			down_left_title.setImageResource(R.drawable.grade1_up_normal);
			down_right_title.setImageResource(R.drawable.grade1_down_normal);
			break;
		case 7:
			gradename = grades[1];
			
			up_left_title.setImageResource(R.drawable.grade2_up_normal);
			up_right_title.setImageResource(R.drawable.grade2_down_normal);
			
			down_left_title.setImageResource(R.drawable.grade2_up_normal);
			down_right_title.setImageResource(R.drawable.grade2_down_normal);
			break;
		case 8:
			gradename = grades[2];
			
			up_left_title.setImageResource(R.drawable.grade3_up_normal);
			up_right_title.setImageResource(R.drawable.grade3_down_normal);
			
			down_left_title.setImageResource(R.drawable.grade3_up_normal);
			down_right_title.setImageResource(R.drawable.grade3_down_normal);
			break;
		case 9:
			gradename = grades[3];
			
			up_left_title.setImageResource(R.drawable.grade4_up_normal);
			up_right_title.setImageResource(R.drawable.grade4_down_normal);
			
			down_left_title.setImageResource(R.drawable.grade4_up_normal);
			down_right_title.setImageResource(R.drawable.grade4_down_normal);
			break;
		case 10:
			gradename = grades[4];
			
			up_left_title.setImageResource(R.drawable.grade5_up_normal);
			up_right_title.setImageResource(R.drawable.grade5_down_normal);
			
			down_left_title.setImageResource(R.drawable.grade5_up_normal);
			down_right_title.setImageResource(R.drawable.grade5_down_normal);
			break;
		case 11:
			gradename = grades[5];
			
			up_left_title.setImageResource(R.drawable.grade6_up_normal);
			up_right_title.setImageResource(R.drawable.grade6_down_normal);
			// Only gradeId 11 checks MyConstant.gradename here. The other cases always set the
			// left and right titles and never set down_middle_title.
			if(MyConstant.gradename == null){
				down_left_title.setImageResource(R.drawable.grade6_up_normal);
				down_right_title.setImageResource(R.drawable.grade6_down_normal);
			}else{
				down_middle_title.setImageResource(R.drawable.grade6_normal);
			}
			
			break;
		}

		String text = "小朋友,我们为你推荐了" + gradename + "的课本,看看有没有你正在学习的课本吧!";

		prompt_text.setText(text);

		// firstTermName and secondTermName are the keys used to look up the term books in both lists.
		firstTermName = gradename + "上学期";
		secondTermName = gradename + "下学期";

	}

	/**
	 * Returns the first book in list order whose grade plus phase occurs inside name, or null for
	 * a null or empty list or no match. For example, the name "三年级上学期" matches a book with grade
	 * "三年级" and phase "上学期".
	 */
	private APPBook getBook(String name, List<APPBook> list) {
		APPBook book = null;
		if (list != null && list.size() > 0) {
			for (APPBook b : list) {
				String grade = b.getGrade() + b.getPhase();
				if (name.contains(grade)) {
					book = b;
					break;
				}
			}
		}
		return book;
	}

	private void showDir(String phase, List<APPBook> list) {
		String name = gradename + phase;
		APPBook book = getBook(name, list);
		if (book == null) {
			DataUtils.showMsg(FirstLibraryActivity.this, 240);
		} else {
			// The list is compared by reference, so only the jianqiao_list field itself yields
			// index 1.
			getCatalog(book.getBookId(), list == jianqiao_list ? 1 : 0);
		}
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
		// Once shut down, the executor accepts no new tasks, but a decode that is already running
		// can still finish and post its bitmaps.
		executorService.shutdown();
	}

	/**
	 * Builds the record used for "saved_book" and for DataUtils.saveRecord. bookId and userId are
	 * stored as strings. The "note" is "1" for index 0 and "2" for index 1, and it is left out for
	 * any other index.
	 */
	private HashMap<String, Object> getMap(APPBook book,int index) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("path", book.getPath());
		map.put("unitSize", book.getUnitSize());
		map.put("bookId", String.valueOf(book.getBookId()));
		map.put("grade", book.getGrade() + book.getPhase());
		map.put("userId", String.valueOf(sp.getLong("userId",
				MyConstant.defaultUserId)));
		
		if(index == 0){
			map.put("note", "1");
		}else if(index == 1){
			map.put("note", "2");
		}
		return map;
	}

	/**
	 * Reports code 160 and passes the book's name, id, unit size, index and raw path to
	 * DataUtils.addBook. It does not change the guest count or the saved records.
	 */
	private void downBook(APPBook book,int index) {
		DataUtils.showMsg(this, 160);
		Bundle bundle = new Bundle();
		bundle.putString("name", book.getGrade() + book.getPhase());
		bundle.putLong("bookId", book.getBookId());
		bundle.putInt("unitSize", book.getUnitSize());
		bundle.putInt("index", index);
		bundle.putString("bin_path", book.getPath());
		DataUtils.addBook(this, bundle);
	}

	/**
	 * Called only for a logged-in user of a non-zero type whose file is already present. It runs
	 * on a new thread and asks the server whether this user has downloaded this book.
	 */
	private void checkDown(final APPBook book,final int index) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = MyConstant.LANURL
							+ "/tongbu/checkBookHasDown";
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("userId", String
							.valueOf(sp.getLong("userId", MyConstant.defaultUserId))));
					list.add(new BasicNameValuePair("bookId", String
							.valueOf(book.getBookId())));
					if (!DataUtils.isNetworkConnected(FirstLibraryActivity.this)) {
						DataUtils.showMsg(FirstLibraryActivity.this,
								40);
						return;
					}
					String str = DataUtils.Request(url, true, list);

					if (str == null) {
						DataUtils.showMsg(FirstLibraryActivity.this,
								60);
						return;
					} else {
						JSONObject jobj = new JSONObject(str);
						if (jobj.getInt("codeType") != 0) {
							DataUtils.showMsg(FirstLibraryActivity.this,
									jobj.getString("errorMessage"),
									200);
							return;
						}
						// A result of 0 saves a local record and reports code 170 if the save
						// succeeds. A result of 1 reports code 140. Any other value shows nothing.
						if (jobj.getInt("results") == 0) {
							DataUtils.showMsg(FirstLibraryActivity.this, 160);
							if (DataUtils
									.saveRecord(FirstLibraryActivity.this,
											getMap(book,index))) {
								DataUtils.showMsg(FirstLibraryActivity.this,
										170);
							}
						} else if (jobj.getInt("results") == 1) {
							DataUtils.showMsg(FirstLibraryActivity.this, 140);
						}
					}
				} catch (Exception e) {
					// Any failure, including a malformed response, is reported with code 60, the
					// same code as a null response.
					e.printStackTrace();
					DataUtils.showMsg(FirstLibraryActivity.this, 60);
				}
			}
		}).start();

	}
}
