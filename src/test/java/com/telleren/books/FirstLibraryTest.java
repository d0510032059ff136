/*
 * Tests the first-library screen, which recommends books for the logged-in user's grade. Books are
 * added through the recommendation rows. The tests then watch shared preferences, where a
 * downloaded book is marked under its path, and the user's saved book records.
 */
package com.telleren.books;

import static com.telleren.AppSteps.*;
import static com.telleren.books.Books.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.telleren.AppTestRunner;
import com.telleren.bean.APPBook;
import com.telleren.synlearning.FirstLibraryActivity;
import com.telleren.synlearning.LibraryActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.LibryDialog;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** First-time recommendations for the user's grade. */
@RunWith(AppTestRunner.class)
public class FirstLibraryTest {

	/**
	 * Builds the library screen only to make it fetch the book lists, then waits until
	 * jianqiao_list, which start() nulled, is set again.
	 */
	static void loadBooks() throws Exception {
		Robolectric.buildActivity(LibraryActivity.class).setup();
		waitUntil(() -> MyConstant.jianqiao_list != null);
	}

	/** A book added from the 外研 row is filed under 外研 (G3: the dialog got no index and filed it under 人教). */
	@Test
	public void recommendedFltrpBookIsAddedUnderFltrp() throws Exception {
		start();
		long uid = login("13900003333");
		loadBooks();
		FirstLibraryActivity a = Robolectric.buildActivity(FirstLibraryActivity.class).setup().get();
		// The prompt must name the user's grade.
		assertTrue(((TextView) a.findViewById(R.id.library_prompt_text)).getText().toString().contains("三年级"));
		a.findViewById(R.id.library_down_left).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LibryDialog);
		// Adds the book from the dialog; once the download is done, it is marked in shared
		// preferences under its path.
		ShadowDialog.getLatestDialog().findViewById(R.id.libry_dialog_addbook).performClick();
		waitUntil(() -> sp().getBoolean("wy3a/wy3a.bin", false));
		// Book 2001 must be the user's first record, and its note must be "2".
		assertEquals(2001, DataUtils.getRecord(a, uid).get(0).getUserRelId().intValue());
		assertEquals("2", DataUtils.getRecord(a, uid).get(0).getNote());
	}

	/**
	 * A book already on the device is not downloaded again, also when its path carries the IOS
	 * token the app turns into Android (G4: the check looked for the IOS path, downloaded again,
	 * and the failed download deleted the book).
	 */
	@Test
	public void bookAlreadyOnTheDeviceIsNotDownloadedAgain() throws Exception {
		start();
		String raw = "pep3a/IOS/pep3a.bin";
		// Sets the library list directly to one book whose path holds the IOS segment, so no fetch
		// is needed.
		MyConstant.renjiao_list = Collections.singletonList(DataUtils.getGson().fromJson(
				"{bookId:1001,grade:'三年级',phase:'上学期',icon:'pep3a/icon.jpg',path:'" + raw + "',unitSize:5}", APPBook.class));
		// The file is placed at the Android form of the path, the form the app checks after
		// rewriting the segment.
		File f = new File(MyConstant.dir + "pep3a/Android/pep3a.bin");
		f.getParentFile().mkdirs();
		Files.copy(server.bookFile(1001).toPath(), f.toPath());
		sp().edit().putBoolean(raw, true).commit(); // as DataUtils.addBook marks a downloaded book
		FirstLibraryActivity a = Robolectric.buildActivity(FirstLibraryActivity.class).setup().get();
		// Tapping add must save the book without downloading it again; a failed download would
		// have deleted f.
		a.findViewById(R.id.library_up_left_add).performClick();
		waitUntil(() -> sp().getString("saved_book", null) != null);
		// The saved list keeps the raw path as given, and the file is still on the device.
		assertTrue(sp().getString("saved_book", null).contains(raw));
		assertTrue(f.exists());
	}
}
