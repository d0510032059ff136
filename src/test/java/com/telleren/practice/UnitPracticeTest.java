/*
 * Tests the unit practice flow end to end against the stub server. A practice is opened as from a
 * reading page or the book catalogue, and each question is answered through its own widget. The
 * tests then go through the answer sheet, handing in and the graded result. The helpers pick list
 * or grid items, type into blanks, and read which coloured drawable a sheet cell was built from;
 * that colour is how answered, unanswered, right and wrong are told apart. Unit 101 has twelve
 * questions, and answerFirstTen answers the first ten alternately right and wrong so grading can
 * be checked cell by cell.
 */
package com.telleren.practice;

import static com.telleren.AppSteps.*;
import static com.telleren.practice.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telleren.synlearning.AnswerShitActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.ShowResult;
import com.telleren.synlearning.SynPractice;
import com.telleren.utils.MyConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(com.telleren.AppTestRunner.class)
public class UnitPracticeTest {

	static void pick(View page, int id, int... positions) {
		AdapterView<?> v = (AdapterView<?>) page.findViewById(id);
		for (int p : positions) {
			// The item click carries no view and uses the position as the id. The idle after each
			// click lets the page handle it before the next, so the order of positions is the
			// order of choice.
			v.performItemClick(null, p, p);
			idle(200);
		}
	}

	static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** What the reading page's menu passes to open the practice of the unit on the page. */
	static Intent fromReadingPage() {
		// unitId is a string extra, and a test can replace it with a second putExtra, as the unit
		// 2 test does.
		return new Intent().putExtra("practice_type", 2).putExtra("unitId", "101").putExtra("unit_name", "Unit 1");
	}

	/** The drawable behind the i-th cell of an answer sheet or result grid, as laid out. */
	static int cell(GridView grid, int i) {
		// getChildAt reaches only cells that are laid out, so callers idle first and stay within
		// the drawn rows.
		View c = grid.getChildAt(i).findViewById(R.id.answershit_gridview_item_txt);
		return shadowOf(c.getBackground()).getCreatedFromResId();
	}

	/** Unit practice opened from a reading page: each question type answered once right and once
	 *  wrong, submitted, and the sheet shows what the server graded. */
	@Test
	public void everyQuestionTypeIsGradedByTheServer() throws Exception {
		login();
		SynPractice p = Robolectric.buildActivity(SynPractice.class, fromReadingPage()).setup().get();
		ViewPager vp = pager(p);
		// Twelve pages: ten answered by answerFirstTen and two more below.
		assertEquals(12, vp.getAdapter().getCount());
		answerFirstTen(vp);
		pick(page(vp, 10), R.id.xiti_listview, 1, 0);          // BA: right
		pick(page(vp, 11), R.id.down_gridview, 2, 1, 0);       // CBA: wrong, the last page
		// Answering the last page starts the answer sheet on its own but not at once, so the test
		// waits for the start.
		waitUntil(() -> shadowOf(p).peekNextStartedActivity() != null);
		AnswerShitActivity sheet = next(p, AnswerShitActivity.class);
		sheet.findViewById(R.id.answershit_submit).performClick();
		waitUntil(() -> sheet.isFinishing());
		ShowResult result = next(sheet, ShowResult.class);
		GridView grid = (GridView) result.findViewById(R.id.result_gridview);
		idle(0);
		// Even indexes were answered right and odd ones wrong. So question 1 (i = 0) must be
		// green, question 2 (i = 1) red, and question 12 (i = 11), the wrong CBA, red.
		for (int i = 0; i < 12; i++) {
			assertEquals("question " + (i + 1), i % 2 == 0 ? R.drawable.ansshit_item_green
					: R.drawable.ansshit_item_red, cell(grid, i));
		}
	}

	/** Questions 1-10, each type answered once right and once wrong. */
	static void answerFirstTen(ViewPager vp) throws Exception {
		pick(page(vp, 0), R.id.mLvAnswer, 0);                  // A: right
		pick(page(vp, 1), R.id.mLvAnswer, 1, 0);               // "B A": wrong
		pick(page(vp, 2), R.id.mGridView, 0);                  // A: right
		pick(page(vp, 3), R.id.mGridView, 0);                  // A: wrong
		type(page(vp, 4), R.id.sgleinput_pnull_input, "am");   // right
		View multi = page(vp, 5);
		type(multi, R.id.rd_in_typepnull_input1, "What");      // wrong
		type(multi, R.id.rd_in_typepnull_input2, "name");
		page(vp, 6).findViewById(R.id.mBtnTrue).performClick();   // right
		page(vp, 7).findViewById(R.id.mBtnTrue).performClick();   // wrong
		pick(page(vp, 8), R.id.xiti_listview, 2, 0, 1);        // My name's John: right
		pick(page(vp, 9), R.id.xiti_listview, 0, 1, 2);        // red I see: wrong
	}

