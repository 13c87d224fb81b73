/*
 * Wraps one SQLite file named "BJP" holding six tables: form details, campaigns, campaign images,
 * and the state, district and mandal lists. The nested helper creates all six on first open and
 * drops and recreates them all on a version rise, so an upgrade discards stored rows. Every other
 * method uses the db field, so open or openAsReadOnly must be called first and close afterwards.
 * The insert, delete, update and query methods take table and column names from the caller and
 * pass them on to SQLiteDatabase.
 */
package com.webapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database {
	private static final String TAG = "DBPI";

	private static final String DATABASE_NAME = "BJP";
	/**
	 * Raising this value makes the helper run onUpgrade, which drops and recreates every table,
	 * losing their rows.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Like every table here, _uploadedtoServer and ReferenceNo are NOT NULL with no default, so an
	 * insert that leaves either out fails; FirstName and LastName default to '1'.
	 */
	private static final String DATABASE_CREATE_TBL_DETAILS =
			"CREATE TABLE `tbl_formDetails`( _id integer  primary key autoincrement , _uploadedtoServer integer NOT NULL , `ReferenceNo` TEXT NOT NULL,"
					+ "`IntimationId` TEXT DEFAULT '' ,"
					+ "`CampaignId` TEXT DEFAULT '' ,"
					+ "`StateId` TEXT DEFAULT '',"
					+ "`DistrictId` TEXT DEFAULT '',"
					+ "`MandalId` TEXT DEFAULT '',"
					+ "`DateCreated` varchar(20) ,"
					+ "`DateTraining` varchar(20) ,"
					+ "`FirstName` TEXT DEFAULT '1' ,"
					+ "`MiddleName` TEXT DEFAULT '' ,"
					+ "`LastName` TEXT DEFAULT '1' ,"
					+ "`Gender` TEXT ,"
					+ "`DateofBirth` varchar(20) ,"
					+ "`AddressLine` TEXT DEFAULT '' ,"
					+ "`PinCode` varchar(20) ,"
					+ "`MobileNumber` varchar(20) DEFAULT '' ,"
					+ "`StdCode` varchar(20) DEFAULT '' ,"
					+ "`PhoneNumber` varchar(20) DEFAULT '' ,"
					+ "`EmailID` TEXT DEFAULT '' ,"
					+ "`MemberofBJPSince` varchar(20) ,"
					+ "`PositionInParty` TEXT DEFAULT '' ,"
					+ "`EducationalQualification` varchar(20) "
					+ ");";

	private static final String DATABASE_CREATE_TBL_CAMPAIGN =
			"CREATE TABLE `tbl_Campaign`( _id integer  primary key autoincrement ,  _uploadedtoServer integer  NOT NULL, `ReferenceNo` varchar(20) NOT NULL,"
					+ "`CampaignId` TEXT DEFAULT '',"
					+ "`StateId` TEXT DEFAULT '',"
					+ "`DistrictId` TEXT DEFAULT '',"
					+ "`MandalId` TEXT DEFAULT ''"
					+ ");";

	private static final String DATABASE_CREATE_TBL_CAMPAIGNIMAGE =
			"CREATE TABLE `tbl_CampaignImage`( _id integer  primary key autoincrement ,  _uploadedtoServer integer  NOT NULL, "
					+ "`CampaignId` TEXT DEFAULT '',"
					+ "`ReferenceNo` varchar(20) NOT NULL," +
					"`Image` TEXT " + ");";

	/**
	 * The state, district and mandal tables nest by text ids: district rows carry StateId, and
	 * mandal rows carry both StateId and DistrictId.
	 */
	private static final String DATABASE_CREATE_TBL_STATE =
			"CREATE TABLE `tbl_State`( _id integer  primary key autoincrement ,  _uploadedtoServer integer  NOT NULL, `ReferenceNo` varchar(20) NOT NULL,"
					+ "`StateId` TEXT DEFAULT '',"
					+ "`StateName` TEXT DEFAULT ''" + ");";

	private static final String DATABASE_CREATE_TBL_DISTRICT =
			"CREATE TABLE `tbl_District`( _id integer  primary key autoincrement ,  _uploadedtoServer integer  NOT NULL, `ReferenceNo` varchar(20) NOT NULL,"
					+ "`StateId` TEXT DEFAULT '',"
					+ "`DistrictId` TEXT DEFAULT '',"
					+ "`DistrictName` TEXT DEFAULT ''"
					+ ");";

	private static final String DATABASE_CREATE_TBL_MANDAL =
			"CREATE TABLE `tbl_Mandal`( _id integer  primary key autoincrement ,  _uploadedtoServer integer  NOT NULL, `ReferenceNo` varchar(20) NOT NULL,"
					+ "`StateId` TEXT DEFAULT '',"
					+ "`DistrictId` TEXT DEFAULT '',"
					+ "`MandalId` TEXT DEFAULT '',"
					+ "`MandalName` TEXT DEFAULT ''"
					+ ");";

	private final Context context;

	private DatabaseHelper DBHelper;
	/**
	 * Null until open or openAsReadOnly runs; close and every query method read it.
	 */
	private SQLiteDatabase db;

	public Database(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Empties the named table, and rebuilds it when it is tbl_formDetails. True when rows were
	 * removed.
	 */
	public boolean upgradeTableData(String DATABASE_TABLE) {
		// A null where clause deletes every row and returns how many went, counted before the drop
		// below so the result still reports them.
		boolean removed = db.delete(DATABASE_TABLE, null, null) > 0;
		if (DATABASE_TABLE.equals("tbl_formDetails")) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			db.execSQL(DATABASE_CREATE_TBL_DETAILS);
		}
		return removed;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_TBL_DETAILS);
			db.execSQL(DATABASE_CREATE_TBL_CAMPAIGN);
			db.execSQL(DATABASE_CREATE_TBL_CAMPAIGNIMAGE);
			db.execSQL(DATABASE_CREATE_TBL_STATE);
			db.execSQL(DATABASE_CREATE_TBL_DISTRICT);
			db.execSQL(DATABASE_CREATE_TBL_MANDAL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS tbl_formDetails");
			db.execSQL("DROP TABLE IF EXISTS tbl_CampaignImage");
			db.execSQL("DROP TABLE IF EXISTS tbl_Campaign");
			db.execSQL("DROP TABLE IF EXISTS tbl_State");
			db.execSQL("DROP TABLE IF EXISTS tbl_District");
			db.execSQL("DROP TABLE IF EXISTS tbl_Mandal");
			// The drops above clear all six tables, so calling onCreate rebuilds the full empty
			// schema.
			onCreate(db);

		}
	}

	// ---opens the database---
	public Database openAsReadOnly() throws SQLException {
		db = DBHelper.getReadableDatabase();
		return this;
	}

	public Database open() throws SQLException {
		// An already open handle is closed through the helper before a writable one is fetched
		// again.
		if (db != null && db.isOpen()) {
			DBHelper.close();
		}
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		// Needs a prior open call, because db is null until then.
		if (db.isOpen()) {
			DBHelper.close();
		}
	}

	// ---inserts a row into the database---
	public long insert(String DATABASE_TABLE, ContentValues initialValues) {
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// ---deletes a particular row---
	public boolean delete(String DATABASE_TABLE, String KEY_ROWID,
			long rowNumericId, String rowStringId, Boolean isNumeric) {
		// A numeric id is written into the clause, for example "_id=5"; a text id goes through the
		// "?" placeholder instead.
		if (isNumeric) {
			return db.delete(DATABASE_TABLE, KEY_ROWID + "="
					+ rowNumericId, null) > 0;
		}
		else {
			return db.delete(DATABASE_TABLE, KEY_ROWID + "=?",
					new String[] { String.valueOf(rowStringId) }) > 0;
		}
	}
	
	// ---deletes multiple specific row---
		public boolean deleteMultiple(String DATABASE_TABLE, String KEY_ROWID,
				String rowStringId, Boolean isIn) {
			// rowStringId is placed inside the parentheses as given, so it must already be a list
			// such as "1,2,3", giving "_id IN(1,2,3)"; true when at least one row was removed.
			if (isIn) {
				return db.delete(DATABASE_TABLE, KEY_ROWID + " IN(" + rowStringId
						+ ")", null) > 0;
			}
			else {
				return db.delete(DATABASE_TABLE, KEY_ROWID + " NOT IN("
						+ rowStringId + ")", null) > 0;
			}
		}

	// ---retrieves all the records of the table---
	public Cursor getAll(String select) {
		// The caller owns the returned cursor and must close it.
		return db.rawQuery(select, null);
	}

	// ---retrieves a particular record---
	public Cursor getSingle(String select) throws SQLException {
		Cursor mCursor = db.rawQuery(select, null);
		if (mCursor != null) {
			// The cursor is moved to the first row; for an empty result it stays before it, so
			// callers should check getCount before reading.
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	// ---updates a row---
	public boolean update(String DATABASE_TABLE, ContentValues args,
			String KEY_ROWID, int rowNumericId, String rowStringId,
			Boolean isNumeric) {
		// Same rule as delete: numbers are inlined into the clause and text ids are bound; true
		// when at least one row changed.
		if (isNumeric) {
			return db.update(DATABASE_TABLE, args, KEY_ROWID + "="
					+ rowNumericId, null) > 0;
		}
		else {
			return db.update(DATABASE_TABLE, args, KEY_ROWID + "=?",
					new String[] { String.valueOf(rowStringId) }) > 0;
		}
	}
}
