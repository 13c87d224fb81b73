package com.webapp.bjp;

/**
 * Preference helpers over MainClass.preferences, the store that also holds tpin. Not a screen.
 */
public class MainActivity {

	public static void savePreferences(String key, String value) {
		MainClass.preferences.edit().putString(key, value).commit();
	}

	public static String getPreferences(String key, String defValue) {
		return MainClass.preferences.getString(key, defValue);
	}
}
