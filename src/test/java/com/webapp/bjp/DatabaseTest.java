/*
 * Exercises the local SQLite helpers under Robolectric. One test uses a campaign table of Database
 * alongside the image table of DatabaseImageUpload and ImageRepository. The other test shows that
 * upgradeTableData in Mydb empties only the table it names. Each test inserts rows and checks them
 * through cursor counts.
 */
package com.webapp.bjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.webapp.database.Database;
import com.webapp.database.DatabaseImageUpload;
import com.webapp.database.ImageRepository;
import com.webapp.database.Mydb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void campaignTablesAndTheImageTableWorkSideBySide() throws Exception {
		// Starting from an empty image table means the counts below see only the single row this
		// test inserts.
		TestSupport.resetImageTable();
		Database campaigns = new Database(app).open();
		ContentValues mandal = new ContentValues();
		mandal.put("_uploadedtoServer", 0);
		mandal.put("ReferenceNo", "R1");
		mandal.put("MandalName", "Kazipet");
		assertTrue(campaigns.insert("tbl_Mandal", mandal) > 0);
		// upgradeTableData returns true and empties tbl_Mandal, as the zero count afterwards
		// shows.
		assertTrue(campaigns.upgradeTableData("tbl_Mandal"));
		assertEquals(0, campaigns.getAll("SELECT * FROM tbl_Mandal").getCount());
		campaigns.close();

		ImageRepository images = new ImageRepository(app);
		images.insert("/OASIS/0_DOCUMENT1.jpg", "1122", "DOCUMENT", "79.53", "17.98", "Kazipet", "2026-12-17 10:00:00");
		// The row is counted under its camp id, 1122, which is the second argument of insert.
		assertEquals(1, images.getRowCount("1122"));
		assertTrue(DatabaseImageUpload.getInstance(app).Count("1"));
		// With exactly one stored image, Count answers true for "1" and false for "2".
		assertFalse(DatabaseImageUpload.getInstance(app).Count("2"));
	}

	@Test
	public void upgradeTableDataEmptiesTheTableItNames() {
		Mydb forms = new Mydb(app).open();
		ContentValues form = new ContentValues();
		form.put("_uploadedtoServer", "0");
		form.put("image", "photo");
		forms.insert(Mydb.TABLE_NAME, form);
		ContentValues state = new ContentValues();
		state.put("StateName", "Delhi");
		forms.insert("tbl_State", state);

		// Clearing tbl_State leaves the form table's row in place.
		assertTrue(forms.upgradeTableData("tbl_State"));
		assertEquals(1, forms.getAll("SELECT * FROM " + Mydb.TABLE_NAME).getCount());
		// Naming the form table itself removes its row.
		assertTrue(forms.upgradeTableData(Mydb.TABLE_NAME));
		assertEquals(0, forms.getAll("SELECT * FROM " + Mydb.TABLE_NAME).getCount());
		forms.close();
	}
}
