/*
 * Shows one task category as an indented, editable list, where each task's depth comes from its
 * parent links and its place from an order number that the code keeps equal to its list index. A
 * small state machine in the list's touch listener sorts gestures into taps, horizontal pans
 * (indent, outdent, complete, delete), long-press drags (reorder), two-finger pinches and
 * pull-downs (insert). Each gesture ends in a finish method that changes the data, saves through
 * the shared data manager and refreshes the adapter. Text and title editing use an overlay editor;
 * while editPosition is set or title edit mode is on, the list ignores gestures and the next tap
 * ends editing. During a drag, getTaskItemList returns a working copy, which becomes the main list
 * when the drag ends.
 */
package com.selvefen.memozy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvefen.memozy.model.TaskCategory;
import com.selvefen.memozy.model.TaskDataManager;
import com.selvefen.memozy.model.TaskItem;
import com.selvefen.memozy.utils.CommonUtils;
import com.selvefen.memozy.utils.MyTagHandler;
import com.selvefen.memozy.utils.Settings;
import com.selvefen.memozy.utils.SoundEffect;
import com.selvefen.memozy.utils.ThemeColor;
import com.selvefen.memozy.utils.Type;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TaskItemActivity extends Activity {
    /**
     * State of the placeholder image shown in the gap during a pull-down or pinch: None hides it,
     * Off shows the inactive image while the gap is no larger than getNewItemHeight, and On shows
     * the active image once releasing would create a task.
     */
    public enum NewItemFlag {
        None,
        Off,
        On
    }

    private ListView listView;
    private TextView titleTextView;
    private EditText titleEditText;
    private TaskItemListAdapter taskItemListAdapter;

    /**
     * Overlay editor for one task's text; startEditMode fills it from the task and stopEditMode
     * writes its content back when the slide-out animation ends.
     */
    private EditText editText;
    /**
     * Touch coordinates in list-view space. The start pair is set on ACTION_DOWN, and its Y is
     * reset when a pull-down begins, so every distance the pan, pull-down and drag code measures
     * is a difference between these pairs.
     */
    private float moveStartX;
    private float moveStartY;
    private float moveCurrentX;
    private float moveCurrentY;
    /**
     * Gesture flags owned by the list touch listener. Pan, drag, pinch and pull-down are kept
     * apart by the guards that set them, and isFirstMove stays true until the finger travels more
     * than Type.MINIMUM_MOVE_PX, which is when the gesture's direction is fixed.
     */
    private boolean isTouching;
    private boolean isFirstMove;
    private boolean isPanning;
    private boolean isDragging;
    private boolean isPinching;
    private boolean isPullDowning;
    /**
     * Read when editing ends: true for tasks appended at the end, so the list jumps to its last
     * row afterwards; false for tasks inserted at the top or between rows.
     */
    private boolean needScrollToBottom;
    /**
     * Adapter position where a drag began, compared with movePosition in dragFinish to tell
     * whether the task really moved; movePosition is the row under the current gesture, or -1 when
     * none.
     */
    private int moveStartPosition;
    private int movePosition;
    private TaskCategory taskCategory;
    private NewItemFlag newItemFlag = NewItemFlag.None;
    private List<TaskItem> taskItemList;
    private boolean isTitleEditMode = false;
    /**
     * -1 means no row is being edited; listeners check this and isTitleEditMode before starting
     * any other action, so only one edit can be open at a time.
     */
    private int editPosition = -1;
    /**
     * Distances between the two pinch fingers at the start and now; their difference, clamped at
     * zero, is the height of the gap opened in the list.
     */
    private float pinchStartDistance;
    private float pinchCurrentDistance;
    private float pullDownDistance;
    private ViewGroup editModeBackgroundLayout;
    private ViewGroup editModeAnimateLayout;
    private ViewGroup titleLayout;
    private View undoButton;
    private View changeThemeColorButton;
    private ImageView placeHolderImageView;
    /**
     * Vertical offset of the edited row's text below the list top; the slide-in animation starts
     * from it and the slide-out ends at it. It is zero when editing starts without animation.
     */
    private int oldTopMargin;

    /**
     * A bitmap copy of the dragged row floats in its own window. windowParams is set up once in
     * onCreate and only its y changes during a drag; the activity recycles dragBitmap when a new
     * drag starts or the drag ends.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ImageView dragView;
    private Bitmap dragBitmap;

    /**
     * Thresholds filled lazily by their getters and shared by all instances because they are
     * static; zero means not set yet. They are compared with touch distances and gaps measured in
     * pixels.
     */
    private static float autoScrollBoundary = 0;
    private static float taskIndentWidth = 0;
    private static float taskCompleteWidth = 0;
    private static float newItemHeight = 0;

    /**
     * Created by the first dragChanged call of a drag and cancelled in dragFinish.
     */
    private Timer autoScrollTimer = null;

    private TaskDataManager taskDataManager;
    /**
     * Non-null only between dragStart and dragFinish; while set, getTaskItemList returns it, so
     * the adapter and helpers see the reorder order without the dragged task's descendants.
     */
    private ArrayList<TaskItem> taskItemListWhenReorder;
    /**
     * Descendants of the dragged task, in list order, held aside until dragFinish puts them back
     * right after it.
     */
    private ArrayList<TaskItem> reorderChildren = null;
    /**
     * Last remaining sibling of the dragged task at drag start; if the task moves, this sibling's
     * ancestors get their completion recomputed.
     */
    private TaskItem reorderSiblingItem = null;

    /**
     * Reset in onPause so the background styling in onWindowFocusChanged runs again each time the
     * screen returns.
     */
    private boolean alreadyShown = false;

    /**
     * Loads the category named by the "task_category_id" extra and its tasks, then wires every
     * listener. When "is_new" is true the title opens for editing at once; otherwise the soft
     * keyboard stays hidden.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taskitem);

        // Hardware volume keys adjust the music stream while this screen is showing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        MemoZyApplication myApp = (MemoZyApplication) getApplication();
        taskDataManager = myApp.getTaskDataManager();
        Intent intent = getIntent();
        String taskCategoryId = intent.getStringExtra("task_category_id");
        boolean isNew = intent.getBooleanExtra("is_new", false);
        taskCategory = taskDataManager.getTaskCategory(taskCategoryId);
        taskItemList = taskDataManager.getTaskItemList(taskCategory);

        titleLayout = (ViewGroup) findViewById(R.id.titleLayout);


        int themeColorNum = taskCategory.getThemeColor();
        int themeColor = ThemeColor.getBackgroundThemeColor(Settings.getThemeKind(), themeColorNum);
        titleLayout.setBackgroundColor(themeColor);

        titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText(taskCategory.getTitle());
        titleTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A title tap is ignored while a row or the title is already being edited.
                if (editPosition > -1 || isTitleEditMode) {
                    return;
                }

                startTitleEditMode();
            }
        });

        titleEditText = (EditText) findViewById(R.id.titleEditText);
        titleEditText.setText(taskCategory.getTitle());
        titleEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editPosition > -1 || isTitleEditMode) {
                    return;
                }

                startTitleEditMode();
            }
        });
        titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The Done action or an Enter key commits the title; returning true consumes the
                // event.
                if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    stopTitleEditMode();
                    return true;
                }

                return false;
            }
        });
        titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus forces the keyboard up and puts the cursor at the end of the
                // title; losing focus, which stopTitleEditMode causes by clearing focus, hides the
                // keyboard.
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(titleEditText, InputMethodManager.SHOW_FORCED);
                    titleEditText.setSelection(titleEditText.getText().toString().length());
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
                }
            }
        });

        if (isNew) {
            startTitleEditMode();
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // The floating drag window is neither focusable nor touchable, so touches pass through to
        // the list and its listener keeps receiving moves; TOP gravity makes y count down from the
        // top of the screen, matching the global rectangle used in dragStart.
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        editModeBackgroundLayout = (ViewGroup) findViewById(R.id.editModeBackgroundLayout);
        editModeBackgroundLayout.setVisibility(View.INVISIBLE);
        // The dimmed background behind the overlay editor takes every touch: ACTION_DOWN closes
        // whichever edit is open, and returning true keeps touches from reaching the list behind
        // it.
        editModeBackgroundLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isTitleEditMode) {
                            stopTitleEditMode();
                        } else {
                            stopEditMode();
                        }
                        break;
                }
                return true;
            }
        });

        editModeAnimateLayout = (ViewGroup) findViewById(R.id.editModeAnimateLayout);

        editText = (EditText) findViewById(R.id.editText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Done or Enter ends row editing; the text is saved only when the slide-out
                // animation finishes.
                if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    stopEditMode();
                    return true;
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same keyboard handling as the title editor, with the cursor placed at the end of
                // the task text.
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });

        ViewGroup backgroundLayout = (ViewGroup) findViewById(R.id.backgroundLayout);
        // A tap on the background outside the rows first closes an open edit; otherwise it appends
        // a task. position equals the current size, the closer row's index, and after createData
        // it is the index of the new last task.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isTitleEditMode) {
                    stopTitleEditMode();
                } else if (editPosition > -1) {
                    stopEditMode();
                } else {
                    int position = getTaskItemList().size();
                    needScrollToBottom = true;
                    createData(position);
                    startEditMode(position, true);
                }
            }
        });

        taskItemListAdapter = new TaskItemListAdapter();

        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(taskItemListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // Clicks are handled in priority order: close the title edit, close the row edit,
                // add a task on the closer row, or edit the tapped task.
                if (isTitleEditMode) {
                    stopTitleEditMode();
                } else if (editPosition > -1) {
                    stopEditMode();
                } else if (isCloserCell(position)) {
                    needScrollToBottom = true;
                    createData(position);
                    startEditMode(position, true);
                } else {
                    TaskItem item = getTaskItemList().get(position);
                    needScrollToBottom = false;

                    // completed items are not editable
                    if (item.isComplete() == false) {
                        startEditMode(position, true);
                    }
                }
            }
        });
        // A long press starts a drag only while the finger is still down, no other gesture or edit
        // is running, and the row is a real task. The listener returns true in every case, so the
        // click listener doesn't fire as well.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (isTouching == false ||
                        isPanning ||
                        isDragging ||
                        isPinching ||
                        isPullDowning ||
                        editPosition >= 0 ||
                        position == -1 ||
                        isCloserCell(position)) {
                    return true;
                }

                movePosition = position;
                isDragging = true;
                dragStart();
                return true;
            }
        });
        // Central gesture state machine. During title editing only a finger lift matters, and it
        // ends the edit; during row editing the list is disabled and the listener returns false.
        // Returning true for a handled gesture stops the ListView from also scrolling or clicking.
        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;

                if (isTitleEditMode) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_UP:
                            stopTitleEditMode();
                            result = true;
                            break;
                        default:
                            break;
                    }
                    return result;
                } else if (editPosition > -1) {
                    return false;
                }

                moveCurrentX = event.getX();
                moveCurrentY = event.getY();

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // pointToPosition returns -1 when the finger lands below the last row,
                        // which ACTION_UP later treats as a tap on empty space.
                        movePosition = listView.pointToPosition((int) moveCurrentX, (int) moveCurrentY);
                        isTouching = true;
                        isFirstMove = true;
                        isPanning = false;
                        isDragging = false;
                        isPinching = false;
                        moveStartX = moveCurrentX;
                        moveStartY = moveCurrentY;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a pinch unless a pan, a drag or a pull-down is
                        // already running.
                        if (isPanning == false && isDragging == false && isPullDowning == false) {
                            isPinching = true;
                            isPanning = false;
                            isDragging = false;
                            pinchStart(event);
                        }
                        result = true;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // isPinching stays true until the last finger lifts, so the remaining
                        // finger can't start a pan or pull-down.
                        if (isPinching) {
                            pinchFinish();
                        }
                        result = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The first active gesture in this chain is finished and the others are
                        // left alone, since at most one of them was started.
                        isTouching = false;
                        if (isPinching) {
                            isPinching = false;
                            result = true;
                        } else if (isDragging) {
                            isDragging = false;
                            dragFinish();
                            result = true;
                        } else if (isPanning) {
                            isPanning = false;
                            panFinish();
                            result = true;
                        } else if (isPullDowning) {
                            isPullDowning = false;
                            pullDownFinish();
                            result = true;
                        } else if (isFirstMove) {
                            if (movePosition < 0) {
                                if (editPosition > -1) {
                                    stopEditMode();
                                } else {
                                    int position = getTaskItemList().size();
                                    needScrollToBottom = true;
                                    createData(position);
                                    startEditMode(position, true);
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isPinching) {
                            // After one finger of a pinch lifts, moves carry a single pointer and
                            // are skipped, because pinchChanged reads pointer index 1.
                            if (event.getPointerCount() > 1) {
                                pinchChanged(event);
                            }
                            result = true;
                        } else if (isDragging) {
                            dragChanged();
                            result = true;
                        } else {
                            // The direction is fixed on the first real move: for example dx 30 and
                            // dy 10 start a pan, while dx 10 and dy 30 leave the ListView to
                            // scroll or start a pull-down.
                            if (isFirstMove && isMoved()) {
                                isFirstMove = false;

                                if (Math.abs(moveCurrentX - moveStartX) > Math.abs(moveCurrentY - moveStartY)) {
                                    isPanning = true;
                                } else {
                                    isPanning = false;
                                }
                            }

                            if (isPanning) {
                                panChanged();
                                result = true;
                            } else if (!isFirstMove) {
                                // A pull-down runs only while the list shows its first row, that
                                // row's visible offset is not negative and the finger is below its
                                // start point. When it begins, moveStartY is reset so the distance
                                // counts from here; when it stops, the placeholder collapses and
                                // the list scrolls normally again.
                                boolean oldPullDowning = isPullDowning;
                                if (listView.getFirstVisiblePosition() == 0) {
                                    Rect r = new Rect();
                                    Point p = new Point();
                                    View firstView = getListViewItemByPosition(0);
                                    listView.getChildVisibleRect(firstView, r, p);
                                    if (p.y >= 0 && moveCurrentY - moveStartY > 0) {
                                        isPullDowning = true;
                                        if (oldPullDowning == false) {
                                            moveStartY = moveCurrentY;
                                        }
                                    } else {
                                        isPullDowning = false;
                                    }
                                } else {
                                    isPullDowning = false;
                                }
                                if (isPullDowning) {
                                    pullDownChanged();
                                    result = true;
                                } else if (oldPullDowning) {
                                    layoutPlaceHolderForPullDown(0);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }

                return result;
            }
        });

        undoButton = findViewById(R.id.undoButton);
        changeThemeColorButton = findViewById(R.id.changeThemeColorButton);

        placeHolderImageView = (ImageView) findViewById(R.id.placeHolderImageView);
    }

    /**
     * True once either axis has moved more than Type.MINIMUM_MOVE_PX from the touch-down point.
     */
    private boolean isMoved() {
        return Math.abs(moveStartX - moveCurrentX) > Type.MINIMUM_MOVE_PX || Math.abs(moveStartY - moveCurrentY) > Type.MINIMUM_MOVE_PX;
    }

    /**
     * Swaps the label for the editor loaded with the current title; requestFocus fires the focus
     * listener, which brings up the keyboard.
     */
    private void startTitleEditMode() {
        isTitleEditMode = true;
        titleTextView.setVisibility(View.INVISIBLE);
        titleEditText.setText(taskCategory.getTitle());
        titleEditText.setVisibility(View.VISIBLE);
        titleEditText.requestFocus();
    }

    /**
     * Saves whatever is typed, including an empty string, before restoring the label; clearing
     * focus hides the keyboard through the focus listener.
     */
    private void stopTitleEditMode() {
        String newTitle = titleEditText.getText().toString();
        taskCategory.setTitle(newTitle);
        taskDataManager.saveDB();

        titleEditText.clearFocus();
        titleEditText.setVisibility(View.INVISIBLE);
        titleTextView.setText(newTitle);
        titleTextView.setVisibility(View.VISIBLE);
        isTitleEditMode = false;

    }

    private void pullDownChanged() {
        // raw / sqrt(raw) * 8 equals 8 * sqrt(raw), so the gap grows more slowly than the finger
        // moves: raw 100 gives 80, which is still Off, and raw 225 gives 120, which is past
        // getNewItemHeight (100) and On. The threshold is crossed when raw exceeds 156.25.
        float rawDistance = moveCurrentY - moveStartY;
        pullDownDistance = rawDistance / (float) Math.sqrt(rawDistance) * 8;
        layoutPlaceHolderForPullDown(pullDownDistance);
    }

    /**
     * Collapses the gap first, then inserts a task at the top if the last damped distance passed
     * getNewItemHeight. Editing starts without animation because the new row is already at the
     * list top.
     */
    private void pullDownFinish() {
        layoutPlaceHolderForPullDown(0);
        if (pullDownDistance > getNewItemHeight()) {
            needScrollToBottom = false;
            createData(0);
            startEditMode(0, false);
        }
    }

    /**
     * Chooses the flag from the distance, sizes the placeholder image to that height at y 0 and
     * hands the same height to the first row; a call with 0 resets both.
     */
    private void layoutPlaceHolderForPullDown(float distance) {
        NewItemFlag newItemFlag = NewItemFlag.None;
        if (distance > getNewItemHeight()) {
            newItemFlag = NewItemFlag.On;
        } else if (distance > 0) {
            newItemFlag = NewItemFlag.Off;
        }

        setPlaceHolderPosition(newItemFlag, 0, distance);

        TaskItemView taskItemView = (TaskItemView) getListViewItemByPosition(0);
        taskItemView.setPullDownHeight(distance);
    }

    /**
     * The image resource and visibility change only when the flag changes, while position and
     * height are updated on every call; the height is rounded, so 80.6 becomes 81.
     */
    private void setPlaceHolderPosition(NewItemFlag newItemFlag, float y, float imageHeight) {
        if (this.newItemFlag != newItemFlag) {
            this.newItemFlag = newItemFlag;

            int id = 0;
            switch (this.newItemFlag) {
                case Off:
                    id = R.drawable.tag_group_center;
                    break;
                case On:
                    id = R.drawable.tag_group_center_active;
                    break;
                default:
                    break;
            }

            if (id == 0) {
                placeHolderImageView.setVisibility(View.INVISIBLE);
            } else {
                placeHolderImageView.setVisibility(View.VISIBLE);
                placeHolderImageView.setImageResource(id);
            }
        }

        placeHolderImageView.setY(y);
        ViewGroup.LayoutParams layout = placeHolderImageView.getLayoutParams();
        layout.height = Math.round(imageHeight);
        placeHolderImageView.setLayoutParams(layout);
    }

    /**
     * The row under the midpoint of the two fingers becomes the insertion point. The cast binds
     * before the division, so sumY 601.7 becomes 601 and then 300.
     */
    private void pinchStart(MotionEvent event) {
        float sumX = event.getX(0) + event.getX(1);
        float sumY = event.getY(0) + event.getY(1);
        movePosition = listView.pointToPosition((int) sumX / 2, (int) sumY / 2);

        float xDistance = event.getX(1) - event.getX(0);
        float yDistance = event.getY(1) - event.getY(0);
        pinchStartDistance = (float) Math.sqrt(xDistance * xDistance + yDistance * yDistance);
        pinchCurrentDistance = pinchStartDistance;
    }

    /**
     * Visible rows above movePosition shift up by half the gap and the rest shift down by half: a
     * pinch that grows by 120 moves them -60 and +60. A pinch that closes is clamped to 0, so rows
     * never overlap.
     */
    private void pinchChanged(MotionEvent event) {
        float xDistance = event.getX(1) - event.getX(0);
        float yDistance = event.getY(1) - event.getY(0);
        pinchCurrentDistance = (float) Math.sqrt(xDistance * xDistance + yDistance * yDistance);

        float distance = pinchCurrentDistance - pinchStartDistance;
        if (distance < 0) {
            distance = 0;
        }

        for (int position = listView.getFirstVisiblePosition(); position <= listView.getLastVisiblePosition(); position++) {
            TaskItemView taskItemView = (TaskItemView) this.getListViewItemByPosition(position);

            if (position < movePosition) {
                taskItemView.setTranslationY(-distance / 2);
            } else {
                taskItemView.setTranslationY(distance / 2);
            }
        }

        layoutPlaceholderForPinch(distance);
    }

    /**
     * Clears the gap and all row offsets, then inserts at movePosition if the pinch grew past
     * getNewItemHeight, which puts the new task between the row above the midpoint and the row
     * under it.
     */
    private void pinchFinish() {
        layoutPlaceholderForPinch(0);

        for (int position = listView.getFirstVisiblePosition(); position <= listView.getLastVisiblePosition(); position++) {
            TaskItemView taskItemView = (TaskItemView) this.getListViewItemByPosition(position);

            taskItemView.setTranslationY(0);
        }

        float distance = pinchCurrentDistance - pinchStartDistance;
        if (distance > getNewItemHeight()) {
            needScrollToBottom = false;
            createData(movePosition);
            startEditMode(movePosition, true);
        }
    }

    /**
     * The placeholder sits at the bottom edge of the row above the insertion point, or at 0 when
     * inserting at index 0 or when that row is off screen.
     */
    private void layoutPlaceholderForPinch(float distance) {
        NewItemFlag newItemFlag = NewItemFlag.None;
        if (distance > getNewItemHeight()) {
            newItemFlag = NewItemFlag.On;
        } else if (distance > 0) {
            newItemFlag = NewItemFlag.Off;
        }

        float y = 0;
        TaskItemView prevTaskItemView = null;
        if (movePosition > 0) {
            prevTaskItemView = (TaskItemView) getListViewItemByPosition(movePosition - 1);
        }
        if (prevTaskItemView != null) {
            y = prevTaskItemView.getY() + prevTaskItemView.getHeight();
        }

        this.setPlaceHolderPosition(newItemFlag, y, distance);
    }

    /**
     * Opens the overlay editor for one task. The closer row and -1 are refused, the title controls
     * and list are disabled, and editPosition is set, which makes the touch listener and the click
     * listener route the next tap to stopEditMode.
     */
    protected void startEditMode(int position, boolean animate) {
        if (position == -1 || isCloserCell(position)) return;

        titleTextView.setEnabled(false);
        titleEditText.setEnabled(false);

        TaskItem taskItem = getTaskItemList().get(position);
        TaskItemView taskItemView = (TaskItemView) this.getListViewItemByPosition(position);
        TextView textView = taskItemView.getTextView();

        Rect listViewRect = new Rect();
        listView.getGlobalVisibleRect(listViewRect);
        Rect r = new Rect();
        textView.getGlobalVisibleRect(r);

        if (animate) {
            // Example: text top at screen y 640, list top at 200 and a separator 4 high give 436,
            // so the editor starts 436 below its resting place and slides up to it.
            this.oldTopMargin = r.top - listViewRect.top - taskItemView.getSeparatorView().getHeight();
        } else {
            this.oldTopMargin = 0;
        }

        // The editor is indented like the row, by depth times IndentView.INDENT_UNIT, so a depth-2
        // task gets a left margin of two units.
        int indentLevel = taskItem.getDepthFromArray(getTaskItemList());

        LinearLayout.LayoutParams editModeAnimateLayoutMargin =
                (LinearLayout.LayoutParams) editModeAnimateLayout.getLayoutParams();
        editModeAnimateLayoutMargin.setMargins(indentLevel * IndentView.INDENT_UNIT, 0, 0, 0);
        editModeAnimateLayoutMargin.topMargin = taskItemView.getSeparatorView().getHeight();
        editModeAnimateLayout.setLayoutParams(editModeAnimateLayoutMargin);

        editText.setText(taskItem.getText());

        Type.ThemeKind themeKind = Settings.getThemeKind();
        int themeColorNum = taskCategory.getThemeColor();

        // Colors match the row's banding: odd depths such as 1 or 3 get the theme background with
        // the fill font color, and even depths get a transparent background with the clear font
        // color.
        boolean isOddDepth = (indentLevel % 2 != 0);
        int bgColor = (isOddDepth) ? ThemeColor.getBackgroundThemeColor(themeKind, themeColorNum) :
                0;
        int textColor = (isOddDepth) ? ThemeColor.getNormalFontFillThemeColor(themeKind, themeColorNum) :
                ThemeColor.getNormalFontClearThemeColor(themeKind, themeColorNum);

        editText.setBackgroundColor(bgColor);
        editText.setTextColor(textColor);

        editModeBackgroundLayout.setVisibility(View.VISIBLE);

        listView.setEnabled(false);
        editPosition = position;

        // Focus and select-all come only after the slide finishes, so the keyboard appears once
        // the editor is in place.
        if (animate) {
            TranslateAnimation ani = new TranslateAnimation(0, 0, oldTopMargin, 0);
            ani.setDuration(200);
            ani.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    animation.setAnimationListener(null);

                    editText.selectAll();
                    editText.requestFocus();
                }
            });
            editModeAnimateLayout.startAnimation(ani);
        } else {
            editText.selectAll();
            editText.requestFocus();
        }
    }

    /**
     * Slides the editor back toward the row and commits in the animation's end callback.
     * editPosition is read inside that callback, so it must stay set until then; resetting it to
     * -1 at the end re-enables gestures.
     */
    protected void stopEditMode() {
        if (editPosition == -1 || isCloserCell(editPosition)) return;
        TranslateAnimation ani = new TranslateAnimation(0, 0, 0, oldTopMargin);
        ani.setDuration(200);
        ani.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                String newText = editText.getText().toString();

                TaskItem item = getTaskItemList().get(editPosition);

                boolean itemDeleted = false;

                // an emptied item without children is removed
                if (newText.trim().isEmpty()) {
                    List<TaskItem> children = item.getChildrenFromArray(getTaskItemList());
                    // An emptied task that still has children keeps its empty text; deleteData
                    // then removes any empty parents only when they are left with a single child.
                    if (children.size() == 0) {
                        deleteData(editPosition, false);
                        itemDeleted = true;
                    }
                }

                if (itemDeleted == false) {
                    item.setText(newText);

                    // Ancestors are rechecked so that, if this task is incomplete, a completed
                    // parent above it turns incomplete.
                    recalculateDataCompletion(item, false);

                    taskItemListAdapter.notifyDataSetChanged();
                }

                taskDataManager.saveDB();

                editPosition = -1;
                editModeBackgroundLayout.setVisibility(View.INVISIBLE);

                listView.setEnabled(true);
                editText.clearFocus();

                titleTextView.setEnabled(true);
                titleEditText.setEnabled(true);

                // Selecting index size, which is the closer row, scrolls the list to its bottom.
                if (needScrollToBottom) {
                    listView.setSelection(getTaskItemList().size());
                }
            }
        });
        editModeAnimateLayout.startAnimation(ani);
    }

    /**
     * Maps an adapter position to a visible child. Example: first visible 10 with no headers,
     * position 12 gives child 2; rows that are off screen give null.
     */
    private View getListViewItemByPosition(int position) {
        int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int wantedChild = position - firstPosition;
        if (wantedChild < 0 || wantedChild >= listView.getChildCount()) {
            return null;
        }

        return listView.getChildAt(wantedChild);
    }

    /**
     * Sets the row's panning flag from the horizontal distance using the indent (75) and complete
     * (250) widths. For example, 40 gives RightOff, 120 gives RightOn when indenting is allowed,
     * 300 gives Check or Redo, -120 gives LeftOn when outdenting is allowed and -300 gives Delete.
     * The row is then shifted by the same distance.
     */
    private void panChanged() {
        if (movePosition == -1 || isCloserCell(movePosition)) return;

        TaskItemView taskItemView = (TaskItemView) this.getListViewItemByPosition(movePosition);
        if (taskItemView == null) {
            return;
        }

        float moveX = moveCurrentX - moveStartX;

        if (moveX > 0 && moveX < getTaskIndentWidth()) {
            taskItemView.setPanningFlag(TaskItemView.PanningFlag.RightOff);
        } else if (moveX > getTaskIndentWidth() && moveX < getTaskCompleteWidth()) {
            if (isAbleChangeLevelToRight(movePosition)) {
                taskItemView.setPanningFlag(TaskItemView.PanningFlag.RightOn);
            } else {
                taskItemView.setPanningFlag(TaskItemView.PanningFlag.RightOff);
            }
        } else if (moveX > getTaskCompleteWidth()) {
            TaskItem item = getTaskItemList().get(movePosition);
            if (item.isComplete()) {
                taskItemView.setPanningFlag(TaskItemView.PanningFlag.Redo);
            } else {
                taskItemView.setPanningFlag(TaskItemView.PanningFlag.Check);
            }
        } else if (moveX < 0 && moveX > -getTaskIndentWidth()) {
            taskItemView.setPanningFlag(TaskItemView.PanningFlag.LeftOff);
        } else if (moveX < -getTaskIndentWidth() && moveX > -getTaskCompleteWidth()) {
            if (isAbleChangeLevelToLeft(movePosition)) {
                taskItemView.setPanningFlag(TaskItemView.PanningFlag.LeftOn);
            } else {
                taskItemView.setPanningFlag(TaskItemView.PanningFlag.LeftOff);
            }
        } else if (moveX < -getTaskCompleteWidth()) {
            taskItemView.setPanningFlag(TaskItemView.PanningFlag.Delete);
        }

        taskItemView.setPanningPosition(moveX);
    }

    /**
     * Acts on the flag left by the last panChanged; Off and None flags change nothing. The row's
     * flag and offset are always reset and movePosition goes back to -1.
     */
    protected void panFinish() {
        if (movePosition == -1 || isCloserCell(movePosition)) return;

        TaskItemView taskItemView = (TaskItemView) this.getListViewItemByPosition(movePosition);

        if (taskItemView != null) {

            switch (taskItemView.getPanningFlag()) {
                case RightOn:
                    changeLevelToRight(movePosition);
                    break;
                case LeftOn:
                    changeLevelToLeft(movePosition);
                    break;
                case Check:
                case Redo:
                    completeData(movePosition);
                    break;
                case Delete: {
                    TaskItem item = getTaskItemList().get(movePosition);
                    List<TaskItem> children = item.getChildrenFromArray(getTaskItemList());
                    if (!children.isEmpty()) {
                        // The position is copied into a final local because movePosition is reset
                        // to -1 before the dialog is answered.
                        final int deletePosition = movePosition;

                        List<TaskItem> childrenList = item.getDescendantListFromArray(getTaskItemList());

                        // The message counts every descendant, not only direct children, since
                        // deleteData removes them all.
                        String msg = String.format
                                (getResources().getString(R.string.SubTasksDeleteWindow),
                                        childrenList.size());
                        String title = getResources().getString(R.string.Delete_tasks);
                        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
                        alt_bld.setTitle(title);
                        alt_bld.setMessage(msg);
                        alt_bld.setCancelable(false);
                        alt_bld.setPositiveButton(getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteData(deletePosition, true);
                                SoundEffect.soundEffectPlay("list_delete", true);
                                taskDataManager.saveDB();
                            }
                        });
                        alt_bld.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = alt_bld.create();
                        alert.show();
                    } else {
                        this.deleteData(movePosition, true);
                        SoundEffect.soundEffectPlay("list_delete", true);
                        taskDataManager.saveDB();
                    }
                }
                break;
                default:
                    break;
            }

            taskItemView.setPanningFlag(TaskItemView.PanningFlag.None);
            taskItemView.setPanningPosition(0);
            movePosition = -1;
        }
    }

    /**
     * Returns the drag copy while reordering. Otherwise it reloads from the data manager whenever
     * taskItemList has been set to null, which deleteData does after removing tasks.
     */
    private List<TaskItem> getTaskItemList() {
        if (taskItemListWhenReorder != null) {
            return taskItemListWhenReorder;
        } else {
            if (taskItemList == null) {
                taskItemList = taskDataManager.getTaskItemList(taskCategory);
            }

            return taskItemList;
        }
    }

    /**
     * Toggles completion; forceForDescendant is true, so every descendant follows the new state
     * before the ancestors are recomputed.
     */
    private void completeData(int position) {
        if (isCloserCell(position)) return;
        this.hideUndoButton();
        TaskItem item = getTaskItemList().get(position);
        boolean value = !item.isComplete();
        item.setComplete(value);
        if (value) {
            SoundEffect.soundEffectPlay("list_complete", true);
        } else {
            SoundEffect.soundEffectPlay("list_revert", true);
        }
        recalculateDataCompletion(item, true);
        taskDataManager.saveDB();

        taskItemListAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts an empty task at position and shifts the others' orders. The sound plays and the
     * undo button hides even when position is -1.
     */
    private void createData(int position) {
        this.hideUndoButton();
        SoundEffect.soundEffectPlay("list_new", true);
        if (position == -1) return;

        TaskItem upper = null;
        TaskItem lower = null;

        if (position > 0) {
            upper = getTaskItemList().get(position - 1);
        }

        if (position < getTaskItemList().size()) {
            lower = getTaskItemList().get(position);
        }

        TaskItem newItem = new TaskItem(taskDataManager, taskCategory.getIdentifier(), null);


        // The new order is one past the row above, or 0 at the top. Every task whose order is at
        // least that value moves up by one, so orders match list indexes after the insert: upper
        // order 4 gives the new task 5, and the old 5 becomes 6.
        int newOrder = 0;

        if (upper != null) {
            if (lower != null) {
                int upperDepth = upper.getDepthFromArray(getTaskItemList());
                int lowerDepth = lower.getDepthFromArray(getTaskItemList());

                TaskItem parent = null;
                // The new task shares a parent with the deeper neighbour: upper at depth 2 above
                // lower at depth 0 gives it the upper's parent (depth 2), while equal depths, or a
                // deeper lower row, give it the lower's parent.
                if (upperDepth > lowerDepth) {
                    parent = upper.getParentFromArray(getTaskItemList());
                } else {
                    parent = lower.getParentFromArray(getTaskItemList());
                }

                newItem.setParentID((parent != null) ? parent.getIdentifier() : null);
            } else {
                TaskItem parent = upper.getParentFromArray(getTaskItemList());
                newItem.setParentID((parent != null) ? parent.getIdentifier() : null);
            }

            newOrder = upper.getOrder() + 1;
        } else {
            newItem.setParentID(null);
        }

        newItem.setOrder(newOrder);

        for (TaskItem item : getTaskItemList()) {
            if (item == newItem) continue;
            int curOrder = item.getOrder();
            if (curOrder >= newOrder) {
                item.setOrder(curOrder + 1);
            }
        }

        getTaskItemList().add(position, newItem);
        taskItemListAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the task at position together with all its descendants, then renumbers orders and
     * rechecks completion for the parent that is left behind.
     */
    private void deleteData(int position, boolean canUndo) {
        if (isCloserCell(position)) return;
        TaskItem item = getTaskItemList().get(position);
        if (item == null) {
            return;
        }

        TaskItem parent = item.getParentFromArray(getTaskItemList());
        List<TaskItem> children = (parent != null) ? parent.getChildrenFromArray(getTaskItemList()) : null;

        // climb up through empty parents that would be left without children
        while (parent != null && children != null && children.size() == 1 && parent.getText().isEmpty()) {
            item = parent;
            parent = item.getParentFromArray(getTaskItemList());
            children = (parent != null) ? parent.getChildrenFromArray(getTaskItemList()) : null;
        }

        // The last remaining sibling is kept so its parent's completion can be recomputed: if
        // every remaining sibling is complete, the parent becomes complete.
        List<TaskItem> siblingList = item.getSiblingListFromArray(getTaskItemList());

        siblingList.remove(item);
        TaskItem siblingItem = (siblingList.isEmpty()) ? null : siblingList.get(siblingList.size() - 1);

        List<TaskItem> childrenList = item.getDescendantListFromArray(getTaskItemList());

        item.remove();

        for (TaskItem child : childrenList) {
            child.remove();
        }

        // Setting the list to null makes getTaskItemList reload it after the removals; the
        // reloaded tasks are then numbered 0 to n-1.
        taskItemList = null;

        for (int i = 0; i < getTaskItemList().size(); i++) {
            TaskItem otherItem = getTaskItemList().get(i);
            otherItem.setOrder(i);
        }

        if (siblingItem != null) {
            recalculateDataCompletion(siblingItem, false);
        }


        taskItemListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the current list indexes of every descendant of the task at position; any descendant
     * not found in the list is skipped.
     */
    private List<Integer> positionsOfChildren(int position) {
        ArrayList<Integer> result = new ArrayList<Integer>();

        TaskItem item = getTaskItemList().get(position);

        List<TaskItem> childrenList = item.getDescendantListFromArray(getTaskItemList());

        for (TaskItem curItem : childrenList) {
            int index = getTaskItemList().indexOf(curItem);
            if (index != -1) {
                result.add(index);
            }
        }
        return result;
    }

    /**
     * Indenting is allowed only when the row directly above is not already the task's parent. At
     * position 0 a top-level task has a null row above and a null parent, so it can't indent; a
     * task below its own sibling can.
     */
    private boolean isAbleChangeLevelToRight(int position) {
        boolean canChange = false;
        if (position == -1 || isCloserCell(position)) return canChange;
        TaskItem item = getTaskItemList().get(position);
        TaskItem upper = (position > 0) ? getTaskItemList().get(position - 1) : null;
        TaskItem parent = item.getParentFromArray(getTaskItemList());

        canChange = upper != parent;

        return canChange;
    }

    /**
     * Outdenting is allowed only for a task that has a parent.
     */
    private boolean isAbleChangeLevelToLeft(int position) {
        boolean canChange = false;
        if (position == -1 || isCloserCell(position)) return canChange;
        TaskItem item = getTaskItemList().get(position);
        TaskItem parent = item.getParentFromArray(getTaskItemList());
        canChange = parent != null;
        return canChange;
    }

    /**
     * Makes the nearest older sibling the new parent. Recomputing completion means an incomplete
     * task moved under a completed sibling turns that sibling incomplete; the sound's pitch
     * argument is the new depth plus one.
     */
    private void changeLevelToRight(int position) {
        if (isCloserCell(position)) return;
        if (!isAbleChangeLevelToRight(position)) return;

        this.hideUndoButton();
        TaskItem item = getTaskItemList().get(position);
        List<TaskItem> olderSiblingList = item.getOlderSiblingListFromArray(getTaskItemList());
        TaskItem olderSibling = (olderSiblingList.isEmpty()) ? null : olderSiblingList.get(olderSiblingList.size() - 1);


        if (olderSibling != null) {
            item.setParentID(olderSibling.getIdentifier());
        }

        recalculateDataCompletion(item, false);

        int depth = item.getDepthFromArray(getTaskItemList());
        SoundEffect.soundEffectDing(depth + 1, true);

        taskDataManager.saveDB();

        taskItemListAdapter.notifyDataSetChanged();
    }


    /**
     * Younger siblings are adopted by the task, so they keep their place below it and their visual
     * depth, and the task itself moves up to its grandparent or to the top level.
     */
    private void changeLevelToLeft(int position) {
        if (isCloserCell(position)) return;
        if (!isAbleChangeLevelToLeft(position)) return;
        this.hideUndoButton();

        TaskItem item = getTaskItemList().get(position);
        List<TaskItem> siblingList = item.getSiblingListFromArray(getTaskItemList());
        siblingList.remove(item);
        TaskItem olderSiblingItem = (siblingList.isEmpty()) ? null : siblingList.get(siblingList.size() - 1);

        List<TaskItem> list = item.getYoungerSiblingListFromArray(getTaskItemList());

        for (TaskItem sibling : list) {
            sibling.setParentID(item.getIdentifier());
        }

        TaskItem parent = item.getParentFromArray(getTaskItemList());
        if (parent != null) {
            TaskItem parentOfParent = parent.getParentFromArray(getTaskItemList());
            if (parentOfParent == null) {
                item.setParentID(null);
            } else {
                item.setParentID(parentOfParent.getIdentifier());
            }
        }

        // Completion is recomputed for the old parent's remaining children and for the task, which
        // may have gained children; childless empty tasks are then removed.
        recalculateDataCompletion(olderSiblingItem, false);
        recalculateDataCompletion(item, false);

        checkEmptyCell();
        int depth = item.getDepthFromArray(getTaskItemList());
        SoundEffect.soundEffectDing(depth + 1, true);

        taskDataManager.saveDB();

        taskItemListAdapter.notifyDataSetChanged();
    }

    /**
     * Index size is the extra closer row, and any larger index counts as one too.
     */
    private boolean isCloserCell(int position) {
        return position >= getTaskItemList().size();
    }

    /**
     * Repeats until no childless empty task is left, since removing one can leave its empty parent
     * childless in turn; owner and parent ids are cleared before removal. Orders are then
     * renumbered to match indexes.
     */
    private void checkEmptyCell() {
        boolean isNeedRefresh = false;
        TaskItem taskItem = anyEmptyChildItem();
        while (taskItem != null) {
            isNeedRefresh = true;
            taskItem.setOwnerID(null);
            taskItem.setParentID(null);
            taskItem.remove();
            getTaskItemList().remove(taskItem);
            taskItem = anyEmptyChildItem();
        }

        if (isNeedRefresh) {
            taskItemListAdapter.notifyDataSetChanged();
        }

        List<TaskItem> list = getTaskItemList();
        for (int i = 0; i < list.size(); i++) {
            TaskItem item = list.get(i);
            item.setOrder(i);
        }
    }

    /**
     * Returns the first childless task whose text is null or empty, or null if there is none;
     * whitespace-only text does not count as empty here.
     */
    private TaskItem anyEmptyChildItem() {
        List<TaskItem> list = getTaskItemList();
        for (TaskItem item : list) {
            List<TaskItem> children = item.getChildrenFromArray(list);
            if (children.size() != 0) continue;
            String text = item.getText();
            if (text == null || text.isEmpty()) return item;
        }
        return null;
    }

    /**
     * With forceForDescendant, every descendant copies the task's state. Then each ancestor is
     * marked complete only when all its children are. Example: a parent with children A (complete)
     * and B (incomplete) becomes complete once B is completed.
     */
    private List<Integer> recalculateDataCompletion(TaskItem item, boolean forceForDescendant) {
        List<Integer> result = null;
        if (item == null)
            return result;

        ArrayList<TaskItem> needReloadItem = new ArrayList<TaskItem>();

        if (forceForDescendant) {
            List<TaskItem> descendants = item.getDescendantListFromArray(getTaskItemList());
            for (TaskItem child : descendants) {
                if (child.isComplete() != item.isComplete()) {
                    child.setComplete(item.isComplete());
                    needReloadItem.add(child);
                }
            }
        }

        List<TaskItem> ancestors = item.getAncestorListFromArray(getTaskItemList());

        for (TaskItem parent : ancestors) {
            boolean isComplete = true;
            List<TaskItem> children = parent.getChildrenFromArray(getTaskItemList());

            for (TaskItem child : children) {
                if (child.isComplete() == false) {
                    isComplete = false;
                    break;
                }
            }

            if (parent.isComplete() != isComplete) {
                parent.setComplete(isComplete);
                needReloadItem.add(parent);
            }
        }

        // Returns the orders of the tasks whose state changed, or null when the task is null or
        // nothing changed.
        if (needReloadItem.size() > 0) {
            result = new ArrayList<Integer>(needReloadItem.size());
            for (TaskItem curItem : needReloadItem) {
                result.add(curItem.getOrder());
            }
        }

        return result;
    }

    /**
     * Picks a parent for the task just dropped at position, using the rows above and below.
     * getOrder() serves as the index because moveDataWhenReorder renumbered the copy. oldDepth is
     * read before the parent is cleared, so the task tries to keep its depth.
     */
    private void recalculateDataParentWhenReorder(int position) {
        TaskItem item = taskItemListWhenReorder.get(position);
        int oldDepth = item.getDepthFromArray(taskItemListWhenReorder);
        item.setParentID(null);
        TaskItem upper = (item.getOrder() > 0) ? taskItemListWhenReorder.get(item.getOrder() - 1) : null;
        TaskItem lower = (item.getOrder() < taskItemListWhenReorder.size() - 1) ? taskItemListWhenReorder.get(item.getOrder() + 1) : null;

        TaskItem upperParent = null;
        TaskItem lowerParent = null;
        int upperDepth = 0;


        if (upper != null) {
            upperParent = upper.getParentFromArray(taskItemListWhenReorder);
            upperDepth = upper.getDepthFromArray(taskItemListWhenReorder);
        }

        if (lower != null) {
            lowerParent = lower.getParentFromArray(taskItemListWhenReorder);
        }


        TaskItem newParent = null;
        // Top row: top level. Last row: child of the upper row if it was deeper, a sibling if
        // equally deep, otherwise the upper row's ancestor at oldDepth - 1. Between rows: join the
        // upper row's group, share the common parent, or, when shallower, use that ancestor; e.g.
        // oldDepth 1 under a depth-3 row stays at depth 1.
        if (upper == null) {
            newParent = null;
        } else if (lower == null) {
            if (oldDepth > upperDepth) {
                newParent = upper;
            } else {
                if (oldDepth == upperDepth) {
                    newParent = upperParent;
                } else {
                    newParent = upper.getAncestorOfDepth(oldDepth - 1, taskItemListWhenReorder);
                }
            }
        } else if (lowerParent == upper) {
            newParent = upper;
        } else if (lowerParent == upperParent) {
            newParent = upperParent;
        } else if (oldDepth >= upperDepth) {
            newParent = upperParent;
        } else {
            newParent = upper.getAncestorOfDepth(oldDepth - 1, taskItemListWhenReorder);
        }


        if (newParent != null) {
            item.setParentID(newParent.getIdentifier());
        } else {
            item.setParentID(null);
        }
    }

    /**
     * Starts a reorder drag. It clears any leftover floating view, snapshots the row on a white
     * background, floats the copy slightly enlarged at the row's screen top, and builds the
     * working copy that getTaskItemList will return.
     */
    protected boolean dragStart() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView.setImageDrawable(null);
            dragView = null;
        }

        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }

        TaskItemView taskItemView = (TaskItemView) this.getListViewItemByPosition(movePosition);
        taskItemView.setBackgroundColor(Color.WHITE);
        taskItemView.buildDrawingCache();
        dragBitmap = Bitmap.createBitmap(taskItemView.getDrawingCache());
        taskItemView.destroyDrawingCache();
        taskItemView.setBackgroundColor(Color.TRANSPARENT);

        dragView = new ImageView(this);
        dragView.setBackgroundColor(Color.BLACK);
        dragView.setImageBitmap(dragBitmap);
        dragView.setScaleX(1.05f);
        dragView.setScaleY(1.05f);

        Rect r = new Rect();
        taskItemView.getGlobalVisibleRect(r);

        windowParams.x = 0;
        windowParams.y = r.top;

        windowManager.addView(dragView, windowParams);

        moveStartPosition = movePosition;
        if (taskItemList != null) {
            taskItemListWhenReorder = new ArrayList<TaskItem>(taskItemList.size());
            for (TaskItem curTaskItem : taskItemList) {
                taskItemListWhenReorder.add(curTaskItem);
            }
        } else {
            taskItemListWhenReorder = new ArrayList<TaskItem>();
        }

        // descendants are taken out while dragging and put back after the moved item
        List<Integer> reorderPositionsOfChildren = positionsOfChildren(movePosition);
        reorderChildren = new ArrayList<TaskItem>(reorderPositionsOfChildren.size());
        for (int childPosition : reorderPositionsOfChildren) {
            // Indexes are collected before any removal and the children are read from
            // taskItemList, so removing earlier children doesn't change later lookups.
            TaskItem child = taskItemList.get(childPosition);
            reorderChildren.add(child);
            taskItemListWhenReorder.remove(child);
        }

        // Orders are renumbered to match indexes in the copy, which moveDataWhenReorder and
        // recalculateDataParentWhenReorder depend on.
        for (int i = 0; i < taskItemListWhenReorder.size(); i++) {
            TaskItem taskItem = taskItemListWhenReorder.get(i);
            taskItem.setOrder(i);
        }

        TaskItem moveItem = taskItemListWhenReorder.get(movePosition);
        List<TaskItem> siblingList;
        if (moveItem != null) {
            siblingList = moveItem.getSiblingListFromArray(taskItemListWhenReorder);
        } else {
            siblingList = null;
        }
        // The last sibling other than the dragged task is remembered for the completion recheck in
        // dragFinish.
        if (siblingList != null) {
            siblingList.remove(moveItem);
            this.reorderSiblingItem = (siblingList.isEmpty()) ? null : siblingList.get(siblingList.size() - 1);
        } else {
            this.reorderSiblingItem = null;
        }

        taskItemListAdapter.notifyDataSetChanged();

        boolean vibration = Settings.getVibration();

        // Haptic feedback is switched on only around this one call, so the list gives no other
        // feedback.
        if (vibration) {
            listView.setHapticFeedbackEnabled(true);
            listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            listView.setHapticFeedbackEnabled(false);
        }

        return true;
    }

    /**
     * Moves the floating copy with the finger, and moves the data whenever the finger passes into
     * another real row. Example: finger at 300, title 120 high and a copy 100 high (100 / 4 = 25
     * in integer math) give a window y of 395.
     */
    protected void dragChanged() {
        if (dragView == null) return;

        windowParams.y = Math.round(moveCurrentY + titleLayout.getHeight() - dragView.getHeight() / 4);
        windowManager.updateViewLayout(dragView, windowParams);

        int position = listView.pointToPosition((int) moveCurrentX, (int) moveCurrentY);

        if (position == -1) return;

        if (isFirstMove) {
            isFirstMove = false;
            TaskItemView taskItemView = (TaskItemView) this.getListViewItemByPosition(movePosition);
            // The row under the finger stays blank while its floating copy is shown.
            taskItemView.setContentVisibility(View.INVISIBLE);
        }

        // The closer row is never a drop target, and a move happens only when isMoveTo agrees.
        if (movePosition != position) {

            if (isCloserCell(movePosition)) return;
            if (isCloserCell(position)) return;

            TaskItemView targetView = (TaskItemView) this.getListViewItemByPosition(position);
            TaskItemView currentView = (TaskItemView) this.getListViewItemByPosition(movePosition);
            if (isMoveTo(targetView, currentView, moveCurrentY)) {
                SoundEffect.soundEffectPlay("list_moving", true);

                // The blank content follows the task: the old row shows its content again and the
                // new row hides it, then the data moves and movePosition follows.
                TaskItemView fromTaskItemView = (TaskItemView) this.getListViewItemByPosition(movePosition);
                fromTaskItemView.setContentVisibility(View.VISIBLE);
                TaskItemView toTaskItemView = (TaskItemView) this.getListViewItemByPosition(position);
                toTaskItemView.setContentVisibility(View.INVISIBLE);

                moveDataWhenReorder(movePosition, position);
                movePosition = position;
                taskItemListAdapter.notifyDataSetChanged();
            }
        }

        // The auto-scroll timer is started once per drag, by the first call that gets this far.
        if (autoScrollTimer == null) {
            startAutoScrollTimer();
        }
    }

    /**
     * True while the finger is above the target row's top plus the dragged row's height. Example:
     * target top 400 and dragged height 90 allow a move while the finger is above 490.
     */
    private boolean isMoveTo(View targetView, View currentView, float locationY) {
        float currentCellHeight = currentView.getHeight();
        float upperCellTop = targetView.getTop();

        boolean result = false;
        if (upperCellTop + currentCellHeight > locationY) {
            result = true;
        }

        return result;
    }

    /**
     * Moves the task by removing it and inserting it at toPosition, then renumbers orders.
     * Example: moving from 2 to 5 shifts the tasks at 3, 4 and 5 up by one.
     */
    private void moveDataWhenReorder(int fromPosition, int toPosition) {

        if (isCloserCell(fromPosition)) return;
        if (isCloserCell(toPosition)) return;
        if (fromPosition == toPosition) return;

        this.hideUndoButton();

        List<TaskItem> list = taskItemListWhenReorder;

        TaskItem item = list.get(fromPosition);
        list.remove(fromPosition);
        list.add(toPosition, item);

        for (int i = 0; i < list.size(); i++) {

            TaskItem curr = list.get(i);
            curr.setOrder(i);
        }
    }

    /**
     * Ends a drag. The timer is stopped first so no scroll tick calls dragChanged while the
     * floating view is being removed. Every visible row shows its content again and the floating
     * copy and bitmap are released.
     */
    protected void dragFinish() {
        stopAutoScrollTimer();

        SoundEffect.soundEffectPlay("list_move", true);

        for (int position = listView.getFirstVisiblePosition(); position <= listView.getLastVisiblePosition(); position++) {
            TaskItemView taskItemView = (TaskItemView) this.getListViewItemByPosition(position);
            taskItemView.setContentVisibility(View.VISIBLE);
        }

        if (dragView != null) {
            dragView.setVisibility(View.INVISIBLE);
            windowManager.removeView(dragView);
            dragView.setImageDrawable(null);
            dragView = null;
        }

        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }

        boolean isModified = false;

        // The parent is recomputed only when the task landed somewhere new; dropping it where it
        // began keeps its links.
        if (movePosition != moveStartPosition) {
            recalculateDataParentWhenReorder(movePosition);
            isModified = true;
        }

        // Descendants go back right after the task in their original order, so the whole subtree
        // moves together and keeps its shape below it.
        for (int i = 0; i < reorderChildren.size(); i++) {
            TaskItem child = reorderChildren.get(i);

            int index = movePosition + 1 + i;

            taskItemListWhenReorder.add(index, child);
        }

        for (int i = 0; i < taskItemListWhenReorder.size(); i++) {
            TaskItem taskItem = taskItemListWhenReorder.get(i);
            taskItem.setOrder(i);
        }

        // The copy becomes the main list, and clearing the copy makes getTaskItemList return the
        // main list again.
        taskItemList = taskItemListWhenReorder;
        taskItemListWhenReorder = null;
        reorderChildren = null;

        // After a real move, completion is rechecked for both the old parent (through the
        // remembered sibling) and the new one.
        if (isModified) {

            if (this.reorderSiblingItem != null) {
                recalculateDataCompletion(reorderSiblingItem, false);
            }
            TaskItem item = taskItemList.get(movePosition);
            recalculateDataCompletion(item, false);
        }

        reorderSiblingItem = null;

        checkEmptyCell();
        taskDataManager.saveDB();

        taskItemListAdapter.notifyDataSetChanged();
    }


    /**
     * Every 50 ms a timer thread checks whether the finger is within 50 of the list's top or
     * bottom and, if so, scrolls and repeats the drag step on the UI thread. Example: 10 inside
     * the top edge gives round(-40 / 2) = -20, and 10 inside the bottom edge gives +20.
     */
    private void startAutoScrollTimer() {
        this.stopAutoScrollTimer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                View parent = listView;

                if (parent != null) {
                    int speed = 0;

                    if (moveCurrentY < parent.getTop() + getAutoScrollBoundary()) {
                        speed = Math.round((moveCurrentY - parent.getTop() - getAutoScrollBoundary()) / 2);
                    } else if (moveCurrentY > parent.getBottom() - getAutoScrollBoundary()) {
                        speed = Math.round((moveCurrentY - parent.getBottom() + getAutoScrollBoundary()) / 2);
                    }

                    final int tempSpeed = speed;
                    if (tempSpeed != 0) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                scrollListView(tempSpeed);
                                dragChanged();
                            }
                        });
                    }
                }
            }

            // Pins the row under the finger at its top minus speed: -20 moves it 20 lower, showing
            // earlier rows, while +20 shows later ones. If the finger is over a divider, the point
            // one divider height lower is tried instead.
            private void scrollListView(int speed) {
                int position = listView.pointToPosition((int) moveCurrentX,
                        (int) moveCurrentY);

                if (position == -1) {
                    position = listView.pointToPosition((int) moveCurrentX,
                            (int) moveCurrentY + listView.getDividerHeight());

                }

                View v = listView.getChildAt(position
                        - listView.getFirstVisiblePosition());
                if (v != null) {
                    int top = v.getTop();

                    listView.setSelectionFromTop(position, top - speed);
                }
            }
        };

        autoScrollTimer = new Timer();
        autoScrollTimer.schedule(task, 50, 50);
    }

    /**
     * Cancels the timer and drops it so a later drag can start a new one.
     */
    private void stopAutoScrollTimer() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer.purge();
            autoScrollTimer = null;
        }
    }

    /**
     * Rows are refreshed on every start because theme settings may have changed; the title's text
     * shadow follows the shadow-font setting.
     */
    @Override
    protected void onStart() {
        super.onStart();
        taskItemListAdapter.notifyDataSetChanged();

        boolean shadowFont = Settings.getShadowFont();
        if (shadowFont) {
            titleEditText.setShadowLayer(0.5f, 0, 0.5f, Color.DKGRAY);
            titleTextView.setShadowLayer(0.5f, 0, 0.5f, Color.DKGRAY);
        } else {
            titleEditText.setShadowLayer(0, 0, 0, 0);
            titleTextView.setShadowLayer(0, 0, 0, 0);
        }

    }

    /**
     * The badge is refreshed on every pause, and the background styling is rearmed for the next
     * focus.
     */
    @Override
    protected void onPause() {
        MemoZyApplication myApp = (MemoZyApplication) getApplication();
        myApp.refreshBadge();
        alreadyShown = false;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs only on the first focus change after each resume: paper texture tints the title
        // with the theme color and the list with 0, otherwise plain colors are used.
        if (!alreadyShown) {
            alreadyShown = true;

            int themeColorNum = taskCategory.getThemeColor();

            int themeColor = ThemeColor.getBackgroundThemeColor(Settings.getThemeKind(), themeColorNum);

            boolean isPaperTexture = Settings.getPaperTexture();
            if (isPaperTexture) {
                CommonUtils.setBackgroundPaperTexture(titleLayout, themeColor);
                CommonUtils.setBackgroundPaperTexture(listView, 0);
            } else {
                titleLayout.setBackgroundColor(themeColor);
                listView.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Back is intercepted on key down so it closes an open edit first instead of leaving;
        // other keys go to the default handling.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        backButtonClick(null);
                        result = true;
                        break;
                }
                break;
        }

        if (!result) {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Closes the row edit first, then the title edit, and only leaves the screen when neither is
     * open.
     */
    public void backButtonClick(View view) {
        if (editPosition > -1) {
            stopEditMode();
        } else if (isTitleEditMode) {
            stopTitleEditMode();
        } else {
            SoundEffect.soundEffectPlay("list_to_group", true);
            finish(); // same as Back button
        }
    }

    /**
     * Moves the category to the next theme color, saves it, repaints the title and refreshes the
     * rows, which pick their colors in getView.
     */
    public void changeThemeButtonClick(View view) {
        boolean isPaperTexture = Settings.getPaperTexture();

        int nextThemeColorNumber = ThemeColor.getNextThemeColorNumber(taskCategory.getThemeColor());
        taskCategory.setThemeColor(nextThemeColorNumber);
        taskDataManager.saveDB();

        int themeColor = ThemeColor.getBackgroundThemeColor(Settings.getThemeKind(), nextThemeColorNumber);
        if (isPaperTexture) {
            CommonUtils.setBackgroundPaperTexture(titleLayout, themeColor);
        } else {
            titleLayout.setBackgroundColor(themeColor);
        }

        taskItemListAdapter.notifyDataSetChanged();
    }

    public void undoButtonClick(View view) {
        this.hideUndoButton();
    }

    /**
     * Only when the undo button is visible: fades the theme button in and the undo button out over
     * 100 ms, hiding undo when its fade ends.
     */
    private void hideUndoButton() {
        if (undoButton.getVisibility() == View.VISIBLE) {
            changeThemeColorButton.setVisibility(View.VISIBLE);
            AlphaAnimation ani = new AlphaAnimation(0, 1);
            ani.setDuration(100);
            changeThemeColorButton.startAnimation(ani);

            ani = new AlphaAnimation(1, 0);
            ani.setDuration(100);
            ani.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    undoButton.setVisibility(View.INVISIBLE);
                }
            });
            undoButton.startAnimation(ani);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                onExportButtonClick(null);
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }

        return result;
    }

    public void onExportButtonClick(View v) {
        exportIt();
    }

    /**
     * Shares the list as an HTML-typed send intent through a chooser; the subject is the app name
     * in brackets followed by the category title, and the body is the HTML turned into styled text
     * with MyTagHandler.
     */
    protected void exportIt() {
        String title = "[" + CommonUtils.getAppName() + "] " + taskCategory.getTitle();
        String text = exportHTML();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/html");

        String[] to = {""};
        sendIntent.putExtra(Intent.EXTRA_EMAIL, to);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text, null, new MyTagHandler()));

        this.startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.Export)));
    }

    /**
     * Wraps the task lines in a minimal HTML page, followed by the current date (long style) and
     * time (medium style) in the default locale.
     */
    private String exportHTML() {
        String taskItemString = exportTaskItemString(getTaskItemList());
        Date today = new Date(System.currentTimeMillis());
        String dateString = SimpleDateFormat.getDateInstance
                (SimpleDateFormat.LONG, Locale.getDefault()).format(today)
                + " " + SimpleDateFormat.getTimeInstance
                (SimpleDateFormat.MEDIUM, Locale.getDefault()).format(today);

        String html = "<html><head><title></title></head><body>"
                + taskItemString
                + "<br />"
                + dateString
                + "<br /></body></html>";
        return html;
    }

    /**
     * Builds one line per task: tabs for depth, a bullet, then the escaped text in the theme
     * color, with completed tasks struck through in the check color.
     */
    private String exportTaskItemString(List<TaskItem> itemList) {
        String[] bullets = {"\u25CF", "\u25CB"};

        Type.ThemeKind themeKind = Settings.getThemeKind();
        int themeColor = taskCategory.getThemeColor();
        int fontColor = ThemeColor.getBackgroundThemeColor(themeKind, themeColor);
        int completeFontColor = ThemeColor.getCheckFontFillThemeColor(themeKind, themeColor);

        // The shifts and masks take the red, green and blue bytes, so 0xFF3366CC becomes
        // "#3366cc".
        int r1 = (fontColor >> 16) & 0xFF;
        int g1 = (fontColor >> 8) & 0xFF;
        int b1 = (fontColor >> 0) & 0xFF;

        int r2 = (completeFontColor >> 16) & 0xFF;
        int g2 = (completeFontColor >> 8) & 0xFF;
        int b2 = (completeFontColor >> 0) & 0xFF;

        StringBuilder result = new StringBuilder();

        for (int n = 0; n < itemList.size(); n++) {
            TaskItem item = itemList.get(n);

            // A depth-2 task gets two tabs and the second bullet; only top-level tasks use the
            // first.
            int depth = item.getDepthFromArray(itemList);
            String tabs = "";
            for (int i = 0; i < depth; i++) {
                tabs += "\t";
            }

            String bullet;
            result.append(tabs);
            if (depth == 0) {
                bullet = bullets[0];
                result.append(bullet);
            } else {
                bullet = bullets[1];
                result.append(bullet);
            }

            // Escaping makes text such as "<b>" show literally instead of becoming markup.
            String text = TextUtils.htmlEncode(item.getText());

            String colorStr;

            if (item.isComplete()) {
                colorStr = String.format("#%02x%02x%02x", r2, g2, b2);
                result.append("<font color=\"" + colorStr + "\">");
                result.append("<s>" + text + "</s>");
                result.append("</font>");
            } else {
                colorStr = String.format("#%02x%02x%02x", r1, g1, b1);
                result.append("<font color=\"" + colorStr + "\">");
                result.append(text);
                result.append("</font>");
            }

            result.append("<br/>");
        }
        return result.toString();
    }

    private float getAutoScrollBoundary() {
        if (autoScrollBoundary == 0) {
            autoScrollBoundary = 50;
        }
        return autoScrollBoundary;
    }

    /**
     * The switch has only a default branch: it logs the screen size and diagonal in inches and
     * always sets 75.
     */
    private float getTaskIndentWidth() {
        if (taskIndentWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            switch (metrics.densityDpi) {
                default:
                    Log.d("taskdebug", "w : h - " + metrics.widthPixels + ":" + metrics.heightPixels);
                    Log.d("taskdebug", "xdpi : ydpi - " + metrics.xdpi + ":" + metrics.ydpi);
                    float xInch = metrics.widthPixels / metrics.xdpi;
                    float yInch = metrics.heightPixels / metrics.ydpi;
                    Log.d("taskdebug", "xInch : yInch - " + xInch + ":" + yInch);
                    Log.d("taskdebug", "final - " + Math.sqrt(xInch * xInch + yInch * yInch));
                    taskIndentWidth = 75;
                    break;
            }
        }
        return taskIndentWidth;
    }

    private float getTaskCompleteWidth() {
        if (taskCompleteWidth == 0) {
            taskCompleteWidth = 250;
        }

        return taskCompleteWidth;
    }

    private float getNewItemHeight() {
        if (newItemHeight == 0) {
            newItemHeight = 100;
        }

        return newItemHeight;
    }

    /**
     * Supplies one row per task plus a trailing closer row. Colors are set on every getView call
     * because the theme can change while rows are recycled; every row reports id 0.
     */
    private class TaskItemListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return getTaskItemList().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return (isCloserCell(position)) ? null : getTaskItemList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TaskItemView taskItemView = (TaskItemView) convertView;
            if (taskItemView == null) {
                taskItemView = (TaskItemView)
                        getLayoutInflater().inflate(
                                R.layout.layout_taskitem,
                                parent,
                                false);
            }

            Type.ThemeKind themeKind = Settings.getThemeKind();
            int themeColorNum = taskCategory.getThemeColor();

            int separatorColor = ThemeColor.getBackgroundThemeColor(themeKind, themeColorNum);

            int colorFill = ThemeColor.getNormalFontFillThemeColor(themeKind, themeColorNum);
            int colorClear = ThemeColor.getNormalFontClearThemeColor(themeKind, themeColorNum);

            int completeTextFill = ThemeColor.getCheckFontFillThemeColor(themeKind, themeColorNum);
            int completeTextClear = ThemeColor.getCheckFontClearThemeColor(themeKind, themeColorNum);
            int strikeFill = ThemeColor.getStrikeFillThemeColor(themeKind, themeColorNum);
            int strikeClear = ThemeColor.getStrikeClearThemeColor(themeKind, themeColorNum);

            taskItemView.setOddDepthColor(separatorColor, Color.TRANSPARENT, colorFill, completeTextFill, strikeFill);
            taskItemView.setEvenDepthColor(Color.TRANSPARENT, separatorColor, colorClear, completeTextClear, strikeClear);

            // The closer row is drawn blank, unchecked and unindented.
            if (isCloserCell(position)) {
                taskItemView.setCellType(TaskItemView.CellType.Closer);
                taskItemView.setIndentLevel(0);
                taskItemView.setText("");
                taskItemView.setChecked(false);
            } else {
                taskItemView.setCellType(TaskItemView.CellType.Normal);
                TaskItem item = getTaskItemList().get(position);
                int indentLevel = item.getDepthFromArray(getTaskItemList());
                taskItemView.setIndentLevel(indentLevel);
                taskItemView.setText(item.getText());
                taskItemView.setChecked(item.isComplete());
            }

            return taskItemView;
        }
    }
}
