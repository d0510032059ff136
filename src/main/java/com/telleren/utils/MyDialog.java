/*
 * Builds modal dialogs that the back key cannot dismiss, each from an inflated layout on the style
 * R.style.Dialog, and routes button taps to other screens. The Bundle overloads read string and
 * drawable resource ids from the keys "title_resid", "left_resid", "right_resid" and
 * "middle_resid", and an int flag picks what each button does; flags a button does not handle
 * leave it inert and the dialog open. Some actions also write a per-user "isFirst_" preference,
 * reset MyConstant.visible or finish the calling Activity. dialog() instead returns a shown
 * progress dialog with a custom message.
 */
package com.telleren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.synlearning.FirstLibraryActivity;
import com.telleren.synlearning.LibraryActivity;
import com.telleren.synlearning.LoginActivity;
import com.telleren.synlearning.MainActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.Register_FindActivity;
import com.telleren.synlearning.pay.PayHomeActivity;

import java.io.File;

public class MyDialog {
	/**
	 * One-button notice: the text comes from a string resource id, and OK always dismisses, then
	 * opens MainActivity when isregister is true or LoginActivity otherwise.
	 */
	public static void showDialog(final Context context,final int title_resid,final boolean isregister) {
			int theme = R.style.Dialog;
			View view = LayoutInflater.from(context).inflate(
					R.layout.register_find_dialog, null);
			final Dialog dialog = new Dialog(context, theme);
			dialog.setContentView(view);
			TextView text = (TextView) view.findViewById(R.id.register_find_msg);
			text.setText(title_resid);
			Button button = (Button)view.findViewById(R.id.register_find_ok);
			Window window = dialog.getWindow();
			// The attributes are written back unchanged, so only the centre gravity alters the
			// window.
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			// Not cancelable: the back key does nothing, so the button is the only exit.
			dialog.setCancelable(false);
			dialog.show();
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent=null;
					 if(isregister){
						 intent = new Intent(context,MainActivity.class);
						 context.startActivity(intent);
					 }else{
						 intent = new Intent(context,LoginActivity.class);
						 context.startActivity(intent);
					 }
					
				}
			});
	}
	/**
	 * Two-button dialog driven by flag: 1 login or register, 2 first-library or library, 3 leave
	 * practice, 4 report "0" to a callback, 5 go to payment; the close icon always dismisses.
	 */
	public static void showDialog(final Context context,final Bundle bundle,final int flag) {
		
		
		
		int theme = R.style.Dialog;
		View view = LayoutInflater.from(context).inflate(
				R.layout.student_dialog, null);
		final Dialog dialog = new Dialog(context, theme);
		dialog.setContentView(view);
		ImageView close = (ImageView) view.findViewById(R.id.student_dialog_close_image);
		TextView text = (TextView)view.findViewById(R.id.student_dialog_text);
		// Bundle.getInt yields 0 for a missing key, which is not a valid resource id, so each of
		// the three keys must be present.
		text.setText(bundle.getInt("title_resid"));
		LinearLayout linear = (LinearLayout)view.findViewById(R.id.student_dialog_two_linear);
		// Shows the two-button row; the Bundle-only overload shows the one-button row instead.
		linear.setVisibility(View.VISIBLE);
		Button left = (Button)view.findViewById(R.id.student_dialog_left_btn);
		left.setBackgroundResource(bundle.getInt("left_resid"));
		Button right = (Button)view.findViewById(R.id.student_dialog_right_btn);
		right.setBackgroundResource(bundle.getInt("right_resid"));
		dialog.setCancelable(false);
		
		
		
		dialog.show();
		
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				// Flag 2 marks the user as no longer first-time on close, as the right button
				// does; with no stored "userId" the key written is "isFirst_100000".
				if(flag==2){
					SharedPreferences sp  = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					long userId = sp.getLong("userId", MyConstant.defaultUserId);
					boolean isFirst = false;
					// commit writes synchronously, so the flag is stored before the handler
					// returns.
					sp.edit().putBoolean("isFirst_"+userId, isFirst).commit();
				}
			}
		});
		
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch(flag){
				case 1:
					Intent login_intent = new Intent(context,LoginActivity.class);
					context.startActivity(login_intent);
					dialog.dismiss();
					break;
				case 2:
					// The whole incoming bundle, resource id keys included, is passed on as
					// extras.
					Intent intent3 = new Intent(context,FirstLibraryActivity.class);
					intent3.putExtras(bundle);
					context.startActivity(intent3);
					dialog.dismiss();
					break;
				case 3:
					dialog.dismiss();
					// Clears the view-results mode before the practice screen is closed, so it
					// does not carry into the next session.
					MyConstant.visible = false;
					// With flag 3, context must be an Activity: the practice screen is closed,
					// returning to the screen that opened it.
					((Activity)context).finish();
					// The media folder is deleted after the practice screen is closed.
					File dir = new File(MyConstant.dir + "media");
					
					DataUtils.deleteFile(dir);
					
					
					break;
				case 4:
					
					// Expects the bundle to hold a DlgCallBk under "cbk"; a missing entry gives
					// null and a NullPointerException here. Only the left button calls back; the
					// right one just dismisses.
					MyDialog.DlgCallBk callback = (DlgCallBk) bundle.getSerializable("cbk");
					callback.setResult("0");
					dialog.dismiss();
					
					break;
				case 5:
					// Flag 5 opens payment and then finishes the caller, so context must be an
					// Activity here too.
					Intent intent = new Intent(context,PayHomeActivity.class);
					context.startActivity(intent);
					dialog.dismiss();
					((Activity)context).finish();
					break;
				}
				
			}
		});
		
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Flags 3 to 5 only dismiss; flag 1 opens registration with a flag extra of 101,
				// and flag 2 opens the library and records the same "isFirst_" preference as the
				// close icon.
				switch(flag){
				case 1:
					
					Intent register_intent = new Intent(context,Register_FindActivity.class);
					Bundle b = new Bundle();
					b.putInt("flag",101);
					register_intent.putExtras(b);
					context.startActivity(register_intent);
					dialog.dismiss();
					break;
				case 2:
					Intent intent2 = new Intent(context,LibraryActivity.class);
					context.startActivity(intent2);
					dialog.dismiss();
					SharedPreferences sp  = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					long userId = sp.getLong("userId", MyConstant.defaultUserId);
					boolean isFirst = false;
					sp.edit().putBoolean("isFirst_"+userId, isFirst).commit();
					break;
				case 3:
					dialog.dismiss();
					break;
				case 4:
					dialog.dismiss();
					break;
				case 5:
					dialog.dismiss();
					break;
				}
			}
		});
	}
	
