/*
 * Runs a login screen that fetches a captcha image, checks the user's credentials against the
 * server, and on success opens the MPIN consent screen. onCreate reads the user id, device id and
 * reset flag from the launching intent, starts the first captcha request and creates one salt that
 * lasts as long as the screen. A login click checks three fields, builds two salted password
 * digests from that salt and passes them to UserLoginApi. Each server call goes through ApiCaller,
 * whose callback arrives on the UI thread. All three response handlers clean up the response the
 * same way: they reject an empty, "0" or "1" body, strip wrapping quotes and read the first object
 * of a JSON array. Shared fields carry state between steps: captchaId and the digests are written
 * before the login request reads them.
 */
package com.lanvavex.nic.lanvavex;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields are shared by the click handlers and the network callbacks, and all of them run on
 * the main thread. A value written in one step therefore stays until a later step overwrites it.
 */
public class ActivityForLogin extends AppCompatActivity {
    Button loginButton;
    int versionCode;
    /**
     * These hold the intermediate steps of the second digest chain in the login click; only
     * passwordMd5 goes into the request.
     */
    String passwordMd5,saltedPasswordMd5,saltedMd5;
    String passwordMd5Hex;
    /**
     * Set once in onCreate and reused on every login attempt. The same value is appended in both
     * digest chains and sent as strSalt.
     */
    String salt;
    String password="";
    String userId="";
    String captchaText="";
    String passwordHash;
    String saltedPasswordHash, name, designation;
    String saltedSha, passwordSha;
    /**
     * Filled from the first object of a successful UserLogin response. Afterwards the handler
     * reads only mobileValue and mobileAadharValue; the rest are printed or just stored.
     */
    String message, status, block, lbdCode, dsoCode, authToken, rType, tid, oldRunitAll;
    String mobileValue = "", mobileAadharValue="";
    String initialUserId;
    /**
     * imei arrives as an intent extra and stays unencrypted; UserLoginApi encrypts a copy for each
     * request. isReset goes out unchanged as strMPinReset.
     */
    String imei, isReset;
    ImageView captchaImage;
    ImageView resetCaptchaButton;
    EditText captchaField;
    /**
     * Written by the GenerateCaptcha callback. Until the first captcha response arrives, captchaId
     * is null, and jsonString then sends the text "null".
     */
    String captchaId, captchaB64;
    EditText passwordField;
    EditText usernameField;
    String serverPassword;
    AESUtil aesUtil = new AESUtil();
    WebServiceCall webService = new WebServiceCall();
    functionsforhelp helper = new functionsforhelp();
    boolean loginInProgress=false;
    boolean captchaLoaded=false;
    boolean profileLoaded=false;
    /**
     * Turns any value into a quoted, escaped JSON string literal, so user-typed text cannot break
     * the hand-built request body. Example: a"b becomes "a\"b". String.valueOf turns null into the
     * four letters null, so a null field is sent as "null" and not as JSON null.
     */
    private static String jsonString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    static final private String TAG_TID = "TID",NAME_CAP = "CaptchaB64",NAME_CAPID="CaptchaId",TAG_StatusProfile = "status", TAG_LBDCODE = "LBDCODE", TAG_Message = "Message", TAG_Status = "Status",TAG_Block = "Block", TAG_Dso_Code = "Dso_Code", TAG_OldRunitAll = "OldRunitAll", TAG_AuthToken = "AuthToken", TAG_RType = "RType", TAG_Mobile = "Mobile", TAG_Mobile_Aadhar = "Mobile_Aadhar", TAG_RedirectString = "RedirectString";

