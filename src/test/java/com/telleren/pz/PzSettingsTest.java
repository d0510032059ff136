/*
 * Tests for the settings screen and the screens it opens: the password switch, pushed notices,
 * cache clearing, about, sharing, log out, update and feedback. Most state is read and written
 * directly in the "userInfo" preferences, and pushed notices arrive as broadcasts that the looper
 * must deliver before a screen reads them. Each test builds a new settings activity through
 * settings and reads dialogs as the latest dialog, so every dialog is looked up right after the
 * click that shows it. Tests using the network start the stub server; the update test also turns
 * the network off and on through the ConnectivityManager shadow.
 */
package com.telleren.pz;

import com.telleren.AppSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.AppTestRunner;
import com.telleren.parentzone.CleanCacheSuccessDlg;
import com.telleren.parentzone.NotificationService;
import com.telleren.parentzone.PaZoneAboutActivity;
import com.telleren.parentzone.PaZoneSetFeedbackActvity;
import com.telleren.parentzone.PaZoneNotifyActivity;
import com.telleren.parentzone.PaZoneSystemSetActivity;
import com.telleren.parentzone.SetPwdDialog;
import com.telleren.parentzone.SlideSwitcher;
import com.telleren.stubserver.StubServer;
import com.telleren.synlearning.MainActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.WelcomeActivity;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PzSettingsTest {

	private PaZoneSystemSetActivity settings() {
		// Builds and fully sets up a new settings activity on every call, so each one reads
		// current preferences.
		return Robolectric.buildActivity(PaZoneSystemSetActivity.class).setup().get();
	}

	/** G21: the switch shows the stored PZ_PWD_ON; flipping it stores the new state (on asks for a password). */
	@Test
	public void passwordSwitchShowsAndSavesItsState() {
		Context ctx = RuntimeEnvironment.getApplication();
		SharedPreferences sp = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Both the switch key and the password key end with MyConstant.defaultUserId; the test
		// starts with the switch on and password "1234".
		String key = "PZ_PWD_ON" + MyConstant.defaultUserId;
		sp.edit().putBoolean(key, true).putString("PZ_PWD" + MyConstant.defaultUserId, "1234").commit();
		SlideSwitcher sw = (SlideSwitcher) settings().findViewById(R.id.pazone_system_setpwd);
		// Status 1 is the on state that matches the stored true.
		assertEquals(1, sw.getStatus());
		sw.performClick();
		assertFalse(sp.getBoolean(key, true));
		// Switching back on stores true, clears the stored password to an empty string and opens a
		// SetPwdDialog to set a new one.
		sw.performClick();
		assertTrue(sp.getBoolean(key, false));
		assertEquals("", sp.getString("PZ_PWD" + MyConstant.defaultUserId, null));
		assertTrue(ShadowDialog.getLatestDialog() instanceof SetPwdDialog);
	}

	/** G20: a pushed notice is stored by the receiver, counted unread, listed, marked read, deleted. */
	@Test
	public void pushedNoticeIsListedReadAndDeleted() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Notices arrive as push-message broadcasts; idling the main looper delivers this one to
		// the receiver before the settings screen counts unread notices.
		ctx.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.putExtra("title", "开学通知").putExtra("content", "新学期课本已上架"));
		ShadowLooper.idleMainLooper();
		PaZoneSystemSetActivity set = settings();
		TextView badge = (TextView) set.findViewById(R.id.pazone_system_set_notification);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		PaZoneNotifyActivity list = PzUtil.open(set, R.id.pz_system_set_notificaction, PaZoneNotifyActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.pz_set_notify);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("开学通知", ((TextView) row.findViewById(R.id.pz_notify_title)).getText().toString());
		assertEquals("新学期课本已上架", ((TextView) row.findViewById(R.id.pz_notify_brief)).getText().toString());
		// Clicking the row's item layout marks the notice read, taking the unread count to 0.
		PzUtil.click(row, R.id.pz_notify_itemlyout);
		assertEquals(0, NotificationService.getInstance(ctx).getUnreadCount());

		// The first top-right click enters delete mode; after a box is checked the second click
		// deletes the checked notices, taking the total count to 0.
		PzUtil.click(list, R.id.top_right_text);
		row = lv.getAdapter().getView(0, null, lv);
		((CheckBox) row.findViewById(R.id.pz_notify_checkbox)).setChecked(true);
		PzUtil.click(list, R.id.top_right_text);
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(0, NotificationService.getInstance(ctx).getTotalCount());
	}

	/** In delete mode a checked notice stays checked when its row's view is reused for another row. */
	@Test
	public void checkedNoticeStaysCheckedWhenItsRowIsReused() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The looper is idled after each broadcast, so both notices are stored before the list
		// opens.
		for (String title : new String[] { "开学通知", "放假通知" }) {
			ctx.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
					.putExtra("title", title).putExtra("content", title));
			ShadowLooper.idleMainLooper();
		}
		PaZoneNotifyActivity list = Robolectric.buildActivity(PaZoneNotifyActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.pz_set_notify);
		PzUtil.click(list, R.id.top_right_text);
		View row = lv.getAdapter().getView(0, null, lv);
		CheckBox box = (CheckBox) row.findViewById(R.id.pz_notify_checkbox);
		box.setChecked(true);
		// Passing row as convertView rebinds it to the other notice; the box must follow each
		// notice's own checked state instead of keeping the view's.
		lv.getAdapter().getView(1, row, lv); // scrolled: the view shows the other row
		assertFalse(box.isChecked());
		lv.getAdapter().getView(0, row, lv); // and back
		assertTrue(box.isChecked());
		PzUtil.click(list, R.id.top_right_text);
		// Row 0 was checked and deleted, and the notice left is the first one sent, so row 0 held
		// the second sent notice.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("开学通知", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.pz_notify_title)).getText().toString());
	}

	/** G11: the dialog shows each kind's size; clearing deletes the chosen kinds of cached files and keeps the others. */
	@Test
	public void clearCacheDeletesOnlyTheChosenKinds() throws Exception {
		// the app wipes its folder once on its first start: let that finish first
		final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
		// The first_install flag turning false marks the first-start wipe as finished; the extra
		// sleep gives it more time so the files below are not removed by it.
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !sp.getBoolean("first_install", true);
			}
		});
		Thread.sleep(500);
		// Each file holds 1000 bytes; media sits under the text-cache kind, the head image under
		// images, and the record and mp3 files under audio.
		final File media = touch(MyConstant.dir + "media/1_a.jpg");
		final File img = touch(MyConstant.mImgPath + "tmp_head.jpg");
		final File rec = touch(MyConstant.dir + "record/record.amr");
		final File mp3 = touch(MyConstant.dir + "temp_mp3list/s1.mp3");
		PaZoneSystemSetActivity set = settings();
		PzUtil.click(set, R.id.pz_system_set_clearcache);
		Dialog dlg = ShadowDialog.getLatestDialog();
		for (int box : new int[] { R.id.pz_set_cleartxtcache, R.id.pz_set_clearimgcache, R.id.pz_set_clearaudio }) {
			// Every box label must have luminance under 0.5, that is, be dark.
			assertTrue("label dark on white", Color.luminance(((CheckBox) dlg.findViewById(box)).getCurrentTextColor()) < 0.5f);
		}
		// each box shows the size of what it deletes (each file here has 1000 bytes)
		assertEquals("1.00 kB", text(dlg, R.id.pz_set_txtcache));
		assertEquals("1.00 kB", text(dlg, R.id.pz_set_imgcache));
		assertEquals("2.00 kB", text(dlg, R.id.pz_set_audiocache));
		((CheckBox) dlg.findViewById(R.id.pz_set_clearimgcache)).setChecked(true);
		((CheckBox) dlg.findViewById(R.id.pz_set_clearaudio)).setChecked(true);
		PzUtil.click(dlg.getWindow().getDecorView(), R.id.pz_set_cleancache_dlg_ok);
		// The success dialog shows at once, while deletion finishes later, hence the wait below.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CleanCacheSuccessDlg);
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !img.exists() && !rec.exists() && !mp3.exists();
			}
		});
		// The text-cache box was left unchecked, so the media file must remain.
		assertTrue(media.exists());
	}

	/** About shows the app's version; sharing reports back; log out clears the login and restarts the app, the home showing no figures. */
	@Test
	public void aboutShareAndLogOut() {
		PaZoneSystemSetActivity set = settings();
		PaZoneAboutActivity about = PzUtil.open(set, R.id.pz_system_set_about, PaZoneAboutActivity.class);
		assertEquals("软件版本：V1.0", ((TextView) about.findViewById(R.id.pz_set_about_tv)).getText().toString());

		PzUtil.click(set, R.id.pz_system_set_shareapp);
		PzUtil.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.pz_share_weixin_sendtochat);
		ShadowLooper.idleMainLooper();
		// After the looper runs, the share attempt must end with the sharing-error toast.
		assertEquals("分享出错", ShadowToast.getTextOfLatestToast());

		SharedPreferences sp = set.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// A logged-in state with level 2, experience 250 and 9 coins is seeded, so the reset
		// values after log out can be told apart.
		sp.edit().putBoolean("isLogin", true).putLong("userId", 42L).putInt("expLevel", 2).putInt("exp", 250)
				.putInt("coin", 9).commit();
		// Home is built before log out so that resuming it later shows what it reads after the
		// preferences are cleared.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		PzUtil.click(set, R.id.pz_system_set_exit_app);
		// Log out must store isLogin false, put back the default user id and start
		// WelcomeActivity.
		assertFalse(sp.getBoolean("isLogin", true));
		assertEquals(MyConstant.defaultUserId, sp.getLong("userId", 0));
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// the home, shown again after the restart, no longer shows the last user's figures
		home.pause().resume();
		assertEquals("LV1", AppSteps.text(home.get(), R.id.student_shouye_level));
		assertEquals("0/199", AppSteps.text(home.get(), R.id.student_shouye_expLevel));
		assertEquals("0", AppSteps.text(home.get(), R.id.student_shouye_jinbi));
	}

	/** The update is offered only when the server's version is newer; then its file is fetched and opened. */
	@Test
	public void updateIsOfferedOnlyWhenTheServerIsNewer() throws Exception {
		StubServer server = StubServer.start();
		// After reset the server reports no newer version, so the first check must say the system
		// is up to date.
		server.reset();
		PaZoneSystemSetActivity set = settings();
		PzUtil.click(set, R.id.pz_system_set_update);
		final Dialog dlg = PzUtil.dialog();
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dlg.findViewById(R.id.pz_set_update_update).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("您的系统已是最新版本", text(dlg, R.id.tv_pz_set_update_askupdate));
		PzUtil.click(PzUtil.dialogView(), R.id.mBtnOK);

		// Version 1.1 is newer than the V1.0 shown by the about screen, so the second check must
		// offer the update.
		server.setVersion("1.1");
		PzUtil.click(set, R.id.pz_system_set_update);
		final Dialog dlg2 = PzUtil.dialog();
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "更新".equals(text(dlg2, R.id.mBtnOK));
			}
		});
		// Line breaks are removed because the question text can be split across lines.
		assertEquals("检测到新的系统版本V1.1是否更新此版本?", text(dlg2, R.id.tv_pz_set_update_askupdate).replace("\n", ""));
		// offline, asking for the file gives the button back and closes the progress dialog
		ConnectivityManager cm = (ConnectivityManager) set.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		dlg2.findViewById(R.id.mBtnOK).performClick();
		// The progress dialog is the latest one once the download is asked for offline; the wait
		// needs both the button enabled again and the progress dialog hidden.
		final Dialog progress = PzUtil.dialog();
		AppSteps.waitUntil(() -> dlg2.findViewById(R.id.mBtnOK).isEnabled() && !progress.isShowing());
		shadowOf(cm).setActiveNetworkInfo(online);
		dlg2.findViewById(R.id.mBtnOK).performClick();
		final ShadowActivity shadow = shadowOf(set);
		// The install screen starts only after the file has been downloaded, so the test polls
		// until an activity has been started.
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivity() != null;
			}
		});
		Intent install = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The opened file must be named synlearning_1.1.apk and must not be empty.
		assertTrue(new File(install.getData().getPath()).getName().equals("synlearning_1.1.apk"));
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	/** Feedback is sent to the server (empty feedback is not). */
	@Test
	public void feedbackIsSent() throws Exception {
		// Logging in makes the contact field show PzUtil.PHONE.
		PzUtil.login();
		final PaZoneSetFeedbackActvity fb = PzUtil.open(settings(), R.id.pz_system_set_feedback,
				PaZoneSetFeedbackActvity.class);
		assertEquals(PzUtil.PHONE, AppSteps.text(fb, R.id.pz_fdbk_contact));
		// Submitting with no content must only show the enter-content toast and leave the screen
		// open.
		PzUtil.click(fb, R.id.pz_fdbk_submit);
		AppSteps.idle(100);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		AppSteps.type(fb, R.id.pz_fdbk_content, "希望增加更多练习题");
		PzUtil.click(fb, R.id.pz_fdbk_submit);
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return fb.isFinishing();
			}
		});
		// The idle after finishing lets the success toast become the latest toast.
		AppSteps.idle(100);
		assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
	}

	private static String text(Dialog d, int id) {
		// Throws ClassCastException if the view is not a TextView and NullPointerException if the
		// dialog has no such id.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static File touch(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		// Writes exactly 1000 zero bytes, replacing any earlier content, so each size on the
		// clear-cache dialog is a known number.
		Files.write(f.toPath(), new byte[1000]);
		return f;
	}
}
