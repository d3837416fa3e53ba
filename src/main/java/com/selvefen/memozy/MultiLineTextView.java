/*
 * Draws a list of single-line texts, each in its own color, one per fixed 20-dip row. Long lines
 * are cut with an end ellipsis, and rows that do not fit the height are dropped. Callers reset the
 * list with clearTexts and add lines with addText; each change triggers a redraw.
 */
package com.selvefen.memozy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selvefen.memozy.utils.CommonUtils;
import com.selvefen.memozy.utils.Type;

import java.util.ArrayList;

public class MultiLineTextView extends View {
	public MultiLineTextView(Context context) {
		super(context);
		init();
	}

	public MultiLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MultiLineTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		textInfos = new ArrayList<TextInfo>();
		
		paint = new TextPaint();
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(CommonUtils.getPixelFromSp(Type.PREVIEW_SIZE_SP));
		paint.setAntiAlias(true);
		
		previewHeight = CommonUtils.getPixelFromDip(20.0f);
	}

	private class TextInfo {
		public String text;
		public int color;
	}

	private ArrayList<TextInfo> textInfos;
	private TextPaint paint;
	private int previewHeight;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int left = getPaddingLeft();
		// The same padding is taken off the right, which gives the width each line is ellipsized
		// to.
		int right = getWidth() - left;
		int top = getPaddingTop();
		int bottom = getHeight();
		for(int i = 0; i < textInfos.size(); ++i) {
			// y is the baseline, so row i sits at (i + 1) * 20 dip below the top padding.
			float y = top + previewHeight * (i + 1);
			
			// A row is drawn only if a full row height remains below its baseline. With a height
			// of 100 px, no top padding and 20 px rows, baselines 20 to 80 fit and the fifth row
			// stops the loop.
			if(y + previewHeight > bottom) {
				break;
			}
			
			TextInfo textInfo = textInfos.get(i);
			paint.setColor(textInfo.color);
			
			String text = (String)TextUtils.ellipsize(textInfo.text, paint, right, TextUtils.TruncateAt.END);
			canvas.drawText(text, left, y, paint);
		}
	}
	
	public void clearTexts() {
		// Invalidates only when something was removed, so clearing an empty list causes no redraw.
		if(textInfos.size() > 0) {
			textInfos.clear();
			invalidate();
		}
	}
	
	public void addText(String text, int color) {
		TextInfo textInfo = new TextInfo();
		textInfo.text = text;
		textInfo.color = color;
		textInfos.add(textInfo);
		
		invalidate();
	}
}