    /**
     * Requests a new captcha and, when the server reports success, stores its id and shows its
     * image. The body is built by plain concatenation without jsonString; every value comes from
     * constants or the int version code.
     */
    public void GenerateCaptcha() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String Password = "YOUR_API_PASSWORD";
        String Salt = "lt33K1";
        String VersionCode = versionCode+"";
        String UserId = "mapp";

// Build the JSON string
        String requestBody = "{"
                + "\"Password\": \"" + Password + "\","
                + "\"Salt\": \"" + Salt + "\","
                + "\"VersionCode\": \"" + VersionCode + "\","
                + "\"UserId\": \"" + UserId + "\""
                + "}";
        // The path is relative: ApiCaller.execute puts its base URL in front before the task runs.
        ApiCaller apiCaller = new ApiCaller("/GenerateCaptcha", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                // ApiCaller delivers this through AsyncTask.onPostExecute on the main thread, so
                // showing a Toast and setting the ImageView are allowed here.
                try {
                    // Print the raw response
                    System.out.println("Raw API Response: " + response);

                    // Check if response is null or empty
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ActivityForLogin.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Handle non-JSON responses like "0" or "1"
                    if (response.equals("0")) {
                        Toast.makeText(ActivityForLogin.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(ActivityForLogin.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Remove surrounding quotes if present
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        // Unwraps a JSON array sent as a quoted string. Example:
                        // "[{\"apiStatus\":\"1\"}]" first loses its outer quotes, then each \"
                        // becomes ", which leaves [{"apiStatus":"1"}].
                        response = response.substring(1, response.length() - 1);
                        // Unescape JSON string
                        response = response.replace("\\\"", "\"");
                    }

                    // Print the cleaned-up response
                    System.out.println("Cleaned-up API Response: " + response);

                    // Parse JSON array response
                    org.json.JSONArray jsonArray = new org.json.JSONArray(response);
                    // Only the first array element is read; any further elements are ignored.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // A missing key gives null, and "1".equals(null) is false, so that case takes
                    // the else branch and shows apiMessage.
                    String apiStatus = jsonObject.optString("apiStatus", null);

                    if ("1".equals(apiStatus)) {
                        // Parse CaptchaID and StrCaptcha
                        captchaId = jsonArray.getJSONObject(0).getString("CaptchaId");
                        System.out.println("CaptchaID =" + captchaId);
                        captchaB64 = jsonArray.getJSONObject(0).getString("CaptchaB64");
                        System.out.println("StrCaptcha =" + captchaB64);
                        // Load captcha image
                        try {
                            // Base64.decode throws on malformed input, which is caught just below.
                            // BitmapFactory.decodeByteArray returns null for bytes it cannot
                            // decode, and that clears the image without an error.
                            byte[] data = Base64.decode(captchaB64, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            captchaImage.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            String message = "Page:ActivityForLogin Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                            webService.logError(versionCode, message, e);
                        }
                    } else {
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(ActivityForLogin.this.getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Handle other exceptions
                    String message = "Page:ActivityForLogin Function:GenerateCaptcha Error:" + e;
                    // Any parse failure lands here and is only logged. That includes ApiCaller's
                    // "Exception: ..." and "Empty response" strings, which are not JSON. The user
                    // sees no Toast.
                    webService.logError(versionCode, message, e);
                    System.out.println(response);
                }
            }
        });
    }
    /**
     * Sends the login request. The click handler must first set userId, captchaText and the digest
     * fields; captchaId comes from the latest captcha response.
     */
    public void UserLoginApi() {
        String encryptedImei;
        try {
            // Only the request carries the encrypted device id. The imei field stays plain, so each
            // attempt encrypts it once and the next screen gets the plain id.
            encryptedImei = aesUtil.AESEncrypt(this.getApplicationContext(), this.imei);
        }catch (Exception e){
            // An encryption failure is rethrown unchecked before any request is built. It escapes
            // the login button's onClick, so nothing is sent.
            throw new RuntimeException(e);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
// Construct the JSON request body
        String strUserId = userId;
        String strPasswordHash = passwordHash;
        String strPasswordMd5 = passwordMd5;
        String strPasswordSha = passwordSha;
        String strSalt = salt;
        String CaptchaId = captchaId;
        String Captcha = captchaText;
        String strIMEI = encryptedImei;
        // This request always sends the MPIN itself as empty; only the reset flag from the intent
        // is forwarded.
        String strMPin = "";
        String strMPinReset =  isReset;
        String UserId = "mapp";

// Build the JSON string
        String requestBody = "{"
                + "\"strUserId\": " + jsonString(strUserId) + ","
                + "\"strPasswordHash\": " + jsonString(strPasswordHash) + ","
                + "\"strPasswordMd5\": " + jsonString(strPasswordMd5) + ","
                + "\"strPasswordSha\": " + jsonString(strPasswordSha) + ","
                + "\"strSalt\": " + jsonString(strSalt) + ","
                + "\"CaptchaId\": " + jsonString(CaptchaId) + ","
                + "\"Captcha\": " + jsonString(Captcha) + ","
                + "\"strIMEI\": " + jsonString(strIMEI) + ","
                + "\"strMPin\": " + jsonString(strMPin) + ","
                + "\"strMPinReset\": " + jsonString(strMPinReset) + ","
                + "\"UserId\": " + jsonString(UserId)
                + "}";

// Use AsyncTask to make the API call
        ApiCaller apiCaller = new ApiCaller("/UserLogin", "POST", headers, requestBody);
        // Uses the same response cleanup as GenerateCaptcha. The difference is that success is
        // read from the "Status" key, not "apiStatus".
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Check if response is null or empty
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ActivityForLogin.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Handle non-JSON responses like "0" or "1"
                    if (response.equals("0")) {
                        Toast.makeText(ActivityForLogin.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(ActivityForLogin.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Remove surrounding quotes if present
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        // Unescape JSON string
                        response = response.replace("\\\"", "\"");
                    }

                    // Parse JSON array response
                    org.json.JSONArray jsonArray = new org.json.JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String apiStatus = jsonObject.optString("Status", null);

                    if ("1".equals(apiStatus)) {
                        // getString throws JSONException when a key is missing. A success response
                        // without any one of these keys therefore goes to the catch block and
                        // never navigates.
                        message = jsonArray.getJSONObject(0).getString("Message");
                        System.out.println(message);
                        status = jsonArray.getJSONObject(0).getString("Status");
                        System.out.println(status);
                        block = jsonArray.getJSONObject(0).getString("Block");
                        System.out.println(block);
                        lbdCode = jsonArray.getJSONObject(0).getString("LBDCODE");
                        System.out.println(lbdCode);
                        dsoCode = jsonArray.getJSONObject(0).getString("Dso_Code");
                        System.out.println(dsoCode);
                        oldRunitAll = jsonArray.getJSONObject(0).getString("OldRunitAll");
                        System.out.println(oldRunitAll);
                        tid = jsonArray.getJSONObject(0).getString("TID");
                        System.out.println(tid);
                        authToken = jsonArray.getJSONObject(0).getString("AuthToken");
                        rType = jsonArray.getJSONObject(0).getString("RType");
                        System.out.println(rType);
                        mobileValue = jsonArray.getJSONObject(0).getString("Mobile");
                        System.out.println(mobileValue);
                        mobileAadharValue = jsonArray.getJSONObject(0).getString("Mobile_Aadhar");
                        System.out.println(mobileAadharValue);

                        // The user moves on only when at least one of the two numbers is present.
                        // Example: Mobile "0" and Mobile_Aadhar "" shows the Toast and stays on
                        // this screen. Mobile "" with a non-empty Mobile_Aadhar opens the consent
                        // screen.
                        if ((mobileValue.equals(null) ||mobileValue.equals("") ||mobileValue.equals("0")) && (mobileAadharValue.equals(null) ||mobileAadharValue.equals("") ||mobileAadharValue.equals("0"))) {
                            Toast.makeText(ActivityForLogin.this, "Please Update your mobile number at Lanvavex portal for generating mpin", Toast.LENGTH_SHORT).show();

                        } else {
                            // The next screen gets the user id as typed in the field, not the one
                            // from the intent, and it gets the unencrypted device id.
                            Intent intent = new Intent(ActivityForLogin.this, MpinConcentActivity.class);
                            intent.putExtra("userid", userId);
                            intent.putExtra("mobile", mobileValue);
                            intent.putExtra("mobileAadhar", mobileAadharValue);
                            intent.putExtra("imei", imei);
                            startActivity(intent);
                        }
                    } else {
                        // Handle case where status is not 1
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(ActivityForLogin.this.getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        // Clearing the password and captcha fields, and then fetching a new
                        // captcha, means the next attempt pairs a new captchaId with a newly typed
                        // answer.
                        passwordField.setText("");
                        captchaField.setText("");
                        GenerateCaptcha();
                    }
                } catch (Exception e) {
                    // Handle other exceptions
                    String exceptionMessage = "Page:ActivityForLogin Function:UserLogin Error:" + e;
                    // Failures here are only logged. The fields are not cleared and no new captcha
                    // is fetched.
                    webService.logError(versionCode, exceptionMessage, e);
                }
            }
        });
    }
    
    
    /**
     * Fetches the name and designation for the current userId and stores them in fields. It uses
     * the same envelope and the same response cleanup as GenerateCaptcha.
     */
    public void UserProfile() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String Password = "YOUR_API_PASSWORD";
        String Salt = "lt33K1";
        String VersionCode = versionCode+"";
        // userId holds the last value read by the login click; before any click it is the empty
        // string it was created with.
        String LoginId = this.userId;
        String UserId = "mapp";

// Build the JSON string
        String requestBody = "{"
                + "\"Password\": \"" + Password + "\","
                + "\"Salt\": \"" + Salt + "\","
                + "\"VersionCode\": \"" + VersionCode + "\","
                + "\"LoginId\": " + jsonString(LoginId) + ","
                + "\"UserId\": \"" + UserId + "\""
                + "}";
        // Like the other calls, the response arrives later on the main thread, so name and
        // designation stay null until then.
        ApiCaller apiCaller = new ApiCaller("/LoginProfileInfo", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Print the raw response
                    System.out.println("Raw API Response: " + response);

                    // Check if response is null or empty
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ActivityForLogin.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Handle non-JSON responses like "0" or "1"
                    if (response.equals("0")) {
                        Toast.makeText(ActivityForLogin.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(ActivityForLogin.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Remove surrounding quotes if present
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        // Unescape JSON string
                        response = response.replace("\\\"", "\"");
                    }
                    
                    // Print the cleaned-up response
                    System.out.println("Cleaned-up API Response: " + response);
                    
                    // Parse JSON array response
                    org.json.JSONArray jsonArray = new org.json.JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String apiStatus = jsonObject.optString("apiStatus", null);

                    // Only the first array object's Name and Designation are kept. A missing key
                    // throws and ends up in the catch block.
                    if ("1".equals(apiStatus)) {
                        name = jsonArray.getJSONObject(0).getString("Name");
                        System.out.println("Name= "+name);
                        designation = jsonArray.getJSONObject(0).getString("Designation");
                        System.out.println("Designation= "+designation);
                    } else {
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(ActivityForLogin.this.getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Handle other exceptions
                    String message = "Page:ActivityForLogin Function:UserProfile Error:" + e;
                    webService.logError(versionCode, message, e);
                    System.out.println(response);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key only shows this dialog. super.onBackPressed is never called, so pressing
        // back alone never closes the screen.
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            // setCancelable(false) stops a tap outside the dialog or the back key from dismissing
            // it, so the user must pick Yes or No.
            builder
                    .setCancelable(false)
                    .setTitle("पहचान")
                    .setMessage("Are you sure you want to exit from registration process.")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes opens Main3Activity with a slide animation. finish is not
                            // called, so this screen stays in the task beneath it.
                            Intent myIntent = new Intent(getApplicationContext(), Main3Activity.class);
                            startActivity(myIntent);
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // No only closes the dialog and leaves the form as it was.
                            dialog.cancel();
                        }
                    });

            android.app.AlertDialog alert = builder.create();
            alert.show();
        }
        catch (Exception e){
            String message = "Page:ActivityForLogin Function:onBackPressed Error:" + e;
            webService.logError(versionCode, message, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_login);
        setTitle("Civil Registration System Rajasthan");

        loginButton = findViewById(R.id.login);
        passwordField = findViewById(R.id.password);
        usernameField = findViewById(R.id.usernm);
        captchaImage = findViewById(R.id.cap);
        resetCaptchaButton = findViewById(R.id.resetcap);
        captchaField  = findViewById(R.id.capval);
        try {
            // If the package lookup fails, versionCode keeps its default of 0. That 0 is then sent
            // in the captcha and profile requests and used in error logs.
            versionCode = ActivityForLogin.this.getPackageManager().getPackageInfo(ActivityForLogin.this.getPackageName(), 0).versionCode;
            System.out.println("versioncode=" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            String message = "Page:ActivityForLogin Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName() +" Error:" + e;
            webService.logError(versionCode, message, e);
        }
        // The launching intent must carry extras. With none, getExtras returns null and the next
        // line throws.
        Bundle extras = getIntent().getExtras();
        initialUserId = extras.getString("Userid");
        imei = extras.getString("imei");
        isReset = extras.getString("isreset");

        usernameField.setText(initialUserId);
        // The captcha loads asynchronously. A login sent before its callback runs carries a null
        // captchaId.
        GenerateCaptcha();
        // One salt per screen instance. Every login attempt and every retry on this screen reuses
        // it, until the screen is created again.
        salt = helper.getrandom();

        resetCaptchaButton.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      // Only fetches a new captcha image and id; the
                                                      // answer already typed stays in the field.
                                                      GenerateCaptcha();

                                                  }
                                              });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                        // This value is fetched again on every click, before the fields are
                        // checked.
                        serverPassword = webService.GetPassword(versionCode);
                        password = passwordField.getText().toString();
                        userId = usernameField.getText().toString();
                        captchaText = captchaField.getText().toString();

                        // All three fields must be non-empty. The check does not trim, so text
                        // made only of spaces passes.
                        if (!password.equals("")&&!userId.equals("")&&!captchaText.equals("")) {
                            try {
                                // Here the salt is put in front of the value, while the two
                                // password chains below add it at the end.
                                serverPassword =  salt + serverPassword;
                                serverPassword = helper.hash256(serverPassword);
                                serverPassword = helper.getbase64String(serverPassword);
                            }
                            catch (Exception e) {
                                String message = "Page:ActivityForLogin Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName() +" Error:" + e;
                                webService.logError(versionCode, message, e);
                            }
                            // Password hash: base64(SHA256(SHA256(password) + salt))
                            try {
                                // Each step feeds the next. If one throws, the remaining steps are
                                // skipped and passwordHash keeps its earlier value (null on the
                                // first attempt), which jsonString would send as "null". Example
                                // with salt X: the input to the second hash is hash256(password)
                                // followed by X.
                                passwordSha = helper.hash256(password);
                                saltedSha = passwordSha + salt;
                                saltedPasswordHash = helper.hash256(saltedSha);
                                passwordHash = helper.getbase64String(saltedPasswordHash);
                            }
                            catch (Exception e) {
                                String message = "Page:ActivityForLogin Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName() +" Error:" + e;
                                webService.logError(versionCode, message, e);
                            }

                            // Password MD5 field: base64(encrofun(encrofun(password) + salt))
                            try {
                                // This chain has the same shape as the one above, with encrofun in
                                // place of hash256. Again, a throw leaves passwordMd5 at its
                                // previous value.
                                passwordMd5Hex = helper.encrofun(password);
                                saltedMd5 = passwordMd5Hex + salt;
                                saltedPasswordMd5 = helper.encrofun(saltedMd5);
                                passwordMd5  = helper.getbase64String(saltedPasswordMd5);
                            }
                            catch (Exception e) {
                                String message = "Page:ActivityForLogin Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName() +" Error:" + e;
                                webService.logError(versionCode, message, e);
                            }
                            // The request is sent even if a digest step above failed and was only
                            // logged.
                            UserLoginApi();

                        }
                        else  {
                            // Every empty field is marked, but the checks run in the order
                            // password, user id, captcha. Focus ends on the last empty one: with
                            // the password and the captcha both empty, the captcha field keeps
                            // focus.
                            if (password.equals("")) {
                                passwordField.requestFocus();
                                passwordField.setError("This field is required");
                            }
                            if (userId.equals("")) {
                                usernameField.requestFocus();
                                usernameField.setError("This field is required");
                            }
                            if (captchaText.equals("")) {
                                captchaField.requestFocus();
                                captchaField.setError("This field is required");
                            }
                        }
                    }

        });
    }
}
