/*
 * Shows a confirmation dialog in the shared Dialog style whose only button closes it. It takes no
 * data from the caller and reports nothing back.
 */
package com.telleren.parentzone;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telleren.synlearning.R;

public class CleanCacheSuccessDlg extends Dialog{

	private TextView tvTitle;
	private Button btSure;
	
	public CleanCacheSuccessDlg(Context context) {
		super(context, R.style.Dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_set_cleanche_sucess_dlg);
		tvTitle = (TextView) findViewById(R.id.pz_set_cleanche_sucess_title);
		
		btSure = (Button) findViewById(R.id.pz_set_cleanche_sucess_sure);
		// The button's sole action is to dismiss this dialog; all text comes from the layout.
		btSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CleanCacheSuccessDlg.this.dismiss();
			}
		});
	}

}
