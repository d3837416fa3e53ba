/*
 * Tutorial step in which the user long-presses the lower list item and drags it upward past a
 * height-based threshold, so that the two items trade places. Until a long press is recognised,
 * each touch goes to a GestureDetector; once its listener sets isDoneLongPress, onTouchEvent
 * tracks the vertical drag itself, moving a floating copy of the item and swapping the upper and
 * lower images as a preview. A repeating Timer posts hint animations to the UI thread and, on each
 * tick, picks either a pulsing press hint or an upward-moving hand based on isDoneLongPress.
 * Releasing past the threshold sets isCompleted and reveals the next button, while releasing short
 * of it returns to the long-press stage. drawUI sizes the views from layoutParent, sets the
 * threshold and starts the first hint.
 */
package com.selvefen.memozy.tutorial;

import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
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

public class TutorialMoveTaskActivity extends TutorialBaseActivity {
    /**
     * Decides how touches are handled: false sends them to gestureDetector, true means
     * onTouchEvent tracks a drag. It is reset in onStart and after a failed release.
     */
    private boolean isDoneLongPress;
    /**
     * Set on a successful drop and never cleared in this class. onStart does not reset it, so
     * after a restart the next button stays visible and every drag branch is skipped.
     */
    private boolean isCompleted;
    /**
     * Vertical drag threshold in pixels, negative because the drag goes upward. A drop counts when
     * diffY is below it. Set in drawUI.
     */
    private float xItemMovedAction;
    /**
     * Y position where the drag started, first taken from the long-press event, so diffY measures
     * the finger's travel from that point.
     */
    private float moveStartY;

    // View
    private ImageView imageViewUpperItem;
    private ImageView imageViewLowerItem;
    /**
     * Floating copy of the item, shown, enlarged and translated during the drag and hidden again
     * on release.
     */
    private ImageView imageViewMoveItem;
    private ImageView imageViewHand;
    /**
     * Holds the three circle views that pulse during the press hint.
     */
    private FrameLayout layoutCircle;
    private ImageView imageViewCircle1;
    private ImageView imageViewCircle2;
    private ImageView imageViewCircle3;
    private Button buttonNext;
    private TextView textViewNote;
    /**
     * drawUI sets only its left, right and top margins; its width and height come from the layout
     * file.
     */
    private FrameLayout layoutMoveItemBounds;

    // 손가락 애니메이션용
    private Timer handAniTimer;

    /**
     * Created in onStart and fed touches only while isDoneLongPress is false.
     */
    private GestureDetector gestureDetector;

    // ========================================================================================================
    // Override
    // ========================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // content layout
        setContentView(R.layout.activity_tutorial_move_task);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 초기화
        textViewNote = (TextView) findViewById(R.id.textViewNote);
        // Views are looked up on every start. stopAni, which onStop also calls, relies on the hand
        // and circle views found here.
        buttonNext = (Button) findViewById(R.id.buttonNext);
        imageViewUpperItem = (ImageView) findViewById(R.id.imageViewUpperItem);
        imageViewLowerItem = (ImageView) findViewById(R.id.imageViewLowerItem);
        layoutMoveItemBounds = (FrameLayout) findViewById(R.id.layoutMoveItemBounds);
        imageViewMoveItem = (ImageView) findViewById(R.id.imageViewMoveItem);
        imageViewHand = (ImageView) findViewById(R.id.imageViewHand);
        layoutCircle = (FrameLayout) findViewById(R.id.layoutCircle);
        imageViewCircle1 = (ImageView) findViewById(R.id.imageViewCircle1);
        imageViewCircle2 = (ImageView) findViewById(R.id.imageViewCircle2);
        imageViewCircle3 = (ImageView) findViewById(R.id.imageViewCircle3);

        // Because isCompleted survives a stop and start, a finished step shows its next button
        // again.
        buttonNext.setVisibility(isCompleted ? View.VISIBLE : View.INVISIBLE);

        // A restart returns the step to the long-press stage, even if a drag was in progress when
        // the activity stopped.
        isDoneLongPress = false;

