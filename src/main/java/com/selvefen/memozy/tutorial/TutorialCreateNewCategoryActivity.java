/*
 * Teaches creating a new category by dragging. The user drags the category panel to the right
 * while a tag follows the finger. Releasing past about 14% of the panel width completes the step:
 * the layout is redrawn with a new category beside the moved one, and the Next button appears.
 * drawUI sizes the views after the base class's first-focus pass, onTouchEvent handles the drag,
 * and startAni, stopAni and handAni drive a repeating hand hint through the shared handAniTimer,
 * which is null whenever no hint runs. onNextClick moves on to the move-category step.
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

public class TutorialCreateNewCategoryActivity extends TutorialBaseActivity {

    private TextView textViewNote;
    private Button buttonNext;
    private FrameLayout layoutMoveCategoryBounds;
    private ImageView imageViewMoveCategory, imageViewNewCategory, imageViewTag, imageViewHand;
    /**
     * Set once on a successful release; afterwards all drag handling is skipped.
     */
    private boolean isCompleted;
    private float moveStartX;
    /**
     * Release distance needed, in pixels; zero until drawUI runs.
     */
    private float xCreateNewCategoryMovedAction;
    private Timer handAniTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_create_new_category);
    }

    @Override
    protected void onStart() { super.onStart();
        textViewNote = (TextView) findViewById(R.id.textViewNote);
        buttonNext = (Button) findViewById(R.id.buttonNext);
        layoutMoveCategoryBounds = (FrameLayout) findViewById(R.id.layoutMoveCategoryBounds);
        imageViewMoveCategory = (ImageView) findViewById(R.id.imageViewMoveCategory);
        imageViewNewCategory = (ImageView) findViewById(R.id.imageViewNewCategory);
        imageViewTag = (ImageView) findViewById(R.id.imageViewTag);
        imageViewHand = (ImageView) findViewById(R.id.imageViewHand);

        // Fields survive a stop and start, so a completed step still shows Next after returning.
        buttonNext.setVisibility(isCompleted ? View.VISIBLE : View.INVISIBLE);
        imageViewTag.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        // Stops the timer so it does not post hint animations while the activity is stopped.
        stopAni();
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float moveCurrentX = event.getX();
        // Distance from the x saved on the last ACTION_DOWN; used only by the move and release
        // branches.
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
                    imageViewMoveCategory.setTranslationX(diffX);

                    // The tag appears and follows the drag only while the finger is to the right
                    // of its start.
                    if (diffX > 0) {
                        imageViewTag.setTranslationX(diffX);
                        imageViewTag.setVisibility(View.VISIBLE);
                    } else {
                        imageViewTag.setVisibility(View.INVISIBLE);
                    }

                    // Past the threshold the hint stops and the tag switches to its active image,
                    // signalling that a release now creates the category. Dropping back below it
                    // restarts the hint at once and restores the plain tag.
                    if (diffX > xCreateNewCategoryMovedAction) {
                        if (handAniTimer != null) {
                            stopAni();
                        }
                        imageViewHand.setVisibility(View.INVISIBLE);
                        imageViewTag.setImageResource(R.drawable.tag_group_left_active);
                    } else {
                        if (handAniTimer == null) {
                            this.startAni(0, 3000);
                        }
                        imageViewHand.setVisibility(View.VISIBLE);
                        imageViewTag.setImageResource(R.drawable.tag_group_left);
                    }
                }
                break;

            case MotionEvent.ACTION_UP: // 드래그 끝 :
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (!isCompleted) {
                    imageViewMoveCategory.setTranslationX(0); // 처음위치로 이동 (복원)
                    imageViewTag.setVisibility(View.INVISIBLE);

                    // Uses the unclamped diffX, so a leftward release never completes. With a 1000
                    // px wide panel the threshold is about 138 px: a 150 px release completes,
                    // while 100 px snaps back.
                    if (diffX > xCreateNewCategoryMovedAction) {
                        isCompleted = true;
                        // The layout switches to its completed state before the hint is stopped
                        // and the sound plays.
                        this.drawCompleteUI();
                        stopAni();
                        imageViewHand.setVisibility(View.INVISIBLE);
                        SoundEffect.soundEffectPlay("group_new_complete", true);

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
        float ratioLeft = 0.13824885f;
        // Computed here because layoutParent has no width before layout.
        xCreateNewCategoryMovedAction = layoutParent.getWidth() * ratioLeft; // layoutParent 가로의 약 14% 이상 드래그 이동시 새그룹생성 처리

        // layoutMoveCategoryBounds
        ratioLeft = 0.05888889f;
        float ratioTop = 0.08373984f;
        float ratioRight = 0.053333335f;
        float ratioBottom = 0.2682927f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutMoveCategoryBounds.getLayoutParams();
        // The bounds are set by four margins, each a fraction of the panel and truncated by the
        // int cast. A 1000 by 1000 px panel gives left 58, top 83, right 53 and bottom 268.
        params.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        params.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        params.rightMargin = (int) (layoutParent.getWidth() * ratioRight);
        params.bottomMargin = (int) (layoutParent.getHeight() * ratioBottom);
        layoutMoveCategoryBounds.setLayoutParams(params);

        // imageViewMoveCategory
        imageViewMoveCategory.setVisibility(View.VISIBLE);

        // imageViewNewCategory
        ratioLeft = 0.05888889f;
        ratioTop = 0.08373984f;
        ratioBottom = 0.2682927f;
        float ratioWidth = 0.44470045f;
        params = (FrameLayout.LayoutParams) imageViewNewCategory.getLayoutParams();
        // Uses the same left, top and bottom as the bounds but a fixed width of about 44% of the
        // panel; drawCompleteUI makes this view visible.
        params.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        params.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        params.width = (int) (layoutParent.getWidth() * ratioWidth);
        params.bottomMargin = (int) (layoutParent.getHeight() * ratioBottom);
        imageViewNewCategory.setLayoutParams(params);

        // imageViewTag
        ratioLeft = 0.020737328f;
        ratioTop = 0.200542f;
        ratioWidth = 0.08064516f;
        float ratioHeight = 0.05420054f;
        params = (FrameLayout.LayoutParams) imageViewTag.getLayoutParams();
        params.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        params.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        params.width = (int) (layoutParent.getWidth() * ratioWidth);
        params.height = (int) (layoutParent.getHeight() * ratioHeight);
        imageViewTag.setLayoutParams(params);

        // imageViewHand
        ratioLeft = 0.218894f;
        ratioTop = 0.1897019f;
        ratioWidth = 0.0921659f;
        ratioHeight = 0.08130081f;
        params = (FrameLayout.LayoutParams) imageViewHand.getLayoutParams();
        params.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        params.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        params.width = (int) (layoutParent.getWidth() * ratioWidth);
        params.height = (int) (layoutParent.getHeight() * ratioHeight);
        imageViewHand.setLayoutParams(params);
        // The first hint appears after half a second and then repeats every 3 s.
        startAni(500, 3000);
    }

    public void onNextClick(View v) {
        startActivity(new Intent(this, TutorialMoveCategoryActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    // 손가락 이미지 애니메이션 SET
    private void startAni(long timerDuration, long timeDuration) {
        // Clearing first keeps at most one timer running.
        stopAni();

        TimerTask timerTaskHandAni = new TimerTask() {
            public void run() {
                // Timer tasks run on a background thread, but the hint animation must be started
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
        // Hides the hand until handAni restores its alpha.
        imageViewHand.setAlpha(0f);

        if (handAniTimer != null) {
            handAniTimer.cancel(); // 타이머 중단
            handAniTimer.purge();
            // onTouchEvent reads null as "no hint running".
            handAniTimer = null;
        }
    }

    // 손가락 이미지 애니메이션 START
    private void handAni() {
        // The animation's alpha multiplies with the view alpha, which stopAni set to 0, so it must
        // be restored first.
        imageViewHand.setAlpha(1.0f);
        AnimationSet animSet = new AnimationSet(false);
        AlphaAnimation alphaAni = new AlphaAnimation(0, 1);
        alphaAni.setDuration(500);
        animSet.addAnimation(alphaAni);

        float ratioX = 0.5f;
        // Slides half the panel width, for example 500 px on a 1000 px panel.
        TranslateAnimation translateAni = new TranslateAnimation(0, layoutParent.getWidth() * ratioX, 0, 0);
        translateAni.setStartOffset(500);
        translateAni.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAni.setDuration(1000);
        animSet.addAnimation(translateAni);

        AlphaAnimation alphaAni2 = new AlphaAnimation(1.0f, 0f);
        // Fade in from 0 to 0.5 s, slide from 0.5 to 1.5 s, fade out from 1.5 to 2 s; the 3 s
        // timer period leaves a 1 s pause.
        alphaAni2.setStartOffset(1500);
        alphaAni2.setDuration(500);
        animSet.addAnimation(alphaAni2);

        // Holds the faded-out end state until the next run.
        animSet.setFillAfter(true);
        imageViewHand.startAnimation(animSet);
    }

    /**
     * Rearranges the panel into its completed state. The new category fills the left part, the
     * moved bounds shift right beside it, and the images of the moved category and the background
     * are swapped.
     */
    private void drawCompleteUI() {
        // imageViewNewCategory
        imageViewNewCategory.setVisibility(View.VISIBLE);

        // layoutMoveCategoryBounds
        float ratioLeft = 0.5046083f;
        float ratioWidth = 0.44470045f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutMoveCategoryBounds.getLayoutParams();
        // The new category spans about 5.9% to 50.4% of the width, so the bounds start at 50.5%; a
        // 1000 px panel gives left 504 px and width 444 px. Only the left margin and width change,
        // and the top, right and bottom margins from drawUI stay.
        params.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        params.width = (int) (layoutParent.getWidth() * ratioWidth);
        layoutMoveCategoryBounds.setLayoutParams(params);

        // imageViewMoveCategory
        imageViewMoveCategory.setImageResource(R.drawable.android_tutorial_p2_move2_navy);

        // imageViewBase
        ImageView imageViewBase = (ImageView) findViewById(R.id.imageViewBase);
        // imageViewBase is looked up only here, since only the completed state changes it.
        imageViewBase.setImageResource(R.drawable.android_tutorial_p2_base);
    }
}
