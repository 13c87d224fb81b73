package com.webapp.bjp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.webapp.database.DatabaseImageUpload;

import java.lang.reflect.Field;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared steps of the tests: background work, the main looper, and the app's static state. */
final class TestSupport {

	/** AsyncTasks run only when the test says so, through runAll. */
	static PausedExecutorService pauseBackground() {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		return background;
	}

	/** Runs background work and what it posts back, until both are quiet. */
	static void runAll(PausedExecutorService background) {
		idle();
		while (background.runAll() > 0) {
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The image table is a singleton over one test's files: the next test opens its own. */
	static void resetImageTable() throws Exception {
		Field ref = DatabaseImageUpload.class.getDeclaredField("ref");
		ref.setAccessible(true);
		ref.set(null, null);
	}
}
