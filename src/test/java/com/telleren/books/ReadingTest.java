/*
 * Opens unit 1 of a book in the reader and exercises its page pager. reader() starts the app
 * logged out, makes every media source report a one-second length so players can prepare, and
 * walks from the catalogue into BookContentActivity. The tests tap a sentence area and check the
 * text shown and the sound extracted and played. They also drag one page and check that the page
 * beside it keeps its offset, record and replay a follow-reading, and open on a page number that
 * has no picture.
 */
package com.telleren.books;

import static com.telleren.AppSteps.*;
import static com.telleren.books.Books.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.AppTestRunner;
import com.telleren.synlearning.BookContentActivity;
import com.telleren.synlearning.MyBagCatalogActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.MyConstant;
import com.telleren.utils.Sound;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/** Reading a unit: its pages, tapping a sentence to hear it, follow-reading. */
@RunWith(AppTestRunner.class)
public class ReadingTest {

	/** A logged-out reader opens unit 1 from the catalogue; every sound file plays. */
	static BookContentActivity reader() throws Exception {
		start();
		// Every data source is given 1000 ms and no preparation delay, so any sound file the
		// reader extracts can be played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(1000, 0));
		// Opens catalogue row 0 through the tongbuxue button and builds the activity that button
		// starts.
		return open(catalogue(), 0, R.id.imgbt_tongbuxue, BookContentActivity.class);
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A single-pointer event whose down time equals its event time; pairing DOWN and UP at one
		// point gives a tap, and a MOVE in between gives a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void pagesComeFromTheBookAndATappedSentencePlaysItsSound() throws Exception {
		BookContentActivity a = reader();
		ViewPager vp = (ViewPager) a.findViewById(R.id.book_viewpager);
		// Five items: the cover followed by pages 1 to 4.
		assertEquals(5, vp.getAdapter().getCount()); // cover and pages 1-4 of book.xml
		assertEquals(1, vp.getCurrentItem()); // the unit's first page, 1.jpg
		View page = null;
		// The page on screen is the child whose left edge equals the pager's scroll position; the
		// other created children lie beside it.
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).getLeft() == vp.getScrollX()) page = vp.getChildAt(i).findViewById(R.id.book_content_item_image);
		touch(page, MotionEvent.ACTION_DOWN, 100, 200); // inside the first sentence's area on 1.jpg
		touch(page, MotionEvent.ACTION_UP, 100, 200);
		assertEquals("Hello! I'm Wu Yifan.\n----------------------------\n你好！我是吴一凡。",
				((TextView) a.findViewById(R.id.mTvContent)).getText().toString());
		// The tapped sentence's sound is extracted into tmpReading.mp3 before playing, and its
		// bytes must equal the p1_1.wav entry of the book.
		String heard = MyConstant.dir + "tmpReading.mp3";
		assertArrayEquals(entry("p1_1.wav"), Files.readAllBytes(new File(heard).toPath()));
		assertEquals(DataSource.toDataSource(heard), playing(a, "mSound"));
	}

	/** A page dragged aside keeps its own offset, and a touch on the page beside it keeps that one's. */
	@Test
	public void eachPageKeepsItsOwnOffset() throws Exception {
		BookContentActivity a = reader();
		ViewPager vp = (ViewPager) a.findViewById(R.id.book_viewpager);
		ImageView shown = null, beside = null;
		for (int i = 0; i < vp.getChildCount(); i++) {
			ImageView v = (ImageView) vp.getChildAt(i).findViewById(R.id.book_content_item_image);
			if (vp.getChildAt(i).getLeft() == vp.getScrollX()) shown = v; else beside = v;
		}
		touch(shown, MotionEvent.ACTION_DOWN, 100, 200);
		// The drag from x=100 to x=150 moves the shown page by 50, the translation asserted at the
		// end.
		touch(shown, MotionEvent.ACTION_MOVE, 150, 200);
		touch(shown, MotionEvent.ACTION_UP, 150, 200);
		// A plain tap on the neighbouring page must not pick up the drag offset, which would
		// happen if the offset were shared between pages.
		touch(beside, MotionEvent.ACTION_DOWN, 100, 200);
		touch(beside, MotionEvent.ACTION_UP, 100, 200);
		float[] p = new float[9];
		beside.getImageMatrix().getValues(p);
		// MTRANS_X of the image matrix is the horizontal offset: 0 for the untouched page and 50
		// for the dragged one.
		assertEquals(0f, p[Matrix.MTRANS_X], 0f);
		shown.getImageMatrix().getValues(p);
		assertEquals(50f, p[Matrix.MTRANS_X], 0f);
	}

	@Test
	public void followReadRecordsAndPlaysBack() throws Exception {
		BookContentActivity a = reader();
		a.findViewById(R.id.mBtnNext).performClick(); // to the page's second sentence
		a.findViewById(R.id.mBtnFollow).performClick();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Hi! I'm Sarah.", ((TextView) d.findViewById(R.id.mTvContent)).getText().toString());
		d.findViewById(R.id.mPlaySource).performClick();
		// The original sound is played from the temp_mp3list folder and not from tmpReading.mp3.
		assertEquals(DataSource.toDataSource(MyConstant.dir + "temp_mp3list/p1_2.wav"), playing(d, "mSound"));

		View rec = d.findViewById(R.id.mBtnRecord);
		// Pressing the record button starts the recorder at once; its output path and state are
		// read through the Sound held in the dialog's mSound field.
		touch(rec, MotionEvent.ACTION_DOWN, 5, 5);
		ShadowMediaRecorder recorder = shadowOf(((Sound) field(d, "mSound")).mRecorder);
		assertEquals(MyConstant.dir + "record/record.amr", recorder.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		Files.write(new File(recorder.getOutputPath()).toPath(), new byte[] { 1, 2, 3 }); // what the microphone recorded
		Thread.sleep(1100); // held over a second (wall clock and the looper clock)
		idle(1100);
		// Releasing the button stops the recording, and the play-record button then plays
		// record.amr back.
		touch(rec, MotionEvent.ACTION_UP, 5, 5);
		d.findViewById(R.id.mPlayRecord).performClick();
		assertEquals(DataSource.toDataSource(MyConstant.dir + "record/record.amr"), playing(d, "mSound"));
	}

	/** A unit whose page is not among the pictures opens on the first one, the cover, with the
	 *  cover's sentences read: there are none, so Play is off. */
	@Test
	public void openingOnTheFirstPageReadsItsSentences() throws Exception {
		start();
		MyBagCatalogActivity cat = catalogue();
		((ListView) cat.findViewById(R.id.content_listview)).getChildAt(0).findViewById(R.id.imgbt_tongbuxue).performClick();
		// The catalogue's intent is taken and its PAGE_NUM overridden to "9", a page with no
		// picture, before the reader is built.
		Intent i = shadowOf(cat).getNextStartedActivity().putExtra("PAGE_NUM", "9");
		BookContentActivity a = Robolectric.buildActivity(BookContentActivity.class, i).setup().get();
		assertEquals(0, ((ViewPager) a.findViewById(R.id.book_viewpager)).getCurrentItem());
		// The cover has no sentences, so Play starts disabled.
		assertFalse(a.findViewById(R.id.mBtnPlay).isEnabled());
	}
}
