/*
 * Runs an OTP check before an existing registration record is reopened for update: the reference
 * number and event come from the launching Intent, and onCreate starts a chain of server requests.
 * getPassword fetches a server password and builds a salted hash. checkFormFillRecord and then
 * fetchMobileAndPassword look up the record's mobile number and password, and checknum validates
 * the number. getCaptcha then gets a captcha before Otpforupdate requests an OTP. The button runs
 * getCaptcha again in verify mode; that calls VerifyOTP, which on success opens the screen
 * matching the event. Each response handler starts the next request and passes values through
 * instance fields, and captchaMode decides which request follows a captcha.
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
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instance fields carry values between the chained requests: each response handler writes some of
 * them and a later request reads them, so their contents depend on how far the chain has run.
 */
public class BirthRegVerifyOtpActivity extends AppCompatActivity {
    /**
     * shortCode and rawText are read and written only by testing(), which copies four characters
     * of rawText into shortCode.
     */
    String shortCode;
    String rawText;
    /**
     * Holds the number from fetchMobileAndPassword. Otpforupdate replaces it with its
     * AES-encrypted form, so VerifyOTP sends whatever value Otpforupdate left here.
     */
    String mobileNo;
    /**
     * Set only in checknum's dialog handler, which maps event to the value passed to
     * ApplyOnlineNew.
     */
    String eventCode;
    /**
     * Taken from the launching Intent; the values 1, 2 and 4 pick the BregistrationNew,
     * deathregistrationnew and MarriageRegisNew targets in VerifyOTP and the mobile-number key in
     * onCreate.
     */
    String event;
    private static final String TAG_Status = "status";
    private static final String TAG_OTPSTATUS = "status";
    /**
     * Static and non-final. onCreate sets it to ApplicantMobile for event 4 and to MobileNo
     * otherwise, and fetchMobileAndPassword reads the number under this key. Because it is static,
     * the last value set is shared by every instance of the activity.
     */
    private static String TAG_Mobile = "MobileNo";
    private static final String TAG_ApplicantMobile = "ApplicantMobile";
    private static final String TAG_PASSWORD = "password";
    /**
     * Key of the record password in the form-fill response, separate from TAG_PASSWORD, which
     * names the server password in getPassword's response.
     */
    private static final String TAG_PASS = "Password";

    /**
     * Reference number from the Intent; it is sent as RefNum in both form-fill requests and passed
     * on as the referenceno extra after verification.
     */
    String referenceNo;

    /**
     * Record password read by fetchMobileAndPassword and forwarded unchanged as the password extra
     * when VerifyOTP opens the next screen.
     */
    String password;

    EditText otpEditText;
    /**
     * Used only by Otpforupdate to encrypt mobileNo before the OTP request.
     */
    AESUtil aesUtil=new AESUtil();

    /**
     * Read in onCreate from the package info; it stays 0 if the lookup fails, and it is sent as
     * VersionCode in every request body.
     */
    int versionCode;
    /**
     * Used here only to log exceptions from Otpforupdate's response handler.
     */
    WebServiceCall webService = new WebServiceCall();
    String apiKey = "API_KEY_PLACEHOLDER";
    // Password Related
    String randomPrefix;
    /**
     * getPassword fills these fields in order: serverPassword from the response, saltedPassword as
     * randomPrefix followed by serverPassword, hashedPassword through hash256, and encodedPassword
     * as the base64 form of that hash.
     */
    String serverPassword;
    String saltedPassword;
    String hashedPassword;
    String encodedPassword;
    /**
     * Raw number from the form-fill response; it is copied into mobileNo just before checknum
     * runs.
     */
    String mobileFromServer;

    // Captcha Related
    private static final String NAME_CAP = "Captcha";
    /**
     * NAME_CAPID and NAME_CAP are the keys getCaptcha reads from the first element of the captcha
     * response.
     */
    private static final String NAME_CAPID = "CaptchaId";
    /**
     * Set by getCaptcha and sent with both OTP requests, so each request pairs with the captcha
     * fetched just before it.
     */
    String captchaId;
    /**
     * Arrives base64-encoded. getCaptcha decodes it, and an empty decoded value stops the chain at
     * that point.
     */
    String captchaText;

    // Download Button
    Button downloadButton;

    boolean flagOne = false;
    boolean flagTwo = false;
    boolean flagThree = false;

