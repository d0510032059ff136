/*
 * Runs one practice session: it loads a unit's exercises from the server on a worker thread,
 * fetches their audio and bracketed image names, and turns each exercise item into one fragment in
 * a ViewPager. The title counter and the audio bar follow page changes, and the soft keyboard is
 * hidden on pages that are not input pages. The same activity serves as the listener for the
 * pager, the clicks, the seek bar and the single MediaPlayer, and as the Runnable for the playback
 * progress loop. play(), start(), resetMediaPlayer() and run() share currState, progressRunning
 * and path to drive playback. Data for other classes goes through statics here and in MyConstant
 * (answer_list, tbmap, viewpager), and dragging past the last page leaves for the answer sheet or
 * the result screen.
 */
package com.telleren.synlearning;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.adapter.PracticeViewPagerAdapter;
import com.telleren.fragment.Drag_TiGan_Image;
import com.telleren.fragment.Drag_TiGan_Text;
import com.telleren.fragment.Drag_TiGan_Text2;
import com.telleren.fragment.Practice_PanDuan;
import com.telleren.fragment.Practice_XuanZe1;
import com.telleren.fragment.Practice_XuanZe2;
import com.telleren.fragment.ShuruMultipleInput;
import com.telleren.fragment.ShuruSingleInput;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SynPractice extends FragmentActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		ViewPager.OnPageChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		Runnable {

	// 做题的类型
	public static int practice_type;
	public static String unitId;
	/**
	 * Set to the number of fragments at the end of getFragmentList; being static, it stays
	 * readable after the activity is gone.
	 */
	public static int mFragmentCnt = 0;
	// dialog
	private ProgressDialog dialog;

	// 统一的线程池
	private ExecutorService executorService = Executors.newFixedThreadPool(2);
	/**
	 * Created with the activity on the main thread, so showData uses it to run its UI step on that
	 * thread once the download work ends.
	 */
	private Handler handler = new Handler();

	// title
	private TextView top_title;
	private ImageView top_back;
	private ImageView setimage;

	// 题目数据
	private List<Map<String, Object>> mapList;

	// viewpager
	private ViewPager viewpager;
	private ArrayList<Fragment> list_fragment = new ArrayList<>();
	/**
	 * Index of the selected page, written by onPageSelected and compared with the scroll position
	 * in onPageScrolled.
	 */
	private int current_index = 0;
	// 音频条部分
	private FrameLayout xiti_linear;
	// 拖动条
	private SeekBar sb;
	// 播放/暂停
	private ImageView play_btn;
	// 总时间与当前时间
	private TextView play_time;

	private MediaPlayer mp;
	// 时间
	private int duration;
	// 文件的path
	private String path;
	// 判断是否还是之前的音频
	private boolean audioChanged = false;
	// 上一个文件的path
	private String old_path = "";
	// 播放音频
	private boolean progressRunning = true;
	/**
	 * Request address, set in onCreate only when practice_type is 1 or 2.
	 */
	private String url;
	private SharedPreferences sp;
	/**
	 * Playback state read by play(): 0 means nothing is prepared, 1 means playing and 2 means
	 * paused; start() sets 1 and resetMediaPlayer() sets 0.
	 */
	private int currState = 0;
	/**
	 * A single thread, so the progress loop in run() is never run by two workers at once.
	 */
	ExecutorService progressExecutor = Executors.newSingleThreadExecutor();
	private String unit_name;
	/**
	 * True while the user is dragging the pager; onPageScrolled reads it to tell an over-drag on
	 * the last page from a settled page.
	 */
	boolean jump2Card = false;
	private int before_index;
	/**
	 * Holds one fragment class name per page, in the same order as list_fragment, so a page
	 * position also indexes this list.
	 */
	private ArrayList<String> mFragmentFlag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With pan mode the window slides up when the keyboard opens, so the input pages keep
		// their layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.synpractice);
		// Views, listeners and the MediaPlayer must exist before showData's callback and the pager
		// callbacks touch them.
		init();
		// Created before showData because getFragmentList clears this list and then appends to it.
		mFragmentFlag = new ArrayList<String>();

		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Bundle b = getIntent().getExtras();
		// Without extras nothing is loaded and the pager stays empty.
		if (b != null) {
			File dir = new File(MyConstant.dir + "media");
			// Clears the media folder so this session's downloads start from an empty directory.
			DataUtils.deleteFile(dir);
			// The per-user key maps to a value "name#id", split at '#'; for example "Unit 3#42"
			// gives unit_name "Unit 3" and unitId "42", so a saved value must contain '#'.
			String key = "Id_"
					+ sp.getLong("userId", MyConstant.defaultUserId);
			String savedUnit = sp.getString(key, null);
			if (savedUnit != null) {
				String[] parts;
				parts = savedUnit.split("#");
				unit_name = parts[0];
				unitId = parts[1];
			}
			// 从阅读页进入时，练习当前阅读的单元
			if (b.getString("unitId") != null) {
				// A unitId in the extras overrides the saved unit; unit_name keeps the saved name
				// when the extras lack one.
				unitId = b.getString("unitId");
				unit_name = b.getString("unit_name", unit_name);
			}
			practice_type = b.getInt("practice_type");
			if (practice_type == 1) {
				url = MyConstant.LANURL + "/tongbu/loadDailyExercise";
				long userId = sp.getLong("userId", MyConstant.defaultUserId);
				Date date = new Date();
				String str = MyConstant.sdf.format(date);
				// Stores false under today's formatted date, "_" and the user id; type 2 below
				// uses the infix "tb_" instead, so the two flags never share a key.
				sp.edit().putBoolean(str + "_" + userId, false).commit();
			} else if (practice_type == 2) {
				url = MyConstant.LANURL + "/tongbu/loadUnitExercise";
				long userId = sp.getLong("userId", MyConstant.defaultUserId);
				Date date = new Date();
				String str = MyConstant.sdf.format(date);
				sp.edit().putBoolean(str + "tb_" + userId, false).commit();
			}
			showData(unitId);
		}
	}

	@Override
	protected void onDestroy() {
		if (mp != null) {
			mp.stop();
			// Clearing progressRunning stops the progress loop before the player is released.
			progressRunning = false;
			mp.release();
		}
		// shutdown refuses new tasks but lets ones already submitted run to their end.
		executorService.shutdown();
		progressExecutor.shutdown();
		MyConstant.mActivityList.remove(this);
		super.onDestroy();
	}

	/**
	 * Binds the views, registers this activity as the listener everywhere, and creates the one
	 * MediaPlayer that every page reuses.
	 */
	private void init() {
		// 添加页面
		MyConstant.mActivityList.add(this);
		// title
		top_title = (TextView) findViewById(R.id.student_top_title);
		top_back = (ImageView) findViewById(R.id.student_top_left_back);
		top_back.setBackgroundResource(R.drawable.student_top_back_selector);
		setimage = (ImageView) findViewById(R.id.student_top_right_image);
		setimage.setBackgroundResource(R.drawable.xiti_set_selector);
		// 滑动音频布局
		xiti_linear = (FrameLayout) findViewById(R.id.xiti_linear);
		sb = (SeekBar) findViewById(R.id.sb);
		play_btn = (ImageView) findViewById(R.id.play);
		play_time = (TextView) findViewById(R.id.play_time);

		// viewpager
		viewpager = (ViewPager) findViewById(R.id.synpractice_viewpager);
		viewpager.setOnPageChangeListener(this);

		top_back.setOnClickListener(this);
		setimage.setOnClickListener(this);
		play_btn.setOnClickListener(this);

		sb.setOnSeekBarChangeListener(this);
		// A single player is reused for all pages and is reset before each new file is set.
		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
		mp.setOnErrorListener(this);

		// Each new session replaces the shared map instead of adding to the previous session's
		// entries.
		MyConstant.tbmap = new HashMap<>();

		MyConstant.viewpager = viewpager;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_top_left_back:
			// 未提交做课后反馈
			if (!MyConstant.visible) {
				// Before results are shown the back arrow asks for confirmation; afterwards it
				// opens the result screen, the same branching as the hardware back key in onKeyUp.
				exitDialog();
			} else {
				Intent intent = new Intent(SynPractice.this,
						ShowResult.class);
				startActivity(intent);
			}
			break;
		case R.id.student_top_right_image:
			showDialog();
			break;
		case R.id.play:
			play();
			break;

		default:
			break;
		}
	}

	/**
	 * 查询数据
	 */
	private void showData(final String unitId) {
		// The loading dialog is dismissed in the posted callback, which runs whether the request
		// worked or not.
		dialog = MyDialog.dialog(this, "loading......");
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> list = new ArrayList<>();
				list.add(new BasicNameValuePair("unitId", unitId));
				Log.e("unitId", "" + unitId);
				try {
					// A missing network, a null reply or a nonzero codeType only shows a message;
					// mapList is left unset, so the callback finds no data.
					if (!DataUtils.isNetworkConnected(SynPractice.this)) {
						DataUtils.showMsg(SynPractice.this, 40);
					} else {
						String str = DataUtils.Request(url, true, list);
						if (str == null) {
							DataUtils.showMsg(SynPractice.this, 60);
						} else {
							JSONObject jobj = new JSONObject(str);
							if (jobj.getInt("codeType") != 0) {
								DataUtils.showMsg(SynPractice.this,
										jobj.getString("errorMessage"), 200);
							} else {
								String results = jobj.getString("results");
								mapList = DataUtils.getExercises(results);
								// Matches a bracketed run that has no ']' inside it, e.g. "see
								// [a.png] or [b.png]" finds "[a.png]" and "[b.png]"; the brackets
								// are stripped before each name is downloaded.
								Pattern p=Pattern.compile("\\[([^]]*)\\]");
								for (Map<String, Object> big_map : mapList) {
									String themeId = big_map.get("theme-id")
											.toString();
									if (big_map.get("media") != null) {
										String filename = big_map.get("media")
												.toString();
										// Strips the brackets and spaces from the media name, e.g.
										// "[ x.mp3 ]" becomes "x.mp3".
										filename = filename.replaceAll(
												"\\[|\\]", "").trim();
										DataUtils.download(themeId, filename);
									}
									//下载图片
									Matcher m;
									if (big_map.get("content") !=null) {
										m=p.matcher(big_map.get("content").toString());
										while (m.find()) {
											DataUtils.download(themeId,m.group().replaceAll("\\[|\\]", "").trim());
										}
									}
									// Every theme is expected to carry an items list here; the
									// item contents and option values are scanned for bracketed
									// names in the same way as the theme content.
									List<Map<String, Object>>	items	=(List<Map<String, Object>>) big_map.get("items");
									for (Map<String, Object> item_map : items) {
										if (item_map.get("content")!=null) {
											m=p.matcher(item_map.get("content").toString());
											while (m.find()) {
												DataUtils.download(themeId,m.group().replaceAll("\\[|\\]", "").trim());
											}
										}
									Map<String, Object> option_map=(Map<String, Object>) item_map.get("options");
									if (option_map!=null&&option_map.size()>0) {										
										for (String key : option_map.keySet()) {
											m=p.matcher(option_map.get(key).toString());
											while (m.find()) {
												DataUtils.download(themeId,m.group().replaceAll("\\[|\\]", "").trim());
											}
										}
									 }
									}
								}
							}
						}
					}
				} catch (Exception e1) {
					// Any failure, whether in parsing, a cast or a download, ends the remaining
					// downloads, but the UI step below is still posted.
					e1.printStackTrace();
				}
				// Views and the adapter may only be touched on the main thread, so the pager is
				// built there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 获取到数据
						if (mapList != null && mapList.size() > 0) {
							// This also rebuilds mFragmentFlag and MyConstant.answer_list to match
							// the new page order.
							list_fragment = getFragmentList(mapList);
							viewpager
									.setAdapter(new PracticeViewPagerAdapter(
											getSupportFragmentManager(),
											list_fragment));
							viewpager.setCurrentItem(0);
							// With fewer than 10 pages the title reads e.g. "1/7"; with 10 or more
							// the page number is padded, e.g. "01/12".
							if (list_fragment.size() < 10) {
								top_title.setText(unit_name + "  " + 1 + "/"
										+ list_fragment.size());
							} else {
								top_title.setText(unit_name + "  " + "01" + "/"
										+ list_fragment.size());
							}
							top_title.setTextSize(20);
							if (list_fragment.size() > 0) {
								Fragment f = list_fragment.get(0);
								Map<String, Object> map = (Map<String, Object>) f
										.getArguments().get("map");
								if (map.get("media") != null) {
									xiti_linear.setVisibility(View.VISIBLE);
									// The audio path is dir + "media/" + theme-id + "_" + media,
									// the same formula as in onPageSelected; seeding old_path lets
									// the first page switch to a page with the same audio keep
									// playback going.
									path = MyConstant.dir + "media/"
											+ map.get("theme-id").toString()
											+ "_" + map.get("media").toString();
									old_path = path;
								} else {
									xiti_linear.setVisibility(View.GONE);
								}
							} else {
								xiti_linear.setVisibility(View.GONE);
							}
						}
						dialog.dismiss();
					}
				});
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// ViewPager scroll states are 1 for dragging, 2 for settling and 0 for idle.
		if (state == 1) {
			jump2Card = true;
		} else if (state == 2 || state == 0) {
			// 在question页面滑动，没有跳转页面
			jump2Card = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Remembers the left page of a drag once it has moved more than 5% of a page.
		if (positionOffset > 0.05) {
			before_index = position;
		}
		// On the last page a further drag cannot move, so the position stays current_index with 0
		// offset pixels while jump2Card is still true; e.g. with 12 pages, current_index 11 gives
		// 11 + 1 == 12.
		if (position == current_index) {
			if (positionOffsetPixels == 0 && jump2Card) {
				if (current_index + 1 == list_fragment.size()) {
					// Cleared at once so the further scroll callbacks of the same drag do not
					// start the next screen again.
					jump2Card = false;
					if (!MyConstant.visible) {
						Intent intent = new Intent(SynPractice.this,
								AnswerShitActivity.class);
						Bundle b = new Bundle();
						b.putInt("practice_type", practice_type);
						b.putString("unitId", unitId);
						intent.putExtras(b);
						startActivity(intent);
					} else {
						Intent intent = new Intent(SynPractice.this,
								ShowResult.class);
						startActivity(intent);
					}
					// Stops the audio when leaving for the next screen.
					resetMediaPlayer();
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		current_index = position;
		if (current_index <= before_index) {
			// Keeps before_index above the selected page after a move back or a jump; e.g.
			// selecting page 3 with before_index 5 sets it to 4.
			before_index = current_index + 1;
		}
		// Each page's fragment carries its whole theme map under "map", which holds the media name
		// and theme-id.
		Fragment f = list_fragment.get(position);
		Map<String, Object> big_map = (Map<String, Object>) f.getArguments()
				.get("map");
		// 说明有音频，更改当前位置，要不然音频无法播放
		if (big_map != null && big_map.get("media") != null) {
			xiti_linear.setVisibility(View.VISIBLE);
			path = MyConstant.dir + "media/" + big_map.get("theme-id").toString()
					+ "_" + big_map.get("media").toString();
			// If the new page uses the same audio file as the last page that had audio, audioChanged
			// stays false and playback carries on across pages. A different file, or a page with
			// no audio, resets the player below.
			if (path.equals(old_path)) {
				audioChanged = false;
			} else {
				audioChanged = true;
				old_path = path;
			}
		} else {
			xiti_linear.setVisibility(View.GONE);
			audioChanged = true;
		}
		// Example: with 12 pages, position 4 shows "05/12" and position 10 shows "11/12"; with 7
		// pages, position 4 shows "5/7".
		if (list_fragment.size() < 10) {
			top_title.setText(unit_name + "  " + (position + 1) + "/"
					+ list_fragment.size());
		} else {
			if ((position + 1) < 10) {
				top_title.setText(unit_name + "  0" + (position + 1) + "/"
						+ list_fragment.size());
			} else {
				top_title.setText(unit_name + "  " + (position + 1) + "/"
						+ list_fragment.size());
			}
		}
		if (audioChanged) {
			resetMediaPlayer();
		}
		top_title.setTextSize(20);
		
        // Only the ShuruSingleInput and ShuruMultipleInput pages have "Input" in their flag, so
        // they keep the keyboard and all other pages hide it.
        if(mFragmentFlag.get(position).indexOf("Input") == -1) {
        	InputMethodManager imm = (InputMethodManager) top_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(top_title.getWindowToken(), 0);
        }
        
	}

	/**
	 * Each tap moves the state machine on: 0 prepares the current path and plays it, 1 pauses, and
	 * 2 resumes from the paused position.
	 */
	private void play() {
		switch (currState) {
		case 0:
			start();
			break;
		case 1:
			mp.pause();
			play_btn.setImageResource(R.drawable.play);
			currState = 2;
			break;
		case 2:
			mp.start();
			play_btn.setImageResource(R.drawable.pause);
			currState = 1;
			break;

		default:
			break;
		}
		Log.e("path", "" + path);
	}

	/**
	 * 弹出框
	 */
	private void showDialog() {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.xiti_dialog, null);
		// Not cancelable, so only the close, previous or next buttons dismiss it.
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(view);
		ImageView close = (ImageView) view.findViewById(R.id.xiti_close_image);
		ImageView up = (ImageView) view.findViewById(R.id.xiti_up);
		ImageView next = (ImageView) view.findViewById(R.id.xiti_next);
		dialog.setCancelable(false);
		dialog.show();

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = viewpager.getCurrentItem();
				// The first and last pages show a toast instead of moving, and the dialog closes
				// either way.
				if (index == 0) {
					Toast.makeText(SynPractice.this, "已经是第一题了", Toast.LENGTH_SHORT)
							.show();
				} else {
					viewpager.setCurrentItem(index - 1);
				}
				dialog.dismiss();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = viewpager.getCurrentItem();
				if (index == list_fragment.size() - 1) {
					Toast.makeText(SynPractice.this, "已经是最后一题了",
							Toast.LENGTH_SHORT).show();
				} else {
					viewpager.setCurrentItem(index + 1);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * 退出提示
	 */
	private void exitDialog() {
		// The bundle passes resource ids for the title and the two buttons, plus the practice type
		// under "from".
		Bundle bundle = new Bundle();
		bundle.putInt("title_resid", R.string.student_dialog_text3);
		bundle.putInt("left_resid", R.drawable.student_dialog_tuichu_btn_selector);
		bundle.putInt("right_resid", R.drawable.student_dialog_cancle_btn_selector);
		bundle.putInt("from", practice_type);
		MyDialog.showDialog(SynPractice.this, bundle,3);
	}

	/**
	 * 获取该单元所有的fragment
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<Fragment> getFragmentList(
			List<Map<String, Object>> mapList) {
		// index counts pages across all themes starting at 1 and goes to each fragment as
		// "position"; i is the item's place inside its theme, and initList records the position
		// with the item-id in the same order.
		ArrayList<Fragment> fragments = new ArrayList<>();
		int index = 0;
		mFragmentFlag.clear();
		MyConstant.answer_list = new ArrayList<>();
		for (Map<String, Object> map : mapList) {
			// Characters 2 and 3 of theme-code pick the kind of question; e.g. "xx03yy" gives
			// "03". The code must be at least four characters long.
			String code = map.get("theme-code").toString().substring(2, 4);
			// 选择题
			if (code.equals("01")) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) map
						.get("items");
				if (list != null && list.size() > 0) {
					// An input-type outside the listed values makes no fragment, adds no flag and
					// keeps index as it is, so the pages and flags stay aligned.
					String thirdType = map.get("input-type").toString();
					// True when the theme has non-empty content, passed to the choice fragments as
					// "IsYueDu".
					Boolean isRead = false;
					if (map.get("content") != null
							&& !map.get("content").toString().isEmpty()) {
						isRead = true;
					}
					for (int i = 0; i < list.size(); i++) {
						Fragment tlxz = null;
						// 判断是哪种选择题
						if (thirdType.equals("02") || thirdType.equals("04")
								|| thirdType.equals("07")
								|| thirdType.equals("11")) {
							tlxz = new Practice_XuanZe1();
							mFragmentFlag.add("Practice_XuanZe1");
						} else if (thirdType.equals("01")
								|| thirdType.equals("05")
								|| thirdType.equals("10")) {
							tlxz = new Practice_XuanZe2();
							mFragmentFlag.add("Practice_XuanZe2");
						}
						if (tlxz != null) {
							index++;
							Bundle b1 = new Bundle();
							b1.putSerializable("map", (Serializable) map);
							b1.putBoolean("IsYueDu", isRead);
							b1.putInt("position", index);
							b1.putInt("index", i);
							b1.putString("tag", tlxz.getClass().getSimpleName());
							tlxz.setArguments(b1);
							fragments.add(tlxz);
							initList(index, list.get(i).get("item-id")
									.toString());
						}
					}
				}
			} else if (code.equals("02")) {// 输入题
				List<Map<String, Object>> list = (List<Map<String, Object>>) map
						.get("items");
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						// An item with more than one input field gets the multiple-input fragment;
						// the "inputs" value must be an Integer.
						int inputTimes = (Integer) list.get(i).get("inputs");
						Fragment sr;
						if (inputTimes > 1) {
							sr = new ShuruMultipleInput();
							mFragmentFlag.add("ShuruMultipleInput");
						} else {
							sr = new ShuruSingleInput();
							mFragmentFlag.add("ShuruSingleInput");
						}
						if (sr != null) {
							index++;
							Bundle b = new Bundle();
							b.putInt("position", index);
							b.putSerializable("map", (Serializable) map);
							// Input fragments get the item position under "INDEX", while every
							// other kind uses "index".
							b.putInt("INDEX", i);
							b.putString("tag", sr.getClass().getSimpleName());
							sr.setArguments(b);
							fragments.add(sr);
							initList(index, list.get(i).get("item-id")
									.toString());
						}
					}
				}
			} else if (code.equals("03")) {// 判断题
				List<Map<String, Object>> list = (List<Map<String, Object>>) map
						.get("items");
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						Fragment tlpd = new Practice_PanDuan();
						mFragmentFlag.add("Practice_PanDuan");
						if (tlpd != null) {
							index++;
							Bundle b1 = new Bundle();
							b1.putSerializable("map", (Serializable) map);
							b1.putInt("position", index);
							b1.putInt("index", i);
							b1.putString("tag", tlpd.getClass().getSimpleName());
							tlpd.setArguments(b1);
							fragments.add(tlpd);
							initList(index, list.get(i).get("item-id")
									.toString());
						}
					}
				}
			} else if (code.equals("04")) {// 拖放
				// A drag theme with a pic-type makes no pages; for drag themes the items list is
				// used without a null check.
				if (map.get("pic-type") == null) {// 文字
					List<Map<String, Object>> list = (List<Map<String, Object>>) map
							.get("items");
					for (int i = 0; i < list.size(); i++) {
						index++;
						Fragment readdrag = new Drag_TiGan_Text2();
						mFragmentFlag.add("Drag_TiGan_Text2");
						Bundle b1 = new Bundle();
						b1.putSerializable("map", (Serializable) map);
						b1.putInt("position", index);
						b1.putInt("index", i);
						b1.putString("tag", readdrag.getClass().getSimpleName());
						readdrag.setArguments(b1);
						fragments.add(readdrag);
						initList(index, list.get(i).get("item-id").toString());
					}
				}
			} else if (code.equals("05")) {
				// For code "05", input-type "04" gives text drag pages and "01" gives image drag
				// pages; any other value gives none.
				String thirdType = map.get("input-type").toString();
				// 拖放的
				if (thirdType.equals("04")) {// 文字
					List<Map<String, Object>> list = (List<Map<String, Object>>) map
							.get("items");
					for (int i = 0; i < list.size(); i++) {
						index++;
						Fragment readdrag = new Drag_TiGan_Text();
						mFragmentFlag.add("Drag_TiGan_Text");
						Bundle b1 = new Bundle();
						b1.putSerializable("map", (Serializable) map);
						b1.putInt("position", index);
						b1.putInt("index", i);
						b1.putString("tag", readdrag.getClass().getSimpleName());
						readdrag.setArguments(b1);
						fragments.add(readdrag);
						initList(index, list.get(i).get("item-id").toString());
					}
				} else if (thirdType.equals("01")) {// 图片
					List<Map<String, Object>> list = (List<Map<String, Object>>) map
							.get("items");
					for (int i = 0; i < list.size(); i++) {
						index++;
						Fragment readdrag = new Drag_TiGan_Image();
						mFragmentFlag.add("Drag_TiGan_Image");
						Bundle b1 = new Bundle();
						b1.putSerializable("map", (Serializable) map);
						b1.putInt("position", index);
						b1.putInt("index", i);
						b1.putString("tag", readdrag.getClass().getSimpleName());
						readdrag.setArguments(b1);
						fragments.add(readdrag);
						initList(index, list.get(i).get("item-id").toString());
					}
				}
			}

		}
		mFragmentCnt = fragments.size();
		return fragments;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		resetMediaPlayer();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// run() calls setProgress with fromUser false, so only the user's own drags seek the
		// player.
		if (fromUser) {
			mp.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion as well, which runs resetMediaPlayer
		// and sets currState back to 0.
		mp.reset();
		progressRunning = false;
		return false;
	}

	// 初始化拖动条，总时间，当前时间
	private void initSeekBar() {
		// The seek bar's range is in milliseconds, so a progress value is a player position.
		sb.setMax(duration);
		sb.setProgress(0);
		play_time.setText("00:00/" + toTime(duration));
	}

	// 将时间规范一下
	private String toTime(int time) {
		// Example: 125000 ms gives minute 2 and s 5, i.e. "02:05"; there are no hours, so 3725000
		// ms gives "62:05".
		int minute = time / 1000 / 60;
		int s = time / 1000 % 60;
		String mm = null;
		String ss = null;
		if (minute < 10) {
			mm = "0" + minute;
		} else {
			mm = minute + "";
		}
		if (s < 10) {
			ss = "0" + s;
		} else {
			ss = s + "";
		}
		return mm + ":" + ss;
	}

	private void start() {
		// Reset returns the player to the idle state, which setDataSource needs even after an
		// earlier file.
		mp.reset();
		try {
			mp.setDataSource(path);
			mp.prepare();
			mp.start();
			// Duration is read only after prepare, when the player knows it.
			duration = mp.getDuration();
			initSeekBar();
			// The progress loop runs on progressExecutor, a single thread, so only one loop runs at a time.
			progressExecutor.execute(this);
			play_btn.setImageResource(R.drawable.pause);
			currState = 1;
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 重置mediaplayer：切换页面或者播放完毕的时候
	private void resetMediaPlayer() {
		mp.reset();
		sb.setProgress(0);
		play_time.setText("");
		play_btn.setImageResource(R.drawable.play);
		currState = 0;
		// Clearing progressRunning ends the progress loop in run().
		progressRunning = false;
	}

	@Override
	public void run() {
		// The loop samples every 1000 ms until the position reaches the seek bar max or
		// progressRunning is cleared by a reset, an error or onDestroy.
		progressRunning = true;
		while (progressRunning) {
			if (mp.getCurrentPosition() < sb.getMax()) {
				try {
					sb.setProgress(mp.getCurrentPosition());
					// The time text goes through progressHandler because a TextView must be
					// changed on the main thread.
					Message msg = progressHandler.obtainMessage(1,
							toTime(mp.getCurrentPosition()));
					progressHandler.sendMessage(msg);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				progressRunning = false;
			}
		}
	}

	/**
	 * Built on the main thread; message 1 carries a formatted position, and the label only changes
	 * while playing, so a paused player keeps its last text.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (mp != null) {
					if (mp.isPlaying()) {
						play_time.setText(msg.obj.toString() + "/"
								+ toTime(mp.getDuration()));
					}
				}
				break;
			}
		};
	};

	// 单击手机返回按钮，退出提示
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is always used here and returns true, so the default finish of the activity never
		// runs on that key.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!MyConstant.visible) {
				exitDialog();
			} else {
				Intent intent = new Intent(SynPractice.this,
						ShowResult.class);
				startActivity(intent);
			}
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	
	//存储题的index
	private void initList(int index, String itemId) { 
		// Each entry pairs a 1-based page position with its item-id, appended to
		// MyConstant.answer_list in page order.
		HashMap<String, Object> answer_map=new HashMap<>();
		answer_map.put("index", index);
		answer_map.put("itemId", itemId);
		MyConstant.answer_list.add(answer_map);
	}
}
