/*
 * Shows user avatars with two cache levels, both keyed by user id. A memory cache is shared across
 * all loaders, and a file cache is kept under MyConstant.mImgPath. DisplayImage records the URL
 * wanted for each ImageView, shows a cached bitmap at once, and otherwise downloads on a new
 * thread. The download fills both caches and then posts to the main thread. There the image is
 * shown only if that view still wants the same URL.
 */
package com.telleren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 头像加载：先查内存缓存，再查文件缓存（MyConstant.mImgPath 下，以用户 id 命名），
 * 都没有或要求重新加载时在后台线程下载，回到主线程设置到 ImageView 上。
 */
public class ImageLoader {
	/**
	 * Static, so every ImageLoader instance shares one cache.
	 */
	private static MemoryCache memoryCache = new MemoryCache();
	/** 每个 ImageView 最后一次要求显示的地址，列表复用时旧的结果不再覆盖新的 */
	private static Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Bound to the main looper, so posted work runs on the UI thread even when DisplayImage is
	 * called elsewhere.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Context mContext;
	private boolean isCircle;

	/**
	 * @param isCircle 是否裁成圆形显示
	 */
	public ImageLoader(Context context, boolean isCircle) {
		mContext = context;
		this.isCircle = isCircle;
	}

	/**
	 * @param url 图片地址
	 * @param imageView 显示的控件
	 * @param userId 缓存的键
	 * @param reload 是否忽略缓存重新下载
	 */
	public void DisplayImage(final String url, final ImageView imageView, final String userId, Boolean reload) {
		// The URL is recorded before any cache lookup, so a later request for the same view
		// supersedes a download still in flight.
		imageViews.put(imageView, url);
		// A null reload counts as false.
		if (reload == null || !reload) {
			Bitmap bitmap = memoryCache.get(userId);
			if (bitmap == null) {
				// Reading the file cache runs on the calling thread. A missing or undecodable file
				// gives null, which falls through to the download.
				bitmap = BitmapFactory.decodeFile(getCacheFile(userId).getPath());
				if (bitmap != null) {
					memoryCache.put(userId, bitmap);
				}
			}
			if (bitmap != null) {
				show(imageView, bitmap);
				return;
			}
		}
		// Every miss or reload starts its own thread. Two requests for one user id can therefore
		// download at once, each writing the same cache file.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The file is written during the download, so the next cold start finds it even if
				// the view has since changed.
				final Bitmap bitmap = download(url, getCacheFile(userId));
				if (bitmap == null) {
					return;
				}
				memoryCache.put(userId, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Stops a slow download from overwriting a view that has since been given
						// another URL, as happens in recycled list rows.
						if (url.equals(imageViews.get(imageView))) {
							show(imageView, bitmap);
						}
					}
				});
			}
		}).start();
	}

	private void show(ImageView imageView, Bitmap bitmap) {
		if (isCircle) {
			// Cropping happens at display time, so both caches keep the full square-or-not bitmap.
			bitmap = BitmapTools.getCircleBitmap(bitmap);
		}
		imageView.setImageBitmap(bitmap);
	}

	private File getCacheFile(String userId) {
		return new File(MyConstant.mImgPath, userId + "_icon");
	}

	private Bitmap download(String url, File file) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200 returns null and leaves an existing cache file as it was.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			// Creates the cache directory on first use.
			file.getParentFile().mkdirs();
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			is.close();
			// The bitmap is decoded from the saved file, so the memory and file caches hold the
			// same image. A body that is not an image decodes to null and is not cached in memory,
			// though the file stays.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
