/*
 * Checks the home screen and the screens it opens: user name, level, experience and coins fetched
 * from the stub server and fetched again on resume, the ranking in the order the server sends,
 * logged-out defaults, today's tasks, removal of a closed screen from the app's screen list, the
 * daily-practice guard for a unit with no id, and double-Back exit. The last test swaps in a
 * SecurityManager so that System.exit throws instead of stopping the JVM. It then resets
 * MainActivity's static isExit flag by reflection so later tests start from a clear state.
 */
package com.telleren.home;

import static com.telleren.AppSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.telleren.home.HomeTests.freshServer;
import static com.telleren.home.HomeTests.logIn;
import static com.telleren.home.HomeTests.newUser;
import static com.telleren.home.HomeTests.practise;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.AppTestRunner;
import com.telleren.bean.Ranking;
import com.telleren.bean.TodayTask;
import com.telleren.synlearning.LoginActivity;
import com.telleren.synlearning.MainActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.RankingActivity;
import com.telleren.synlearning.TodayTaskActivity;
import com.telleren.utils.MyConstant;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class HomeTest {

	@Test
	public void loggedInHomeShowsNameLevelAndCoinsAndReloadsThemOnResume() throws Exception {
		freshServer();
		long id = newUser("13800000001", "secret1", "小明");
		practise(id, 1);
		logIn("13800000001", "secret1");
		// The controller is kept so the same activity can be paused and resumed later.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = c.get();
		assertEquals("小明", text(home, R.id.student_shouye_name));
		assertEquals("LV1", text(home, R.id.student_shouye_level));
		assertEquals("7/199", text(home, R.id.student_shouye_expLevel));
		assertEquals("1", text(home, R.id.student_shouye_jinbi));

		// each resume fetches the user again and shows it when it comes
		practise(id, 2);
		// Practise after the first display, then pause and resume: the resume must fetch the user
		// again and show the new totals.
		c.pause().resume();
		// The coins changing from 1 to 3 shows that the refetch has been applied, and experience
		// is then checked against the same data.
		waitUntil(() -> "3".equals(text(home, R.id.student_shouye_jinbi)));
		assertEquals("19/199", text(home, R.id.student_shouye_expLevel));
	}

	@Test
	public void rankingListsUsersInTheServersOrder() throws Exception {
		freshServer();
		practise(newUser("13800000001", "secret1", "甲"), 1);
		practise(newUser("13800000002", "secret1", "乙"), 2);
		newUser("13800000003", "secret1", "丙");
		logIn("13800000003", "secret1");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.mBtnRanking).performClick();
		// The ranking screen is built from the intent that the ranking button started.
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) ranking.findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter() != null);
		// All three users are listed; the order asserted follows the server's order, with the user
		// who practised twice first and the one who never practised last.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("乙", ((Ranking) list.getAdapter().getItem(0)).getName());
		assertEquals("甲", ((Ranking) list.getAdapter().getItem(1)).getName());
		assertEquals("丙", ((Ranking) list.getAdapter().getItem(2)).getName());
		// The bottom bar shows the logged-in user and that user's place.
		assertEquals("丙", text(ranking, R.id.mTvInfo));
		assertEquals("3 名", text(ranking, R.id.mTvRank));
	}

	@Test
	public void loggedOutHomeShowsDefaultsAndAvatarOpensLogin() {
		// No server or log-in here, so the defaults are an empty name, LV1 and 0 coins.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("", text(home, R.id.student_shouye_name));
		assertEquals("LV1", text(home, R.id.student_shouye_level));
		assertEquals("0", text(home, R.id.student_shouye_jinbi));
		home.findViewById(R.id.shouye_user_image).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void todaysTasksListTheirRows() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.mBtnTask).performClick();
		TodayTaskActivity tasks = Robolectric.buildActivity(TodayTaskActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = (ListView) tasks.findViewById(R.id.mListView);
		// The three task rows come without a server call; row 1's view shows a coin value of 10.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("完成每日练一次", ((TodayTask) list.getAdapter().getItem(1)).getContent());
		TextView coin = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.mTvCoin);
		assertEquals("10", coin.getText().toString());
	}

	/** A screen opened from home and closed is no longer held in the app's list of screens. */
	@Test
	public void aClosedScreenIsNoLongerHeld() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.mBtnTask).performClick();
		ActivityController<TodayTaskActivity> tasks = Robolectric.buildActivity(TodayTaskActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// Creating an activity adds it to the static MyConstant.mActivityList, and destroying it
		// must remove it.
		assertTrue(MyConstant.mActivityList.contains(tasks.get()));
		tasks.pause().stop().destroy();
		assertFalse(MyConstant.mActivityList.contains(tasks.get()));
	}

	/** A unit stored with no unit id after its '#' has no exercises: daily practice says so instead of crashing. */
	@Test
	public void dailyPracticeOfAUnitWithNoIdSaysItHasNoExercises() throws Exception {
		freshServer();
		long id = newUser("13800000001", "secret1", "小明");
		logIn("13800000001", "secret1");
		// The preference keyed by "Id_" plus the user id holds the unit; here nothing follows the
		// '#', so there is no unit id.
		sp().edit().putString("Id_" + id, "Unit 1#").commit();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.shouye_meirilian_linear).performClick();
		// No exercises: a toast appears and nothing is started.
		idle(100);
		assertEquals("此单元暂无习题", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	/** Back twice: the first press only warns, the second marks a clean exit and ends the process. */
	@Test
	public void backTwiceQuits() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		SharedPreferences sp = home.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		pressBack(home);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// After one Back the "kill" preference is still false and home is not finishing.
		assertFalse(sp.getBoolean("kill", false));

		SecurityManager old = System.getSecurityManager();
		// checkPermission allows everything, including putting the old manager back in finally,
		// while checkExit turns System.exit into an exception whose message carries the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The second Back arrives while the exit flag is still set, so the app calls
			// System.exit(0).
			pressBack(home);
			fail("the second Back must end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
			// the exit flag is static: a Back on the home screen in a later test must warn again
			Field armed = MainActivity.class.getDeclaredField("isExit");
			armed.setAccessible(true);
			armed.set(null, false);
		}
		// The "kill" preference and finish() happen before the exit call, so both can be seen
		// after the exception.
		assertTrue(sp.getBoolean("kill", false));
		assertTrue(home.isFinishing());
	}

	private static void pressBack(MainActivity a) {
		// Back is sent as a full key press, DOWN followed by UP, in case the activity reacts to
		// only one of the two.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
