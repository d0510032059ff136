// Stand-in for the XCL-Charts library (not served by any registry): the enums the app uses.
package org.xclcharts.renderer;

public class XEnum {
	/** Where the chart title goes: above or below the plot. */
	public enum VerticalAlign {
		TOP, BOTTOM
	}
}
