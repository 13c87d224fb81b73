/*
 * Lets the user pick up to four gallery images for the current campaign, uploads each one as soon
 * as it is picked and shows every picked image in a grid. onCreate fills the location fields from
 * MainActivity preferences and wires the pick and done buttons. The pick button opens the gallery,
 * and onActivityResult turns the chosen file into a scaled, PNG-compressed, Base64 string that
 * CampImageUpload posts on a background thread before toasting the server's reply. The static
 * imageCount limits picks across instances of this screen and is reset only by the done button.
 */
package com.webapp.bjp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.webapp.database.Mydb;
import com.webapp.utils.UtilityClass;
import com.webapp.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class ShowGridImage extends Activity {
	Button btnGetImage, btnDone;
	/**
	 * Request code given to startActivityForResult and checked again in onActivityResult to
	 * recognise the gallery reply.
	 */
	private static int RESULT_LOAD_IMG = 1;
	String imgDecodableString;
	String imgString;
	EditText edtState, edtMandal, mEdtDist, edtOtherMandal;
	String state_id;
	String district_id;
	String mandal_id;
	String district_data;
	GridView grid;
	/**
	 * Stays null until the first successful pick, which is how onActivityResult knows whether to
	 * prepend a comma.
	 */
	String mpicturePath;
	String imagePaths;
	Mydb db;
	/**
	 * Static, so the count survives this activity being recreated and is shared by every instance
	 * until the done button sets it back to zero.
	 */
	static int imageCount = 0;
	String mOtherMandal="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.documents);
		db = new Mydb(this);
		btnGetImage = (Button) findViewById(R.id.btncapture);
		btnDone = (Button) findViewById(R.id.btbExit);
		edtState = (EditText) findViewById(R.id.edtState);
		edtMandal = (EditText) findViewById(R.id.edtMandal);
		mEdtDist = (EditText) findViewById(R.id.edtDistrict);
		edtOtherMandal = (EditText) findViewById(R.id.edtOtherMandal);
		
		try{
			mOtherMandal=MainActivity.getPreferences("OtherMandal","");
			// The extra mandal field appears only when a non-empty "OtherMandal" preference is
			// stored; otherwise it is hidden and cleared.
			if(!"".equals(mOtherMandal)){
				edtOtherMandal.setVisibility(View.VISIBLE);
				edtOtherMandal.setText(mOtherMandal);
			}else{
				edtOtherMandal.setVisibility(View.GONE);
				edtOtherMandal.setText("");
			}
			
		}catch (Exception e) {
		e.printStackTrace();
		}
		
		String state_data = MainActivity.getPreferences("State", "");
		edtState.setText(state_data);
		state_id = MainActivity.getPreferences("state_id", "");
		district_data = MainActivity.getPreferences("District", "");
		mEdtDist.setText(district_data);
		district_id = MainActivity.getPreferences("district_id", "");
		String mandal_data = MainActivity.getPreferences("Mandal", "");
		edtMandal.setText(mandal_data);
		mandal_id = MainActivity.getPreferences("mandal_id", "");
		grid = (GridView) findViewById(R.id.gridView1);
		btnGetImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in a fixed order: internet first, then a stored camp_id, then the
				// image count, each failure showing its own toast.
				if (UtilityClass.haveInternet(ShowGridImage.this)) {
					if (!((MainActivity.getPreferences("camp_id", "") .equals("")))) {
						// at most four images per session
						if (imageCount < 4) {
							// Counted when the picker opens, not when it returns, so a cancelled
							// pick still uses one of the four slots.
							imageCount++;
							Intent galleryIntent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(galleryIntent,
									RESULT_LOAD_IMG);
						} else {
							Toast.makeText(ShowGridImage.this,
									"You are not allowed for more images.",
									Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(ShowGridImage.this,  "Please select training level type.",Toast.LENGTH_LONG).show();		
					}
				} else {
					Toast.makeText(ShowGridImage.this,  "Please check your internet connection.",Toast.LENGTH_LONG).show();		
				}
			}
		});
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving is refused while nothing has been counted; otherwise the static count is
				// cleared so the next opening starts again at zero.
				if (imageCount == 0) {
					Toast.makeText(
							ShowGridImage.this,
							"You have not selected any images. Please select four images",
							Toast.LENGTH_LONG).show();
				} else {
					imageCount = 0;
					finish();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK
					&& null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// The single row's DATA column holds the file path on the device, which
				// BitmapFactory needs below.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				
				// comma-separated list of all picked image paths
				if (mpicturePath == null)
					mpicturePath = picturePath;
				else
					mpicturePath = mpicturePath + "," + picturePath;
				
				// The path was already appended above, so if decoding fails here the catch shows a
				// toast but the path stays in the grid list.
				Bitmap bitmapOrg  = BitmapFactory.decodeFile(picturePath) ;  

				ByteArrayOutputStream bao = new ByteArrayOutputStream();
			    //get the dimensions of bitmap
				double width = bitmapOrg.getWidth();
				double height = bitmapOrg.getHeight();
				
				
				System.out.println("———-width"+width );
				System.out.println("———-height"+height );
				
				
				// Always scaled to exactly 300x200 whatever the source shape, so a 4000x3000 photo
				// and a 1080x1920 one both become 300x200; the width and height above are only
				// printed.
				bitmapOrg  = Bitmap.createScaledBitmap(bitmapOrg, 300, 200,true);
				
				// PNG is lossless, so Bitmap.compress ignores the quality value 50 for this
				// format.
				bitmapOrg.compress(Bitmap.CompressFormat.PNG, 50, bao);
			    byte[] ba = bao.toByteArray();
			    // NO_WRAP keeps the Base64 text on one line, so no line breaks end up inside the
			    // posted form value.
			    imgString=Base64.encodeToString(ba, Base64.NO_WRAP);
			    
				new CampImageUpload(BitmapFactory.decodeFile(picturePath)).execute(imgString);
				
				// The adapter is rebuilt from the full path list, so the grid shows every image
				// picked since this screen opened.
				String[] paths = mpicturePath.split(",");
				GridViewAdapter ad = new GridViewAdapter(this, paths);
				grid.setAdapter(ad);
			}
		} catch (Exception e) {
			Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG)
					.show();
		}

	}
	

	/**
	 * Background upload of one encoded image; the reply travels from doInBackground to
	 * onPostExecute in a two-element list.
	 */
	class CampImageUpload extends AsyncTask<String, Void, ArrayList<Object>> {
		
		Bitmap thumbnail;

		

		String tempByteArray;
		/**
		 * Filled once per task: element 0 is the "Done" marker and element 1 is the raw server
		 * reply.
		 */
		ArrayList<Object> imgList = new ArrayList<Object>();
		
		public CampImageUpload(Bitmap thumbnail){
			this.thumbnail = thumbnail;
		}
		
		@Override
		protected ArrayList<Object> doInBackground(String... params) {
			tempByteArray = params[0];
			String url = "imageupload.php";
			// Keys and values are matched by index, so both arrays must keep the same order and
			// length when a field is added.
			String[] key = { "campaign_id", "image", "key", "tpin","other_name" }; 
			String[] value = { MainActivity.getPreferences("camp_id", ""), tempByteArray,"YOUR_API_KEY", MainClass.preferences.getString("tpin", ""),MainActivity.getPreferences("OtherMandal","")};
			// Runs off the UI thread; the reply is passed on unparsed and only interpreted in
			// onPostExecute.
			String result = Utils.POST(url, key, value);
			imgList.add("Done");
			imgList.add(result);
			return imgList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);
			// Statuses 1 and 2 show the server's own message, and any other status shows a fixed
			// text. A reply that is not JSON, or lacks status or message, shows "Image not uploaded".
			if (result.size() != 0) {
				if (String.valueOf(result.get(0)).equalsIgnoreCase("Done")) {
					// A null reply becomes the text "null", which JSONObject rejects, so that case
					// ends in the catch branch.
					String picsData = String.valueOf(result.get(1));
					if(picsData!=null){
						try {
							JSONObject jobject=new JSONObject(picsData);
							String status=jobject.getString("status");
							
							if(status.equalsIgnoreCase("1")){
								String msg=jobject.getString("message");
								Toast.makeText(getApplicationContext(), msg+"", Toast.LENGTH_LONG).show();	
							}else if(status.equalsIgnoreCase("2")){
								String msg=jobject.getString("message");
								Toast.makeText(getApplicationContext(), msg+"", Toast.LENGTH_LONG).show();	
							}else{
								String msg="Image not uploaded. It may be form is not submitted.";
								Toast.makeText(getApplicationContext(), msg+"", Toast.LENGTH_LONG).show();	
							}
							
						} catch (Exception ex) {
							Toast.makeText(getApplicationContext(), "Image not uploaded", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}
	
	

}
