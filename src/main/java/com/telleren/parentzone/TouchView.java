/*
 * An abstract View for chart screens. onDraw lets View draw first and then passes the same canvas
 * to the subclass's render. bindChart exposes the XChart objects the subclass draws.
 * getPieDefaultSpadding gives subclasses pie padding that scales with screen density.
 */
package com.telleren.parentzone;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import org.xclcharts.renderer.XChart;

/**
 * 图表视图的基类：onDraw 时调用子类的 render 把图表画到画布上。
 */
public abstract class TouchView extends View {

	public TouchView(Context context) {
		super(context);
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}

	/**
	 * 饼图的默认边距（像素）：左、上、右、下。
	 */
	protected int[] getPieDefaultSpadding() {
		// At density 2.0 this gives 40, 130, 40, 40 pixels. The int casts truncate, so at 1.5 it
		// gives 30, 97, 30, 30 (65 × 1.5 = 97.5).
		float d = getResources().getDisplayMetrics().density;
		return new int[] { (int) (20 * d), (int) (65 * d), (int) (20 * d), (int) (20 * d) };
	}

	/**
	 * 画出图表。
	 */
	public abstract void render(Canvas canvas);

	/**
	 * 视图中的图表。
	 */
	public abstract List<XChart> bindChart();
}
