/*
 * Keeps app-wide mutable state in public static fields that screens read and write directly:
 * server request paths, user and book objects, shared question and answer maps, screen scale
 * factors, storage folders and callbacks. None of it is synchronized, and many reference fields
 * start null until other code assigns them. MyDialog reads defaultUserId and dir and clears
 * visible.
 */
package com.telleren.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.telleren.bean.APPBook;
import com.telleren.bean.AppUser;
import com.telleren.bean.TongBuStudentAnswer;
import com.telleren.bean.UserBean;
import com.telleren.bean.WordsDirectory;
import com.telleren.book.TongBuBook;
import com.telleren.parentzone.SynlearningEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyConstant {
	/**
	 * The three word lists start null, so readers must check for null until other code assigns
	 * them.
	 */
	public static ArrayList<WordsDirectory> mWordList = null;
	public static ArrayList<WordsDirectory> mSentenceList = null;
	public static ArrayList<WordsDirectory> mVocabulary = null;
	/**
	 * Fourteen ascending numeric strings; they must be parsed before any numeric comparison, since
	 * as text "999" sorts after "1499".
	 */
	public static final String[] ExpStep = {"199","499","999","1499","1999","2499","2999","3999","4999","5999","6999","7999","8999","9999"};
	/**
	 * Index i gives the i-th capital letter, so index 0 is "A" and index 25 is "Z"; anything above
	 * 25 is out of bounds.
	 */
	public static final String[] Alphabet = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	
	
	/**
	 * Both callbacks stay null until assigned, so code that fires them needs a null check first.
	 */
	public static StatusCallBack notifyDataFresh1; // 数据状态清零
	public static StatusCallBack notifyDataFresh2; // 数据状态清零
	public static ViewPager viewpager;
	public static String ReturnUrl="http://m.alipay.com";
	/**
	 * These request paths carry no host and begin with a slash, so they only work when appended to
	 * a server base address.
	 */
	public static String PayUrl="/pay/payUrl";
	public static String SaveOrder="/pay/saveOrder";
	public static String CompleteBuyOrder="/pay/completeBuyOrder";
	public static String queryActCode="/admin/queryActCode";
	public static Activity ctlgActivity = null;
	
	public interface StatusCallBack {
        public void setResult(String result);
	}
	
	public static String uploadAddr = null; // 上传地址
	public static String downloadAddr = null; // 上传下载地址
	/**
	 * Evaluated once when the class loads; the trailing slash lets a file name be appended
	 * directly.
	 */
	public static final String mImgPath = Environment.getExternalStorageDirectory().getPath()+"/telleren/img/";
	public static String mRecordPath = null;
	public static String gradename = null;
	public static AppUser mAppUser = null;
	public static UserBean mUserBean = null;
	public static List<APPBook> renjiao_list = null;
	public static List<APPBook> jianqiao_list = null;
	public static int width = 0;
	
	public static ArrayList<Activity> mActivityList = new ArrayList<Activity>();
	
	public static String LANURL = null;
	public static String Media_URL = null;
	public static String BookIcon = null;
	
	public static boolean downloading = false;
	public static String old_path = "";
	
	public static String checkNickName = "/sso/checkUserName"; //校验速配昵称是否重复

	public static String getDetailUserInfo = "/sso/getUserById"; // 通过id获取用户详细信息
	
	public static float scaleX =1.0f;
	public static float scaleY = 1.0f;
	public static float mscale = 1.0f;


	
	public static int exam_id = 0;
	
	public static Context context = null;
	/**
	 * Ends with a slash; MyDialog appends "media" to it to get the media folder it deletes.
	 */
	public static final String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/telleren/synlearning/";
	
	public static String currentBookBinPath = null;
	public static String getVersion="/common/getVersion";
	public static String versionPatchUrl="/common/patchUrl";
	public static String UpdataUrl = null; // 升级文件地址，由 MyApplication 从 bitou.properties 读入
	
	/**
	 * Fallback id when no "userId" is stored in the "userInfo" preferences; MyDialog then writes
	 * the key "isFirst_100000".
	 */
	public static int defaultUserId = 100000;
	
	public static TongBuBook BookInst = null;

	public static String saveComment = "/sso/saveComment"; // 对用户做出评价
	
	public static Date date = null;
	
	public static String curUserId="";// 当前用户Id
	public static String getUserHeadIcon = "http://static.app-host.example/static"; //获取用户头像
	public static String getHisReportList="/tongbu/getHistoryReport"; //获取某用户的历史测试列表
	public static String getListItemRpt="/tongbu/getOneReport"; //按照单元点击item获取单个报告
	public static String getBookReportOne="/tongbu/getUserBookReportOne";//获取学习报告一
	public static String getBookReportTwo="/tongbu/getUserBookReportTwo";//获取学习报告二
	public static String loadAppUserRank = "/tongbu/loadAppUserRank"; // 获取用户积分排序列表

	
	public static SynlearningEnum.PZInfo avatarSetType = SynlearningEnum.PZInfo.AVATAR_SET_HOME; 
	
	public static HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	public static boolean from_addcoin = false; // 记录是否从合唱团 跳转到付款
	
	/**
	 * MyDialog's flag 3 button resets this to false when it closes the practice screen.
	 */
	public static boolean visible = false; // 查看结果时为true：练习页显示参考答案，不能再作答
	
	
	public static ArrayList<HashMap<String, Object>> answer_list = null; // 跟读答题的答案列表
	public static HashMap<String, TongBuStudentAnswer> tbmap = null; // 存放单元每个题目 和 同步题对象的关系
	public static HashMap<String, Integer> item_map = null; // 存放配置的题型 当中的每个item最大值
	public static HashMap<String, Drawable> image_map = null; // 存放大屏题目所需的图片集合
	
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	public static boolean isDeleteState = false;
	
	
	public static String Blank_$ = "___"; // 在题目显示中 就用___代表填空项
	/**
	 * The value is HTML markup with three non-breaking spaces, so it only shows as a blank when
	 * rendered as HTML.
	 */
	public static String Blank_Practice = "<font>&nbsp&nbsp&nbsp</font>";// 在练习中要输入答案 用这个代表可入输入项
	
	
	
}
