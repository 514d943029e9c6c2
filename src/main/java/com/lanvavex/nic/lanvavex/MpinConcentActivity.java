/*
 * Collects the user's consent before MPIN setup. onCreate reads the user id, both mobile numbers
 * and the imei from the launching intent. The checkbox state is mirrored into acceptState. The
 * verify button either shows a dialog asking for acceptance or passes the same four extras on to
 * MpinGeneration. Pressing back asks for confirmation and, on Yes, opens Main3Activity.
 */
package com.lanvavex.nic.lanvavex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

public class MpinConcentActivity extends AppCompatActivity {
    CheckBox acceptBox;
    Button verifyButton;
    /**
     * "1" means not accepted and "2" means accepted. It starts at "1", so verify is blocked until
     * the box has been checked.
     */
    String acceptState ="1";
    String userId;
    String mobileNo;
    String mobileAadhar;
    String imei;
    @Override
    public void onBackPressed()
    {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed by back or an outside tap, so the user must choose
            // Yes or No.
            builder.setCancelable(false);
            builder.setTitle("पहचान");
            builder.setMessage("Are you sure you want to exit from registration process.");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {

                    // Main3Activity is started, but this activity is not finished here and
                    // super.onBackPressed is never called.
                    Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
        catch (Exception e)
        {

        }

    }
    /**
     * Maps the accept box's checked state onto acceptState; a view with any other id leaves
     * acceptState unchanged. A view that is not a CheckBox throws ClassCastException, which is
     * swallowed.
     */
    public void onCheckboxClicked(View view) {

        try {
            // Is the view now checked?
            boolean checked = ((CheckBox) view).isChecked();

            // Check which checkbox was clicked
            switch (view.getId()) {
                case R.id.accept:
                    if (checked) {
                        acceptState = "2";
                    }
                    else
                    {
                        acceptState = "1";
                    }
                    break;

            }

        }
        catch (Exception e)
        {

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin_concent);
        try
        {
            // If the intent has no extras, getExtras returns null and the first getString throws.
            // The exception is swallowed, all four fields stay null, and null extras are forwarded
            // later.
            Bundle intentInfo = getIntent().getExtras();
            userId = intentInfo.getString("userid");
            mobileNo = intentInfo.getString("mobile");
            mobileAadhar =  intentInfo.getString("mobileAadhar");
            imei =  intentInfo.getString("imei");
        }
        catch (Exception e)
        {

        }

        acceptBox = findViewById(R.id.accept);
        verifyButton =findViewById(R.id.verifyIns);


        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A rotation restores the box but not acceptState, so the box is read again here.
                onCheckboxClicked(acceptBox);
                // "1" here means the box is unchecked, so only a reminder dialog is shown and
                // nothing is started.
                if(acceptState.equals("1"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MpinConcentActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("पहचान");
                    builder.setIcon(R.mipmap.logoblue);
                    builder.setMessage("Please check the acceptance");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });


                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else
                {
                    // Uses the same extra keys this activity read in onCreate, so MpinGeneration
                    // can read them back unchanged.
                    Intent intent = new Intent(MpinConcentActivity.this, MpinGeneration.class);
                    intent.putExtra("userid",userId);
                    intent.putExtra("mobile",mobileNo);
                    intent.putExtra("imei",imei);
                    intent.putExtra("mobileAadhar",mobileAadhar);
                    startActivity(intent);
                }

            }
        });

    }
}
