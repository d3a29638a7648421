/*
 * Draws grouped bar charts on top of GraphView. On every draw, drawSeries groups the data points
 * by whole-number X into columns, in the order the X values first appear. In each column, values
 * are read in pairs as a bottom and a top, and each pair becomes one rectangle; a single value
 * becomes a bar rising from the baseline. Columns take their colour from the four rest, available,
 * work and drive colours in turn, and each group of four columns is followed by extra space.
 * drawLegend draws the same four colours with their labels.
 */
package klient.logic.myViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import klient.logic.R;

public class PartedBarGraphView extends GraphView{
	/**
	 * LinkedHashMap keeps the keys in insertion order, so the columns follow the order in which
	 * the X values first appear.
	 */
	private HashMap<Integer, ArrayList<Double>> chartParts = new LinkedHashMap<Integer, ArrayList<Double>>();
	private ArrayList<Double> partBar;
	private Object[] keyset;
	private static final int TOP=0;
	private static final int MIDDLE=1;
	private int[] colors = {R.color.rest,R.color.available,R.color.work,R.color.drive};
	private int[] legendText = {R.string.rest,R.string.available,R.string.work,R.string.drive};

	public PartedBarGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	public void drawSeries(Canvas canvas, GraphViewData[] values, float graphwidth, float graphheight, float border, double minX, double minY, double diffX, double diffY, float horstart) {
		// The bars are built anew from the values on every draw.
		chartParts.clear();
		for (int i=0; i<values.length; i++) {
			// X is truncated to an int, so 1.2 and 1.7 both go into column 1.
			if (chartParts.get((int)values[i].valueX) == null) {
				chartParts.put((int)values[i].valueX, new ArrayList<Double>());
			}
			chartParts.get((int)values[i].valueX).add(values[i].valueY);
		}

		keyset = chartParts.keySet().toArray();
		// The integer division (n-4)/4 subtracts 36 pixels for each full extra group of four
		// columns. For width 500, border 20 and 8 columns: (500-40-36)/8*1.12 = 59.36.
		float colwidth = (graphwidth -2 *border-(chartParts.size()-4)/4*36)/chartParts.size()*1.12f; 
		float padding = 0.f;
		for (int i=0; i<keyset.length; i++) {
			partBar = chartParts.get(Integer.parseInt(keyset[i].toString()));
			// The loop runs once per value pair, or once for a single value. With three values,
			// only the first pair is drawn and the third value is ignored.
			for (int j=0; j<(partBar.size()/2==0?1:partBar.size()/2); j++){
				float valY = 0;
				if (partBar.size() == 1) {
					valY = (float) (partBar.get(j)-minY);
				}
				if (partBar.size() > 1) {
					valY = (float) (partBar.get(j*2+1)-minY);
				}
				float ratY = (float) (valY / diffY);
				float y = graphheight * ratY;
		
				float dvalY = (float) (partBar.get(j*2)-minY);
				float dratY = (float) (dvalY / diffY);
				float dy = graphheight * dratY;
				// A single value gets a bottom of 0, so its bar starts at the baseline.
				if (partBar.size()==1) dy=0;
		
				if (y==0) {
					// A top at the baseline is drawn fully transparent; paint is the field
					// inherited from GraphView.
					paint.setColor(0x00000000);
				}
				else {
					// This equals colors[i % 4], so the colour depends only on the column index,
					// and every segment in one column shares it.
					paint.setColor(getContext().getResources().getColor(i < 4 ? colors[i] : colors[i%4]));
				}
				
				// Each rectangle is inset 7 pixels on both sides of its column slot and is shifted
				// right by horstart and the group padding.
				canvas.drawRect((i*colwidth+7+horstart+padding), graphheight +border-y, (colwidth-7+(i*colwidth+horstart+padding)), graphheight +border-1-dy, paint);
			}
			// every four bars form a group separated by extra space
			if ((i+1)%4==0) padding += 50;
		}
	}


	@Override
	protected void drawLegend(Canvas canvas, float height, float width) {
		// paint legend border
    	int shapeSize = 15;
    	// The legend box is 120 by 85 pixels, set 10 pixels from the right edge. It is drawn in
    	// translucent grey (alpha 180), with one 20-pixel row for each of the four colours.
    	int legendSize = 4;
    	int legendWidth = 120;
    	int legendAlign = 0;
    	paint.setARGB(180, 100, 100, 100);
    	float legendHeight = 85;
    	float lLeft = width - legendWidth - 10;
    	float lTop = 0;
    	// legendAlign is fixed at 0, so lTop is always 10.
    	switch (legendAlign) {
    	case 0:
    		lTop = 10;
    		break;
    	case 1:
    		lTop = height/2 - legendHeight/2;
    		break;
    	default:
    		lTop = 10;
    	}
    	float lRight = lLeft+legendWidth;
    	float lBottom = lTop+legendHeight;
    	canvas.drawRoundRect(new RectF(lLeft, lTop, lRight, lBottom), 8, 8, paint);
    	for (int i=0; i<legendSize; i++) {
    		// draw shape
    		paint.setColor(getContext().getResources().getColor(colors[i]));
    		// Swatch i is 15 pixels square, from lTop+5+i*20 to lTop+(i+1)*20.
    		canvas.drawRect(new RectF(lLeft+5, lTop+5+i*20, lLeft+5+shapeSize, lTop+(i+1)*20), paint);

    		// draw text
    		if (getContext().getResources().getString(legendText[i]) != null) {
    	  		paint.setColor(Color.WHITE);
    	  		// The colour and text alignment set here stay on the shared paint; drawSeries sets
    	  		// the colour again before each rectangle it draws.
    	  		paint.setTextAlign(Paint.Align.LEFT);
    	    	canvas.drawText(getContext().getResources().getString(legendText[i]), lLeft+5+shapeSize+5, lTop+shapeSize+i*20, paint);
    		}
    	}
	}
	
}
