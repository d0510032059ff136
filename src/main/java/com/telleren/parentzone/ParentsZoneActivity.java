/*
 * Shows a menu screen whose five entries each open another screen, plus a back control that closes
 * it. onCreate binds the layout, sets the top title and registers the activity itself as the click
 * listener for every entry, so onClick dispatches on the clicked view's id. Four entries start
 * their screens plainly. The shop entry starts the payment home screen with request code 121, and
 * onActivityResult closes this screen when that request comes back with result code 122.
 */
package com.telleren.parentzone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.pay.PayHomeActivity;

public class ParentsZoneActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout personalCenter;
    private LinearLayout gradeReport;
    private LinearLayout systemSet;
    private LinearLayout shopProduct;
    private LinearLayout helpCenter;
    private TextView centerTitle;

    private LinearLayout imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pz);
        personalCenter = (LinearLayout) findViewById(R.id.parentzone_personal_info);
        gradeReport = (LinearLayout) findViewById(R.id.parentzone_grade_report);
        systemSet = (LinearLayout) findViewById(R.id.parentzone_system_set);
        shopProduct = (LinearLayout) findViewById(R.id.parentzone_shop_month);
        helpCenter = (LinearLayout) findViewById(R.id.parentzone_help_center);

        centerTitle = (TextView) findViewById(R.id.top_title);
        centerTitle.setText("家长专区");

        imgBack = (LinearLayout) findViewById(R.id.image_back);
        imgBack.setOnClickListener(this);

        personalCenter.setOnClickListener(this);
        gradeReport.setOnClickListener(this);
        systemSet.setOnClickListener(this);
        shopProduct.setOnClickListener(this);
        helpCenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parentzone_personal_info:
                startActivity(new Intent(this, PaZonePersonalInfoActivity.class));
                break;

            case R.id.parentzone_grade_report:
                startActivity(new Intent(this, PaZoneGradeReportActivity.class));
                break;

            case R.id.parentzone_system_set:
                startActivity(new Intent(this, PaZoneSystemSetActivity.class));
                break;

            case R.id.parentzone_shop_month:
                // Started for a result so that onActivityResult can react when the payment screen
                // closes; 121 is the request code checked there.
                startActivityForResult(new Intent(this, PayHomeActivity.class), 121);
                break;

            case R.id.parentzone_help_center:
                startActivity(new Intent(this, PaZoneHelpActivity.class));
                break;
            case R.id.image_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match: any other request, or request 121 returning a different result
        // code, leaves this screen open. The call still reaches super, so the base activity sees
        // every result.
        if (requestCode == 121 && resultCode == 122) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
