/*
 * Draws a string as a row of grey cells, one per character, with each character in white on top of
 * its cell. setText stores the text and sizes the layout params to fit it. onDraw then draws one
 * thick line as the background of each cell and writes that character over it.
 */
package klient.logic.myViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import klient.logic.R;

public class MeterView extends View {
	private Paint paint;
	private Paint paintText;
	private String text;
	private int length;
	/**
	 * All sizes are raw pixels shared by every instance, with no density scaling.
	 */
	private static int widthOfRectangle = 20;
	private static int heightOfRectangle = 24;
	private static int padding = 2;
	private static int paddingText = 4;

	public MeterView(Context context) {
		super(context);
		init();
	}

	public MeterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MeterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paintText = new Paint();
		paint.setColor(getResources().getColor(R.color.graya));
		paint.setStrokeWidth(heightOfRectangle);
		paintText.setColor(Color.WHITE);
		paintText.setTextSize(18);
	}


	public void setText(String text) {
		this.text = text;
		length = text.length();
		// The layout params must already exist, for example after inflation; a null text throws on
		// length(). For "123" the view becomes 20*3+2 = 62 wide and 24+2*2 = 28 high.
		this.getLayoutParams().height = heightOfRectangle+padding*2;
		this.getLayoutParams().width = length*widthOfRectangle + padding;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Before setText, length is 0, so nothing is drawn.
		for (int i=0; i<length; i++){ 
			// A stroke 24 wide centred at y = 14 fills y = 2 to 26. Cell i spans x = i*20+2 to
			// i*20+20, which leaves a 2-pixel gap between cells.
			canvas.drawLine(i*widthOfRectangle+padding, heightOfRectangle/2+padding, i*widthOfRectangle+widthOfRectangle, heightOfRectangle/2+padding, paint);
			// The character's baseline sits at y = 16, and its left edge is 4 pixels into the
			// cell.
			canvas.drawText(""+text.charAt(i), i*widthOfRectangle+paddingText, heightOfRectangle/2+paddingText, paintText); 
		}
	}

}
