package com.telleren.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.adapter.BookCatalogListAdapter;
import com.telleren.bean.UserBean;
import com.telleren.stubserver.StubServer;
import com.telleren.synlearning.LoginActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.SynPractice;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Steps the practice and pay tests share: a logged-in free user, waiting, following screens. */
final class Steps {
	static StubServer server;
	static String phone;

	static SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
	}

	/** Runs the main looper (delayed posts included) until done holds; fails after 20 s. */
	static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle(200);
		}
	}

	/** Registers a new free user on the server as the app does, then logs in on the login screen. */
	static void login() throws Exception {
		server = StubServer.start();
		server.reset();
		MyConstant.visible = false;
		phone = "13900001111";
		UserBean u = new UserBean();
		u.setLoginName(phone);
		u.setPasswd("secret1");
		u.setGradeId(8);
		List<NameValuePair> q = new ArrayList<NameValuePair>();
		q.add(new BasicNameValuePair("q", DataUtils.getGson().toJson(u)));
		DataUtils.Request(MyConstant.LANURL + "/tongbu/register", false, q);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_pass)).setText("secret1");
		login.findViewById(R.id.login_button).performClick();
		waitUntil(() -> sp().getBoolean("isLogin", false));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The screen from's last started, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
		if (r != null && r.intent.filterEquals(i)) shadowOf(from).getNextStartedActivityForResult();
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The practice button of unit 1 in the sample book's catalogue, on host. */
	static View catalogPractice(Activity host) {
		Map<String, Object> unit = new HashMap<String, Object>();
		unit.put("index", "1");
		unit.put("title", "Unit 1 Hello");
		unit.put("page", "1");
		unit.put("type", "1");
		unit.put("unit-id", "101");
		List<Map<String, Object>> catalog = new ArrayList<Map<String, Object>>();
		catalog.add(unit);
		BookCatalogListAdapter a = new BookCatalogListAdapter(host, catalog, null, 1, "3年级上册", host);
		return a.getView(0, null, new ListView(host)).findViewById(R.id.imgbt_tongbulian);
	}

	/** Waits for the exercise to load; returns the pager. */
	static ViewPager pager(SynPractice p) throws Exception {
		final ViewPager vp = (ViewPager) p.findViewById(R.id.synpractice_viewpager);
		waitUntil(() -> vp.getAdapter() != null);
		return vp;
	}

	/** Runs what the main looper has due within ms. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Turns to page k, as a swipe does, and returns its view. */
	static View page(ViewPager vp, int k) throws Exception {
		idle(200);
		vp.setCurrentItem(k, false);
		idle(0);
		return ((FragmentPagerAdapter) vp.getAdapter()).getItem(k).getView();
	}
}
