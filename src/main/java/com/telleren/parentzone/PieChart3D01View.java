/*
 * Draws a 3D pie chart with the XCLCharts library in one of three modes chosen by the constructor.
 * Modes 0 and 1 split a single rate between two slices, and mode 2 turns a name-to-count map into
 * one slice per key, sized by its share of the total. Each data constructor stores its inputs and
 * then calls initView, which fills chartData, applies padding, legend and label styling, and binds
 * the data and title to the chart. The real drawing size arrives later through onSizeChanged.
 */
package com.telleren.parentzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.xclcharts.chart.PieChart3D;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class PieChart3D01View extends TouchView {

	private String TAG = "Pie3DChart01View";

	private PieChart3D chart = new PieChart3D();

	private LinkedList<PieData> chartData = new LinkedList<PieData>();
	
	private String chartTitle;
	
	private int type;
	
	private float pieRate;
	
	private Map<String,Integer> dataMap;

	/**
	 * rate is used as a fraction, since the slices take rate*100 and (1-rate)*100; a chartType
	 * other than 0 or 1 leaves chartTitle unset.
	 */
	public PieChart3D01View(Context context,int chartType,Float rate) {
		super(context);
		this.type = chartType;
		if(chartType == 0){
			chartTitle = "练习完成率饼图";
		}else if(chartType == 1){
			chartTitle = "练习正确率饼图";
		}
		this.pieRate = rate;
		
		initView();
	}
	
	/**
	 * With a null or empty map, the type, the title and initView are all skipped, so the chart
	 * gets no data source or styling.
	 */
	public PieChart3D01View(Context context,int chartType,Map<String,Integer> data) {
		super(context);
		this.dataMap = data;
		if(dataMap!=null && dataMap.size()>0){
			this.type = chartType;
			chartTitle = "同步练习题型分布图";
			initView();
		}
		
	}

	public PieChart3D01View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PieChart3D01View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		chartDataSet();
		chartRender();
		this.chartAnimation();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		 // chartAnimation runs from the constructor before layout, so the width and height it
		 // passes are still zero; this call gives the chart its real drawing range once the view
		 // is sized.
		 chart.setChartRange(w, h);
	}
	
	private void chartRender() {
		try {
			this.getPieDefaultSpadding();
			chart.setPadding(20.f, 10.f, 20.f, 15.f);

			chart.getPlotLegend().hideLegend();
			chart.getLabelPaint().setColor(Color.WHITE);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void chartDataSet() {
		DecimalFormat df = new DecimalFormat("0.0");
		if (type == 0) {
			// The cast is 0 for any rate below 1, which puts the remaining slice first; only a
			// rate of 1 or more lists the finished slice first. For example, 0.75 gives a first
			// slice labelled 25.0% with value 25, then one labelled 75.0% with value 75.
			if ((int) pieRate == 0) {
				chartData.add(new PieData(df.format(100f - pieRate * 100) + "%(未完成)", (1 - pieRate) * 100, Color
						.rgb(207, 25, 92)));
				chartData.add(new PieData(df.format(pieRate * 100) + "%(完成)", pieRate * 100, Color.rgb(0, 195, 254)));
			} else {
				chartData.add(new PieData(df.format(pieRate * 100) + "%(完成)", pieRate * 100, Color.rgb(0, 195, 254)));

				chartData.add(new PieData(df.format(100f - pieRate * 100) + "%(未完成)", (1 - pieRate) * 100, Color.rgb(
						207, 25, 92)));
			}
		} else if (1 == type) {
			if ((int) pieRate == 0) {
				chartData.add(new PieData(df.format(100f - pieRate * 100) + "%(答错)", (1 - pieRate) * 100, Color
						.rgb(207, 25, 92)));
				chartData.add(new PieData(df.format(pieRate * 100) + "%(答对)", pieRate * 100, Color.rgb(0, 195, 254)));
			} else {
				chartData.add(new PieData(df.format(pieRate * 100) + "%(答对)", pieRate * 100, Color.rgb(0, 195, 254)));

				chartData.add(new PieData(df.format(100f - pieRate * 100) + "%(答错)", (1 - pieRate) * 100, Color.rgb(
						207, 25, 92)));
			}
		}else if(2 == type){
			Set<String> keys = dataMap.keySet();
			Iterator<String> itor = keys.iterator();
			List<String> keyList = new ArrayList<String>();
			int total=0;
			while(itor.hasNext()){
				String key = itor.next();
				keyList.add(key);
				int count = dataMap.get(key);
				total += count;
			}
			for(int i=0;i<keyList.size();i++){
				String key = keyList.get(i);
				int count = dataMap.get(key);
				// Each share is a count over the sum of all counts, so counts 3 and 1 give 0.75
				// and 0.25, labelled 75.0% and 25.0% with the key in brackets. Slices follow the
				// map's key iteration order, and the last argument is true only for the second
				// key.
				float rate = count*1f/total;
				chartData.add(new PieData(df.format(100f *rate)+"%("+key+")", 100f*rate, getRandomColor(),i==1));
			}
		}
	}

	int firstColor = -1;
	boolean isFirstTime = true;

	/**
	 * The first call records its pick in firstColor. Every later call rerolls by recursion until
	 * it draws one of the other two colors, so only the first slice can get that color, while
	 * later slices may repeat each other.
	 */
	private int getRandomColor() {
		int color = new Random().nextInt(3);
		if (isFirstTime || color != firstColor) {
			if (isFirstTime) {
				isFirstTime = false;
				firstColor = color;
			}

			if (2 == color) {
				return Color.rgb(0, 195, 254);
			} else if (1 == color) {
				return Color.rgb(254, 166, 0);
			} else if (0 == color) {
				return Color.rgb(207, 25, 92);
			}
			return Color.rgb(242, 167, 69);
		} else {
			return getRandomColor();
		}
	}

	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public List<XChart> bindChart() {
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(chart);
		return lst;
	}

	private void chartAnimation() {
		try {
			chart.setDataSource(chartData);
			chart.setChartRange(0f, 0f, getWidth(), getHeight());
			chart.getPlotTitle().setTitle(chartTitle);
			chart.getPlotTitle().getTitlePaint().setTextSize(25f);
			chart.setTitleVerticalAlign(XEnum.VerticalAlign.BOTTOM);
			postInvalidate();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true for every event without calling the superclass, so this view consumes all
	 * touches and the base class's touch handling does not run.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
		}

		return true;
	}

}
