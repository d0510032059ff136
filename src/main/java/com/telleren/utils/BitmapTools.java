/*
 * Crops a bitmap to a centred square and masks it to a circle. The circle is drawn opaque, then
 * the bitmap is drawn over it with SRC_IN, so only pixels inside the circle remain. The input is
 * left unchanged and a new ARGB_8888 bitmap is returned.
 */
package com.telleren.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 图片处理工具
 */
public class BitmapTools {
	/**
	 * 裁成圆形头像，边长取宽高中较小的一个
	 */
	public static Bitmap getCircleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Starts fully transparent, so the corners outside the circle stay clear.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// With SRC_IN, the next draw keeps the source only where the circle already has alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// This centres the square on the longer side. A 300×200 input gives size 200, left 50, top
		// 0, and src (50,0)-(250,200).
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
