/*
 * Keeps one process-wide instance over its own SQLite file, which holds a single table of Base64
 * image strings with campaign id, upload flag, name, timestamp and location columns. The first
 * getInstance call creates the instance and opens the writable database; later calls return that
 * same object whatever context they pass. Callers reach the table through getDatabase, and close
 * shuts the shared handle without clearing the instance.
 */
package com.webapp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseImageUpload {	
	/**
	 * Both the instance and the database handle are static, so every caller shares one connection.
	 */
	private static DatabaseImageUpload ref = null;
	private static SQLiteDatabase db;
	
	/**
	 * A file of its own: Database's helper keeps its tables in "BJP" at the same version, so
	 * sharing that file would leave one helper's onCreate unrun.
	 */
	private static final String DATABASE_NAME = "BJP_IMAGE";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Public column names that callers use when building their own queries on this table.
	 */
	public static final String campaignId="campaign_id";
	private static final String id="id";
	public static final String is_uploaded="is_uploaded";
	private static final String base64_string="base64_string";
	private static final String image_name="image_name";
	private static final String date_of_Imagetaken="date_of_Imagetaken";
	private static final String TABLE_BASE_64_STRING="BASE_64_STRING_TABLE";
	
	public static DatabaseImageUpload getInstance(Context ctx) {
		if (ref == null) {
			ref = new DatabaseImageUpload();
			// DatabaseHelper is an inner class, so it needs the enclosing instance ref to be
			// created.
			db = ref.new DatabaseHelper(ctx).getWritableDatabase();
		}
		return ref;
	}
	
	public void close() {
		db.close();
	}
	
	public SQLiteDatabase getDatabase() {
		return db;
	}
	
	/**
	 * True when at least one image row has the given id.
	 */
	public boolean Count(String Id) {
		Cursor cursor = db.rawQuery(
				"select count(*) from " + TABLE_BASE_64_STRING + " where " + id + "=?",
				new String[] { Id });
		// count(*) always yields exactly one row, so moveToFirst succeeds even when no id matches
		// and the count is then 0.
		cursor.moveToFirst();
		int icount = cursor.getInt(0);
		cursor.close();
		return icount > 0;
	}
	
	private class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// campaign_id is required, id is assigned automatically, and the three location
			// columns are named in this string rather than through constants.
			String BASE_64_STRING_TABLE = "CREATE TABLE " + TABLE_BASE_64_STRING
					+ "(" 
					+ campaignId + " TEXT NOT NULL, " 
					+ id+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ is_uploaded + " int, "
					+ base64_string + " TEXT, "
					+ image_name + " TEXT , "
					+ date_of_Imagetaken + "  timestamp, "
					+ "longitude TEXT, latitude TEXT, address TEXT"
					+ ")";
			db.execSQL(BASE_64_STRING_TABLE);
		}

		/**
		 * Empty, so a higher version number would leave the existing table and rows exactly as
		 * they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
