/*
 * Tests the password gate in front of the parents' zone, which the home screen's parents button
 * opens. A keypad helper types a four-digit code on whichever dialog is shown and returns the
 * latest toast, which is how each step's outcome is read. The first test sets the code, verifies
 * it and then turns the gate off in system settings. The second presets a code and replaces it
 * after proving the phone with an SMS code from the stub server. The code is kept in preferences
 * under PZ_PWD followed by the user id, one entry per user.
 */
package com.telleren.pz;

import com.telleren.AppSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.telleren.AppTestRunner;
import com.telleren.parentzone.AccessCtrlDialog;
import com.telleren.parentzone.FindPazonePwdActivity;
import com.telleren.parentzone.PaZoneHelpActivity;
import com.telleren.parentzone.PaZoneSystemSetActivity;
import com.telleren.parentzone.ParentsZoneActivity;
import com.telleren.parentzone.SetPwdDialog;
import com.telleren.synlearning.MainActivity;
import com.telleren.synlearning.R;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The parents' zone gate on the home screen: set, verify, recover the password; the switch off. */
@RunWith(AppTestRunner.class)
public class PzGateTest {
	/**
	 * Indexed by digit value, so DIGITS[3] is the key for 3.
	 */
	private static final int[] DIGITS = { R.id.pz_set_pwd_digit0, R.id.pz_set_pwd_digit1, R.id.pz_set_pwd_digit2,
			R.id.pz_set_pwd_digit3, R.id.pz_set_pwd_digit4, R.id.pz_set_pwd_digit5, R.id.pz_set_pwd_digit6,
			R.id.pz_set_pwd_digit7, R.id.pz_set_pwd_digit8, R.id.pz_set_pwd_digit9 };

	/** Types four digits on the shown keypad and presses next/confirm; returns the toast shown. */
	private static String keypad(String pin) {
		View v = PzUtil.dialogView();
		for (char c : pin.toCharArray()) {
			// pin must hold only the characters 0 to 9: c - '0' turns '7' into 7, and any other
			// character indexes outside the array.
			PzUtil.click(v, DIGITS[c - '0']);
		}
		PzUtil.click(v, R.id.pz_set_pwd_digit_nextstep);
		AppSteps.idle(100);
		// Returns the latest toast even when this entry raised none, so callers check it only on
		// steps that show one.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void firstEntrySetsThePasswordThenItIsVerifiedAndTheSwitchOffLetsIn() throws Exception {
		long uid = PzUtil.login();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		PzUtil.click(home, R.id.mBtnParent);
		assertTrue(PzUtil.dialog() instanceof AccessCtrlDialog);
		PzUtil.click(PzUtil.dialogView(), R.id.pz_aces_ctrl_toset);
		assertTrue(PzUtil.dialog() instanceof SetPwdDialog);
		// The first entry of a new code shows nothing to check, and the second entry must match
		// it.
		keypad("1234");
		// A mismatch starts nothing, and setting starts over from a first entry.
		assertEquals("两次密码不一致，请重新设置", keypad("1235"));
		assertNull(shadowOf(home).getNextStartedActivity());
		keypad("1234");
		assertEquals("密码设置成功", keypad("1234"));
		// The code is stored for this user only, under PZ_PWD plus the id.
		assertEquals("1234", AppSteps.sp().getString("PZ_PWD" + uid, null));
		AppSteps.next(home, ParentsZoneActivity.class);

		PzUtil.click(home, R.id.mBtnParent);
		assertEquals("密码输入错误，请重新输入", keypad("4321"));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("密码验证成功", keypad("1234"));
		ParentsZoneActivity pz = AppSteps.next(home, ParentsZoneActivity.class);

		PaZoneHelpActivity help = PzUtil.open(pz, R.id.parentzone_help_center, PaZoneHelpActivity.class);
		assertEquals("帮助中心", AppSteps.text(help, R.id.top_title));
		PaZoneSystemSetActivity set = PzUtil.open(pz, R.id.parentzone_system_set, PaZoneSystemSetActivity.class);
		// After this settings tap the parents' button opens the zone with no keypad step, as the
		// next two lines check.
		PzUtil.click(set, R.id.pazone_system_setpwd);
		PzUtil.click(home, R.id.mBtnParent);
		AppSteps.next(home, ParentsZoneActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetWithThePhoneCode() throws Exception {
		long uid = PzUtil.login();
		// commit writes at once, so the home screen built next finds a code already set and asks
		// for it, and the guide words on that dialog open recovery.
		AppSteps.sp().edit().putString("PZ_PWD" + uid, "1111").commit();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		PzUtil.click(home, R.id.mBtnParent);
		PzUtil.click(PzUtil.dialogView(), R.id.pz_set_pwd_guideword);
		final FindPazonePwdActivity find = AppSteps.next(home, FindPazonePwdActivity.class);
		AppSteps.type(find, R.id.register_phone, PzUtil.PHONE);
		PzUtil.click(find, R.id.register_checkcode);
		// The SMS goes out after a server round trip, so the test waits until the stub server has
		// recorded one for the phone.
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return PzUtil.server.lastSms(PzUtil.PHONE) != null;
			}
		});
		// The first run of six digits in the message is taken as the code.
		Matcher m = Pattern.compile("\\d{6}").matcher(PzUtil.server.lastSms(PzUtil.PHONE));
		assertTrue(m.find());
		AppSteps.type(find, R.id.register_msg, m.group());
		PzUtil.click(find, R.id.register_next);
		// The new code is then entered twice on the keypad, as when setting it the first time.
		keypad("5678");
		assertEquals("密码设置成功", keypad("5678"));
		assertEquals("5678", AppSteps.sp().getString("PZ_PWD" + uid, null));
		AppSteps.next(find, ParentsZoneActivity.class);
		// Recovery closes itself after opening the zone.
		assertTrue(find.isFinishing());
	}
}
