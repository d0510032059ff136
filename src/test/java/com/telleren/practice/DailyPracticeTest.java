/*
 * Exercises the two ways the daily practice screen starts a practice, its button and a shake, for
 * a freshly registered free user. A test accelerometer is added to the sensor manager before the
 * screen is built. Readings are then pushed to whatever listeners the screen registered. The first
 * test uses up the day's one free practice and then expects the pay dialog. The second checks that
 * a burst of readings starts only one practice.
 */
package com.telleren.practice;

import static com.telleren.AppSteps.*;
import static com.telleren.practice.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.telleren.synlearning.DailyPracticeActivity;
import com.telleren.synlearning.R;
import com.telleren.synlearning.SynPractice;
import com.telleren.synlearning.pay.PayHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(com.telleren.AppTestRunner.class)
public class DailyPracticeTest {

	/** The daily practice button opens the day's exercise; for a free user, shaking for a second
	 *  one that day shows the pay dialog instead, which leads to the plans. */
	@Test
	public void freeUserHasOneDailyPracticeADay() throws Exception {
		login();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		catalogPractice(host).performClick(); // the catalogue keeps the unit last opened
		// The practice this click starts is taken off the host's queue and dropped, because only
		// the click's side effect is needed.
		shadowOf(host).getNextStartedActivity();
		SensorManager sm = (SensorManager) host.getSystemService(Context.SENSOR_SERVICE);
		Sensor shake = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added before the daily screen is built, so the sensor exists through the screen's whole
		// setup.
		shadowOf(sm).addSensor(shake);
		ActivityController<DailyPracticeActivity> c = Robolectric.buildActivity(DailyPracticeActivity.class).setup();
		DailyPracticeActivity daily = c.get();
		daily.findViewById(R.id.dailypractice_button).performClick();
		SynPractice p = next(daily, SynPractice.class);
		// The day's exercise loads into a five-page pager.
		assertEquals(5, pager(p).getAdapter().getCount());
		c.pause().resume(); // back from the practice
		// A strong reading of 20 on one axis stands for a shake. With the day's free practice
		// already used, it must open nothing and raise the pay dialog.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(shake)
				.setTimestamp(1).setValues(new float[] { 20, 0, 0 }).build());
		assertNull(shadowOf(daily).getNextStartedActivity());
		assertEquals(daily.getString(R.string.student_dialog_text7),
				text(ShadowDialog.getLatestDialog(), R.id.student_dialog_text));
		// The dialog's middle button is the one that leads on to the pay plans.
		ShadowDialog.getLatestDialog().findViewById(R.id.student_dialog_middle_btn).performClick();
		next(daily, PayHomeActivity.class);
	}

	/** One shake gives the accelerometer several strong readings: one practice screen opens. */
	@Test
	public void aShakeOpensOnePractice() throws Exception {
		login();
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor shake = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(shake);
		DailyPracticeActivity daily = Robolectric.buildActivity(DailyPracticeActivity.class).setup().get();
		// Three strong readings at timestamps 1, 2 and 3 model one shake, and only the first may
		// start a practice.
		for (int t = 1; t <= 3; t++) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(shake)
					.setTimestamp(t).setValues(new float[] { 20, 0, 0 }).build());
		}
		next(daily, SynPractice.class);
		// After next has taken the one practice start, no second start may be queued.
		assertNull(shadowOf(daily).getNextStartedActivity());
	}
}
