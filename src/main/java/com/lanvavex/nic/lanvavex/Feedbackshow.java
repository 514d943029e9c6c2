/*
 * Fetches a list of feedback entries from a remote endpoint and shows them in pages of up to 15
 * rows inside a swipe-dismissable activity. onCreate reads the app's version code and calls
 * AndroidFeedbackApi. Its callback parses the JSON array into FeedbackFetch objects, builds the
 * parallel rowHeaders and rowDetails arrays, and calls tableview2 to add the first page. Each tap
 * on the more button calls tableview, which continues from rowIndex and hides the button once the
 * list runs out. The paging counters, the parsed arrays and tableLayout are fields shared by these
 * methods, and tableview depends on what tableview2 sets. Failures go to errorLogger and, on some
 * paths, to the errorLog request.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose whole list comes from one network fetch made in onCreate; the back action opens
 * Main7Activity instead of using the default handling.
 */
public class Feedbackshow extends  SwipeDismissBaseActivity
{
    ///////*********Variable Declaration********//////////

    private static final String TAG_PASSWORD = "password";
    private static final String TAG_STATUS = "status";
    /**
     * JSON keys read from every element of the response array. getString throws when a key is
     * absent, so one incomplete element sends the parse to the catch and no rows are shown. The
     * loop starts at index 0, so the status object must carry these keys too.
     */
    private static final String TAG_NAME = "Name";
    private static final String TAG_CITY = "City";
    private static final String TAG_REMARK = "Remarks";
    private static final String TAG_DATE = "CreateDt";
    String randomValue;
    boolean pendingFlag = false;
    boolean visibleFlag = false;
    boolean dismissedFlag = false;

    /**
     * Sized to the whole response array, including the status object at index 0.
     */
    FeedbackFetch[] feedbacks;
    /**
     * names, cities, remarks and createDates are parallel to feedbacks: index j in each refers to
     * the same entry.
     */
    String[] names;
    String[] cities;
    String[] remarks;
    String[] createDates;
    TableLayout tableLayout;
    /**
     * rowHeaders and rowDetails are the only arrays the two table methods read; each row shows
     * rowDetails[j] followed by rowHeaders[j].
     */
    String[] rowHeaders;
    String[] rowDetails;
    /**
     * Stays 0 until onCreate reads the package info, and is sent in every request body and error
     * report.
     */
    int versionCode;
    /**
     * These values are concatenated into the errorLog body when it is built, so callers set
     * functionName just before calling errorLog.
     */
    String formName = "Feedbackshow";
    String functionName = "";
    String errorMessage = "";
    WebServiceCall errorLogger = new WebServiceCall();

    /**
     * rowIndex is where the previous page loop stopped; the click handler copies it into rowsShown
     * as the start of the next page. Example with 40 entries: tableview2 stops at 15, the first
     * click adds 15 to 29, and the second adds 30 to 39 and hides the button when the loop reaches
     * 40.
     */
    int rowIndex=0;
    int rowsShown=0;
    /**
     * Holds the start of the current page fixed so the 15-row loop bound does not move while
     * rowsShown grows.
     */
    int pageStart=0;
    Button moreButton;
    functionsforhelp helper = new functionsforhelp();


    //////***********API to Fetch All Feedbacks *********////////////////

