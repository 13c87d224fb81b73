/*
 * Shows the app version and checks an entered passcode against the "tpin" value that MainClass
 * stores at startup. A match opens Home and finishes this screen. A mismatch clears the field and
 * shows a toast.
 */
package com.webapp.bjp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Login extends Activity implements OnClickListener {

	private EditText login_pin;
	private Button submit;
	private String userid;
	private ProgressDialog pd;
	private String timedate;
	SharedPreferences Prfs;
	Editor edit;
	String date = null, time = null;
	String estimateDate;
	String estimateTime;

	final String PREFS_NAME = "MyPrefsFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		login_pin = (EditText) findViewById(R.id.login_pin);
		submit = (Button) findViewById(R.id.submit);
		Prfs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		edit = Prfs.edit();

		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// If getPackageInfo throws, pInfo is still null here and reading versionName throws.
		String version = pInfo.versionName;
		TextView versionText = (TextView) findViewById(R.id.tvAppVersion);
		versionText.setText("Version: " + version);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An exact string match against the stored value, with "" used if the key is
				// missing. MainClass.preferences is set in Application.onCreate, which runs before
				// any activity starts.
				if (MainClass.preferences.getString("tpin", "")
						.equals(login_pin.getText().toString())) {
					login_pin.setText("");
					Intent in = new Intent(Login.this, Home.class);
					startActivity(in);
					// Finishing removes Login from the back stack, so Back from Home does not
					// return to it.
					finish();
				} else {
					login_pin.setText("");
					Toast.makeText(Login.this.getApplicationContext(),
							"Please Enter Correct Passcode", 3000).show();
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
