/*
 * Main screen that tiles the screen with task categories and lets the user add, open, drag to
 * rearrange and delete them. The categories form a binary tree held by the shared data manager:
 * redrawGroup gives every node a rectangle by halving its parent's rectangle (setAllFrame,
 * getFrame), then drawCategoryViews shows one view per leaf, reusing views it already has. A long
 * press opens edit mode: a floating MainViewEdit overlay follows the finger, and a trash button is
 * placed beside the pressed category. A 100 ms timer checks whether the finger has stopped and, if
 * so, moves the dragged category next to the one under the finger. Edit mode ends through
 * editModeFinish or the trash dialog, and each of these saves the data and redraws with the
 * overlay hidden.
 */
package com.selvefen.memozy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selvefen.memozy.MainViewEdit.OnMainViewEditGestureListener;
import com.selvefen.memozy.TaskCategoryView.OnTaskCategoryGestureListener;
import com.selvefen.memozy.model.TaskCategory;
import com.selvefen.memozy.model.TaskCategory.Direction;
import com.selvefen.memozy.model.TaskDataManager;
import com.selvefen.memozy.tutorial.TutorialWelcomeToMemozyActivity;
import com.selvefen.memozy.utils.Settings;
import com.selvefen.memozy.utils.SoundEffect;
import com.selvefen.memozy.utils.ThemeColor;
import com.selvefen.memozy.utils.Type.TrashButtonPosition;
import com.flurry.android.FlurryAgent;
import com.sbstrm.appirater.Appirater;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	/**
	 * Holds the category views; drawCategoryViews adds and removes its children to match the tree.
	 */
	private TaskCategoriesLayout taskCategoriesLayout;
	/**
	 * Floating copy of the category being dragged; its category being non-null is what marks edit
	 * mode as active.
	 */
	private MainViewEdit mainViewEdit;
	/**
	 * View of the category being edited, whose size editModeChanged uses to size the overlay.
	 */
	private TaskCategoryView editTaskCategoryView = null;
	private TaskDataManager taskDataManager;
	private ImageButton trashButton;
	/**
	 * Non-null only while a drag is in progress; the timer task checks it so work posted after
	 * stopTimer is skipped.
	 */
	private Timer timer = null;
	/**
	 * Set again in onResume so the next window focus redraws the tiles once the layout has its
	 * size.
	 */
	private boolean isFirstVisible = true;
	/**
	 * Becomes true once the finger has moved far enough after a long press; it decides whether
	 * releasing the finger ends edit mode.
	 */
	private boolean isLongPressChanged;
	/**
	 * Touch point at the start of the long press, compared with newLocation in isInMinimumMoved.
	 */
	private PointF longPressStartPoint;	
	/**
	 * Latest touch point in layout coordinates; the timer treats (-1, -1) as no touch yet.
	 */
	private PointF newLocation;
	/**
	 * Touch point at the previous timer tick, used to measure how far the finger moved in 100 ms.
	 */
	private PointF oldLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//리뷰 요구하는 부분 추가
		Appirater.appLaunched(this);
		//볼륨 버튼이 미디어 볼륨를 조절
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The data manager lives on the application object, so this screen and other screens share
		// the same category tree.
		MemoZyApplication myApp = (MemoZyApplication)getApplication();
		taskDataManager = myApp.getTaskDataManager();
		
		//newLocation  타이머 용으로 사용
		newLocation = new PointF(-1, -1);

		//메인 뷰 컨트롤 지정
		taskCategoriesLayout = (TaskCategoriesLayout)findViewById(R.id.taskCategoriesLayout);
		//taskCategoriesLayout의 하위 뷰를 전부 지움
		taskCategoriesLayout.removeAllViews();
		// The overlay starts hidden and only appears in editModeStart.
		mainViewEdit = (MainViewEdit)findViewById(R.id.mainViewEdit);
		mainViewEdit.setVisibility(View.INVISIBLE);
		mainViewEdit.setOnMainViewEditGestureListener(onMainViewEditGestureListener);
		trashButton = (ImageButton)findViewById(R.id.trashButton);
		trashButton.setVisibility(View.INVISIBLE);		
	}

	@Override
	protected void onStart() {
		super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setLogEnabled(false);
        
        //앱을 최초로 실행했을 경우
        if(Settings.getFirstExecute() == true){
        	if(taskDataManager.getRootTaskCategory() == null){
        		addDefaultData();
            	taskDataManager.saveDB();
        	}
        	Settings.setFirstExecute(false);
        }
	}



	/**
	 * Makes "To Do" the root, then hangs "Work" and "Private" under whatever the data manager
	 * reports as the root once that first category has been marked as root.
	 */
	private void addDefaultData(){
		TaskCategory taskCategory3 = new TaskCategory(this.taskDataManager);
		taskCategory3.setRoot(true);
		taskCategory3.setTitle("To Do");
		taskCategory3.setOrder(0);
		taskCategory3.setDirection(Direction.Left);
		taskCategory3.setThemeColor(2);
		
		TaskCategory taskCategory1 = new TaskCategory(this.taskDataManager);
		taskCategory1.setOrder(1);
		taskCategory1.setDirection(Direction.Left);
		taskCategory1.setTitle("Work");
		taskCategory1.setThemeColor(5);
		TaskCategory.addChild(taskCategory1, this.taskDataManager.getRootTaskCategory());
		
		TaskCategory taskCategory2 = new TaskCategory(this.taskDataManager);
		taskCategory2.setOrder(1);
		taskCategory2.setDirection(Direction.Top);
		taskCategory2.setTitle("Private");
		taskCategory2.setThemeColor(0);
		TaskCategory.addChild(taskCategory2, this.taskDataManager.getRootTaskCategory());
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Any return to this screen, such as coming back from a category's task list, triggers a
		// fresh redraw on the next focus.
		this.isFirstVisible = true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Drawing waits for window focus because the layout's width and height are still zero
		// before the first layout pass, and redrawGroup builds every frame from those sizes.
		if(this.isFirstVisible){
			this.isFirstVisible = false;
			this.redrawGroup(true);
			
            // The tutorial opens only once, because the flag is set before the activity is
            // started.
            if( !Settings.getNewtutorial())
            {
            	Settings.setNewtutorial(true);
            	startActivity(new Intent(getBaseContext(),TutorialWelcomeToMemozyActivity.class));
            }
			
		}
	}

    @Override
	protected void onPause(){
		MemoZyApplication myApp = (MemoZyApplication)getApplication();
		myApp.refreshBadge();
		
		super.onPause();
	}
	
	@Override
	protected void onStop(){
		super.onStop();		
        FlurryAgent.onEndSession(this);
	}

	private OnMainViewEditGestureListener onMainViewEditGestureListener = new OnMainViewEditGestureListener(){
		// The overlay passes coordinates local to itself; onPressChanged adds its left and top so
		// editModeChanged receives layout coordinates.
		public void onPressStart(MainViewEdit sender, float x, float y){
			editTaskCategoryView = findeTaskCategoryView(sender.getTaskCategory());
		}

		public void onPressChanged(MainViewEdit sender, float x, float y){
			editModeChanged(sender.getTaskCategory(), sender.getLeft() + x, sender.getTop() + y);
		}

		// Releasing the overlay ends edit mode and gives every tile its click and pan back.
		public void onPressFinish(MainViewEdit sender, float x, float y){
			editModeFinish();
			enableTaskCategoriesLayoutChildrenExceptView(true, true, null);
			editTaskCategoryView = null;
		}
	};

	private OnTaskCategoryGestureListener onTaskCategoryGestureListener = new OnTaskCategoryGestureListener(){
		// The placeholder view has no category, so the next color is computed from color 0.
		public int onNeedNextThemeColorNum(TaskCategoryView sender){
			int themeColorNumber = 0;
			if( sender.getTaskCategory() != null){
				themeColorNumber = sender.getTaskCategory().getThemeColor();
			}
			return ThemeColor.getNextThemeColorNumber(themeColorNumber);
		}

		public void onPanStart(TaskCategoryView sender){
			// While one tile is being panned, every other tile loses both click and pan so only
			// one gesture runs at a time.
			enableTaskCategoriesLayoutChildrenExceptView(false, false, sender);
		}

		public void onPanEnd(TaskCategoryView sender){
			enableTaskCategoriesLayoutChildrenExceptView(true, true, null);
		}

		// A null category means the sender is the placeholder shown for an empty tree, so the new
		// category becomes the root. Otherwise it becomes a child of the sender's category, at the
		// direction and order the view reports. It is saved before opening its task list as new.
		public void onNewGroupCreated(TaskCategoryView sender, Direction direction, int order, int themeColorNum){
			TaskCategory taskCategory = new TaskCategory(taskDataManager);
			taskCategory.setOrder(order);
			taskCategory.setDirection(direction);
			taskCategory.setTitle("");
			taskCategory.setThemeColor(themeColorNum);

			if(sender.getTaskCategory() == null){
				taskCategory.setRoot(true);
			}else{
				TaskCategory.addChild(taskCategory, sender.getTaskCategory());
			}

			SoundEffect.soundEffectPlay("group_new_complete", true);

			//데이터베이스에 저장
			taskDataManager.saveDB();
			
			goDetail(taskCategory.getIdentifier(), true);
		}

		public void onClick(TaskCategoryView sender){
			if(sender.getTaskCategory() != null){
				// With the overlay showing, a tap ends edit mode instead of opening the category.
				if(mainViewEdit.getVisibility() == View.VISIBLE){
					//드레그 하거나 길게 누르기를 하면서 카테고리의 위치를 바꾸고 있었던 경우
					editModeFinish();
					enableTaskCategoriesLayoutChildrenExceptView(true, true, null);
					editTaskCategoryView = null;
				}else{
					goDetail(sender.getTaskCategory().getIdentifier(),false);
				}

			}
		}

		public void onLongPressStart(TaskCategoryView sender, float x, float y){
			if(sender.getTaskCategory() != null){
				if(mainViewEdit.getVisibility() == View.VISIBLE){
					//드레그 하거나 길게 누르기를 하면서 카테고리의 위치를 바꾸고 있었던 경우
					editModeFinish();
					enableTaskCategoriesLayoutChildrenExceptView(true, true, null);
					editTaskCategoryView = null;
				}else{
					// The touch point is converted from view-local to layout coordinates. Other
					// tiles keep click but lose pan while this one is being edited.
					editModeStart(sender, sender.getLeft() + x, sender.getTop() + y);
					enableTaskCategoriesLayoutChildrenExceptView(true, false, sender);
					editTaskCategoryView = findeTaskCategoryView(sender.getTaskCategory());
				}
			}
		}

		public void onLongPressChanged(TaskCategoryView sender, float x, float y){
			if(sender.getTaskCategory() != null){
				editModeChanged(sender.getTaskCategory(), sender.getLeft() + x, sender.getTop() + y);
			}
		}

		public void onLongPressFinish(TaskCategoryView sender, float x, float y){
			if(sender.getTaskCategory() != null){
				// If the finger never passed the move threshold, edit mode stays open with the
				// trash button visible; clicks come back but pans stay off until a tap or the
				// trash button ends it.
				if(isLongPressChanged){
					editModeFinish();
					enableTaskCategoriesLayoutChildrenExceptView(true, true, null);
					editTaskCategoryView = null;
				}else{
					enableTaskCategoriesLayoutChildrenExceptView(true, false, null);
				}
			}
		}
	};


	/**
	 * Applies both flags to every category view except exceptWith; a null exceptWith applies them
	 * to all views.
	 */
	private void enableTaskCategoriesLayoutChildrenExceptView(boolean clickEnabled, boolean panningEnabled, View exceptWith){
		for(int i = 0; i < taskCategoriesLayout.getChildCount(); i++){
			if( taskCategoriesLayout.getChildAt(i) instanceof TaskCategoryView){
				TaskCategoryView taskCategoryView = (TaskCategoryView)taskCategoriesLayout.getChildAt(i);
				if( exceptWith == null || taskCategoryView.equals(exceptWith) == false){
					taskCategoryView.setClickEnabled(clickEnabled);
					taskCategoryView.setPanningEnabled(panningEnabled);
				}
			}
		}
	}

	/**
	 * Returns the first child view whose category equals the given one, or null when no child
	 * matches.
	 */
	private TaskCategoryView findeTaskCategoryView(TaskCategory taskCategory){
		for(int i = 0; i < taskCategoriesLayout.getChildCount(); i++){
			if( taskCategoriesLayout.getChildAt(i) instanceof TaskCategoryView){
				TaskCategoryView taskCategoryView = (TaskCategoryView)taskCategoriesLayout.getChildAt(i);
				if( taskCategoryView.getTaskCategory().equals(taskCategory)){
					return taskCategoryView;
				}
			}
		}
		return null;
	}

	/**
	 * Passing true also leaves edit mode: it hides the overlay, clears its category and hides the
	 * trash button. Passing false keeps the drag going while the tiles are laid out again.
	 */
	public void redrawGroup(boolean isRemoveEdit){
		if( isRemoveEdit ){
			if( mainViewEdit.getVisibility() == View.VISIBLE){
				mainViewEdit.setVisibility(View.INVISIBLE);
			}
			mainViewEdit.setTaskCategory(null);
			hiddenEditIcon();
		}

		TaskCategory rootCategory = taskDataManager.getRootTaskCategory();
		if( rootCategory != null){
			// The root frame spans the whole layout, for example 0,0 to 720,1280, and every
			// descendant frame is cut from it.
			RectF frame = new RectF();
			frame.right = taskCategoriesLayout.getWidth();
			frame.bottom = taskCategoriesLayout.getHeight();

			setAllFrame(rootCategory, frame);
			drawCategoryViews(rootCategory);
		}else{
			//최상위 카테고리가 없는 경우 루트 카테고리뷰를 추가
			taskCategoriesLayout.removeAllViews();
			// With no root, a single placeholder view with a null category fills the layout;
			// tapping it creates the first category.
			addTaskCategoryView(null);
		}
	}

	protected void editModeStart(TaskCategoryView sender, float x, float y){
		// Edit mode never starts on an empty tree.
		if( taskDataManager.getTaskCategoryList().size() == 0){
			return;
		}

		// Both fields point to the same PointF, so the first timer tick measures zero movement.
		this.oldLocation = this.newLocation = new PointF(x, y);
		//드래그를 하면서 카테고리의 위치를 바꾸고 있었던 경우(예: 두손가락으로 길게 누르기)
		//롱 프레스 동작 무시
		if( mainViewEdit.getTaskCategory() == null){
			this.isLongPressChanged = false;
			mainViewEdit.setTaskCategory(sender.getTaskCategory());
			//드래그받은 카테고리 색상 지정
			mainViewEdit.setBackgroundColor(sender.getTaskCategory().getThemeColor());
			RectF frame = new RectF(sender.getLeft(), sender.getTop(), sender.getRight(), sender.getBottom());
			this.setMainViewEditPosition(frame);
			mainViewEdit.setVisibility(View.VISIBLE);
			this.showEditIcon(frame);

			//그룹을 다시 그린다.
			this.redrawGroup(false);
			
			//롱프레스의 시작값 저장
			this.longPressStartPoint = this.oldLocation;
		}
	}

	protected void editModeChanged(TaskCategory taskCategory, float x, float y){
		// Calls that arrive when no category is being edited are ignored.
		if( mainViewEdit.getTaskCategory() == null){
			//드래그 하면서 카테고리 위치를 바꾸고 있지 않았다면 무시
			return;
		}


		this.newLocation = new PointF(x, y);
		if( this.isLongPressChanged == false){
			// Small movements after the long press are treated as jitter; only the first move past
			// the threshold starts the timer and hides the trash button.
			if (isInMinimumMoved())
				return;

			this.startTimer();
			this.hiddenEditIcon();
			this.isLongPressChanged = true;
		}

		// Centers a frame the size of the edited tile on the touch point. For a 400x600 tile at
		// (0,0) and a touch at (300,300), the offset is (100,0), giving (100,0,500,600).
		RectF frame = new RectF(editTaskCategoryView.getLeft(), editTaskCategoryView.getTop(), editTaskCategoryView.getRight(), editTaskCategoryView.getBottom());
		frame.offset(x - frame.centerX(), y - frame.centerY());
		this.setMainViewEditPosition(frame);
	}

	/**
	 * Returns true while the start point lies inside a 20x20 box centered on the current point,
	 * that is, within about 10 pixels on each axis. Example: start (100,100), current (108,95)
	 * gives the box 98..118 by 85..105, which contains the start, so the move is ignored.
	 */
	private boolean isInMinimumMoved(){
		RectF boundary = new RectF();
		boundary.left = newLocation.x;
		boundary.top = newLocation.y;
		boundary.right = newLocation.x + 20f;
		boundary.bottom = newLocation.y + 20f;
		boundary.offset(-boundary.width() / 2f, -boundary.height() / 2f);
		return boundary.contains(longPressStartPoint.x, longPressStartPoint.y);		
	}
	
	protected void editModeFinish(){
		// The timer stops first, so no rearrangement can run after the final save and redraw.
		this.stopTimer();

		// Only a real edit plays the move sound and saves; the redraw runs in every case and
		// closes edit mode.
		if( mainViewEdit.getTaskCategory() != null){
			SoundEffect.soundEffectPlay("group_move", true);

			//데이터베이스에 저장
			taskDataManager.saveDB();
		}

		//화면을 새로 그린다.
		this.redrawGroup(true);
	}

	/**
	 * The overlay is placed by FrameLayout margins, so its parent must be a FrameLayout; if no
	 * category is being edited, nothing is moved.
	 */
	private void setMainViewEditPosition(RectF rect){
		if( mainViewEdit.getTaskCategory() != null){
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mainViewEdit.getLayoutParams();
			params.leftMargin = Math.round(rect.left);
			params.topMargin = Math.round(rect.top);
			params.rightMargin = 0;
			params.bottomMargin = 0;
			params.width = Math.round(rect.width());
			params.height = Math.round(rect.height());
			mainViewEdit.setLayoutParams(params);
			mainViewEdit.locateBadge();
		}
	}

	/**
	 * Stores the given frame on the node, then recurses into each child that the data manager can
	 * resolve, cutting the child's frame from this one by its direction and order.
	 */
	private void setAllFrame(TaskCategory taskCategory, RectF parentFrame){
		taskCategory.uiFrame = parentFrame;
		if( taskCategory.getChildCount() != 0){
			TaskCategory leftChildData = taskDataManager.getTaskCategory(taskCategory.getLeftChildID());
			if(leftChildData != null){
				RectF rect = getFrame(leftChildData.getDirection(), leftChildData.getOrder(), parentFrame);
				setAllFrame(leftChildData, rect);
			}
			TaskCategory rightChildData = taskDataManager.getTaskCategory(taskCategory.getRightChildID());
			if( rightChildData != null){
				RectF rect = getFrame(rightChildData.getDirection(), rightChildData.getOrder(), parentFrame);
				setAllFrame(rightChildData, rect);
			}
		}
	}

	/**
	 * Each child takes half of the parent. Top order 0 is the upper half and order 1 the lower
	 * half; Left order 0 is the left half and order 1 the right half. Example: parent
	 * (0,0,800,1200), Left order 1 gives (400,0,800,1200). Any other direction gives an empty
	 * rectangle.
	 */
	private RectF getFrame(Direction direction, int order, RectF parentFrame){
		RectF frame;
		float ratio = 0.5f;
		float width;
		float height;

		switch (direction) {
		case Top:
			if( order == 0 ){
				height = parentFrame.height() * ratio;
				frame = new RectF(
						parentFrame.left, parentFrame.top, 
						parentFrame.left + parentFrame.width(), parentFrame.top + height);
			}else{
				height = parentFrame.height() * (1f - ratio);
				frame = new RectF(
						parentFrame.left, parentFrame.top + height, 
						parentFrame.left + parentFrame.width(), parentFrame.top + parentFrame.height());
			}
			break;
		case Left:
			if( order == 0){
				width = parentFrame.width() * ratio;
				frame = new RectF(
						parentFrame.left, parentFrame.top, 
						parentFrame.left + width, parentFrame.top + parentFrame.height());
			}else{
				width = parentFrame.width() * (1f - ratio);
				frame = new RectF(
						parentFrame.left + width, parentFrame.top, 
						parentFrame.left + parentFrame.width(), parentFrame.top + parentFrame.height());
			}
			break;

		default:
			frame = new RectF(0, 0, 0, 0);
			break;
		}

		return frame;
	}

	/**
	 * Reconciles child views with the tree: every existing view starts out as unused, each leaf
	 * then claims its matching view or gets a new one, and views still unclaimed at the end are
	 * removed.
	 */
	private void drawCategoryViews(TaskCategory rootTaskCategory){
		ArrayList<TaskCategoryView> unusedCategoryViewArray = new ArrayList<TaskCategoryView>();

		for(int i = 0; i < taskCategoriesLayout.getChildCount(); i++){
			if( taskCategoriesLayout.getChildAt(i) instanceof TaskCategoryView){
				TaskCategoryView taskCategoryView = (TaskCategoryView)taskCategoriesLayout.getChildAt(i);
				unusedCategoryViewArray.add(taskCategoryView);
			}
		}

		//루트 카테고리로 부터 모든 자식정보를 얻어옴
		for(TaskCategory taskCategory : getTaskCategoryArray(rootTaskCategory)){
			// Only leaves get a view; a category with children is covered entirely by its
			// children's frames.
			if( taskCategory.getChildCount() <= 0){
				//자식이 없는 final 카테고리만 그리기를 함
				boolean isUsed = false;
				for(int i = 0; i < taskCategoriesLayout.getChildCount(); i++){
					if( taskCategoriesLayout.getChildAt(i) instanceof TaskCategoryView){
						TaskCategoryView taskCategoryView = (TaskCategoryView)taskCategoriesLayout.getChildAt(i);
						if( taskCategory.equals(taskCategoryView.getTaskCategory())){
							//기존의 뷰를 다시 사용함
							unusedCategoryViewArray.remove(taskCategoryView);
							isUsed = true;

							//카테고리 뷰의 위치설정
							if( taskCategory.equals(mainViewEdit.getTaskCategory())){
								taskCategoryView.setVisibility(View.INVISIBLE);
							}else{
								taskCategoryView.setVisibility(View.VISIBLE);
							}
							locateTaskCategoryView(taskCategoryView, taskCategory, true);
							break;
						}
					}
				}

				if( isUsed == false){
					//기존에 값이 없으면 새로 그룹뷰를 만들고, 값을 부여한다.
					Log.i("MemoZy", "새로운 그룹뷰 생성작업 "+ taskCategory.getTitle() + " order: " + Integer.toString(taskCategory.getOrder()) + " direction: " + taskCategory.getDirection().toString());
					TaskCategoryView taskCategoryView = addTaskCategoryView(taskCategory);
					if( taskCategory.equals(mainViewEdit.getTaskCategory())){
						taskCategoryView.setVisibility(View.INVISIBLE);
					}else{
						taskCategoryView.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		for(TaskCategoryView taskCategoryView : unusedCategoryViewArray){
			//테스크카테고리와 연결되지 않고 남은 그룹뷰는 트리아키에 존재하지 않기때문에 삭제함
			taskCategoriesLayout.removeView(taskCategoryView);
		}
	}

	/**
	 * Pre-order walk: the node first, then its whole left subtree, then its right subtree. A null
	 * node gives an empty list.
	 */
	private List<TaskCategory> getTaskCategoryArray(TaskCategory data){
		ArrayList<TaskCategory> result = new ArrayList<TaskCategory>();
		TaskCategory left;
		TaskCategory right;
		if( data != null){
			result.add(data);
			left = data.getLeftChild();
			right = data.getRightChild();
			if(left != null){
				result.addAll(getTaskCategoryArray(left));
			}
			if(right != null){
				result.addAll(getTaskCategoryArray(right));
			}
		}

		return result;
	}

	/**
	 * Sets the layout position before adding the view, so it appears in place; the shared listener
	 * routes every gesture back to this activity.
	 */
	private TaskCategoryView addTaskCategoryView(TaskCategory taskCategory){
		TaskCategoryView taskCategoryView = new TaskCategoryView(this);
		taskCategoryView.setTaskCategory(taskCategory);

		locateTaskCategoryView(taskCategoryView, taskCategory, false);
		taskCategoriesLayout.addView(taskCategoryView);

		//그룹뷰에 그룹 이벤트 지정
		taskCategoryView.setOnTaskCategoryGestureListener(onTaskCategoryGestureListener);

		return taskCategoryView;
	}

	private void locateTaskCategoryView(TaskCategoryView taskCategoryView, TaskCategory taskCategory, boolean animation){
		TaskCategoriesLayout.LayoutParams params;
		// A new view has no layout params yet, so it gets a fresh set.
		if( taskCategoryView.getLayoutParams() == null){
			// The size is overwritten just below, either from uiFrame or with the layout's full
			// size for the placeholder.
			params = new TaskCategoriesLayout.LayoutParams(TaskCategoriesLayout.LayoutParams.MATCH_PARENT, TaskCategoriesLayout.LayoutParams.MATCH_PARENT);
		}else{
			params = (TaskCategoriesLayout.LayoutParams)taskCategoryView.getLayoutParams();
		}
		// A view with a category takes its rounded uiFrame; the placeholder fills the whole
		// layout.
		if( taskCategory != null){
			params.left = Math.round(taskCategory.uiFrame.left);
			params.top = Math.round(taskCategory.uiFrame.top);
			params.width = Math.round(taskCategory.uiFrame.width());
			params.height = Math.round(taskCategory.uiFrame.height());

		}else{
			params.left = 0;
			params.top = 0;
			params.width = taskCategoriesLayout.getWidth();
			params.height = taskCategoriesLayout.getHeight();
		}
		taskCategoryView.setLayoutParams(params);
		taskCategoryView.locateBadge();
	}

	/**
	 * Opens the task list for the category with the given identifier; isNew tells it whether the
	 * category was just created.
	 */
	public void goDetail(String identifier, boolean isNew){
		SoundEffect.soundEffectPlay("group_to_list", true);

		Intent i = new Intent(this, TaskItemActivity.class);
		i.putExtra("task_category_id", identifier);
		i.putExtra("is_new", isNew);
		startActivity(i);
	}

	private void showEditIcon(RectF taskCategoryViewFrame){
		// The layout's bounds are used to choose the side on which the trash icon fits, and the
		// icon image matches that side.
		RectF bounds = new RectF(0, 0, taskCategoriesLayout.getWidth(), taskCategoriesLayout.getHeight());
		TrashButtonPosition position = getTrashButtonPositionType(taskCategoryViewFrame, bounds);
		trashButton.setImageResource(getTrashButtonImageResource(position));

		// Uses the button's current width and height, so it relies on the button having been laid
		// out already.
		RectF frame = getTrashButtonFrame(taskCategoryViewFrame, bounds, position, trashButton.getWidth(), trashButton.getHeight());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)trashButton.getLayoutParams();

		params.leftMargin = Math.round(frame.left);
		params.topMargin = Math.round(frame.top);
		params.width = Math.round(frame.width());
		params.height = Math.round(frame.height());
		trashButton.setLayoutParams(params);

		trashButton.setVisibility(View.VISIBLE);
	}

	/**
	 * With a single tile the icon goes in the middle. A tile within 120 px of the full height gets
	 * the icon beside it horizontally; otherwise it goes above or below. Example: layout 720x1280
	 * and a tile (0,0,360,1280): 1280 <= 1400, the width margin 360 is over 120 and left is 0, so
	 * the result is mpLeft.
	 */
	private TrashButtonPosition getTrashButtonPositionType(RectF frame, RectF appFrame){
		TrashButtonPosition position;
		if( this.taskCategoriesLayout.getChildCount() == 1){
			//그룹이 하나일때 무조건 가운데에 위치
			position = TrashButtonPosition.mpCenter;
		}else if( appFrame.height() <= frame.height() + 120f){
			//세로 여유공간이 120 이하 일때
			if( appFrame.width() - frame.width() > 120f){
				//120을 초과하는 가로 여유공간이 존재 할때
				if( frame.left <= 0f){
					//왼쪽에 붙어 있을 때
					position = TrashButtonPosition.mpLeft;
				}else if( frame.left + frame.width() >= appFrame.width()){
					//오른쪽에 붙어 있을 때
					position = TrashButtonPosition.mpRight;
				}else if( appFrame.width() - frame.width() - frame.left > 120f){
					//오른쪽 여유공간이 120을 초과한다면
					position = TrashButtonPosition.mpLeft;
				}else{
					//가운데에 위치
					position = TrashButtonPosition.mpCenter;
				}
			}else{
				//가로 여유공간이 120을 초과하지 않는다면.
				//가운데에 위치
				position = TrashButtonPosition.mpCenter;
			}
		}else{
			//세로 여유공간이 120을 초과 할때.
			if( frame.top < 58f){
				//위쪽에 붙어 있는경우
				if( frame.left < 50f){
					//왼쪽에 붙어 있으면
					position = TrashButtonPosition.mpTopLeft;
				}else if( appFrame.width() - frame.right < 50f){
					//오른쪽에 붙어 있으면
					position = TrashButtonPosition.mpTopRight;
				}else{
					//그렇지 않으면 가운데
					position = TrashButtonPosition.mpTopCenter;
				}
			}else{
				//아래쪽에 있는경우
				if( frame.left < 50f){
					//왼쪽에 있다면.
					position = TrashButtonPosition.mpBottomLeft;
				}else if( appFrame.width() - frame.right < 50f){
					//오른쪽에 붙어 있다면.
					position = TrashButtonPosition.mpBottomRight;
				}else{
					//그렇지 않으면 가운데
					position = TrashButtonPosition.mpBottomCenter;
				}
			}
		}
		return position;
	}


	/**
	 * Every position has an image; the three top positions share one image and the three bottom
	 * positions share another.
	 */
	private int getTrashButtonImageResource(TrashButtonPosition position){
		int resource = R.drawable.trash_default;
		switch (position) {
		case mpCenter:
			resource = R.drawable.trash_default;
			break;
		case mpLeft:
			resource = R.drawable.trash_left;
			break;
		case mpRight:
			resource = R.drawable.trash_right;
			break;
		case mpTopLeft:
		case mpTopCenter:
		case mpTopRight:
			resource = R.drawable.trash_up;
			break;
		case mpBottomLeft:
		case mpBottomCenter:
		case mpBottomRight:
			resource = R.drawable.trash_down;
			break;
		default:
			break;
		}
		return resource;
	}

	/**
	 * mpLeft puts the icon just past the tile's right edge and mpRight just before its left edge,
	 * each overlapping the tile by 5 px. Top positions put it below the tile and bottom positions
	 * above it. The result is then kept inside the layout: a negative x becomes 0, a negative y
	 * moves the icon below the tile, and an x past the right edge is shifted back.
	 */
	private RectF getTrashButtonFrame(RectF groupIconRect, RectF entireFrame, TrashButtonPosition position, float width, float height){
		float x = 0f;
		float y = 0f;

		switch (position) {
		case mpCenter:
			x = groupIconRect.left + (groupIconRect.width() / 2f) - width / 2f;
			y = groupIconRect.top + groupIconRect.height() / 3f;
			break;
		case mpLeft:
			y = groupIconRect.top + groupIconRect.height() / 3f;
			x = groupIconRect.left + groupIconRect.width() - 5f;
			break;
		case mpRight:
			y = groupIconRect.top + groupIconRect.height() / 3f;
			x = groupIconRect.left - width + 5f;
			break;
		case mpTopLeft:
		case mpTopCenter:
		case mpTopRight:
			x = groupIconRect.left + (groupIconRect.width() / 2f) - width / 2f;
			y = groupIconRect.top + groupIconRect.height() - 5f;
			break;
		case mpBottomLeft:
		case mpBottomCenter:
		case mpBottomRight:
			x = groupIconRect.left + (groupIconRect.width() / 2f) - width / 2f;
			y = groupIconRect.top - height + 5f;
			break;
		default:
			break;
		}

		if( x < 0f){
			x = 0f;
		}
		if(y < 0f){
			y = groupIconRect.top + groupIconRect.height();
		}

		if( x + width > entireFrame.left + entireFrame.width()){
			x = entireFrame.left + entireFrame.width() - width;
		}

		return new RectF(x, y, x + width, y + height);
	}

	private void hiddenEditIcon(){
		trashButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Opens the first-run screen.
	 */
	public void onShowRegisterClick(View v) {
		Intent intent = new Intent(this, FirstRunActivity.class);
		startActivity(intent);
	}
	
	public void onConfigButtonClick(View v) {
		this.startActivity(new Intent(this, MainSettingsActivity.class));
	}

	/**
	 * Works only in edit mode. It restores every tile's gestures first, then asks for confirmation
	 * before deleting. The dialog cannot be dismissed without a choice, and both buttons redraw,
	 * which leaves edit mode.
	 */
	public void trashButtonClick(View v){
		if( mainViewEdit.getVisibility() == View.VISIBLE){
			enableTaskCategoriesLayoutChildrenExceptView(true, true, null);
			final TaskCategory taskCategory = mainViewEdit.getTaskCategory();
			if( taskCategory == null){
				this.redrawGroup(true);
			}else{
				String msg = getResources().getString(R.string.CategoryDeleteAlartWindow);

				String text = taskCategory.getTitle();

				String title = String.format("%s \"%s\"", getResources().getString(R.string.Delete), text);

				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setTitle(title);
				alt_bld.setMessage(msg);
				alt_bld.setCancelable(false);
				alt_bld.setPositiveButton(getResources().getString(R.string.Delete), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The delete sound plays only for a category that is not a container.
						if( taskCategory.isContainer() == false){
							SoundEffect.soundEffectPlay("group_delete", true);
						}

						TaskCategory.removeChild(taskCategory);
						taskDataManager.saveDB();
						redrawGroup(true);						
					}
				});
				alt_bld.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						redrawGroup(true);
					}
				});
				AlertDialog alert = alt_bld.create();
				alert.show();
			}
		}
	}

	/**
	 * Any running timer is stopped first, so at most one runs. The task runs on a background
	 * thread every 100 ms, starting after 100 ms.
	 */
	private void startTimer(){
		stopTimer();

		TimerTask task = new TimerTask() {
			boolean isUpdating = false;

			@Override
			public void run() {
				// Movement is measured since the previous tick; oldLocation then takes the current
				// point for the next tick.
				float move_x, move_y; 
				move_x = Math.abs(newLocation.x - oldLocation.x);
				move_y = Math.abs(newLocation.y - oldLocation.y);

				//이전 위치값을 저장함
				oldLocation = newLocation;

				if( newLocation.x != -1 || newLocation.y != -1){
					if(isLongPressChanged){
						// More than 3 px of movement on either axis in 100 ms means the finger is
						// still travelling, so the layout is only changed once the finger rests.
						if(move_x > 3.0 || move_y > 3.0){
							return;
						}
						// isUpdating keeps more than one UI update from being queued while a
						// previous one is still pending.
						if( isUpdating == false){
							isUpdating = true;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if( timer != null){
										drawTaskCategories(newLocation);
									}
									isUpdating = false;
								}
							});
						}
					}
				}
			}

			// Acts only when the point lies over a category other than the one being dragged. The
			// tiles are redrawn only if the tree changed, but the data is saved either way.
			private void drawTaskCategories(PointF currentPosition){
				TaskCategory taskCategory = getTaskCategoryInPoint(currentPosition);


				if( taskCategory != null && taskCategory.equals(mainViewEdit.getTaskCategory()) == false){
					//현재위치에 그려질 대상이 있는경우에는 구성을 바꿈.
					if(moveOriginTaskCategory(currentPosition, taskCategory)){
						redrawGroup(false);
					}
					taskDataManager.saveDB();
				}
			}

			// Clamps the point into the layout, then collects every category whose frame contains
			// it, ancestors included. The winner is the one whose nearest edge midpoint is closest
			// in Manhattan distance; with >=, a later and usually deeper entry wins a tie.
			// Example: point (100,300), leaf (0,0,400,600) scores 100 from its left midpoint, root
			// (0,0,800,1200) scores 400, so the leaf wins.
			private TaskCategory getTaskCategoryInPoint(PointF point){
				ArrayList<TaskCategory> dataList;
				TaskCategory result = null;

				//point를 카테고리 뷰안에 들어가도록 보정한다.
				if( point.x < 0){
					point.x = 0;
				}
				if( point.y < 0){
					point.y = 0;
				}
				if( point.x > taskCategoriesLayout.getRight() - 1){
					point.x = taskCategoriesLayout.getRight() - 1;
				}
				if( point.y > taskCategoriesLayout.getBottom() - 1){
					point.y = taskCategoriesLayout.getBottom() - 1;
				}

				//현재위치를 모두 포함하는 카테고리 그룹을 복사함
				dataList = new ArrayList<TaskCategory>();
				for(TaskCategory taskCategory : getTaskCategoryArray(taskDataManager.getRootTaskCategory())){
					if( taskCategory.uiFrame.contains(point.x, point.y)){
						dataList.add(taskCategory);
					}
				}

				//현재 위치에 가장 가까운 그룹을 찾음
				float minLength = 0.0f;
				for(int i = 0; i < dataList.size(); i++){
					TaskCategory data = dataList.get(i);
					float left = data.uiFrame.left;
					float right = data.uiFrame.right;
					float top = data.uiFrame.top;
					float bottom = data.uiFrame.bottom;
					float halfwidth = data.uiFrame.width() / 2f;
					float halfheight = data.uiFrame.height() / 2f;

					PointF leftCenter = new PointF(left, top + halfheight);
					PointF rightCenter = new PointF(right, top + halfheight);
					PointF topCenter = new PointF(left + halfwidth, top);
					PointF bottomCenter = new PointF(left + halfwidth, bottom);

					float tempMin = minLength(point, leftCenter, rightCenter, topCenter, bottomCenter);
					if( result == null){
						result = data;
						minLength = tempMin;
					}else{
						if( minLength >= tempMin){
							//기준 값보다 적으면 대체
							minLength = tempMin;
							result = data;					
						}
					}
				}
				return result;
			}

			// Returns the smallest Manhattan distance from the point to any of the four given
			// points.
			private float minLength(PointF point, PointF a, PointF b , PointF c, PointF d){
				float aa, bb, cc, dd;
				float result;

				aa = Math.abs(a.x - point.x) + Math.abs(a.y - point.y);
				bb = Math.abs(b.x - point.x) + Math.abs(b.y - point.y);
				cc = Math.abs(c.x - point.x) + Math.abs(c.y - point.y);
				dd = Math.abs(d.x - point.x) + Math.abs(d.y - point.y);
				result = aa;
				if(result > bb){
					result = bb;
				}
				if(result > cc){
					result = cc;
				}
				if(result > dd){
					result = dd;
				}
				return result;
			}

			// The nearest side of the target sets where the dragged category goes. With a sibling
			// or the parent, the dragged category takes that direction and order, and its partner
			// takes the same direction with the opposite order. Any other target moves it under a
			// different parent. Returning false when nothing changes avoids a redraw and a sound.
			private boolean moveOriginTaskCategory(PointF currentPoint, TaskCategory data){
				boolean result = false;
				String side = getNearSide(currentPoint, data);

				Direction direction = getDirection(side);
				int order = getOrder(side);

				//현재위치에 TaskCategory가 형제인지 여부를 판별
				TaskCategory originTaskCategory = mainViewEdit.getTaskCategory();

				if(isSibling(originTaskCategory, data)){
					//형제이면서 방향과 순서만 바뀌면 되는 경우
					if( originTaskCategory.getDirection() == direction && originTaskCategory.getOrder() == order){
						return false;
					}

					originTaskCategory.setDirection(getDirection(side));
					originTaskCategory.setOrder(getOrder(side));

					data.setDirection(originTaskCategory.getDirection());
					data.setOrder(TaskCategory.getReverseOrder(originTaskCategory));
					result = true;
				}else{
					if( originTaskCategory.getParent().equals(data)){
						//형제가 아니면서 대상이 부모인 경우
						if( originTaskCategory.getDirection() == direction && originTaskCategory.getOrder() == order){
							return false;
						}

						originTaskCategory.setDirection(getDirection(side));
						originTaskCategory.setOrder(getOrder(side));

						TaskCategory sibling = originTaskCategory.getSibling();
						sibling.setDirection(originTaskCategory.getDirection());
						sibling.setOrder(TaskCategory.getReverseOrder(originTaskCategory));
						result = true;
					}else{
						//대상이 형제도 부모도 아닌 경우.
						TaskCategory.moveOnDiffrentParent(originTaskCategory, data);
						result = true;
					}
				}

				if( result ){
					SoundEffect.soundEffectPlay("group_moving", true);
				}

				return result;
			}

			private String getNearSide(PointF point, TaskCategory data){
				float left = data.uiFrame.left;
				float right = data.uiFrame.right;
				float top = data.uiFrame.top;
				float bottom  = data.uiFrame.bottom;
				float halfWidth = data.uiFrame.width() / 2f;
				float halfHeifht = data.uiFrame.height() / 2f;


				PointF leftCenter = new PointF(left, top + halfHeifht);
				PointF rightCenter = new PointF(right, top + halfHeifht);
				PointF topCenter = new PointF(left + halfWidth, top);
				PointF bottomCenter = new PointF(left + halfWidth, bottom);

				return minSide(point, leftCenter, rightCenter, topCenter, bottomCenter);
			}

			// Ties go to the earlier side in the order left, right, top, bottom, because each
			// comparison is strict.
			private String minSide(PointF point, PointF left, PointF right, PointF top, PointF bottom){
				float temp;
				float aa, bb, cc, dd;
				String result;

				aa = Math.abs(left.x - point.x) + Math.abs(left.y - point.y);
				bb = Math.abs(right.x - point.x) + Math.abs(right.y - point.y);
				cc = Math.abs(top.x - point.x) + Math.abs(top.y - point.y);
				dd = Math.abs(bottom.x - point.x) + Math.abs(bottom.y - point.y);
				temp = aa;
				result = "left";
				if( temp > bb){
					temp = bb;
					result = "right";
				}
				if( temp > cc){
					temp = cc;
					result = "top";
				}
				if( temp > dd){
					result = "bottom";
				}
				return result;
			}

			// Left and right both split side by side and top and bottom both split one above the
			// other; getOrder then gives 0 for left or top and 1 for right or bottom, matching
			// getFrame.
			private Direction getDirection(String side){
				Direction direction;
				if( side.equals("left")){
					direction = Direction.Left;
				}else if( side.equals("right")){
					direction = Direction.Left;
				}else if( side.equals("top")){
					direction = Direction.Top;
				}else if(side.equals("bottom")){
					direction = Direction.Top;
				}else{
					Log.e("devlog", "존재할수 없는 문자열");
					direction = Direction.Left;
				}

				return direction;
			}

			private int getOrder(String side){
				int order;

				if( side.equals("left")){
					order = 0;
				}else if( side.equals("right")){
					order = 1;
				}else if( side.equals("top")){
					order = 0;
				}else if(side.equals("bottom")){
					order = 1;
				}else{
					Log.e("devlog", "존재할수 없는 문자열");
					order = 0;
				}

				return order;
			}

			// The same category counts as its own sibling; otherwise siblings are compared by
			// parent.
			private boolean isSibling(TaskCategory data1, TaskCategory data2){
				if( data1 == null || data2 == null) return false;
				if( data1.equals(data2)) return true;

				return data1.getParent().equals(data2.getParent());
			}
		};

		//타이머 시작
		timer = new Timer();		
		timer.schedule(task, 100, 100);
	}

	/**
	 * Setting the field to null is what makes already-posted UI updates skip their work.
	 */
	private void stopTimer(){
		if( timer != null){
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;

		// The hardware menu key opens settings directly.
		if( keyCode == KeyEvent.KEYCODE_MENU){
			startActivity(new Intent(this, MainSettingsActivity.class));
			result = true;
		}else{
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every options item opens settings, whichever item was chosen.
		startActivity(new Intent(this, MainSettingsActivity.class));
		return true;
	}
}
