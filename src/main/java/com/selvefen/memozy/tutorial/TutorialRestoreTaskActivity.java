/*
 * Runs a tutorial step in which a row, shown in its moved state on a gray background, is dragged
 * to the right to restore it. drawUI places the views as fractions of layoutParent, sets the
 * threshold at 45% of its width and starts the hand hint. onTouchEvent measures each drag from
 * ACTION_DOWN and moves row and tag together. While the drag is past the threshold the tag shows
 * and the hint stops. On release the row snaps back, and a release past the threshold sets
 * isCompleted, clears the gray, plays a sound and shows Next. The hint uses the same
 * startAni/stopAni scheme, with at most one Timer in handAniTimer and handAni posted to the UI
 * thread.
 */
package com.selvefen.memozy.tutorial;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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

/**
 * Tutorial step where a row shown in its moved state is dragged right past a threshold to restore
 * it. After that, the Next button appears and touches are ignored from then on.
 */
public class TutorialRestoreTaskActivity extends TutorialBaseActivity {

    private TextView textViewNote;
    private Button buttonNext;
    private ImageView imageViewOtherItem;
    private FrameLayout layoutMoveItemBounds;
    private ImageView imageViewMoveItem;
    private ImageView imageViewTag;
    private ImageView imageViewHand;

    /**
     * Null whenever no hint is scheduled; the move handling checks this before stopping or
     * restarting it.
     */
    private Timer handAniTimer;

    /**
     * Set once on a successful release and never cleared; it gates all drag handling and keeps
     * Next visible after a restart.
     */
    private boolean isCompleted = false;

