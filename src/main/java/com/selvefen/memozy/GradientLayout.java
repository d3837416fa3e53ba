/*
 * Paints a RelativeLayout's background as a diagonal gradient from the color given to
 * setBackgroundColor toward a slightly lighter shade. setBackgroundColor stores the color that
 * onDraw reads. onDraw falls back to the plain background when the paper-texture setting is on, or
 * when the color has zero red, green and blue.
 */
package com.selvefen.memozy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selvefen.memozy.utils.CommonUtils;
import com.selvefen.memozy.utils.Settings;

public class GradientLayout extends RelativeLayout {

	private Paint paint;
	/**
	 * Last color passed to setBackgroundColor; until then it is 0, which keeps the plain
	 * background.
	 */
	private int backgroundColor = 0x00000000;

	public GradientLayout(Context context) {
		super(context);
		
		this.paint = new Paint();
	}

	public GradientLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.paint = new Paint();
	}

	public GradientLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.paint = new Paint();
	}
	
	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		
		super.setBackgroundColor(color);
		
		if(Settings.getPaperTexture()) {
			CommonUtils.setBackgroundPaperTexture(this, backgroundColor);
		}
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		if(Settings.getPaperTexture()) {
			super.onDraw(canvas);
		} else if (backgroundColor == 0x00000000 ||
				(Color.red(backgroundColor) == 0 &&
						Color.green(backgroundColor) == 0 &&
						Color.blue(backgroundColor) == 0)) {
			super.onDraw(canvas);
		} else {
			drawGradientColor(canvas);
		}
	}
	
	private void drawGradientColor(Canvas canvas) {
		int alpha = Color.alpha(backgroundColor);
		// Each color channel is raised by 15 and capped at 255, and alpha is kept: 0xFF3366CC (51,
		// 102, 204) ends at (66, 117, 219), and a channel of 250 ends at 255.
		int red = Color.red(backgroundColor) + 15;
		int green = Color.green(backgroundColor) + 15;
		int blue = Color.blue(backgroundColor) + 15;
		
		if(alpha > 255)
			alpha = 255;
		if(red > 255)
			red = 255;
		if(green > 255)
			green = 255;
		if(blue > 255)
			blue = 255;
		
		int endGradientColor = Color.argb(alpha, red, green, blue);
		
        // Runs from the top-left to the bottom-right corner, CLAMP holds the end colors beyond it,
        // and drawPaint fills the whole canvas with it.
        LinearGradient grad = new LinearGradient(0.0f, 0.0f, getWidth(), getHeight(), backgroundColor, endGradientColor, Shader.TileMode.CLAMP);
        paint.setDither(true);
        paint.setShader(grad);
        canvas.drawPaint(paint);
	}

}
