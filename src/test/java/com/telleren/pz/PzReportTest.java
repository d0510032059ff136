/*
 * Tests for the grade reports, computed by the stub server from practice answers that practice
 * posts just as the answer sheet does. practice turns alternating itemId and answer strings into
 * one TongBuStudentRecord, waitRows polls the list adapter until it holds a given number of rows,
 * and offline removes the application's active network. The first test seeds four practices of one
 * type and one of another, then walks the tabs, one single report and the purchase offer; the
 * second checks that the reports close their loading dialogs without a network.
 */
package com.telleren.pz;

import com.telleren.AppSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telleren.AppTestRunner;
import com.telleren.bean.TongBuStudentAnswer;
import com.telleren.bean.TongBuStudentRecord;
import com.telleren.parentzone.PaZoneBookRptActivity;
import com.telleren.parentzone.PaZoneGradeReportActivity;
import com.telleren.parentzone.PaZoneSingleReportActivity;
import com.telleren.parentzone.ParentsZoneActivity;
import com.telleren.parentzone.PieChart3D01View;
import com.telleren.synlearning.MainActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.pay.PayHomeActivity;
import com.telleren.utils.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Grade reports, computed by the server from the answers given in practice. */
@RunWith(AppTestRunner.class)
public class PzReportTest {

	/** Sends one practice's answers as the answer sheet sends them (itemId=answer pairs). */
	private static void practice(long uid, int type, int unitId, int examId, String... answers) {
		TongBuStudentRecord rec = new TongBuStudentRecord();
		List<TongBuStudentAnswer> list = new ArrayList<TongBuStudentAnswer>();
		// Answers are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException
		// and a non-numeric itemId throws NumberFormatException; with no answers the list is
		// empty, as in the type 6 practice below.
		for (int i = 0; i < answers.length; i += 2) {
			TongBuStudentAnswer a = new TongBuStudentAnswer();
			a.setItemId(Integer.valueOf(answers[i]));
			a.setAnswerStr(answers[i + 1]);
			list.add(a);
		}
		rec.setAnswerList(list);
		rec.setStartTime(new Date());
		rec.setUnitId(unitId);
		rec.setUserId(uid);
		rec.setType(type);
		rec.setExamId(examId);
		// The record is sent as Gson JSON in the q parameter to the save-answers path.
		PzUtil.request("/tongbu/saveExerciseAnswer", false, "q", DataUtils.getGson().toJson(rec));
	}

	private static void waitRows(final ListView lv, final int n) throws Exception {
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Only the row count is compared; a list without an adapter would throw here.
				return lv.getAdapter().getCount() == n;
			}
		});
	}

	@Test
	public void historySingleReportWithPiesAndTheFreeUsersLimits() throws Exception {
		long uid = PzUtil.login();
		// Three practices answer item 10101 with B and a fourth answers three items, giving four
		// type 5 records for unit 101; the type 6 practice becomes the single row of the other
		// tab.
		for (int i = 0; i < 3; i++) {
			practice(uid, 5, 101, 9101, "10101", "B");
		}
		practice(uid, 5, 101, 9101, "10101", "A", "10103", "A", "10107", "F");
		practice(uid, 6, 101, 9001);
		Robolectric.buildActivity(MainActivity.class).setup();
		ParentsZoneActivity pz = Robolectric.buildActivity(ParentsZoneActivity.class).setup().get();
		PaZoneGradeReportActivity rpt = PzUtil.open(pz, R.id.parentzone_grade_report, PaZoneGradeReportActivity.class);
		ListView lv = (ListView) rpt.findViewById(R.id.pz_rpt_ltview);
		// Four type 5 records are posted but only three rows are listed, which with the notice
		// below is the free-user limit.
		waitRows(lv, 3); // a free user sees the latest 3 of 4, and the offer to buy
		assertEquals(View.VISIBLE, rpt.findViewById(R.id.pz_rpt_nomoney_notice).getVisibility());
		// Row 0 is taken before switching tabs and reused for the item click after switching back.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("3(上)Unit1Hello", ((TextView) row.findViewById(R.id.pz_rpt_ltv_item_name)).getText().toString());
		PzUtil.click(rpt, R.id.pz_rpt_everyday);
		Thread.sleep(500);
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom() + 1); // the list is laid out while the other tab loads
		// The other tab lists only the one type 6 practice.
		waitRows(lv, 1);
		PzUtil.click(rpt, R.id.pz_rpt_tongbu);
		waitRows(lv, 3);

		lv.performItemClick(row, 0, 0);
		final PaZoneSingleReportActivity one = AppSteps.next(rpt, PaZoneSingleReportActivity.class);
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppSteps.text(one, R.id.pz_rpt_single_itemcount).length() > 0;
			}
		});
		assertEquals("人教3(上)Unit1Hello", AppSteps.text(one, R.id.top_title));
		// Both counts come from the stub server's own computation on the posted answers.
		assertEquals("训练总题数： 12题", AppSteps.text(one, R.id.pz_rpt_single_itemcount));
		assertEquals("错误题数：1题", AppSteps.text(one, R.id.pz_rpt_single_errorcount));
		// The ExamRecId extra of the opened report must equal examRecId of the fourth report the
		// server holds for this user.
		assertEquals(((Number) PzUtil.server.reports(uid).get(3).get("examRecId")).intValue(),
				one.getIntent().getIntExtra("ExamRecId", 0));
		ViewGroup pie = (ViewGroup) one.findViewById(R.id.pz_rpt_single_piechart2);
		// The pie chart view is added as the first child of its container.
		assertTrue(pie.getChildAt(0) instanceof PieChart3D01View);

		PzUtil.click(rpt, R.id.top_right_text);
		// Confirming the dialog shown by the top-right text must lead to PayHomeActivity.
		PzUtil.click(PzUtil.dialogView(), R.id.pz_nologin_ok);
		AppSteps.next(rpt, PayHomeActivity.class);
	}

	/** Offline, each report closes its loading dialog after saying so. */
	@Test
	public void offlineReportsCloseTheirLoadingDialogs() throws Exception {
		// Logging in before going offline means the stub server and user exist when the reports
		// try to load.
		PzUtil.login();
		offline();
		Robolectric.buildActivity(PaZoneGradeReportActivity.class).setup();
		// The loading dialog is the latest one right after setup; once it closes, the
		// network-unavailable toast must be the latest toast.
		waitClosed(PzUtil.dialog());
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// The book report receives its BOOKID as a string, not an int.
		Robolectric.buildActivity(PaZoneBookRptActivity.class, new Intent().putExtra("BOOKID", "1")).setup();
		waitClosed(PzUtil.dialog());
	}

	private static void waitClosed(final Dialog d) throws Exception {
		AppSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !d.isShowing();
			}
		});
	}

	/**
	 * Acts on the application-wide ConnectivityManager, and nothing in this class sets the network
	 * back.
	 */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
