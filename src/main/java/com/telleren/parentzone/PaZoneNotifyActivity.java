/*
 * Shows stored system notifications in a list. Tapping a row marks it read, saves that, and
 * expands its text while collapsing any other row. A delete mode lets the user tick rows and
 * remove them. onCreate loads one page of notifications from NotificationService into
 * notifyDataList, then initController builds the views and the per-row itemOpenFlag array that the
 * adapter reads. The adapter, the row listeners and the header buttons all share notifyDataList,
 * itemOpenFlag and inDeleteMode; on confirm, every row whose flag is 1 is dropped from the list,
 * its open flag is shifted out, and it is deleted through the service.
 */
package com.telleren.parentzone;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;

import java.util.List;

public class PaZoneNotifyActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "PaZoneNotifyActivity";
	private ListView notifListView;
	private TextView centerTitle;
	private LinearLayout topBack;
	private TextView topLeftCancel;
	private ImageView topLeftimg;
	private TextView topRihtDelete;
	private List<XGNotification> notifyDataList;
	private NotificationService notificationService;
	private boolean [] itemOpenFlag;
	/**
	 * True while rows show their checkboxes; getView reads it on each rebind, so every change to
	 * it is followed by notifyDataSetChanged.
	 */
	private boolean inDeleteMode = false;
	/**
	 * Passed unchanged to getScrollData; nothing in this class assigns it another value.
	 */
	private String id  = "";
	/**
	 * Set from the service's total count; when it is 0 no page is loaded and notifyDataList stays
	 * null.
	 */
	private int totalCount = 0;
	private MyNotifAdapter mLtvAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_set_notification);
		notificationService = NotificationService.getInstance(this);
		// Data must be loaded before initController, which sizes itemOpenFlag from notifyDataList;
		// with no data the array stays null, and getCount returns 0 so getView never reads it.
		getNotifications(id);
		initController();
		
	}

	private void initController()
	{
		topBack = (LinearLayout)findViewById(R.id.image_back);
		centerTitle = (TextView)findViewById(R.id.top_title);
		topRihtDelete = (TextView)findViewById(R.id.top_right_text);
		notifListView = (ListView)findViewById(R.id.pz_set_notify);
		topLeftCancel = (TextView)findViewById(R.id.top_left_txt);
		topLeftimg = (ImageView)findViewById(R.id.top_left_img);
		mLtvAdapter = new MyNotifAdapter(this);
		notifListView.setAdapter(mLtvAdapter);
		topRihtDelete.setText("删除");
		centerTitle.setText("系统通知");
		topBack.setOnClickListener(this);
		topRihtDelete.setOnClickListener(this);
		topLeftCancel.setOnClickListener(this);
		if(notifyDataList!=null && notifyDataList.size()>0)
		{
			// One open/closed flag per loaded row, and getView indexes it by position. Rows are
			// removed from the list later; their flags are shifted out, but the array is never resized.
			itemOpenFlag = new boolean[notifyDataList.size()];
			// All rows start collapsed.
			setCurOpenItem(-1); 
		}
		else
			DataUtils.showMsg(this, "暂无系统通知", 200);
		
	}
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.image_back:
				finish();
				break;
			// Cancel leaves delete mode without deleting; flags ticked on items are not reset, so
			// getView shows them ticked again the next time delete mode is entered.
			case R.id.top_left_txt:
				topLeftCancel.setVisibility(View.GONE);
				topLeftimg.setVisibility(View.VISIBLE);
				inDeleteMode = false;
				topRihtDelete.setText("删除");
				mLtvAdapter.notifyDataSetChanged();
				break;
			case R.id.top_right_text://编辑
				if(!inDeleteMode)//进入编辑状态
				{
					topLeftCancel.setVisibility(View.VISIBLE);
					topLeftimg.setVisibility(View.GONE);
					topRihtDelete.setText("确定");
					inDeleteMode  = true;
					mLtvAdapter.notifyDataSetChanged();
				}
				else //完成 编辑状态
				{
					topLeftCancel.setVisibility(View.GONE);
					topLeftimg.setVisibility(View.VISIBLE);
					topRihtDelete.setText("删除");
					inDeleteMode  = false;
					// Removes each item whose flag is 1 and deletes it by id; the i-- after a
					// removal makes the next pass look at the item that slid into slot i. Example:
					// [A flag 1, B flag 1, C flag 0] removes A at i=0, then B at i=0 again,
					// leaving [C].
					for(int i=0;notifyDataList!=null && i<notifyDataList.size();i++)
					{
						XGNotification notification = notifyDataList.get(i);
						int flg = notification.getFlag();
						int msgid = notification.getId();
						if(flg==1)
						{
							notifyDataList.remove(i);
							// Keeps each remaining row's open flag aligned with its new position;
							// the last slot keeps its old value.
							System.arraycopy(itemOpenFlag, i + 1, itemOpenFlag, i, itemOpenFlag.length - i - 1);
							try
							{
								NotificationService.getInstance(this).delete(msgid);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							i--;
						}
					}
					mLtvAdapter.notifyDataSetChanged();
				}
				break;
		}
	}
   
	/**
	 * Clears every open flag when curpos is -1, otherwise sets only curpos, so at most one row is
	 * expanded; a curpos outside the array leaves all rows collapsed. Returns early with no data,
	 * when itemOpenFlag was never created.
	 */
	private void setCurOpenItem(int curpos)
	{
		if(notifyDataList==null || notifyDataList.size()==0)
			return;
		if(curpos==-1)
		{
			for(int i=0;i<itemOpenFlag.length;i++)
			{
				itemOpenFlag[i] = false;
			}
		}
		else 
		{
			for(int i=0;i<itemOpenFlag.length;i++)
			{
				if(i==curpos)
					itemOpenFlag[i] = true;
				else
					itemOpenFlag[i] = false;
			}
			
		}
	}
	
	/**
	 * Reads the total count first; the page is only fetched when that count is above 0.
	 */
	private void getNotifications(String id)
	{
		totalCount = notificationService.getTotalCount();
		getNotificationswithouthint(  id);
	}
	
	private void getNotificationswithouthint(String id)
	{
			if(totalCount > 0 )
			{
				notifyDataList  = NotificationService.getInstance(this).getScrollData( 1, 10, id);

			}
	}
	private class MyNotifAdapter extends BaseAdapter
	{
		Context mContext;
		LayoutInflater inflater;
		Holder holder;
		public MyNotifAdapter(Context ct)
		{
			mContext = ct;
			inflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			// 0 when nothing was loaded, which keeps getView from touching a null list or flag
			// array.
			return  notifyDataList!= null&&notifyDataList.size()>0? notifyDataList.size():0;
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the position, not the notification; the row code reads notifyDataList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Log.d(TAG, "getView--position--"+position);
			
			if(convertView == null)
			{
				// The holder is cached on the inflated row through its tag, so a recycled row
				// skips findViewById.
				holder = new Holder();
				convertView = inflater.inflate(R.layout.pz_set_notify_lst_item, null);
				holder.tvTitle = (TextView)convertView.findViewById(R.id.pz_notify_title);
				holder.tvTime = (TextView)convertView.findViewById(R.id.pz_notify_time);
				holder.tvBrief = (TextView)convertView.findViewById(R.id.pz_notify_brief);
				holder.cbDelete = (CheckBox)convertView.findViewById(R.id.pz_notify_checkbox);
				holder.itemContainer = (LinearLayout)convertView.findViewById(R.id.pz_notify_itemlyout);
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder)convertView.getTag();
			}
			
			// The checkbox and row listeners read these position tags, so a recycled row reports
			// the row it is currently bound to.
			holder.cbDelete.setTag(Integer.valueOf(position));
			holder.itemContainer.setTag(Integer.valueOf(position));
			XGNotification notification = notifyDataList.get(position);
			 String title = notification.getTitle();
			 holder.tvTitle.setText(title);
			 holder.tvTitle.setSingleLine();
			 holder.tvTime.setText(notification.getUpdate_time());
			 String content = notification.getContent();
			 int isRead = notification.getRead();
			 holder.tvBrief.setText(content);
			  // Unread rows are drawn in fake bold; each branch sets the paints explicitly because
			  // a recycled row keeps whatever its previous row set.
			  if(isRead==0)
			  {
					TextPaint tp = holder.tvTitle.getPaint();
					tp.setFakeBoldText(true);
					holder.tvTime.getPaint().setFakeBoldText(true);
					holder.tvBrief.getPaint().setFakeBoldText(true);
			  }
			  else {
					TextPaint tp = holder.tvTitle.getPaint();
					tp.setFakeBoldText(false);
					holder.tvTime.getPaint().setFakeBoldText(false);
					holder.tvBrief.getPaint().setFakeBoldText(false);
				}
			if(inDeleteMode)
			{
				holder.tvBrief.setVisibility(View.VISIBLE);
				holder.cbDelete.setVisibility(View.VISIBLE);
				// The old listener is taken off first: the box shows this row's own flag and
				// writes no flag while it is bound.
				holder.cbDelete.setOnCheckedChangeListener(null);
				holder.cbDelete.setChecked(notification.getFlag() == 1);
				
			}
			else
			{
				holder.cbDelete.setVisibility(View.GONE);
				holder.tvBrief.setVisibility(View.VISIBLE);
			}
			
			// Collapsed rows show one ellipsized line of the content; the open row shows it in
			// full.
			if(!itemOpenFlag[position])
			{
				holder.tvBrief.setSingleLine(true);
				holder.tvBrief.setEllipsize(TextUtils.TruncateAt.END);
			}
			else
			{
				holder.tvBrief.setSingleLine(false);
			}
			
			// Attached after the box has been set from this row's flag, so it only records the
			// user's later taps, writing 1 or 0 onto the item at the tagged position; confirm in
			// onClick deletes the items left at 1.
			holder.cbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int cbPos = (Integer)buttonView.getTag();
					Log.d(TAG, "checkBox_CheckListener---getpos--"+cbPos);
					if(buttonView.isChecked())
					{
						notifyDataList.get(cbPos).setFlag(1);
					}
					else {
						notifyDataList.get(cbPos).setFlag(0);
					}
					
				}
			});
			
			holder.itemContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Marks an unread item read and saves it through the service, then toggles
					// expansion: an open row closes, and any other row becomes the only open one;
					// the rebind shows both changes.
					int pos = (Integer)v.getTag();
					XGNotification clicked = notifyDataList.get(pos);
					 int read = clicked.getRead();
					 if(read==0)
					 {
						 clicked.setRead(1);
						 notificationService.update(clicked);
					 }
					 if(itemOpenFlag[pos])
					 {
						 itemOpenFlag[pos] = false;
					 }
					 else {
						 setCurOpenItem(-1);
						 setCurOpenItem(pos);
					 }
					 notifyDataSetChanged();
				}
			});
			return convertView;
		}
		private final class Holder
		{
			TextView tvTitle;
			TextView tvTime;
			TextView tvBrief;
			CheckBox cbDelete;
			LinearLayout itemContainer;
		}
		
	}
}
