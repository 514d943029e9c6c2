/*
 * Fetches the list of circulars from the /FillCirculars service and shows each one as a table row:
 * the subject in dark blue, followed by its issue date in grey. onCreate reads the app version,
 * wires the more button and sends the request. The response callback copies file_path, file_sub
 * and issue_dt into FeedbackFetch objects, then into three parallel string arrays, and calls
 * tableview2 to draw every row. tableview adds rows from the same arrays in pages of up to 15,
 * starting at rowsShown, and hides the more button at the end. The callback and both drawing
 * methods share the arrays, nextRow, rowsShown and tableLayout, and only tableview2 looks
 * tableLayout up.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Circular extends AppCompatActivity {
    Button moreButton;
    EditText searchInput;
    TableLayout tableLayout;
    /**
     * Filled by the response callback in reply order. Its length is the total row count that
     * tableview pages against.
     */
    FeedbackFetch[] feedbackItems;
    boolean isLoading = false;
    boolean isSearching = false;
    boolean isEnd = false;
    String filterText = "";
    String versionName = "";
    /**
     * JSON keys read from every element of the reply.
     */
    private static final String TAG_file_sub = "file_sub";
    private static final String TAG_issue_dt = "issue_dt";
    private static final String TAG_file_path = "file_path";
    /**
     * Parallel arrays: index i of each one describes the same circular and becomes row i of the
     * table.
     */
    String[] subjects;
    String[] issueDates;
    String[] filePaths;
    /**
     * nextRow is the loop index shared by both drawing methods and keeps the value where the last
     * loop stopped. rowsShown counts rows added by tableview. pageStart marks where tableview's
     * current page began.
     */
    int nextRow = 0;
    int rowsShown = 0;
    int pageStart = 0;
    int versionCode;
    WebServiceCall webService = new WebServiceCall();
    /**
     * Posts the version code and fixed fields. On success the callback rebuilds feedbackItems and
     * the three arrays, then draws them with tableview2.
     */
    public void FillCircularsApi() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{" +
			"\"Password\": \"<PASSWORD>\"," +
			"\"Salt\": \"<SALT>\"," +

            "\"VersionCode\": \"" + versionCode + "\"," +
            "\"UserId\": \"mapp\"" +
            "}";
    System.out.println("requestBody=" + requestBody);
    new ApiCaller("/FillCirculars", "POST", headers, requestBody)
            .execute(new ApiCaller.ApiCallback() {
                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("Raw API Response: " + result);
                        // An empty body, or a bare "0" or "1", counts as failure and shows the
                        // same toast before any JSON parsing is tried.
                        if (result == null || result.isEmpty()) {
                            Toast.makeText(Circular.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (result.equals("0")) {
                            Toast.makeText(Circular.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (result.equals("1")) {
                            Toast.makeText(Circular.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The service may return the JSON array wrapped in a quoted string
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            // After the outer quotes are stripped, each \" becomes ". For example,
                            // "[{\"file_sub\":\"A\"}]" turns into [{"file_sub":"A"}], which
                            // JSONArray can parse.
                            result = result.substring(1, result.length() - 1);
                            result = result.replace("\\\"", "\"");
                        }
                        System.out.println("Cleaned-up API Response: " + result);
                        JSONArray arrResponse = new JSONArray(result);
                        JSONObject jResultObj = arrResponse.getJSONObject(0);
                        // Only the first element's apiStatus decides success. Every element,
                        // including the first, must then carry file_path, file_sub and issue_dt,
                        // or getString throws into the catch below and tableview2 is never
                        // reached.
                        final String Value = "1";
                        if (Value.equals(jResultObj.optString("apiStatus", null))) {
                            // Sized from the reply, so a reply of n elements gives n rows.
                            feedbackItems=new FeedbackFetch[arrResponse.length()];
                            for (int i=0;i<arrResponse.length();i++) {
                                FeedbackFetch feedbackFetch = new FeedbackFetch();
                                feedbackFetch.file_path = arrResponse.getJSONObject(i).getString(TAG_file_path);
                                System.out.println("Fname = " + feedbackFetch.file_path);
                                feedbackFetch.file_sub = arrResponse.getJSONObject(i).getString(TAG_file_sub);
                                System.out.println("Name = " + feedbackFetch.file_sub);
                                feedbackFetch.issue_dt = arrResponse.getJSONObject(i).getString(TAG_issue_dt);
                                System.out.println("Date = " + feedbackFetch.issue_dt);
                                feedbackItems[i]=feedbackFetch;

                            }
                            filePaths = new String[feedbackItems.length];
                            subjects=new String[feedbackItems.length];
                            issueDates=new String[feedbackItems.length];
                            for (int i=0;i<feedbackItems.length;i++) {
                                // Wrapping in a one-element list and then removing the list's own
                                // leading and trailing bracket gives back the text as it was, with
                                // any [ or ] inside it kept; "</br>" becomes a newline.
                                filePaths[i] = (Collections.singletonList(feedbackItems[i].file_path)).toString()
                                        .replace("</br>", "\n")
                                        .replaceAll("^\\[|\\]$", ""); // Replace pattern with an empty string
                                // Unlike the path and the date, the subject keeps any "</br>"
                                // unchanged.
                                subjects[i] = Collections.singletonList(feedbackItems[i].file_sub)
                                        .toString().replaceAll("^\\[|\\]$", "");
                                issueDates[i]= (Collections.singletonList(feedbackItems[i].issue_dt)).toString()
                                        .replace("</br>", "\n")
                                        .replaceAll("^\\[|\\]$", "");
                            }
                            // Draws all rows at once. It also looks up tableLayout, which
                            // tableview needs before it can add rows.
                            tableview2();
                        } else {
                            // A failed status shows the service's apiMessage. The arrays and table
                            // are left as they were.
                            String Message = jResultObj.optString("apiMessage", null);
                            Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // Parsing errors are only logged; unlike the status branch, no toast is
                        // shown.
                        String errorMessage = "Page:" + "Circular" + " " +
                                "Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " " +
                                "Error:" + ex;
                        webService.logError(versionCode, errorMessage, ex);
                        System.out.println(result);
                    }
                }
            });
}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);
        moreButton = findViewById(R.id.more);
        searchInput = findViewById(R.id.inputSearch);
        // Resumes paging from where the last drawing loop stopped. After tableview2 has drawn 20
        // rows, nextRow is 20, so tableview sees rowsShown equal to the total and hides the
        // button.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    rowsShown = nextRow;
                    tableview();
                } catch (Exception e) {
                    String errorMessage = "Page:" + "Circular" + " " +
                            "Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " " +
                            "Error:" + e;
                    webService.logError(versionCode, errorMessage, e);
                }
            }
        });
        // If the lookup fails, versionName stays "" and versionCode stays 0, and the request is
        // still sent with 0.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            String errorMessage = "Page:" + "Circular" + " " +
                    "Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " " +
                    "Error:" + e;
            webService.logError(versionCode,errorMessage, e);
        }
        // Sent after versionCode is read above, so the request carries the installed version.
        FillCircularsApi();
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }
    /**
     * Needs feedbackItems, the three arrays and tableLayout from a finished reply. If
     * feedbackItems is still null, reading its length throws, and the error is only logged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void tableview() {
        TableRow tr;
        TextView label;
        SpannableString spanString;
        TableRow.LayoutParams rowParams;
        TableRow.LayoutParams labelParams;
        try {
            int number = feedbackItems.length;
            // When every row is already counted as shown, no rows are added and the more button is
            // hidden.
            if (number == rowsShown) {
                pageStart = rowsShown;
                moreButton.setVisibility(View.GONE);
            } else {
                // show the next page of up to 15 rows
                pageStart = rowsShown;
                nextRow = rowsShown;

                // The window covers pageStart through pageStart + 14. With 40 rows and rowsShown
                // 0, it adds rows 0 to 14 and leaves both rowsShown and nextRow at 15, so the next
                // click starts at 15.
                for (; nextRow < pageStart + 15; nextRow++) {
                    // Reaching the total row count inside the window hides the more button instead
                    // of adding a row.
                    if (number != nextRow) {
                        tr = new TableRow(this);
                        rowParams = new TableRow.LayoutParams(
                                150, TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT);
                        System.out.println(subjects[nextRow]);
                        System.out.println(issueDates[nextRow]);
                        tr.setId(nextRow);
                        tr.setLayoutParams(rowParams);
                        tr.setOrientation(LinearLayout.HORIZONTAL);
                        rowParams.setMargins(0, 25, 0, 0);
                        label = new TextView(this);
                        label.setTextSize(17);
                        label.setPaddingRelative(10, 10, 10, 10);
                        // Width 0 with weight 1 lets the label take all of the row's free width.
                        labelParams = new TableRow.LayoutParams(
                                0,
                                TableRow.LayoutParams.MATCH_PARENT, 1);
                        label.setLayoutParams(labelParams);
                        label.setTypeface(null, Typeface.BOLD);
                        // The subject and date share one TextView. The subject is set first and
                        // the date is appended straight after it with no separator, each with its
                        // own color span.
                        spanString = new SpannableString(subjects[nextRow]);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#003366"));
                        spanString.setSpan(foregroundColorSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        label.setText(spanString);
                        SpannableString spanString2 = new SpannableString(issueDates[nextRow]);
                        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#3C3F41"));
                        spanString2.setSpan(foregroundColorSpan2, 0, spanString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        label.append(spanString2);
                        tr.addView(label);
                        // Incremented only for rows actually added, so it matches the number of
                        // rows this method has drawn.
                        rowsShown++;
                        tableLayout.addView(tr, new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));
                    } else {
                        // no more rows: hide the more button
                        moreButton.setVisibility(View.GONE);

                    }
                }
            }
        }  catch (Exception e) {
            String errorMessage = "Page:" + "Circular" + " " +
                    "Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " " +
                    "Error:" + e;
            webService.logError(versionCode,errorMessage, e);
        }
    }

    /**
     * Draws every row from the arrays in one pass, without paging, and leaves nextRow equal to the
     * row count, which the more button then reads. Rows are appended to the table; earlier rows
     * are not removed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void tableview2() {
        try {
            // Looked up here rather than in onCreate, so tableview can add rows only after this
            // method has run.
            tableLayout = findViewById(R.id.tl);
            nextRow = 0;
            for (; nextRow < subjects.length; nextRow++) {
                TextView label;
                TableRow.LayoutParams rowParams;
                TableRow.LayoutParams labelParams;
                TableRow tr = new TableRow(this);
                rowParams = new TableRow.LayoutParams(
                        150, TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                // Each row's view id is its array index.
                tr.setId(nextRow);
                tr.setLayoutParams(rowParams);
                tr.setOrientation(LinearLayout.HORIZONTAL);
                rowParams.setMargins(0, 25, 0, 0);
                label = new TextView(this);
                label.setTextSize(17);
                label.setPaddingRelative(10, 10, 10, 10);
                labelParams = new TableRow.LayoutParams(
                        0,
                        TableRow.LayoutParams.MATCH_PARENT, 1);
                label.setLayoutParams(labelParams);
                label.setTypeface(null, Typeface.BOLD);
                SpannableString spanString = new SpannableString(subjects[nextRow]);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#003366"));
                spanString.setSpan(foregroundColorSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                label.setText(spanString);
                SpannableString spanString2 = new SpannableString(issueDates[nextRow]);
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#3C3F41"));
                spanString2.setSpan(foregroundColorSpan2, 0, spanString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                label.append(spanString2);
                tr.addView(label);
                tableLayout.addView(tr, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
            }
        } catch (Exception e) {
            String errorMessage = "Page:" + "Circular" + " " +
                    "Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " " +
                    "Error:" + e;
            webService.logError(versionCode,errorMessage, e);
        }
    }
}
