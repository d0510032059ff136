/*
 * A Fragment page for one word-ordering exercise, in which the learner rebuilds a sentence by
 * tapping its words in a ListView. The words come from the item's "content", split on "/". Each
 * word is wrapped in a map carrying its position, so repeated words stay distinct. Picked words
 * show as removable chips in a top LinearLayout; each change rebuilds the chips, refreshes row
 * highlights and rewrites the answer as the picked words joined by spaces. Once all words are
 * picked, a delayed Runnable moves the pager on or opens the results activity. While
 * MyConstant.visible is true, taps are ignored and onResume shows the reference answer and the
 * verdict.
 */
package com.telleren.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Drag_TiGan_Text2 extends Fragment {

	//上边的字段
	private ArrayList<HashMap<String, Object>> up_list = new ArrayList<HashMap<String, Object>>();// 上面的列
	/**
	 * Each entry holds "isadded", "index" and "word"; the adapter shares this instance.
	 */
	private ArrayList<HashMap<String, Object>> down_list;// 下面的初始列表

	//该题所有的数据
	private Map<String, Object> big_map;
	//选项列表
	private List<Map<String, Object>> list;
	private TextView tigan;// 题干
	private TextView xiti_tihao;// 题号
	private TextView xiti_result;// 参考答案
	private ListView listview;// 选项
	private LinearLayout linear;

	private MyAdapter adapter;
	private int mPositionId = 0;
	//第几题
	private int index = -1;
	//题id
	private long themeId = -1;

	/**
	 * Created once and stored by reference in MyConstant.tbmap, so setAnswer updates are visible
	 * there.
	 */
	private TongBuStudentAnswer answer = null;
	
	private Handler nextHandler = new Handler();
	/**
	 * Below SynPractice.mFragmentCnt the pager is moved to item mPositionId; at exactly that count
	 * AnswerShitActivity is started with the practice type and unit id.
	 */
	private Runnable nextRunnable = new Runnable() {
		public void run() {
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
		// Guards so that parsing and registration happen once per fragment instance.
		if (null == answer) {
			answer = new TongBuStudentAnswer();
			//获取数据
			Bundle b = getArguments();
			big_map = (Map<String, Object>) b.get("map");
			mPositionId = (Integer) b.get("position");
			index = b.getInt("index");
			themeId = Long.valueOf(big_map.get("theme-id").toString());
			down_list = new ArrayList<HashMap<String, Object>>();
			list = (List<Map<String, Object>>) big_map.get("items");
			//下边显示的单词，去掉标点后按“/”分隔
			String[] words = list.get(index).get("content").toString().replaceAll("\\.|\\!|\\?|\\？|\\！", "").trim().split("/");
			//建立下边的列表的内容
			for (int k = 0; k < words.length; k++){
				// Example: content "I/am/fine." loses the '.', splits into "I", "am", "fine" and
				// yields three maps with index 0, 1 and 2.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("isadded", false);
				// HashMap equality compares all entries, so the unique index keeps two equal words
				// unequal for contains and remove.
				map.put("index", k);
				map.put("word", words[k]);
				down_list.add(map);
			}
		
			// Copies item and theme fields into answer and registers it in MyConstant.tbmap.
			initAnwer();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.drag_text2, container, false);
		tigan = (TextView) view.findViewById(R.id.xiti_tigan);
		xiti_tihao = (TextView) view.findViewById(R.id.xiti_tihao);
		xiti_result = (TextView) view.findViewById(R.id.xiti_result);
		listview = (ListView) view.findViewById(R.id.xiti_listview);
		linear = (LinearLayout) view.findViewById(R.id.xiti_linear);
		
		tigan.setText(big_map.get("direction") == null ? "" : big_map.get("direction").toString().replaceAll("<br/>", ""));
		xiti_tihao.setText("第" + String.valueOf(mPositionId) + "题");
		//设置适配器
		adapter = new MyAdapter(getActivity(), down_list);
		listview.setAdapter(adapter);
		//建立上面的列表
		initData();
		//监听下边的选项列表点击
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!MyConstant.visible) {
					//如果上边的列表没有此选项的内容，那么就添加到上边
					if (!up_list.contains(down_list.get(position))) {
						// Adds the same map object that is in down_list, which is what lets
						// getView match it by equality for the highlight.
						up_list.add(down_list.get(position));
						//这一步主要是要改下选中的背景色
						adapter.notifyDataSetChanged();
						//重新设置上边的列表
						initData();
						setAnswer();
					}
					//上下的列表相等时，那么再延迟100毫秒后转到下一页
					if (up_list.size() == down_list.size()) {
						// Also fires when an already-picked word is tapped while every word is
						// picked.
						nextHandler.postDelayed(nextRunnable, 100);
					}
				}
			}
		});
		return view;
	}

	//交互的时候需要显示的内容
	@Override
	public void onResume() {
		super.onResume();
		// Review mode: item_map gives 0 for wrong and 1 for right; a null or empty answer shows
		// the unanswered text.
		if (MyConstant.visible) {
			//显示参考答案，换行
			String resultText = "参考答案：" + list.get(index).get("result").toString() + "<p>";
			//获取到答案
			String answerStr = answer.getAnswerStr();
			if (null != answerStr && !answerStr.isEmpty()) {
				//显示答题是否正确
				if (0 == MyConstant.item_map.get(String.valueOf(answer.getItemId())).intValue()) {
					resultText += "您的答案：" + answerStr + MyConstant.Blank_Practice + "<font  color='#ee3623'>回答错误</font>";
				} else if (1 == MyConstant.item_map.get(String.valueOf(answer.getItemId())).intValue()) {
					resultText += "您的答案：" + answerStr + MyConstant.Blank_Practice + "<font  color='#44b810'>回答正确</font>";
				}
			} else {
				resultText += "您的答案：" + "<font  color='#c6bdba'>未作答</font>";
			}
			xiti_result.setText(Html.fromHtml(resultText));
			xiti_result.setVisibility(View.VISIBLE);
		} else {
			xiti_result.setVisibility(View.GONE);
		}
	}

	//填充上面的列表
	private void initData() {
		// Rebuilds all chips from up_list so their order always follows the picks.
		linear.removeAllViews();

		for (int i = 0; i < up_list.size(); i++) {
			//获取到view的布局
			View view=getActivity().getLayoutInflater().inflate(R.layout.text, null);
			//text中的id
			final TextView child = (TextView) view.findViewById(R.id.xiti_lianxi);
			child.setText(up_list.get(i).get("word").toString());
			// The tag carries the word's map, so removal targets that entry, not just its text.
			child.setTag(up_list.get(i));
			child.setVisibility(View.VISIBLE);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!MyConstant.visible) {
						// Removes the first map equal to the tag; because the index differs, a
						// repeated word elsewhere stays.
						up_list.remove(child.getTag());
						initData();
						adapter.notifyDataSetChanged();
						setAnswer();
					}
				}
			});
			// Adds the inflated root view, not the inner TextView, at position i.
			linear.addView(view, i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	//处理答案
	private void setAnswer() {
		if (up_list.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (HashMap<String, Object> map : up_list) {
				sb.append(map.get("word").toString());
				sb.append(" ");
			}
			answer.setAnswerStr(sb.toString());
		} else {
			// An empty selection saves null, which onResume reports as unanswered.
			answer.setAnswerStr(null);
		}
	}

	private void initAnwer() {
		if (null != list.get(index).get("index"))
			answer.setInputIndex(Integer.valueOf(list.get(index).get("index").toString()));
		if (null != list.get(index).get("item-id"))
			answer.setItemId(Integer.valueOf(list.get(index).get("item-id").toString()));
		if (null != list.get(index).get("point"))
			answer.setPoint(Float.valueOf(list.get(index).get("point").toString()));
		answer.setThemeId(themeId);
		if (null != big_map.get("theme-type-id"))
			answer.setThemeTypeId(Integer.valueOf(big_map.get("theme-type-id").toString()));
		if (null != big_map.get("theme-type-nm"))
			answer.setThemeTypeNm(big_map.get("theme-type-nm").toString());
		try {
			// Keyed by the trimmed item id string, the same key item_map is read with in onResume.
			MyConstant.tbmap.put(String.valueOf(answer.getItemId()).trim(), answer);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("===", "===answer.getItemId()==" + answer.getItemId());
		}
	}

	class MyAdapter extends BaseAdapter {
		private List<HashMap<String, Object>> list;
		private LayoutInflater inflater;

		public MyAdapter(Context ctx, List<HashMap<String, Object>> list) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				// Only mLayout and mTvKey1 are bound; the row shows the word with no letter label.
				convertView = inflater.inflate(R.layout.synpractice_answer_item, null);
				holder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
				holder.mTvKey1 = (TextView) convertView.findViewById(R.id.mTvKey1);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			//list.get(position).get("word") 获取到 “one”等內容
			holder.mTvKey1.setText(list.get(position).get("word").toString());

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
			private TextView mTvKey1;
		}
	}

}
