/*
 * Shows a list of downloadable civil registration forms and opens the chosen one in
 * FormViewingActivity by sending it a form code. onCreate binds seven pairs of text and image
 * views and gives both views of a pair the same click handler, so tapping either the label or the
 * icon of a form does the same thing. Each handler writes the form code into selectedPdf and
 * passes it as the "pdf" extra. Handlers for codes 3 to 6 also pass an empty "path" extra. Setup
 * and handler failures go to webService.logError with the app version code and a page tag, and the
 * options menu offers sharing and rating the app.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FormDownloadActivity extends AppCompatActivity {
    private static final String TAG_PASSWORD = "password";
    TextView form1TextView, form2TextView, form3TextView, form4TextView, form5TextView, form6TextView, disclaimerView, form7TextView;
    ImageView form1ImageView, form2ImageView, form3ImageView, form4ImageView, form5ImageView, form6ImageView, form7ImageView;
    String randomCode;
    /**
     * Version code of the installed package, read in onCreate and sent with every error log; it
     * stays 0 if the package lookup fails.
     */
    int versionCode;
    int counter = 0;
    /**
     * Code of the last form tapped, a string from "1" to "7"; each handler overwrites it just
     * before building the intent, so it always matches the extra being sent.
     */
    String selectedPdf = "0";
    functionsforhelp functionsHelper = new functionsforhelp();
    WebServiceCall webService = new WebServiceCall();

    /**
     * Builds a plain-text send intent with a fixed subject and a link to the app's store listing,
     * wrapped in a chooser so the user picks the target app each time; onOptionsItemSelected calls
     * it for the share item.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Back opens Main3Activity with a left-to-right slide instead of calling the superclass, so
     * the back press does not finish this activity and it stays below the new screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Main3Activity.class));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and every view field
     * must be bound in the first try block before the listener registrations further down use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_download);
        this.setTitle("Civil Registration System Rajasthan");
        // The view lookups and the random code are in one try block; an exception here is logged
        // and onCreate carries on.
        try {
            form1ImageView = findViewById(R.id.imageView24);
            form2ImageView = findViewById(R.id.imgbd);
            form7ImageView = findViewById(R.id.imageView23);
            form3TextView = findViewById(R.id.textView129);
            form5TextView = findViewById(R.id.textView130);
            form4TextView = findViewById(R.id.textView131);
            form6TextView = findViewById(R.id.textView132);
            form3ImageView = findViewById(R.id.imageView18);
            form4ImageView = findViewById(R.id.imageView19);
            form6ImageView = findViewById(R.id.imageView20);
            form5ImageView = findViewById(R.id.imageView21);
            form1TextView = findViewById(R.id.textView151);
            form2TextView = findViewById(R.id.bd);
            form7TextView = findViewById(R.id.textView150);
            randomCode = functionsHelper.getrandom();
        } catch (Exception e) {
            // The log tag joins the page name, a method name read from the current thread's stack
            // trace and the exception text; every handler below builds it the same way.
            String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, errorPage, e);
        }
        try {
            // Asks the PackageManager about this app's own package with no extra flags, which is
            // enough to read versionCode.
            PackageInfo pInfo = null;
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, errorPage, e);
        }
        // The disclaimer label opens a PopupActivity dialog over a transparent window background,
        // so only the dialog's own layout shows, and it uses DialogAnimation for entry and exit.
        disclaimerView=findViewById(R.id.dis);
        disclaimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new PopupActivity(FormDownloadActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
            }
        });
        TextView textView = findViewById(R.id.dis);
        // The UnderlineSpan covers the whole word, from index 0 to its length, so the label reads
        // as a link.
        SpannableString content = new SpannableString("Disclaimer");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);
        // Code 6, sent with an empty path; FormViewingActivity maps it to form3Path.
        form6TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "6";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    pdfViewingIntent.putExtra("path", "");
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Image twin of the handler above, kept identical so the label and the icon open the same
        // form.
        form6ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "6";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    pdfViewingIntent.putExtra("path", "");
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Code 5 with an empty path, which the viewer maps to marriageApplicationPath.
        form5TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "5";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    pdfViewingIntent.putExtra("path", "");
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Image twin of the code 5 handler.
        form5ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "5";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    pdfViewingIntent.putExtra("path", "");
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Code 4 with an empty path, which the viewer maps to form2Path.
        form4TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "4";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    pdfViewingIntent.putExtra("path", "");
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Image twin of the code 4 handler.
        form4ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "4";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    pdfViewingIntent.putExtra("path", "");
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Code 3 with an empty path. For example, tapping textView129 sets selectedPdf to "3", and
        // the viewer then loads baseUrl followed by form1Path.
        form3TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "3";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    pdfViewingIntent.putExtra("path", "");
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Image twin of the code 3 handler.
        form3ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "3";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    pdfViewingIntent.putExtra("path", "");
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Code 1 maps to marriageAffidavitPath in the viewer. No "path" extra is put here, so the
        // viewer reads null for path, which it uses only for code 8.
        form1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "1";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Image twin of the code 1 handler, also without a "path" extra.
        form1ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "1";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Code 2 maps to birthDeathAffidavitPath in the viewer and sends no "path" extra.
        form2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "2";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Text twin of the code 2 handler.
        form2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "2";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Code 7 maps to form1KaPath in the viewer and sends no "path" extra.
        form7TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "7";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
        // Image twin of the code 7 handler.
        form7ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectedPdf = "7";
                    Intent pdfViewingIntent = new Intent(getApplicationContext(), FormViewingActivity.class);
                    pdfViewingIntent.putExtra("pdf", selectedPdf);
                    startActivity(pdfViewingIntent);
                } catch (Exception e) {
                    String errorPage = "Page:FormDownloadActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorPage, e);
                }
            }
        });
    }

    /**
     * Inflates main_menu, whose share and rating items are handled in onOptionsItemSelected;
     * returning the superclass result keeps the default menu behavior.
     */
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
            // The rating prompt cannot be cancelled, so back or an outside tap does not close it;
            // the user must choose Rate App or Cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Rate Our App");
            builder.setIcon(R.mipmap.logoblue);
            builder.setMessage("Please Rate Lanvavex App");
            builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A view intent on the store listing address lets the system choose an app
                    // that can open it.
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                    startActivity(goToMarket);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel only closes the dialog and does nothing else.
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
