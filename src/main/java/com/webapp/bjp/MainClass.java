/*
 * Opens the app's private preferences file when the process starts, keeps a static reference to
 * it, and writes the "tpin" passcode that Login checks. The file name is the one that
 * PreferenceManager.getDefaultSharedPreferences uses.
 */
package com.webapp.bjp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MainClass extends Application {
	public static SharedPreferences preferences;
	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences(getPackageName()+"_preferences", Context.MODE_PRIVATE);
		// Written on every process start, so any earlier stored value is replaced.
		preferences.edit().putString("tpin", "15081947").commit();
	}
}
