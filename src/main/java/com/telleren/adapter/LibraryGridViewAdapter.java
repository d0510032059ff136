/*
 * Backs a grid of books in which each cell shows a cover bitmap read from MyConstant.dir, a grade
 * title image chosen from the book's grade and phase, and a cloud button. Tapping a cover loads
 * the book's catalog on a background thread and hands it to the handler, which opens a
 * LibryDialog. Tapping the cloud uses the SharedPreferences login flag, user type and per-user
 * counter to decide whether to queue a download, record an already downloaded book locally or
 * through the server, or show a login or purchase dialog. The caller's index is carried into every
 * bundle and record map built here.
 */
package com.telleren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telleren.bean.APPBook;
import com.telleren.bean.AppUserRecord;
import com.telleren.synlearning.R;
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

public class LibraryGridViewAdapter extends BaseAdapter {

	private Context ctx;
	private LayoutInflater inflater;
	private List<APPBook> list;
	/**
	 * Page index from the caller; getMap turns 0 into note "1" and 1 into note "2".
	 */
	private int index=-1;
	private ViewHolder holder;
	private SharedPreferences sp;
	private ExecutorService executorService = Executors.newFixedThreadPool(2);
	/**
	 * A Handler built with no arguments uses the looper of the thread that constructs the adapter,
	 * so the cloud-tap logic runs there.
	 */
	private Handler handler2=new Handler();
	
	/**
	 * Thirteen labels are matched in order against grade plus phase in getView; label i selects
	 * case i of the title switch.
	 */
	private String[] grade_name={"一年级上学期","一年级下学期","二年级上学期","二年级下学期",
			"三年级上学期","三年级下学期","四年级上学期","四年级下学期",
			"五年级上学期","五年级下学期","六年级上学期","六年级下学期","六年级全册"};
	private boolean isclick=true;
	
	/**
	 * Recomputed from the "userType" preference on every cloud tap, and any nonzero type counts as
	 * paid.
	 */
	private boolean isPayed=false;
	
