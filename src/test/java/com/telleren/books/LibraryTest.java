/*
 * Drives the library screen against the stub server that start() sets up. The first test waits
 * until both publisher grids exist, checks each grid's first book, and opens a book's catalogue
 * dialog. The second test has a free user add a book. The file must arrive byte for byte and a bag
 * record must be saved, and a second add must be refused with a dialog. grid() finds a page by the
 * id of its first book, so the tests never rely on the order of the pager's children.
 */
package com.telleren.books;

import static com.telleren.AppSteps.*;
import static com.telleren.books.Books.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.telleren.AppTestRunner;
import com.telleren.bean.APPBook;
import com.telleren.bean.AppUserRecord;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.synlearning.LibraryActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.LibryDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class LibraryTest {

	/** The grid of the library page that lists books of one publisher (0 人教, 1 外研). */
	static GridView grid(ViewPager vp, int page) {
		// Only pages the pager has already created are scanned, so a page not built yet yields
		// null; callers therefore wait until grid(vp, 1) is non-null.
		for (int i = 0; i < vp.getChildCount(); i++) {
			GridView g = (GridView) vp.getChildAt(i).findViewById(R.id.library_gridview);
			// Page 0 is the grid whose first book has id 1001 and page 1 the one with 2001; a grid
			// whose adapter is not set yet is skipped.
			if (g.getAdapter() != null && ((APPBook) g.getAdapter().getItem(0)).getBookId() == (page == 0 ? 1001L : 2001L)) return g;
		}
		return null;
	}

	@Test
	public void browseBothPublishersAndSeeABooksCatalogue() throws Exception {
		start();
		LibraryActivity a = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		final ViewPager vp = (ViewPager) a.findViewById(R.id.library_viewpager);
		// Books load asynchronously, so both grids must be present before any count or item is
		// read.
		waitUntil(() -> vp.getAdapter() != null && grid(vp, 1) != null);
		assertEquals(1, grid(vp, 0).getCount());
		assertEquals("上学期", ((APPBook) grid(vp, 1).getAdapter().getItem(0)).getPhase());
		// The second radio button turns the pager to page 1, which the next assertion checks.
		a.findViewById(R.id.library_jianqiao_radio).performClick();
		assertEquals(1, vp.getCurrentItem());

		// A tap on the book's image opens its information dialog; the add button is a separate
		// view, used in the next test.
		grid(vp, 0).getChildAt(0).findViewById(R.id.library_gridview_item_image).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LibryDialog);
		// getRootView climbs from one known dialog view to the dialog's root, so the other dialog
		// views can be looked up from there.
		View d = ShadowDialog.getLatestDialog().findViewById(R.id.libry_dialog_bookinfo).getRootView();
		assertTrue(((TextView) d.findViewById(R.id.libry_dialog_bookinfo)).getText().toString().startsWith("三年级上学期"));
		ListView units = (ListView) d.findViewById(R.id.libry_dialog_listview);
		assertEquals(5, units.getCount());
		assertEquals("Unit 1 Hello", units.getItemAtPosition(0));
	}

	/** A free user adds a book: its file is downloaded and the record saved; a second book needs a plan. */
	@Test
	public void addABookDownloadsItAndSavesTheRecord() throws Exception {
		start();
		// The returned user id is what DataUtils.getRecord needs later to read the bag back.
		final long uid = login("13900002222");
		LibraryActivity a = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		final ViewPager vp = (ViewPager) a.findViewById(R.id.library_viewpager);
		waitUntil(() -> vp.getAdapter() != null && grid(vp, 1) != null);
		grid(vp, 0).getChildAt(0).findViewById(R.id.library_gridview_item_add).performClick();
		// A finished download is signalled by a preference, keyed by the book's relative path,
		// turning true.
		waitUntil(() -> sp().getBoolean("pep3a/pep3a.bin", false));
		assertArrayEquals(Files.readAllBytes(server.bookFile(1001).toPath()),
				Files.readAllBytes(new File(MyConstant.dir + "pep3a/pep3a.bin").toPath()));
		List<AppUserRecord> bag = DataUtils.getRecord(a, uid);
		assertEquals(1001, bag.get(0).getUserRelId().intValue());
		// The saved record carries note "1", the same value MyBagTest.saveRecord writes.
		assertEquals("1", bag.get(0).getNote());

		// This user already holds one book, so adding the first book of page 1 must bring up the
		// plan dialog instead of a download.
		grid(vp, 1).getChildAt(0).findViewById(R.id.library_gridview_item_add).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(a.getString(R.string.student_dialog_text1_1),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.student_dialog_text)).getText().toString());
		// The refused add leaves the bag at the single record from the first add.
		assertEquals(1, DataUtils.getRecord(a, uid).size());
	}
}
