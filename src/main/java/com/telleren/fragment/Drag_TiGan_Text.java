/*
 * A Fragment page for one choice-ordering exercise, where the learner builds an answer by tapping
 * lettered options in a ListView. Each picked option is shown as a removable chip in a top
 * LinearLayout. onCreate reads the question from the arguments, builds the sorted option list and
 * registers a TongBuStudentAnswer in MyConstant.tbmap. Each tap or chip removal rebuilds the
 * chips, refreshes the list backgrounds and rewrites the answer string from the picked letters.
 * When every option has been picked, a delayed Runnable moves the pager on or opens the results
 * activity. While MyConstant.visible is true, taps are ignored and onResume shows the reference
 * answer and the verdict.
 */
package com.telleren.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.bean.TongBuStudentAnswer;
import com.telleren.synlearning.AnswerShitActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.SynPractice;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Drag_TiGan_Text extends Fragment {

	//上下两列
	private ArrayList<String> up_list = new ArrayList<String>();
	/**
	 * Options formatted as "key. text" in sorted key order; the same instance backs the adapter,
	 * so both see one list.
	 */
	private ArrayList<String> down_list;

	/**
	 * Whole question from the "map" argument; its "items" list holds the sub-questions, of which
	 * entry index is used here.
	 */
	private Map<String, Object> big_map;
	private List<Map<String, Object>> list;

	//题干
	private TextView tigan;
	//题号
	private TextView xiti_tihao;
	//参考答案
	private TextView xiti_result;
	//选项
	private ListView listview;
	//上边的选项
	private LinearLayout linear;

	/**
	 * Adapter over down_list that also reads up_list to colour rows that have already been picked.
	 */
	private MyAdapter adapter;
	//第几个Fragment
	private int mPositionId = 0;
	// 第几组
	private int index = -1;
	//题id
	private long themeId = -1L;

	/**
	 * Created once in onCreate and stored by reference in MyConstant.tbmap, so later setAnswerStr
	 * calls are visible through that map.
	 */
	private TongBuStudentAnswer answer = null;

	/**
	 * Runs nextRunnable on the thread that created the fragment, 100 ms after the last option is
	 * picked.
	 */
	private Handler nextHandler = new Handler();
	//延迟自动跳转的操作
	private Runnable nextRunnable = new Runnable() {
		public void run() {
			// Below SynPractice.mFragmentCnt the pager is moved to item mPositionId; at exactly
			// that count AnswerShitActivity is started with the practice type and unit id; above
			// it nothing happens.
			if (mPositionId < SynPractice.mFragmentCnt) {
				MyConstant.viewpager.setCurrentItem(mPositionId);
			} else if (mPositionId == SynPractice.mFragmentCnt) {
				Intent intent = new Intent(getActivity(), AnswerShitActivity.class);
				Bundle b = new Bundle();
				b.putInt("practice_type", SynPractice.practice_type);
				b.putString("unitId", SynPractice.unitId);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null check means the arguments are parsed and the answer registered only once per
		// fragment instance.
		if (null == answer) {
			answer = new TongBuStudentAnswer();
			//获取数据
			Bundle b = getArguments();
			big_map = (Map<String, Object>) b.get("map");
			mPositionId = (Integer) b.get("position");
			index = b.getInt("index");
			// "theme-id" must be present and numeric, or toString or Long.valueOf throws and the
			// fragment fails to create.
			themeId = Long.valueOf(big_map.get("theme-id").toString());
			down_list = new ArrayList<String>();
			list = (List<Map<String, Object>>) big_map.get("items");

			//将down_list的值排序下，abcd,并加上 “A.”这样的
			Map<String, Object> optionMap = (Map<String, Object>) list.get(index).get("options");
			if (null != optionMap && !optionMap.isEmpty()) {
				try {
					// Keys are Strings, so Arrays.sort orders them lexically: keys {"C","A","B"}
					// become A, B, C. Any exception here leaves down_list partly filled.
					Object[] array = optionMap.keySet().toArray();
					Arrays.sort(array);
					for (Object key : array) {
						// Example: key "A" with value "apple" gives "A. apple", which later feeds
						// the first-letter answer and the substring(3) row text.
						down_list.add(key + ". " + optionMap.get(key).toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Copies item and theme fields into answer and publishes it before any view exists.
			initAnwer(mPositionId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.drag_text, container, false);
		tigan = (TextView) view.findViewById(R.id.xiti_tigan);
		xiti_tihao = (TextView) view.findViewById(R.id.xiti_tihao);
		xiti_result = (TextView) view.findViewById(R.id.xiti_result);
		listview = (ListView) view.findViewById(R.id.xiti_listview);
		linear = (LinearLayout) view.findViewById(R.id.xiti_linear);
		
		// Drops "<br/>" tags from the direction text; a missing direction shows an empty string.
		tigan.setText(big_map.get("direction") == null ? "" : big_map.get("direction").toString().replaceAll("<br/>", ""));
		xiti_tihao.setText("第" + String.valueOf(mPositionId) + "题");
		adapter = new MyAdapter(getActivity(), down_list);
		listview.setAdapter(adapter);
		
		initData();
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In review mode (visible true) taps are ignored so the saved answer stays fixed.
				if (!MyConstant.visible) {
					if (!up_list.contains(down_list.get(position))) {

						up_list.add(down_list.get(position));

						//这一步主要是要改下选中的背景色
						adapter.onSelectPosition(position);

						initData();

						onSaveAnswer();
						
					}
					// Checked outside the contains branch, so tapping an already-picked row while
					// all are picked schedules the advance again.
					if(up_list.size() == down_list.size()) {
						nextHandler.postDelayed(nextRunnable, 100);
					}
				}

			}

		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Review mode: shows the reference answer and the learner's answer, marked red for wrong
		// or green for right.
		if (MyConstant.visible) {
			xiti_result.setVisibility(View.VISIBLE);
			String resultText = "参考答案：" + list.get(index).get("result").toString() + "<br>";
			String answerStr = answer.getAnswerStr();
			if (null != answerStr && !answerStr.isEmpty()) {
				// item_map holds the verdict per item id: 0 adds the wrong text, 1 the right text,
				// and any other value adds no answer line.
				if (0 == MyConstant.item_map.get(String.valueOf(answer.getItemId())).intValue()) {
					resultText += "您的答案：" + answerStr + MyConstant.Blank_Practice + "<font color=#ee3623>回答错误</font>";
				} else if (1 == MyConstant.item_map.get(String.valueOf(answer.getItemId())).intValue()) {
					resultText += "您的答案：" + answerStr + MyConstant.Blank_Practice + "<font color=#44b810>回答正确</font>";
				}
			} else {
				resultText += "您的答案：" + "<font color=#c6bdba>未作答</font>";
			}
			xiti_result.setText(Html.fromHtml(resultText));
		} else {
			xiti_result.setVisibility(View.GONE);
		}
	}

	private void initData() {

		// Chips are rebuilt from scratch so their order always matches up_list, the order of the
		// picks.
		linear.removeAllViews();
		for (int i = 0; i < up_list.size(); i++) {
			final TextView child = new TextView(getActivity());
			child.setBackgroundResource(R.drawable.drag_normal);
			child.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			child.setTextColor(getResources().getColor(R.color.xiti_font_color));
			child.setText(up_list.get(i));
			// setPadding takes pixels, unlike the text size, which is in sp.
			child.setPadding(25, 15, 25, 15);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!MyConstant.visible) {
						// Removes by the chip's text, which equals the entry because chips show the
						// entry string unchanged.
						up_list.remove(child.getText().toString());
						initData();
						adapter.notifyDataSetChanged();
						onSaveAnswer();
					}
				}
			});
			// Inserting at i keeps chip i aligned with up_list entry i; each chip fills the width.
			linear.addView(child, i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private void initAnwer(int position) {
		
		// Each field is copied only if present; a present but non-numeric value throws
		// NumberFormatException.
		if (null != list.get(index).get("index")) {
			answer.setInputIndex(Integer.valueOf(list.get(index).get("index").toString()));
		}
		if (null != list.get(index).get("item-id")) {
			answer.setItemId(Integer.valueOf(list.get(index).get("item-id").toString()));
		}
		if (null != list.get(index).get("point")) {
			answer.setPoint(Float.valueOf(list.get(index).get("point").toString()));
		}
		answer.setThemeId(themeId);
		if (null != big_map.get("theme-type-id")) {
			answer.setThemeTypeId(Integer.valueOf(big_map.get("theme-type-id").toString()));
		}
		if (null != big_map.get("theme-type-nm")) {
			answer.setThemeTypeNm(big_map.get("theme-type-nm").toString());
		}
		
		try {
			// Keyed by the trimmed item id string; if "item-id" was missing, the key comes from
			// whatever getItemId returns by default.
			MyConstant.tbmap.put(String.valueOf(answer.getItemId()).trim(), answer);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("===", "===answer.getItemId()==" + answer.getItemId());
		}
	}

	/**
	 * 保存答案
	 */
	private void onSaveAnswer() {
		StringBuilder sb = new StringBuilder();
		for (String s : up_list) {
			// Takes the first character, the option key: picking "C. dog" then "A. cat" saves
			// "CA". Only single-character keys survive intact.
			sb.append(s.substring(0, 1));
		}
		answer.setAnswerStr(sb.toString());
	}
	
	class MyAdapter extends BaseAdapter {
		private List<String> list;
		private LayoutInflater inflater;

		public MyAdapter(Context ctx, ArrayList<String> list) {
			inflater = LayoutInflater.from(ctx);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only triggers a redraw; getView picks the highlight from up_list, not from this
		 * position.
		 */
		public void onSelectPosition(int position) {
			this.notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.synpractice_answer_item, null);
				holder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
				holder.mTvKey0 = (TextView) convertView.findViewById(R.id.mTvKey0);
				holder.mTvKey1 = (TextView) convertView.findViewById(R.id.mTvKey1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.mTvKey0.setVisibility(View.VISIBLE);
			// Row labels come from the row position, not from the stored key; because keys are
			// sorted, row 0 shows "A." while its text comes from the first sorted key.
			if (position == 0) {
				holder.mTvKey0.setText("A.");
			} else if (position == 1) {
				holder.mTvKey0.setText("B.");
			} else if (position == 2) {
				holder.mTvKey0.setText("C.");
			} else if (position == 3) {
				holder.mTvKey0.setText("D.");
			} else if (position == 4) {
				holder.mTvKey0.setText("E.");
			} else if (position == 5) {
				holder.mTvKey0.setText("F.");
			} else if (position == 6) {
				holder.mTvKey0.setText("G.");
			} else if (position == 7) {
				holder.mTvKey0.setText("H.");
			} else if (position == 8) {
				holder.mTvKey0.setText("I.");
			} else if (position == 9) {
				holder.mTvKey0.setText("J.");
			} else if (position == 10) {
				holder.mTvKey0.setText("K.");
			} else if (position == 11) {
				holder.mTvKey0.setText("L.");
			} else if (position == 12) {
				holder.mTvKey0.setText("M.");
			} else if (position == 13) {
				holder.mTvKey0.setText("N.");
			} else if (position == 14) {
				holder.mTvKey0.setText("O.");
			} else if (position == 15) {
				holder.mTvKey0.setText("P.");
			} else if (position == 16) {
				holder.mTvKey0.setText("Q.");
			} else if (position == 17) {
				holder.mTvKey0.setText("R.");
			} else if (position == 18) {
				holder.mTvKey0.setText("S.");
			} else if (position == 19) {
				holder.mTvKey0.setText("T.");
			} else if (position == 20) {
				holder.mTvKey0.setText("U.");
			} else if (position == 21) {
				holder.mTvKey0.setText("V.");
			} else if (position == 22) {
				holder.mTvKey0.setText("W.");
			} else if (position == 23) {
				holder.mTvKey0.setText("X.");
			} else if (position == 24) {
				holder.mTvKey0.setText("Y.");
			} else if (position == 25) {
				holder.mTvKey0.setText("Z.");
			}
			// Skips the three-character "X. " prefix, so "A. apple" shows "apple"; this assumes
			// single-character keys.
			holder.mTvKey1.setText(list.get(position).substring(3));

			// 这里主要是用来改变选中的组件的背景色的状态
			if (up_list.contains(list.get(position))) {
				holder.mLayout.setBackgroundResource(R.drawable.practice_btn_select2);
			} else {
				holder.mLayout.setBackgroundResource(R.drawable.practice_btn_select0);
			}
			return convertView;
		}

		class Holder {
			private LinearLayout mLayout;
			private TextView mTvKey0;
			private TextView mTvKey1;
		}
	}

}
