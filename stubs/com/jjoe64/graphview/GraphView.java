// Stand-in for GraphView 3.x: a view that holds series, scales them to its area, draws the axes,
// labels and title, and leaves each series and the legend to its subclass.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

public abstract class GraphView extends View {

	public static class GraphViewData {
		public final double valueX;
		public final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String title;
	private final ArrayList<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private boolean showLegend;

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
	}

	public void addSeries(GraphViewSeries newSeries) {
		series.add(newSeries);
		invalidate();
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float border = 20, horstart = 50;
		float height = getHeight(), width = getWidth();
		float graphheight = height - 2 * border, graphwidth = width - horstart;
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				minX = Math.min(minX, d.valueX);
				maxX = Math.max(maxX, d.valueX);
				minY = Math.min(minY, d.valueY);
				maxY = Math.max(maxY, d.valueY);
			}
		}
		if (maxY <= minY) maxY = minY + 1;
		if (maxX <= minX) maxX = minX + 1;

		paint.setColor(Color.GRAY);
		paint.setTextSize(14);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawLine(horstart, border, horstart, border + graphheight, paint);
		canvas.drawLine(horstart, border + graphheight, width, border + graphheight, paint);
		canvas.drawText(String.format("%.0f", maxY), 2, border + 10, paint);
		canvas.drawText(String.format("%.0f", minY), 2, border + graphheight, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, horstart + graphwidth / 2, border - 4, paint);

		for (GraphViewSeries s : series) {
			drawSeries(canvas, s.values, graphwidth, graphheight, border, minX, minY, maxX - minX, maxY - minY, horstart);
		}
		if (showLegend) {
			drawLegend(canvas, height, width);
		}
	}

	public abstract void drawSeries(Canvas canvas, GraphViewData[] values, float graphwidth, float graphheight,
			float border, double minX, double minY, double diffX, double diffY, float horstart);

	/**
	 * This stub draws no legend, unlike GraphView, whose drawLegend paints a box with each series'
	 * description.
	 */
	protected void drawLegend(Canvas canvas, float height, float width) {
	}
}
