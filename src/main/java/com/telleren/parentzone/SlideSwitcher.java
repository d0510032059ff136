/*
 * A View drawn entirely in onDraw: a rounded track, green when on and gray when off, with a white
 * knob at one end and the 开 or 关 label centered in the remaining space. init, called by every
 * constructor, installs a click listener that flips mStatus, redraws and then reports the new
 * value. Calling setOnClickListener on this view from outside replaces that toggle listener.
 */
package com.telleren.parentzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点一下在开（1）和关（0）之间切换，并通知 OnSwitchChangedListener。
 * setStatus 只设置显示的状态，不通知监听器。
 */
public class SlideSwitcher extends View {

	private static final int SWITCH_OFF = 0;
	private static final int SWITCH_ON = 1;

	public interface OnSwitchChangedListener {
		/**
		 * status：1 开，0 关。
		 */
		void onSwitchChanged(SlideSwitcher obj, int status);
	}

	private int mStatus = SWITCH_OFF;
	private OnSwitchChangedListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public SlideSwitcher(Context context) {
		super(context);
		init();
	}

	public SlideSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setTextAlign(Paint.Align.CENTER);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status changes and a redraw is requested before the listener runs, so
				// getStatus inside the callback already returns the new value.
				mStatus = mStatus == SWITCH_ON ? SWITCH_OFF : SWITCH_ON;
				invalidate();
				if (mListener != null) {
					mListener.onSwitchChanged(SlideSwitcher.this, mStatus);
				}
			}
		});
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		mListener = listener;
	}

	public void setStatus(boolean on) {
		mStatus = on ? SWITCH_ON : SWITCH_OFF;
		invalidate();
	}

	public int getStatus() {
		return mStatus;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size is 64×32 dp, so density 2 gives 128×64 px. resolveSize keeps exact
		// sizes from the layout and caps the default at AT_MOST limits.
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (64 * d), widthMeasureSpec),
				resolveSize((int) (32 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight();
		// The radius is half the height, so the track ends are semicircles and the knob spans the
		// full height less 3 px on each side.
		float r = h / 2;
		boolean on = mStatus == SWITCH_ON;
		mPaint.setColor(on ? Color.rgb(114, 192, 27) : Color.rgb(190, 190, 190));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 圆钮：开在右，关在左；另一侧写“开”或“关”
		float cx = on ? w - r : r;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, r, r - 3, mPaint);
		mPaint.setTextSize(h * 0.45f);
		// The label is centered in the width the knob leaves free. With w 128 and r 32, on gives
		// tx 32 and off gives 64+32=96.
		float tx = on ? (w - 2 * r) / 2 : 2 * r + (w - 2 * r) / 2;
		// Shifting the baseline by minus half of ascent plus descent centers the glyphs vertically
		// on r.
		canvas.drawText(on ? "开" : "关", tx, r - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
	}
}
