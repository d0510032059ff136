/*
 * Covers the My Bag screen, which is built from the user's bag records on the stub server.
 * saveRecord writes a record the way the library does, and rjGrid waits until a page grid shows at
 * least one book next to the add-book slot. background() tells the "needs download" look of a book
 * apart from the "ready" look. The tests then download a missing book and open its catalogue,
 * check that a record with no grade is dropped, and delete books singly and twice in quick
 * succession. Some tests alter the stub server's stored objects through reflection to create
 * states the app's own calls cannot reach.
 */
package com.telleren.books;

import static com.telleren.AppSteps.*;
import static com.telleren.books.Books.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telleren.AppTestRunner;
import com.telleren.adapter.MyBagGridviewAdapter;
import com.telleren.synlearning.MyBagCatalogActivity;
import com.telleren.synlearning.MyBagMainActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My Bag: the user's books from the server, download of a missing one, open, delete. */
@RunWith(AppTestRunner.class)
public class MyBagTest {

	/** Saves a bag record of book 1001 on the server, as the library does after a download. */
	static void saveRecord(long uid, String path) {
		// Fills in book 1001 and the grade that book carries in the library.
		saveRecord(uid, path, "1001", "三年级上学期");
	}

	/**
	 * unitSize 5 matches the five units the library dialog lists for this book; saveRecord must
	 * return true or the test stops here.
	 */
	static void saveRecord(long uid, String path, String bookId, String grade) {
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("path", path);
		m.put("unitSize", 5);
		m.put("bookId", bookId);
		m.put("grade", grade);
		m.put("userId", String.valueOf(uid));
		m.put("note", "1");
		assertTrue(DataUtils.saveRecord(org.robolectric.RuntimeEnvironment.getApplication(), m));
	}

	/** The 人教 page's grid once the bag has loaded. */
	static GridView rjGrid(MyBagMainActivity a) throws Exception {
		final ViewGroup box = (ViewGroup) a.findViewById(R.id.mybag_viewpg_container);
		// Waits for a grid that holds more than the add-book slot and has laid out children, so
		// getChildAt(0) is usable afterwards.
		waitUntil(() -> {
			ViewPager vp = (ViewPager) box.getChildAt(0);
			for (int i = 0; i < vp.getChildCount(); i++) {
				GridView g = (GridView) vp.getChildAt(i).findViewById(R.id.mybag_gridview);
				if (g.getCount() > 1 && g.getChildCount() > 0) return true;
			}
			return false;
		});
		ViewPager vp = (ViewPager) box.getChildAt(0);
		// This loop has no bound of its own; it ends because the wait above has just shown that
		// such a grid exists.
		for (int i = 0; ; i++) {
			GridView g = (GridView) vp.getChildAt(i).findViewById(R.id.mybag_gridview);
			if (g.getCount() > 1) return g;
		}
	}

	static int background(View v) {
		// Returns the resource id that the view's background drawable was built from, which is how
		// the tests read a book's state.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void bagDownloadsAMissingBookThenOpensItsCatalogue() throws Exception {
		start();
		// The record exists only on the server and no file is on disk, so the book must show the
		// download background.
		saveRecord(login("13900004444"), "pep3a/pep3a.bin");
		MyBagMainActivity a = Robolectric.buildActivity(MyBagMainActivity.class).setup().get();
		final GridView g = rjGrid(a);
		assertEquals(2, g.getCount()); // the book and the add-book slot
		View book = g.getChildAt(0).findViewById(R.id.bookimglayout);
		assertEquals(R.drawable.mybag_book_down, background(book));

		// The first tap starts the download instead of opening the book.
		book.performClick();
		final File bin = new File(MyConstant.dir + "pep3a/pep3a.bin");
		// The wait needs the full file length, a non-empty icon, and the switched background all
		// at once, because a half-written file already exists while the download runs.
		waitUntil(() -> bin.length() == server.bookFile(1001).length() && new File(MyConstant.dir + "pep3a/icon.jpg").length() > 0
				&& background(g.getChildAt(0).findViewById(R.id.bookimglayout)) == R.drawable.selector_book_bg);
		// Once the book is ready, the same tap opens its catalogue with the book id passed as a
		// string extra.
		g.getChildAt(0).findViewById(R.id.bookimglayout).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MyBagCatalogActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1001", i.getStringExtra("id"));
	}

