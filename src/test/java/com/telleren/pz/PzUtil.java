package com.telleren.pz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telleren.bean.UserBean;
import com.telleren.stubserver.StubServer;
import com.telleren.synlearning.LoginActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the parents' zone tests. */
final class PzUtil {
	static final String PHONE = "13900002222";
	static StubServer server;

	private PzUtil() {
	}

	static SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
	}

	/** Runs the main looper (delayed posts too) until cond holds; background threads run meanwhile. */
	static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Sends a request as the app does (for what another screen would have sent). */
	static String request(String path, boolean get, String... kv) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return DataUtils.Request(MyConstant.LANURL + path, get, list);
	}

	/** A new free user registered on the server as the app registers, logged in on the login screen. */
	static long login() throws Exception {
		server = StubServer.start();
		server.reset();
		UserBean u = new UserBean();
		u.setLoginName(PHONE);
		u.setPasswd("secret1");
		u.setGradeId(8);
		request("/tongbu/register", false, "q", DataUtils.getGson().toJson(u));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phone, PHONE);
		type(login, R.id.login_pass, "secret1");
		click(login, R.id.login_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sp().getBoolean("isLogin", false);
			}
		});
		return sp().getLong("userId", 0);
	}

	/** Clicks the view and builds the activity it started (asserting its class). */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
		click(from, viewId);
		return next(from, cls);
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + i, i != null && cls.getName().equals(i.getComponent().getClassName()));
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static View dialogView() {
		return dialog().getWindow().getDecorView();
	}
}
