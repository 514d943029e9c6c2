/*
 * Shows an instructions screen where the user must tick an acceptance checkbox before the apply
 * section appears, then picks one of three event icons, each of which opens ApplyOnlineNew with an
 * event code. onCreate binds the views, reads the package version code and wires every click
 * listener. The checkbox callback and the verify button share the acceptanceState field, and the
 * icon listeners write selectedEvent just before passing it on as the "event" extra. Every entry
 * point catches Exception and reports it through webServiceObj.logError with the version code, so
 * failures are logged rather than thrown. The options menu offers sharing a download link and a
 * rating prompt.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class InstractionForInsertActivity extends AppCompatActivity {
    TextView headingText, subHeadingText, disclaimerText;
    RelativeLayout birthIconLayout, deathIconLayout, marriageIconLayout, applySection;
    LinearLayout firstSection;
    ImageView birthIcon, deathIcon, marriageIcon;
    Button verifyButton;
    /**
     * selectedEvent starts empty and is set to "0", "1" or "2" by the birth, marriage and death
     * listeners right before it is sent as the "event" extra, so it holds the code of the last
     * tap.
     */
    String randomValue, selectedEvent = "";
    functionsforhelp helper = new functionsforhelp();

    CheckBox acceptCheckBox;
    /**
     * acceptanceState "1" means the accept box is unchecked and "2" means checked. It starts at
     * "1", so the verify button refuses to continue until onCheckboxClicked records a check.
     */
    String acceptanceState = "1";
    private static final String TAG_PASSWORD = "password";
    /**
     * appVersionCode stays 0 until onCreate reads the package info, so errors logged before that,
     * or after a failed lookup, report version 0.
     */
    int appVersionCode;

    /**
     * Shared error sink used by every catch block in this activity.
     */
    WebServiceCall webServiceObj = new WebServiceCall();

    /**
     * Builds a plain-text ACTION_SEND intent with a subject and a download link, then shows it
     * through a chooser so the user picks the target app. Any failure is logged instead of
     * propagating.
     */
    private void shareIt() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            // The error message combines a fixed page tag, a method name taken from the current
            // thread's stack trace and the exception's string form. The same pattern repeats in
            // every catch block below.
            String functionName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String exceptionMessage = "Page:InstractionForInsertActivity Function:" + functionName + " Error:" + e;
            webServiceObj.logError(appVersionCode, exceptionMessage, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super. Instead it brings back the Main3Activity underneath, which clears
        // this activity from the back stack (or starts one if none is there), and plays the
        // slide-to-right transition.
        try {
            Intent actOne = new Intent(getApplicationContext(), Main3Activity.class);
            actOne.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(actOne);
            overridePendingTransition(R.anim.slide_from_left,
                    R.anim.slide_to_right);

        } catch (Exception e) {
            String functionName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String exceptionMessage = "Page:InstractionForInsertActivity Function:" + functionName + " Error:" + e;
            webServiceObj.logError(appVersionCode, exceptionMessage, e);
        }

    }

    /**
     * Sets acceptanceState from the checked state of the clicked view when its id is accept, and
     * leaves it unchanged for any other id. The view is cast to CheckBox first, so a view of
     * another type throws and ends in the catch.
     */
    public void onCheckboxClicked(View view) {
        try {
            // Is the view now checked?
            boolean checked = ((CheckBox) view).isChecked();

            // Check which checkbox was clicked
            switch (view.getId()) {
                case R.id.accept:
                    if (checked) {
                        acceptanceState = "2";
                    } else {
                        acceptanceState = "1";
                    }
            }
        } catch (Exception e) {
            String functionName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String exceptionMessage = "Page:InstractionForInsertActivity Function:" + functionName + " Error:" + e;
            webServiceObj.logError(appVersionCode, exceptionMessage, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // super.onCreate runs inside the try, so even its failure is logged rather than
            // thrown.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_instraction_for_insert);
            setTitle("Civil Registration System Rajasthan");

            // Views initialisation
            headingText = findViewById(R.id.textView154);
            subHeadingText = findViewById(R.id.textView148);
            birthIconLayout = findViewById(R.id.bicon);
            marriageIconLayout = findViewById(R.id.micon);
            birthIcon = findViewById(R.id.rgbicon);
            deathIconLayout = findViewById(R.id.dicon);
            deathIcon = findViewById(R.id.rgdicon);
            marriageIcon = findViewById(R.id.rgmicon);
            acceptCheckBox = findViewById(R.id.accept);
            firstSection = findViewById(R.id.first);
            applySection = findViewById(R.id.ApplySec);
            // The apply section starts hidden and is shown only by the verify button once
            // acceptance has been recorded.
            applySection.setVisibility(View.GONE);
            verifyButton = findViewById(R.id.verifyIns);

            randomValue = helper.getrandom();
            // The version lookup has its own try, so a failed package lookup only skips setting
            // appVersionCode instead of aborting the rest of onCreate.
            try {
                PackageInfo pInfo = null;
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                appVersionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                String functionName = Thread.currentThread().getStackTrace()[2].getMethodName();
                String exceptionMessage = "Page:InstractionForInsertActivity Function:" + functionName + " Error:" + e;
                webServiceObj.logError(appVersionCode, exceptionMessage, e);
            }
            disclaimerText = findViewById(R.id.dis);
            // Tapping the disclaimer opens a PopupActivity dialog with a transparent window
            // background and the DialogAnimation style for its window animations.
            disclaimerText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog = new PopupActivity(InstractionForInsertActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                }
            });
            // Gives the same disclaimer view underlined text by spanning an UnderlineSpan over all
            // ten characters of "Disclaimer".
            TextView disclaimerView = findViewById(R.id.dis);
            SpannableString underlinedText = new SpannableString("Disclaimer");
            underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
            disclaimerView.setText(underlinedText);

            // Each icon and its surrounding layout share one behaviour. A tap swaps the icon to
            // the after image, sets selectedEvent (birth "0", marriage "1", death "2") and opens
            // ApplyOnlineNew with that code as the "event" extra, sliding in from the right. Both
            // the icon and its layout are wired, so a tap on either starts the same flow.
            birthIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    birthIcon.setImageResource(R.mipmap.after);
                    selectedEvent = "0";
                    Intent intent = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                    intent.putExtra("event", selectedEvent);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right,
                            R.anim.slide_to_left);
                }
            });


            marriageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    marriageIcon.setImageResource(R.mipmap.after);
                    selectedEvent = "1";
                    Intent intent = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                    intent.putExtra("event", selectedEvent);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right,
                            R.anim.slide_to_left);
                }
            });
            deathIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deathIcon.setImageResource(R.mipmap.after);
                    selectedEvent = "2";
                    Intent intent = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                    intent.putExtra("event", selectedEvent);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right,
                            R.anim.slide_to_left);
                }
            });
            // These layout listeners mirror the icon listeners above with the same codes. A change
            // to one must be repeated in its twin to keep the two tap targets consistent.
            birthIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    birthIcon.setImageResource(R.mipmap.after);
                    selectedEvent = "0";
                    Intent intent = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                    intent.putExtra("event", selectedEvent);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right,
                            R.anim.slide_to_left);
                }
            });


            marriageIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    marriageIcon.setImageResource(R.mipmap.after);
                    selectedEvent = "1";
                    Intent intent = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                    intent.putExtra("event", selectedEvent);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right,
                            R.anim.slide_to_left);
                }
            });
            deathIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deathIcon.setImageResource(R.mipmap.after);
                    selectedEvent = "2";
                    Intent intent = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                    intent.putExtra("event", selectedEvent);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right,
                            R.anim.slide_to_left);
                }
            });
            // Verify gates the form. While acceptanceState is still "1" it shows an alert whose
            // only button closes it. Any other value hides the first section and reveals the apply
            // section in place, without starting a new activity.
            verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A rotation restores the box but not acceptanceState, so the box is read again here.
                    onCheckboxClicked(acceptCheckBox);
                    if (acceptanceState.equals("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(InstractionForInsertActivity.this);
                        // Because the dialog is not cancelable, back presses and outside taps
                        // cannot dismiss it, and only the OK button closes it.
                        builder.setCancelable(false);
                        builder.setTitle("\u092a\u0939\u091a\u093e\u0928");
                        builder.setIcon(R.mipmap.logoblue);
                        builder.setMessage("Please check the acceptance");
                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing but close the dialog
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        firstSection.setVisibility(View.GONE);
                        applySection.setVisibility(View.VISIBLE);

                        overridePendingTransition(R.anim.from_bottom,
                                R.anim.to_top);
                    }
                }
            });

        } catch (Exception e) {
            String functionName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String exceptionMessage = "Page:InstractionForInsertActivity Function:" + functionName + " Error:" + e;
            webServiceObj.logError(appVersionCode, exceptionMessage, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates main_menu into the options menu. The superclass result is returned even when
        // inflation failed and was logged.
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main_menu, menu);
        } catch (Exception e) {
            String functionName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String exceptionMessage = "Page:InstractionForInsertActivity Function:" + functionName + " Error:" + e;
            webServiceObj.logError(appVersionCode, exceptionMessage, e);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the two menu actions and returns true for them. Any other item, or an item whose
        // handling threw and was logged, falls through to the superclass.
        try {
            // Handle item selection
            int id = item.getItemId();

            if (id == R.id.menu_item_share) {

                shareIt();
                return true;

            } else if (id == R.id.rating_bar) {

                // The rating prompt cannot be cancelled by back presses or outside taps. Rate App
                // opens the store listing with ACTION_VIEW, and Cancel just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);

                builder.setTitle("Rate App");
                builder.setIcon(R.mipmap.logoblue);
                builder.setMessage("Please Rate Lanvavex App");

                builder.setPositiveButton(
                        "Rate App",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                                startActivity(intent);
                            }
                        });

                builder.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
                return true;


            }
        } catch (Exception e) {
            String functionName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String exceptionMessage = "Page:InstractionForInsertActivity Function:" + functionName + " Error:" + e;
            webServiceObj.logError(appVersionCode, exceptionMessage, e);
        }
        return super.onOptionsItemSelected(item);
    }
}