	/** A free user's second unit practice of a day shows the pay dialog; leaving a practice just
	 *  closes it. */
	@Test
	public void freeUserHasOneUnitPracticeADay() throws Exception {
		login();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		View practice = catalogPractice(host);
		practice.performClick();
		SynPractice p = next(host, SynPractice.class);
		// Waiting for the pager makes sure the exercise and its title have loaded.
		pager(p);
		assertEquals("Unit 1  01/12", text(p, R.id.student_top_title));
		// Leaving with back asks first, and the dialog's left button closes the practice without
		// opening anything else.
		p.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.student_dialog_left_btn).performClick();
		assertTrue(p.isFinishing());
		assertNull(shadowOf(p).getNextStartedActivity());
		// The same button, with the day's free practice already used, now starts nothing and shows
		// the unit-practice pay text instead.
		practice.performClick();
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals(host.getString(R.string.student_dialog_text7_1),
				text(ShadowDialog.getLatestDialog(), R.id.student_dialog_text));
	}

	/** A question passed over is marked on the answer sheet, and handing in asks first. */
	@Test
	public void unansweredQuestionIsMarkedOnTheSheet() throws Exception {
		login();
		SynPractice p = Robolectric.buildActivity(SynPractice.class, fromReadingPage()).setup().get();
		ViewPager vp = pager(p);
		pick(page(vp, 0), R.id.mLvAnswer, 0);
		// Pages 2 to 11 are only turned to, never answered, so question 2 onward stays empty until
		// the last page.
		for (int k = 1; k < 11; k++) page(vp, k);
		// Picking 0, 1, 2 on the last page answers it, which marks cell 12 green, and moves on to
		// the answer sheet.
		pick(page(vp, 11), R.id.down_gridview, 0, 1, 2);
		AnswerShitActivity sheet = next(p, AnswerShitActivity.class);
		idle(0);
		GridView grid = (GridView) sheet.findViewById(R.id.answershit_gridview);
		// On the sheet before grading, green marks an answered question and gray one passed over.
		assertEquals(R.drawable.ansshit_item_green, cell(grid, 0));
		assertEquals(R.drawable.ansshit_item_gray, cell(grid, 1));
		assertEquals(R.drawable.ansshit_item_green, cell(grid, 11));
		sheet.findViewById(R.id.answershit_submit).performClick();
		// With a question unanswered, handing in shows a confirming dialog and leaves the sheet
		// open.
		assertEquals(sheet.getString(R.string.student_dialog_text18),
				text(ShadowDialog.getLatestDialog(), R.id.student_dialog_text));
		assertFalse(sheet.isFinishing());
	}

	/** A multi-blank question left unanswered shows as not answered when the result is reviewed. */
	@Test
	public void reviewShowsAnUnansweredMultiBlankAsNotAnswered() throws Exception {
		login();
		ActivityController<SynPractice> c = Robolectric.buildActivity(SynPractice.class, fromReadingPage()).setup();
		ViewPager vp = pager(c.get());
		// The first eleven pages are turned to without answers, so question 6, the multi-blank
		// page, is left empty.
		for (int k = 0; k < 11; k++) page(vp, k);
		pick(page(vp, 11), R.id.down_gridview, 0, 1, 2);
		AnswerShitActivity sheet = next(c.get(), AnswerShitActivity.class);
		sheet.findViewById(R.id.answershit_submit).performClick();
		// Here the left button confirms handing in despite the unanswered questions.
		ShadowDialog.getLatestDialog().findViewById(R.id.student_dialog_left_btn).performClick();
		waitUntil(() -> sheet.isFinishing());
		ShowResult result = next(sheet, ShowResult.class);
		idle(0);
		((GridView) result.findViewById(R.id.result_gridview)).getChildAt(5).findViewById(R.id.answershit_gridview_item_txt).performClick();
		c.pause().resume(); // back on the practice, which now shows the answers
		// The reference text on page 5 must end with the label for no answer.
		String shown = ((TextView) page(vp, 5).findViewById(R.id.yuedu_reference)).getText().toString();
		assertTrue(shown, shown.trim().endsWith("您的答案：未作答"));
	}

	/** Unit 2: three blanks fill in the order picked, a theme without a direction shows, and an item
	 *  of eleven blanks takes typing. */
	@Test
	public void blanksFillInTheOrderPicked() throws Exception {
		login();
		// The second putExtra replaces unitId, so unit 102 loads instead of 101.
		SynPractice p = Robolectric.buildActivity(SynPractice.class, fromReadingPage().putExtra("unitId", "102")).setup().get();
		ViewPager vp = pager(p);
		pick(page(vp, 1), R.id.mLvAnswer, 0, 1); // am, then are
		// The answer string joins the picked letters in pick order, each followed by a space, so
		// positions 0 then 1 give "A B ".
		assertEquals("A B ", MyConstant.tbmap.get("10202").getAnswerStr());
		type(page(vp, 3), R.id.rd_in_typepnull_input1, "one");
		// Only the typed word is compared, so any surrounding spaces are trimmed first.
		assertEquals("one", MyConstant.tbmap.get("10206").getAnswerStr().trim());
		// The theme without a direction shows an empty title.
		assertEquals("", ((TextView) page(vp, 4).findViewById(R.id.mTvTitle)).getText().toString());
	}

	/** On a short screen the sheet draws only its first rows; a question passed over in a row
	 *  below them still makes handing in ask first. */
	@Test
	public void unansweredQuestionOffTheScreenStillAsks() throws Exception {
		login();
		SynPractice p = Robolectric.buildActivity(SynPractice.class, fromReadingPage()).setup().get();
		ViewPager vp = pager(p);
		answerFirstTen(vp);
		page(vp, 10);                                          // question 11 passed over
		pick(page(vp, 11), R.id.down_gridview, 2, 1, 0);
		// The qualifiers are set before the sheet is built, so it is laid out on a 320 by 200 dp
		// screen.
		RuntimeEnvironment.setQualifiers("w320dp-h200dp");
		AnswerShitActivity sheet = next(p, AnswerShitActivity.class);
		idle(0);
		// Fewer than eleven drawn cells means question 11, at index 10, is not among them. Handing
		// in must therefore find the gap beyond the drawn cells.
		assertTrue(((GridView) sheet.findViewById(R.id.answershit_gridview)).getChildCount() < 11);
		sheet.findViewById(R.id.answershit_submit).performClick();
		assertEquals(sheet.getString(R.string.student_dialog_text18),
				text(ShadowDialog.getLatestDialog(), R.id.student_dialog_text));
		assertFalse(sheet.isFinishing());
	}
}
