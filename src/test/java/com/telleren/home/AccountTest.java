/*
 * Exercises the account screens against a fresh stub server: registering through a phone code, the
 * code screen's checks, log-in, password reset, the personal centre, and changing the avatar. The
 * helpers open the code screen in register or reset mode, request a code and read it back from the
 * SMS text the server received, and wait for toasts and for the message dialog. Each flow is
 * driven screen by screen. The intent one activity started is taken and the next activity is built
 * from it, because the runner does not start activities on its own. Preferences and server state
 * are then checked.
 */
package com.telleren.home;

import static com.telleren.AppSteps.*;

import static com.telleren.home.HomeTests.freshServer;
import static com.telleren.home.HomeTests.logIn;
import static com.telleren.home.HomeTests.newUser;
import static com.telleren.home.HomeTests.practise;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telleren.AppTestRunner;
import com.telleren.photo.PhotoActivity;
import com.telleren.stubserver.StubServer;
import com.telleren.synlearning.FindActivity;
import com.telleren.synlearning.LoginActivity;
import com.telleren.synlearning.MainActivity;
import com.telleren.synlearning.PersonalCenterActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.Register;
import com.telleren.synlearning.Register_FindActivity;
import com.telleren.utils.MyConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AccountTest {

	/**
	 * Callers pass flag 101 to register and 102 to reset a password; isFromC records whether the
	 * screen was reached from the catalogue.
	 */
	private static Register_FindActivity phoneCodeScreen(int flag, boolean fromCatalog) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Register_FindActivity.class)
				.putExtra("flag", flag).putExtra("isFromC", fromCatalog);
		return Robolectric.buildActivity(Register_FindActivity.class, i).setup().get();
	}

	/** Asks for a code for the phone and reads it from the text the server received. */
	private static String requestCode(final StubServer server, Register_FindActivity a, final String phone) throws Exception {
		type(a, R.id.register_phone, phone);
		a.findViewById(R.id.register_checkcode).performClick();
		waitUntil(() -> server.lastSms(phone) != null);
		// The code is the first run of six digits in the last SMS sent to that phone; the
		// assertion fails if the text has none.
		Matcher m = Pattern.compile("\\d{6}").matcher(server.lastSms(phone));
		assertTrue(m.find());
		return m.group();
	}

	private static void waitForToast(final String text) throws Exception {
		// Polls until the most recent toast shows exactly this text.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The message dialog (register_find_dialog) the code shows after register or reset. */
	private static Dialog waitForMessageDialog() throws Exception {
		// Checking for register_find_msg picks the message dialog out from other dialogs, such as
		// the grade list, that may be the latest.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.register_find_msg) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String startedClass(Activity a) {
		// Takes the next started intent off the activity; it fails with a NullPointerException if
		// nothing was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Register from the catalogue's login prompt: phone and code, grade and password; the bag screen is told on the UI thread (G2). */
	@Test
	public void registerWithPhoneCodeGradeAndPassword() throws Exception {
		StubServer server = freshServer();
		// A one-element array lets the callback write its result; null means it has not run yet.
		final Boolean[] toldOnMainThread = new Boolean[1];
		// The callback is a static field the app calls after registering, so it is cleared in
		// finally and cannot reach later tests.
		MyConstant.notifyDataFresh1 = new MyConstant.StatusCallBack() {
			public void setResult(String result) {
				toldOnMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
			}
		};
		try {
			Register_FindActivity find = phoneCodeScreen(101, true);
			type(find, R.id.register_msg, requestCode(server, find, "13900000001"));
			find.findViewById(R.id.register_next).performClick();
			// Register is built from the intent the code screen started when Next was pressed.
			Register reg = Robolectric.buildActivity(Register.class, shadowOf(find).getNextStartedActivity()).setup().get();
			type(reg, R.id.register_pass, "secret1");
			type(reg, R.id.register_repass, "secret1");
			reg.findViewById(R.id.register_select_grade).performClick();
			ListView grades = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_grades);
			// Picks the third grade (index 2) as if it had been tapped, using a view taken from
			// the grade adapter.
			grades.performItemClick(grades.getAdapter().getView(2, null, grades), 2, 2);
			assertEquals("三年级", text(reg, R.id.register_select_grade));
			reg.findViewById(R.id.register_button).performClick();

			waitUntil(() -> toldOnMainThread[0] != null);
			assertTrue(toldOnMainThread[0]);
			assertTrue(sp().getBoolean("isLogin", false));
			// The chosen grade reaches the server as gradeId 8.
			assertEquals(8, server.userByPhone("13900000001").get("gradeId"));
			Dialog done = waitForMessageDialog();
			assertEquals("恭喜你，注册成功！", text(done, R.id.register_find_msg));
			done.findViewById(R.id.register_find_ok).performClick();
			// OK on the success dialog goes to MainActivity.
			assertEquals(MainActivity.class.getName(), startedClass(reg));
		} finally {
			MyConstant.notifyDataFresh1 = null;
		}
	}

	/** The phone-code screen refuses an empty or malformed phone and a wrong code. */
	@Test
	public void phoneCodeScreenRefusesBadPhoneAndWrongCode() throws Exception {
		StubServer server = freshServer();
		Register_FindActivity find = phoneCodeScreen(101, false);
		// No phone is typed, so the first toast is the empty-phone message.
		find.findViewById(R.id.register_checkcode).performClick();
		waitForToast("请输入手机号");
		// Seven digits are a malformed phone, and no SMS may be sent for it.
		type(find, R.id.register_phone, "1380000");
		find.findViewById(R.id.register_checkcode).performClick();
		waitForToast("手机号格式不正确");
		assertNull(server.lastSms("1380000"));

		String code = requestCode(server, find, "13900000002");
		// Whichever code was sent, the other value typed here is always wrong.
		type(find, R.id.register_msg, code.equals("123456") ? "654321" : "123456");
		find.findViewById(R.id.register_next).performClick();
		waitForToast("手机号或验证码不正确");
		// A wrong code keeps the user on this screen: nothing is started.
		assertNull(shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void logInRefusesWrongPasswordThenLogsIn() throws Exception {
		freshServer();
		// newUser registers the user on the server directly and returns the id the app must store
		// on log-in.
		long id = newUser("13900000003", "secret1", "小明");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phone, "13900000003");
		type(login, R.id.login_pass, "wrong12");
		login.findViewById(R.id.login_button).performClick();
		waitForToast("密码错误");
		assertFalse(sp().getBoolean("isLogin", false));

		type(login, R.id.login_pass, "secret1");
		login.findViewById(R.id.login_button).performClick();
		// A successful log-in finishes LoginActivity.
		waitUntil(() -> login.isFinishing());
		assertTrue(sp().getBoolean("isLogin", false));
		assertEquals(id, sp().getLong("userId", 0));
		assertEquals("小明", sp().getString("userName", null));
	}

	@Test
	public void resetPasswordThroughPhoneCode() throws Exception {
		StubServer server = freshServer();
		newUser("13900000004", "oldpass1", "小红");
		Register_FindActivity find = phoneCodeScreen(102, false);
		type(find, R.id.register_msg, requestCode(server, find, "13900000004"));
		find.findViewById(R.id.register_next).performClick();
		FindActivity reset = Robolectric.buildActivity(FindActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
		type(reset, R.id.find_pass, "newpass1");
		type(reset, R.id.find_repass, "newpass1");
		reset.findViewById(R.id.find_button).performClick();
		Dialog done = waitForMessageDialog();
		assertEquals("密码重置成功，请重新登录", text(done, R.id.register_find_msg));
		done.findViewById(R.id.register_find_ok).performClick();
		Intent login = shadowOf(reset).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// the device brings back the login that was asked for, closing the code and reset screens above it
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
				reset.getPackageManager().getActivityInfo(login.getComponent(), 0).launchMode);
		// Logging in with the new password proves that the reset reached the server.
		logIn("13900000004", "newpass1");
	}

	@Test
	public void personalCentreShowsTheUser() throws Exception {
		freshServer();
		// One practise call before log-in gives the values asserted below: LV1, 7 of 199
		// experience, 1 coin.
		practise(newUser("13900000005", "secret1", "小明"), 1);
		logIn("13900000005", "secret1");
		PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		assertEquals("小明", text(pc, R.id.mTvUserName));
		assertEquals("三年级", text(pc, R.id.mTvUserGrade));
		assertEquals("我的用户等级为LV1　　经验值：7/199", text(pc, R.id.mTvUserLevel));
		assertEquals("持有金币数：1枚", text(pc, R.id.mTvUserGolds));
	}

	/** Album, crop, upload: the server keeps the new picture and the home screen shows it. */
	@Test
	public void changeAvatarFromAlbum() throws Exception {
		StubServer server = freshServer();
		newUser("13900000006", "secret1", "小明");
		logIn("13900000006", "secret1");
		// Storage must be reported as mounted for the album to list the photo written to DCIM.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), jpeg(200));
		// a fresh install: no picture has been taken, so the image folder is not there yet
		File img = new File(MyConstant.mImgPath);
		// The folder may already be missing, in which case the loop gets an empty array; after
		// deleting it, the app must create it again before the crop result is written.
		for (File f : img.exists() ? img.listFiles() : new File[0]) {
			f.delete();
		}
		img.delete();

		PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		pc.findViewById(R.id.mIvUserIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mTvLocal).performClick();
		ShadowActivity.IntentForResult album = shadowOf(pc).getNextStartedActivityForResult();
		PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, album.intent).setup().get();
		final GridView grid = (GridView) photos.findViewById(R.id.child_grid);
		// The album fills its grid asynchronously.
		waitUntil(() -> grid.getAdapter().getCount() > 0);
		int pos = 0;
		// Searches the grid for the photo's path; it throws once it runs past the last item if the
		// photo is absent.
		while (!photo.getPath().equals(grid.getAdapter().getItem(pos))) {
			pos++;
		}
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		assertTrue(photos.isFinishing());
		// Choosing a photo finishes PhotoActivity with result code 109, and the test delivers that
		// result to the personal centre by hand.
		assertEquals(109, shadowOf(photos).getResultCode());
		shadowOf(pc).receiveResult(album.intent, 109, shadowOf(photos).getResultIntent());

		// the system crop screen stands in here: it writes the square picture where it is asked to, into a folder that must exist
		ShadowActivity.IntentForResult crop = shadowOf(pc).getNextStartedActivityForResult();
		// The personal centre answers with a crop request on the picked file's Uri.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		byte[] cropped = jpeg(120);
		File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Files.write throws if the app did not recreate the image folder that was deleted above.
		Files.write(out.toPath(), cropped);
		shadowOf(pc).receiveResult(crop.intent, Activity.RESULT_OK, null);

		// The upload is finished once the "image" preference is set; it must equal the image name
		// the server stored.
		waitUntil(() -> sp().getString("image", null) != null);
		String image = sp().getString("image", null);
		assertEquals(image, server.userByPhone("13900000006").get("image"));
		// Downloading that name from downloadAddr must return exactly the cropped bytes.
		try (InputStream in = new URL(MyConstant.downloadAddr + image).openStream()) {
			assertArrayEquals(cropped, in.readAllBytes());
		}
		assertNotNull(((BitmapDrawable) ((ImageView) pc.findViewById(R.id.mIvUserIcon)).getDrawable()).getBitmap());

		final ImageView avatar = (ImageView) Robolectric.buildActivity(MainActivity.class).setup().get()
				.findViewById(R.id.shouye_user_image);
		// A new home screen must load the uploaded avatar; it appears asynchronously.
		waitUntil(() -> avatar.getDrawable() != null);
	}

	private static byte[] jpeg(int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A size-by-size bitmap compressed as JPEG at quality 90 gives valid image bytes without
		// any file on disk.
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
