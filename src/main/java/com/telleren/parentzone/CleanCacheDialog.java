/*
 * Shows a cache-clearing dialog with three checkboxes for text, image and audio caches, each
 * labelled with the current size of its folders. The constructor measures those folders
 * recursively and stores the formatted sizes in cacheMap. onCreate then inflates the layout and
 * copies the sizes into the labels. Pressing OK passes the three checkbox states to the caller's
 * CallbackCleanCache and closes the dialog, but only when at least one box is checked. The dialog
 * deletes nothing itself.
 */
package com.telleren.parentzone;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义清除缓存对话框
 * 
 */
public  class CleanCacheDialog extends Dialog implements View.OnClickListener
{
	private static String TAG = CleanCacheDialog.class.getName();
	
	private Button btOk = null;
	private Button btCancel = null;
	private CheckBox mCheckTxt = null;
	private CheckBox mCheckImg = null;
	private CheckBox mCheckAudio = null;
	private TextView tvTxt, tvImg, tvAudio;
	
	private Context mContext = null;
	/**
	 * Keys "TXT", "IMG" and "AUDIO" map to human-readable size strings. The map is filled once in
	 * the constructor and read in onInitController.
	 */
	private Map<String, String> cacheMap = null;
	private CallbackCleanCache callback = null;
	
	/**
	 * 自定义回调接口
	 */
	public interface CallbackCleanCache{
		/**
		 * Each flag is the checked state of its box. OK only calls this when at least one flag is
		 * true.
		 */
		public abstract void setResult(boolean isTxt, boolean isImg, boolean isAudio);
	}
	
	/**
	 * 使用自定义样式的构造方法
	 * @param context
	 * @param cbc
	 */
	public CleanCacheDialog(Context context, CallbackCleanCache cbc)
	{
		super(context, R.style.Dialog);
		mContext = context;
		callback = cbc;
		// The size of what each box deletes: the folders PaZoneSystemSetActivity's CleanCacheBack deletes.
		cacheMap = new HashMap<String, String>();
		// Sizes are computed on the constructing thread when the dialog is created, so the labels
		// show folder sizes from that moment, not from when it is shown.
		cacheMap.put("TXT", Formatter.formatFileSize(context, getSize(new File(MyConstant.dir + "media"))));
		cacheMap.put("IMG", Formatter.formatFileSize(context, getSize(new File(MyConstant.mImgPath))));
		cacheMap.put("AUDIO", Formatter.formatFileSize(context,
				getSize(new File(MyConstant.dir + "temp_mp3list")) + getSize(new File(MyConstant.dir + "record"))));
	}
	
	/**
	 * Bytes of the files in f and its subfolders (of f itself if it is a file); 0 if it does not exist.
	 */
	private static long getSize(File f)
	{
		long size = f.isFile() ? f.length() : 0;
		// listFiles returns null for a plain file or a missing path, which ends the recursion. For
		// example, a folder with files of 100 and 200 bytes and a subfolder holding a 50-byte file
		// gives 350.
		File[] list = f.listFiles();
		if(list != null)
			for(File child : list)
				size += getSize(child);
		return size;
	}
	
	/**
	 * 重写onCreate方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_set_cleancache_dialog);
		onInitController();
	}

	/**
	 * 重写onClick方法
	 */
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.pz_set_cleancache_dlg_ok://确定删除
				// With nothing checked, a toast is shown and the dialog stays open, so the
				// callback never receives three false values.
				if(mCheckTxt.isChecked() || mCheckImg.isChecked() || mCheckAudio.isChecked())
				{
					// The callback is dereferenced here, so a dialog built with a null callback
					// throws on a valid OK press.
					callback.setResult(mCheckTxt.isChecked(), mCheckImg.isChecked(), mCheckAudio.isChecked());
					dismiss();
				}
				else
					DataUtils.showMsg(mContext, "请勾选清除项", 200);
				break;
				
			case R.id.pz_set_cleancache_dlg_cancel://取消
				dismiss();
				break;
		}
	}
	
	/**
	 * 初始化自定义对话框组件
	 */
	private void onInitController()
	{
		btOk = (Button)findViewById(R.id.pz_set_cleancache_dlg_ok);//确定删除按钮
		btCancel = (Button)findViewById(R.id.pz_set_cleancache_dlg_cancel);//取消
		mCheckTxt = (CheckBox)findViewById(R.id.pz_set_cleartxtcache);//试题包缓存
		mCheckImg = (CheckBox)findViewById(R.id.pz_set_clearimgcache);//图片缓存
		mCheckAudio = (CheckBox)findViewById(R.id.pz_set_clearaudio);//语音缓存
		tvTxt = (TextView) findViewById(R.id.pz_set_txtcache);
		tvImg = (TextView) findViewById(R.id.pz_set_imgcache);
		tvAudio = (TextView) findViewById(R.id.pz_set_audiocache);
		// Any exception while filling the labels is printed and skipped, so the button listeners
		// below are still attached.
		try {
			tvTxt.setText(""+cacheMap.get("TXT"));
			tvImg.setText(""+cacheMap.get("IMG"));
			tvAudio.setText(""+cacheMap.get("AUDIO"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Listeners are attached only after the checkboxes are looked up, because onClick reads
		// them.
		btOk.setOnClickListener(this);
		btCancel.setOnClickListener(this);
	}
}
