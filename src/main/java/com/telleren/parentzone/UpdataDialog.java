/*
 * Runs an in-app version check and update download inside one dialog whose mode is kept in
 * mShowType. In mode 1 a worker thread asks the server for the latest version and compares it with
 * the current one. It then posts to the handler, which switches the dialog to mode 0 (a plain
 * message) or mode 2 (an update offer). Pressing OK in mode 2 fetches the package path, then a
 * DownloadTask saves the file and hands its path to the callback before closing the dialog. Worker
 * threads change the dialog through handler messages 0 to 4, and share mShowType, mContent,
 * mCancelUpdate and mVersionUrl with the UI thread.
 */
package com.telleren.parentzone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdataDialog extends Dialog implements android.view.View.OnClickListener{

	private Context mContext;
	/**
	 * 0 shows the first entry of mContent as a message, 1 checks for updates and 2 offers a found
	 * update; checkUpdate rewrites this from its worker thread.
	 */
	private int mShowType = 0;
	/**
	 * 1 leaves only the OK button, relabelled as cancel; 2 leaves only the cancel button; any
	 * other value keeps both buttons.
	 */
	private int mButtonType = 0;
	
	private Button mBtnOK = null;
	private Button mBtnCancel = null;
	private View mBtnLine = null;
	private ArrayList<String> mContent = null;
	
	private CallbackUpdata callback = null;
	private DownloadTask mDownloadTask = null;
	/**
	 * Set when OK is pressed during the check in mode 1; both worker threads test it and stop
	 * instead of showing a result the user has already dismissed.
	 */
	private Boolean mCancelUpdate = false;
	private String mBtnTitle = null;
	private String mVersionUrl = null;
	private String mCurVersion = null;
	private LinearLayout mLayout = null;
	public UpdataDialog(Context context, int showType, int buttonType, String title, 
			ArrayList<String> content, CallbackUpdata callback,String curVer) {
		super(context,R.style.Dialog);

		mContext = context;
		mShowType = showType;
		mButtonType = buttonType;
		mContent = content;
		mCurVersion =curVer;
		// A null title falls back to a cancel label; mBtnTitle is only used as the OK text in mode
		// 0.
		if (title == null)
			mBtnTitle = "取消";
		else
			mBtnTitle = title;
			
	    this.callback = callback;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.pz_set_update_dialog);
	    // A missing or empty current version cannot be compared with the server version, so the
	    // user is told to log in again.
	    if ((mCurVersion == null) || (mCurVersion != null && mCurVersion.length() <=0))
	    {
	    	Toast.makeText(mContext, "读取当前版本失败，请重新登录！", Toast.LENGTH_SHORT).show();
	    	this.dismiss();
	    }
	    
	    onInitButton();
	    onInitShow();
	}
	
	private void onInitButton() {
		mBtnOK 		= (Button) findViewById(R.id.mBtnOK);
		mBtnCancel 	= (Button) findViewById(R.id.mBtnCancel);
		mBtnLine 	= findViewById(R.id.mBtnLine);
		
		mBtnOK.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		
		if (mButtonType == 1) {
			mBtnOK.setText("取消");
			mBtnCancel.setVisibility(View.GONE);
			mBtnLine.setVisibility(View.GONE);
			
		} else if (mButtonType == 2){
			mBtnOK.setVisibility(View.GONE);
			mBtnLine.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void onClick(View v) {
		if (v == mBtnOK) {
	    	// In modes 0 and 1, OK acts as cancel and reports CancelUpdate; in mode 1 the flag is
	    	// set first, so the running check drops its result.
	    	if (mShowType == 0) {
	    		this.dismiss();
	    		callback.setResult("CancelUpdate");
	    		return;
	    	} else if (mShowType == 1) {
	    		mCancelUpdate = true;
	    		callback.setResult("CancelUpdate");
	    		this.dismiss();
	    		return;
	    	} else if (mShowType == 2) {
			    // The progress dialog is dismissed later, either by handler message 3 on failure
			    // or by DownloadTask when it finishes; OK stays disabled until then, so the fetch
			    // cannot start twice.
			    progressDialog = MyDialog.dialog(mContext, "下载中......");
			    progressDialog.setOnDismissListener(null);
				mBtnOK.setEnabled(false);
	    		// 获取最新版本，执行下载
	    		onGetVersionUrl();
	    	}
	    } else if (v == mBtnCancel) {
	    	this.dismiss();
	    }
	}
	/**
	 * Only created by an OK press in mode 2; handler message 3 and DownloadTask dismiss it, so
	 * they rely on that press having happened.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Also called by handler message 1 after checkUpdate switches to mode 0 with new content, so
	 * this one method renders both the first screen and the check result.
	 */
	private void onInitShow() {
		mLayout = (LinearLayout) findViewById(R.id.updatelayout);
		if (mShowType == 0) {
			LinearLayout mType0 = (LinearLayout) findViewById(R.id.pz_set_update_update);
			mType0.setVisibility(View.VISIBLE);
			TextView mTvContext = (TextView) findViewById(R.id.tv_pz_set_update_askupdate);
			mTvContext.setText(Html.fromHtml(mContent.get(0)));
			mBtnOK.setText(mBtnTitle);
		} else if (mShowType == 1) {
			LinearLayout mType1 = (LinearLayout) findViewById(R.id.pz_set_update_checkupdate);
			mType1.setVisibility(View.VISIBLE);
			checkUpdate();
		}
	}

	private void checkUpdate() {
		final String url = MyConstant.LANURL+MyConstant.getVersion;
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
       // The response JSON must carry codeType and, on success, the latest version string in
       // results.
       list.add(new BasicNameValuePair("appId", "2"));
       new Thread(new Runnable() {
			
		    @Override
			public  void run() {
		    	if(!DataUtils.isNetworkConnected(mContext))
		    	{
		    		DataUtils.showMsg(mContext,40);
		    		return;
		    	}
		    	try {
			    	   String result = DataUtils.Request(url,true, list);
			    	   if (result == null){
			    	       DataUtils.showMsg(mContext,60);
			    	       return;
			    	   }
			    	   JSONObject jobj = new JSONObject(result);
			    	   
			    	   
			    	   // A nonzero codeType means the server reported a failure; its errorMessage
			    	   // is shown and the checking view stays up.
			    	   if(jobj.getInt("codeType") != 0){
			    		   DataUtils.showMsg(mContext,jobj.getString("errorMessage"),200);
			    	   } else {
			    		   result = jobj.getString("results");
			    	       if (mCancelUpdate || result == null)
			    	    	   return;
			           
			    	       // Message 0 hides the checking layout before the outcome is chosen.
			    	       handler.sendEmptyMessage(0);
			    	       // These two result strings are server error markers, not versions, so
			    	       // they become a mode-0 error message instead of being compared.
			    	       if (result.contentEquals("errorException") || result.contentEquals("errorSystem"))
			    	       {
			    	    	    mShowType = 0;
						        mContent = new ArrayList<String>();
						        mContent.add("检查更新出错");
			                    Message msg = handler.obtainMessage();
			                    msg.what = 1;
			                    handler.sendMessage(msg);
			                    return;
			    	       }
			    	       
			    	       
			    	       
						  String[] curParts = mCurVersion.split("\\.");
						  String[] serverParts = result.split("\\.");
						  int size = 0;
						  if (curParts.length > serverParts.length)
							 size = serverParts.length;
						  else
							 size = curParts.length;
		
						  // 逐段比较版本号，高位较低时不再比较后面的段
						  for (int i=0; i<size; ++i) {
							  if (Integer.valueOf(serverParts[i]) > Integer.valueOf(curParts[i])) {
								    mShowType = 2;
								    Message msg = handler.obtainMessage();
								    msg.what = 2;
								    msg.obj = result;
								    handler.sendMessage(msg);
								    return;
							  }
							  if (Integer.valueOf(serverParts[i]) < Integer.valueOf(curParts[i]))
								    break;
						}
						
						// Reached when no part of the server version was higher, which covers
						// equal versions, older ones, and a longer server version with a matching
						// prefix.
						mShowType = 0;
						mContent = new ArrayList<String>();
						mContent.add("您的系统已是最新版本");
						Message msg = handler.obtainMessage();
						msg.what = 1;
						handler.sendMessage(msg);
			    	   }
		    	} catch (Exception e) {
		    		e.printStackTrace();
				}
			}
       }).start();
	}
	
	/**
	 * Every failure path sends message 3 to re-enable OK and dismiss the progress dialog; on
	 * success, message 4 starts the download from mVersionUrl.
	 */
	private void onGetVersionUrl() {
		// 获取更新的版本url
	    final List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("appId", "2"));
		final String url = MyConstant.LANURL+MyConstant.versionPatchUrl;

		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!DataUtils.isNetworkConnected(mContext))
				{
					DataUtils.showMsg(mContext,40);
					handler.sendEmptyMessage(3);
				}
				else
				{
					try {
						String result = DataUtils.Request(url, true, list);
						if (result == null){
							handler.sendEmptyMessage(3);
							DataUtils.showMsg(mContext,60);
							return;
						}
						JSONObject jobj = new JSONObject(result);
						if (jobj.getInt("codeType") != 0) {
							DataUtils.showMsg(mContext,jobj.getString("errorMessage"),200);
							handler.sendEmptyMessage(3);
						} else {
							result = jobj.getString("results");
							if (mCancelUpdate || result == null) {
								handler.sendEmptyMessage(3);
								Toast.makeText(mContext, "版本更新失败", Toast.LENGTH_SHORT).show();
		                    } else {
		                    	// results is a path appended to MyConstant.UpdataUrl; mVersionUrl
		                    	// is read later by DownloadTask on another thread.
		                    	mVersionUrl = MyConstant.UpdataUrl + result;
		                    	handler.sendEmptyMessage(4);
		                    }
		                }
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Returns the saved file path, or the marker FailUpdate if any step throws; the callback
	 * receives whichever one comes back.
	 */
	private String onGetDataSource(String strPath) {
		// 下载最新版本文件
		String path = "";
		try
		{
			URL myURL = new URL(strPath);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			if (is == null)
				throw new RuntimeException("没有读取到文件内容");
			
			// Name and extension come from the last slash and the last dot: for example, a URL
			// ending in /pkg/App-1.3.APK is saved as MyConstant.dir plus App-1.3.apk, with only
			// the extension lower-cased.
			String fileType = strPath.substring(strPath.lastIndexOf(".")+1,strPath.length()).toLowerCase(Locale.ENGLISH);
			String fileName = strPath.substring(strPath.lastIndexOf("/")+1,strPath.lastIndexOf("."));
			
			path = MyConstant.dir + fileName + "." + fileType;
			File myTempFile = writeInFile(path, is);
			is.close();
			
			path = myTempFile.getPath();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			path = "FailUpdate";
		}
		
		return path;
	}
	
	/**
	 * Copies the stream to the file in 2048-byte chunks until read returns -1. Any failure is
	 * rethrown unchecked, so onGetDataSource turns it into FailUpdate. The caller closes the input
	 * stream.
	 */
	public File writeInFile(String file_name, InputStream is) {
		  File file = null;
		  OutputStream output = null;
		  file = new File(file_name);
		  try {
		   output = new FileOutputStream(file);
		   int bufferSize = 2048;
		   byte[] buffer = new byte[bufferSize];
		   int count = 0;
		   while ((count = is.read(buffer)) != -1) {
		    output.write(buffer, 0, count);
		   }
		   output.flush();
		  } catch (Exception e) {
			  e.printStackTrace();
			  throw new RuntimeException(e);
		  } finally {
			  try {
				  output.close();
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
		  }
		  return file;
	}
	
	public interface CallbackUpdata{
    	public void setResult(String result);
    }
	
    /**
     * Bound to the looper of the thread that constructs the dialog, so worker threads change views
     * through it. Message 0 hides the checking view, 1 redraws from mShowType and mContent, 2
     * shows the update offer, 3 undoes the busy state and 4 starts the download.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
	            case 0:
	        	    LinearLayout mType1 = (LinearLayout) findViewById(R.id.pz_set_update_checkupdate);
	        	    mType1.setVisibility(View.GONE);
	        	    break;
	            case 1:
	                onInitShow();
	        	    break;
	            case 2:
	            	// msg.obj carries the server version string, which is shown with a V prefix;
	            	// mShowType is already 2, so OK now starts the fetch.
	            	String version = (String) msg.obj;
	 			    	LinearLayout mType2 = (LinearLayout) findViewById(R.id.pz_set_update_update);
	 			    	mType2.setVisibility(View.VISIBLE);
	 			    	TextView mTvContext = (TextView) findViewById(R.id.tv_pz_set_update_askupdate);
	 			    	mTvContext.setText(Html.fromHtml("<font color=#000000>检测到新的系统版本</font><font color=#73C01C>V"+version+"</font><font color=#000000><br>是否更新此版本?</font>"));
	 			    	mBtnCancel.setVisibility(	View.VISIBLE);
	 				    mBtnLine.setVisibility(View.VISIBLE);
	 				    mBtnOK.setText("更新");
	        	    break;
	            case 3:
				    mBtnOK.setEnabled(true);
				    progressDialog.dismiss();
	            	break;
	            case 4:
            	    mDownloadTask = new DownloadTask();
            	    mDownloadTask.execute("");
	            	break;
	            default:
	        	    break;
            }
        };
    };
	
	private class DownloadTask extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// mVersionUrl was set before message 4 queued this task; the params are unused.
				result = onGetDataSource(mVersionUrl);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			mDownloadTask.cancel(true);
			mDownloadTask = null;
			mBtnOK.setEnabled(true);
			// result is the saved file path or FailUpdate, and null only if onGetDataSource itself
			// throws.
			callback.setResult(result);
			progressDialog.dismiss();
			UpdataDialog.this.dismiss();
		}
	}
}
