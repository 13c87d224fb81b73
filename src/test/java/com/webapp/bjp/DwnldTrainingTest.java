/*
 * Tests the training screen's download flow. On success, the web view loads training.html from
 * BASE_URL. When the answer is unusable or the request fails, the wait dialog is closed. When
 * offline, the screen only shows a toast. Background work is held on a paused executor and
 * released with runAll before each check.
 */
package com.webapp.bjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.webapp.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DwnldTrainingTest {

	@Test
	public void loadsTheTrainingPageTheServerNames() {
		PausedExecutorService background = TestSupport.pauseBackground();
		DwnldTraining training = Robolectric.buildActivity(DwnldTraining.class).setup().get();
		TestSupport.runAll(background);
		WebView page = (WebView) training.findViewById(R.id.webView1);
		// The page loaded is BASE_URL followed by training.html.
		assertEquals(Utils.BASE_URL + "training.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aFailedOrUnreadableAnswerClosesTheWaitDialog() {
		String server = Utils.BASE_URL;
		PausedExecutorService background = TestSupport.pauseBackground();
		try {
			// Requests now go below training.html/, where the test expects an answer the screen
			// cannot read; it then shows "Server Not Responding".
			Utils.BASE_URL = server + "training.html/";
			Robolectric.buildActivity(DwnldTraining.class).setup();
			TestSupport.runAll(background);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("Server Not Responding", ShadowToast.getTextOfLatestToast());

			// Port 1 on this machine is used here to make the request fail outright.
			Utils.BASE_URL = "http://localhost:1/";
			Robolectric.buildActivity(DwnldTraining.class).setup();
			TestSupport.runAll(background);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// BASE_URL is a shared static field, so it is restored even when an assertion fails,
			// leaving later tests unaffected.
			Utils.BASE_URL = server;
		}
	}

	@Test
	public void offlineSaysNoNetwork() {
		// With no network, the screen shows a toast and loads no URL.
		TestSupport.goOffline();
		DwnldTraining training = Robolectric.buildActivity(DwnldTraining.class).setup().get();
		assertEquals("No network found", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) training.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
