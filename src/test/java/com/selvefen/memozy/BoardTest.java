/*
 * Exercises the main board under Robolectric. setUp clears static state, sets the tutorial flag
 * and starts the launcher, which must be MainActivity showing the first-run categories To Do, Work
 * and Private. Tests change the application's shared TaskDataManager and redraw or touch the board
 * through AppTestSupport's paced touch helpers. They then check tile frames, started intents,
 * dialogs, badge broadcasts, and what a separate TaskDataManager reads back from the database
 * file. previewLines reads private MultiLineTextView fields by reflection, so it depends on those
 * field names.
 */
package com.selvefen.memozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.selvefen.memozy.model.TaskCategory;
import com.selvefen.memozy.model.TaskDataManager;
import com.selvefen.memozy.model.TaskItem;
import com.selvefen.memozy.utils.Settings;
import com.selvefen.memozy.utils.ThemeColor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The main board, started as the launcher starts it, on the default first-run tree. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * Kept so a test can pause and resume the activity, as the badge test does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity board;
    /**
     * The application's own manager, so changes made through it are the ones the board draws and
     * saves.
     */
    private TaskDataManager data;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess();
        Settings.setNewtutorial(true);
        start();
    }

    @SuppressWarnings("unchecked")
    private void start() throws Exception {
        // The cast is unchecked; it holds only while the package's launch intent names
        // MainActivity.
        controller = (ActivityController<MainActivity>) AppTestSupport.startLauncher();
        board = controller.get();
        data = ((MemoZyApplication) board.getApplication()).getTaskDataManager();
    }

    private TaskCategory category(String title) {
        // Linear search by title. It returns null when no category has that title, which the
        // delete test relies on after removing Work.
        for (TaskCategory category : data.getTaskCategoryList()) {
            if (title.equals(category.getTitle())) {
                return category;
            }
        }
        return null;
    }

    /**
     * Frame in the parent's coordinates, so comparing it with a Rect checks both position and
     * size.
     */
    private static Rect frame(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @SuppressWarnings("unchecked")
    private static List<String> previewLines(TaskCategoryView tile) throws Exception {
        MultiLineTextView preview = tile.findViewById(R.id.previewTextView);
        // textInfos is private, so it is read by reflection; each entry must expose public text
        // and color fields.
        Field infos = MultiLineTextView.class.getDeclaredField("textInfos");
        infos.setAccessible(true);
        List<String> lines = new ArrayList<>();
        for (Object info : (List<Object>) infos.get(preview)) {
            Field text = info.getClass().getField("text");
            Field color = info.getClass().getField("color");
            // Each line becomes text, a bar, and the colour as hex without leading zeros, for
            // example plan|ffffffff.
            lines.add(text.get(info) + "|" + Integer.toHexString((Integer) color.get(info)));
        }
        return lines;
    }

    @Test
    public void eachLeafIsATileInItsHalfShowingTitleBadgeAndPreview() throws Exception {
        TaskCategory work = category("Work");
        // A top-level item plus a completed child under it, so the badge expected below is 1,
        // counting only the incomplete parent.
        TaskItem parent = new TaskItem(data, work.getIdentifier(), null);
        parent.setText("plan");
        TaskItem child = new TaskItem(data, work.getIdentifier(), parent.getIdentifier());
        child.setText("call");
        child.setOrder(1);
        child.setComplete(true);
        // Saved and then redrawn before idling, so the tiles lay out again with the new items.
        data.saveDB();
        board.redrawGroup(true);
        AppTestSupport.idle();

        View layout = board.findViewById(R.id.taskCategoriesLayout);
        int w = layout.getWidth();
        int h = layout.getHeight();
        // To Do and Work share the top half side by side, and Private fills the bottom. With an
        // 800 × 1200 layout, To Do is (0, 0, 400, 600), Work is (400, 0, 800, 600) and Private is
        // (0, 600, 800, 1200); an odd width such as 801 still splits at 400 by integer division.
        assertEquals(new Rect(0, 0, w / 2, h / 2), frame(AppTestSupport.tile(board, "To Do")));
        assertEquals(new Rect(w / 2, 0, w, h / 2), frame(AppTestSupport.tile(board, "Work")));
        assertEquals(new Rect(0, h / 2, w, h), frame(AppTestSupport.tile(board, "Private")));

        TaskCategoryView workTile = AppTestSupport.tile(board, "Work");
        assertEquals("1", AppTestSupport.text(workTile, R.id.textViewBadge));
        assertEquals(View.VISIBLE, workTile.findViewById(R.id.badgeLayout).getVisibility());
        List<String> lines = previewLines(workTile);
        // The child line follows its parent, indented four spaces, and the completed child is
        // drawn in a different colour from its parent.
        assertEquals("plan|ffffffff", lines.get(0));
        assertEquals("    call|4cffffff", lines.get(1));

        // With both settings off, the badge must become INVISIBLE, keeping its space, and no
        // preview lines may remain.
        Settings.setCategoryBadge(false);
        Settings.setCategoryPreview(false);
        // A new layout pass is requested here, and the asserts after it rely on that pass to pick
        // up the changed settings.
        workTile.requestLayout();
        AppTestSupport.idle();
        assertEquals(View.INVISIBLE, workTile.findViewById(R.id.badgeLayout).getVisibility());
        assertTrue(previewLines(workTile).isEmpty());
    }

    @Test
    public void draggingATilePastTheThresholdAddsACategoryBesideItAndOpensIt() {
        TaskCategory todo = category("To Do");
        int before = data.getTaskCategoryList().size();
        // the theme colour cursor starts over, so the next colour is slot 0; a straight drag
        AppTestSupport.setStatic(ThemeColor.class, "nextThemeColorNumber", -1);
        // A horizontal drag of 190 pixels, from x 10 to 200 in ten move steps, is expected to be
        // past the add threshold and to split To Do.
        AppTestSupport.drag(AppTestSupport.tile(board, "To Do"), 10, 60, 200, 60);

        // The new category opens at once in TaskItemActivity, with is_new true and its id as
        // extras.
        Intent opened = shadowOf(board).getNextStartedActivity();
        assertEquals(TaskItemActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("is_new", false));
        TaskCategory created = data.getTaskCategory(opened.getStringExtra("task_category_id"));

        // the new category and To Do now share a new parent, in To Do's old place
        assertEquals(before + 2, data.getTaskCategoryList().size());
        assertEquals(todo.getParent(), created.getParent());
        assertEquals(TaskCategory.Direction.Left, created.getDirection());
        assertEquals(0, created.getThemeColor());
        // The new parent node sits where To Do was, so its own parent is still the node Work hangs
        // under.
        assertEquals(category("Work").getParent(), todo.getParent().getParent());

        // what was saved is what a fresh start reads
        TaskDataManager reread = AppTestSupport.reread();
        TaskCategory saved = reread.getTaskCategory(created.getIdentifier());
        // A separate manager reading the file shows that the colour and the parent link were
        // saved, not only changed in memory.
        assertEquals(created.getThemeColor(), saved.getThemeColor());
        assertEquals(todo.getParent().getIdentifier(), saved.getParent().getIdentifier());
    }

    @Test
    public void onAnEmptyBoardThePlaceholderCreatesTheRoot() {
        // Iterates over a copy, because each remove may change the manager's list.
        for (TaskCategory category : new ArrayList<>(data.getTaskCategoryList())) {
            category.remove();
        }
        data.saveDB();
        board.redrawGroup(true);
        AppTestSupport.idle();
        List<TaskCategoryView> tiles = AppTestSupport.findAll(board.findViewById(R.id.taskCategoriesLayout), TaskCategoryView.class);
        // With no categories the board still shows one tile, a placeholder whose category is null.
        assertEquals(1, tiles.size());
        assertNull(tiles.get(0).getTaskCategory());

        // A drag on the placeholder, here ending 2 pixels lower than it starts, makes the first
        // category the root and opens it.
        AppTestSupport.drag(tiles.get(0), 10, 60, 200, 62);

        // Exactly one category exists afterwards: on an empty board no parent node is added beside
        // it.
        assertEquals(1, data.getTaskCategoryList().size());
        assertTrue(data.getRootTaskCategory() != null);
        assertEquals(data.getRootTaskCategory().getIdentifier(), shadowOf(board).getNextStartedActivity().getStringExtra("task_category_id"));
    }

    @Test
    public void tappingATileOpensItsTaskList() {
        // A tap is a drag with no movement, so it opens the list instead of adding a category.
        AppTestSupport.tap(AppTestSupport.tile(board, "Work"), 40, 40);
        Intent opened = shadowOf(board).getNextStartedActivity();
        assertEquals(TaskItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(category("Work").getIdentifier(), opened.getStringExtra("task_category_id"));
        // The default here is true, so a missing is_new extra fails the check as well as a true
        // one.
        assertFalse(opened.getBooleanExtra("is_new", true));
    }

    @Test
    public void longPressThenDragOntoTheSiblingSwapsThemAndSaves() throws Exception {
        TaskCategoryView todoTile = AppTestSupport.tile(board, "To Do");
        TaskCategoryView workTile = AppTestSupport.tile(board, "Work");
        long down = SystemClock.uptimeMillis();
        // Holding down past the tap and long-press timeouts enters edit mode, which shows the
        // overlay and the trash button.
        AppTestSupport.longPressDown(todoTile, down, 40, 40);
        assertEquals(View.VISIBLE, board.findViewById(R.id.mainViewEdit).getVisibility());
        assertEquals(View.VISIBLE, board.findViewById(R.id.trashButton).getVisibility());

        // finger over the right edge of Work, in To Do's coordinates
        float x = workTile.getRight() - 10 - todoTile.getLeft();
        float y = workTile.getHeight() / 2f - todoTile.getTop();
        for (int i = 1; i <= 5; i++) {
            // Five equal move steps from the press point (40, 40) to that target.
            todoTile.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_MOVE, 40 + (x - 40) * i / 5, 40 + (y - 40) * i / 5));
        }
        // Real time passes with the looper running, so delayed work posted during the drag falls
        // due before the finger lifts.
        AppTestSupport.runFor(500);
        todoTile.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_UP, x, y));
        AppTestSupport.idle();

        // The orders swap, To Do to 1 and Work to 0, and after layout To Do's tile lies to the
        // right of Work's.
        assertEquals(1, category("To Do").getOrder());
        assertEquals(0, category("Work").getOrder());
        assertTrue(AppTestSupport.tile(board, "To Do").getLeft() > AppTestSupport.tile(board, "Work").getLeft());
        assertEquals(View.INVISIBLE, board.findViewById(R.id.mainViewEdit).getVisibility());
        // Reread from the file to show that the swap was saved, not only applied in memory.
        TaskDataManager reread = AppTestSupport.reread();
        assertEquals(1, reread.getTaskCategory(category("To Do").getIdentifier()).getOrder());
        assertEquals(0, reread.getTaskCategory(category("Work").getIdentifier()).getOrder());
    }

    @Test
    public void theEditOverlayShowsItsTileAndACancelledPressOnItEndsEditMode() throws Exception {
        // an overlay laid out while hidden shows its category once made visible
        MainViewEdit overlay = board.findViewById(R.id.mainViewEdit);
        // Setting the category while the overlay is INVISIBLE and idling lays it out hidden; the
        // title must already show once it is made visible, with no further idle.
        overlay.setTaskCategory(category("Work"));
        AppTestSupport.idle();
        overlay.setVisibility(View.VISIBLE);
        assertEquals("Work", AppTestSupport.text(overlay, R.id.textViewTitle));
        overlay.setVisibility(View.INVISIBLE);
        // Cleared again, so the long press below must fill in the title itself.
        overlay.setTaskCategory(null);
        AppTestSupport.idle();

        long down = SystemClock.uptimeMillis();
        AppTestSupport.longPressDown(AppTestSupport.tile(board, "To Do"), down, 40, 40);
        // Lifting the finger without moving keeps edit mode, so the overlay stays visible with the
        // pressed tile's title.
        AppTestSupport.tile(board, "To Do").dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_UP, 40, 40));
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("To Do", AppTestSupport.text(overlay, R.id.textViewTitle));

        down = SystemClock.uptimeMillis();
        // A down then a cancel on the overlay, with no up, is enough to leave edit mode and hide
        // the trash button.
        overlay.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_DOWN, 40, 40));
        overlay.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_CANCEL, 40, 40));
        AppTestSupport.idle();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(View.INVISIBLE, board.findViewById(R.id.trashButton).getVisibility());

        // a long-press drag on a tile that is cancelled ends edit mode too
        TaskCategoryView todo = AppTestSupport.tile(board, "To Do");
        down = SystemClock.uptimeMillis();
        AppTestSupport.longPressDown(todo, down, 40, 40);
        // A move of 50 pixels each way after the long press starts a drag; the cancel that follows
        // must still leave edit mode.
        todo.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_MOVE, 90, 90));
        AppTestSupport.idle();
        todo.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_CANCEL, 90, 90));
        AppTestSupport.idle();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @Test
    public void trashButtonAsksThenDeleteRemovesTheCategoryAndCancelKeepsIt() throws Exception {
        TaskCategory work = category("Work");
        // An item in Work lets the test check that deleting the category also drops its items from
        // the database.
        new TaskItem(data, work.getIdentifier(), null).setText("gone");
        data.saveDB();
        View workTile = AppTestSupport.tile(board, "Work");

        long down = SystemClock.uptimeMillis();
        AppTestSupport.longPressDown(workTile, down, 40, 40);
        // The finger is lifted on the spot, so edit mode stays on with Work as the tile that the
        // trash button acts on.
        workTile.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_UP, 40, 40));
        AppTestSupport.idle();
        board.findViewById(R.id.trashButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title quotes the category's title.
        assertEquals("Delete \"Work\"", shadowOf(dialog).getTitle().toString());
        // The negative button keeps Work, and all three tiles remain.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertNotNull(category("Work"));
        assertEquals(3, AppTestSupport.findAll(board.findViewById(R.id.taskCategoriesLayout), TaskCategoryView.class).size());

        down = SystemClock.uptimeMillis();
        AppTestSupport.longPressDown(AppTestSupport.tile(board, "Work"), down, 40, 40);
        AppTestSupport.tile(board, "Work").dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_UP, 40, 40));
        AppTestSupport.idle();
        board.findViewById(R.id.trashButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();

        // The tree held the root, a node over To Do and Work, and Private, five in all. Removing
        // Work collapses that node into To Do, leaving three: the root, To Do and Private, with To
        // Do taking the whole top half.
        assertNull(category("Work"));
        assertEquals(3, data.getTaskCategoryList().size());
        View layout = board.findViewById(R.id.taskCategoriesLayout);
        assertEquals(new Rect(0, 0, layout.getWidth(), layout.getHeight() / 2), frame(AppTestSupport.tile(board, "To Do")));
        TaskDataManager reread = AppTestSupport.reread();
        assertNull(reread.getTaskCategory(work.getIdentifier()));
        assertEquals(3, reread.getTaskCategoryList().size());
        // The reread item list of the removed category is empty, so its item was deleted with it.
        assertTrue(reread.getTaskItemList(work).isEmpty());
    }

    @Test
    public void pauseBroadcastsTheIncompleteCountWhenTheBadgeSettingIsOn() {
        TaskCategory work = category("Work");
        // Items a in Work, and b and c in Private, with b completed below, leave 2 incomplete
        // items on the board.
        new TaskItem(data, work.getIdentifier(), null).setText("a");
        TaskItem done = new TaskItem(data, category("Private").getIdentifier(), null);
        done.setText("b");
        new TaskItem(data, category("Private").getIdentifier(), null).setText("c");
        done.setComplete(true);
        data.saveDB();

        Settings.setBadge(true);
        // Pausing sends the broadcast; with the setting on, it carries that count and names the
        // package and its launcher activity.
        controller.pause();
        Intent badge = lastBadge();
        assertEquals(2, badge.getIntExtra("badge_count", -1));
        assertEquals(board.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        assertEquals(board.getPackageManager().getLaunchIntentForPackage(board.getPackageName()).getComponent().getClassName(),
                badge.getStringExtra("badge_count_class_name"));

        // Resumed first, so the next pause is a real pause again; with the setting off, the
        // broadcast count is 0.
        controller.resume();
        Settings.setBadge(false);
        controller.pause();
        assertEquals(0, lastBadge().getIntExtra("badge_count", -1));
    }

    private Intent lastBadge() {
        // Scans every broadcast the application sent and keeps the last one with the badge action,
        // or null if none was sent.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void configButtonMenuKeyAndOptionsMenuOpenSettings() {
        board.findViewById(R.id.configButton).performClick();
        assertEquals(MainSettingsActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());

        // The menu key, on key-up, must also start the settings screen.
        board.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(MainSettingsActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());

        // The options menu must handle its settings item and start the same screen.
        assertTrue(shadowOf(board).clickMenuItem(R.id.action_settings));
        assertEquals(MainSettingsActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }
}
