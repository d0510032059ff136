/*
 * Checks both paths of the start-up screen. On the first start it shows a five-page guide, and
 * only the last page opens the home screen. On later starts it jumps straight home. Both starts
 * share the app's stored preferences within the test, which is how the second start knows the
 * guide was already seen.
 */
package com.telleren.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.telleren.AppTestRunner;
import com.telleren.synlearning.MainActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class StartupTest {

	/** Taps "experience" on every page the pager holds now. */
	private static void tapShownPages(ViewPager pager) {
		// Only pages the pager has attached are its children, so this reaches the current page and
		// its neighbours, not all five.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.experience).performClick();
		}
	}

	@Test
	public void firstStartShowsGuidePagesAndLaterStartGoesHome() {
		ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity welcome = first.get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
		assertEquals(5, pager.getAdapter().getCount());

		// the first pages do not leave the guide
		tapShownPages(pager);
		// From page 0 only the first pages are attached, and none of them starts an activity.
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// the last page opens the home screen, and the guide goes away behind it
		pager.setCurrentItem(4, false);
		// Running the main looper lets the jump to page 4 take effect before its pages are tapped.
		ShadowLooper.idleMainLooper();
		tapShownPages(pager);
		Intent home = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// isFinishing is checked only after pause and stop, by which point the guide must have
		// ended itself.
		first.pause().stop();
		assertTrue(welcome.isFinishing());

		// a later start goes straight to the home screen
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
		// first_start in the userInfo preferences reads true when absent, so false here proves the
		// first start wrote it.
		assertFalse(welcome.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("first_start", true));
	}
}
