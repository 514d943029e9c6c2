/*
 * Drives MPIN creation through a chain of server calls. onCreate picks the mobile to receive the
 * OTP, reads versionCode and fetches a captcha. Every captcha reply is routed by actionMode: "1"
 * confirms the masked number and requests an OTP, and "2" verifies the typed OTP. A successful
 * verification registers the hashed MPIN and then opens MpinLoginActivity. The captcha id and text
 * and the encrypted mobile live in fields shared between these calls, so a fresh captcha is
 * fetched before each OTP request or verification. Each reply is unwrapped the same way: empty,
 * "0" or "1" means failure; otherwise surrounding quotes are stripped and apiStatus is read from
 * the first array element.
 */
package com.lanvavex.nic.lanvavex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MpinGeneration extends AppCompatActivity {
    EditText pinInput,confirmPinInput,otpInput;
    String mpin,confirmMpin,otp;
    Button verifyMpinButton,resendOtpButton;
    String userId, mobileNo,mobileAadhar,imei;
    AESUtil aesHelper = new AESUtil();
    functionsforhelp helpFunctions = new functionsforhelp();
    private static final String TAG_Status = "status";
    private static final String TAG_PASS = "Password";
    private static final String NAME_CAP = "Captcha";
    private static final String NAME_CAPID = "CaptchaId";
    private static final String TAG_PASSWORD = "password";
    private static final String TAG_OTPSTATUS = "status";
    private static final String TAG_Mobile = "MobileNo";
    private static final String TAG_ApplicantMobile = "ApplicantMobile";
    boolean flag1=false;
    boolean flag2=false;
    boolean flag3=false;
    /**
     * Sent as the "action" value in the OTP generation request. No code in this activity changes
     * it.
     */
    String defaultAction = "1";
    /**
     * Set by each successful captcha reply and sent with the next OTP request or verification. The
     * text is stored after base64 decoding.
     */
    String captchaText,captchaId;
    /**
     * Either the Aadhaar-linked mobile or the plain mobile, chosen in onCreate. While it is empty,
     * no OTP confirmation dialog appears.
     */
    String mobileForOtp="";
    String encryptedMobileForOtp="";
    /**
     * Read in the captcha callback. "1" leads to OTP generation and "2" leads to OTP verification.
     */
    String actionMode = "1";
    /**
     * Both dates use dd/MM/yyyy. For example, day 5 of zero-based month 2 gives todayDate "05/03/"
     * plus the year and firstDayOfMonth "01/03/" plus the year.
     */
    String todayDate="";
    String firstDayOfMonth="";
    private int mYear, mMonth, mDay;
    private String dayText,monthText,yearText;
    /**
     * Read from the package info in onCreate and sent with every request and error log. It stays 0
     * if the lookup fails.
     */
    int versionCode;
    WebServiceCall webService = new WebServiceCall();
    /**
     * Encrypts the imei and replaces the mpin field with its hash, then posts both to
     * registration. The verify button reloads mpin from the input before the next attempt. A
     * failure to encrypt becomes a RuntimeException; because this method is called inside
     * otpverifyfunction's response try block, that exception is caught and logged there.
     */
    public void MPinRegistration()
    {
        String encryptedImei = "";
        try {

            encryptedImei = aesHelper.AESEncrypt(getApplicationContext(), imei);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        try {

            mpin = helpFunctions.hash256(mpin);
        }
        catch (Exception e)
        {

        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // String values go through JSONObject.quote so that quotes in them are escaped.
        // versionCode is embedded as a JSON string here.
        String requestBody = "{\"Password\": "+"\"API_PASSWORD\""+",\"Salt\": \"lt33K1\"" +",\"VersionCode\": \""+versionCode+"\",\"UserIdAPI\": "+JSONObject.quote(userId)+",\"IMEI\": "+JSONObject.quote(encryptedImei)+",\"MPin\": "+JSONObject.quote(mpin)+",\"UserId\": \"mapp\"}";
        ApiCaller api = new ApiCaller("/MPinRegistration", "POST", headers,requestBody);
        api.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);

                    if (response != null && !response.isEmpty()) {
                        // The server's bare "0" or "1" replies are failure codes and are checked
                        // before any JSON parsing.
                        if (response.equals("0")) {
                            Toast.makeText(MpinGeneration.this,"Please Try again later",Toast.LENGTH_SHORT).show();
                        } else if (response.equals("1")) {
                            Toast.makeText(MpinGeneration.this,"Please Try again later",Toast.LENGTH_SHORT).show();
                        }else{
                            // The reply can arrive as a JSON string literal wrapping the array.
                            // Stripping the outer quotes and turning \" into " leaves a parseable
                            // array, e.g. "[{\"apiStatus\":\"1\"}]" becomes [{"apiStatus":"1"}].
                            if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }
                            System.out.println("Cleaned-up API Response: " + response);

// Parse it once
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject apiStatusObject = jsonArray.getJSONObject(0);
                            // With null as the default, a missing apiStatus yields null, which
                            // "1".equals rejects without throwing.
                            String apiStatus = apiStatusObject.optString("apiStatus", null);

                            if ("1".equals(apiStatus)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MpinGeneration.this);
                                builder.setCancelable(false);
                                builder.setTitle("पहचान");
                                builder.setIcon(R.mipmap.logoblue);
                                builder.setMessage("MPIN generated Successfully");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The login screen receives the id under the key "Userid",
                                        // not the "userid" key this activity reads.
                                        Intent intent = new Intent(MpinGeneration.this, MpinLoginActivity.class);
                                        intent.putExtra("Userid", userId);
                                        intent.putExtra("imei", imei);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                            else {
                                Toast.makeText(MpinGeneration.this, "Unable to connect to server, Please try again later", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(MpinGeneration.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception e)
                {
                    // Builds the logged location from the page name, a method name taken from the
                    // current stack and the exception. The raw reply is then printed.
                    String location ="Page:MpinGeneration Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
                    webService.logError(versionCode,location,e);
                    System.out.println(response);
                }
            }


        });
    }
    /**
     * Requests a captcha, stores its id and decoded text, then continues according to actionMode.
     * The captcha is fetched every time because both OTP calls send the latest captchaId and
     * captchaText.
     */
    public void getCaptchaforOTP()
    {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // Unlike the other requests, VersionCode is sent here as a bare number.
        String requestBody = "{\"Password\": "+"\"API_PASSWORD\""+",\"Salt\": \"lt33K1\",\"VersionCode\": "+versionCode+",\"UserId\": \"mapp\"}";
        ApiCaller api = new ApiCaller("/GenerateCaptcha", "POST", headers,requestBody);
        api.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty()) {
                        if (response.equals("0")) {
                            Toast.makeText(MpinGeneration.this,"Please Try again later",Toast.LENGTH_SHORT).show();
                        } else if (response.equals("1")) {
                            Toast.makeText(MpinGeneration.this,"Please Try again later",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            if (response.startsWith("\"") && response.endsWith("\"")) {
                                response = response.substring(1, response.length() - 1);
                                response = response.replace("\\\"", "\"");
                            }
                            System.out.println("Cleaned-up API Response: " + response);

// Parse it once
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject apiStatusObject = jsonArray.getJSONObject(0);
                            String apiStatus = apiStatusObject.optString("apiStatus", null);

                            if ("1".equals(apiStatus)) {
                                // Kept in fields because otpfunction and otpverifyfunction read
                                // them later, possibly only after the user taps Ok.
                                captchaId = jsonArray.getJSONObject(0).getString(NAME_CAPID);
                                captchaText = jsonArray.getJSONObject(0).getString(NAME_CAP);

                                try {
                                    // The captcha text arrives base64 encoded. The decoded value
                                    // is what gets sent back with the OTP calls.
                                    captchaText = helpFunctions.getbase64StringDecode(captchaText);
                                    if (actionMode.equals("1")) {

                                        System.out.println("MobileForOtp="+mobileForOtp);
                                        if(!mobileForOtp.equals("")) {
                                            // Keeps characters 6 to 9, so a ten-digit number
                                            // ending in 3210 shows as "******3210". A shorter
                                            // number throws StringIndexOutOfBoundsException, which
                                            // the inner catch logs, and no dialog is shown.
                                            String maskedMobile = "******" + mobileForOtp.substring(6, 10);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(MpinGeneration.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("पहचान");
                                            builder.setIcon(R.mipmap.logoblue);
                                            builder.setMessage("You will recive your OTP on your registred mobile number " + maskedMobile);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    // The OTP is requested only after the user confirms
                                                    // the masked number; Cancel skips the request.
                                                    otpfunction();
                                                }
                                            });

                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }

                                    } else if (actionMode.equals("2")) {
                                        // Verification runs right away with the otp field captured
                                        // by the verify button.
                                        otpverifyfunction();
                                    }
                                }
                                catch (Exception e) {
                                    String location = "Page:MpinGeneration Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                                    webService.logError(versionCode, location, e);
                                }
                                System.out.println("");
                            } else {
                                // Failure replies carry their own message, which is shown as
                                // given.
                                String apiMessage = apiStatusObject.optString("apiMessage", null);
                                Toast.makeText(getApplicationContext(),apiMessage,Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(MpinGeneration.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception e)
                {
                    String location ="Page:MpinGeneration Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
                    webService.logError(versionCode,location,e);
                    System.out.println(response);
                }
            }

        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin_generation);
        verifyMpinButton = findViewById(R.id.verifyMpin);
        otpInput = findViewById(R.id.otp);
        pinInput = findViewById(R.id.pin);
        confirmPinInput = findViewById(R.id.conpin);
        resendOtpButton = findViewById(R.id.resendotp);
        try
        {
            // The keys match those MpinConcentActivity puts into its intent.
            Bundle intentInfo = getIntent().getExtras();
            userId = intentInfo.getString("userid");
            mobileNo = intentInfo.getString("mobile");
            mobileAadhar =  intentInfo.getString("mobileAadhar");
            imei =  intentInfo.getString("imei");
            System.out.println(userId);
            System.out.println(mobileNo);
            System.out.println(mobileAadhar);
            System.out.println(imei);
        }
        catch (Exception e)
        {
            String location = "Page:MpinGeneration Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e.toString();
        }
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so indices 0 to 8 become "01" to "09" and 9 to 11 become
        // "10" to "12". For example, index 2 gives "03".
        if (mMonth < 9){
            mMonth = mMonth + 1;
            monthText = "0" + mMonth;
        }
        else {
            mMonth = mMonth + 1;
            monthText = ""+mMonth;
        }
        // Days 1 to 9 get a leading zero, so 7 becomes "07".
        if (mDay < 10){
            dayText = ""+"0" + mDay;
        }
        else{
            dayText = ""+mDay;
        }
        firstDayOfMonth = "01/"+monthText + "/" + mYear;
        todayDate = dayText + "/" + monthText + "/" + mYear;

        // When focus leaves the confirm field, it is compared with the pin; on a mismatch the
        // confirm field is cleared. Both values are also copied into the mpin and confirmMpin
        // fields.
        confirmPinInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    mpin = pinInput.getText().toString();
                    confirmMpin = confirmPinInput.getText().toString();
                    if(hasFocus==false) {
                       if(!mpin.equals(confirmMpin)){
                           Toast.makeText(MpinGeneration.this, "Pin and confirm pin doesn't match", Toast.LENGTH_SHORT).show();
                           confirmPinInput.setText("");
                       }
                }
                }
                catch (Exception e)
                {
                    String location =Thread.currentThread().getStackTrace()[2].getMethodName()+"E"+e.toString();
                }
            }
        });


