/*
 * Dialog for reading practice. It shows a text, plays that text's source audio, and records the
 * user's voice while the record button is held down. Every recording goes to one shared file,
 * MyConstant.mRecordPath, which is set up lazily under MyConstant.dir. A take counts only if the
 * button was held for at least one second, and mRecordFlag tracks this so the replay button can
 * allow or refuse playback. The back button and the back key both stop playback, delete the
 * recording file and dismiss the dialog.
 */
package com.telleren.synlearning;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.utils.MyConstant;
import com.telleren.utils.Sound;

import java.io.File;

/**
 * @Description:挑战朗读
 *
 */
public class BookContentRecorder extends Dialog implements  android.view.View.OnClickListener {

	private Context mContext = null;
	private TextView mTvContent = null;
	private Button mPlaySource = null;
	private Button mPlayRecord = null;
	private Button mBtnRecord = null;
	private Button mBtnBack = null;
	/**
	 * Passed in by the caller; onPathPlay creates one if it is null.
	 */
	private Sound mSound = null;
	private String mSourcePath = null;
	private String mText = null;
	/**
	 * True only after a hold of at least 1000 ms; set back to false each time the controls are
	 * initialized.
	 */
	private Boolean mRecordFlag = false;
	/**
	 * Time of the last ACTION_DOWN on the record button, in epoch milliseconds.
	 */
	private Long mCurTime = 0L;

	public BookContentRecorder(Context context, String text, String path,Sound sound) {
		super(context,R.style.Dialog);
		mContext = context;
		mSound = sound;
		mText = text;
		mSourcePath = path;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_record);
		setCanceledOnTouchOutside(false);
		onInitControl();
	}

	/**
	 *@Description: 初始化控件
	 */
	private void onInitControl() {
		// Runs first so the record path is set before any touch can start recording.
		this.onSetRecordPath();
		mTvContent = (TextView) findViewById(R.id.mTvContent);
		mBtnBack = (Button) findViewById(R.id.mBtnBack);
		mPlaySource = (Button) findViewById(R.id.mPlaySource);
		mPlayRecord = (Button) findViewById(R.id.mPlayRecord);
		mBtnRecord = (Button) findViewById(R.id.mBtnRecord);
		mBtnBack.setOnClickListener(this);
		mPlaySource.setOnClickListener(this);
		mPlayRecord.setOnClickListener(this);
		// The record button uses a touch listener rather than a click listener: press starts
		// recording and release stops it.
		mBtnRecord.setOnTouchListener(onTouch);
		mTvContent.setText(mText);
		mRecordFlag = false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mBtnBack:
			this.onClose();
			break;
		case R.id.mPlaySource:
			this.onPathPlay(mSourcePath);
			break;
		case R.id.mPlayRecord:
			if(mRecordFlag){
				this.onPathPlay(MyConstant.mRecordPath);
			} else {
				Toast.makeText(mContext, "请先录音", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 *@Description: 播放
	 *@param path
	 */
	private void onPathPlay(String path) {
		try {
			// A missing file shows a toast instead of playing; any exception is only printed.
			File f = new File(path);
			if (f.exists()) {
				if(mSound == null){
					mSound = new Sound();
				}
				// Stops any current playback before starting the new path.
				mSound.onStopMediaPlayer();
				mSound.Play(path);
			} else {
				Toast.makeText(mContext, "此单词没有音频", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * on touch listener implement
	 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 记录开始时间
				mCurTime = System.currentTimeMillis();
				mSound.onRecordSound(MyConstant.mRecordPath);

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 记录结束时间
				Long time = System.currentTimeMillis();
				// For example, down at 10,000 ms and up at 10,600 ms gives 600 < 1000, so the take
				// is rejected; the recorder is released in either case.
				if (time - mCurTime < 1000) {
					mRecordFlag = false;
					Toast.makeText(mContext, "录音失败！请重新录音！", Toast.LENGTH_SHORT).show();
				} else {
					mRecordFlag = true;
				}
				mSound.onReleaseRecord();
			}
			// Returns false so the button keeps its normal touch handling.
			return false;
		}
	};
/**
 *@Description: 关闭窗口
 */
	private void onClose(){
		if(mSound != null){
			mSound.onStopMediaPlayer();
		}
		/**
		 * 删除录音文件
		 */
		File file = new File(MyConstant.mRecordPath);
		if(file.exists()){
			file.delete();
		}
		this.dismiss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.onClose();
			break;
		}
		// Returns false even after closing, so the key is not reported as consumed.
		return false;
	}
	
	// 设置录音的路径
	private void onSetRecordPath(){
		// Builds the path once per process: it creates the dir + "record/" folder, then appends
		// record.amr, so every dialog records to the same file.
		if(MyConstant.mRecordPath == null){
			MyConstant.mRecordPath = MyConstant.dir  + "record/";
			File f = new File(MyConstant.mRecordPath);
			if(!f.exists()){
				f.mkdirs();
			}
			MyConstant.mRecordPath += "record.amr";
		}
	}
}
