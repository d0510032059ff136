/*
 * Draws the whole chart directly on the canvas in render; bindChart returns an empty list of
 * XChart objects. render lays out a plot box with fixed margins and draws six grid lines labeled
 * 0% to 100%. It then plots one point per rate, joined by line segments, with the percent above
 * each point and the 1-based attempt number below it.
 */
package com.telleren.parentzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.renderer.XChart;

/**
 * 正确率走势折线图：按练习的先后画出每次的正确率（0 到 1，显示为百分数）。
 * 纵轴 0% 到 100%，横轴为第几次练习。
 */
public class LineChart01View extends TouchView {

	private List<Float> rateList;
	private String chartTitle = "答题正确率走势图";

	private Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart01View(Context context, List<Float> rates) {
		super(context);
		// A null list is replaced with an empty one so render can always call size.
		rateList = rates != null ? rates : new ArrayList<Float>();

		axisPaint.setColor(Color.GRAY);
		axisPaint.setStrokeWidth(2f);
		linePaint.setColor(Color.rgb(0, 195, 254));
		linePaint.setStrokeWidth(4f);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(20f);
	}

	@Override
	public void render(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		// The margins are 70 on the left for the percent labels, 40 at the top, 30 on the right,
		// and 60 at the bottom for the attempt numbers and title. If no box is left after the
		// margins, nothing is drawn.
		float left = 70f, top = 40f, right = w - 30f, bottom = h - 60f;
		if (right <= left || bottom <= top) {
			return;
		}

		textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(chartTitle, w / 2f, h - 15f, textPaint);

		// 纵轴刻度 0%、20% …… 100%
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= 5; i++) {
			// Each line sits i fifths of the way up: with top 40 and bottom 340, i=1 gives y=280,
			// the 20% line.
			float y = bottom - (bottom - top) * i / 5f;
			canvas.drawLine(left, y, right, y, axisPaint);
			canvas.drawText(i * 20 + "%", left - 8f, y + 7f, textPaint);
		}
		canvas.drawLine(left, top, left, bottom, axisPaint);

		int n = rateList.size();
		if (n == 0) {
			return;
		}
		// Points spread across the width minus 20, starting 10 in from the axis. With left 70,
		// right 570 and n=6, step is 96 and x runs 80, 176 … 560. A single point is centered
		// instead.
		float step = n > 1 ? (right - left - 20f) / (n - 1) : 0f;
		float lastX = 0, lastY = 0;
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < n; i++) {
			Float v = rateList.get(i);
			// A null rate counts as 0, and every value is clamped to the range 0 to 1, so 1.3 is
			// plotted and labeled as 100%.
			float rate = v == null ? 0f : Math.max(0f, Math.min(1f, v));
			float x = n > 1 ? left + 10f + step * i : (left + right) / 2f;
			float y = bottom - (bottom - top) * rate;
			// Each segment joins the previous point, so the first point has no incoming line.
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, linePaint);
			}
			canvas.drawCircle(x, y, 6f, linePaint);
			canvas.drawText(Math.round(rate * 100) + "%", x, y - 12f, textPaint);
			canvas.drawText(String.valueOf(i + 1), x, bottom + 25f, textPaint);
			lastX = x;
			lastY = y;
		}
	}

	@Override
	public List<XChart> bindChart() {
		return new ArrayList<XChart>();
	}
}
