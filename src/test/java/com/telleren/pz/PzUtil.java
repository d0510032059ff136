/*
 * Shared helpers for the parents' zone tests. login starts and resets the stub server, keeps it in
 * the static server field that tests query, and registers and logs in PHONE. request sends name
 * and value pairs through DataUtils.Request to the app's server URL, for requests that other
 * screens would send; open, click and the dialog helpers drive the views and the latest shown
 * dialog.
 */
package com.telleren.pz;

import static com.telleren.AppSteps.*;

import com.telleren.AppSteps;


import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.telleren.stubserver.StubServer;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the parents' zone tests. */
final class PzUtil {
	/**
	 * The phone number that login registers, and the one the tests use to look up the user on the
	 * server.
	 */
	static final String PHONE = "13900002222";
	/**
	 * Null until login runs; tests that query it must call login first.
	 */
	static StubServer server;

	private PzUtil() {
	}

	/** Sends a request as the app does (for what another screen would have sent). */
	static String request(String path, boolean get, String... kv) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Arguments come in name and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return DataUtils.Request(MyConstant.LANURL + path, get, list);
	}

	/** A new free user registered on the server as the app registers, logged in on the login screen. */
	static long login() throws Exception {
		server = StubServer.start();
		// Resetting after start gives each test an empty server even if it was already running.
		server.reset();
		return AppSteps.login(PHONE);
	}

	/** Clicks the view and builds the activity it started (asserting its class). */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
		click(from, viewId);
		// next asserts the started activity's class, so a wrong target fails the test here.
		return next(from, cls);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static Dialog dialog() {
		// Returns only the most recently shown dialog, so callers must look it up right after the
		// click that opens it.
		return ShadowDialog.getLatestDialog();
	}

	static View dialogView() {
		return dialog().getWindow().getDecorView();
	}
}
