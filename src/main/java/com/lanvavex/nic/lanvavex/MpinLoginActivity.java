/*
 * Runs an MPIN sign-in screen with a captcha check. onCreate reads the user id and device id from
 * the launching intent, binds the views and asks for a first captcha. getCaptcha posts to
 * /GenerateCaptcha, shows the returned image and keeps the decoded expected answer in captchaText.
 * When the login button is pressed, the typed captcha is compared with captchaText on the device.
 * Only on a match is the MPIN hashed with a fresh salt, and MPinLogin posts it to /MPinLogin. On
 * success, the profile fields from the reply are passed as extras to AfterLoginActivity.
 */
package com.lanvavex.nic.lanvavex;

import android.app.AlertDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MpinLoginActivity extends AppCompatActivity {
    /**
     * These values are shared between the click handler and the response callbacks. userId and
     * imei come from the launching intent, and mpin and mpinSalt are set just before MPinLogin
     * runs. The location, role and name fields are overwritten from each successful login reply.
     */
    String userId, imei, mpin, mpinSalt, randomId, captchaId, captchaInput, loginStatus, locDistrict, dsoCode, locBlock, userRole, userName, lbdCode, userType, locRUnit;
    boolean loadingFlag = false, retryFlag = false, exitFlag = false;
    Button mpinLoginButton;
    ImageView resetCaptchaView, captchaImage;
    TextView forgetMpinLink;
    EditText mpinField, captchaField;
    private static final String TAG_PASSWORD = "password";
    private static final String NAME_CAPID = "CaptchaId";
    private static final String NAME_CAP = "CaptchaB64";
    private String yearString, monthString, dayString;
    private int currentYear, currentMonth, currentDay;
    AESUtil aesUtil = new AESUtil();
    functionsforhelp helper = new functionsforhelp();
    /**
     * todayDate and firstDayDate are built in onCreate as dd/MM/yyyy. captchaText holds the
     * expected answer from the latest captcha reply. Until that reply arrives it is null, so any
     * typed captcha fails the equals check and a new captcha is requested.
     */
    String todayDate = "", captchaBase64, captchaText, firstDayDate = "";
    /**
     * versionCode is sent in every request body and passed to logError. It stays 0 if the package
     * lookup in onCreate fails.
     */
    int versionCode;
    String authToken = "";
    String loginPin = "";
    WebServiceCall webService = new WebServiceCall();

    /**
     * imei, userId, mpin and mpinSalt must already be set; the button handler sets mpin to the
     * salted hash and mpinSalt just before calling this. The device id is AES-encrypted here, and
     * if encryption throws, the RuntimeException stops the method before any request is built.
     */
    public void MPinLogin() {
        System.out.println("Str_IMEI=" + imei);
        String encryptedImei;
        try {
            encryptedImei = aesUtil.AESEncrypt(getApplicationContext(), imei);
            System.out.println("Str_IMEI=" + imei);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // Values are concatenated into the body without JSON escaping. A double quote or backslash
        // in any of them would make the body invalid JSON.
        String requestBody = "{" + "\"Password\": \"YzI1Pby7NhXnJeLzYIBpFaOaU8P7UhU9QBZmNRQ6VDX0VjL2QpQoAnLeMqD1FuWzGKPsQeF7DHNdK6LqDgPiWd==\"," +
                "\"Salt\": \"lt33K1\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"MPinSalt\": \"" + mpinSalt + "\"," +
                "\"UserIdAPI\": \"" + userId + "\"," +
                "\"IMEI\": \"" + encryptedImei + "\"," +
                "\"MPin\": \"" + mpin + "\"," +
                "\"UserId\": \"mapp\"" +
                "}";

        ApiCaller apiCaller = new ApiCaller("/MPinLogin", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);

                    // A null or empty reply and the bare strings "0" and "1" are all treated as a
                    // failed call and only show a retry toast. Anything else is expected to be a
                    // JSON array.
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(MpinLoginActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else if (response.equals("0")) {
                        Toast.makeText(MpinLoginActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else if (response.equals("1")) {
                        Toast.makeText(MpinLoginActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else {
                        // The reply may arrive as a quoted JSON string. For example,
                        // "[{\"apiStatus\":\"1\"}]" including its outer quotes becomes
                        // [{"apiStatus":"1"}] once the quotes are stripped and the escaped inner
                        // quotes restored. An array that is not quoted passes through unchanged.
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }
                        System.out.println("Cleaned-up API Response: " + response);

                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject json = jsonArray.getJSONObject(0);

                        // Only the first element's apiStatus decides success. With a null default,
                        // a missing key counts as failure and shows the wrong-MPIN toast.
                        if ("1".equals(json.optString("apiStatus", null))) {
                            // Each element overwrites the same fields, so with several rows the
                            // last row's values are the ones forwarded. If any row lacks one of
                            // these keys, getString throws, the catch below logs it and no screen
                            // is started.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                locDistrict = jsonArray.getJSONObject(i).getString("Loc_District");
                                System.out.println("Loc_District=" + locDistrict);
                                dsoCode = jsonArray.getJSONObject(i).getString("Dso_code");
                                System.out.println("Dso_code=" + dsoCode);
                                locBlock = jsonArray.getJSONObject(i).getString("Loc_Block");
                                System.out.println("Loc_Block=" + locBlock);
                                userRole = jsonArray.getJSONObject(i).getString("roles");
                                System.out.println("user_role=" + userRole);
                                userName = jsonArray.getJSONObject(i).getString("Name");
                                System.out.println("user_name=" + userName);
                                lbdCode = jsonArray.getJSONObject(i).getString("LBDCODE");
                                System.out.println("LBDCODE=" + lbdCode);
                                userType = jsonArray.getJSONObject(i).getString("UserType");
                                System.out.println("UserType=" + userType);
                                locRUnit = jsonArray.getJSONObject(i).getString("Loc_RUnit");
                                System.out.println("Loc_RUnit=" + locRUnit);
                                authToken = jsonArray.getJSONObject(i).getString("AuthToken");
                                loginPin = jsonArray.getJSONObject(i).getString("LoginPin");
                                System.out.println("loginStatus =" + loginStatus);
                            }
                            // These extras keys must match the names the receiving activity reads.
                            Intent intent = new Intent(getApplicationContext(), AfterLoginActivity.class);
                            intent.putExtra("Str_userId", userId);
                            intent.putExtra("Loc_District", locDistrict);
                            intent.putExtra("Dso_code", dsoCode);
                            intent.putExtra("Loc_Block", locBlock);
                            intent.putExtra("user_role", userRole);
                            intent.putExtra("user_name", userName);
                            intent.putExtra("LBDCODE", lbdCode);
                            intent.putExtra("UserType", userType);
                            intent.putExtra("Loc_RUnit", locRUnit);
                            intent.putExtra("AuthToken", authToken);
                            intent.putExtra("Str_IMEI", imei);
                            intent.putExtra("LoginPin", loginPin);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MpinLoginActivity.this, "Enter Correct MPIN", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Stack index 0 is getStackTrace itself and index 1 is this method, so index 2
                    // records the name of whatever method called this one. The text and the
                    // exception go to logError together with the app version.
                    String exception = "Page:MpinLoginActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, exception, e);
                    System.out.println(response);
                }
            }
        });
    }

    /**
     * Each call asks for a new captcha and replaces the image and expected answer from the
     * previous one. It runs when the screen opens, when the reset icon is tapped and after a wrong
     * captcha entry.
     */
    public void getCaptcha() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");


        String requestBody = "{" + "\"Password\": \"YzI1Pby7NhXnJeLzYIBpFaOaU8P7UhU9QBZmNRQ6VDX0VjL2QpQoAnLeMqD1FuWzGKPsQeF7DHNdK6LqDgPiWd==\"," +
                "\"Salt\": \"lt33K1\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"mapp\"" +
                "}";


        ApiCaller apiCaller = new ApiCaller("/GenerateCaptcha", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {

            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);

                    if (response == null || response.isEmpty()) {
                        Toast.makeText(MpinLoginActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else if (response.equals("0")) {
                        Toast.makeText(MpinLoginActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else if (response.equals("1")) {
                        Toast.makeText(MpinLoginActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else {
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }
                        System.out.println("Cleaned-up API Response: " + response);

                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject json = jsonArray.getJSONObject(0);

                        // As with login, only the first array element is read for both the status
                        // and the captcha data.
                        if ("1".equals(json.optString("apiStatus", null))) {
                            captchaId = jsonArray.getJSONObject(0).getString("CaptchaId");
                            System.out.println("CaptchaID =" + captchaId);
                            captchaBase64 = jsonArray.getJSONObject(0).getString("CaptchaB64");
                            captchaText = jsonArray.getJSONObject(0).getString("Captcha");

                            System.out.println("StrCaptcha =" + captchaBase64);
                            try {
                                // The image comes as Base64 text of an encoded picture.
                                // BitmapFactory returns null for bytes it cannot decode, which
                                // leaves the image view empty.
                                byte[] captchaBytes = Base64.decode(captchaBase64, Base64.DEFAULT);
                                Bitmap captchaBitmap = BitmapFactory.decodeByteArray(captchaBytes, 0, captchaBytes.length);
                                captchaImage.setImageBitmap(captchaBitmap);
                                // The answer text is also Base64-encoded and is decoded here
                                // before being kept for comparison. If an earlier step in this
                                // block throws, captchaText keeps the still-encoded value read
                                // from the reply.
                                captchaText = helper.getbase64StringDecode(captchaText);
                                System.out.println(captchaText);
                            } catch (Exception e) {
                                String exception = "Page:MpinLoginActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                                webService.logError(versionCode, exception, e);
                            }
                            System.out.println("");
                        } else {
                            // On failure, the server's apiMessage is shown instead of a fixed
                            // text.
                            String apiMessage = json.optString("apiMessage", null);
                            Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    String exception = "Page:MpinLoginActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, exception, e);
                    System.out.println(response);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            AlertDialog myAlertDialog;
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("पहचान");

            alertDialogBuilder.setMessage("Are you sure you want to exit from registration process.");
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
            });


            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            //show alert
            myAlertDialog = alertDialogBuilder.create();
            myAlertDialog.show();

        } catch (Exception e) {
            String exception = "Page:MpinLoginActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, exception, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin_login);

        Bundle extras = getIntent().getExtras();
        userId = extras.getString("Userid");
        imei = extras.getString("imei");

        captchaImage = findViewById(R.id.cap);
        resetCaptchaView = findViewById(R.id.resetcap);
        mpinLoginButton = findViewById(R.id.mpinlogin);
        mpinField = findViewById(R.id.mpin);
        captchaField = findViewById(R.id.captchaval);
        forgetMpinLink = findViewById(R.id.forgetmpin);

        randomId = helper.getrandom();
        try {
            // If the lookup fails, versionCode stays 0 and the error is logged with that 0.
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            System.out.println("versioncode=" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            String exception = "Page:MpinLoginActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, exception, e);
        }

        final Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so it is incremented and padded to two digits. In March,
        // MONTH is 2, becomes 3 and is written "03"; in October, 9 becomes 10 and is written "10".
        // Days below 10 are padded the same way, so on 5 March todayDate is "05/03/<year>" and
        // firstDayDate is "01/03/<year>".
        if (currentMonth < 9) {
            currentMonth = currentMonth + 1;
            monthString = "0" + (currentMonth);
        } else {
            currentMonth = currentMonth + 1;
            monthString = "" + (currentMonth);
        }
        if (currentDay < 10) {
            dayString = "0" + currentDay;
        } else {
            dayString = "" + currentDay;
        }
        firstDayDate = "01" + "/" + monthString + "/" + currentYear;
        todayDate = dayString + "/" + monthString + "/" + currentYear;

        resetCaptchaView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getCaptcha();
            }
        });
        forgetMpinLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot MPIN reopens the full login screen with an empty user id, the same device
                // id and isreset set to "1".
                Intent intent = new Intent(MpinLoginActivity.this, ActivityForLogin.class);
                intent.putExtra("Userid", "");
                intent.putExtra("imei", imei);
                intent.putExtra("isreset", "1");
                startActivity(intent);
            }
        });
        mpinLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty MPIN, then empty captcha, then an exact,
                // case-sensitive match with captchaText. A mismatch clears the field and fetches a
                // new captcha, so a wrong entry cannot be retried against the same captcha.
                mpin = mpinField.getText().toString();
                captchaInput = captchaField.getText().toString();
                if (mpin.equals("")) {
                    mpinField.setError("Please Enter MPIN");
                } else if (captchaInput.equals(""))
                    captchaField.setError("Please Enter Captcha");
                else if (captchaInput.equals(captchaText) == false) {
                    captchaField.setError("Enter Valid Captcha");
                    captchaField.setText("");
                    getCaptcha();
                } else {
                    try {
                        // The MPIN becomes base64(hash256(hash256(pin) + salt)) with a new random
                        // salt on each attempt, and that same salt is sent as MPinSalt. mpin is
                        // overwritten in place, so the typed digits are not kept. If any step
                        // throws, no request is sent and nothing is shown.
                        mpinSalt = helper.getrandom();
                        System.out.println("salt= " + mpinSalt);
                        mpin = functionsforhelp.hash256(mpin);
                        mpin = mpin + mpinSalt;
                        mpin = functionsforhelp.hash256(mpin);
                        mpin = helper.getbase64String(mpin);
                        MPinLogin();
                    } catch (Exception e) {
                    }
                }
            }
        });
        // The first captcha is requested only after the views are bound, because its callback
        // writes into captchaImage.
        getCaptcha();
    }
}
