/*
 * Runs a certificate download screen gated by a captcha and a one-time password. onCreate reads
 * the record details from intent extras and fetches a captcha, whose success leads to otpfunction
 * requesting an OTP. A tap on the download button fetches a fresh captcha that leads instead to
 * VerifyOTP, and an accepted OTP leads to getPath. getPath gets the certificate location from the
 * server, opens it in a PDF viewer and queues it with DownloadManager; the receiver registered in
 * onCreate opens it in WebPortalActivity when that download completes. Each server reply is
 * screened for empty, "0" or "1" text, unquoted, then read as a JSON array.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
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

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificatedownOTP extends AppCompatActivity {
    /**
     * Id returned by DownloadManager.enqueue in downloadPDF. onDownloadComplete opens the PDF only
     * for a completion broadcast carrying this same id, so any other completion is ignored.
     */
    public long downloadID;
    String encodedData,shortCode,randomToken;
    TextView otpBox,msgView;
    /**
     * refNumber, eventName, year, locationUnit and mobileNumber come from the intent extras in
     * onCreate. otpValue comes from the input box on a button tap, and captchaId and captcha come
     * from the latest successful captcha fetch; the request builders read them all from here.
     */
    String otpValue = "",certificatePath,mobileNumber = "",refNumber = "",eventName = "",year = "",locationUnit = "",captchaId,captcha;
    Button downloadButton;
    functionsforhelp helper=new functionsforhelp();
    int versionCode;

    String certificateFileName = "lanvavex_certificate.pdf";
    AESUtil aesUtil=new AESUtil();

    /**
     * Used in this class only to report caught exceptions through logError.
     */
    WebServiceCall webService=new WebServiceCall();
    private static final String TAG_PATH = "Certificate";
    private static final String TAG_OTPSTATUS = "status";

    private static final String TAG_STATUS = "statusws";
    private static final String NAME_CAP = "Captcha";
    private static final String NAME_CAPID = "CaptchaId";

    private static final String TAG_PASSWORD = "password";

    /**
     * Minimum gap between OTP requests in milliseconds: 5 * 60 * 1000 = 300000, that is five
     * minutes.
     */
    private static final long OTP_REQUEST_INTERVAL = 5 * 60 * 1000;
    /**
     * Time of the last OTP request, in System.currentTimeMillis() units. Starting at 0 lets the
     * first call through, and as an instance field it starts over for each new instance of the
     * activity.
     */
    private long lastRequestTime = 0;
    boolean flagS=false,flagT=false,flagU = false;
    /**
     * Picks what a successful captcha fetch does next: "1" requests an OTP and "2" verifies one.
     * It starts as "1", and the download button sets it to "2" without ever resetting it, so every
     * later captcha fetch leads to VerifyOTP.
     */
    String captchaAction="1";

    private void downloadInBackground(Context context, String fileUrl, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setTitle(fileName);
        request.setDescription("Downloading PDF...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager manager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Queues url with the system DownloadManager into the public Downloads folder under fileName,
     * and stores the returned id in downloadID for the completion receiver to match. If the
     * service is unavailable, only a toast is shown and downloadID keeps its earlier value.
     */
    private void downloadPDF(final Context context, final String url, final String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("Downloading PDF");
        request.setDescription("Downloading " + fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager manager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        if (manager != null) {
            downloadID = manager.enqueue(request);
            Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Download manager not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands certificatePath, as set by getPath, to WebPortalActivity under the "path" extra. It is
     * called from the completion receiver once the matching download finishes.
     */
    private void openPDF() {
        Intent intent = new Intent(this, WebPortalActivity.class);
        intent.putExtra("path", certificatePath);
        startActivity(intent);
    }

    /**
     * Opens the system chooser with a plain-text message carrying the app's store link. Any
     * failure is reported through webService.logError instead of reaching the menu handler.
     */
    private void shareIt() {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
            String shareSub = "Lanvavex App";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            String exceptionPage = "CertificatedownOTP";
            String exceptionFunction = Thread.currentThread().getStackTrace()[2].getMethodName();
            String exceptionString = "Page:" + exceptionPage + " " + "Function:" + exceptionFunction + " Error:" + e;
            webService.logError(versionCode, exceptionString, e);
        }
    }

    private void testing() {
        shortCode=encodedData.substring(44,48);
    }

    /**
     * Posts the typed OTP together with mobileNumber and the current captchaId and captcha. It
     * relies on a captcha fetched just before, which is why it runs from the captcha callback
     * rather than straight from the button. An apiStatus of "1" moves on to getPath; any other
     * status shows the server's apiMessage.
     */
    public void VerifyOTP() {


        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String jsonBody = "{" +
                "\"Password\": \"" + "YOUR_API_PASSWORD" + "\"," +
                "\"Salt\": \"" + "YOUR_API_SALT" + "\"," +
                "\"AppPageName\": \"" + "CertificatedownOTP" + "\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"MobileNo\": \"" + mobileNumber + "\"," +
                "\"OTP\": \"" + otpValue + "\"," +
                "\"CaptchaId\": \"" + captchaId + "\"," +
                "\"Captcha\": \"" + captcha + "\"," +
                "\"UserId\": \"" + "mapp" + "\"" +
                "}";


        // Making the API call
        System.out.println("mobile="+mobileNumber);
        // ApiCaller takes the endpoint path, HTTP method, headers and body; execute delivers the
        // reply text to onResponse below.
        ApiCaller caller = new ApiCaller("/AndroidGenerateOTPVerify", "POST", headers, jsonBody);
        caller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Log the raw response for debugging
                    System.out.println("requestBody for otp verify="+response);
                    
                    // Check for null or empty response
                    if (response == null || response.isEmpty() || response == "") {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();;
                        return;
                    }

                    // Check for specific error responses
                    if (response.equals("0")) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("1")) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean the response if it's wrapped in quotes
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        // Example: the reply "[{\"apiStatus\":\"1\"}]" arrives wrapped in quotes
                        // with escaped inner quotes. Dropping the first and last character and
                        // turning each \" into " gives [{"apiStatus":"1"}], which JSONArray can
                        // parse.
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    // Log the cleaned response
                    System.out.println("Cleaned-up API Response: " + response);

                    // Parse JSON
                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first element of the array is read. An empty array or non-JSON text
                    // throws here and lands in the catch below.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // optString with a null fallback gives null when apiStatus is missing, which
                    // fails the "1" test and takes the message branch.
                    String status = jsonObject.optString("apiStatus", null);

                    if ("1".equals(status)) {
                        getPath();
                    } else {
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    String pageName = "ApplyOnlineActivity";
                    String functionName = "AndroidGenerateOTPVerify";
                    String ex = "Page:" + pageName + " " + "Function:" + functionName + " Error:" + e;
                    // Parse or callback failures are only logged and the raw response printed; the
                    // user sees no toast in this case.
                    webService.logError(versionCode, ex, e);

                    System.out.println(response);
                }
            }
        });

    }

    /**
     * Requests a new captcha using only the credentials, version code and user id. On apiStatus
     * "1" it stores CaptchaId and the decoded Captcha, then continues according to captchaAction.
     * The inner try catches both the decode and the checked exceptions that otpfunction declares.
     */
    public void getCaptchaforOTP() {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // Create JSON body
        String jsonBody = "{" +
                "\"Password\": \"" + "YOUR_API_PASSWORD" + "\"," +
                "\"Salt\": \"" + "YOUR_API_SALT" + "\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"" + "mapp" + "\"" +
                "}";

        // Making the API call
        ApiCaller caller = new ApiCaller("/GenerateCaptcha", "POST", headers, jsonBody);
        caller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);

                    // Check for null, empty, or specific error responses
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Check for specific error responses
                    if (response.equals("0")) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("1")) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean the response if it's wrapped in quotes
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    // Parse JSON response
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.optString("apiStatus", null);

                    if ("1".equals(status)) {
                        // Both values are set before either follow-up call, so VerifyOTP and
                        // otpfunction send the pair from this same response.
                        captchaId = jsonArray.getJSONObject(0).getString(NAME_CAPID);
                        captcha = jsonArray.getJSONObject(0).getString(NAME_CAP);
                        try {
                            // The captcha is stored in the form returned by
                            // helper.getbase64StringDecode, and that decoded form is what the
                            // later request bodies send.
                            captcha = helper.getbase64StringDecode(captcha);
                            // These are two separate tests on one value, so at most one matches;
                            // any other captchaAction value stores the captcha and stops there.
                            if(captchaAction.equals("2")) {
                                VerifyOTP();
                            }
                            if(captchaAction.equals("1")) {
                                otpfunction();
                            }
                        } catch (Exception e) {
                            String exceptionPage = "CertificatedownOTP";
                            String exceptionFunction = "GenerateCaptcha";
                            String exceptionString = "Page:" + exceptionPage + " " + "Function:" + exceptionFunction + " Error:" + e;
                            webService.logError(versionCode, exceptionString, e);
                        }
                    } else {
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // A missing CaptchaId key leaves both stored fields unchanged, while a missing
                    // Captcha key updates captchaId only, because getString throws at the first
                    // absent key.
                    String exceptionPage = "CertificatedownOTP";
                    String exceptionFunction = "GenerateCaptcha";
                    String exceptionString = "Page:" + exceptionPage + " " + "Function:" + exceptionFunction + " Error:" + e;
                    webService.logError(versionCode, exceptionString, e);
                    System.out.println(response);
                }
            }
        });

    }


    /**
     * Asks /SearchECertificate for the certificate matching eventName, locationUnit, refNumber and
     * year, sending an empty FilePath. A non-cancelable progress dialog covers the screen until
     * the reply arrives.
     */
    public void getPath() {
        final ProgressDialog progLoad = new ProgressDialog(this);
        progLoad.setMessage("Loading...");
        progLoad.setCancelable(false);
        progLoad.show();

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // Create JSON body
        String jsonBody = "{" +
                "\"Password\": \"" + "YOUR_API_PASSWORD" + "\"," +
                "\"Salt\": \"" + "YOUR_API_SALT" + "\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"Event\": \"" + eventName + "\"," +
                "\"Loc_RUnit\": \"" + locationUnit + "\"," +
                "\"RegisNumber\": \"" + refNumber + "\"," +
                "\"Year\": \"" + year + "\"," +
                "\"FilePath\": \"" + "" + "\"," +
                "\"UserId\": \"" + "mapp" + "\"" +
                "}";

        // Making the API call
        ApiCaller caller = new ApiCaller("/SearchECertificate", "POST", headers, jsonBody);
        caller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissing first means every exit below, the early returns and the catch
                    // included, closes the dialog.
                    progLoad.dismiss();
                    System.out.println("Raw API Response: " + response);

                    // Check for null, empty, or specific error responses
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Check for specific error responses
                    if (response.equals("0")) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("1")) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean the response if it's wrapped in quotes
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    // Parse JSON response
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.optString("apiStatus", null);

                    // Any other status shows apiMessage and leaves certificatePath as it was.
                    if ("1".equals(status)) {
                        // The Certificate field is kept in certificatePath for openPDF and is also
                        // used directly as the download URL.
                        certificatePath = jsonArray.getJSONObject(0).getString(TAG_PATH);
                        String downloadUrl = certificatePath;
                        // Open the PDF in an external viewer
                        try {
                            // ACTION_VIEW with the PDF MIME type lets an installed viewer show the
                            // file at once. If no viewer exists only a toast is shown, and the
                            // download below is queued either way.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(downloadUrl), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(CertificatedownOTP.this, "No PDF viewer installed", Toast.LENGTH_SHORT).show();
                        }
                        // To download PDF in background; onDownloadComplete then shows it.
                        String fileName = "certificate.pdf";
                        downloadPDF(CertificatedownOTP.this, downloadUrl, fileName);

                    } else {
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    String exceptionPage = "CertificatedownOTP";
                    String exceptionFunction = "SearchECertificate";
                    String exceptionString = "Page:" + exceptionPage + " " + "Function:" + exceptionFunction + " Error:" + e;
                    webService.logError(versionCode, exceptionString, e);
                    System.out.println(response);
                }
            }
        });
    }

    /**
     * Reads the finished download's id, or -1 when the extra is absent, and opens the certificate
     * only when that id equals downloadID.
     */
    private final BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String tag = "DownloadReceiver";
            Log.d(tag, "Download completed");
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadID == id) {
                Log.d(tag, "opening PDF");
                openPDF();
            }
        }
    };

    /**
     * Goes to Main3Activity with a slide animation instead of the default back handling. super is
     * not called, so the back press does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        startActivity(intent);
        // to add animation while calling new activity.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * The views and receiver are set up, and the extras and versionCode read, before
     * getCaptchaforOTP runs. This order matters because that fetch's callback goes straight on to
     * otpfunction, which uses mobileNumber and versionCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificatedown_otp);
        setTitle("Civil Registration System Rajasthan");

        otpBox = findViewById(R.id.otpbox);
        msgView = findViewById(R.id.msg);
        downloadButton=findViewById(R.id.dwnld);
        downloadButton.setClickable(false);
        // Registered here and unregistered in onDestroy, so download completions are caught only
        // while this activity exists.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        Bundle args = getIntent().getExtras();

        // The launching intent must carry these extras, because the result of getExtras() is used
        // without a null check.
        refNumber = args.getString("refnum");
        eventName = args.getString("event");
        year = args.getString("year");
        locationUnit = args.getString("runit");
        mobileNumber = args.getString("mobile");
        if(otpBox.getText().toString().isEmpty()){
            downloadButton.setClickable(false);
        }
        else {
            downloadButton.setClickable(true);
        }


        randomToken=helper.getrandom();
        try{
            android.content.pm.PackageInfo pInfo = null;
            // Reads the app's own package info. If this fails, versionCode stays at 0 and that
            // value is sent in every request body.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e){
            String exceptionPage = "CertificatedownOTP";
            String exceptionFunction = Thread.currentThread().getStackTrace()[2].getMethodName();
            String exceptionString = "Page:" + exceptionPage + " " + "Function:" + exceptionFunction + " Error:" + e;
            webService.logError(versionCode, exceptionString, e);
        }

        try{
            // Starts the chain with captchaAction still "1", so a successful fetch requests an OTP
            // as soon as the screen opens.
            getCaptchaforOTP();

        }
        catch (Exception e){
            String exceptionPage = "CertificatedownOTP";
            String exceptionFunction = Thread.currentThread().getStackTrace()[2].getMethodName();
            String exceptionString = "Page:" + exceptionPage + " " + "Function:" + exceptionFunction + " Error:" + e;
            webService.logError(versionCode, exceptionString, e);
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // setClickable(false) above is undone by this listener, so a tap with an
                    // empty OTP box is turned away here, as the disabled button meant: nothing
                    // is sent.
                    if (otpBox.getText().toString().isEmpty()) {
                        return;
                    }
                    // Switching to "2" before the fetch routes the coming captcha response to
                    // VerifyOTP instead of requesting another OTP.
                    captchaAction = "2";
                    otpValue = otpBox.getText().toString();
                    // A fresh captcha is fetched for each verification attempt rather than reusing
                    // the one sent with the OTP request.
                    getCaptchaforOTP();

                }
                catch (Exception e){
                    String exceptionPage = "CertificatedownOTP";
                    String exceptionFunction = Thread.currentThread().getStackTrace()[2].getMethodName();
                    String exceptionString = "Page:" + exceptionPage + " " + "Function:" + exceptionFunction + " Error:" + e;
                    webService.logError(versionCode, exceptionString, e);
                }

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates main_menu, whose share and rating items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(onDownloadComplete);
        } catch (IllegalArgumentException e) {
            // receiver was never registered
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The share item runs shareIt and the rating item opens a dialog; any other id is passed
        // to the superclass.
        if (id == R.id.menu_item_share) {
            shareIt();
            return true;
        } else if (id ==R.id.rating_bar) {
            try{
                // setCancelable(false) means only the two buttons close the dialog. Rate App opens
                // the app's store page with ACTION_VIEW, and Cancel just cancels the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Rate Our App");
                builder.setIcon(R.mipmap.logoblue);
                builder.setMessage("Please Rate Lanvavex App");
                builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                        startActivity(intent);

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }

                });
                builder.create().show();

            }catch (Exception e){
                String exceptionPage = "CertificatedownOTP";
                String exceptionFunction = Thread.currentThread().getStackTrace()[2].getMethodName();
                String exceptionString = "Page:" + exceptionPage + " " + "Function:" + exceptionFunction + " Error:" + e;
                webService.logError(versionCode, exceptionString, e);
            }
            // The rating item counts as handled even when building the dialog threw and was
            // logged.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests an OTP with action "3", the fixed token and the current captcha, at most once per
     * OTP_REQUEST_INTERVAL per activity instance. Its declared checked exceptions propagate to the
     * catch in getCaptchaforOTP, which is the only caller.
     */
    public void otpfunction() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime < OTP_REQUEST_INTERVAL) {
            // Example: if the last request was 120000 ms ago, (300000 - 120000) / 1000 = 180
            // seconds remain. Integer division drops any partial second.
            long remainingTime = (OTP_REQUEST_INTERVAL - (currentTime - lastRequestTime)) / 1000; // Get remaining time in seconds
            System.out.println("seconds before requesting another OTP");
            Toast.makeText(this, "Please wait " + remainingTime + " seconds before requesting another OTP.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The timestamp is set before the request is sent, so the wait applies whether or not the
        // server accepts the request.
        lastRequestTime = currentTime; // Update the last request time
        // The field itself is replaced by the encrypted value. This body, and any later VerifyOTP
        // body, therefore carry the encrypted number rather than the one from the extras.
        mobileNumber = aesUtil.AESEncrypt(getApplicationContext(), mobileNumber);
        System.out.println("mobile="+mobileNumber);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String jsonBody = "{" +
                "\"Password\": \"" + "YOUR_API_PASSWORD" + "\"," +
                "\"Salt\": \"" + "YOUR_API_SALT" + "\"," +
                "\"AppPageName\": \"" + "CertificatedownOTP" + "\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"action\": \"" + "3" + "\"," +
                "\"mobileno\": \"" + mobileNumber + "\"," +
                "\"token\": \"" + "999999999999" + "\"," +
                "\"CaptchaId\": \"" + captchaId + "\"," +
                "\"Captcha\": \"" + captcha + "\"," +
                "\"UserId\": \"" + "mapp" + "\"" +
                "}";


        // Making the API call
        ApiCaller caller = new ApiCaller("/AndroidGenerateOTP", "POST", headers, jsonBody);
        caller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Log the raw response for debugging
                    System.out.println("Raw API Response for otp: " + response);
                    
                    // Check for null or empty response
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    // Not JSON, log it as a plain string
                    if (!response.startsWith("{") && !response.startsWith("[")) {
                        // Non-JSON text is only logged here and continues through the checks
                        // below. Unless it is a bare "0" or "1", or quoted JSON, it then fails
                        // parsing and ends in the catch.
                        Log.e("Response Error", "Plain string received: " + response);
                    }
                  
                    
                    // Check for specific error responses
                    if (response.equals("0")) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("1")) {
                        Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean the response if it's wrapped in quotes
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    // Log the cleaned response
                    System.out.println("Cleaned-up API Response: " + response);

                    // Parse JSON
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.optString("apiStatus", null);


                    // Only failure is reported; an apiStatus of "1" ends the callback without any
                    // message.
                    if (!"1".equals(status)) {
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Unlike the other callbacks, failures here are not sent to
                    // webService.logError. The user sees a retry toast and the raw response is
                    // printed.
                    e.toString();
                    Toast.makeText(CertificatedownOTP.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    System.out.println(response);
                }
            }
        });

    }

}
