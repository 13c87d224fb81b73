/*
 * Takes document photos with the camera for the current campaign, keeps a copy on external
 * storage, uploads a small encoded version to a server, and shows the captured images in a grid.
 * On startup the campaign id is read from preferences and the document type is chosen from the
 * local database. A capture first creates an empty MediaStore entry and commits its URI to the
 * "uri" preference, then starts the camera. When the camera returns, onActivityResult reads that
 * URI back, decodes and resizes the photo, and starts two background tasks: one saves a JPEG and
 * one uploads. The tasks and the UI thread share the bitmap, imagePath, imageType and fileName
 * fields, and the shared progress dialog is dismissed by whichever task finishes it.
 */
package com.webapp.bjp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.webapp.database.ImageRepository;
import com.webapp.database.Mydb;
import com.webapp.document.MyLocation;
import com.webapp.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Both buttons route through onClick. The inner AsyncTask classes read and write this Activity's
 * fields directly rather than receiving their own copies.
 */
public class Document extends Activity implements View.OnClickListener {
    /**
     * Grid entries. onActivityResult appends the camera's content URI string, while GetFormData
     * replaces the whole list with the paths stored in the image repository.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Set in onCreate so that drawTextToBitmap can reach application preferences through it.
     */
    public static Context context;
    public static Location location;
    Button btncapture, btbExit;
    GridView grid;
    String imgString;
    Bitmap bitmap;
    Bundle bundle;
    private ImageRepository db;
    String campaign_ID, date_of_Imagetaken;
    String data[] = null;
    Mydb database;
    String VisitID;
    private ProgressDialog pd;
    /**
     * Request code for every camera launch; onActivityResult matches results against it.
     */
    private static final int CAMERA_REQUEST = 0;
    private Uri imageUri = null;
    SharedPreferences.Editor edit;
    boolean photo = false;
    boolean isGPSEnabled = false;
    /**
     * imageType starts as HOMEDOCUMENT and may be switched by setDocumentName. It becomes part of
     * each generated file name and is stored with each repository row.
     */
    String imagePath = "", imageType = "HOMEDOCUMENT";
    private MyLocation myLocation;
    /**
     * Id stays "0" in this class, so generated names look like "0_HOMEDOCUMENT<millis>.jpg".
     * fileName is overwritten by each save.
     */
    private String fileName = "default", Id = "0", longitude = "", latitude = "",
            addressString = "address";
    String caseId = "";
    SharedPreferences prfs;

