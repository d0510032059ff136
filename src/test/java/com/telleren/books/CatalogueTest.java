/*
 * Tests the unit catalogue screen against the stub server. It covers star icons drawn from saved
 * answers, the lock on later units for a logged-out user, the dialog shown in place of a practice
 * once the day's free use is spent, and a refused catalogue. Each test starts from start() and,
 * where a book is needed, opens it through Books.catalogue(). Rows are then inspected by view id
 * and by the drawable resource each ImageView was created from.
 */
package com.telleren.books;

import static com.telleren.AppSteps.*;
import static com.telleren.books.Books.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.AppTestRunner;
import com.telleren.bean.TongBuStudentAnswer;
import com.telleren.bean.TongBuStudentRecord;
import com.telleren.synlearning.BookContentActivity;
import com.telleren.synlearning.MyBagCatalogActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.DataUtils;
import com.telleren.utils.MyConstant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A book's unit catalogue: star rates from the server, the locks and the pay dialog. */
@RunWith(AppTestRunner.class)
public class CatalogueTest {

	/**
	 * Returns the drawable resource id the image was set from, so icons compare as R.drawable ids.
	 */
	static int image(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Text of the most recently shown dialog, read from its student_dialog_text view.
	 */
	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.student_dialog_text)).getText().toString();
	}

	@Test
	public void starsComeFromTheServerAndTheDaysFreePracticeIsThenUsed() throws Exception {
		start();
		long uid = login("13900007777");
		String[] results = { "A", "A B", "A", "B", "am", "What's name", "T", "F", "My name's John", "I see red", "BA", "ABC" };
		TongBuStudentRecord r = new TongBuStudentRecord(); // as AnswerShitActivity sends it
		List<TongBuStudentAnswer> answers = new ArrayList<TongBuStudentAnswer>();
		for (int k = 0; k < results.length; k++) {
			answers.add(new TongBuStudentAnswer());
			// k runs from 0 to 11, so the twelve answers carry item ids 10101 to 10112 for exam
			// 9101 of unit 101.
			answers.get(k).setItemId(10101 + k);
			answers.get(k).setAnswerStr(results[k]);
		}
		r.setExamId(9101);
		r.setUnitId(101);
		r.setUserId(uid);
		r.setType(5);
		r.setAnswerList(answers);
		List<NameValuePair> q = new ArrayList<NameValuePair>();
		q.add(new BasicNameValuePair("q", DataUtils.getGson().toJson(r)));
		// Saves the answers directly on the stub server before the catalogue loads, so its star
		// rates already include them.
		DataUtils.Request(MyConstant.LANURL + "/tongbu/saveExerciseAnswer", false, q);

		Activity a = catalogue();
		ListView units = (ListView) a.findViewById(R.id.content_listview);
		assertEquals("Unit 1 Hello", ((TextView) units.getChildAt(0).findViewById(R.id.unit_title)).getText().toString());
		// Unit 1, which has the saved answers, shows a lit third star, while unit 2, which has
		// none, shows a dark first star.
		assertEquals(R.drawable.star_icon_light, image(units.getChildAt(0), R.id.star3));
		assertEquals(R.drawable.star_icon_dark, image(units.getChildAt(1), R.id.star1));

		// the free practice of the day is used up (SynPractice stores this after one)
		sp().edit().putBoolean(MyConstant.sdf.format(new Date()) + "tb_" + uid, false).commit();
		units.getChildAt(0).findViewById(R.id.imgbt_tongbulian).performClick();
		assertEquals(a.getString(R.string.student_dialog_text7_1), dialogText());
		// The dialog is shown instead of the practice screen, so no activity was started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** A catalogue the server refuses shows its message and closes the loading dialog, so the screen can be left. */
	@Test
	public void aRefusedCatalogueClosesTheLoadingDialog() throws Exception {
		start();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyBagCatalogActivity.class);
		// An id for which the stub server has no book.
		i.putExtra("id", "9999").putExtra("grade", "三年级上学期").putExtra("isRJ", 1);
		Robolectric.buildActivity(MyBagCatalogActivity.class, i).setup();
		waitUntil(() -> "课本不存在".equals(ShadowToast.getTextOfLatestToast()));
		// After the message, the loading dialog must be closed rather than left showing.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loggedOutUserHasTheFirstThreeUnitsAndTheRestLocked() throws Exception {
		start();
		Activity a = catalogue();
		ListView units = (ListView) a.findViewById(R.id.content_listview);
		// Row 3 shows the lock image in its middle star slot, while row 4's stars are hidden.
		assertEquals(R.drawable.unit_lock, image(units.getChildAt(3), R.id.star2));
		assertEquals(View.INVISIBLE, units.getChildAt(4).findViewById(R.id.star1).getVisibility());
		// A locked unit opens a dialog and starts nothing; an unlocked one starts
		// BookContentActivity.
		units.getChildAt(3).findViewById(R.id.imgbt_tongbuxue).performClick();
		assertEquals(a.getString(R.string.student_dialog_text16), dialogText());
		assertNull(shadowOf(a).getNextStartedActivity());
		units.getChildAt(0).findViewById(R.id.imgbt_tongbuxue).performClick();
		assertEquals(BookContentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
