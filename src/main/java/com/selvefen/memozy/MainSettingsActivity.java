package com.selvefen.memozy;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Each preference is stored under the key that utils/Settings reads.
 */
public class MainSettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.mainsettings);
	}
}
