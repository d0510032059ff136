/*
 * Shows book pages in a ViewPager, one prebuilt page view per image name in the list, where each
 * page image can be dragged and pinch-zoomed and a tap plays the matching entry's sound.
 * instantiateItem loads the page bitmap from the TongBuBook instance, gives the page a fresh
 * matrix set and attaches a touch listener. On lift, the tap point is shifted by the image's
 * current translation and passed with the current scale to getMap3, and a non-null result goes to
 * onReading, which fills the text view and plays audio through Sound. destroyItem and onRelease
 * recycle page bitmaps.
 */
package com.telleren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telleren.book.TongBuBook;
import com.telleren.synlearning.BookContentActivity;
import com.telleren.synlearning.R;
import com.telleren.utils.MyConstant;
import com.telleren.utils.Sound;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BookViewPagerAdapter extends PagerAdapter {
	/**
	 * Filled once in the constructor with one view per list entry, so views.size() equals
	 * list.size() and position % views.size() is just position for valid pages.
	 */
	private List<View> views = new ArrayList<View>();
	private LayoutInflater inflater;
	private List<String> list;
	private TongBuBook inst;
	
	private Handler handler = new Handler();
	private ExecutorService executorService = Executors.newFixedThreadPool(2);
	private Context ctx;
	
	/**
	 * True from a touch-down until the finger moves more than 9 px horizontally from mOldX; only a
	 * tap that keeps it true triggers onReading.
	 */
	private Boolean mPlayEnable=false;
	private Sound mSound=null;
	private TextView mTextView=null;
	private float mOldX=0;
	/**
	 * Index of the entry last passed to onReading, read back through onGetMp3Index; stays 0 until
	 * a tap plays something.
	 */
	private int mMp3Index=0;
	
	/**
	 * Lower and upper bounds on the matrix scale that CheckView enforces while pinch zooming.
	 */
	private float minScaleR = 1.0f;// 最小缩放比例
	private float MAX_SCALE = 10f;// 最大缩放比例
	
	public BookViewPagerAdapter(Context ctx, List<String> list,
			TongBuBook inst,Sound sound,TextView textView) {
		this.inflater = LayoutInflater.from(ctx);
		this.list = list;
		this.inst = inst;
		this.ctx=ctx;
		this.mSound=sound;
		this.mTextView=textView;

		// Not reuse view item
		for (int i = 0; i < list.size(); i++)
			views.add(inflater.inflate(R.layout.book_item, null));

		inst.getWords(inst);
	}

	public int getCount() {
		return views.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView image = (ImageView) views.get(position % views.size())
				.findViewById(R.id.book_content_item_image);
		
		// The bitmap is recycled and the drawable cleared before the view is removed, because the
		// same view object comes back in a later instantiateItem, which loads a new bitmap.
		BitmapDrawable bd=(BitmapDrawable)image.getDrawable();
        if(bd!=null)
        {
        	if (!bd.getBitmap().isRecycled()) {
                bd.getBitmap().recycle();
            }
        }
        image.setImageDrawable(null);
		
		((ViewPager) container).removeView(views.get(position % views.size()));
		
		System.gc();
	}
			/**
			 * These fields are shared by every page. Each instantiateItem replaces them, and every
			 * page's touch listener first puts back the set made for its own page.
			 */
			private Matrix matrix;
			private Matrix savedMatrix;
			private PointF start;
			private PointF mid;
			private float oldDist;
			private Bitmap bm;
	
			/**
			 * Scale and translation read from the matrix by CheckView after every touch event;
			 * ACTION_UP uses them to map the tap into image coordinates.
			 */
			private float mscale=1.0f;
			private PointF point;
			private ImageView imageview;
			
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position % views.size());
		try {
			
				
		// imageview and bm are overwritten for each page created, so they refer to the most
		// recently instantiated page.
		imageview = (ImageView) view
				.findViewById(R.id.book_content_item_image);
		bm=inst.getBitmap(inst, list.get(position % list.size()));
		imageview.setImageBitmap(bm);

		// A fresh matrix set per page; ScaleImage captures exactly these objects, so they must
		// exist before that call.
		matrix=new Matrix();
		savedMatrix=new Matrix();
		start=new PointF();
		mid=new PointF();
		point=new PointF();
		
		ScaleImage(imageview, position % views.size());

		} catch (Exception e) {
			// Any failure while loading or setting up is only logged; the view is still added and
			// returned.
			e.printStackTrace();
		}
		((ViewPager) container).addView(view, 0);
		return view;
	}
	//前后放大的方法
		private float spacing(MotionEvent event) {
			// Distance between the first two pointers, e.g. (0,0) and (3,4) give 5; only called
			// when a second pointer is down.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}
		//点中心点
		private void midPoint(PointF point, MotionEvent event) {
			// Midpoint of the two pointers, written into the caller's PointF and used as the pivot
			// for postScale.
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
		
		private void CheckView(MotionEvent event,int position) {
			// Index 0 of the nine matrix values is the x scale, 2 and 5 the x and y translation.
			// While zooming, a scale below 1 resets to a plain 1x scale with no translation, and
			// one above 10 falls back to the matrix from the start of the pinch. This runs after
			// setImageMatrix, so a clamp shows at the next touch event.
			float p[] = new float[9];
			matrix.getValues(p);
			if (mode == 2) {
				if (p[0] < minScaleR) {
					matrix.setScale(minScaleR, minScaleR);
				}
				if (p[0] > MAX_SCALE) {
					matrix.set(savedMatrix);
				}
			}
			mscale= p[0];
			point.set(p[2], p[5]);
		}
	//Scale Picture and scroll Picture logical
		private int mode = 0;
		private void ScaleImage(final ImageView image, final int position) {
			final Matrix m = matrix, sm = savedMatrix;
			final PointF st = start, md = mid, pt = point;
			
			
		
		
		image.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				matrix = m; savedMatrix = sm; start = st; mid = md; point = pt;
				// mode is 0 when idle, 1 while dragging with one finger and 2 while pinching;
				// lifting any extra finger drops to 0, so the remaining finger neither drags nor
				// zooms until a new touch-down.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					break;
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = 1;
					
					mPlayEnable=true;
					mOldX=event.getX();
					break;
				// 多点触控
				case MotionEvent.ACTION_POINTER_DOWN:
					// A pinch starts only when the fingers are more than 10 px apart, which keeps
					// the later newDist / oldDist division away from tiny divisors.
					oldDist = spacing(event);
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = 2;
					}
					break;
					
				case MotionEvent.ACTION_MOVE:
					if (mode == 1) {
						// Each move restarts from savedMatrix and applies the whole offset since
						// touch-down, so offsets do not pile up across move events.
						matrix.set(savedMatrix);
						float dx = event.getX() - start.x;
						float dy = event.getY() - start.y;
						matrix.postTranslate(dx, dy);
					} else if (mode == 2) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// Scale is relative to the finger spacing at pinch start: 100 px
							// growing to 150 px gives 1.5 around the midpoint.
							float scale = (newDist / oldDist);
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
					}
					
					// Example: a down at x=50 and a move to x=60 differ by 10, which exceeds 9 and
					// cancels tap playback.
					if(Math.abs(event.getX()-mOldX)>9)
					{
						mPlayEnable=false;
					}
					break;
				case MotionEvent.ACTION_UP:
                    // Tap in image space: with an x translation of 100 and a tap at 300, x is 200;
                    // the scale goes alongside so getMap3 can account for zoom.
                    float  x= event.getX() - point.x;
                    float  y= event.getY() - point.y;  
                    
                    Map<String,Object> map=inst.getMap3(list.get(position),inst,x,y,mscale);
                    if(map!=null)
                    {
                    	// Section mode 9 allows tap reading; any other mode shows a toast instead,
                    	// even after a drag.
                    	if(BookContentActivity.stuSectionMode==9)
                    	{
                    		if(mPlayEnable)
                    		{
                    		   onReading(map);
                    		}
                    		
                    	}
                    	else
                    	{
                    		Toast.makeText(ctx, "全文朗读时不能点读", Toast.LENGTH_SHORT).show();
                    	}
                    }
					
					
				break;
				
				case MotionEvent.ACTION_CANCEL:
					if(Math.abs(event.getX()-mOldX)>9)
					{
						mPlayEnable=false;
					}
				break;
				}
				image.setImageMatrix(matrix);
				CheckView(event,position);
				return true;
			}
		});
		}
		
		 public int onGetMp3Index() {
				return mMp3Index;
			}
			
		//处理读音情况
			 private void onReading(Map<String,Object> map)
			  {
				 // Keys are read in order inside one try, so a missing key stops the rest: e.g.
				 // without "chinese", name stays null and the no-audio toast shows.
				 String english = null,chinese = null,name = null;
				 try
				 {
					 english=map.get("english").toString();
					 chinese=map.get("chinese").toString();
					 name=map.get("name").toString();
					 mMp3Index=Integer.valueOf(map.get("index").toString());
					 
				 }catch(Exception e)
				 {
				    e.printStackTrace();
				 }
				 
				 // Set before any text or sound work, whether or not the map was complete.
				 BookContentActivity.mIsReading=true;
				 
				  if(english==null&&chinese==null)
				    mTextView.setText("");
				   else
					{ mTextView.setText(english+"\n"+"----------------------------\n"+chinese);
					  mTextView.scrollTo(0, 0); //滚动到顶部
				
					}
				  
				// Any playing audio is stopped first so the new clip does not start over it; the
				// file path is MyConstant.dir followed by the entry name.
				if(name!=null)
	    		  try {
						 if(mSound!=null)
				    		{
				    		  mSound.onStopMediaPlayer();
				    		  
				    		}
				    		  mSound.Play(MyConstant.dir+name);
					} catch (Exception e) {
						
						e.printStackTrace();
					}
			  else
				  Toast.makeText(ctx, "不存在此音频文件", Toast.LENGTH_SHORT).show();
				  
			  }
		
		
		public void onRelease()
		{
			  // After this views is null, so this must be the last call made on the adapter.
			  if(views!=null)
			  {
				  for(int i=0;i<views.size();i++)
				  { 
					    ImageView image = (ImageView) views.get(i % views.size())
								.findViewById(R.id.book_content_item_image);
					    
						BitmapDrawable bd=(BitmapDrawable)image.getDrawable();
				        if(bd!=null)
				        {
				        	if (!bd.getBitmap().isRecycled()) {
				                bd.getBitmap().recycle();
				            }
				        }
				        image.setImageDrawable(null);
				  }
				  
				  views.clear();
				  views=null;
				  
			  }
			  
		}

}
