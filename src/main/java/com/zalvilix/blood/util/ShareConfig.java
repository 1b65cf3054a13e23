/*
 * Reads and writes simple values in a shared preferences file named SHARE_NAME_SETTINGS. setConfig
 * writes into the calling context's own copy of that file. Every getter instead opens the
 * same-named file inside the package PACKAGE_NAME through createPackageContext, so reads see what
 * that package stored, not necessarily what setConfig wrote from another app. Each getter falls
 * back to defValue when that package is not installed or the key is absent.
 */
package com.zalvilix.blood.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

public class ShareConfig {
	private static final String TAG = "ShareConfig";
	private static final String SHARE_NAME_SETTINGS = "com.ralmenix.smartmedicalforphoneenuo.config";
	private static final String PACKAGE_NAME = "com.ralmenix.smartmedicalforphoneenuo";

	/** 保存配置至SharePreferences中 */
	@SuppressLint({"CommitPrefEdits","WorldReadableFiles"})
	public static void setConfig(Context context, String key, Object value) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_NAME_SETTINGS, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Only String, Integer, Float, Long and Boolean values are stored; any other type, or
		// null, puts nothing, yet commit still runs.
		if(value instanceof String) {
			editor.putString(key, (String) value);
		} else if(value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if(value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if(value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if(value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		}
		// commit writes synchronously and returns a success flag, which is discarded here.
		editor.commit();
	}
	
	/** 从目标应用的共享配置中读取 */
	@SuppressLint("WorldReadableFiles")
	public static String getConfigString(Context context, String key, String defValue) {
		Context constantContext = null;
		try {
			// A missing target package is logged and answered with defValue rather than thrown to
			// the caller.
			constantContext = context.createPackageContext(PACKAGE_NAME, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "NameNotFoundException:"+Log.getStackTraceString(e));
			return defValue;
		}
		SharedPreferences sharedPreferences = constantContext.getSharedPreferences(SHARE_NAME_SETTINGS, Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE);
		// If the value stored under key is not a String, SharedPreferences throws
		// ClassCastException; the typed getters below behave the same for their own types.
		defValue = sharedPreferences.getString(key, defValue);
		return defValue;
	}
	/** 从目标应用的共享配置中读取 */
	@SuppressLint("WorldReadableFiles")
	public static int getConfigInt(Context context, String key, int defValue) {
		Context constantContext = null;
		try {
			constantContext = context.createPackageContext(PACKAGE_NAME, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "NameNotFoundException:"+Log.getStackTraceString(e));
			return defValue;
		}
		SharedPreferences sharedPreferences = constantContext.getSharedPreferences(SHARE_NAME_SETTINGS, Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE);
		// An absent key returns defValue unchanged, so a caller cannot tell a stored default from
		// a missing entry.
		defValue = sharedPreferences.getInt(key, defValue);
		return defValue;
	}
	@SuppressLint("WorldReadableFiles")
	public static boolean getConfigBoolean(Context context, String key, boolean defValue) {
		Context constantContext = null;
		try {
			constantContext = context.createPackageContext(PACKAGE_NAME, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "NameNotFoundException:"+Log.getStackTraceString(e));
			return defValue;
		}
		SharedPreferences sharedPreferences = constantContext.getSharedPreferences(SHARE_NAME_SETTINGS, Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE);
		defValue = sharedPreferences.getBoolean(key, defValue);
		return defValue;
	}
	@SuppressLint("WorldReadableFiles")
	public static long getConfigLong(Context context, String key, long defValue) {
		Context constantContext = null;
		try {
			constantContext = context.createPackageContext(PACKAGE_NAME, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "NameNotFoundException:"+Log.getStackTraceString(e));
			return defValue;
		}
		SharedPreferences sharedPreferences = constantContext.getSharedPreferences(SHARE_NAME_SETTINGS, Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE);
		// getLong does not convert a stored int, so a value written through setConfig as an
		// Integer must be read with getConfigInt.
		defValue = sharedPreferences.getLong(key, defValue);
		return defValue;
	}
}
