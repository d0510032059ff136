/*
 * Shows the user's saved books in a grid, where each row checks the disk for the book's cover
 * image and bin file, opens the book's catalog when both exist, and otherwise starts their
 * downloads. Background threads report back through the Handler with message codes 0 to 3, and
 * that Handler resets the per-position download flags and refreshes the grid. In delete mode each
 * row shows a delete icon, and confirming the dialog removes the record either through the server
 * or from local preferences. The last entry of bookList is not drawn as a book: it becomes an
 * add-book tile in delete mode and is hidden otherwise.
 */
package com.telleren.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telleren.bean.AppUserRecord;
import com.telleren.synlearning.LibraryActivity;
import com.telleren.synlearning.MyBagCatalogActivity;
import com.telleren.synlearning.MyBagMainActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyBagGridviewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private List<AppUserRecord> bookList;
	SharedPreferences sp;
	private static String TAG = "MyBagGridviewAdapter";
	private boolean[] isCoverDownloading;
	private boolean[] isBinDownloading;
	private MyBagMainActivity.NotifyFreshData nfd;
	private int isRenjiao = -1;
	private boolean isLogin = false;
	private int curPos;
	private int bookId;
	private String grade;
	/**
	 * Book-file downloads go to this pool of two threads, so at most two run at once and the rest
	 * wait in its queue; cover downloads use their own threads instead.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(2);
	
	public MyBagGridviewAdapter(Context ctx, List<AppUserRecord> data, int isRJ, MyBagMainActivity.NotifyFreshData nd) {
		inflater = LayoutInflater.from(ctx);
		mContext = ctx;
		bookList = data;
		isRenjiao = isRJ;
		nfd = nd;
		sp = ctx.getSharedPreferences("userInfo", ctx.MODE_PRIVATE);
		isLogin = sp.getBoolean("isLogin", false);
		initFlags();
	}

	/**
	 * Stays -1 with null flag arrays if the list passed in is null; otherwise initFlags makes it
	 * equal to bookList.size().
	 */
	private int itemCount = -1;
	/**
	 * Reallocates both flag arrays to the current list size, which sets every in-progress marker
	 * back to false; it runs again after each deletion.
	 */
	private void initFlags() {
		if(bookList != null) {
			itemCount = bookList.size();
			isCoverDownloading = null;
			isBinDownloading = null;
			isCoverDownloading = new boolean[itemCount];
			isBinDownloading = new boolean[itemCount];
		}
	}
	
	@Override
	public int getCount() {
		return bookList == null ?  0 : bookList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the AppUserRecord.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Overwritten on every getView call; the convertView argument is never reused, so each call
	 * inflates a fresh item view.
	 */
	private ViewHolder holder;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		View itemView = inflater.inflate(R.layout.mybagmain_gridview_item, null);
		holder.imgGrade = (ImageView) itemView.findViewById(R.id.book_volume);
		holder.imgCover = (ImageView) itemView.findViewById(R.id.book_cover);
		holder.unitNum = (TextView) itemView.findViewById(R.id.book_unit_num);
		holder.bookImgLayout = (RelativeLayout) itemView.findViewById(R.id.bookimglayout);
		holder.imgDelete = (ImageView) itemView.findViewById(R.id.book_delete);
		
		itemView.setTag(holder);
		
		// Only positions before the last entry are bound as books; the last entry is the add-book
		// slot, and any position past it is hidden.
		if(position < itemCount - 1) {
			if(MyConstant.isDeleteState == false) {
				if(holder.imgDelete != null) {
					holder.imgDelete.setVisibility(View.GONE);
				}
			} else {
				if(holder.imgDelete != null) {
					holder.imgDelete.setVisibility(View.VISIBLE);
					holder.imgDelete.bringToFront();
				}
			}
			AppUserRecord record = bookList.get(position); 
			int unitSize = 0;
			String binPath = "";
			// If a getter throws, unitSize stays 0 and binPath stays "", while bookId and grade
			// keep whatever the previously bound row left in these shared fields.
			try {
				unitSize = record.getUnitSize();
				// Swaps the size placeholder for the screen width and "IOS" for "Android"; for
				// example "b12/REPLACESIZE/IOS.bin" with width 720 becomes "b12/720/Android.bin".
				binPath = record.getDownPath().replace("REPLACESIZE", String.valueOf(MyConstant.width)).replaceAll("IOS", "Android");
				bookId = record.getUserRelId();
				grade = record.getGrade();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			DataUtils.setBookGradeImg(grade, holder.imgGrade);
			
			// The cover folder is binPath up to its first "/", so "b12/720/Android.bin" reads its
			// icon from MyConstant.dir + "b12/icon.jpg".
			String coverPath = binPath.substring(0, binPath.indexOf("/"));
			Bitmap bm = null;
			try {
				bm = BitmapFactory.decodeFile(MyConstant.dir + coverPath + "/icon.jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			//----------校验是否有icon---------
			String coverfile = MyConstant.dir + coverPath + "/icon.jpg";
			boolean isCoverExist = DataUtils.isFileExist(coverfile);
			
			//----------校验是否有bin文件-----------
			String binFile = MyConstant.dir + binPath;
			boolean isFileExist = DataUtils.isFileExist(binFile);

			if(sp == null) {
				sp = mContext.getSharedPreferences("userInfo", mContext.MODE_PRIVATE);
			}
			
			// Every bind sets the flags from the on-disk state, keeping the marker of a download
			// still running.
			isCoverDownloading[position] = isCoverDownloading[position] || isCoverExist;
			isBinDownloading[position] = isBinDownloading[position] || isFileExist;
			
			// The cover bitmap is shown only when both files exist; otherwise the row shows the
			// download background with no image.
			if(isFileExist && isCoverExist) {
				holder.bookImgLayout.setBackgroundResource(R.drawable.selector_book_bg);
				holder.imgCover.setImageBitmap(bm);
			} else {
				holder.bookImgLayout.setBackgroundResource(R.drawable.mybag_book_down);
				holder.imgCover.setImageBitmap(null);
			}
			holder.unitNum.setText("单元数量：  " + unitSize + "单元");
			
			// Packs six '#'-separated fields (position, id, grade, cover exists, bin exists, path)
			// that the click listener splits back by index. The existence flags are fixed at bind
			// time and change only when the grid rebinds.
			holder.bookImgLayout.setTag(
					position + "#" + bookId + "#" + grade + "#" + isCoverExist + "#" + isFileExist + "#" + binPath);
			holder.imgDelete.setTag("" + position);
			holder.imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is kept in the deletePos field, which DeleteCbk reads once the
					// dialog returns.
					deletePos = Integer.valueOf("" + v.getTag());
					sureToDelete();					
				}
			});
			
			holder.bookImgLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean iscoverIcon = false; 
					String tmpBookId;
					String tmpGrade;
					String bookbinPath = "";
					boolean isbinFile = false;
					try {
						String[] tmpsplit = ((String)v.getTag()).split("#");
						curPos = Integer.valueOf(tmpsplit[0]);
						tmpBookId = tmpsplit[1];
						tmpGrade = tmpsplit[2];
						isbinFile = Boolean.valueOf(tmpsplit[4]).booleanValue();
						iscoverIcon = Boolean.valueOf(tmpsplit[3]).booleanValue();
						bookbinPath = tmpsplit[5];
						MyConstant.currentBookBinPath = bookbinPath;
					} catch(Exception e) {
						curPos = 0;
						tmpBookId = "532";
						tmpGrade = "3";
					}

					if(MyConstant.isDeleteState) {
						DataUtils.showMsg(mContext, "编辑完成后才能进入", 200);
					} else{
						// When both files are present, a logged-in user can open any book, while a
						// guest can open only position 0 and otherwise gets the login/register
						// dialog.
						if(iscoverIcon && isbinFile) {
							if(isLogin) {
								Intent i = new Intent(mContext, MyBagCatalogActivity.class);
								i.putExtra("id", tmpBookId);
								i.putExtra("grade", tmpGrade);
								i.putExtra("isRJ", isRenjiao);
								mContext.startActivity(i);
							}else if((curPos == 0 && isRenjiao == 1) || (curPos == 0 && isRenjiao == 0)) {
								Intent i = new Intent(mContext, MyBagCatalogActivity.class);
								i.putExtra("id", tmpBookId);
								i.putExtra("grade", tmpGrade);
								i.putExtra("isRJ", isRenjiao);
								mContext.startActivity(i);
							} else {
								Bundle bundle = new Bundle();
								bundle.putInt("title_resid", R.string.student_dialog_text16);
								bundle.putInt("left_resid", R.drawable.student_dialog_login_btn_selector);
								bundle.putInt("right_resid", R.drawable.student_dialog_register_btn_selector);
								MyDialog.showDialog(mContext, bundle, 1);
							}
						} else {
							if(!iscoverIcon) {
								// The flag stops a second cover download for the same position
								// until message 1 clears it.
								if(!isCoverDownloading[curPos]) {
									String bookcoverPath = bookbinPath.substring(0, bookbinPath.indexOf("/")) + "/icon.jpg";
									downBookCover(bookcoverPath, curPos);
									isCoverDownloading[curPos] = true;
								}
							}
							// A bin download starts only if the file is missing and none is marked
							// as running for this position; every other case shows the
							// repeated-click message.
							if(!isbinFile && !isBinDownloading[curPos]) {
								DataUtils.showMsg(mContext, "下载课本中", 200);
								downBookBin(bookbinPath, curPos);
								isBinDownloading[curPos] = true;
							} else {
								DataUtils.showMsg(mContext, "下载课本中,请不要重复点击", 200);
							}
						}
					} 
				}
			});
		} else if(position == itemCount - 1) {
			if(MyConstant.isDeleteState == false) {
				itemView.setVisibility(View.GONE);
			} else {
				
				// In delete mode the plain item view is replaced with the add-book layout. Its
				// click queues message 3, which the Handler handles after startActivity returns.
				ViewHolder holder1 = new ViewHolder();
				itemView = inflater.inflate(R.layout.mybagmain_gridview_item_addbook, null);
				holder1.addBook = (ImageView) itemView.findViewById(R.id.mybag_addbook);
				holder1.addBook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(3);
						mContext.startActivity(new Intent(mContext, LibraryActivity.class));
					}
				});
			}
		} else {
			itemView.setVisibility(View.GONE);
		}
		
		return itemView;
	}
	
	private class ViewHolder {
		RelativeLayout bookImgLayout;
		ImageView imgCover;
		ImageView imgGrade;
		TextView unitNum;
		ImageView imgDelete;
		ImageView addBook;
	}
	
	/**
	 * If downBookCover throws, no message is sent and the flag stays true until initFlags resets
	 * it.
	 */
	private void downBookCover(final String bookIconPath, final int pos) {
		// Runs on a new thread for each request; DataUtils.downBookCover is the only call inside
		// the try, so message 1 is sent only if it returns normally.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DataUtils.downBookCover(bookIconPath);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = pos;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	//下载课本
	private void downBookBin(final String path, final int pos) {
		// Message 0 is sent after downloadBook returns, whether or not the file was written.
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				DataUtils.downloadBook(path);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = pos;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that built the adapter; the flag arrays and bookList change only here and in the
	 * click listeners.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what ) {
			case 0:
				int ps = ((Integer)msg.obj).intValue();
				// pos was captured when the download began, and a deletion in between may have
				// rebuilt the arrays with a smaller size, so the index is bounds-checked.
				if(ps < isBinDownloading.length) {
					isBinDownloading[ps] = false;
				}
				DataUtils.showMsg(mContext, "课本下载完成", 200);
				// The rebind rereads the disk, so the finished book now shows its cover and opens
				// on click.
				MyBagGridviewAdapter.this.notifyDataSetChanged();
				break;
			case 1:
				ps = ((Integer)msg.obj).intValue();
				if(ps < isCoverDownloading.length) {
					isCoverDownloading[ps] = false;
				}
				break;
			case 2:
				AppUserRecord deletedRecord = (AppUserRecord)msg.obj;
				if(deletedRecord != null) {
					if(sp == null) {
						sp = mContext.getSharedPreferences("userInfo", mContext.MODE_PRIVATE);
					}
					
					// The record removed is the one deleted on the server, msg.obj.
					String binpath = deletedRecord.getDownPath();
					// The saved-flag preference is keyed by the raw download path, before the size
					// and platform substitution, while the per-user count key is "<userId>count".
					sp.edit().putBoolean(binpath, false).commit();
					sp.edit().putInt(sp.getLong("userId", MyConstant.defaultUserId) + "count", 0).commit();
					// Same substitution as getView, so the file it shows is the one deleted.
					binpath = binpath.replace("REPLACESIZE", String.valueOf(MyConstant.width)).replaceAll("IOS", "Android");
					binpath = MyConstant.dir + binpath;
					File f = new File(binpath);
					if(f.exists()) {
						f.delete();
					}
					// initFlags below resets itemCount from the list size anyway, so the value
					// depends only on the removal.
					itemCount --;
					bookList.remove(deletedRecord);
					// Rebuilding the flags also clears the markers of any downloads still running.
					initFlags();
					MyBagGridviewAdapter.this.notifyDataSetChanged();
				}
				break;
			case 3:
				// Publishes this adapter's refresh callback through a static field before the
				// library screen opens.
				MyConstant.notifyDataFresh2 = nfd;
				break;
			}
		}
	};
	
	/**
	 * -1 until a delete icon is tapped; it holds a list index, not a book id.
	 */
	private int deletePos = -1;
	/**
	 * Dialog type 4 carries a serialisable callback in the bundle; the choice arrives later in
	 * DeleteCbk.setResult.
	 */
	private void sureToDelete() {
		
		Bundle bundle = new Bundle();
		bundle.putInt("title_resid", R.string.student_dialog_text19);
		bundle.putInt("left_resid", R.drawable.student_dialog_queding_btn_selector);
		bundle.putInt("right_resid", R.drawable.student_dialog_cancle_btn_selector);
		DeleteCbk cbk = new DeleteCbk();
		bundle.putSerializable("cbk", cbk);
		MyDialog.showDialog(mContext, bundle, 4);
	}
	
	/**
	 * Must be Serializable because it travels inside the Bundle through putSerializable.
	 */
	private class DeleteCbk implements MyDialog.DlgCallBk, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public void setResult(String str) {
			// Any result string containing "0" is treated as confirmation; every other result
			// leaves the list unchanged.
			if(str.contains("0")) {
				final AppUserRecord record = bookList.get(deletePos);
				final String deleteBookId = String.valueOf(record.getUserRelId());
				// Logged-in users delete on the server from a background thread, and message 2
				// then applies the removal on the Handler thread. Guests only clear the saved-book
				// preference and remove the entry at once.
				if(isLogin) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							DataUtils.deleteRecord(mContext, deleteBookId, MyConstant.curUserId);
							Message msg = handler.obtainMessage();
							msg.obj = record;
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}).start();
				} else {
					if(sp == null) {
						sp = mContext.getSharedPreferences("userInfo", mContext.MODE_PRIVATE);
					}
					sp.edit().remove("saved_book").commit();
					sp.edit().putInt(sp.getLong("userId", MyConstant.defaultUserId) + "count", 0).commit();
					itemCount --;
					// deletePos is an int, so this calls the index-based remove, unlike the
					// object-based remove used in case 2.
					bookList.remove(deletePos);
					initFlags();
					MyBagGridviewAdapter.this.notifyDataSetChanged();
				}
			}
		}
		
	}
}
