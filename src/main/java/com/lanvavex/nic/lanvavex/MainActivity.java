/*
 * Serves as the startup screen: it reads the installed version, builds a 6-character random salt,
 * and runs a two-step handshake on a 3-thread executor behind a loader dialog. /GetMobileAppPwd
 * returns a password, which is combined with the salt and hashed into passwordHash. That hash and
 * the salt are then sent to /GetMobileAppVersion. On success, the latest version and popup
 * settings are stored, and handleVersionCheck runs on the main thread through mainHandler. It then
 * shows an optional popup image and moves on to Main3Activity, or shows a non-cancelable update
 * dialog. The fields written on executor threads are read later on the main thread.
 */
package com.lanvavex.nic.lanvavex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    // Services
    private final WebServiceCall webServiceClient = new WebServiceCall();
    /**
     * Supplies the Base64 and hash helpers used to build passwordHash.
     */
    private final functionsforhelp helpfunction = new functionsforhelp();

    // Threading
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Posts work back to the UI thread, because dialogs and activity starts must run there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // App info
    private String versionName = "";
    private int versionCode = 0;
    private String password = "";
    private String randomString = "";
    private String passwordHash = "";
    private String latestVersion = "";

    // Popup image
    private String popupImageBase64;
    private int popupEnabled;

    // UI
    private ProgressDialog progressDialog;
    AESUtil aesUtil = new AESUtil();
    /**
     * Replaced in onCreate by its AESUtil-encrypted form, which is only printed.
     */
    String mobileNumber = "9999999999";

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    if (getSupportActionBar() != null) {
        getSupportActionBar().hide();
    }

    // Initialize UI components
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Please wait...");
    progressDialog.setCancelable(false);

    // Get app info
    getAppVersionInfo();
    randomString = getRandomString();
    try {
        mobileNumber = aesUtil.AESEncrypt(getApplicationContext(), mobileNumber);
    } catch (Exception e) {
        // A failure here is rethrown unchecked, which ends onCreate before the loader or any
        // network call starts.
        throw new RuntimeException(e);
    }
    System.out.println("mobile =" + mobileNumber);

    showLoader();
    // Only starting the first request runs inside this try; failures in later response handling
    // are caught in the callbacks' own try blocks.
    executor.execute(() -> {
        try {
            callGetMobileAppPwdApi();
        } catch (Exception e) {
            hideLoader();
            logError("Startup failure", e);
            showToast("Startup failed, please try again.");
        }
    });
}



    /**
     * Created on first use and reused afterwards, so repeated showLoader calls never stack several
     * dialogs.
     */
    private AlertDialog loaderDialog;

    private void showLoader() {
        if (loaderDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            LayoutInflater inflater = getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.dialog_loader, null);
            builder.setView(dialogView);

            loaderDialog = builder.create();
            // A transparent window background leaves only the custom dialog_loader layout visible.
            loaderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        loaderDialog.show();
    }

    private void hideLoader() {
        // Does nothing if the loader was never created or is already hidden, so several failure
        // paths can call it without harm.
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
    }



    private void callGetMobileAppPwdApi() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody=null;
        // Sends versionCode as a JSON string, for example "VersionCode": "84", or "0" if the
        // version lookup failed.
        requestBody = "{\"VersionCode\": \"" + versionCode + "\",\"UserId\": \"mapp\"}";
        ApiCaller apiCaller = new ApiCaller("/GetMobileAppPwd", "POST", headers, requestBody);
        apiCaller.execute(response -> {
            // Response handling is moved onto the executor so JSON parsing and hashing run off the
            // callback's thread.
            executor.execute(() -> {
                System.out.println(response);
                if (isInvalidResponse(response)) {
                    hideLoader();
                    showToast("Please try again later");
                    return;
                }

                try {
                    String cleanedResponse = cleanJsonString(response);
                    JSONArray jsonArray = new JSONArray(cleanedResponse);

                    // An empty array stops the chain before getJSONObject(0), which would
                    // otherwise throw.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(this, "Empty data", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (!"1".equals(jsonObject.optString("apiStatus"))) {
                        hideLoader();
                        showToast(jsonObject.optString("apiMessage", "Unknown error"));
                        return;
                    }

                    password = jsonObject.optString("password", "");
                    // Hashes the salt followed by the password, then Base64-encodes the result;
                    // with salt "aB3xYz" and password "p", the input is "aB3xYzp".
                    passwordHash = helpfunction.getbase64String(functionsforhelp.hash256(randomString + password));

                    // Only a non-empty hash continues to the version check.
                    if (!passwordHash.isEmpty()) {
                        GetMobileAppVersion();
                    }
                } catch (Exception e) {
                    hideLoader();
                    logError("GetMobileAppPwd parse error", e);
                }
            });
        });
    }

    private void GetMobileAppVersion() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // Sends the same randomString that went into passwordHash as Salt, so both values belong
        // to the same startup.
        String requestBody = "{\"Password\": \"" + passwordHash + "\"," +
                "\"Salt\": \"" + randomString + "\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"mapp\"," +
                "\"os\": \"android\"}";

        ApiCaller apiCaller = new ApiCaller("/GetMobileAppVersion", "POST", headers, requestBody);
        apiCaller.execute(response -> {
            executor.execute(() -> {
                if (isInvalidResponse(response)) {
                    hideLoader();
                    showToast("Please try again later");
                    return;
                }

                try {
                    String cleanedResponse = cleanJsonString(response);
                    JSONArray jsonArray = new JSONArray(cleanedResponse);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // Status "1" stores the version and popup fields before posting, so
                    // handleVersionCheck sees them; any other status goes straight to the update
                    // dialog.
                    if ("1".equals(jsonObject.optString("apiStatus"))) {
                        latestVersion = jsonObject.optString("version", "");
                        popupImageBase64 = jsonObject.optString("PopupImage_Base64", "");
                        popupEnabled = jsonObject.optInt("IsPopupImageEnabled", 0);

                        mainHandler.post(() -> {
                            hideLoader();      // UI thread pe hi call karna hai
                            handleVersionCheck();
                        });

                    } else {
                        mainHandler.post(() -> {
                            hideLoader();
                            showUpdateDialog();
                        });
                    }
                } catch (Exception e) {
                    hideLoader();
                    logError("GetMobileAppVersion parse error", e);
                }
            });
        });
    }

    // 🔹 Helpers
    private String cleanJsonString(String response) {
        // Unwraps a quoted JSON payload: "\"[{\\\"a\\\":1}]\"" becomes [{"a":1}]; a reply without
        // surrounding quotes is returned unchanged.
        if (response.startsWith("\"") && response.endsWith("\"")) {
            response = response.substring(1, response.length() - 1);
            response = response.replace("\\\"", "\"");
        }
        return response;
    }

    private void getAppVersionInfo() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            // On lookup failure, versionName stays "" and versionCode stays 0.
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            logError("Version info error", e);
        }
    }

    /**
     * Picks 6 characters from a 62-character alphabet; nextFloat lies in [0,1), so the index is 0
     * to 61. For example, 0.5 × 62 = 31 selects 'F'.
     */
    private String getRandomString() {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 6) {
            salt.append(chars.charAt((int) (rnd.nextFloat() * chars.length())));
        }
        return salt.toString();
    }



    private void handleVersionCheck() {

        // Proceeds when the installed versionName equals the server's version, or when the
        // server's version is exactly "8.2.2". For example, installed "8.2.1" with latest "8.2.3"
        // shows the update dialog.
        if (versionName.equals(latestVersion) || latestVersion.equals("8.2.2")) {
            // The popup needs IsPopupImageEnabled to be 1 and a non-empty image string; otherwise
            // the app goes straight to Main3Activity.
            if (popupEnabled == 1 && popupImageBase64 != null && !popupImageBase64.isEmpty()) {
                executor.execute(() -> {
                    try {
                        // Decoding runs on the executor. Bytes that are not an image make
                        // decodeByteArray return null, so the popup shows no picture. Bad Base64
                        // throws into the catch block instead.
                        byte[] decodedBytes = Base64.decode(popupImageBase64, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        mainHandler.post(() -> showPopup(bitmap));
                    } catch (Exception e) {
                        logError("Popup decode error", e);
                        navigateToMain3Activity();
                    }
                });
            } else {
                navigateToMain3Activity();
            }
        } else {
            showUpdateDialog();
        }
    }

    private void showPopup(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);

        // Only the OK button moves on to Main3Activity.
        new AlertDialog.Builder(this)
                .setView(imageView)
                .setPositiveButton("OK", (dialog, which) -> navigateToMain3Activity())
                .show();
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Update opens the app's store
     * listing, and Cancel calls finishAffinity, which closes this task's activities.
     */
    private void showUpdateDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Update Required")
                .setIcon(R.mipmap.logoblue)
                .setMessage("Your App is out-of-date. Please update.")
                .setPositiveButton("Update", (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"))))
                .setNegativeButton("Cancel", (dialog, which) -> finishAffinity())
                .show();
    }

    private void navigateToMain3Activity() {
        startActivity(new Intent(MainActivity.this, Main3Activity.class));
        // Finishing here means back from Main3Activity does not return to the startup screen.
        overridePendingTransition(R.anim.from_bottom, R.anim.to_top);
        finish();
    }




    private void showToast(String message) {
        // Toast messages are currently not shown
    }

    /**
     * A bare "0" or "1", or no text at all, counts as failure, while a usable reply is a JSON
     * array.
     */
    private boolean isInvalidResponse(String response) {
        return response == null || response.isEmpty() || response.equals("0") || response.equals("1");
    }

    private void logError(String context, Exception e) {
        // Uses only the exception's message in the text, but passes the full exception to both
        // Log.e and webServiceClient.logError.
        String errorDetails = "Page:MainActivity Context: " + context + " Error: " + e.getMessage();
        Log.e(TAG, errorDetails, e);
        webServiceClient.logError(versionCode, errorDetails, e);
    }
}
