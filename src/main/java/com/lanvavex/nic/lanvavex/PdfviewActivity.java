/*
 * Shows the document whose address arrives as the "path" extra, which OtpActivity.Download sends,
 * in a WebView. The WebView loads an online viewer page with that address passed as a query
 * parameter. Back returns to Main3Activity, and the options menu offers the same share and rate
 * actions as OtpActivity. At creation it also reads the app's version code and a random value from
 * the helper.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PdfviewActivity extends AppCompatActivity {

    WebView webView;
    String pdfPath;
    int versionCode;
    private static final String TAG_PASSWORD = "password";
    String randomValue;
    functionsforhelp helper = new functionsforhelp();


    /**
     * Builds the same plain-text share chooser as OtpActivity, with a subject and a store link.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Lanvavex App");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Back opens Main3Activity with a slide animation. finish() closes this screen so returning
     * does not land on it again.
     */
    @Override
    public void onBackPressed() {

            Intent i = new Intent(getApplicationContext(), Main3Activity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        setTitle("Civil Registration System Rajasthan");
        // Needs extras with a "path" string. getExtras() returns null when none were sent, and
        // calling getString on it would then throw.
        Bundle extras = getIntent().getExtras();
        pdfPath = extras.getString("path");
        System.out.println("path= "+pdfPath);
        webView = findViewById(R.id.webView3);
        // JavaScript is enabled before loadUrl so the setting applies to the viewer page.
        webView.getSettings().setJavaScriptEnabled(true);
        // Uri.encode escapes the path so its own slashes, question marks, ampersands or spaces
        // stay inside the url parameter; for example, "a b&c" becomes "a%20b%26c".
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(pdfPath));

        // randomValue comes from the same helper.getrandom that OtpActivity uses for its salt.
        randomValue= helper.getrandom();
        try {
            // Reads versionCode from this app's own package info and prints it.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            System.out.println("versioncode="+versionCode);
        }catch (PackageManager.NameNotFoundException e) {
            String Error = "Page:"+this.getClass().getSimpleName()+" Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Same handling as OtpActivity. Share opens a chooser, rating opens a dialog that only its
     * buttons close, and other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==R.id.menu_item_share) {
            shareIt();
            return true;
        }
        else if (id==R.id.rating_bar){
            AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
            a_builder.setCancelable(false);
            a_builder.setTitle("Rate Our App");
            a_builder.setIcon(R.mipmap.logoblue);
            a_builder.setMessage("Please Rate Lanvavex App");

            a_builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                    startActivity(i);
                }
            });
            a_builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = a_builder.create();
            alertDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

}