// read input and set values
        if(mobileAadhar.equals("") || mobileAadhar.equals("0"))
        {
            mobileForOtp=mobileNo;
        }
        else
        {
            mobileForOtp=mobileAadhar;
        }

        try {
            versionCode = this.getPackageManager().getPackageInfo(MpinGeneration.this.getPackageName(), 0).versionCode;

        }
        catch(PackageManager.NameNotFoundException e){
            String location = Thread.currentThread().getStackTrace()[2].getMethodName()+" E:"+e.toString() ;
        }
        // The first captcha is fetched in mode "1", so the OTP confirmation dialog appears without
        // any user action.
        getCaptchaforOTP();
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resend resets the mode so that the next captcha reply leads to OTP generation,
                // even after a verify attempt switched it to "2".
                actionMode="1";

                getCaptchaforOTP();

            }
        });


        // Checks run in order: empty pin, length other than 6, empty confirm, mismatch, then empty
        // OTP. The first failure stops the chain and marks that field. Only when all pass is
        // verification started.
        verifyMpinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mpin = pinInput.getText().toString();
                int mpinLength = mpin.length();
                confirmMpin = confirmPinInput.getText().toString();
                otp= otpInput.getText().toString();

                if (mpin.equals("")) {
                    pinInput.requestFocus();
                    pinInput.setError("Enter Mpin");

                }
                else if(mpinLength!=6)
                {
                    pinInput.requestFocus();
                    pinInput.setText("");
                    pinInput.setError("Enter 6 digit Mpin");
                }
                else if (confirmMpin.equals("")) {
                    confirmPinInput.requestFocus();
                    confirmPinInput.setError("Enter conform Mpin");
                }
                else if(!mpin.equals(confirmMpin))
                {
                    confirmPinInput.setText("");
                    confirmPinInput.setError("Mpin and Conform mpin are not same");
                }
                else if (otp.equals("")) {
                    otpInput.requestFocus();
                    otpInput.setError("Enter OTP");
                }

                else {
                    // Verification waits for a fresh captcha; that reply calls otpverifyfunction,
                    // which sends the otp stored just above.
                    actionMode="2";
                    getCaptchaforOTP();


                }
            }
        });
    }
    /**
     * Encrypts the OTP mobile and asks the server to send an OTP. The reply is unwrapped and
     * parsed, and a parse failure is logged. Nothing on screen changes after a successful reply.
     */
    public void otpfunction()
    {
        try {

            // mobileForOtp stays plain and both requests send its encrypted form, so a resend
            // encrypts it once again; if encryption fails the plain number is sent.
            encryptedMobileForOtp = mobileForOtp;
            encryptedMobileForOtp = aesHelper.AESEncrypt(getApplicationContext(), mobileForOtp);
        }
        catch (Exception e)
        {

        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // CaptchaId and Captcha come from the captcha reply that led to this call.
        String requestBody = "{\"Password\": "+"\"API_PASSWORD\""+",\"Salt\": \"lt33K1\","+"\"AppPageName\": \"MpinGeneration\",\"VersionCode\": \""+versionCode+"\",\"UserId\": \"mapp\",\"action\": "+JSONObject.quote(defaultAction)+",\"mobileno\": "+JSONObject.quote(encryptedMobileForOtp)+",\"token\": \"999999999999\",\"CaptchaId\": "+JSONObject.quote(captchaId)+",\"Captcha\": "+JSONObject.quote(captchaText)+"}";
        ApiCaller api = new ApiCaller("/AndroidGenerateOTP", "POST", headers,requestBody);
        api.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("Raw API Response AndroidGenerateOTP: " + response);

                    if (response != null && !response.isEmpty()) {
                        if (response.equals("0")) {
                            Toast.makeText(MpinGeneration.this,"Please Try again later",Toast.LENGTH_SHORT).show();
                        } else if (response.equals("1")) {
                            Toast.makeText(MpinGeneration.this,"Please Try again later",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            if (response.startsWith("\"") && response.endsWith("\"")) {
                                response = response.substring(1, response.length() - 1);
                                response = response.replace("\\\"", "\"");
                            }
                            System.out.println("Cleaned-up API Response: " + response);

// Parse it once
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject apiStatusObject = jsonArray.getJSONObject(0);
                            String apiStatus = apiStatusObject.optString("apiStatus", null);


                        }
                    } else {
                        Toast.makeText(MpinGeneration.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception e)
                {
                    String location ="Page:MpinGeneration Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
                    webService.logError(versionCode,location,e);
                    System.out.println(response);
                }
            }

        });

    }
    public void otpverifyfunction()
    {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // encryptedMobileForOtp holds the value from the last otpfunction run, or "" if none ran
        // in this activity instance.
        String requestBody = "{\"Password\": "+"\"API_PASSWORD\""+",\"Salt\": \"lt33K1\",\"AppPageName\": \"MpinGeneration\",\"VersionCode\": \""+versionCode+"\",\"MobileNo\": "+JSONObject.quote(encryptedMobileForOtp)+",\"OTP\": "+JSONObject.quote(otp)+",\"CaptchaId\": "+JSONObject.quote(captchaId)+",\"Captcha\": "+JSONObject.quote(captchaText)+",\"UserId\": \"mapp\"}";
        ApiCaller api = new ApiCaller("/AndroidGenerateOTPVerify", "POST", headers,requestBody);
        api.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("requestBody for otp verify="+response);
                    if (response != null && !response.isEmpty()) {
                        if (response.equals("0")) {
                            Toast.makeText(MpinGeneration.this,"Please Try again later",Toast.LENGTH_SHORT).show();
                        } else if (response.equals("1")) {
                            Toast.makeText(MpinGeneration.this,"Please Try again later",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            if (response.startsWith("\"") && response.endsWith("\"")) {
                                response = response.substring(1, response.length() - 1);
                                response = response.replace("\\\"", "\"");
                            }
                            System.out.println("Cleaned-up API Response: " + response);

// Parse it once
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject apiStatusObject = jsonArray.getJSONObject(0);
                            String apiStatus = apiStatusObject.optString("apiStatus", null);

                            if ("1".equals(apiStatus)) {
                                // Only a verified OTP leads to MPIN registration, which then sends
                                // the user to the login screen.
                                MPinRegistration();
                            } else {
                                String apiMessage = apiStatusObject.optString("apiMessage", null);
                                Toast.makeText(getApplicationContext(),apiMessage,Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(MpinGeneration.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception e)
                {
                    // Exceptions thrown by MPinRegistration, including a failed imei encryption,
                    // also end up here and are logged.
                    String location ="Page:MpinGeneration Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
                    webService.logError(versionCode,location,e);
                    System.out.println(response);
                }
            }

        });
    }
}
