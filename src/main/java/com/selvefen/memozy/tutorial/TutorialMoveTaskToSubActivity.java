/*
 * Tutorial step in which the user drags an item to the right past a width-based threshold, after
 * which it stays shifted by a fixed indent. onTouchEvent handles every touch directly: DOWN
 * records the start X, MOVE slides the item and a tag image that follows it, and UP, CANCEL or
 * OUTSIDE either snaps the item back or, past the threshold, commits the move. A repeating Timer
 * posts a hand animation that slides right to demonstrate the gesture, and drag progress stops or
 * restarts it. drawUI sizes the views from layoutParent, sets the threshold and starts the first
 * hint; onNextClick opens TutorialMoveTaskToUpperActivity.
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

public class TutorialMoveTaskToSubActivity extends TutorialBaseActivity {
    /**
     * Pixel offset the item keeps after a successful drop. It is a fixed 10, not scaled to the
     * screen.
     */
    private final float xItemIndentWidth = 10;

    /**
     * Set on success and never cleared in this class, so it survives onStart and blocks further
     * drags.
     */
    private boolean isCompleted;
    /**
     * Horizontal threshold in pixels, set in drawUI. A drag counts when diffX exceeds it.
     */
    private float xItemMovedAction;
    /**
     * Recorded on each DOWN before completion; diffX is measured from it.
     */
    private float moveStartX;

    // View
    private ImageView imageViewOtherItem;
    private ImageView imageViewMoveItem;
    private ImageView imageViewHand;
    /**
     * Follows the item while it is dragged right, showing its on drawable past the threshold and
     * its off drawable before it.
     */
    private ImageView imageViewTag;
    private Button buttonNext;
    private TextView textViewNote;
    /**
     * Given a gray background in drawUI, which is cleared on success.
     */
    private FrameLayout layoutMoveItemBounds;

    // 손가락 애니메이션용
    private Timer handAniTimer;

    // ========================================================================================================
    // Override
    // ========================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // content layout
        setContentView(R.layout.activity_tutorial_move_task_to_sub);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 초기화
        textViewNote = (TextView) findViewById(R.id.textViewNote);
        // Views are looked up on every start. stopAni, which onStop also calls, relies on
        // imageViewHand found here.
        buttonNext = (Button) findViewById(R.id.buttonNext);
        imageViewOtherItem = (ImageView) findViewById(R.id.imageViewOtherItem);
        layoutMoveItemBounds = (FrameLayout) findViewById(R.id.layoutMoveItemBounds);
        imageViewMoveItem = (ImageView) findViewById(R.id.imageViewMoveItem);
        imageViewTag = (ImageView) findViewById(R.id.imageViewTag);
        imageViewHand = (ImageView) findViewById(R.id.imageViewHand);

        // Because isCompleted survives a stop and start, a finished step shows its next button
        // again.
        buttonNext.setVisibility(isCompleted ? View.VISIBLE : View.INVISIBLE);
        imageViewTag.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        // 애니 멈춤
        stopAni();

        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Drag 상태
        float moveCurrentX = event.getX();
        // Positive when the finger is right of the start; for example, a start of 200 and a
        // current X of 350 give 150.
        float diffX = (moveCurrentX - moveStartX);

        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case (MotionEvent.ACTION_DOWN) :

                // There is no long-press stage here, so any DOWN before completion starts a new
                // measurement.
                if (!isCompleted) {
                    moveStartX = moveCurrentX;
                }

                break;
            case (MotionEvent.ACTION_MOVE) :
                // Drag 중
                if (!isCompleted) {
                    // Clamped so the item cannot slide left of its place; for example, -40 becomes
                    // 0, which also hides the tag below.
                    if (diffX < 0) {
                        diffX = 0;
                    }
                    imageViewMoveItem.setTranslationX(diffX);

                    if (diffX > 0) {
                        // tag 표시
                        imageViewTag.setTranslationX(diffX);
                        imageViewTag.setVisibility(View.VISIBLE);
                    } else {
                        imageViewTag.setVisibility(View.INVISIBLE);
                    }

                    // With a layoutParent width of 1080 the threshold is 108. diffX 150 stops the
                    // hint and shows the tag's on image; diffX 80 shows the off image and restarts
                    // the hint if no timer exists.
                    if (diffX > xItemMovedAction) {
                        // ok
                        if (handAniTimer != null) {
                            stopAni();
                        }
                        imageViewHand.setVisibility(View.INVISIBLE);
                        imageViewTag.setImageResource(R.drawable.tag_list_right_on);
                    } else {
                        // The hint is restarted only when no timer exists, so repeated MOVE events
                        // do not reset the loop.
                        if (handAniTimer == null) {
                            startAni(0, 3000);
                        }
                        imageViewHand.setVisibility(View.VISIBLE);
                        imageViewTag.setImageResource(R.drawable.tag_list_right_off);
                    }
                }

                break;
            case (MotionEvent.ACTION_CANCEL) :
            case (MotionEvent.ACTION_OUTSIDE) :
            case (MotionEvent.ACTION_UP) :
                if (!isCompleted) {
                    // Translation is reset and the tag hidden before the check. The check uses the
                    // unclamped diffX, so a leftward release is negative and cannot pass.
                    imageViewMoveItem.setTranslationX(0);
                    imageViewTag.setVisibility(View.INVISIBLE);

                    // On success the reset translation is replaced by the fixed indent, and the
                    // item image is swapped.
                    if (diffX > xItemMovedAction) {
                        // ok
                        // 다음 버튼 활성화
                        isCompleted = true;
                        // indent
                        imageViewMoveItem.setTranslationX(xItemIndentWidth);

                        imageViewMoveItem.setImageResource(R.drawable.android_tutorial_p3_task_b_invert);
                        // Removes the gray drag-area background set in drawUI and stops the hint
                        // for good.
                        layoutMoveItemBounds.setBackgroundColor(Color.TRANSPARENT);
                        stopAni();
                        imageViewHand.setVisibility(View.INVISIBLE);

                        SoundEffect.soundEffectDing(1, true);

                        buttonNext.setVisibility(View.VISIBLE);
                        textViewNote.setText(R.string.TutorialComplete);
                    } else {
                        // On failure the hand is shown again; a timer restarted in the MOVE branch
                        // keeps running.
                        imageViewHand.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default :
                // Other actions go to the superclass. Handled actions return true so the rest of
                // the drag keeps arriving.
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Places each view as a fraction of layoutParent's current size, truncating to whole pixels,
     * so layoutParent must already be measured. For example, a width of 1080 gives the other item
     * a leftMargin of 64 and a width of 960.
     */
    protected void drawUI() {
        super.drawUI();

        // For example, a width of 1080 gives a threshold of 108 px.
        xItemMovedAction = layoutParent.getWidth() * 0.1f;

        // upper item
        float marginLeftRatio = 0.059907835f;
        float marginTopRatio = 0.12598425f;
        float widthRatio = 0.8894009f;
        float heightRatio = 0.05905512f;

        FrameLayout.LayoutParams masterParam = (FrameLayout.LayoutParams) imageViewOtherItem.getLayoutParams();
        masterParam.leftMargin = (int) (layoutParent.getWidth() * marginLeftRatio);
        masterParam.topMargin = (int) (layoutParent.getHeight() * marginTopRatio);
        masterParam.width = (int) (layoutParent.getWidth() * widthRatio);
        masterParam.height = (int) (layoutParent.getHeight() * heightRatio);
        imageViewOtherItem.setLayoutParams(masterParam);
        imageViewOtherItem.setVisibility(View.VISIBLE);

        // move item bounds
        marginLeftRatio = 0.059907835f;
        marginTopRatio = 0.18372704f;
        widthRatio = 0.8894009f;
        heightRatio = 0.05905512f;

        masterParam = (FrameLayout.LayoutParams) layoutMoveItemBounds.getLayoutParams();
        masterParam.leftMargin = (int) (layoutParent.getWidth() * marginLeftRatio);
        masterParam.topMargin = (int) (layoutParent.getHeight() * marginTopRatio);
        masterParam.width = (int) (layoutParent.getWidth() * widthRatio);
        masterParam.height = (int) (layoutParent.getHeight() * heightRatio);
        layoutMoveItemBounds.setLayoutParams(masterParam);
        // Gray marks the drag area until a successful drop makes it transparent.
        layoutMoveItemBounds.setBackgroundColor(Color.GRAY);

        // move item
        imageViewMoveItem.setVisibility(View.VISIBLE);

        // tag
        marginLeftRatio = 0.02764977f;
        marginTopRatio = 0.17060368f;
        widthRatio = 0.08064516f;
        heightRatio = 0.05905512f;

        masterParam = (FrameLayout.LayoutParams) imageViewTag.getLayoutParams();
        masterParam.leftMargin = (int) (layoutParent.getWidth() * marginLeftRatio);
        masterParam.topMargin = (int) (layoutParent.getHeight() * marginTopRatio);
        masterParam.width = (int) (layoutParent.getWidth() * widthRatio);
        masterParam.height = (int) (layoutParent.getHeight() * heightRatio);
        imageViewTag.setLayoutParams(masterParam);

        // hand image
        marginLeftRatio = 0.10824885f;
        marginTopRatio = 0.20341207f;
        widthRatio = 0.0921659f;
        heightRatio = 0.08130081f;

        masterParam = (FrameLayout.LayoutParams) imageViewHand.getLayoutParams();
        masterParam.leftMargin = (int) (layoutParent.getWidth() * marginLeftRatio);
        masterParam.topMargin = (int) (layoutParent.getHeight() * marginTopRatio);
        masterParam.width = (int) (layoutParent.getWidth() * widthRatio);
        masterParam.height = (int) (layoutParent.getHeight() * heightRatio);
        imageViewHand.setLayoutParams(masterParam);

        // The first hand hint begins 500 ms after layout and repeats every 3000 ms.
        startAni(500, 3000);
    }

    // ========================================================================================================
    // Action
    // ========================================================================================================

    public void onNextClick(View view) {
        // Opens the next tutorial step before finishing this one, with a fade between them.
        Intent intent = new Intent(this, TutorialMoveTaskToUpperActivity.class);
        startActivity(intent);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    // ========================================================================================================
    // Animation
    // ========================================================================================================

    private void startAni(long delay, long period) {
        // Cancels any running timer first, so at most one exists. Each tick moves to the UI thread
        // before changing views.
        stopAni();

        TimerTask aniTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        handAni();
                    }
                });
            }
        };

        handAniTimer = new Timer();
        handAniTimer.schedule(aniTask, delay, period);
    }

    private void stopAni() {
        imageViewHand.clearAnimation();

        // Zero alpha keeps the hand hidden after its animation is cleared, until handAni sets it
        // opaque again.
        imageViewHand.setAlpha(0f);

        if (handAniTimer != null) {
            handAniTimer.cancel();
            handAniTimer.purge();
            handAniTimer = null;
        }
    }

    /**
     * Fades the hand in from 0 to 500 ms, slides it right by 25% of layoutParent's width from 500
     * to 1500 ms (270 px at a width of 1080), then fades it out by 2000 ms. fillAfter holds it
     * transparent at the end position for the rest of the 3000 ms period, and the next tick
     * restarts the set from the layout position.
     */
    private void handAni() {
        // hand
        imageViewHand.setAlpha(1.0f);
        // 이동
        AnimationSet set = new AnimationSet(false);

        // 손가락 서서히 나타남
        AlphaAnimation showAnim = new AlphaAnimation(0.0f, 1.0f);
        showAnim.setDuration(500);
        set.addAnimation(showAnim);

        float moveXRatio = 0.25f;
        TranslateAnimation trans = new TranslateAnimation(0, layoutParent.getWidth() * moveXRatio, 0, 0);
        trans.setStartOffset(500);
        trans.setInterpolator(new AccelerateDecelerateInterpolator());
        trans.setDuration(1000);
        set.addAnimation(trans);

        // fade out
        AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setStartOffset(1500);
        fadeOutAnim.setDuration(500);
        set.addAnimation(fadeOutAnim);

        set.setFillAfter(true);

        imageViewHand.startAnimation(set);
    }
}
