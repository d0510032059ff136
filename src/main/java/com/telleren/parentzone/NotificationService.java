/*
 * Wraps a single-table SQLite database through a private SQLiteOpenHelper, which creates the table
 * on first use. One instance is kept per application context, and every public method is
 * synchronized on it, so saves, updates, deletes and reads from different threads run one at a
 * time. Ids are assigned by autoincrement on insert and serve as the key for update, delete and
 * lookup. Results come back newest first by ordering on id.
 */
package com.telleren.parentzone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知的本地存储（手机上的 SQLite 数据库）。推送接收器 MyReceiver 用 save 存入收到的通知，
 * 系统设置页读未读数，通知列表分页读取、标记已读和删除。
 */
public class NotificationService {

	private static final String DB_NAME = "notification.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "notification";

	private static NotificationService instance = null;
	private Context appContext;
	private DBOpenHelper dbOpenHelper;

	private NotificationService(Context appContext) {
		this.appContext = appContext;
		dbOpenHelper = new DBOpenHelper(appContext);
	}

	/**
	 * 每个应用（Application）一个实例。
	 */
	public static synchronized NotificationService getInstance(Context context) {
		Context app = context.getApplicationContext();
		// The application context is used both to create and to compare, so callers passing any
		// activity share one instance. A different application context replaces the instance.
		if (instance == null || instance.appContext != app) {
			instance = new NotificationService(app);
		}
		return instance;
	}

	/**
	 * 保存一条新通知，未读。
	 */
	public synchronized void save(XGNotification notification) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", notification.getTitle());
		values.put("content", notification.getContent());
		values.put("update_time", notification.getUpdate_time());
		// The read flag is copied from the object as given. The column default of 0 applies only
		// when the column is left out of an insert.
		values.put("read", notification.getRead());
		db.insert(TABLE, null, values);
	}

	/**
	 * 更新通知的已读状态。
	 */
	public synchronized void update(XGNotification notification) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("read", notification.getRead());
		// Only the read column is written, so title or content changes on the object are not
		// stored. An id with no matching row updates nothing.
		db.update(TABLE, values, "id=?", new String[] { String.valueOf(notification.getId()) });
	}

	public synchronized void delete(int id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.delete(TABLE, "id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 分页读取通知，最新的在前。page 从 1 开始，size 为每页条数；id 不为空时只取该条通知。
	 */
	public synchronized List<XGNotification> getScrollData(int page, int size, String id) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// SQLite's "offset,count" form: page 3 with size 10 gives "20,10", which is rows 21–30 of
		// the newest-first order. page must be at least 1.
		String limit = String.valueOf((page - 1) * size) + "," + size;
		Cursor cursor;
		if (id == null || id.length() == 0) {
			cursor = db.query(TABLE, null, null, null, null, null, "id desc", limit);
		} else {
			// With an id, at most one row matches, but the limit still applies, so the row is
			// returned only for page 1.
			cursor = db.query(TABLE, null, "id=?", new String[] { id }, null, null, "id desc", limit);
		}
		List<XGNotification> list = new ArrayList<XGNotification>();
		while (cursor.moveToNext()) {
			XGNotification n = new XGNotification();
			n.setId(cursor.getInt(cursor.getColumnIndex("id")));
			n.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			n.setContent(cursor.getString(cursor.getColumnIndex("content")));
			n.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
			// The read column is stored as an integer, and getUnreadCount treats 0 as unread.
			n.setRead(cursor.getInt(cursor.getColumnIndex("read")));
			list.add(n);
		}
		cursor.close();
		return list;
	}

	public synchronized int getTotalCount() {
		return count(null);
	}

	public synchronized int getUnreadCount() {
		return count("read=0");
	}

	/**
	 * With where null it counts all rows; otherwise it counts only the rows matching the
	 * condition. count(*) always yields one row, so n is 0 only when nothing matches.
	 */
	private int count(String where) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from " + TABLE
				+ (where == null ? "" : " where " + where), null);
		int n = 0;
		if (cursor.moveToFirst()) {
			n = cursor.getInt(0);
		}
		cursor.close();
		return n;
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet. id is autoincrement, so ids of
			// deleted rows are not reused.
			db.execSQL("create table " + TABLE + " (id integer primary key autoincrement,"
					+ " title text, content text, update_time text, read integer default 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
