/*
 * Drives the camp screen under Robolectric as a user would: it picks a level radio, chooses
 * spinner rows, and presses the camp button. The tests then check which camp id and which names
 * are saved to preferences. Each selection is followed by idling the main looper, so the next
 * spinner is filled before it is used.
 */
package com.webapp.bjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampActivityTest {

	/**
	 * mCheckOtherMandal is static, so it is reset before each test to keep an earlier test's
	 * "other mandal" choice from carrying over.
	 */
	@Before
	public void noOtherMandalYet() {
		CampActivity.mCheckOtherMandal = "0";
	}

	private CampActivity open() {
		CampActivity camp = Robolectric.buildActivity(CampActivity.class).setup().get();
		// This lets the work queued while the screen opened, such as filling the state spinner,
		// finish before the test reads it.
		TestSupport.idle();
		return camp;
	}

	/** Picks a level (radio) and the rows of the spinners that level shows, as a user does. */
	private void choose(CampActivity camp, int radio, int... rows) {
		camp.findViewById(radio).performClick();
		TestSupport.idle();
		int[] spinners = { R.id.spnState, R.id.spnDistrict, R.id.spnMandal };
		for (int i = 0; i < rows.length; i++) {
			((Spinner) camp.findViewById(spinners[i])).setSelection(rows[i]);
			// Idling after each selection lets the dependent spinner reload, so the next index
			// refers to the new list.
			TestSupport.idle();
		}
	}

	private String saveAndGetCamp(CampActivity camp) {
		camp.findViewById(R.id.btnTypeCamp).performClick();
		// A successful save always opens registration; camp_id is then read back from preferences.
		assertEquals(RegisterActivity.class.getName(), shadowOf(camp).getNextStartedActivity().getComponent().getClassName());
		return MainActivity.getPreferences("camp_id", "");
	}

	@Test
	public void eachLevelFindsItsCampAndOpensRegistration() {
		CampActivity camp = open();
		Spinner states = (Spinner) camp.findViewById(R.id.spnState);
		assertEquals(3, states.getCount());
		assertEquals("Telangana", states.getItemAtPosition(0));
		assertEquals(View.GONE, camp.findViewById(R.id.spnDistrict).getVisibility());
		// With state level and row 1 (Andhra Pradesh), the camp id saved is 2 and the district
		// name stays empty.
		choose(camp, R.id.radio0, 1);
		assertEquals("2", saveAndGetCamp(camp));
		assertEquals("Andhra Pradesh", MainActivity.getPreferences("State", ""));
		assertEquals("2", MainActivity.getPreferences("state_id", ""));
		assertEquals("", MainActivity.getPreferences("District", ""));

		camp = open();
		choose(camp, R.id.radio1, 1, 1);
		assertEquals(View.VISIBLE, camp.findViewById(R.id.spnDistrict).getVisibility());
		assertEquals(View.GONE, camp.findViewById(R.id.spnMandal).getVisibility());
		assertEquals("22", saveAndGetCamp(camp));
		assertEquals("Krishna", MainActivity.getPreferences("District", ""));
		assertEquals("22", MainActivity.getPreferences("district_id", ""));

		camp = open();
		// Rows 0, 1 and 1 are Telangana, Warangal and Kazipet, which gives camp 1122 and mandal id
		// 122.
		choose(camp, R.id.radio2, 0, 1, 1);
		Spinner mandals = (Spinner) camp.findViewById(R.id.spnMandal);
		assertEquals(3, mandals.getCount());
		assertEquals("Kazipet", mandals.getItemAtPosition(1));
		assertEquals("1122", saveAndGetCamp(camp));
		assertEquals("Telangana", MainActivity.getPreferences("State", ""));
		assertEquals("Warangal", MainActivity.getPreferences("District", ""));
		assertEquals("Kazipet", MainActivity.getPreferences("Mandal", ""));
		assertEquals("122", MainActivity.getPreferences("mandal_id", ""));
		assertEquals("", MainActivity.getPreferences("OtherMandal", ""));
	}

	@Test
	public void aHigherLevelSavesWithoutTheHiddenChoices() {
		CampActivity camp = open();
		choose(camp, R.id.radio2, 1, 0, 2);
		// After switching back to district level, the hidden mandal choice is dropped: the camp is
		// Guntur's (21) and Mandal is empty.
		choose(camp, R.id.radio1);
		assertEquals("21", saveAndGetCamp(camp));
		assertEquals("Guntur", MainActivity.getPreferences("District", ""));
		assertEquals("", MainActivity.getPreferences("Mandal", ""));

		camp = open();
		choose(camp, R.id.radio2, 1, 1, 1);
		choose(camp, R.id.radio0);
		assertEquals("2", saveAndGetCamp(camp));
		assertEquals("", MainActivity.getPreferences("District", ""));
		assertEquals("", MainActivity.getPreferences("Mandal", ""));
	}

	@Test
	public void aStateWithoutDistrictsOrADistrictWithoutMandalsDropsTheEarlierChoice() {
		CampActivity camp = open();
		choose(camp, R.id.radio2, 0, 0, 1);
		// Row 2 is Delhi, a state with no districts, so the camp is the state's (3) and the
		// earlier district and mandal are cleared.
		choose(camp, R.id.radio2, 2);
		assertEquals("3", saveAndGetCamp(camp));
		assertEquals("Delhi", MainActivity.getPreferences("State", ""));
		assertEquals("", MainActivity.getPreferences("District", ""));
		assertEquals("", MainActivity.getPreferences("Mandal", ""));

		camp = open();
		choose(camp, R.id.radio2, 0, 0, 2);
		// Row 2 here is Medchal, a district with no mandals, so no camp id is found and the
		// other-mandal field stays hidden.
		choose(camp, R.id.radio2, 0, 2);
		assertEquals(View.GONE, camp.findViewById(R.id.edtOtherMandal).getVisibility());
		assertEquals("", saveAndGetCamp(camp));
		assertEquals("Medchal", MainActivity.getPreferences("District", ""));
		assertEquals("", MainActivity.getPreferences("Mandal", ""));
	}

	@Test
	public void otherMandalNeedsAName() {
		CampActivity camp = open();
		EditText otherName = (EditText) camp.findViewById(R.id.edtOtherMandal);
		assertEquals(View.GONE, otherName.getVisibility());
		// Mandal row 2 under Andhra Pradesh and Guntur is "Other", which shows the name field.
		choose(camp, R.id.radio2, 1, 0, 2);
		assertEquals(View.VISIBLE, otherName.getVisibility());

		// Saving with the field empty sets an error on it and starts no screen.
		camp.findViewById(R.id.btnTypeCamp).performClick();
		assertEquals("Please enter mandal name.", otherName.getError().toString());
		assertNull(shadowOf(camp).getNextStartedActivity());

		otherName.setText("Kollur");
		// With a name given, the Other mandal saves camp 2219, the typed name is stored under
		// OtherMandal, and Mandal stays "Other".
		assertEquals("2219", saveAndGetCamp(camp));
		assertEquals("Kollur", MainActivity.getPreferences("OtherMandal", ""));
		assertEquals("Other", MainActivity.getPreferences("Mandal", ""));
	}
}
