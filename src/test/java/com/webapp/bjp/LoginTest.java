/*
 * Checks that Login is the launcher activity, that it shows the version text, and that only the
 * passcode stored under tpin opens Home. The passcode is read from MainClass.preferences rather
 * than fixed in the test.
 */
package com.webapp.bjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void launcherIsLoginAndOnlyTheStoredPasscodeOpensHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The launcher activity is found through the package manager, the same way a home screen
		// would find it.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		assertEquals(Login.class.getName(), launcher.activityInfo.name);

		Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
		assertEquals("Version: 1.0", ((TextView) login.findViewById(R.id.tvAppVersion)).getText().toString());
		EditText pin = (EditText) login.findViewById(R.id.login_pin);

		// A wrong code and an empty code each clear the field, show the error toast and start
		// nothing.
		for (String wrong : new String[] { "1234", "" }) {
			pin.setText(wrong);
			login.findViewById(R.id.submit).performClick();
			assertEquals("", pin.getText().toString());
			assertEquals("Please Enter Correct Passcode", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(login).getNextStartedActivity());
		}

		// The stored tpin is read back so the test stays correct whatever value is saved.
		pin.setText(MainClass.preferences.getString("tpin", null));
		login.findViewById(R.id.submit).performClick();
		assertEquals(Home.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// A correct code starts Home and finishes Login, so Back does not return to it.
		assertTrue(login.isFinishing());
	}
}
