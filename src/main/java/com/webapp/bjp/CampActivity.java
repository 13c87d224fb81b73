/*
 * Lets the user choose a camp location at state, district or mandal level and passes that choice
 * to the registration screen. The three spinners are chained: picking a state reloads the district
 * list from the local database, and picking a district reloads the mandal list. Each pick is kept
 * in fields. The radio group sets the level, which decides which spinners are visible and how the
 * save button looks up the camp. Saving writes the location into shared preferences through
 * MainActivity, looks up the matching Camp_ID, then opens RegisterActivity and closes this screen.
 */
package com.webapp.bjp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.webapp.adapter.DistrictListAdapter;
import com.webapp.adapter.MandalListAdapter;
import com.webapp.adapter.StateListAdapter;
import com.webapp.bjp.modle.DistrictModel;
import com.webapp.bjp.modle.MandalModel;
import com.webapp.bjp.modle.StateModel;
import com.webapp.database.DatabaseHelper1;

import java.io.IOException;
import java.util.ArrayList;

public class CampActivity extends Activity {

    Spinner mSpnState, mSpnMandal, mSpnDist;
    /**
     * Display names of the currently selected rows, written to the "State", "District" and
     * "Mandal" preferences on save; each stays null until its spinner has selected a row.
     */
    String statevalue, districtvalue, mandalvalue;
    /**
     * Current level, "State", "District" or "Mandal"; the radio listener sets it together with
     * flag and passes it to showSpnView.
     */
    protected String str_location = "";
    EditText edtOtherMandal;
    /**
     * Set to "1" only while the mandal row named "Other" is selected, which makes the free-text
     * mandal field mandatory on a mandal-level save. It is static, so the value is shared by every instance of
     * this screen.
     */
    static String mCheckOtherMandal = "0";
    /**
     * Last Camp_ID found by getCampId; it is written only when a matching row exists, so a lookup
     * with no match leaves the previous value here.
     */
    String mCampID;
    /**
     * Opened and closed around each query by the load and lookup methods instead of being held
     * open for the life of the screen.
     */
    DatabaseHelper1 db;
    private RadioGroup radioGroup1;
    private RadioButton radio0, radio1, radio2;
    private Button save;
    String state_id, district_id;
    String[] listStateName;
    /**
     * Backing lists for the three spinner adapters; each load method clears its list before
     * refilling it, so reloads never add duplicates.
     */
    ArrayList<StateModel> Statelist = new ArrayList<StateModel>();
    ArrayList<DistrictModel> Districtlist = new ArrayList<DistrictModel>();
    ArrayList<MandalModel> Mandallist = new ArrayList<MandalModel>();
    String mandal_id = "0";
    /**
     * Selected ids, kept as strings because they are concatenated straight into SQL; "0" means no
     * selection at that level, the same 0 the Camp table query uses for a level a camp does not
     * cover.
     */
    String mSelectedMandalID = "0";
    String mSelectedDistrictID = "0";
    String mSelectedState = "0";
    /**
     * Level code read by the save button and getCampId: "1" state, "2" district, "3" mandal. It
     * starts at "1" to match the State view shown in onCreate, because the radio listener sets it
     * only when the checked button changes.
     */
    String flag = "1";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the platform rejects window features requested after the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_activity);
        try {
            // If the helper throws, the error is only printed and setup continues.
            db = new DatabaseHelper1(CampActivity.this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Views and spinner listeners have to be bound before showSpnView and the state load below
        // use them.
        initializedAll();
        addListenerOnButton();
        // Initially the state spinner is shown
        str_location = "State";
        showSpnView(str_location);

        // Switching level only changes which spinners are visible and the flag; the loaded lists
        // and current selections are left as they are.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radio, int radioCheckedId) {
                str_location = "";
                switch (radioCheckedId) {
                    case R.id.radio0:
                        str_location = "State";
                        showSpnView(str_location);
                        flag = "1";
                        break;
                    case R.id.radio1:
                        str_location = "District";
                        showSpnView(str_location);
                        flag = "2";
                        break;
                    case R.id.radio2:
                        str_location = "Mandal";
                        showSpnView(str_location);
                        flag = "3";
                        break;
                    default:
                        break;
                }
            }
        });
        // Setting the state adapter selects its first row, which fires the state listener and
        // cascades into loading districts and then mandals.
        loadStateSpinnerData();
    }

    // look up the camp id for the selected location and store it in preferences; the levels left
    // out are looked up as "0", and no matching camp leaves camp_id empty
    private void getCampId(String flag, String selectedStateId, String selectedDistrictId, String selectedMandalId) {
        db.opendatabase();
        MainActivity.savePreferences("camp_id", "");

        // Example: flag "2" with state 5 and district 12 runs "... State_ID=5 and Mandal_ID=0 and
        // DistrictId=12", so only the district-level camp matches and none of its mandal camps do.
        if (flag == "1") {
            Cursor cur = db.getSingle("SELECT Camp_ID FROM Camp where State_ID=" + selectedStateId + " and Mandal_ID=0"
                    + " and DistrictId=0");
            if (cur.getCount() > 0) {
                mCampID = cur.getString(cur.getColumnIndex("Camp_ID"));
                MainActivity.savePreferences("camp_id", mCampID);
            }
            cur.close();
            mCheckOtherMandal = "0";
            // A state-level choice blanks the district, mandal and typed mandal names that the
            // save button has just written; only these name keys are blanked, not the id keys.
            MainActivity.savePreferences("District", "");
            MainActivity.savePreferences("Mandal", "");
            MainActivity.savePreferences("OtherMandal", "");
        } else if (flag == "2") {
            Cursor cur = db.getSingle("SELECT Camp_ID FROM Camp where State_ID=" + selectedStateId + " and Mandal_ID=0"
                    + " and DistrictId=" + selectedDistrictId);
            if (cur.getCount() > 0) {
                mCampID = cur.getString(cur.getColumnIndex("Camp_ID"));
                MainActivity.savePreferences("camp_id", mCampID);
            }
            cur.close();
            mCheckOtherMandal = "0";
            // At district level the district name is kept and only the mandal name is blanked.
            MainActivity.savePreferences("Mandal", "");
        } else if (flag == "3") {
            // At mandal level all three ids must match, and no location preference is cleared.
            Cursor cur = db.getSingle("SELECT Camp_ID FROM Camp where State_ID=" + selectedStateId + " and Mandal_ID="
                    + selectedMandalId + " and DistrictId=" + selectedDistrictId);
            if (cur.getCount() > 0) {
                mCampID = cur.getString(cur.getColumnIndex("Camp_ID"));
                MainActivity.savePreferences("camp_id", mCampID);
            }
            cur.close();
        }
        db.close();
    }

    // filed list of State from database and load it into state spinner view
    private void loadStateSpinnerData() {
        db.opendatabase();
        // Cleared before refilling, so calling this again does not duplicate states.
        Statelist.clear();
        Cursor cur;
        try {
            // If the query or the adapter setup throws, the error is printed and the spinner keeps
            // its previous adapter; db is still closed below.
            cur = db.getAll("SELECT State,State_ID FROM State");
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {
                        StateModel data = new StateModel();
                        data.setState(cur.getString(cur.getColumnIndex("State")));
                        data.setState_ID(cur.getString(cur.getColumnIndex("State_ID")));
                        Statelist.add(data);
                    } while (cur.moveToNext());
                }
            }
            cur.close();
            mSpnState.setAdapter(new StateListAdapter(this, Statelist));
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    // filed list of District from database and load it into District spinner view
    // based on state id
    private void loadDistrictSpinnerData(String stateId, String selectedState) {
        db.opendatabase();
        Districtlist.clear();
        try {
            // Example: state 5 gives "... where State_id =5".
            Cursor cur = db.getAll("SELECT District,District_id,State_id  FROM District where State_id =" + stateId);
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {
                        DistrictModel data = new DistrictModel();
                        data.setDistrict(cur.getString(cur.getColumnIndex("District")));
                        data.setDistrict_Id(cur.getString(cur.getColumnIndex("District_id")));
                        data.setState_id(cur.getString(cur.getColumnIndex("State_id")));
                        Districtlist.add(data);
                    } while (cur.moveToNext());
                }
                cur.close();
                mSpnDist.setAdapter(new DistrictListAdapter(this, Districtlist));
            } else {
                cur.close();
                mSelectedDistrictID = "0";
                districtvalue = "";
                MainActivity.savePreferences("District", "");
                MainActivity.savePreferences("district_id", "");
                mSpnDist.setAdapter(new DistrictListAdapter(this, Districtlist));
                // Opens and closes db on its own, so it finishes before this method's own close.
                loadMandalSpinnerData("0", "0");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        db.close();
    }

    // filed list of Mandal from database and load it into Mandal spinner view
    // based on district id
    private void loadMandalSpinnerData(String districtId, String selectedDistrictId) {
        db.opendatabase();
        Mandallist.clear();
        try {
            // The state comes from the mSelectedState field, not from a parameter, so the state
            // listener must set that field before the cascade reaches here. Example: district 12
            // in state 5 gives "... District_id =12 and State_id =5".
            Cursor cur = db
                    .getAll("SELECT Mandal_id,Mandal,District,District_id,State,State_ID FROM Mandal where District_id ="
                            + districtId + " and State_id =" + mSelectedState);
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {
                        MandalModel data = new MandalModel();
                        data.setMandal_id(cur.getString(cur.getColumnIndex("Mandal_id")));
                        data.setDistrict(cur.getString(cur.getColumnIndex("District")));
                        data.setDistrict_id(cur.getString(cur.getColumnIndex("District_id")));
                        data.setState(cur.getString(cur.getColumnIndex("State")));
                        data.setState_ID(cur.getString(cur.getColumnIndex("State_ID")));
                        data.setMandal(cur.getString(cur.getColumnIndex("Mandal")));
                        Mandallist.add(data);
                    } while (cur.moveToNext());
                }
            } else {
                mSelectedMandalID = "0";
                mandalvalue = "";
                // an empty spinner selects nothing, so its listener cannot clear the "Other" choice
                mCheckOtherMandal = "0";
                edtOtherMandal.setVisibility(View.GONE);
                MainActivity.savePreferences("Mandal", "");
                MainActivity.savePreferences("mandal_id", "");
            }
            cur.close();
            // The adapter is replaced even when the list is empty, so mandals from an earlier
            // district do not remain on screen.
            mSpnMandal.setAdapter(new MandalListAdapter(this, Mandallist));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        db.close();
    }

    // show selected spinner view
    public void showSpnView(String str_location) {

        // Each level shows the spinners from state down to that level and hides the deeper ones.
        // State is visible in all three cases, and any other string leaves visibility unchanged.
        if (str_location.equalsIgnoreCase("State")) {
            mSpnState = (Spinner) findViewById(R.id.spnState);
            mSpnState.setVisibility(View.VISIBLE);
            mSpnMandal = (Spinner) findViewById(R.id.spnMandal);
            mSpnMandal.setVisibility(View.GONE);
            mSpnDist = (Spinner) findViewById(R.id.spnDistrict);
            mSpnDist.setVisibility(View.GONE);
        }

        if (str_location.equalsIgnoreCase("District")) {
            mSpnState = (Spinner) findViewById(R.id.spnState);
            mSpnState.setVisibility(View.VISIBLE);
            mSpnDist = (Spinner) findViewById(R.id.spnDistrict);
            mSpnDist.setVisibility(View.VISIBLE);
            mSpnMandal = (Spinner) findViewById(R.id.spnMandal);
            mSpnMandal.setVisibility(View.GONE);
        }

        if (str_location.equalsIgnoreCase("Mandal")) {
            mSpnState = (Spinner) findViewById(R.id.spnState);
            mSpnState.setVisibility(View.VISIBLE);
            mSpnMandal = (Spinner) findViewById(R.id.spnMandal);
            mSpnMandal.setVisibility(View.VISIBLE);
            mSpnDist = (Spinner) findViewById(R.id.spnDistrict);
            mSpnDist.setVisibility(View.VISIBLE);
        }
    }

    // get current button and click operation
    private void addListenerOnButton() {
        save = (Button) findViewById(R.id.btnTypeCamp);

        // click event based on radio button and fetch data
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // "1" means the "Other" mandal is selected, so at the mandal level the typed mandal
                // name is required before saving.
                if (flag.equals("3") && mCheckOtherMandal.equals("1")) {
                    String tempOtherMandal = edtOtherMandal.getText().toString();
                    // An empty field keeps the user on this screen with an error on the field and
                    // saves nothing.
                    if (tempOtherMandal.length() > 0) {
                        // Reset before leaving, because the static value would otherwise carry "1"
                        // into the next instance of this screen.
                        mCheckOtherMandal = "0";
                        MainActivity.savePreferences("OtherMandal", tempOtherMandal);
                        MainActivity.savePreferences("State", statevalue);
                        MainActivity.savePreferences("state_id", mSelectedState);
                        MainActivity.savePreferences("District", districtvalue);
                        MainActivity.savePreferences("district_id", mSelectedDistrictID);
                        MainActivity.savePreferences("Mandal", mandalvalue);
                        MainActivity.savePreferences("mandal_id", mSelectedMandalID);
                        // With flag "3", getCampId clears no preference, so every value written
                        // above is kept.
                        getCampId(flag, mSelectedState, mSelectedDistrictID, mSelectedMandalID);
                        Intent in = new Intent(CampActivity.this, RegisterActivity.class);
                        startActivity(in);
                        // finish removes this screen from the back stack, so pressing Back in
                        // registration does not return here.
                        finish();
                    } else {
                        edtOtherMandal.setError("Please enter mandal name.");
                    }
                } else {
                    // This branch also covers "Other" chosen while the level is state or district,
                    // where no typed name is needed; getCampId then blanks the mandal name saved
                    // here for those levels.
                    MainActivity.savePreferences("State", statevalue);
                    MainActivity.savePreferences("state_id", mSelectedState);
                    MainActivity.savePreferences("District", districtvalue);
                    MainActivity.savePreferences("district_id", mSelectedDistrictID);
                    MainActivity.savePreferences("Mandal", mandalvalue);
                    MainActivity.savePreferences("mandal_id", mSelectedMandalID);
                    // Runs after the location preferences, so the levels it clears stay cleared.
                    getCampId(flag, mSelectedState, mSelectedDistrictID, mSelectedMandalID);
                    mCheckOtherMandal = "0";
                    // The typed name belongs only to the "Other" mandal path, so any earlier value
                    // is removed.
                    MainActivity.savePreferences("OtherMandal", "");
                    Intent in = new Intent(CampActivity.this, RegisterActivity.class);
                    startActivity(in);
                    finish();
                }
            }
        });
    }

    // set default value set to spinner state, district and mandal data
    private void initializedAll() {
        // Hidden here; showSpnView in onCreate reveals the ones for the starting level.
        mSpnState = (Spinner) findViewById(R.id.spnState);
        mSpnState.setVisibility(View.GONE);

        mSpnMandal = (Spinner) findViewById(R.id.spnMandal);
        mSpnMandal.setVisibility(View.GONE);

        mSpnDist = (Spinner) findViewById(R.id.spnDistrict);
        mSpnDist.setVisibility(View.GONE);

        edtOtherMandal = (EditText) findViewById(R.id.edtOtherMandal);

        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        radio0 = (RadioButton) findViewById(R.id.radio0);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);

        // Each spinner listener reads the row's text_row TextView, taking its text as the display
        // name and its tag as the id, so the row adapters have to put the id in that tag.
        mSpnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                String item = adapter.getItemAtPosition(position).toString();

                TextView txt = (TextView) view.findViewById(R.id.text_row);
                statevalue = txt.getText().toString();
                state_id = txt.getTag().toString();
                // Set before loading districts, because loadMandalSpinnerData, reached through the
                // district listener, reads it.
                mSelectedState = state_id;
                // Reloading districts cascades: the district spinner selects its new first row,
                // and its listener reloads the mandals.
                loadDistrictSpinnerData(txt.getTag().toString(), mSelectedState);
                Toast.makeText(getApplicationContext(), "Selected State : " + item, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpnDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                TextView txt = (TextView) view.findViewById(R.id.text_row);
                districtvalue = txt.getText().toString();
                district_id = txt.getTag().toString();
                mSelectedDistrictID = district_id;
                // The mandal query also filters on mSelectedState, so the mandals shown belong to
                // both this district and the selected state.
                loadMandalSpinnerData(txt.getTag().toString(), mSelectedDistrictID);
                Toast.makeText(getApplicationContext(), "Selected District : " + districtvalue, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpnMandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String item = parent.getItemAtPosition(pos).toString();
                TextView txt = (TextView) view.findViewById(R.id.text_row);
                mandalvalue = txt.getText().toString();
                mandal_id = txt.getTag().toString();
                mSelectedMandalID = mandal_id;
                // Show the free-text mandal field only when "Other" is chosen
                if (mandalvalue.equals("Other")) {
                    mCheckOtherMandal = "1";
                    edtOtherMandal.setVisibility(View.VISIBLE);
                } else {
                    mCheckOtherMandal = "0";
                    edtOtherMandal.setVisibility(View.GONE);
                }
                Toast.makeText(getApplicationContext(), "Selected Mandal : " + item, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
