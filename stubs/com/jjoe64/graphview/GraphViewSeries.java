// Stand-in for GraphView 3.x (not served by any registry here): one series of values.
package com.jjoe64.graphview;

public class GraphViewSeries {
	final GraphView.GraphViewData[] values;

	public GraphViewSeries(GraphView.GraphViewData[] values) {
		this.values = values;
	}
}
