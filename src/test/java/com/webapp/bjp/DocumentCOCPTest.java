/*
 * Tests the COCP document screen under Robolectric for camp 1122. It simulates a camera photo and
 * a GPS fix, then checks the stored image row, the saved file, the grid and the exit flag.
 * Background work is held on a paused executor and released with runAll, so each step finishes
 * before its assertions. A shadow geocoder supplies the address line where a test asks for it.
 */
package com.webapp.bjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.GridView;

import com.webapp.database.DatabaseImageUpload;
import com.webapp.database.ImageRepository;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class DocumentCOCPTest {
	/**
	 * Background tasks queue here until runAll, which keeps their timing under the test's control.
	 */
	private PausedExecutorService background;
	private LocationManager locations;
	private DocumentCOCP screen;

	@Before
	public void openForTheSavedCamp() throws Exception {
		background = TestSupport.pauseBackground();
		TestSupport.resetImageTable();
		locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DocumentCOCP.class).putExtra("intimationID", "1122");
		screen = Robolectric.buildActivity(DocumentCOCP.class, open).setup().get();
		// This runs the loading the screen queued while opening, so each test starts from a
		// settled screen.
		TestSupport.runAll(background);
	}

	/** The device's geocoder: a one-line address for any fix. */
	@Implements(Geocoder.class)
	public static class ShadowOneLineGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.getDefault());
			address.setAddressLine(0, "Station Road, Kazipet");
			return Collections.singletonList(address);
		}
	}

	/** A photo from the camera, then a GPS fix, as the device gives them. */
	private void captureWithAFix() throws Exception {
		// GPS must be enabled before the click; otherwise the screen shows the settings dialog
		// instead of opening the camera.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		screen.findViewById(R.id.btncapture).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		// Image bytes are written at the output URI the camera intent asks for, as a camera would,
		// before the result is delivered.
		TestSupport.writePhoto((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(17.98);
		fix.setLongitude(79.53);
		// This delivers the fix at latitude 17.98 and longitude 79.53 to the screen's location
		// listener.
		shadowOf(locations).simulateLocation(fix);
		// Running the queued work lets the photo be saved and its row stored before the
		// assertions.
		TestSupport.runAll(background);
	}

	@Test
	@Config(shadows = ShadowOneLineGeocoder.class)
	public void captureWithAFixIsStoredWithItsPlaceAndShown() throws Exception {
		captureWithAFix();

		Cursor row = DatabaseImageUpload.getInstance(screen).getDatabase().rawQuery(
				"SELECT campaign_id, longitude, latitude, address, base64_string, image_name FROM BASE_64_STRING_TABLE", null);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("1122", row.getString(0));
		// Longitude is stored as "79.53" and latitude as "17.98", as text columns.
		assertEquals("79.53", row.getString(1));
		assertEquals("17.98", row.getString(2));
		assertEquals("Station Road, Kazipet", row.getString(3));
		File saved = new File(row.getString(4));
		// The file lands in the OASIS folder of external storage, and its path is kept in
		// base64_string.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "OASIS"), saved.getParentFile());
		assertTrue(saved.length() > 0);
		assertEquals("DOCUMENT", row.getString(5));
		row.close();
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		// The grid's first item is the saved file's path.
		assertEquals(saved.getPath(), grid.getAdapter().getItem(0));

		screen.findViewById(R.id.btbExit).performClick();
		// Exiting marks the camp's document step done under the key 1122Document and finishes the
		// screen.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("1122Document", false));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aPhotoThatCannotBeWrittenIsNotRecorded() throws Exception {
		// storage where the OASIS folder cannot be made: a file already has its name
		assertTrue(new File(Environment.getExternalStorageDirectory(), "OASIS").createNewFile());
		captureWithAFix();

		// The failed save leaves no row for the camp and shows a retry toast.
		assertEquals(0, new ImageRepository(screen).getRowCount("1122"));
		assertEquals("Picture not saved please try again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gpsOffAsksForTheSettingsInstead() {
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		screen.findViewById(R.id.btncapture).performClick();
		// With GPS off, the capture button opens a "GPS settings" dialog and starts no camera.
		assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
