/*
 * Runs a screen that changes the mobile number, the email address, or both, on an existing record
 * whose identifying values arrive as intent extras. The save button reads the new values, fetches
 * a captcha and asks for one-time codes: the mobile code through otpfunction after a confirmation
 * dialog, and the email code through EmailFun. The verify button fetches a fresh captcha and sends
 * the typed codes to VerifyOTP and VerifyOTPEmail. Once every code the chosen option needs has
 * passed, updateMobileEmail posts the change and successmsg leads on to Main3Activity. The field
 * step tells the shared captcha callback which phase it serves, and mobileFlag and emailFlag join
 * the two verifications.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileUpdateSecond extends AppCompatActivity {

    /**
     * Read from the installed package in onCreate and sent as a string in every request body and
     * error log. It stays 0 if the package lookup fails.
     */
    int versionCode;

    LinearLayout otpSection;

    Button verifyOtpButton;

    Button saveButton;

    /**
     * Phase marker. "1" means new values are being submitted and codes requested; "2" means typed
     * codes are being verified. getCaptchaforOTP reads it to choose what runs after a captcha
     * arrives, so each button sets it before calling getCaptchaforOTP.
     */
    String step;

    /**
     * Filled by getCaptchaforOTP and reused by otpfunction, VerifyOTP and VerifyOTPEmail. Each of
     * those requests therefore needs a captcha fetch to have finished first.
     */
    String captchaText;

    String captchaId;

    EditText mobileOtpInput;

    EditText emailOtpInput;

    /**
     * Codes typed by the user, read from the OTP inputs each time the verify button is pressed.
     */
    String mobileOtp;

    String emailOtp;

    private static final String TAG_OTPSTATUS = "status";

    private static final String NAME_CAPID = "CaptchaId";

    private static final String NAME_CAP = "CaptchaB64";

    AESUtil aes = new AESUtil();

    /**
     * Index of the checked radio button: 0 is mobile only, 1 is email only, 2 is both. onCreate
     * starts it at 2, and each later branch in the class keys on these three values.
     */
    int selectedOption;

    String successMessage;

    EditText newMobileInput;

    EditText confirmNewMobileInput;

    EditText newMailInput;

    EditText confirmNewMailInput;

    RadioGroup optionGroup;

    /**
     * Sent as UpdateMobileEmail in the update request. It is always selectedOption plus one:
     * option 0 gives 1, 1 gives 2, and 2 gives 3, matching the onCreate default of 3.
     */
    int updateType;

    LinearLayout mobileNumberSection;

    LinearLayout newMobileSection;

    LinearLayout newMailSection;

    LinearLayout emailOtpSection;

    LinearLayout mobileOtpSection;

    String newMobileNo;

    /**
     * Output of aes.AESEncrypt on newMobileNo, set only in otpfunction. VerifyOTP sends this
     * value, so the code request must have run before verification.
     */
    String encryptedNewMobileNo;

    String confirmNewMobileNo;

    String newEmail;

    String confirmNewEmail;

    /**
     * This and the following record fields are copied from intent extras in onCreate and only
     * passed through to the update request.
     */
    String updateUsing;

    String event;

    String regisNumber;

    String year;

    String rowId;

    String oldMobileNo;

    String oldEmail;

    String brideGroom;

    /**
     * Each flag turns true when its code passes verification. Nothing in this class clears them
     * after onCreate, so with both selected, a code that passed once still counts if only the
     * other one is retried.
     */
    boolean mobileFlag;

    boolean emailFlag;

    boolean otpFlag;

    WebServiceCall webService;

    functionsforhelp help = new functionsforhelp();

    /**
     * Wraps the dialog in runOnUiThread so it can be shown from whatever thread delivers an API
     * callback. When already on the UI thread, the dialog is shown at once.
     */
    private void showAlertDialog(final String title, final String message) {
        runOnUiThread(() -> {
            new AlertDialog.Builder(MobileUpdateSecond.this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
        });
    }

    /**
     * Asks the server to send a code to newEmail. It runs only after the save handler has read
     * newEmail from its input. On success it hides the entry section and shows the OTP inputs that
     * the selected option needs.
     */
    public void EmailFun() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // Values are spliced into the JSON text as they are, each inside quotes. A versionCode of
        // 12, for example, is sent as "12".
        String requestBody = "{"
                + "\"Password\": \"API_PASSWORD_PLACEHOLDER\","
                + "\"Salt\": \"API_SALT_PLACEHOLDER\","
                + "\"VersionCode\": \""+versionCode+"\","
                + "\"UserId\": \"mapp\","
                + "\"SendEmailTo\": \""+newEmail+"\""
                + "}";
        new ApiCaller("/SendEMail2", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    System.out.println("Raw API Response: " + result);
                    String cleanResponse;
                    // A null or empty reply, or a bare 0 or 1, counts as failure here. Only other
                    // text goes on to JSON parsing.
                    if (result == null || result.isEmpty()) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("0")) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("1")) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The server may return the JSON array as a quoted string. For example,
                        // "[{\"apiStatus\":\"1\"}]" is unwrapped and unescaped to
                        // [{"apiStatus":"1"}].
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            cleanResponse = result.substring(1, result.length() - 1);
                            cleanResponse = cleanResponse.replace("\\\"", "\"");
                        } else {
                            cleanResponse = result;
                        }
                    }
                    System.out.println("Cleaned-up API Response: " + cleanResponse);
                    // Only the first array element is read. An empty array or text that is not
                    // JSON throws, and the catch logs it.
                    JSONArray jsonArray = new JSONArray(cleanResponse);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // optString with a null default gives null when the key is missing. The
                    // equality test below then fails, so a missing status is handled as an error.
                    String apiStatus = jsonObject.optString("apiStatus", null);
                    if ("1".equals(apiStatus)) {
                        // Same view switch as the success path of otpfunction. For option 2,
                        // whichever of the two code requests succeeds first already shows both OTP
                        // inputs.
                        mobileNumberSection.setVisibility(View.GONE);
                        otpSection.setVisibility(View.VISIBLE);
                        if(selectedOption == 0){
                            emailOtpSection.setVisibility(View.GONE);
                            mobileOtpSection.setVisibility(View.VISIBLE);
                        }
                        if(selectedOption == 1){
                            emailOtpSection.setVisibility(View.VISIBLE);
                            mobileOtpSection.setVisibility(View.GONE);
                        }
                        if(selectedOption == 2){
                            emailOtpSection.setVisibility(View.VISIBLE);
                            mobileOtpSection.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On failure the server's apiMessage is toasted and the entry section
                        // stays visible, so the user can correct the address and save again.
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(MobileUpdateSecond.this, apiMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse or view errors are sent to webService.logError along with versionCode.
                    // The user gets no message in this case.
                    String ErrMsg = "Page:MobileUpdateSecond Function:SendEMail2 Error:" + e;
                    webService.logError(versionCode, ErrMsg, e);
                    System.out.println(result);
                }
            }
        });
    }

    /**
     * Posts the final change, sending the record fields from the extras, the old and new values
     * and updateType. Verification success handlers are the only callers in this class.
     */
    public void updateMobileEmail() {
        // Both numbers are kept plain (MobileUpdate.otpfunction and otpfunction here encrypt them only into their requests)
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // NewMobileNo and NewEMail are sent as typed, while oldMobileNo and oldEmail come straight
        // from the intent extras.
        String requestBody = "{"
                + "\"Password\": \"API_PASSWORD_PLACEHOLDER\","
                + "\"Salt\": \"API_SALT_PLACEHOLDER\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"UserId\": \"mapp\","
                + "\"Action\": \"update\","
                + "\"UpdateUsing\": \"" + updateUsing + "\","
                + "\"Event\": \"" + event + "\","
                + "\"RegisNumber\": \"" + regisNumber + "\","
                + "\"Year\": \"" + year + "\","
                + "\"RowId\": \"" + rowId + "\","
                + "\"ExistingMobileNo\": \"" + oldMobileNo + "\","
                + "\"ExistingEMail\": \"" + oldEmail + "\","
                + "\"NewMobileNo\": \"" + newMobileNo + "\","
                + "\"NewEMail\": \"" + newEmail + "\","
                + "\"BrideGroom\": \"" + brideGroom + "\","
                + "\"UpdateMobileEmail\": \"" + updateType + "\""
                + "}";
        System.out.println("Request body for mobile email update= "+requestBody);
        // Failures here use showAlertDialog instead of toasts. An empty or bare 0/1 reply, a
        // status other than 1, and the server's message all end in an Error dialog.
        new ApiCaller("/UpdateMobileEmail", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    System.out.println("Raw API Response: " + result);
                    String cleanResponse;
                    if (result == null || result.isEmpty()) {
                        showAlertDialog("Error", "Please try again later.");
                        return;
                    } else if (result.equals("0")) {
                        showAlertDialog("Error", "Please try again later.");
                        return;
                    } else if (result.equals("1")) {
                        showAlertDialog("Error", "Please try again later.");
                        return;
                    } else {
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            cleanResponse = result.substring(1, result.length() - 1);
                            cleanResponse = cleanResponse.replace("\\\"", "\"");
                        } else {
                            cleanResponse = result;
                        }
                    }
                    System.out.println("Cleaned-up API Response: " + cleanResponse);
                    JSONArray jsonArray = new JSONArray(cleanResponse);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String apiStatus = jsonObject.optString("apiStatus", null);
                    String apiMessage = jsonObject.optString("apiMessage", null);
                    if ("1".equals(apiStatus)) {
                        showAlertDialog("Success", apiMessage);
                        // successMessage must be set before successmsg runs, because that dialog
                        // reads the field rather than taking a parameter.
                        successMessage = apiMessage;
                        successmsg();
                    } else {
                        showAlertDialog("Error", apiMessage);
                    }
                } catch (Exception e) {
                    // A parse failure here is only printed. It is not logged through webService,
                    // and no dialog appears.
                    System.out.println(result);
                }
            }
        });
    }

    /**
     * Checks the mobile code against encryptedNewMobileNo, using the captcha pair from the latest
     * getCaptchaforOTP. With option 2 it runs alongside VerifyOTPEmail, and either callback may
     * finish first.
     */
    public void VerifyOTP() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{"
                + "\"Password\": \"API_PASSWORD_PLACEHOLDER\","
                + "\"Salt\": \"API_SALT_PLACEHOLDER\","
                + "\"AppPageName\": \"MobileUpdateSecond\","
                + "\"VersionCode\": \""+versionCode+"\","
                + "\"UserId\": \"mapp\","
                + "\"MobileNo\": \"" + encryptedNewMobileNo + "\","
                + "\"OTP\": \""+mobileOtp+"\","
                + "\"CaptchaId\": \""+captchaId+"\","
                + "\"Captcha\": \""+captchaText+"\""
                + "}";
        System.out.println("requestBody for otp verify="+requestBody);
        // The reply goes through the same unwrap and parse steps as the other calls in this class.
        // apiStatus 1 means the code was accepted.
        new ApiCaller("/AndroidGenerateOTPVerify", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    System.out.println("requestBody for otp verify="+result);
                    String cleanResponse;
                    if (result == null || result.isEmpty()) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("0")) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("1")) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            cleanResponse = result.substring(1, result.length() - 1);
                            cleanResponse = cleanResponse.replace("\\\"", "\"");
                        } else {
                            cleanResponse = result;
                        }
                    }
                    System.out.println("Cleaned-up API Response for VerifyOTP: " + cleanResponse);
                    JSONArray jsonArray = new JSONArray(cleanResponse);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String apiStatus = jsonObject.optString("apiStatus", null);
                    if ("1".equals(apiStatus)) {
                        // The flag is set before the check below, so VerifyOTPEmail's callback can
                        // see it if it finishes later.
                        mobileFlag = true;
                        // Both: the update waits for the other code too, so it is posted once
                        if (selectedOption != 2 || emailFlag) {
                            updateMobileEmail();
                        }
                    } else {
                        // On a rejected code, mobileFlag stays as it was and the server message is
                        // toasted. The user can press verify again, which fetches a new captcha.
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(MobileUpdateSecond.this, apiMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    String ErrMsg = "Page:MobileUpdateSecond Function:AndroidGenerateOTPVerify Error:" + e;
                    webService.logError(versionCode, ErrMsg, e);
                    System.out.println(result);
                }
            }
        });
    }

    /**
     * Email counterpart of VerifyOTP. It sends newEmail as entered together with emailOtp and the
     * shared captcha pair.
     */
    public void VerifyOTPEmail() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{"
                + "\"Password\": \"API_PASSWORD_PLACEHOLDER\","
                + "\"Salt\": \"API_SALT_PLACEHOLDER\","
                + "\"VersionCode\": \""+versionCode+"\","
                + "\"UserId\": \"mapp\","
                + "\"EMailId\": \"" + newEmail + "\","
                + "\"OTP\": \"" + emailOtp + "\","
                + "\"CaptchaId\": \""+captchaId+"\","
                + "\"Captcha\": \""+captchaText+"\""
                + "}";
        new ApiCaller("/VerifyOTP_EMail", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    System.out.println("Raw API Response: " + result);
                    String cleanResponse;
                    if (result == null || result.isEmpty()) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("0")) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("1")) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            cleanResponse = result.substring(1, result.length() - 1);
                            cleanResponse = cleanResponse.replace("\\\"", "\"");
                        } else {
                            cleanResponse = result;
                        }
                    }
                    System.out.println("Cleaned-up API Response: " + cleanResponse);
                    JSONArray jsonArray = new JSONArray(cleanResponse);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String apiStatus = jsonObject.optString("apiStatus", null);
                    if ("1".equals(apiStatus)) {
                        emailFlag = true;
                        // Mirrors the test in VerifyOTP. With option 0 or 1 a single success is
                        // enough; with option 2 the update fires only when mobileFlag is already
                        // true.
                        if (selectedOption != 2 || mobileFlag) {
                            updateMobileEmail();
                        }
                    } else {
                        // The failure text is kept in successMessage as well as toasted. That
                        // field is overwritten again before successmsg shows it.
                        successMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(MobileUpdateSecond.this, successMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    String ErrMsg = "Page:MobileUpdateSecond Function:VerifyOTP_EMail Error:" + e;
                    webService.logError(versionCode, ErrMsg, e);
                    System.out.println(result);
                }
            }
        });
    }

    /**
     * Called only from the captcha callback. With step "1" it asks the user to confirm the new
     * mobile number before otpfunction requests a code.
     */
    public void checknum() {
        if(step.equals("1")){
            try {
                AlertDialog.Builder msgBox = new AlertDialog.Builder(this);
                // The dialog cannot be dismissed by tapping outside or pressing back. The user
                // must pick Edit or Confirm.
                msgBox.setCancelable(false);
                msgBox.setTitle("पहचान");
                msgBox.setIcon(R.mipmap.logoblue);
                msgBox.setMessage("You will receive your OTP on your New mobile number "+ newMobileNo );
                // Edit only moves focus back to the number field. No request is sent, and the user
                // presses save again after correcting it.
                msgBox.setPositiveButton(
                        "Edit", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                newMobileInput.requestFocus();
                            }
                        });
                // Confirm is attached as the negative button, so its position on screen follows
                // the platform's negative-button placement.
                msgBox.setNegativeButton(
                        "Confirm", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                    // Runs with the captchaId and captchaText that
                                    // getCaptchaforOTP stored just before calling checknum.
                                    otpfunction();
                            }
                        });

                AlertDialog alertDialog = msgBox.create();
                alertDialog.show();
            } catch (Exception e) {
                String ErrMsg = "Page:MobileUpdateSecond Function:Checknum Error:" + e;
                webService.logError(versionCode, ErrMsg, e);
            }
        }else if(step.equals("2")){
            if(selectedOption == 0){
                mobileOtpSection.setVisibility(View.VISIBLE);
                emailOtpSection.setVisibility(View.GONE);
                mobileNumberSection.setVisibility(View.GONE);
            }
            if(selectedOption == 1){
                mobileOtpSection.setVisibility(View.GONE);
                emailOtpSection.setVisibility(View.VISIBLE);
                mobileNumberSection.setVisibility(View.GONE);
            }
            if(selectedOption == 2){
                mobileOtpSection.setVisibility(View.VISIBLE);
                emailOtpSection.setVisibility(View.VISIBLE);
                mobileNumberSection.setVisibility(View.GONE);
            }
            VerifyOTP();
        }
    }
    /**
     * Fetches a new captcha pair and stores it in the shared fields. It then continues the flow
     * chosen by step, so every code request or verification goes through this call first.
     */
    public void getCaptchaforOTP() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{"
                + "\"Password\": \"API_PASSWORD_PLACEHOLDER\","
                + "\"Salt\": \"API_SALT_PLACEHOLDER\","
                + "\"VersionCode\": \""+versionCode+"\","
                + "\"UserId\": \"mapp\""
                + "}";
        new ApiCaller("/GenerateCaptcha", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    System.out.println("Raw API Response: " + result);
                    String cleanResponse;
                    if (result == null || result.isEmpty()) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("0")) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("1")) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            cleanResponse = result.substring(1, result.length() - 1);
                            cleanResponse = cleanResponse.replace("\\\"", "\"");
                        } else {
                            cleanResponse = result;
                        }
                    }
                    System.out.println("Cleaned-up API Response: " + cleanResponse);
                    JSONArray jsonArray = new JSONArray(cleanResponse);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String apiStatus = jsonObject.optString("apiStatus", null);
                    // Only a status of 1 stores the captcha and continues the flow. Any other
                    // status toasts the message, and nothing further is sent for this press.
                    if ("1".equals(apiStatus)) {
                        // Read with getString, so a missing CaptchaId or Captcha key throws. The
                        // outer catch then logs the error.
                        captchaId = jsonArray.getJSONObject(0).getString(NAME_CAPID);
                        captchaText = jsonArray.getJSONObject(0).getString("Captcha");
                        try {
                            // The stored captchaText is the value returned by
                            // help.getbase64StringDecode, not the raw response field.
                            captchaText = help.getbase64StringDecode(captchaText);
                            // step "1" comes from the save button and leads to the mobile
                            // confirmation dialog. step "2" comes from the verify button and leads
                            // to the verification calls.
                            if(step.equals("1")){
                                checknum();
                            } else if (step.equals("2")) {
                                if(selectedOption == 0){
                                    VerifyOTP();
                                } else if (selectedOption == 1) {
                                    VerifyOTPEmail();
                                } else if (selectedOption == 2) {
                                    // Both verifications are sent at once with the same captchaId
                                    // and captchaText. The update then waits on the two flags.
                                    VerifyOTP();
                                    VerifyOTPEmail();
                                }
                            }
                        } catch (Exception e) {
                            String ErrMsg = "Page:MobileUpdateSecond Function:GenerateCaptcha Error:" + e;
                            webService.logError(versionCode, ErrMsg, e);
                        }
                    } else {
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    String ErrMsg = "Page:MobileUpdateSecond Function:GenerateCaptcha Error:" + e;
                    webService.logError(versionCode, ErrMsg, e);
                    System.out.println(result);
                }
            }
        });
    }
    /**
     * Sets the defaults (both values, update type 3, step "1"), reads the extras and views, and
     * wires the three listeners that drive the flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_update_second);
        // The flags reset only here, when the activity is created. They then persist through every
        // retry on this screen.
        otpFlag = false;
        mobileFlag = false;
        emailFlag = false;
        // These defaults match the third radio position. Code that runs before any radio change
        // will treat the screen as updating both values.
        selectedOption = 2;
        updateType = 3;
        step = "1";
        webService  = new WebServiceCall();
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionCode is the integer version from PackageInfo; on NameNotFoundException it
            // keeps the field default of 0.
            versionCode = pinfo.versionCode;
            System.out.println("versioncode=" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            String ErrMsg = "Page:MobileUpdateSecond Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, ErrMsg, e);
        }
        // The extras are read directly, so the launching intent is expected to carry all eight
        // keys. getString returns null for any key that is absent.
        Bundle extras = getIntent().getExtras();
        updateUsing = extras.getString("updateusing");
        event = extras.getString("event");
        regisNumber = extras.getString("regisnumber");
        year = extras.getString("year");
        rowId = extras.getString("rowid");
        oldMobileNo = extras.getString("oldmob");
        oldEmail = extras.getString("oldmail");
        brideGroom = extras.getString("bridegroom");

        optionGroup = findViewById(R.id.radiog);
        mobileNumberSection = findViewById(R.id.numsec);
        otpSection = findViewById(R.id.otpsec);
        // The OTP area starts hidden and is shown only by a successful code request in EmailFun or
        // otpfunction.
        otpSection.setVisibility(View.GONE);
        newMobileSection = findViewById(R.id.newmobsec);
        newMailSection = findViewById(R.id.newmailsec);

        // emailOtpSection and mobileOtpSection sit inside otpSection, and each success path
        // toggles them by selectedOption.
        emailOtpSection = findViewById(R.id.two);
        mobileOtpSection = findViewById(R.id.one);

        newMobileInput = findViewById(R.id.newmob);
        confirmNewMobileInput = findViewById(R.id.connewmob);
        newMailInput = findViewById(R.id.newmail);
        confirmNewMailInput = findViewById(R.id.connewmail);
        mobileOtpInput = findViewById(R.id.otpval);
        emailOtpInput = findViewById(R.id.otpvalemail);
        saveButton = findViewById(R.id.saverec);
        verifyOtpButton = findViewById(R.id.verifyotp);
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try{
                    // The option comes from the checked button's position among the group's
                    // children, so 0, 1 and 2 follow the layout order. A view that is not a child
                    // gives -1, and then none of the branches below match.
                    selectedOption = optionGroup.indexOfChild(findViewById(checkedId));
                    if(selectedOption == 0){
                        // Changing the option also hides the OTP area. The user then has to save
                        // again, which requests codes for the new choice.
                        updateType = 1;
                        newMobileSection.setVisibility(View.VISIBLE);
                        newMailSection.setVisibility(View.GONE);
                        otpSection.setVisibility(View.GONE);
                    }
                    if(selectedOption == 1){
                        updateType = 2;
                        newMobileSection.setVisibility(View.GONE);
                        newMailSection.setVisibility(View.VISIBLE);
                        otpSection.setVisibility(View.GONE);
                    }
                    if(selectedOption == 2){
                        updateType = 3;
                        newMobileSection.setVisibility(View.VISIBLE);
                        newMailSection.setVisibility(View.VISIBLE);
                        otpSection.setVisibility(View.GONE);
                    }
                } catch (Exception e){
                    String ErrMsg = "Page:MobileUpdateSecond Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:" + e;
                    webService.logError(versionCode, ErrMsg, e);
                }
            }
        });
        // Checks that each code the option needs has been typed, then sets step "2" and fetches a
        // captcha. The captcha callback starts the verification calls.
        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileOtp = mobileOtpInput.getText().toString();
                emailOtp = emailOtpInput.getText().toString();
                if(selectedOption == 0){
                    // Text from an EditText is never null here. The check rejects empty input and
                    // the literal text null.
                    if(mobileOtp.equals("") || mobileOtp.equals(null) || mobileOtp.equals("null")){
                        mobileOtpInput.requestFocus();
                        mobileOtpInput.setError("Please Enter OTP received on Mobile");
                    } else{
                        // step must change before getCaptchaforOTP is called, because its callback
                        // reads step to pick verification over the confirmation dialog.
                        step = "2";
                        getCaptchaforOTP();
                    }
                }
                if(selectedOption == 1){
                    if(emailOtp.equals("") || emailOtp.equals(null) || emailOtp.equals("null")){
                        emailOtpInput.requestFocus();
                        emailOtpInput.setError("Please Enter Email");
                    } else{
                        step = "2";
                        getCaptchaforOTP();
                    }
                }
                // With both selected, the mobile code is checked first and only one error is shown
                // per press.
                if(selectedOption == 2){
                    if((mobileOtp.equals("") || mobileOtp.equals(null) || mobileOtp.equals("null"))){
                        mobileOtpInput.requestFocus();
                        mobileOtpInput.setError("Please Enter Mobile Number");
                    }
                    else if(emailOtp.equals("") || emailOtp.equals(null) || emailOtp.equals("null")){
                        emailOtpInput.requestFocus();
                        emailOtpInput.setError("Please Enter Email");
                    }else{
                        step = "2";
                        getCaptchaforOTP();
                    }
                }
            }
        });
        // Copies all four inputs into fields that EmailFun, otpfunction and updateMobileEmail read
        // later. It then starts the code request for the chosen option.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm inputs are read into confirmNewMobileNo and confirmNewEmail, but
                // nothing in this class compares them with the new values.
                newMobileNo = newMobileInput.getText().toString();
                confirmNewMobileNo = confirmNewMobileInput.getText().toString();
                newEmail = newMailInput.getText().toString();
                confirmNewEmail = confirmNewMailInput.getText().toString();
                if(selectedOption == 0){
                    if(newMobileNo.equals("") || newMobileNo.equals(null) || newMobileNo.equals("null")){
                        newMobileInput.requestFocus();
                        newMobileInput.setError("Please Enter Mobile Number");
                    } else{
                        // With the mobile option, the captcha fetch leads to checknum, which shows
                        // the confirmation dialog before any code is requested.
                        step = "1";
                        getCaptchaforOTP();
                    }
                }
                if(selectedOption == 1){
                    if(newEmail.equals("") || newEmail.equals(null) || newEmail.equals("null")){
                        newMailInput.requestFocus();
                        newMailInput.setError("Please Enter Email");
                    } else{
                        // With the email option, the confirmation comes first and no captcha is
                        // fetched: EmailFun posts right after Confirm.
                        AlertDialog.Builder msgBox = new AlertDialog.Builder(MobileUpdateSecond.this);
                        msgBox.setCancelable(false);
                        msgBox.setTitle("पहचान");
                        msgBox.setIcon(R.mipmap.logoblue);
                        msgBox.setMessage("You will receive your OTP on your New Email Address "+ newEmail );
                        msgBox.setPositiveButton(
                                "Edit", new DialogInterface.OnClickListener() {
                                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                    public void onClick(DialogInterface dialog, int which) {
                                        newMailInput.requestFocus();
                                    }
                                });
                        msgBox.setNegativeButton(
                                "Confirm", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        EmailFun();
                                    }
                                });
                        AlertDialog alertDialog = msgBox.create();
                        alertDialog.show();
                    }
                }
                if(selectedOption == 2){
                    if(newMobileNo.equals("") || newMobileNo.equals(null) || newMobileNo.equals("null")){
                        newMobileInput.requestFocus();
                        newMobileInput.setError("Please Enter Mobile Number");
                    }
                    else if(newEmail.equals("") || newEmail.equals(null) || newEmail.equals("null")){
                        newMailInput.requestFocus();
                        newMailInput.setError("Please Enter Email");
                    }else{
                        // With both selected, the captcha fetch (then the mobile confirmation) and
                        // EmailFun start together. The email code is requested without waiting for
                        // the dialog.
                        step = "1";
                        getCaptchaforOTP();
                        EmailFun();
                    }
                }


            }
        });
    }
    /**
     * Requests a code for the new mobile number. It runs only from the Confirm button in checknum,
     * after getCaptchaforOTP has stored the captcha pair.
     */
    public void otpfunction() {
        try {
            // The encrypted number is kept in a field because VerifyOTP sends the same value
            // later.
            encryptedNewMobileNo = aes.AESEncrypt(getApplicationContext(), newMobileNo);
        } catch (Exception e) {
            // An encryption failure is rethrown unchecked, so no code request is built or sent.
            throw new RuntimeException(e);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // The body carries the encrypted number and the stored captcha pair, along with fixed
        // action and token values.
        String requestBody = "{"
                + "\"Password\": \"API_PASSWORD_PLACEHOLDER\","
                + "\"Salt\": \"API_SALT_PLACEHOLDER\","
                + "\"AppPageName\": \"MobileUpdateSecond\","
                + "\"VersionCode\": \""+versionCode+"\","
                + "\"UserId\": \"mapp\","
                + "\"action\": \"4\","
                + "\"mobileno\": \"" + encryptedNewMobileNo + "\","
                + "\"token\": \"999999999999\","
                + "\"CaptchaId\": \""+captchaId+"\","
                + "\"Captcha\": \""+captchaText+"\""
                + "}";
        new ApiCaller("/AndroidGenerateOTP", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    System.out.println("Raw API Response: " + result);
                    String cleanResponse;
                    if (result == null || result.isEmpty()) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("0")) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("1")) {
                        Toast.makeText(MobileUpdateSecond.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            cleanResponse = result.substring(1, result.length() - 1);
                            cleanResponse = cleanResponse.replace("\\\"", "\"");
                        } else {
                            cleanResponse = result;
                        }
                    }
                    System.out.println("Cleaned-up API Response: " + cleanResponse);
                    JSONArray jsonArray = new JSONArray(cleanResponse);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String apiStatus = jsonObject.optString("apiStatus", null);
                    // On success the entry section is swapped for the OTP area. The inner sections
                    // follow selectedOption, as in EmailFun.
                    if ("1".equals(apiStatus)) {
                            mobileNumberSection.setVisibility(View.GONE);
                            otpSection.setVisibility(View.VISIBLE);
                        if(selectedOption == 0){
                            emailOtpSection.setVisibility(View.GONE);
                            mobileOtpSection.setVisibility(View.VISIBLE);
                        }
                        if(selectedOption == 1){
                            emailOtpSection.setVisibility(View.VISIBLE);
                            mobileOtpSection.setVisibility(View.GONE);
                        }
                        if(selectedOption == 2){
                            emailOtpSection.setVisibility(View.VISIBLE);
                            mobileOtpSection.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        Toast.makeText(MobileUpdateSecond.this, apiMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    String ErrMsg = "Page:MobileUpdateSecond Function:AndroidGenerateOTP Error:" + e;
                    webService.logError(versionCode, ErrMsg, e);
                    System.out.println(result);
                }
            }
        });
    }
    /**
     * Shows successMessage in a dialog that cannot be cancelled. Its OK button is the only way
     * forward, and it opens Main3Activity.
     */
    public void successmsg(){
        AlertDialog.Builder msgBox = new AlertDialog.Builder(MobileUpdateSecond.this);
        msgBox.setCancelable(false);
        msgBox.setTitle("पहचान");
        msgBox.setIcon(R.mipmap.logoblue);
        msgBox.setMessage(successMessage);
        msgBox.setPositiveButton(
                "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The intent is built with the application context, and the slide
                        // animation is applied right after startActivity.
                        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        // The dialog is cancelled after the new activity starts. This activity is
                        // not finished here, so it stays on the back stack.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = msgBox.create();
        alertDialog.show();
    }
}
