/*
 * Tests the book-file reader and the test viewer by placing a packed book under MyConstant.dir
 * before building TestActivity. The tests then count the ViewPager's page frames and the PaintView
 * layer a frame ends with. Every test calls start() first, so a file copied afterwards is not
 * swept away by the app's folder clean-up. The refusal test corrupts fresh copies of the sample
 * book in place and checks that both the static lookup and initBook reject each one with its own
 * message.
 */
package com.telleren.books;

import static com.telleren.AppSteps.*;
import static com.telleren.books.Books.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.telleren.AppTestRunner;
import com.telleren.book.BookPacker;
import com.telleren.book.TongBuBook;
import com.telleren.synlearning.R;
import com.telleren.synlearning.TestActivity;
import com.telleren.utils.MyConstant;
import com.telleren.view.PaintView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The book file: the test viewer opens it; a wrong flag or key is refused. */
@RunWith(AppTestRunner.class)
public class BookFileTest {

	/** The sample book copied to dir + name. */
	static File copy(String name) throws Exception {
		// Files.copy without a replace option throws if the target exists, so each name can be
		// copied only once per test, after start() has waited for the folder to empty.
		File f = new File(MyConstant.dir + name);
		// Creates the book folder if it is missing; the result is ignored because mkdirs returns
		// false when the folder already exists.
		f.getParentFile().mkdirs();
		Files.copy(server.bookFile(1001).toPath(), f.toPath());
		return f;
	}

	@Test
	public void testViewerShowsThePagesWithTheirSentenceAreas() throws Exception {
		start();
		// The file name the viewer opens; the next test shows that without it the viewer shows no
		// pages.
		copy("grade4_up_720.bin");
		TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		// Waits before counting, so the frames the pager adds after setup are in place.
		idle(100);
		ViewPager vp = (ViewPager) a.findViewById(R.id.test_book_viewpager);
		int marked = 0;
		for (int i = 0; i < vp.getChildCount(); i++) {
			ViewGroup frame = (ViewGroup) vp.getChildAt(i);
			// A frame counts as marked when its last child is a PaintView, the layer of sentence
			// areas drawn over the page picture.
			if (frame.getChildAt(frame.getChildCount() - 1) instanceof PaintView) marked++;
		}
		assertEquals(2, vp.getChildCount()); // cover.jpg, without sentences, and 1.jpg
		assertEquals(1, marked);
	}

	@Test
	public void testViewerWithoutTheBookShowsNoPages() throws Exception {
		start();
		TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertEquals(0, ((ViewPager) a.findViewById(R.id.test_book_viewpager)).getChildCount());
	}

	/** Turned to page 4 and back to page 2: page 2 carries one layer of sentence areas, not two. */
	@Test
	public void aPageShownAgainHasOneLayerOfSentenceAreas() throws Exception {
		start();
		copy("grade4_up_720.bin");
		TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.test_book_viewpager);
		// Jumping to index 3 without smooth scrolling moves the pager away from index 1, so that
		// page's frame is dropped and built again on the way back.
		vp.setCurrentItem(3, false);
		idle(100);
		vp.setCurrentItem(1, false);
		idle(100);
		for (int i = 0; i < vp.getChildCount(); i++) {
			ViewGroup frame = (ViewGroup) vp.getChildAt(i);
			assertTrue(frame.getChildCount() <= 2); // the page's picture and at most one PaintView
		}
	}

	/** A book of a cover and one page turns over to the next page and the one after. */
	@Test
	public void testViewerTurnsTheTwoPagesOfABook() throws Exception {
		start();
		File dir = new File(MyConstant.dir + "two");
		dir.mkdirs();
		// A minimal book.xml whose catalogue points at cover.jpg and whose single page is 1.jpg.
		Files.write(new File(dir, "book.xml").toPath(), ("<book><meta-data><name>Two</name><page-size>1</page-size>"
				+ "</meta-data><catalog><content title=\"cover\" page=\"cover.jpg\" type=\"0\"/></catalog>"
				+ "<pages><page picture=\"1.jpg\"/></pages></book>").getBytes("UTF-8"));
		// Packed under the same file name the viewer opens.
		BookPacker.pack(dir, new File(MyConstant.dir + "grade4_up_720.bin"));
		TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.test_book_viewpager);
		vp.setCurrentItem(1, false);
		idle(100);
		vp.setCurrentItem(2, false);
		idle(100);
		assertEquals(3, vp.getChildCount());
	}

	@Test
	public void aWrongFlagOrKeyIsRefused() throws Exception {
		start();
		File f = copy("bad.bin");
		// The untouched copy opens, so each failure below comes from the one changed byte alone.
		assertNotNull(TongBuBook.getTongBuBook(f.getPath()));
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		raf.seek(12); // first byte of the key's MD5, after the flag and the version
		// Overwrites that single byte so the stored key digest no longer matches.
		raf.write('x');
		raf.close();
		assertRefused(f, "验证失败，您不具有访问该文件的权限！");
		f = copy("bad2.bin");
		raf = new RandomAccessFile(f, "rw");
		// A fresh copy with its first four bytes, where the flag sits, set to zero; it must fail
		// with the format message rather than the key message.
		raf.writeInt(0);
		raf.close();
		assertRefused(f, "文件格式错误！");
	}

	static void assertRefused(File f, String message) {
		// Both ways of opening must refuse: the static lookup returns null, and initBook throws
		// with exactly the given message.
		assertNull(TongBuBook.getTongBuBook(f.getPath()));
		try {
			new TongBuBook(f.getPath(), "YOUR_TONGBU_KEY").initBook();
			// Reached only if initBook returns normally; fail() throws an AssertionError, which is
			// an Error and so is not caught by the catch below.
			fail();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}
}
