/*
 * Shows one book in a dialog: its cover, name, size and unit list all come from the caller's
 * Bundle and list. The add button reads the "userInfo" preferences for login state and paid status
 * (userType). It then prompts login or purchase, saves a record of an already-present file, asks
 * the server whether the book is already recorded, or queues a download. The decision is posted to
 * handler2, and the dialog dismisses at once. The unpaid and server-check paths continue on new
 * threads. getMap builds the record that both save paths store.
 */
package com.telleren.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.bean.AppUserRecord;
import com.telleren.synlearning.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LibryDialog extends Dialog implements View.OnClickListener{
	private static String TAG="LibryDialog";
	private Bundle b;
	private ImageView image;
	private TextView bookInfo;
	private ListView bookContent;
	private ImageView btClose;
	private ImageButton btnAddToBag;
	private List<String> list;
	private Context mContext;
	private int index=-1;
	private int unitSize=-1;
	private String bin_path;
	private String name=null;
	private Long bookId=null;
	private SharedPreferences sp;
	private ExecutorService executorService=Executors.newFixedThreadPool(2);
	private Handler handler2=new Handler();
	private boolean isPayed=false;
	/**
	 * unitSize is fixed here from the list, so list must be non-null and its later changes are not
	 * reflected.
	 */
	public LibryDialog(Context context, List<String> list, Bundle b) {
		super(context, R.style.Dialog);
		this.b=b;
		this.mContext = context;
		this.list = list;
		this.unitSize=list.size();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_libry_book_detail);
		initContrl();
	}
	private void initContrl(){
		bookInfo=(TextView)findViewById(R.id.libry_dialog_bookinfo);
		image=(ImageView)findViewById(R.id.libry_dialog_bookimage);
		btClose=(ImageView)findViewById(R.id.libry_dg_close);
		bookContent=(ListView)findViewById(R.id.libry_dialog_listview);
		btnAddToBag=(ImageButton)findViewById(R.id.libry_dialog_addbook);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.dialog_libry_list_item,list);
		bookContent.setAdapter(adapter);
		btClose.setOnClickListener(this);
		btnAddToBag.setOnClickListener(this);
		name=b.getString("name");
		// Bundle.getLong yields 0 when the key is absent, so a missing id becomes "0" in later
		// records.
		bookId=b.getLong("bookId");
		String str=name+"\n\n本册大小:"+b.getString("size");
		bookInfo.setText(str);
		bin_path=b.getString("bin");
		index=b.getInt("index");
		Bitmap bm=DataUtils.getBitmap(b.getString("path"));
		image.setImageBitmap(bm);
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}
	/**
	 * Message 2 arrives from a background thread; showing the purchase dialog here keeps it on the
	 * thread that created this handler.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 2://已登录未付费，且已保存过记录，提示用户购买
				Bundle b=new Bundle();
				b.putInt("title_resid", R.string.student_dialog_text1_1);
				b.putInt("middle_resid", R.drawable.student_dialog_buy_btn_selector);
				MyDialog.showDialog(mContext, b);
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.libry_dg_close:
			dismiss();
			break;
		case R.id.libry_dialog_addbook:
			if(MyConstant.downloading){
				DataUtils.showMsg(mContext, 111);//--有其他下载任务没有完成
			}else{
				handler2.post(new Runnable() {
					
					@Override
					public void run() {
						sp=mContext.getSharedPreferences("userInfo", 0);
						// Builds the local file path. For example, with width 720,
						// "x/REPLACESIZE/IOS/a.bin" becomes MyConstant.dir +
						// "x/720/Android/a.bin".
						File f=new File(MyConstant.dir+bin_path.replace("REPLACESIZE",String.valueOf(MyConstant.width)).replaceAll("IOS", "Android"));
						isPayed=(sp.getInt("userType", 0)!=0); //判断用户类型
						if(!sp.getBoolean("isLogin", false)){//未登录状态下
							// The per-user counter key is the user id followed by "count", e.g.
							// "5count" for user 5; it is set to 1 once a record is saved while
							// logged out.
							int count=sp.getInt(sp.getLong("userId", MyConstant.defaultUserId)+"count", 0);
							if(count>0){//说明已下载过book,提示用户可以登录账户，就可以下载该本书
								Bundle b=new Bundle();
								b.putInt("title_resid", R.string.student_dialog_text1);
								b.putInt("left_resid", R.drawable.student_dialog_login_btn_selector);
								b.putInt("right_resid", R.drawable.student_dialog_register_btn_selector);
								MyDialog.showDialog(mContext, b, 1);
							}else if(f.exists() && sp.getBoolean(bin_path, false)){
								//如果文件存在，则保存记录
								sp.edit().putString("saved_book", DataUtils.getGson().toJson(getMap())).putInt(sp.getLong("userId", MyConstant.defaultUserId)+"count", 1).commit();
								DataUtils.showMsg(mContext, 170);//保存记录病盒成功
							}else{
								downBook();//用户未登录，直接下载。
							}
						}else if(sp.getBoolean("isLogin", false)){//用户登录
							if(isPayed){//付费登录
								// A book counts as present only when the file exists and the
								// preference flag keyed by bin_path is true; only then is the
								// server asked via checkDown.
								if(f.exists() && sp.getBoolean(bin_path, false)){
									checkDown();
								}else{
									downBook();
								}
							}else{//未付费登录
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										List<AppUserRecord> list=DataUtils.getRecord(mContext, sp.getLong("userId", MyConstant.defaultUserId));
										// Runs off the main thread, so the purchase prompt goes
										// through handler instead of being shown directly.
										if(list.size()>0){//已经保存过数据.不论本地是否存在，登录后都需要购买
											handler.sendEmptyMessage(2);
										}else{//没有下载该本书
											if(f.exists() && sp.getBoolean(bin_path, false)){
												DataUtils.showMsg(mContext, 160);//服务器保存记录
												//保存数据库中
												boolean b=DataUtils.saveRecord(mContext, getMap());
												if(b)
													DataUtils.showMsg(mContext, 170);//保存记录病盒成功
											}else{//文件被删除或者文件不存在(列表中有书，但是文件不存在)，走下载流程。
												downBook();
											}
										}
									}
								}).start();
							}
						}
					}
				});
			}
			// Runs right after posting, before the posted decision executes; that code uses only
			// mContext and fields, not this dialog's views.
			dismiss();
			break;
		}
	}
	/**
	 * Reads sp, which is assigned only inside the click runnable, so it must be called after that
	 * point. note is "1" for index 0, "2" for index 1, and absent for any other index.
	 */
	private HashMap<String, Object> getMap(){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("path",bin_path);
		map.put("unitSize", unitSize);
		map.put("bookId",String.valueOf(bookId));
		map.put("grade",name);
		map.put("userId",String.valueOf(sp.getLong("userId", MyConstant.defaultUserId)));
		if(index==0){
			map.put("note","1");
		}else if(index==1){
			map.put("note","2");
		}
		return map;
	}
	private void downBook() {
		// Hands name, id, unit count, index and bin path to DataUtils.addBook, which carries out
		// the download.
		DataUtils.showMsg(mContext, 160);//服务器保存记录
		Bundle bundle=new Bundle();
		bundle.putString("name", name);
		bundle.putLong("bookId", bookId);
		bundle.putInt("unitSize", unitSize);
		bundle.putInt("index", index);
		bundle.putString("bin_path",bin_path);
		DataUtils.addBook(mContext, bundle);
	}
	/**
	 * Posts userId and bookId on a new thread. A non-zero codeType shows the server's
	 * errorMessage. results 0 saves the local record, results 1 shows the no-permission message,
	 * and any other value does nothing. A parse or network exception is only printed.
	 */
	private void checkDown(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String url=MyConstant.LANURL+"/tongbu/checkBookHasDown";
					List<NameValuePair> list=new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("userId", String.valueOf(sp.getLong("userId", MyConstant.defaultUserId))));
					list.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
					
					if (!DataUtils.isNetworkConnected(mContext)) {
						DataUtils.showMsg(mContext, 40);// 网络差
					}else{
						String str = DataUtils.Request(url, true,list);
						if(str==null){
							DataUtils.showMsg(mContext, 60);// 请求到的数据为空
						}else{
							JSONObject jobj=new JSONObject(str);
							if(jobj.getInt("codeType")!=0){//接口调用异常
								DataUtils.showMsg(mContext, jobj.getString("errorMessage"), 200);
							}else{
								if(jobj.getInt("results")==0){//服务器没有保存记录
									DataUtils.showMsg(mContext, 160);//服务器保存记录
									//保存数据库中
									boolean b=DataUtils.saveRecord(mContext, getMap());
									if(b)
										DataUtils.showMsg(mContext, 170);//保存记录病盒成功
								}else if(jobj.getInt("results")==1){//服务器有保存记录
									DataUtils.showMsg(mContext, 140);//你没有权限下载该本书
								}	
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
