package com.telleren.parentzone;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telleren.synlearning.R;

/**
 * 家长专区密码已开启但还没有设置密码时的提示：去设置或取消
 */
public class AccessCtrlDialog extends Dialog implements View.OnClickListener {
	private Context mContext;

	public AccessCtrlDialog(Context context) {
		super(context, R.style.Dialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_access_ctrl_dialog);
		Button toSet = (Button) findViewById(R.id.pz_aces_ctrl_toset);
		Button cancel = (Button) findViewById(R.id.pz_aces_ctrl_cancel);
		toSet.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pz_aces_ctrl_toset:
			dismiss();
			new SetPwdDialog(mContext, SynlearningEnum.PZPwd.HOME_SET).show();
			break;
		case R.id.pz_aces_ctrl_cancel:
			dismiss();
			break;
		}
	}
}
