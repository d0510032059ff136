/*
 * Binds a book's catalog rows (maps keyed by title, page, index, unit-id and type) to list items,
 * each with a title, three rating stars and two action buttons. The constructor reads the login
 * flag from the "userInfo" preferences and flattens the catalog into four parallel lists, which
 * are later handed to the content screen. getView chooses button and star images from the row's
 * type code, the login flag and, when logged out, whether the unit index is 1, 2 or 3. The two
 * click listeners repeat those checks and then open a practice or study screen, ask the user to
 * log in, or offer a purchase dialog. The unit name and id are written to preferences before the
 * study screen opens, and before the practice screen's login and payment checks run.
 */
package com.telleren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.synlearning.BookContentActivity;
import com.telleren.synlearning.LearnSentenceActivity;
import com.telleren.synlearning.LearnVocabulary;
import com.telleren.synlearning.LearnWordList;
import com.telleren.synlearning.R;
import com.telleren.synlearning.SynPractice;
import com.telleren.synlearning.pay.PayHomeActivity;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 书本目录列表适配器
 */
public class BookCatalogListAdapter extends BaseAdapter {

	private static final String TAG = BookCatalogListAdapter.class.getName();

	/**
	 * Catalog rows in display order; positions used by getView and the click listeners index
	 * straight into this list.
	 */
	private List<Map<String, Object>> mCatalog;
	private Context mContext;// 运行上下文
    private LayoutInflater inflater;// 界面容器

	/**
	 * Preferences file "userInfo", shared by every row for login state, user id, user type and the
	 * daily practice flags.
	 */
	private SharedPreferences sp;

	/**
	 * Read once in the constructor, so a login made while this adapter exists does not change what
	 * it shows until a new adapter is built.
	 */
	private boolean isLogin = false;

	/**
	 * Holds the latest purchase dialog so a click can skip opening a second one while it is still
	 * showing.
	 */
	private Dialog dialog;

	private int isRenjiao = -1;

	private String gradeName;

	/**
	 * These four fields are overwritten on every getView call, so they only describe the row bound
	 * most recently.
	 */
	private String unitPage;
	private String unitIndex;
	private String unitId;
	private String unitNextPage;

	/**
	 * Four parallel lists built by getListData; entry i in each comes from catalog row i, so their
	 * order must match the catalog.
	 */
	private ArrayList<String> unitIdList;
	private ArrayList<String> pageList;
	private ArrayList<String> wordList;
	private ArrayList<String> typeList;

	private Activity mActivity;

	/**
	 * Maps a numeric unit id to its rating; getView turns the rating into zero to three lit stars.
	 */
	private Map<Long, Double> starLevel;

	/**
	 * 初始化
	 * 
	 * @param mContext 运行上下文
	 * @param catalog
	 *            ListView数据
	 * @param starLevelMap 单元ID对应的评分
	 * @param isRJ
	 * @param grade 年级名称
	 * @param activity
	 */
	public BookCatalogListAdapter(Context mContext, List<Map<String, Object>> catalog, 
			Map<Long, Double> starLevelMap, int isRJ, String grade, Activity activity) {

		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.mCatalog = catalog;
		this.isRenjiao = isRJ;
		this.gradeName = grade;
		this.mActivity = activity;
		this.starLevel = starLevelMap;
		
		// 读取用户数据
		sp = mContext.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);

		// Defaults to false when the key is missing, which puts every row into the logged-out
		// layout.
		isLogin = sp.getBoolean("isLogin", false);
		
