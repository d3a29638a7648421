/*
 * Draws a red triangle outline, 2 pixels wide, with corners at (40,40), (60,40) and (60,20). The
 * coordinates are pixels from the view's top-left corner, so the right angle sits at (60,40).
 * setRanges stores two integers in fields.
 */
package klient.logic.myViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RangeRectangle extends View {
	private Paint paint;
	private Path path;
	private int range;
	private int rangeMax;
	
	public RangeRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RangeRectangle(Context context) {
		super(context);
		init();
	}
	
	public RangeRectangle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void setRanges(int range, int rangeMax) {
		this.range = range;
		this.rangeMax = rangeMax;
	}

	public void init(){
		paint = new Paint();
		path = new Path();
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		paint.setColor(Color.RED);

		// path.close() adds the edge from (60,20) back to the starting point (40,40).
		path.moveTo(40,40);
		path.lineTo(60, 40);
		path.lineTo(60, 20);
		path.close();

		canvas.drawPath(path,paint);
	}

}
