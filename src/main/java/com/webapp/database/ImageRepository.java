/*
 * Stores captured images as base64 text in BASE_64_STRING_TABLE, one row per image with its
 * campaign, image name, location, address, capture time and an upload flag. Constructing an
 * instance fetches the database from DatabaseImageUpload and puts it in a static field that every
 * method, static or not, then uses. New rows start with the flag at 0, updateForImageSent changes
 * it, and the counting and lookup methods filter on campaign id, image name or the flag. Every
 * method after the constructor catches its own exceptions, so the caller gets null, 0, false or an
 * empty list instead of a throw.
 */
package com.webapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ImageRepository {
	private static final String image_name = "image_name";

	public static final String TABLE_BASE_64_STRING = "BASE_64_STRING_TABLE";

	private static final String id = "id";
	private static final String base64_string = "base64_string";

	public static final String campaignID = "campaign_id";

	public static final String is_uploaded = "is_uploaded";
	private static final String date_of_Imagetaken = "date_of_Imagetaken";

	private static final String longitude = "longitude";

	private static final String latitude = "latitude";
	private static final String address = "address";

	/**
	 * Shared by all instances and reassigned by each constructor call; until the first instance is
	 * built it is null, so the static methods fail inside their try blocks and return their
	 * defaults.
	 */
	static SQLiteDatabase db;

	public ImageRepository(Context context) {
		DatabaseImageUpload wrapper = DatabaseImageUpload.getInstance(context);
		db = wrapper.getDatabase();
	}

	public void insert(String base_64_imagestring, String campaign_id,
			String image_name, String log, String lat, String currentAddress,
			String timeofclick) {
		try {
			ContentValues args = new ContentValues();
			args.put(base64_string, base_64_imagestring);
			args.put(campaignID, campaign_id);
			args.put(ImageRepository.image_name, image_name);
			// New rows start as not uploaded, which is the state getRowCountForSentImages counts.
			args.put(is_uploaded, 0);
			args.put(longitude, log);
			args.put(latitude, lat);
			args.put(address, currentAddress);
			args.put(date_of_Imagetaken, timeofclick);

			db.insert(TABLE_BASE_64_STRING, null, args);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns the base64 string of the first image stored for the given
	 * campaign id, or null if there is none.
	 */
	public static String getImageInfo(int id) {
		Cursor cursor = null;

		String imgBit = null;

		try {

			cursor = db.query(TABLE_BASE_64_STRING, new String[] {

			base64_string }, campaignID + "=?",

			new String[] { String.valueOf(id) }, null, null, null, null);

			// When the campaign has no rows, moveToFirst is false and imgBit stays null; when it
			// has several, only the first row is read.
			if (cursor != null && cursor.moveToFirst()) {

				imgBit = cursor.getString(cursor.getColumnIndex(base64_string));

			}

		} catch (Exception ex) {
			System.out.println("Error" + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return imgBit;

	}

	public static void updateTable(String _id, String longi, String lati,
			String address, String date) {
		try {
			ContentValues args = new ContentValues();

			args.put(longitude, longi);
			args.put(latitude, lati);
			args.put(ImageRepository.address, address);
			args.put(date_of_Imagetaken, date);

			// Matches the row's own id column, not campaign_id, so only the location, address and
			// date of one image change.
			db.update(TABLE_BASE_64_STRING, args, id + "=?",
					new String[] { _id });
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	public void updateForImageSent(String _id, int uploaded) {
		try {
			ContentValues args = new ContentValues();
			args.put(is_uploaded, uploaded);
			db.update(TABLE_BASE_64_STRING, args, id + "=?",
					new String[] { _id });
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	public int getRowCount(String _id) {
		int count = 0;
		Cursor data = null;
		try {

			String query = "select count(*) from " + TABLE_BASE_64_STRING
					+ " where " + campaignID + "=?";
			data = db.rawQuery(query, new String[] { _id });
			// count(*) always yields exactly one row, so the moveToFirst result is not checked; a
			// campaign with no images gives 0.
			data.moveToFirst();
			count = data.getInt(0);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
		return count;

	}

	public int getRowCountForSentImages(String _id) {

		int count = 0;
		Cursor data = null;
		try {

			// Counts the campaign's rows whose flag is still 0, e.g. 5 images with 2 set to 1
			// gives 3.
			String query = "select count(*) from " + TABLE_BASE_64_STRING
					+ " where " + campaignID + "=?" + " and " + is_uploaded
					+ "=0";
			data = db.rawQuery(query, new String[] { _id });
			data.moveToFirst();
			count = data.getInt(0);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}

		return count;
	}

	public ArrayList<String> getImagesPath(String _id,String type) {

		ArrayList<String> images = new ArrayList<String>();
		Cursor data = null;
		try {

			// Filters on both campaign_id and the image_name column, which receives the type
			// argument; each match is added in cursor order, and no match or a failure leaves the
			// list empty.
			String query = "select " + base64_string + " from "
					+ TABLE_BASE_64_STRING + " where " + campaignID
					+ "=?"+ " and " + image_name
					+ "=?";
			data = db.rawQuery(query, new String[] {_id,type });
			if (data.moveToFirst()) {
				do {

					images.add(data.getString(0));
				} while (data.moveToNext());
				if (data != null && !data.isClosed()) {
					data.close();

				}
			}

		} catch (Exception ex) {

		} finally {
			if (data != null) {
				data.close();
			}
		}

		return images;

	}

	public boolean isImageUploaded(String id, String Type) {
		boolean status = false;
		Cursor data = null;
		try {
			String query = "select " + is_uploaded + " from "
					+ TABLE_BASE_64_STRING + " where " + campaignID + "= ?"
					+ " and " + image_name + "= ?";
			data = db
					.rawQuery(query, new String[] { String.valueOf(id),Type });
			data.moveToFirst();
			// Only the first matching row is checked; with no match getString throws, the
			// exception is dropped and status stays false.
			if (data.getString(0).equalsIgnoreCase("1")) {
				status = true;
			}
		} catch (Exception ex) {
			ex.fillInStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
		return status;
	}

	public void InspectionIsDeleated(String _id) {

		try {

			// Removes every image row of the campaign, whether uploaded or not.
			db.delete(TABLE_BASE_64_STRING, campaignID + " = ?",
					new String[] { String.valueOf(_id) });

			System.out
					.println("Inspection is deleat from TABLE_BASE_64_STRING image table Table table");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
