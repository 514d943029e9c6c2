/*
 * Confirms an online registration entry. onCreate shows the reference number passed in the refnum
 * extra and opens a reminder dialog, which can only be closed with OK, about contacting the
 * Registrar within 15 days. The options menu offers sharing a download link as plain text and a
 * dialog that opens the store page. Pressing back always opens Main3Activity instead of returning
 * to the previous screen.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class OnlineEntryMsgActivity extends AppCompatActivity {
    TextView successMsgView;
     String refNum, sessionSalt;
    private static final String TAG_PASSWORD = "password";
    functionsforhelp helper = new functionsforhelp();
    int versionCode;

    /**
     * The send intent carries a subject and the link as plain text. Wrapping it in a chooser makes
     * the user pick the target app each time instead of using a saved default.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
// Add data to the intent, the receiving app will decide what to do with it.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_entry_msg);
        setTitle("Civil Registration System Rajasthan");
        successMsgView=findViewById(R.id.successmsg);

        //For Data retrieval
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws.
        refNum=extras.getString("refnum");
        successMsgView.setText(refNum);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        AlertDialog myAlertDialog;
        // Because the dialog is not cancelable, back and outside touches cannot dismiss the
        // reminder; only OK closes it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("पहचान");
        alertDialogBuilder.setIcon(R.mipmap.logoblue);
        alertDialogBuilder.setMessage("Please complete your Registration process by contacting Registrar within 15 days, otherwise your application will be cancelled.");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        //show alert
        myAlertDialog = alertDialogBuilder.create();
        myAlertDialog.show();
        sessionSalt = helper.getrandom();
        try {
            // A failed package lookup is ignored, leaving versionCode at 0.
            versionCode = OnlineEntryMsgActivity.this.getPackageManager().getPackageInfo(OnlineEntryMsgActivity.this.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        // This inflates main_menu, whose menu_item_share and rating_bar items are handled in
        // onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    //////////////////////  Share & Rate our App /////////////////////////
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks an item as handled. Any other id falls through to the default
        // handling at the end.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_share) {
            shareIt();
            return true;
        }
        if (itemId == R.id.rating_bar) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            AlertDialog myAlertDialog;
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("Rate Our App");
            alertDialogBuilder.setIcon(R.mipmap.logoblue);
            alertDialogBuilder.setMessage("Please Rate Lanvavex App");
            alertDialogBuilder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_VIEW with the store URL lets the system choose an app to open it. If
                    // no app can handle it, startActivity throws ActivityNotFoundException.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                    startActivity(i);
                }
            });

            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                // The annotation only tells lint the API level this handler targets; the handler
                // itself just dismisses the dialog.
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            //show alert
            myAlertDialog = alertDialogBuilder.create();
            myAlertDialog.show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
