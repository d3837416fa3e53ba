/*
 * Keeps the task categories and task items of the TaskCategory and TaskItem tables in memory and
 * records pending changes for a later batch write to SQLite. The constructor creates any missing
 * tables and loads every row into the two working lists. Model objects report each add, change or
 * removal through the add, update and remove methods, and these also put the object in a matching
 * modified list. saveDB then replays those lists in one transaction per table, upserting objects
 * still in a working list and deleting the rest, and clears a list only when its transaction
 * succeeds.
 */
package com.selvefen.memozy.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvefen.memozy.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskDataManager {
	public static final String TASK_CATEGORY_TABLE_NAME = "TaskCategory";
	public static final String TASK_ITEM_TABLE_NAME = "TaskItem";
	
	
	/**
	 * Working set of categories; whether a pending category is still in this list at save time
	 * decides between writing it and deleting it.
	 */
	private ArrayList<TaskCategory> taskCategoryList;
	/**
	 * Pending categories, each held at most once, whether added, changed or removed; emptied by a
	 * successful save.
	 */
	private ArrayList<TaskCategory> modifiedTaskCategoryList;
	
	private ArrayList<TaskItem> taskItemList;
	private ArrayList<TaskItem> modifiedTaskItemList;
	
	private SQLiteDatabase db;
	
	public TaskDataManager(SQLiteDatabase db) {
		this.db = db;
		
		// The tables must exist before the loads run their SELECT, and the lists below must be
		// allocated before the load methods clear them.
		checkTableExists();
		
		taskCategoryList = new ArrayList<TaskCategory>();
		modifiedTaskCategoryList = new ArrayList<TaskCategory>();
		loadTaskCategoryData();
		
		taskItemList = new ArrayList<TaskItem>();
		modifiedTaskItemList = new ArrayList<TaskItem>();
		loadTaskItemData();
	}
	
	private void checkTableExists() {
		String createQuery;
		
		/*
		 * TaskCategory Table
		 */
		createQuery = "CREATE TABLE IF NOT EXISTS " + TASK_CATEGORY_TABLE_NAME + "("
				+ " Identifier TEXT PRIMARY KEY  NOT NULL  DEFAULT 0, "
				+ "Direction INTEGER, "
				+ "IsRoot BOOL, "
				+ "Title TEXT, "
				+ "LeftChildID TEXT, "
				+ "RightChildID TEXT, "
				+ "OrderNumber INTEGER, "
				+ "ThemeColor INTEGER"
				+ ")";
		db.execSQL(createQuery);
		
		/*
		 * TaskItem Table
		 */
		createQuery = "CREATE TABLE IF NOT EXISTS " + TASK_ITEM_TABLE_NAME + "("
				+ " Identifier TEXT PRIMARY KEY  NOT NULL  DEFAULT 0, "
				+ "IsComplete BOOL, "
				+ "OwnerID TEXT, "
				+ "ParentID TEXT, "
				+ "OrderNumber INTEGER, "
				+ "Text TEXT"
				+ ")";
		db.execSQL(createQuery);
	}
	
	private void loadTaskCategoryData() {
		taskCategoryList.clear();
		modifiedTaskCategoryList.clear();
		
		String selectQuery = String.format("SELECT * FROM %s", TASK_CATEGORY_TABLE_NAME);
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// Columns are read by position, so their order must follow the column order declared in
		// checkTableExists; on an empty table the cursor is already after the last row and the
		// loop never runs.
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			int column = 0;
			String identifier = cursor.getString(column++);
			int directionValue = cursor.getInt(column++);
			boolean isRoot = (cursor.getInt(column++) != 0);
			String Title = cursor.getString(column++);
			String leftChildID = cursor.getString(column++);
			String rightChildID = cursor.getString(column++);
			int order = cursor.getInt(column++);
			int themeColor = cursor.getInt(column++);
			
			// The stored Direction integer indexes the enum's values() array, so 1 picks its
			// second constant.
			TaskCategory newCategory = new TaskCategory(this,
					identifier, isRoot,
					TaskCategory.Direction.values()[directionValue],
					order,
					themeColor,
					leftChildID, rightChildID,
					Title);
			
			// Loaded rows go straight into the working list without being marked modified, so a
			// fresh load leaves nothing to save.
			taskCategoryList.add(newCategory);
			cursor.moveToNext();
		}
		cursor.close();
	}
	
	
	private void loadTaskItemData() {
		taskItemList.clear();
		modifiedTaskItemList.clear();
		
		String selectQuery = String.format("SELECT * FROM %s", TASK_ITEM_TABLE_NAME);
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			int column = 0;
			String identifier = cursor.getString(column++);
			boolean isComplete = (cursor.getInt(column++) != 0);
			String ownerID = cursor.getString(column++);
			String parentID = cursor.getString(column++);
			int order = cursor.getInt(column++);
			String text = cursor.getString(column++);
			
			// This TaskItem constructor does not register with the manager, so loading marks no
			// item as pending.
			TaskItem newItem = new TaskItem(this,
					identifier, ownerID, parentID,
					isComplete,
					order,
					text);
			
			taskItemList.add(newItem);
			cursor.moveToNext();
		}
		cursor.close();
	}
	
	
	// TaskCategory
	public List<TaskCategory> getTaskCategoryList() {
		return taskCategoryList;
	}
	/**
	 * Linear search that returns the first category whose identifier matches ignoring case; a null
	 * or empty identifier, or no match, gives null.
	 */
	public TaskCategory getTaskCategory(String identifier) {
		if (CommonUtils.isNullOrEmptyString(identifier) == false) {
			for (TaskCategory taskCategory : getTaskCategoryList()) {
				if (taskCategory.getIdentifier().equalsIgnoreCase(identifier)) {
					return taskCategory;
				}
			}
		}
		return null;
	}
	/**
	 * Returns the first category flagged as root in list order, or null when there is none.
	 */
	public TaskCategory getRootTaskCategory() {
		TaskCategory res;
		for (int i = 0; i < taskCategoryList.size(); i++) {
			res = taskCategoryList.get(i);
			if (res.isRoot()) {
				return res;
			}
		}
		return null;
	}
	// Add
	public void addTaskCategoryData(TaskCategory newCategory) {
		// contains relies on the object's equals; a duplicate is only logged and leaves both lists
		// unchanged.
		if (taskCategoryList.contains(newCategory) == false) {
			taskCategoryList.add(newCategory);
				
			if (modifiedTaskCategoryList.contains(newCategory) == false) {
				// New
				modifiedTaskCategoryList.add(newCategory);
			}
		} else {
			Log.e("MemoZy", "이미 존재하는 데이터를 추가하려고함.");
		}
	}
	// Update
	public void updateTaskCategoryData(TaskCategory category) {
		// Only marks the category pending; its values are read from the object at save time, so
		// several changes before one save produce a single write.
		if (taskCategoryList.contains(category) == true) {
			if (modifiedTaskCategoryList.contains(category) == false) {
				// Modified
				modifiedTaskCategoryList.add(category);
			}
		} else {
			Log.e("MemoZy", "존재하지 않는 데이터를 변경하려고 함.");
		}
	}
	// Remove
	public void removeTaskCategoryData(TaskCategory category) {
		if (taskCategoryList.contains(category) == true) {
			// The removed object stays in the modified list so the save pass, no longer finding it
			// in the working list, deletes its row; a category added and removed before any save
			// still gets a DELETE, which matches no row.
			taskCategoryList.remove(category);
			
			if (modifiedTaskCategoryList.contains(category) == false) {
				// Removed
				modifiedTaskCategoryList.add(category);
			}
		} else {
			Log.e("MemoZy", "존재하지 않는 데이터를 제거하려고 함.");
		}
	}
	
	// TaskItem
	public List<TaskItem> getTaskItemList(TaskCategory owner) {
		// Builds a new list of the items whose owner ID matches the category's identifier, so
		// callers can reorder it without touching the working list.
		ArrayList<TaskItem> res = new ArrayList<TaskItem>();
		for (TaskItem taskItem : taskItemList) {
			if (CommonUtils.isEqualString(owner.getIdentifier(), taskItem.getOwnerID(), true) == true) {
				res.add(taskItem);
			}
		}
		if (res.size() > 0) {
			// Ascending by order; Collections.sort is stable, so items with equal order keep their
			// working-list order.
			Collections.sort(res, myTaskItemComparator);
		}
		return res;
	}
	// TaskItem Add
	public void addTaskItemData(TaskItem newItem) {
		if (taskItemList.contains(newItem) == false) {
			taskItemList.add(newItem);
			
			if (modifiedTaskItemList.contains(newItem) == false) {
				// New
				modifiedTaskItemList.add(newItem);
			}
		} else {
			Log.e("MemoZy", "이미 존재하는 데이터를 추가하려고함.");
		}
	}
	// TaskItem Update
	public void updateTaskItemData(TaskItem item) {
		if (taskItemList.contains(item) == true) {
			if (modifiedTaskItemList.contains(item) == false) {
				// Modified
				modifiedTaskItemList.add(item);
			}
		} else {
			Log.e("MemoZy", "존재하지 않는 데이터를 변경하려고 함.");
		}
	}
	// TaskItem Remove
	public void removeTaskItemData(TaskItem item) {
		if (taskItemList.contains(item) == true) {
			taskItemList.remove(item);
			
			if (modifiedTaskItemList.contains(item) == false) {
				// Removed
				modifiedTaskItemList.add(item);
			}
		} else {
			Log.e("MemoZy", "존재하지 않는 데이터를 제거하려고 함.");
		}
	}
	
	
	public void saveDB() {
		// Each table is saved only when it has pending entries, so no transaction is opened for an
		// unchanged table.
		if (modifiedTaskCategoryList.size() > 0) {
			saveTaskCategoryData();
		}
		if (modifiedTaskItemList.size() > 0) {
			saveTaskItemData();
		}
	}
	private void saveTaskCategoryData() {
		db.beginTransaction();
		try {
			// Check insert or update or delete
			for (TaskCategory modifiedCategory : modifiedTaskCategoryList) {
				if (taskCategoryList.contains(modifiedCategory) == true) {
					// Insert or Update
					ContentValues cv = new ContentValues();
					cv.put("Identifier", modifiedCategory.getIdentifier());
					cv.put("Direction", modifiedCategory.getDirection().getValue());
					cv.put("IsRoot", modifiedCategory.isRoot() ? 1 : 0);
					cv.put("Title", modifiedCategory.getTitle());
					cv.put("LeftChildID", modifiedCategory.getLeftChildID());
					cv.put("RightChildID", modifiedCategory.getRightChildID());
					cv.put("OrderNumber", modifiedCategory.getOrder());
					cv.put("ThemeColor", modifiedCategory.getThemeColor());
					
					
					final String strFilter = "Identifier = ?";
					// Tries an update by identifier first; zero affected rows means the row is
					// new, so the same values are inserted: a brand-new category updates 0 rows
					// and is inserted, an edited one updates 1 row and skips the insert.
					int res = db.update(TASK_CATEGORY_TABLE_NAME, cv, strFilter, new String[] { modifiedCategory.getIdentifier() });
					if (res < 1) {
						// Insert
						db.insert(TASK_CATEGORY_TABLE_NAME, null, cv);
					}
					
				} else {
					// Delete
					db.delete(TASK_CATEGORY_TABLE_NAME, "Identifier= ?", new String[] { modifiedCategory.getIdentifier() });
				}
			}
			// Marking success before clearing means an exception inside the loop skips both;
			// endTransaction then rolls back and the pending list survives for the next saveDB.
			db.setTransactionSuccessful();
			modifiedTaskCategoryList.clear();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Same pattern as saveTaskCategoryData for items: upsert the pending items still in the
	 * working list and delete the others, all in one transaction.
	 */
	private void saveTaskItemData() {
		db.beginTransaction();
		try {
			// Check insert or update or delete
			for (TaskItem modifiedItem : modifiedTaskItemList) {
				if (taskItemList.contains(modifiedItem) == true) {
					// Insert or Update
					ContentValues cv = new ContentValues();
					cv.put("Identifier", modifiedItem.getIdentifier());
					cv.put("IsComplete", modifiedItem.isComplete() ? 1 : 0);
					cv.put("OwnerID", modifiedItem.getOwnerID());
					cv.put("ParentID", modifiedItem.getParentID());
					cv.put("OrderNumber", modifiedItem.getOrder());
					cv.put("Text", modifiedItem.getText());
					
					
					final String strFilter = "Identifier = ?";
					int res = db.update(TASK_ITEM_TABLE_NAME, cv, strFilter, new String[] { modifiedItem.getIdentifier() });
					if (res < 1) {
						// Insert
						db.insert(TASK_ITEM_TABLE_NAME, null, cv);
					}
				} else {
					// Delete
					db.delete(TASK_ITEM_TABLE_NAME, "Identifier= ?", new String[] { modifiedItem.getIdentifier() });
				}
			}
			db.setTransactionSuccessful();
			modifiedTaskItemList.clear();
		} finally {
			db.endTransaction();
		}
	}
	
	
	/**
	 * Sorts by ascending order, so an item with order 2 comes before one with order 5.
	 */
	private static final Comparator<TaskItem> myTaskItemComparator = new Comparator<TaskItem>() {
		@Override
		public int compare(TaskItem object1, TaskItem object2) {
			return (object1.getOrder()- object2.getOrder());
		}
	};
}
