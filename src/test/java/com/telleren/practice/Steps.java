/*
 * State and steps shared by the practice and pay tests. login starts and empties the stub server,
 * then keeps the server and the fixed phone number in static fields. Later steps and tests in the
 * package read those fields, so login must run first in each test. catalogPractice builds a
 * one-row catalogue to reach its practice button, and pager and page wait on and turn the exercise
 * pager.
 */
package com.telleren.practice;

import static com.telleren.AppSteps.*;

import com.telleren.AppSteps;


import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.telleren.adapter.BookCatalogListAdapter;
import com.telleren.stubserver.StubServer;
import com.telleren.synlearning.R;
import com.telleren.synlearning.SynPractice;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** Steps the practice and pay tests share: a logged-in free user, waiting, following screens. */
final class Steps {
	static StubServer server;
	static String phone;

	/** Registers a new free user on the server as the app does, then logs in on the login screen. */
	static void login() throws Exception {
		server = StubServer.start();
		server.reset();
		MyConstant.visible = false;
		phone = "13900001111";
		AppSteps.login(phone);
	}

	/** The practice button of unit 1 in the sample book's catalogue, on host. */
	static View catalogPractice(Activity host) {
		Map<String, Object> unit = new HashMap<String, Object>();
		unit.put("index", "1");
		unit.put("title", "Unit 1 Hello");
		unit.put("page", "1");
		unit.put("type", "1");
		// unit-id 101 matches the unitId 101 the other practice tests open and send answers for.
		unit.put("unit-id", "101");
		List<Map<String, Object>> catalog = new ArrayList<Map<String, Object>>();
		catalog.add(unit);
		BookCatalogListAdapter a = new BookCatalogListAdapter(host, catalog, null, 1, "3年级上册", host);
		// Row 0 is drawn into a throwaway ListView parent only to reach its practice button.
		return a.getView(0, null, new ListView(host)).findViewById(R.id.imgbt_tongbulian);
	}

	/** Waits for the exercise to load; returns the pager. */
	static ViewPager pager(SynPractice p) throws Exception {
		final ViewPager vp = (ViewPager) p.findViewById(R.id.synpractice_viewpager);
		// The adapter is set only once the exercise has loaded, so a null adapter means it is
		// still loading.
		waitUntil(() -> vp.getAdapter() != null);
		return vp;
	}

	/** Turns to page k, as a swipe does, and returns its view. */
	static View page(ViewPager vp, int k) throws Exception {
		// Idling first lets input on the previous page settle before the turn. The idle after the
		// turn runs the pending work, so the new page's view exists when it is read.
		idle(200);
		vp.setCurrentItem(k, false);
		idle(0);
		return ((FragmentPagerAdapter) vp.getAdapter()).getItem(k).getView();
	}
}
