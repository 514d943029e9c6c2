/*
 * One application form, set up for each event by the FormEvent that a subclass returns. onCreate
 * builds an English and a Hindi name field for each name key, sets the labels, and shows the sex
 * section only when the event asks for it. With Language "update" it then fetches the stored
 * application and fills the fields. save checks the required fields in order and stops at the
 * first empty one with a dialog; otherwise it builds a JSON body from request() plus the field
 * values and posts it. call handles both the save reply and the load reply and tells them apart by
 * its saving flag.
 */
package com.lanvavex.nic.lanvavex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The one form of an online application (and of a legacy entry) for a birth, death or marriage.
 * The screens of the events differ only by their {@link FormEvent}. Extras: `Language` ("hindi",
 * "english", "both", or "update"), `referenceno` and `password` (an application to update).
 */
public abstract class OnlineEntryForm extends AppCompatActivity {

    /** What one event asks for, and the keys its details are sent and read under. */
    public static class FormEvent {
        /**
         * code is the Event value the server gets, and mobileKey is the JSON key the mobile number
         * is sent and read under.
         */
        final String code, title, dateLabel, placeLabel, mobileKey, optionalName;
        /**
         * These are parallel arrays: nameLabels[i] labels nameKeys[i]. Each key plus the suffix
         * Hindi names its Hindi value, for example ChildName and ChildNameHindi.
         */
        final String[] nameKeys, nameLabels;
        final boolean asksSex;

        /** optionalName: the key of a name that may be left empty, or null. */
        public FormEvent(String code, String title, String[] nameKeys, String[] nameLabels, String optionalName,
                         boolean asksSex, String dateLabel, String placeLabel, String mobileKey) {
            this.code = code;
            this.title = title;
            this.nameKeys = nameKeys;
            this.nameLabels = nameLabels;
            this.optionalName = optionalName;
            this.asksSex = asksSex;
            this.dateLabel = dateLabel;
            this.placeLabel = placeLabel;
            this.mobileKey = mobileKey;
        }
    }

    /**
     * Parallel to SEX_IDS. save takes the code at the checked button's child index, so the buttons
     * must sit in the group in this order. fill maps a code back to its button id.
     */
    static final String[] SEX_CODES = {"M", "F", "T"};
    static final int[] SEX_IDS = {R.id.male, R.id.female, R.id.transgender};

    FormEvent event;
    String language, referenceNo, password;
    EditText[] nameEnglish, nameHindi;
    RadioGroup sexGroup;
    EditText dateEditText, placeEditText, mobileEditText;
    int versionCode;
    /**
     * In this class it is used only to log caught errors.
     */
    WebServiceCall webService = new WebServiceCall();

    /** The event of this screen. */
    protected abstract FormEvent formEvent();

