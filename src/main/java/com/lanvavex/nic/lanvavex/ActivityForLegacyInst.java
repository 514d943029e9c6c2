/*
 * Shows an acceptance step and, once the accept checkbox is ticked, lets the verify button swap
 * the first section for a hidden apply section. Several icons and layouts each launch
 * ApplyOnlineNew with an "event" extra of "0", "1" or "2". The acceptState field links the
 * checkbox handler to the verify button. versionCode is read from the package manager in onCreate
 * and is sent with every error report to WebServiceCall. Back starts Main3Activity, and the menu
 * offers sharing and a rating dialog.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

public class ActivityForLegacyInst extends AppCompatActivity {
    TextView headingText, subheadingText;
    RelativeLayout bIconLayout, dIconLayout;
    ImageView rgbIconView, rgmIconView, rgdIconView;
    TextView disclaimerText;
    /**
     * Set by each tap handler just before ApplyOnlineNew is launched: "0" from the rgbicon image
     * or the bicon layout, "1" from rgmicon, "2" from rgdicon or the dicon layout.
     */
    String eventType = "";
    CheckBox acceptCheckBox;
    functionsforhelp helpFunctions = new functionsforhelp();
    LinearLayout firstSection;
    RelativeLayout applySection;
    Button verifyButton;
    /**
     * "1" means the accept box is unchecked and "2" means checked; starting at "1" makes the
     * verify button refuse to go on until onCheckboxClicked records a check.
     */
    String acceptState = "1";
    private static final String TAG_PASSWORD = "password";
    String randomValue;
    WebServiceCall webService = new WebServiceCall();

    /**
     * Stays 0 until onCreate reads the package info, and also stays 0 if that lookup throws; it is
     * the first argument of every logError call in this class.
     */
    int versionCode;

    /**
     * The try means any exception while building or starting the chooser is logged with
     * versionCode instead of propagating to the menu handler.
     */
    private void shareIt() {
        try {Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
            String shareSub = "Lanvavex App";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            String error = "Page:ActivityForLegacyInst Function:shareIt Error:" + e;
            webService.logError(versionCode, error, e);
        }
    }

    /**
     * Starts Main3Activity with a slide from the left instead of calling super, so the back key
     * does not finish this activity; errors are logged under the stack-frame method name.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent in; // tells the intent which activity to use and where is it calling from
            in = new Intent(getApplicationContext(), Main3Activity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        } catch (Exception e) {
            String error = "Page:ActivityForLegacyInst Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, error, e);
        }
    }

    /**
     * Reacts only to the view whose id is accept, and any other view leaves acceptState unchanged;
     * if the view is not a CheckBox, the cast throws, and the exception is caught and logged.
     */
    public void onCheckboxClicked(View view) {
        try {
            // Is the view now checked?
            boolean checked = ((CheckBox) view).isChecked();
            // Check which checkbox was clicked
            if (view.getId() == R.id.accept) {
                if (checked) {
                    acceptState = "2";
                } else {
                    acceptState = "1";
                }
            }
        } catch (Exception e) {
            String error = "Page:ActivityForLegacyInst Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, error, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before any findViewById, because the lookups need
        // activity_for_legacy_inst; this method has no surrounding try, so exceptions from the
        // lookups or listeners set up here are not caught or logged.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_legacy_inst);

        headingText = findViewById(R.id.textView154);
        subheadingText = findViewById(R.id.textView148);

        bIconLayout = findViewById(R.id.bicon);
        rgbIconView = findViewById(R.id.rgbicon);

        dIconLayout = findViewById(R.id.dicon);
        rgdIconView = findViewById(R.id.rgdicon);

        rgmIconView = findViewById(R.id.rgmicon);

        acceptCheckBox = findViewById(R.id.accept);

        firstSection = findViewById(R.id.first);

        applySection =  findViewById(R.id.ApplySec);

        // The apply section starts hidden; only the verify button, after acceptance, makes it
        // visible and hides the first section.
        applySection.setVisibility(View.GONE);

        verifyButton = findViewById(R.id.verifyIns);

        randomValue = helpFunctions.getrandom();
        // Reads this app's own PackageInfo; NameNotFoundException is the checked exception
        // getPackageInfo declares, and it is logged while versionCode is still 0.
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            String error = "Page:ActivityForLegacyInst Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, error, e);
        }

        disclaimerText = findViewById(R.id.dis);
        disclaimerText.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A transparent window background and the DialogAnimation style are applied before
                // show, so only the popup's layout is drawn, with that animation.
                Dialog cpopup = new PopupActivity(ActivityForLegacyInst.this);
                cpopup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cpopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                cpopup.show();
            }
        });
        // Same dis view as above; the span covers index 0 to the length, underlining the whole
        // word.
        TextView textView = findViewById(R.id.dis);
        SpannableString content = new SpannableString("Disclaimer");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);

        // Each tap handler swaps its icon to the after image, records the event code, launches
        // ApplyOnlineNew with that code under the "event" key, and slides the new screen in from
        // the right.
        rgbIconView.setOnClickListener(new ImageView.OnClickListener(){
            @Override
            public void onClick(View v) {
                rgbIconView.setImageResource(R.mipmap.after);
                eventType = "0";
                Intent in = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                in.putExtra("event", eventType);
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        rgmIconView.setOnClickListener(new ImageView.OnClickListener(){
            @Override
            public void onClick(View v) {
                rgmIconView.setImageResource(R.mipmap.after);
                eventType = "1";
                Intent in = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                in.putExtra("event", eventType);
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        rgdIconView.setOnClickListener(new ImageView.OnClickListener(){
            @Override
            public void onClick(View v) {
                rgdIconView.setImageResource(R.mipmap.after);
                eventType = "2";
                Intent in = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                in.putExtra("event", eventType);
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        // The bicon layout repeats the rgbicon behaviour with event "0", so a tap anywhere in that
        // layout starts the same flow.
        bIconLayout.setOnClickListener(new RelativeLayout.OnClickListener(){
            @Override
            public void onClick(View v) {
                rgbIconView.setImageResource(R.mipmap.after);
                eventType = "0";
                Intent in = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                in.putExtra("event", eventType);
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        // The dicon layout mirrors rgdicon with event "2"; event "1" has no layout handler and
        // comes only from the rgmicon image.
        dIconLayout.setOnClickListener(new RelativeLayout.OnClickListener(){
            @Override
            public void onClick(View v) {
                rgdIconView.setImageResource(R.mipmap.after);
                eventType = "2";
                Intent in = new Intent(getApplicationContext(), ApplyOnlineNew.class);
                in.putExtra("event", eventType);
                startActivity(in);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        verifyButton.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tests the stored string rather than the checkbox itself, so the outcome depends
                // on onCheckboxClicked having run for each change of the box.
                if (acceptState.equals("1")){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityForLegacyInst.this);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setTitle("पहचान");
                    alertDialogBuilder.setIcon(R.mipmap.logoblue);
                    alertDialogBuilder.setMessage("Please check the acceptance");
                    // OK only cancels this non-cancelable dialog, leaving the first section on
                    // screen so the user can tick the box.
                    alertDialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {

                    // Swaps the sections inside the same activity; no new activity is started on
                    // this path.
                    firstSection.setVisibility(View.GONE);
                    applySection.setVisibility(View.VISIBLE);
                    overridePendingTransition(R.anim.from_bottom, R.anim.to_top);
                }
            }
        });

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflation errors are logged and the superclass result is still returned, so the menu can
        // appear without the share and rate items.
        try {
            getMenuInflater().inflate(R.menu.main_menu, menu);
        } catch (Exception e) {
            String error = "Page:ActivityForLegacyInst Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, error, e);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for the share and rate items after handling them; other ids, and any item whose
     * handling threw a caught exception, go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            if (id == R.id.menu_item_share) {
                shareIt();
                return true;
            }
            if (id == R.id.rating_bar) {

                // setCancelable(false) forces a choice: Rate App opens the store listing through
                // ACTION_VIEW, and Cancel closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityForLegacyInst.this);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle("Rate App");
                alertDialogBuilder.setIcon(R.mipmap.logoblue);
                alertDialogBuilder.setMessage("Please Rate Lanvavex App");

                alertDialogBuilder.setPositiveButton("Rate App",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                                startActivity(intent);

                            }
                        });

                alertDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                return true;
            }
        } catch (Exception e) {
            String error = "Page:ActivityForLegacyInst Function:onOptionsItemSelected Error:" + e;
            webService.logError(versionCode, error, e);
        }
        return super.onOptionsItemSelected(item);
    }
}
