/*
 * Drives each tutorial step activity through Robolectric by sending synthetic touch sequences to
 * the middle of its picture, then checks what state the step reaches. open() builds and focuses a
 * step and records the picture's centre in x and y, which drag() and longPressThenDrag() then use
 * as their start point. Both gestures end in moveAndRelease(), which moves in ten steps and lifts.
 * completed() reads the Next button and the note text, and nextOpens() clicks Next and checks
 * which step is started; dragStep() chains these for the steps finished by a plain horizontal
 * drag.
 */
package com.selvefen.memozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvefen.memozy.tutorial.TutorialCompleteTaskActivity;
import com.selvefen.memozy.tutorial.TutorialCreateNewCategoryActivity;
import com.selvefen.memozy.tutorial.TutorialDeleteCategoryActivity;
import com.selvefen.memozy.tutorial.TutorialDeleteTaskActivity;
import com.selvefen.memozy.tutorial.TutorialMoveCategoryActivity;
import com.selvefen.memozy.tutorial.TutorialMoveTaskActivity;
import com.selvefen.memozy.tutorial.TutorialMoveTaskToSubActivity;
import com.selvefen.memozy.tutorial.TutorialMoveTaskToUpperActivity;
import com.selvefen.memozy.tutorial.TutorialRestoreTaskActivity;
import com.selvefen.memozy.tutorial.TutorialWelcomeToMemozyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ten tutorial steps, each completed by its own gesture on the step's picture. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    /**
     * Set by open() and replaced on each call; leaveAndReturn() drives its lifecycle.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * The activity under test; every gesture helper dispatches to it, so open() must run before
     * any of them.
     */
    private Activity step;
    /**
     * Start point of every gesture, in window coordinates: the picture's centre, computed in
     * open().
     */
    private float x;
    private float y;

    @Before
    public void setUp() {
        // The welcome test relies on the state this sets up, since it expects the launcher to
        // start the welcome step.
        AppTestSupport.freshProcess();
    }

    /**
     * Opens a step with a plain explicit intent; the welcome test instead passes the launcher's
     * own intent to the other overload.
     */
    private void open(Class<? extends Activity> type) throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private void open(Intent intent) throws Exception {
        controller = AppTestSupport.build(intent);
        AppTestSupport.idle();
        // Focus is delivered as it would be on a device, and the looper is idled again so that
        // work the step posts in response has run before the picture is located.
        controller.windowFocusChanged(true);
        AppTestSupport.idle();
        step = controller.get();
        // the middle of the step's picture, in window coordinates
        View picture = step.findViewById(R.id.layoutParent);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // For example, a picture at (0, 200) that is 400 by 300 gives x = 200 and y = 350.
        x = at[0] + picture.getWidth() / 2f;
        y = at[1] + picture.getHeight() / 2f;
    }

    /**
     * ACTION_DOWN goes straight through the activity with no hold, so the gesture is read as a
     * swipe rather than a long press.
     */
    private void drag(float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        step.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_DOWN, x, y));
        moveAndRelease(down, dx, dy);
    }

    private void longPressThenDrag(float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        // The down is held through AppTestSupport on the decor view, so it counts as a long press
        // before any move; the same down time carries through the rest of the gesture.
        AppTestSupport.longPressDown(step.getWindow().getDecorView(), down, x, y);
        moveAndRelease(down, dx, dy);
    }

    private void moveAndRelease(long down, float dx, float dy) {
        // The moves share the original down time, so they form one gesture; for dx = 120 the
        // pointer passes x + 12, x + 24 and so on up to x + 120, where UP lands.
        for (int i = 1; i <= 10; i++) {
            step.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10));
        }
        step.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_UP, x + dx, y + dy));
        // Lets whatever the step posts on release run before the caller asserts.
        AppTestSupport.idle();
    }

    private boolean completed() {
        // Both signs are required: Next is visible and the note shows the TutorialComplete string.
        return step.findViewById(R.id.buttonNext).getVisibility() == View.VISIBLE
                && step.getString(R.string.TutorialComplete).equals(((TextView) step.findViewById(R.id.textViewNote)).getText().toString());
    }

    /** Leaving the app and coming back keeps a completed step completed. */
    private void leaveAndReturn() {
        // Runs the same instance through a full background and foreground cycle.
        controller.pause().stop().restart().resume();
        AppTestSupport.idle();
        assertTrue(completed());
    }

    /** The three press circles of the hint pulse show, fully opaque, after the first tick. */
    private void pressHintShows() throws Exception {
        // Runs the clock 700 ms forward, then checks both the image alpha and the view alpha,
        // since either one left at zero would hide a circle.
        AppTestSupport.runFor(700);
        for (int id : new int[] { R.id.imageViewCircle1, R.id.imageViewCircle2, R.id.imageViewCircle3 }) {
            ImageView circle = step.findViewById(id);
            assertEquals(255, circle.getImageAlpha());
            assertEquals(1f, circle.getAlpha(), 0f);
        }
    }

    /** Next opens the given step, or closes the tutorial when there is none. */
    private void nextOpens(Class<? extends Activity> following) {
        step.findViewById(R.id.buttonNext).performClick();
        assertTrue(step.isFinishing());
        // The started step, if any, is read back from the shadow's record of started activities.
        Intent started = shadowOf(step).getNextStartedActivity();
        if (following == null) {
            assertNull(started);
        } else {
            assertEquals(following.getName(), started.getComponent().getClassName());
        }
    }

    /** A drag short of the threshold leaves the step open with its hint; the full one completes it. */
    private void dragStep(Class<? extends Activity> type, float shortDx, float dx, Class<? extends Activity> following) throws Exception {
        open(type);
        // The full drag below starts again from the picture's centre, not from where the short one
        // ended, because x and y are never updated.
        drag(shortDx, 0);
        assertEquals(View.INVISIBLE, step.findViewById(R.id.buttonNext).getVisibility());
        assertEquals(View.VISIBLE, step.findViewById(R.id.imageViewHand).getVisibility());
        drag(dx, 0);
        assertTrue(completed());
        // Must come before nextOpens(), because clicking Next finishes the step.
        leaveAndReturn();
        nextOpens(following);
    }

    @Test
    public void welcomeOpensOnTheFirstRunAndLeadsToCreatingACategory() throws Exception {
        // On a fresh process the launcher must start the welcome step first.
        Activity board = AppTestSupport.startLauncher().get();
        Intent welcome = shadowOf(board).getNextStartedActivity();
        assertEquals(TutorialWelcomeToMemozyActivity.class.getName(), welcome.getComponent().getClassName());
        // The launcher's own intent is opened as it is, rather than a freshly built one.
        open(welcome);
        assertEquals(View.VISIBLE, step.findViewById(R.id.imageViewMoveCategory).getVisibility());
        nextOpens(TutorialCreateNewCategoryActivity.class);
    }

    @Test
    public void createNewCategoryByDraggingRight() throws Exception {
        // A 20 px drag right falls short and 120 px completes, so the threshold lies between the
        // two.
        dragStep(TutorialCreateNewCategoryActivity.class, 20, 120, TutorialMoveCategoryActivity.class);
        assertEquals(View.VISIBLE, step.findViewById(R.id.imageViewNewCategory).getVisibility());
    }

    @Test
    public void moveCategoryByLongPressThenDrag() throws Exception {
        open(TutorialMoveCategoryActivity.class);
        pressHintShows();
        // A 30 px move after the long press is too short and swaps the note to Tutorial03Note2;
        // the 120 px move completes the step.
        longPressThenDrag(30, 0);
        assertEquals(step.getString(R.string.Tutorial03Note2), ((TextView) step.findViewById(R.id.textViewNote)).getText().toString());
        longPressThenDrag(120, 0);
        assertTrue(completed());
        nextOpens(TutorialDeleteCategoryActivity.class);
    }

    @Test
    public void deleteCategoryByLongPressThenTheTrashButton() throws Exception {
        open(TutorialDeleteCategoryActivity.class);
        assertEquals(View.INVISIBLE, step.findViewById(R.id.imageButtonDelete).getVisibility());
        // A long press with no movement at all is what reveals the trash button.
        longPressThenDrag(0, 0);
        assertEquals(View.VISIBLE, step.findViewById(R.id.imageButtonDelete).getVisibility());
        step.findViewById(R.id.imageButtonDelete).performClick();
        assertTrue(completed());
        leaveAndReturn();
        nextOpens(TutorialMoveTaskToSubActivity.class);
    }

    @Test
    public void moveTaskToSubByAShortSwipeRight() throws Exception {
        // Smaller distances than for a new category: 10 px falls short and 60 px is enough.
        dragStep(TutorialMoveTaskToSubActivity.class, 10, 60, TutorialMoveTaskToUpperActivity.class);
    }

    @Test
    public void moveTaskToUpperByAShortSwipeLeft() throws Exception {
        // The same distances as for moving to a sub task, turned to the left by a negative dx.
        dragStep(TutorialMoveTaskToUpperActivity.class, -10, -60, TutorialCompleteTaskActivity.class);
    }

    @Test
    public void completeTaskByALongSwipeRight() throws Exception {
        // Here 60 px still falls short and 200 px completes.
        dragStep(TutorialCompleteTaskActivity.class, 60, 200, TutorialRestoreTaskActivity.class);
    }

    @Test
    public void restoreTaskByALongSwipeRight() throws Exception {
        dragStep(TutorialRestoreTaskActivity.class, 60, 200, TutorialDeleteTaskActivity.class);
    }

    @Test
    public void deleteTaskByALongSwipeLeft() throws Exception {
        dragStep(TutorialDeleteTaskActivity.class, -60, -200, TutorialMoveTaskActivity.class);
    }

    @Test
    public void moveTaskByLongPressThenDragUpAndTheLastNextCloses() throws Exception {
        open(TutorialMoveTaskActivity.class);
        pressHintShows();
        // A 3 px move after the long press only sets the Tutorial10Note1 note; the 60 px drag up
        // then completes the step.
        longPressThenDrag(0, 3);
        assertEquals(step.getString(R.string.Tutorial10Note1), ((TextView) step.findViewById(R.id.textViewNote)).getText().toString());
        longPressThenDrag(0, -60);
        assertTrue(completed());
        // This is the last step, so Next must start nothing.
        nextOpens(null);
    }

    @Test
    public void theCloseButtonClosesAStep() throws Exception {
        open(TutorialCompleteTaskActivity.class);
        // Close finishes a step even when the step has not been completed.
        step.findViewById(R.id.imageButtonClose).performClick();
        assertTrue(step.isFinishing());
    }
}