    public void AndroidFeedbackApi()
    {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // The body is built by plain string concatenation; versionCode is inserted as a quoted
        // string.
        String jsonInputString = "{\"Password\": \"YzI1Pby7NhXnJeLzYIBpFaOaU8P7UhU9QBZmNRQ6VDX0VjL2QpQoAnLeMqD1FuWzGKPsQeF7DHNdK6LqDgPiWd==\"" +
                ",\"Salt\": \"lt33K1\"" +
                ",\"VersionCode\": \"" + versionCode+ "\"" +
                ",\"UserId\": \"mapp\"}";

        // Posts the body to the feedback path; the rest of the work happens in the callback once
        // the response string arrives.
        ApiCaller apiCaller = new ApiCaller("/fillfeedback", "POST", headers, jsonInputString);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String responseString) {
                // Any JSON or index error below ends in the catch, which only logs it, so the
                // table stays empty and no toast is shown.
                try {

                    System.out.println("Raw API Response:"+responseString);

                    // Simple null/empty check
                    if (responseString == null || responseString.isEmpty()) {
                        Toast.makeText(Feedbackshow.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Simple status code check
                    if (responseString.equals("0")) {
                        Toast.makeText(Feedbackshow.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (responseString.equals("1")) {
                        Toast.makeText(Feedbackshow.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean quotes
                    if (responseString.startsWith("\"") && responseString.endsWith("\"")) {
                        responseString = responseString.substring(1, responseString.length() - 1);
                        responseString = responseString.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + responseString);

                    // Parse outer array
                    JSONArray jArray = new JSONArray(responseString);

                    // First element contains apiStatus and apiMessage
                    JSONObject statusObj = jArray.getJSONObject(0);
                    // With null as the fallback, a missing apiStatus makes the check below false
                    // and leads to the message branch.
                    String apiStatus = statusObj.optString("apiStatus", null);

                    // Check if apiStatus is present and valid
                    if ("1".equals(apiStatus)) {

                        feedbacks = new FeedbackFetch[jArray.length()];

                        for (int j = 0; j < jArray.length(); j++) {
                            FeedbackFetch feedback = new FeedbackFetch();

                            // Each field is read with a fresh lookup of the same element j.
                            feedback.Name = jArray.getJSONObject(j).getString(TAG_NAME);
                            System.out.println("Name = " + feedback.Name);
                            feedback.City = jArray.getJSONObject(j).getString(TAG_CITY);
                            System.out.println("Fname = " + feedback.City);
                            feedback.Remarks = jArray.getJSONObject(j).getString(TAG_REMARK);
                            System.out.println("Date = " + feedback.Remarks);
                            feedback.CreateDt = jArray.getJSONObject(j).getString(TAG_DATE);
                            System.out.println("MName = " + feedback.CreateDt);

                            feedbacks[j] = feedback;
                        }

                        names = new String[feedbacks.length];
                        cities = new String[feedbacks.length];
                        remarks = new String[feedbacks.length];
                        createDates = new String[feedbacks.length];
                        rowHeaders = new String[feedbacks.length];
                        rowDetails = new String[feedbacks.length];

                        for (int j = 0; j < feedbacks.length; j++) {
                            // singletonList(...).toString() wraps the value as "[value]", and the
                            // replaceAll strips only that leading and trailing bracket, so any
                            // inside the value stay. For example, "A</br>B" becomes "[A\nB]" and
                            // then "A\nB". A null field becomes the text "null".
                            names[j] = Collections.singletonList(feedbacks[j].Name).toString().replace("</br>", "\n").replaceAll("^\\[|\\]$", "");
                            // Unlike the other fields, City gets no </br> replacement, so that tag
                            // stays literal in the city text.
                            cities[j] = Collections.singletonList(feedbacks[j].City).toString().replaceAll("^\\[|\\]$", "");
                            remarks[j] = Collections.singletonList(feedbacks[j].Remarks).toString().replace("</br>", "\n").replaceAll("^\\[|\\]$", "");
                            createDates[j] = Collections.singletonList(feedbacks[j].CreateDt).toString().replace("</br>", "\n").replaceAll("^\\[|\\]$", "");
                            // With name A, city B and date C this gives "- A, - B, C".
                            rowHeaders[j] = "- " + names[j] + ", - " + cities[j] + ", " + createDates[j];
                            rowDetails[j] = remarks[j];
                            System.out.println(names[j]);
                            System.out.println(cities[j]);
                            System.out.println(remarks[j]);
                            System.out.println(createDates[j]);

                        }

                        // Rows are drawn only after every element has parsed; a failure above
                        // skips this call entirely.
                        tableview2();

                    } else {
                        String apiMessage = statusObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // The method name is taken from a fixed position in the current thread's stack
                    // trace.
                    String errorLine = "Page:Feedbackshow Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    errorLogger.logError(versionCode, errorLine, e);
                    System.out.println(responseString);
                }
            }
        });
    }


    ///////////*********function for logging errors********//////////////////

    public void errorLog()
    {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String jsonInputString = "{\"Password\": \"YzI1Pby7NhXnJeLzYIBpFaOaU8P7UhU9QBZmNRQ6VDX0VjL2QpQoAnLeMqD1FuWzGKPsQeF7DHNdK6LqDgPiWd==\"" +
                ",\"Salt\": \"lt33K1\"" +
                ",\"VersionCode\": \"" + versionCode+ "\"" +
                ",\"LoginId\": \"\"" +
                ",\"Event\": \"\"" +
                ",\"LocRUnit\": \"\"" +
                ",\"RegisNumber\": \"\"" +
                ",\"Year\": \"\"" +
                ",\"FormName\": \"" + formName + "\"" +
                ",\"FunctionName\": \"" + functionName + "\"" +
                ",\"ErrorMsg\": \"" + errorMessage + "\"" +
                ",\"flag_app\": \"1\"" +
                ",\"UserId\": \"mapp\"}";

        // Sends the error report to the logging path. The body fields other than the version,
        // form, function, error message and flag are sent empty.
        ApiCaller apiCaller = new ApiCaller("/LogError", "POST", headers, jsonInputString);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String responseString) {
                try {

                    System.out.println("Raw API Response: " + responseString);

                    // Simple null/empty check
                    if (responseString == null || responseString.isEmpty()) {
                        Toast.makeText(Feedbackshow.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Simple status code check
                    if (responseString.equals("0")) {
                        Toast.makeText(Feedbackshow.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (responseString.equals("1")) {
                        Toast.makeText(Feedbackshow.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean quotes
                    if (responseString.startsWith("\"") && responseString.endsWith("\"")) {
                        responseString = responseString.substring(1, responseString.length() - 1);
                        responseString = responseString.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + responseString);

                    JSONArray jsonArray = new JSONArray(responseString);
                    JSONObject statusObj = jsonArray.getJSONObject(0);

                    String apiStatus = statusObj.optString("apiStatus", null);
                    // A successful report needs no action; only a non-"1" status is shown to the
                    // user.
                    if (!"1".equals(apiStatus)) {
                        String apiMessage = statusObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }

                } catch (Exception e) {
                    // Failures here go only to errorLogger, so a failed error report never starts
                    // another errorLog request.
                    String errorLine = "Page:Feedbackshow Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    errorLogger.logError(versionCode, errorLine, e);
                    System.out.println(responseString);
                }
            }
        });
    }

    ////////******Function when user press back button********///////////

    @Override
    public void onBackPressed()
    {
        try
        {
            // Opens Main7Activity with a left-to-right slide. super.onBackPressed is not called,
            // so this screen is not finished here.
            Intent tomain = new Intent(getApplicationContext(), Main7Activity.class);
            startActivity(tomain);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        catch (Exception e)
        {
            String errorLine = "Page:Feedbackshow Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            errorLogger.logError(versionCode, errorLine, e);
            String.valueOf(e);
            // errorLog reads functionName when it builds its body, so the field must be set before
            // the call.
            functionName = "onBackPressed";
            errorLog();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // super.onCreate runs before setContentView, and the view lookups come after the
            // layout is set.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_feedbackshow);
            setTitle("Civil Registration System " + "Rajasthan");

            moreButton = findViewById(R.id.more);

            randomValue = helper.getrandom();

            try {
                // If the package lookup fails, versionCode stays 0 and the requests are still sent
                // with that value.
                versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                System.out.println("versioncode=" + versionCode);

            } catch (PackageManager.NameNotFoundException e) {
                String errorLine = "Page:Feedbackshow Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                errorLogger.logError(versionCode, errorLine, e);
            }

            try
            {
                // Rows appear later, when the callback runs; errors inside onResponse are caught
                // by that callback's own try.
                AndroidFeedbackApi();
            }
            catch (Exception e)
            {
                String errorLine = "Page:Feedbackshow Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                errorLogger.logError(versionCode, errorLine, e);
            }

            // Shows the next page of feedbacks
            moreButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // Continues from where the last page loop stopped. With 8 entries,
                        // tableview2 leaves rowIndex at 8, so the first click finds nothing left
                        // and hides the button.
                        rowsShown=rowIndex;
                        tableview();
                    }
                    catch (Exception e)
                    {
                        String errorLine = "Page:Feedbackshow Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                        errorLogger.logError(versionCode,errorLine, e);
                    }
                }
            });

        }

        catch (Exception e)
        {
            String errorLine = "Page:Feedbackshow Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            errorLogger.logError(versionCode, errorLine, e);
            String.valueOf(e);
            // Any failure during setup is reported under the name show_more.
            functionName="show_more";
            errorLog();
        }
    }

    /////////*********Function for Showing feedbacks in tablelayout********//////////

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void tableview()
    {
        try
        {
            // Needs feedbacks and tableLayout from a completed fetch; before that, the failure
            // lands in the catch below.
            int length=feedbacks.length;

            pageStart=rowsShown;

            // Equality is enough because rowsShown comes from rowIndex, which never skips past the
            // length inside tableview2. With exactly 30 entries, the second page ends at 29 with
            // the button still visible, and the third click hides it here.
            if(length==pageStart)
            {
                moreButton.setVisibility(View.GONE);
            }
            else
            {

                // The loop always runs 15 steps. Steps past the end add nothing and only hide the
                // button, so rowIndex can end above the length (45 for 40 entries).
                for (rowIndex=rowsShown; rowIndex < pageStart + 15; rowIndex++)
                {
                    if (length <= (rowIndex))
                    {
                        moreButton.setVisibility(View.GONE);
                    }
                    else
                    {

                        TableRow feedbackRow = new TableRow(this);

                        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT, -2.0f);
                        System.out.println(rowHeaders[rowIndex]);
                        System.out.println(rowDetails[rowIndex]);


                        feedbackRow.setId(rowIndex); // Set the ID of single rows start with zero then go on
                        feedbackRow.setLayoutParams(rowParams);
                        feedbackRow.setOrientation(LinearLayout.HORIZONTAL);

                        rowParams.setMargins(0, 25, 0, 0);
                        TextView feedbackText = new TextView(this);
                        feedbackText.setTextSize(17);

                        //settings padding to the Text view
                        feedbackText.setPaddingRelative(10, 10, 10, 10);
                        // A zero width with weight 1 lets the text take the full width of the row.
                        feedbackText.setLayoutParams(new TableRow.LayoutParams(
                                0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                        feedbackText.setTypeface(null, Typeface.BOLD);




                        // The remark is set first in dark blue, then the header is appended in
                        // gray with no separator, and each part keeps its own color span.
                        SpannableString remarkSpan = new SpannableString(rowDetails[rowIndex]);
                        remarkSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#003366")), 0, remarkSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        feedbackText.setText(remarkSpan);

                        SpannableString headingSpan = new SpannableString(rowHeaders[rowIndex]);
                        headingSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#3C3F41")), 0, headingSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        feedbackText.append(headingSpan);

                        feedbackRow.addView(feedbackText);

                        // Counts the rows added on this page; the click handler overwrites it with
                        // rowIndex before the next call.
                        rowsShown += 1;

                        tableLayout.addView(feedbackRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));
                    }
                    }
                }
        }
        catch(Exception e)
        {
            String errorLine = "Page:Feedbackshow Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            errorLogger.logError(versionCode,errorLine, e);
            String.valueOf(e);
            // Tags the error report with this method before errorLog builds its body.
            functionName="tableview";
            errorLog();
        }

    }


    //////////*********Function For Showing feedbacks at first ( 15 at the time) on create*********///////////////


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void tableview2()
    {
        try
        {

            // tableLayout is looked up only here, so tableview can add rows only after this method
            // has run.
            tableLayout = findViewById(R.id.tl);

            // Stops at 15 or at the end of the list and leaves rowIndex at the smaller of the two
            // for the click handler. The more button is not hidden here, even when there are fewer
            // than 15 entries.
            for (rowIndex=0; rowIndex < 15 && rowIndex < rowHeaders.length; rowIndex++)
            {

                TableRow feedbackRow = new TableRow(this);

                TableRow.LayoutParams rowParams = new TableRow.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT, -2.0f);
                System.out.println(rowHeaders[rowIndex]);
                System.out.println(rowDetails[rowIndex]);

                feedbackRow.setId(rowIndex); // Set the ID of single rows start with zero then go on
                feedbackRow.setLayoutParams(rowParams);
                feedbackRow.setOrientation(LinearLayout.HORIZONTAL);

                rowParams.setMargins(0, 25, 0, 0);
                TextView feedbackText = new TextView(this);
                feedbackText.setTextSize(17);

                //settings padding to the Text view
                feedbackText.setPaddingRelative(10, 10, 10, 10);
                feedbackText.setLayoutParams(new TableRow.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                feedbackText.setTypeface(null, Typeface.BOLD);
                // Same row layout as in tableview: the dark blue remark followed by the gray
                // header.
                SpannableString remarkSpan = new SpannableString(rowDetails[rowIndex]);
                remarkSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#003366")), 0, remarkSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                feedbackText.setText(remarkSpan);

                SpannableString headingSpan = new SpannableString(rowHeaders[rowIndex]);
                headingSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#3C3F41")), 0, headingSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                feedbackText.append(headingSpan);

                feedbackRow.addView(feedbackText);

                tableLayout.addView(feedbackRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        catch(Exception e)
        {
            String errorLine = "Page:Feedbackshow Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            errorLogger.logError(versionCode,errorLine, e);
            String.valueOf(e);
            // Tags the error report with this method name before errorLog sends it.
            functionName="tableview2";
            errorLog();
        }
    }

}