	/** A record the server sends with note "1" and no grade is left out of the pages; the bag still loads. */
	@Test
	public void aRecordWithNoGradeIsLeftOut() throws Exception {
		start();
		long uid = login("13900006666");
		saveRecord(uid, "pep3a/pep3a.bin");
		// The stub server stores bags as user id to book id to record; 1001 is boxed as an Integer
		// here, so the lookup depends on the inner map using Integer keys.
		Object rec = ((Map<?, ?>) ((Map<?, ?>) field(field(server, "store"), "bags")).get(uid)).get(1001);
		Field grade = rec.getClass().getDeclaredField("grade");
		grade.setAccessible(true);
		// Clearing the grade makes the record look as if the server had sent it without a grade.
		grade.set(rec, null);
		MyBagMainActivity a = Robolectric.buildActivity(MyBagMainActivity.class).setup().get();
		// The loading dialog closing marks the end of the bag fetch.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		ViewPager vp = (ViewPager) ((ViewGroup) a.findViewById(R.id.mybag_viewpg_container)).getChildAt(0);
		// Gives the pages a moment to fill before counting, since an empty page would also pass
		// the check early.
		idle(100);
		for (int i = 0; i < vp.getChildCount(); i++) // each page holds the add-book slot only
			assertEquals(1, ((GridView) vp.getChildAt(i).findViewById(R.id.mybag_gridview)).getCount());
	}

	/** Deleting a book removes its record and its file, also when its path carries the IOS token (G12). */
	@Test
	public void deleteRemovesTheRecordAndTheFile() throws Exception {
		start();
		long uid = login("13900005555");
		// The server record's path has an IOS segment, while the file on disk sits under Android;
		// deleting the book must still find and remove that file.
		saveRecord(uid, "pep3a/IOS/pep3a.bin");
		File bin = new File(MyConstant.dir + "pep3a/Android/pep3a.bin");
		bin.getParentFile().mkdirs();
		Files.copy(server.bookFile(1001).toPath(), bin.toPath());
		MyBagMainActivity a = Robolectric.buildActivity(MyBagMainActivity.class).setup().get();
		GridView g = rjGrid(a);
		// Edit mode is what makes each book's delete button visible.
		a.findViewById(R.id.mybag_topbar_editbook).performClick();
		idle(100);
		View del = g.getChildAt(0).findViewById(R.id.book_delete);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		// The left button of the confirmation dialog confirms the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.student_dialog_left_btn).performClick();
		// Both the server record and the adapter must shrink, leaving only the add-book slot.
		waitUntil(() -> DataUtils.getRecord(a, uid).isEmpty() && ((MyBagGridviewAdapter) g.getAdapter()).getCount() == 1);
		assertFalse(bin.exists());
	}

	/** A second delete confirmed before the first is done: each removes its own book and file. */
	@Test
	public void twoQuickDeletesRemoveTheirOwnBooks() throws Exception {
		start();
		long uid = login("13900006666");
		Object user = ((Map<?, ?>) field(field(server, "store"), "users")).get(uid);
		Field type = user.getClass().getDeclaredField("userType");
		type.setAccessible(true);
		// A free user is refused a second book, so the user type is changed directly in the
		// server's store before the records are saved.
		type.setInt(user, 1); // a paid plan, which may hold two books
		saveRecord(uid, "pep3a/pep3a.bin");
		saveRecord(uid, "wy3a/wy3a.bin", "2001", "三年级下学期");
		File pep = new File(MyConstant.dir + "pep3a/pep3a.bin"), wy = new File(MyConstant.dir + "wy3a/wy3a.bin");
		pep.getParentFile().mkdirs();
		wy.getParentFile().mkdirs();
		Files.copy(server.bookFile(1001).toPath(), pep.toPath());
		Files.copy(server.bookFile(2001).toPath(), wy.toPath());
		MyBagMainActivity a = Robolectric.buildActivity(MyBagMainActivity.class).setup().get();
		GridView g = rjGrid(a);
		// The grid holds both books plus the add-book slot.
		assertEquals(3, g.getCount());
		a.findViewById(R.id.mybag_topbar_editbook).performClick();
		idle(100);
		// Each delete is confirmed right away without waiting for the previous one, so the two
		// deletions overlap; each must still remove its own record and file.
		for (int i = 0; i < 2; i++) {
			g.getChildAt(i).findViewById(R.id.book_delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.student_dialog_left_btn).performClick();
		}
		waitUntil(() -> DataUtils.getRecord(a, uid).isEmpty() && ((MyBagGridviewAdapter) g.getAdapter()).getCount() == 1);
		assertFalse(pep.exists());
		assertFalse(wy.exists());
	}
}