    /**
     * X of the last ACTION_DOWN, the origin for every later drag distance.
     */
    private float moveStartX;
    /**
     * Positive pixel threshold, 45% of layoutParent width, set in drawUI; e.g. width 1080 gives
     * 486, so the drag must go more than 486px right of its start.
     */
    private float xItemMovedAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_restore_task);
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

        buttonNext.setVisibility(isCompleted ? View.VISIBLE : View.INVISIBLE);
        imageViewTag.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        // Stopping the timer keeps hint tasks from posting UI work while the activity is stopped.
        stopAni();
        super.onStop();
    }
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        float moveCurrentX = event.getX();
        float diffX = moveCurrentX - moveStartX;
        // Holds the masked action code, so pointer-index bits do not change which case runs.
        int pointerIndex = MotionEventCompat.getActionMasked(event);
        switch(pointerIndex) {
                case MotionEvent.ACTION_DOWN:
                    if ( !isCompleted) {
                        moveStartX = moveCurrentX;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ( !isCompleted) {

                        // Leftward drags are clamped to zero, so the row only moves right of its
                        // rest position at 0.
                        if (diffX < 0) {
                            diffX = 0;
                        }

                        // There is no resting indent here, so the translation equals the drag
                        // distance.
                        imageViewMoveItem.setTranslationX(diffX);
                        imageViewTag.setTranslationX(diffX);

                        // E.g. at width 1080 a drag of 500px passes 486: the tag appears and the
                        // hint stops. Below the threshold, including a drag brought back, the tag
                        // hides and a hint restarts at once if none is scheduled.
                        if (diffX > xItemMovedAction) {
                            if (handAniTimer != null)
                                stopAni();
                            imageViewHand.setVisibility(View.INVISIBLE);
                            imageViewTag.setVisibility(View.VISIBLE);
                        } else {
                            if (handAniTimer == null)
                                startAni(0, 3000);
                            imageViewHand.setVisibility(View.VISIBLE);
                            imageViewTag.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    if ( !isCompleted) {
                        // Any release or cancel returns the row to 0 and hides the tag before the
                        // outcome is decided.
                        imageViewMoveItem.setTranslationX(0);
                        imageViewTag.setVisibility(View.INVISIBLE);

                        // Uses the unclamped distance; a leftward release is negative and never
                        // passes the positive threshold.
                        if (diffX > xItemMovedAction) {
                            isCompleted = true;

                            imageViewMoveItem.setImageResource(R.drawable.android_tutorial_p3_task_b);
                            // Clearing the gray set in drawUI, together with the swapped image,
                            // shows the restored state.
                            layoutMoveItemBounds.setBackgroundColor(Color.TRANSPARENT);

                            stopAni();
                            imageViewHand.setVisibility(View.INVISIBLE);
                            SoundEffect.soundEffectPlay("list_revert", true);
                            buttonNext.setVisibility(View.VISIBLE);

                            textViewNote.setText(R.string.TutorialComplete);
                        }else {
                            // Only visibility is restored; the hint timer stays as the move
                            // handling left it.
                            imageViewHand.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            default:
                // Unhandled actions return the base handler's result; every handled action returns
                // true to keep receiving the gesture.
                result = super.onTouchEvent(event);
                break;
        }
        return result;

    }

    @Override
    protected void drawUI() {
        super.drawUI();
        // Recomputed from the current layoutParent width on each drawUI, so the threshold scales
        // with the screen.
        xItemMovedAction = layoutParent.getWidth() * 0.45f;

        // Ratios of layoutParent width for left and width, and of its height for top and height;
        // e.g. width 1080 gives a left margin of (int)(1080 * 0.059907835) = 64px.
        float ratio_layoutOtherItem_left = 0.059907835f;
        float ratio_layoutOtherItem_top = 0.12598425f;
        float ratio_layoutOtherItem_width = 0.889400921f;
        float ratio_layoutOtherItem_height = 0.05905512f;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageViewOtherItem.getLayoutParams();
        layoutParams.leftMargin = (int) (layoutParent.getWidth() * ratio_layoutOtherItem_left);
        layoutParams.topMargin = (int)(layoutParent.getHeight() * ratio_layoutOtherItem_top);
        layoutParams.width = (int)(layoutParent.getWidth() * ratio_layoutOtherItem_width);
        layoutParams.height = (int)(layoutParent.getHeight() * ratio_layoutOtherItem_height);
        imageViewOtherItem.setLayoutParams(layoutParams);
        imageViewOtherItem.setVisibility(View.VISIBLE);

        // The drag bounds share left, width and height with the other row but start lower, at
        // 0.184 of the height against 0.126.
        float ratio_layoutMoveItemBounds_left = 0.059907835f;
        float ratio_layoutMoveItemBounds_top = 0.18372704f;
        float ratio_layoutMoveItemBounds_width = 0.889400921f;
        float ratio_layoutMoveItemBounds_height = 0.05905512f;
        layoutParams = (FrameLayout.LayoutParams)layoutMoveItemBounds.getLayoutParams();
        layoutParams.leftMargin = (int) (layoutParent.getWidth() * ratio_layoutMoveItemBounds_left);
        layoutParams.topMargin = (int)(layoutParent.getHeight() * ratio_layoutMoveItemBounds_top);
        layoutParams.width = (int)(layoutParent.getWidth() * ratio_layoutMoveItemBounds_width);
        layoutParams.height = (int)(layoutParent.getHeight() * ratio_layoutMoveItemBounds_height);
        layoutMoveItemBounds.setLayoutParams(layoutParams);
        // Gray from the start, so the row begins in its moved look; it is cleared only on
        // completion.
        layoutMoveItemBounds.setBackgroundColor(Color.GRAY);

        // No translation is set here; the row rests at 0 and only onTouchEvent moves it.
        imageViewMoveItem.setVisibility(View.VISIBLE);

        // The tag starts at 2.8% of the width, left of the bounds at 6.0%; e.g. 29px against 64px
        // at width 1080.
        float ratio_layoutMoveItemTag_left = 0.027649769f;
        float ratio_layoutMoveItemTag_top = 0.170603675f;
        float ratio_layoutMoveItemTag_width = 0.080645161f;
        float ratio_layoutMoveItemTag_height = 0.05905512f;
        layoutParams = (FrameLayout.LayoutParams)imageViewTag.getLayoutParams();
        layoutParams.leftMargin = (int) (layoutParent.getWidth() * ratio_layoutMoveItemTag_left);
        layoutParams.topMargin = (int)(layoutParent.getHeight() * ratio_layoutMoveItemTag_top);
        layoutParams.width = (int)(layoutParent.getWidth() * ratio_layoutMoveItemTag_width);
        layoutParams.height = (int)(layoutParent.getHeight() * ratio_layoutMoveItemTag_height);
        imageViewTag.setLayoutParams(layoutParams);

        // The hand starts at about 10.8% of the width and handAni slides it 65% to the right.
        float ratio_layoutHand_left = 0.108248848f;
        float ratio_layoutHand_top = 0.203412073f;
        float ratio_layoutHand_width = 0.092165899f;
        float ratio_layoutHand_height = 0.081300813f;
        layoutParams = (FrameLayout.LayoutParams)imageViewHand.getLayoutParams();
        layoutParams.leftMargin = (int)(layoutParent.getWidth() * ratio_layoutHand_left);
        layoutParams.topMargin = (int)(layoutParent.getHeight() * ratio_layoutHand_top);
        layoutParams.width = (int)(layoutParent.getWidth() * ratio_layoutHand_width);
        layoutParams.height = (int)(layoutParent.getHeight() * ratio_layoutHand_height);
        imageViewHand.setLayoutParams(layoutParams);


        // First hint after 500ms, then one every 3000ms.
        startAni(500, 3000);
    }

    public void onNextClick(View view) {
        Intent intent = new Intent(this, TutorialDeleteTaskActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // finish removes this step, so Back does not return to it.
        finish();
    }
    private void startAni(long delay, long period){
        // Cancels any earlier timer first, so only one hint schedule exists.
        stopAni();
        // The task runs on the Timer's own thread, so handAni is posted to the UI thread to touch
        // views.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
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
    private void stopAni(){
        // Clearing the animation drops the fillAfter end state; alpha 0 hides the hand until the
        // next cycle.
        imageViewHand.clearAnimation();
        imageViewHand.setAlpha(0.0f);
        if (handAniTimer != null){
            handAniTimer.cancel();
            // purge drops the cancelled task, and the null tells onTouchEvent that no hint is
            // scheduled.
            handAniTimer.purge();
            handAniTimer = null;
        }
    }
    private void handAni(){
        // Undoes stopAni's alpha 0, which would otherwise hide the animated fades, since the view
        // alpha and the animation alpha are combined.
        imageViewHand.setAlpha(1.0f);
        // false lets each child keep its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);

        // A 2000ms cycle: fade in over 0 to 500ms, slide from 500 to 1500ms, fade out from 1500 to
        // 2000ms, then 1000ms hidden in each 3000ms period.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation1.setDuration(500);
        animationSet.addAnimation(alphaAnimation1);

        float toXPos = 0.65f;
        // Absolute pixels: at width 1080 the hand slides 702px, past the 486px threshold.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, layoutParent.getWidth() * toXPos,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        translateAnimation.setStartOffset(500);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setStartOffset(1500);
        alphaAnimation2.setDuration(500);
        animationSet.addAnimation(alphaAnimation2);

        // Keeps the faded, shifted end state until the next cycle or stopAni clears it.
        animationSet.setFillAfter(true);
        imageViewHand.startAnimation(animationSet);
    }
}
