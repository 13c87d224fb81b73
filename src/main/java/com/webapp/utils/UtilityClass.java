/*
 * Small static helpers for screens: a connectivity check that delegates to Utils, a message dialog
 * with one OK button, an email format check against the platform pattern, and a guarded
 * progress-dialog dismiss.
 */
package com.webapp.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Patterns;

public class UtilityClass {

	public static boolean haveInternet(Context context) {
		return Utils.isNetworkEnabled(context);
	}

	/**
	 * The "no internet" message.
	 */
	public static void showAlert(Context context) {
		customDialog(context, "No internet connection. Please check your connection and try again.");
	}

	public static boolean emailValidator(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void dismissPD(ProgressDialog pd) {
		// A null dialog or one already hidden is skipped, so callers can call this on any exit
		// path.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	public static void customDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
	}
}
