/*
 * Lets the user pick one of their books from a grid and opens PaZoneBookRptActivity with that
 * book's id. A background thread fetches the user's records and posts them to the handler, which
 * splits them by note value into two lists ordered by grade slot. Two buttons switch curList
 * between those lists, and the grid adapter reads only curList. Covers are decoded from local
 * files; a missing one is downloaded on another thread, which then posts a message to refresh the
 * grid.
 */
package com.telleren.parentzone;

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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.bean.AppUserRecord;
import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaZoneRptSlctBookActivity extends BaseActivity implements View.OnClickListener {
	private GridView mGridView;
	private MyGridAdapter mAdapter;
	private LinearLayout topBack;
	private TextView centerTitle;
	private Button btRJ,btJQ;
	private List<AppUserRecord> rjList;
	private List<AppUserRecord> jqList;
	private List<AppUserRecord> curList;
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there: what 0
	 * carries the fetched records and rebuilds both lists, and what 1 only rebinds the grid after
	 * a cover download.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Keyed by grade slot, so a second record with the same slot replaces the first;
				// an unrecognised grade lands on 0, which sortBook never reads.
				Map<Integer, AppUserRecord> rjMap = new HashMap<Integer, AppUserRecord>();
				Map<Integer, AppUserRecord> jqMap = new HashMap<Integer, AppUserRecord>();
				List<AppUserRecord> records = (List<AppUserRecord>) msg
						.obj;
				AppUserRecord item;
				int index;
				if(records!=null &&records.size()>0){
					rjList = new ArrayList<AppUserRecord>();
					jqList = new ArrayList<AppUserRecord>();
					for (int i = 0; i < records.size(); i++) {
						item = records.get(i);
						String type;
						// A null or empty note, or one whose read throws, counts as type 1; notes
						// other than 1 and 2 are skipped.
						try {
							type = item.getNote();
							if (type == null || type.isEmpty())
								type = "1";
						} catch (Exception e) {
							type = "1";
						}
						if (type.equals("1")) {
							index = getGradeId(item.getGrade());
							rjMap.put(index, item);
						} else if (type.equals("2")) {
							index = getGradeId(item.getGrade());
							jqMap.put(index, item);
						}
					}
				}
				// With no records both maps are empty, sortBook returns null, and the grid shows
				// no cells.
				rjList = sortBook(rjMap);
				jqList = sortBook(jqMap);
				// The first list shown matches the button that initController marks as selected.
				curList = rjList;
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fetch starts before the layout is set, but its result is handled on the main thread,
		// which stays busy until onCreate returns, so mAdapter exists when the message arrives.
		getMyBagDataFromNet();
		setContentView(R.layout.pz_rpt_selectbook);
		initController();	
	}
	/**
	 * Builds a list in slot order 1 to 8 with one record per slot, leaving out slot 0 and absent
	 * slots; returns null, not an empty list, for a null or empty map. Example: slots {5, 1, 0}
	 * give [slot 1, slot 5].
	 */
	private List<AppUserRecord> sortBook(Map<Integer, AppUserRecord> booksBySlot)
	{
		List<AppUserRecord> sorted = null;
		if(booksBySlot!=null && booksBySlot.size()>0)
		{
			sorted = new ArrayList<AppUserRecord>();
			for(int i=1;i<9;i++)
			{
				AppUserRecord item;
				boolean flag = booksBySlot.containsKey(i);
				if(flag)
				{
					item = booksBySlot.get(i);
					if(item!=null)
						sorted.add(item);
				}
			}
 		}
		return sorted;
	}
	// Sort position of a grade/term label; 0 when the label is not recognised
	private int getGradeId(String str){
		// Every branch replaces the starting 7. Full-year sixth grade shares slot 7 with the first
		// term of sixth grade, so when both are present the map in handleMessage keeps only the
		// later record.
		int i = 7;
		if (str.contains("三年级上学期")) {
			i = 1;
		} else if (str.contains("三年级下学期")) {
			i = 2;
		} else if (str.contains("四年级上学期")) {
			i = 3;
		} else if (str.contains("四年级下学期")) {
			i = 4;
		} else if (str.contains("五年级上学期")) {
			i = 5;
		} else if (str.contains("五年级下学期")) {
			i = 6;
		} else if (str.contains("六年级上学期")) {
			i = 7;
		} else if (str.contains("六年级下学期")) {
			i = 8;
		} else if (str.contains("六年级全册")) {
			i = 7;
		} else {
			i = 0;
		}
		return i;
	}
	
	private void initController()
	{
		topBack = (LinearLayout)findViewById(R.id.image_back);
		centerTitle = (TextView)findViewById(R.id.top_title);
		mGridView = (GridView)findViewById(R.id.pz_rpt_slctbook_grdv1);
		btRJ = (Button)findViewById(R.id.pz_rpt_slctbook_rjb);
		btJQ = (Button)findViewById(R.id.pz_rpt_slctbook_jqb);
		btRJ.setSelected(true);
		btJQ.setSelected(false);
		centerTitle.setText("选择所学课本");
		mAdapter = new MyGridAdapter(this);
		mGridView.setAdapter(mAdapter);
		btRJ.setOnClickListener(this);
		btJQ.setOnClickListener(this);
		topBack.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pz_rpt_slctbook_rjb:
			btRJ.setSelected(true);
			btJQ.setSelected(false);
			// Switching only repoints curList; both lists were built once in handleMessage, and a
			// null list shows an empty grid.
			curList = rjList;
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.pz_rpt_slctbook_jqb:
			btRJ.setSelected(false);
			btJQ.setSelected(true);
			curList = jqList;
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.image_back:
			finish();
			break;
		}
	}

	private class MyGridAdapter extends BaseAdapter {
		final class Holder {
			ImageView imgCover;
			TextView tvBookGrade;
			TextView tvUnitNum;
		}

		private Context mContext;
		private int bookId  =-1;
		private String grade;
		private Holder holder;
		private LayoutInflater inflater;

		public MyGridAdapter(Context c) {
			mContext = c;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return curList==null?0:curList.size();
		}

		@Override
		public Object getItem(int position) {
			return curList!=null?curList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.pz_rpt_slctbook_grdv_item, null);
				holder.imgCover = (ImageView) convertView
						.findViewById(R.id.pz_rpt_slctbook_cover);
				holder.tvBookGrade = (TextView) convertView
						.findViewById(R.id.pz_rpt_slctbook_grade);
				
				holder.tvUnitNum = (TextView) convertView
						.findViewById(R.id.pz_rpt_slctbook_unitnum);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
             // Each bind copies the record's id and grade into the adapter fields before use; the
             // id goes into the cover's tag for the click listener.
             AppUserRecord record  = curList.get(position);
             int unitSize  = record.getUnitSize();
             String binPath  = record.getDownPath();
             
             bookId = record.getUserRelId();
             grade = record.getGrade();
             // The cover image sits next to the book data, in its top-level folder
             String coverPath  = binPath.substring(0, binPath.indexOf("/"))+"/icon.jpg";
             // Example: a download path of "abc/x.bin" gives the cover path "abc/icon.jpg" under
             // MyConstant.dir; the path must contain "/", or substring throws. The bitmap is
             // decoded before the existence check and is only used when the file exists.
             Bitmap bm = BitmapFactory.decodeFile(MyConstant.dir+coverPath);
             String coverfile  = MyConstant.dir+coverPath;
             boolean isCoverExist  =  isFileExist(coverfile);
             if(isCoverExist)
             {
            	 holder.imgCover.setImageBitmap(bm); 
             }
             else {
				// A missing cover starts a download on every bind of that cell until the file
				// appears; the download posts what 1, and the rebind then decodes the new file.
				downBookCover(coverPath);
			}
             
             holder.tvUnitNum.setText("单元数量：  "+unitSize+"单元");
             holder.tvBookGrade.setText(grade);
             holder.imgCover.setTag(""+bookId);
             holder.imgCover.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
					// Fallback id for when reading the tag throws; otherwise the tag holds the
					// bound record's getUserRelId value as a string.
					String tmpBookId = "700";
					try {
						tmpBookId =v.getTag()+"";
					} catch (Exception e) {
					}
					Intent i = new Intent(PaZoneRptSlctBookActivity.this,PaZoneBookRptActivity.class );
					i.putExtra("BOOKID", tmpBookId);
					startActivity(i);
				}	
 			});
			return convertView;
		}
		private boolean isFileExist(String path)
	    {
	    	File f = new File(path);
	    	return f.exists();
	    }
		/**
		 * Runs the download off the main thread; the grid is refreshed only when the download
		 * returns without throwing, and a failure is only printed.
		 */
		private void downBookCover(final String bookIconPath)
		{
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try
					{
						DataUtils.downBookCover(bookIconPath);
						Message msg = handler.obtainMessage();
						msg.what = 1;
						handler.sendMessage(msg);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	/**
	 * Reads the user id from the userInfo preferences, falling back to MyConstant.defaultUserId,
	 * fetches the records off the main thread and hands them to the handler as what 0, whether or
	 * not the list is null.
	 */
	private void getMyBagDataFromNet() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = getSharedPreferences("userInfo",MODE_PRIVATE);
				List<AppUserRecord> list = DataUtils.getRecord(PaZoneRptSlctBookActivity.this, sp.getLong("userId", MyConstant.defaultUserId));
				Message msg = handler.obtainMessage();
				msg.obj = list;
				msg.what = 0;
				handler.sendMessage(msg);

			}

		}).start();
	}
	/**
	 * Both lifecycle overrides only call through to BaseActivity.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
	}
}
