package com.webapp.bjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.webapp.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowGridImageTest {
	private PausedExecutorService background;
	private ShowGridImage screen;

	@Before
	public void campWithARegisteredForm() {
		ShowGridImage.imageCount = 0;
		background = TestSupport.pauseBackground();
		String camp = "2212";
		MainActivity.savePreferences("camp_id", camp);
		MainActivity.savePreferences("State", "Andhra Pradesh");
		String[] keys = { "tpin", "campaign_id", "FirstName", "LastName", "MobileNumber" };
		String[] values = { MainClass.preferences.getString("tpin", ""), camp, "Sita", "Devi", "9123456780" };
		assertTrue(Utils.POST("form.php", keys, values).contains("\"status\":\"1\""));
		screen = Robolectric.buildActivity(ShowGridImage.class).setup().get();
	}

	private void getImage() {
		screen.findViewById(R.id.btncapture).performClick();
	}

	private void pick(String name) throws Exception {
		getImage();
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(TestSupport.galleryPhoto(name)));
		TestSupport.runAll(background);
	}

	@Test
	public void eachPickIsUploadedAndShown() throws Exception {
		assertEquals("Andhra Pradesh", ((EditText) screen.findViewById(R.id.edtState)).getText().toString());
		pick("first.jpg");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image uploaded: camp2212_"));
		pick("second.jpg");
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		assertEquals(2, grid.getAdapter().getCount());
		ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid);
		assertNotNull(cell.getDrawable());

		screen.findViewById(R.id.btbExit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aCancelledPickLeavesNoEmptyCell() throws Exception {
		getImage();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		pick("after-cancel.jpg");
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void refusals() throws Exception {
		screen.findViewById(R.id.btbExit).performClick();
		assertEquals("You have not selected any images. Please select four images", ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < 4; i++) {
			getImage();
			assertNotNull(shadowOf(screen).getNextStartedActivity());
		}
		getImage();
		assertEquals("You are not allowed for more images.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		ShowGridImage.imageCount = 0;
		MainActivity.savePreferences("camp_id", "");
		getImage();
		assertEquals("Please select training level type.", ShadowToast.getTextOfLatestToast());
		TestSupport.goOffline();
		getImage();
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
