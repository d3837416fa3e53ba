/*
 * Robolectric tests that start the board, open the settings screen from its config button, change
 * check boxes and the theme list, and then go back to the board to check that each change shows up
 * there. They also count launches to check when the rate prompt appears and what each of its
 * buttons does, and they pin down the colour tables of ThemeColor. Each test starts with one
 * launch already done in setUp. openSettings must run before position, tapPreference or themeList,
 * because those read the list it stores. backToBoard reuses the same board controller.
 */
package com.selvefen.memozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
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

import java.lang.reflect.Field;

/** The settings screen opened from the board's config button, the theme list and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Controller of the board launched most recently; startBoard replaces it, and backToBoard
     * drives it through a stop and restart.
     */
    private ActivityController<MainActivity> boardController;
    private MainActivity board;
    /**
     * Data manager taken from the application, used to add items before the settings screen opens.
     */
    private TaskDataManager data;
    /**
     * Settings activity built by hand from the intent the config button recorded.
     */
    private MainSettingsActivity settings;
    /**
     * Preference list of the settings screen; its adapter items are the Preference objects that
     * position searches by key.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess();
        // The flag is set before startBoard so it is in place for the first launch; StartTest
        // leaves it unset and sees the tutorial started instead.
        Settings.setNewtutorial(true);
        startBoard();
    }

    @SuppressWarnings("unchecked")
    private void startBoard() throws Exception {
        // The unchecked cast narrows the controller startLauncher returns. Each call is a new
        // launch that replaces board, boardController and data, which is how the rate-prompt tests
        // count launches.
        boardController = (ActivityController<MainActivity>) AppTestSupport.startLauncher();
        board = boardController.get();
        data = ((MemoZyApplication) board.getApplication()).getTaskDataManager();
    }

    private void openSettings() {
        // Under Robolectric the click only records the intent, so the settings activity is built
        // from it and set up; idle lets posted work finish before the list is read.
        board.findViewById(R.id.configButton).performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        settings = Robolectric.buildActivity(MainSettingsActivity.class, intent).setup().get();
        AppTestSupport.idle();
        list = settings.findViewById(android.R.id.list);
    }

    private int position(String key) {
        ListAdapter adapter = list.getAdapter();
        // Linear scan by key; an unknown key fails the test with an AssertionError instead of
        // returning an index.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private void tapPreference(String key) {
        int i = position(key);
        // performItemClick needs a row view, so one is built from the adapter at that position and
        // passed with the row's id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    private View themeList() {
        int i = position("config_Theme");
        // getView with no view to reuse builds a new theme row each call, so a test keeps the one
        // it got and inspects that view after clicks.
        return list.getAdapter().getView(i, null, list);
    }

    private void backToBoard() {
        // Pause, stop, restart, start and resume follow the order of a real return from another
        // activity; redrawGroup(true) and idle then bring the tiles up to date before they are
        // inspected.
        boardController.pause().stop().restart().start().resume();
        board.redrawGroup(true);
        AppTestSupport.idle();
    }

    @Test
    public void eachCheckBoxTakesEffectWhereItsSettingIsRead() throws Exception {
        TaskCategory work = null;
        // If no category is titled Work, work stays null and the item creation below fails the
        // test.
        for (TaskCategory category : data.getTaskCategoryList()) {
            if ("Work".equals(category.getTitle())) {
                work = category;
            }
        }
        // One open item gives the badge, preview and tap checks something to count and show;
        // saveDB stores it before settings opens.
        new TaskItem(data, work.getIdentifier(), null).setText("a");
        data.saveDB();
        openSettings();
        String[] keys = { "config_badge", "config_category_badge", "config_category_preview", "config_shadowfont",
                "config_paperTexture", "config_sound", "config_Vibration" };
        // Parallel to keys: defaults[i] is the fresh-install state of keys[i]. Each tap must
        // invert it, so afterwards badge, shadow font, texture and vibration are on, and category
        // badge, preview and sound are off.
        boolean[] defaults = { false, true, true, false, false, true, false };
        for (int i = 0; i < keys.length; i++) {
            CheckBoxPreference box = (CheckBoxPreference) list.getAdapter().getItem(position(keys[i]));
            assertEquals(keys[i], defaults[i], box.isChecked());
            tapPreference(keys[i]);
            assertEquals(keys[i], !defaults[i], box.isChecked());
        }
        backToBoard();

        // icon badge on: the pause broadcast counts the open item
        boardController.pause();
        Intent badge = null;
        // Only the last recorded broadcast is kept; if none was sent, badge stays null and the
        // check fails.
        for (Intent sent : shadowOf(board.getApplication()).getBroadcastIntents()) {
            badge = sent;
        }
        assertEquals(1, badge.getIntExtra("badge_count", -1));
        boardController.resume();

        TaskCategoryView workTile = AppTestSupport.tile(board, "Work");
        // With the category badge off, the badge layout is INVISIBLE even though Work has an open
        // item.
        assertEquals(View.INVISIBLE, workTile.findViewById(R.id.badgeLayout).getVisibility());
        // textInfos is private to MultiLineTextView and is read by reflection; an empty list means
        // the preview, now off, laid out no text.
        Field infos = MultiLineTextView.class.getDeclaredField("textInfos");
        infos.setAccessible(true);
        assertTrue(((java.util.List<?>) infos.get(workTile.findViewById(R.id.previewTextView))).isEmpty());
        // Shadow font on gives the title a positive shadow radius, and paper texture on gives the
        // panning layout a BitmapDrawable background.
        assertTrue(((TextView) workTile.findViewById(R.id.textViewTitle)).getShadowRadius() > 0);
        assertTrue(workTile.findViewById(R.id.panningLayout).getBackground() instanceof BitmapDrawable);
        // a tile laid out off the screen has no part to texture: it takes the plain colour
        GradientLayout panning = workTile.findViewById(R.id.panningLayout);
        panning.setTranslationX(10000);
        // tkDrab slot 1 is just an ordinary colour to set; only the class of the resulting
        // drawable is checked.
        panning.setBackgroundColor(ThemeColor.getBackgroundThemeColor(Type.ThemeKind.tkDrab, 1));
        assertTrue(panning.getBackground() instanceof ColorDrawable);

        // sound off, vibration on
        AppTestSupport.tap(workTile, 40, 40);
        Vibrator vibrator = (Vibrator) board.getSystemService(Context.VIBRATOR_SERVICE);
        // With vibration on, the tile tap vibrates for 50 ms; with sound off, the group_to_list
        // sound is not played.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        SoundPool soundPool = AppTestSupport.soundPool();
        assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.group_to_list));
    }

    @Test
    public void thePresentRowUnlocksAllThemesAndAChosenThemeRecolours() {
        openSettings();
        View view = themeList();
        int[] rows = { R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6,
                R.id.layout7, R.id.layout8, R.id.layout9 };
        // On a fresh install only rows 1 to 3 are visible, because i < 3 covers indexes 0, 1 and
        // 2; the other six are GONE.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, view.findViewById(rows[i]).getVisibility());
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutPresent).getVisibility());
        assertTrue(((RadioButton) view.findViewById(R.id.radioButton1)).isChecked());

        // One click clears the colourful lock, shows the rate dialog, reveals all nine rows and
        // hides the present row itself.
        view.findViewById(R.id.layoutPresent).performClick();
        assertFalse(Settings.getLockThemeColorful());
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        for (int row : rows) {
            assertEquals(View.VISIBLE, view.findViewById(row).getVisibility());
        }
        assertEquals(View.GONE, view.findViewById(R.id.layoutPresent).getVisibility());

        // Clicking either a row layout or its radio button selects that theme, and only one button
        // stays checked.
        view.findViewById(R.id.layout5).performClick();
        assertTrue(((RadioButton) view.findViewById(R.id.radioButton5)).isChecked());
        assertFalse(((RadioButton) view.findViewById(R.id.radioButton1)).isChecked());
        view.findViewById(R.id.radioButton9).performClick();
        assertTrue(((RadioButton) view.findViewById(R.id.radioButton9)).isChecked());
        assertFalse(((RadioButton) view.findViewById(R.id.radioButton5)).isChecked());
        assertEquals(Type.ThemeKind.tkBlues, Settings.getThemeKind());

        backToBoard();
        TaskCategory work = AppTestSupport.tile(board, "Work").getTaskCategory();
        int expected = ThemeColor.getBackgroundThemeColor(Type.ThemeKind.tkBlues, work.getThemeColor());
        // Checking that tkBlues differs from tkDrab at Work's slot ensures the tile check below
        // could not pass with the theme unchanged.
        assertNotEquals(ThemeColor.getBackgroundThemeColor(Type.ThemeKind.tkDrab, work.getThemeColor()), expected);
        assertEquals(expected, ((ColorDrawable) AppTestSupport.tile(board, "Work").findViewById(R.id.panningLayout).getBackground()).getColor());

        AppTestSupport.tap(AppTestSupport.tile(board, "Work"), 40, 40);
        // The task list opened afterwards colours its title bar the same way, so the theme reaches
        // screens built after the change.
        TaskItemActivity taskList = Robolectric.buildActivity(TaskItemActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        assertEquals(expected, ((ColorDrawable) taskList.findViewById(R.id.titleLayout).getBackground()).getColor());
    }

    @Test
    public void theRatePromptComesWhenDueAndItsButtonsDecideTheNext() throws Exception {
        // the board has started once in setUp
        for (int i = 2; i < 5; i++) {
            // Together with setUp these are launches 1 to 4, and none shows a dialog; the next
            // call is the fifth launch, which brings the prompt.
            startBoard();
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        startBoard();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Memo", shadowOf(rate).getTitle().toString());

        // Later: asked again after as many launches
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppTestSupport.idle();
        // Four launches here plus the one after the check make five after Later, so the second
        // prompt comes on the fifth launch counted from the click.
        for (int i = 1; i < 5; i++) {
            startBoard();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        startBoard();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // Rate: the store page of this app, and no more asking
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        Intent store = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button starts a VIEW intent on the market URI for the app's own package.
        assertEquals("market://details?id=com.selvefen.memozy", store.getDataString());
        // Six more launches, more than the five-launch interval, add no dialog after Rate.
        for (int i = 0; i < 6; i++) {
            startBoard();
        }
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noThanksStopsTheRatePrompt() throws Exception {
        // Launches 2 to 5, so the latest dialog is the prompt from the fifth launch.
        for (int i = 2; i <= 5; i++) {
            startBoard();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        // Six launches after No thanks, past the point where Later would ask again, still leave
        // only one dialog shown.
        for (int i = 0; i < 6; i++) {
            startBoard();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void nextThemeColorWrapsAndSkipsTheCurrentSlot() {
        // The private static counter is reset so the sequence starts from a known point. From -1
        // the step gives 0, which equals the current slot and is skipped, so the result is 1; then
        // 2; with current 3 the step to 3 is skipped to 4; then 5; the next step wraps to 0, which
        // equals current, so it gives 1.
        AppTestSupport.setStatic(ThemeColor.class, "nextThemeColorNumber", -1);
        assertEquals(1, ThemeColor.getNextThemeColorNumber(0));
        assertEquals(2, ThemeColor.getNextThemeColorNumber(0));
        assertEquals(4, ThemeColor.getNextThemeColorNumber(3));
        assertEquals(5, ThemeColor.getNextThemeColorNumber(0));
        assertEquals(1, ThemeColor.getNextThemeColorNumber(0));
        // From 4 with current 5, the step to 5 is skipped and wraps to 0; the counter then moves
        // from 0 to 1, since current 9 lies outside slots 0 to 5 and matches nothing.
        AppTestSupport.setStatic(ThemeColor.class, "nextThemeColorNumber", 4);
        assertEquals(0, ThemeColor.getNextThemeColorNumber(5));
        assertEquals(1, ThemeColor.getNextThemeColorNumber(9));
    }

    @Test
    public void eachThemeKindHasItsOwnColoursPerSlotAndFallsBackToSlotZero() {
        for (Type.ThemeKind kind : Type.ThemeKind.values()) {
            java.util.Set<Integer> slots = new java.util.HashSet<>();
            // Slots 0 to 5 must give at least two distinct backgrounds. The unsigned shift reads
            // the alpha byte, so the normal font fill must be fully opaque, and strike colours
            // must equal the normal ones.
            for (int slot = 0; slot <= 5; slot++) {
                slots.add(ThemeColor.getBackgroundThemeColor(kind, slot));
                assertEquals(0xFF, ThemeColor.getNormalFontFillThemeColor(kind, slot) >>> 24);
                assertEquals(ThemeColor.getNormalFontFillThemeColor(kind, slot), ThemeColor.getStrikeFillThemeColor(kind, slot));
                assertEquals(ThemeColor.getNormalFontClearThemeColor(kind, slot), ThemeColor.getStrikeClearThemeColor(kind, slot));
            }
            assertTrue(kind + " slots", slots.size() > 1);
            // Slot 6 and slot -1 fall back to slot 0, and the pattern colour for slot 2 is 0 for
            // every kind.
            assertEquals(ThemeColor.getBackgroundThemeColor(kind, 0), ThemeColor.getBackgroundThemeColor(kind, 6));
            assertEquals(ThemeColor.getCheckFontFillThemeColor(kind, 0), ThemeColor.getCheckFontFillThemeColor(kind, -1));
            assertEquals(0, ThemeColor.getPatternThemeColorFromKind(kind, 2));
        }
        // Kinds differ from each other at the same slot, and in tkColorful the category frame uses
        // the background colour.
        assertNotEquals(ThemeColor.getBackgroundThemeColor(Type.ThemeKind.tkDrab, 2),
                ThemeColor.getBackgroundThemeColor(Type.ThemeKind.tkGreen, 2));
        assertEquals(ThemeColor.getBackgroundThemeColor(Type.ThemeKind.tkColorful, 3),
                ThemeColor.getCategoryFrameThemeColor(Type.ThemeKind.tkColorful, 3));
        assertEquals("Colorful", ThemeColor.getThemeAlias(Type.ThemeKind.tkColorful));
    }
}