	/**
	 * Message codes: 1 carries the catalog list in obj and the book details in the data bundle, 2
	 * shows the purchase prompt, and 4 asks the registered refresh listener to reload. Background
	 * threads send here so that dialogs are shown on the handler's thread.
	 */
	@SuppressLint("HandlerLeak") private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://点击了书的封面
				LibryDialog myDilg=new LibryDialog(ctx, (List<String>)msg.obj, msg.getData());
				myDilg.show();
				break;
			case 2:
				Bundle b1=new Bundle();
				b1.putInt("title_resid", R.string.student_dialog_text1_1);
				b1.putInt("middle_resid", R.drawable.student_dialog_buy_btn_selector);
				MyDialog.showDialog(ctx, b1);
				break;
			case 4:
				if (MyConstant.notifyDataFresh2!=null) {
					MyConstant.notifyDataFresh2.setResult("REFRESH");
				}
				break;
				
			}
		};
	};
	
	
	public LibraryGridViewAdapter(Context ctx,List<APPBook> list,int index) {
		super();
		this.inflater = LayoutInflater.from(ctx);
		this.list = list;
		this.ctx = ctx;
		this.index=index;
		// Holds the login flag, user id and type, per-user counters, and per-book download flags
		// keyed by the book's server path.
		sp=ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A recycled cell already carries its ViewHolder as its tag, so findViewById runs only
		// once per inflated cell.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.library_gridview_item, null);
			holder.image=(ImageView)convertView.findViewById(R.id.library_gridview_item_image);
			holder.add_image=(ImageView)convertView.findViewById(R.id.library_gridview_item_add);
			holder.title_image=(ImageView)convertView.findViewById(R.id.library_gridview_item_title);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		
		//设置图片
		Bitmap bm=DataUtils.getBitmap(MyConstant.dir+list.get(position).getIcon());
		holder.image.setImageBitmap(bm);
		//设置title
		String name=list.get(position).getGrade()+list.get(position).getPhase();
		// The first matching label wins and the loop stops; e.g. a name containing the third label
		// sets the grade2_up_normal background.
		for (int i = 0; i < grade_name.length; i++) {
			if (name.contains(grade_name[i])) {
				switch (i) {
				case 0:
					holder.title_image.setBackgroundResource(R.drawable.grade1_up_normal);
					break;
				case 1:
					holder.title_image.setBackgroundResource(R.drawable.grade1_down_normal);
					break;
				case 2:
					holder.title_image.setBackgroundResource(R.drawable.grade2_up_normal);
					break;
				case 3:
					holder.title_image.setBackgroundResource(R.drawable.grade2_down_normal);
					break;
				case 4:
					holder.title_image.setBackgroundResource(R.drawable.grade3_up_normal);
					break;
				case 5:
					holder.title_image.setBackgroundResource(R.drawable.grade3_down_normal);
					break;
				case 6:
					holder.title_image.setBackgroundResource(R.drawable.grade4_up_normal);
					break;
				case 7:
					holder.title_image.setBackgroundResource(R.drawable.grade4_down_normal);
					break;
				case 8:
					holder.title_image.setBackgroundResource(R.drawable.grade5_up_normal);
					break;
				case 9:
					holder.title_image.setBackgroundResource(R.drawable.grade5_down_normal);
					break;
				case 10:
					holder.title_image.setBackgroundResource(R.drawable.grade6_up_normal);
					break;
				case 11:
					holder.title_image.setBackgroundResource(R.drawable.grade6_down_normal);
					break;
				case 12:
					holder.title_image.setBackgroundResource(R.drawable.grade6_normal);
					break;
				}
				break;
			}
		}
		
		//点击了书的封面
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				//先提示网络慢等待的toast
				DataUtils.showMsg(ctx, 180);
				//获取目录
				getCatalog(list.get(position).getBookId());
			}
		});
		
		
		//点击了云朵
		holder.add_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// While a download is flagged in MyConstant, a tap only shows notice 111.
				if (MyConstant.downloading) {
					DataUtils.showMsg(ctx, 111);
				} else {
					
					handler2.post(new Runnable() {
						
						@Override
						public void run() {
							
							final APPBook book=list.get(position);
							// The server path template gets the screen width in place of
							// "REPLACESIZE" and "Android" in place of "IOS", giving the local file
							// location.
							final String path=book.getPath().replace("REPLACESIZE", String.valueOf(MyConstant.width)).replaceAll("IOS", "Android");
							final File f=new File(MyConstant.dir+path);
							
							isPayed=sp.getInt("userType", 0)==0?false:true;
							
							//未登陆
							if (!sp.getBoolean("isLogin", false)) {
								// Once this user id's counter key is above zero, a guest tap only
								// shows the login or register dialog. The counter is set to 1 only
								// when an already downloaded book is saved as "saved_book".
								String count=String.valueOf(sp.getLong("userId", MyConstant.defaultUserId))+"count";
								if (sp.getInt(count, 0)>0) {
									//已添加过，提示登陆或者注册
									Bundle b2=new Bundle();
									b2.putInt("title_resid", R.string.student_dialog_text1);
									b2.putInt("left_resid", R.drawable.student_dialog_login_btn_selector);
									b2.putInt("right_resid", R.drawable.student_dialog_register_btn_selector);
									MyDialog.showDialog(ctx, b2, 1);
								}else{
									// A book counts as downloaded only when the file exists and
									// the preference keyed by its raw path is true; otherwise it
									// goes to downBook.
									if (f.exists() && sp.getBoolean(list.get(position).getPath(), false)) {
										sp.edit().putString("saved_book",DataUtils.getGson().toJson(getMap(book)))
										.putInt(String.valueOf(sp.getLong("userId", MyConstant.defaultUserId))+"count",1)
										.commit();
										DataUtils.showMsg(ctx, 170);
									}else{
										downBook(book);
									}
								}
								//登录的情况下
							}else{
								if (sp.getBoolean("isLogin", false)) {
									//有权限
									if (isPayed) {
										// Paid users with the book present go through checkDown to
										// have it recorded via the server; otherwise the download
										// is queued.
										if (f.exists() && sp.getBoolean(list.get(position).getPath(), false)) {
											checkDown(book);
										}else{
											downBook(book);
										}
										
									}else{
										//已有记录则弹出提示框让用户购买
										new Thread(new Runnable() {
											public void run() {
												List<AppUserRecord> records=DataUtils.getRecord(ctx, sp.getLong("userId", MyConstant.defaultUserId));
												// Runs on its own thread. Any existing record for
												// this user leads to the purchase dialog through
												// message 2; otherwise the book is saved as a record
												// or downloaded.
												if (records.size()>0) {
													handler.sendEmptyMessage(2);
												}else{
													if (f.exists() && sp.getBoolean(list.get(position).getPath(), false)) {
														DataUtils.showMsg(ctx, 160);
														if (DataUtils.saveRecord(ctx, getMap(book))) {
															DataUtils.showMsg(ctx, 170);
														}
													}else{
														downBook(book);
													}
												}
											}
										}).start();
										
									}
								}
							}
							
						}
						
					});
					
				}
				
			}
		});
		
		
		return convertView;
	}
	
	
	
	/**
	 * 获取书的目录
	 * @param bookId
	 */
	private void getCatalog(final Long bookId) {
		// Network work runs on a new thread. It shows notice 40 when offline, notice 60 when the
		// request returns null, and the server's errorMessage when codeType is nonzero.
		new Thread(new Runnable() {

			public void run() {
				
				try {
					String url = MyConstant.LANURL + "/tongbu/loadOneBook";
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
					if (!DataUtils.isNetworkConnected(ctx)) {
						DataUtils.showMsg(ctx, 40);
					} else {
						String json =DataUtils.Request(url, true, list);
						if (json==null) {
							DataUtils.showMsg(ctx,60);
						}else{
							JSONObject jobj=new JSONObject(json);
							if (jobj.getInt("codeType")!=0) {
								DataUtils.showMsg(ctx, jobj.getString("errorMessage"), 200);
							}else{
								APPBook book=DataUtils.getGson().fromJson(jobj.getString("results"), APPBook.class);
								String name=book.getGrade()+book.getPhase();
								String path=MyConstant.dir+book.getIcon();
								String fileSize;
								// The size is treated as kilobytes: 2048 becomes "2.00MB", while
								// 1024 or less stays as, for example, "800KB".
								if (book.getFileSize()>1024) {
									fileSize=String.format("%.2f", book.getFileSize()/1024f)+"MB";
								}else{
									fileSize=book.getFileSize()+"KB";
								}
								
								//解析xml，获取catalog列表
								List<String> catalogs=DataUtils.pullParseXML(book.getCatalogs());
								//发送msg
								Message msg=handler.obtainMessage();
								// Case 1 in the handler reads this list and bundle to build the
								// LibryDialog.
								msg.what=1;
								msg.obj=catalogs;
								Bundle b=new Bundle();
								b.putString("name", name);
								b.putString("path", path);
								b.putString("size", fileSize);
								b.putString("bin", book.getPath());
								b.putLong("bookId", book.getBookId());
								b.putInt("index", index);
								msg.setData(b);
								handler.sendMessage(msg);
							}
						}
					}
				} catch (JSONException e) {
					// Parse errors are only logged, and the user sees no further message after the
					// wait notice.
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * Builds the record map used both for the guest "saved_book" JSON and for
	 * DataUtils.saveRecord, with ids stored as strings. For an index other than 0 or 1, no note
	 * entry is added.
	 */
	private HashMap<String, Object> getMap(APPBook book){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("path", book.getPath());
		map.put("unitSize", book.getUnitSize());
		map.put("bookId",  String.valueOf(book.getBookId()));
		map.put("grade", book.getGrade()+book.getPhase());
		map.put("userId",String.valueOf(sp.getLong("userId", MyConstant.defaultUserId)));
		
		if (index==0) {
			map.put("note", "1");
		}else if(index==1){
			map.put("note", "2");
		}
		
		return map;
	}
	
	/**
	 * Shows notice 160 and passes the book's name, id, unit size, page index and server path to
	 * DataUtils.addBook.
	 */
	private void downBook(APPBook book){
		DataUtils.showMsg(ctx, 160);	
		Bundle b=new Bundle();
		b.putString("name", book.getGrade()+book.getPhase());
		b.putLong("bookId", book.getBookId());
		b.putInt("unitSize", book.getUnitSize());
		b.putInt("index", index);
		b.putString("bin_path", book.getPath());
		DataUtils.addBook(ctx, b);
	}
	
	//验证服务器是否存在
	private void checkDown(final APPBook book){
		
		// Asks the server about this user and book. A result of 0 saves the record and, on
		// success, sends message 4 so the list refreshes; a result of 1 only shows notice 140; any
		// other value does nothing.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					String url = MyConstant.LANURL + "/tongbu/checkBookHasDown";
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					
					list.add(new BasicNameValuePair("userId", String.valueOf(sp.getLong("userId", MyConstant.defaultUserId))));
					list.add(new BasicNameValuePair("bookId", String.valueOf(book.getBookId())));
					
					if (!DataUtils.isNetworkConnected(ctx)) {
						DataUtils.showMsg(ctx, 40);
					} else {
						String str =DataUtils.Request(url, true, list);
						if (str==null) {
							DataUtils.showMsg(ctx, 60);
						}else{
							JSONObject jobj=new JSONObject(str);
							if (jobj.getInt("codeType")!=0) {
								DataUtils.showMsg(ctx, jobj.getString("errorMessage"), 200);
							}else{
								if (jobj.getInt("results")==0) {
									DataUtils.showMsg(ctx, 160);
									if (DataUtils.saveRecord(ctx, getMap(book))) {
										DataUtils.showMsg(ctx, 170);
										//发送消息通知
										handler.sendEmptyMessage(4);
									}
								}else if(jobj.getInt("results")==1){
									DataUtils.showMsg(ctx, 140);
								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception, including JSON errors, is only logged.
					e.printStackTrace();
				}
				
			}
		}).start();
		
	}
	
	
	/**
	 * Keeps the three image views of one cell so getView can reuse them from the view tag.
	 */
	class ViewHolder{
		ImageView image;
		ImageView add_image;
		ImageView title_image;
	}

}
