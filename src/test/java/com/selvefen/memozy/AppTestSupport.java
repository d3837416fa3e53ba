package com.selvefen.memozy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvefen.memozy.model.TaskDataManager;
import com.selvefen.memozy.utils.Settings;
import com.selvefen.memozy.utils.SoundEffect;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Shared steps of the tests: a fresh process state and touches sent the way the screen sends them. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Robolectric keeps static fields from test to test, while a real process starts with none:
     * the cached preferences and the sound singleton of the last test are dropped.
     */
    static void freshProcess() {
        setStatic(Settings.class, "pref", null);
        setStatic(SoundEffect.class, "soundEffect", null);
        // The tiles lay out again on every layout pass, as on a device: frames are paced by the
        // clock so that idling ends.
        ShadowChoreographer.setPostFrameCallbackDelay(16);
    }

    /** Creates, starts and resumes the activity that the intent names, with that intent. */
    static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the launcher activity as a launcher does, lets it lay out and gives it focus. */
    static ActivityController<? extends Activity> startLauncher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> controller = build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle();
        controller.windowFocusChanged(true);
        idle();
        return controller;
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper through ten frames' time. */
    static void idle() {
        advance(200);
    }

    /** Moves the main looper's clock on in small steps, running what falls due on the way. */
    static void advance(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    static void longPressDown(View view, long downTime, float x, float y) {
        view.dispatchTouchEvent(event(downTime, MotionEvent.ACTION_DOWN, x, y));
        advance(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Lets the main looper and the posted timers run for the given time. */
    static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        idle();
    }

    static MotionEvent event(long downTime, int action, float x, float y) {
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Down at (x0, y0), moves in steps to (x1, y1), up there; all in the view's coordinates. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x0, y0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10));
        }
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x1, y1));
        idle();
    }

    static void tap(View view, float x, float y) {
        drag(view, x, y, x, y);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findAll(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** The board tile of the category with this title, or null. */
    static TaskCategoryView tile(Activity board, String title) {
        for (TaskCategoryView tile : findAll(board.findViewById(R.id.taskCategoriesLayout), TaskCategoryView.class)) {
            if (tile.getTaskCategory() != null && title.equals(tile.getTaskCategory().getTitle())) {
                return tile;
            }
        }
        return null;
    }

    /** What a fresh start reads from the app's database. */
    static TaskDataManager reread() {
        return new TaskDataManager(SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("data.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE));
    }

    /** The SoundPool that SoundEffect plays through. */
    static SoundPool soundPool() throws ReflectiveOperationException {
        Field instance = SoundEffect.class.getDeclaredField("soundEffect");
        instance.setAccessible(true);
        Field pool = SoundEffect.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(instance.get(null));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
