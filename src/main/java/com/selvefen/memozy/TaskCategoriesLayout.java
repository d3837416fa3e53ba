package com.selvefen.memozy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewGroup that places each child at the left/top offset given by its
 * LayoutParams.
 */
public class TaskCategoriesLayout extends ViewGroup {

	public TaskCategoriesLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public TaskCategoriesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TaskCategoriesLayout(Context context) {
		super(context);
	}

	/**
	 * checks if the parameter p is right class. (TaskCategoriesLayout.LayoutParams
	 * contains top and left attributes)
	 * 
	 * @param p
	 *            parameter
	 * @return true if the parameter p is right class.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Zero size at offset (0, 0).
		return new LayoutParams(0, 0);
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		// Copies only width and height, so left and top start at 0.
		return new LayoutParams(p);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every visible child is measured against this view's full specs; offsets are not
		// subtracted.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed at their params' left/top with the params' width/height; measured
		// sizes are ignored. Width and height must be exact pixels, because MATCH_PARENT or
		// WRAP_CONTENT would give right < left. GONE children are laid out too.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);

			int left = 0, top = 0, right = 0, bottom = 0;

			if (v.getLayoutParams() != null) {
				if (v.getLayoutParams() instanceof TaskCategoriesLayout.LayoutParams) {
					TaskCategoriesLayout.LayoutParams lp = (TaskCategoriesLayout.LayoutParams) v
							.getLayoutParams();

					left = lp.left;
					top = lp.top;
					right = lp.left + lp.width;
					bottom = lp.top + lp.height;
				} else {
					// Foreign params keep the child's current bounds.
					left = v.getLeft();
					top = v.getTop();
					right = v.getRight();
					bottom = v.getBottom();
				}
			} else {
				// Without params the child keeps its size at the origin.
				right = v.getWidth();
				bottom = v.getHeight();
			}
			v.layout(left, top, right, bottom);
		}
	}

	/**
	 * LayoutParams for TaskCategoriesLayout
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		/**
		 * Offset of top side for child in ViewGroup
		 */
		public int top;

		/**
		 * Offset of left side for child in ViewGroup
		 */
		public int left;

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);

			TypedArray ta = context
					.obtainStyledAttributes(
							attrs,
							R.styleable.TaskCategoriesLayoutParams_Attributes);
			// Index 0 is left and index 1 is top, so the styleable's attribute order must match.
			// Both default to 0.
			left = ta.getInt(0, 0);
			top = ta.getInt(1, 0);
			// The TypedArray must not be used after recycling.
			ta.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height); 
		}
	}
}
