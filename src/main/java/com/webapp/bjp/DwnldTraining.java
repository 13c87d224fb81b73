/*
 * Fetches a link to training material and shows it in a WebView. When a network is available, it
 * posts a key to the server in the background. On a status of "1" it loads the returned "content"
 * string as a URL with JavaScript enabled.
 */
package com.webapp.bjp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.webapp.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DwnldTraining extends Activity {

	ProgressDialog pd;
	WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dwnldmaterial);
		initializeAll();
	}

	private void initializeAll() {
		wv = (WebView) findViewById(R.id.webView1);
		if (Utils.isNetworkEnabled(getApplicationContext())) {
			new getMaterialData().execute();
		} else {
			Toast.makeText(getApplicationContext(), "No network found",
					Toast.LENGTH_LONG).show();
		}
	}

	class getMaterialData extends AsyncTask<String, Integer, String> {

		private ProgressDialog dialog;

		@Override
		protected String doInBackground(String... params) {
			// A relative path, which Utils.POST turns into the full request.
			String url = "bjp_url.php";
			String[] key = { "key" };
			String[] value = { "YOUR_API_KEY" };
			return Utils.POST(url, key, value);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(DwnldTraining.this, "",
					"Loading, please wait...", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A null response only closes the dialog and shows no message.
			if (result != null) {
				try {
					JSONObject jobject = new JSONObject(result);
					// Any status other than "1", or a malformed response, shows the same "Server
					// Not Responding" toast.
					if (jobject.getString("status").equalsIgnoreCase("1")) {
						String message = jobject.getString("content");
						setData(message);
					} else {
						Toast.makeText(getApplicationContext(), "Server Not Responding",
								3000).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Server Not Responding",
							3000).show();
				}
			}

		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setData(String msg) {
		// JavaScript is turned on before loadUrl, so the loaded page can run scripts.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(msg);
	}

}
