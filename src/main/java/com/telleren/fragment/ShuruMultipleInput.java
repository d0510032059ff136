/*
 * Shows one fill-in-the-blank item from a question map passed in the fragment arguments and
 * collects one text answer per blank. onCreateView reads the "map", "position" and "INDEX"
 * arguments and fills a TongBuStudentAnswer with the item's ids and points. It registers that
 * object in MyConstant.tbmap under its item id, so the answer text later written by the input
 * watchers is reachable through that map. It then inflates the plain layout (pic-type null) or the
 * picture layout (pic-type "1", "2" or "3") and shows up to ten input rows. onResume, when
 * MyConstant.visible is set, shows reference and user answers with a verdict from
 * MyConstant.item_map and makes the inputs read-only.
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShuruMultipleInput extends Fragment {

	/**
	 * Each field holds the input made visible for that blank, so onResume can lock it; it stays
	 * null when that blank was not shown.
	 */
	private EditText et1, et2, et3,et4, et5, et6,et7, et8, et9,et10;
	private ImageView ctImgView;
	private TextView tvTitle, tvStem,tvBigStem, tvReference;
	private String direction;// 大题的说明
	private String picType;
	/**
	 * These static fields are shared by every instance and overwritten by each onCreateView.
	 */
	private static String themeTypeId = "";
	private static String themeTypeNm = "";
	private static Long themeId;
	private static String TAG = "ReadingInputType";
	private static List<Map<String, Object>> mItemList = null;
	/**
	 * Current text per blank, at index blank number minus one; written by the watchers and read by
	 * onResume.
	 */
	private String[] ans;
	/**
	 * Created once in onCreate and then placed in MyConstant.tbmap, so edits stored on it are seen
	 * by whoever reads that map.
	 */
	private TongBuStudentAnswer mTongBuItem = null;
	private Map<String, Object> mBigMap = null;
	private Map<String, Object> referAnswer = null;
	String ansReference = "";
	String inputType = "";
	/**
	 * Position of this item in the "items" list; it is shown to the user as aIndex + 1.
	 */
	private int aIndex = -1;
	private String jpgPath = "";
	int inputTimes;
	int stemIndex;
	/**
	 * Whether the passage box is currently expanded by the collapse button.
	 */
	boolean expanded = false;
	ImageButton cpseBt;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared cache of decoded images keyed by file path, created on first use and filled in
		// the picture branch.
		if(MyConstant.image_map==null){
			MyConstant.image_map = new HashMap<String,Drawable>();
		}
		if (mTongBuItem == null) {
			mTongBuItem = new TongBuStudentAnswer();
		}
		
	}


	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		Bundle bundle = this.getArguments();
		mBigMap = (Map<String, Object>) bundle.get("map");
		stemIndex = bundle.getInt("position");
		aIndex = bundle.getInt("INDEX");
		inputType = (String)mBigMap.get("input-type");
		direction = (String) mBigMap.get("direction");
		picType = (String) mBigMap.get("pic-type");
		themeTypeId = (String) mBigMap.get("theme-type-id");
		themeTypeNm = (String) mBigMap.get("theme-type-nm");		
		mItemList = (List<Map<String, Object>>) mBigMap.get("items");
		// A missing or non-numeric "theme-id" throws NumberFormatException here, and themeId then
		// is null, not the value an earlier instance stored.
		try{
			themeId = Long.valueOf((String) mBigMap.get("theme-id"));
		}catch (NumberFormatException e1) {
			e1.printStackTrace();
			themeId = null;
		}
		
		// Bundle.getInt returns 0 for an absent key, so a missing "INDEX" selects the first item;
		// an index past the list end throws.
		Map<String, Object> aitemMap = mItemList.get(aIndex);
		referAnswer = (Map<String, Object>) aitemMap.get("inputStr");
		ansReference =   (String) aitemMap.get("result");
			
		// The values go through toString, so they may be stored as strings or numbers, but a null
		// value throws NullPointerException.
		mTongBuItem.setInputIndex(Integer.valueOf(aitemMap.get("index")
				.toString()));
		mTongBuItem.setItemId(Integer.valueOf(aitemMap.get("item-id")
				.toString()));
		mTongBuItem.setPoint(Float.valueOf(aitemMap.get("point").toString()));
		// A non-null theme-type-id that is not numeric throws NumberFormatException here; nothing
		// catches it.
		if (themeTypeId != null) {
			mTongBuItem.setThemeTypeId(Integer.valueOf(themeTypeId));
		}
		if (themeId != null) {
			mTongBuItem.setThemeId(themeId);
		}
		if (themeTypeNm != null) {
			mTongBuItem.setThemeTypeNm(themeTypeNm);
		}

		// Both branches end with this item id mapped to this fragment's answer object, replacing
		// any earlier entry for the same item.
		if (MyConstant.tbmap.containsKey(String.valueOf(mTongBuItem.getItemId()))) {
			MyConstant.tbmap.remove(String.valueOf(mTongBuItem.getItemId()));
			MyConstant.tbmap.put(String.valueOf(mTongBuItem.getItemId()), mTongBuItem);
		} else {
			MyConstant.tbmap.put(String.valueOf(mTongBuItem.getItemId()),mTongBuItem);
		}
		
		// "inputs" is the number of blanks, and ans gets one slot per blank, each starting empty.
		// Only ten field layouts exist.
		inputTimes  = (Integer)aitemMap.get("inputs");
		ans = new String[inputTimes];
		Arrays.fill(ans, "");
		
		// A pic-type other than null, "1", "2" or "3" inflates the plain layout and binds no
		// views.
		if (picType == null) {
			view = inflater.inflate(R.layout.frgmt_multinput_pnull, null);
			tvTitle = (TextView) view.findViewById(R.id.rd_in_type1_toptitle);
			tvReference = (TextView) view.findViewById(R.id.yuedu_reference);
			tvStem = (TextView) view.findViewById(R.id.rd_in_type1_stem);
			tvBigStem = (TextView) view.findViewById(R.id.rd_in_type1_bigstem);
			if (direction != null && direction.length() > 0) {
				tvTitle.setText(Html.fromHtml(direction));
			}

			// The pattern matches "$_" followed by one digit, as in "$_1", and each match becomes
			// a blank; content must be non-null because replaceAll runs before the empty check
			// below.
			String regex = "[$]_[0-9]";
			String stemstr = (String) aitemMap.get("content");
			stemstr = stemstr.replaceAll(regex, "___");

			if (stemstr != null && stemstr.length() > 0) {
			} else {
				stemstr = "";
			}
			
			String bigcontent = "";
			try{
				bigcontent = (String) mBigMap.get("content");
			}catch(Exception e){
			}
			
			LinearLayout bkgrd = (LinearLayout)view.findViewById(R.id.rd_in_type1_Layout);
			// A non-empty passage is shown in a scrolling four-line box with a collapse button;
			// otherwise the whole passage area is hidden.
			if(bigcontent!=null&&bigcontent.length()>0){
				tvBigStem.setText(Html.fromHtml(bigcontent));
				if(bigcontent.length()>0){
					tvBigStem.setLines(4);
					tvBigStem.setMovementMethod(ScrollingMovementMethod.getInstance()); 
					bkgrd.setBackgroundResource(R.drawable.practice_read_bg);
					cpseBt = (ImageButton)view.findViewById(R.id.rd_in_type1_collapse);
					cpseBt.setVisibility(View.VISIBLE);
					cpseBt.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// Expanding allows up to ten lines; collapsing restores exactly four,
							// and the arrow icon is swapped to match.
							if(!expanded){
								tvBigStem.setMaxLines(10);
								expanded = true;
								cpseBt.setBackgroundResource(R.drawable.arrow_up);
							}else{
								tvBigStem.setLines(4);
								expanded = false;
								cpseBt.setBackgroundResource(R.drawable.arrow_down);
							}
						}
					});
				}
			}else{
				bkgrd.setVisibility(View.GONE);
			}
			
			// With stemIndex 3 and aIndex 4 the label reads "第3题(原题号5)"; concatenation turns the
			// parsed HTML into plain text.
			tvStem.setText("第" + stemIndex + "题(原题号" + (aIndex + 1) + ")\n"+ Html.fromHtml(stemstr));

			// Rows appear only for more than one blank; with one blank no watcher is attached and
			// ans stays a single empty string. An index of ten or more matches no branch, so ly
			// and et stay null and that blank is skipped.
			if(inputTimes>1){
				for (int i = 0; i < inputTimes; i++) {
					LinearLayout ly = null;
					EditText et = null;
					if(i == 0){
						ly = (LinearLayout)view.findViewById(R.id.multinput_1);
						et = (EditText)view.findViewById(R.id.rd_in_typepnull_input1);
						et1 = et;
					}else if(1 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinput_2);
						et = (EditText)view.findViewById(R.id.rd_in_typepnull_input2);
						et2 = et;
					}else if(2 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinput_3);
						et = (EditText)view.findViewById(R.id.rd_in_typepnull_input3);
						et3 = et;
					}else if(3 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinput_4);
						et = (EditText)view.findViewById(R.id.rd_in_typepnull_input4);
						et4 = et;
					}else if(4 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinput_5);
						et = (EditText)view.findViewById(R.id.rd_in_typepnull_input5);
						et5 = et;
					}else if(5 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinput_6);
						et = (EditText)view.findViewById(R.id.rd_in_typepnull_input6);
						et6 = et;
					}else if(6 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinput_7);
						et = (EditText)view.findViewById(R.id.rd_in_typepnull_input7);
						et7 = et;
					}else if(7 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinput_8);
						et = (EditText)view.findViewById(R.id.rd_in_typepnull_input8);
						et8 = et;
					}else if(8 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinput_9);
						et = (EditText)view.findViewById(R.id.rd_in_typepnull_input9);
						et9 = et;
					}else if(9 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinput_10);
						et = (EditText)view.findViewById(R.id.rd_in_typepnull_input10);
						et10 = et;
					}
					
					if(ly!=null&&et!=null){
						ly.setVisibility(View.VISIBLE);
						et.setVisibility(View.VISIBLE);
						ans[i] = "";
						// The watcher is bound to index i, so each field writes only its own slot
						// of ans.
						setInputListener(et,i);
					}
				}//end for i
			}//end if inputTimes>1
			
			
		} else if (!picType.equals("1") && !picType.equals("3") && !picType.equals("2")) {
			view = inflater.inflate(R.layout.frgmt_multinput_pnull, null);
		} else {
			try {
				// For direction "Look[a.jpg]", jpgPath becomes "a.jpg" and direction "Look".
				// Missing brackets or a null direction throw inside the try, leaving jpgPath as it
				// was.
				if (direction.contains(".jpg") || direction.contains(".JPG")) {
					jpgPath = direction.substring(direction.indexOf("[") + 1,
							direction.indexOf("]"));
					direction = direction.substring(0, direction.indexOf("["));
				} else {
					jpgPath = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The image name is taken from the first of direction, passage content and item
			// content that names a .jpg; only the item content is also cut back to its text before
			// "[".
			if (jpgPath.contains(".jpg") || jpgPath.contains(".JPG")) {

			} else {
				try {
					String bigcontent = (String) mBigMap.get("content");
					if (bigcontent != null && bigcontent.length() > 0
							&& (bigcontent.contains(".jpg") || bigcontent.contains(".JPG"))) {
						jpgPath = bigcontent.substring(bigcontent.indexOf("[") + 1,
								bigcontent.indexOf("]"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			String regex = "[$]_[0-9]";
			String stemstr = (String) aitemMap.get("content");
			// In this layout each blank marker becomes two underscores, not three.
			stemstr = stemstr.replaceAll(regex, "__");

			if (jpgPath.contains(".jpg") || jpgPath.contains(".JPG")) {

			} else {
				if (stemstr != null && stemstr.length() > 0
						&& (stemstr.contains(".jpg") || stemstr.contains(".JPG"))) {
					try {
						jpgPath = stemstr.substring(stemstr.indexOf("[") + 1,
								stemstr.indexOf("]"));
						stemstr = stemstr.substring(0, stemstr.indexOf("["));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			view = inflater.inflate(R.layout.frgmt_multiple_p1, null);
			ctImgView = (ImageView) view
					.findViewById(R.id.exam_reading_inputtype_img);
			tvTitle = (TextView) view
					.findViewById(R.id.exam_readinginput_title);
			tvReference = (TextView) view.findViewById(R.id.yuedu_reference);
			ctImgView.setVisibility(View.VISIBLE);
			if (direction != null && direction.length() > 0) {
				tvTitle.setText(Html.fromHtml(direction));
			}

			tvStem = (TextView) view.findViewById(R.id.rd_in_type_stem);
			if (stemstr != null && stemstr.length() > 0) {
			} else {
				stemstr = "";
			}
			tvStem.setText("第" + stemIndex + "题(原题号" + (aIndex + 1) + ")\n"+ Html.fromHtml(stemstr));

			if(inputTimes>1){
				for (int i = 0; i < inputTimes; i++) {
					LinearLayout ly = null;
					EditText et = null;
					if(i == 0){
						ly = (LinearLayout)view.findViewById(R.id.multinputp1_1);
						et = (EditText)view.findViewById(R.id.rd_in_typep1_input1);
						et1 = et;
					}else if(1 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinputp1_2);
						et = (EditText)view.findViewById(R.id.rd_in_typep1_input2);
						et2 = et;
					}else if(2 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinputp1_3);
						et = (EditText)view.findViewById(R.id.rd_in_typep1_input3);
						et3 = et;
					}else if(3 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinputp1_4);
						et = (EditText)view.findViewById(R.id.rd_in_typep1_input4);
						et4 = et;
					}else if(4 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinputp1_5);
						et = (EditText)view.findViewById(R.id.rd_in_typep1_input5);
						et5 = et;
					}else if(5 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinputp1_6);
						et = (EditText)view.findViewById(R.id.rd_in_typep1_input6);
						et6 = et;
					}else if(6 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinputp1_7);
						et = (EditText)view.findViewById(R.id.rd_in_typep1_input7);
						et7 = et;
					}else if(7 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinputp1_8);
						et = (EditText)view.findViewById(R.id.rd_in_typep1_input8);
						et8 = et;
					}else if(8 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinputp1_9);
						et = (EditText)view.findViewById(R.id.rd_in_typep1_input9);
						et9 = et;
					}else if(9 == i){
						ly = (LinearLayout)view.findViewById(R.id.multinputp1_10);
						et = (EditText)view.findViewById(R.id.rd_in_typep1_input10);
						et10 = et;
					}
					
					if(ly!=null&&et!=null){
						ly.setVisibility(View.VISIBLE);
						et.setVisibility(View.VISIBLE);
						ans[i] = "";
						setInputListener(et,i);
					}
				}//end for i
			}//end if inputTimes>1
			
			//显示图片
			try{
				// For themeId 12 and jpgPath "a.jpg" the path is MyConstant.dir +
				// "media/12_a.jpg"; a null themeId puts the text "null" into the name.
				String path = MyConstant.dir + "media/" + themeId + "_" + jpgPath;
				if (DataUtils.isFileExist(path)) {
					Drawable drawable = null;
					// A cached drawable is reused so the same file is decoded once; an absent file
					// shows the mybag_book_down placeholder.
					if (MyConstant.image_map.get(path) == null) {
						drawable = new BitmapDrawable(getResources(),path);
						MyConstant.image_map.put(path,drawable);
					} else {
						drawable = MyConstant.image_map.get(path);
					}
					if (drawable != null) {
						BitmapDrawable bd = (BitmapDrawable) drawable;
						ctImgView.setImageBitmap(bd.getBitmap());
					} else {
						ctImgView.setImageResource(R.drawable.mybag_book_down);
					}
				} else {
					ctImgView.setImageResource(R.drawable.mybag_book_down);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return view;
	}
	
	private void setInputListener(EditText et,final int pos){
		if(et!=null){
			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// input written answer
					ans[pos] = s.toString();
					// Each blank adds two spaces then its text, so ["a", "", "c"] gives "  a
					// c".
					String answers = "";
					int emptyCount = 0;
					
					for (int i = 0; i < ans.length; i++) {
						answers = answers + "  " +ans[i];
						if(ans[i].length()<=0){
							emptyCount++;
						}
					}
					
					// When every blank is empty the answer is cleared to "", so an untouched item
					// reports no answer rather than spaces.
					if(emptyCount==ans.length){
						answers = "";
					}
					// Stored on the shared answer object, which is the copy held in
					// MyConstant.tbmap.
					mTongBuItem.setAnswerStr(answers);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Review mode: reference answers are shown and editing is switched off.
		if (MyConstant.visible) {
			if (tvReference != null) {
				String useranswer = "";

				String answerStr = mTongBuItem.getAnswerStr();
				// The trimmed text only decides whether the user answered; a non-empty answer is
				// rebuilt from ans as one "<br>第n空: text" line per blank.
				if (answerStr != null) {
					answerStr = answerStr.trim();
				}
				if (answerStr != null && !answerStr.isEmpty()) {
					answerStr = "";
					for (int i = 0; i < ans.length; i++) {
						answerStr = answerStr + "<br>第" + String.valueOf(i + 1) + "空: "+ ans[i];
					}
				}

				if (answerStr == null || answerStr.isEmpty()) {
					useranswer = "您的答案：<font color=#c6bdba>未作答</font>";
				} else {
					// Item verdicts are keyed by item id, with 0 meaning wrong and 1 meaning
					// right; any other value leaves useranswer empty.
					if (MyConstant.item_map
							.get(String.valueOf(mTongBuItem.getItemId())) == 0) {
						useranswer = "您的答案：" + answerStr + MyConstant.Blank_Practice
								+ "<font color=#ee3623>回答错误</font>";
					} else if (MyConstant.item_map.get(String
							.valueOf(mTongBuItem.getItemId())) == 1) {
						useranswer = "您的答案：" + answerStr + MyConstant.Blank_Practice
								+ "<font color=#44b810>回答正确</font>";
					}
				}
				String refer = "";
				// Reference answers are looked up under string keys "1" up to the map size; two
				// entries give "<br>第1空: x<br>第2空: y".
				for (int i = 0; i < referAnswer.size(); i++) {
					refer = refer + "<br>第" + String.valueOf(i + 1) + "空: "+ referAnswer.get(String.valueOf(i + 1));
				}
				// The reference block comes first, followed by the user's answer in a new
				// paragraph.
				useranswer = "参考答案：" + refer + "<p>" + useranswer;
				tvReference.setText(Html.fromHtml(useranswer));
				tvReference.setVisibility(View.VISIBLE);
			}
			// Clearing the key listener stops typing into every input that was shown, so answers
			// cannot change during review.
			if(et1!=null){
				et1.setKeyListener(null);
			}
			if(et2!=null){
				et2.setKeyListener(null);
			}
			if(et3!=null){
				et3.setKeyListener(null);
			}
			if(et4!=null){
				et4.setKeyListener(null);
			}
			if(et5!=null){
				et5.setKeyListener(null);
			}
			if(et6!=null){
				et6.setKeyListener(null);
			}
			if(et7!=null){
				et7.setKeyListener(null);
			}
			if(et8!=null){
				et8.setKeyListener(null);
			}
			if(et9!=null){
				et9.setKeyListener(null);
			}
			if(et10!=null){
				et10.setKeyListener(null);
			}
		} else {
			if (tvReference != null) {
				// INVISIBLE hides the reference text but keeps its space in the layout.
				tvReference.setVisibility(View.INVISIBLE);
			}
		}
	}
}
