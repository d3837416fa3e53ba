/*
 * Holds app-wide state. At startup it creates and opens the task database. It then serves one
 * lazily built TaskDataManager over that connection, a static application Context and a
 * badge-count broadcast of incomplete tasks.
 */
package com.selvefen.memozy;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvefen.memozy.model.DataBaseHelper;
import com.selvefen.memozy.model.TaskCategory;
import com.selvefen.memozy.model.TaskDataManager;
import com.selvefen.memozy.utils.Settings;

import java.io.IOException;
import java.util.List;

public class MemoZyApplication extends Application {
	/**
	 * Set in onCreate; it is null before the application has been created.
	 */
	private static Context context;
	private TaskDataManager taskDataManager;

	private DataBaseHelper dataBaseHelper;
	private SQLiteDatabase db;
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		dataBaseHelper = new DataBaseHelper(this);
		db = dataBaseHelper.getWritableDatabase();
		try {
			dataBaseHelper.createDataBase();
 
		} catch (IOException ioe) {
			// An IOException from createDataBase becomes an Error and stops startup; an
			// SQLException on open is logged and rethrown.
			throw new Error("Unable to create database");
		}

		try {
			dataBaseHelper.openDataBase();
		}catch(SQLException sqle){
			Log.d("MemoZy", sqle.getMessage());
			throw sqle;
		}
	}
	
	@Override
	public void onTerminate() {
		dataBaseHelper.close();
		dataBaseHelper = null;
		db = null;
		super.onTerminate();
	}
	

	public TaskDataManager getTaskDataManager() {
		if(taskDataManager == null) {
			// Built on the first call with the database opened in onCreate, then reused.
			taskDataManager = new TaskDataManager(db);
		}
		return taskDataManager;
	}
	
	public static Context getContext() {
		return context;
	}
	
	public void refreshBadge(){
		int count = 0;

		// With the badge setting off, the count stays 0 and the broadcast is still sent, so the
		// badge is set to zero.
		if(Settings.getBadge()){
			count = incompleteCount();	
		}

		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", this.getPackageName());
		intent.putExtra("badge_count_class_name", MainActivity.class.getName());
		sendBroadcast(intent);
	}
	private int incompleteCount() {	
		int count = 0;
		// Reads the field directly, so getTaskDataManager must have run first. It sums the
		// incomplete counts of non-container categories: 3 and 2 plus a container give 5.
		List<TaskCategory> taskCategoryList = taskDataManager.getTaskCategoryList();
		for(TaskCategory taskCategory : taskCategoryList) {
			if(taskCategory.isContainer() == false) {
				count += taskCategory.getIncompleteCount();
			}
		}
		
		return count;
	}
	

}
