/*
 * Helpers shared by the tests. sp opens the same "userInfo" preferences the app writes. waitUntil
 * and idle drive the main looper while background threads get wall-clock time. text and type read
 * and write text views by id. next pops the last started screen and builds it. login registers a
 * user through the app's own request helper, then logs in through the login screen.
 */
package com.telleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;
import com.telleren.bean.UserBean;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Steps every area's tests share: the app's settings, waiting for its threads, screens, a logged-in user. */
public final class AppSteps {
	private AppSteps() {
	}

	public static SharedPreferences sp() {
		// The file name and private mode match what the app uses, so tests see the app's flags
		// such as isLogin and userId.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
	}

	/** Runs the main looper (delayed posts included) until done holds; fails after 20 s. */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		// The deadline is in wall time. Each failing check costs about 20 ms of sleep plus 200 ms
		// of looper time, so the looper is far ahead of the wall clock by the end.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep gives background threads real time; idle then runs the replies they
			// posted, plus any delayed posts due within 200 ms.
			Thread.sleep(20);
			idle(200);
		}
	}

	/** Runs what the main looper has due within ms. */
	public static void idle(long ms) {
		// idleFor advances the looper's clock and runs everything due by then, including delayed
		// posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The screen from's last started, built and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity consumes the start. The assertion fails if the class differs, and
		// i is null if nothing was started.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
		// A for-result start is recorded twice. Draining the matching record keeps later checks
		// from seeing a stale entry.
		if (r != null && r.intent.filterEquals(i)) shadowOf(from).getNextStartedActivityForResult();
		// setup drives the new screen through create, start, postCreate, resume and becoming
		// visible.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Registers a free user of the third grade on the server as the app does and logs in on the login screen; returns the user id. */
	public static long login(String phone) throws Exception {
		UserBean u = new UserBean();
		u.setLoginName(phone);
		u.setPasswd("secret1");
		// Set as given; the number is not checked here.
		u.setGradeId(8);
		List<NameValuePair> q = new ArrayList<NameValuePair>();
		q.add(new BasicNameValuePair("q", DataUtils.getGson().toJson(u)));
		// The register reply is ignored, so a phone that is already registered still goes on to
		// log in.
		DataUtils.Request(MyConstant.LANURL + "/tongbu/register", false, q);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pass, "secret1");
		login.findViewById(R.id.login_button).performClick();
		// The app writes isLogin only after its login request succeeds. A failed login therefore
		// ends in the 20 s timeout.
		waitUntil(() -> sp().getBoolean("isLogin", false));
		// Returns 0 if userId was never written.
		return sp().getLong("userId", 0);
	}
}