    /** "O" for an online application, "L" for a legacy entry. */
    protected String entryType() {
        // Sent as EntryType with every save.
        return "O";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_entry_form);
        setTitle("Civil Registration System Rajasthan");
        Bundle extras = getIntent().getExtras();
        // Read with no default, so it may be null. showNames then shows both name fields, the same
        // as for "both".
        language = extras.getString("Language");
        referenceNo = extras.getString("referenceno", "");
        password = extras.getString("password", "");
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Fetched once, and every later method uses this field.
        event = formEvent();
        ((TextView) findViewById(R.id.formtitle)).setText(event.title);
        LinearLayout names = findViewById(R.id.names);
        nameEnglish = new EditText[event.nameKeys.length];
        nameHindi = new EditText[event.nameKeys.length];
        for (int i = 0; i < event.nameKeys.length; i++) {
            // Inflated with the container as parent but not attached, so addView below adds each
            // row exactly once.
            View row = getLayoutInflater().inflate(R.layout.online_entry_name, names, false);
            ((TextView) row.findViewById(R.id.namelabel)).setText(event.nameLabels[i]);
            nameEnglish[i] = row.findViewById(R.id.nameeng);
            nameHindi[i] = row.findViewById(R.id.namehindi);
            names.addView(row);
        }
        // Hiding the section leaves the group's own visibility as VISIBLE. That is why save tests
        // asksSex before it checks the group.
        findViewById(R.id.sexsec).setVisibility(event.asksSex ? View.VISIBLE : View.GONE);
        sexGroup = findViewById(R.id.sex);
        ((TextView) findViewById(R.id.datelabel)).setText(event.dateLabel);
        ((TextView) findViewById(R.id.placelabel)).setText(event.placeLabel);
        dateEditText = findViewById(R.id.fromdate);
        placeEditText = findViewById(R.id.place);
        mobileEditText = findViewById(R.id.mobile);
        // Runs before any update is loaded, so an update shows both languages until fill applies
        // the stored language.
        showNames();
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectDateFragment().show(getSupportFragmentManager(), "DatePicker");
            }
        });
        Button saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The load starts only after every view has been found, because its reply writes into
        // them.
        if ("update".equals(language)) {
            loadApplication();
        }
    }

    /** Name fields in English, Hindi or both as the language says (both until an update is loaded). */
    void showNames() {
        for (int i = 0; i < nameEnglish.length; i++) {
            nameEnglish[i].setVisibility("hindi".equals(language) ? View.GONE : View.VISIBLE);
            nameHindi[i].setVisibility("english".equals(language) ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows the refusal and answers true when a shown field is empty. */
    boolean missing(View field, String label) {
        // A hidden field never counts as empty, so a name field hidden for the chosen language is
        // not required. A radio group is empty when nothing is checked, and a text field is empty
        // when it holds only whitespace.
        boolean empty = field.getVisibility() == View.VISIBLE && (field instanceof RadioGroup
                ? ((RadioGroup) field).getCheckedRadioButtonId() == -1
                : ((TextView) field).getText().toString().trim().equals(""));
        if (empty) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(OnlineEntryForm.this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("पहचान");
            alertDialog.setIcon(R.mipmap.logoblue);
            // For example, an empty date on the birth screen gives "Please Enter Date of birth".
            alertDialog.setMessage((field instanceof RadioGroup ? "Please Select " : "Please Enter ") + label);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alertDialog.create().show();
        }
        return empty;
    }

    void save() {
        for (int i = 0; i < nameEnglish.length; i++) {
            // The optional name is skipped in both languages. For the other names the English
            // field is tested before the Hindi one, and the short-circuit stops at the first
            // refusal, so only one dialog appears.
            if (!event.nameKeys[i].equals(event.optionalName)
                    && (missing(nameEnglish[i], event.nameLabels[i]) || missing(nameHindi[i], event.nameLabels[i] + " in Hindi"))) {
                return;
            }
        }
        // The fields are tested in screen order: sex (only when asked), date, place, then mobile
        // number.
        if ((event.asksSex && missing(sexGroup, "Sex")) || missing(dateEditText, event.dateLabel)
                || missing(placeEditText, event.placeLabel) || missing(mobileEditText, "Applicant's mobile number")) {
            return;
        }
        try {
            JSONObject body = request();
            body.put("InsUpd", referenceNo.equals("") ? "I" : "U");
            body.put("EntryType", entryType());
            body.put("Language", language);
            for (int i = 0; i < nameEnglish.length; i++) {
                body.put(event.nameKeys[i], nameEnglish[i].getText().toString().trim());
                body.put(event.nameKeys[i] + "Hindi", nameHindi[i].getText().toString().trim());
            }
            // When sex is asked this is a valid index, because missing has already refused an
            // unchecked group. Otherwise the value is not used.
            int sex = sexGroup.indexOfChild(findViewById(sexGroup.getCheckedRadioButtonId()));
            body.put("Sex", event.asksSex ? SEX_CODES[sex] : "");
            // Unlike the other fields, the date text is sent without trimming.
            body.put("EventDate", dateEditText.getText().toString());
            body.put("EventPlace", placeEditText.getText().toString().trim());
            body.put(event.mobileKey, mobileEditText.getText().toString().trim());
            call("/OnlineEntry_Insert", body, true);
        } catch (Exception e) {
            // A failure while building the body is only logged, and the user sees no message.
            webService.logError(versionCode, "Page:OnlineEntryForm Function:save Error:" + e, e);
        }
    }

    /** In update mode: the application with referenceno and password, into the fields. */
    void loadApplication() {
        try {
            // The plain request body is enough here: Event, RefNum and RefPassword identify the
            // application to fetch.
            call("/GetMobileForFormFill", request(), false);
        } catch (Exception e) {
            webService.logError(versionCode, "Page:OnlineEntryForm Function:loadApplication Error:" + e, e);
        }
    }

    /** The body every call of the form starts with. */
    JSONObject request() throws Exception {
        // A new object is built on each call, so the fields save adds never carry over to another
        // request.
        JSONObject body = new JSONObject();
        body.put("Password", "API_PASSWORD_PLACEHOLDER");
        body.put("Salt", "lt33K1");
        body.put("VersionCode", String.valueOf(versionCode));
        body.put("UserId", "mapp");
        body.put("Event", event.code);
        body.put("RefNum", referenceNo);
        body.put("RefPassword", password);
        return body;
    }

    /** Sends the body; a saved application opens OnlineEntryMsgActivity, a loaded one fills the form. */
    void call(final String endpoint, JSONObject body, final boolean saving) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        ApiCaller apiCaller = new ApiCaller(endpoint, "POST", headers, body.toString());
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String apiResponse) {
                try {
                    // A reply that is empty, exactly 0 or exactly 1 counts as a failure before any
                    // parsing.
                    if (apiResponse == null || apiResponse.isEmpty() || apiResponse.equals("0") || apiResponse.equals("1")) {
                        Toast.makeText(OnlineEntryForm.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A reply that comes as a quoted JSON string is unwrapped and its escaped
                    // quotes restored. For example, "[{\"apiStatus\":\"1\"}]" becomes
                    // [{"apiStatus":"1"}], which the array parser accepts.
                    if (apiResponse.startsWith("\"") && apiResponse.endsWith("\"")) {
                        apiResponse = apiResponse.substring(1, apiResponse.length() - 1);
                        apiResponse = apiResponse.replace("\\\"", "\"");
                    }
                    // Only the first row is read; it carries the status and, on success, the data.
                    JSONObject row = new JSONArray(apiResponse).getJSONObject(0);
                    // Any status other than 1, including a missing one, shows the server's message
                    // and goes no further.
                    if (!"1".equals(row.optString("apiStatus", null))) {
                        Toast.makeText(getApplicationContext(), row.optString("apiMessage", null), Toast.LENGTH_SHORT).show();
                    } else if (saving) {
                        Intent intent = new Intent(getApplicationContext(), OnlineEntryMsgActivity.class);
                        // The reference number is taken from the reply, so it is shown after a new
                        // application and after an update alike.
                        intent.putExtra("refnum", row.getString("RefNum"));
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else {
                        fill(row);
                    }
                } catch (Exception e) {
                    // The endpoint name goes into the log so that save failures and load failures
                    // can be told apart.
                    webService.logError(versionCode, "Page:OnlineEntryForm Function:" + endpoint + " Error:" + e, e);
                }
            }
        });
    }

    void fill(JSONObject application) {
        // The stored language replaces the extra's "update", so the next call hides the name
        // fields that language leaves out.
        language = application.optString("Language");
        showNames();
        for (int i = 0; i < nameEnglish.length; i++) {
            nameEnglish[i].setText(application.optString(event.nameKeys[i]));
            nameHindi[i].setText(application.optString(event.nameKeys[i] + "Hindi"));
        }
        // A sex code other than M, F or T checks no button.
        for (int i = 0; i < SEX_CODES.length; i++) {
            if (SEX_CODES[i].equals(application.optString("Sex"))) {
                sexGroup.check(SEX_IDS[i]);
            }
        }
        dateEditText.setText(application.optString("EventDate"));
        placeEditText.setText(application.optString("EventPlace"));
        mobileEditText.setText(application.optString(event.mobileKey));
    }
}
