/*
 * Lets a user look up civil registration records (birth, death, stillbirth or marriage), either by
 * registration number and year or by mobile number, after typing a six-digit code shown on screen,
 * and then pick one record to move on to OTP-based certificate download. onCreate wires the views,
 * pre-fills the form from the launching intent, draws a salt and calls getPassword, whose callback
 * turns the server password into salted, hashed and encoded fields. The search click checks the
 * code and inputs, then calls ECertificateApi. ECertificateApi posts the query, parses the JSON
 * array into records and parallel string arrays, and hands them to tableview2 to draw as rows.
 * Tapping a row checks its signing flags, mobile number and status, then shows the remarks,
 * refuses the record, or opens CertificatedownOTP.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields shared by the listeners and callbacks. event and
 * searchType choose what ECertificateApi asks for, records and the parallel arrays feed
 * tableview2, and the selected fields hold the row tapped last.
 */
public class DownloadCertificateActivity extends AppCompatActivity {

    /**
     * Used only by the getPassword callback to report exceptions, tagged with versionCode.
     */
    WebServiceCall webService = new WebServiceCall();
    String regNo;
    String year;
    String mobile;
    /**
     * Parallel arrays rebuilt on each successful search, all sized to records.length; index j in
     * every array describes records[j] and the table row whose id is j.
     */
    String[] rowIds;
    String[] runits;
    String[] regNos;
    String[] years;
    String[] names;
    String[] fatherNames;
    String[] motherNames;
    String[] statuses;
    String[] mobiles;
    String[] esignFlags;
    String[] dscFlags;
    String[] regStatuses;
    String[] remarks;
    /**
     * JSON keys that match the record fields; ECertificateApi reads the same keys through its own
     * string literals.
     */
    private static final String TAG_rowid = "rowid";
    private static final String TAG_runit = "runit";
    private static final String TAG_Regis = "Regis";
    private static final String TAG_yr = "yr";
    private static final String TAG_name = "name";
    private static final String TAG_FatherName = "FatherName";
    private static final String TAG_MotherName = "MotherName";
    private static final String TAG_reg_status = "reg_status";
    private static final String TAG_status = "status";
    private static final String TAG_fmobile = "fmobile";
    private static final String TAG_flag_esign = "flag_esign";
    private static final String TAG_flag_Dsc = "flag_Dsc";
    private static final String TAG_remarks = "remarks";
    private static final String TAG_PASSWORD = "password";
    /**
     * Filled in order by the getPassword callback: password from the server, saltedPassword as
     * salt followed by password, hashedPassword from hash256, and encodedPassword from
     * getbase64String.
     */
    String password;
    String encodedPassword;
    String hashedPassword;
    String salt;
    String saltedPassword;
    int versionCode;
    /**
     * regNum is the raw "regnum" extra and type is the "type" extra; regNumber and yearPart are
     * the two halves of regNum used to pre-fill the form.
     */
    String regNum, yearPart, regNumber, type;
    Button resetCaptchaButton, searchButton;
    TextView captchaView, mobileLabel, regNumLabel, yearLabel, disclaimerView;
    EditText captchaInput, regNumInput, yearInput, mobileInput;

    downloadcertificatesupport[] records;
    TableLayout table;
    RadioGroup typeGroup, searchModeGroup;
    RadioButton birthRadio, deathRadio, stillbirthRadio, marriageRadio;


    boolean busy = false;
    boolean ready = false;
    boolean done = false;