/**
 * Handles only flag 1 on the left and flags 1 and 2 on the right: both login and registration
 * intents carry "isFromC" true, the close icon only dismisses, and the left button does nothing
 * for flag 2, leaving the dialog open.
 */
public static void showDialogLogin(final Context context,final Bundle bundle,final int flag) {
		
		
		
		int theme = R.style.Dialog;
		View view = LayoutInflater.from(context).inflate(
				R.layout.student_dialog, null);
		final Dialog dialog = new Dialog(context, theme);
		dialog.setContentView(view);
		ImageView close = (ImageView) view.findViewById(R.id.student_dialog_close_image);
		TextView text = (TextView)view.findViewById(R.id.student_dialog_text);
		text.setText(bundle.getInt("title_resid"));
		LinearLayout linear = (LinearLayout)view.findViewById(R.id.student_dialog_two_linear);
		linear.setVisibility(View.VISIBLE);
		Button left = (Button)view.findViewById(R.id.student_dialog_left_btn);
		left.setBackgroundResource(bundle.getInt("left_resid"));
		Button right = (Button)view.findViewById(R.id.student_dialog_right_btn);
		right.setBackgroundResource(bundle.getInt("right_resid"));
		dialog.setCancelable(false);
		
		
		
		dialog.show();
		
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch(flag){
				case 1:
					Intent login_intent = new Intent(context,LoginActivity.class);
					login_intent.putExtra("isFromC", true);
					context.startActivity(login_intent);
					dialog.dismiss();
					break;
				}
				
			}
		});
		
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				switch(flag){
				case 1:
					
					Intent register_intent = new Intent(context,Register_FindActivity.class);
					Bundle b = new Bundle();
					b.putInt("flag",101);
					// putExtras merges b into the existing extras, so both "isFromC" and "flag"
					// arrive.
					register_intent.putExtra("isFromC", true);
					register_intent.putExtras(b);
					context.startActivity(register_intent);
					dialog.dismiss();
					break;
				case 2:
					Intent intent2 = new Intent(context,LibraryActivity.class);
					context.startActivity(intent2);
					dialog.dismiss();
					break;
				}
			}
		});
	}
	/**
	 * Passed through a Bundle with getSerializable, so an implementation must also be
	 * Serializable.
	 */
	public interface DlgCallBk {
        public void setResult(String result);
}
	
	/**
	 * One-button dialog: the middle button's drawable comes from "middle_resid", and tapping it
	 * dismisses and always opens the payment screen.
	 */
	public static void showDialog(final Context context,final Bundle bundle) {
		
		int theme = R.style.Dialog;
		View view = LayoutInflater.from(context).inflate(
				R.layout.student_dialog, null);
		final Dialog dialog = new Dialog(context, theme);
		dialog.setContentView(view);
		ImageView close = (ImageView) view.findViewById(R.id.student_dialog_close_image);
		TextView text = (TextView)view.findViewById(R.id.student_dialog_text);
		text.setText(bundle.getInt("title_resid"));
		LinearLayout linear = (LinearLayout)view.findViewById(R.id.student_dialog_one_linear);
		linear.setVisibility(View.VISIBLE);
		Button middle = (Button)view.findViewById(R.id.student_dialog_middle_btn);
		
		middle.setBackgroundResource(bundle.getInt("middle_resid"));
		
		dialog.setCancelable(false);
		dialog.show();
		
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		middle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context,PayHomeActivity.class);
				context.startActivity(intent);
			}
		});
		
	}
	
	
	/**
	 * show() runs first so the dialog builds its own content, which setContentView then replaces
	 * with the progressbar_show layout holding msg; the caller owns the returned dialog and must
	 * dismiss it.
	 */
	public static ProgressDialog dialog(Context context,String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.show();
		View v = LayoutInflater.from(context).inflate(
				R.layout.progressbar_show, null);
		TextView show = (TextView) v.findViewById(R.id.textView_showinfo);
		show.setText(msg);
		dialog.setContentView(v);
		return dialog;
	}

}
