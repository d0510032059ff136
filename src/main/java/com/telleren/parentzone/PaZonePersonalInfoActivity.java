/*
 * Shows and edits a parent-zone user profile. onCreate starts two background fetches, one for
 * account stats and one for the editable profile. Each worker stores its parsed bean in a field
 * and posts a Message code to a Handler on the main thread, and the Handler fills the views. Edit
 * dialogs report back through EditDlgCallBck, which updates the cur* fields. On back, the cur*
 * fields are compared with the orig* snapshots: if nothing changed the screen finishes, otherwise
 * an update is posted and the Handler finishes the screen. The avatar flow goes from gallery or
 * camera to an external crop activity, then uploadFile, then Handler code 9, sharing the image
 * path in mIconName.
 */
package com.telleren.parentzone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.bean.AppUser;
import com.telleren.bean.GsonUtils;
import com.telleren.bean.ProvinceCityBean;
import com.telleren.bean.UserBean;
import com.telleren.db.DataBaseHelper;
import com.telleren.photo.PhotoActivity;
import com.telleren.synlearning.BaseActivity;
import com.telleren.synlearning.Personal_SetUserIconDialog;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.ImageLoader;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PaZonePersonalInfoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Log tag used by the Log.d calls in the fetch workers, getCityById and the dialog callback.
     */
    private static String TAG = "PaZonePersonalInfoActivity";
    private LinearLayout topBack;//返回键
    private TextView centerTitle;
    private TextView rightTitle;

    private ImageView imgAvatar;//头像
    private TextView tvCity;    //地区
    private TextView tvSchool;  //学校
    private TextView tvNickName; //昵称
    private TextView tvGrade;    //年级

    private TextView tvUserClassExp;//用户等级经验
    private TextView tvUserClassRank;//用户等级排名
    private TextView tvStudyDays;  //学习天数
    private TextView tvUserType;   //用户类型
    private TextView tvRemainDays; //套餐剩余天数
    private TextView tvCoins;    //用户持有金币数

    /**
     * Written by the getAppUserInfo worker thread before it posts code 0, so setCtrlData reads it
     * only after it has been assigned; it stays null if that fetch fails.
     */
    private AppUser appUserInfo;
    /**
     * Written by the getDetailUserInfo worker before it posts code 1; setDetailUserData reads it
     * on the main thread.
     */
    private UserBean detailUserInfo;
    /**
     * Message codes: 0 fills stats, 1 fills profile, 2 saves prefs and finishes after an update
     * succeeds, 3 toasts a fetch failure, 4 toasts an update failure and finishes, 9 shows the
     * uploaded avatar.
     */
    private Handler handler;
    private DataBaseHelper dbm;
    private SQLiteDatabase db;
    /**
     * Loading dialog shown by getAppUserInfo. The Handler dismisses it after every message, and
     * the fetch workers dismiss it themselves on the paths that post no message.
     */
    private ProgressDialog dialog;
    /**
     * Path of the avatar image. The gallery result sets it first, then cropImageFunc replaces it
     * with the crop output file, which is what uploadFile sends and what code 9 decodes.
     */
    private String mIconName = null;//头像文件路径
    private Context mContext;
    private SharedPreferences sp;

    /**
     * Profile user id, used as the upload id and the image cache key; it stays 0 until code 1 has
     * been handled.
     */
    private Long mUserId=0L;
    /**
     * The orig* values are snapshots of the view texts taken once the profile is shown; back
     * navigation compares them with the cur* values to decide whether to send an update.
     */
    private String origNickName="";
    private String origSchool="";
    private String origCity="";
    private String origGrade="";

    /**
     * The cur* values start equal to the orig* snapshots and change only through EditDlgCallBck;
     * getUpdateUserJson and the code-2 pref writes read them.
     */
    private String curNickName="";
    private String curSchool="";
    private String curCity="";
    private String curGrade="";
    /**
     * Region id text taken from the city dialog result after '#'; it stays null until a city is
     * picked on this screen.
     */
    private String cityRigionId;
    private int mCurGradeId = 0;
    /**
     * Region passed to the city dialog and sent as the fallback region. The profile's region
     * replaces it in setDetailUserData, and a city pick replaces it again.
     */
    private int regionId = 110000;
    /**
     * Grade name preselected in the grade dialog. It becomes the loaded grade name, which is ""
     * for an unmapped id, and then follows each grade pick.
     */
    private String dftGradeName = "一年级";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pz_perosninfo);

        mContext = this;
        // Same preferences file that code 2 and uploadFile write the edited user name, school,
        // grade, region and image into.
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Created on the main thread with no Looper argument, so handleMessage runs on the UI
        // thread, where the worker results can safely touch views.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0: //设置控制数据
                        setCtrlData();
                        break;

                    case 1: //设置用户数据
                        setDetailUserData();
                        break;

                    case 2: //更新成功
                        try {
                            // The grade name goes back to its id through getGradeId, e.g. "三年级"
                            // becomes "8" and then 8. Each pref is written in its own try so that
                            // a failure in one still lets the rest be saved.
                            int grade = Integer.valueOf(getGradeId(curGrade));
                            sp.edit().putInt("gradeId", grade).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String name = curNickName;
                            sp.edit().putString("userName", name).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String school = curSchool;
                            sp.edit().putString("school", school).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // cityRigionId is null when no city was picked on this screen;
                            // Integer.valueOf then throws NumberFormatException, and the stored
                            // regionId pref is left as it was.
                            int regionId = Integer.valueOf(cityRigionId);
                            sp.edit().putInt("regionId", regionId).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The screen closes only after the prefs above are written, so the
                        // previous screen can read the new values.
                        finish();
                        break;

                    case 3: //获取网络数据失败
                        DataUtils.showMsg(PaZonePersonalInfoActivity.this, "获取网络数据失败",
                                200);
                        break;

                    case 4: //更新失败
                        DataUtils.showMsg(PaZonePersonalInfoActivity.this, "数据更新失败",
                                200);
                        // On a failed update the screen still closes; the edited values are not
                        // written to prefs.
                        finish();
                        break;

                    case 9://头像设置
                        try {
                            // mIconName here is the crop output. It is decoded into the ImageView
                            // before the loop below deletes every file in the image directory,
                            // which includes that file.
                            Uri uri = Uri.fromFile(new File(mIconName));
                            Bitmap bmap = decodeUriAsBitmap(uri);
                            imgAvatar.setImageBitmap(bmap);
                            //删除所有临时头像文件
                            File mFile = new File(MyConstant.mImgPath);
                            if (null != mFile && mFile.exists() && mFile.isDirectory()) {
                                File[] files = mFile.listFiles();
                                for (File f : files) {
                                    f.delete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;

                }
                // Runs after every case, including unknown codes, so any message from a worker
                // closes the loading dialog.
                dialog.dismiss();
            }
        };
        // Must exist before the fetches start, because the worker threads and the Handler call
        // dismiss on it.
        dialog = MyDialog.dialog(this,"loading......");

        initController();
        // The two fetches run on separate threads, so codes 0 and 1 can arrive in either order;
        // they fill disjoint views.
        getAppUserInfo();
        getDetailUserInfo();
    }

    /**
     * 设置用户Info；
     */
    private void setDetailUserData() {
        try {
            // Each field is read in its own try, so an exception while reading one field shows
            // that field's hint and leaves the others alone.
            mUserId = detailUserInfo.getUserId();
        } catch (Exception e) {
            mUserId = 2111L;
        }

        try {
            String tmp = detailUserInfo.getUserName();
            tvNickName.setText(tmp);
        } catch (Exception e) {
            tvNickName.setHint(R.string.personcenter_addnickname);
        }

        try {
            String tmp = detailUserInfo.getSchool();
            tvSchool.setText(tmp);
        } catch (Exception e) {
            tvSchool.setHint(R.string.personcenter_addschool);
        }

        try {
            // regionId is stored before the lookup so that the city dialog and the update still
            // use it even if no city name is found; a null bean makes getName throw and the hint
            // is shown instead.
            regionId = detailUserInfo.getRegionId();
            ProvinceCityBean bean = getCityById(regionId);
            tvCity.setText(bean.getName());
        } catch (Exception e) {
            tvCity.setHint(R.string.personcenter_addcity);
        }

        try {
            String grade = getGradeName(detailUserInfo.getGradeId());
            tvGrade.setText(grade);
            // dftGradeName preselects the grade dialog.
            dftGradeName = grade;
        } catch (Exception e) {
            tvGrade.setHint(R.string.personcenter_addgrade);
        }

        try {
            String image = detailUserInfo.getImage();
            // null, an empty string and the literal text "null" all count as no avatar, and the
            // view keeps whatever image it already has.
            if (image != null && !image.contentEquals("null")
                    && image.length() > 0) {
                ImageLoader imgLoader = new ImageLoader(this, false);
                String url = MyConstant.downloadAddr + image;
                // mUserId is passed as the cache key for the downloaded image.
                imgLoader.DisplayImage(url, imgAvatar, String.valueOf(mUserId),
                        false);

            }
        } catch (Exception e) {

        }

        // Snapshots come from the view texts rather than the bean, so a view showing only a hint
        // gives "", and orig and cur start out equal.
        curCity = origCity = tvCity.getText().toString();
        curSchool = origSchool = tvSchool.getText().toString();
        curGrade = origGrade = tvGrade.getText().toString();
        curNickName = origNickName = tvNickName.getText().toString();
    }

    /**
     * getGradeName 获取年级名称
     * */
    private String getGradeName(int gradeId) {
        // Maps the server grade ids 2, 7, 8, 9, 10 and 11 to the first through sixth grade names,
        // e.g. 9 gives "四年级"; any other id gives "".
        String retVal = "";
        switch (gradeId) {
            case 2:
                retVal = "一年级";
                break;
            case 7:
                retVal = "二年级";
                break;
            case 8:
                retVal = "三年级";
                break;
            case 9:
                retVal = "四年级";
                break;
            case 10:
                retVal = "五年级";
                break;
            case 11:
                retVal = "六年级";
                break;
            default:
                break;
        }

        return retVal;
    }

    /**
     * getGradeId 获取年级ID
     * */
    private String getGradeId(String gradeName) {
        // Inverse of getGradeName. Any name not listed, including "", falls back to "2", so an
        // empty grade is sent as the first grade.
        String retVal = "2";

        if("一年级".equals(gradeName)) {
            retVal = "2";
        } else if("二年级".equals(gradeName)) {
            retVal = "7";
        } else if("三年级".equals(gradeName)) {
            retVal = "8";
        } else if("四年级".equals(gradeName)) {
            retVal = "9";
        } else if("五年级".equals(gradeName)) {
            retVal = "10";
        } else if("六年级".equals(gradeName)) {
            retVal = "11";
        }

        return retVal;
    }

    /**
     * 根据地区ID，获取省份或者城市名称
     *
     * @param id 地区的唯一ID
     */

    private ProvinceCityBean getCityById(int id) {
        // Opens the bundled database on each call and overwrites the dbm and db fields. It returns
        // null when the query row cannot be read, e.g. when no city has that code.
        ProvinceCityBean provinceCityBean = null;
        dbm = new DataBaseHelper(this);
        dbm.openDatabase();
        db = dbm.getDatabase();
        try {
            String sql = "select *from city where code='" + id + "'";
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            String pcode = cursor.getString(cursor.getColumnIndex("code"));
            // The name is read by column position 2 as a GBK-encoded blob and decoded to a Java
            // String.
            byte[] buf = cursor.getBlob(2);
            String name = new String(buf, "gbk");
            provinceCityBean = new ProvinceCityBean();
            provinceCityBean.setName(name);
            provinceCityBean.setPcode(pcode);
            Log.d(TAG, "name---" + name);
            cursor.moveToNext();

        } catch (Exception e) {
            dbm.closeDatabase();
            db.close();
        }

        // Closing happens here as well, so it runs on the normal path too; when the catch ran,
        // provinceCityBean is still null.
        dbm.closeDatabase();
        db.close();

        return provinceCityBean;
    }

    /**
     * 设置控制数据
     */
    private void setCtrlData() {
        // Each stat defaults to 0 when appUserInfo is null or its getter throws, so the labels
        // still render.
        int expLevel = 0;
        try {
            expLevel = appUserInfo.getExpLevel();
        } catch (Exception e) {

        }
        int exp = 0;
        try {
            exp = appUserInfo.getExp();
        } catch (Exception e) {

        }
        // Builds HTML shown through Html.fromHtml; for example level 3 and exp 450 render as "LV 3
        // ... 450/2000", with &nbsp font tags as spacers.
        String tmp = "<font color=#333333>我的用户等级为LV<font>&nbsp</font>"
                + expLevel + "<font>&nbsp&nbsp</font>经验值:<font>&nbsp&nbsp</font>"
                + exp + "/2000</font>";
        tvUserClassExp.setText(Html.fromHtml(tmp));

        int levelRank = 0;
        try {
            levelRank = appUserInfo.getLevelRank();
        } catch (Exception e) {

        }

        // The rank number gets its own green font tag between grey text.
        tmp = "<font color=#333333>我当前的等级排名为<font>&nbsp&nbsp</font></font>" +
                "<font color=#72c01b>" + levelRank + "</font><font color=#333333><font>&nbsp&nbsp</font>名</font>";
        tvUserClassRank.setText(Html.fromHtml(tmp));

        int days = 0;
        try {
            days = appUserInfo.getStudyDays();
        } catch (Exception e) {
            days = 0;
            e.printStackTrace();
        }
        tmp = "<font color=#333333>我已经 学习了<font>&nbsp&nbsp</font>"
                + days
                + "<font>&nbsp&nbsp</font>天<font>&nbsp&nbsp&nbsp</font>Fighting!</font>";
        tvStudyDays.setText(Html.fromHtml(tmp));

        int type = 0;
        try {
            type = appUserInfo.getUserType();
        } catch (Exception e) {

        }

        // Type 0 shows the non-paying label with a fixed remaining count of 0; every other type
        // shows the paid label and reads the remaining days from getSetRemanent.
        if (type == 0) {
            tmp = "<font color=#333333>非付费用户</font>";
            tvUserType.setText(Html.fromHtml(tmp));
            tmp = "<font color=#333333>套餐剩余：<font>&nbsp&nbsp</font></font>" +
                    "<font color=#72c01b>0</font><font color=#333333><font>&nbsp&nbsp</font>天</font>";
            tvRemainDays.setText(Html.fromHtml(tmp));
        } else {
            String type1 = "<font color=#333333>付费用户</font>";
            tvUserType.setText(Html.fromHtml(type1));
            int remaindays = 0;
            try {
                remaindays = appUserInfo.getSetRemanent();
            } catch (Exception e) {
                remaindays = 0;
                e.printStackTrace();
            }
            type1 = "<font color=#333333>套餐剩余：<font>&nbsp&nbsp</font></font>" +
                    "<font color=#72c01b>" + remaindays + "</font><font color=#333333><font>&nbsp&nbsp</font>天</font>";
            tvRemainDays.setText(Html.fromHtml(type1));
        }

        int coins = 0;
        try {
            coins = appUserInfo.getCoin();
        } catch (Exception e) {
            coins = 0;
            e.printStackTrace();
        }
        tmp = "<font color=#333333>持有金币数:<font>&nbsp&nbsp</font>"
                + coins + "<font>&nbsp&nbsp</font>枚</font>";
        tvCoins.setText(Html.fromHtml(tmp));
    }

    /**
     * 控件初始化
     */
    private void initController() {

        // Binds every view the Handler writes to. onCreate calls it before starting the fetches,
        // so the messages never find these fields null.
        topBack = (LinearLayout) findViewById(R.id.image_back);
        centerTitle = (TextView) findViewById(R.id.top_title);
        rightTitle = (TextView) findViewById(R.id.top_right_text);

        centerTitle.setText("个人信息");
        rightTitle.setText("修改密码");

        imgAvatar = (ImageView) findViewById(R.id.pz_psinfo_avatar);
        tvCity = (TextView) findViewById(R.id.pz_psinfo_city);
        tvSchool = (TextView) findViewById(R.id.pz_psinfo_school);
        tvNickName = (TextView) findViewById(R.id.pz_psinfo_nickname);
        tvGrade = (TextView) findViewById(R.id.pz_psinfo_grade);

        tvUserClassExp = (TextView) findViewById(R.id.pz_psinfo_class_exp);
        tvUserClassRank = (TextView) findViewById(R.id.pz_psinfo_classrank);
        tvStudyDays = (TextView) findViewById(R.id.pz_psinfo_studydays);
        tvUserType = (TextView) findViewById(R.id.pz_psinfo_usertype);
        tvRemainDays = (TextView) findViewById(R.id.pz_psinfo_usertype_remaindays);
        tvCoins = (TextView) findViewById(R.id.pz_psinfo_coins);

        //设置监听
        topBack.setOnClickListener(this);
        // One listener serves the back arrow, the change-password text, the avatar and the four
        // editable fields; onClick tells them apart by view id.
        rightTitle.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
        tvSchool.setOnClickListener(this);
        tvNickName.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvGrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;

        switch (view.getId()) {

            case R.id.pz_psinfo_nickname: //设置用户昵称
                EditDlgCallBck ec1 = new EditDlgCallBck();
                String param1 = null;
                // If curNickName is a suffix of origNickName, which includes equal or empty
                // values, the dialog is prefilled with origNickName; otherwise it gets
                // curNickName. For example, orig "Lily" with cur "ly" prefills "Lily".
                if (!origNickName.endsWith(curNickName))
                    param1 = curNickName;
                else
                    param1 = origNickName;

                // 3: 昵称编辑
                EditInfoDialog dlg1 = new EditInfoDialog(this,
                        3, param1, ec1);
                dlg1.show();
                break;

            case R.id.pz_psinfo_avatar: //头像
                // Opens the avatar source dialog; its results come back through onActivityResult
                // with request code 108.
                Personal_SetUserIconDialog dlgAvatar = new Personal_SetUserIconDialog(
                        this);
                MyConstant.avatarSetType = SynlearningEnum.PZInfo.AVATAR_SET_PZ;
                dlgAvatar.show();

                break;

            case R.id.pz_psinfo_school:
                EditDlgCallBck ec2 = new EditDlgCallBck();
                String param2 = null;
                // Same suffix rule as the nickname case decides whether the school dialog starts
                // from the original or the edited school.
                if (!origSchool.endsWith(curSchool))
                    param2 = curSchool;
                else
                    param2 = origSchool;

                // 0: 学校编辑
                EditInfoDialog dlg2 = new EditInfoDialog(this,
                        0, param2, ec2);
                dlg2.show();
                break;

            case R.id.pz_psinfo_city:
                EditDlgCallBck ec = new EditDlgCallBck();
                String param = null;
                if (regionId == 0)
                    regionId = 11000;

                // The city dialog is given the region id as text and replies through the callback
                // with type 1 in the form "name#id".
                param = String.valueOf(regionId);
                // 1: 城市选择
                EditInfoDialog dlg = new EditInfoDialog(this,
                        1, param, ec);
                dlg.show();
                break;

            case R.id.pz_psinfo_grade:
                EditDlgCallBck ec3 = new EditDlgCallBck();
                // 2: 年级选择
                EditInfoDialog dlg3 = new EditInfoDialog(this,
                        2, dftGradeName, ec3);

                dlg3.show();
                break;

            case R.id.image_back:
                // If nothing changed the screen closes at once. Otherwise updateUserInfo runs, and
                // the Handler closes the screen on code 2 or 4.
                if (origNickName.equals(curNickName)
                        && origCity.equals(curCity)
                        && origGrade.equals(curGrade)
                        && origSchool.equals(curSchool))
                    finish();
                else {
                    DataUtils.showMsg(PaZonePersonalInfoActivity.this, "更新数据中", 200);
                    updateUserInfo();
                }
                break;

            case R.id.top_right_text:
                intent = new Intent(PaZonePersonalInfoActivity.this,
                        PaZoneEditPwdActivity.class);
                // Opens the change-password screen without closing this one.
                startActivity(intent);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 108 covers both avatar sources. RESULT_PHOTO carries the picked file path in the
        // "name" extra, while RESULT_OK means the camera wrote to mImgPath plus curUserId plus
        // "_head.jpg". Both go to a 120 by 120 crop with request code 111.
        if (requestCode == 108) {//set user icon from gallary
            if (resultCode == PhotoActivity.RESULT_PHOTO) {
                Bundle extras = data.getExtras();
                if (null != data && null != extras) {
                    mIconName = extras.getString("name");
                    try {
                        Uri file_uri = Uri.fromFile(new File(mIconName));
                        cropImageFunc(file_uri, 120, 120, 111);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_OK) {//set user icon from camera
                String tmpName = MyConstant.mImgPath + MyConstant.curUserId + "_head.jpg";
                try {
                    Uri file_uri = Uri.fromFile(new File(tmpName));
                    cropImageFunc(file_uri, 120, 120, 111);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {//in cancel status remove all cache pictures
                File mFile = new File(MyConstant.mImgPath);
                if (null != mFile && mFile.exists() && mFile.isDirectory()) {
                    File[] files = mFile.listFiles();
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
        }

        // Any crop result other than cancel uploads the file that cropImageFunc named in
        // mIconName.
        if (requestCode == 111) {//crop image
            if (resultCode == RESULT_CANCELED) {//cancel cropping

            } else {//send images to server
                uploadFile();
            }
        }
    }

    /**
     * Runs the upload on a worker thread. A null response, the text "false" or a non-zero codeType
     * each show a message. On codeType 0 it posts code 9 and saves the returned image name
     * together with the RefreshIcon flag in prefs.
     */
    private void uploadFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!DataUtils
                        .isNetworkConnected(PaZonePersonalInfoActivity.this)) {
                    DataUtils.showMsg(PaZonePersonalInfoActivity.this,
                            40);
                    return;
                }

                String url = MyConstant.uploadAddr + "/tongbu/uploadHeadImage";
                File file = new File(mIconName);
                // mUserId comes from the loaded profile; before code 1 has been handled it is
                // still 0.
                String id = String.valueOf(mUserId);
                String resp = DataUtils.uploadfile(url, file, id);

                if (resp == null)
                    DataUtils.showMsg(PaZonePersonalInfoActivity.this,
                            60);
                else if (resp.contentEquals("false"))
                    DataUtils.showMsg(PaZonePersonalInfoActivity.this, "头像上传失败", 200);
                else {
                    try {
                        JSONObject jobj = new JSONObject(resp);

                        int code = jobj.getInt("codeType");
                        if (code != 0) {
                            String msgString = jobj.getString("errorMessage");
                            DataUtils.showMsg(PaZonePersonalInfoActivity.this, msgString,
                                    200);
                        } else { //头像上传成功
                            //更新Avatar
                            Message msg = handler.obtainMessage();
                            msg.what = 9;
                            handler.sendMessage(msg);
                            DataUtils.showMsg(mContext, "头像上传成功", 200);
                            //更改上传后更新选项为true
                            String jsonString = jobj.getString("results");
                            // The "results" object is parsed as a UserBean, and only its image
                            // field is used; the same null, "null" and empty checks as
                            // setDetailUserData apply.
                            UserBean muser = GsonUtils.fromJson(jsonString,
                                    UserBean.class);
                            String image = muser.getImage();
                            if (image != null && !image.contentEquals("null")
                                    && image.length() > 0) {
                                sp.edit().putString("image", image).commit();
                                sp.edit().putBoolean("RefreshIcon", true).commit();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * @param uri  Uri
     * @param outputX  裁剪输出宽度
     * @param outputY  裁剪输出高度
     * @param resultId   结果返回的ID
     * 调用外部应用，完成裁剪
     * */
    private void cropImageFunc(Uri uri, int outputX, int outputY,
                               int resultId) {
        // The crop app writes to this file through the "output" extra. Because "return-data" is
        // false, the image is not returned inside the result Intent, and uploadFile and code 9
        // read this path instead.
        mIconName = MyConstant.mImgPath + "tmp_head.jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values request a square crop, matching the 120 by 120 output passed in.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);

        intent.putExtra("output", Uri.fromFile(new File(mIconName)));

        intent.putExtra("return-data", false);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, resultId);
    }

    /**
     * Returns null when the file cannot be opened. BitmapFactory.decodeStream also returns null
     * for data it cannot decode, and setImageBitmap then receives null.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 获取AppUer信息
     */
    private void getAppUserInfo() {
        // The only place the loading dialog is shown; getDetailUserInfo relies on this call having
        // run first in onCreate.
        dialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String url = MyConstant.LANURL
                            + "/tongbu/loadAppUserInfo";
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("userid",
                            MyConstant.curUserId));

                    // With no network this returns without posting a message, so the handler never
                    // runs for this request; the loading dialog is closed here.
                    if (!DataUtils
                            .isNetworkConnected(PaZonePersonalInfoActivity.this)) {
                        DataUtils.showMsg(PaZonePersonalInfoActivity.this,
                                40);
                        dialog.dismiss();
                        return;
                    }

                    String jstring = DataUtils.Request(url, true, params);

                    // A null response posts no message, so the dialog is dismissed here instead of
                    // in the Handler.
                    if (jstring == null) {
                        DataUtils.showMsg(PaZonePersonalInfoActivity.this,
                                60);
                        dialog.dismiss();
                    } else {
                        JSONObject jobj = new JSONObject(jstring);

                        // A codeType of 0 means success; any other value posts code 3, which only
                        // shows a toast, and the stat views keep their layout text.
                        int code = jobj.getInt("codeType");
                        if (code != 0) {
                            Message msg = handler.obtainMessage();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        } else {
                            // The field is assigned before the message is sent, so the Handler
                            // reads the new value.
                            appUserInfo = DataUtils.getGson().fromJson(
                                    jobj.getString("results"), AppUser.class);

                            Log.d(TAG, "" + appUserInfo.getCoin());
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 获取用户Info
     */
    private void getDetailUserInfo() {

        // Does not show the loading dialog itself; its dismiss calls close the dialog opened by
        // getAppUserInfo.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String url = MyConstant.LANURL
                            + MyConstant.getDetailUserInfo;

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("userId",
                            MyConstant.curUserId));

                    if (!DataUtils
                            .isNetworkConnected(PaZonePersonalInfoActivity.this)) {
                        DataUtils.showMsg(PaZonePersonalInfoActivity.this,
                                40);
                        dialog.dismiss();
                        return;
                    }

                    String jstring = DataUtils.Request(url, true, params);

                    if (jstring == null) {
                        DataUtils.showMsg(PaZonePersonalInfoActivity.this,
                                60);
                        dialog.dismiss();
                    } else {
                        JSONObject jobj = new JSONObject(jstring);

                        int code = jobj.getInt("codeType");
                        // A failure posts code 3, and the profile views then stay empty with the
                        // orig* and cur* values still "", so the back check sees no change.
                        if (code != 0) {
                            Message msg = handler.obtainMessage();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        } else {
                            // Assigned before posting code 1, which is the message that fills the
                            // views and takes the orig snapshots.
                            detailUserInfo = GsonUtils.getGson().fromJson(
                                    jobj.getString("results"), UserBean.class);

                            Log.d(TAG,
                                    "" + detailUserInfo.getSchool());
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 更新用户Info
     */
    private void updateUserInfo() {
        // Sends the edited profile on a worker thread. A null JSON, meaning curUserId is not a
        // number, posts nothing and the screen stays open. A missing network, a null response or a
        // non-zero codeType posts code 4, and codeType 0 posts code 2.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String url = MyConstant.LANURL
                            + "/sso/updtInfo";

                    List<NameValuePair> params = new ArrayList<NameValuePair>();

                    String json = PaZonePersonalInfoActivity.this
                            .getUpdateUserJson();

                    if (json != null) {
                        // The whole profile JSON goes in the single parameter "q".
                        params.add(new BasicNameValuePair("q",
                                json));

                        if (!DataUtils
                                .isNetworkConnected(PaZonePersonalInfoActivity.this)) {
                            DataUtils.showMsg(PaZonePersonalInfoActivity.this,
                                    40);
                            Message msg = handler.obtainMessage();
                            msg.what = 4;
                            handler.sendMessage(msg);
                        } else {
                            String jstring = DataUtils.Request(url, false,
                                    params);

                            if (jstring == null) {
                                Message msg = handler.obtainMessage();
                                msg.what = 4;
                                handler.sendMessage(msg);
                            } else {
                                JSONObject jobj = new JSONObject(jstring);

                                int code = jobj.getInt("codeType");
                                if (code != 0) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 4;
                                    handler.sendMessage(msg);
                                } else {
                                    if (appUserInfo != null) Log.d(TAG, "" + appUserInfo.getCoin());
                                    Message msg = handler.obtainMessage();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 根据控件，组装上传的用户Info数据
     */
    private String getUpdateUserJson() {
        // Builds the update body from the cur* values; curUserId must parse as a Long, otherwise
        // null is returned and no request is sent.
        UserBean muser = new UserBean();
        try {
            muser.setUserId(Long.valueOf(MyConstant.curUserId));
        } catch (Exception e1) {
            return null;
        }

        muser.setSchool(curSchool);
        muser.setUserName(curNickName);
        // Grade name to id through getGradeId, e.g. "五年级" gives "10" and then 10; an empty grade
        // gives 2.
        muser.setGradeId(Integer.valueOf(getGradeId(curGrade)));

        try {
            // cityRigionId is only assigned when a city is picked in this screen. Without a pick,
            // or with an unparsable id, the region loaded from the server is sent again.
            if (cityRigionId != null && cityRigionId != "")
                muser.setRegionId(Integer.valueOf(cityRigionId));
            else
                muser.setRegionId(regionId);
        } catch (Exception e) {
            muser.setRegionId(regionId);
        }

        // Serialised with GsonUtils, and the resulting string is posted as "q".
        String str = GsonUtils.toJson(muser);
        return str;
    }

    /**
     * Receives edit-dialog results keyed by the same type codes onClick passes in: 0 school, 1
     * city, 2 grade, 3 nickname. A null result leaves the view and the cur* value unchanged.
     */
    private class EditDlgCallBck implements EditInfoDialog.PsInfoDlg {

        @Override
        public void setResult(int type, String result) {

            switch (type) {
                case 3: //昵称
                    Log.d(TAG, "昵称---" + result);

                    if (result != null) {
                        // Only 3 to 16 characters are accepted; e.g. "ab" with 2 characters shows
                        // the toast and keeps the previous nickname.
                        if(result.length() <= 2 || result.length() >= 17) {
                            Toast.makeText(PaZonePersonalInfoActivity.this,"请输入3-16位昵称",Toast.LENGTH_SHORT).show();
                            break;
                        }

                        tvNickName.setText(result);
                        curNickName = result;
                    }
                    break;

                case 1: //城市，格式为 "名称#地区ID"
                    Log.d(TAG, "城市--" + result);
                    if (result != null) {
                        // For example "City#123" splits into the name "City", which is trimmed and
                        // shown, and the id "123"; a result without '#' is ignored.
                        String[] tmp = result.split("#");
                        if(tmp == null || tmp.length <= 1)
                            break;

                        curCity = tmp[0].trim();
                        tvCity.setText(curCity);
                        cityRigionId = tmp[1];
                        // regionId follows the pick, so the next opening of the city dialog starts
                        // from it and the update sends it.
                        regionId = Integer.valueOf(cityRigionId);
                    }
                    break;

                case 2: //年级
                    Log.d(TAG, "年级---" + result);
                    if (result != null) {
                        tvGrade.setText(result);
                        curGrade = result;
                        // Also updates the preselection, so reopening the grade dialog starts at
                        // the last pick.
                        dftGradeName = result;
                    }
                    break;

                case 0: //学校
                    Log.d(TAG, "学校" + result);
                    if (result != null) {
                        tvSchool.setText(result);
                        // The school text is taken exactly as returned, with no length check,
                        // unlike the nickname.
                        curSchool = result;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    ;

    @Override
    public void onBackPressed() {
        // Same change check as the back arrow. When something changed, no toast is shown and the
        // screen stays open until the Handler receives code 2 or 4.
        if (origNickName.equals(curNickName)
                && origCity.equals(curCity)
                && origGrade.equals(curGrade)
                && origSchool.equals(curSchool))
            finish();
        else
            updateUserInfo();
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
