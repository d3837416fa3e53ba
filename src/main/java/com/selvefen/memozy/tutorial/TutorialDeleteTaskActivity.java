/*
 * Runs a tutorial step in which the user swipes a task left past a threshold to delete it. drawUI
 * lays out the views as fractions of layoutParent, derives the threshold xItemMovedAction and
 * starts a Timer that posts a hand-swipe hint to the UI thread. onTouchEvent drags
 * imageViewMoveItem and the tag with the finger, swapping the hint for the tag while the drag is
 * past the threshold. Releasing past it hides the item, swaps the base image, plays a sound and
 * shows Next; otherwise the item snaps back. isCompleted stops further drag handling and keeps
 * Next visible after a restart.
 */
package com.selvefen.memozy.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvefen.memozy.R;
import com.selvefen.memozy.utils.SoundEffect;

import java.util.Timer;
import java.util.TimerTask;

public class TutorialDeleteTaskActivity extends TutorialBaseActivity {
	private TextView textViewNote;
	private Button buttonNext;
	private ImageView imageViewOtherItem;
	private FrameLayout layoutMoveItemBounds;
	private ImageView imageViewMoveItem;
	private ImageView imageViewTag;
	private ImageView imageViewHand;
	/**
	 * Null whenever no hint is scheduled; onTouchEvent checks it to decide whether to stop or
	 * restart the hint.
	 */
	private Timer handAniTimer;
	/**
	 * Finger x at the last ACTION_DOWN before completion; each later event measures its offset
	 * from here.
	 */
	private float moveStartX;
	/**
	 * Negative x offset that a drag must pass to count as a delete; drawUI sets it from the parent
	 * width.
	 */
	private float xItemMovedAction;
	private boolean isCompleted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tutorial_delete_task);
	}

	@Override
	protected void onStart() {
		super.onStart();

        textViewNote = (TextView)findViewById(R.id.textViewNote);
        buttonNext = (Button)findViewById(R.id.buttonNext);
        imageViewOtherItem = (ImageView)findViewById(R.id.imageViewOtherItem);
        layoutMoveItemBounds = (FrameLayout)findViewById(R.id.layoutMoveItemBounds);
        imageViewMoveItem = (ImageView)findViewById(R.id.imageViewMoveItem);
        imageViewTag = (ImageView)findViewById(R.id.imageViewTag);
        imageViewHand = (ImageView)findViewById(R.id.imageViewHand);

        // On each start the tag is hidden, and Next shows only once the step is completed.
        buttonNext.setVisibility(isCompleted ? Button.VISIBLE : Button.INVISIBLE);
        imageViewTag.setVisibility(ImageView.INVISIBLE);
	}

	@Override
	protected void onStop() {
		stopAni();
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // スワイプ開始位置と終了位置の距離を算出
		float x = event.getX();
	    // Positive when the finger is right of where it went down, negative when it is left.
	    float xScrollDiff = x - moveStartX;
	    float xScrollCurrent;

	    int action = MotionEventCompat.getActionMasked(event);
	    switch (action) {
	        case MotionEvent.ACTION_DOWN:
	        	if (!isCompleted) {
	        		moveStartX = x;
	        	}
	            break;

	        case MotionEvent.ACTION_MOVE:
	        	if (!isCompleted) {
		        	// Rightward offsets are clamped to 0, so the item and tag only ever slide
		        	// left.
		        	if (xScrollDiff > 0) {
		        		xScrollDiff = 0;
		        	}
	
		        	imageViewMoveItem.setTranslationX(xScrollDiff);
		        	imageViewTag.setTranslationX(xScrollDiff);
		            // With a 1000 px wide parent the threshold is -450. A down at 900 followed by
		            // a move to 400 gives -500, which passes, so the hint stops and the tag shows.
		            // Moving back to 600 gives -300, which restarts the hint and hides the tag.
		            if (xScrollDiff < xItemMovedAction) {
		                // Stopping or starting only on a change of timer state keeps repeated move
		                // events from resetting the hint each time.
		                if (handAniTimer != null) {
			    			stopAni();
			    		}
		    			imageViewHand.setVisibility(ImageView.INVISIBLE);
		    			imageViewTag.setVisibility(ImageView.VISIBLE);
		            } else {
		            	if (handAniTimer == null) {
		                    // Delay 0 shows the hint at once when the drag falls back short of the
		                    // threshold.
		                    startAni(0, 3000);
		            	}
    	                imageViewHand.setVisibility(ImageView.VISIBLE);
    	                imageViewTag.setVisibility(ImageView.INVISIBLE);
		            }
	        	}
	            break;

	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_OUTSIDE:
	        case MotionEvent.ACTION_CANCEL:
	        	// The offset here comes from the release position itself, not the last move, and
	        	// is not clamped. A rightward release is positive and fails the negative threshold
	        	// all the same.
	        	if (!isCompleted) {
			    	// スワイプが終了した時点の座標を取得
			    	xScrollCurrent = xScrollDiff;
	
			    	// タッチ終了時にimageViewMoveItemを元の座標に戻す
		            imageViewMoveItem.setTranslationX(0);
		        	imageViewTag.setVisibility(ImageView.INVISIBLE);
			    	// 座標が右にスワイプされたのか左にスワイプされたのかを判定
			    	if (xScrollCurrent < xItemMovedAction) {
			    		isCompleted = true;
			    		imageViewMoveItem.setVisibility(ImageView.INVISIBLE);
			    		// Color 0 is fully transparent, so this removes the grey bounds that
			    		// drawUI painted.
			    		layoutMoveItemBounds.setBackgroundColor(0);
			    		ImageView imageViewBase = (ImageView)findViewById(R.id.imageViewBase);
			    		imageViewBase.setImageResource(R.drawable.android_tutorial_p4_base);
			    		stopAni();
	    				imageViewHand.setVisibility(ImageView.INVISIBLE);

				    	SoundEffect.soundEffectPlay("list_delete", true);

				        buttonNext.setVisibility(Button.VISIBLE);
			    		textViewNote.setText(R.string.TutorialComplete);
			        } else {
                        // A short swipe leaves the step open and shows the hand again for another
                        // try.
                        imageViewHand.setVisibility(ImageView.VISIBLE);
			    	}
	        	}
	            break;

	        default:
	        	// Other actions fall to the base handling; the handled ones return true.
	        	return super.onTouchEvent(event);
	    }

		return true;
	}

    @Override
    protected void drawUI() {
    	super.drawUI();

    	// -45/100 of the parent width, for example -450 px on a 1000 px parent; a drag must go
    	// further left than this to count.
    	final float TUTORIAL_COMPLETE_MOVED_LEFT_RATIO = (float)-45/100;
        xItemMovedAction = layoutParent.getWidth() * TUTORIAL_COMPLETE_MOVED_LEFT_RATIO;

    	// With a 434 by 762 parent, this item gets leftMargin 434*13/217 = 26, width 386,
    	// topMargin 762*64/508 = 96 and height 762*30/508 = 45.
    	final float imageViewOtherItemLeftRatio = (float)13/217;
    	final float imageViewOtherItemTopRatio = (float)64/508;
    	final float imageViewOtherItemWidthRatio = (float)193/217;
    	final float imageViewOtherItemHeightRatio = (float)30/508;
    	FrameLayout.LayoutParams paramsOther = (FrameLayout.LayoutParams)imageViewOtherItem.getLayoutParams();
        paramsOther.leftMargin = (int)(layoutParent.getWidth() * imageViewOtherItemLeftRatio);
        paramsOther.topMargin = (int)(layoutParent.getHeight() * imageViewOtherItemTopRatio);
        paramsOther.width = (int)(layoutParent.getWidth() * imageViewOtherItemWidthRatio);
        paramsOther.height = (int)(layoutParent.getHeight() * imageViewOtherItemHeightRatio);
        imageViewOtherItem.setLayoutParams(paramsOther);

        imageViewOtherItem.setVisibility(ImageView.VISIBLE);

    	final float layoutMoveItemBoundsLeftRatio = (float)13/217;
    	final float layoutMoveItemBoundsTopRatio = (float)140/762;
    	final float layoutMoveItemBoundsWidthRatio = (float)193/217;
    	final float layoutMoveItemBoundsHeightRatio = (float)30/508;
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutMoveItemBounds.getLayoutParams();
        params.leftMargin = (int)(layoutParent.getWidth() * layoutMoveItemBoundsLeftRatio);
        params.topMargin = (int)(layoutParent.getHeight() * layoutMoveItemBoundsTopRatio);
        params.width = (int)(layoutParent.getWidth() * layoutMoveItemBoundsWidthRatio);
        params.height = (int)(layoutParent.getHeight() * layoutMoveItemBoundsHeightRatio);
        layoutMoveItemBounds.setLayoutParams(params);
        // 移動可能範囲を表示
        layoutMoveItemBounds.setBackgroundColor(0xFF888888);
        
        // タスク表示
        imageViewMoveItem.setVisibility(ImageView.VISIBLE);

        // The tag is only placed here; onTouchEvent moves it with the item and toggles its
        // visibility.
        final float imageViewTagLeftRatio = (float)389/434;
    	final float imageViewTagTopRatio = (float)130/762;
    	final float imageViewTagWidthRatio = (float)35/434;
    	final float imageViewTagHeightRatio = (float)30/508;
    	FrameLayout.LayoutParams paramsDelete = (FrameLayout.LayoutParams)imageViewTag.getLayoutParams();
        paramsDelete.leftMargin = (int)(layoutParent.getWidth() * imageViewTagLeftRatio);
        paramsDelete.topMargin = (int)(layoutParent.getHeight() * imageViewTagTopRatio);
        paramsDelete.width = (int)(layoutParent.getWidth() * imageViewTagWidthRatio);
        paramsDelete.height = (int)(layoutParent.getHeight() * imageViewTagHeightRatio);
        imageViewTag.setLayoutParams(paramsDelete);

        final float imageViewHandLeftRatio = (float)165/217;
    	final float imageViewHandTopRatio = (float)155/762;
    	final float imageViewHandWidthRatio = (float)40/434;
    	final float imageViewHandHeightRatio = (float)60/738;
    	FrameLayout.LayoutParams paramsHand = (FrameLayout.LayoutParams)imageViewHand.getLayoutParams();
        paramsHand.leftMargin = (int)(layoutParent.getWidth() * imageViewHandLeftRatio);
        paramsHand.topMargin = (int)(layoutParent.getHeight() * imageViewHandTopRatio);
        paramsHand.width = (int)(layoutParent.getWidth() * imageViewHandWidthRatio);
        paramsHand.height = (int)(layoutParent.getHeight() * imageViewHandHeightRatio);
        imageViewHand.setLayoutParams(paramsHand);

        // First hint after 500 ms, then one every 3000 ms.
        startAni(500, 3000);
    }

	public void onNextClick(View v) {
		Intent it = new Intent(this, TutorialMoveTaskActivity.class);
		startActivity(it);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	/**
	 * Replaces any running hint timer with a new one, because a cancelled Timer cannot schedule
	 * again.
	 */
	private void startAni(long delay, long period) {
		stopAni();

		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run off the UI thread, so the hint is posted to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handAni();
					}
				});
			}
		};
		
		handAniTimer = new Timer();

		handAniTimer.schedule(timerTask, delay, period);
	}

	private void stopAni() {
		imageViewHand.clearAnimation();
		// Alpha 0 keeps the hand hidden between hints; handAni sets it back to 1 before animating.
		imageViewHand.setAlpha(0F);

		if (handAniTimer != null) {
			handAniTimer.cancel();
			handAniTimer.purge();
			handAniTimer = null;
		}
	}

	/**
	 * One 2000 ms hint: the hand fades in over 0–500 ms, slides left over 500–1500 ms, then fades
	 * out over 1500–2000 ms.
	 */
	private void handAni() {
		imageViewHand.setAlpha(1F);
		// Passing false lets each child keep its own timing, and lets the slide keep its
		// accelerate-decelerate interpolator.
		AnimationSet aniSet = new AnimationSet(false);
		AlphaAnimation aniAlpha1 = new AlphaAnimation(0F, 1F);
		aniAlpha1.setDuration(500);
		aniSet.addAnimation(aniAlpha1);
		final float ANI_SCROLL_X_LEFT_RATIO = (float)325/500;
		// The slide covers 325/500 of the parent width, for example 650 px on a 1000 px parent,
		// which is further than the 450 px delete threshold.
		TranslateAnimation aniTransX = new TranslateAnimation(0, layoutParent.getWidth() * -ANI_SCROLL_X_LEFT_RATIO, 0, 0);
		aniTransX.setStartOffset(500);
		aniTransX.setInterpolator(new AccelerateDecelerateInterpolator());
		aniTransX.setDuration(1000);
		aniSet.addAnimation(aniTransX);
		AlphaAnimation aniAlpha2 = new AlphaAnimation(1F, 0F);
		aniAlpha2.setStartOffset(1500);
		aniAlpha2.setDuration(500);
		aniSet.addAnimation(aniAlpha2);
		// Fill-after holds the faded, shifted end state until the next tick, which comes 1000 ms
		// later with the 3000 ms period.
		aniSet.setFillAfter(true);
		imageViewHand.startAnimation(aniSet);
	}
}
