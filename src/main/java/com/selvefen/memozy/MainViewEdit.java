/*
 * Shows one task category as a tile with a theme-colored background, a title, an incomplete-count
 * badge, a preview of its task lines and a white outline. setTaskCategory clears the remembered
 * size so that the next onLayout refills the tile through drawUI and drawPreview. Size and
 * visibility changes refill it too. Touches go to an optional listener as start, change and finish
 * calls. locateBadge puts the badge beside or under the title, depending on the room that is left.
 */
package com.selvefen.memozy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvefen.memozy.model.TaskCategory;
import com.selvefen.memozy.model.TaskItem;
import com.selvefen.memozy.utils.CommonUtils;
import com.selvefen.memozy.utils.Settings;
import com.selvefen.memozy.utils.ThemeColor;
import com.selvefen.memozy.utils.Type;

import java.util.List;

public class MainViewEdit extends GradientLayout {
	
	/**
	 * Outline bounds: left and top stay 0, and onDraw sets right and bottom to the view size on
	 * each frame.
	 */
	private Rect rect = new Rect();
	private Paint paint = new Paint();
	/**
	 * Receives this tile's touches in view-local coordinates: a press opens with onPressStart,
	 * sends onPressChanged per move and closes with onPressFinish.
	 */
	public interface OnMainViewEditGestureListener {
		public void onPressStart(MainViewEdit v, float moveCurrentX, float moveCurrentY);
		public void onPressFinish(MainViewEdit v, float moveCurrentX, float moveCurrentY);
		public void onPressChanged(MainViewEdit v, float moveCurrentX, float moveCurrentY);
	}
	
	private OnMainViewEditGestureListener listener;
	private TaskCategory taskCategory;
	private MultiLineTextView previewTextView;
	private TextView textViewTitle;
	private TextView textViewBadge;
	private ImageView imageViewBagde;
	private FrameLayout badgeLayout;
	
	/**
	 * Size seen by the last refresh in onLayout; setting both to 0 forces the next layout to
	 * refresh.
	 */
	private int lastWidth = 0;
	private int lastHeight = 0;

	public MainViewEdit(Context context) {
		super(context);
		init();
	}
	
	public MainViewEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MainViewEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke straddles the rectangle's edges, so about 5 pixels of the 10-pixel outline
		// show inside the view.
		paint.setStrokeWidth(10.0f);

		LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.layout_mainviewedit, this, true);
		badgeLayout = (FrameLayout) findViewById(R.id.badgeLayout);
		previewTextView = (MultiLineTextView)findViewById(R.id.previewTextView);
		textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		textViewBadge = (TextView)findViewById(R.id.textViewBadge);
		imageViewBagde = (ImageView)findViewById(R.id.imageViewBadge);

		int densityDPI = getResources().getDisplayMetrics().densityDpi;

		int textViewTitleMarginTopDip = 0;
		
		// Title top margin in dip is 0 at low and medium density, 5 at high and 10 at every other
		// density; it is converted to pixels before use.
		switch(densityDPI) {
		case DisplayMetrics.DENSITY_LOW:    // 120
			textViewTitleMarginTopDip = 0;
			break;
		case DisplayMetrics.DENSITY_MEDIUM: // 160
			textViewTitleMarginTopDip = 0;
			break;
		case DisplayMetrics.DENSITY_HIGH:   // 240
			textViewTitleMarginTopDip = 5;
			break;
		default:
			textViewTitleMarginTopDip = 10;
			break;
		}

		LayoutParams params = (LayoutParams) textViewTitle.getLayoutParams();
		params.topMargin = CommonUtils.getPixelFromDip(textViewTitleMarginTopDip);
		textViewTitle.setLayoutParams(params);
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int count = getChildCount();
        // After RelativeLayout's own pass, each child that is not GONE is measured again against
        // this view's specs, so its final measured size comes from measureChild.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Refreshes only when the size differs from the last one, so repeated layouts at the same
		// size skip rebuilding the texts.
		if(getWidth() != lastWidth || getHeight() != lastHeight) {
			lastWidth = getWidth();
			lastHeight = getHeight();
			drawUI();
			
			drawPreview();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		rect.right = getWidth();
		rect.bottom = getHeight();
		canvas.drawRect(rect, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		drawPreview();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		drawUI();
		drawPreview();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float moveCurrentX = event.getX();
		float moveCurrentY = event.getY();
		
		// ACTION_CANCEL finishes the press as ACTION_UP does, so each press start gets a finish.
		switch(event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if(listener != null)
				listener.onPressStart(this, moveCurrentX, moveCurrentY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(listener != null)
				listener.onPressFinish(this, moveCurrentX, moveCurrentY);
			break;
		case MotionEvent.ACTION_MOVE:
			if(listener != null)
				listener.onPressChanged(this, moveCurrentX, moveCurrentY);
			break;
		}
		
		// Returning true claims the gesture, so the moves and the final up or cancel also reach
		// this view.
		return true;
	}

	public TaskCategory getTaskCategory() {
		return taskCategory;
	}

	public void setTaskCategory(TaskCategory taskCategory) {
		this.taskCategory = taskCategory;
		
		lastWidth = 0;
		lastHeight = 0;
		requestLayout();
	}
	
	private void drawUI() {
		// Skipped while not VISIBLE. onLayout has already stored the size, so this runs again after
		// a size change, setTaskCategory or the view being shown.
		if(getVisibility() != VISIBLE) {
			return;
		}
		
		// Leaf categories take their theme color. Containers and a null category get black, which
		// GradientLayout draws as a plain background instead of a gradient.
		if(taskCategory != null && taskCategory.isContainer() == false) {
			int themeColorNum = taskCategory.getThemeColor();
			int themeColor = ThemeColor.getBackgroundThemeColor(Settings.getThemeKind(), themeColorNum);
			setBackgroundColor(themeColor);
			
			textViewTitle.setText(taskCategory.getTitle());
			textViewBadge.setText(Integer.toString(taskCategory.incompleteCount()));
			
			if(Settings.getCategoryBadge()) {
				badgeLayout.setVisibility(View.VISIBLE);
			} else {
				badgeLayout.setVisibility(View.INVISIBLE);
			}
			
			if(Settings.getShadowFont()) {
				textViewTitle.setShadowLayer(0.5f, 0.0f, 0.5f, Color.DKGRAY);
			} else {
				textViewTitle.setShadowLayer(0.0f, 0.0f, 0.0f, 0x00000000);
			}
			
		} else {
			setBackgroundColor(Color.BLACK);
			textViewTitle.setText("");
			textViewBadge.setText("");
			
			badgeLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	private void drawPreview() {
		// The list is cleared first so that each call rebuilds it rather than adding to it; with
		// the preview setting off or no category, it stays empty.
		previewTextView.clearTexts();
		if(Settings.getCategoryPreview() && taskCategory != null) {
			RelativeLayout.LayoutParams previewParams =
					(RelativeLayout.LayoutParams)previewTextView.getLayoutParams();
			// addRule with BELOW replaces the previous anchor, so changing the badge setting moves
			// the preview under whichever view is chosen.
			if(Settings.getCategoryBadge()) {
				previewParams.addRule(RelativeLayout.BELOW, R.id.badgeLayout);
			} else {
				previewParams.addRule(RelativeLayout.BELOW, R.id.textViewTitle);
			}
			previewTextView.setLayoutParams(previewParams);
			
			List<TaskItem> taskItems = taskCategory.getTaskItemList();
			for(int i = 0; i < taskItems.size(); ++i) {
				TaskItem taskItem = taskItems.get(i);
				String text = taskItem.getText();
				
				int indentlevel = taskItem.getDepthFromArray(taskItems);
				// PREVIEW_INDENT is prefixed once per depth level, so a task at depth 2 starts
				// with two copies.
				for(int j = 0; j < indentlevel; ++j) {
					text = Type.PREVIEW_INDENT + text;
				}
				
				previewTextView.addText(text, taskItem.isComplete() ? 
						Type.PREVIEW_COMPLETE_COLOR : Type.PREVIEW_NORMAL_COLOR);
			}
		}
	}
	
	public void locateBadge() {
		if(taskCategory == null) {
			return;
		}
		
		String title = taskCategory.getTitle();
		if(title == null) {
			return;
		}
			
		float titleWidth = CommonUtils.getTextWidth("" + title,
				textViewTitle.getTextSize(), textViewTitle.getTypeface());
		// Padding is counted on both sides: text 180 pixels wide with 10 pixels of left padding
		// gives 200.
		titleWidth += textViewTitle.getPaddingLeft() * 2;
		
		// The title is capped to the tile's layout-params width, which this comparison takes as
		// pixels.
		if(getLayoutParams().width < titleWidth) {
			titleWidth = getLayoutParams().width;
		}
		textViewTitle.setWidth((int)Math.ceil(titleWidth));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// If the room right of the title is wider than the badge image, the badge sits beside the
		// title, bottom-aligned (tile 300, title 200, badge 40 fits). Otherwise it drops below the
		// title, indented by the title's left padding.
		if(getLayoutParams().width - titleWidth > imageViewBagde.getDrawable().getIntrinsicWidth()) {
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.textViewTitle);
			params.addRule(RelativeLayout.RIGHT_OF, R.id.textViewTitle);
		} else {
			params.leftMargin = textViewTitle.getPaddingLeft();
			params.addRule(RelativeLayout.BELOW, R.id.textViewTitle);
		}
		
		badgeLayout.setLayoutParams(params);
	}

	public void setOnMainViewEditGestureListener(
			OnMainViewEditGestureListener listener) {
		this.listener = listener;
	}
}
