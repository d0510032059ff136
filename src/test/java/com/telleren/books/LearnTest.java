/*
 * Tests the word, vocabulary and key-sentence screens reached from a book's catalogue.
 * loggedInCatalogue resets state, logs in and gives every media source a duration before it opens
 * book 1001, so the screens' players can start. assertHeard checks two things: the screen's player
 * plays a file from temp_mp3list, and that file holds exactly the bytes of the book entry of the
 * same name. The last two tests check the messages shown when there is no word list and when a
 * unit name only shares a prefix with a listed unit.
 */
package com.telleren.books;

import static com.telleren.AppSteps.*;
import static com.telleren.books.Books.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.AppTestRunner;
import com.telleren.synlearning.LearnSentenceActivity;
import com.telleren.synlearning.LearnVocabulary;
import com.telleren.synlearning.LearnWordList;
import com.telleren.synlearning.LearnWordMain;
import com.telleren.synlearning.MyBagCatalogActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.MyConstant;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Words, vocabulary and key sentences of a book: lists from its XML, sounds from its file. */
@RunWith(AppTestRunner.class)
public class LearnTest {

	static MyBagCatalogActivity loggedInCatalogue(String phone) throws Exception {
		start();
		login(phone);
		// Gives every data source a 1000 ms duration and no preparation delay, so the shadow
		// players can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(1000, 0));
		return catalogue();
	}

	/** The grid of a list row (a unit's words or sentences). */
	static GridView row(ListView list, int k, int grid) {
		return (GridView) list.getChildAt(k).findViewById(grid);
	}

	static void assertHeard(Object screen, String file) throws Exception {
		// Sounds are written out under temp_mp3list in the book folder before they play.
		String path = MyConstant.dir + "temp_mp3list/" + file;
		// The player's source must be that path, and the written file must match the book entry
		// byte for byte.
		assertEquals(DataSource.toDataSource(path), playing(screen, "mSound"));
		assertArrayEquals(entry(file), Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void unitWordListThenAWordWithItsSound() throws Exception {
		// Row 2 of the catalogue opens the word list, which holds two units shown as two rows.
		LearnWordList list = open(loggedInCatalogue("13900008888"), 2, R.id.imgbt_tongbuxue, LearnWordList.class);
		ListView units = (ListView) list.findViewById(R.id.mListView);
		assertEquals(2, units.getCount());
		assertEquals("Unit 2", ((TextView) ((ListView) list.findViewById(R.id.mListIndex)).getChildAt(1).findViewById(R.id.mTvIndex)).getText().toString());
		GridView words = row(units, 0, R.id.mGridView);
		assertEquals(3, words.getCount());
		// Taps the second word of the first unit; its position 1 becomes the pager's current item.
		words.performItemClick(words.getChildAt(1), 1, 1);

		LearnWordMain word = Robolectric.buildActivity(LearnWordMain.class, shadowOf(list).getNextStartedActivity()).setup().get();
		ViewPager vp = (ViewPager) word.findViewById(R.id.mViewPager);
		assertEquals(1, vp.getCurrentItem());
		View page = null;
		// Child order need not follow page order, so the page on screen is found as the child
		// whose left edge equals the pager's scroll offset.
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).getLeft() == vp.getScrollX()) page = vp.getChildAt(i);
		assertEquals("bag", ((TextView) page.findViewById(R.id.mTvWord)).getText().toString());
		assertEquals("书包", ((TextView) page.findViewById(R.id.mTvExplain)).getText().toString());
		page.findViewById(R.id.mBtnPlay).performClick();
		assertHeard(word, "bag.mp3");
	}

	@Test
	public void vocabularyAndKeySentences() throws Exception {
		MyBagCatalogActivity cat = loggedInCatalogue("13900009999");
		// Row 3 opens the vocabulary, which holds five groups, the first titled "B".
		LearnVocabulary voc = open(cat, 3, R.id.imgbt_tongbuxue, LearnVocabulary.class);
		ListView groups = (ListView) voc.findViewById(R.id.mListView);
		assertEquals(5, groups.getCount());
		assertEquals("B", ((TextView) groups.getChildAt(0).findViewById(R.id.mTvTitle)).getText().toString());

		// Row 4 of the same catalogue opens the key sentences, whose rows hold a grid that is also
		// found by the id mListView.
		LearnSentenceActivity sen = open(cat, 4, R.id.imgbt_tongbuxue, LearnSentenceActivity.class);
		GridView unit1 = row((ListView) sen.findViewById(R.id.mListView), 0, R.id.mListView);
		assertEquals("What's your name?", ((TextView) unit1.getChildAt(0).findViewById(R.id.mTvEnglish)).getText().toString());
		unit1.performItemClick(unit1.getChildAt(0), 0, 0);
		assertHeard(sen, "s1_1.wav");
	}

	/** Proper names opened before any book's words are read: the list says there are none. */
	@Test
	public void properNamesBeforeTheWordsAreRead() throws Exception {
		start();
		// No words have been read yet, so list type "7" has nothing to show.
		MyConstant.mWordList = null;
		Robolectric.buildActivity(LearnWordList.class, new Intent().putExtra("tpType", "7")).setup();
		assertEquals("没有学习单词", ShadowToast.getTextOfLatestToast());
	}

	/** Unit 12 is not Unit 1: its words are not found in the book's list of Unit 1 and Unit 2. */
	@Test
	public void aUnitIsNotTakenForOneWhoseNameBeginsItsOwn() throws Exception {
		start();
		catalogue();
		LearnWordMain word = Robolectric.buildActivity(LearnWordMain.class,
				new Intent().putExtra("UnitName", "Unit 12 Numbers")).setup().get();
		// With no matching unit, no adapter is set and the no-words message is shown.
		assertNull(((ViewPager) word.findViewById(R.id.mViewPager)).getAdapter());
		assertEquals("本单元没有学习单词", ShadowToast.getTextOfLatestToast());
	}
}
