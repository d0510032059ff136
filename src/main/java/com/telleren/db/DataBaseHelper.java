/*
 * Gives read-only access to the bundled city database. On first use, openDatabase copies the raw
 * resource into the app's database path and then opens it. getDatabase returns null until
 * openDatabase has run, and closeDatabase ends access.
 */
package com.telleren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telleren.synlearning.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 省市数据库。数据库随应用放在 R.raw.city 中，第一次打开时复制到应用的数据库目录，再从那里打开。
 * 表 province(id, code, name)，表 city(id, code, name, pcode)，name 为 GBK 编码的字节。
 */
public class DataBaseHelper {

	public static final String DB_NAME = "city.db";

	private Context mContext;
	private SQLiteDatabase database;

	public DataBaseHelper(Context context) {
		mContext = context;
	}

	public void openDatabase() {
		File file = mContext.getDatabasePath(DB_NAME);
		// The copy runs only when the file is absent, so an existing copy is reused even if the
		// raw resource changes.
		if (!file.exists()) {
			copyDatabase(file);
		}
		database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * 把 R.raw.city 复制到 file，先写临时文件，写完再改名，中途出错不会留下不完整的数据库。
	 */
	private void copyDatabase(File file) {
		// The databases directory may not exist on a first launch, and FileOutputStream does not
		// create parent directories.
		file.getParentFile().mkdirs();
		File tmp = new File(file.getPath() + ".tmp");
		InputStream is = null;
		OutputStream os = null;
		try {
			is = mContext.getResources().openRawResource(R.raw.city);
			os = new FileOutputStream(tmp);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			// The stream is closed before the rename so all bytes are written. Setting it to null
			// keeps the finally block from closing it a second time.
			os.close();
			os = null;
			tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
