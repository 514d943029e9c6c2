/*
 * Displays one of the app's PDF forms in a WebView by loading an online document viewer page with
 * the file's web address appended. onCreate reads the "pdf" code and the "path" from the launching
 * intent, checks connectivity, and then loads the address that matches the code. Codes 1 to 7 pick
 * a fixed file under baseUrl, and code 8 uses the caller's path as the whole file address. The
 * menu repeats the share and rating actions of FormDownloadActivity.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class FormViewingActivity extends AppCompatActivity {
    WebView webView;
    Boolean networkAvailable;
    functionsforhelp functionsHelper = new functionsforhelp();
    /**
     * Site root and file paths; each loaded file address is baseUrl followed by exactly one of
     * these paths.
     */
    String baseUrl = "https://lanvavex.rajasthan.gov.in/",
            marriageAffidavitPath = "/Download/Marriageaffidavit.pdf",
            birthDeathAffidavitPath = "/Download/BirthDeathAffidavait.pdf",
            form1Path = "/Download/FORM_1.pdf",
            form2Path = "/Download/FORM_2.pdf",
            form3Path = "/Download/FORM_3.pdf",
            marriageApplicationPath = "/Download/MarriageApplication.pdf",
            form1KaPath = "/Download/FORM_1ka.pdf";
    String pdfType, selectedPdf = "1",
            fileName = "lanvavex.pdf",
            path;
    int counter = 0;
    float zoom = 0;
    /**
     * Reports connected only when an active network exists and is connected; having no active
     * network gives false.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager  )getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Back goes to Main3Activity without calling the superclass, so this viewer is not finished by
     * the back press.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Main3Activity.class));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_viewing);
        setTitle("Civil Registration System Rajasthan");
        webView = findViewById(R.id.webviewforform);
        selectedPdf = functionsHelper.getPDFrandom();
        // Every branch, default included, assigns the same site root, so baseUrl comes out the
        // same whatever getPDFrandom returns.
        switch (selectedPdf) {
            case "1":
                baseUrl = "https://lanvavex.rajasthan.gov.in/";
                break;
            case "2":
                baseUrl = "https://lanvavex.rajasthan.gov.in/";
                break;
            case "3":
                baseUrl = "https://lanvavex.rajasthan.gov.in/";
                break;
            case "4":
                baseUrl = "https://lanvavex.rajasthan.gov.in/";
                break;
            case "5":
                baseUrl = "https://lanvavex.rajasthan.gov.in/";
                break;
            default:
                baseUrl = "https://lanvavex.rajasthan.gov.in/";
        }
        // getString gives null for a missing key, and FormDownloadActivity leaves out "path" for
        // codes 1, 2 and 7.
        Bundle extras = getIntent().getExtras();
        pdfType = extras.getString("pdf");
        path = extras.getString("path");
        networkAvailable = isNetworkAvailable();
        // show() returns at once, so the load below still starts. The dialog cannot be dismissed
        // except by Ok, which opens Main2Activity.
        if (!networkAvailable) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("पहचान");
            builder.setIcon(R.mipmap.logoblue);
            builder.setMessage("Please Check Your Internet Connection");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getApplicationContext(),Main2Activity.class);
                    startActivity(intent);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Each branch turns on JavaScript and then loads the viewer page. At most one branch
        // matches, and a code outside "1" to "8" loads nothing. For example, code "6" loads
        // baseUrl followed by form3Path.
        if (pdfType.equals("1")) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + baseUrl + marriageAffidavitPath);
        }
        if (pdfType.equals("2")) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + baseUrl + birthDeathAffidavitPath);
        }
        if (pdfType.equals("3")) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + baseUrl + form1Path);
        }
        if (pdfType.equals("4")) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + baseUrl + form2Path);
        }
        if (pdfType.equals("5")) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + baseUrl + marriageApplicationPath);
        }
        if (pdfType.equals("6")) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + baseUrl + form3Path);
        }
        if (pdfType.equals("7")) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + baseUrl + form1KaPath);
        }
        // Code 8 skips baseUrl and passes the caller's path as the full file address.
        if (pdfType.equals("8")) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + path);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The share and rating items are consumed by returning true; any other item falls through to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_share) {
            shareIt();
            return true;
        }
        else if (id == R.id.rating_bar) {
            // This rating prompt cannot be cancelled either, so only Rate App or Cancel closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Rate Our App");
            builder.setIcon(R.mipmap.logoblue);
            builder.setMessage("Please Rate Lanvavex App");
            builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                    startActivity(goToMarket);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    return;
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
