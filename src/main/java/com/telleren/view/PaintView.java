/*
 * Draws a red 2-pixel outline for every rectangle in the map it was given. Each value must be a
 * list of ImagePoint. Corner coordinates are divided by MyConstant.scaleX or scaleY and then
 * multiplied by MyConstant.mscale, using the values current at draw time.
 */
package com.telleren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.telleren.book.ImagePoint;
import com.telleren.utils.MyConstant;

import java.util.List;
import java.util.Map;

/**
 * 在课本页面上画出每个句子的点读区域（红框）。
 * map: 句子id -> List&lt;ImagePoint&gt;，坐标换算与 TongBuBook.getMap3 的点读判断相同。
 */
public class PaintView extends View {

	private Map<String, Object> mMap;
	private Paint mPaint;

	public PaintView(Context context, Map<String, Object> map) {
		super(context);
		mMap = map;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A null map draws nothing. Null entries are skipped just below.
		if (mMap == null) return;
		for (Object points : mMap.values()) {
			if (points == null) continue;
			// The unchecked cast means any value that is not a List<ImagePoint> fails here with
			// ClassCastException while drawing.
			for (ImagePoint p : (List<ImagePoint>) points) {
				// For example, with mscale 1.5 and scaleX 2, an x1 of 100 is drawn at 75.
				float x1 = MyConstant.mscale * (p.getX1() / MyConstant.scaleX);
				float y1 = MyConstant.mscale * (p.getY1() / MyConstant.scaleY);
				float x2 = MyConstant.mscale * (p.getX2() / MyConstant.scaleX);
				float y2 = MyConstant.mscale * (p.getY2() / MyConstant.scaleY);
				canvas.drawRect(x1, y1, x2, y2, mPaint);
			}
		}
	}
}
