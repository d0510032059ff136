/*
 * Drives the pay flow from the choice of a plan to the payment result, for a freshly registered
 * free user on the stub server. plan logs in and opens the details screen for a plan. The payment
 * page and coupon screens are built from the intents the details screen starts. Their results are
 * fed back by hand with receiveResult, since no real activity stack runs them. The server's saved
 * order and the user's stored type then show what the app recorded.
 */
package com.telleren.practice;

import static com.telleren.AppSteps.*;
import static com.telleren.practice.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.telleren.synlearning.R;
import com.telleren.synlearning.pay.PayCouponActivity;
import com.telleren.synlearning.pay.PayDetailsActivity;
import com.telleren.synlearning.pay.PayHomeActivity;
import com.telleren.synlearning.pay.PayOtherActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(com.telleren.AppTestRunner.class)
public class PayTest {

	/** Logs in and picks a plan on the pay home screen. */
	static PayDetailsActivity plan(int button) throws Exception {
		login();
		PayHomeActivity home = Robolectric.buildActivity(PayHomeActivity.class).setup().get();
		home.findViewById(button).performClick();
		return next(home, PayDetailsActivity.class);
	}

	static void waitForToast(final String text) throws Exception {
		// Polls because the toast appears once a background request returns. Only the latest toast
		// is read, so an earlier toast with the same text would also satisfy the wait.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The server's record of the user's one order. */
	static Map<String, Object> order() {
		// userId falls back to 0 when none is stored, and the list must hold at least one order or
		// get(0) throws.
		return server.orders(sp().getLong("userId", 0)).get(0);
	}

	/** A plan chosen and paid with the payment SDK, which answers unpaid: the order is saved, the
	 *  app says the payment did not go through, and the user's plan stays as it was. */
	@Test
	public void unpaidOrderLeavesThePlanAsItWas() throws Exception {
		PayDetailsActivity pay = plan(R.id.mBtn4);
		assertEquals("套餐3个月", text(pay, R.id.mTvPay0));
		pay.findViewById(R.id.mCkPay1).performClick();
		pay.findViewById(R.id.mStartPay).performClick();
		waitForToast("用户中途取消支付操作");
		// The literal boxes to a Double, so the stored amount must be a Double equal to 72.0; an
		// Integer 72 would not match.
		assertEquals(72.0, order().get("cashAmt"));
		assertEquals(0, sp().getInt("userType", -1));
		// The server's record must agree with the app's stored userType: both still read 0.
		assertEquals(0, server.userByPhone(phone).get("userType"));
		assertFalse(pay.isFinishing());
	}

	/** The web payment page left without paying reports that the payment failed. */
	@Test
	public void webPaymentLeftUnpaidFails() throws Exception {
		PayDetailsActivity pay = plan(R.id.mBtn5);
		pay.findViewById(R.id.mCkPay0).performClick();
		pay.findViewById(R.id.mStartPay).performClick();
		// The payment page starts only after the order request returns, so the test waits for the
		// start before taking its intent.
		waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		PayOtherActivity web = Robolectric.buildActivity(PayOtherActivity.class, started.intent).setup().get();
		assertEquals(server.url() + "/pay/page?orderId=" + order().get("orderId"),
				shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
		// Back is the way to leave the page unpaid. The result code and data the page set are then
		// passed to the details screen, as the system would pass them.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(pay).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		assertEquals("Sorry！本次支付失败，请重新支付。", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the coupon screen from the pay screen and tries code there. */
	static PayCouponActivity tryCoupon(PayDetailsActivity pay, IntentForResult[] started, String code) {
		pay.findViewById(R.id.mTvPay9).performClick();
		// The intent is kept in started so the caller can pass the coupon screen's result back
		// under the same intent.
		started[0] = shadowOf(pay).getNextStartedActivityForResult();
		PayCouponActivity c = Robolectric.buildActivity(PayCouponActivity.class, started[0].intent).setup().get();
		((EditText) c.findViewById(R.id.mTvPay0)).setText(code);
		c.findViewById(R.id.mTvPay1).performClick();
		return c;
	}

	/** A coupon the server holds lowers the price, and the order is saved at the lower price. */
	@Test
	public void couponLowersThePrice() throws Exception {
		PayDetailsActivity pay = plan(R.id.mBtn4);
		// The coupon takes 10 off: 72 - 10 gives the 62.00元 shown and the 62.0 saved. Status "1"
		// is the one the server accepts here, while "2" and "3" pair with the used and expired
		// messages in the next test.
		server.addCoupon("CASH10", 10, "1");
		IntentForResult[] started = new IntentForResult[1];
		final PayCouponActivity c = tryCoupon(pay, started, "CASH10");
		// Once the code is accepted the coupon screen closes itself, and only then are its result
		// code and data ready to pass back.
		waitUntil(() -> c.isFinishing());
		shadowOf(pay).receiveResult(started[0].intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("62.00元", text(pay, R.id.mTvMoney));
		pay.findViewById(R.id.mCkPay1).performClick();
		pay.findViewById(R.id.mStartPay).performClick();
		waitForToast("用户中途取消支付操作");
		assertEquals(62.0, order().get("cashAmt"));
	}

	/** Codes the server refuses, knows as used or as expired show why, and the price stays. */
	@Test
	public void refusedCouponShowsItsMessage() throws Exception {
		PayDetailsActivity pay = plan(R.id.mBtn4);
		server.addCoupon("USED5", 5, "2");
		server.addCoupon("OLD5", 5, "3");
		IntentForResult[] started = new IntentForResult[1];
		String[][] cases = { { "NOSUCH", "现金券不存在" }, { "USED5", "此现金券已被使用" }, { "OLD5", "此现金券券已过期" } };
		// Each case reopens the coupon screen from the same details screen and overwrites
		// started[0]. A refused code must leave its screen open.
		for (String[] k : cases) {
			PayCouponActivity c = tryCoupon(pay, started, k[0]);
			waitForToast(k[1]);
			assertFalse(c.isFinishing());
		}
		// The unchanged price keeps its whole-number form, without the two decimals a discounted
		// price is shown with.
		assertEquals("72元", text(pay, R.id.mTvMoney));
	}
}
