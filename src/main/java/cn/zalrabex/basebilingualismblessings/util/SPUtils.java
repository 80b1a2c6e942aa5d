/*
 * Stores per-name boolean flags in one private SharedPreferences file obtained from the App
 * instance.
 */
package cn.zalrabex.basebilingualismblessings.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zalrabex.basebilingualismblessings.bs.App;

/**
 * SharedPreferences操作类
 */
public class SPUtils {

	private static final String SP_ZALRABEX = "spsinoangeltv";
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	/**
	 * Writes false for the name and commits synchronously, so later getIsExists calls for it
	 * return false.
	 */
	public static void putIsExists(String name) {
		preferences = App.getInstance().getSharedPreferences(SP_ZALRABEX,Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putBoolean(name, false);
		editor.commit();
	}

	/**
	 * Returns true for any name never passed to putIsExists.
	 */
	public static boolean getIsExists(String name) {
		preferences = App.getInstance().getSharedPreferences(SP_ZALRABEX,Context.MODE_PRIVATE);
		return preferences.getBoolean(name, true);
	}

}
