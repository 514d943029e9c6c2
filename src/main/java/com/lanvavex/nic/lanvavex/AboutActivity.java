/*
 * Shows a static about screen with an underlined Disclaimer label that opens a transparent,
 * animated PopupActivity dialog. Its options menu can share a download link as plain text, or open
 * a rating dialog that leads to the app's store listing. Pressing back starts Main3Activity with a
 * left-to-right slide. Exceptions raised in onCreate are reported through the WebServiceCall
 * instance rather than rethrown.
 */
package com.lanvavex.nic.lanvavex;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
    /**
     * Created with the activity object, before onCreate runs, so the catch block in onCreate can
     * report errors even when setContentView or a view lookup fails.
     */
    WebServiceCall webService = new WebServiceCall();
    TextView disclaimerText;
    private EditText activeEditText;
    private SpeechRecognizer speechRecognizer;
    private Intent speechRecognizerIntent;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    @SuppressWarnings("FieldCanBeLocal")
    private final boolean permissionToRecordAccepted = false;
    private final String[] permissions = {Manifest.permission.RECORD_AUDIO};

    /**
     * Wraps the ACTION_SEND intent in a chooser so the user picks the target app each time; the
     * subject and the link text travel as EXTRA_SUBJECT and EXTRA_TEXT.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
        String shareSub = "Lanvavex App";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertbox_backpress = new AlertDialog.Builder(getApplicationContext());
        alertbox_backpress.setCancelable(false);
        alertbox_backpress.setTitle("पहचान");
        alertbox_backpress.setIcon(R.mipmap.logoblue);
        Intent in; // tells the intent which activity to use and where is it calling from
        in = new Intent(getApplicationContext(), Main3Activity.class);
        // Starts Main3Activity instead of calling super, so the default back behaviour of
        // finishing this activity does not run; the transition override makes the new screen slide
        // in from the left.
        startActivity(in);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate and every later step are inside the try, so an exception from a missing
        // view or layout problem is logged rather than propagated.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_about);
            this.setTitle("Civil Registration System Rajasthan");

            disclaimerText = findViewById(R.id.dis);
            disclaimerText.setOnClickListener(new TextView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window background is made transparent and the DialogAnimation style is
                    // set on the window attributes before show, so only the popup's own layout is
                    // drawn, with that animation.
                    Dialog disclaimerPopup = new PopupActivity(AboutActivity.this);
                    disclaimerPopup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    disclaimerPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    disclaimerPopup.show();
                }
            });
            // Looks up the same dis view again; the UnderlineSpan runs from index 0 to the string
            // length, so the whole word Disclaimer is underlined.
            TextView textView = findViewById(R.id.dis);
            SpannableString content = new SpannableString("Disclaimer");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            textView.setText(content);

        } catch (Exception e) {
            // The message combines the page name, the method name at stack frame index 2 and the
            // exception text; it is passed to logError with the number 84 and the exception.
            String error = "Page:AboutActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(84, error, e);
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for the share and rate items handled here; any other id is passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_share) {
            shareIt();
            return true;
        }
        if (id == R.id.rating_bar) {

            // setCancelable(false) means back and outside touches do not close the dialog, so the
            // user must pick Rate App, which opens the store listing through ACTION_VIEW, or
            // Cancel.
            AlertDialog.Builder rateDialogBuilder = new AlertDialog.Builder(AboutActivity.this);
            rateDialogBuilder.setCancelable(false);
            rateDialogBuilder.setTitle("Rate Our App");
            rateDialogBuilder.setIcon(R.mipmap.logoblue);
            rateDialogBuilder.setMessage("Please Rate Lanvavex App");

            rateDialogBuilder.setPositiveButton("Rate App",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                            startActivity(intent);

                        }
                    });

            rateDialogBuilder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {

                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            AlertDialog rateDialog = rateDialogBuilder.create();
            rateDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
