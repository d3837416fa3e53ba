/*
 * Runs the tutorial step where the user long-presses and then drags a category sideways onto the
 * other slot. Until a long press sets isDoneLongPress, touches go to a GestureDetector. After it,
 * onTouchEvent moves imageViewMoveCategory itself, and a release past half the left category's
 * width sets isCompleted and shows Next, which opens the delete-category step. drawUI sizes the
 * views as fractions of layoutParent and starts a Timer whose ticks, run on the UI thread, play
 * either the press hint (pulsing circles) or the move hint (sliding hand), chosen by
 * isDoneLongPress. stopAni dereferences the views, so it needs onStart to have bound them first.
 */
package com.selvefen.memozy.tutorial;

import android.content.Intent;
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

public class TutorialMoveCategoryActivity extends TutorialBaseActivity {

    private TextView textViewNote;
    private Button buttonNext;
    private ImageView imageViewLeftCategory;
    private ImageView imageViewRightCategory;
    private FrameLayout layoutMoveCategoryBounds;
    private ImageView imageViewMoveCategory;
    private ImageView imageViewHand;
    private FrameLayout layoutCircle;
    private ImageView imageViewCircle1;
    private ImageView imageViewCircle2;
    private ImageView imageViewCircle3;

    private GestureDetector gestureDetector;
    /**
     * Set by the first long press. From then on onTouchEvent handles drags itself instead of
     * passing events to gestureDetector, and timer ticks play the move hint. onStart clears it.
     */
    private boolean isDoneLongPress;
    /**
     * Set once the category is dropped past the threshold and never cleared, so it survives onStop
     * and onStart and blocks any further drag.
     */
    private boolean isCompleted;
    /**
     * Touch X that the drag offset is measured from: the long-press point first, then each later
     * ACTION_DOWN.
     */
    private float moveStartX;
    /**
     * Slack in pixels the dragged copy may go past its range on either side; a 1080-px-wide
     * layoutParent gives about 49.8.
     */
    private float xCategoryMovedLimit;

