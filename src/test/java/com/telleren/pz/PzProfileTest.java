/*
 * Robolectric tests that drive the child-profile screen, its avatar chooser and the password
 * screen against the stub server that PzUtil starts. Each test goes through zone, which logs in a
 * fresh user, seeds that user's profile with the same update request another screen would send,
 * then builds home and the parents' zone. Edits are made in dialogs found as the latest shown
 * dialog, so every lookup must happen while the wanted dialog is the newest one. Saved values are
 * checked on the server record found by PzUtil.PHONE, and only after the screen has finished.
 */
package com.telleren.pz;

import com.telleren.AppSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.telleren.AppTestRunner;
import com.telleren.bean.ProvinceCityBean;
import com.telleren.bean.UserBean;
import com.telleren.parentzone.EditInfoDialog;
import com.telleren.parentzone.PaZoneEditPwdActivity;
import com.telleren.parentzone.PaZonePersonalInfoActivity;
import com.telleren.parentzone.ParentsZoneActivity;
import com.telleren.photo.PhotoActivity;
import com.telleren.synlearning.MainActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The child's profile and the login password, edited from the parents' zone. */
@RunWith(AppTestRunner.class)
public class PzProfileTest {

	/** Logs in, sets the profile another screen would have saved, opens the parents' zone from home. */
	private static ParentsZoneActivity zone(String profile) throws Exception {
		// Login has to come first: it starts and resets the stub server and sets PzUtil.server,
		// which the update below and every later lookup rely on.
		long uid = PzUtil.login();
		// The profile argument is spliced after the userId field, so it must be comma-separated
		// "key":value pairs without braces; passing "\"school\":\"x\"" sends
		// {"userId":N,"school":"x"}.
		PzUtil.request("/sso/updtInfo", false, "q", "{\"userId\":" + uid + "," + profile + "}");
		// Home is set up first and its controller is discarded; only the parents' zone instance is
		// returned.
		Robolectric.buildActivity(MainActivity.class).setup();
		return Robolectric.buildActivity(ParentsZoneActivity.class).setup().get();
	}

