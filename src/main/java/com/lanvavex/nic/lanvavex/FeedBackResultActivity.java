/*
 * Shows the outcome of a feedback submission. onCreate copies the form values from the intent
 * extras into fields, reads the app version code, sets up the disclaimer link, then calls
 * AndroidFeedbackApi (not when recreated), which posts those fields as JSON. The callback rejects
 * empty, "0" or "1" replies with a retry toast. Otherwise it unwraps and parses a JSON array and
 * either writes apiMessage into the status view via feedback() or shows it as a toast. Failures
 * are reported through webService.logError with the current versionCode, and the options menu
 * offers sharing and a rate dialog.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackResultActivity extends AppCompatActivity {
    /**
     * Filled from intent extras in onCreate and read only when AndroidFeedbackApi builds the
     * request body; a missing extra leaves its field null.
     */
    String userName, mobile, city, phone, email, remarks, captcha, captchaId;
    /**
     * Set from the server reply before feedback() runs, because feedback() only copies this value
     * into the view.
     */
    String apiMessage;
    /**
     * Stays 0 until onCreate reads PackageInfo, so any error logged before that point carries
     * version 0.
     */
    int versionCode;
    TextView disclaimerView;
    private static final String TAG_STATUS = "status";
    String randomValue;
    boolean submitted = false;
    boolean validated = false;
    boolean confirmed = false;
    private static final String TAG_MSG = "msg";
    private static final String TAG_PASSWORD = "password";

    String token = "zy987x";


    functionsforhelp helper = new functionsforhelp();
    WebServiceCall webService = new WebServiceCall();

    /**
     * Sends a plain-text share intent with a fixed subject and store link, wrapped in a chooser so
     * the user picks the target app each time.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");
        String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Builds the request body by string concatenation and hands it to ApiCaller with a JSON
     * content-type header. The reply is handled later in the callback, so this method returns
     * before feedback() or any toast happens.
     */
    public void AndroidFeedbackApi() {
        String apiEndpoint = "/AndroidFeedback";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String salt = "YOUR_API_SALT";
        // User-entered values are quoted so they stay valid JSON
        String requestBody = "{"
                + "\"Password\": \"" + "YOUR_API_PASSWORD" + "\","
                + "\"Salt\": \"" + salt + "\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"UserId\": \"" + "mapp" + "\","
                + "\"flag_app\": \"" + "1" + "\","
                + "\"name\": " + JSONObject.quote(String.valueOf(userName)) + ","
                + "\"city\": " + JSONObject.quote(String.valueOf(city)) + ","
                + "\"phone\": " + JSONObject.quote(String.valueOf(phone)) + ","
                + "\"mobile\": " + JSONObject.quote(String.valueOf(mobile)) + ","
                + "\"email\": " + JSONObject.quote(String.valueOf(email)) + ","
                + "\"remarks\": " + JSONObject.quote(String.valueOf(remarks)) + ","
                + "\"CaptchaId\": " + JSONObject.quote(String.valueOf(captchaId)) + ","
                + "\"Captcha\": " + JSONObject.quote(String.valueOf(captcha))
                + "}";


        // String.valueOf turns a null field into the text null, which quote then wraps, so a
        // missing extra is sent as the JSON string "null" rather than JSON null.
        ApiCaller apiCaller = new ApiCaller(apiEndpoint, "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Print the raw response for debugging
                    System.out.println("Raw API Response: " + response);

                    // Check if the response is empty or null
                    if (response == null || response.isEmpty()) {
                        // An empty or null reply ends here without parsing and leaves the status
                        // view unchanged.
                        Toast.makeText(FeedBackResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Handle "0" and "1" responses as simple messages
                    if (response.equals("0")) {
                        // A bare 0 or 1 reply is treated as a plain signal, not JSON. Both
                        // branches show the same retry toast and return before parsing.
                        Toast.makeText(FeedBackResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(FeedBackResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean the response
                    // Remove any leading and trailing double quotes if present
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        // For example, a reply of "[{\"apiStatus\":\"1\"}]" wrapped in quotes
                        // loses its outer quotes here, and the next line turns each \" into a
                        // plain quote, leaving [{"apiStatus":"1"}] for JSONArray.
                        response = response.substring(1, response.length() - 1);

                        // Handle escaped double quotes for valid JSON parsing
                        response = response.replace("\\\"", "\"");
                    }

                    // Print cleaned-up response
                    System.out.println("Cleaned-up API Response: " + response);

                    // Parse the cleaned JSON response
                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first element is read. An empty array or non-JSON text throws
                    // JSONException, which the catch below logs instead of showing to the user.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // Check the apiStatus field to verify success or failure
                    String status = jsonObject.optString("apiStatus", null);
                    // Writing the comparison as "1".equals(status) sends a missing apiStatus,
                    // which optString returns as null, down the failure branch without throwing.
                    if ("1".equals(status)) {
                        apiMessage = jsonObject.optString("apiMessage", null);
                        feedback();
                    } else {
                        apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(FeedBackResultActivity.this, apiMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // getStackTrace()[2] skips getStackTrace itself and the current frame, so the
                    // logged name is that of the method that invoked this one, not the current
                    // method.
                    String Details = "Page:FeedBackResultActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, Details, e);
                    System.out.println(response);

                }
            }
        });
    }

    /**
     * Copies apiMessage into the R.id.status TextView. Any exception, such as the view being
     * absent from the layout, is logged rather than thrown.
     */
    public void feedback() {
        try {
            TextView status = findViewById(R.id.status);
            // Kept in the view's saved state, so a recreated screen still shows the message.
            status.setFreezesText(true);
            status.setText(apiMessage);
        } catch (Exception e) {
            String Details = "Page:FeedBackResultActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, Details, e);
        }
    }
    @Override
    public void onBackPressed() {
        // Replaces the default back handling: super is not called, and Main3Activity is started
        // with a slide-from-left transition.
        Intent homeIntent = new Intent(getApplicationContext(),Main3Activity.class);
        startActivity( homeIntent );
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }


        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_feed_back_result);
        setTitle("Civil Registration System Rajasthan");
        try {
            // getExtras() returns null when the intent carried no extras; the exception that
            // follows is caught below and leaves every form field null.
            Bundle extras = getIntent().getExtras();
            userName = extras.getString("name");
            mobile = extras.getString("mob");
            city = extras.getString("add");
            email = extras.getString("email");
            remarks = extras.getString("sugg");
            phone = extras.getString("phn");
            captcha = extras.getString("Captcha");
            captchaId = extras.getString("CaptchaId");

        }
        catch (Exception e){
            // versionCode is still 0 here, because it is read from PackageInfo only after this
            // block.
            String Details="Page:FeedBackResultActivity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
            webService.logError(versionCode,Details,e);
        }

        randomValue = helper.getrandom();
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Read before AndroidFeedbackApi runs at the end of onCreate, so the request and later
            // error logs carry the real version.
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            String Details="Page:FeedBackResultActivity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
            webService.logError(versionCode,Details,e);
        }

        disclaimerView = findViewById(R.id.dis);
        // Tapping the disclaimer opens PopupActivity as a dialog with a transparent window
        // background and the DialogAnimation style; the window is configured before show().
        disclaimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new PopupActivity(FeedBackResultActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
            }
        });


        // Looks up the same R.id.dis view again and replaces its text with an underlined
        // "Disclaimer" so it reads as a link; the click listener set above stays attached.
        TextView textView = findViewById(R.id.dis);
        SpannableString content = new SpannableString("Disclaimer");
        // Set the underline in text.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);

        try {
      // The submission is sent once, after the fields and versionCode are set; a recreated screen
      // (rotation) has saved state and keeps the message it shows. This try only catches failures
      // while building and starting the call, not errors in the later reply.
      if (savedInstanceState == null) {
          AndroidFeedbackApi();
      }
        }
        catch (Exception e){
            String Details="Page:FeedBackResultActivity Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
            webService.logError(versionCode,Details,e);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates main_menu, which supplies the share and rating items handled in
        // onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        return (super.onCreateOptionsMenu(menu));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_share) {
            shareIt();
            return true;
        }
        if (id == R.id.rating_bar) {
            // Builds a non-cancelable dialog, so only its two buttons close it: Rate App opens the
            // store page through ACTION_VIEW and Cancel dismisses it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FeedBackResultActivity.this);
            // set dialog message
            alertDialogBuilder
                    .setCancelable(false);
            alertDialogBuilder.setTitle("Rate Our App");
            alertDialogBuilder.setIcon(R.mipmap.logoblue);
            alertDialogBuilder.setMessage("Please Rate Lanvavex App");
            alertDialogBuilder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                @Override

                public void onClick(DialogInterface dialog,
                                    int id) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                    startActivity(i);
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int id) {
                    {
                        dialog.cancel();
                    }

                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

            return true;
        } else
            return (super.onOptionsItemSelected(item));
            }
        }