		// Must run after mCatalog is assigned, because it reads the catalog to fill the parallel
		// lists.
		getListData();
	}

	/**
	 * 将书本目录的列表抽取成单元ID、页码、单元名、类型各自列表
	 */
	private void getListData() {
		
		// Each list is reused and cleared if it already exists, so calling this again rebuilds the
		// lists without leaving stale entries.
		if (unitIdList == null) 
			unitIdList = new ArrayList<String>();
		else
			unitIdList.clear();
		
		if (pageList == null) 
			pageList = new ArrayList<String>();
		else
			pageList.clear();
		
		if (wordList == null) 
			wordList = new ArrayList<String>();
		else
			wordList.clear();
		
		if (typeList == null) 
			typeList = new ArrayList<String>();
		else
			typeList.clear();
		
		// A null or empty catalog leaves all four lists empty rather than failing.
		if (null != mCatalog && mCatalog.size() > 0) {
			for (int i = 0; i < mCatalog.size(); i++) {
				
				Map<String, Object> tpdata = mCatalog.get(i);
				
				unitIdList.add((String)tpdata.get("unit-id"));
				pageList.add((String)tpdata.get("page"));
				typeList.add((String)tpdata.get("type"));
				wordList.add((String)tpdata.get("title"));
				
			}
		}
	}
	
	@Override
	public int getCount() {
		return null == mCatalog ? 0 : mCatalog.size();
	}

	@Override
	public Object getItem(int position) {
		return null != mCatalog ? mCatalog.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CtrlHolder holder;
		// Standard view recycling: a new row inflates the layout and caches its child views in a
		// CtrlHolder tag, and a recycled row reuses that holder.
		if (convertView == null) {
			holder = new CtrlHolder();
			// 获得容器
			convertView = this.inflater.inflate(R.layout.content_listview_item, null);

			holder.unitTitle = (TextView) convertView.findViewById(R.id.unit_title);
			holder.sectionInfo = (TextView) convertView.findViewById(R.id.section_info);
			holder.rankStar1 = (ImageView) convertView.findViewById(R.id.star1);
			holder.rankStar2 = (ImageView) convertView.findViewById(R.id.star2);
			holder.rankStar3 = (ImageView) convertView.findViewById(R.id.star3);
			holder.btTongbuLian = (ImageButton) convertView.findViewById(R.id.imgbt_tongbulian);
			holder.btTongbuXue = (ImageButton) convertView.findViewById(R.id.imgbt_tongbuxue);
			// 绑定界面
			convertView.setTag(holder);
		} else {
			holder = (CtrlHolder) convertView.getTag();
		}

		// 获取目录数据
		Map<String, Object> tmpData = mCatalog.get(position);

		String title = (String) tmpData.get("title");

		
		
		holder.unitTitle.setText(title);

		// 获得小节内容
		unitPage = (String) tmpData.get("page");
		unitIndex = (String) tmpData.get("index");
		unitId = (String)(tmpData.get("unit-id"));

		double starRate = 0D;
		try {
			if (null != unitId && unitId.length() > 0 && null != starLevel) {
				// If the map has no entry for this id, unboxing the null result throws, and a
				// non-numeric id makes Long.valueOf throw; either way the catch leaves starRate at
				// 0, so all stars show dark.
				starRate = starLevel.get(Long.valueOf(unitId));
			}
		} catch (Exception e) {}

		// 单元类型值："1"~"10"
	    String type = "";
	    try {
	    	type = (String) tmpData.get("type");
	    } catch(Exception e) {
	    }

		// The last row has no following row, so its next page is "0".
		if (position + 1 < mCatalog.size()) {
			unitNextPage = (String) mCatalog.get(position + 1).get("page");
		} else {
			unitNextPage = "0";
		}
		//绑定章节索引
		holder.btTongbuLian.setTag(position);
		// The row index is stored on both buttons so the click listeners can look up the catalog
		// row from the clicked view.
		holder.btTongbuXue.setTag(position);
		
		// 如果已经登录了，则将后台的学习情况在界面上体现
		if (isLogin) {
			Log.d(TAG, "position--" + position 
					+ "--type--" + type);

			// 类型1、2：同步练与同步学
			if (type.equals("1") || type.equals("2")) {
				holder.btTongbuLian.setVisibility(View.VISIBLE);
				holder.btTongbuLian.setImageResource(R.drawable.selector_content_tongbulian);
				holder.btTongbuXue.setImageResource(R.drawable.selector_content_tongbuxue);
			}
			// 类型3、10：同步练不可用
			else if (type.equals("3") || type.equals("10")) {
				holder.btTongbuLian.setVisibility(View.VISIBLE);
				holder.btTongbuLian.setImageResource(R.drawable.content_tongbulian_no_login);
				holder.btTongbuXue.setImageResource(R.drawable.selector_content_tongbuxue);
			}
			//学句子
			else if (type.equals("9") || type.equals("6")) {
				holder.btTongbuLian.setVisibility(View.GONE);
				holder.btTongbuXue.setVisibility(View.VISIBLE);
				holder.btTongbuXue.setImageResource(R.drawable.selector_content_xuejuzi);
			}
			// 学单词
			else if (type.equals("4") || type.equals("5") || type.equals("7") || type.equals("8")) {
				holder.btTongbuLian.setVisibility(View.GONE);
				holder.btTongbuXue.setVisibility(View.VISIBLE);	
				holder.btTongbuXue.setImageResource(R.drawable.selector_content_xuedanci);
			}
			
			// 控制星的个数
			if (starRate < 0.6) { // 未评级
				holder.rankStar1.setImageResource(R.drawable.star_icon_dark);
				holder.rankStar2.setImageResource(R.drawable.star_icon_dark);
				holder.rankStar3.setImageResource(R.drawable.star_icon_dark);
			} else if (starRate >= 0.6 && starRate < 0.8) { // 发光的星数为1
				holder.rankStar1.setImageResource(R.drawable.star_icon_light);
				holder.rankStar2.setImageResource(R.drawable.star_icon_dark);
				holder.rankStar3.setImageResource(R.drawable.star_icon_dark);
			} else if (starRate >= 0.8 && starRate < 1) { // 发光的星数为2
				holder.rankStar1.setImageResource(R.drawable.star_icon_light);
				holder.rankStar2.setImageResource(R.drawable.star_icon_light);
				holder.rankStar3.setImageResource(R.drawable.star_icon_dark);
			} else if (starRate == 1) { // 发光的星数为3
				holder.rankStar1.setImageResource(R.drawable.star_icon_light);
				holder.rankStar2.setImageResource(R.drawable.star_icon_light);
				holder.rankStar3.setImageResource(R.drawable.star_icon_light);
			}
		} 
		// 没有登录的情况下，只能学习前三个单元的内容
		else {
			//未登录且该章节为前三课
			if (unitIndex.equals("1") || unitIndex.equals("2") || unitIndex.equals("3")) {
				//显示课文朗读按钮和星级评分
				holder.btTongbuLian.setVisibility(View.VISIBLE);
				holder.rankStar1.setVisibility(View.VISIBLE);
				holder.rankStar3.setVisibility(View.VISIBLE);
				
				if (type.equals("1") || type.equals("2")) {
					holder.btTongbuLian.setVisibility(View.VISIBLE);
					holder.btTongbuLian.setImageResource(R.drawable.selector_content_tongbulian);
					holder.btTongbuXue.setImageResource(R.drawable.selector_content_tongbuxue);
				}
				// 类型3、10：同步练不可用
				else if (type.equals("3") || type.equals("10")) {
					holder.btTongbuLian.setVisibility(View.VISIBLE);
					holder.btTongbuLian.setImageResource(R.drawable.content_tongbulian_no_login);
					holder.btTongbuXue.setImageResource(R.drawable.selector_content_tongbuxue);
				}
				//学句子
				else if (type.equals("9") || type.equals("6")) {
					holder.btTongbuLian.setVisibility(View.GONE);
					holder.btTongbuXue.setVisibility(View.VISIBLE);
					holder.btTongbuXue.setImageResource(R.drawable.selector_content_xuejuzi);
				}
				// 学单词
				else if (type.equals("4") || type.equals("5") || type.equals("7") || type.equals("8")) {
					holder.btTongbuLian.setVisibility(View.GONE);
					holder.btTongbuXue.setVisibility(View.VISIBLE);	
					holder.btTongbuXue.setImageResource(R.drawable.selector_content_xuedanci);
				}

				// 控制星的个数
				if (starRate < 0.6) { // 未评级
					holder.rankStar1.setImageResource(R.drawable.star_icon_dark);
					holder.rankStar2.setImageResource(R.drawable.star_icon_dark);
					holder.rankStar3.setImageResource(R.drawable.star_icon_dark);
				} else if (starRate >= 0.6 && starRate < 0.8) { // 发光的星数为1
					holder.rankStar1.setImageResource(R.drawable.star_icon_light);
					holder.rankStar2.setImageResource(R.drawable.star_icon_dark);
					holder.rankStar3.setImageResource(R.drawable.star_icon_dark);
				} else if (starRate >= 0.8 && starRate < 1) { // 发光的星数为2
					holder.rankStar1.setImageResource(R.drawable.star_icon_light);
					holder.rankStar2.setImageResource(R.drawable.star_icon_light);
					holder.rankStar3.setImageResource(R.drawable.star_icon_dark);
				} else if (starRate == 1) { // 发光的星数为3
					holder.rankStar1.setImageResource(R.drawable.star_icon_light);
					holder.rankStar2.setImageResource(R.drawable.star_icon_light);
					holder.rankStar3.setImageResource(R.drawable.star_icon_light);
				}
			} else {
				//未登录且该章节不为前三课，显示锁定图标
				holder.rankStar1.setVisibility(View.INVISIBLE);
				// In locked rows the middle star's image is replaced by a lock icon while the
				// outer two stars are hidden.
				holder.rankStar2.setImageResource(R.drawable.unit_lock);
				holder.rankStar3.setVisibility(View.INVISIBLE);
				
				if (type.equals("1") || type.equals("2")) {
					holder.btTongbuLian.setVisibility(View.VISIBLE);
					holder.btTongbuLian.setImageResource(R.drawable.content_tongbulian_no_login);
					holder.btTongbuXue.setImageResource(R.drawable.content_tongbuxue_no_login);
				}

				else if (type.equals("3") || type.equals("10")) {
					holder.btTongbuLian.setVisibility(View.VISIBLE);
					holder.btTongbuLian.setImageResource(R.drawable.content_tongbulian_no_login);
					holder.btTongbuXue.setImageResource(R.drawable.content_tongbuxue_no_login);
				}

				else if (type.equals("9") || type.equals("6")) {
					holder.btTongbuLian.setVisibility(View.GONE);
					holder.btTongbuXue.setVisibility(View.VISIBLE);
					holder.btTongbuXue.setImageResource(R.drawable.content_xuejuzi_no_login);
				}

				else if (type.equals("4") || type.equals("5") || type.equals("7") || type.equals("8")) {
					holder.btTongbuLian.setVisibility(View.GONE);
					holder.btTongbuXue.setVisibility(View.VISIBLE);	
					holder.btTongbuXue.setImageResource(R.drawable.content_xuedanci_nologin);
				}
			}
		
		}

		holder.btTongbuLian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				int pos = (Integer)(v.getTag());
				
				Map<String, Object> td = mCatalog.get(pos);

				String unittitle = (String) td.get("title");
				String tpUnitIndex = (String) td.get("index");
				String tpUnitId = (String) td.get("unit-id");
				
				String tpType = (String) td.get("type");
					
                // Practice opens only for units that have a real id (not empty and not the text
                // "null") and type 1 or 2; any other row shows message 230 and stops.
                if (null == tpUnitId || tpUnitId.length() <= 0 || tpUnitId.equals("null") 
                		|| !(tpType.equals("1") || tpType.equals("2"))) {
                	DataUtils.showMsg(mContext, 230);
                	return;
                }
                
				setParamter(sp, unittitle, tpUnitId);
				Intent i = new Intent(mContext,
						SynPractice.class);
				Bundle b = new Bundle();
				b.putInt("practice_type", 2);
				i.putExtras(b);
				
				if (isLogin) {
					
					// User type 1 opens practice directly; type 0 is checked against today's
					// practice flag; any other type does nothing.
					if (sp.getInt("userType",0) == 1){
						mContext.startActivity(i);
					} else if (sp.getInt("userType", 0) == 0){
						
						// 当天标记为false时弹出付费对话框
						Date date = new Date();
						String str = MyConstant.sdf.format(date);
						long userId = sp.getLong("userId",MyConstant.defaultUserId);
						// The flag key joins today's formatted date, "tb_" and the user id, so
						// each user gets a separate flag per day; a missing flag counts as true
						// and lets practice open.
						boolean tbb = sp.getBoolean(str + "tb_" + userId,true);
						if (!tbb){
							// A new purchase dialog opens only when none exists or the previous
							// one is no longer showing.
							if (dialog == null || (dialog != null && !dialog.isShowing())){
								showDialog();
							}
						} else{
							mContext.startActivity(i);
						}
					}
					
				} else {
					// Logged-out users may practise only units with index 1, 2 or 3, and those
					// still pass through the same daily flag check; other units lead to the login
					// prompt.
					if ("1".equals(tpUnitIndex) || "2".equals(tpUnitIndex) || "3".equals(tpUnitIndex)){
						
						// 当天标记为false时弹出付费对话框
						Date date = new Date();
						String str = MyConstant.sdf.format(date);
						long userId = sp.getLong("userId",MyConstant.defaultUserId);
						boolean tbb = sp.getBoolean(str + "tb_" + userId,true);
						if (!tbb){
							if (dialog == null || (dialog != null && !dialog.isShowing())){
								showDialog();
							}
						} else{
							mContext.startActivity(i);
						}
						
					} else {
						loginNotice();
					}
		        }
			}
		});
		
		holder.btTongbuXue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				int pos = (Integer)(v.getTag());
				
				// 获取目录数据
				Map<String, Object> td = mCatalog.get(pos);

				String unittitle = (String) td.get("title");
				
				String tpUnitIndex = (String) td.get("index");
				String tpUnitId = (String) td.get("unit-id");
				String tpunitPage = (String) td.get("page");
				String tpType = (String) td.get("type");
				
				String tpunitNextPage;
				if (mCatalog.size() > 3) {
					// The next page sent to the content screen always comes from the fourth
					// catalog row, or is "0" when the catalog has three rows or fewer, whatever
					// row was clicked.
					tpunitNextPage = (String) mCatalog.get(3).get("page");
				} else {
					tpunitNextPage = "0";
				}
					
				setParamter(sp, unittitle, tpUnitId);

				// Types 1, 2, 3 and 10 open the book content screen together with the full
				// parallel lists, so that screen can move between units.
				if (tpType.equals("1") || tpType.equals("2") || tpType.equals("3") || tpType.equals("10")){
					
					Intent i = new Intent(mContext, BookContentActivity.class);
					i.putExtra("PAGE_NUM", tpunitPage);
					i.putExtra("NEXT_PAGE", tpunitNextPage);
					i.putExtra("grade", gradeName);
					i.putStringArrayListExtra("PAGE_LIST", pageList);
					i.putStringArrayListExtra("UNIT_ID_LIST", unitIdList);
					i.putStringArrayListExtra("WORD_LIST", wordList);
					i.putStringArrayListExtra("TYPE_LIST", typeList);
					i.putExtra("unit_name", unittitle);
					i.putExtra("type", tpType);
					
					// 已登录
					if (isLogin) {
						mContext.startActivity(i);
					} 
					// 未登录
					else { 
						
						if ("1".equals(tpUnitIndex) || "2".equals(tpUnitIndex) || "3".equals(tpUnitIndex)){
							mContext.startActivity(i);
						} else {
							loginNotice();
						}
					}
				} else if (isLogin) {
					// 按类型选择学习界面
					Intent in = new Intent();
					// A type outside 4 to 9 leaves the intent without a target class, yet
					// startActivity is still called with it.
					if (tpType.equals("4") || tpType.equals("7") || tpType.equals("8")){
						in.setClass(mContext,LearnWordList.class);
					} else if (tpType.equals("5")){
						in.setClass(mContext,LearnVocabulary.class);
					} else if (tpType.equals("6") || tpType.equals("9")){
						in.setClass(mContext,LearnSentenceActivity.class);
					}
					in.putExtra("tpType", tpType);
					in.putExtra("IsUnit", true);
					mContext.startActivity(in);
				} else {
					loginNotice();
				}
			}
		});

		return convertView;
	}

	/**
	 * 没有登录，就弹出注册/登录对话框进行强制登录
	 */
	private void loginNotice(){
		
		Bundle b = new Bundle();
		b.putInt("title_resid", R.string.student_dialog_text16);
		b.putInt("left_resid", R.drawable.student_dialog_login_btn_selector);
		b.putInt("right_resid", R.drawable.student_dialog_register_btn_selector);
		
		// The activity is stored in a shared static field before the login dialog is shown.
		MyConstant.ctlgActivity = mActivity;
		MyDialog.showDialogLogin(mContext, b, 1);
	}
	/**
	 * 弹出付费对话框-单个按钮
	 */
	private void showDialog(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.student_dialog, null);
		// A new Dialog is built on every call and replaces the field, so only the most recent one
		// can be checked or dismissed through it.
		dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(view);
		ImageView close = (ImageView) view.findViewById(R.id.student_dialog_close_image);
		TextView info = (TextView) view.findViewById(R.id.student_dialog_text);
		info.setText(R.string.student_dialog_text7_1);
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.student_dialog_one_linear);
		linear.setVisibility(View.VISIBLE);
		Button middle = (Button) view.findViewById(R.id.student_dialog_middle_btn);
		middle.setBackgroundResource(R.drawable.student_dialog_buy_btn_selector);
		// Not cancelable, so back or an outside touch will not close it; only the close image or
		// the buy button dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		middle.setOnClickListener(new View.OnClickListener() {
			
			//购买
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the payment screen starts, so it is not left
				// showing behind that screen.
				dialog.dismiss();
				Intent intent = new Intent(mContext,PayHomeActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
	
	/**
	 * Saves "name#id" under the key "Id_" plus the user id, so each user keeps only the unit they
	 * opened last.
	 */
	private void setParamter(SharedPreferences sp, String unit_name, String unit_id){
		// 以用户ID为键保存当前单元名与单元ID
		long userId = sp.getLong("userId",MyConstant.defaultUserId);
		String key = "Id_" + userId;
		

		// The title is split on runs of whitespace and at most the first two words are kept.
		// Example: "Unit 1 Hello there" with id 42 is saved as "Unit 1#42", and a one-word title
		// "Starter" is saved as "Starter#42".
		String[] nameParts = unit_name.split("\\s+");

		if (nameParts.length >= 2){
			// commit writes synchronously, so the value is stored before the next screen starts.
			sp.edit().putString(key, nameParts[0]+" "+nameParts[1]+ "#" +unit_id).commit();
		} else{
			sp.edit().putString(key, nameParts[0] + "#" + unit_id).commit();
		}
		
	}
	/**
	 * 封装目录界面控件
	 */
	private final class CtrlHolder{
		TextView unitTitle;  // 单元标题
		TextView sectionInfo; // 学习情况信息
		ImageView rankStar1;  // 等级图标
		ImageView rankStar2;  // 等级图标
		ImageView rankStar3;  // 等级图标
    	ImageButton btTongbuLian; // 同步练按钮
    	ImageButton btTongbuXue; // 同步学按钮
	}

}
