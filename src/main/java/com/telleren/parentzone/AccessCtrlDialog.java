/*
 * Two-button dialog using the Dialog style. Each click handler dismisses the dialog before acting,
 * and the set button then opens SetPwdDialog in HOME_SET mode with the caller's context.
 */
package com.telleren.parentzone;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telleren.synlearning.R;

/**
 * 家长密码开关已打开但还没有设置密码时，从首页进入家长专区弹出此对话框。
 * “去设置”打开设置密码的键盘（HOME_SET），设置成功后进入家长专区；“取消”关闭对话框。
 */
public class AccessCtrlDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private TextView btToSet;
	private TextView btCancel;

	public AccessCtrlDialog(Context context) {
		super(context, R.style.Dialog);
		// Kept so the follow-up SetPwdDialog is built on the same context that opened this dialog.
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_access_ctrl_dialog);
		btToSet = (TextView) findViewById(R.id.pz_aces_ctrl_toset);
		btCancel = (TextView) findViewById(R.id.pz_aces_ctrl_cancel);
		btToSet.setOnClickListener(this);
		btCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pz_aces_ctrl_toset:
			// The dialog is dismissed first so the password dialog shows on its own rather than
			// over this one.
			dismiss();
			new SetPwdDialog(mContext, SynlearningEnum.PZPwd.HOME_SET).show();
			break;
		case R.id.pz_aces_ctrl_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
