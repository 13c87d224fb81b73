package com.webapp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Master data of states, districts, mandals and camps. The tables and rows come from the asset
 * master_data.sql, one statement per line, run when the database is first made.
 */
public class DatabaseHelper1 extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "master";
	private static final int DATABASE_VERSION = 1;
	private static final String MASTER_DATA = "master_data.sql";

	private final ArrayList<String> statements = new ArrayList<String>();
	private SQLiteDatabase db;

	public DatabaseHelper1(Context context) throws IOException {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(MASTER_DATA), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("--")) {
					statements.add(line);
				}
			}
		} finally {
			reader.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : statements) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void opendatabase() {
		db = getWritableDatabase();
	}

	public Cursor getAll(String sql) {
		return db.rawQuery(sql, null);
	}

	/**
	 * The cursor is on its first row; with no rows it is empty, so check its count first.
	 */
	public Cursor getSingle(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		return cursor;
	}
}
