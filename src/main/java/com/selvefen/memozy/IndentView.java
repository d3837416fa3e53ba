/*
 * Draws one vertical stripe per indent level in two alternating colors and sizes its own width to
 * match, so a row's depth shows as a band of INDENT_UNIT-pixel columns.
 */
package com.selvefen.memozy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndentView extends View {

	public static final int INDENT_UNIT = 10;
	
	public IndentView(Context context) {
		super(context);
	}

	public IndentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Rect rect = new Rect();
	private Paint paint = new Paint();
	/**
	 * Both colors stay 0, which is fully transparent, until setIndentColor runs; that method takes
	 * the odd color first.
	 */
	private int colorEven;
	private int colorOdd;
	private int indentLevel;

	@Override
	protected void onDraw(Canvas canvas) {
		// Stripe i covers x from 10*i to 10*i+10 over the full height; level 3 gives even, odd and
		// even stripes across 0 to 30.
		for(int i = 0; i < indentLevel; ++i) {
			if(i % 2 == 0) {
				paint.setColor(colorEven);
			} else {
				paint.setColor(colorOdd);
			}
			
			rect.left = INDENT_UNIT * i;
			rect.right = rect.left + INDENT_UNIT;
			rect.top = 0;
			rect.bottom = getHeight();
			
			canvas.drawRect(rect, paint);
		}
		
	}
	
	public void setIndentLevel(int indentLevel) {
		this.indentLevel = indentLevel;
		
		// The cast needs a LinearLayout parent; the width becomes level times 10 pixels, so level
		// 0 collapses the view to zero width.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
		params.width = indentLevel * INDENT_UNIT;
		this.setLayoutParams(params);
		
		this.invalidate();
	}
	
	public int getIndentLevel() {
		return indentLevel;
	}

	public void setIndentColor(int colorOdd, int colorEven) {
		this.colorOdd = colorOdd;
		this.colorEven = colorEven;
		
		this.invalidate();
	}
}
