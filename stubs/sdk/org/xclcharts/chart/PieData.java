// Stand-in for the XCL-Charts library (not served by any registry): one pie slice with its
// label, percentage, colour and whether it is selected (drawn pulled out of the pie).
package org.xclcharts.chart;

public class PieData {
	final String label;
	final float percentage;
	final int color;
	final boolean selected;

	public PieData(String label, float percentage, int color) {
		this(label, percentage, color, false);
	}

	public PieData(String label, float percentage, int color, boolean selected) {
		this.label = label;
		this.percentage = percentage;
		this.color = color;
		this.selected = selected;
	}
}
