// Stand-in for GraphView 3.x: a series drawn as a line through its points.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public class LineGraphView extends GraphView {

	public LineGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	public void drawSeries(Canvas canvas, GraphViewData[] values, float graphwidth, float graphheight, float border,
			double minX, double minY, double diffX, double diffY, float horstart) {
		// Colour and width are fixed here; the library's line graph takes them from each series'
		// style.
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(3);
		for (int i = 1; i < values.length; i++) {
			canvas.drawLine(x(values[i - 1], graphwidth, minX, diffX, horstart), y(values[i - 1], graphheight, border, minY, diffY),
					x(values[i], graphwidth, minX, diffX, horstart), y(values[i], graphheight, border, minY, diffY), paint);
		}
	}

	private static float x(GraphViewData d, float graphwidth, double minX, double diffX, float horstart) {
		return horstart + (float) ((d.valueX - minX) / diffX) * graphwidth;
	}

	private static float y(GraphViewData d, float graphheight, float border, double minY, double diffY) {
		return border + graphheight - (float) ((d.valueY - minY) / diffY) * graphheight;
	}
}
