/*
 * Asks the user for a login id, pairs it with the device's Settings.Secure ANDROID_ID and posts
 * both to the /IsUserRegisteredForMPin service. It then opens the MPIN login screen or the normal
 * login screen, depending on the reply. onCreate reads the app version code, computes a random
 * value and its hash, and asks for READ_PHONE_STATE on API 23 and up. showDeviceInfo must fill
 * userId and imei before it calls SendData, because SendData reads both fields. The reply arrives
 * in an ApiCaller callback, which parses a JSON array, stores mpinFlag and isLoginIdValid, and
 * then chooses the next activity.
 */
package com.lanvavex.nic.lanvavex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckIMEIActivity extends AppCompatActivity  {
    /**
     * Encrypts the device id before SendData puts it into the request body.
     */
    AESUtil aesUtil= new AESUtil();
    boolean isBusy = false;
    boolean isChecked = false;
    boolean isRetry=false;
    /**
     * These fields are shared between onCreate, showDeviceInfo and the response callback.
     * showDeviceInfo sets imei, the reply sets mpinFlag, and onCreate fills randomValue,
     * combinedValue, hash and encodedHash.
     */
    String status,mpinFlag,randomValue,password,hash,encodedHash,combinedValue, imei;
    Button verifyButton;
    EditText userIdInput;
    int versionCode;
    WebServiceCall webService = new WebServiceCall();
    functionsforhelp helper = new functionsforhelp();
    /**
     * Passed to requestPermissions and checked again in onRequestPermissionsResult, so that only
     * this request can change checkedPermission.
     */
    public static final int REQUEST_CODE_PHONE_STATE_READ = 100;
    /**
     * Holds -1 until onCreate stores the checkSelfPermission result. It becomes PERMISSION_GRANTED
     * once the permission is already held, is granted by the user, or the device runs below API
     * 23.
     */
    private int checkedPermission = -1;
    String userId="";
    String prefix;
    String isLoginIdValid;
    String secret;
    /**
     * Returns Settings.Secure.ANDROID_ID. This per-device string, not a telephony IMEI, is what
     * the activity stores in imei and sends as its IMEI field.
     */
    public static String getDeviceId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Called only on API 23 and up, as the RequiresApi mark and the SDK check in onCreate require.
     * The user's answer comes back through onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermission()
    {
        requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PHONE_STATE_READ);
    }
    private static final String TAG_status = "status";
    private static final String TAG_isregistere = "flag_MPin";
    /**
     * Needs imei and userId to be set first, which showDeviceInfo does. Builds a JSON body from
     * the encrypted id, the version code and the quoted user id, and posts it. All later work
     * happens in the callback.
     */
    public void SendData() {
    String encryptText = null;
    // An encryption failure is rethrown as an unchecked exception, so SendData stops before any
    // request is built or sent.
    try {
        encryptText = aesUtil.AESEncrypt(getApplicationContext(), imei);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }

    HashMap<String, String> headers = new HashMap<>();
    headers.put("Content-Type", "application/json; charset=UTF-8");
    // JSONObject.quote escapes the typed user id, so a quote or backslash in it stays inside the
    // string value. versionCode and the encrypted id are placed between literal quotes unchanged.
    String requestBody = "{" +
			 "\"password\": \"<PASSWORD>\"," +
			 "\"Salt\": \"<SALT>\"," +
            "\"VersionCode\": \"" + versionCode + "\"," +
            "\"UserIdAPI\": " + JSONObject.quote(userId) + "," +
            "\"IMEI\": \"" + encryptText + "\"," +
            "\"UserId\": \"mapp\"" +
            "}";
    System.out.println("requestBody=" + requestBody);
    new ApiCaller("/IsUserRegisteredForMPin", "POST", headers, requestBody)
            .execute(new ApiCaller.ApiCallback() {
                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("Raw API Response: " + result);
                        // An empty body, or a bare "0" or "1", counts as failure and shows the
                        // same toast before any JSON parsing is tried.
                        if (result == null || result.isEmpty()) {
                            Toast.makeText(CheckIMEIActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (result.equals("0")) {
                            Toast.makeText(CheckIMEIActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (result.equals("1")) {
                            Toast.makeText(CheckIMEIActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The service may return the JSON array wrapped in a quoted string
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            // After the outer quotes are stripped, each \" becomes ". For example,
                            // "[{\"apiStatus\":\"1\"}]" turns into [{"apiStatus":"1"}], which
                            // JSONArray can parse.
                            result = result.substring(1, result.length() - 1);
                            result = result.replace("\\\"", "\"");
                        }
                        System.out.println("Cleaned-up API Response: " + result);
                        JSONArray arrResponse = new JSONArray(result);
                        JSONObject jResultObj = arrResponse.getJSONObject(0);
                        // Only the first element is checked. A missing apiStatus gives null, and
                        // "1".equals(null) is false, so a missing status shows apiMessage and
                        // stops just as a non-"1" status does.
                        if (!"1".equals(jResultObj.optString("apiStatus", null))) {
                            Toast.makeText(getApplicationContext(), jResultObj.optString("apiMessage", null), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getString throws if either key is missing. The exception lands in the
                        // catch below, which logs it and shows the retry toast.
                        mpinFlag = arrResponse.getJSONObject(0).getString("flag_MPin");
                        isLoginIdValid = arrResponse.getJSONObject(0).getString("IsLoginIdValid");
                        System.out.println("status=" + status);
                        System.out.println("IsUserRegisteredForMPin=" + mpinFlag);
                        // A valid login id with flag "1" opens MpinLoginActivity. With flag "0" it
                        // opens ActivityForLogin with isreset "0". Any other combination leaves
                        // the user on this screen with no message.
                        if (isLoginIdValid.equals("1")) {
                            if (mpinFlag.equals("1")) {
                                Intent afterCheckIntent = new Intent(CheckIMEIActivity.this, MpinLoginActivity.class);
                                afterCheckIntent.putExtra("Userid", userId);
                                afterCheckIntent.putExtra("imei", imei);
                                startActivity(afterCheckIntent);
                            } else if (mpinFlag.equals("0")) {
                                Intent afterCheckIntent = new Intent(CheckIMEIActivity.this, ActivityForLogin.class);
                                afterCheckIntent.putExtra("Userid", userId);
                                afterCheckIntent.putExtra("imei", imei);
                                afterCheckIntent.putExtra("isreset", "0");
                                startActivity(afterCheckIntent);
                            }
                        }
                    } catch (Exception ex) {
                        String errorMessage = "Page:" + "CheckIMEIActivity" + " " +
                                "Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " " +
                                "Error:" + ex;
                        webService.logError(versionCode, errorMessage, ex);
                        System.out.println(result);
                        Toast.makeText(CheckIMEIActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                }
            });
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_imei);
        verifyButton=findViewById(R.id.verifystep1);
        userIdInput=findViewById(R.id.Uderid);
        try {
            // If the package lookup fails, versionCode keeps its default of 0, and later requests
            // and error logs carry 0.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            System.out.println("versioncode="+versionCode);
        }
        catch (PackageManager.NameNotFoundException e) {
            String errorMessage = "Page:" + "CheckIMEIActivity" + " " +
                    "Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " " +
                    "Error:" + e;
            webService.logError(versionCode,errorMessage, e);
        }
        // This local copy is only printed. The field imei, which SendData encrypts, is set later
        // in showDeviceInfo.
        String imei = Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        System.out.println("IMEI="+ imei);
        randomValue = helper.getrandom();
        password = webService.GetPassword(versionCode);
        try {
            combinedValue = randomValue + secret;
            try {
                // A hashing failure is logged here, so execution still reaches getbase64String.
                // Anything that throws there is logged by the outer catch, and onCreate carries on
                // to the permission check.
                hash = functionsforhelp.hash256(combinedValue);
            } catch (Exception ex) {
                String errorMessage = "Page:" + "CheckIMEIActivity" + " " +
                        "Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " " +
                        "Error:" + ex;
                webService.logError(versionCode, errorMessage, ex);
            }
            encodedHash = helper.getbase64String(hash);
        }
        catch (Exception ex)
        {
            String errorMessage = "Page:" + "CheckIMEIActivity" + " " +
                    "Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " " +
                    "Error:" + ex;
            webService.logError(versionCode,errorMessage, ex);
        }

        // On API 23 and up without the permission, a runtime request is made. Otherwise
        // checkedPermission is set to PERMISSION_GRANTED, since older versions grant it at install
        // time.
        checkedPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkedPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
        else
        {
            checkedPermission = PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result such as a cancelled request, leaves checkedPermission at
        // its previous value.
        if (requestCode == REQUEST_CODE_PHONE_STATE_READ && grantResults.length > 0)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkedPermission = PackageManager.PERMISSION_GRANTED;
            }
        }
    }
    /**
     * Copies the typed user id and the device id into the fields SendData uses. An empty id only
     * marks the input with an error and focuses it. Any other id sends the request.
     */
    public void showDeviceInfo(View v)
    {
        userId = userIdInput.getText().toString();
        // Keeps the first three characters, or the whole id if it is shorter. For "ab12x" it gives
        // "ab1", and for "ab" it gives "ab".
        prefix = userId.length() >= 3 ? userId.substring(0,3) : userId;
        imei = getDeviceId(getApplicationContext());
        System.out.println("IMEI_Number_Holder=" + imei);
        if(userId.equals("")||userId.equals(null)){
            userIdInput.setError("This Filed is require");
            userIdInput.requestFocus();
            System.out.println();
        }
        else {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            imei = getDeviceId(getApplicationContext());
            System.out.println("IMEI_Number_Holder=" + imei);
            SendData();
        }
    }
}