        // 길게 누르기 감지용
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            // Fires once the detector sees a press held long enough; the guard makes it act once
            // per attempt and never after completion. It stops the press hint, switches to drag
            // mode, and restarts the timer with no delay, so the first tick already plays the move
            // hint.
            public void onLongPress(MotionEvent e) {
                if (!isDoneLongPress && !isCompleted) {
                    // 애니 멈춤
                    stopAni();

                    isDoneLongPress = true;
                    // drag 상태, 손가락 애니 이동 루프
                    startAni(0, 2000);
                    // The drag origin is the long-press position, because the detector consumed
                    // the DOWN event before isDoneLongPress became true.
                    float moveCurrentY = e.getY();
                    moveStartY = moveCurrentY;

                    textViewNote.setText(R.string.Tutorial10Note2);
                    // 이미지 뷰 원상태 y translation 0
                    imageViewMoveItem.setTranslationY(0);
                    // The copy starts untranslated at 5% larger scale, and the lower slot is
                    // blanked so the item looks lifted out of it.
                    imageViewMoveItem.setVisibility(View.VISIBLE);
                    imageViewMoveItem.setScaleX(1.05f);
                    imageViewMoveItem.setScaleY(1.05f);
                    imageViewLowerItem.setImageResource(android.R.color.transparent);
                    super.onLongPress(e);
                }
            }
        });

        gestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    protected void onStop() {
        // 애니 멈춤
        stopAni();

        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Stays true unless the detector or the superclass returns otherwise.
        boolean isResult = true;
        if (!isDoneLongPress) {
            // 아직 길게 눌리기 테스트 중이면
            isResult = gestureDetector.onTouchEvent(event);
        } else {
            // diffY is negative when the finger is above the start point; for example, a start of
            // 800 and a current Y of 750 give -50.
            float moveCurrentY = event.getY();
            float diffY = (moveCurrentY - moveStartY);

            int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case (MotionEvent.ACTION_DOWN) :

                    if (!isCompleted) {
                        // A new DOWN while in drag mode restarts the measurement from the new
                        // finger position.
                        moveStartY = moveCurrentY;
                    }

                    break;
                case (MotionEvent.ACTION_MOVE) :
                    // Drag 중
                    if (!isCompleted) {
                        // The copy follows the finger both up and down with no clamping.
                        imageViewMoveItem.setTranslationY(diffY);

                        // With a layoutParent height of 1524 the threshold is about -40, so diffY
                        // -50 passes: the hint stops and the images preview the swapped order.
                        // diffY -30 falls into the else branch.
                        if (diffY < xItemMovedAction) {
                            // ok
                            if (isAniEnabled()) {
                                stopAni();
                            }
                            imageViewHand.setVisibility(View.INVISIBLE);
                            imageViewUpperItem.setImageResource(android.R.color.transparent);
                            imageViewLowerItem.setImageResource(R.drawable.android_tutorial_p3_task_a);
                        } else {
                            // The hint is restarted only when no timer exists, so a stream of MOVE
                            // events does not keep resetting the loop.
                            if (!isAniEnabled()) {
                                startAni(0, 2000);
                            }
                            imageViewHand.setVisibility(View.VISIBLE);
                            imageViewUpperItem.setImageResource(R.drawable.android_tutorial_p3_task_a);
                            imageViewLowerItem.setImageResource(android.R.color.transparent);
                        }
                    }

                    break;
                // Cancel, outside and up all end the drag the same way.
                case (MotionEvent.ACTION_CANCEL) :
                case (MotionEvent.ACTION_OUTSIDE) :
                case (MotionEvent.ACTION_UP) :
                    if (!isCompleted) {
                        // The copy is returned to its normal size and position and hidden, whether
                        // or not the drop succeeds.
                        imageViewMoveItem.setTranslationY(0);
                        imageViewMoveItem.setScaleX(1.0f);
                        imageViewMoveItem.setScaleY(1.0f);
                        imageViewMoveItem.setVisibility(View.INVISIBLE);

                        if (isAniEnabled()) {
                            stopAni();
                        }
                        imageViewHand.setVisibility(View.INVISIBLE);

                        // Uses the same threshold as the MOVE branch, measured at the release
                        // position.
                        if (diffY < xItemMovedAction) {
                            // ok
                            // 다음 버튼 활성화
                            isCompleted = true;
                            imageViewUpperItem.setImageResource(R.drawable.android_tutorial_p3_task_b);
                            imageViewLowerItem.setImageResource(R.drawable.android_tutorial_p3_task_a);

                            // Success also plays the move sound and swaps the final images, upper
                            // to task_b and lower to task_a.
                            SoundEffect.soundEffectPlay("group_move", true);

                            buttonNext.setVisibility(View.VISIBLE);
                            textViewNote.setText(R.string.TutorialComplete);
                        } else {
                            // On a failed drop the step returns to the long-press stage, so later
                            // touches go to the detector again. The restarted timer plays the
                            // press hint because isDoneLongPress is now false.
                            isDoneLongPress = false;

                            textViewNote.setText(R.string.Tutorial10Note1);
                            imageViewUpperItem.setImageResource(R.drawable.android_tutorial_p3_task_a);
                            imageViewLowerItem.setImageResource(R.drawable.android_tutorial_p3_task_b);

                            if (!isAniEnabled()) {
                                startAni(0, 2000);
                            }
                            imageViewHand.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                // Other actions, such as extra pointers, go to the superclass, and its result is
                // returned.
                default :
                    isResult = super.onTouchEvent(event);
                    break;
            }
        }
        return isResult;
    }

    /**
     * Places each view as a fraction of layoutParent's current size, truncating to whole pixels,
     * so layoutParent must already be measured. For example, a width of 1080 gives the upper item
     * a leftMargin of 64 and a width of 960.
     */
    protected void drawUI() {
        super.drawUI();

        // For example, a height of 1524 gives a threshold of about -40 px, so the finger must
        // travel roughly 40 px upward.
        xItemMovedAction = layoutParent.getHeight() * (-0.026246719f);

        // upper item
        float marginLeftRatio = 0.059907835f;
        float marginTopRatio = 0.12598425f;
        float widthRatio = 0.8894009f;
        float heightRatio = 0.05905512f;

        FrameLayout.LayoutParams masterParam = (FrameLayout.LayoutParams) imageViewUpperItem.getLayoutParams();
        masterParam.leftMargin = (int) (layoutParent.getWidth() * marginLeftRatio);
        masterParam.topMargin = (int) (layoutParent.getHeight() * marginTopRatio);
        masterParam.width = (int) (layoutParent.getWidth() * widthRatio);
        masterParam.height = (int) (layoutParent.getHeight() * heightRatio);
        imageViewUpperItem.setLayoutParams(masterParam);
        imageViewUpperItem.setVisibility(View.VISIBLE);

        // lower item
        marginLeftRatio = 0.059907835f;
        // Same size as the upper item, but lower down: the top ratio is 0.18372704 instead of
        // 0.12598425.
        marginTopRatio = 0.18372704f;
        widthRatio = 0.8894009f;
        heightRatio = 0.05905512f;

        masterParam = (FrameLayout.LayoutParams) imageViewLowerItem.getLayoutParams();
        masterParam.leftMargin = (int) (layoutParent.getWidth() * marginLeftRatio);
        masterParam.topMargin = (int) (layoutParent.getHeight() * marginTopRatio);
        masterParam.width = (int) (layoutParent.getWidth() * widthRatio);
        masterParam.height = (int) (layoutParent.getHeight() * heightRatio);
        imageViewLowerItem.setLayoutParams(masterParam);
        imageViewLowerItem.setVisibility(View.VISIBLE);

        // move item bounds
        marginLeftRatio = 0.05529954f;
        marginTopRatio = 0.12729658f;
        float marginRightRatio = 0.048387095f;

        FrameLayout.LayoutParams masterParam2 = (FrameLayout.LayoutParams) layoutMoveItemBounds.getLayoutParams();
        masterParam2.leftMargin = (int) (layoutParent.getWidth() * marginLeftRatio);
        masterParam2.rightMargin = (int) (layoutParent.getWidth() * marginRightRatio);
        masterParam2.topMargin = (int) (layoutParent.getHeight() * marginTopRatio);
        layoutMoveItemBounds.setLayoutParams(masterParam2);

        // move item
        marginLeftRatio = 0.004608295f;
        // Width and height ratios match the two list items, so the floating copy lines up with
        // them.
        marginTopRatio = 0.056430448f;
        widthRatio = 0.8894009f;
        heightRatio = 0.05905512f;

        masterParam = (FrameLayout.LayoutParams) imageViewMoveItem.getLayoutParams();
        masterParam.leftMargin = (int) (layoutParent.getWidth() * marginLeftRatio);
        masterParam.topMargin = (int) (layoutParent.getHeight() * marginTopRatio);
        masterParam.width = (int) (layoutParent.getWidth() * widthRatio);
        masterParam.height = (int) (layoutParent.getHeight() * heightRatio);
        imageViewMoveItem.setLayoutParams(masterParam);

        // circle layout
        marginLeftRatio = 0.43317974f;
        marginTopRatio = 0.18766405f;
        widthRatio = 0.0921659f;
        heightRatio = 0.052493438f;

        FrameLayout.LayoutParams masterParam3 = (FrameLayout.LayoutParams) layoutCircle.getLayoutParams();
        masterParam3.leftMargin = (int) (layoutParent.getWidth() * marginLeftRatio);
        masterParam3.topMargin = (int) (layoutParent.getHeight() * marginTopRatio);
        masterParam3.width = (int) (layoutParent.getWidth() * widthRatio);
        masterParam3.height = (int) (layoutParent.getHeight() * heightRatio);
        layoutCircle.setLayoutParams(masterParam3);

        // hand image
        marginLeftRatio = 0.437788f;
        marginTopRatio = 0.21259843f;
        widthRatio = 0.0921659f;
        heightRatio = 0.08130081f;

        masterParam = (FrameLayout.LayoutParams) imageViewHand.getLayoutParams();
        masterParam.leftMargin = (int) (layoutParent.getWidth() * marginLeftRatio);
        masterParam.topMargin = (int) (layoutParent.getHeight() * marginTopRatio);
        masterParam.width = (int) (layoutParent.getWidth() * widthRatio);
        masterParam.height = (int) (layoutParent.getHeight() * heightRatio);
        imageViewHand.setLayoutParams(masterParam);

        // The first press hint begins 500 ms after layout and repeats every 2000 ms.
        startAni(500, 2000);
    }

    // ========================================================================================================
    // Action
    // ========================================================================================================

    public void onNextClick(View view) {
        // Fades out of this step and closes it without starting another activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    // ========================================================================================================
    // Animation
    // ========================================================================================================
    private boolean isAniEnabled() {
        // A non-null timer means a hint loop is running; stopAni sets it back to null.
        return (handAniTimer != null);
    }

    /**
     * Cancels any running timer first, so at most one exists. Each tick moves from the timer
     * thread to the UI thread, because views must be changed there, and reads isDoneLongPress at
     * that moment to pick the hint. For example, startAni(0, 2000) plays at once and then every 2
     * s.
     */
    private void startAni(long delay, long period) {
        stopAni();

        TimerTask aniTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isDoneLongPress) {
                            handAniPress();
                        } else {
                            handAniMove();
                        }
                    }
                });
            }
        };

        handAniTimer = new Timer();
        handAniTimer.schedule(aniTask, delay, period);
    }

    private void stopAni() {
        // Clears running animations and zeroes the circle alpha, so no half-played hint stays on
        // screen. The null check lets it run when no timer exists.
        imageViewHand.clearAnimation();
        imageViewCircle1.setAlpha(0f);
        imageViewCircle2.setAlpha(0f);
        imageViewCircle3.setAlpha(0f);
        imageViewCircle1.clearAnimation();
        imageViewCircle2.clearAnimation();
        imageViewCircle3.clearAnimation();

        if (handAniTimer != null) {
            handAniTimer.cancel();
            // After purge, setting the timer to null is what isAniEnabled reports.
            handAniTimer.purge();
            handAniTimer = null;
        }
    }

    /**
     * Makes the circles opaque, then fades each one in over 500 ms at offsets of 0, 300 and 600
     * ms, with fillAfter keeping them visible. When the third finishes at 1100 ms, one shared 200
     * ms fade-out hides all three by 1300 ms, within the 2000 ms period.
     */
    private void handAniPress() {
        // circle
        imageViewCircle1.setAlpha(1.0f);
        imageViewCircle2.setAlpha(1.0f);
        imageViewCircle3.setAlpha(1.0f);

        AlphaAnimation a1 = new AlphaAnimation(0.0f, 1.0f);
        a1.setDuration(500);
        a1.setFillAfter(true);
        imageViewCircle1.startAnimation(a1);

        AlphaAnimation aa2 = new AlphaAnimation(0.0f, 1.0f);
        aa2.setDuration(500);
        aa2.setStartOffset(300);
        aa2.setFillAfter(true);
        imageViewCircle2.startAnimation(aa2);

        AlphaAnimation a3 = new AlphaAnimation(0.0f, 1.0f);
        a3.setDuration(500);
        a3.setStartOffset(600);
        a3.setFillAfter(true);
        imageViewCircle3.startAnimation(a3);

        a3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(200);
                fadeOut.setFillAfter(true);
                imageViewCircle1.startAnimation(fadeOut);
                imageViewCircle2.startAnimation(fadeOut);
                imageViewCircle3.startAnimation(fadeOut);
            }
        });
    }

    /**
     * Hides the circles and slides the hand up by 11% of layoutParent's height between 500 and
     * 1500 ms; a height of 1524 gives -167.64 px. AnimationSet(false) lets the translation keep
     * its own accelerate-decelerate interpolator. The 1.0-to-1.0 alpha step from 1500 to 2000 ms
     * leaves opacity unchanged but extends the set to the 2000 ms period. Without fillAfter, the
     * hand returns to its layout position when the set ends.
     */
    private void handAniMove() {
        // circle
        imageViewCircle1.setAlpha(0f);
        imageViewCircle2.setAlpha(0f);
        imageViewCircle3.setAlpha(0f);
        // 이동
        AnimationSet set = new AnimationSet(false);

        float moveYRatio = -0.11f;
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, layoutParent.getHeight() * moveYRatio);
        trans.setStartOffset(500);
        trans.setInterpolator(new AccelerateDecelerateInterpolator());
        trans.setDuration(1000);
        set.addAnimation(trans);

        AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 1.0f);
        fadeOutAnim.setStartOffset(1500);
        fadeOutAnim.setDuration(500);
        set.addAnimation(fadeOutAnim);

        imageViewHand.startAnimation(set);
    }
}
