/*
 * Opens one of six screens from the home menu. onCreate routes all six buttons to this activity's
 * onClick, which maps the clicked view id to an activity intent and starts it. Only the document
 * COCP screen gets an extra, taken from the saved preferences.
 */
package com.webapp.bjp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

/**
 * Home menu: one button for each screen that is not opened from another screen.
 */
public class Home extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		findViewById(R.id.btnCamp).setOnClickListener(this);
		findViewById(R.id.btnCampImages).setOnClickListener(this);
		findViewById(R.id.btnDocument).setOnClickListener(this);
		findViewById(R.id.btnDocumentCOCP).setOnClickListener(this);
		findViewById(R.id.btnPending).setOnClickListener(this);
		findViewById(R.id.btnTraining).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent in = null;
		switch (v.getId()) {
		case R.id.btnCamp:
			in = new Intent(Home.this, CampActivity.class);
			break;
		case R.id.btnCampImages:
			in = new Intent(Home.this, ShowGridImage.class);
			break;
		case R.id.btnDocument:
			in = new Intent(Home.this, Document.class);
			break;
		case R.id.btnDocumentCOCP:
			in = new Intent(Home.this, DocumentCOCP.class);
			// The camp chosen on the camp screen is saved under camp_id and becomes the COCP
			// screen's intimationID; with none saved, it is the empty string.
			in.putExtra("intimationID", MainActivity.getPreferences("camp_id", ""));
			break;
		case R.id.btnPending:
			in = new Intent(Home.this, CountPendingData.class);
			break;
		case R.id.btnTraining:
			in = new Intent(Home.this, DwnldTraining.class);
			break;
		}
		// in stays null only for an id without a case, and each button registered in onCreate has
		// its case above.
		startActivity(in);
	}
}
