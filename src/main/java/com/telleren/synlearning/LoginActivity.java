/*
 * Logs a user in by phone number and password, then stores the account profile and statistics in
 * the "userInfo" SharedPreferences. onClick validates the input and opens a progress dialog. login
 * then runs two server requests in order on a new thread: the login call, and a user-info call
 * keyed by the returned user id. The thread sends message 0 to the main-thread handler after both
 * succeed and message 10 at the end of its run to close the dialog. Register and find-password
 * both open the same screen, told apart by a flag extra.
 */
package com.telleren.synlearning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telleren.bean.AppUser;
import com.telleren.bean.GsonUtils;
import com.telleren.bean.UserBean;
import com.telleren.synlearning.pay.PayHomeActivity;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 普通登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private TextView title;
    private EditText phone;
    private EditText pass;
    private Button login;
    private TextView register;
    private TextView find;
    private ProgressDialog dialog;

    /**
     * Set from the "isFromC" extra, default false; only when it is true does a successful login
     * report "OK" to MyConstant.notifyDataFresh1.
     */
    boolean isFromC = false;
    private SharedPreferences sp;

    /**
     * Built on the main thread with the activity, so handleMessage runs on the UI thread even
     * though messages come from the login thread. Message 0 marks a completed login and message 10
     * closes the progress dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 0:// 登录通知
                    if (isFromC) {
                        MyConstant.notifyDataFresh1.setResult("OK");
                     }
                        break;
                    case 10:// 进度条
                        // dialog is assigned in onClick just before login starts, and only that
                        // login thread sends message 10.
                        dialog.dismiss();
                        break;
                }
        }

    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        isFromC = getIntent().getBooleanExtra("isFromC", false);
        init();
    }

    private void init() {
        // This is the same preferences file the login thread writes to; it is opened before any
        // click can start a login.
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        phone = (EditText) findViewById(R.id.login_phone);
        pass = (EditText) findViewById(R.id.login_pass);
        login = (Button) findViewById(R.id.login_button);
        register = (TextView) findViewById(R.id.login_register);
        find = (TextView) findViewById(R.id.login_find_pass);

        back = (LinearLayout) findViewById(R.id.image_back);
        title = (TextView) findViewById(R.id.top_title);
        title.setText(R.string.login);

        login.setOnClickListener(this);
        register.setOnClickListener(this);
        find.setOnClickListener(this);

        back.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.login_button:
                // Both fields are trimmed, so input made only of spaces counts as empty and gives
                // message 100.
                String name = phone.getText().toString().trim();// 用户名输入框
                String pwd = pass.getText().toString().trim();// 密码输入框

                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                    DataUtils.showMsg(LoginActivity.this, 100);

                } else {
                    // A name that fails DataUtils.isMobileNum shows message 10 and starts neither
                    // the dialog nor a request.
                    if (!DataUtils.isMobileNum(name)) {
                        DataUtils.showMsg(LoginActivity.this, 10);

                    } else {
                        dialog = MyDialog.dialog(LoginActivity.this, "logining......");
                        login(name, pwd);
                    }
                }

                break;
            case R.id.login_register:// 跳转到注册界面
                Intent intent = new Intent(LoginActivity.this, Register_FindActivity.class);
                Bundle bundle = new Bundle();
                // Flag 101 selects registration in Register_FindActivity; the find-password branch
                // opens the same activity with 102.
                bundle.putInt("flag", 101);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.login_find_pass:// 跳转到找回密码
                Intent intent_find = new Intent(LoginActivity.this, Register_FindActivity.class);
                Bundle bundle_find = new Bundle();
                bundle_find.putInt("flag", 102);
                intent_find.putExtras(bundle_find);
                startActivity(intent_find);

                break;
            case R.id.image_back:
                finish();
                break;


        }
    }

    /**
     * Sends the login request and, on success, a second request for the user's stats, both on one
     * new thread; each valid click starts a new thread. With no network it shows 40, a null
     * response gives 60, and a nonzero codeType shows the server's errorMessage. If the second
     * request fails, the profile and curUserId saved after the first request remain, but isLogin
     * is not set.
     */
    private void login(final String name, final String pass) {
        // 向服务器传的参数

        UserBean user = new UserBean();
        // The same input serves as both login name and phone, and user type "1" is fixed for this
        // screen.
        user.setLoginName(name);
        user.setPhone(name);
        user.setPasswd(pass);
        user.setUserType("1");
        String json = DataUtils.getGson().toJson(user);
        final String url = MyConstant.LANURL + "/sso/login";
        final List<NameValuePair> list1 = new ArrayList<NameValuePair>();
        // Base64.DEFAULT wraps lines and appends a newline. The encoded JSON is
        // sent as the single form field "q".
        String data = new String(Base64.encode(json.getBytes(), Base64.DEFAULT));
        list1.add(new BasicNameValuePair("q", data));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 判断是否有网络连接
                    if (!DataUtils.isNetworkConnected(LoginActivity.this)) {
                        DataUtils.showMsg(LoginActivity.this, 40);
                    } else {
                        String str = DataUtils.Request(url, true, list1);
                        if (str == null) {
                            DataUtils.showMsg(LoginActivity.this, 60);
                        } else {
                            JSONObject jobj = new JSONObject(str);
                            if (jobj.getInt("codeType") != 0) {
                                DataUtils.showMsg(LoginActivity.this,
                                        jobj.getString("errorMessage"), 200);

                            } else {
                                // Missing numbers get defaults: gradeId becomes 2 when absent and
                                // regionId becomes 0.
                                UserBean bean =
                                        GsonUtils.fromJson(jobj.getString("results"), UserBean.class);
                                Long userId = bean.getUserId();// 用户Id
                                int gradeId = 0;
                                if (bean.getGradeId() == null) {
                                    gradeId = 2;
                                } else {
                                    gradeId = bean.getGradeId();// 年级Id
                                }

                                String email = bean.getEmail();
                                String image = bean.getImage();// 头像
                                String userName = bean.getUserName();// 用户名
                                String account = bean.getPhone();// 帐号
                                // Falls back to the login name when the phone is null, empty, or
                                // the literal text "null".
                                if (account == null || account.contentEquals("null") || account.length() <= 0) {
                                    account = bean.getLoginName();
                                }

                                String grade = bean.getGrade();// 年级
                                String school = bean.getSchool();// 学校
                                int regionId = 0;
                                if (bean.getRegionId() == null) {
                                    regionId = 0;// 区域
                                } else {
                                    regionId = bean.getRegionId();
                                }

                                // sp保存用户信息
                                sp.edit().putLong("userId", userId)
                                        .putInt("gradeId", gradeId)
                                        .putString("image", image)
                                        .putString("userName", userName)
                                        .putString("grade", grade)
                                        .putString("school", school)
                                        .putInt("regionId", regionId)
                                        .putString("account", account)
                                        .commit();
                                // Reads the per-user flag with default true and writes it back, so
                                // a user's first login stores true while an existing value is
                                // kept; for userId 42 the key is "PZ_PWD_ON42".
                                boolean fg = sp
                                        .getBoolean("PZ_PWD_ON" + userId, true);
                                sp.edit().putBoolean("PZ_PWD_ON" + userId, fg).commit();

                                // 邮箱保存到sp中
                                sp.edit().putString("email", email).commit();

                                // 全局静态变量设置用户id
                                MyConstant.curUserId = String.valueOf(userId);

                                // 获取用户信息
                                final String url = MyConstant.LANURL + "/tongbu/loadAppUserInfo";
                                // The second request uses the id from the login response and runs
                                // synchronously on the same thread, after the profile has been
                                // committed.
                                final List<NameValuePair> params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("userid", String.valueOf(userId)));

                                String userinfo = DataUtils.Request(url, true, params);
                                if (userinfo == null) {// 请求失败
                                    // 弹框提醒请求失败
                                    DataUtils.showMsg(LoginActivity.this, 60);

                                } else {

                                    JSONObject userobj = new JSONObject(userinfo);
                                    if (userobj.getInt("codeType") != 0) {
                                        DataUtils.showMsg(LoginActivity.this,
                                                userobj.getString("errorMessage"), 200);

                                    } else {
                                        // Each missing stat defaults to 0, except expLevel, which
                                        // defaults to 1.
                                        AppUser user = DataUtils.getGson().fromJson(userobj.getString("results"),
                                                AppUser.class);
                                        int levelRank = 0;
                                        if (user.getLevelRank() == null) {
                                            levelRank = 0;
                                        } else {
                                            levelRank = user.getLevelRank();// 等级
                                        }

                                        int coin = 0;
                                        if (user.getCoin() == null) {
                                            coin = 0;
                                        } else {
                                            coin = user.getCoin();// 金币
                                        }
                                        int setRemanent = 0;
                                        if (user.getSetRemanent() == null) {
                                            setRemanent = 0;
                                        } else {
                                            setRemanent = user.getSetRemanent();
                                        }
                                        int studyDays = 0;
                                        if (user.getStudyDays() == null) {
                                            studyDays = 0;
                                        } else {
                                            studyDays = user.getStudyDays();// 连续学习天数
                                        }
                                        int userType = 0;
                                        if (user.getUserType() == null) {
                                            userType = 0;
                                        } else {
                                            userType = user.getUserType();// 用户类型
                                        }

                                        int uExpLevel = 1;
                                        if (user.getExpLevel() == null) {
                                            uExpLevel = 1;
                                        } else {
                                            uExpLevel = user.getExpLevel();// 用户经验等级
                                        }
                                        int uExp = 0;
                                        if (user.getExp() == null) {
                                            uExp = 0;
                                        } else {
                                            // exp is narrowed with intValue because the preference
                                            // is stored as an int.
                                            uExp = user.getExp().intValue();// 用户经验值
                                        }

                                        // sp保存用户等级
                                        sp.edit().putInt("levelRank", levelRank)
                                                .putInt("coin", coin)
                                                .putInt("setRemanent", setRemanent)
                                                .putInt("studyDays", studyDays)
                                                .putInt("userType", userType)
                                                .putBoolean("isLogin", true)
                                                .putInt("expLevel", uExpLevel)
                                                .putInt("exp", uExp)
                                                .commit();

                                        // isLogin is set true only in the batch above, which is
                                        // reached after both requests succeed; RefreshIcon is
                                        // written in a separate commit.
                                        sp.edit().putBoolean("RefreshIcon", true).commit();


                                        // Message 0 is queued before finish, so the handler still
                                        // runs it on the main thread and notifies notifyDataFresh1
                                        // when isFromC is set.
                                        Message msg = handler.obtainMessage();
                                        msg.what = 0;
                                        handler.sendMessage(msg);
                                        finish();


                                        // from_addcoin is a static flag; when it is set, the pay
                                        // screen opens right after this screen is finished.
                                        if (MyConstant.from_addcoin) {

                                            Intent intent = new Intent(LoginActivity.this, PayHomeActivity.class);
                                            startActivity(intent);
                                        }

                                    }
                                }
                            }

                        }
                    }

                } catch (JSONException e) {
                    // JSONException covers unparsable responses and missing codeType, errorMessage
                    // or results keys; the user then gets message 60.
                    e.printStackTrace();
                    DataUtils.showMsg(LoginActivity.this, 60);
                }
                // Sent once the try completes or a JSONException is caught, so the dialog closes
                // on success, on each message path and on a JSON failure.
                handler.sendEmptyMessage(10);
            }
        }).start();
    }

    /**
     * These lifecycle hooks only delegate to the base class; login state lives in the preferences,
     * not in this activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
