/*
 * Stores user options in the application's default SharedPreferences, each as a setter and getter
 * pair under a fixed key. A getter returns a built-in default until its setter has run. Every
 * setter opens its own editor and commits at once. The preferences object is fetched once, lazily,
 * with double-checked locking.
 */
package com.selvefen.memozy.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selvefen.memozy.MemoZyApplication;

public class Settings {

	/**
	 * volatile lets the unlocked first null check see a fully published reference that another
	 * thread has set inside the lock.
	 */
	private static volatile SharedPreferences pref;

	private static SharedPreferences getSharedPreferences() {
		if (pref == null) {
			synchronized (Settings.class) {
				if (pref == null) {
					// The second null check inside the lock keeps two threads that both passed the
					// first check from fetching the object twice.
					pref = PreferenceManager.getDefaultSharedPreferences(MemoZyApplication.getContext());
				}
			}
		}
		return pref;
	}

	public static void setBadge(boolean isBadge) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean("config_badge", isBadge);
		// commit writes synchronously on the calling thread, and its boolean success result is
		// ignored.
		editor.commit();
	}

	public static boolean getBadge() {
		return getSharedPreferences().getBoolean("config_badge", false);
	}

	public static void setCategoryBadge(boolean isBadge) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean("config_category_badge", isBadge);
		editor.commit();
	}

	public static boolean getCategoryBadge() {
		// Category badge and category preview default to true, while the general badge defaults to
		// false.
		return getSharedPreferences().getBoolean("config_category_badge", true);
	}

	public static void setCategoryPreview(boolean isPreview) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean("config_category_preview", isPreview);
		editor.commit();
	}

	public static boolean getCategoryPreview() {
		return getSharedPreferences().getBoolean("config_category_preview", true);
	}

	public static void setShadowFont(boolean isShadow) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean("config_shadowfont", isShadow);
		editor.commit();
	}

	public static boolean getShadowFont() {
		return getSharedPreferences().getBoolean("config_shadowfont", false);
	}

	public static void setSound(boolean isOn) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean("config_sound", isOn);
		editor.commit();
	}

	public static boolean getSound() {
		return getSharedPreferences().getBoolean("config_sound", true);
	}

	public static void setVibration(boolean isOn) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		// The key has a capital V; keys are case-sensitive, so the getter must use exactly this
		// spelling.
		editor.putBoolean("config_Vibration", isOn);
		editor.commit();
	}

	public static boolean getVibration() {
		return getSharedPreferences().getBoolean("config_Vibration", false);
	}

	public static void setCloud(boolean isOn) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean("config_icloud", isOn);
		editor.commit();
	}

	public static boolean getCloud() {
		return getSharedPreferences().getBoolean("config_icloud", false);
	}

	public static void setNewtutorial(boolean isCheck) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean("config_newtutorial", isCheck);
		editor.commit();
	}

	public static boolean getNewtutorial() {
		return getSharedPreferences().getBoolean("config_newtutorial", false);
	}

	public static void setPaperTexture(boolean isCheck) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean("config_paperTexture", isCheck);
		editor.commit();
	}

	public static boolean getPaperTexture() {
		return getSharedPreferences().getBoolean("config_paperTexture", false);
	}

	public static void setThemeKind(Type.ThemeKind themeKind) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		// Only the enum ordinal is stored, so reordering or inserting ThemeKind constants changes
		// which theme a saved value means.
		editor.putInt("config_Theme", themeKind.ordinal());
		editor.commit();
	}

	public static Type.ThemeKind getThemeKind() {
		int value = getSharedPreferences().getInt("config_Theme", 0);
		// With nothing stored, 0 selects tkDrab; a stored value of 9 or more would throw
		// ArrayIndexOutOfBoundsException with the nine current constants.
		Type.ThemeKind themeKind = Type.ThemeKind.values()[value];
		return themeKind;
	}

	public static void setFirstExecute(boolean isExecute) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean("config_firstExecute", isExecute);
		editor.commit();
	}

	public static boolean getFirstExecute() {
		// Reads true until setFirstExecute(false) has been saved.
		return getSharedPreferences().getBoolean("config_firstExecute", true);
	}

	public static void setLockThemeColorful(boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean("config_lock_theme_colorful", value);
		editor.commit();
	}

	public static boolean getLockThemeColorful() {
		return getSharedPreferences().getBoolean("config_lock_theme_colorful", true);
	}
}
