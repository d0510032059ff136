// Stand-in for the XCL-Charts library (not served by any registry): base of a chart drawn on a
// canvas inside its range (left, top, width, height), less its padding, with an optional title
// above or below the plot. There is no legend; hideLegend() has nothing to hide.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class XChart {
	protected float left, top, width, height;
	protected float padLeft, padTop, padRight, padBottom;
	private final PlotTitle plotTitle = new PlotTitle();
	private final PlotLegend plotLegend = new PlotLegend();
	private XEnum.VerticalAlign titleAlign = XEnum.VerticalAlign.TOP;

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setChartRange(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		setChartRange(width, height);
	}

	public void setPadding(float left, float top, float right, float bottom) {
		padLeft = left;
		padTop = top;
		padRight = right;
		padBottom = bottom;
	}

	public PlotTitle getPlotTitle() {
		return plotTitle;
	}

	public PlotLegend getPlotLegend() {
		return plotLegend;
	}

	public void setTitleVerticalAlign(XEnum.VerticalAlign align) {
		titleAlign = align;
	}

	public abstract void render(Canvas canvas);

	/**
	 * Draws the title (if any) inside the padded range and returns the plot area left for the
	 * chart as {left, top, right, bottom}.
	 */
	protected float[] renderTitle(Canvas canvas) {
		float l = left + padLeft, t = top + padTop;
		float r = left + width - padRight, b = top + height - padBottom;
		String title = plotTitle.title;
		if (title != null && title.length() > 0) {
			Paint p = plotTitle.titlePaint;
			Paint.FontMetrics fm = p.getFontMetrics();
			float lineH = fm.descent - fm.ascent;
			float x = (l + r) / 2;
			if (titleAlign == XEnum.VerticalAlign.BOTTOM) {
				canvas.drawText(title, x, b - fm.descent, p);
				b -= lineH + 5;
			} else {
				canvas.drawText(title, x, t - fm.ascent, p);
				t += lineH + 5;
			}
		}
		return new float[] { l, t, r, b };
	}

	public static class PlotTitle {
		private String title;
		private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		PlotTitle() {
			titlePaint.setColor(Color.BLACK);
			titlePaint.setTextSize(20f);
			titlePaint.setTextAlign(Paint.Align.CENTER);
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public Paint getTitlePaint() {
			return titlePaint;
		}
	}

	public static class PlotLegend {
		public void hideLegend() {
		}
	}
}
