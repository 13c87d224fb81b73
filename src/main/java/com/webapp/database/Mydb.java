/*
 * Wraps a SQLite database named bjp holding form details, user and campaign images, campaigns and
 * state, district and mandal lookup tables. The nested DatabaseHelper builds all seven tables on
 * first use and drops and rebuilds them when the version rises. A caller must call open() or
 * openAsReadOnly() before any other method, since those set the db field the rest depend on, and
 * close() releases it through the helper. The public helpers take table names, key columns and SQL
 * text as strings, so callers supply those and own any cursor returned.
 */
package com.webapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Mydb {

	public static final String TABLE_NAME = "tbl_formDetails";

	private static final String TAG = "STORESAYMERCHANTAPP";

	private static final String DATABASE_NAME = "bjp";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Columns such as campaign_id have no declared type, which SQLite accepts; img must be
	 * supplied on insert or the NOT NULL constraint rejects the row.
	 */
	private static final String CREATE_DATABASE_IMG = "create table tbl_user_img("
			+ "_id integer  primary key autoincrement , "
			+ "img BLOB NOT NULL,campaign_id,merchant_id TEXT" + ");";

	/**
	 * Most columns are untyped; only image is required, and DateCreated fills with the current
	 * date when the insert leaves it out.
	 */
	private static final String DATABASE_CREATE_TBL_BJP = 
	/*app details*/
	"create table tbl_formDetails(_id integer  primary key autoincrement , _uploadedtoServer text,"// is uploaded to server..
			+ "tpin,"//0
			+ "key,"
			+ "campaign_id,"
			
			+ "StateId,"//3
			+ "DistrictId,"
			+ "MandalId,"
			+  "TrainingDate,"
			
			/* Personal Details  data start*/
			+  "FirstName,"//7
			+  "MiddleName,"
			+  "LastName,"
			+ "Gender,"
			+ "DateofBirth,"//11
			/* Personal Details  data end*/

			/* Address data start*/
			+ "AddressLine1,"
			+ "PinCode,"
			/* Address data end*/

			/* Contact data start*/
			+ "MobileNumber,"
			+ "STDCode,"
			+ "Telephone,"
			+ "Fax,"
			+ "EmailID,"
			/* Contact data end*/

			/* Details data start*/
			+ "MemberofBJPSince,"
			+ "ResponsibilityPositionInParty,"
			+ "EducationalQualification,"
			+ "Employment,"
			/* Details data end*/
			+ "image BLOB NOT NULL,"
			+ "other_name,"
			+ "DateCreated DATETIME DEFAULT CURRENT_DATE"
			+ ");";
		
	

	private static final String DATABASE_CREATE_TBL_STATE = "create table tbl_State("
		+ "_id integer  primary key autoincrement ,"
		+ "StateId TEXT  ," 
		+ "StateName TEXT  " 
		+ ");";
	
	private static final String DATABASE_CREATE_TBL_DISTRICT = "create table tbl_District("
		+ "_id integer  primary key autoincrement ,"
		+ "StateId TEXT ," 
		+ "DistrictId TEXT ," 
		+ "DistrictName TEXT " 
		+ ");";
	
	private static final String DATABASE_CREATE_TBL_MANDAL = "create table tbl_Mandal("
	+ " _id integer  primary key autoincrement , "
	+ "StateId TEXT  ,"
	+ "DistrictId TEXT  ," 
	+ "MandalId TEXT  ," 
	+ "MandalName TEXT  " 
	+ ");";
	
	private static final String DATABASE_CREATE_TBL_CAMPAIGN = "create table tbl_Campaign("
		+ " _id integer  primary key autoincrement , "
		+ " _uploadedtoServer integer  NOT NULL, " + "" 
		+ "ReferenceNo varchar(20) NOT NULL,"
		+ "campaign_id TEXT  ,"
		+ "StateId TEXT  ," 
		+ "DistrictId TEXT  ," 
		+ "MandalId TEXT  " 
		+ ");";
	
	private static final String DATABASE_CREATE_TBL_CAMPAIGNIMAGE= "create table tbl_CampaignImage("
		+ " _id integer  primary key autoincrement, "
		+ " _uploadedtoServer integer  NOT NULL, " 
		+ "tpin," 
		+ "campaign_id TEXT,"
		+ "key," 
		+ "other_name," 
		+ "image BLOB NOT NULL" 
		+ ");";
	
	private final Context context;
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public Mydb(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Creates the tables the first time the database file is opened and handles version changes on
	 * later opens.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DATABASE_CREATE_TBL_BJP);
			db.execSQL(CREATE_DATABASE_IMG);
			db.execSQL(DATABASE_CREATE_TBL_DISTRICT);
			db.execSQL(DATABASE_CREATE_TBL_CAMPAIGN);
			db.execSQL(DATABASE_CREATE_TBL_CAMPAIGNIMAGE);
			db.execSQL(DATABASE_CREATE_TBL_STATE);
			db.execSQL(DATABASE_CREATE_TBL_MANDAL);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs only when DATABASE_VERSION is raised above the version stored in the file; all
			// seven tables are dropped and rebuilt empty, so every stored row is lost.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS tbl_formDetails");
			db.execSQL("DROP TABLE IF EXISTS tbl_user_img");
			db.execSQL("DROP TABLE IF EXISTS tbl_CampaignImage");
			db.execSQL("DROP TABLE IF EXISTS tbl_Campaign");
			db.execSQL("DROP TABLE IF EXISTS tbl_State");
			db.execSQL("DROP TABLE IF EXISTS tbl_District");
			db.execSQL("DROP TABLE IF EXISTS tbl_Mandal");
			onCreate(db);
		}

	}

	/**
	 * Empties the named table, and rebuilds it when it is tbl_formDetails. True when rows were
	 * removed.
	 */
	public boolean upgradeTableData(String DATABASE_TABLE) {
		// The result comes from this delete, before any rebuild, e.g. removing 3 rows returns
		// true, while an already empty table returns false even when it is rebuilt.
		boolean removed = db.delete(DATABASE_TABLE, null, null) > 0;
		if (DATABASE_TABLE.equals(TABLE_NAME)) {
			// Rebuilding tbl_formDetails gives it the current column list of
			// DATABASE_CREATE_TBL_BJP; other tables keep their existing schema.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			db.execSQL(DATABASE_CREATE_TBL_BJP);
		}
		return removed;
	}

	public Mydb openAsReadOnly() throws SQLException {
		db = DBHelper.getReadableDatabase();
		return this;
	}

	// ---opens the database---
	public Mydb open() throws SQLException {
		// An earlier connection is closed before a writable one is obtained, so open() also
		// replaces one made by openAsReadOnly.
		if (db != null && db.isOpen()) {
			DBHelper.close();
		}
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		// db is set only by open or openAsReadOnly, so one of them must have run before this.
		if (db.isOpen()) {
			DBHelper.close();
		}
	}

	// ---inserts a row into the given table---
	public long insert(String DATABASE_TABLE, ContentValues args1) {
		// Returns the new row id; unlike plain insert, a constraint failure such as a missing
		// image BLOB throws SQLException to the caller.
		return db.insertOrThrow(DATABASE_TABLE, null, args1);
	}

	// ---deletes a particular row---
	public boolean delete(String DATABASE_TABLE, String KEY_ROWID,
			long rowNumericId, String rowStringId, Boolean numeric) {
		// The numeric path writes the number straight into the clause, e.g. _id=12, while the
		// string path binds the value as an argument.
		if (numeric) {
			return db.delete(DATABASE_TABLE,
					KEY_ROWID + "=" + rowNumericId, null) > 0;
		} else {
			return db.delete(DATABASE_TABLE, KEY_ROWID + "=?",
					new String[] { String.valueOf(rowStringId) }) > 0;
		}

	}

	public boolean deleteMultiple(String DATABASE_TABLE, String KEY_ROWID,
			String rowStringId, Boolean condition) {
		if (condition) {
			// rowStringId is pasted in as the list body, e.g. "4,7" gives _id IN(4,7), so text
			// keys must already be quoted by the caller; with condition false every row outside
			// the list is removed instead.
			return db.delete(DATABASE_TABLE, KEY_ROWID + " IN(" + rowStringId
					+ ")", null) > 0;
		} else {
			return db.delete(DATABASE_TABLE, KEY_ROWID + " NOT IN("
					+ rowStringId + ")", null) > 0;
		}

	}

	// ---deletes all rows of the table---
	public boolean deleteAll(String DATABASE_TABLE) {
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	// ---runs a raw select query---
	public Cursor getAll(String select) {
		// The caller must close the returned cursor.
		return db.rawQuery(select, null);

	}

	public Cursor getSingle(String select) throws SQLException {
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(select, null);

			// On an empty result moveToFirst fails but the cursor is still returned with no
			// current row; a query error returns null.
			if (mCursor != null)
				mCursor.moveToFirst();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;

	}

	// ---updates a particular row---
	public boolean update(String DATABASE_TABLE, ContentValues args1,
			String KEY_ROWID, int rowNumericId, String rowStringId,
			Boolean numeric) {
		// Same numeric or bound-string choice as delete; true when at least one row changed.
		if (numeric)
			return db.update(DATABASE_TABLE, args1,
					KEY_ROWID + "=" + rowNumericId, null) > 0;
		else
			return db.update(DATABASE_TABLE, args1, KEY_ROWID + "=?",
					new String[] { String.valueOf(rowStringId) }) > 0;
	}

}
