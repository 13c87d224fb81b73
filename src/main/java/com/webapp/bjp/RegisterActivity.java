/*
 * Runs a registration form for a training attendee: it reads location and campaign values from
 * preferences, collects personal details, a gender code, a training date, a birth date and a
 * camera photo, then validates them when Save is pressed. A valid form is encoded and written as a
 * row of tbl_formDetails with _uploadedtoServer "0", and the activity moves to Home. If the device
 * is online, checkRegistrationStatus then posts the same fields to form.php. On status "1" it
 * flips that row's flag to "1", using the row id kept in mIntimationID. The picker listeners, the
 * camera result and the save handler share state through instance fields: the millisecond date
 * strings, the gender code, the bitmap and the Base64 image.
 */
package com.webapp.bjp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.webapp.database.Mydb;
import com.webapp.utils.UtilityClass;
import com.webapp.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
	public DatePickerDialog birthDatePickerDialog;
	public DatePickerDialog fromDatePickerDialog;
	public SimpleDateFormat dateFormatter;
	/**
	 * imgString holds the Base64 PNG of the 200x200 photo, built in the save handler and read by
	 * saveDataLocal and the upload task. timeInMiliSecond is the training date as epoch
	 * milliseconds in text form: the moment the form opens, or the date chosen in the picker.
	 */
	String imgString, timeInMiliSecond;
	/**
	 * Stays null until a birth date is picked. The birth-date text that checkCondition requires is
	 * set in the same listener.
	 */
	String DOBInMiliSecond;
	/**
	 * Row id returned by db.insert in saveDataLocal; checkRegistrationStatus looks up this id to
	 * mark the row as uploaded.
	 */
	long mIntimationID;
	Mydb db;
	Spinner spnMemBjp,spnEduQul,spnBusines;
	/**
	 * Gender code sent as is: "1" for radio0, which is also the default, and "2" for radio1.
	 */
	String str_gender="1";
	/**
	 * Request code that onActivityResult matches to recognise the camera result.
	 */
	static int TAKE_PICTURE = 1;
	ImageView imageView;
	Button mBtnSaveForm;
	/**
	 * mOtherMandal stays "" unless the "OtherMandal" preference is non-empty; it is stored and
	 * posted as other_name.
	 */
	String state_id,district_data,date_val,district_id,mandal_id,mOtherMandal="";
	EditText edtDateTrain,mEdtFirstName,edtOtherMandal,edtMiddleName,edtLastName,edtDtOfBrth,mEdtAdd,mEdtPinCode,edtMobileNum,edtStd,mEdtLand,mEdtemailId,mEdtRespons,edtState,edtMandal,mEdtDist;
	TextView txtMemBjp,txtEduQul,txtBusines;
	RadioGroup mRG;
	String imagePath = null;
	ProgressDialog pd;
	/**
	 * Camera thumbnail from onActivityResult. While it is null, Save stops with the "capture a
	 * photo" message.
	 */
	Bitmap bitMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_form);
		db = new Mydb(RegisterActivity.this);
		txtMemBjp = (TextView) findViewById(R.id.txtMemBjp);
		txtEduQul = (TextView) findViewById(R.id.txtEduQul);
		txtBusines = (TextView) findViewById(R.id.txtBusines);
		edtDateTrain = (EditText) findViewById(R.id.edtDateTrain);
		// TYPE_NULL keeps the soft keyboard closed, so these date fields are meant to be filled
		// through the pickers opened on click.
		edtDateTrain.setInputType(InputType.TYPE_NULL);
		edtDateTrain.requestFocus();
		edtDtOfBrth = (EditText) findViewById(R.id.edtDtOfBrth);
		edtDtOfBrth.setInputType(InputType.TYPE_NULL);
		edtDtOfBrth.requestFocus();
		edtState = (EditText) findViewById(R.id.edtState);
		edtMandal = (EditText) findViewById(R.id.edtMandal);
		mEdtDist = (EditText) findViewById(R.id.edtDistrict);
		mEdtFirstName = (EditText) findViewById(R.id.edtFrtName);
		mEdtFirstName.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Errors are set on the required fields from the start so they show as mandatory. Nothing
		// in this code clears them when text is entered.
		mEdtFirstName.setError("Please Enter First Name");
		edtOtherMandal =(EditText) findViewById(R.id.edtOtherMandal);
		edtMiddleName = (EditText) findViewById(R.id.edtMidName);
		edtLastName = (EditText) findViewById(R.id.edtLstName);
		edtLastName.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edtLastName.setError("Please Enter Last Name");
		try {
			// A non-empty "OtherMandal" preference shows the extra field filled with it; otherwise
			// the field is hidden and emptied. An exception is only printed, and mOtherMandal
			// keeps "".
			mOtherMandal = MainActivity.getPreferences("OtherMandal", "");
			if (!"".equals(mOtherMandal)) {
				edtOtherMandal.setVisibility(View.VISIBLE);
				edtOtherMandal.setText(mOtherMandal);
			} else {
				edtOtherMandal.setVisibility(View.GONE);
				edtOtherMandal.setText("");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// various EditText
		mEdtAdd = (EditText) findViewById(R.id.edtAdd);
		mEdtAdd.setError("Enter Address");
		mEdtPinCode = (EditText) findViewById(R.id.edtPinCd);
		mEdtPinCode.setError("Enter PinCode");
		edtMobileNum = (EditText) findViewById(R.id.edtMobNo);
		edtMobileNum.setError("Enter Mobile Number");
		edtStd = (EditText) findViewById(R.id.edtStdCd);
		mEdtLand = (EditText) findViewById(R.id.edtPhNum);
		mEdtemailId = (EditText) findViewById(R.id.edtMailId);
		mEdtRespons = (EditText) findViewById(R.id.edtRespo);
		// various Spinner
		spnMemBjp = (Spinner) findViewById(R.id.spnMemBjp);
		spnEduQul = (Spinner) findViewById(R.id.spnEduQul);
		spnBusines = (Spinner) findViewById(R.id.spnBusines);
		// gender group and save button
		mRG = (RadioGroup) findViewById(R.id.radioGroup);
		mBtnSaveForm = (Button) findViewById(R.id.btnSaveForm);
		//---end initialization---
		//---------- fill location data from preferences---
		String state_data = MainActivity.getPreferences("State", "");
		edtState.setText(state_data);
		state_id = MainActivity.getPreferences("state_id", "");
		
		district_data = MainActivity.getPreferences("District", "");
		mEdtDist.setText(district_data);
		district_id = MainActivity.getPreferences("district_id", "");
		
		String mandal_data = MainActivity.getPreferences("Mandal", "");
		edtMandal.setText(mandal_data);
		mandal_id = MainActivity.getPreferences("mandal_id", "");
		//--------End
		//---------RadioButton Event---
		mRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	        	@Override
	        	public void onCheckedChanged(RadioGroup group, int checkedId) {
	        		// Any other checked id leaves str_gender at its last value.
	        		switch (checkedId) {
	        		case R.id.radio0:
	        			str_gender="1";
	        			break;
	        		case R.id.radio1:
	        			str_gender="2";
	        			break;
	        		}
	        	}
	     }); 
		//-----------End--
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// No output URI is given, so the camera app returns a small bitmap in the "data"
				// extra, which onActivityResult reads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, TAKE_PICTURE);
			}

		});

		// The default training date is now: epoch milliseconds for storage, and locale
		// date-and-time text for display.
		timeInMiliSecond=String.valueOf(new Date().getTime());
		edtDateTrain.setText(DateFormat.getInstance().format(
				new Date()));
		edtDateTrain.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setDateTimeField();
			}
		});
		edtDtOfBrth.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setBirthDay();
			}
		});
		mBtnSaveForm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty camp_id preference blocks the whole save with the training-level
				// message, before the photo or any field is checked.
				if(!(MainActivity.getPreferences("camp_id", "").equals(""))){
				if(bitMap!=null)
				{
					Bitmap bitmapOrg = bitMap;
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					double width=bitmapOrg.getWidth();
					double height=bitmapOrg.getHeight();
					System.out.println("———-width" + width);
					System.out.println("———-height"+ height);
					
					// The photo is always stored and sent as 200x200 pixels, whatever its aspect
					// ratio. The width and height above only feed the log lines.
					bitmapOrg = Bitmap.createScaledBitmap(bitmapOrg, 200, 200, true);
					// The PNG format is lossless, so the quality value 90 does not change the
					// output. NO_WRAP puts the Base64 text on a single line.
					bitmapOrg.compress(Bitmap.CompressFormat.PNG, 90, bao);
					byte[] ba = bao.toByteArray();
					imgString = Base64.encodeToString(ba, Base64.NO_WRAP);
					
					// Validation runs only after the image is encoded. A failed check has already
					// shown its own error or toast, so nothing else happens here.
					if (checkCondition()) {
						if (imgString!=null && !(imgString.equalsIgnoreCase("null"))) {		
							// The local save runs first. It sets mIntimationID, opens Home and
							// finishes this activity, and only then does the upload task start.
							// Offline, an alert is shown and the row keeps flag "0".
							saveDataLocal();
							//---checking internet connection--					
							if (UtilityClass.haveInternet(RegisterActivity.this)) {	
								new checkRegistrationStatus().execute();
							}else{
								UtilityClass.showAlert(RegisterActivity.this);
							}
						}else{
							//---display message if image is null 
							Toast.makeText(RegisterActivity.this,
									"Please Click Atleast One Image",
									Toast.LENGTH_LONG).show();
						}
					}
				}else{
					//--display if training photo null
					Toast.makeText(RegisterActivity.this,
							"Please capture a photo.",
							Toast.LENGTH_LONG).show();
				}
				}else{
					Toast.makeText(RegisterActivity.this,
							"Please select training level type.",
							Toast.LENGTH_LONG).show();
				}
			}

			// Checks run in a fixed order, and the first failure reports itself and returns false.
			// Names, address and birth date must be non-empty. The pin code must be exactly 6
			// characters, so "56001" fails. The mobile number must be exactly 10 characters. STD
			// code and landline are optional: an STD code of 1–2 characters fails and 3 or more
			// passes; a landline of 1–5 characters fails. Email is checked only when non-empty.
			// Each spinner fails while its placeholder label is selected.
			public boolean checkCondition() {
				boolean valid = false;
				
				if (mEdtFirstName.getText().toString().length() > 0
							&& edtLastName.getText().toString().length() > 0
							&& mEdtAdd.getText().toString().length() >0 && edtDtOfBrth.getText().toString()
							.length() != 0) {

					if (mEdtPinCode.getText().toString().length() == 6) {

						if (edtMobileNum.getText().toString().length() == 10) {

							if (edtStd.getText().toString().length() != 0 && edtStd.getText().toString().length() <= 2) {
								edtStd.setError("Please Enter Valid STD Number");
							} else if ((mEdtLand.getText().toString().length() <= 5) && mEdtLand.getText().toString().length() != 0) {
								mEdtLand.setError("Please Enter Valid LandLine Number");
							} else if (mEdtemailId.getText().toString().length() != 0 && !UtilityClass.emailValidator(mEdtemailId.getText().toString())) {
								mEdtemailId.setError("Please Enter Valid Email ");
							} else if (spnMemBjp.getSelectedItem().toString().equals("Select Membership")) {
								Toast.makeText(RegisterActivity.this,
										"Please Select Member of BJP Since",
										Toast.LENGTH_LONG).show();
							} else if (spnEduQul.getSelectedItem().toString().equals("Select Qualification")) {
								Toast.makeText(RegisterActivity.this,
										"Please Select Education qualification",
										Toast.LENGTH_LONG).show();
							} else if (spnBusines.getSelectedItem().toString().equals("Select Occupation")) {
								Toast.makeText(RegisterActivity.this,
										"Please Select Occupation",
										Toast.LENGTH_LONG).show();
							} else {
								valid = true;
							}
						} else {
							edtMobileNum
									.setError("Please Enter Valid Phone number");
						}
					} else {
						mEdtPinCode.setError("Please Enter 6 digit Pincode");
					}
				} else {
					Toast.makeText(RegisterActivity.this,
							"Please fill properly name, address, date of birth, etc mandatory fields.", Toast.LENGTH_LONG).show();
				}
				return valid;
			}
				// Writes every form value, the key and the Base64 image as one row, then hands
				// control to Home whatever the upload later does.
				public void saveDataLocal(){
					try {
						//---add records ---
						db.open();		
							ContentValues namelist = new ContentValues();
							// "0" means not yet uploaded. checkRegistrationStatus sets it to "1"
							// for row mIntimationID only when the server answers status "1".
							namelist.put("_uploadedtoServer","0");			
							// tpin is read from MainClass.preferences directly, while campaign and
							// location values come through MainActivity.getPreferences.
							namelist.put("tpin",MainClass.preferences.getString("tpin", ""));
							namelist.put("key", "YOUR_API_KEY");
							namelist.put("campaign_id", MainActivity.getPreferences("camp_id", ""));
							namelist.put("StateId", edtState.getText().toString());
							namelist.put("DistrictId", mEdtDist.getText().toString());
							namelist.put("MandalId", edtMandal.getText().toString());
							namelist.put("TrainingDate", timeInMiliSecond);
							namelist.put("FirstName", mEdtFirstName.getText().toString());
							namelist.put("MiddleName", edtMiddleName.getText().toString());
							namelist.put("LastName", edtLastName.getText().toString());
							namelist.put("Gender",str_gender);
							// DateofBirth is the millisecond string from the birth-date picker,
							// not the text shown in the field.
							namelist.put("DateofBirth", DOBInMiliSecond);
							namelist.put("AddressLine1", mEdtAdd.getText().toString());
							namelist.put("MobileNumber", edtMobileNum.getText().toString());
							namelist.put(" STDCode", edtStd.getText().toString());
							namelist.put("Telephone", mEdtLand.getText().toString());
							namelist.put("EmailID", mEdtemailId.getText().toString());
							namelist.put("PinCode", mEdtPinCode.getText().toString());
							namelist.put("MemberofBJPSince",spnMemBjp.getSelectedItem().toString());
							namelist.put("ResponsibilityPositionInParty", mEdtRespons.getText().toString());
							namelist.put("EducationalQualification",spnEduQul.getSelectedItem().toString());
							namelist.put("Employment",spnBusines.getSelectedItem().toString());		
							namelist.put("image", imgString);
							namelist.put("other_name",mOtherMandal);
							
							// The returned row id is kept so the upload task can find this row.
							mIntimationID = db.insert("tbl_formDetails",namelist);
							//----close Db---
						db.close();						
					} catch (SQLException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),"Form not saved",Toast.LENGTH_LONG).show();
							return;
					}
					//---display message after local storage----
					 Toast.makeText(getApplicationContext(),"Form locally saved",Toast.LENGTH_LONG).show();	
					 Intent in = new Intent(RegisterActivity.this,Home.class);
					 startActivity(in);
					 finish();

				}
		});


	}

	
	/**
	 * Opens a date picker that starts at today. On selection it stores the birth date in
	 * milliseconds and shows only its date part.
	 */
	private void setBirthDay() {

		Calendar newCalendar = Calendar.getInstance();
		birthDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar date = Calendar.getInstance();
						date.set(year,monthOfYear,dayOfMonth);
						
						date_val = DateFormat.getInstance().format(date.getTime());
						// keep only the date part of the formatted date and time
						String[] date_times=date_val.split(" ");
						// The text before the first space of the locale date-and-time format is
						// taken as the displayed date.
						String part1=date_times[0];
						String time=date_times[1];
						// Calendar.getInstance carries the current time of day, and set changes
						// only the year, month and day, so the stored milliseconds include that
						// time of day.
						DOBInMiliSecond=String.valueOf(date.getTimeInMillis());
						edtDtOfBrth.setText(part1);
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
		// The latest selectable birth date is the current time minus this fixed millisecond
		// offset.
		birthDatePickerDialog.getDatePicker().setMaxDate(
				System.currentTimeMillis() - 568025136000L);
		birthDatePickerDialog.show();
	}
	
	/**
	 * Picks the training date, up to today. It replaces timeInMiliSecond, which otherwise keeps
	 * the time the form opened.
	 */
	public void setDateTimeField() {

		Calendar newCalendar = Calendar.getInstance();
		fromDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar date = Calendar.getInstance();
						date.set(year,monthOfYear,dayOfMonth);
						// Like the birth date, these milliseconds keep the current time of day on
						// the chosen day.
						timeInMiliSecond=String.valueOf(date.getTimeInMillis());
						edtDateTrain.setText( DateFormat.getInstance().format(date.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
		fromDatePickerDialog.getDatePicker().setMaxDate(
				System.currentTimeMillis());
		fromDatePickerDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled capture, another request code or a null intent leaves bitMap and the preview
		// as they were.
		if(requestCode==TAKE_PICTURE && resultCode==Activity.RESULT_OK && intent!=null){
			Bundle bd = intent.getExtras();
			bitMap = (Bitmap)bd.get("data");
			imageView.setImageBitmap(bitMap);
		}
	}
	private boolean hasCamera(){
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
     }
	/**
	 * Returns true when no activity resolves the given action under MATCH_DEFAULT_ONLY, and false
	 * when at least one does.
	 */
	private boolean hasDefaultCameraApp(String action){
		final PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() == 0;
	}



	/**
	 * Scales and encodes the given bitmap the same way as the save handler, writes the result into
	 * the shared imgString, and posts tpin, image and key to imageupload.php. It returns a list of
	 * "Done" followed by the response.
	 */
	class ImageUploadToServer extends AsyncTask<String, Void, ArrayList<Object>> {
		ArrayList<Object> imgList	=	new	ArrayList<Object>();
		Bitmap thumbnail;
		public ImageUploadToServer(Bitmap bitmap) {
			thumbnail = bitmap;
		}

		@Override
		protected ArrayList<Object> doInBackground(String... arg0) {
			 /*resize bitmap */
			 Bitmap bitmapOrg = thumbnail;
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			double width=bitmapOrg.getWidth();
			double height=bitmapOrg.getHeight();
			System.out.println("———-width" + width);
			System.out.println("———-height"+ height);
			
			bitmapOrg = Bitmap.createScaledBitmap(bitmapOrg, 200, 200, true);
			bitmapOrg.compress(Bitmap.CompressFormat.PNG, 90, bao);
			byte[] ba = bao.toByteArray();
			imgString = Base64.encodeToString(ba, Base64.NO_WRAP);
			
			String mUploadFileURL = "imageupload.php";
			String[] key	= {"tpin","image","key"};
			String[] value	= {MainClass.preferences.getString("tpin", ""), imgString,"YOUR_API_KEY"};
			String	result	=	Utils.POST(mUploadFileURL,key, value);
			imgList.add("Done");
			imgList.add(result);

			 return	imgList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		
		}

		@Override
		protected void onPostExecute(ArrayList<Object>	result) {
			super.onPostExecute(result);
			// doInBackground always adds two entries, so index 1 holds the response text. The
			// status value picks the toast, and a JSON parse error is swallowed with no message.
			if(result.size() != 0){
			String status	= String.valueOf(result.get(0));
				if(status.equalsIgnoreCase("Done")){
				String	picsData	=	String.valueOf(result.get(1));
				 if(picsData != null ){
					 try {
						JSONObject	 jobject = new JSONObject(picsData);
						 String	status2	= jobject.getString("status");
						 if(status2.equalsIgnoreCase("1")){
							 String	msg	= jobject.getString("message");
							 Toast.makeText(getApplicationContext(), ""+msg,Toast.LENGTH_LONG).show();
						 }else if(status2.equalsIgnoreCase("2")){
							 
							 Toast.makeText(getApplicationContext(), jobject.getString("message"), 3000).show();
						 }else{
							 Toast.makeText(getApplicationContext(), "Image not uploaded",Toast.LENGTH_LONG).show();
						 }
						 					
					} catch (Exception ex) {
					}
				 }
				}
				}
		}
	}
	
	/**
	 * Posts the saved form to form.php and reacts to the JSON status: "1" clears the form and
	 * marks the local row uploaded, "2" clears the form and opens Login, and anything else shows
	 * "Invalid Registration".
	 */
	class checkRegistrationStatus extends AsyncTask<String, Integer, String> {
		private ProgressDialog dialog;
		@Override
		protected String doInBackground(String... arg0) {			
		
			String	url	= "form.php";
			// key and value are parallel arrays of 21 entries matched by position, so adding or
			// moving a field needs the same change in both.
			String[] key	= {"tpin","key","campaign_id","TrainingDate","FirstName","MiddleName",
					"LastName","Gender","DateofBirth","AddressLine1","MobileNumber","STDCode","Telephone","EmailID",
					"PinCode","MemberofBJPSince","ResponsibilityPositionInParty","EducationalQualification","Employment","image","other_name"};
			String[] value	= {MainClass.preferences.getString("tpin", ""),"YOUR_API_KEY",
					MainActivity.getPreferences("camp_id", ""),timeInMiliSecond,mEdtFirstName.getText().toString(),
					edtMiddleName.getText().toString(),edtLastName.getText().toString(),str_gender,DOBInMiliSecond,
					mEdtAdd.getText().toString(),edtMobileNum.getText().toString(),edtStd.getText().toString(),
					mEdtLand.getText().toString(),mEdtemailId.getText().toString(),mEdtPinCode.getText().toString(),
					spnMemBjp.getSelectedItem().toString(),mEdtRespons.getText().toString(),spnEduQul.getSelectedItem().toString(),
					spnBusines.getSelectedItem().toString(),imgString,mOtherMandal};
			return	Utils.POST(url,key, value);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			 if(dialog != null)
      		   dialog.cancel();
			try {
				// A null response is skipped silently, and malformed JSON is only printed, so the
				// row keeps flag "0" in both cases.
				if(result != null ){
				
				JSONObject jobject = new JSONObject(result);
				String status = jobject.getString("status");
				if (status.equalsIgnoreCase("1")) {
					Toast.makeText(getApplicationContext(),jobject.getString("message"),3000).show();
					// ---clear editext -----
					edtDateTrain.setText("");
					mEdtFirstName.setText("");
					edtMiddleName.setText("");
					edtLastName.setText("");
					edtDtOfBrth.setText("");
					mEdtAdd.setText("");
					mEdtPinCode.setText("");
					edtMobileNum.setText("");
					edtStd.setText("");
					mEdtLand.setText("");
					mEdtemailId.setText("");
					mEdtRespons.setText("");
					spnBusines.setSelection(0);
					spnEduQul.setSelection(0);
					spnMemBjp.setSelection(0);
					//----mark the local record as uploaded-------
					db.open();
					
					ContentValues uploaded = new ContentValues();
					uploaded.put("_uploadedtoServer", "1");
					// The row is found by the id saved in mIntimationID, and only its
					// _uploadedtoServer column is set to "1".
					Cursor cur= db.getSingle("select _id from tbl_formDetails where _id="+mIntimationID);
					
					if(cur.getCount()>0){					
						String columnID = cur.getString(cur.getColumnIndex("_id"));					
						db.update("tbl_formDetails", uploaded, "_id", Integer.parseInt(columnID),"sd", true);					
						imageView.setImageResource(R.drawable.placeholder);
					}
					cur.close();
					db.close();
				} else if(status.equalsIgnoreCase("2")){
					
					Toast.makeText(getApplicationContext(),jobject.getString("message"),3000).show();
					// ---clear editext -----
					edtDateTrain.setText("");
					mEdtFirstName.setText("");
					edtMiddleName.setText("");
					edtLastName.setText("");
					edtDtOfBrth.setText("");
					mEdtAdd.setText("");
					mEdtPinCode.setText("");
					edtMobileNum.setText("");
					edtStd.setText("");
					mEdtLand.setText("");
					mEdtemailId.setText("");
					mEdtRespons.setText("");
					spnBusines.setSelection(0);
					spnEduQul.setSelection(0);
					spnMemBjp.setSelection(0);
					imageView.setImageResource(R.drawable.placeholder);
					Intent in = new Intent(RegisterActivity.this,Login.class);
					startActivity(in);
				}else
					{
					 // Any other status keeps the form and the row's "0" flag as they are.
					 Toast.makeText(getApplicationContext(), "Invalid Registration",3000).show();
				 }
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
}
