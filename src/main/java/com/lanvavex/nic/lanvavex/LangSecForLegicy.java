/*
 * Runs a three-step screen inside one activity before legicyEntryPI is opened. First the user
 * ticks an acceptance box and presses verify. Then the user picks one of three options, and
 * finally a language from a list. The steps are three layouts whose visibility the click listeners
 * swap. The fields acceptanceState and selectedEvent carry the user's choices from one listener to
 * the next. Failures in lifecycle, menu and sharing code are reported through webService.logError
 * along with the app's version code.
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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class LangSecForLegicy extends AppCompatActivity {
    /**
     * Row order fixes the row ids the list listener checks: id 0 opens with "hindi", 1 with
     * "english" and 2 with "both".
     */
    String[] languageNames = {
            "हिन्दी",
            "English",
            "Both/दोनों"
            };
    /**
     * One image per row, the same length as languageNames; every row starts with the before image,
     * and a tapped row switches to after.
     */
    Integer[] flagImages = {R.mipmap.before, R.mipmap.before, R.mipmap.before};
    CheckBox acceptCheckBox;
    /**
     * Stays "1" while the acceptance box is unticked and becomes "2" when it is ticked; the verify
     * button lets the user through only when the value is not "1".
     */
    String acceptanceState = "1";
    ListView languageList;
    /**
     * Option code "1", "2" or "4", written by the option listeners and sent as the Event extra; it
     * stays empty if no option has been tapped.
     */
    String selectedEvent = "";
    functionsforhelp helperFunctions = new functionsforhelp();
    RelativeLayout birthLayout, marriageLayout, deathLayout, applySecLayout;
    ImageView birthImage, marriageImage, deathImage;
    Button verifyButton;
    LinearLayout firstStepLayout, secondStepLayout;
    TextView disclaimerLink,titleText,  subtitleText;
    private static final String TAG_PASSWORD = "password";
    String randomToken;
    /**
     * Zero until onCreate reads the package info, so any error logged before that, including a
     * failed lookup, reports version 0.
     */
    int appVersionCode;
    WebServiceCall webService = new WebServiceCall();

    /**
     * Builds a plain-text send intent and wraps it in a chooser so the user picks the app to share
     * through; any exception is logged rather than thrown.
     */
    private void shareIt(){
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");
            String shareBody = "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }catch (Exception e)
        {
            // The method name in the message is read from the current thread's stack trace, so the
            // same logging line is repeated unchanged in every method.
            webService.logError(appVersionCode, "Page:LangSecForLegicy Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+ " Error:"+e, e);
        }
    }
    /**
     * Replaces the default back behaviour: neither super nor finish is called, so Main3Activity is
     * started on top while this screen stays in the back stack, with a left-to-right slide.
     */
    @Override
    public void onBackPressed() {
        try {

            Intent intent = new Intent(getApplicationContext(), Main3Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }catch (Exception e)
        {
            webService.logError(appVersionCode, "Page:LangSecForLegicy Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+ " Error:"+e, e);
        }
    }
    /**
     * Takes the clicked view as its argument; only the view with id accept changes
     * acceptanceState, which then follows the box's checked value after the click.
     */
    public void onCheckboxClicked(View view) {
        try {
            boolean checked = ((CheckBox) view).isChecked();
            switch (view.getId()) {
                case R.id.accept:
                    if (checked) {

                        acceptanceState = "2";

                    } else {
                        acceptanceState = "1";

                    }
                    break;
            }
        }catch (Exception e)
        {
            webService.logError(appVersionCode, "Page:LangSecForLegicy Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+ " Error:"+e, e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_sec_for_legicy);
        titleText = findViewById(R.id.textView154);
        subtitleText = findViewById(R.id.textView148);
        // The adapter gets the names and images arrays as parallel lists, one row per language.
        Customlist adapter = new
                Customlist(LangSecForLegicy.this, languageNames,flagImages);
        languageList = findViewById(R.id.listlang);
        languageList.setAdapter(adapter);
        birthLayout = findViewById(R.id.bicon);
        marriageLayout = findViewById(R.id.micon);
        birthImage = findViewById(R.id.rgbicon);
        deathLayout = findViewById(R.id.dicon);
        deathImage = findViewById(R.id.rgdicon);
        marriageImage = findViewById(R.id.rgmicon);
        acceptCheckBox = findViewById(R.id.accept);
        firstStepLayout = findViewById(R.id.first);
        applySecLayout = findViewById(R.id.ApplySec);
        // applySecLayout and secondStepLayout start hidden, so only firstStepLayout can show; the
        // listeners below then move the screen through the steps.
        applySecLayout.setVisibility(View.GONE);
        verifyButton = findViewById(R.id.verifyIns);
        secondStepLayout = findViewById(R.id.LangSec);
        secondStepLayout.setVisibility(View.GONE);
        randomToken = helperFunctions.getrandom();
        PackageInfo pInfo;
        try {
            // Flag 0 asks for no extra package data; only versionCode is read from the result.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionCode =  pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            webService.logError(appVersionCode, "Page:LangSecForLegicy Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+ " Error:"+e, e);
        }
        disclaimerLink = findViewById(R.id.dis);
        // Tapping the disclaimer opens PopupActivity as a dialog. Its window background is made
        // transparent, and the animation style is set on the window attributes before show so that
        // the entry animation applies.
        disclaimerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog popup = new PopupActivity(LangSecForLegicy.this);
                popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wmlp = popup.getWindow().getAttributes();
                wmlp.windowAnimations = R.style.DialogAnimation;
                popup.show();
            }
        });
        // Finds the same view as disclaimerLink and replaces its text with an underlined
        // "Disclaimer". The span covers all 10 characters, so the text reads as a link.
        TextView disclaimerView = findViewById(R.id.dis);
        SpannableString underlinedText = new SpannableString("Disclaimer");
        underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), 0);
        disclaimerView.setText(underlinedText);
        // Each option can be reached from its image and from its surrounding layout, and both
        // listeners do the same thing. They mark the image as selected, store the option code,
        // show the language step and hide the other two steps. Images are never reset, so after
        // tapping option 1 and then option 4 both show the after image while selectedEvent is "4".
        birthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            birthImage.setImageResource(R.mipmap.after);
            selectedEvent = "1";
                secondStepLayout.setVisibility(View.VISIBLE);
                firstStepLayout.setVisibility(View.GONE);
                applySecLayout.setVisibility(View.GONE);
            }
        });
        // The same steps for the option whose code is "4".
        marriageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marriageImage.setImageResource(R.mipmap.after);
                selectedEvent = "4";
                secondStepLayout.setVisibility(View.VISIBLE);
                firstStepLayout.setVisibility(View.GONE);
                applySecLayout.setVisibility(View.GONE);
            }
        });
        deathImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deathImage.setImageResource(R.mipmap.after);
                selectedEvent = "2";
                secondStepLayout.setVisibility(View.VISIBLE);
                firstStepLayout.setVisibility(View.GONE);
                applySecLayout.setVisibility(View.GONE);
            }
        });
        // The layout listeners repeat the image listeners, so a tap anywhere in an option's layout
        // has the same effect as a tap on its image.
        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthImage.setImageResource(R.mipmap.after);
                selectedEvent = "1";
                secondStepLayout.setVisibility(View.VISIBLE);
                firstStepLayout.setVisibility(View.GONE);
                applySecLayout.setVisibility(View.GONE);
            }
        });
        marriageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marriageImage.setImageResource(R.mipmap.after);
                selectedEvent = "4";
                secondStepLayout.setVisibility(View.VISIBLE);
                firstStepLayout.setVisibility(View.GONE);
                applySecLayout.setVisibility(View.GONE);
            }
        });
        deathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deathImage.setImageResource(R.mipmap.after);
                selectedEvent = "2";
                secondStepLayout.setVisibility(View.VISIBLE);
                firstStepLayout.setVisibility(View.GONE);
                applySecLayout.setVisibility(View.GONE);
            }
        });
        // Before legicyEntryPI starts, the tapped row's text is made bold and its image switched
        // to after. The Language and Event extras carry the chosen language and the option code
        // from the earlier step.
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView img = view.findViewById(R.id.img);
                TextView textv = view.findViewById(R.id.txt);
                // The branches compare the row id, not the position; an id other than 0, 1 or 2
                // starts nothing.
                if(id == 0)
                {
                    img.setImageResource(R.mipmap.after);
                    textv.setTypeface(textv.getTypeface(), Typeface.BOLD);
                    Intent intent = new Intent(getApplicationContext(), legicyEntryPI.class);
                    // Two statements share this line: first the language key, then the option
                    // code.
                    intent.putExtra("Language", "hindi");intent.putExtra("Event", selectedEvent);
                    LangSecForLegicy.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                }
                if(id == 1)
                {
                    img.setImageResource(R.mipmap.after);
                    textv.setTypeface(textv.getTypeface(), Typeface.BOLD);
                    Intent intent = new Intent(getApplicationContext(), legicyEntryPI.class);
                    intent.putExtra("Language", "english");intent.putExtra("Event", selectedEvent);
                    LangSecForLegicy.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                }
                if(id == 2)
                {
                    img.setImageResource(R.mipmap.after);
                    textv.setTypeface(textv.getTypeface(), Typeface.BOLD);
                    Intent intent = new Intent(getApplicationContext(), legicyEntryPI.class);
                    intent.putExtra("Language", "both");intent.putExtra("Event", selectedEvent);
                    LangSecForLegicy.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                }
            }
        });
        // With acceptanceState "1", a non-cancellable alert asks for acceptance and the step stays
        // the same. Otherwise the first step is hidden and applySecLayout is shown in its place.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(acceptanceState.equals("1"))
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            LangSecForLegicy.this);
                    alertDialogBuilder
                            .setCancelable(false);
                    alertDialogBuilder.setTitle("पहचान");
                    alertDialogBuilder.setIcon(R.mipmap.logoblue);
                    alertDialogBuilder
                            .setMessage("Please check the acceptance");
                    alertDialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else{
                    firstStepLayout.setVisibility(View.GONE);
                    applySecLayout.setVisibility(View.VISIBLE);
                    secondStepLayout.setVisibility(View.GONE);
                    overridePendingTransition(R.anim.from_bottom, R.anim.to_top);
                }
                }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // If menu inflation fails, the error is logged and the superclass result is still
        // returned.
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main_menu, menu);
        }catch (Exception e)
        {
            webService.logError(appVersionCode, "Page:LangSecForLegicy Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+ " Error:"+e, e);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        try {
            // Handle action bar menuItem clicks here.
            int id = menuItem.getItemId();

            // The share and rate items return true to mark them handled. Any other item, or one
            // whose handling threw, falls through to the superclass.
            if (id == R.id.menu_item_share) {
                shareIt();
                return true;
            } else if (id == R.id.rating_bar) {
                // The rate dialog cannot be closed by back or outside taps. Rate App opens the
                // store listing through ACTION_VIEW, and Cancel closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        LangSecForLegicy.this);
                alertDialogBuilder
                        .setCancelable(false);
                alertDialogBuilder.setTitle("Rate App");
                alertDialogBuilder.setIcon(R.mipmap.logoblue);
                alertDialogBuilder
                        .setMessage("Please Rate Lanvavex App");
                alertDialogBuilder.setPositiveButton("Rate App",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                                startActivity(i);
                            }
                        });
                alertDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            // The annotation only affects lint's API-level checks; the handler
                            // just cancels the dialog.
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                return true;
            }
        }catch (Exception e)
        {
            webService.logError(appVersionCode, "Page:LangSecForLegicy Function:"+Thread.currentThread().getStackTrace()[2].getMethodName()+ " Error:"+e, e);
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
