/*
 * Shows one task category as a tile: it paints the title, incomplete-count badge and an item
 * preview from the assigned category, and outlines the tile in the category's frame colour.
 * onTouchEvent sorts each touch gesture into a click, a long press or a pan in one of four
 * directions, and reports these to the single gesture listener. The long press is detected by
 * posting a CheckForLongPress runnable on a Handler. While panning, drawNewCategoryPlaceHolder
 * slides the inner layout with damped movement and shows a placeholder image. On release,
 * panFinish asks the listener to create a new group if the damped distance is past
 * TO_NEWITEM_DISTANCE. Per-gesture fields are reset on ACTION_DOWN and shared by the touch, pan
 * and long-press code.
 */
package com.selvefen.memozy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvefen.memozy.model.TaskCategory;
import com.selvefen.memozy.model.TaskCategory.Direction;
import com.selvefen.memozy.model.TaskItem;
import com.selvefen.memozy.utils.CommonUtils;
import com.selvefen.memozy.utils.Settings;
import com.selvefen.memozy.utils.SoundEffect;
import com.selvefen.memozy.utils.ThemeColor;
import com.selvefen.memozy.utils.Type;

import java.util.List;

public class TaskCategoryView extends LinearLayout {

	/** フリック時に新規タグ作成を行う距離 */
	final static float TO_NEWITEM_DISTANCE = 100f;

	private RelativeLayout baseLayout;
	/**
	 * Moved by setTranslationX/Y during a pan, while baseLayout stays in place and shows the next
	 * theme colour behind it.
	 */
	private GradientLayout panningLayout;

	private FrameLayout badgeLayout;
	private MultiLineTextView previewTextView;
	private ImageView placeHolderImageView;
	private TextView textViewTitle;
	private TextView textViewBadge;
	private ImageView imageViewBagde;

	/**
	 * タグアイテムのフリック状態
	 */
	public enum PanningFlag {
		None, Left, Top, Right, Bottom
	}

	private OnTaskCategoryGestureListener listener;

	/**
	 * Reused on every dispatchDraw; left and top are never set, so they stay 0 and the frame
	 * starts at the view's origin.
	 */
	private Rect rect = new Rect();
	private Paint paint = new Paint();

	/**
	 * True from ACTION_DOWN until a pan starts or a long press fires; while true, ACTION_UP counts
	 * as a click.
	 */
	private boolean isFirstMove;
	private boolean isPanning;
	private boolean hasPerformedLongPress;
	private float moveStartX;
	private float moveStartY;
	private float moveCurrentX;
	private float moveCurrentY;
	private PanningFlag panningFlag;
	/**
	 * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
	 * view.
	 */
	private Handler handler = new Handler();
	private int nextThemeColorNum;
	private CheckForLongPress pendingCheckForLongPress;
	/** フリック時の音をならしたかどうかのフラグ */
	private boolean isNewSoundPlayed = false;
	/** 選択処理可能・否 */
	private boolean isClickEnabled = true;
	/** パニング処理可能・否 */
	private boolean isPanningEnabled = true;

	private TaskCategory taskCategory;

	public TaskCategoryView(Context context) {
		super(context);
		init();
	}

	public TaskCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TaskCategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Dispach描画用
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated children to this view, so the findViewById calls below must come
		// after this line.
		inflater.inflate(R.layout.layout_taskcategory, this, true);

		baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);
		panningLayout = (GradientLayout) findViewById(R.id.panningLayout);
		badgeLayout = (FrameLayout) findViewById(R.id.badgeLayout);
		previewTextView = (MultiLineTextView) findViewById(R.id.previewTextView);
		placeHolderImageView = (ImageView) findViewById(R.id.placeHolderImageView);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewBadge = (TextView) findViewById(R.id.textViewBadge);
		imageViewBagde = (ImageView) findViewById(R.id.imageViewBadge);

		// リソースごとにモジュールの高さが異なるので調整
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		// LOW and MEDIUM densities use 0 dip and HIGH uses 5; any other density keeps this 10. The
		// value is converted to pixels below.
		int topMargin = 10;
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			topMargin = 0;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			topMargin = 0;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			topMargin = 5;
			break;
		}
		// The cast requires the layout to place textViewTitle inside a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textViewTitle
				.getLayoutParams();
		params.topMargin = CommonUtils.getPixelFromDip(topMargin);
		textViewTitle.setLayoutParams(params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// After LinearLayout's own pass, each child that is not GONE is measured again with this
		// view's specs, using the child's layout params and this view's padding.
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);

			if (childView.getVisibility() != GONE) {
				measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Runs on every layout pass, so the requestLayout in setTaskCategory is what repaints the
		// title, badge and preview.
		drawUI();
		drawPreview();

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the one-pixel white-by-default stroke frame lies on top of
		// them; a null category gets no frame.
		super.dispatchDraw(canvas);
		if (taskCategory != null) {
			int colorCode = ThemeColor.getCategoryFrameThemeColor(
					Settings.getThemeKind(), taskCategory.getThemeColor());
			paint.setColor(colorCode);
			rect.right = getWidth();
			rect.bottom = getHeight();
			canvas.drawRect(rect, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveCurrentX = event.getX();
		moveCurrentY = event.getY();
		// Computed before the switch from the previous gesture's start point; ACTION_DOWN ignores
		// these values and resets the start below.
		float movedDiffX = moveCurrentX - moveStartX;
		float movedDiffY = moveCurrentY - moveStartY;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			isFirstMove = true;
			isPanning = false;
			moveStartX = moveCurrentX;
			moveStartY = moveCurrentY;
			nextThemeColorNum = Integer.MIN_VALUE;
			panningFlag = PanningFlag.None;
			// With the flag None and zero distances, this resets both translations to 0, hides the
			// placeholder, and does not fetch a colour.
			drawNewCategoryPlaceHolder(0, 0);

			if (isClickEnabled) {
				hasPerformedLongPress = false;
				// Long presses are only armed when clicks are enabled, so disabling clicks also
				// disables long press.
				postLongPress();
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isPanning) {
				isPanning = false;
				panFinish(movedDiffX, movedDiffY);
			} else {
				// isFirstMove also stays true when a move is detected with panning disabled, so
				// that release still reaches onClick.
				if (isFirstMove) {
					if (!hasPerformedLongPress) {
						// Cancels the pending runnable so a long press cannot fire after the
						// finger has lifted.
						removeLongPressCallback();
					}
					// クリック処理
					if (isClickEnabled && listener != null) {
						listener.onClick(this);
					}
				} else {
					// 移動があったらロングプレス終了
					if (hasPerformedLongPress) {
						if (isClickEnabled && listener != null) {
							listener.onLongPressFinish(this, moveCurrentX,
									moveCurrentY);
						}
					}
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (isFirstMove) {
				// 移動されたか？
				if (isMoved()) {
					// パンニング(ドラッグ状態)の開始と判断

					if (!hasPerformedLongPress) {
						removeLongPressCallback();
					}

					// パニング処理可能な場合のみパンニング動作を実行
					if (isPanningEnabled) {
						isFirstMove = false;
						isPanning = true;

						// The direction is chosen once, by the dominant axis when the move
						// threshold is first crossed, and stays fixed for the gesture. Example: a
						// difference of (30, -12) gives Right; equal magnitudes fall to the
						// vertical branch.
						if (Math.abs(movedDiffX) > Math.abs(movedDiffY)) {
							panningFlag = movedDiffX > 0 ? PanningFlag.Right
									: PanningFlag.Left;
						} else {
							panningFlag = movedDiffY > 0 ? PanningFlag.Bottom
									: PanningFlag.Top;
						}
						// ドラッグ開始
						if (listener != null) {
							listener.onPanStart(this);
						}
					}
					// Re-arms the one-time threshold sound; this also runs when panning is
					// disabled.
					isNewSoundPlayed = false;
				}

			} else {
				// ロングプレス途中
				if (hasPerformedLongPress) {
					// Gets the raw touch position within this view for each move after the long
					// press has fired.
					if (listener != null) {
						listener.onLongPressChanged(this, moveCurrentX,
								moveCurrentY);
					}
				}
			}
			// ドラッグ中の状態を更新
			if (isPanning) {
				// Also runs on the same event that started the pan, so the tile follows the finger
				// at once.
				panChanged(movedDiffX, movedDiffY);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			if (!hasPerformedLongPress) {
				removeLongPressCallback();
			} else if (isClickEnabled && listener != null) {
				// A cancelled long press finishes as a released one does.
				listener.onLongPressFinish(this, moveCurrentX, moveCurrentY);
			}
			// A cancelled pan only resets the tile; no new group is created.
			if (isPanning) {
				isPanning = false;
				if (listener != null) {
					listener.onPanEnd(this);
				}
				panningFlag = PanningFlag.None;
				drawNewCategoryPlaceHolder(0, 0);
			}
			break;
		}
		return true;
	}

	/**
	 * 移動判定処理
	 * 
	 * @return true ： 移動されたと判断
	 */
	private boolean isMoved() {
		// 20ピクセルを超える移動を判定
		if ((Math.abs(moveStartX - moveCurrentX) > Type.MINIMUM_MOVE_PX)
				|| (Math.abs(moveStartY - moveCurrentY) > Type.MINIMUM_MOVE_PX)) {
			return true;
		}
		return false;
	}

	/**
	 * パニング(ドラッグ状態)処理
	 * 
	 * @param movedDiffX
	 *            X方向の移動距離
	 * @param movedDiffY
	 *            Y方向の移動距離
	 */
	private void panChanged(float movedDiffX, float movedDiffY) {
		// Shares the damping and placeholder logic with the ACTION_DOWN reset and with panFinish.
		drawNewCategoryPlaceHolder(movedDiffX, movedDiffY);
	}

	/**
	 * パニング(ドラッグ状態)処理の終了
	 * 
	 * @param movedDiffX
	 *            X方向の移動距離
	 * @param movedDiffY
	 *            Y方向の移動距離
	 */
	private void panFinish(float movedDiffX, float movedDiffY) {
		// ドラッグ終了
		if (listener != null) {
			// onPanEnd is reported before any onNewGroupCreated call.
			listener.onPanEnd(this);
		}

		// ドラッグ増加率を算出
		float movedAccel = 0;
		// Left and Right both report Direction.Left and Top and Bottom both report Direction.Top;
		// order tells them apart: 1 for Left or Top, 0 for Right or Bottom.
		Direction direction = Direction.Top;
		int order = 0;
		switch (panningFlag) {
		case Left:
			if (movedDiffX > 0) {
				movedAccel = 0;
			} else {
				// Same damping as drawNewCategoryPlaceHolder, equal to -8*sqrt(|dx|). Example: dx
				// = -200 gives about -113.1, past 100, so a group is created. A drag back past the
				// start gives 0.
				movedAccel = movedDiffX / (float) Math.sqrt(-movedDiffX) * 8;
			}
			direction = Direction.Left;
			order = 1;
			break;
		case Right:
			if (movedDiffX < 0) {
				movedAccel = 0;
			} else {
				movedAccel = movedDiffX / (float) Math.sqrt(movedDiffX) * 8;
			}
			direction = Direction.Left;
			order = 0;
			break;
		case Top:
			if (movedDiffY > 0) {
				movedAccel = 0;
			} else {
				movedAccel = movedDiffY / (float) Math.sqrt(-movedDiffY) * 8;
			}
			direction = Direction.Top;
			order = 1;
			break;
		case Bottom:
			if (movedDiffY < 0) {
				movedAccel = 0;
			} else {
				movedAccel = movedDiffY / (float) Math.sqrt(movedDiffY) * 8;
			}
			direction = Direction.Top;
			order = 0;
			break;
		}

		// 増加率が既定以上の場合は新タグ作成処理
		if (Math.abs(movedAccel) > TO_NEWITEM_DISTANCE) {
			// Uses the same test as the active placeholder image, so the image the user saw on
			// release matches the outcome.
			if (listener != null) {
				if (getTaskCategory() == null) {
					// タグを持たない場合は左方向・先頭の順序で生成
					direction = Direction.Left;
					order = 0;
				}
				// nextThemeColorNum is the value fetched on the first non-zero move of this
				// gesture.
				listener.onNewGroupCreated(this, direction, order,
						nextThemeColorNum);
			}
		}

		// Returns the tile and placeholder to rest after each pan release.
		panningFlag = PanningFlag.None;
		drawNewCategoryPlaceHolder(0, 0);
	}

	/**
	 * ドラッグ中の新タグ作成説明画像表示処理
	 * 
	 * @param movedDiffX
	 *            X方向の移動距離
	 * @param movedDiffY
	 *            Y方向の移動距離
	 */
	private void drawNewCategoryPlaceHolder(float movedDiffX, float movedDiffY) {
		// The colour is fetched once the tile has moved along either axis. The MIN_VALUE sentinel set on
		// ACTION_DOWN means the listener is asked at most once per gesture, and that same number
		// is later passed to onNewGroupCreated.
		if (movedDiffX != 0 || movedDiffY != 0) {
			// ドラッグの初回処理時のみタグカラーを決定(リアルタイムのカラー変更で色決めがわかりずらくその方がうざいため)
			if (nextThemeColorNum == Integer.MIN_VALUE) {
				if (listener != null) {
					// 次のタグカラー番号を取得
					nextThemeColorNum = listener.onNeedNextThemeColorNum(this);
				}
				// Runs even without a listener, with the MIN_VALUE sentinel as the colour number.
				// baseLayout keeps this colour after the gesture, because drawUI only paints
				// panningLayout.
				int backgroundColor = ThemeColor.getBackgroundThemeColor(
						Settings.getThemeKind(), nextThemeColorNum);
				baseLayout.setBackgroundColor(backgroundColor);
			}
		}

		// ドラッグ増加率を計算
		float panSelfX = 0;
		float panSelfY = 0;
		float panHolderX = 0;
		float panHolderY = 0;
		boolean holderOver = false;
		int resIdHolder = 0;
		switch (panningFlag) {
		case Left:
			if (movedDiffX > 0) {
				panSelfX = 0;
			} else {
				// Equal to -8*sqrt(|dx|); a drag to the right, the opposite way, pins the tile at
				// 0.
				panSelfX = movedDiffX / (float) Math.sqrt(-movedDiffX) * 8;
			}
			panSelfY = 0;

			// 新規タグ作成表示のドラッグ処理
			panHolderX = panningLayout.getWidth() + panSelfX
					- placeHolderImageView.getWidth() / 2;
			panHolderY = (panningLayout.getHeight() - placeHolderImageView
					.getHeight()) / 2;
			if (Math.abs(panSelfX) > TO_NEWITEM_DISTANCE) {
				holderOver = true;
				resIdHolder = R.drawable.tag_group_right_active;
			} else {
				holderOver = false;
				resIdHolder = R.drawable.tag_group_right;
			}
			break;
		case Right:
			if (movedDiffX < 0) {
				panSelfX = 0;
			} else {
				panSelfX = movedDiffX / (float) Math.sqrt(movedDiffX) * 8;
			}
			panSelfY = 0;

			// 新規タグ作成表示のドラッグ処理
			panHolderX = panSelfX - placeHolderImageView.getWidth() / 2 + 1;
			panHolderY = (panningLayout.getHeight() - placeHolderImageView
					.getHeight()) / 2;

			if (Math.abs(panSelfX) > TO_NEWITEM_DISTANCE) {
				holderOver = true;
				resIdHolder = R.drawable.tag_group_left_active;
			} else {
				holderOver = false;
				resIdHolder = R.drawable.tag_group_left;
			}
			break;
		case Top:
			panSelfX = 0;
			if (movedDiffY > 0) {
				panSelfY = 0;
			} else {
				panSelfY = movedDiffY / (float) Math.sqrt(-movedDiffY) * 8;
			}

			// 新規タグ作成表示のドラッグ処理
			panHolderX = (panningLayout.getWidth() - placeHolderImageView
					.getWidth()) / 2;
			// Centres the placeholder on the tile's moving bottom edge, shifted 1 px; Bottom below
			// does the same on the top edge with 2 px.
			panHolderY = panningLayout.getHeight() + panSelfY
					- placeHolderImageView.getHeight() / 2 + 1;
			if (Math.abs(panSelfY) > TO_NEWITEM_DISTANCE) {
				holderOver = true;
				resIdHolder = R.drawable.tag_group_bottom_active;
			} else {
				holderOver = false;
				resIdHolder = R.drawable.tag_group_bottom;
			}
			break;
		case Bottom:
			panSelfX = 0;
			if (movedDiffY < 0) {
				panSelfY = 0;
			} else {
				panSelfY = movedDiffY / (float) Math.sqrt(movedDiffY) * 8;
			}

			// 新規タグ作成表示のドラッグ処理
			panHolderX = (panningLayout.getWidth() - placeHolderImageView
					.getWidth()) / 2;
			panHolderY = panSelfY - placeHolderImageView.getHeight() / 2 + 2;
			if (Math.abs(panSelfY) > TO_NEWITEM_DISTANCE) {
				holderOver = true;
				resIdHolder = R.drawable.tag_group_top_active;
			} else {
				holderOver = false;
				resIdHolder = R.drawable.tag_group_top;
			}
			break;
		}

		// タグのドラッグ処理
		panningLayout.setTranslationX(panSelfX);
		panningLayout.setTranslationY(panSelfY);

		// 新規タグ作成表示のドラッグ処理
		placeHolderImageView.setTranslationX(panHolderX);
		placeHolderImageView.setTranslationY(panHolderY);
		// 画像反映
		if (resIdHolder != 0) {
			placeHolderImageView.setImageResource(resIdHolder);
			placeHolderImageView.setVisibility(VISIBLE);
		} else {
			placeHolderImageView.setVisibility(View.GONE);
		}

		// 効果音処理
		if (!isNewSoundPlayed) {
			// Plays once per detected move, on the first frame past the threshold; pulling back
			// and crossing again in the same gesture plays nothing.
			if (holderOver) {
				SoundEffect.soundEffectPlay("group_new_doing", true);
				isNewSoundPlayed = true;
			}
		}
	}

	private void postLongPress() {
		// One runnable is reused, so removeCallbacks clears every pending post of it.
		if (pendingCheckForLongPress == null) {
			pendingCheckForLongPress = new CheckForLongPress();
		}
		handler.postDelayed(pendingCheckForLongPress,
				ViewConfiguration.getLongPressTimeout());
	}

	private void removeLongPressCallback() {
		if (pendingCheckForLongPress != null) {
			handler.removeCallbacks(pendingCheckForLongPress);
		}
	}

	@Override
	public boolean performLongClick() {
		// ロングタッチ時の処理
		boolean handlingLongPress = false;
		if (listener != null) {
			handlingLongPress = true;
			// Reports the ACTION_DOWN position rather than the current one, and returns true only
			// when a listener is set.
			listener.onLongPressStart(this, moveStartX, moveStartY);
		}
		return handlingLongPress;
	}

	private class CheckForLongPress implements Runnable {

		public void run() {
			// When no listener is set nothing changes, and the gesture can still become a click or
			// a pan. On success, later moves go to onLongPressChanged and the release to
			// onLongPressFinish.
			if (performLongClick()) {
				hasPerformedLongPress = true;
				isPanning = false;
				isFirstMove = false;
			}
		}
	}

	/**
	 * タグアイテム選択、フリック時のリスナーインターフェース
	 */
	public interface OnTaskCategoryGestureListener {

		/**
		 * クリック処理
		 * 
		 * @param taskCategoryView
		 *            タグアイテム
		 */
		void onClick(TaskCategoryView taskCategoryView);

		/**
		 * フリック開始処理
		 * 
		 * @param taskCategoryView
		 *            タグアイテム
		 */
		void onPanStart(TaskCategoryView taskCategoryView);

		/**
		 * 新タグ作成処理
		 * 
		 * @param taskCategoryView
		 *            タグアイテム
		 * @param direction
		 *            フリック方向
		 * @param order
		 *            タグアイテムの順序
		 * @param themeColorNum
		 *            タグアイテムのテーマカラー
		 */
		void onNewGroupCreated(TaskCategoryView taskCategoryView,
				Direction direction, int order, int themeColorNum);

		/**
		 * 次のタグカラーを決定
		 * 
		 * @param taskCategoryView
		 *            タグアイテム
		 * @return タグカラー
		 */
		int onNeedNextThemeColorNum(TaskCategoryView taskCategoryView);

		/**
		 * フリック終了処理
		 * 
		 * @param taskCategoryView
		 *            タグアイテム
		 */
		void onPanEnd(TaskCategoryView taskCategoryView);

		/**
		 * ロングクリック開始処理
		 * 
		 * @param taskCategoryView
		 *            タグアイテム
		 * @param x
		 *            選択位置(x座標)
		 * @param y
		 *            選択位置(y座標)
		 */
		void onLongPressStart(TaskCategoryView taskCategoryView, float x,
				float y);

		/**
		 * ロングクリック途中処理
		 * 
		 * @param taskCategoryView
		 *            タグアイテム
		 * @param x
		 *            選択位置(x座標)
		 * @param y
		 *            選択位置(y座標)
		 */
		void onLongPressChanged(TaskCategoryView taskCategoryView, float x,
				float y);

		/**
		 * ロングクリック終了処理
		 * 
		 * @param taskCategoryView
		 *            タグアイテム
		 * @param x
		 *            選択位置(x座標)
		 * @param y
		 *            選択位置(y座標)
		 */
		void onLongPressFinish(TaskCategoryView taskCategoryView, float x,
				float y);
	}

	public void setOnTaskCategoryGestureListener(
			OnTaskCategoryGestureListener listener) {
		this.listener = listener;
	}

	public void setTaskCategory(TaskCategory category) {
		// null is accepted and gives a black, blank tile after the layout pass.
		this.taskCategory = category;
		// ビューサイズ再計算
		this.requestLayout();
	}

	public TaskCategory getTaskCategory() {
		return this.taskCategory;
	}

	private void drawUI() {
		// Container categories are drawn like a null one: black background, empty texts, hidden
		// badge.
		if (taskCategory != null && !taskCategory.isContainer()) {
			// TaskGroupView自体のデザインを設定
			int themeColorNum = taskCategory.getThemeColor();
			int backgroundColor = ThemeColor.getBackgroundThemeColor(
					Settings.getThemeKind(), themeColorNum);

			// 背景色・タイトルを設定
			panningLayout.setBackgroundColor(backgroundColor);
			textViewTitle.setText(taskCategory.getTitle());
			textViewBadge.setText(Integer.toString(taskCategory
					.incompleteCount()));

			// バッジ表示反映
			if (Settings.getCategoryBadge()) {
				badgeLayout.setVisibility(VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space in the layout.
				badgeLayout.setVisibility(View.INVISIBLE);
			}

			// フォントの影表示反映
			if (Settings.getShadowFont()) {
				textViewTitle.setShadowLayer(0.5f, 0, 0.5f, Color.DKGRAY);
			} else {
				// A zero radius clears the shadow.
				textViewTitle.setShadowLayer(0, 0, 0, 0);
			}
		} else {
			panningLayout.setBackgroundColor(Color.BLACK);
			textViewTitle.setText("");
			textViewBadge.setText("");
			badgeLayout.setVisibility(View.INVISIBLE);
		}
	}

	// 内部の部品を再配置
	private void drawPreview() {
		// Cleared first so that repeated layout passes do not duplicate the lines.
		previewTextView.clearTexts();
		if (Settings.getCategoryPreview() && taskCategory != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewTextView
					.getLayoutParams();
			if (Settings.getCategoryBadge()) {
				// addRule keeps one anchor per verb, so this replaces any BELOW anchor set on an
				// earlier pass.
				params.addRule(RelativeLayout.BELOW, R.id.badgeLayout);
			} else {
				params.addRule(RelativeLayout.BELOW, R.id.textViewTitle);
			}
			previewTextView.setLayoutParams(params);

			List<TaskItem> taskItemList = taskCategory.getTaskItemList();
			for (int i = 0; i < taskItemList.size(); i++) {
				TaskItem taskItem = taskItemList.get(i);

				String text = taskItem.getText();
				// Each depth level adds one PREVIEW_INDENT in front of the text; depth 2 gives two
				// indents.
				for (int j = 0; j < taskItem.getDepthFromArray(taskItemList); j++) {
					text = Type.PREVIEW_INDENT + text;
				}
				// プレビュー表示状態に応じた色を設定
				int displayColor = Type.PREVIEW_NORMAL_COLOR;
				if (taskItem.isComplete()) {
					displayColor = Type.PREVIEW_COMPLETE_COLOR;
				}

				previewTextView.addText(text, displayColor);
			}
		}
	}

	/**
	 * タグアイテムのバッジ部分のビュー設定処理
	 */
	public void locateBadge() {
		if (taskCategory != null) {
			String title = taskCategory.getTitle();
			if(title != null){
				// 文字長を求めビュー幅を調整
				float widthText = CommonUtils.getTextWidth(title,
						textViewTitle.getTextSize(), textViewTitle.getTypeface())
						+ textViewTitle.getPaddingLeft() * 2;
				if (getLayoutParams().width < widthText) {
					widthText = getLayoutParams().width;
				}
				textViewTitle.setWidth((int) Math.ceil(widthText));
		
				// ビューサイズを再設定
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Example: a width of 200 with a 150 px title leaves 50; a 40 px badge image then
				// sits right of the title, and a wider one goes below it, aligned by the title's
				// left padding.
				if ((getLayoutParams().width - widthText) > imageViewBagde.getDrawable()
						.getIntrinsicWidth()) {
					param.addRule(RelativeLayout.ALIGN_BOTTOM,
							R.id.textViewTitle);
					param.addRule(RelativeLayout.RIGHT_OF, R.id.textViewTitle);
				} else {
					param.leftMargin = textViewTitle.getPaddingLeft();
					param.addRule(RelativeLayout.BELOW, R.id.textViewTitle);
				}
				badgeLayout.setLayoutParams(param);
			}
		}
	}

	/**
	 * 選択処理設定をセット
	 * 
	 * @param enable
	 *            (true)：選択処理を可能とする
	 */
	public void setClickEnabled(boolean enable) {
		// Turns off onClick, long-press arming and onLongPressFinish; onLongPressChanged only
		// checks hasPerformedLongPress.
		isClickEnabled = enable;
	}

	/**
	 * パニング処理設定をセット
	 * 
	 * @param enable
	 *            (true)：パニング処理を可能とする
	 */
	public void setPanningEnabled(boolean enable) {
		// When off, a detected move still cancels the pending long press but no pan begins.
		isPanningEnabled = enable;
	}

}
