/*
 * Lets the user either start a new birth, marriage or death registration form or go on with an
 * existing one by reference number. onCreate reads the "event" extra to set registrationType and
 * the heading. Two radio-group listeners then keep the shared string fields actionType and
 * languageChoice in step with the user's taps. The submit handler reads all three strings
 * together: actionType "1" opens the new-form screen for the event with a Language extra, and
 * actionType "2" reads the reference number and opens BirthRegVerifyOtpActivity with a mapped
 * event code. Failures in each step are passed to WebServiceCall.logError together with the app's
 * version code.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen state is held in plain string fields. Their defaults equal what the listeners set for the
 * first button (index 0) of each group, so submit has a complete choice even before any button is
 * tapped.
 */
public class ApplyonlineActivity extends AppCompatActivity {
    Button submitButton;
    /**
     * "1" means the new-form path, where the language group is shown. "2" means the
     * reference-number path, where the reference field is shown and submit goes to OTP
     * verification. The actionGroup listener sets this field and the submit handler reads it.
     */
    String actionType = "1";
    /**
     * "1", "2" and "3" become the Language extra "hindi", "english" and "both" when a new form is
     * opened.
     */
    String languageChoice = "1";
    String eventType;// registration type is the type of the event(birth,marriage,death)
    EditText referenceEditText;
    String referenceNo;
    int versionCode;
    TextView titleView;
    RadioGroup actionGroup, languageGroup;
    Button instructionsButton;
    TextView referenceLabel;
    WebServiceCall webServiceCall = new WebServiceCall();
    /**
     * Both radio listeners write this field, so it only holds the index from whichever group
     * changed last and serves as a temporary.
     */
    int selectedIndex;
    String randomToken;
    boolean isReady = false;
    boolean isActive = false;
    boolean isDone = false;
    functionsforhelp helperFunctions = new functionsforhelp();
    private static final String TAG_PASSWORD = "password";
    /**
     * Stays "" when the extra is missing or is not "0", "1" or "2". In that case submit matches no
     * branch and starts nothing.
     */
    String registrationType = "";

    /**
     * Wraps a plain-text ACTION_SEND intent, carrying a subject line and the store link, in a
     * chooser so the user picks the app that shares it. Called from the share menu item.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String shareSubject = "Lanvavex App";
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
        String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder adb = new AlertDialog.Builder(
                ApplyonlineActivity.this.getApplicationContext());
        adb.setCancelable(false);
        adb.setTitle("पहचान");
        adb.setIcon(R.mipmap.logoblue);

        // super.onBackPressed() is not called, so this activity is not finished. Back opens the
        // instructions screen on top of it, using the reverse slide pair of the forward
        // navigation.
        startActivity(new Intent(getApplicationContext(), InstractionForInsertActivity.class));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyonline);

        setTitle("Civil Registration System Rajasthan");
        titleView = findViewById(R.id.textView2);

        try {
            // getExtras() returns null when the activity is started without extras. The resulting
            // exception lands in the catch below and leaves registrationType as "" and the default
            // heading text.
            eventType = getIntent().getExtras().getString("event");
            // These are separate ifs, not else-if, but the values are mutually exclusive, so at
            // most one branch runs.
            if (eventType.equals("0")) {
                registrationType = "0";
                titleView.setText("Birth Registration Application");
            }
            if (eventType.equals("1")) {
                registrationType = "1";
                titleView.setText("Marriage Registration Application");
            }
            if (eventType.equals("2")) {
                registrationType = "2";
                titleView.setText("Death Registration Application");
            }
        } catch (Exception ex) {
            // The method name comes from the current thread's stack trace, so the log line names
            // where the failure was caught.
            String log = "Page:ApplyOnlineActivity Function:"
                    + Thread.currentThread().getStackTrace()[2].getMethodName()
                    + " Er    ror:" + ex;
            // versionCode is only read further down, so errors logged from this block carry its
            // default value 0.
            webServiceCall.logError(versionCode, log, ex);
        }

        randomToken = helperFunctions.getrandom();
        try {
            // Flags 0 ask only for the basic package info. Its versionCode is the integer build
            // number, which tags every error this screen logs afterwards.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1)
        {
            String log = "Page:ApplyOnlineActivity Function:"
                    + Thread.currentThread().getStackTrace()[2].getMethodName()
                    + " Error:" + e1;
            webServiceCall.logError(versionCode, log, e1);
        }

     /* ###########################################################
                         INTIALISE YOUR VIEWS&VARIABLE HERE
    ##############################################################*/
             /*initialise your views with matching id here */
        try
        {
            submitButton = findViewById(R.id.button);
            instructionsButton = findViewById(R.id.button6);
            referenceEditText = findViewById(R.id.editText25);
            referenceLabel = findViewById(R.id.textView149);
            actionGroup = findViewById(R.id.rgslt);
            languageGroup = findViewById(R.id.language);

            // The starting visibility matches actionType "1": language choice shown, reference
            // input hidden. It must stay in step with the index 0 branch of the action listener.
            languageGroup.setVisibility(View.VISIBLE);
            referenceEditText.setVisibility(View.GONE);
            referenceLabel.setVisibility(View.GONE);
        } catch (Exception e) {
            String log = "Page:ApplyOnlineActivity Function:"
                    + Thread.currentThread().getStackTrace()[2].getMethodName()
                    + " Error:" + e;
            webServiceCall.logError(versionCode, log, e);
        }

        actionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
            {
                try
                {
                    // indexOfChild gives the checked button's position within the group. When
                    // checkedId is -1 (selection cleared), findViewById returns null and the index
                    // is -1, so neither branch runs and the previous mode is kept.
                    selectedIndex = actionGroup.indexOfChild(findViewById(checkedId));
                    if (selectedIndex == 0)
                    {
                        actionType = "1";
                        // Hides the reference input for a new form because only the "2" path reads
                        // it.
                        referenceEditText.setVisibility(View.GONE);
                        referenceLabel.setVisibility(View.GONE);
                        languageGroup.setVisibility(View.VISIBLE);
                    }
                    // Index 1 switches to the reference-number path. The language group is hidden
                    // because that path sends no Language extra.
                    if (selectedIndex == 1) {
                        actionType = "2";
                        referenceEditText.setVisibility(View.VISIBLE);
                        referenceLabel.setVisibility(View.VISIBLE);
                        languageGroup.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    String log = "Page:ApplyOnlineActivity Function:"
                            + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webServiceCall.logError(versionCode, log, e);
                }

            }
        });

        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                try {
                    // Index 0, 1 and 2 map to "1", "2" and "3". Any other index, such as -1 on a
                    // cleared selection, keeps the previous choice.
                    selectedIndex = languageGroup.indexOfChild(findViewById(checkedId));
                    if (selectedIndex == 0)
                    {
                        languageChoice = "1";
                    }
                    if (selectedIndex == 1)
                    {
                        languageChoice = "2";
                    }
                    if (selectedIndex == 2)
                    {
                        languageChoice = "3";
                    }
                } catch (Exception e) {
                    String log = "Page:ApplyOnlineActivity Function:"
                            + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webServiceCall.logError(versionCode, log, e);
                }
            }
        });

      /* ###########################################################
                           SUBMIT BUTTON CODING HERE
    ##############################################################*/
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is a nested table of actionType, registrationType and languageChoice.
                // For example, "1", "1", "2" starts MarriageRegisNew with Language "english", and
                // "2", "2" with any language starts the OTP screen with event "2".
                try {
                    if (actionType.equals("1"))
                    {
                        // registrationType "0" opens the birth form.
                        if (registrationType.equals("0"))
                        {
                            if (languageChoice.equals("1")) {
                                // On this path the referenceno and password extras are always
                                // empty strings. Only the Language value differs between the three
                                // language branches.
                                Intent intentApply = new Intent(getApplicationContext(), BregistrationNew.class);
                                intentApply.putExtra("Language", "hindi");
                                intentApply.putExtra("referenceno", "");
                                intentApply.putExtra("password", "");
                                startActivity(intentApply);
                                // Slide from the right is the forward transition for this screen.
                                // Back uses the opposite pair.
                                overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                            }

                            if (languageChoice.equals("2")) {
                                Intent intentApply = new Intent(getApplicationContext(), BregistrationNew.class);
                                intentApply.putExtra("Language", "english");
                                intentApply.putExtra("referenceno", "");
                                intentApply.putExtra("password", "");
                                startActivity(intentApply);
                                overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                            }

                            if (languageChoice.equals("3")) {
                                Intent intentApply = new Intent(getApplicationContext(), BregistrationNew.class);
                                intentApply.putExtra("Language", "both");
                                intentApply.putExtra("referenceno", "");
                                intentApply.putExtra("password", "");
                                startActivity(intentApply);
                                overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                            }
                         }
                        // registrationType "1" opens the marriage form with the same three
                        // language variants.
                        if (registrationType.equals("1"))
                        {
                            if (languageChoice.equals("1")) {
                                Intent intentApply = new Intent(getApplicationContext(), MarriageRegisNew.class);
                                intentApply.putExtra("Language", "hindi");
                                intentApply.putExtra("referenceno", "");
                                intentApply.putExtra("password", "");
                                startActivity(intentApply);
                                overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                            }

                            if (languageChoice.equals("2")) {
                                Intent intentApply = new Intent(getApplicationContext(), MarriageRegisNew.class);
                                intentApply.putExtra("Language", "english");
                                intentApply.putExtra("referenceno", "");
                                intentApply.putExtra("password", "");
                                startActivity(intentApply);
                                overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                            }

                            if (languageChoice.equals("3")) {
                                Intent intentApply = new Intent(getApplicationContext(), MarriageRegisNew.class);
                                intentApply.putExtra("Language", "both");
                                intentApply.putExtra("referenceno", "");
                                intentApply.putExtra("password", "");
                                startActivity(intentApply);
                                overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                            }
                        }
                        // registrationType "2" opens the death form with the same three language
                        // variants.
                        if (registrationType.equals("2"))
                        {
                            if (languageChoice.equals("1")) {
                                Intent intentApply = new Intent(getApplicationContext(), deathregistrationnew.class);
                                intentApply.putExtra("Language", "hindi");
                                intentApply.putExtra("referenceno", "");
                                intentApply.putExtra("password", "");
                                startActivity(intentApply);
                                overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                            }

                            if (languageChoice.equals("2")) {
                                Intent intentApply = new Intent(getApplicationContext(), deathregistrationnew.class);
                                intentApply.putExtra("Language", "english");
                                intentApply.putExtra("referenceno", "");
                                intentApply.putExtra("password", "");
                                startActivity(intentApply);
                                overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                            }

                            if (languageChoice.equals("3")) {
                                Intent intentApply = new Intent(getApplicationContext(), deathregistrationnew.class);
                                intentApply.putExtra("Language", "both");
                                intentApply.putExtra("referenceno", "");
                                intentApply.putExtra("password", "");
                                startActivity(intentApply);
                                overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                            }
                        }
                    }

                    // The reference-number path ignores languageChoice entirely.
                    if (actionType.equals("2"))
                    {
                        if (registrationType.equals("0"))
                        {
                            // The text is read at click time and passed on unchanged, including an
                            // empty string.
                            referenceNo = referenceEditText.getText().toString();
                            Intent intentToVerify = new Intent(getApplicationContext(),
                                    BirthRegVerifyOtpActivity.class);
                            // The event codes sent on differ from this screen's own codes: birth
                            // "0" becomes "1", marriage "1" becomes "4", and death "2" stays "2".
                            // All three go to the same verification activity.
                            intentToVerify.putExtra("event", "1");
                            intentToVerify.putExtra("referenceno", referenceNo);
                            startActivity(intentToVerify);
                            overridePendingTransition(R.anim.slide_from_right,
                                    R.anim.slide_to_left);
                        }
                        if (registrationType.equals("1"))
                        {
                            referenceNo = referenceEditText.getText().toString();
                            Intent intentToVerify = new Intent(getApplicationContext(),
                                    BirthRegVerifyOtpActivity.class);
                            intentToVerify.putExtra("event", "4");
                            intentToVerify.putExtra("referenceno", referenceNo);
                            startActivity(intentToVerify);
                            overridePendingTransition(R.anim.slide_from_right,
                                    R.anim.slide_to_left);
                        }
                        if (registrationType.equals("2"))
                        {
                            referenceNo = referenceEditText.getText().toString();
                            Intent intentToVerify = new Intent(getApplicationContext(),
                                    BirthRegVerifyOtpActivity.class);
                            intentToVerify.putExtra("event", "2");
                            intentToVerify.putExtra("referenceno", referenceNo);
                            startActivity(intentToVerify);
                            overridePendingTransition(R.anim.slide_from_right,
                                    R.anim.slide_to_left);
                        }
                    }
                } catch (Exception ex) {
                    // The method name is written out here rather than taken from the stack trace
                    // as in the other handlers.
                    String log = "Page:ApplyOnlineActivity Function:btnsubmit Error:" + ex;
                    webServiceCall.logError(versionCode, log, ex);
                }
            }
        });

        // Opens the same instructions screen as Back, but with the default transition and without
        // the custom slide.
        instructionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intentToInstructions = new Intent(getApplicationContext(),
                        InstractionForInsertActivity.class);
                startActivity(intentToInstructions);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // main_menu supplies the share and rating items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.menu_item_share) {
            shareIt();
            return true;
        }
        else if (id == R.id.rating_bar) {

            // setCancelable(false) stops Back and outside touches from closing the dialog, so only
            // its two buttons dismiss it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Rate Our App");
            builder.setIcon(R.mipmap.logoblue);
            builder.setMessage("Please Rate Lanvavex App");
            builder.setPositiveButton("Rate App",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // An ACTION_VIEW intent on the store URL is resolved by whichever
                            // installed app handles that link.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                            startActivity(intent);
                        }
                    });
            builder.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog ratingDialog = builder.create();
            ratingDialog.show();

            return true;
        }

        // Items not handled here, such as the Up arrow, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
