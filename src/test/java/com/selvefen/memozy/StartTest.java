/*
 * Checks the first launch on a fresh process: the board shows the three default categories as
 * tiles, the same titles are written to the data.db SQLite database, and the board then starts the
 * tutorial welcome activity.
 */
package com.selvefen.memozy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvefen.memozy.tutorial.TutorialWelcomeToMemozyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void firstRunShowsAndSavesTheDefaultBoardThenOpensTheTutorial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> controller = AppTestSupport.startLauncher();
        Activity board = controller.get();

        List<String> titles = new ArrayList<>();
        // Titles come from every TaskCategoryView under the categories layout; comparing them as
        // sets ignores tile order.
        for (TaskCategoryView tile : AppTestSupport.findAll(board.findViewById(R.id.taskCategoriesLayout), TaskCategoryView.class)) {
            titles.add(AppTestSupport.text(tile, R.id.textViewTitle));
        }
        assertEquals(new HashSet<>(Arrays.asList("To Do", "Work", "Private")), new HashSet<>(titles));

        // The file is opened read-only and directly, not through the app's data manager, so the
        // query sees only what was saved; categories with an empty title are left out.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("data.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT Title FROM TaskCategory WHERE Title <> ''", null);
        List<String> stored = new ArrayList<>();
        while (cursor.moveToNext()) {
            stored.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        assertEquals(new HashSet<>(titles), new HashSet<>(stored));

        // With the tutorial flag left unset, the activity the board starts next is the tutorial
        // welcome screen.
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(TutorialWelcomeToMemozyActivity.class.getName(), next.getComponent().getClassName());
    }
}
