package com.weltemex.pv.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读取应用的默认 SharedPreferences（com.weltemex.pv_preferences）
 */
public class PreferenceUtils {
	public static String getString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
}
