/*
 * Builds the screen for one fill-in-the-blank sub-item, picked from a question map passed in the
 * arguments along with the question's position and the sub-item index. onCreateView fills a
 * TongBuStudentAnswer with the sub-item's index, id, points and theme fields, and stores it in the
 * shared MyConstant.tbmap under the item id as a string. It then picks one of three layouts from
 * "pic-type". A TextWatcher copies each edit of the input box into that record, so the map entry
 * carries the typed answer. When MyConstant.visible is set, onResume shows the reference answer
 * and a verdict and locks the input.
 */
package com.telleren.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.bean.TongBuStudentAnswer;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShuruSingleInput extends Fragment {
	private static String TAG = "InputTypeFragment";
	/**
	 * These four fields are static, so every instance shares them and each onCreateView overwrites
	 * the values the previous one stored.
	 */
	private static List<Map<String, Object>> mItemList = null; // 填空题小题List
	private static String themeTypeId = "";
	private static String themeTypeNm = "";
	private static Long themeId;
	private Map<String, Object> mBigMap = null;
	private String direction;// 大提干(顶部)
	private String jpgPath = "";// jpg路径

	private ImageView tpImgV; // ImageView视图
	private TextView tvTitle;
	private TextView tvBigStem; // 大题大题干
	private TextView tvStem; // 小题的小题干
	private TextView tvReference;// 提交后的参考答案
	private EditText etInput; // 编辑框视图

	String ansReference = ""; // 此题正确答案
	String inputType = ""; // 题目类型
	int stemIndex; // 当前题干的索引
	/**
	 * Zero-based index into mItemList; the screen shows it as aIndex + 1.
	 */
	int aIndex;
	private TongBuStudentAnswer mTongBuItem = null;
	ImageButton cpseBt; // 收缩
	private String picType; // 素材图类型
	/**
	 * Read and flipped only by the collapse button's listener, so each instance starts collapsed.
	 */
	boolean expanded = false; // 默认未展开

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// image_map is a drawable cache keyed by file path and shared across fragments. It is
		// created only when null, so images decoded by earlier fragments stay cached.
		if (MyConstant.image_map == null) {
			MyConstant.image_map = new HashMap<String, Drawable>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must carry "map", "position" and "INDEX"; with no arguments set,
		// getArguments returns null and the next lines throw.
		Bundle b = getArguments();// 获取Bundle,大题

		mTongBuItem = new TongBuStudentAnswer();// 同步Modle
		mBigMap = (Map<String, Object>) b.get("map");// 大题信息
		stemIndex = b.getInt("position");// 同一知识点下,大题的位置
		aIndex = b.getInt("INDEX");// 同一知识点下,小题的位置

		inputType = (String) mBigMap.get("input-type"); // 试题类别

		direction = (String) mBigMap.get("direction");
		picType = (String) mBigMap.get("pic-type");
		themeTypeId = (String) mBigMap.get("theme-type-id");// 同步ID
		themeTypeNm = (String) mBigMap.get("theme-type-nm");// 同步name

		mItemList = (List<Map<String, Object>>) mBigMap.get("items");// 小题

		try {
			// A missing or non-numeric theme-id is logged and leaves themeId null, not the value
			// an earlier question stored.
			themeId = Long.valueOf((String) mBigMap.get("theme-id"));// 线上主题ID
		} catch (NumberFormatException e) {
			e.printStackTrace();
			themeId = null;
		}
		// aIndex must lie inside mItemList. "index", "item-id" and "point" go through toString
		// before parsing, so they may be stored as text or numbers, but a missing key or
		// non-numeric text throws and nothing here catches it.
		Map<String, Object> aitemMap = mItemList.get(aIndex);// 此大题中第n小题
		// 当前小题的答案
		ansReference = (String) aitemMap.get("result");// 此题正确答案

		// 同步信息的写入
		mTongBuItem.setInputIndex(Integer.valueOf(aitemMap.get("index")
				.toString()));
		// 给小题指定ID
		mTongBuItem.setItemId(Integer.valueOf(aitemMap.get("item-id")
				.toString()));
		mTongBuItem.setPoint(Float.valueOf(aitemMap.get("point").toString()));

		if (themeTypeId != null) {
			// A present but non-numeric theme-type-id throws NumberFormatException here.
			mTongBuItem.setThemeTypeId(Integer.valueOf(themeTypeId));// 科目ID
		}
		if (themeId != null) {
			mTongBuItem.setThemeId(themeId);// 主题ID
		}
		if (themeTypeNm != null) {
			mTongBuItem.setThemeTypeNm(themeTypeNm);// 科目名称
		}

		// 本地动态集合
		if (MyConstant.tbmap.containsKey(mTongBuItem.getItemId() + "")) {
			// Re-putting under the same key replaces any record an earlier fragment left for this
			// item. The map then holds the record this fragment's watcher writes into; item id 42
			// gives the key "42".
			MyConstant.tbmap.remove(mTongBuItem.getItemId() + "");
			MyConstant.tbmap.put(mTongBuItem.getItemId() + "", mTongBuItem);
		} else {
			MyConstant.tbmap.put(mTongBuItem.getItemId() + "", mTongBuItem);
		}

		View v = null;
		// A null pic-type gives the text-only layout. "1" looks for an image name in direction,
		// then content, then the stem, and "2" or "3" look only in the stem. Any other value
		// inflates a layout with nothing filled and no watcher.
		if (picType == null) {// 题目无素材图,有题干的情况
			v = inflater.inflate(R.layout.frgmt_sgleinput_pnull, null);
			tvTitle = (TextView) v.findViewById(R.id.sgleinput_pnull_toptitle);
			tvBigStem = (TextView) v.findViewById(R.id.sgleinput_pnull_bigstem);
			tvReference = (TextView) v.findViewById(R.id.sgleinput_reference);

			String bigcontent = "";
			try {
				// A null content gives null. The catch only swallows a cast failure when content
				// is not a String.
				bigcontent = (String) mBigMap.get("content");// 大题题干可能为空
			} catch (Exception e) {
			}

			if (direction != null && direction.length() > 0) {// 有顶部文字
				tvTitle.setText(Html.fromHtml(direction));
				tvTitle.setVisibility(View.VISIBLE);
			}

			LinearLayout bkgrd = (LinearLayout) v
					.findViewById(R.id.sgleinput_pnull_Layout);
			if (bigcontent != null && bigcontent.length() > 0) {
				bkgrd.setVisibility(View.VISIBLE);
				tvBigStem.setText(Html.fromHtml(bigcontent));

				if (bigcontent.length() > 0) {
					tvBigStem.setLines(4);// 默认四行
					tvBigStem.setMovementMethod(ScrollingMovementMethod
							.getInstance());
					bkgrd.setBackgroundResource(R.drawable.practice_read_bg);
					cpseBt = (ImageButton) v
							.findViewById(R.id.sgleinput_pnull_collapse);
					cpseBt.setVisibility(View.VISIBLE);

					// Toggles between a fixed four lines and up to ten lines; expanded records
					// which state is shown.
					cpseBt.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (expanded == false) {
										tvBigStem.setMaxLines(10);
										expanded = true;
										cpseBt.setBackgroundResource(R.drawable.arrow_up);
									} else {
										tvBigStem.setLines(4);
										expanded = false;
										cpseBt.setBackgroundResource(R.drawable.arrow_down);
									}

								}
							});

				}
			} else {
				bkgrd.setVisibility(View.GONE);
			}

			tvStem = (TextView) v.findViewById(R.id.sgleinput_pnull_stem);
			// Matches "$", "_" and a single digit, so "I $_1 here" becomes "I ___ here". Only one
			// digit is consumed, so "$_12" becomes "___2".
			String regex = "[$]_[0-9]";
			String stemstr = (String) aitemMap.get("content");
			stemstr = stemstr.replaceAll(regex, "___");// 替换掉下标特殊字符
			// A position of 3 and an INDEX of 0 give "第3题(原题号1)", then a line break and the stem.
			tvStem.setText(Html.fromHtml("第" + stemIndex + "题(原题号"
					+ (aIndex + 1) + ")<br>" + stemstr));

			etInput = (EditText) v.findViewById(R.id.sgleinput_pnull_input);
			etInput.setHint("请输入您的答案");
			setInputListener(etInput);
		} else if (picType.equals("1")) {
			v = inflater.inflate(R.layout.frgmt_sgleinput_p1, null);
			tvTitle = (TextView) v.findViewById(R.id.sgleinput_p1_title);
			tvReference = (TextView) v.findViewById(R.id.sgleinput_reference);
			tpImgV = (ImageView) v.findViewById(R.id.sgleinput_p1_img);

			try {
				// The file name is the text between the first "[" and the first "]", and the
				// heading keeps only the text before "[". For example, "Look[a.jpg]" gives jpgPath
				// "a.jpg" and heading "Look". A null direction or a "]" before "[" throws inside
				// the try, leaving jpgPath unchanged.
				if (direction.contains(".jpg") || direction.contains(".JPG")) {
					jpgPath = direction.substring(
							direction.indexOf("[") + 1, direction.indexOf("]")); // img
					direction = direction.substring(0, direction.indexOf("["));
				} else {
					jpgPath = "";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each fallback runs only if the earlier source gave no ".jpg" or ".JPG" name. The
			// content source does not cut the name out of any displayed text.
			if (!jpgPath.contains(".jpg") && !jpgPath.contains(".JPG")) {
				try {
					String bigcontent = (String) mBigMap.get("content");
					if (bigcontent.contains(".jpg") || bigcontent.contains(".JPG")) {
						jpgPath = bigcontent
								.substring(bigcontent.indexOf("[") + 1, bigcontent.indexOf("]"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			String regex = "[$]_[0-9]";
			String stemstr = (String) aitemMap.get("content");
			stemstr = stemstr.replaceAll(regex, "___");// 替换掉下标特殊字符

			if (!jpgPath.contains(".jpg") && !jpgPath.contains(".JPG")) {
				try {
					// Cutting at "[" keeps the bracketed file name out of the displayed stem.
					if (stemstr.contains(".jpg") || stemstr.contains(".JPG")) {
						jpgPath = stemstr.substring(
								stemstr.indexOf("[") + 1, stemstr.indexOf("]"));
						stemstr = stemstr.substring(0, stemstr.indexOf("["));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Defaulting to "" lets the length check below run without a null test.
			if (direction == null) {
				direction = "";
			}

			if (direction.length() > 0) {
				tvTitle.setText(Html.fromHtml(direction));
				tvTitle.setVisibility(View.VISIBLE);
			}

			tvStem = (TextView) v.findViewById(R.id.sgleinput_p1_stem);

			if (stemstr != null && stemstr.length() > 0) {
				tvStem.setText(Html.fromHtml("第" + stemIndex + "题(原题号"
						+ (aIndex + 1) + ")<br>" + stemstr));
			} else {
				stemstr = "";
				tvStem.setText(Html.fromHtml("第" + stemIndex + "题(原题号"
						+ (aIndex + 1) + ")<br>" + stemstr));
			}

			etInput = (EditText) v.findViewById(R.id.sgleinput_p1_input);
			etInput.setHint("请输入您的答案");

			String path = "";
			Drawable drawable;
			try {
				// With themeId 7 and jpgPath "a.jpg" the path is dir + "media/7_a.jpg". A null
				// themeId puts "null" in the name.
				path = MyConstant.dir + "media/" + themeId + "_" + jpgPath;

				if (DataUtils.isFileExist(path)) {
					// The first fragment to show a path decodes it and caches the drawable, and
					// later ones reuse it. The cast below expects the cached entry to be a
					// BitmapDrawable.
					if (MyConstant.image_map.get(path) == null) {
						drawable = new BitmapDrawable(getResources(), path);
						MyConstant.image_map.put(path, drawable);
					} else {
						drawable = MyConstant.image_map.get(path);
					}
					if (drawable != null) {
						BitmapDrawable bd = (BitmapDrawable) drawable;
						tpImgV.setImageBitmap(bd.getBitmap());
					} else {
						tpImgV.setImageResource(R.drawable.mybag_book_down);
					}
				} else {
					// The placeholder resource stands in whenever the file is absent.
					tpImgV.setImageResource(R.drawable.mybag_book_down);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			setInputListener(etInput);
		} else if (picType.equals("3") || picType.equals("2")) {

			String stem = (String) aitemMap.get("content");

			if (stem != null) {
				try {
					// The bracketed name is cut out of the stem. Here a lowercase "jpg" anywhere
					// is enough, while uppercase needs ".JPG".
					if (stem.contains("jpg") || stem.contains(".JPG")) {
						jpgPath = stem.substring(stem.indexOf("[") + 1,
								stem.indexOf("]")); // img
						stem = stem.substring(0, stem.indexOf("["));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (stem != null) {
				// The blank-marker replacement runs only when the stem contains "$".
				if (stem.contains("$")) {
					String regrex = "[$]_[0-9]";
					stem = stem.replaceAll(regrex, "___");
				}
			}

			v = inflater.inflate(R.layout.frgmt_sgleinput_p3, null);

			tvTitle = (TextView) v.findViewById(R.id.sgleinput_p3_toptitle);
			tvReference = (TextView) v.findViewById(R.id.sgleinput_reference);
			tpImgV = (ImageView) v.findViewById(R.id.sgleinput_p3_img);
			tvStem = (TextView) v.findViewById(R.id.sgleinput_p3_stem);

			etInput = (EditText) v.findViewById(R.id.sgleinput_p3_input);

			if (stem == null)
				stem = "";
			tvStem.setText(Html.fromHtml("第" + stemIndex + "题(原题号"
					+ (aIndex + 1) + ")<br>" + stem));

			etInput.setHint("请输入您的答案");
			setInputListener(etInput);

			if (direction == null) {
				direction = "";
			}

			if (direction.length() > 0) {
				tvTitle.setText(Html.fromHtml(direction));
				tvTitle.setVisibility(View.VISIBLE);
			}

			// This branch builds the path with "/media/" after dir, and none of the file handling
			// below sits in a try.
			String path = MyConstant.dir + "/media/" + themeId + "_" + jpgPath;

			Drawable drawable;

			if (DataUtils.isFileExist(path)) {
				if (MyConstant.image_map.get(path) == null) {
					drawable = new BitmapDrawable(getResources(), path);
					MyConstant.image_map.put(path, drawable);
				} else {
					drawable = MyConstant.image_map.get(path);
				}
				if (drawable != null) {
					BitmapDrawable bd = (BitmapDrawable) drawable;
					tpImgV.setImageBitmap(bd.getBitmap());
				} else {
					tpImgV.setImageResource(R.drawable.mybag_book_down);
				}
			} else {
				// Clearing the bitmap first makes sure no previous image stays under the
				// placeholder.
				tpImgV.setImageBitmap(null);
				tpImgV.setImageResource(R.drawable.mybag_book_down);
			}

		} else {
			// The view fields stay null in this case, so onResume skips the reference and lock
			// steps and no answer is ever recorded.
			v = inflater.inflate(R.layout.frgmt_sgleinput_p1, null);
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// MyConstant.visible switches every fragment that resumes into review mode.
		if (MyConstant.visible) {

			if (tvReference != null) {
				String useranswer = "";
				String answerStr = mTongBuItem.getAnswerStr();
				if (answerStr != null && !answerStr.isEmpty()) {
					// item_map holds the verdict per item id: 0 marks wrong and 1 marks right. Any
					// other value leaves the user's line empty.
					if (MyConstant.item_map.get(mTongBuItem.getItemId() + "") == 0) {
						useranswer = "您的答案：" + answerStr
								+ MyConstant.Blank_Practice
								+ "<font color=#ee3623>回答错误</font>";
					} else if (MyConstant.item_map.get(mTongBuItem.getItemId()
							+ "") == 1) {
						useranswer = "您的答案：" + answerStr
								+ MyConstant.Blank_Practice
								+ "<font color=#44b810>回答正确</font>";
					}
				} else {
					// An empty answer string, including one left by clearing the box, counts as
					// unanswered.
					useranswer = "您的答案：<font color=#c6bdba>未作答</font>";
				}
				// The result reads "参考答案：" plus the answer, a paragraph break, and then the user's
				// line.
				useranswer = "参考答案：" + ansReference + "<p>" + useranswer;
				tvReference.setText(Html.fromHtml(useranswer));
				tvReference.setVisibility(View.VISIBLE);
			}

			if (etInput != null) {
				// A null key listener stops editing but keeps the typed text on screen.
				etInput.setKeyListener(null);
			}
		} else {
			if (tvReference != null) {
				// INVISIBLE keeps the reference area's space in the layout, so the view does not
				// shift when review mode toggles.
				tvReference.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 统一EditText输入改变监听
	 */
	private void setInputListener(EditText et) {
		// A null EditText is ignored, leaving the answer unset.
		if (et != null) {

			et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The whole current text is stored on every change, so the shared record
					// always matches the box.
					mTongBuItem.setAnswerStr(s.toString());
				}
			});
		}
	}
}