    // Captcha Mode
    // 1 for Update OTP
    // 2 for Verify OTP
    String captchaMode = "1";

    /**
     * Supplies the random salt prefix and base64 encoding and decoding; hash256 on the same class
     * is called statically.
     */
    functionsforhelp helper = new functionsforhelp();


    /**
     * Called from fetchMobileAndPassword after mobileNo is set. If the server sent the literal
     * text "null" (not a Java null), a dialog sends the user back to ApplyOnlineNew. Any other
     * value sets captchaMode to 1 and requests a captcha, which leads to Otpforupdate. If mobileNo
     * is a Java null, equals throws and the empty catch swallows it, so nothing further happens.
     */
    private void checknum() {
        try{
            if (mobileNo.equals("null")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BirthRegVerifyOtpActivity.this);
                // Not cancelable, so the dialog can only be left through OK, which always
                // navigates away.
                builder.setCancelable(false);
                builder.setTitle("पहचान");
                builder.setIcon(R.mipmap.logoblue);
                builder.setMessage("Enter a valid reference number");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Maps event to the code ApplyOnlineNew receives: 1 becomes 0, 2 stays 2
                        // and 4 becomes 1. Any other event leaves eventCode unchanged, which is
                        // null if it was never set.
                        if (event.equals("1")) {
                            eventCode = "0";
                        }
                        if (event.equals("2")) {
                            eventCode = "2";
                        }
                        if (event.equals("4")) {
                            eventCode = "1";
                        }

                        Intent goToNextActivity = new Intent(getApplicationContext(),
                                ApplyOnlineNew.class);
                        goToNextActivity.putExtra("event", eventCode);
                        startActivity(goToNextActivity);
                    }

                });
                builder.create().show();
            } else {
                captchaMode = "1";
                getCaptcha();
            }
        }catch(Exception e)
        {

        }

    }
    /**
     * Opens a chooser to send a plain-text message containing the app's store link; any failure to
     * start the chooser is swallowed.
     */
    private void shareIt() {

        try{
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Click here to Download Lanvavex App: " + " https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }catch(Exception e)
        {

        }

    }


    /**
     * Takes the characters at indexes 33 through 36 of rawText, four in all; it throws if rawText
     * is null or shorter than 37 characters.
     */
    private void testing(){
        shortCode = rawText.substring(33,37);

    }

    /**
     * Requests an OTP for the record's number. It runs from getCaptcha's handler when captchaMode
     * is 1, after captchaId and captchaText have been set. The encrypted value is written back
     * into mobileNo, so a second call would encrypt the already encrypted value.
     */
    public void Otpforupdate(){

        try {
            mobileNo = aesUtil.AESEncrypt(getApplicationContext(), mobileNo);
        } catch (Exception e) {
            // An encryption failure is rethrown unchecked, so the request below is never sent.
            throw new RuntimeException(e);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");


        // The body is built by concatenation with no JSON escaping, so values such as mobileNo and
        // captchaText must not contain quotes or backslashes. action is sent as the string 2.
        String body = "{" +
                "\"Password\": \"API_PASSWORD_PLACEHOLDER\"," +
                "\"Salt\": \"lt33K1\"," +
                "\"VersionCode\": \"" + versionCode +"\"," +
                "\"action\": \""+ 2 +"\"," +
                "\"mobileno\": \"" + mobileNo + "\"," +
                "\"AppPageName\": \"BirthRegVerifyOtpActivity\","+
                "\"token\": \"999999999999\"," +
                "\"CaptchaId\": \"" + captchaId + "\"," +
                "\"Captcha\": \"" + captchaText + "\"," +
                "\"UserId\": \"mapp\"" +
                "}";

        // Create the ApiCaller instance
        ApiCaller apiCaller = new ApiCaller("/AndroidGenerateOTP", "POST", headers, body);

        // Handle the result asynchronously
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String apiResponse) {
                try {
                    System.out.println("Raw API Response: " + apiResponse);

                    if (apiResponse != null && !apiResponse.isEmpty()) {
                        // A bare 0 or 1 response body is treated as failure before any JSON
                        // parsing.
                        if (apiResponse.equals("0")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (apiResponse.equals("1")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Check if the response is quoted (e.g., "[{...}]")
                        if (apiResponse.startsWith("\"") && apiResponse.endsWith("\"")) {
                            apiResponse = apiResponse.substring(1, apiResponse.length() - 1); // Remove quotes
                            apiResponse = apiResponse.replace("\\\"", "\""); // Unescape special characters
                        }

                        System.out.println("Cleaned-up API Response: " + apiResponse);

                        // Parse JSON response
                        JSONArray jsonArray = new JSONArray(apiResponse); // Parse as a JSON array
                        // Only the first array element is read; an empty array throws and lands in
                        // the catch.
                        JSONObject jsonObject = jsonArray.getJSONObject(0); // Get the first object in the array


                        String apiStatus = jsonObject.optString("apiStatus", null);
                        // On success nothing more happens here; the user next types the OTP and
                        // presses the button.
                        if ("1".equals(apiStatus)) {
                            // OTP successfully sent
                        }
                        else {
                            // Handle failed response
                            String apiMessage = jsonObject.optString("apiMessage", null);

                            // optString with a null fallback returns null when apiMessage is
                            // absent, and that null is what gets shown.
                            Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Log the error and print the response
                    String errorMessage = "Page:ApplyOnlineActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    // Parse and other failures are reported to the server log along with
                    // versionCode.
                    webService.logError(versionCode, errorMessage, e);
                    System.out.println(apiResponse);
                }
            }
        });
    }

    /**
     * Sends the typed OTP and the current captcha to the verify endpoint. It runs from getCaptcha
     * when captchaMode is not 1, and the button sets it to 2. MobileNo carries the current
     * mobileNo field, which after Otpforupdate holds the encrypted form.
     */
    public void VerifyOTP(){

            // The OTP is sent exactly as typed, with no length or empty check.
            String OTP = otpEditText.getText().toString();

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String body = "{" +
                "\"Password\": \"API_PASSWORD_PLACEHOLDER\"," +
                "\"Salt\": \"lt33K1\"," +
                "\"AppPageName\": \"BirthRegVerifyOtpActivity\","+
                "\"VersionCode\": \"" + versionCode +"\"," +
                "\"MobileNo\": \"" + mobileNo + "\"," +
                "\"OTP\": \"" + OTP + "\"," +
                "\"CaptchaId\": \"" + captchaId + "\"," +
                "\"Captcha\": \"" + captchaText + "\"," +
                "\"UserId\": \"mapp\"" +
                "}";
        // Create the ApiCaller instance
        ApiCaller apiCaller = new ApiCaller("/AndroidGenerateOTPVerify", "POST", headers, body);

        // Handle the result asynchronously
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String apiResponse) {
                try {

                    System.out.println("requestBody for otp verify="+apiResponse);
                    if (apiResponse != null && !apiResponse.isEmpty()) {
                        if (apiResponse.equals("0")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (apiResponse.equals("1")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Check if the response is quoted (e.g., "[{...}]")
                        if (apiResponse.startsWith("\"") && apiResponse.endsWith("\"")) {
                            apiResponse = apiResponse.substring(1, apiResponse.length() - 1); // Remove quotes
                            apiResponse = apiResponse.replace("\\\"", "\""); // Unescape special characters
                        }

                        System.out.println("Cleaned-up API Response: " + apiResponse);

                        // Parse JSON response
                        JSONArray jsonArray = new JSONArray(apiResponse); // Parse as a JSON array
                        JSONObject jsonObject = jsonArray.getJSONObject(0); // Get the first object in the array


                        String apiStatus = jsonObject.optString("apiStatus", null);
                        if ("1".equals(apiStatus)) {
                            // OTP successfully Verified
                        }
                        else {
                            // Handle failed response
                            String apiMessage = jsonObject.optString("apiMessage", null);

                            Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                            // Returning on failure means the navigation below runs only when
                            // apiStatus is 1.
                            return;
                        }
                        // Picks the next screen by event; each screen gets the reference number,
                        // the record password and Language set to update. An event other than 1, 2
                        // or 4 completes verification without opening anything.
                        if(event.equals("1")){
                            Intent goToNextActivity = new Intent(getApplicationContext(),
                                    BregistrationNew.class);
                            goToNextActivity.putExtra("referenceno", referenceNo);
                            goToNextActivity.putExtra("password", password);
                            goToNextActivity.putExtra("Language", "update");
                            startActivity(goToNextActivity);
                        }
                        else if(event.equals("2")){
                            Intent goToNextActivity = new Intent(getApplicationContext(),
                                    deathregistrationnew.class);
                            goToNextActivity.putExtra("referenceno", referenceNo);
                            goToNextActivity.putExtra("password", password);
                            goToNextActivity.putExtra("Language", "update");
                            startActivity(goToNextActivity);
                        }
                        else if(event.equals("4")){
                            Intent goToNextActivity = new Intent(getApplicationContext(),
                                    MarriageRegisNew.class);
                            goToNextActivity.putExtra("referenceno", referenceNo);
                            goToNextActivity.putExtra("password", password);
                            goToNextActivity.putExtra("Language", "update");
                            startActivity(goToNextActivity);
                        }


                    } else {
                        Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Any exception, including a null event at the equals calls above, only prints
                    // the response.
                    System.out.println(apiResponse);
                }
            }
        });

    }

    /**
     * Fetches a new captcha, then continues with Otpforupdate when captchaMode is 1 and with
     * VerifyOTP otherwise. Each call gets a fresh captcha, so the request OTP call and the verify
     * call each use their own captchaId.
     */
    public void getCaptcha(){

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");


        String body = "{" +
                "\"Password\": \"API_PASSWORD_PLACEHOLDER\"," +
                "\"Salt\": \"lt33K1\"," +
                "\"VersionCode\": \"" + versionCode +"\"," +
                "\"UserId\": \"mapp\"" +
                "}";

        // Create the ApiCaller instance
        ApiCaller apiCaller = new ApiCaller("/GenerateCaptcha", "POST", headers, body);



        // Handle the result asynchronously
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String apiResponse) {
                try {
                    System.out.println("Raw API Response: " + apiResponse);

                    if (apiResponse != null && !apiResponse.isEmpty()) {
                        if (apiResponse.equals("0")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (apiResponse.equals("1")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Check if the response is quoted (e.g., "[{...}]")
                        if (apiResponse.startsWith("\"") && apiResponse.endsWith("\"")) {
                            apiResponse = apiResponse.substring(1, apiResponse.length() - 1); // Remove quotes
                            apiResponse = apiResponse.replace("\\\"", "\""); // Unescape special characters
                        }

                        System.out.println("Cleaned-up API Response: " + apiResponse);

                        // Parse JSON response
                        JSONArray jsonArray = new JSONArray(apiResponse); // Parse as a JSON array
                        JSONObject jsonObject = jsonArray.getJSONObject(0); // Get the first object in the array


                        String apiStatus = jsonObject.optString("apiStatus", null);
                        if ("1".equals(apiStatus)) {
                            // Both values come from the first array element. getString throws if
                            // either key is missing, which ends the chain in the catch below.
                            captchaId = jsonArray.getJSONObject(0).getString(NAME_CAPID);
                            captchaText = jsonArray.getJSONObject(0).getString(NAME_CAP);
                        }
                        else {
                            // Handle failed response
                            String apiMessage = jsonObject.optString("apiMessage", null);

                            Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                            return;
                        }


                    } else {
                        Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    // Print the response
                    System.out.println(apiResponse);
                    // Returning here keeps the second block from decoding a stale or null
                    // captchaText after a failed response.
                    return;
                }
                try {
                    // The captcha text is decoded from base64 before it is sent back in the OTP
                    // request.
                    captchaText = helper.getbase64StringDecode(captchaText);

                    // An empty decoded text stops the chain without any message to the user.
                    if (!captchaText.equals("")) {
                        // Any mode other than 1 goes to VerifyOTP.
                        if (captchaMode.equals("1")) {
                            Otpforupdate();
                        } else {
                            VerifyOTP();

                        }
                    } else {
                    }
                } catch (Exception e) {

                }
            }
        });

    }

//Password is taken from Server
    public void getPassword(){

        // First request of the chain started by onCreate; the body carries only VersionCode and
        // UserId, and the response supplies the server password used for the salted hash.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");


        String body = "{" +
                "\"VersionCode\": \""+versionCode+"\"," +
                "\"UserId\": \"mapp\"," +
                "}";

        // Create the ApiCaller instance
        ApiCaller apiCaller = new ApiCaller("/GetMobileAppPwd", "POST", headers, body);



        // Handle the result asynchronously
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String apiResponse) {
                try {
                    System.out.println("Raw API Response received for GetMobileAppPwd");

                    if (apiResponse != null && !apiResponse.isEmpty()) {
                        if (apiResponse.equals("0")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (apiResponse.equals("1")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Check if the response is quoted (e.g., "[{...}]")
                        if (apiResponse.startsWith("\"") && apiResponse.endsWith("\"")) {
                            apiResponse = apiResponse.substring(1, apiResponse.length() - 1); // Remove quotes
                            apiResponse = apiResponse.replace("\\\"", "\""); // Unescape special characters
                        }

                        System.out.println("Cleaned-up API Response received for GetMobileAppPwd");

                        // Parse JSON response
                        JSONArray jsonArray = new JSONArray(apiResponse); // Parse as a JSON array
                        JSONObject jsonObject = jsonArray.getJSONObject(0); // Get the first object in the array


                        String apiStatus = jsonObject.optString("apiStatus", null);
                        if ("1".equals(apiStatus)) {
                            // Stores the server password read under the password key of the first
                            // element.
                            serverPassword = jsonArray.getJSONObject(0).getString(TAG_PASSWORD);
                        }
                        else {
                            // Handle failed response
                            String apiMessage = jsonObject.optString("apiMessage", null);

                            Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                            return;
                        }


                    } else {
                        Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    // Print the response
                    System.out.println("GetMobileAppPwd response could not be read");
                    return;
                }
                try {

                    // The salt prefix comes first: with randomPrefix "ab" and serverPassword "xy",
                    // hash256 receives "abxy".
                    saltedPassword = randomPrefix + serverPassword;
                    try {
                        // A hashing failure is swallowed, leaving hashedPassword as it was (null
                        // on the first run) for the base64 step.
                        hashedPassword = functionsforhelp.hash256(saltedPassword);
                    } catch (Exception e) {
                    }
                    encodedPassword = helper.getbase64String(hashedPassword);
                    // Continues the chain with the form-fill lookup only after the hash steps have
                    // run.
                    checkFormFillRecord();
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Reads the Intent, prepares the salt prefix and version, starts the request chain and wires
     * the verify button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_reg_verify_otp);


        setTitle("Civil Registration System Rajasthan");

        //getting values from the intent
        try {
            // Missing extras throw inside this try and leave referenceNo and event null; a null
            // event then throws at the event check below.
            Bundle extras = getIntent().getExtras();
            referenceNo = extras.getString("referenceno");
            event       = extras.getString("event");
        } catch (Exception ignored) {

        }




        // For Salt Generation
        randomPrefix = helper.getrandom();

        try {
            // If the package lookup fails, versionCode stays 0.
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // getPassword starts before TAG_Mobile is chosen below. The key is read only later, in
        // fetchMobileAndPassword's response handler, after two more requests have completed.
        getPassword();

        // Event 4 reads the mobile number under ApplicantMobile; every other event reads it under
        // MobileNo.
        if (event.equals("4")) {
            TAG_Mobile = TAG_ApplicantMobile;
        } else {
            TAG_Mobile = "MobileNo";
        }

        otpEditText = findViewById(R.id.otpbox);


        // Button to verify the entered OTP
        downloadButton = findViewById(R.id.dwnld);
        // Pressing the button sets verify mode and fetches a fresh captcha; VerifyOTP runs only
        // once that captcha arrives.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaMode = "2";
                getCaptcha();
            }
        });




    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu, which holds the share and rating items handled below.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //----------------------------------------------Menu Click Events-------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final int id = item.getItemId();
        // Returning true marks the share item as handled.
        if (id == R.id.menu_item_share) {
            shareIt();

            return true;
        } else if (id == R.id.rating_bar) {
            // Shows a rating dialog whose positive button opens the app's store page in a viewer
            // and whose negative button cancels the dialog.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(BirthRegVerifyOtpActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Rate Our App");
                builder.setIcon(R.mipmap.logoblue);
                builder.setMessage("Please Rate Lanvavex App");

                builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                        startActivity(intent);
                    }

                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();

                    }
                });
                builder.create().show();

            } catch (Exception e) {

            }

            return true;
        }
        // Items other than share and rating fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // fetching registered mobile number and password
    public void fetchMobileAndPassword(){

        // Called from checkFormFillRecord after that request succeeds. It sends the same body to
        // the same endpoint and this time reads the mobile number and record password from the
        // first element.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");


        String body = "{" +
                "\"Password\": \"API_PASSWORD_PLACEHOLDER\"," +
                "\"Salt\": \"lt33K1\"," +
                "\"VersionCode\": \"" + versionCode +"\"," +
                "\"Event\": \"" + event + "\"," +
                "\"RefNum\": \""+ referenceNo +"\"," +
                "\"UserId\": \"mapp\"" +
                "}";

        // Create the ApiCaller instance
        ApiCaller apiCaller = new ApiCaller("/GetMobileForFormFill", "POST", headers, body);

        // Handle the result asynchronously
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String apiResponse) {
                try {

                    System.out.println("Raw API Response received for GetMobileForFormFill");

                    if (apiResponse != null && !apiResponse.isEmpty()) {
                        if (apiResponse.equals("0")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (apiResponse.equals("1")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Check if the response is quoted (e.g., "[{...}]")
                        if (apiResponse.startsWith("\"") && apiResponse.endsWith("\"")) {
                            apiResponse = apiResponse.substring(1, apiResponse.length() - 1); // Remove quotes
                            apiResponse = apiResponse.replace("\\\"", "\""); // Unescape special characters
                        }

                        System.out.println("Cleaned-up API Response received for GetMobileForFormFill");

                        // Parse JSON response
                        JSONArray jsonArray = new JSONArray(apiResponse); // Parse as a JSON array
                        JSONObject jsonObject = jsonArray.getJSONObject(0); // Get the first object in the array


                        String apiStatus = jsonObject.optString("apiStatus", null);
                        if ("1".equals(apiStatus)) {
                            // The number key depends on event through TAG_Mobile; getString throws
                            // if the key is missing, which ends in the catch without a message.
                            mobileFromServer = jsonArray.getJSONObject(0).getString(TAG_Mobile);
                            password = jsonArray.getJSONObject(0).getString(TAG_PASS);

                            // mobileNo must be set before checknum runs, because checknum reads
                            // it.
                            mobileNo = mobileFromServer;
                            checknum();
                        }
                        else {
                            // Handle failed response
                            String apiMessage = jsonObject.optString("apiMessage", null);

                            Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Print the response
                    System.out.println("GetMobileForFormFill response could not be read");
                }
            }
        });

    }
    /**
     * Called after the hash steps in getPassword. It queries the form-fill record and, only when
     * apiStatus is 1, calls fetchMobileAndPassword, which repeats the request to read the fields;
     * this handler reads nothing beyond apiStatus and apiMessage.
     */
    public void checkFormFillRecord() {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");


        String body = "{" +
                "\"Password\": \"API_PASSWORD_PLACEHOLDER\"," +
                "\"Salt\": \"lt33K1\"," +
               "\"VersionCode\": \"" + versionCode +"\"," +
               "\"Event\": \"" + event + "\"," +
               "\"RefNum\": \""+ referenceNo +"\"," +
                "\"UserId\": \"mapp\"" +
                "}";

        // Create the ApiCaller instance
        ApiCaller apiCaller = new ApiCaller("/GetMobileForFormFill", "POST", headers, body);

        // Handle the result asynchronously
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String apiResponse) {
                try {

                    System.out.println("Raw API Response received for GetMobileForFormFill");

                    if (apiResponse != null && !apiResponse.isEmpty()) {
                        if (apiResponse.equals("0")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (apiResponse.equals("1")) {
                            Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Check if the response is quoted (e.g., "[{...}]")
                        if (apiResponse.startsWith("\"") && apiResponse.endsWith("\"")) {
                            apiResponse = apiResponse.substring(1, apiResponse.length() - 1); // Remove quotes
                            apiResponse = apiResponse.replace("\\\"", "\""); // Unescape special characters
                        }

                        System.out.println("Cleaned-up API Response received for GetMobileForFormFill");

                        // Parse JSON response
                        JSONArray jsonArray = new JSONArray(apiResponse); // Parse as a JSON array
                        JSONObject jsonObject = jsonArray.getJSONObject(0); // Get the first object in the array


                        String apiStatus = jsonObject.optString("apiStatus", null);
                        if ("1".equals(apiStatus)) {
                            fetchMobileAndPassword();
                        }
                        else {
                            // Handle failed response
                            String apiMessage = jsonObject.optString("apiMessage", null);

                            Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(BirthRegVerifyOtpActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Print the response
                    System.out.println("GetMobileForFormFill response could not be read");
                }
            }
        });

    }
}
