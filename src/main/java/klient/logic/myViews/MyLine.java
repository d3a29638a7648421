/*
 * Draws a horizontal line along the top edge of the view, across its full width, in the greenLine
 * colour.
 */
package klient.logic.myViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import klient.logic.R;

public class MyLine extends View {
	private Paint paint;

	public MyLine(Context context) {
		super(context);
		init();

	}

	public MyLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		paint = new Paint();
		// getHeight() is still 0 while the view is being constructed, so the stroke width is 0,
		// which Paint draws as a one-pixel hairline.
		paint.setStrokeWidth(getHeight());
		paint.setColor(getResources().getColor(R.color.greenLine));
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawLine(0, 0, this.getWidth(), 0, paint);
	}

}
