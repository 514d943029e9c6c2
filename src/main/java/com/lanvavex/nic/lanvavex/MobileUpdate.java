/*
 * Runs a screen where a user looks up a registration record by number, year and an existing mobile
 * number or email, confirms an OTP, and then moves on to MobileUpdateSecond. The tab listeners set
 * updateMode and the search-option radio group sets eventType. The search button checks the typed
 * captcha against captchaText from getCaptcha and then calls SearchForUpdateMobileEMail, whose
 * results tableview2 draws as selectable rows. Selecting a row sends an OTP, by mobile through
 * getCaptchaforOTP and then otpfunction, or by email through EmailFun, and a successful send swaps
 * the input layout for the OTP layout. The download button then calls getCaptchaforOTP with
 * otpMode "2", which routes to VerifyOTP or VerifyOTPEmail; every step reads activity fields set
 * by the step before it.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileUpdate extends AppCompatActivity {
    private final static String TAG_OTPSTATUS="status";
    private static final String NAME_CAPID = "CaptchaId";
    private static final String NAME_CAP = "CaptchaB64";

    boolean isUpdateFlow = false;
    boolean isCaptchaLoaded = false;

    boolean isOtpSent = false;

    LinearLayout inputLayout, otpLayout;
    Button downloadButton, searchButton;
    TextView titleLabel, mobileLabel, emailLabel, aadharLabel, brideGroomLabel, searchOptionLabel;

    /**
     * eventType holds "1" to "4", one more than the position of the checked search option.
     * updateMode is "1", "2" or "3", set by the mobileTab, aadharTab and emailTab listeners.
     * brideGroomOption is "1" or "2" from the bride/groom group and keeps its default "1" if that
     * group is never touched. All three go into the search request and into the extras passed to
     * MobileUpdateSecond.
     */
    String eventType = "1", updateMode = "1", brideGroomOption = "1", searchStatus;
    EditText regNumberInput, regYearInput, existingMobileInput, existingEmailInput, aadharInput, captchaInput, otpInput;
    RadioGroup searchOptionGroup, aadharOptionGroup, brideGroomGroup;
    RadioButton hwUidRadio, selfUidRadio;
    ImageView captchaImage, captchaResetIcon;
    int searchOptionIndex, brideGroomIndex;
    /**
     * captchaText holds the expected answer for the captcha shown on screen and is set by
     * getCaptcha. The search click compares the typed text with it using exact, case-sensitive
     * String.equals, so while it is still null no input matches.
     */
    String captchaText, brideGroomValue;
    WebServiceCall webService=new WebServiceCall();
    TextView aadharTab, mobileTab, emailTab;
    /**
     * These are copied from the inputs on every search click and reused by the later OTP and
     * verification requests, so they keep the values of the last search even if the inputs change
     * afterwards. encryptedMobile is set only by otpfunction and read by VerifyOTP.
     */
    String enteredCaptcha,regisNumber, regYear, existingEmail, existingMobile, encryptedMobile;
    /**
     * captchaId and captchaBase64 belong to the on-screen captcha. otpCaptchaId and captchaAnswer
     * belong to the separate captcha fetched by getCaptchaforOTP and go into the OTP send and
     * verify bodies. mobileNo, fatherName, motherName, rowId and personName are filled from the
     * first element of the search result.
     */
    String captchaId, captchaBase64, mobileNo, emailAddress,captchaAnswer, fatherName, motherName, rowId, personName,otpCaptchaId,otpValue;
    /**
     * Holds one entry per element of the search result array; tableview2 builds one table row per
     * entry.
     */
    childname_help childNames[];
    functionsforhelp helper=new functionsforhelp ();
    AESUtil aesUtil=new AESUtil();
    /**
     * Read from the package info in onCreate and sent as VersionCode in every request and with
     * every logged error. It stays 0 if that lookup fails.
     */
    int versionCode;
    TableLayout resultTable;
    View mobileTabIndicator, aadharTabIndicator, emailTabIndicator;
  /**
   * Selects what getCaptchaforOTP does once its captcha arrives: "1" sends an OTP through
   * otpfunction and "2" verifies the typed OTP. The row dialog sets "1" and the download button
   * sets "2" just before each call, so it must be set before getCaptchaforOTP runs.
   */
  String otpMode="1";

    /**
     * Posts to the UI thread through runOnUiThread, so any thread can call it. Besides showing the
     * message, it always fetches a fresh captcha, so every failure reported here replaces the
     * captcha the user was looking at. getCaptcha starts as soon as the dialog is shown, not when
     * it is dismissed.
     */
    private void showAlertDialog(String title, String message) {
        runOnUiThread(() -> {
            new AlertDialog.Builder(MobileUpdate.this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
            getCaptcha();
        });
    }

    /**
     * Builds a flat JSON object from alternating key and value arguments and stores every value as
     * a string. The loop stops when no value follows a key, so jsonBody("A", "1", "B") gives
     * {"A":"1"} and the lone "B" is dropped. A null value goes through String.valueOf(Object) and
     * is sent as the text "null".
     */
    private static String jsonBody(String... keyValues) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put(keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        } catch (JSONException e) {
            // JSONException is a checked exception, so it is rethrown unchecked and callers need
            // no try block.
            throw new IllegalArgumentException(e);
        }
        return body.toString();
    }


 /**
  * Asks the server to send an OTP to existingEmail, the address typed at the last search. It is
  * reached from the OK button of the email-mode row dialog in tableview2. Unlike the mobile path,
  * no captcha pair is sent. On success it shows the same OTP layout that otpfunction shows.
  */
 public void EmailFun()
    {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = jsonBody(
                "Password", "API_PASSWORD_PLACEHOLDER",
                "Salt", "lt33K1",
                "VersionCode", String.valueOf(versionCode),
                "SendEmailTo", existingEmail,
                "UserId", "mapp");

        ApiCaller apiCaller = new ApiCaller("/SendEMail2", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    // A missing body, or a bare body of "0" or "1", is treated as failure before
                    // any JSON parsing. A bare "1" here is not the same as apiStatus "1" inside
                    // the parsed array, which is the success case.
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return; // Exit if response is empty
                    }
                    if (response.equals("0")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else if (response.equals("1")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else {

                        // Clean up the response
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);

                        JSONArray jsonResponse = new JSONArray(response);
                        // Only the first element is read. An empty array "[]" makes
                        // getJSONObject(0) throw, and control lands in the catch below.
                        JSONObject resultObject = jsonResponse.getJSONObject(0);

                        if ("1".equals(resultObject.optString("apiStatus", null))) {
                            // On success, any previous search rows are cleared, the input form is
                            // hidden and the OTP entry is shown; the download button is used from
                            // there next.
                            resultTable.removeAllViews();
                            inputLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            otpInput.requestFocus();
                        } else {
                            String errorMessage = resultObject.optString("apiMessage", null);
                            showAlertDialog("Information", errorMessage);
                        }
                    }

                } catch (Exception e) {
                    // The error text names the method found at stack frame index 2 and is handed
                    // to webService.logError with versionCode; nothing is shown to the user on
                    // this path.
                    String errorText = "Page:MobileUpdate Function:" + Thread.currentThread().getStackTrace()[2].getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorText, e);
                    System.out.println(response);
                }
            }
        });
    }

    /**
     * Looks up records that match the form values for the chosen updateMode and eventType. On
     * success it fills the record fields and redraws the result table. The search button calls it
     * only after the captcha and the required fields have passed. The Action value "search" and
     * the blank RowId, NewMobileNo and NewEMail fields are sent as given.
     */
    public void SearchForUpdateMobileEMail() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = jsonBody(
                "Password", "API_PASSWORD_PLACEHOLDER",
                "Salt", "lt33K1",
                "VersionCode", String.valueOf(versionCode),
                "Action", "search",
                "UpdateUsing", updateMode,
                "Event", eventType,
                "RegisNumber", regisNumber,
                "Year", regYear,
                "RowId", "",
                "ExistingMobileNo", existingMobile,
                "ExistingEMail", existingEmail,
                "NewMobileNo", "",
                "NewEMail", "",
                "BrideGroom", brideGroomOption,
                "UpdateMobileEmail", "",
                "UserId", "mapp");

        // A non-cancellable progress dialog blocks the screen until the callback runs. It is
        // dismissed first thing in onResponse, so every outcome, parse errors included, closes it.
        ProgressDialog dialog = new ProgressDialog(MobileUpdate.this);
        dialog.setMessage("Loading, please wait...");
        dialog.setCancelable(false);
        dialog.show();
        ApiCaller apiCaller = new ApiCaller("/UpdateMobileEmail", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                System.out.println("request body for mobile email search= " + response);
                dialog.dismiss();
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response == null || response.isEmpty()) {
                        showAlertDialog("Error", "Please try again later.");
                        return; // Exit if response is empty
                    }
                    // These failures go through showAlertDialog, so unlike the Toast paths in the
                    // other methods they also load a new captcha, and the user must type the new
                    // code before searching again.
                    if (response.equals("0") || response.equals("1")) {
                        showAlertDialog("Error", "Please try again later.");
                        return;
                    } else {
                        // Clean up the response
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }
                        System.out.println("Cleaned-up API Response: " + response);

                        JSONArray jsonResponse = new JSONArray(response);
                        JSONObject resultObject = jsonResponse.getJSONObject(0);

                        // This endpoint reports success in a "status" field, not in "apiStatus" as
                        // the others do. Any other value, or no value, shows the server's
                        // "remarks" text in a dialog that also refreshes the captcha.
                        if ("1".equals(resultObject.optString("status", null))) {
                            searchStatus = jsonResponse.getJSONObject(0).getString("status");
                            if (searchStatus.equals("1")) {
                                if (jsonResponse.getJSONObject(0).has("EmailID") && !jsonResponse.getJSONObject(0).isNull("EmailID")) {
                                    String emailID = jsonResponse.getJSONObject(0).getString("EmailID");
                                    // Replace tokens with actual values
                                    String decodedEmail = emailID.replace("[at]", "@").replace("[dot]", ".");
                                    System.out.println("EmailID: " + decodedEmail); // Output the decoded email
                                } else {
                                    System.out.println("EmailID does not exist or is null.");
                                }

                                // These fields come from the first element only. A missing key
                                // makes getString throw, which ends the method before tableview2
                                // runs.
                                mobileNo = jsonResponse.getJSONObject(0).getString("MobileNo");
                                fatherName = jsonResponse.getJSONObject(0).getString("FatherName");
                                motherName = jsonResponse.getJSONObject(0).getString("MotherName");
                                rowId = jsonResponse.getJSONObject(0).getString("RowID");
                                personName = jsonResponse.getJSONObject(0).getString("Name");
                                // childNames gets one slot per array element, so an array of three
                                // records gives entries 0 to 2, each holding that element's RowID,
                                // Name, FatherName, MotherName and MobileNo.
                                childNames = new childname_help[jsonResponse.length()];
                                for (int i = 0; i < childNames.length; i++) {
                                    childNames[i] = new childname_help();
                                    childNames[i].rowid = jsonResponse.getJSONObject(i).getString("RowID");
                                    childNames[i].name = jsonResponse.getJSONObject(i).getString("Name");
                                    childNames[i].FatherName = jsonResponse.getJSONObject(i).getString("FatherName");
                                    childNames[i].MotherName = jsonResponse.getJSONObject(i).getString("MotherName");
                                    childNames[i].fmobile = jsonResponse.getJSONObject(i).getString("MobileNo");
                                }
                            } else if (searchStatus.equals("0") || searchStatus.equals("2")) {
                                String errorMessage = jsonResponse.getJSONObject(0).getString("remarks");
                                showAlertDialog("Information", errorMessage);
                            }

                            // The table is drawn only after childNames is fully built, because
                            // tableview2 loops over its length.
                            if (searchStatus.equals("1")) {
                                tableview2();
                            }
                        } else {
                            String errorMessage = resultObject.optString("remarks", null);
                            showAlertDialog("Lanvavex", errorMessage);
                        }
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    String errorText = e.toString();

                }
            }
        });
    }

    /**
     * Checks the OTP typed in the OTP box on the mobile path. It sends the encryptedMobile set by
     * the earlier otpfunction call, together with the captcha pair from the getCaptchaforOTP call
     * that triggered this one. It is reached through getCaptchaforOTP with otpMode "2" and
     * updateMode "1".
     */
    public void VerifyOTP() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = jsonBody(
                "Password", "API_PASSWORD_PLACEHOLDER",
                "Salt", "lt33K1",
                "AppPageName", "MobileUpdate",
                "VersionCode", String.valueOf(versionCode),
                "MobileNo", encryptedMobile,
                "OTP", otpValue,
                "CaptchaId", otpCaptchaId,
                "Captcha", captchaAnswer,
                "UserId", "mapp");
        ApiCaller apiCaller = new ApiCaller("/AndroidGenerateOTPVerify", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("requestBody for otp verify=" + response);
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return; // Exit if response is empty
                    }
                    if (response.equals("0")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else if (response.equals("1")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else {

                        // Clean up the response
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);

                        JSONArray jsonResponse = new JSONArray(response);
                        JSONObject resultObject = jsonResponse.getJSONObject(0);

                        // On success, the search context goes to MobileUpdateSecond as intent
                        // extras, with rowId taken from the first search result. This activity is
                        // not finished, so it stays on the back stack behind the new screen.
                        if ("1".equals(resultObject.optString("apiStatus", null))) {
                            Intent in = new Intent(getApplicationContext(), MobileUpdateSecond.class);
                            in.putExtra("updateusing", updateMode);
                            in.putExtra("event", eventType);
                            in.putExtra("regisnumber", regisNumber);
                            in.putExtra("year", regYear);
                            in.putExtra("rowid", rowId);
                            in.putExtra("oldmob", existingMobile);
                            in.putExtra("oldmail", existingEmail);
                            in.putExtra("bridegroom", brideGroomOption);
                            startActivity(in);
                            // Replaces the default activity transition with the slide animations;
                            // it is called right after startActivity so that it applies to this
                            // launch.
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        } else {
                            // A failed check shows only a short Toast and keeps the OTP layout, so
                            // the user can correct the code and press the download button again,
                            // which fetches a fresh captcha pair first.
                            String errorMessage = resultObject.optString("apiMessage", null);
                            Toast.makeText(MobileUpdate.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    String errorText = "Page:MobileUpdate Function:" + Thread.currentThread().getStackTrace()[2].getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorText, e);
                    System.out.println(response);
                }
            }
        });
    }

    /**
     * Works like VerifyOTP but for email: it sends existingEmail instead of an encrypted number
     * and is reached through getCaptchaforOTP with otpMode "2" and updateMode "3". Success starts
     * MobileUpdateSecond with the same extras as the mobile path.
     */
    public void VerifyOTPEmail() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = jsonBody(
                "Password", "API_PASSWORD_PLACEHOLDER",
                "Salt", "lt33K1",
                "VersionCode", String.valueOf(versionCode),
                "EMailId", existingEmail,
                "OTP", otpValue,
                "CaptchaId", otpCaptchaId,
                "Captcha", captchaAnswer,
                "UserId", "mapp");
        ApiCaller apiCaller = new ApiCaller("/VerifyOTP_EMail", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    System.out.println("Raw API Response: " + response);
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return; // Exit if response is empty
                    }
                    if (response.equals("0")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else if (response.equals("1")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else {

                        // Clean up the response
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);

                        JSONArray jsonResponse = new JSONArray(response);
                        JSONObject resultObject = jsonResponse.getJSONObject(0);

                        if ("1".equals(resultObject.optString("apiStatus", null))) {
                            Intent in = new Intent(getApplicationContext(), MobileUpdateSecond.class);
                            in.putExtra("updateusing", updateMode);
                            in.putExtra("event", eventType);
                            in.putExtra("regisnumber", regisNumber);
                            in.putExtra("year", regYear);
                            in.putExtra("rowid", rowId);
                            in.putExtra("oldmob", existingMobile);
                            in.putExtra("oldmail", existingEmail);
                            in.putExtra("bridegroom", brideGroomOption);
                            startActivity(in);
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        } else {
                            String errorMessage = resultObject.optString("apiMessage", null);
                            // A failure shows a non-cancellable dialog that closes only on OK.
                            // Unlike showAlertDialog, it does not load a new captcha; each verify
                            // attempt fetches its own captcha pair anyway.
                            AlertDialog.Builder builder = new AlertDialog.Builder(MobileUpdate.this);
                            builder.setCancelable(false);
                            builder.setTitle("पहचान");
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }

                } catch (Exception e) {
                    String errorText = "Page:MobileUpdate Function:" + Thread.currentThread().getStackTrace()[2].getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorText, e);
                    System.out.println(response);
                }
            }
        });

    }

    /**
     * Loads the captcha the user types on the search form. The body is built by string
     * concatenation rather than with jsonBody; versionCode is an int, so placing it between quotes
     * yields a valid JSON string value. On success captchaText receives the expected answer and
     * the image is shown.
     */
    public void getCaptcha() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{\"Password\": \"API_PASSWORD_PLACEHOLDER\"," +
                "\"Salt\": \"lt33K1\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"mapp\"}";

        ApiCaller apiCaller = new ApiCaller("/GenerateCaptcha", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);

                    if (response == null || response.isEmpty()) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return; // Exit if response is empty
                    }
                    if (response.equals("0")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else if (response.equals("1")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else {

                        // Clean up the response
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }
                        System.out.println("Cleaned-up API Response: " + response);

                        JSONArray jsonResponse = new JSONArray(response);
                        JSONObject resultObject = jsonResponse.getJSONObject(0);

                        if ("1".equals(resultObject.optString("apiStatus", null))) {
                            captchaId = jsonResponse.getJSONObject(0).getString("CaptchaId");
                            System.out.println("CaptchaID =" + captchaId);
                            captchaBase64 = jsonResponse.getJSONObject(0).getString("CaptchaB64");
                            System.out.println("StrCaptcha =" + captchaBase64);
                            // The "Captcha" field is passed through helper.getbase64StringDecode
                            // to give captchaText, which the search click compares with the typed
                            // code.
                            String Strcaptcha = jsonResponse.getJSONObject(0).getString("Captcha");
                            // Decoding sits in its own try, so a bad answer or image is logged
                            // without reaching the outer handler. captchaText may already have its
                            // new value when only the image decode fails.
                            try {
                                captchaText = helper.getbase64StringDecode(Strcaptcha);
                                // CaptchaB64 is decoded from Base64 into image bytes and then into
                                // a Bitmap for the captcha view. BitmapFactory returns null for
                                // bytes it cannot read, and setting a null bitmap leaves the view
                                // without an image.
                                byte[] imageBytes = Base64.decode(captchaBase64, Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                captchaImage.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                String errorText = "Page:MobileUpdate Function:" + Thread.currentThread().getStackTrace()[2].getMethodName()
                                        + " Error:" + e;
                                webService.logError(versionCode, errorText, e);
                            }
                        } else {
                            String errorMessage = resultObject.optString("apiMessage", null);
                            Toast.makeText(MobileUpdate.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    String errorText = "Page:MobileUpdate Function:" + Thread.currentThread().getStackTrace()[2].getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorText, e);
                    System.out.println(response);
                }
            }
        });

    }

    /**
     * Fetches a second captcha that is never displayed. Its id and answer are stored in
     * otpCaptchaId and captchaAnswer and sent with the next OTP request. Once they are stored,
     * otpMode picks the next call: "1" goes to otpfunction, and "2" goes to VerifyOTP in mobile
     * mode or VerifyOTPEmail in email mode. Any other combination, such as otpMode "2" with
     * updateMode "2", stops after storing the pair.
     */
    public void getCaptchaforOTP() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = "{\"Password\": \"API_PASSWORD_PLACEHOLDER\"," +
                "\"Salt\": \"lt33K1\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"mapp\"}";

        ApiCaller apiCaller = new ApiCaller("/GenerateCaptcha", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return; // Exit if response is empty
                    }
                    if (response.equals("0")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else if (response.equals("1")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else {
                        System.out.println("Raw API Response: " + response);
                        // Clean up the response
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }
                        System.out.println("Cleaned-up API Response: " + response);

                        JSONArray jsonResponse = new JSONArray(response);
                        JSONObject resultObject = jsonResponse.getJSONObject(0);

                        if ("1".equals(resultObject.optString("apiStatus", null))) {

                            otpCaptchaId = jsonResponse.getJSONObject(0).getString("CaptchaId");
                            captchaAnswer = jsonResponse.getJSONObject(0).getString("Captcha");
                            // Anything thrown synchronously by the decode or by the chained call,
                            // including the RuntimeException from otpfunction's encryption step,
                            // is caught and logged here.
                            try {
                                captchaAnswer = helper.getbase64StringDecode(captchaAnswer);
                                if (otpMode.equals("1")) {
                                    otpfunction();
                                } else if (otpMode.equals("2")) {
                                    if (updateMode.equals("1")) {
                                        VerifyOTP();
                                    } else if (updateMode.equals("3")) {
                                        VerifyOTPEmail();
                                    }
                                }

                            } catch (Exception e) {
                                String errorText = "Page:MobileUpdate Function:" + Thread.currentThread().getStackTrace()[2].getMethodName()
                                        + " Error:" + e;
                                webService.logError(versionCode, errorText, e);
                            }
                        } else {
                            String errorMessage = resultObject.optString("apiMessage", null);
                            // A failed fetch goes through showAlertDialog, so the on-screen
                            // captcha is refreshed as well.
                            showAlertDialog("Information", errorMessage);
                        }
                    }

                } catch (Exception e) {
                    String errorText = "Page:MobileUpdate Function:" + Thread.currentThread().getStackTrace()[2].getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorText, e);
                    System.out.println(response);
                }
            }
        });

    }


    /**
     * Binds every view and sets the starting state: the mobile tab, with only the existing-mobile
     * input showing and the OTP layout hidden. It then loads the first captcha and wires the
     * listeners. The captcha arrives asynchronously, so a search click before it lands finds
     * captchaText still null and gets the wrong-code Toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_update);

        // versionCode comes from PackageInfo.versionCode. If the package lookup fails, the error
        // is logged and versionCode stays 0 for every later request.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pinfo.versionCode;
            System.out.println("versioncode=" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            String errorText = "Page:MobileUpdate Function:" + Thread.currentThread().getStackTrace()[2].getMethodName()
                    + " Error:" + e;
            webService.logError(versionCode, errorText, e);
        }

        inputLayout = findViewById(R.id.first);
        otpLayout = findViewById(R.id.second);
        // Only the input layout is visible at start; otpfunction or EmailFun shows the OTP layout
        // after a successful send.
        otpLayout.setVisibility(View.GONE);
        downloadButton = findViewById(R.id.dwnld);
        otpInput = findViewById(R.id.otpbox);
        regNumberInput = findViewById(R.id.editText1);
        regYearInput = findViewById(R.id.editText3);
        resultTable = findViewById(R.id.tl);
        existingMobileInput = findViewById(R.id.mobval);
        existingEmailInput = findViewById(R.id.emailval);
        aadharInput = findViewById(R.id.aadharval);
        mobileTab = findViewById(R.id.mobilesec);
        aadharTab = findViewById(R.id.aadharsec);
        emailTab = findViewById(R.id.emailsec);
        mobileTabIndicator = findViewById(R.id.v1);
        aadharTabIndicator = findViewById(R.id.v2);
        emailTabIndicator = findViewById(R.id.v3);
        hwUidRadio = findViewById(R.id.hwuid);
        selfUidRadio = findViewById(R.id.selfuid);
        searchOptionLabel = findViewById(R.id.searchoptn);
        searchOptionLabel.setVisibility(View.GONE);
        brideGroomLabel = findViewById(R.id.bgoption);
        brideGroomLabel.setVisibility(View.GONE);
        searchOptionGroup = findViewById(R.id.rg1);
        aadharOptionGroup = findViewById(R.id.rg2);
        brideGroomGroup = findViewById(R.id.rg3);
        titleLabel = findViewById(R.id.textView8);
        mobileLabel = findViewById(R.id.mobile);
        emailLabel = findViewById(R.id.email);
        aadharLabel = findViewById(R.id.aadhar);
        captchaImage = findViewById(R.id.cap);
        captchaResetIcon = findViewById(R.id.resetcap);
        searchButton = findViewById(R.id.search);
        captchaInput = findViewById(R.id.capval);

        // The visibility set here matches the mobile tab's click handler, because updateMode
        // starts at "1"; changing the default mode means changing both.
        existingMobileInput.setVisibility(View.VISIBLE);
        existingEmailInput.setVisibility(View.GONE);
        aadharInput.setVisibility(View.GONE);

        mobileLabel.setVisibility(View.VISIBLE);
        emailLabel.setVisibility(View.GONE);
        aadharLabel.setVisibility(View.GONE);
        aadharOptionGroup.setVisibility(View.GONE);
        brideGroomGroup.setVisibility(View.GONE);
        hwUidRadio.setVisibility(View.GONE);
        selfUidRadio.setVisibility(View.GONE);
        getCaptcha();

        // Maps the checked option's position among the group's children to eventType: positions 0,
        // 1, 2 and 3 give "1", "2", "3" and "4". Each choice clears the existing-mobile,
        // registration number and year inputs, leaves the email and aadhar inputs as they are, and
        // resets which extra controls show, depending on updateMode. A position outside 0 to 3
        // matches no branch and changes nothing.
        searchOptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                try {
                    // indexOfChild counts every child view of the group, so adding a non-button
                    // child before the options would shift these positions.
                    searchOptionIndex = searchOptionGroup.indexOfChild(findViewById(i));
                    if (searchOptionIndex == 0) {
                        existingMobileInput.setText("");
                        regNumberInput.setText("");
                        regYearInput.setText("");
                        eventType = "1";
                        brideGroomLabel.setVisibility(View.GONE);
                        // In aadhar mode, updateMode "2", the aadhar input and aadharOptionGroup
                        // show for this event while hwUidRadio and selfUidRadio stay hidden. In
                        // the other modes all aadhar controls are hidden.
                        if (updateMode.equals("2")) {
                            aadharInput.setVisibility(View.VISIBLE);
                            aadharLabel.setVisibility(View.VISIBLE);
                            searchOptionLabel.setVisibility(View.VISIBLE);
                            aadharOptionGroup.setVisibility(View.VISIBLE);
                            brideGroomGroup.setVisibility(View.GONE);
                            hwUidRadio.setVisibility(View.GONE);
                            selfUidRadio.setVisibility(View.GONE);
                        } else {
                            aadharInput.setVisibility(View.GONE);
                            aadharLabel.setVisibility(View.GONE);
                            searchOptionLabel.setVisibility(View.GONE);
                            aadharOptionGroup.setVisibility(View.GONE);
                            brideGroomGroup.setVisibility(View.GONE);
                            hwUidRadio.setVisibility(View.GONE);
                            selfUidRadio.setVisibility(View.GONE);
                        }
                    }
                    if (searchOptionIndex == 1) {
                        existingMobileInput.setText("");
                        regNumberInput.setText("");
                        regYearInput.setText("");
                        eventType = "2";

                        brideGroomLabel.setVisibility(View.GONE);
                        // Position 1 is the only event that shows hwUidRadio and selfUidRadio, and
                        // only in aadhar mode.
                        if (updateMode.equals("2")) {
                            aadharInput.setVisibility(View.VISIBLE);
                            aadharLabel.setVisibility(View.VISIBLE);
                            searchOptionLabel.setVisibility(View.VISIBLE);
                            aadharOptionGroup.setVisibility(View.VISIBLE);
                            brideGroomGroup.setVisibility(View.GONE);
                            hwUidRadio.setVisibility(View.VISIBLE);
                            selfUidRadio.setVisibility(View.VISIBLE);
                        } else {
                            aadharInput.setVisibility(View.GONE);
                            aadharLabel.setVisibility(View.GONE);
                            searchOptionLabel.setVisibility(View.GONE);
                            aadharOptionGroup.setVisibility(View.GONE);
                            brideGroomGroup.setVisibility(View.GONE);
                            hwUidRadio.setVisibility(View.GONE);
                            selfUidRadio.setVisibility(View.GONE);
                        }
                    }

                    if (searchOptionIndex == 2) {
                        existingMobileInput.setText("");
                        regNumberInput.setText("");
                        regYearInput.setText("");
                        eventType = "3";
                        brideGroomLabel.setVisibility(View.GONE);
                        if (updateMode.equals("2")) {
                            aadharInput.setVisibility(View.VISIBLE);
                            aadharLabel.setVisibility(View.VISIBLE);
                            searchOptionLabel.setVisibility(View.VISIBLE);
                            aadharOptionGroup.setVisibility(View.VISIBLE);
                            brideGroomGroup.setVisibility(View.GONE);
                            hwUidRadio.setVisibility(View.GONE);
                            selfUidRadio.setVisibility(View.GONE);
                        } else {
                            aadharInput.setVisibility(View.GONE);
                            aadharLabel.setVisibility(View.GONE);
                            searchOptionLabel.setVisibility(View.GONE);
                            aadharOptionGroup.setVisibility(View.GONE);
                            brideGroomGroup.setVisibility(View.GONE);
                            hwUidRadio.setVisibility(View.GONE);
                            selfUidRadio.setVisibility(View.GONE);
                        }
                    }

                    // Position 3 is the only one that shows the bride/groom group and label, and
                    // it does so in every mode. In aadhar mode it hides aadharOptionGroup instead
                    // of showing it.
                    if (searchOptionIndex == 3) {
                        eventType = "4";
                        existingMobileInput.setText("");
                        regNumberInput.setText("");
                        regYearInput.setText("");
                        brideGroomGroup.setVisibility(View.VISIBLE);
                        brideGroomLabel.setVisibility(View.VISIBLE);
                        if (updateMode.equals("2")) {
                            aadharInput.setVisibility(View.VISIBLE);
                            aadharLabel.setVisibility(View.VISIBLE);
                            searchOptionLabel.setVisibility(View.VISIBLE);
                            aadharOptionGroup.setVisibility(View.GONE);
                            hwUidRadio.setVisibility(View.GONE);
                            selfUidRadio.setVisibility(View.GONE);
                        } else {
                            aadharInput.setVisibility(View.GONE);
                            aadharLabel.setVisibility(View.GONE);
                            searchOptionLabel.setVisibility(View.GONE);
                            aadharOptionGroup.setVisibility(View.GONE);
                            hwUidRadio.setVisibility(View.GONE);
                            selfUidRadio.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    String errorText = e.toString();
                }
            }
        });


        // Tapping the reset icon loads a new captcha and replaces captchaText, so a code typed for
        // the previous image no longer matches.
        captchaResetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCaptcha();
            }
        });


        // Position 0 sets brideGroomOption to "1" and position 1 sets it to "2". The value is sent
        // only when a search runs, and it keeps its last value even after another event choice
        // hides the group.
        brideGroomGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                try {
                    brideGroomIndex = brideGroomGroup.indexOfChild(findViewById(i));
                    if (brideGroomIndex == 0) {
                        brideGroomOption = "1";
                        brideGroomValue = "1";
                    } else if (brideGroomIndex == 1) {
                        brideGroomOption = "2";
                        brideGroomValue = "2";
                    }
                } catch (Exception e) {
                    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    String errorText = e.toString();
                }
            }
        });

        // Switches to mobile mode: updateMode becomes "1", the mobile tab is highlighted with a
        // white indicator, the other tabs take the base color, and only the existing-mobile input
        // is shown and cleared. The bride/groom controls stay visible only when eventType is "4",
        // so the earlier event choice survives the tab switch.
        mobileTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMode = "1";
                mobileTabIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                aadharTabIndicator.setBackgroundColor(Color.parseColor("#355E97"));
                emailTabIndicator.setBackgroundColor(Color.parseColor("#355E97"));
                mobileTab.setTypeface(aadharTab.getTypeface(), Typeface.BOLD);
                aadharTab.setTypeface(mobileTab.getTypeface(), Typeface.ITALIC);
                emailTab.setTypeface(mobileTab.getTypeface(), Typeface.ITALIC);
                mobileTab.setBackgroundColor(Color.parseColor("#6999CC"));
                aadharTab.setBackgroundColor(Color.parseColor("#355E97"));
                emailTab.setBackgroundColor(Color.parseColor("#355E97"));
                existingMobileInput.setVisibility(View.VISIBLE);
                existingMobileInput.setText("");
                existingEmailInput.setVisibility(View.GONE);
                aadharInput.setVisibility(View.GONE);
                mobileLabel.setVisibility(View.VISIBLE);
                emailLabel.setVisibility(View.GONE);
                aadharLabel.setVisibility(View.GONE);
                searchOptionLabel.setVisibility(View.GONE);
                aadharOptionGroup.setVisibility(View.GONE);
                hwUidRadio.setVisibility(View.GONE);
                selfUidRadio.setVisibility(View.GONE);
                if (eventType.equals("4")) {
                    brideGroomLabel.setVisibility(View.VISIBLE);
                    brideGroomGroup.setVisibility(View.VISIBLE);
                } else {
                    brideGroomLabel.setVisibility(View.GONE);
                    brideGroomGroup.setVisibility(View.GONE);
                }
            }
        });

        // Sets otpMode to "2" before fetching the captcha pair, so getCaptchaforOTP verifies the
        // typed OTP instead of sending a new one. The OTP text is read now and used by VerifyOTP
        // or VerifyOTPEmail once the captcha arrives.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpMode = "2";
                otpValue=otpInput.getText().toString();
                getCaptchaforOTP();
            }
        });

        // Switches to aadhar mode, updateMode "2", and shows the aadhar input, cleared, with its
        // option group. The extra controls follow eventType: "2" shows hwUidRadio and
        // selfUidRadio, "4" shows the bride/groom controls, and any other value shows neither.
        aadharTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMode = "2";
                aadharTabIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                mobileTabIndicator.setBackgroundColor(Color.parseColor("#355E97"));
                emailTabIndicator.setBackgroundColor(Color.parseColor("#355E97"));
                aadharTab.setTypeface(aadharTab.getTypeface(), Typeface.BOLD);
                mobileTab.setTypeface(mobileTab.getTypeface(), Typeface.ITALIC);
                emailTab.setTypeface(emailTab.getTypeface(), Typeface.ITALIC);
                aadharTab.setBackgroundColor(Color.parseColor("#6999CC"));
                mobileTab.setBackgroundColor(Color.parseColor("#355E97"));
                emailTab.setBackgroundColor(Color.parseColor("#355E97"));
                existingMobileInput.setVisibility(View.GONE);
                existingEmailInput.setVisibility(View.GONE);
                mobileLabel.setVisibility(View.GONE);
                emailLabel.setVisibility(View.GONE);

                aadharInput.setVisibility(View.VISIBLE);
                aadharInput.setText("");
                aadharLabel.setVisibility(View.VISIBLE);
                searchOptionLabel.setVisibility(View.VISIBLE);
                aadharOptionGroup.setVisibility(View.VISIBLE);
                if (eventType.equals("2")) {
                    brideGroomLabel.setVisibility(View.GONE);
                    brideGroomGroup.setVisibility(View.GONE);
                    hwUidRadio.setVisibility(View.VISIBLE);
                    selfUidRadio.setVisibility(View.VISIBLE);
                }
                else if (eventType.equals("4")) {
                    brideGroomLabel.setVisibility(View.VISIBLE);
                    brideGroomGroup.setVisibility(View.VISIBLE);
                    hwUidRadio.setVisibility(View.GONE);
                    selfUidRadio.setVisibility(View.GONE);
                } else {
                    brideGroomLabel.setVisibility(View.GONE);
                    brideGroomGroup.setVisibility(View.GONE);
                    hwUidRadio.setVisibility(View.GONE);
                    selfUidRadio.setVisibility(View.GONE);
                }
            }
        });

        // Switches to email mode, updateMode "3", and shows only the existing-email input,
        // cleared. The bride/groom controls follow eventType "4", as on the mobile tab.
        emailTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMode = "3";
                aadharTabIndicator.setBackgroundColor(Color.parseColor("#355E97"));
                mobileTabIndicator.setBackgroundColor(Color.parseColor("#355E97"));
                emailTabIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                aadharTab.setTypeface(aadharTab.getTypeface(), Typeface.ITALIC);
                mobileTab.setTypeface(mobileTab.getTypeface(), Typeface.ITALIC);
                emailTab.setTypeface(emailTab.getTypeface(), Typeface.BOLD);
                aadharTab.setBackgroundColor(Color.parseColor("#355E97"));
                mobileTab.setBackgroundColor(Color.parseColor("#355E97"));
                emailTab.setBackgroundColor(Color.parseColor("#6999CC"));
                existingMobileInput.setVisibility(View.GONE);
                existingEmailInput.setVisibility(View.VISIBLE);
                existingEmailInput.setText("");
                aadharInput.setVisibility(View.GONE);
                mobileLabel.setVisibility(View.GONE);
                emailLabel.setVisibility(View.VISIBLE);
                aadharLabel.setVisibility(View.GONE);
                searchOptionLabel.setVisibility(View.GONE);
                aadharOptionGroup.setVisibility(View.GONE);
                if (eventType.equals("4")) {
                    brideGroomLabel.setVisibility(View.VISIBLE);
                    brideGroomGroup.setVisibility(View.VISIBLE);
                } else {
                    brideGroomLabel.setVisibility(View.GONE);
                    brideGroomGroup.setVisibility(View.GONE);
                }
                hwUidRadio.setVisibility(View.GONE);
                selfUidRadio.setVisibility(View.GONE);
            }
        });

        // Reads all inputs, then checks the typed captcha before anything else; a wrong code shows
        // only a Toast and does not load a new captcha. After a match, the required fields are
        // checked in order (registration number, year, captcha, then existing mobile or email),
        // and the first empty one gets focus and an error. Only updateMode "1" and "3" lead to a
        // search; in aadhar mode a matching captcha sends no request.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                existingEmail=existingEmailInput.getText().toString();
                existingMobile=existingMobileInput.getText().toString();
                regisNumber=regNumberInput.getText().toString();
                regYear=regYearInput.getText().toString();
                enteredCaptcha=captchaInput.getText().toString();
                if(enteredCaptcha.equals(captchaText)){
                    if(updateMode.equals("1")) {
                        if (!regisNumber.equals("") && !regisNumber.equals("null") && !regisNumber.equals(null)) {
                            if (!regYear.equals("") && !regYear.equals("null") && !regYear.equals(null)) {
                                if (!enteredCaptcha.equals("") && !enteredCaptcha.equals("null") && !enteredCaptcha.equals(null)) {
                                    // Besides empty text and the literal "null", a mobile value of
                                    // "0" is rejected.
                                    if (!existingMobile.equals("") && !existingMobile.equals("null") && !existingMobile.equals("0") ) {
                                        SearchForUpdateMobileEMail();
                                    } else {
                                        existingMobileInput.requestFocus();
                                        existingMobileInput.setError("Please Enter Existing Mobile Number");
                                    }
                                } else {
                                   captchaInput.requestFocus();
                                    captchaInput.setError("Please Enter Captcha");
                                }

                            } else {
                                regYearInput.requestFocus();
                                regYearInput.setError("Please Enter Registration Year");
                            }
                        } else {
                            regNumberInput.requestFocus();
                            regNumberInput.setError("Please Enter Registration Number");
                        }
                    }
                    else if(updateMode.equals("3")){
                        if (!regisNumber.equals("") && !regisNumber.equals("null") && !regisNumber.equals(null)) {
                            if (!regYear.equals("") && !regYear.equals("null") && !regYear.equals(null)) {
                                if (!enteredCaptcha.equals("") && !enteredCaptcha.equals("null") && !enteredCaptcha.equals(null)) {
                                    if (!existingEmail.equals("") && !existingEmail.equals("null") && !existingEmail.equals(null)) {
                                        SearchForUpdateMobileEMail();
                                    } else {
                                        existingEmailInput.requestFocus();
                                        existingEmailInput.setError("Please Enter Existing Email ID");
                                    }
                                } else {
                                    captchaInput.requestFocus();
                                    captchaInput.setError("Please Enter Captcha");
                                }

                            } else {
                                regYearInput.requestFocus();
                                regYearInput.setError("Please Enter Registration Year");
                            }
                        } else {
                            regNumberInput.requestFocus();
                            regNumberInput.setError("Please Enter Registration Number");
                        }
                    }
                }
                else{
                    Toast.makeText(MobileUpdate.this,"Enter Correct Code",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends an OTP to the existing mobile number. It is reached from getCaptchaforOTP with otpMode
     * "1" after the user confirms a result row. The number is encrypted first and kept in
     * encryptedMobile, which VerifyOTP later sends, so both requests carry the same value. The
     * request also carries the captcha pair that was just fetched.
     */
    public void otpfunction() {
        try {
           encryptedMobile= aesUtil.AESEncrypt(getApplicationContext(), existingMobile);
        } catch (Exception e) {
            // A failed encryption ends the method before any request is made.
            throw new RuntimeException(e);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String requestBody = jsonBody(
                "Password", "API_PASSWORD_PLACEHOLDER",
                "Salt", "lt33K1",
                "AppPageName", "MobileUpdate",
                "VersionCode", String.valueOf(versionCode),
                "action", "4",
                "mobileno", encryptedMobile,
                "token", "999999999999",
                "CaptchaId", otpCaptchaId,
                "Captcha", captchaAnswer,
                "UserId", "mapp");


        ApiCaller apiCaller = new ApiCaller("/AndroidGenerateOTP", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return; // Exit if response is empty
                    }
                    if (response.equals("0")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else if (response.equals("1")) {
                        Toast.makeText(MobileUpdate.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    } else {

                        // Clean up the response
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);

                        JSONArray jsonResponse = new JSONArray(response);
                        JSONObject resultObject = jsonResponse.getJSONObject(0);

                        // Success clears the result table, hides the form and shows the OTP entry
                        // with focus in the OTP box, the same switch EmailFun makes. Failure
                        // reports the server's apiMessage and reloads the screen captcha through
                        // showAlertDialog.
                        if ("1".equals(resultObject.optString("apiStatus", null))) {
                            resultTable.removeAllViews();
                            inputLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            otpInput.requestFocus();
                        } else {
                            String errorMessage = resultObject.optString("apiMessage", null);
                            showAlertDialog("Information", errorMessage);
                        }
                    }
                } catch (Exception e) {
                    String errorText = "Page:MobileUpdate Function:" + Thread.currentThread().getStackTrace()[2].getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorText, e);
                    System.out.println(response);
                }
            }
        });
    }

    /**
     * Rebuilds the result table from scratch: a black header row with Name, FatherName, MotherName
     * and Select columns, then one row per childNames entry. Each row shows the personName,
     * fatherName and motherName fields taken from the first search result, so every row carries
     * the same text. Each row ends with a select button that starts the OTP step. Any exception
     * while building is logged with versionCode.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void tableview2() {

        try {
            // Removing all views first stops repeated searches from stacking old rows under the
            // new ones.
            resultTable.removeAllViews();
            TableRow headerRow = new TableRow(this);
            ViewGroup.MarginLayoutParams headerParams = new TableRow.LayoutParams(150, TableRow.LayoutParams.MATCH_PARENT, -2f);
            headerRow.setLayoutParams(headerParams);

            headerRow.setBackgroundColor(Color.BLACK);

            headerParams.setMargins(0, 10, 0, 0);

            TextView name = new TextView(this);
            name.setText("Name");
            name.setTextSize(18);
            name.setPaddingRelative(10, 10, 10, 10);
            name.setWidth(150);
            name.setTextColor(Color.WHITE);

            TextView fathername = new TextView(this);
            fathername.setText("FatherName");
            fathername.setTextSize(18);
            fathername.setPaddingRelative(13, 10, 10, 10);
            fathername.setWidth(250);
            fathername.setTextColor(Color.WHITE);
            TextView mothername = new TextView(this);
            mothername.setText("MotherName");
            mothername.setTextSize(18);
            mothername.setPaddingRelative(10, 10, 10, 10);
            mothername.setWidth(250);
            mothername.setTextColor(Color.WHITE);
          TextView select = new TextView(this);
            select.setText("Select");
            select.setTextSize(18);
            select.setPaddingRelative(10, 10, 10, 10);
            select.setWidth(150);
            select.setTextColor(Color.WHITE);

            headerRow.addView(name);
            headerRow.addView(fathername);
            headerRow.addView(mothername);
            headerRow.addView(select);
            resultTable.addView(headerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // v counts the rows already added and decides the stripe: the first row (v 0) keeps
            // the default background, the second (v 1) is light grey, and the rows keep
            // alternating.
            Integer v = 0;
            // childNames must be non-null here; SearchForUpdateMobileEMail fills it just before
            // calling this method.
            for (int i = 0; i < childNames.length; i++) {


                TableRow resultRow = new TableRow(this);
                // alternate rows get a grey background
                if (v % 2 != 0) {
                    resultRow.setBackgroundColor(Color.LTGRAY);
                }
                ViewGroup.MarginLayoutParams lp = new TableRow.LayoutParams(150, TableRow.LayoutParams.MATCH_PARENT, -2f);
                // Row ids run from 0 to childNames.length - 1, matching the entry index.
                resultRow.setId(i);
                resultRow.setLayoutParams(lp);
                lp.setMargins(0, 10, 0, 0);
                TextView nameVal = new TextView(this);
                nameVal.setText(personName);
                nameVal.setTextSize(17);
                nameVal.setPaddingRelative(10, 10, 10, 10);
                nameVal.setWidth(150);
                nameVal.setTextColor(Color.BLACK);

                TextView fathernameVal = new TextView(this);
                fathernameVal.setText(fatherName);
                fathernameVal.setTextSize(17);
                fathernameVal.setPaddingRelative(13, 10, 10, 10);
                fathernameVal.setWidth(250);
                fathernameVal.setTextColor(Color.BLACK);

                TextView mothernameVal = new TextView(this);
                mothernameVal.setText(motherName);
                mothernameVal.setTextSize(17);
                mothernameVal.setPaddingRelative(10, 10, 10, 10);
                mothernameVal.setWidth(250);
                mothernameVal.setTextColor(Color.BLACK);

                RadioButton selectButton = new RadioButton(this);

                selectButton.setTextSize(17);
                selectButton.setPaddingRelative(10, 10, 10, 10);
                selectButton.setTextColor(Color.BLACK);
                TextView mobileNum = new TextView(this);
                mobileNum.setText(mobileNo);
                TextView emailID = new TextView(this);
                emailID.setText(emailAddress);

                resultRow.addView(nameVal);
                resultRow.addView(fathernameVal);
                resultRow.addView(mothernameVal);
                resultRow.addView(selectButton);
                v++;
                resultTable.addView(resultRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                // The listener reads updateMode, mobileNo and existingEmail when clicked, not when
                // the row was built, so a tab switch after the search changes which path runs. In
                // aadhar mode a click does nothing.
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (updateMode.equals("1")) {
                            System.out.println(mobileNo);
                            // Masks all but the last four digits: "0123456789" becomes
                            // "******6789". This assumes mobileNo has at least ten characters; any
                            // characters after the tenth are left out.
                            String maskMobileNo = "******" + mobileNo.substring(6, 10);
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MobileUpdate.this);
                            builder.setCancelable(false);
                            builder.setTitle("पहचान");
                            builder.setIcon(R.mipmap.logoblue);
                            builder.setMessage("You will receive your OTP on your registred mobile number " + maskMobileNo);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // otpMode "1" makes getCaptchaforOTP call otpfunction once its
                                    // captcha pair arrives; otpfunction sends the OTP and shows
                                    // the OTP layout.
                                    otpMode = "1";
                                    getCaptchaforOTP();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            android.app.AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else if (updateMode.equals("3")) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MobileUpdate.this);
                            builder.setCancelable(false);
                            builder.setTitle("पहचान");
                            builder.setIcon(R.mipmap.logoblue);
                            // The email is shown in full, as typed at the last search, and OK
                            // calls EmailFun directly without fetching a captcha pair.
                            builder.setMessage("You will receive your OTP on your registred Email Address " + existingEmail);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    EmailFun();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            android.app.AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            String errorText = "Page:MobileUpdate Function:" + Thread.currentThread().getStackTrace()[2].getMethodName()
                    + " Error:" + e;
            webService.logError(versionCode, errorText, e);
        }

    }
}
