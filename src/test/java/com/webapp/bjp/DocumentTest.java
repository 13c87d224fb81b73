/*
 * Checks that a photo taken from the document screen is saved under the BJP_NITI folder of
 * external storage, reported as uploaded, and shown in the grid. Background work waits on a paused
 * executor until runAll, after the camera result has been delivered.
 */
package com.webapp.bjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

	@Test
	public void capturedPhotoIsSavedUploadedAndShown() throws Exception {
		// The paused executor holds the screen's background tasks until runAll below.
		PausedExecutorService background = TestSupport.pauseBackground();
		TestSupport.resetImageTable();
		Document screen = Robolectric.buildActivity(Document.class).setup().get();
		screen.findViewById(R.id.btncapture).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writing image bytes at the requested output URI, as a camera would, gives the screen a
		// real file to copy and decode.
		TestSupport.writePhoto(output);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		// This releases the queued save and upload so the toast and the folder can be checked.
		TestSupport.runAll(background);

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image uploaded: document_"));
		File[] saved = new File(Environment.getExternalStorageDirectory(), "BJP_NITI").listFiles();
		// Exactly one non-empty .jpg file is expected in the folder.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		// The grid lists the camera output URI, and the adapter decodes it into a drawable for the
		// first cell.
		assertEquals(output.toString(), grid.getAdapter().getItem(0));
		assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
	}
}
