/*
 * Shows a table of contact records for one district, area type and block, loaded through three
 * chained POST calls. onCreate reads the selection from the launching Intent, picks the JSON key
 * for the registration-name column and calls getPassword. getPassword's callback joins randomKey
 * and the returned password, hashes and base64-encodes the result, then calls checkStatus. On
 * apiStatus "1", checkStatus either opens Main5Activity (when noInfoFlag is 1) or calls fetchContacts,
 * which fills contacts and the per-row string arrays and then calls tableview to draw rows whose
 * name cell opens BlockDescActivity. All state passes through instance fields, so each step relies
 * on the earlier ones having set them.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the request parameters, parsed records and derived keys in instance fields, which the
 * network callbacks and the row click handlers below all read and write.
 */
public class ResultBlockActivity extends AppCompatActivity {
  TableLayout headerTable;
  TableLayout dataTable;

  /**
   * Set in onCreate from Intent extras and sent unchanged in both search request bodies. They stay
   * null if the extras are missing.
   */
  String districtCode,areaType,blockCode,loginType,randomKey;

  /**
   * Holds one record per element of the search response array, in response order. fetchContacts
   * rebuilds it on each successful call, and tableview uses its length as the row count.
   */
  BeanFive[] contacts;

  /**
   * Parallel arrays, all sized to contacts.length, so index i in each belongs to the same record.
   * emails holds decoded addresses. tableview shows four of
   * them and keeps the rest in hidden views for the click handler.
   */
  String[] regNameValues,nameValues,departmentValues,designationValues,phoneValues,mobileNumbers,regNameCopies,emails;
  /**
   * Set by a row's click handler from that row's views just before they are passed on to
   * BlockDescActivity.
   */
  String  selectedName,selectedRegName,selectedMobile,selectedPhone,selectedEmail,selectedDepartment;
  /**
   * combinedKey is randomKey followed by the password from GetMobileAppPwd. hashedKey is its
   * hash256 result and encodedKey is the base64 form of that; all three are set in getPassword's
   * callback.
   */
  String selectedDesignation,password,combinedKey,hashedKey,encodedKey;

  functionsforhelp helper=new functionsforhelp();

  int rowIndex;
  TextView disclaimerView;

  /**
   * versionCode stays 0 if the package lookup in onCreate fails. When noInfoFlag is 1, checkStatus
   * opens Main5Activity instead of loading the table.
   */
  int versionCode,noInfoFlag=0,counter=0,limit=20;
  private static final String TAG_NAME = "Name";
  /**
   * Not final: onCreate switches it between "District_NameEng" and "RegName" by loginType, and
   * fetchContacts reads the registration-name column with whatever key it holds. Because it is
   * static, a value set by an earlier instance remains if onCreate's check throws.
   */
  private static String TAG_REGNAME = "RegName";
  private static final String TAG_DEPT = "Department";
  private static final String TAG_DESI = "Designation";
  private static final String TAG_PHN = "phone";
  private static final String TAG_MOB = "Mobile";
  private static final String TAG_MAIL = "emailid";
  private static final String TAG_PASSWORD = "password";
  private static final String TAG_status = "status";

  String responseTag="Response",hashSalt="zy987x";

  boolean loadedFlag=false,busyFlag=false,readyFlag=false;



  // Error handling objects
  WebServiceCall errorLogger = new WebServiceCall();
  /**
   * These are written only by the catch blocks in this class, which record the error and the name
   * of the method that failed.
   */
  String logTag = "ResultBlockActivity";
  String lastFailedMethod = "";
  String lastError = "";

