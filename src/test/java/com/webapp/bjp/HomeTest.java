/*
 * Presses each Home button in turn and checks that it starts the expected activity. It then opens
 * that activity with the same intent to confirm it does not finish at once. The COCP screen is
 * checked for the intimationID carried over from the saved camp_id.
 */
package com.webapp.bjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		// Pausing background work keeps the opened screens from running their network or database
		// tasks during this test.
		TestSupport.pauseBackground();
		TestSupport.resetImageTable();
		// A saved camp_id of 21 should reach the COCP screen as intimationID.
		MainActivity.savePreferences("camp_id", "21");
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		int[] buttons = { R.id.btnCamp, R.id.btnCampImages, R.id.btnDocument, R.id.btnDocumentCOCP, R.id.btnPending, R.id.btnTraining };
		Class<?>[] screens = { CampActivity.class, ShowGridImage.class, Document.class, DocumentCOCP.class, CountPendingData.class, DwnldTraining.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			if (screens[i] == DocumentCOCP.class) {
				assertEquals("21", opened.getStringExtra("intimationID"));
			}
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], opened).setup().get();
			assertFalse(screen.isFinishing());
		}
	}
}