    // ----------------------- OnCreate() ---------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.documents);
        // Must run before setDocumentName, because it creates the database helper and loads
        // campaign_ID, and both are used by the queries there.
        initializeAll();
        context = this;
        setDocumentName();
    }

    /**
     * Status "2" selects OFFICEDOCUMENT directly. Status "1" selects it only when the form's
     * IntimateStatus is "9". Any other status keeps HOMEDOCUMENT. For example, status "1" with
     * IntimateStatus "5" stays HOMEDOCUMENT. CheckType runs its query again for each comparison.
     */
    private void setDocumentName() {
        if (CheckType().equalsIgnoreCase("2")) {
            imageType = "OFFICEDOCUMENT";
        } else if (CheckType().equalsIgnoreCase("1")) {
            database.open();
            Cursor c = database.getAll("Select IntimateStatus from tbl_formDetails where campaign_id="
                    + campaign_ID);
            if (c != null) {
                if (c.moveToFirst()) {
                    if (c.getString(0).equalsIgnoreCase("9")) {
                        imageType = "OFFICEDOCUMENT";
                    }
                }
                c.close();
            }
            database.close();
        }

    }

    /**
     * Returns the first column of the first tbl_STATUS row for the campaign. If the query throws
     * or finds no row, str keeps its initial value, which matches neither "1" nor "2".
     */
    private String CheckType() {
        String str = "";
        Cursor c = null;
        try {
            database.open();
            c = database.getSingle("select status from tbl_STATUS where campaign_id="
                    + campaign_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (c != null && c.moveToFirst()) {
                str = c.getString(0);
                System.out.println("str=  "+str);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return str;
    }

    /**
     * The shared editor is later used to commit the camera output URI under "uri". campaign_ID
     * comes from MainActivity's preferences, not from this Activity's intent.
     */
    public void initializeAll() {
        prfs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prfs.edit();
        database = new Mydb(getApplicationContext());
        db = new ImageRepository(getApplicationContext());
        campaign_ID = MainActivity.getPreferences("camp_id", "");
        btncapture = (Button) findViewById(R.id.btncapture);
        btbExit = (Button) findViewById(R.id.btbExit);
        grid = (GridView) findViewById(R.id.gridView1);
        btncapture.setOnClickListener(this);
        btbExit.setOnClickListener(this);
    }

    // ---------------------------- onClick --------------
    @Override
    public void onClick(View v) {
        // These are two separate checks, but a view can match at most one button.
        if (v == btncapture) {
            captureImage();
        }
        if (v == btbExit) {
            finish();
        }
    }

    // -------------------------- OnBackPressed-------------
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Looks up the MediaStore DATA column for a content URI and returns the file path in its first
     * row. managedQuery lets the Activity manage the cursor, so the cursor is not closed here.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    //-----------------------Get the Image and Set into Preview----------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every camera launch here uses CAMERA_REQUEST. The output URI is read back
        // from preferences rather than the imageUri field, because it was committed there before
        // launch.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // This local variable hides the imagePath field. The field is filled later by
            // SaveImage with the saved file's path.
            String imagePath = prfs.getString("uri", "");
            // The content URI is turned into a filesystem path and then back into a file URI, so
            // the stream reads the camera's file directly.
            File imagefile = new File(getRealPathFromURI(Uri.parse(imagePath)));
            InputStream is = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            // Decodes at half width and height, so a 4000x3000 photo becomes 2000x1500 before
            // Utils.resizeBitmap is asked for 400 by 400.
            options.inSampleSize = 2;
            try {
                is = getContentResolver().openInputStream(Uri.fromFile(imagefile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Picture not saved please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The Rect is only the padding output argument that the decoder writes into.
            bitmap = Utils.resizeBitmap(BitmapFactory.decodeStream(is, new Rect(-1, -1, -1, -1), options), 400, 400);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The capture time is stored in a field so that a later repository insert records when
            // the photo was taken.
            date_of_Imagetaken = Utils.getCurrentTime();
            // The dialog cannot be cancelled by the user. It is dismissed in the onPostExecute of
            // SaveImage or GetFormData.
            pd = ProgressDialog.show(Document.this, "", "Please wait...", true, false);
                Toast.makeText(getApplicationContext(), "Image Saved Locally", 3000).show();
                // Both tasks receive the same resized bitmap. The grid is refreshed right away
                // with the content URI, without waiting for the file to be written.
                new SaveImage().execute(bitmap);
                new CampImageUpload(bitmap).execute(imagePath);
                imagePaths.add(imagePath);
                showGridview();
                Toast.makeText(getApplicationContext(), "Image Saved Locally", 3000).show();
        }
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_CANCELED) {
            // the camera wrote nothing, so the empty entry made for it is removed again
            getContentResolver().delete(Uri.parse(prfs.getString("uri", "")), null, null);
        }
        // When a request made with code 1111 is cancelled, a fresh MediaStore entry is created and
        // the camera is relaunched with CAMERA_REQUEST. Its result then lands in the first branch.
        if (requestCode == 1111 && resultCode == Activity.RESULT_CANCELED) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            edit.putString("uri", String.valueOf(imageUri));
            edit.commit();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    //------------------------------ Action to capture image--------------------
    public void captureImage() {
        // An empty MediaStore row is inserted first so that the camera writes its full-size image
        // into it through EXTRA_OUTPUT. commit writes the URI synchronously before the camera
        // starts. If any step throws, the trace is printed and no camera is launched.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            edit.putString("uri", String.valueOf(imageUri));
            edit.commit();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------ generate Image using bitmap ---------------------
    public String generateImage(Bitmap bmp) {
        // On any exception, path keeps its initial empty value and that is what is returned.
        String path = "";
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses the image as a JPEG at quality 100 into memory, before any file is
            // touched.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] ba = bytes.toByteArray();
            String folderPath = Environment.getExternalStorageDirectory() + "/BJP_NITI";
            File imagesFolder = new File(folderPath);
            long time = System.currentTimeMillis();

            File file;
            // Both branches build the same name. The else branch creates the BJP_NITI folder first
            // when it is missing.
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
            // The returned path is built from the folder string, not read back from the File, so
            // it matches the name chosen above.
            path = folderPath + "/" + fileName;
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return path;
    }

    //------------------------ Show the saved image data----------------------------------
    void showGridview() {
        // The list is copied into an array because the adapter takes a String array. Each call
        // builds a new adapter.
        String[] data = new String[imagePaths.size()];
        for (int i = 0; i < imagePaths.size(); i++) {
            data[i] = imagePaths.get(i);
        }
        GridViewAdapter ad = new GridViewAdapter(Document.this, data);
        grid.setAdapter(ad);
    }

    /**
     * Draws the text onto a mutable copy, saves that copy as a JPEG in BJPDOC, records a
     * repository row, and refreshes the grid. It returns the copy that has the text on it.
     */
    public Bitmap drawTextToBitmap(Context gContext, Bitmap bmp, String gText) {
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = bmp;
        android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }
        // The copy is needed because a decoded bitmap may be immutable, and Canvas needs a mutable
        // one.
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(61, 61, 61));
        // The text size is 25 scaled by screen density; for example, density 2.0 gives 50 pixels.
        paint.setTextSize((int) (25 * scale));
        paint.setShadowLayer(1f, 0f, 1f, Color.GREEN);
        Rect bounds = new Rect();
        paint.getTextBounds(gText, 0, gText.length(), bounds);
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        // The baseline is the bitmap height plus half the text height, then raised 30 pixels when
        // drawn. For a 400-pixel-high bitmap with text 40 pixels high, y is 420 and the text is
        // drawn at 390.
        int y = (bitmap.getHeight() + bounds.height() / 2);
        canvas.drawText(gText, x, y - 30, paint);
        String folderPath = Environment.getExternalStorageDirectory() + "/BJPDOC";
        File myDir = new File(folderPath);
        myDir.mkdirs();
        long time = System.currentTimeMillis();
        File file;
        if (myDir.exists() && myDir.isDirectory()) {
            fileName = Id + "_" + imageType + time + ".jpg";
            file = new File(myDir, fileName);
        } else {
            myDir.mkdirs();
            fileName = Id + "_" + imageType + time + ".jpg";
            file = new File(myDir, fileName);
        }
        // Removes a file that already has the same name, so the new JPEG replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            String path = folderPath + "/" + fileName;
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            // run is called directly, not on a new thread, so the insert finishes on the calling
            // thread before the file check below. The row stores the imagePath field, not the path
            // just written.
            new Runnable() {
                @Override
                public void run() {
                    photo = true;
                    db.insert(imagePath, campaign_ID, imageType, longitude, latitude, addressString, date_of_Imagetaken);
                }
            }.run();
            File imgFile = new File(path);
            // The grid is reloaded from the repository only when the annotated file exists on
            // disk.
            if (imgFile.exists()) {
                new GetFormData().execute();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reloads this campaign's paths for the current imageType from the repository in the
     * background. It then dismisses the dialog and rebuilds the grid on the UI thread. If the
     * lookup throws, the previous list is kept.
     */
    class GetFormData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {
            try {
                imagePaths = db.getImagesPath(campaign_ID, imageType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            String[] data = new String[imagePaths.size()];
            for (int i = 0; i < imagePaths.size(); i++) {
                data[i] = imagePaths.get(i);
            }
            GridViewAdapter ad = new GridViewAdapter(Document.this, data);
            grid.setAdapter(ad);
        }
    }

    /*
         * Upload image to camp server
         */
    class CampImageUpload extends AsyncTask<String, Void, ArrayList<Object>> {
        /**
         * Holds "Done" as a marker that the request ran, followed by the raw server response.
         */
        ArrayList<Object> imgList = new ArrayList<Object>();
        Bitmap thumbnail;

        public CampImageUpload(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
        }

        @Override
        protected ArrayList<Object> doInBackground(String... params) {
            Bitmap bitmapOrg = thumbnail;
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            double width = bitmapOrg.getWidth();
            double height = bitmapOrg.getHeight();
            System.out.println("———-width" + width);
            System.out.println("———-height" + height);
            // Scales the image to exactly 200x200, so the aspect ratio is not kept. PNG is
            // lossless, so the quality value 90 does not change the output.
            bitmapOrg = Bitmap.createScaledBitmap(bitmapOrg, 200, 200, true);
            bitmapOrg.compress(Bitmap.CompressFormat.PNG, 90, bao);
            byte[] ba = bao.toByteArray();
            // NO_WRAP keeps the Base64 text on a single line for the form field. The imgString
            // field is written here, from the background thread.
            imgString = Base64.encodeToString(ba, Base64.NO_WRAP);
            String url = "imageupload.php";
            String key[] = {"tpin", "image", "key"};
            String value[] = {MainActivity.getPreferences("tpin", ""), imgString,
                    "YOUR_API_KEY"};
            // The three keys are posted in the same order as their values through Utils.POST, with
            // the user's tpin taken from preferences.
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
            // String.valueOf turns a null response into the text "null". That text fails JSON
            // parsing and ends in the catch with the "Image not uploaded" message.
            if (result.size() != 0 && String.valueOf(result.get(0)).equalsIgnoreCase("Done")) {
                String picsData = String.valueOf(result.get(1));
                if (picsData != null) {
                    try {
                        JSONObject jobject = new JSONObject(picsData);
                        String status = jobject.getString("status");
                        // Status "1" and "2" both show the server's message. Any other status
                        // shows a generic failure, as does a response that is not valid JSON.
                        if (status.equalsIgnoreCase("1")) {
                            String msg = jobject.getString("message");
                            Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();

                        } else if (status.equalsIgnoreCase("2")) {
                            String msg = jobject.getString("message");
                            Toast.makeText(getApplicationContext(), msg, 3000).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Image not uploaded", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Image not uploaded", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }// End Code Image Upload

    // ------------- Class to save the image in local ------------------
    class SaveImage extends AsyncTask<Bitmap, Integer, String> {
        @Override
        protected String doInBackground(Bitmap... urls) {
            try {
                imagePath = generateImage(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Either this task or GetFormData may finish first, so each checks that the dialog is
            // still showing before dismissing it.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

}
