package com.telleren.synlearning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telleren.book.TongBuBook;
import com.telleren.utils.MyConstant;
import com.telleren.view.PaintView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the pages of one book in an endlessly swipeable pager. The page list comes from the book
 * file opened in onCreate.
 */
public class TestActivity extends BaseActivity {
	private ViewPager viewpager; 
	private List<String> mDataList; 
	private TongBuBook inst;

	/**
	 * Pager adapter that cycles through a fixed set of page views. It has one inflated view per
	 * entry in mDataList, so the same View is reused for every position with the same remainder,
	 * unless that view is still shown at another position: then the position gets a view of its own.
	 */
	class MyViewPager extends PagerAdapter {
		private LayoutInflater inflater;
		private ImageView imageview;
		private FrameLayout frame;
		private Handler handler = new Handler();
		private ExecutorService executorService = Executors.newFixedThreadPool(2);
		private List<View> views = new ArrayList<View>();
		private Matrix matrix;
		private PointF start;
		private PointF mid;
		private PointF point;
		private Matrix savedMatrix;
		private PaintView pview;
		private float minScaleR = 1f;
		private float MAX_SCALE = 10f;
		private int mode = 0;
		private float mscale = 1f;

		private Paint mFramePaint;
		private Context ctx;

		public MyViewPager(Context ctx) {
			super();
			inflater = LayoutInflater.from(ctx);
			this.ctx = ctx;
			// Reads mDataList's size, so mDataList must already be assigned when the adapter is
			// built.
			for (int i = 0; i < mDataList.size(); i++) {
				views.add(inflater.inflate(R.layout.book_item, null));
			}
			
			mFramePaint = new Paint();
			mFramePaint.setAntiAlias(true);
			mFramePaint.setColor(Color.RED);
			mFramePaint.setStyle(Paint.Style.STROKE);
			mFramePaint.setStrokeWidth(1);
		}

		@Override
		public int getCount() {
			// A huge count lets the user keep swiping. Real pages are found with position %
			// views.size().
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is shared by many positions, so its bitmap is cleared before the view is
			// detached.
			ImageView image = (ImageView) ((View) object).findViewById(R.id.book_content_item_image);
			image.setImageBitmap(null);
			Bitmap cache = image.getDrawingCache();
			if (cache  != null && !cache.isRecycled()) {
				cache.recycle();
			} 
			((ViewPager) container).removeView((View) object);
			Log.e("destroy", position % views.size() + "页");
			System.gc();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With 12 pages, position 25 maps to page 1.
			final View view = views.get(position % views.size()).getParent() == null ? views.get(position % views.size())
					: inflater.inflate(R.layout.book_item, null);
			imageview = (ImageView) view.findViewById(R.id.book_content_item_image);
			frame = (FrameLayout) view.findViewById(R.id.frame);
			// Uses the same remainder to index mDataList, because views has one entry per list
			// item.
			final Bitmap bm = inst.getBitmap(inst, mDataList.get(position % views.size()));

			imageview.setImageBitmap(bm);
						
			matrix = new Matrix();
			savedMatrix = new Matrix();
			start = new PointF();
			mid = new PointF();
			point = new PointF();
			Map<String, Object> map = inst.getMap3(mDataList.get(position % views.size()),inst);
			// The PaintView overlay is added only when the page has a non-empty map, in place of
			// the one an earlier position left on this view.
			frame.removeViews(1, frame.getChildCount() - 1);
			if (map != null && map.size() > 0) {
				pview = new PaintView(ctx, map);
				frame.addView(pview);
			}
			((ViewPager) container).addView(view, 0);

			return view;
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_test);
		
		viewpager = (ViewPager) this.findViewById(R.id.test_book_viewpager); 
		
		String filename = MyConstant.dir + "grade4_up_720.bin";
		inst = TongBuBook.getTongBuBook(filename);
		if (inst != null) {
			mDataList = inst.getJpgList();
		}
		// Must come after mDataList is set, since the adapter constructor reads its size. Without
		// a book there are no pages to show.
		if (mDataList != null)
			viewpager.setAdapter(new MyViewPager(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
