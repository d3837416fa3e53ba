/*
 * Runs a tutorial step in which a long press reveals a delete button, and tapping that button
 * widens the left category image, swaps its picture and hides the right one. drawUI places the
 * views as fractions of layoutParent and starts a Timer whose ticks post a three-circle pulse to
 * the UI thread. Touches that reach the activity go to a GestureDetector until the first long
 * press, which stops the pulse, hides the hand and shows the delete button. isDoneLongPress gates
 * both touch routing and timer scheduling, while isCompleted lasts across restarts and keeps Next
 * visible. drawUI, onTouchEvent and stopAni use the views and detector assigned in onStart, so
 * onStart must run first.
 */
package com.selvefen.memozy.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvefen.memozy.R;
import com.selvefen.memozy.utils.SoundEffect;

import java.util.Timer;
import java.util.TimerTask;

public class TutorialDeleteCategoryActivity extends TutorialBaseActivity {
	private TextView textViewNote;
    private Button buttonNext;
    private ImageView imageViewLeftCategory;
	private ImageView imageViewRightCategory;
	private ImageButton imageButtonDelete;
	private ImageView imageViewHand;
	private FrameLayout layoutCircle;
	private ImageView imageViewCircle1;
	private ImageView imageViewCircle2;
	private ImageView imageViewCircle3;
	/**
	 * Repeating timer for the pulse. It is null whenever no pulse is scheduled, because stopAni
	 * clears it and startAni builds a new one each time.
	 */
	private Timer handAniTimer;
	private GestureDetector gestureDetector;
	/**
	 * Set by the first long press of the current start. While it is true, touches bypass the
	 * gesture detector and startAni schedules nothing.
	 */
	private boolean isDoneLongPress;
	/**
	 * Set only by onDeleteClick and never reset here, so after a restart the step stays finished
	 * and onStart shows Next again.
	 */
	private boolean isCompleted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tutorial_delete_category);
	}

	@Override
    protected void onStart() {
    	super.onStart();

        // Views and flags are set up on every start rather than once in onCreate, so a restarted
        // activity arms the long press again; a completed step keeps its Next button.
        textViewNote = (TextView)findViewById(R.id.textViewNote);
        buttonNext = (Button)findViewById(R.id.buttonNext);
        imageViewLeftCategory = (ImageView)findViewById(R.id.imageViewLeftCategory);
        imageViewRightCategory = (ImageView)findViewById(R.id.imageViewRightCategory);
        imageButtonDelete = (ImageButton)findViewById(R.id.imageButtonDelete);
		imageViewHand = (ImageView)findViewById(R.id.imageViewHand);
		layoutCircle = (FrameLayout)findViewById(R.id.layoutCircle);
		imageViewCircle1 = (ImageView)findViewById(R.id.imageViewCircle1);
		imageViewCircle2 = (ImageView)findViewById(R.id.imageViewCircle2);
		imageViewCircle3 = (ImageView)findViewById(R.id.imageViewCircle3);

        buttonNext.setVisibility(isCompleted ? Button.VISIBLE : Button.INVISIBLE);
        isDoneLongPress = false;

		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress (MotionEvent e) {
				// The guard makes the reveal happen once per start and never after the step is
				// completed, so a late long press cannot reset the note or reshow the hidden
				// delete button.
				if (!isDoneLongPress && !isCompleted) {
					// Stopping first cancels the timer and clears the circles, so no pulse is
					// posted once the delete button is up.
					stopAni();
					imageViewHand.setVisibility(ImageView.INVISIBLE);
					isDoneLongPress = true;
					textViewNote.setText(R.string.Tutorial04Note2);
					imageButtonDelete.setVisibility(ImageButton.VISIBLE);

					super.onLongPress(e);
				}
			}
		});
		gestureDetector.setIsLongpressEnabled(true);
	}

	@Override
	protected void onStop() {
		// Cancelling here keeps the timer from posting pulses to an activity that is no longer
		// visible.
		stopAni();
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		// Until the long press fires, events feed the detector, which needs the down event and
		// what follows it to time a long press. Afterwards the base handling takes them.
		if (!isDoneLongPress) {
			result = gestureDetector.onTouchEvent(event);
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

    @Override
    protected void drawUI() {
    	super.drawUI();

    	// Each margin and size is a fraction of layoutParent, truncated to int. With an 868 by
    	// 1230 parent, leftMargin is 868*53/900 = 51, topMargin is 103, bottomMargin is
    	// 1230*220/820 = 330 and width is 868*193/434 = 386.
    	final float imageViewLeftCategoryLeftRatio = (float)53/900;
    	final float imageViewLeftCategoryTopRatio = (float)103/1230;
    	final float imageViewLeftCategoryBottomRatio = (float)220/820;
    	final float imageViewLeftCategoryWidthRatio = (float)193/434;
    	FrameLayout.LayoutParams paramsLeft = (FrameLayout.LayoutParams)imageViewLeftCategory.getLayoutParams();
        paramsLeft.leftMargin = (int)(layoutParent.getWidth() * imageViewLeftCategoryLeftRatio);
        paramsLeft.topMargin = (int)(layoutParent.getHeight() * imageViewLeftCategoryTopRatio);
        paramsLeft.bottomMargin = (int)(layoutParent.getHeight() * imageViewLeftCategoryBottomRatio);
        paramsLeft.width = (int)(layoutParent.getWidth() * imageViewLeftCategoryWidthRatio);
        imageViewLeftCategory.setLayoutParams(paramsLeft);

        imageViewLeftCategory.setVisibility(ImageView.VISIBLE);

        // With the same 868-wide parent, leftMargin is 868*219/434 = 438, one pixel right of the
        // left category's 51+386 = 437 edge.
        final float imageViewRightCategoryLeftRatio = (float)219/434;
    	final float imageViewRightCategoryTopRatio = (float)103/1230;
    	final float imageViewRightCategoryBottomRatio = (float)220/820;
    	final float imageViewRightCategoryWidthRatio = (float)193/434;
    	FrameLayout.LayoutParams paramsRight = (FrameLayout.LayoutParams)imageViewRightCategory.getLayoutParams();
        paramsRight.leftMargin = (int)(layoutParent.getWidth() * imageViewRightCategoryLeftRatio);
        paramsRight.topMargin = (int)(layoutParent.getHeight() * imageViewRightCategoryTopRatio);
        paramsRight.bottomMargin = (int)(layoutParent.getHeight() * imageViewRightCategoryBottomRatio);
        paramsRight.width = (int)(layoutParent.getWidth() * imageViewRightCategoryWidthRatio);
        imageViewRightCategory.setLayoutParams(paramsRight);

        imageViewRightCategory.setVisibility(ImageView.VISIBLE);

        // The delete button is only placed here; the long press and onDeleteClick change its
        // visibility.
        final float imageButtonDeleteLeftRatio = (float)160/434;
    	final float imageButtonDeleteTopRatio = (float)145/762;
    	final float imageButtonDeleteWidthRatio = (float)60/434;
    	final float imageButtonDeleteHeightRatio = (float)40/508;
    	FrameLayout.LayoutParams paramsDelete = (FrameLayout.LayoutParams)imageButtonDelete.getLayoutParams();
        paramsDelete.leftMargin = (int)(layoutParent.getWidth() * imageButtonDeleteLeftRatio);
        paramsDelete.topMargin = (int)(layoutParent.getHeight() * imageButtonDeleteTopRatio);
        paramsDelete.width = (int)(layoutParent.getWidth() * imageButtonDeleteWidthRatio);
        paramsDelete.height = (int)(layoutParent.getHeight() * imageButtonDeleteHeightRatio);
        imageButtonDelete.setLayoutParams(paramsDelete);

        final float layoutCircleLeftRatio = (float)286/434;
    	final float layoutCircleTopRatio = (float)125/762;
    	final float layoutCircleWidthRatio = (float)40/434;
    	final float layoutCircleHeightRatio = (float)20/381;
    	FrameLayout.LayoutParams paramsCircle = (FrameLayout.LayoutParams)layoutCircle.getLayoutParams();
        paramsCircle.leftMargin = (int)(layoutParent.getWidth() * layoutCircleLeftRatio);
        paramsCircle.topMargin = (int)(layoutParent.getHeight() * layoutCircleTopRatio);
        paramsCircle.width = (int)(layoutParent.getWidth() * layoutCircleWidthRatio);
        paramsCircle.height = (int)(layoutParent.getHeight() * layoutCircleHeightRatio);
        layoutCircle.setLayoutParams(paramsCircle);

        final float imageViewHandLeftRatio = (float)288/434;
    	final float imageViewHandTopRatio = (float)140/738;
    	final float imageViewHandWidthRatio = (float)40/434;
    	final float imageViewHandHeightRatio = (float)60/738;
    	FrameLayout.LayoutParams paramsHand = (FrameLayout.LayoutParams)imageViewHand.getLayoutParams();
        paramsHand.leftMargin = (int)(layoutParent.getWidth() * imageViewHandLeftRatio);
        paramsHand.topMargin = (int)(layoutParent.getHeight() * imageViewHandTopRatio);
        paramsHand.width = (int)(layoutParent.getWidth() * imageViewHandWidthRatio);
        paramsHand.height = (int)(layoutParent.getHeight() * imageViewHandHeightRatio);
        imageViewHand.setLayoutParams(paramsHand);

        // First pulse after 200 ms, then one every 2000 ms. startAni schedules nothing if the long
        // press already happened.
        startAni(200, 2000);
    }

    public void onDeleteClick(View v) {
    	// Marks the step finished; onStart and onLongPress both read this flag.
    	isCompleted = true;

    	// Doubles the width ratio from 193/434 to 386/434, so with an 868-wide parent the image
    	// grows from 386 to 772 px while its margins stay the same.
    	final float imageViewLeftCategoryWidthRatio = (float)386/434;
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageViewLeftCategory.getLayoutParams();
        params.width = (int)(layoutParent.getWidth() * imageViewLeftCategoryWidthRatio);
        imageViewLeftCategory.setLayoutParams(params);

        imageViewLeftCategory.setImageResource(R.drawable.android_tutorial_p1_move_category);
        imageViewRightCategory.setVisibility(ImageView.INVISIBLE);
        imageButtonDelete.setVisibility(ImageButton.INVISIBLE);

    	SoundEffect.soundEffectPlay("group_delete", true);

        buttonNext.setVisibility(Button.VISIBLE);
        textViewNote.setText(R.string.TutorialComplete);
	}

	/**
	 * Opens the next tutorial step with a fade and finishes this one, so Back does not return
	 * here.
	 */
	public void onNextClick(View v) {
		Intent it = new Intent(this, TutorialMoveTaskToSubActivity.class);
		startActivity(it);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	/**
	 * Calls stopAni first, so at most one timer is held and any earlier pulse is cleared before a
	 * new schedule.
	 */
	private void startAni(long delay, long period) {
		stopAni();

		if (!isDoneLongPress) {
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask.run executes on the timer's own thread, so the pulse is posted to
					// the UI thread, where view animations must be started.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handAniPress();
						}
					});
				}
			};

			// A cancelled Timer cannot schedule again, so a fresh one is made for each start.
			handAniTimer = new Timer();

			handAniTimer.schedule(timerTask, delay, period);
		}
	}

	private void stopAni() {
		imageViewHand.clearAnimation();

		// Alpha 0 hides the circles between pulses; handAniPress sets it back to 1 before
		// animating.
		imageViewCircle1.setAlpha(0F);
		imageViewCircle2.setAlpha(0F);
		imageViewCircle3.setAlpha(0F);
		imageViewCircle1.clearAnimation();
		imageViewCircle2.clearAnimation();
		imageViewCircle3.clearAnimation();

		if (handAniTimer != null) {
			handAniTimer.cancel();
			handAniTimer.purge();
			handAniTimer = null;
		}
	}

	/**
	 * One pulse: circle 1 fades in over 0–500 ms, circle 2 over 300–800 ms and circle 3 over
	 * 600–1100 ms, each held by fill-after, and then all three fade out together.
	 */
	private void handAniPress() {
		// Restores the view alpha that stopAni set to 0, because the fade-in is drawn through it
		// and would otherwise stay invisible.
		imageViewCircle1.setAlpha(1F);
		imageViewCircle2.setAlpha(1F);
		imageViewCircle3.setAlpha(1F);
		AlphaAnimation aniAlphaCircle1 = new AlphaAnimation(0F, 1F);
		aniAlphaCircle1.setDuration(500);
		aniAlphaCircle1.setFillAfter(true);
		imageViewCircle1.startAnimation(aniAlphaCircle1);
		AlphaAnimation aniAlphaCircle2 = new AlphaAnimation(0F, 1F);
		aniAlphaCircle2.setDuration(500);
		aniAlphaCircle2.setStartOffset(300);
		aniAlphaCircle2.setFillAfter(true);
		imageViewCircle2.startAnimation(aniAlphaCircle2);
		AlphaAnimation aniAlphaCircle3 = new AlphaAnimation(0F, 1F);
		aniAlphaCircle3.setDuration(500);
		aniAlphaCircle3.setStartOffset(600);
		aniAlphaCircle3.setFillAfter(true);
		imageViewCircle3.startAnimation(aniAlphaCircle3);
		// The listener sits on the last fade-in only, so the fade-out begins once all three
		// circles are shown, at about 1100 ms.
		aniAlphaCircle3.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// One 200 ms fade-out instance is shared by all three circles so they vanish
				// together, ending at about 1300 ms and leaving roughly 700 ms before the next
				// 2000 ms tick. Fill-after keeps them transparent.
				AlphaAnimation aniAlphaCircle = new AlphaAnimation(1F, 0F);
				aniAlphaCircle.setDuration(200);
				aniAlphaCircle.setFillAfter(true);
				imageViewCircle1.startAnimation(aniAlphaCircle);
				imageViewCircle2.startAnimation(aniAlphaCircle);
				imageViewCircle3.startAnimation(aniAlphaCircle);
			}
		});
	}
}