  /**
   * Offers a plain-text share of the store link through the system chooser, so the user picks the
   * target app. A failure is printed and recorded in lastFailedMethod; nothing is shown to the
   * user.
   */
  private void shareIt() {

    try{
      Intent sharingIntent = new Intent(Intent.ACTION_SEND);
      sharingIntent.setType("text/plain");
      sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");

      String shareMessage= "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";

      sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
      startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    catch(Exception e)
    {
      e.printStackTrace();
      lastError=String.valueOf(e);
      lastFailedMethod="shareIt";
    }
  }
   /**
    * Posts the district, area type, block and login type to AndroidSearchContactInfo but reads
    * only the first element's apiStatus. On "1" it hands off to fetchContacts, which sends the same
    * request again and parses every element. Any other status shows apiMessage as a toast.
    */
   public void checkStatus()
    {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{" +

                "\"Password\": \"" + "YOUR_API_PASSWORD" + "\"," +
                "\"Salt\": \"" + "YOUR_API_SALT" + "\"," +

                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"" + "mapp" + "\"," +
                "\"login\": \"" + loginType + "\"," +
                "\"DistrictCode\": \"" + districtCode + "\"," +
                "\"AreaType\": \"" + areaType + "\"," +
                "\"BlockCode\": \"" + blockCode + "\"" + "}";

        ApiCaller caller = new ApiCaller("/AndroidSearchContactInfo", "POST", headers, requestBody);

        caller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);  // Debugging log

                    // Check if response is null or empty
                    if (response == null || response.isEmpty()) {
                        // An empty body and the bare bodies "0" and "1" below all get the same
                        // retry toast. Returning here skips parsing entirely.
                        Toast.makeText(ResultBlockActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("0")) {
                        Toast.makeText(ResultBlockActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("1")) {
                        Toast.makeText(ResultBlockActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Undoes a response that arrives as a JSON string wrapping the array. For
                    // example, a body of ["[{\"apiStatus\":\"1\"}]"] loses its outer quotes and
                    // has each \" turned into ", leaving [{"apiStatus":"1"}] for JSONArray. Only
                    // escaped quotes are undone here.
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);  // Remove leading and trailing quotes
                        response = response.replace("\\\"", "\"");  // Unescape quotes
                    }

                    System.out.println("Cleaned-up API Response: " + response);  // Debugging log

                    // An empty array or a non-JSON body makes these calls throw. That lands in the
                    // outer catch, which logs through errorLogger and shows no toast.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject firstObject = jsonArray.getJSONObject(0);

                    String apiStatus = firstObject.optString("apiStatus", null);

                    if ("1".equals(apiStatus)) {
                        try {
                            // The toast text is shown as given, and the user is sent to
                            // Main5Activity without the table being loaded.
                            if (noInfoFlag == 1) {
                                Toast.makeText(ResultBlockActivity.this, "\u0938\u0942\u091a\u0928\u093e \u0909\u092a\u0932\u092c\u094d\u0927 \u0928\u0939\u0940\u0902 \u0939\u0948!", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(), Main5Activity.class);
                                startActivity(i);
                            } else
                                fetchContacts();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    else {
                        String msg=firstObject.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                        // The error text names the page, a method taken from the current stack
                        // trace and the exception. It is passed to errorLogger together with
                        // versionCode.
                        String errorDetails = "Page:ResultBlockActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogger.logError(versionCode, errorDetails, e);
                        System.out.println(response);
                }
            }
        });

   }
    /**
     * First network step, called from onCreate. It asks GetMobileAppPwd for a password and, only
     * when the first element's apiStatus is "1", derives the keys and starts checkStatus. Every
     * other path ends here with a toast or a log entry, so the contact search is never sent.
     */
    public void getPassword(){

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{" +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"" + "mapp" + "\"" +
                "}";

        ApiCaller caller = new ApiCaller("/GetMobileAppPwd", "POST", headers, requestBody);
        caller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    // Check if response is null or empty
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ResultBlockActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("0")) {
                        Toast.makeText(ResultBlockActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("1")) {
                        Toast.makeText(ResultBlockActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);  // Remove leading and trailing quotes
                        response = response.replace("\\\"", "\"");  // Unescape quotes
                    }

                    // Create a JSONArray from the response string
                    JSONArray jsonArray = new JSONArray(response);

                    // Get the JSON object from the array
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // Check the value of "apiStatus"
                    String apiStatus = jsonObject.optString("apiStatus", null);  // Fetch apiStatus

                    // Check if the apiStatus is not equal to 1
                    if (!"1".equals(apiStatus)) {
                        String msg=jsonObject.optString("apiMessage", null);
                        // The apiMessage is shown with a "P" prefix; the later calls show their
                        // apiMessage without a prefix.
                        Toast.makeText(getApplicationContext(), "P"+msg, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // apiStatus is 1: derive the hashed key and query the contact status
                    else {
                          // Parses the response a second time. A missing "password" key throws
                          // into the outer catch, so no key is derived and checkStatus is not
                          // called.
                          password= new JSONArray(response).getJSONObject(0).getString("password");

                        try {
                            // The order is fixed: randomKey, made once in onCreate, comes before
                            // the password in the string that gets hashed.
                            combinedKey = randomKey + password;

                            try {
                                // If hashing throws, the error is logged and hashedKey keeps its
                                // previous value (null on the first run). The code still moves on
                                // to the encoding step and checkStatus.
                                hashedKey = functionsforhelp.hash256(combinedKey);
                            } catch (Exception e) {
                                String errorDetails = "Page:ResultBlockActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                                errorLogger.logError(versionCode, errorDetails, e);
                            }

                            encodedKey = helper.getbase64String(hashedKey);
                            checkStatus();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception e)
                {
                    String errorDetails = "Page:ResultBlockActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    errorLogger.logError(versionCode, errorDetails, e);
                }
            }
        });
    }
    /**
     * Starts Main5Activity with a left-to-right slide and never calls super, so back opens that
     * screen rather than only finishing this one.
     */
    @Override
  public void onBackPressed() {
    try{

      Intent i = new Intent(getApplicationContext(),Main5Activity.class);
      startActivity(i);
      overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      lastError=String.valueOf(e);
      lastFailedMethod="oBackPressed";
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try{
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_result_block);
      setTitle("Civil Registration System" + " Rajasthan");
      try{
        Bundle extras = getIntent().getExtras();

        // The extra keys differ from the field names: "date" carries the block code, "event" the
        // area type and "loc" the district code.
        blockCode=extras.getString("date");

        areaType=extras.getString("event");
        districtCode=extras.getString("loc");
        loginType=extras.getString("login");}
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try{

        // Login types "1" and "2" read the registration column from "District_NameEng"; any other
        // value uses "RegName". A null loginType throws here, the catch swallows it, and the
        // static key keeps its last value.
        if (loginType.equals("1") || loginType.equals("2"))
        {
          TAG_REGNAME = "District_NameEng";
        }
        else
          TAG_REGNAME = "RegName";
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // randomKey must be set before getPassword runs, because its callback puts it in front of
      // the password.
      randomKey=helper.getrandom();

        try {
            // Read before getPassword because every request body and every error log includes
            // versionCode.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            String errorDetails = "Page:ResultBlockActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            errorLogger.logError(versionCode, errorDetails, e);
        }

      // Starts the chain getPassword, checkStatus, fetchContacts, tableview. The table appears only
      // when all three calls return apiStatus "1".
      getPassword();

      disclaimerView = findViewById(R.id.dis);
      // Tapping the disclaimer opens a PopupActivity dialog. Its window gets a transparent
      // background and the DialogAnimation style before show(), so the first appearance already
      // uses them.
      disclaimerView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Dialog alertDialog = new PopupActivity(ResultBlockActivity.this);

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            alertDialog.show();

      }});
      // This is the same view as disclaimerView, since both look up R.id.dis. Its text becomes
      // "Disclaimer", underlined along its whole length.
      TextView dis =findViewById(R.id.dis);
      SpannableString content = new SpannableString("Disclaimer");
      content.setSpan(new UnderlineSpan(),0,content.length(),0);
      dis.setText(content);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      lastError=String.valueOf(e);
      lastFailedMethod="onCreate";
    }

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    try{
      // Inflates main_menu, whose share and rating items are handled in onOptionsItemSelected.
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.main_menu, menu);}
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    try{
      int id = item.getItemId();

      if (id == R.id.menu_item_share) {

        shareIt();
        return true;
      }

      if (id == R.id.rating_bar) {

        // Because of setCancelable(false), the rating dialog closes only through its buttons.
        // "Rate App" opens the store listing with ACTION_VIEW.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ResultBlockActivity.this).setCancelable(false);
        alertDialog.setTitle("Rate Our App");
        alertDialog.setIcon(R.mipmap.logoblue);
        alertDialog.setMessage("Please Rate Lanvavex App");
        alertDialog.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));

            startActivity(i);
          }

        });

        alertDialog.setNegativeButton("Cancel",
          new DialogInterface.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(DialogInterface dialog, int id) {
              dialog.cancel();

            }
          });

        AlertDialog alert = alertDialog.create();
        alert.show();
        return true;

      }}
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Items not handled above, and any failure while handling them, fall through to the default
    // handling.
    return super.onOptionsItemSelected(item);
  }



  /**
   * Sends the same contact search as checkStatus. When the first element's apiStatus is "1", it
   * turns every array element into a BeanFive, then into the parallel display arrays, and draws
   * the table. getString throws if any element lacks one of the eight keys, so one incomplete
   * record sends the whole list to the outer catch and no table is drawn.
   */
  public void fetchContacts() {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{" +
                "\"Password\": \"" + "YOUR_API_PASSWORD" + "\"," +
                "\"Salt\": \"" + "YOUR_API_SALT" + "\"," +

                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"" + "mapp" + "\"," +
                "\"login\": \"" + loginType + "\"," +
                "\"DistrictCode\": \"" + districtCode + "\"," +
                "\"AreaType\": \"" + areaType + "\"," +
                "\"BlockCode\": \"" + blockCode + "\"" + "}";

        ApiCaller caller = new ApiCaller("/AndroidSearchContactInfo", "POST", headers, requestBody);

        caller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Raw API Response: " + response);  // Debugging log

                    // Check if response is null or empty
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ResultBlockActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("0")) {
                        Toast.makeText(ResultBlockActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("1")) {
                        Toast.makeText(ResultBlockActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);  // Remove leading and trailing quotes
                        response = response.replace("\\\"", "\"");  // Unescape quotes
                    }

                    System.out.println("Cleaned-up API Response: " + response);  // Debugging log

                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String apiStatus = jsonObject.optString("apiStatus", null);

                    if ("1".equals(apiStatus)) {
                             // Every element must carry its own apiStatus as well. A response with
                             // three records gives contacts a length of 3 and, later, three table
                             // rows.
                             contacts=new BeanFive[jsonArray.length()];
                               for (int i=0; i<jsonArray.length(); i++){
                                  final BeanFive beanFive=new BeanFive();
                                  beanFive.status=(jsonArray.getJSONObject(i).getString("apiStatus"));
                                  beanFive.Name=(jsonArray.getJSONObject(i).getString("Name"));
                                  // The key used for the registration name depends on loginType,
                                  // chosen in onCreate.
                                  beanFive.RegName=(jsonArray.getJSONObject(i).getString(TAG_REGNAME));
                                  beanFive.Designation=(jsonArray.getJSONObject(i).getString("Designation"));
                                  beanFive.Department=(jsonArray.getJSONObject(i).getString("Department"));
                                  beanFive.phone=(jsonArray.getJSONObject(i).getString("phone"));
                                  beanFive.Mobile=(jsonArray.getJSONObject(i).getString("Mobile"));
                                  beanFive.emailid=(jsonArray.getJSONObject(i).getString("emailid"));

                                contacts[i]=beanFive;
                            }

                            regNameCopies=new String[contacts.length];
                            nameValues=new String[contacts.length];
                            regNameValues=new String[contacts.length];
                            departmentValues=new String[contacts.length];
                            designationValues=new String[contacts.length];
                            phoneValues=new String[contacts.length];
                            mobileNumbers=new String[contacts.length];
                            emails=new String[contacts.length];

                            for(int i=0;i<contacts.length;i++){


                                // singletonList(x).toString() produces "[x]" and the regex removes
                                // every bracket. A null field therefore becomes the text "null",
                                // and any brackets inside the value are removed too.
                                regNameValues[i] = Collections.singletonList(contacts[i].RegName).toString().replaceAll("\\[|\\]", "");

                                nameValues[i] = Collections.singletonList(contacts[i].Name).toString().replaceAll("\\[|\\]", "");
                                departmentValues[i] = Collections.singletonList(contacts[i].Department).toString().replaceAll("\\[|\\]", "");
                                designationValues[i] = Collections.singletonList(contacts[i].Designation).toString().replaceAll("\\[|\\]", "");
                                phoneValues[i] = Collections.singletonList(contacts[i].phone).toString().replaceAll("\\[|\\]", "");
                                mobileNumbers[i] = Collections.singletonList(contacts[i].Mobile).toString().replaceAll("\\[|\\]", "");
                                emails[i] = Collections.singletonList(contacts[i].emailid).toString().replace("[at]","@").replace("[dot]",".").replaceAll("\\[|\\]", "");

                                // The text "null", which comes from a JSON null, is blanked so the
                                // table and the detail screen show an empty cell.
                                if (nameValues[i].equals("null"))
                                                nameValues[i] = "";

                                if (departmentValues[i].equals("null"))
                                                departmentValues[i] = "";

                                if (designationValues[i].equals("null"))
                                              designationValues[i] = "";

                                if (phoneValues[i].equals("null"))
                                            phoneValues[i] = "";

                                if (mobileNumbers[i].equals("null"))
                                            mobileNumbers[i] = "";

                                if (emails[i].equals("null"))
                                            emails[i] = "";

                             }

                            try
                            {

                               tableview();                      // called the function tableview below to show data in the form of table.
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                    }

                    else {
                        // Any status other than "1" shows apiMessage and leaves the current table
                        // as it is.
                        String msg=jsonObject.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }


                }
                catch (Exception e)
                {
                    String errorDetails = "Page:ResultBlockActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    errorLogger.logError(versionCode, errorDetails, e);
                    System.out.println(response);
                }
            }
        });
  }

  /**
   * Sets the header cells and appends one TableRow per record to table2, reading the parallel
   * arrays by rowIndex, so fetchContacts must fill them first. Each row shows name, registration
   * name, department and mobile. Phone, email and designation go into TextViews that are never
   * added to the row and only carry values for the click handler.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public void tableview() {
    try{


    headerTable = findViewById(R.id.table1);
    dataTable = findViewById(R.id.table2);



    ((TextView) findViewById(R.id.tf3)).setText(TAG_DEPT);
    ((TextView) findViewById(R.id.tf1)).setText(TAG_NAME);
    ((TextView) findViewById(R.id.tf2)).setText("Registrar / Sub-Registrar / Private Hospitals");
    ((TextView) findViewById(R.id.tf4)).setText( "Mobile Num:");

    // Counts the rows drawn. Rows with an odd count get a gray background, so rows 0, 2 and 4 keep
    // the default and rows 1, 3 and 5 are gray.
    Integer rowCount = 0;


    for (rowIndex = 0; rowIndex < contacts.length; rowIndex++) {
      TableRow row = new TableRow(this);

      // alternate rows get a light gray background
      if (rowCount % 2 != 0) {
        row.setBackgroundColor(Color.LTGRAY);
      }

      TableRow.LayoutParams params = new TableRow.LayoutParams(150,
        TableRow.LayoutParams.MATCH_PARENT, -2f);


      // Row ids run from 0 to contacts.length - 1, matching the record index.
      row.setId(rowIndex);



      row.setLayoutParams(params);
      params.setMargins(0, 10, 0, 0);

      final TextView nameView = new TextView(this);
      nameView.setText(nameValues[rowIndex]);
      nameView.setTextSize(17);
      nameView.setPaddingRelative(10,10,10,10);
      nameView.setWidth(250);
      nameView.setTextColor(Color.BLUE);


      final TextView regNameView = new TextView(this);
      regNameView.setText(regNameValues[rowIndex]);
      regNameView.setTextSize(17);
        regNameView.setPaddingRelative(13,10,10,10);
      regNameView.setWidth(250);
      regNameView.setTextColor(Color.BLACK);




      final TextView departmentView = new TextView(this);
      departmentView.setText(departmentValues[rowIndex]);
      departmentView.setTextSize(17);
        departmentView.setPaddingRelative(10,10,10,10);
      departmentView.setWidth(300);
      departmentView.setTextColor(Color.BLACK);



      final TextView  mobileView = new TextView(this);
      mobileView.setText(mobileNumbers[rowIndex]);
      mobileView.setTextSize(17);
      mobileView.setPaddingRelative(10,10,10,10);
      mobileView.setWidth(250);
      mobileView.setTextColor(Color.BLACK);




      // phoneView, emailView and designationView are never added to the row; they exist only so
      // the click handler can read their text.
      final TextView phoneView =new TextView(this);
      phoneView.setText(phoneValues[rowIndex]);


      final TextView emailView =new TextView(this);
      emailView.setText(emails[rowIndex]);




      final TextView designationView =new TextView(this);
      designationView.setText(designationValues[rowIndex]);



      row.addView(nameView);
      row.addView(regNameView);
      row.addView(departmentView);
      row.addView(mobileView);

      rowCount++;

      // Each row is added at full width, with its height wrapping its content.
      dataTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));





        // Only the name cell is clickable. The handler reads the final views captured for this
        // row, not rowIndex, which has already run past the last row by the time any tap happens.
        nameView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          selectedName=nameView.getText().toString();
          selectedRegName=regNameView.getText().toString();
          selectedDepartment=departmentView.getText().toString();
            selectedMobile=mobileView.getText().toString();
          selectedPhone=phoneView.getText().toString();
          selectedEmail=emailView.getText().toString();
          selectedDesignation=designationView.getText().toString();
          try{
          Intent i = new Intent(ResultBlockActivity.this, BlockDescActivity.class);
          // The designation is sent under the "regs" key, and the registration name read above is
          // not sent. BlockDescActivity receives name, regs, dept, phone, email, mobile and login.
          i.putExtra("name",selectedName);
          i.putExtra("regs",selectedDesignation);
          i.putExtra("dept",selectedDepartment);
          i.putExtra("phone",selectedPhone);
          i.putExtra("email",selectedEmail);
          i.putExtra("mobile",selectedMobile);
          i.putExtra("login",loginType);
         startActivity(i);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }


        }

      });
    }}





    catch(Exception e)
    {
      e.printStackTrace();
      lastError=String.valueOf(e);
      lastFailedMethod="tableview";
    }
  }
}
