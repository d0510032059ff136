/*
 * Lets the user pick a picture from external storage. onCreate wires Back and Cancel to close with
 * no result, and grid taps to return the chosen path. It also starts a background thread that
 * walks the storage tree through findPhotos. The found paths reach the main thread as one message,
 * and handler swaps them into mPhotoList, which the adapter reads by position. Each cell decodes
 * its image at a reduced sample size so that large photos stay near thumbnail size.
 */
package com.telleren.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出存储卡上的图片，点选一张后以结果码 109 返回，路径放在 "name" 中
 */
public class PhotoActivity extends BaseActivity {
	/**
	 * The result code sent back with the "name" extra. Closing through Back or Cancel sets no
	 * result, so the caller gets the platform's RESULT_CANCELED.
	 */
	public static final int RESULT_PHOTO = 109;
	private GridView mGridView;
	private TextView mTopTitle;
	private List<String> mPhotoList = new ArrayList<String>();
	private PhotoAdapter mAdapter;

	/**
	 * The handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there. It is the only place that changes mPhotoList, which keeps list writes and
	 * adapter reads on one thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<String> list = (List<String>) msg.obj;
			// The list is replaced whole before the title and adapter are updated, so the count
			// shown always matches the grid.
			mPhotoList.clear();
			mPhotoList.addAll(list);
			mTopTitle.setText("相册（" + mPhotoList.size() + "张）");
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_activity);

		View back = findViewById(R.id.topBack);
		Button cancel = (Button) findViewById(R.id.buttonTitle);
		mTopTitle = (TextView) findViewById(R.id.mTopTitle);
		mGridView = (GridView) findViewById(R.id.child_grid);
		// Both buttons only finish, so no "name" extra is ever returned from them.
		View.OnClickListener finishListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		back.setOnClickListener(finishListener);
		cancel.setOnClickListener(finishListener);

		mAdapter = new PhotoAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The position indexes mPhotoList directly. This holds because getCount and
				// getItem read that same list.
				data.putExtra("name", mPhotoList.get(position));
				setResult(RESULT_PHOTO, data);
				finish();
			}
		});

		// The scan runs off the main thread because it walks the whole storage tree.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> list = new ArrayList<String>();
				// When storage is not mounted, the empty list is still sent, so the title still
				// updates and shows a count of 0.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					findPhotos(Environment.getExternalStorageDirectory(), list);
				}
				handler.sendMessage(handler.obtainMessage(0, list));
			}
		}).start();
	}

	/**
	 * 递归查找图片文件，跳过隐藏目录
	 */
	private void findPhotos(File dir, List<String> list) {
		// listFiles returns null for a directory that cannot be read, and the scan then skips that
		// branch instead of failing.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			// The name is lowercased first, so ".JPG" and ".Png" both match. A leading dot skips
			// hidden files and whole hidden directories alike.
			if (name.startsWith(".")) {
				continue;
			}
			if (f.isDirectory()) {
				findPhotos(f, list);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				// Only .jpg, .jpeg and .png files are added, as absolute paths in the order
				// listFiles returns them.
				list.add(f.getAbsolutePath());
			}
		}
	}

	private class PhotoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		PhotoAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mPhotoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPhotoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position itself; items have no other stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused, and only its image is replaced.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.photo_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.child_image);
			// 只解码缩略图大小
			String path = mPhotoList.get(position);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
			// are allocated.
			BitmapFactory.decodeFile(path, opt);
			int sample = 1;
			// The sample doubles until both sides are at most 200. For 1000×750: 1 gives 1000, 2
			// gives 500, 4 gives 250, and 8 gives 125×93, so 8 is used. An unreadable file leaves
			// the sizes at -1, so the sample stays 1 and decodeFile yields null, which clears the
			// cell.
			while (opt.outWidth / sample > 200 || opt.outHeight / sample > 200) {
				sample *= 2;
			}
			opt.inJustDecodeBounds = false;
			opt.inSampleSize = sample;
			image.setImageBitmap(BitmapFactory.decodeFile(path, opt));
			return convertView;
		}
	}
}
