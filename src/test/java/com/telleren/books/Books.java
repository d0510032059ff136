/*
 * Static helpers shared by the book tests. start() resets the stub server and the app's static
 * book state, and catalogue() downloads book 1001 and opens its unit list. The other helpers tap a
 * catalogue button, read an entry from the opened book, and inspect a screen's player. The server
 * field is set by start() and read later by tests that copy its book files, so start() must run
 * first in every test. MyConstant's fields are static and outlive a single test, which is why
 * start() clears them.
 */
package com.telleren.books;

import static com.telleren.AppSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;

import com.telleren.stubserver.StubServer;
import com.telleren.synlearning.MyBagCatalogActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;
import com.telleren.utils.Sound;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Setup the library, bag and reading tests share: the server, a user, waiting. */
final class Books {
	/**
	 * Set by start(); null until then.
	 */
	static StubServer server;

	/**
	 * Starts the server with no users, forgets the books the app holds from an earlier test and
	 * waits for the app's first-start clean-up of its folder, so that files placed later stay.
	 */
	static void start() throws Exception {
		// Both conditions are needed: the flag only shows the first start has begun, and the
		// folder check waits for its deletions to finish. Empty folders are ignored by hasFiles,
		// so leftover directories do not hold this up.
		waitUntil(() -> !sp().getBoolean("first_install", true) && !hasFiles(new File(MyConstant.dir)));
		Thread.sleep(100);
		server = StubServer.start();
		server.reset();
		// Null lists make the library fetch its book lists again, and a null BookInst means no
		// book is open, which catalogue() then waits to see set.
		MyConstant.renjiao_list = MyConstant.jianqiao_list = null;
		MyConstant.BookInst = null;
		MyConstant.currentBookBinPath = null;
		MyConstant.old_path = "";
		MyConstant.isDeleteState = false;
	}

	/**
	 * True if any regular file lies anywhere below dir; listFiles returns null for a missing path
	 * or a plain file, so those count as empty.
	 */
	static boolean hasFiles(File dir) {
		File[] fs = dir.listFiles();
		if (fs != null) for (File f : fs) if (f.isFile() || hasFiles(f)) return true;
		return false;
	}

	/** Downloads book 1001 the app's way and opens its unit catalogue as the bag does, once its five units show. */
	static MyBagCatalogActivity catalogue() throws Exception {
		// Fetches the file from the stub server by its relative path; the catalogue later reads
		// this same path from currentBookBinPath.
		assertTrue(DataUtils.downloadBook("pep3a/pep3a.bin"));
		MyConstant.currentBookBinPath = "pep3a/pep3a.bin";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyBagCatalogActivity.class);
		i.putExtra("id", "1001").putExtra("grade", "三年级上学期").putExtra("isRJ", 1);
		MyBagCatalogActivity a = Robolectric.buildActivity(MyBagCatalogActivity.class, i).setup().get();
		final ListView units = (ListView) a.findViewById(R.id.content_listview);
		// Five rows together with an opened book instance show the catalogue has loaded; entry()
		// and playing() both rely on BookInst.
		waitUntil(() -> units.getChildCount() == 5 && MyConstant.BookInst != null);
		return a;
	}

	/** Taps the row's button in the catalogue and builds the screen it starts. */
	static <T extends Activity> T open(Activity catalogue, int row, int button, Class<T> c) {
		((ListView) catalogue.findViewById(R.id.content_listview)).getChildAt(row).findViewById(button).performClick();
		// The click only records the intent; the target screen is built by hand from it once its
		// class is checked.
		Intent i = shadowOf(catalogue).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The bytes of an entry of the opened book file. */
	static byte[] entry(String name) {
		ByteArrayInputStream in = MyConstant.BookInst.getWords2(MyConstant.BookInst, name);
		// available() is taken as the full length, which holds for a ByteArrayInputStream because
		// it reports the bytes left to read.
		byte[] b = new byte[in.available()];
		in.read(b, 0, b.length);
		return b;
	}

	/** The player of the screen's Sound: where it plays from, once started. */
	static DataSource playing(Object screen, String field) throws Exception {
		MediaPlayer mp = ((Sound) field(screen, field)).mMediaPlayer;
		// Asserts the player was actually started, not only prepared, before its source is
		// returned.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
		return shadowOf(mp).getDataSource();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared by the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
