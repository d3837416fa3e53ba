/*
 * Teaches a drag-right gesture: the user drags an item across the tutorial panel, and releasing it
 * past 45% of the panel width marks it done and reveals the Next button. drawUI, called once by
 * the base class after first focus, positions the views and starts a repeating hand hint.
 * onTouchEvent moves the item and its tag, pauses or restarts the hint, and completes on release.
 * startAni and stopAni share handAniTimer, whose null value means no hint is running. onNextClick
 * moves on to the restore-task step.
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

public class TutorialCompleteTaskActivity extends TutorialBaseActivity {

    private TextView textViewNote;
    private Button buttonNext;
    private FrameLayout layoutMoveItemBounds;
    private ImageView imageViewOtherItem, imageViewMoveItem, imageViewTag, imageViewHand;
    /**
     * Once true, every drag branch in onTouchEvent is skipped and onStart shows the Next button.
     */
    private boolean isCompleted;
    private float moveStartX;
    /**
     * Drag distance in pixels that a release must exceed; zero until drawUI runs.
     */
    private float xItemMovedAction;
    /**
     * Non-null only between startAni and stopAni; onTouchEvent tests it so it does not restart a
     * hint that is already running.
     */
    private Timer handAniTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_complete_task);
    }

    @Override
    protected void onStart() {
        super.onStart();
        textViewNote = (TextView) findViewById(R.id.textViewNote);
        buttonNext = (Button) findViewById(R.id.buttonNext);
        imageViewOtherItem = (ImageView) findViewById(R.id.imageViewOtherItem);
        layoutMoveItemBounds = (FrameLayout) findViewById(R.id.layoutMoveItemBounds);
        imageViewMoveItem = (ImageView) findViewById(R.id.imageViewMoveItem);
        imageViewTag = (ImageView) findViewById(R.id.imageViewTag);
        imageViewHand = (ImageView) findViewById(R.id.imageViewHand);

        // Activity fields survive a stop and start, so a completed step still shows Next after
        // returning.
        buttonNext.setVisibility(isCompleted ? View.VISIBLE : View.INVISIBLE);
        imageViewTag.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        // Cancels the timer so it does not keep posting hint animations to a stopped activity.
        stopAni();
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float moveCurrentX = event.getX();
        // Measured from the x saved on the last ACTION_DOWN; only the move and release branches
        // use it.
        float diffX = moveCurrentX - moveStartX;
        boolean result = true;

        switch (MotionEventCompat.getActionMasked(event)) {

            case MotionEvent.ACTION_DOWN: // 드래그 시작
                if (!isCompleted) {
                    moveStartX = moveCurrentX;
                }
                break;
            case MotionEvent.ACTION_MOVE:  // 이동 중

                if (!isCompleted) {
                    if (diffX < 0) diffX = 0; // 항목을 드래그 시작한 것에서부터 좌측으로 드래그한 경우 다시 0으로 변경한다.
                    imageViewMoveItem.setTranslationX(diffX);
                    imageViewTag.setTranslationX(diffX);

                    // Crossing the threshold hides the hand and shows the tag, signalling that a
                    // release now completes. Dragging back below it restarts the hint with no
                    // delay.
                    if (diffX > xItemMovedAction) {
                        if (handAniTimer != null) {
                            stopAni();
                        }
                        imageViewHand.setVisibility(View.INVISIBLE);
                        imageViewTag.setVisibility(View.VISIBLE);
                    } else {
                        if (handAniTimer == null) {
                            this.startAni(0, 3000);
                        }
                        imageViewHand.setVisibility(View.VISIBLE);
                        imageViewTag.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case MotionEvent.ACTION_UP: // 드래그 끝 :
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (!isCompleted) {
                    imageViewMoveItem.setTranslationX(0); // 처음위치로 이동 (복원)
                    imageViewTag.setVisibility(View.INVISIBLE);

                    // Uses the unclamped diffX, so a release left of the start point never
                    // completes. A 1000 px wide panel gives a 450 px threshold: releasing 460 px
                    // to the right completes, while 440 px snaps back.
                    if (diffX > xItemMovedAction) {
                        isCompleted = true;
                        imageViewMoveItem.setImageResource(R.drawable.android_tutorial_p3_task_b_complete);
                        // Color 0 is fully transparent, clearing the gray that drawUI set.
                        layoutMoveItemBounds.setBackgroundColor(0);
                        stopAni();
                        imageViewHand.setVisibility(View.INVISIBLE);
                        SoundEffect.soundEffectPlay("list_complete", true);

                        buttonNext.setVisibility(View.VISIBLE);
                        textViewNote.setText(R.string.TutorialComplete);
                    } else {
                        imageViewHand.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    protected void drawUI() {
        super.drawUI();
        float ratioLeft = 0.45f;
        // Computed here rather than in onStart because layoutParent has no width until it is laid
        // out.
        xItemMovedAction = layoutParent.getWidth() * ratioLeft; // layoutParent 가로의 45% 이상 드래그 이동시 업무완료처리

        // imageViewOtherItem
        ratioLeft = 0.059907835f;
        float ratioTop = 0.12598425f;
        float ratioWidth = 0.8894009f;
        float ratioHeight = 0.05905512f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageViewOtherItem.getLayoutParams();
        // Each margin and size is a fraction of the panel, truncated by the int cast. With a 1000
        // px wide panel, the left margin is 59 px (59.9 truncated) and the width is 889 px.
        params.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        params.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        params.width = (int) (layoutParent.getWidth() * ratioWidth);
        params.height = (int) (layoutParent.getHeight() * ratioHeight);
        imageViewOtherItem.setLayoutParams(params);
        imageViewOtherItem.setVisibility(View.VISIBLE);

        // layoutMoveItemBounds
        ratioLeft = 0.059907835f;
        // Same left and width as the other item, placed just below it.
        ratioTop = 0.18372704f;
        ratioWidth = 0.8894009f;
        ratioHeight = 0.05905512f;
        params = (FrameLayout.LayoutParams) layoutMoveItemBounds.getLayoutParams();
        params.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        params.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        params.width = (int) (layoutParent.getWidth() * ratioWidth);
        params.height = (int) (layoutParent.getHeight() * ratioHeight);
        layoutMoveItemBounds.setLayoutParams(params);
        layoutMoveItemBounds.setBackgroundColor(Color.GRAY);

        // imageViewMoveItem
        imageViewMoveItem.setVisibility(View.VISIBLE);

        // imageViewTag
        ratioLeft = 0.02764977f;
        ratioTop = 0.17060368f;
        ratioWidth = 0.08064516f;
        ratioHeight = 0.05905512f;
        params = (FrameLayout.LayoutParams) imageViewTag.getLayoutParams();
        params.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        params.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        params.width = (int) (layoutParent.getWidth() * ratioWidth);
        params.height = (int) (layoutParent.getHeight() * ratioHeight);
        imageViewTag.setLayoutParams(params);

        // imageViewHand
        ratioLeft = 0.10824885f;
        ratioTop = 0.20341207f;
        ratioWidth = 0.0921659f;
        ratioHeight = 0.08130081f;
        params = (FrameLayout.LayoutParams) imageViewHand.getLayoutParams();
        params.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        params.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        params.width = (int) (layoutParent.getWidth() * ratioWidth);
        params.height = (int) (layoutParent.getHeight() * ratioHeight);
        imageViewHand.setLayoutParams(params);
        // The first hint appears half a second after layout and then repeats every 3 s.
        startAni(500, 3000);
    }

    public void onNextClick(View v) {
        startActivity(new Intent(this, TutorialRestoreTaskActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    // 손가락 이미지 애니메이션 SET
    private void startAni(long timerDuration, long timeDuration) {
        // Clearing first keeps at most one timer alive.
        stopAni(); // 기존애니메이션 완전히 정지

        TimerTask timerTaskHandAni = new TimerTask() {
            public void run() {
                // A TimerTask runs on the Timer's background thread, and views may only be changed
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        handAni();
                    }
                });
            }
        };
        handAniTimer = new Timer();
        handAniTimer.schedule(timerTaskHandAni, timerDuration, timeDuration);
    }

    // 손가락 이미지 애니메이션 STOP
    private void stopAni() {
        imageViewHand.clearAnimation();
        // Keeps the hand invisible even when its visibility is VISIBLE, until handAni restores the
        // alpha.
        imageViewHand.setAlpha(0f);

        if (handAniTimer != null) {
            handAniTimer.cancel(); // 타이머 중단
            handAniTimer.purge();
            // onTouchEvent reads the null field as "no hint running".
            handAniTimer = null;
        }
    }

    // 손가락 이미지 애니메이션 START
    private void handAni() {
        // The animation's alpha is combined with the view's own alpha, which stopAni left at 0, so
        // without this the hint would never show.
        imageViewHand.setAlpha(1.0f);
        // false lets the slide keep its own accelerate-decelerate interpolator.
        AnimationSet animSet = new AnimationSet(false);
        AlphaAnimation alphaAni = new AlphaAnimation(0, 1);
        alphaAni.setDuration(500);
        animSet.addAnimation(alphaAni);

        float ratioX = 0.65f;
        // Slides 65% of the panel width, for example 650 px on a 1000 px panel.
        TranslateAnimation translateAni = new TranslateAnimation(0, layoutParent.getWidth() * ratioX, 0, 0);
        translateAni.setStartOffset(500);
        translateAni.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAni.setDuration(1000);
        animSet.addAnimation(translateAni);

        AlphaAnimation alphaAni2 = new AlphaAnimation(1.0f, 0f);
        // Sequence: fade in from 0 to 0.5 s, slide from 0.5 to 1.5 s, fade out from 1.5 to 2 s.
        // This leaves a 1 s pause in each 3 s timer period.
        alphaAni2.setStartOffset(1500);
        alphaAni2.setDuration(500);
        animSet.addAnimation(alphaAni2);

        // Holds the faded-out end state in place until the next run starts the set again.
        animSet.setFillAfter(true);
        imageViewHand.startAnimation(animSet);
    }
}
