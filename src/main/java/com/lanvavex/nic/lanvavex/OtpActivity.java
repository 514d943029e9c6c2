/*
 * Drives an OTP check before a document is shown. On creation it reads the reference data from the
 * launching intent, then chains three POST calls, each started from the previous one's success
 * callback: fetch the app password, fetch a captcha, then request an OTP for the mobile number.
 * The user types the OTP and taps the button, which posts it with the token, event and row id; on
 * success the returned path is handed to PdfviewActivity. Every callback first rejects empty, "0"
 * or "1" bodies, unwraps a quoted body, and treats apiStatus "1" in the first array element as
 * success. State passes between steps through instance fields such as captchaId, captchaText,
 * enteredOtp and downloadPath.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {

    /**
     * TAG_PASSWORD, TAG_PATH, NAME_CAPID and NAME_CAP are field names read from response objects.
     * TAG_PATH is also the intent extra key, matching the "path" key that PdfviewActivity reads.
     */
    private static final String TAG_OTPSTATUS = "status";
    private static final String TAG_PASSWORD = "password";
    private static final String TAG_PATH = "path";
    private static final String NAME_CAPID  = "CaptchaId";
    private static final String NAME_CAP  = "Captcha";
    /**
     * These views are bound in onCreate. otpBox holds the typed OTP and downloadButton starts
     * verification.
     */
    TextView otpBox,msg;
    Button downloadButton;
    /**
     * helper supplies the random salt, the hash and the base64 calls. webServiceCaller receives
     * every exception caught in this class, tagged with versionCode.
     */
    functionsforhelp helper = new functionsforhelp();
    WebServiceCall webServiceCaller = new WebServiceCall();
    AESUtil aesUtil = new AESUtil();
    /**
     * Set in onCreate from the package info and sent as VersionCode in every request body. Until
     * then it is the int default 0.
     */
    int versionCode;
    /**
     * These hold the request inputs taken from the intent (refnum, event, token, rowid, mobileNo)
     * and the values produced along the chain. The callbacks write these fields, so each later
     * step reads whatever an earlier response stored.
     */
    String refnum,event,token,rowid,randomSalt,appPassword,saltedPassword,passwordHash,encodedPasswordHash,mobileNo,enteredOtp,captchaText,captchaId,downloadPath;
    String keyId ="YOUR_KEY_ID";
    String ivv ="YOUR_IV";
    boolean isLoading = false;
    boolean Isnotvrfied =false;
    boolean isCaptchaLoaded = false;

    /**
     * Opens the system chooser for a plain-text ACTION_SEND with a subject and a store link, so
     * the user can pick any app that accepts it.
     */
    private void shareIt() {

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Lanvavex App");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * This is the last step of the flow, called from verifyOtp's success callback. It passes
     * downloadPath under the "path" key that PdfviewActivity reads. If the activity cannot start,
     * the error is logged and nothing is shown to the user.
     */
    public void Download() {
        try {
            Intent i = new Intent(getApplicationContext(), PdfviewActivity.class);
            i.putExtra(TAG_PATH, downloadPath);
            startActivity(i);
        }catch (Exception e){
            String Error = "Page:OtpActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
            webServiceCaller.logError(versionCode,Error,e);
        }

    }
    /**
     * Second step, called only from getPassword's success path once the hash is stored. It posts
     * the credentials and VersionCode to /GenerateCaptcha. On apiStatus "1" it stores CaptchaId
     * and the processed Captcha text, then calls sendOtp, which sends both.
     */
    public void getCaptcha(){
        final Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json; charset=UTF-8");
        // The JSON is built by concatenation, so each value is placed inside quotes without
        // escaping; versionCode 12, for example, becomes "12". A value containing a double quote
        // or backslash would change the body's structure.
        String jsonBody = "{"+'"'+"Password" + '"' +
                ": " +'"'+"YOUR_API_PASSWORD" +'"'
                + "," + '"'+"Salt" + '"' + ": "+ '"' + "YOUR_API_SALT" +'"'
                + ","+'"' + "VersionCode" + '"' + ": "+ '"' + versionCode +'"'
                + ","+'"' +"UserId"+'"'+": "+ '"' + "mapp" + '"' +"}";
        // ApiCaller gets the endpoint path, the method, the header map and the body. The
        // Content-Type header marks the body as UTF-8 JSON.
        ApiCaller apiCaller = new ApiCaller("/GenerateCaptcha", // Endpoint URL
                "POST",                        // HTTP method
                params,                  // Headers
                jsonBody);                 // JSON body
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("Raw API Response: " + response);

                    // A null or empty body shows a toast and ends the chain here, so sendOtp is
                    // not reached.
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Bare "0" or "1" bodies are not JSON arrays. Checking them here shows the
                    // user a toast instead of letting new JSONArray throw into the catch below,
                    // which only logs.
                    if (response.equals("0")) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.equals("1")) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A body wrapped in quotes is unwrapped. Dropping the outer quotes and turning
                    // \" into " makes "[{\"apiStatus\":\"1\"}]" into [{"apiStatus":"1"}], which
                    // JSONArray can parse.
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    // Only the first object of the array is read. An empty array makes
                    // getJSONObject(0) throw, and the catch logs it.
                    JSONArray resArray = new JSONArray(response);

                    JSONObject apiResObj = resArray.getJSONObject(0);
                    // A missing apiStatus yields null, which goes to the else branch like any
                    // value other than "1".
                    String apiStatus = apiResObj.optString("apiStatus", null);

                    if ("1".equals(apiStatus)) {

                        JSONArray jsonMainNode = new JSONArray(response);

                        captchaId = jsonMainNode.getJSONObject(0).getString(NAME_CAPID);
                        captchaText = jsonMainNode.getJSONObject(0).getString(NAME_CAP);
                        // sendOtp sends whatever helper.getbase64StringDecode returns here, not
                        // the raw Captcha value.
                        captchaText = helper.getbase64StringDecode(captchaText);
                        // sendOtp can throw the checked crypto exceptions from encrypting the
                        // mobile number. They land in the catch below and are only logged.
                        sendOtp();
                    }

                    else{

                        // On a status other than "1" the server's apiMessage is shown and the
                        // chain stops, so no OTP is requested.
                        String apiMessage = apiResObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                    // Any parse or missing-key error ends the chain without a message to the user.
                    // The error is logged and the raw response printed.
                    String Error = "Page:OtpActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
                    webServiceCaller.logError(versionCode,Error,e);
                    System.out.println(response);
                }
            }
        });
    }
    /**
     * First step of the chain, called from onCreate. It posts only VersionCode and UserId to
     * /GetMobileAppPwd. On apiStatus "1" it prefixes the password with randomSalt, hashes and
     * encodes the result, and then calls getCaptcha.
     */
    public void getPassword() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json; charset=UTF-8");
        String jsonBody = "{"+'"'+"VersionCode" + '"' + ": "+ '"' + versionCode +'"'
                + ","+'"' +"UserId"+'"'+": "+ '"' + "mapp" + '"' +"}";
        ApiCaller apiCaller = new ApiCaller("/GetMobileAppPwd", // Endpoint URL
                "POST",                        // HTTP method
                params,                  // Headers
                jsonBody);                 // JSON body
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("Raw API Response: " + response);

                    if (response == null || response.isEmpty()) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("0")) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.equals("1")) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    JSONArray resArray = new JSONArray(response);

                    JSONObject apiResObj = resArray.getJSONObject(0);
                    String apiStatus = apiResObj.optString("apiStatus", null);

                    if ("1".equals(apiStatus)) {

                        JSONArray jsonMainNode = new JSONArray(response);

                        appPassword = jsonMainNode.getJSONObject(0).getString(TAG_PASSWORD);
                        try {
                            // randomSalt is set in onCreate before getPassword runs. For example,
                            // salt "ab" and password "pw" give "abpw".
                            saltedPassword = randomSalt + appPassword;
                        } catch (Exception e) {
                            String Error = "Page:OtpActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                            webServiceCaller.logError(versionCode, Error, e);
                            return;
                        }
                        try {
                            // A hashing failure is logged but does not return. The steps below
                            // still run with passwordHash at its earlier value.
                            passwordHash = functionsforhelp.hash256(saltedPassword);
                        } catch (Exception e) {
                            String Error = "Page:OtpActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                            webServiceCaller.logError(versionCode, Error, e);
                        }
                        try {
                            // getCaptcha is reached only if encoding did not throw. An exception
                            // here is logged and ends the chain.
                            encodedPasswordHash = helper.getbase64String(passwordHash);
                            getCaptcha();
                        } catch (Exception e) {
                            String Error = "Page:OtpActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                            webServiceCaller.logError(versionCode, Error, e);
                        }
                    }

                    else{

                        String apiMessage = apiResObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                    String Error = "Page:OtpActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
                    webServiceCaller.logError(versionCode,Error,e);
                    System.out.println(response);
                }
            }
        });
    }
    /**
     * Back opens Main3Activity rather than the previous screen. finish() removes this screen, and
     * the slide animation follows startActivity so it applies to that switch.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent i = new Intent(getApplicationContext(), Main3Activity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            finish();
        }catch (Exception e){
            String Error = "Page:OtpActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
            webServiceCaller.logError(versionCode,Error,e);
        }
    }
    /**
     * Order matters: extras and views come first, then the salt that getPassword's callback uses,
     * then versionCode for the request bodies, and only then getPassword.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        setTitle("Civil Registration System Rajasthan");
        try {
            // getExtras() returns null when the intent carries none, so callers must supply
            // extras. A missing key yields null only for that field.
            Bundle extras = getIntent().getExtras();

            refnum = extras.getString("refnum");
            event = extras.getString("event");
            token = extras.getString("token");
            rowid = extras.getString("id");
            mobileNo = extras.getString("mobile");
            otpBox = findViewById(R.id.otpbox);
            msg = findViewById(R.id.msg);
            downloadButton = findViewById(R.id.dwnld);
        }catch (Exception e){
            String Error = "Page:OtpActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
            webServiceCaller.logError(versionCode,Error,e);
        }
        // The salt is created once per screen instance and is used by the salted hash in
        // getPassword.
        randomSalt = helper.getrandom();
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            String Error = "Page:OtpActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
            webServiceCaller.logError(versionCode,Error,e);
        }
        try {
            // This try only catches errors raised while starting the request. The callback has its
            // own catch.
            getPassword();
        }catch (Exception e){
            String Error = "Page:OtpActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
            webServiceCaller.logError(versionCode,Error,e);
        }
        // Each tap reads the current box text and sends a new verification request. An empty box
        // is posted as an empty otp value.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    enteredOtp = otpBox.getText().toString();
                    verifyOtp();
                }catch (Exception e){
                    String Error = "Page:OtpActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
                    webServiceCaller.logError(versionCode,Error,e);
                }
            }
        });
    }

    /**
     * Inflates main_menu. onOptionsItemSelected acts on the menu_item_share and rating_bar ids.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Share opens the chooser. Rating shows a dialog that back or an outside tap cannot close,
     * only its two buttons. Any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==R.id.menu_item_share) {
            shareIt();
            return true;
        }
        else if (id==R.id.rating_bar){
            AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
            a_builder.setCancelable(false);
            a_builder.setTitle("Rate Our App");
            a_builder.setIcon(R.mipmap.logoblue);
            a_builder.setMessage("Please Rate Lanvavex App");

            a_builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_VIEW with an https store page lets the system choose a browser or
                    // store app to open it.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                    startActivity(i);
                }
            });
            a_builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = a_builder.create();
            alertDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
    /**
     * Third step, called from getCaptcha's success callback. It encrypts the mobile number and
     * posts it with action "3", the token and the captcha pair to /AndroidGenerateOTP. Success
     * needs no follow-up here: the user then enters the OTP and the button drives verifyOtp.
     */
    public void sendOtp() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // mobileNo is overwritten with its encrypted form, so after this line the field no longer
        // holds the plain number.
        mobileNo = aesUtil.AESEncrypt(getApplicationContext(), mobileNo);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json; charset=UTF-8");
        String jsonBody = "{"+'"'+"Password" + '"' +
                ": " +'"'+"YOUR_API_PASSWORD" +'"'
                + "," + '"'+"Salt" + '"' + ": "+ '"' + "YOUR_API_SALT" +'"'
                + ","+'"' + "AppPageName" + '"' + ": "+ '"' + "OTPActivity" +'"'
                + ","+'"' + "VersionCode" + '"' + ": "+ '"' + versionCode +'"'
                + ","+'"' +"UserId"+'"'+": "+ '"' + "mapp" + '"'
                + ","+'"' +"action"+'"'+": "+ '"' + "3" + '"'
                + ","+'"' +"mobileno"+'"'+": "+ '"' + mobileNo + '"'
                + ","+'"' +"token"+'"'+": "+ '"' + token + '"'
                + ","+'"' +"CaptchaId"+'"'+": "+ '"' + captchaId + '"'
                + ","+'"' +"Captcha"+'"'+": "+ '"' + captchaText + '"' +"}";
        ApiCaller apiCaller = new ApiCaller("/AndroidGenerateOTP", // Endpoint URL
                "POST",                        // HTTP method
                params,                  // Headers
                jsonBody);                 // JSON body
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("Raw API Response: " + response);

                    if (response == null || response.isEmpty()) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("0")) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.equals("1")) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    JSONArray resArray = new JSONArray(response);

                    JSONObject apiResObj = resArray.getJSONObject(0);
                    String apiStatus = apiResObj.optString("apiStatus", null);

                    // Only failure acts here, by showing apiMessage. A success status leaves the
                    // screen waiting for the OTP entry.
                    if (!"1".equals(apiStatus)) {

                        String apiMessage = apiResObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }catch (Exception e){

                    String Error = "Page:OtpActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
                    webServiceCaller.logError(versionCode,Error,e);
                    System.out.println(response);
                }
            }
        });
    }
    /**
     * Posts enteredOtp with the token, Event and PublicRowID to /AndroidOTPVerification. On
     * apiStatus "1" it stores the returned path and opens it through Download; otherwise it shows
     * apiMessage.
     */
    public void verifyOtp() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json; charset=UTF-8");
        String jsonBody = "{"+'"'+"Password" + '"' +
                ": " +'"'+"YOUR_API_PASSWORD" +'"'
                + "," + '"'+"Salt" + '"' + ": "+ '"' + "YOUR_API_SALT" +'"'
                + ","+'"' + "VersionCode" + '"' + ": "+ '"' + versionCode +'"'
                + ","+'"' +"UserId"+'"'+": "+ '"' + "mapp" + '"'
                + ","+'"' +"token"+'"'+": "+ '"' + token + '"'
                + ","+'"' +"Event"+'"'+": "+ '"' + event + '"'
                + ","+'"' +"otp"+'"'+": "+ '"' + enteredOtp + '"'
                + ","+'"' +"PublicRowID"+'"'+": "+ '"' + rowid + '"' +"}";
        ApiCaller apiCaller = new ApiCaller("/AndroidOTPVerification", // Endpoint URL
                "POST",                        // HTTP method
                params,                  // Headers
                jsonBody);                 // JSON body
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("Raw API Response: " + response);

                    if (response == null || response.isEmpty()) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("0")) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.equals("1")) {
                        Toast.makeText(OtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    JSONArray resArray = new JSONArray(response);

                    JSONObject apiResObj = resArray.getJSONObject(0);
                    String apiStatus = apiResObj.optString("apiStatus", null);

                    if ("1".equals(apiStatus)) {

                        JSONArray jsonMainNode = new JSONArray(response);

                        // getString throws if path is absent. A success reply without it is then
                        // logged by the catch and nothing opens.
                        downloadPath = jsonMainNode.getJSONObject(0).getString(TAG_PATH);
                        Download();
                    } else{

                        String apiMessage = apiResObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }catch (Exception e){

                    String Error = "Page:OtpActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
                    webServiceCaller.logError(versionCode,Error,e);
                    System.out.println(response);
                }
            }
        });
    }

}
