/*
 * Counts the rows of tbl_formDetails whose _uploadedtoServer flag is 0 and shows that number in a
 * single text view. The query runs in an AsyncTask started from onCreate, and onPostExecute writes
 * the result to the view on the UI thread.
 */
package com.webapp.bjp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.webapp.database.Mydb;

public class CountPendingData extends Activity {
	TextView txtPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.count_pending_data);

		txtPending = (TextView) findViewById(R.id.txtPending);

		new loadtotalnoofdata().execute();
	}

	/**
	 * Opens its own Mydb connection in the background and returns the count as text; if the query
	 * throws, total stays null and onPostExecute receives that null.
	 */
	class loadtotalnoofdata extends AsyncTask<String, Integer, String> {
		private ProgressDialog dialog;
		String total;

		@Override
		protected String doInBackground(String... arg0) {

			Mydb db = new Mydb(CountPendingData.this);
			db.open();
			Cursor getdata;

			try {
				// rows not yet uploaded to the server
				getdata = db.getSingle("SELECT _id,tpin, key, campaign_id,TrainingDate,FirstName,MiddleName,LastName,Gender,DateofBirth,AddressLine1,PinCode,MobileNumber,STDCode,Telephone,Fax,EmailID,MemberofBJPSince,ResponsibilityPositionInParty,EducationalQualification,Employment,image,other_name FROM tbl_formDetails WHERE  _uploadedtoServer=0");
				System.out.println("getdata " + getdata.getCount());
				total = String.valueOf(getdata.getCount());
				getdata.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			db.close();
			return total;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			txtPending.setText(result);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
