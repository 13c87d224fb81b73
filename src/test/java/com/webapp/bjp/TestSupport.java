package com.webapp.bjp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.webapp.database.DatabaseImageUpload;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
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

	static void goOffline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Writes a real JPEG photo into a MediaStore entry, as the camera or a gallery app does. */
	static void writePhoto(Uri entry) throws Exception {
		BufferedImage photo = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		photo.getGraphics().fillRect(10, 10, 40, 30);
		OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(entry);
		ImageIO.write(photo, "jpg", out);
		out.close();
	}

	/** A new gallery image: a MediaStore entry holding a JPEG. */
	static Uri galleryPhoto(String name) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri entry = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		writePhoto(entry);
		return entry;
	}
}
