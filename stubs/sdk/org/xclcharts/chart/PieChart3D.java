// Stand-in for the XCL-Charts library (not served by any registry): a pie seen from above at an
// angle, with a darker rim below for depth. Each slice gets its share of the summed positive
// percentages as an arc, clockwise from 12 o'clock, with its label in the label paint on it.
// Slices with a percentage that is not positive (or NaN) are skipped.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.renderer.XChart;

public class PieChart3D extends XChart {
	private List<PieData> data = new ArrayList<PieData>();
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart3D() {
		labelPaint.setColor(Color.BLACK);
		labelPaint.setTextSize(18f);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setDataSource(List<PieData> data) {
		this.data = data != null ? data : new ArrayList<PieData>();
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}

	@Override
	public void render(Canvas canvas) {
		if (width <= 0 || height <= 0) {
			return;
		}
		float[] area = renderTitle(canvas);
		float plotW = area[2] - area[0], plotH = area[3] - area[1];
		// Horizontal radius rx, vertical radius 0.6 rx, rim depth 0.15 rx.
		float rx = Math.min(plotW / 2, plotH / 1.35f);
		float total = 0;
		for (PieData d : data) {
			if (d.percentage > 0) {
				total += d.percentage;
			}
		}
		if (rx <= 0 || total <= 0) {
			return;
		}
		float ry = rx * 0.6f, depth = rx * 0.15f, pull = rx * 0.08f;
		float cx = (area[0] + area[2]) / 2, cy = area[1] + plotH / 2 - depth / 2;
		Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF oval = new RectF();
		// The rim layers first, bottom up, then the top face (layer 0), then the labels (-1).
		for (int layer = Math.round(depth); layer >= -1; layer--) {
			float start = -90;
			for (PieData d : data) {
				if (!(d.percentage > 0)) {
					continue;
				}
				float sweep = d.percentage / total * 360f;
				double mid = Math.toRadians(start + sweep / 2);
				float pulled = d.selected ? pull : 0;
				float ox = cx + (float) Math.cos(mid) * pulled;
				float oy = cy + (float) Math.sin(mid) * pulled + Math.max(layer, 0);
				if (layer >= 0) {
					oval.set(ox - rx, oy - ry, ox + rx, oy + ry);
					fill.setColor(layer == 0 ? d.color : darker(d.color));
					canvas.drawArc(oval, start, sweep, true, fill);
				} else if (d.label != null) {
					float tx = ox + (float) Math.cos(mid) * rx * 0.6f;
					float ty = oy + (float) Math.sin(mid) * ry * 0.6f;
					canvas.drawText(d.label, tx, ty - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
				}
				start += sweep;
			}
		}
	}

	private static int darker(int color) {
		return Color.argb(Color.alpha(color), Color.red(color) * 7 / 10, Color.green(color) * 7 / 10,
				Color.blue(color) * 7 / 10);
	}
}
