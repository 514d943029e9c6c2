/*
 * Runs a feedback form that collects name, address, phone, mobile, email and suggestion, guarded
 * by a captcha fetched from the /GenerateCaptcha endpoint through ApiCaller. GenerateCaptchaApi's
 * callback fills the captchaId, captchaText and captchaBase64 fields, draws the captcha image, and
 * writes the decoded captcha text into a read-only field. The submit handler later compares that
 * field with what the user typed. If they match, the form is validated in a fixed order and the
 * values, captcha id and text go as extras to FeedBackResultActivity. A wrong captcha or an empty
 * required field shows a dialog whose OK button fetches a fresh captcha and clears the typed code.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main7Activity extends AppCompatActivity {
    EditText nameInput, addressInput, phoneInput, mobileInput, emailInput, suggestionInput;
    Button submitButton;
    TextView disclaimerView;
    ImageView captchaImage;
    EditText captchaValInput, captchaInput;
    ImageView resetCaptchaView;
    String tempText = "";
    private static final String TAG_PASSWORD = "password";
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%-+]{1,256}" +
                    "@" +
                    "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" +
                    "(" +
                    "." +
                    "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" +
                    ")+"
    );
    String name;
    String address;
    String mobile;
    String phone;
    String email;
    String suggestion;
    String captchaText, captchaBase64, captchaId;
    functionsforhelp helper = new functionsforhelp();
    String randomToken;
    int versionCode;
    boolean isSubmitting = false;
    boolean isLoading = false;
    boolean isVerified = false;
    String enteredCaptcha = "";
    WebServiceCall webService = new WebServiceCall();

    /**
     * Uses matches(), so the whole string must fit EMAIL_ADDRESS_PATTERN, not just a substring of
     * it.
     */
    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        finish();
    }

    @SuppressLint({"NewApi", "WrongViewCast"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main7);
        setTitle("Civil Registration System Rajasthan");
        // Generates a token from the helper and stores it in randomToken.
        randomToken = helper.getrandom();
        try {
            // If the package lookup fails, versionCode keeps its default of 0, and that 0 is what
            // every later logError call reports.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            // Builds the error text from the page name, a method name read from the current
            // thread's stack trace, and the exception, then sends it with versionCode to
            // webService.logError.
            String errorDetails = "Page:Main7Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, errorDetails, e);
        }

        disclaimerView = findViewById(R.id.dis);
        disclaimerView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Shows the disclaimer popup with a transparent window background and the
                // DialogAnimation style for its enter and exit animation.
                PopupActivity cdd = new PopupActivity(Main7Activity.this);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                cdd.show();
            }
        });
        FloatingActionButton feedbackListFab = findViewById(R.id.fab);
        feedbackListFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback list screen without finishing this one, so back returns to
                // the form.
                Intent n = new Intent(getApplicationContext(), Feedbackshow.class);
                startActivity(n);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        captchaImage = findViewById(R.id.cap);
        // Finds the same view as disclaimerView and gives it the underlined label "Disclaimer";
        // the span runs from 0 to the full length, so every character is underlined.
        TextView dis = findViewById(R.id.dis);
        SpannableString spannnableString = new SpannableString("Disclaimer");
        spannnableString.setSpan(new UnderlineSpan(), 0, spannnableString.length(), 0);
        dis.setText(spannnableString);


        try {
            nameInput = findViewById(R.id.editText4);
            addressInput = findViewById(R.id.editText5);
            phoneInput = findViewById(R.id.editText6);
            mobileInput = findViewById(R.id.editText7);
            emailInput = findViewById(R.id.editText8);
            suggestionInput = findViewById(R.id.editText9);
            // The response callback writes into captchaImage and captchaInput, so those views must
            // already be bound by the time a response arrives.
            GenerateCaptchaApi();
            captchaInput = findViewById(R.id.captcha);
            resetCaptchaView = findViewById(R.id.resetcaptcha);
            captchaValInput = findViewById(R.id.captchaval);
            // The captcha text field only displays the code; making it neither clickable nor
            // focusable stops the user editing it, and the user types into captchaValInput
            // instead.
            captchaInput.setClickable(false);
            captchaInput.setFocusable(false);
        } catch (Exception e) {
            String errorDetails = "Page:Main7Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, errorDetails, e);
        }

        resetCaptchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Fetches a new captcha and clears the typed code, so a stale entry is never
                    // checked against the new code.
                    GenerateCaptchaApi();
                    captchaValInput.setText("");
                    captchaInput.setClickable(false);
                    captchaInput.setFocusable(false);
                } catch (Exception e) {
                    String errorDetails = "Page:Main7Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorDetails, e);
                }
            }
        });
        submitButton = findViewById(R.id.button15);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shownCaptcha = null;
                try {
                    name = nameInput.getText().toString();
                    address = addressInput.getText().toString();
                    mobile = mobileInput.getText().toString();
                    phone = phoneInput.getText().toString();
                    email = emailInput.getText().toString();
                    suggestion = suggestionInput.getText().toString();
                    enteredCaptcha = captchaValInput.getText().toString();
                    shownCaptcha = captchaInput.getText().toString();
                } catch (Exception e) {
                    String errorDetails = "Page:Main7Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorDetails, e);
                }
                // The captcha is checked before any field, using a case-sensitive exact match:
                // typing "ab3" against a shown "aB3" fails.
                if (enteredCaptcha.equals(shownCaptcha)) {


                    // Phone is not in this list, so it may be left empty; every other field must
                    // have at least one character.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(email) || TextUtils.isEmpty(suggestion)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main7Activity.this);
                        (builder).setCancelable(false);
                        builder.setTitle("पहचान");
                        builder.setIcon(R.mipmap.logoblue);
                        builder.setMessage("Please fill all the required fields");
                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Each failed attempt gets a new captcha and an empty code
                                        // box before the dialog closes.
                                        GenerateCaptchaApi();
                                        captchaValInput.setText("");
                                        dialog.cancel();
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        // Rejects only names made entirely of digits: "12345" fails, but "R2D2"
                        // passes.
                        if (name.matches("[0-9]+")) {
                            nameInput.requestFocus();
                            nameInput.setError("Only Characters Allowed");
                        } else {

                            // Mobile checks run in order: digits only, then at least 10 digits,
                            // then a first digit of 6 to 9. For example, "98765abc" fails the
                            // first check, "987654321" fails the second, "5123456789" fails the
                            // third and "9876543210" passes all three. These field errors do not
                            // regenerate the captcha.
                            if (!mobile.matches("[0-9]+")) {
                                mobileInput.requestFocus();
                                mobileInput.setError("Only Number Allowed ");
                            } else {
                                if (mobile.length() <= 9) {
                                    mobileInput.requestFocus();
                                    mobileInput.setError("Please Enter Valid Number ");
                                } else {
                                    if (mobile.startsWith("0") || mobile.startsWith("1") || mobile.startsWith("2") || mobile.startsWith("3") || mobile.startsWith("4") || mobile.startsWith("5")) {
                                        mobileInput.requestFocus();
                                        mobileInput.setError("Enter Valid Mobile Number ");
                                    } else {

                                        // Re-reads the email field and tests it against Android's
                                        // Patterns.EMAIL_ADDRESS; unlike the other checks, this
                                        // one sets an error without requesting focus.
                                        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
                                            emailInput.setError("Enter a valid Email Address");
                                        } else {

                                            try {
                                                // This activity is not finished, so back from the
                                                // result screen returns to the filled form.
                                                Intent n = new Intent(getApplicationContext(), FeedBackResultActivity.class);
                                                n.putExtra("name", name);
                                                n.putExtra("mob", mobile);
                                                n.putExtra("phn", phone);
                                                n.putExtra("add", address);
                                                n.putExtra("email", email);
                                                n.putExtra("sugg", suggestion);
                                                // Sends the id and the decoded captcha text from the
                                                // last successful captcha response along with the
                                                // form values.
                                                n.putExtra("CaptchaId", captchaId);
                                                n.putExtra("Captcha", captchaText);
                                                startActivity(n);
                                            } catch (Exception e) {
                                                String errorDetails = "Page:Main7Activity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                                                webService.logError(versionCode, errorDetails, e);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {

                    // Reached when the typed code differs from the shown one; OK fetches a new
                    // captcha and clears the entry, as in the empty-field dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Main7Activity.this);
                    (builder).setCancelable(false);
                    builder.setTitle("पहचान");
                    builder.setIcon(R.mipmap.logoblue);
                    builder.setMessage("Please Enter Correct Code");
                    builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    GenerateCaptchaApi();
                                    captchaValInput.setText("");
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * Posts a fixed JSON body to /GenerateCaptcha and handles the reply in the callback. A null,
     * empty, "0" or "1" reply only shows a toast, and the current captcha stays on screen. Any
     * other reply is unwrapped, parsed as a JSON array, and used only when the first element's
     * apiStatus is "1". Parse errors, including an empty array where getJSONObject(0) throws, go
     * to the catch block and are logged.
     */
    public void GenerateCaptchaApi() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{\"Password\": \"YOUR_CAPTCHA_API_PASSWORD\",\"Salt\": \"lt33K1\",\"VersionCode\":84,\"UserId\": \"mapp\"}";

        ApiCaller apiCaller = new ApiCaller(
                "/GenerateCaptcha",
                "POST",
                headers,
                requestBody
        );

        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response != null && !response.isEmpty()) {
                        if (response.equals("0")) {
                            Toast.makeText(Main7Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                        } else if (response.equals("1")) {
                            Toast.makeText(Main7Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                        } else {
                            // Strip surrounding quotes and unescape inner quotes before parsing
                            if (response.startsWith("\"") && response.endsWith("\"")) {
                                // Turns a string-encoded payload into raw JSON:
                                // "\"[{\\\"apiStatus\\\":\\\"1\\\"}]\"" becomes
                                // [{"apiStatus":"1"}].
                                response = response.substring(1, response.length() - 1);
                                response = response.replace("\\\"", "\"");
                            }

                            System.out.println("Cleaned-up API Response: " + response);

                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonobject = jsonArray.getJSONObject(0);
                            String apiStatus = jsonobject.optString("apiStatus", null);
                            if ("1".equals(apiStatus)) {
                                StringBuilder responseBuilder = new StringBuilder();
                                // Each element overwrites the same fields, so with more than one
                                // element the last element's id, text and image win; the builder
                                // only collects these values for printing.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.optString("CaptchaId", "Password not found");
                                    Main7Activity.this.captchaId = id;
                                    responseBuilder.append("CaptchaID: ").append(id);
                                    String Captcha = jsonObject.optString("Captcha", "Password not found");
                                    Main7Activity.this.captchaText = Captcha;
                                    responseBuilder.append("StrCaptcha: ").append(Captcha);
                                    captchaBase64 = jsonObject.optString("CaptchaB64", "Password not found");
                                    responseBuilder.append("CaptchaBase: ").append(captchaBase64);
                                }
                                // Decodes the image from whichever captchaBase64 the loop left;
                                // malformed Base64 makes Base64.decode throw, and the catch below
                                // logs it.
                                byte[] imageBytes = Base64.decode(captchaBase64, Base64.DEFAULT);
                                Bitmap captchaBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                captchaImage.setImageBitmap(captchaBitmap);
                                // The server's captcha text is decoded by the helper before being
                                // shown, so captchaText from here on holds the decoded value that
                                // the submit handler compares and forwards.
                                captchaText = helper.getbase64StringDecode(captchaText);
                                captchaInput.setText(captchaText);
                                captchaInput.setClickable(false);
                                captchaInput.setFocusable(false);
                                System.out.println(responseBuilder);
                            } else {
                                // A non-"1" apiStatus leaves the previous captcha image and text
                                // in place.
                                System.out.println(response);
                            }
                        }
                    } else {
                        Toast.makeText(Main7Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    String errorDetails = "Page:Main7Activity Function:"
                            + Thread.currentThread().getStackTrace()[2].getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorDetails, e);
                    System.out.println(response);
                }
            }
        });
    }
}
