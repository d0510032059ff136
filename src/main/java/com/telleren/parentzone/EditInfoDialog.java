/*
 * Provides one editing dialog for four profile fields, chosen by the type passed to the
 * constructor: 0 school name, 1 region, 2 grade, 3 nickname. The constructor stores the starting
 * value in a mode-specific field, and onCreate inflates the matching layout. Every layout shares
 * the save and cancel button ids. Region mode reads provinces and cities from a SQLite database,
 * and choosing a province rebuilds the city list. The spinner listeners write the picked values
 * into fields that onClick reads on save. Results go back through PsInfoDlg.setResult(type,
 * value); nickname mode first checks availability on a worker thread and reports through the
 * handler.
 */
package com.telleren.parentzone;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telleren.adapter.PZSpinnerAdapter;
import com.telleren.bean.ProvinceCityBean;
import com.telleren.db.DataBaseHelper;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoDialog extends Dialog implements View.OnClickListener{
	private static String TAG = EditInfoDialog.class.getSimpleName();

	private Context mCotext;
	private Button btnSave;
	private Button btnCancel;
	private DataBaseHelper dbm;// 数据库
	private SQLiteDatabase db;
	private EditText etInput;// 用户输入学校名字文本框
	// 选择城市的下拉列表框
	private Spinner spinnerProvince = null;
	private Spinner spinnerCity = null;
	private Spinner spinnerGrade = null;
	private String province = null;
	private String city = null;
	private String district = null;
	private String origTxt;// 原始修改文本
	/**
	 * Values 0 to 3 pick both the layout in onCreate and the save behaviour in onClick.
	 */
	private int dlgType = 4;
	// 城市编码字符串 北京#000000
	private String provinceCity = "";
	/*选择年级*/
	private String selectedGrade = "";
	/**
	 * A city code: the starting region from the constructor, then whichever city the city listener
	 * last reported. It is used to preselect the city.
	 */
	private String regionId = "";
	// 省份位置
	private String deftPrvIndex = "0";
	// 初始化城市位置
	private int deftCityIndex = -1;
	/**
	 * The province code of the starting city, looked up in initProvinceSpinner. The province
	 * listener uses it once and then nulls it.
	 */
	private String defPcode = "";
	// 默认年级
	private String dftGrade = "一年级";
	/**
	 * Receives the saved value. For nickname mode it is called from the handler rather than from
	 * onClick.
	 */
	PsInfoDlg callback;
	
	/**
	 * 
	 * @param context
	 * @param type
	 *            <br>
	 *            0:修改学校</br> <br>
	 *            1:选择地区</br> <br>
	 *            2:选择年级</br> <br>
	 *            3:修改昵称</br>
	 */
	public EditInfoDialog(Context context, int type, String oriEdit, PsInfoDlg cbk) {
		super(context, R.style.Dialog);
		mCotext = context;
		dlgType = type;
		callback = cbk;
		if (type == 0 || 3 == type) {
			try {
				// String concatenation turns a null oriEdit into the text "null", so origTxt is
				// never null when initAddSchoolCtrl calls length on it.
				origTxt = "" + oriEdit;
			} catch (Exception e) {
				e.printStackTrace();
				origTxt = "";
			}
		} else if (type == 1) {
			// 初始地区
			regionId = oriEdit;
		} else if (type == 2) {
			// 初始年级
			dftGrade = oriEdit;
		}
	}

	public interface PsInfoDlg {
		public abstract void setResult(int type, String res);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nickname mode reuses the school layout; initAddSchoolCtrl swaps the title text.
		switch (dlgType) {
		case 0:
			setContentView(R.layout.pz_info_addschool_dialog);
			initAddSchoolCtrl();
			break;
		case 1:
			setContentView(R.layout.pz_info_addcity_dialog);
			initAddCityCtrl();
			break;
		case 2:
			setContentView(R.layout.pz_info_addgrade_dialog);
			initAddGradeCtrl();
			break;
		case 3:
			setContentView(R.layout.pz_info_addschool_dialog);
			initAddSchoolCtrl();
			break;
		}
		// These lookups follow the switch because each layout supplies buttons with the same ids.
		btnSave = (Button) findViewById(R.id.pz_dlg_surebt);
		btnCancel = (Button) findViewById(R.id.pz_dlg_cancelbt);
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * 初始化添加学校控件
	 */
	private void initAddSchoolCtrl() {
		etInput = (EditText) findViewById(R.id.pz_info_addschool);
		if(dlgType == 3){
			TextView title = (TextView) findViewById(R.id.pz_psinfo_nickname);
			title.setText("我的昵称");
		}
		etInput.setText(origTxt);
		// Places the cursor after the prefilled text.
		etInput.setSelection(origTxt.length());
	}

	/**
	 * 获取地区控件
	 */
	private void initAddCityCtrl() {
		spinnerProvince = (Spinner) findViewById(R.id.spin_province);// 省份
		spinnerCity = (Spinner) findViewById(R.id.spin_city);// 城市
		initProvinceSpinner();
	}

	private void initAddGradeCtrl() {
		spinnerGrade = (Spinner) findViewById(R.id.spin_add_grade);
		List<String> gradeData = new ArrayList<String>();
		gradeData.add("一年级");
		gradeData.add("二年级");
		gradeData.add("三年级");
		gradeData.add("四年级");
		gradeData.add("五年级");
		gradeData.add("六年级");
		int pos = 0;
		if (dftGrade != null) {
			// indexOf gives -1 when dftGrade is not one of the six labels; pos stays 0 only when
			// dftGrade is null.
			pos = gradeData.indexOf(dftGrade);
		}
		spinnerGrade.setAdapter(new PZSpinnerAdapter(mCotext, gradeData, true));
		// The listener is attached before setSelection so the selection made next is reported to
		// it.
		spinnerGrade.setOnItemSelectedListener(new SpinnerOnSelectedListener3());
		spinnerGrade.setSelection(pos, true);
	}

	/**
	 * 初始化省市二级联动数据
	 */
	private void initProvinceSpinner() {
		/**
		 * 初始化省份
		 */
		dbm = new DataBaseHelper(mCotext);
		// The database is opened per call and closed before the spinner is filled.
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<ProvinceCityBean> list = new ArrayList<ProvinceCityBean>();
		// 如果初始地区不为空
		if (regionId != null && regionId.length() > 0) {
			// Resolves the starting city to its province code, then to that province's id. Any
			// failure, such as a missing row, is swallowed and leaves the defaults unchanged.
			try {
				String sql = "select *from city where code=?";
				Cursor cursor = db.rawQuery(sql, new String[] { regionId });
				cursor.moveToFirst();
				defPcode = cursor.getString(cursor.getColumnIndex("pcode"));
				sql = "select *from province where code=?";
				cursor = db.rawQuery(sql, new String[] { defPcode });
				cursor.moveToFirst();
				// The id is later used as a 1-based list position; for example, id "5" selects
				// item 4.
				deftPrvIndex = cursor.getString(cursor.getColumnIndex("id"));
			} catch (Exception e) {
			}

		}
		try {
			String sql = "select*from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The loop stops while the cursor sits on the last row, so that row is read by the
			// repeated block below. With three rows, the loop adds rows 1 and 2 and the tail adds
			// row 3. An empty table throws on the first read, which is caught, leaving the list
			// empty.
			while (!cursor.isLast()) {
				// 从数据库中的获取省的代码
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// Column 2 holds the name as GBK-encoded bytes, which are decoded into the display
				// string.
				byte[] bytes = cursor.getBlob(2);
				// 从数据库中的获取省的名称
				String name = new String(bytes, "gbk");
				ProvinceCityBean tmp = new ProvinceCityBean();
				tmp.setName(name);
				tmp.setPcode(code);
				list.add(tmp);// 将省的信息以bean对象存储到集合中
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			ProvinceCityBean tmp = new ProvinceCityBean();
			tmp.setName(name);
			tmp.setPcode(code);
			list.add(tmp);
			cursor.moveToNext();
		} catch (Exception e) {
			dbm.closeDatabase();
			db.close();
		}
		dbm.closeDatabase();
		db.close();
		// The adapter gets whatever rows were read before any exception.
		spinnerProvince.setAdapter(new PZSpinnerAdapter(mCotext, list));
		spinnerProvince.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
		// 默认省份初始化
		if (deftPrvIndex != null && deftPrvIndex.length() > 0) {
			spinnerProvince.setSelection(Integer.valueOf(deftPrvIndex) - 1, true);
			// Cleared after it is applied so the preset position is used only once.
			deftPrvIndex = null;
		}
	}

	/**
	 * Rebuilds the city spinner for one province code, using the same last-row pattern as the
	 * province list. It also notes the position of regionId so that city can be preselected.
	 */
	private void initCitySpinner(String pcode) {
		/**
		 * 初始化城市
		 */
		dbm = new DataBaseHelper(mCotext);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<ProvinceCityBean> list = new ArrayList<ProvinceCityBean>();
		try {
			String sql = "select *from city where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				ProvinceCityBean tmp = new ProvinceCityBean();
				tmp.setName(name);
				tmp.setPcode(code);
				list.add(tmp);
				// Records where the current region appears; a match on the third city gives index
				// 2.
				if (code.equals(regionId)) {
					deftCityIndex = list.size() - 1;
				}
				cursor.moveToNext();
			}
			// 初始化最后一个城市
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			ProvinceCityBean tmp = new ProvinceCityBean();
			tmp.setName(name);
			tmp.setPcode(code);
			list.add(tmp);
			if (code.equals(regionId)) {
				deftCityIndex = list.size() - 1;
			}
			cursor.moveToNext();
		} catch (Exception e) {
			dbm.closeDatabase();
			db.close();
		}
		dbm.closeDatabase();
		db.close();
		spinnerCity.setAdapter(new PZSpinnerAdapter(mCotext, list));
		// 默认城市初始化
		if (deftCityIndex != -1) {
			spinnerCity.setSelection(deftCityIndex, true);
			// Reset after use, so a later rebuild only preselects when regionId matches again.
			deftCityIndex = -1;
		}
		// The listener is attached after the preselection, so it reports only the selections that
		// follow.
		spinnerCity.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
	}

	/**
	 * 地区二级联动省份选择监听器
	 *
	 */
	class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// On the first selection, the starting region's province fills the city list and
			// defPcode is then nulled. This path does not set the province field; later selections
			// use the picked item.
			if(null!=defPcode && defPcode.length()>0){
				initCitySpinner(defPcode);
				defPcode = null;
			}else{
				province = ((ProvinceCityBean) parent.getItemAtPosition(position))
						.getName();
				String pcode = ((ProvinceCityBean) parent.getItemAtPosition(position))
						.getPcode();
				
				initCitySpinner(pcode);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 地区二级联动城市选择监听器
	 *
	 */
	class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			city = ((ProvinceCityBean) parent.getItemAtPosition(position))
					.getName();
			String pcode = ((ProvinceCityBean) parent.getItemAtPosition(position))
					.getPcode();
			regionId = pcode;
			// Builds "name#code"; for example, city name X with code 110100 gives "X#110100".
			provinceCity = city + "#" + pcode;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 选择年级监听器
	 *
	 */
	class SpinnerOnSelectedListener3 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			selectedGrade = (String) parent.getItemAtPosition(position);
			// Also kept in dftGrade, the field initAddGradeCtrl uses for its starting position.
			dftGrade = selectedGrade;
			Log.d(TAG, "选择年级为--"+selectedGrade);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pz_dlg_surebt:
			String text = null;
			switch (dlgType) {
			case 0:// 修改学校
				text = etInput.getText().toString();
				callback.setResult(0, text);
				dismiss();
				break;
			case 1:// 选择地区
				// provinceCity starts empty, so if no city was reported nothing is sent, but the
				// dialog still closes.
				if(null!=provinceCity && provinceCity.length()>1){
					callback.setResult(1, provinceCity);
				}
				dismiss();
				break;
			case 2:// 选择年级
				// Sends an empty string if the grade listener never fired.
				callback.setResult(2, selectedGrade);
				dismiss();
				break;
			case 3:// 修改昵称
				text = etInput.getText().toString();
				if (null != text) {
					// Accepts 3 to 16 characters inclusive; "ab" shows a toast and keeps the
					// dialog open.
					if(text.length()<3 || text.length()>16){
						DataUtils.showMsg(mCotext, "请输入3-16位昵称", 200);
						return;
					}
					// The dialog is not dismissed here; dismissal waits for the handler to report
					// a free name.
					checkUserName(text);
				}
				break;
			}
			break;
		case R.id.pz_dlg_cancelbt:
			dismiss();
			break;
	    default:
	    	break;
		}

	}

	private void checkUserName(final String curName) {
		// The network request runs off the UI thread. The outcome is posted to the handler as what
		// 0 (name free, with the name in obj), 1 (taken) or 2 (server codeType not 0).
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = MyConstant.LANURL
							+ MyConstant.checkNickName;
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("userId", MyConstant.curUserId));
					list.add(new BasicNameValuePair("userName", curName));
					if (!DataUtils.isNetworkConnected(mCotext)) {
						// 没有网络显示相关提示
						DataUtils.showMsg(mCotext, 40);
					} else {
						String json = DataUtils.Request(url, true, list);
						if (json == null) {
							DataUtils.showMsg(mCotext, 60);
						} else {
							JSONObject jobj = new JSONObject(json);
							if(jobj.getInt("codeType") != 0){
								handler.sendEmptyMessage(2);
							}else{
								Message msg = handler.obtainMessage();
								// A true "results" value means the name is already used.
								boolean isTaken = jobj.getBoolean("results");
								if(!isTaken){
									msg.what = 0;
									msg.obj = curName;
									handler.sendMessage(msg);
								}else{
									handler.sendEmptyMessage(1);
								}
							}
						}
					}
				} catch (JSONException e) {
					// A malformed response is only printed; no message is posted, so the dialog
					// stays open without feedback.
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Created without a Looper argument, so it runs on the thread that constructed the dialog.
	 * Only what 0 reports the name and dismisses; 1 and 2 leave the dialog open with a toast.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if (msg.what == 0) {
				String name = (String) msg.obj;
				callback.setResult(3, name);
				dismiss();
			} else if (msg.what == 1) {
				DataUtils.showMsg(mCotext, "昵称已被占用！", 200);
			} else if(msg.what == 2){
				DataUtils.showMsg(mCotext, "获取数据失败，暂时无法修改", 200);
			}
		}
	};
}
