/*
 * Robolectric tests for the task list of the Work category. Each test fills Work through items(),
 * then opens the list by tapping the Work tile and building the activity from the intent the board
 * recorded. It then acts with taps, synthesized swipes, drags and pinches, and compares stored(),
 * a fresh read of the saved data, with the expected outline. items() and stored() share one
 * notation: two spaces per depth level and a trailing star for a completed item, so a single
 * string list states order, nesting and completion. items() must run before open() so the items
 * are saved before the list is built.
 */
package com.selvefen.memozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvefen.memozy.model.TaskCategory;
import com.selvefen.memozy.model.TaskDataManager;
import com.selvefen.memozy.model.TaskItem;
import com.selvefen.memozy.utils.Settings;
import com.selvefen.memozy.utils.ThemeColor;
import com.selvefen.memozy.utils.Type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The task list of one category, opened from its board tile as the board opens it. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    private MainActivity board;
    private TaskDataManager data;
    /**
     * Work category of the default board; every helper and check works on it.
     */
    private TaskCategory work;
    /**
     * Kept so a test can destroy the list before opening it again.
     */
    private ActivityController<TaskItemActivity> controller;
    private TaskItemActivity list;
    /**
     * ListView whose child rows the tap, swipe and drag helpers address by adapter position.
     */
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess();
        // Set before the launch so the board, not the tutorial, stays in front.
        Settings.setNewtutorial(true);
        board = (MainActivity) AppTestSupport.startLauncher().get();
        data = ((MemoZyApplication) board.getApplication()).getTaskDataManager();
        for (TaskCategory category : data.getTaskCategoryList()) {
            if ("Work".equals(category.getTitle())) {
                work = category;
            }
        }
    }

    /** Items of Work as "text" or "  text" (two spaces a level), completed ones ending in "*". */
    private void items(String... lines) {
        // parents[d] holds the last item seen at depth d, so a line at depth d takes parents[d-1]
        // as parent; for "a", "  b", "c", b takes a, and c trims the stack to empty and becomes a
        // root.
        List<TaskItem> parents = new ArrayList<>();
        int order = 0;
        for (String line : lines) {
            // trim removes leading and trailing spaces, so "    c" counts 4 and gets depth 2.
            int depth = (line.length() - line.trim().length()) / 2;
            String text = line.trim();
            boolean done = text.endsWith("*");
            // A line more than one level deeper than the line before it has no entry at depth-1,
            // and parents.get throws IndexOutOfBoundsException.
            TaskItem item = new TaskItem(data, work.getIdentifier(), depth == 0 ? null : parents.get(depth - 1).getIdentifier());
            item.setText(done ? text.substring(0, text.length() - 1) : text);
            // Order numbers follow line order from 0.
            item.setOrder(order++);
            item.setComplete(done);
            // Entries at this depth or deeper are popped before the push, so after it the stack
            // holds exactly depth+1 items.
            while (parents.size() > depth) {
                parents.remove(parents.size() - 1);
            }
            parents.add(item);
        }
        data.saveDB();
    }

    private void open() {
        // The tap at (40,40) only records an intent; windowFocusChanged(true) gives the built
        // activity window focus as a real launch would, with idling on both sides.
        AppTestSupport.tap(AppTestSupport.tile(board, "Work"), 40, 40);
        Intent intent = shadowOf(board).getNextStartedActivity();
        controller = Robolectric.buildActivity(TaskItemActivity.class, intent).setup();
        AppTestSupport.idle();
        controller.windowFocusChanged(true);
        AppTestSupport.idle();
        list = controller.get();
        listView = list.findViewById(R.id.listView);
    }

    /** The list as a fresh start reads it from the database, in the same notation as items(). */
    private List<String> stored() {
        // reread gives a new data manager over the saved data, so changes that were never saved do
        // not appear.
        TaskDataManager fresh = AppTestSupport.reread();
        List<TaskItem> all = fresh.getTaskItemList(work);
        List<String> lines = new ArrayList<>();
        for (TaskItem item : all) {
            String indent = "";
            // Depth is taken from the item's position in the whole list and turned into two spaces
            // per level.
            for (int i = 0; i < item.getDepthFromArray(all); i++) {
                indent += "  ";
            }
            lines.add(indent + item.getText() + (item.isComplete() ? "*" : ""));
        }
        return lines;
    }

    private List<String> lines(String... lines) {
        List<String> list = new ArrayList<>();
        for (String line : lines) {
            list.add(line);
        }
        return list;
    }

    private float rowY(int position) {
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition; the result is the row's vertical centre.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        return row.getTop() + row.getHeight() / 2f;
    }

    private void swipe(int position, float dx) {
        // A horizontal drag from x 40 by dx with 2 px of vertical drift; the tests use 150 for a
        // short swipe and 300 for a long one, negative for leftward.
        AppTestSupport.drag(listView, 40, rowY(position), 40 + dx, rowY(position) + 2);
        AppTestSupport.idle();
    }

    private void typeAndDone(EditText field, String text) throws Exception {
        // The 400 ms waits let delayed work from opening the editor, and from DONE, run before the
        // text is set or the data is read.
        AppTestSupport.runFor(400);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppTestSupport.runFor(400);
    }

    @Test
    public void tappingTheTitleRenamesTheCategory() throws Exception {
        open();
        // The click shows titleEditText; DONE writes the new title both to the title view and to
        // the saved data.
        list.findViewById(R.id.titleTextView).performClick();
        EditText title = list.findViewById(R.id.titleEditText);
        assertEquals(View.VISIBLE, title.getVisibility());
        typeAndDone(title, "WORK");
        assertEquals("WORK", AppTestSupport.text(list.getWindow().getDecorView(), R.id.titleTextView));
        assertEquals("WORK", AppTestSupport.reread().getTaskCategory(work.getIdentifier()).getTitle());
    }

    @Test
    public void tapsAPullDownAndAPinchAddItems() throws Exception {
        items("a", "b");
        open();
        // tap on the closer row: a new item at the end
        listView.performItemClick(listView.getChildAt(2), 2, 0);
        typeAndDone(list.findViewById(R.id.editText), "c");
        assertEquals(lines("a", "b", "c"), stored());

        // tap below the last row
        list.findViewById(R.id.backgroundLayout).performClick();
        typeAndDone(list.findViewById(R.id.editText), "d");
        assertEquals(lines("a", "b", "c", "d"), stored());

        // pull down: a new item at the top
        AppTestSupport.drag(listView, 40, 10, 40, 300);
        typeAndDone(list.findViewById(R.id.editText), "top");
        assertEquals(lines("top", "a", "b", "c", "d"), stored());

        // pinch apart between rows 1 and 2: a new item there
        float y = rowY(2) - 5;
        long down = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_DOWN, 40, y - 10));
        // Shifting 1 into the pointer-index bits makes pointer 1 the one going down. Each of the
        // ten moves spreads the fingers 8 px further apart, ending 90 px on either side of y,
        // where the second and then the first finger lift.
        listView.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), y - 10, y + 10));
        for (int i = 1; i <= 10; i++) {
            listView.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, y - 10 - 8 * i, y + 10 + 8 * i));
        }
        listView.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), y - 90, y + 90));
        listView.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_UP, 40, y - 90));
        typeAndDone(list.findViewById(R.id.editText), "mid");
        assertEquals(lines("top", "a", "mid", "b", "c", "d"), stored());
    }

    private static MotionEvent pinch(long down, int action, float y0, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 40;
            coords[i].y = (i == 0) ? y0 : y1;
        }
        // Both pointers are at x 40 with ids 0 and 1. The trailing arguments are meta state 0,
        // buttons 0, x and y precision 1, then 0 for device, edge flags, source and flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void editingAnItemSavesItsTextAndEmptyingRemovesIt() throws Exception {
        items("a", "b", "  c");
        open();
        // Tapping row 0 opens the editor on a.
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        typeAndDone(list.findViewById(R.id.editText), "A");
        assertEquals(lines("A", "b", "  c"), stored());

        listView.performItemClick(listView.getChildAt(0), 0, 0);
        // Emptying a removes it, because a has no children.
        typeAndDone(list.findViewById(R.id.editText), "");
        assertEquals(lines("b", "  c"), stored());

        // an emptied item with children stays
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        typeAndDone(list.findViewById(R.id.editText), "");
        // The emptied b keeps its place with empty text, and c stays nested below it.
        assertEquals(lines("", "  c"), stored());
    }

    @Test
    public void shortSwipesIndentAndOutdentWhereTheRulesAllow() {
        items("a", "b", "c");
        open();
        // The first row has nothing above it, so it cannot indent.
        swipe(0, 150);
        assertEquals(lines("a", "b", "c"), stored());
        swipe(1, 150);
        assertEquals(lines("a", "  b", "c"), stored());
        // b is already one level deeper than a, so a second indent does nothing.
        swipe(1, 150);
        assertEquals(lines("a", "  b", "c"), stored());
        swipe(2, 150);
        assertEquals(lines("a", "  b", "  c"), stored());
        // A short left swipe outdents b back to root, and c stays nested after it.
        swipe(1, -150);
        assertEquals(lines("a", "b", "  c"), stored());
        // A root item cannot outdent.
        swipe(0, -150);
        assertEquals(lines("a", "b", "  c"), stored());

        // the swipes leave no pull-down behind: a long-press drag still reorders
        dragRow(1, 0);
        // Moving b to the top carries its child c with it, so a ends up last.
        assertEquals(lines("b", "  c", "a"), stored());
    }

    @Test
    public void longRightSwipeCompletesAndRestoresWithTheCascade() {
        items("a", "  b", "  c");
        open();
        swipe(1, 300);
        // Completing b alone marks only b.
        assertEquals(lines("a", "  b*", "  c"), stored());
        swipe(2, 300);
        // Completing c, the last open child, completes the parent a too.
        assertEquals(lines("a*", "  b*", "  c*"), stored());
        swipe(1, 300);
        // Restoring b also restores its parent a and leaves c complete.
        assertEquals(lines("a", "  b", "  c*"), stored());
        swipe(0, 300);
        // Completing a completes all its descendants, and swiping a again restores them all.
        assertEquals(lines("a*", "  b*", "  c*"), stored());
        swipe(0, 300);
        assertEquals(lines("a", "  b", "  c"), stored());
    }

    @Test
    public void longLeftSwipeDeletesAtOnceOrAfterConfirmingTheDescendants() {
        items("a", "  b", "    c", "d");
        open();
        swipe(3, -300);
        // d has no children, so it is deleted without a dialog.
        assertEquals(lines("a", "  b", "    c"), stored());

        swipe(0, -300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // a has two descendants, b and c; the message contains that count, and the negative button
        // keeps everything.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertEquals(lines("a", "  b", "    c"), stored());

        swipe(0, -300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // The positive button deletes a with its whole subtree, leaving Work empty.
        assertEquals(lines(), stored());
    }

    /** Long press on row from, drag to where row to is now, let go. */
    private void dragRow(int from, int to) {
        dragRow(from, to, false);
    }

    /** As dragRow, with a second finger touching down halfway and lifting before the first. */
    private void dragRow(int from, int to, boolean secondFinger) {
        // A long press at the centre of row from, then ten equal moves to 5 px below the centre of
        // row to, idling after each; from y 100 to a target of 155, the moves land at 105.5, 111
        // and so on up to 155.
        long down = SystemClock.uptimeMillis();
        float y = rowY(from);
        AppTestSupport.longPressDown(listView, down, 40, y);
        float target = rowY(to) + 5;
        for (int i = 1; i <= 10; i++) {
            float at = y + (target - y) * i / 10;
            if (secondFinger && i == 5) {
                // At the fifth move a second pointer goes down 100 px below the first, and it
                // lifts before the final ACTION_UP.
                listView.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at, at + 100));
            }
            listView.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_MOVE, 40, at));
            AppTestSupport.idle();
        }
        if (secondFinger) {
            listView.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), target, target + 100));
        }
        listView.dispatchTouchEvent(AppTestSupport.event(down, MotionEvent.ACTION_UP, 40, target));
        AppTestSupport.idle();
    }

    @Test
    public void longPressDragMovesTheItemWithItsSubtree() {
        items("a", "b", "  c", "d");
        open();
        // while b is dragged its child is taken out, so d stands in row 2
        dragRow(1, 2);
        assertEquals(lines("a", "d", "b", "  c"), stored());

        // a second finger on the way does not stop the drag
        dragRow(2, 1, true);
        // Moving b back up to row 1 carries c with it again.
        assertEquals(lines("a", "b", "  c", "d"), stored());
    }

    @Test
    public void aDraggedItemTakesItsParentFromItsNewNeighbours() throws Exception {
        String[][] cases = {
            // list, from, to, result
            { "a|  b", "1", "0", "b|a" },                              // at the top: root
            { "a|  b|c", "1", "2", "a|c|  b" },                        // at the bottom, deeper than upper: under upper
            { "a|b|c", "0", "2", "b|c|a" },                            // at the bottom, as deep as upper: upper's parent
            { "a|  m|  b|    c", "1", "3", "a|  b|    c|  m" },         // at the bottom, shallower: upper's ancestor
            { "a|  b|c", "2", "1", "a|  c|  b" },                      // lower is upper's child: under upper
            { "a|b|c", "2", "1", "a|c|b" },                            // siblings around: their parent
            { "a|  b|c|  x", "3", "2", "a|  b|  x|c" },                // at least as deep as upper: upper's parent
            { "a|  b|    c|d|  e", "4", "3", "a|  b|    c|  e|d" },    // shallower than upper: upper's ancestor
        };
        // Each case gives the list, the from row, the to row and the result, with "|" separating
        // lines.
        for (String[] c : cases) {
            // Every Work item is removed before the case is built; the loop runs over a copy, so
            // removal cannot disturb it if the returned list is live.
            for (TaskItem item : new ArrayList<>(data.getTaskItemList(work))) {
                item.remove();
            }
            items(c[0].split("\\|"));
            open();
            dragRow(Integer.parseInt(c[1]), Integer.parseInt(c[2]));
            assertEquals(c[0] + " row " + c[1] + " to " + c[2], lines(c[3].split("\\|")), stored());
            // The list is destroyed before the next case opens a new one.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void colorButtonGivesTheNextThemeColor() {
        items("a");
        open();
        // The button moves work to another colour slot. The title bar takes the current kind's
        // background at the new slot, the row text takes the tkDrab normal clear colour, and the
        // slot is saved.
        int before = work.getThemeColor();
        list.findViewById(R.id.changeThemeColorButton).performClick();
        AppTestSupport.idle();
        int after = work.getThemeColor();
        assertTrue(after != before);
        int expected = ThemeColor.getBackgroundThemeColor(Settings.getThemeKind(), after);
        assertEquals(expected, ((ColorDrawable) list.findViewById(R.id.titleLayout).getBackground()).getColor());
        TextView row = ((TaskItemView) listView.getChildAt(0)).getTextView();
        assertEquals(ThemeColor.getNormalFontClearThemeColor(Type.ThemeKind.tkDrab, after), row.getCurrentTextColor());
        assertEquals(after, AppTestSupport.reread().getTaskCategory(work.getIdentifier()).getThemeColor());
    }

    @Test
    public void exportSharesTheListAsHtmlWithCompletedItemsStruckThrough() {
        items("a", "  b*");
        open();
        list.findViewById(R.id.exportButton).performClick();
        // Export starts a chooser that wraps a SEND intent carrying the list.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/html", send.getType());
        assertEquals("[Memo] Work", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the rendered HTML as a Spanned, and the two marker characters set apart the
        // open item a and the completed child b.
        Spanned text = (Spanned) send.getCharSequenceExtra(Intent.EXTRA_TEXT);
        String plain = text.toString();
        assertTrue(plain.contains("\u25CFa"));
        assertTrue(plain.contains("\u25CBb"));
        // One past b's marker is b's own text, which must carry exactly one StrikethroughSpan,
        // while a's marker and letter carry none.
        int b = plain.indexOf("\u25CBb") + 1;
        StrikethroughSpan[] struck = text.getSpans(b, b + 1, StrikethroughSpan.class);
        assertEquals(1, struck.length);
        assertEquals(0, text.getSpans(plain.indexOf("\u25CFa"), plain.indexOf("\u25CFa") + 2, StrikethroughSpan.class).length);

        // The menu key starts the same chooser.
        list.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(list).getNextStartedActivity().getAction());
    }

    @Test
    public void actionsPlayTheirSoundAndVibrateAsTheSettingsSay() throws Exception {
        items("a", "b", "c");
        Settings.setSound(false);
        open();
        // With sound off, haptic feedback on the list is disabled and the long swipe vibrates for
        // 0 ms.
        assertFalse(listView.isHapticFeedbackEnabled());
        swipe(0, 300);
        Vibrator vibrator = (Vibrator) list.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        Settings.setSound(true);
        Settings.setVibration(true);
        // The first long swipe completed a while sound was off, so this one restores it and plays
        // list_revert, and list_complete is never played.
        swipe(0, 300);
        SoundPool pool = AppTestSupport.soundPool();
        shadowOf(pool).notifyResourceLoaded(R.raw.list_revert, true);
        swipe(2, 150);
        shadowOf(pool).notifyResourceLoaded(R.raw.list_indent_2, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.list_revert));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.list_indent_2));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.list_complete));
        // With vibration now on, an action vibrates for 50 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void backCommitsAnOpenEditFirstThenCloses() throws Exception {
        items("a");
        open();
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        AppTestSupport.runFor(400);
        ((EditText) list.findViewById(R.id.editText)).setText("a2");
        // The first Back commits the open item edit instead of finishing.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestSupport.runFor(400);
        assertFalse(list.isFinishing());
        assertEquals(lines("a2"), stored());

        list.findViewById(R.id.titleTextView).performClick();
        ((EditText) list.findViewById(R.id.titleEditText)).setText("Office");
        // The second Back commits the title edit to work in memory, and only the third Back
        // finishes the activity.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(list.isFinishing());
        assertEquals("Office", work.getTitle());

        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
    }
}
