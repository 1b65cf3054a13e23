/*
 * Static wrapper around one private SharedPreferences file. initPreference must run first: it
 * stores the preferences and one Editor in static fields that all other methods use. Calling any
 * of them before it throws NullPointerException. Each put commits at once through the shared
 * Editor.
 */
package com.ralmenix.vdoortr.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @类名: SharedPreferenceUtil
 * @描述: 配置工具类
 */
public class SharedPreferenceUtil {

	/**
	 * Set by initPreference; a later call replaces both with a fresh pair for the given context.
	 */
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;
	
	private static final String PREFERENCE_NAME = "com.ralmenix.vdoortr";// 配置文件名
	
	public static void initPreference(Context ctx) {
		preferences = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public static void putLong(String keyName, long value) {
		editor.putLong(keyName, value);
		// commit writes synchronously on the calling thread; its boolean result is dropped in the
		// put methods, while remove returns it.
		editor.commit();
	}
	
	public static long getLong(String keyName, long defaultValue) {
		return preferences.getLong(keyName, defaultValue);
	}
	
	public static void putInt(String keyName, int value) {
		editor.putInt(keyName, value);
		editor.commit();
	}

	public static int getInt(String keyName, int defaultValue) {
		return preferences.getInt(keyName, defaultValue);
	}

	public static void putString(String keyName, String value) {
		editor.putString(keyName, value);
		editor.commit();
	}

	public static String getString(String keyName, String defaultValue) {
		return preferences.getString(keyName, defaultValue);
	}
	
	public static boolean remove(String keyName) {
		return editor.remove(keyName).commit();
	}

	public static void putBoolean(String keyName, boolean value) {
		editor.putBoolean(keyName, value);
		editor.commit();
	}

	public static boolean getBoolean(String keyName, boolean defaultValue) {
		return preferences.getBoolean(keyName, defaultValue);
	}
}
