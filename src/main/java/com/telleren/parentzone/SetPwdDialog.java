/*
 * Collects a four-digit parent password on a custom keypad and either sets or checks it, depending
 * on the opType given at construction. In FIND_SET, HOME_SET and SYS_SET the password must be
 * typed twice: the first complete entry is kept in pwdSaved, and a matching second entry is
 * written to SharedPreferences under a key built from the current user id. In HOME_VERIFY a single
 * entry is compared with that stored value, and the guide text becomes a link to the recovery
 * screen. The digit and backspace handlers keep pwdEntered, the four indicator points and the
 * enabled keys in step, and the next key stays disabled until four digits are present.
 */
package com.telleren.parentzone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

public class SetPwdDialog extends Dialog implements
        View.OnClickListener {

    private Context mContext;
    private TextView tvTopGuide;
    private ImageView imgTopPoint1;
    private ImageView imgTopPoint2;
    private ImageView imgTopPoint3;
    private ImageView imgTopPoint4;
    private TextView btZero;
    private TextView btOne;
    private TextView btTwo;
    private TextView btThree;
    private TextView btFour;
    private TextView btFive;
    private TextView btSix;
    private TextView btSeven;
    private TextView btEight;
    private TextView btNine;
    private TextView btBackSpace;
    private TextView btNextStep;

    private TextView tvBt[];
    private ImageView imgTopPoints[];

    /**
     * pwdEntered holds the digits being typed, 0 to 4 characters. In the set modes pwdSaved holds
     * the first entry, and it stays empty while that first entry is still pending.
     */
    private String pwdEntered = "";
    private String pwdSaved = "";

    private static String TAG = "SetPwdDialog";

    /**
     * Fixed at construction and read by initController and handleNextBt to pick the guide text and
     * the flow; any value other than the three set modes takes the verify path in handleNextBt.
     */
    SynlearningEnum.PZPwd opType;

    /**
     * Set only by the three-argument constructor; a successful FIND_SET finishes this activity, so
     * that mode needs it.
     */
    private Activity findAct;

    public SetPwdDialog(Context context,
                        SynlearningEnum.PZPwd type) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.opType = type;
    }

    public SetPwdDialog(Context context,
                        SynlearningEnum.PZPwd type, Activity ac) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.opType = type;
        findAct = ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pz_set_pwd_dlg);

        initController();

    }

    private void initController() {
        btZero = (TextView) findViewById(R.id.pz_set_pwd_digit0);
        btOne = (TextView) findViewById(R.id.pz_set_pwd_digit1);
        btTwo = (TextView) findViewById(R.id.pz_set_pwd_digit2);
        btThree = (TextView) findViewById(R.id.pz_set_pwd_digit3);
        btFour = (TextView) findViewById(R.id.pz_set_pwd_digit4);
        btFive = (TextView) findViewById(R.id.pz_set_pwd_digit5);
        btSix = (TextView) findViewById(R.id.pz_set_pwd_digit6);
        btSeven = (TextView) findViewById(R.id.pz_set_pwd_digit7);
        btEight = (TextView) findViewById(R.id.pz_set_pwd_digit8);
        btNine = (TextView) findViewById(R.id.pz_set_pwd_digit9);
        btBackSpace = (TextView) findViewById(R.id.pz_set_pwd_digit_bkspce);
        btNextStep = (TextView) findViewById(R.id.pz_set_pwd_digit_nextstep);
        tvTopGuide = (TextView) findViewById(R.id.pz_set_pwd_guideword);
        if (opType == SynlearningEnum.PZPwd.FIND_SET) {
            tvTopGuide.setText("重置家长专区密码");
            tvTopGuide.setTextColor(mContext.getResources().getColor(R.color.text_color3));
            tvTopGuide.setVisibility(View.VISIBLE);
        } else if (opType == SynlearningEnum.PZPwd.HOME_SET) {
            tvTopGuide.setText("输入家长密码");
            tvTopGuide.setTextColor(mContext.getResources().getColor(R.color.text_color3));
            tvTopGuide.setVisibility(View.VISIBLE);
        } else if (opType == SynlearningEnum.PZPwd.HOME_VERIFY) {
            tvTopGuide.setText("找回密码");
            tvTopGuide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvTopGuide.setVisibility(View.VISIBLE);
            // Only HOME_VERIFY registers the guide text for clicks, so the guideword case in
            // onClick can fire only in that mode.
            tvTopGuide.setOnClickListener(this);
            btNextStep.setText("确认");

        } else if (opType == SynlearningEnum.PZPwd.SYS_SET) {
            tvTopGuide.setVisibility(View.GONE);
        }
        // The digit keys sit at indices 0 to 9 in value order, followed by backspace and next;
        // setBtEnable walks the whole array, so it switches those last two as well.
        tvBt = new TextView[]{btZero, btOne, btTwo, btThree, btFour, btFive,
                btSix, btSeven, btEight, btNine, btBackSpace, btNextStep};
        for (int i = 0; i < tvBt.length; i++) {
            tvBt[i].setOnClickListener(this);
        }
        // Next stays off until handleDigitInput reaches four digits.
        btNextStep.setEnabled(false);

        imgTopPoint1 = (ImageView) findViewById(R.id.pz_set_pwd_toppoint1);
        imgTopPoint2 = (ImageView) findViewById(R.id.pz_set_pwd_toppoint2);
        imgTopPoint3 = (ImageView) findViewById(R.id.pz_set_pwd_toppoint3);
        imgTopPoint4 = (ImageView) findViewById(R.id.pz_set_pwd_toppoint4);

        imgTopPoints = new ImageView[]{imgTopPoint1, imgTopPoint2,
                imgTopPoint3, imgTopPoint4};
        // Starts with all four points in the disabled state, matching the empty entry.
        setTopPointState(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pz_set_pwd_guideword:
                mContext.startActivity(new Intent(mContext, FindPazonePwdActivity.class));
                this.dismiss();
                break;
            case R.id.pz_set_pwd_digit1:
                handleDigitInput("1");
                break;
            case R.id.pz_set_pwd_digit2:
                handleDigitInput("2");
                break;
            case R.id.pz_set_pwd_digit3:
                handleDigitInput("3");
                break;
            case R.id.pz_set_pwd_digit4:
                handleDigitInput("4");
                break;
            case R.id.pz_set_pwd_digit5:
                handleDigitInput("5");
                break;
            case R.id.pz_set_pwd_digit6:
                handleDigitInput("6");
                break;
            case R.id.pz_set_pwd_digit7:
                handleDigitInput("7");
                break;
            case R.id.pz_set_pwd_digit8:
                handleDigitInput("8");
                break;
            case R.id.pz_set_pwd_digit9:
                handleDigitInput("9");
                break;
            case R.id.pz_set_pwd_digit_bkspce:
                handleBckSpaceBt();
                break;
            case R.id.pz_set_pwd_digit0:
                handleDigitInput("0");
                break;
            case R.id.pz_set_pwd_digit_nextstep:
                handleNextBt();
                break;
            default:
                break;
        }

    }

    private void handleNextBt() {

        if (opType == SynlearningEnum.PZPwd.FIND_SET || opType == SynlearningEnum.PZPwd.HOME_SET
                || opType == SynlearningEnum.PZPwd.SYS_SET) {
            if (pwdEntered.length() == 4) {

                // First complete entry: it moves into pwdSaved and the keypad resets for the
                // confirming entry, with next disabled again and relabelled. FIND_SET and HOME_SET
                // change the guide text, while SYS_SET keeps it hidden.
                if (pwdSaved == "") {
                    pwdSaved = pwdEntered;
                    pwdEntered = "";
                    setTopPointState(0);
                    setBtEnable(true);
                    btNextStep.setEnabled(false);
                    btNextStep.setText("确认");
                    if (opType == SynlearningEnum.PZPwd.FIND_SET) {
                        tvTopGuide.setText("再次设置家长密码");
                        tvTopGuide.setVisibility(View.VISIBLE);
                    } else if (opType == SynlearningEnum.PZPwd.HOME_SET) {
                        tvTopGuide.setText("再次输入家长密码");
                        tvTopGuide.setVisibility(View.VISIBLE);
                    } else if (opType == SynlearningEnum.PZPwd.HOME_VERIFY) {

                    } else if (opType == SynlearningEnum.PZPwd.SYS_SET) {

                    }
                } else if (pwdSaved.length() == 4) {

                    // On a match the password is stored in the userInfo preferences under PZ_PWD
                    // followed by the user id, which falls back to MyConstant.defaultUserId when
                    // no id is saved, so each user keeps a separate password. commit writes it
                    // synchronously before any screen opens. HOME_SET then opens the menu screen,
                    // FIND_SET also finishes findAct, and SYS_SET only closes the dialog.
                    if (pwdSaved.equals(pwdEntered)) {
                        SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        Long userid = sp.getLong("userId", MyConstant.defaultUserId);
                        sp.edit().putString("PZ_PWD" + userid, pwdSaved).commit();
                        DataUtils.showMsg(mContext, "密码设置成功",200);
                        if (opType == SynlearningEnum.PZPwd.HOME_SET) {
                            mContext.startActivity(new Intent(mContext, ParentsZoneActivity.class));
                        } else if (opType == SynlearningEnum.PZPwd.FIND_SET) {
                            mContext.startActivity(new Intent(mContext, ParentsZoneActivity.class));
                            findAct.finish();
                        }
                        this.dismiss();
                    } else {
                        // On a mismatch both entries are cleared and the flow returns to the first
                        // step, with next relabelled and disabled, so the password must be typed
                        // twice again.
                        pwdSaved = "";
                        pwdEntered = "";
                        setTopPointState(0);
                        setBtEnable(true);
                        btNextStep.setText("下一步");
                        btNextStep.setEnabled(false);
                        if (opType == SynlearningEnum.PZPwd.FIND_SET) {
                            tvTopGuide.setText("重置家长专区密码");
                            tvTopGuide.setVisibility(View.VISIBLE);
                        } else if (opType == SynlearningEnum.PZPwd.HOME_SET) {
                            tvTopGuide.setText("请输入家长密码");
                            tvTopGuide.setVisibility(View.VISIBLE);
                        } else if (opType == SynlearningEnum.PZPwd.HOME_VERIFY) {
                            tvTopGuide.setText("找回密码");
                        } else if (opType == SynlearningEnum.PZPwd.SYS_SET) {
                        }

                        DataUtils.showMsg(mContext, "两次密码不一致，请重新设置",200);

                    }
                }
            } else {
                // A shorter entry only shows a message and keeps the digits typed so far.
                DataUtils.showMsg(mContext, "密码不足四位数",200);
            }
        } else {
            // Verify path: reads the stored password with the same key as the set path. When none
            // is stored the default is the empty string, which no entry submitted through next can
            // match, since next needs four digits.
            SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            Long userid = sp.getLong("userId", MyConstant.defaultUserId);
            pwdSaved = sp.getString("PZ_PWD"+userid, "");
            if (pwdSaved.equals(pwdEntered)) {
                DataUtils.showMsg(mContext, "密码验证成功",200);
                mContext.startActivity(new Intent(mContext, ParentsZoneActivity.class));
                this.dismiss();
            } else {
                // A wrong entry clears the typed digits and the loaded value and re-enables the
                // keypad for another try; the dialog stays open.
                pwdSaved = "";
                pwdEntered = "";
                setTopPointState(0);
                setBtEnable(true);
                btNextStep.setText("确认");
                btNextStep.setEnabled(false);
                DataUtils.showMsg(mContext, "密码输入错误，请重新输入",200);
            }
        }
    }

    private void handleDigitInput(String digitNum) {
        // Digits beyond the fourth are dropped, so pwdEntered never exceeds four characters.
        if (this.pwdEntered.length() < 4) {
            this.pwdEntered = this.pwdEntered + digitNum;
        }
        if (this.pwdEntered.length() == 4) {

            // Disabling every key also disables backspace and next, so those two are turned back
            // on afterwards; the fourth digit therefore leaves only those two usable.
            setBtEnable(false);
            btBackSpace.setEnabled(true);
            btNextStep.setEnabled(true);
        }
        setTopPointState(pwdEntered.length());
    }

    private void handleBckSpaceBt() {
        // Empty input is left unchanged and only the points are refreshed.
        if (this.pwdEntered.length() <= 4 && pwdEntered.length() > 0) {

            // Leaving four digits re-enables all keys, next included, so next is disabled right
            // after this, whatever the length was.
            if (this.pwdEntered.length() == 4) {
                setBtEnable(true);
            }
            btNextStep.setEnabled(false);
            this.pwdEntered = this.pwdEntered.substring(0,
                    pwdEntered.length() - 1);
        }
        setTopPointState(this.pwdEntered.length());
    }

    /**
     * Point j is enabled when j is below i, so i = 2 enables the first two points and disables the
     * last two; a count above 4 changes nothing.
     */
    private void setTopPointState(int i) {
        if (i <= 4) {
            for (int j = 0; j < 4; j++) {
                if (j < i) {
                    this.imgTopPoints[j].setEnabled(true);
                } else {
                    this.imgTopPoints[j].setEnabled(false);
                }
            }
        }
    }

    private void setBtEnable(boolean flag) {
        for (int i = 0; i < tvBt.length; i++) {
            tvBt[i].setEnabled(flag);
        }
    }

}
