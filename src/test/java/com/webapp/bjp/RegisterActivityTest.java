package com.webapp.bjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.webapp.database.Mydb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private PausedExecutorService background;
	private RegisterActivity form;

	@Before
	public void campChosenAsCampActivityLeavesIt() {
		background = TestSupport.pauseBackground();
		MainActivity.savePreferences("camp_id", "1122");
		MainActivity.savePreferences("State", "Telangana");
		MainActivity.savePreferences("state_id", "1");
		MainActivity.savePreferences("District", "Warangal");
		MainActivity.savePreferences("district_id", "12");
		MainActivity.savePreferences("Mandal", "Kazipet");
		MainActivity.savePreferences("mandal_id", "122");
		form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private void takePhoto() {
		form.findViewById(R.id.imageView).performClick();
		Intent camera = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	private EditText field(int id) {
		return (EditText) form.findViewById(id);
	}

	private Spinner spinner(int id) {
		return (Spinner) form.findViewById(id);
	}

	private void fillValidForm() {
		field(R.id.edtFrtName).setText("Ravi");
		field(R.id.edtLstName).setText("Kumar");
		field(R.id.edtAdd).setText("12 Station Road");
		field(R.id.edtPinCd).setText("506002");
		field(R.id.edtMobNo).setText("9876543210");
		field(R.id.edtMailId).setText("ravi.kumar@example.org");
		spinner(R.id.spnMemBjp).setSelection(2);
		spinner(R.id.spnEduQul).setSelection(4);
		spinner(R.id.spnBusines).setSelection(1);
		form.findViewById(R.id.edtDtOfBrth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	private String savedUploadFlags() {
		Mydb db = new Mydb(form).open();
		Cursor rows = db.getAll("SELECT _uploadedtoServer FROM tbl_formDetails ORDER BY _id");
		StringBuilder flags = new StringBuilder();
		while (rows.moveToNext()) {
			flags.append(rows.getString(0));
		}
		rows.close();
		db.close();
		return flags.toString();
	}

	private String pendingCount() {
		CountPendingData pending = Robolectric.buildActivity(CountPendingData.class).setup().get();
		TestSupport.runAll(background);
		return ((TextView) pending.findViewById(R.id.txtPending)).getText().toString();
	}

	private void save() {
		form.findViewById(R.id.btnSaveForm).performClick();
	}

	@Test
	public void validFormIsKeptThenUploadedAndMarked() {
		assertEquals("Telangana", field(R.id.edtState).getText().toString());
		assertEquals("Warangal", field(R.id.edtDistrict).getText().toString());
		assertEquals("Kazipet", field(R.id.edtMandal).getText().toString());
		takePhoto();
		fillValidForm();
		assertTrue(field(R.id.edtDtOfBrth).getText().toString().contains("90"));

		save();
		assertEquals("0", savedUploadFlags());
		assertEquals(Home.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		TestSupport.runAll(background);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registration successful."));
		assertEquals("1", savedUploadFlags());
		assertEquals("0", pendingCount());
	}

	@Test
	public void formSavedOfflineStaysPending() {
		TestSupport.goOffline();
		takePhoto();
		fillValidForm();
		save();
		TestSupport.runAll(background);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("0", savedUploadFlags());
		assertEquals("1", pendingCount());
	}

	@Test
	public void serverAskingForLoginOpensLogin() {
		MainClass.preferences.edit().putString("tpin", "expired").commit();
		takePhoto();
		fillValidForm();
		save();
		TestSupport.runAll(background);
		assertEquals(Login.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("log in again"));
		assertEquals("0", savedUploadFlags());
	}

	@Test
	public void aFormTheDatabaseRefusesIsNotReportedSaved() {
		TestSupport.goOffline();
		assertEquals("", savedUploadFlags());
		SQLiteDatabase file = SQLiteDatabase.openDatabase(form.getDatabasePath("bjp").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		file.execSQL("CREATE TRIGGER refuse BEFORE INSERT ON tbl_formDetails BEGIN SELECT RAISE(ABORT, 'disk full'); END");
		file.close();
		takePhoto();
		fillValidForm();
		assertEquals("Form not saved", toastOnSave());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("", savedUploadFlags());
	}

	/** Clicks Save and checks that it refuses with the message and keeps nothing. */
	private void assertRefused(String message, CharSequence shown) {
		assertEquals(message, String.valueOf(shown));
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("", savedUploadFlags());
	}

	private String toastOnSave() {
		save();
		return ShadowToast.getTextOfLatestToast();
	}

	/** With one field holding a bad value, Save refuses with a toast (0) or that field's error. */
	private void assertFieldRefused(int fieldId, String badValue, int errorFieldId, String message) {
		String good = field(fieldId).getText().toString();
		field(fieldId).setText(badValue);
		String toast = toastOnSave();
		assertRefused(message, errorFieldId == 0 ? toast : field(errorFieldId).getError());
		field(fieldId).setText(good);
	}

	private void assertSpinnerRefused(int spinnerId, String message) {
		int good = spinner(spinnerId).getSelectedItemPosition();
		spinner(spinnerId).setSelection(0);
		assertRefused(message, toastOnSave());
		spinner(spinnerId).setSelection(good);
	}

	@Test
	public void saveRefusesUntilEveryRuleHolds() {
		fillValidForm();
		MainActivity.savePreferences("camp_id", "");
		assertRefused("Please select training level type.", toastOnSave());
		MainActivity.savePreferences("camp_id", "1122");
		assertRefused("Please capture a photo.", toastOnSave());
		takePhoto();

		String mandatory = "Please fill properly name, address, date of birth, etc mandatory fields.";
		for (int id : new int[] { R.id.edtFrtName, R.id.edtLstName, R.id.edtAdd, R.id.edtDtOfBrth }) {
			assertFieldRefused(id, "", 0, mandatory);
		}
		assertFieldRefused(R.id.edtPinCd, "50600", R.id.edtPinCd, "Please Enter 6 digit Pincode");
		assertFieldRefused(R.id.edtMobNo, "987654321", R.id.edtMobNo, "Please Enter Valid Phone number");
		assertFieldRefused(R.id.edtStdCd, "87", R.id.edtStdCd, "Please Enter Valid STD Number");
		assertFieldRefused(R.id.edtPhNum, "24567", R.id.edtPhNum, "Please Enter Valid LandLine Number");
		assertFieldRefused(R.id.edtMailId, "ravi.kumar@", R.id.edtMailId, "Please Enter Valid Email ");
		assertSpinnerRefused(R.id.spnMemBjp, "Please Select Member of BJP Since");
		assertSpinnerRefused(R.id.spnEduQul, "Please Select Education qualification");
		assertSpinnerRefused(R.id.spnBusines, "Please Select Occupation");

		field(R.id.edtStdCd).setText("870");
		field(R.id.edtPhNum).setText("2456789");
		save();
		assertEquals("0", savedUploadFlags());
	}
}
