/*
 * A screen where the user either starts a new registration by picking a form language, or
 * continues an earlier one by entering a reference number. The kind of registration comes from the
 * "event" extra. onCreate stores that extra in eventType once, and both the list-row handler and
 * the submit handler read it later to choose which screen to open. Two tab labels swap between the
 * new and update sections so that one is visible at a time. Exceptions are sent to
 * WebServiceCall.logError with code 84 and a page/function message.
 */
package com.lanvavex.nic.lanvavex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ApplyOnlineNew extends AppCompatActivity {

    /**
     * View references are set in onCreate and then read by the click listeners, so they stay null
     * if setup fails before they are assigned.
     */
    Button submitButton;
    TextView newAppTab, updateAppTab;
    View separator1, separator2;
    ListView listView ;
    LinearLayout updateSection,newSection;
    EditText referenceEditText;
    /**
     * referenceNo is read again from the edit box on every submit, while eventType is set only
     * once from the launching intent.
     */
    String referenceNo,eventType;
    /**
     * In this class the instance is used only to report caught exceptions.
     */
    WebServiceCall webServiceCall = new WebServiceCall();
    /**
     * The order here fixes the row order: row 0 opens forms with Language "hindi", row 1 with
     * "english", row 2 with "both".
     */
    String[] languageNames = {
            "हिन्दी",
            "English",
            "Both/दोनों",
    } ;

    /**
     * Gives one icon per entry of languageNames. Every row starts with the same image, and a
     * tapped row has it replaced by R.mipmap.after.
     */
    Integer[] icons = {
            R.mipmap.before,
            R.mipmap.before,
            R.mipmap.before,

    };
    /**
     * Back always leaves for InstractionForInsertActivity: the one underneath is brought back and this
     * screen (with any above that one) is cleared from the back stack; a new one starts only if none is there.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getApplicationContext());
            alertDialog.setCancelable(false);
            alertDialog.setTitle("पहचान");
            alertDialog.setIcon(R.mipmap.logoblue);
            Intent intent = new Intent(getApplicationContext(), InstractionForInsertActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // Slides in from the left, the reverse of the slide_from_right/slide_to_left pair used
            // when moving forward from this screen.
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        } catch (Exception e) {
            String Message="Page:ApplyOnlineActivity Function:onBackPressed Error:"+e;
            // The error is logged and then swallowed, so a failure here leaves the user on this
            // screen.
            webServiceCall.logError(84,Message,e);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_online_new);
        setTitle("Civil Registration System Rajasthan");
        try {

            // Customlist takes parallel arrays, so languageNames and icons must keep the same
            // length.
            Customlist adapter = new Customlist(ApplyOnlineNew.this,languageNames,icons);
            listView=findViewById(R.id.list);
            listView.setAdapter(adapter);


            // If the intent carries no extras, bundle is null and the next line throws. The catch
            // at the end of onCreate logs that, and every view and listener after that point stays
            // unset.
            Bundle bundle = getIntent().getExtras();
            // Expected values are "0", "1" or "2". Any other string makes both handlers below do
            // nothing.
            eventType = bundle.getString("event");

            newAppTab = findViewById(R.id.newApp);
            updateAppTab = findViewById(R.id.updateApp);
            separator1=findViewById(R.id.view_separator1);
            separator2=findViewById(R.id.view_separator2);

            updateSection = findViewById(R.id.UpdateSec);
            // The update section is hidden at start, so the new-application section is what the
            // user first sees.
            updateSection.setVisibility(View.GONE);
            newSection = findViewById(R.id.NewSec);
            submitButton = findViewById(R.id.button);
            referenceEditText = findViewById(R.id.editText25);



            newAppTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dark colour marks the separator under the selected tab and the light
                    // colour the other one; the update tab's handler sets them the other way
                    // round.
                    separator1.setBackgroundColor(Color.parseColor("#032546"));
                    separator2.setBackgroundColor(Color.parseColor("#ccdcfe"));
                    newAppTab.setTypeface(newAppTab.getTypeface(), Typeface.BOLD);
                    // The tab that is not selected gets ITALIC, not NORMAL, applied on top of its
                    // current typeface.
                    updateAppTab.setTypeface(updateAppTab.getTypeface(), Typeface.ITALIC);
                    updateSection.setVisibility(View.GONE);
                    newSection.setVisibility(View.VISIBLE);
                }
            });
            updateAppTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    separator1.setBackgroundColor(Color.parseColor("#ccdcfe"));
                    separator2.setBackgroundColor(Color.parseColor("#032546"));
                    updateAppTab.setTypeface(updateAppTab.getTypeface(), Typeface.BOLD);
                    newAppTab.setTypeface(newAppTab.getTypeface(), Typeface.ITALIC);
                    updateSection.setVisibility(View.VISIBLE);
                    newSection.setVisibility(View.GONE);
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read when the button is clicked, not while the user is typing.
                    referenceNo = referenceEditText.getText().toString();
                    // Only an exactly empty entry is refused. Text made only of spaces passes and
                    // is sent on unchanged.
                    if(referenceNo.equals(""))
                    {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ApplyOnlineNew.this);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("पहचान");
                        alertDialog.setIcon(R.mipmap.logoblue);
                        alertDialog
                                .setMessage("Please Enter Reference Number");
                        alertDialog.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Closing the dialog keeps the user here to fill in the
                                        // reference number.
                                        dialog.cancel();
                                    }

                                });

                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    }
                    else {

                        // The incoming event code is mapped to the one sent to
                        // BirthRegVerifyOtpActivity: "0" becomes "1", "1" becomes "4", "2" stays
                        // "2". For example, eventType "1" with reference "X" opens that screen
                        // with event "4" and referenceno "X".
                        if (eventType.equals("0")) {

                            Intent intent = new Intent(getApplicationContext(), BirthRegVerifyOtpActivity.class);
                            intent.putExtra("event", "1");
                            intent.putExtra("referenceno", referenceNo);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


                        }
                        // These are separate ifs rather than else-if, but the values are distinct,
                        // so at most one branch runs per click.
                        if (eventType.equals("1")) {

                            Intent intent = new Intent(getApplicationContext(), BirthRegVerifyOtpActivity.class);
                            intent.putExtra("event", "4");
                            intent.putExtra("referenceno", referenceNo);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }
                        if (eventType.equals("2")) {

                            Intent intent = new Intent(getApplicationContext(), BirthRegVerifyOtpActivity.class);
                            intent.putExtra("event", "2");
                            intent.putExtra("referenceno", referenceNo);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }
                    }
                }
            });

            // Each row opens a form chosen by eventType ("0" BregistrationNew, "1"
            // MarriageRegisNew, "2" deathregistrationnew), with the row's language passed as
            // "Language".
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Both views are looked up inside the tapped row's own layout, so only that
                    // row's icon and text are changed.
                    ImageView imgView = view.findViewById(R.id.img);
                    TextView textView = view.findViewById(R.id.txt);
                    // This tests the adapter's row id, not position, so the mapping to rows 0 to 2
                    // depends on Customlist returning ids that match positions.
                    if(id == 0)
                    {
                        imgView.setImageResource(R.mipmap.after);
                        // The row keeps its bold text and "after" icon when the user returns,
                        // because nothing here resets them.
                        textView.setTypeface(textView.getTypeface(),Typeface.BOLD);

                        if (eventType.equals("0")) {
                            Intent intent = new Intent(getApplicationContext(), BregistrationNew.class);
                            intent.putExtra("Language", "hindi");
                            // An empty reference number and password are passed, since no earlier
                            // application exists when starting a new form.
                            intent.putExtra("referenceno", "");
                            intent.putExtra("password", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }
                        else
                        if (eventType.equals("1")) {
                            Intent intent = new Intent(getApplicationContext(), MarriageRegisNew.class);
                            intent.putExtra("Language", "hindi");
                            intent.putExtra("referenceno", "");
                            intent.putExtra("password", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }
                        else if (eventType.equals("2")) {
                            Intent intent = new Intent(getApplicationContext(), deathregistrationnew.class);
                            intent.putExtra("Language", "hindi");
                            intent.putExtra("referenceno", "");
                            intent.putExtra("password", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }

                    }
                    // Plain if rather than else-if. Only one id matches a row, so each tap starts
                    // at most one activity.
                    if(id == 1)
                    {
                        imgView.setImageResource(R.mipmap.after);
                        textView.setTypeface(textView.getTypeface(),Typeface.BOLD);


                        if (eventType.equals("0")) {
                            Intent intent = new Intent(getApplicationContext(), BregistrationNew.class);
                            intent.putExtra("Language", "english");
                            intent.putExtra("referenceno", "");
                            intent.putExtra("password", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }
                        else
                        if (eventType.equals("1")) {
                            Intent intent = new Intent(getApplicationContext(), MarriageRegisNew.class);
                            intent.putExtra("Language", "english");
                            intent.putExtra("referenceno", "");
                            intent.putExtra("password", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }

                        else if (eventType.equals("2")) {
                            Intent intent = new Intent(getApplicationContext(), deathregistrationnew.class);
                            intent.putExtra("Language", "english");
                            intent.putExtra("referenceno", "");
                            intent.putExtra("password", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }

                    }
                    // Row 2 is the "Both/दोनों" entry and passes "both".
                    if(id == 2)
                    {
                        imgView.setImageResource(R.mipmap.after);
                        textView.setTypeface(textView.getTypeface(),Typeface.BOLD);


                        if (eventType.equals("0")) {
                            Intent intent = new Intent(getApplicationContext(), BregistrationNew.class);
                            intent.putExtra("Language", "both");
                            intent.putExtra("referenceno", "");
                            intent.putExtra("password", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }
                        else
                        if (eventType.equals("1")) {
                            Intent intent = new Intent(getApplicationContext(), MarriageRegisNew.class);
                            intent.putExtra("Language", "both");
                            intent.putExtra("referenceno", "");
                            intent.putExtra("password", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }

                        else if (eventType.equals("2")) {
                            Intent intent = new Intent(getApplicationContext(), deathregistrationnew.class);
                            intent.putExtra("Language", "both");
                            intent.putExtra("referenceno", "");
                            intent.putExtra("password", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                        }
                    }

                }
            });

        }
        catch (Exception e) {
            // Index 2 of the stack trace is used to put a method name into the message instead of
            // a fixed string. The error is logged and not rethrown.
            String Message="Page:ApplyOnlineActivity Function:"+ Thread.currentThread().getStackTrace()[2].getMethodName()+" Error:"+e;
            webServiceCall.logError(84,Message,e);
        }


    }
}