	/**
	 * The expected text is the receiver of equals, so a null from AppSteps.text just keeps the
	 * wait going instead of throwing.
	 */
	private static void waitText(final PaZonePersonalInfoActivity a, final int id, final String text) throws Exception {
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(AppSteps.text(a, id));
			}
		});
	}

	/** Picks an item as the user does and lets the dialog's listener run. */
	private static void pick(Dialog d, int spinner, int pos) {
		((Spinner) d.findViewById(spinner)).setSelection(pos, true);
		// setSelection with animate true leaves the listener to run on the looper; the idle lets
		// it finish before the next pick or read.
		AppSteps.idle(100);
	}

	/**
	 * Casts the spinner's selected item to ProvinceCityBean and returns its name; with nothing
	 * selected this throws a NullPointerException.
	 */
	private static String selected(Dialog d, int spinner) {
		return ((ProvinceCityBean) ((Spinner) d.findViewById(spinner)).getSelectedItem()).getName();
	}

	@Test
	public void profileIsEditedAndSavedOnTheServer() throws Exception {
		// A second account is registered only so that a nickname is already taken when the first
		// user tries it.
		UserBean other = new UserBean();
		other.setLoginName("13900003333");
		other.setPasswd("secret2");
		// The starting profile has gradeId 8 and regionId 150100; the assertions below show how
		// the screen renders those two ids.
		ParentsZoneActivity pz = zone("\"userName\":\"小明\",\"school\":\"实验小学\",\"gradeId\":8,\"regionId\":150100");
		PzUtil.request("/tongbu/register", false, "q", DataUtils.getGson().toJson(other));
		// The second user's id is read back from the stub server, since the register response is
		// not parsed here.
		Map<String, Object> o = PzUtil.server.userByPhone("13900003333");
		PzUtil.request("/sso/updtInfo", false, "q", "{\"userId\":" + o.get("userId") + ",\"userName\":\"小红花\"}");

		final PaZonePersonalInfoActivity info = PzUtil.open(pz, R.id.parentzone_personal_info,
				PaZonePersonalInfoActivity.class);
		// The profile loads asynchronously; waiting for the nickname makes sure city and grade are
		// filled before they are read.
		waitText(info, R.id.pz_psinfo_nickname, "小明");
		assertEquals("呼和浩特市", AppSteps.text(info, R.id.pz_psinfo_city));
		assertEquals("三年级", AppSteps.text(info, R.id.pz_psinfo_grade));

		PzUtil.click(info, R.id.pz_psinfo_nickname);
		// The nickname dialog uses the same pz_info_addschool field id as the school dialog
		// further down.
		EditText name = (EditText) PzUtil.dialog().findViewById(R.id.pz_info_addschool);
		name.setText("小红花");
		// The taken name is rejected with a toast, and the same EditText reference is edited
		// again, so the dialog must still be the latest one for the second confirm.
		PzUtil.click(PzUtil.dialogView(), R.id.pz_dlg_surebt);
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "昵称已被占用！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		name.setText("小明明");
		PzUtil.click(PzUtil.dialogView(), R.id.pz_dlg_surebt);
		// Unlike the city, the nickname row is waited on, because the name check goes to the
		// server before the row changes.
		waitText(info, R.id.pz_psinfo_nickname, "小明明");

		PzUtil.click(info, R.id.pz_psinfo_city);
		Dialog d = PzUtil.dialog();
		// The city editor must be an EditInfoDialog; the idle after it lets both spinners fill
		// before their selections are read.
		assertTrue(d instanceof EditInfoDialog);
		AppSteps.idle(100);
		assertEquals("内蒙古自治区", selected(d, R.id.spin_province));
		assertEquals("呼和浩特市", selected(d, R.id.spin_city)); // G26: the last city of its province
		// Province position 2 and then city position 1 give the city asserted next; it is later
		// saved on the server as regionId 130200.
		pick(d, R.id.spin_province, 2);
		pick(d, R.id.spin_city, 1);
		assertEquals("唐山市", selected(d, R.id.spin_city));
		PzUtil.click(PzUtil.dialogView(), R.id.pz_dlg_surebt);
		// The city row is read without waiting, so it must change as soon as the dialog is
		// confirmed.
		assertEquals("唐山市", AppSteps.text(info, R.id.pz_psinfo_city));

		PzUtil.click(info, R.id.pz_psinfo_grade);
		AppSteps.idle(100);
		((Spinner) PzUtil.dialog().findViewById(R.id.spin_add_grade)).setSelection(3, true);
		AppSteps.idle(100);
		PzUtil.click(PzUtil.dialogView(), R.id.pz_dlg_surebt);
		PzUtil.click(info, R.id.pz_psinfo_school);
		((EditText) PzUtil.dialog().findViewById(R.id.pz_info_addschool)).setText("实验二小");
		PzUtil.click(PzUtil.dialogView(), R.id.pz_dlg_surebt);

		// Nothing is read from the server until back has finished the screen, since the saved
		// values are checked only after that.
		PzUtil.click(info, R.id.image_back);
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return info.isFinishing();
			}
		});
		Map<String, Object> u = PzUtil.server.userByPhone(PzUtil.PHONE);
		assertEquals("小明明", u.get("userName"));
		assertEquals("实验二小", u.get("school"));
		assertEquals(9, u.get("gradeId"));
		assertEquals(130200, u.get("regionId"));

		// saved again with only the school changed: the city stays the one chosen before
		final PaZonePersonalInfoActivity again = PzUtil.open(pz, R.id.parentzone_personal_info,
				PaZonePersonalInfoActivity.class);
		// Waiting for the reopened screen to show the chosen city confirms it loaded regionId
		// 130200 back from the server.
		waitText(again, R.id.pz_psinfo_city, "唐山市");
		PzUtil.click(again, R.id.pz_psinfo_school);
		((EditText) PzUtil.dialog().findViewById(R.id.pz_info_addschool)).setText("实验三小");
		PzUtil.click(PzUtil.dialogView(), R.id.pz_dlg_surebt);
		PzUtil.click(again, R.id.image_back);
		AppSteps.waitUntil(() -> again.isFinishing());
		// The region staying 130200 after a school-only edit shows the reopened screen saves the
		// region it loaded.
		assertEquals("实验三小", PzUtil.server.userByPhone(PzUtil.PHONE).get("school"));
		assertEquals(130200, PzUtil.server.userByPhone(PzUtil.PHONE).get("regionId"));
	}

	@Test
	public void avatarPickedAndCroppedIsUploaded() throws Exception {
		// The profile holds only a name; the avatar test does not depend on any other field.
		PaZonePersonalInfoActivity info = PzUtil.open(zone("\"userName\":\"小明\""), R.id.parentzone_personal_info,
				PaZonePersonalInfoActivity.class);
		PzUtil.click(info, R.id.pz_psinfo_avatar);
		// mTvLocal in the avatar chooser takes the album route, which the next started activity
		// confirms.
		PzUtil.click(PzUtil.dialogView(), R.id.mTvLocal);
		// the album (tested with the personal centre) answers with the picked file
		File photo = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg"));
		IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(PhotoActivity.class.getName(), album.intent.getComponent().getClassName());
		// The album's answer uses request code 109 and a "name" extra with the file path; the file
		// is written before this so the crop that follows points at an existing file.
		shadowOf(info).receiveResult(album.intent, 109, new Intent().putExtra("name", photo.getPath()));
		// the system crop screen stands in here: it writes the picture where it is asked to
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		// The crop output extra is read as a Uri and a 120x120 JPEG is written at its path, which
		// is why the avatar width checked at the end is 120.
		jpeg(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
		String addr = MyConstant.uploadAddr;
		// The upload address is a static field that other tests also read, so the original value
		// is kept and restored before the second upload.
		MyConstant.uploadAddr = "http://127.0.0.1:1"; // first the server can't be reached: the upload says it failed
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
		AppSteps.waitUntil(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
		MyConstant.uploadAddr = addr;
		// The same crop result is delivered again with the working address, so the upload runs a
		// second time.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The upload is seen as done once the "image" preference is set; that value must
				// equal the server's "image" field.
				return AppSteps.sp().getString("image", null) != null;
			}
		});
		assertEquals(AppSteps.sp().getString("image", null), PzUtil.server.userByPhone(PzUtil.PHONE).get("image"));
		// the row shows the cropped picture, read before the temporary files are removed
		AppSteps.idle(200);
		// After a short idle the avatar view must hold a bitmap 120 pixels wide, the size written
		// by jpeg.
		assertEquals(120, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.pz_psinfo_avatar)).getDrawable())
				.getBitmap().getWidth());
	}

	/** Opened offline, the screen closes its loading dialog; back online, an edit is saved and the screen closes. */
	@Test
	public void openedOfflineThenEditedOnline() throws Exception {
		ParentsZoneActivity pz = zone("\"userName\":\"小明\"");
		ConnectivityManager cm = (ConnectivityManager) pz.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be put back; setting null makes the app find
		// no active network.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		final PaZonePersonalInfoActivity info = PzUtil.open(pz, R.id.parentzone_personal_info,
				PaZonePersonalInfoActivity.class);
		// The loading dialog is taken as the latest dialog right after the screen opens, before
		// any other dialog can replace it.
		final Dialog loading = PzUtil.dialog();
		AppSteps.waitUntil(() -> !loading.isShowing());
		// The network is restored before the edit, so the save sent on leaving reaches the server.
		shadowOf(cm).setActiveNetworkInfo(online);
		PzUtil.click(info, R.id.pz_psinfo_school);
		((EditText) PzUtil.dialog().findViewById(R.id.pz_info_addschool)).setText("实验小学");
		PzUtil.click(PzUtil.dialogView(), R.id.pz_dlg_surebt);
		PzUtil.click(info, R.id.image_back);
		AppSteps.waitUntil(() -> info.isFinishing());
		assertEquals("实验小学", PzUtil.server.userByPhone(PzUtil.PHONE).get("school"));
	}

	/**
	 * Creates missing parent folders, then writes a blank 120x120 ARGB bitmap as a quality-90
	 * JPEG; any existing file is overwritten.
	 */
	private static File jpeg(File f) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(f);
		Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		os.close();
		return f;
	}

	@Test
	public void loginPasswordIsChangedOnlyWithMatchingEntries() throws Exception {
		ParentsZoneActivity pz = zone("\"userName\":\"小明\"");
		PaZonePersonalInfoActivity info = PzUtil.open(pz, R.id.parentzone_personal_info,
				PaZonePersonalInfoActivity.class);
		// The password screen is reached from the info screen's top-right text, not from the
		// parents' zone.
		final PaZoneEditPwdActivity pwd = PzUtil.open(info, R.id.top_right_text, PaZoneEditPwdActivity.class);
		AppSteps.type(pwd, R.id.et_origpwd, "secret1");
		AppSteps.type(pwd, R.id.et_newpwd, "newpass1");
		AppSteps.type(pwd, R.id.et_newpwd2, "newpass2");
		PzUtil.click(pwd, R.id.bt_pswd_reset_submmit);
		// Only a short idle is used here, so the mismatch toast must appear without a server
		// reply.
		AppSteps.idle(100);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		// A wrong original password with matching new entries must get past the local check and be
		// refused with its own toast.
		AppSteps.type(pwd, R.id.et_origpwd, "wrong11");
		AppSteps.type(pwd, R.id.et_newpwd2, "newpass1");
		PzUtil.click(pwd, R.id.bt_pswd_reset_submmit);
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "原密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Only the original field is retyped; both new-password fields still hold matching entries
		// from before.
		AppSteps.type(pwd, R.id.et_origpwd, "secret1");
		PzUtil.click(pwd, R.id.bt_pswd_reset_submmit);
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pwd.isFinishing();
			}
		});
		// The success toast is checked once the screen is finishing.
		assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
		// Proof of the change: a GET login with the new password, Base64-encoded in q, must return
		// codeType 0.
		String q = Base64.encodeToString(("{\"loginName\":\"" + PzUtil.PHONE + "\",\"passwd\":\"newpass1\"}")
				.getBytes(), Base64.DEFAULT);
		assertEquals(0, new JSONObject(PzUtil.request("/sso/login", true, "q", q)).getInt("codeType"));
	}
}
