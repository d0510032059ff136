package com.telleren.broadcast;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;
import com.telleren.parentzone.NotificationService;
import com.telleren.parentzone.XGNotification;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Push receiver: each text notice it receives is stored, unread, through NotificationService and
 * then appears in the parents' zone notice list.
 */
public class MyReceiver extends XGPushBaseReceiver{
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		XGNotification notification = new XGNotification();
		notification.setTitle(message.getTitle());
		notification.setContent(message.getContent());
		notification.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		NotificationService.getInstance(context).save(notification);
	}

}