    /**
     * Non-null exactly while a hint loop is scheduled; isAniEnabled reports this.
     */
    private Timer handAniTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_move_category);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Views are looked up and the long press is armed again on every start; a completed step
        // keeps its Next button.
        textViewNote = (TextView) findViewById(R.id.textViewNote);
        buttonNext = (Button) findViewById(R.id.buttonNext);
        imageViewLeftCategory = (ImageView) findViewById(R.id.imageViewLeftCategory);
        imageViewRightCategory = (ImageView) findViewById(R.id.imageViewRightCategory);
        layoutMoveCategoryBounds = (FrameLayout) findViewById(R.id.layoutMoveCategoryBounds);
        imageViewMoveCategory = (ImageView) findViewById(R.id.imageViewMoveCategory);
        imageViewHand = (ImageView) findViewById(R.id.imageViewHand);
        layoutCircle = (FrameLayout) findViewById(R.id.layoutCircle);
        imageViewCircle1 = (ImageView) findViewById(R.id.imageViewCircle1);
        imageViewCircle2 = (ImageView) findViewById(R.id.imageViewCircle2);
        imageViewCircle3 = (ImageView) findViewById(R.id.imageViewCircle3);

        buttonNext.setVisibility(isCompleted ? View.VISIBLE : View.INVISIBLE);
        isDoneLongPress = false;

        // 길게 누르기 이벤트 처리 추가
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Only the first long press before completion counts, and the hint switches to the
                // move animation at once with no delay.
                if (!isDoneLongPress && !isCompleted) {

                    stopAni();
                    isDoneLongPress = true;
                    startAni(0, 2000);

                    // 이동 카테고리 표시
                    float moveCurrentX = e.getX();
                    moveStartX = moveCurrentX;

                    textViewNote.setText(R.string.Tutorial03Note2);
                    // The copy is reset over the left slot, and the left slot's image is cleared
                    // so only the movable copy shows there.
                    imageViewMoveCategory.setTranslationX(0);
                    imageViewMoveCategory.setVisibility(View.VISIBLE);
                    imageViewLeftCategory.setImageResource(android.R.color.transparent);

                    super.onLongPress(e);
                }
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    protected void onStop() {
        stopAni();
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (!isDoneLongPress) {
            result = gestureDetector.onTouchEvent(event);
        } else {
            float moveCurrentX = event.getX();
            // After a drop short of the threshold, the next ACTION_DOWN re-bases moveStartX, so a
            // new drag starts from its own down point without another long press.
            float diffX = moveCurrentX - moveStartX;
            result = true;

            int lastAction = MotionEventCompat.getActionMasked(event);
            switch (lastAction) {
                case MotionEvent.ACTION_DOWN:
                    if (!isCompleted) moveStartX = moveCurrentX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isCompleted) {
                        // 범위 보정
                        if (diffX < -xCategoryMovedLimit) diffX = -xCategoryMovedLimit;
                        // Clamps diffX to [-limit, width + limit]; with a 480-px copy and a limit
                        // of 49.8, a drag of -100 becomes -49.8 and one of 600 becomes 529.8.
                        if (diffX > imageViewMoveCategory.getWidth() + xCategoryMovedLimit) diffX = imageViewMoveCategory.getWidth() + xCategoryMovedLimit;

                        // 카테고리 이동
                        imageViewMoveCategory.setTranslationX(diffX);
                        // The threshold uses integer division, so a 480-px left category switches
                        // at diffX above 240. Past it the target image moves to the left slot and
                        // the hint stops. Falling back below puts it on the right slot and
                        // restarts the hint.
                        if (diffX > imageViewLeftCategory.getWidth() / 2) {
                            imageViewLeftCategory.setImageResource(R.drawable.android_tutorial_p2_move2_navy);
                            imageViewRightCategory.setImageResource(android.R.color.transparent);
                            if (isAniEnabled()) {
                                stopAni();
                            }
                            imageViewHand.setVisibility(View.INVISIBLE);
                        } else {
                            imageViewLeftCategory.setImageResource(android.R.color.transparent);
                            imageViewRightCategory.setImageResource(R.drawable.android_tutorial_p2_move2_navy);
                            // The guards keep each move event from restarting the timer, which
                            // would reset the hint on every event.
                            if (!isAniEnabled()) {
                                startAni(0, 2000);
                            }
                            imageViewHand.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // UP, OUTSIDE and CANCEL all count as a drop. A drop short of the threshold
                // changes nothing, and the copy stays where it was until the next touch.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                    if (!isCompleted) {
                        // 카테고리 내려놓기
                        if (diffX > imageViewLeftCategory.getWidth() / 2) {
                            // Completion stops and hides the hint and plays the move sound;
                            // isCompleted then makes every later drag a no-op.
                            isCompleted = true;
                            imageViewLeftCategory.setImageResource(R.drawable.android_tutorial_p2_move2_navy);
                            imageViewRightCategory.setImageResource(R.drawable.android_tutorial_p2_move1_blue);
                            imageViewMoveCategory.setVisibility(View.INVISIBLE);
                            stopAni();
                            imageViewHand.setVisibility(View.INVISIBLE);
                            SoundEffect.soundEffectPlay("group_move", true);

                            // 다음 버튼 표시
                            buttonNext.setVisibility(View.VISIBLE);
                            textViewNote.setText(R.string.TutorialComplete);
                        }
                    }
                    break;
                default:
                    // Other actions, such as extra pointers, go to the default handler.
                    result = super.onTouchEvent(event);
                    break;
            }
        }

        return result;
    }

    @Override
    protected void drawUI() {
        super.drawUI();

        // 카테고리 이동 범위 제한
        xCategoryMovedLimit = layoutParent.getWidth() * 0.04608295f;

        // 왼쪽 카테고리
        float ratioLeft = 0.05888889f;
        float ratioTop = 0.08373984f;
        float ratioBottom = 0.2682927f;
        float ratioWidth = 0.44470045f;
        // Each margin and size is a fraction of layoutParent, so the layout scales with it; a
        // 1080-px width gives this category a width of (int)(1080 * 0.44470045) = 480.
        FrameLayout.LayoutParams paramsLeftCategory = (FrameLayout.LayoutParams) imageViewLeftCategory.getLayoutParams();
        paramsLeftCategory.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        paramsLeftCategory.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        paramsLeftCategory.bottomMargin = (int) (layoutParent.getHeight() * ratioBottom);
        paramsLeftCategory.width = (int) (layoutParent.getWidth() * ratioWidth);
        imageViewLeftCategory.setLayoutParams(paramsLeftCategory);
        imageViewLeftCategory.setVisibility(View.VISIBLE);

        // 오른쪽 카테고리
        ratioLeft = 0.5046083f;
        ratioTop = 0.08373984f;
        ratioBottom = 0.2682927f;
        ratioWidth = 0.44470045f;
        FrameLayout.LayoutParams paramsRightCategory = (FrameLayout.LayoutParams) imageViewRightCategory.getLayoutParams();
        paramsRightCategory.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        paramsRightCategory.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        paramsRightCategory.bottomMargin = (int) (layoutParent.getHeight() * ratioBottom);
        paramsRightCategory.width = (int) (layoutParent.getWidth() * ratioWidth);
        imageViewRightCategory.setLayoutParams(paramsRightCategory);
        imageViewRightCategory.setVisibility(View.VISIBLE);

        // 이동 카테고리 범위 레이아웃
        ratioLeft = 0.05888889f;
        // The same 0.04608295 fraction used for xCategoryMovedLimit narrows the bounds at top and
        // bottom, here taken of the height.
        ratioTop = 0.08373984f + 0.04608295f;
        ratioBottom = 0.2682927f - 0.04608295f;
        ratioWidth = 0.8894009f;
        FrameLayout.LayoutParams paramsCategoryBounds = (FrameLayout.LayoutParams) layoutMoveCategoryBounds.getLayoutParams();
        paramsCategoryBounds.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        paramsCategoryBounds.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        paramsCategoryBounds.bottomMargin = (int) (layoutParent.getHeight() * ratioBottom);
        paramsCategoryBounds.width = (int) (layoutParent.getWidth() * ratioWidth);
        layoutMoveCategoryBounds.setLayoutParams(paramsCategoryBounds);

        // 이동 카테고리
        ratioLeft = 0.04608295f;
        ratioWidth = 0.44470045f;
        FrameLayout.LayoutParams paramsMoveCategory = (FrameLayout.LayoutParams) imageViewMoveCategory.getLayoutParams();
        // Only the left margin and width are set for the movable copy; its other params are left
        // as they were.
        paramsMoveCategory.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        paramsMoveCategory.width = (int) (layoutParent.getWidth() * ratioWidth);
        imageViewMoveCategory.setLayoutParams(paramsMoveCategory);

        // 서클
        ratioLeft = 0.21428572f;
        ratioTop = 0.164042f;
        ratioWidth = 0.0921659f;
        float ratioHeight = 0.052493438f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutCircle.getLayoutParams();
        params.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        params.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        params.width = (int) (layoutParent.getWidth() * ratioWidth);
        params.height = (int) (layoutParent.getHeight() * ratioHeight);
        layoutCircle.setLayoutParams(params);

        // 손
        ratioLeft = 0.218894f;
        ratioTop = 0.1897019f;
        ratioWidth = 0.0921659f;
        ratioHeight = 0.08130081f;
        FrameLayout.LayoutParams paramsHand = (FrameLayout.LayoutParams) imageViewHand.getLayoutParams();
        paramsHand.leftMargin = (int) (layoutParent.getWidth() * ratioLeft);
        paramsHand.topMargin = (int) (layoutParent.getHeight() * ratioTop);
        paramsHand.width = (int) (layoutParent.getWidth() * ratioWidth);
        paramsHand.height = (int) (layoutParent.getHeight() * ratioHeight);
        imageViewHand.setLayoutParams(paramsHand);

        // 애니메이션 실행
        startAni(200, 2000);
    }

    /**
     * Starts the delete-category step with a fade and finishes this activity so it is not left
     * under it.
     */
    public void onNextClick(View v) {
        // Activity 변경
        Intent intent = new Intent(this, TutorialDeleteCategoryActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private boolean isAniEnabled() {
        return handAniTimer != null;
    }

    private void startAni(long delay, long period) {
        // Cancelling first keeps at most one timer alive, so repeated calls never stack hint
        // loops.
        stopAni();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer runs tasks on its own thread, so view work is posted to the UI thread.
                // isDoneLongPress is read at each tick to pick the hint.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDoneLongPress) handAniPress();
                        else handAniMove();
                    }
                });
            }
        };

        handAniTimer = new Timer();
        handAniTimer.schedule(task, delay, period);
    }

    private void stopAni() {
        imageViewHand.clearAnimation();
        // The circles are hidden by alpha as well, since clearing their fill-after animations
        // alone would not keep them invisible.
        imageViewCircle1.setAlpha(0f);
        imageViewCircle2.setAlpha(0f);
        imageViewCircle3.setAlpha(0f);
        imageViewCircle1.clearAnimation();
        imageViewCircle2.clearAnimation();
        imageViewCircle3.clearAnimation();

        if (handAniTimer != null) {
            handAniTimer.cancel();
            // purge drops the cancelled task, and the null field is what isAniEnabled checks.
            handAniTimer.purge();
            handAniTimer = null;
        }
    }

    private void handAniPress() {
        // 동그라미 애니메이션
        imageViewCircle1.setAlpha(1f);
        imageViewCircle2.setAlpha(1f);
        imageViewCircle3.setAlpha(1f);

        AlphaAnimation aniCircle1 = new AlphaAnimation(0, 1);
        aniCircle1.setDuration(500);
        aniCircle1.setFillAfter(true);
        imageViewCircle1.startAnimation(aniCircle1);

        AlphaAnimation aniCircle2 = new AlphaAnimation(0, 1);
        aniCircle2.setDuration(500);
        // Offsets of 0, 300 and 600 ms stagger the circles. The last ends at 1100 ms, inside the
        // 2000 ms tick.
        aniCircle2.setStartOffset(300);
        aniCircle2.setFillAfter(true);
        imageViewCircle2.startAnimation(aniCircle2);

        AlphaAnimation aniCircle3 = new AlphaAnimation(0, 1);
        aniCircle3.setDuration(500);
        aniCircle3.setStartOffset(600);
        aniCircle3.setFillAfter(true);
        imageViewCircle3.startAnimation(aniCircle3);

        aniCircle3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // One fade-out instance shared by all three circles hides them together over 200
                // ms, finishing at 1300 ms.
                AlphaAnimation aniCircle = new AlphaAnimation(1, 0);
                aniCircle.setDuration(200);
                aniCircle.setFillAfter(true);
                imageViewCircle1.startAnimation(aniCircle);
                imageViewCircle2.startAnimation(aniCircle);
                imageViewCircle3.startAnimation(aniCircle);
            }
        });
    }

    private void handAniMove() {
        // 이미지 즉시 숨기기
        imageViewCircle1.setAlpha(0f);
        imageViewCircle2.setAlpha(0f);
        imageViewCircle3.setAlpha(0f);

        // false lets each child keep its own interpolator.
        AnimationSet animSet = new AnimationSet(false);

        // 이동 애니메이션
        float ratioX = 1f / 2f;
        // The hand slides half of layoutParent's width after a 500 ms pause, for example 540 px
        // for a 1080-px parent.
        TranslateAnimation animTrans = new TranslateAnimation(0, layoutParent.getWidth() * ratioX, 0, 0);
        animTrans.setStartOffset(500);
        animTrans.setInterpolator(new AccelerateDecelerateInterpolator());
        animTrans.setDuration(1000);
        animSet.addAnimation(animTrans);

        // The 1-to-1 alpha changes nothing visible. It only stretches the set to 2000 ms, matching
        // the timer period.
        AlphaAnimation animAlpha = new AlphaAnimation(1, 1);
        animAlpha.setStartOffset(1500);
        animAlpha.setDuration(500);
        animSet.addAnimation(animAlpha);

        // 애니메이션 시작
        imageViewHand.startAnimation(animSet);
    }
}