    /**
     * searchMode follows which inputs are visible: "2" for registration number and year, which is
     * the layout onCreate shows, and "1" for mobile. searchType is sent as rdsearch and always
     * changes together with it: "1" while the mode is "2", and "2" while the mode is "1".
     */
    String searchMode = "2";
    String searchType = "1";
    /**
     * Supplies the salt in onCreate and the base64 step in getPassword.
     */
    functionsforhelp helper = new functionsforhelp();
    /**
     * Child position of the checked radio button; both radio group listeners write it, so it only
     * holds the index from whichever group changed last.
     */
    int selectedIndex;
    // a method to close the soft keyboard on runtime
    private void closeKeyboard() {
        // this will give us the view which is currently focus in this laysout
        View view = this.getCurrentFocus();
        // if nothing is currently
        // focus then this will protect the app from crash
        if (view != null) {
            // now assign the system
            // service to InputMethodManager
            InputMethodManager manager
                    = (InputMethodManager)
                    getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            manager
                    .hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent with the app link and a subject, wrapped in a chooser
     * so the user picks the target app each time rather than a default.
     */
    private void shareIt() {

        //sharing implementation here
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Lanvavex App");
        startActivity(Intent.createChooser(sendIntent, "Share via"));

    }

    /**
     * Back opens Main3Activity with a left-to-right slide and never calls super, so this activity
     * is not finished by the back press.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Main3Activity.class));
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_certificate);
        this.setTitle("Civil Registration System Rajasthan");

        // Both extras are read without null checks, so the launching intent must carry a bundle
        // with "regnum" and "type".
        Bundle extras = getIntent().getExtras();
        regNum = extras.getString("regnum").split("\n")[0];
        type = extras.getString("type");

        birthRadio = findViewById(R.id.birth);
        deathRadio = findViewById(R.id.death);
        stillbirthRadio = findViewById(R.id.stillbirth);
        marriageRadio = findViewById(R.id.marrige);
        // Types "1" to "4" check the birth, death, marriage or stillbirth button and set event to
        // the same code. The registration string (its first line; ResultActivity puts the date on a
        // second) is split on '/', so "123/2020" gives regNumber "123" and yearPart "2020"; it must
        // contain a slash or parts[1] throws. Any other type
        // leaves both fields empty and event at its field default "1".
        if (type.equals("1")) {
            regNum = regNum.trim();
            String[] parts = regNum.split("/");
            regNumber = parts[0];
            yearPart = parts[1].trim();
            birthRadio.setChecked(true);
            deathRadio.setChecked(false);
            stillbirthRadio.setChecked(false);
            marriageRadio.setChecked(false);
            event="1";
        } else if (type.equals("2")) {
            regNum = regNum.trim();
            String[] parts = regNum.split("/");
            regNumber = parts[0];
            yearPart = parts[1].trim();
            birthRadio.setChecked(false);
            deathRadio.setChecked(true);
            stillbirthRadio.setChecked(false);
            marriageRadio.setChecked(false);
            event="2";
        } else if (type.equals("4")) {
            regNum = regNum.trim();
            String[] parts = regNum.split("/");
            regNumber = parts[0];
            yearPart = parts[1].trim();
            birthRadio.setChecked(false);
            deathRadio.setChecked(false);
            stillbirthRadio.setChecked(false);
            marriageRadio.setChecked(true);
            event="4";
        } else if (type.equals("3")) {
            regNum = regNum.trim();
            String[] parts = regNum.split("/");
            regNumber = parts[0];
            yearPart = parts[1].trim();
            birthRadio.setChecked(false);
            deathRadio.setChecked(false);
            stillbirthRadio.setChecked(true);
            marriageRadio.setChecked(false);
            event="3";
        } else {
            regNumber = "";
            yearPart = "";

        }


        // View lookups, the first code and the salt are all set here. The salt must exist before
        // the getPassword callback runs, because that callback puts it in front of the server
        // password.
        try{
            captchaView = findViewById(R.id.captcha);
            captchaView.setFocusable(false);
            captchaView.setClickable(false);
            resetCaptchaButton = findViewById(R.id.resetcaptcha);
            captchaInput = findViewById(R.id.captchaval);
            table = findViewById(R.id.tl);
            searchButton = findViewById(R.id.srch);
            // A fresh six-digit code is drawn on every launch; the search click compares the typed
            // text against whatever captchaView shows at that moment.
            captcha = generateCaptcha();
            captchaView.setText(captcha);
            mobileLabel = findViewById(R.id.textView7);
            regNumLabel = findViewById(R.id.textView8);
            yearLabel = findViewById(R.id.textView28);
            typeGroup = findViewById(R.id.rg1);
            searchModeGroup = findViewById(R.id.rg2);
            regNumInput = findViewById(R.id.regnum);
            yearInput = findViewById(R.id.year);
            mobileInput = findViewById(R.id.mobile);
            // The form opens in registration-number mode, which matches the initial searchMode "2"
            // and searchType "1". The mobile row stays hidden until the second radio group
            // switches modes.
            mobileLabel.setVisibility(View.GONE);
            mobileInput.setVisibility(View.GONE);
            regNumInput.setVisibility(View.VISIBLE);
            yearInput.setVisibility(View.VISIBLE);
            regNumLabel.setVisibility(View.VISIBLE);
            yearLabel.setVisibility(View.VISIBLE);
            mobileInput.setText("");
            // Pre-fills the fields split from the intent extra, or empty strings when the type was
            // not recognised.
            regNumInput.setText(regNumber);
            yearInput.setText(yearPart);
            // One salt per activity instance, reused by every getPassword response.
            salt = helper.getrandom();
        } catch (Exception e) {

        }

        //Get the app version code
        try {
            // versionCode goes into both request bodies and into every logError call; if the
            // lookup throws, it keeps its default 0.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException packageException){


        }

        //Disclaimer
        disclaimerView = findViewById(R.id.dis);
        // The disclaimer opens as a PopupActivity dialog with a transparent window background and
        // the DialogAnimation style.
        disclaimerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Dialog dialog = new PopupActivity(DownloadCertificateActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
            }
        });

        // Looks up the same view as disclaimerView and sets it to "Disclaimer" with an underline
        // spanning the whole text, from 0 to its length.
        TextView tv = findViewById(R.id.dis);

        SpannableString content = new SpannableString("Disclaimer");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv.setText(content);


        //Get the API password
        getPassword();

        //Reset captcha
        resetCaptchaButton.setOnClickListener(new View.OnClickListener() {
            // Replaces the shown code with a new one. Unlike the error dialogs, this does not
            // clear what the user already typed.
            @Override
            public void onClick(View v) {
                try {
                    captcha = generateCaptcha();
                    captchaView.setText(captcha);
                    captchaView.setClickable(false);
                    captchaView.setFocusable(false);
                } catch (Exception e) {


                }
            }
        });
        // Maps the checked child's position 0, 1, 2 or 3 to event "1", "2", "3" or "4", so the
        // order of the buttons inside rg1 decides the event code that is sent. Any other position
        // leaves event unchanged.
        typeGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        try {
                            selectedIndex = typeGroup.indexOfChild(findViewById(checkedId));
                            if (selectedIndex == 0) {
                                event = "1";
                            }
                            if (selectedIndex == 1) {
                                event = "2";
                            }
                            if (selectedIndex == 2) {
                                event = "3";
                            }
                            if (selectedIndex == 3) {
                                event = "4";
                            }

                        } catch (Exception e) {

                        }
                    }
                }
        );

        // The typed code must match the shown code exactly, as text, before any input is checked.
        // Every failure dialog draws a new code and clears the typed value, so each retry needs
        // the new code.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                try {
                    enteredCaptcha = captchaInput.getText().toString();
                    String dispCaptcha = captchaView.getText().toString();
                    if (!enteredCaptcha.equals(dispCaptcha)) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadCertificateActivity.this);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setTitle("पहचान");
                        alertDialogBuilder.setIcon(R.mipmap.logoblue);
                        alertDialogBuilder.setMessage("Please Enter Correct Code");
                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        captcha = generateCaptcha();
                                        captchaView.setText(captcha);
                                        captchaInput.setText("");

                                    }
                                });


                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    } else {

                        // All three inputs are read in either mode. The mode listener empties
                        // every field on a switch, and onCreate starts mobile empty, so the hidden
                        // fields are sent as empty strings.
                        regNo = regNumInput.getText().toString();
                        year = yearInput.getText().toString();
                        mobile = mobileInput.getText().toString();

                        // Only emptiness is checked: mode "1" needs a mobile number, and mode "2"
                        // needs both the registration number and the year. No format is checked
                        // before the request.
                        if (searchMode.equals("1")) {

                            if (mobile.equals("")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadCertificateActivity.this);

                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setTitle("पहचान");
                                alertDialogBuilder.setIcon(R.mipmap.logoblue);
                                alertDialogBuilder.setMessage("Please Enter Mobile Number");
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                captcha = generateCaptcha();
                                                captchaView.setText(captcha);
                                                captchaInput.setText("");
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                ECertificateApi();
                            }
                        } else if (searchMode.equals("2")) {

                            if (regNo.equals("") || year.equals("")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadCertificateActivity.this);
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setTitle("पहचान");
                                alertDialogBuilder.setIcon(R.mipmap.logoblue);
                                alertDialogBuilder.setMessage("Please Enter Regerstation Number and Year");
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                captcha = generateCaptcha();
                                                captchaView.setText(captcha);
                                                captchaInput.setText("");

                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                closeKeyboard();
                                ECertificateApi();
                            }
                        }
                    }
                }

                catch (Exception e) {
                }
            }

        });


        // Position 0 switches to mobile search and position 1 to registration search. Every switch
        // clears all three fields, so values typed in one mode never reach a request made in the
        // other.
        searchModeGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        try {
                            selectedIndex = searchModeGroup.indexOfChild(findViewById(checkedId));
                            if (selectedIndex == 0) {
                                searchMode = "1";
                                searchType = "2";
                                mobileLabel.setVisibility(View.VISIBLE);
                                mobileInput.setVisibility(View.VISIBLE);
                                regNumInput.setVisibility(View.GONE);
                                yearInput.setVisibility(View.GONE);
                                regNumLabel.setVisibility(View.GONE);
                                yearLabel.setVisibility(View.GONE);
                                regNumInput.setText("");
                                mobileInput.setText("");
                                yearInput.setText("");
                            }
                            if (selectedIndex == 1) {
                                searchMode = "2";
                                searchType = "1";
                                mobileLabel.setVisibility(View.GONE);
                                mobileInput.setVisibility(View.GONE);
                                regNumInput.setVisibility(View.VISIBLE);
                                yearInput.setVisibility(View.VISIBLE);
                                regNumLabel.setVisibility(View.VISIBLE);
                                yearLabel.setVisibility(View.VISIBLE);
                                mobileInput.setText("");
                                regNumInput.setText("");
                                yearInput.setText("");
                            }
                        }
                        catch (Exception e){
                        }
                    }
                }
        );


    }

    /**
     * captcha holds the code currently shown; enteredCaptcha holds what the last search click read
     * from the input.
     */
    String captcha;
    String enteredCaptcha;
    /**
     * Starts at "1" and is overwritten by the type handling in onCreate or by the type radio
     * group. It is sent as Event and also forwarded to CertificatedownOTP.
     */
    String event = "1";
    /**
     * Set when a row's radio button is tapped and read later inside the OTP dialog's OK handler,
     * so they hold the values of the last row tapped.
     */
    String selectedMobile;
    String selectedEsignFlag;
    String selectedRegNo;
    String selectedYear;
    String selectedRunit;


    //Download Certificate
    public void ECertificateApi(){

        // Cannot be cancelled by the user; the response branches below dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // User input is quoted and escaped so that it cannot alter the JSON structure
        String requestBody = "{"
                + "\"Password\": \"YOUR_API_PASSWORD\","
                + "\"Salt\": \"YOUR_API_SALT\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"rdsearch\": \"" + searchType + "\","
                + "\"Event\": \"" + event + "\","
                + "\"Regisno\": " + JSONObject.quote(regNo) + ","
                + "\"year\": " + JSONObject.quote(year) + ","
                + "\"mobilenumber\": " + JSONObject.quote(mobile) + ","
                + "\"UserId\": \"" + "mapp" + "\""
                + "}";


        // ApiCaller posts the body to /ECertificate and passes the raw reply text to onResponse,
        // where all parsing and UI updates happen.
        ApiCaller apiCaller = new ApiCaller("/ECertificate", "POST", headers, requestBody);

        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    System.out.println("Raw API Response: " + result);

                    // A bare "0" or "1" reply, or an empty or null one, counts as a failure and
                    // shows a retry toast. Anything else must parse as a JSON array.
                    if (result != null && !result.isEmpty()) {
                        if (result.equals("0")) {
                            progressDialog.dismiss();
                            Toast.makeText(DownloadCertificateActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        } else {
                            if (result.equals("1")) {
                                progressDialog.dismiss();
                                Toast.makeText(DownloadCertificateActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            } else {

                                // Unwraps a reply that arrives as a quoted JSON string. A reply
                                // such as "[{\"apiStatus\":\"1\"}]", with the outer quotes, loses
                                // those quotes and has each backslash-quote turned into a plain
                                // quote, leaving [{"apiStatus":"1"}].
                                if (result.startsWith("\"") && result.endsWith("\"")) {
                                    result = result.substring(1, result.length() - 1);
                                    result = result.replace("\\\"", "\"");
                                }
                                System.out.println("Cleaned-up API Response: " + result);

                                JSONArray jsonArray = new JSONArray(result);

                                // Status and message are taken from the first element only. When
                                // that status is "1", every element, including the first, is read
                                // as a record that carries its own apiStatus.
                                JSONObject firstObject = jsonArray.getJSONObject(0);
                                String apiStatus = firstObject.optString("apiStatus", null);
                                System.out.println("apiStatus= "+apiStatus);
                                String apiMessage = firstObject.optString("apiMessage", null);
                                System.out.println("apiMessage= "+apiMessage);

                                progressDialog.dismiss();

                                if ("1".equals(apiStatus)) {
                                    // runit, Regis, name, FatherName, MotherName, reg_status and
                                    // apiStatus are read with getString. A missing key throws a
                                    // JSONException, which stops the whole parse and skips drawing
                                    // the table.
                                    records = new downloadcertificatesupport[jsonArray.length()];
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        downloadcertificatesupport record = new downloadcertificatesupport();
                                        record.status = jsonArray.getJSONObject(i).getString("apiStatus");
                                        record.runit = jsonArray.getJSONObject(i).getString("runit");
                                        record.Regis = jsonArray.getJSONObject(i).getString("Regis");
                                        record.name = jsonArray.getJSONObject(i).getString("name");
                                        record.FatherName = jsonArray.getJSONObject(i).getString("FatherName");
                                        record.MotherName = jsonArray.getJSONObject(i).getString("MotherName");
                                        record.reg_status = jsonArray.getJSONObject(i).getString("reg_status");
                                        // Keys that may be JSON null get defaults: remarks becomes
                                        // "0", and rowid, yr, flag_esign and flag_Dsc become 0.
                                        // Present values go through Integer.parseInt, so "2020"
                                        // becomes 2020.
                                        if (jsonArray.getJSONObject(i).isNull("remarks")) {
                                            record.remarks = "0";
                                        } else {
                                            record.remarks = jsonArray.getJSONObject(i).getString("remarks");
                                        }
                                        if (jsonArray.getJSONObject(i).isNull("rowid")) {
                                            record.rowid = 0;
                                        } else {
                                            record.rowid = Integer.parseInt(jsonArray.getJSONObject(i).getString("rowid"));
                                        }
                                        if (jsonArray.getJSONObject(i).isNull("yr")) {
                                            record.yr = 0;
                                        } else {
                                            record.yr = Integer.parseInt(jsonArray.getJSONObject(i).getString("yr"));
                                        }
                                        if (jsonArray.getJSONObject(i).isNull("flag_esign")) {
                                            record.flag_esign = 0;
                                        } else {
                                            record.flag_esign = Integer.parseInt(jsonArray.getJSONObject(i).getString("flag_esign"));
                                        }

                                        // The mobile number is parsed as a BigInteger because a
                                        // ten-digit number such as 9876543210 is larger than the
                                        // int maximum 2147483647. A null value leaves the field
                                        // unset.
                                        if (!jsonArray.getJSONObject(i).isNull("fmobile")) {
                                            record.fmobile = new BigInteger(jsonArray.getJSONObject(i).getString("fmobile"));
                                        }

                                        if (jsonArray.getJSONObject(i).isNull("flag_Dsc")) {
                                            record.flag_Dsc = 0;
                                        } else {
                                            record.flag_Dsc = Integer.parseInt(jsonArray.getJSONObject(i).getString("flag_Dsc"));
                                        }

                                        records[i] = record;
                                    }

                                    // Fresh arrays for each search, so values from an earlier
                                    // result never mix with the new rows.
                                    rowIds = new String[records.length];
                                    runits = new String[records.length];
                                    regNos = new String[records.length];
                                    years = new String[records.length];
                                    esignFlags = new String[records.length];
                                    names = new String[records.length];
                                    fatherNames = new String[records.length];
                                    motherNames = new String[records.length];
                                    statuses = new String[records.length];
                                    mobiles = new String[records.length];
                                    dscFlags = new String[records.length];
                                    regStatuses = new String[records.length];
                                    remarks = new String[records.length];

                                    for (int j = 0; j < records.length; j++) {
                                        // Turns each value into plain text by wrapping it in a
                                        // one-item list and removing the brackets. rowid 7 prints
                                        // as "[7]" and becomes "7"; an unset fmobile prints as
                                        // "[null]" and becomes "null". That text is why row
                                        // selection compares the mobile against "null". Any
                                        // brackets inside the value itself are removed too.
                                        rowIds[j] = Collections.singletonList(records[j].rowid).toString().replaceAll("\\[|\\]", "");
                                        runits[j] = Collections.singletonList(records[j].runit).toString().replaceAll("\\[|\\]", "");
                                        regNos[j] = Collections.singletonList(records[j].Regis).toString().replaceAll("\\[|\\]", "");
                                        years[j] = Collections.singletonList(records[j].yr).toString().replaceAll("\\[|\\]", "");
                                        esignFlags[j] = Collections.singletonList(records[j].flag_esign).toString().replaceAll("\\[|\\]", "");
                                        names[j] = Collections.singletonList(records[j].name).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                        // The displayed names are the raw record values passed
                                        // through cleanHtmlText. For example, "Ram<br>Kumar" shows
                                        // as "Ram", a newline, then "Kumar".
                                        names[j] = cleanHtmlText(records[j].name);
                                        fatherNames[j] = Collections.singletonList(records[j].FatherName).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                        fatherNames[j] = cleanHtmlText(records[j].FatherName);
                                        motherNames[j] = Collections.singletonList(records[j].MotherName).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                        motherNames[j] = cleanHtmlText(records[j].MotherName);
                                        statuses[j] = Collections.singletonList(records[j].status).toString().replaceAll("\\[|\\]", "");
                                        mobiles[j] = Collections.singletonList(records[j].fmobile).toString().replaceAll("\\[|\\]", "");
                                        dscFlags[j] = Collections.singletonList(records[j].flag_Dsc).toString().replaceAll("\\[|\\]", "");
                                        regStatuses[j] = Collections.singletonList(records[j].reg_status).toString().replaceAll("\\[|\\]", "");
                                        remarks[j] = Collections.singletonList(records[j].remarks).toString().replaceAll("\\[|\\]", "");
                                    }

                                    // Draws the table only after every array is filled, because
                                    // tableview2 reads them by the same index.
                                    tableview2();
                                } else {
                                    // A non-"1" status empties the table so rows from an earlier
                                    // search do not stay on screen beside the server's message.
                                    table.removeAllViews();
                                    String apiMsg = firstObject.optString("apiMessage", null);
                                    Toast.makeText(getApplicationContext(), apiMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(DownloadCertificateActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    progressDialog.dismiss();
                    Toast.makeText(DownloadCertificateActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    String responseMsg = e.toString();
                    System.out.println(result);
                }
            }
        });

    }

    public String cleanHtmlText(String text) {
        // Replace unicode and special characters with readable text
        text = text.replace("\\u0026nbsp;", " ");
        text = text.replace("\\u0026bull;", "•");  // Replace bullet point with a visible character
        text = text.replace("\\u003c", "<");      // Replace \u003c with <
        text = text.replace("\\u003e", ">");      // Replace \u003e with >
        text = text.replace("\\r\\n", "\n");      // Replace carriage return and new line with newline

        // Clean HTML entities
        text = text.replace("&nbsp;", " ");
        text = text.replace("&bull;", "•");  // Use Unicode for bullet points
        text = text.replace("<br>", "\n");
        text = text.replace("<br/>", "\n");
        text = text.replace("</p>", "\n");

        // Remove any remaining HTML tags
        text = text.replaceAll("<[^>]*>", "");

        return text;
    }

    //Get the API password
    public void getPassword(){

        // Sends only the version code and user id. The reply is expected in the same quoted-array
        // form that ECertificateApi handles.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{"
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"UserId\": \"" +"mapp"+ "\""
                + "}";

        ApiCaller apiCaller = new ApiCaller("/GetMobileAppPwd", "POST", headers, requestBody);

        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {


                try {
                    // Bare "0" or "1", empty or null replies show a retry toast and leave the
                    // password fields unset.
                    if (result != null && !result.isEmpty()) {
                        if (result.equals("0")) {
                            Toast.makeText(DownloadCertificateActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        } else {
                            if (result.equals("1")) {
                                Toast.makeText(DownloadCertificateActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            } else {

                                if (result.startsWith("\"") && result.endsWith("\"")) {
                                    result = result.substring(1, result.length() - 1);
                                    result = result.replace("\\\"", "\"");
                                }

                                JSONArray jsonArray = new JSONArray(result);

                                JSONObject firstObject = jsonArray.getJSONObject(0);
                                String apiStatus = firstObject.optString("apiStatus", null);
                                // A non-"1" status shows the server message, and the password
                                // chain below does not run.
                                if (!"1".equals(apiStatus)) {
                                    String apiMsg = firstObject.optString("apiMessage", null);
                                    Toast.makeText(getApplicationContext(), apiMsg, Toast.LENGTH_SHORT).show();
                                } else {

                                    // The password comes from the first array element, which is
                                    // the same element whose status was checked.
                                    password = jsonArray.getJSONObject(0).getString("password");

                                    //Prepend the salt to the password
                                    try {
                                        // The salt comes first: salt "ab" with password "xy" gives
                                        // "abxy". Each of the three steps below has its own catch,
                                        // so a failure in one step is logged and the next step
                                        // still runs on whatever the field holds.
                                        saltedPassword = (salt + password);
                                    } catch (Exception e) {
                                        String errorMessage = "Page:DownloadCertificateActivity Function:onCreate Error:" + e;
                                        webService.logError(versionCode, errorMessage,e);
                                    }
                                    //Hash the salted password
                                    try {
                                        // Calls the static hash256 on functionsforhelp with the
                                        // salted text; the instance helper is used only for the
                                        // base64 step.
                                        hashedPassword = functionsforhelp.hash256(saltedPassword);
                                    } catch (Exception e) {
                                        String errorMessage = "Page:DownloadCertificateActivity Function:onCreate Error:" + e;
                                        webService.logError(versionCode, errorMessage,e);
                                    }

                                    try {
                                        encodedPassword = helper.getbase64String(hashedPassword);
                                    } catch (Exception e) {
                                        String errorMessage = "Page:DownloadCertificateActivity Function:onCreate Error:" + e;
                                        webService.logError(versionCode, errorMessage,e);
                                    }

                                }
                            }
                        }
                    } else {
                        Toast.makeText(DownloadCertificateActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Parse failures are logged with the raw reply text, so a malformed reply can
                    // be seen in the log.
                    String errorMessage = "Page:DownloadCertificateActivity Function:onCreate  Responce: " + result +" Error:" + e;
                    webService.logError(versionCode, errorMessage,e);
                    System.out.println(result);
                }
            }
        });

    }
    // a function to generate a random string of six digits
    protected String generateCaptcha() {
        // Random is unseeded, so each call gives a new value. nextFloat returns a value from 0 up
        // to but not including 1, and ten times that, cut to an int, gives an index from 0 to 9:
        // 0.37 gives 3.7, then 3, which picks '4'. The loop stops at exactly six characters. A '0'
        // can appear anywhere, including first, which is why the value is compared as text.
        try {
            String chars = "1234567890";
            StringBuilder captcha = new StringBuilder();
            Random rnd = new Random();
            while (captcha.length() < 6) { // length of the captcha
                int index = (int) (rnd.nextFloat() * chars.length());
                captcha.append(chars.charAt(index));
            }
            String captchaValue = captcha.toString();
            return captchaValue;

            // if an error occurs in this function it returns null
        } catch (Exception e) {
            return null;
        }
    }

    //Inflate Menu Items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates main_menu, which holds the share and rating items handled below.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //Action on menu item click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and rating are handled here and return true; any other item goes to the default
        // handling.
        int id = item.getItemId();
        if (id==R.id.menu_item_share) {
            shareIt();
            return true;
        }

        // if rating bar is clicked
        if (id==R.id.rating_bar) {
            // The rating dialog cannot be dismissed by tapping outside it. "Rate App" opens the
            // app's store page with ACTION_VIEW, and "Cancel" only closes the dialog.
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(DownloadCertificateActivity.this);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("Rate Our App");
            alertDialogBuilder.setIcon(R.mipmap.logoblue);
            alertDialogBuilder.setMessage("Please Rate Lanvavex App");
            alertDialogBuilder.setPositiveButton("Rate App",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {

                            Intent feedback = new Intent(Intent.ACTION_VIEW);
                            feedback.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                            startActivity(feedback);
                        }
                    });

            alertDialogBuilder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @TargetApi(16)
                        public void onClick(
                                DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Display Data on Table
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void tableview2() {
        // Must run after ECertificateApi has filled records and the parallel arrays. The table is
        // cleared first, so calling this again redraws the same rows from scratch.
        try{
            table.removeAllViews();
            // A black header row with white column titles; its widths of 150, 250, 250 and 150
            // match the data cells below so the columns line up.
            TableRow headerRow = new TableRow(this);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(150, TableRow.LayoutParams.MATCH_PARENT, -2);
            headerRow.setLayoutParams(lp);
            headerRow.setBackgroundColor(Color.BLACK);
            lp.setMargins(0, 10, 0, 0);


            TextView nameHeader = new TextView(this);
            nameHeader.setText("Name");
            nameHeader.setTextSize(18);
            nameHeader.setPaddingRelative(10, 10, 10, 10);
            nameHeader.setWidth(150);
            nameHeader.setTextColor(Color.WHITE);


            TextView fatherNameHeader = new TextView(this);
            fatherNameHeader.setText("FatherName");
            fatherNameHeader.setTextSize(18);
            fatherNameHeader.setPaddingRelative(13, 10, 10, 10);
            fatherNameHeader.setWidth(250);
            fatherNameHeader.setTextColor(Color.WHITE);

            TextView motherNameHeader = new TextView(this);
            motherNameHeader.setText("MotherName");
            motherNameHeader.setTextSize(18);
            motherNameHeader.setPaddingRelative(10, 10, 10, 10);
            motherNameHeader.setWidth(250);
            motherNameHeader.setTextColor(Color.WHITE);



            TextView selectHeader = new TextView(this);
            selectHeader.setText("Select");
            selectHeader.setTextSize(18);
            selectHeader.setPaddingRelative(10, 10, 10, 10);
            selectHeader.setWidth(150);
            selectHeader.setTextColor(Color.WHITE);


            headerRow.addView(nameHeader);
            headerRow.addView(fatherNameHeader);
            headerRow.addView(motherNameHeader);
            headerRow.addView(selectHeader);

            table.addView(headerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // rowcnt goes up after each row is added, so it always equals i1 at the parity check.
            // Rows with odd counts, the second, fourth and so on, get a light grey background.
            Integer rowcnt = 0;

            for (int i1 = 0; i1 < records.length; i1++) {

                TableRow recordRow = new TableRow(this);

                if (rowcnt % 2 != 0) {
                    recordRow.setBackgroundColor(Color.LTGRAY);
                }
                TableRow.LayoutParams lp2 = new TableRow.LayoutParams(150, TableRow.LayoutParams.MATCH_PARENT, -2);
                // The row id equals its index into records and the parallel arrays.
                recordRow.setId(i1);
                recordRow.setLayoutParams(lp2);
                lp2.setMargins(0, 10, 0, 0);

                TextView nameTV = new TextView(this);
                nameTV.setText(names[i1]);
                nameTV.setTextSize(17);
                nameTV.setPaddingRelative(10, 10, 10, 10);
                nameTV.setWidth(150);
                nameTV.setTextColor(Color.BLACK);

                TextView fatherTV = new TextView(this);
                fatherTV.setText(fatherNames[i1]);
                fatherTV.setTextSize(17);
                fatherTV.setPaddingRelative(13, 10, 10, 10);
                fatherTV.setWidth(250);
                fatherTV.setTextColor(Color.BLACK);

                TextView motherTV = new TextView(this);
                motherTV.setText(motherNames[i1]);
                motherTV.setTextSize(17);
                motherTV.setPaddingRelative(10, 10, 10, 10);
                motherTV.setWidth(250);
                motherTV.setTextColor(Color.BLACK);

                // These radio buttons are not in any RadioGroup, so nothing unchecks them
                // automatically. The dialogs that end a tap call tableview2 to rebuild the table
                // and clear the checked state.
                RadioButton selectButton = new RadioButton(this);
                selectButton.setTextSize(17);
                selectButton.setPaddingRelative(10, 10, 10, 10);
                selectButton.setTextColor(Color.BLACK);

                // These TextViews are never added to the row. They only hold this row's values,
                // captured as final, so each row's listener reads its own record's data.
                final TextView mobileTV = new TextView(this);
                mobileTV.setText(mobiles[i1]);
                final TextView regNoTV = new TextView(this);
                regNoTV.setText(regNos[i1]);
                final TextView yearTV = new TextView(this);
                yearTV.setText(years[i1]);
                final TextView runitTV = new TextView(this);
                runitTV.setText(runits[i1]);
                final TextView esignTV = new TextView(this);
                esignTV.setText(esignFlags[i1]);
                final TextView dscTV = new TextView(this);
                dscTV.setText(dscFlags[i1]);
                final TextView regStatusTV = new TextView(this);
                regStatusTV.setText(regStatuses[i1]);
                final TextView remarksTV = new TextView(this);
                remarksTV.setText(remarks[i1]);


                recordRow.addView(nameTV);
                recordRow.addView(fatherTV);
                recordRow.addView(motherTV);
                recordRow.addView(selectButton);

                rowcnt++;
                table.addView(recordRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Copies the tapped row's values into fields because the OTP dialog's OK
                        // handler runs later and reads them from there.
                        selectedRegNo = regNoTV.getText().toString();
                        selectedYear = yearTV.getText().toString();
                        selectedRunit = runitTV.getText().toString();
                        selectedMobile = mobileTV.getText().toString();
                        selectedEsignFlag = esignTV.getText().toString();
                        String dscFlag = dscTV.getText().toString();
                        String regStatus = regStatusTV.getText().toString();
                        String selectedRemarks = remarksTV.getText().toString();

                        // Signed certificates are downloaded after OTP verification on the registered mobile number;
                        // records with status C or S show their remarks instead
                        if ((selectedEsignFlag.equals("1"))) {

                            // An empty, "0" or "null" mobile means there is no number to send an
                            // OTP to. In that case the record's remarks are shown and the table is
                            // rebuilt.
                            if (selectedMobile.equals("") || selectedMobile.equals("0") || selectedMobile.equals("null")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadCertificateActivity.this);
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setTitle("पहचान");
                                alertDialogBuilder.setIcon(R.mipmap.logoblue);
                                alertDialogBuilder.setMessage((selectedRemarks));
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                tableview2();

                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {


                                // Status C or S shows the remarks even when a mobile number is
                                // present, so the user is never sent to the OTP screen for these
                                // records.
                                if (regStatus.equals("C")) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadCertificateActivity.this);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setTitle("पहचान");
                                    alertDialogBuilder.setIcon(R.mipmap.logoblue);
                                    alertDialogBuilder.setMessage(selectedRemarks);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    dialog.cancel();

                                                    tableview2();

                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                } else if (regStatus.equals("S")) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadCertificateActivity.this);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setTitle("पहचान");
                                    alertDialogBuilder.setIcon(R.mipmap.logoblue);
                                    alertDialogBuilder.setMessage(selectedRemarks);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    dialog.cancel();

                                                    tableview2();

                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                } else {

                                    // Hides all but the last four digits: 9876543210 shows as
                                    // ******3210. The substring takes the last four characters, so
                                    // a number with a country code, 919876543210, shows the same.
                                    String maskedMobile = "******" + selectedMobile.substring(selectedMobile.length() - 4);
                                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(DownloadCertificateActivity.this);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setTitle("पहचान");
                                    alertDialogBuilder.setIcon(R.mipmap.logoblue);
                                    alertDialogBuilder.setMessage("you will recive your OTP on Your registred mobile number " + maskedMobile);
                                    alertDialogBuilder.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int which) {

                                                    // The OTP screen gets the registration number as
                                                    // "refnum", plus runit, year and mobile from the
                                                    // row. The event passed is the activity's current
                                                    // value, not one read from the record.
                                                    Intent rowSelect = new Intent(DownloadCertificateActivity.this, CertificatedownOTP.class);
                                                    rowSelect.putExtra("refnum", selectedRegNo);
                                                    rowSelect.putExtra("event", event);
                                                    rowSelect.putExtra("runit", selectedRunit);
                                                    rowSelect.putExtra("year", selectedYear);
                                                    rowSelect.putExtra("mobile", selectedMobile);
                                                    startActivity(rowSelect);

                                                }
                                            });

                                    alertDialogBuilder.setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    dialog.cancel();

                                                }
                                            });

                                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }

                            }


                        } else if ((dscFlag.equals("2") || dscFlag.equals("1") || regStatus.equals("C") || regStatus.equals("S"))) {

                            // Reached when the e-sign flag is not "1" but the DSC flag is "1" or
                            // "2", or the status is C or S. The checks for mobile and status then
                            // follow the same order as the e-sign branch.
                            if (selectedMobile.equals("") || selectedMobile.equals("0") || selectedMobile.equals("null")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadCertificateActivity.this);
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setTitle("पहचान");
                                alertDialogBuilder.setIcon(R.mipmap.logoblue);
                                alertDialogBuilder.setMessage((selectedRemarks));
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                tableview2();


                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {

                                if (regStatus.equals("C")) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadCertificateActivity.this);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setTitle("पहचान");
                                    alertDialogBuilder.setIcon(R.mipmap.logoblue);
                                    alertDialogBuilder.setMessage(selectedRemarks);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    tableview2();


                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                } else if (regStatus.equals("S")) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadCertificateActivity.this);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setTitle("पहचान");
                                    alertDialogBuilder.setIcon(R.mipmap.logoblue);
                                    alertDialogBuilder.setMessage(selectedRemarks);
                                    alertDialogBuilder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    tableview2();


                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                } else {

                                    // Same masking and OTP hand-off as the e-sign branch, with the
                                    // same last four digits of the mobile number.
                                    String maskedMobile = "******" + selectedMobile.substring(selectedMobile.length() - 4);
                                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(DownloadCertificateActivity.this);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setTitle("पहचान");
                                    alertDialogBuilder.setIcon(R.mipmap.logoblue);
                                    alertDialogBuilder.setMessage("you will recive your OTP on Your registred mobile number " + maskedMobile);
                                    alertDialogBuilder.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    Intent rowSelect = new Intent(DownloadCertificateActivity.this, CertificatedownOTP.class);
                                                    rowSelect.putExtra("refnum", selectedRegNo);
                                                    rowSelect.putExtra("event", event);
                                                    rowSelect.putExtra("runit", selectedRunit);
                                                    rowSelect.putExtra("year", selectedYear);
                                                    rowSelect.putExtra("mobile", selectedMobile);
                                                    startActivity(rowSelect);
                                                }
                                            });

                                    alertDialogBuilder.setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    dialog.cancel();

                                                }
                                            });

                                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            }
                        } else {
                            //has to compulseraly esign or DSC
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DownloadCertificateActivity.this);
                            // Reached when neither flag allows a download and the status is
                            // neither C nor S. A fixed message replaces the remarks, and the table
                            // is rebuilt when the dialog closes.
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setTitle("पहचान");
                            alertDialogBuilder.setIcon(R.mipmap.logoblue);
                            alertDialogBuilder.setMessage("Your Certificate is not digitally signed, Please contact to your register for digitally signed certificate ");
                            alertDialogBuilder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            tableview2();

                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();


                        }

                    }
                });
            }
        }catch (Exception e) {
        }
    }

}
