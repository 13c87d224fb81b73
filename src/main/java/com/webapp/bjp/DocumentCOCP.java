/*
 * Lets the user photograph documents for one intimation ID, geotag each photo, save a JPEG copy
 * and list all saved copies in a grid. A capture first checks the GPS provider and offers the
 * location settings screen if it is off. Otherwise it creates an empty MediaStore entry, keeps its
 * URI in preferences under "uri", and starts the camera. onActivityResult decodes and shrinks the
 * photo, then callGPS waits for a fix and reverse geocodes it before posting the bitmap to
 * handler. handler starts SaveImage only when coordinates are present; SaveImage writes the file,
 * inserts a row, and runs GetFormData to refill the grid.
 */
package com.webapp.bjp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.webapp.database.Database;
import com.webapp.database.ImageRepository;
import com.webapp.document.MyLocation;
import com.webapp.utils.UtilityClass;
import com.webapp.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DocumentCOCP extends Activity implements OnClickListener {

	private GridView gridViewCOCP;
	private Button btbExitCOCP, btncaptureCOCP;
	// Request code for the camera capture.
	private static final int CAMERA_REQUEST = 0;
	/**
	 * Refreshed from LocationManager on every capture attempt.
	 */
	boolean isGPSEnabled = false;
	SharedPreferences prfs;
	SharedPreferences.Editor edit;
	Database database;
	Bitmap bitmap;
	private ImageRepository db;
	/**
	 * onActivityResult does not read this field; it parses the URI back from the "uri" preference
	 * instead.
	 */
	private Uri imageUri = null;
	private String fileName = "default";
	/**
	 * Never reassigned in this class, so every generated file name starts with "0_".
	 */
	private String Id = "0";
	private MyLocation myLocation;
	/**
	 * Both coordinates stay empty until the first fix. They are not cleared between captures, so a
	 * later capture whose fix is null keeps the previous values.
	 */
	private String longitude = "";
	private String latitude = "";
	/**
	 * Holds "address" until a geocode succeeds, then keeps the last decoded address.
	 */
	private String addressString = "address";
	/**
	 * Set by SaveImage; an empty string means generateImage failed to write the file.
	 */
	private String imagePath = "";
	private String imageType = "DOCUMENT";
	private ProgressDialog pd;
	private String date_of_Imagetaken;
	/**
	 * Replaced on each GetFormData run with the paths stored for this intimation.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	String intimationID;
	Bundle bundle;
	boolean photo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.documents);
		initializeAll();
		bundle = getIntent().getExtras();
		intimationID = bundle.getString("intimationID");
		// This dialog stays up until GetFormData.onPostExecute dismisses it after the first grid
		// load.
		pd = ProgressDialog.show(this, "", "Please wait...", true, false);
		new GetFormData().execute();

	}

	/**
	 * Must run after setContentView, because the views are looked up in the inflated layout.
	 */
	private void initializeAll() {
		prfs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		edit = prfs.edit();
		database = new Database(getApplicationContext());
		db = new ImageRepository(this.getApplicationContext());
		gridViewCOCP = (GridView) findViewById(R.id.gridView1);
		btbExitCOCP = (Button) findViewById(R.id.btbExit);
		btncaptureCOCP = (Button) findViewById(R.id.btncapture);
		btbExitCOCP.setOnClickListener(this);
		btncaptureCOCP.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btncaptureCOCP)
			captureImage();
		else if (v == btbExitCOCP) {
			edit.putBoolean(intimationID + "Document", true);
			edit.commit();
			finish();
		}
	}

	/**
	 * Only the GPS provider is checked, so network location alone does not allow a capture.
	 */
	private void captureImage() {
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			isGPSEnabled = manager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!isGPSEnabled) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("GPS settings");
				alertDialog
						.setMessage("GPS is not enabled. Do you want to go to settings menu?");
				alertDialog.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							}
						});
				alertDialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alertDialog.show();
			} else {
				try {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, "New Picture");
					values.put(MediaStore.Images.Media.DESCRIPTION,
							"From your Camera");
					// The entry is inserted before the camera starts, so the camera has a content
					// URI to write into.
					imageUri = getContentResolver()
							.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
					// The URI is committed synchronously as a string so onActivityResult can parse
					// the same value back.
					edit.putString("uri", String.valueOf(imageUri));
					edit.commit();

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// the camera writes the picture to the prepared media entry
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, CAMERA_REQUEST);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the file path from the DATA column of the first row; this assumes the query returns at
	 * least one row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Only CAMERA_REQUEST is handled; a result with RESULT_OK goes through decode, resize,
	 * location and save in that order.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			String imagePath = prfs.getString("uri", "");
			File imagefile = new File(getRealPathFromURI(Uri.parse(imagePath)));
			InputStream is = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			// Decoding at half size cuts memory first, so a 4000x3000 photo decodes to 2000x1500
			// before Utils.resizeBitmap is called with 400, 400.
			options.inSampleSize = 2;
			try {
				is = getContentResolver().openInputStream(
						Uri.fromFile(imagefile));
			} catch (FileNotFoundException e) {

				e.printStackTrace();
				Toast.makeText(this, "Picture not saved please try again",
						Toast.LENGTH_SHORT).show();
				// Returning here leaves the MediaStore entry in place and shows no progress
				// dialog.
				return;
			}
			bitmap = BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1),
					options);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bitmap = Utils.resizeBitmap(bitmap, 400, 400);
			// The timestamp is taken when the photo comes back, before the location fix arrives.
			date_of_Imagetaken = Utils.getCurrentTime();
			pd = ProgressDialog.show(this, "", "Please wait...", true, false);
			callGPS(bitmap);
			Toast.makeText(getApplicationContext(),
					"Image Saved Locally", 3000).show();
		}
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_CANCELED) {
			// the camera wrote nothing, so the empty entry made for it is removed again
			getContentResolver().delete(Uri.parse(prfs.getString("uri", "")), null, null);
		}
	}

	/**
	 * Both branches of gotLocation post the bitmap to handler, so a null fix still reaches the
	 * coordinate check.
	 */
	private void callGPS(final Bitmap image) {
		try {
			myLocation = new MyLocation() {
				public LocationResult locationResult = new LocationResult() {

					@Override
					public void gotLocation(Location location) {
						if (location != null) {
							myLocation.closeListeners();
							// The fix is also kept in the static Document.location field.
							Document.location = location;
							longitude = Document.location.getLongitude() + "";
							latitude = Document.location.getLatitude() + "";
							double lat = Document.location.getLatitude();
							double lng = Document.location.getLongitude();
							Geocoder gc = new Geocoder(DocumentCOCP.this,
									Locale.getDefault());
							try {
								// At most one address is requested. Its lines are each prefixed
								// with a comma, so lines "A" and "B" give ",A,B", which becomes
								// "A,B" below.
								List<Address> list = gc.getFromLocation(lat, lng,
										1);
								StringBuilder sb = new StringBuilder();
								if (list.size() > 0) {
									Address add = list.get(0);
									for (int i = 0; i <= add
											.getMaxAddressLineIndex(); i++) {
										sb.append(",");
										sb.append(add.getAddressLine(i));
									}
								}
								addressString = sb.toString();
								// strip the leading separator
								if (addressString.length() > 0) {
									addressString = addressString.substring(1);
								}
							} catch (IOException e) {
							}
							// handler was created on the main thread, so handleMessage runs there
							// and can show toasts and start the AsyncTask.
							Message msg1 = handler.obtainMessage();
							msg1.obj = image;
							handler.sendMessage(msg1);
						} else {
							myLocation.closeListeners();
							Message msg1 = handler.obtainMessage();
							msg1.obj = image;
							handler.sendMessage(msg1);
						}

					}
				};

				@Override
				public void locationClick() {
					myLocation.getLocation(DocumentCOCP.this, locationResult, null);
				}
			};
			myLocation.locationClick();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * doInBackground ignores its argument and saves the bitmap field set in onActivityResult.
	 */
	class SaveImage extends AsyncTask<Bitmap, Integer, String> {

		@Override
		protected String doInBackground(Bitmap... arg0) {
			imagePath = generateImage(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.cancel();
			}
			// an empty path means the file could not be written, so nothing was saved
			if (imagePath.length() == 0) {
				Toast.makeText(DocumentCOCP.this,
						"Picture not saved please try again",
						Toast.LENGTH_SHORT).show();
				return;
			}
			photo = true;
			// The database row is written only after the file exists on disk, and the grid reloads
			// only if that file can still be found.
			db.insert(imagePath, intimationID, imageType, longitude,
					latitude, addressString, date_of_Imagetaken);
			File imgFile = new File(imagePath);
			if (imgFile.exists()) {
				new GetFormData().execute();
			}
		}
	}

	/**
	 * Reloads paths of type "DOCUMENT" for this intimation; if the query throws, the previous list
	 * is shown again.
	 */
	class GetFormData extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				imagePaths = db.getImagesPath(intimationID,
						"DOCUMENT");
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			super.onPostExecute(result);
			// The list is copied into an array because GridViewAdapter takes a String array.
			String[] data = new String[imagePaths.size()];
			for (int i = 0; i < imagePaths.size(); i++) {
				data[i] = imagePaths.get(i);
			}
			GridViewAdapter ad = new GridViewAdapter(DocumentCOCP.this, data);
			gridViewCOCP.setAdapter(ad);
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into an OASIS folder under external storage,
	 * creating the folder if needed. With Id "0" and a time of 123 the name is
	 * "0_DOCUMENT123.jpg". Any exception makes it return "".
	 */
	public String generateImage(Bitmap bmp) {
		String path = "";
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			byte[] ba = bytes.toByteArray();
			String folderPath = Environment.getExternalStorageDirectory()
					+ "/OASIS";
			File imagesFolder = new File(folderPath);
			File file;
			long time = System.currentTimeMillis();
			if (imagesFolder.exists() && imagesFolder.isDirectory()) {
				fileName = Id + "_" + imageType + time + ".jpg";
				file = new File(imagesFolder, fileName);
			} else {
				imagesFolder.mkdirs();
				fileName = Id + "_" + imageType + time + ".jpg";
				file = new File(imagesFolder, fileName);
			}
			file.createNewFile();
			FileOutputStream fo = new FileOutputStream(file);
			fo.write(ba);
			fo.close();
			path = folderPath + "/" + fileName;
		} catch (Exception ex) {
			ex.fillInStackTrace();
		}
		return path;
	}

	/**
	 * A coordinate that is empty or equal to "00.00" blocks the save; otherwise the bitmap goes to
	 * a new SaveImage.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bitmap b = (Bitmap) msg.obj;
				if (longitude.equalsIgnoreCase("00.00")
						|| latitude.equalsIgnoreCase("00.00")
						|| longitude.length() == 0 || latitude.length() == 0) {
					Toast.makeText(DocumentCOCP.this,
							"Picture not saved please try again",
							Toast.LENGTH_SHORT).show();
				} else {
					SaveImage sa = new SaveImage();
					sa.execute(b);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On any exception here the progress dialog is closed before the error dialog is
				// shown.
				UtilityClass.dismissPD(pd);
				UtilityClass.customDialog(DocumentCOCP.this,
						"Internet Not Available");
			}
		}
	};

}
