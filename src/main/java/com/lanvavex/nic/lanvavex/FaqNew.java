/*
 * Shows frequently asked questions as a table with a question row and an answer row per entry,
 * filtered by four tabs. onCreate reads the app's version code, fetches with event "0", and gives
 * each tab a listener that sets selectedEvent, restyles the tabs and separators so only the tapped
 * one looks selected, and fetches again. GetFAQApi posts a JSON body to /GetFAQ through ApiCaller.
 * Its callback clears the table, rejects empty or bare-status replies, unwraps a quoted reply,
 * parses the array, and cleans each text with cleanHtmlText into the questions and answers fields
 * before tableview2 rebuilds the rows from them. selectedEvent and versionCode feed the request,
 * and both arrays must be filled before tableview2 runs.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FaqNew extends AppCompatActivity {
    /**
     * Keys read from each FAQ element of the reply array.
     */
    private static final String TAG_Question_Text = "Question_Text";
    private static final String TAG_Answer_Text = "Answer_Text";
    private static final String TAG_STATUS = "status";

    TextView birthTab,deathTab,marriageTab,allTab;

    View separatorView1,separatorView2,separatorView3,separatorView4;

    WebServiceCall webService = new WebServiceCall();
    /**
     * Event value sent in the request; "0" is the start value and the one the last tab sets, while
     * the other tabs set "1", "2" and "4".
     */
    String selectedEvent="0";
    boolean flag1= false;
    boolean flag2 = false;
    boolean flag3 = false;
    functionsforhelp helper = new functionsforhelp();
    /**
     * Stays 0 when the package lookup in onCreate fails, and that 0 is then sent with the request
     * and the error logs.
     */
    int versionCode;
    List questionList=new ArrayList();
    List answerList=new ArrayList();
    /**
     * Parallel arrays filled by the reply callback: index i of each holds the cleaned question and
     * answer of reply element i, so both arrays always have the same length.
     */
    String[] questions,answers;
    TableLayout table;


    // Method for Calling GetFAQApi
    public void GetFAQApi() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // Example: with versionCode 12 and selectedEvent "1", the body carries "VersionCode": "12"
        // and "Event": "1". Both go in as quoted strings, while Action is a bare number. Values
        // are joined without escaping, so they must not contain quotes.
        String payload = "{" +
                "\"Password\": \"YOUR_API_PASSWORD\"," +
                "\"Salt\": \"YOUR_API_SALT\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"mapp\"," +
                "\"Action\": 3," +
                "\"Event\": \"" + selectedEvent + "\"," +
                "\"QuestionId\": \"0\"" +
                "}";
        // The reply arrives through the callback rather than as a return value, so code after
        // execute cannot rely on the table having been updated.
        ApiCaller apiCaller = new ApiCaller("/GetFAQ","POST", headers, payload);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    // The previous tab's rows go first, so a failed or empty reply leaves none of
                    // them under the new tab; a successful one redraws the table.
                    ((TableLayout) findViewById(R.id.tl)).removeAllViews();

                    // Check for null or empty response
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(FaqNew.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A bare "0" or "1" reply is treated as a failure before any JSON parsing is
                    // tried.
                    if (response.equals("0")) {
                        Toast.makeText(FaqNew.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.equals("1")) {
                        Toast.makeText(FaqNew.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Remove surrounding quotes and unescape characters
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        // Example: a reply that arrives wrapped in quotes, with every inner quote
                        // escaped by a backslash, loses the outer quotes and the backslashes. This
                        // leaves a plain JSON array that JSONArray can parse.
                        response = response.substring(1, response.length() - 1); // Remove leading and trailing quotes
                        response = response.replace("\\\"", "\""); // Unescape internal quotes
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    // Parse the JSON array
                    JSONArray jsonArray = new JSONArray(response);
                    // Success is read only from the first element; an empty array throws, and that
                    // is caught and logged by the outer handler, which also asks to try again.
                    String code = jsonArray.getJSONObject(0).optString("apiStatus", null);

                    // Handle success response
                    if ("1".equals(code)) {
                        // Parse the JSON response
                        try {
                            // Every element, the first included, must carry both text keys. A
                            // missing key throws JSONException, which skips tableview2 and leaves
                            // the cleared table empty with no toast.
                            FaqFetch[] faqs = new FaqFetch[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FaqFetch object = new FaqFetch();

                                // Parse FAQ fields
                                object.Question_Text = jsonArray.getJSONObject(i).getString(TAG_Question_Text);
                                System.out.println("TAG_Question_Text = " + object.Question_Text);

                                object.Answer_Text = jsonArray.getJSONObject(i).getString(TAG_Answer_Text);
                                System.out.println("Answer_Text = " + object.Answer_Text);

                                faqs[i] = object;
                            }

                            // Initialize questions and answers arrays
                            questions = new String[faqs.length];
                            answers = new String[faqs.length];

                            // Clean and store questions and answers
                            for (int i = 0; i < faqs.length; i++) {
                                // Cleaning happens here once per reply, so tableview2 gets
                                // ready-to-render HTML fragments. tableview2 is called only after
                                // both arrays are fully assigned, because it reads their lengths
                                // and entries.
                                questions[i] = cleanHtmlText(faqs[i].Question_Text);
                                answers[i] = cleanHtmlText(faqs[i].Answer_Text);

                                // Log questions and answers for debugging
                                System.out.println(questions[i]);
                                System.out.println(answers[i]);
                            }

                            // Call tableview2() after processing all questions and answers
                            tableview2();

                        } catch (JSONException e) {
                            String message = "Page:ApplyOnlineActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                            webService.logError(versionCode, message, e);
                        }
                        System.out.println("" + "check here");
                    } else {
                        // Any apiStatus other than "1", or none at all, shows the first element's
                        // apiMessage and leaves the table empty.
                        Toast.makeText(FaqNew.this, jsonArray.getJSONObject(0).optString("apiMessage", null), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Catches a reply that is not a JSON array, an empty array, and any other
                    // error from the steps above. It logs the error with the version code and asks
                    // the user to try again.
                    String message = "Page:ApplyOnlineActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, message, e);
                    System.out.println(response);
                    Toast.makeText(FaqNew.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Turns server text that may carry escaped or raw HTML into a small HTML fragment that holds
     * only line breaks. Escaped entity and angle-bracket sequences are decoded first, so the tags
     * they produce are also stripped. The r-n pair matched is the literal backslash text, not a
     * real line break. Breaks and paragraph ends become newlines before stripping so they survive
     * it.
     */
    public String cleanHtmlText(String htmlText) {
        // Replace escaped HTML entities with plain text
        htmlText = htmlText
                .replace("\\u0026nbsp;", " ")  // Replace escaped &nbsp; with a space
                .replace("\\u0026bull;", "•")  // Replace escaped &bull; with a bullet point
                .replace("\\u003c", "<")       // Replace escaped <
                .replace("\\u003e", ">")       // Replace escaped >
                .replace("\\r\\n", "\n");

        // Remove any remaining HTML entities or escape sequences
        htmlText = htmlText
                .replace("&nbsp;", " ")        // Handle raw HTML entities if any remain
                .replace("&bull;", "•")        // Handle raw HTML entities if any remain
                .replace("<br>", "\n")         // Replace <br> with newlines
                .replace("<br/>", "\n")
                .replace("</p>", "\n");        // Replace </p> with newlines

        // Remove any remaining HTML tags (e.g., <tag>)
        htmlText = htmlText.replaceAll("<[^>]*>", ""); // Strip any remaining HTML tags
        // The text is rendered with Html.fromHtml, which folds newlines into spaces, so each one
        // goes back as <br>.
        htmlText = htmlText.replace("\n", "<br>");


        // Example: "x&nbsp;y<br><b>z</b></p>" becomes "x y", newline, "<b>z</b>", newline;
        // stripping then leaves "x y", newline, "z", newline; the final step returns "x
        // y<br>z<br>".
        return htmlText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_new);
        setTitle("Civil Registration System Rajasthan");
        birthTab = findViewById(R.id.birth);
        deathTab = findViewById(R.id.death);
        marriageTab = findViewById(R.id.mrg);
        allTab = findViewById(R.id.all);

        separatorView1 = findViewById(R.id.view_separator1);
        separatorView2 = findViewById(R.id.view_separator2);
        separatorView3 = findViewById(R.id.view_separator3);
        separatorView4 = findViewById(R.id.view_separator4);

        try {
            // Reads this app's own version code. If the lookup fails, the catch logs it and the
            // request below still goes out with versionCode 0.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            System.out.println("versioncode=" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            String message = "Page:ApplyOnlineActivity Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + "  Error:" + e;
            webService.logError(versionCode, message, e);
        }

        // The first load uses the start event "0" without restyling any tab, so the tabs keep
        // their layout styling until one is tapped.
        GetFAQApi();




        birthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab listener follows the same steps. It sets the event, then gives the
                // tapped tab the selected background, text colour, separator colour and bold face,
                // while the other three get the unselected ones and italic. Finally it fetches.
                // The four listeners differ only in the event value and in which tab is selected.
                selectedEvent="1";
                birthTab.setBackgroundColor(Color.parseColor("#CCDCFF"));
                deathTab.setBackgroundColor(Color.parseColor("#355E97"));
                marriageTab.setBackgroundColor(Color.parseColor("#355E97"));
                allTab.setBackgroundColor(Color.parseColor("#355E97"));

                birthTab.setTextColor(Color.parseColor("#003366"));
                deathTab.setTextColor(Color.parseColor("#ffffff"));
                marriageTab.setTextColor(Color.parseColor("#ffffff"));
                allTab.setTextColor(Color.parseColor("#ffffff"));

                separatorView1.setBackgroundColor(Color.parseColor("#003366"));
                separatorView2.setBackgroundColor(Color.parseColor("#CCDCFF"));
                separatorView3.setBackgroundColor(Color.parseColor("#CCDCFF"));
                separatorView4.setBackgroundColor(Color.parseColor("#CCDCFF"));

                // Passing the current typeface keeps its family and applies the new style on top
                // of it.
                birthTab.setTypeface(birthTab.getTypeface(), Typeface.BOLD);
                deathTab.setTypeface(deathTab.getTypeface(), Typeface.ITALIC);
                marriageTab.setTypeface(marriageTab.getTypeface(), Typeface.ITALIC);
                allTab.setTypeface(allTab.getTypeface(), Typeface.ITALIC);
                // The event is set before this call because GetFAQApi reads selectedEvent when it
                // builds the body.
                GetFAQApi();
            }
        });

        deathTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedEvent="2";
                birthTab.setBackgroundColor(Color.parseColor("#355E97"));
                deathTab.setBackgroundColor(Color.parseColor("#CCDCFF"));
                marriageTab.setBackgroundColor(Color.parseColor("#355E97"));
                allTab.setBackgroundColor(Color.parseColor("#355E97"));

                birthTab.setTextColor(Color.parseColor("#ffffff"));
                deathTab.setTextColor(Color.parseColor("#003366"));
                marriageTab.setTextColor(Color.parseColor("#ffffff"));
                allTab.setTextColor(Color.parseColor("#ffffff"));

                separatorView1.setBackgroundColor(Color.parseColor("#CCDCFF"));
                separatorView2.setBackgroundColor(Color.parseColor("#003366"));
                separatorView3.setBackgroundColor(Color.parseColor("#CCDCFF"));
                separatorView4.setBackgroundColor(Color.parseColor("#CCDCFF"));

                birthTab.setTypeface(birthTab.getTypeface(), Typeface.ITALIC);
                deathTab.setTypeface(deathTab.getTypeface(), Typeface.BOLD);
                marriageTab.setTypeface(marriageTab.getTypeface(), Typeface.ITALIC);
                allTab.setTypeface(allTab.getTypeface(), Typeface.ITALIC);
                GetFAQApi();
            }
        });

        marriageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tab sends event "4", passed to the server as it is.
                selectedEvent="4";
                birthTab.setBackgroundColor(Color.parseColor("#355E97"));
                deathTab.setBackgroundColor(Color.parseColor("#355E97"));
                marriageTab.setBackgroundColor(Color.parseColor("#CCDCFF"));
                allTab.setBackgroundColor(Color.parseColor("#355E97"));

                birthTab.setTextColor(Color.parseColor("#ffffff"));
                deathTab.setTextColor(Color.parseColor("#ffffff"));
                marriageTab.setTextColor(Color.parseColor("#003366"));
                allTab.setTextColor(Color.parseColor("#ffffff"));

                separatorView1.setBackgroundColor(Color.parseColor("#CCDCFF"));
                separatorView2.setBackgroundColor(Color.parseColor("#CCDCFF"));
                separatorView3.setBackgroundColor(Color.parseColor("#003366"));
                separatorView4.setBackgroundColor(Color.parseColor("#CCDCFF"));

                birthTab.setTypeface(birthTab.getTypeface(), Typeface.ITALIC);
                deathTab.setTypeface(deathTab.getTypeface(), Typeface.ITALIC);
                marriageTab.setTypeface(marriageTab.getTypeface(), Typeface.BOLD);
                allTab.setTypeface(allTab.getTypeface(), Typeface.ITALIC);
                GetFAQApi();
            }
        });

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the start value "0", the same event the first load uses.
                selectedEvent="0";
                birthTab.setBackgroundColor(Color.parseColor("#355E97"));
                deathTab.setBackgroundColor(Color.parseColor("#355E97"));
                marriageTab.setBackgroundColor(Color.parseColor("#355E97"));
                allTab.setBackgroundColor(Color.parseColor("#CCDCFF"));

                birthTab.setTextColor(Color.parseColor("#ffffff"));
                deathTab.setTextColor(Color.parseColor("#ffffff"));
                marriageTab.setTextColor(Color.parseColor("#ffffff"));
                allTab.setTextColor(Color.parseColor("#003366"));

                separatorView1.setBackgroundColor(Color.parseColor("#CCDCFF"));
                separatorView2.setBackgroundColor(Color.parseColor("#CCDCFF"));
                separatorView3.setBackgroundColor(Color.parseColor("#CCDCFF"));
                separatorView4.setBackgroundColor(Color.parseColor("#003366"));

                birthTab.setTypeface(birthTab.getTypeface(), Typeface.ITALIC);
                deathTab.setTypeface(deathTab.getTypeface(), Typeface.ITALIC);
                marriageTab.setTypeface(marriageTab.getTypeface(), Typeface.ITALIC);
                allTab.setTypeface(allTab.getTypeface(), Typeface.BOLD);
                GetFAQApi();
            }
        });
    }



    /**
     * Appends one question row and one answer row for each entry of questions and answers. Nothing
     * is removed here, so the caller must clear the table first. fromHtml uses the two-argument
     * form with compact mode on N and later and the one-argument form below that.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void tableview2() {
        try {
            table =  findViewById(R.id.tl);

            // Builds one question/answer pair for every FAQ in the reply.
            for(int k=0;k<questions.length;k++) {

                // Example: two entries give four rows in the order Q1, A1, Q2, A2.
                System.out.println(questions[k]);
                TableRow questionRow = new TableRow(this);
                TableRow.MarginLayoutParams questionRowParams = new TableRow.LayoutParams(150, TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                questionRowParams.setMargins(0, 25, 0, 0);
                // Both rows of pair k take id k.
                questionRow.setId(k);
                questionRow.setLayoutParams(questionRowParams);
                questionRow.setOrientation(LinearLayout.VERTICAL);
                TextView questionText = new TextView(this);
                questionText.setTextSize(17);
                questionText.setPaddingRelative(10, 10, 10, 10);
                // Width 0 with weight 1 makes the text take the full width of its row.
                TableRow.LayoutParams questionTextParams = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 1);
                questionText.setLayoutParams(questionTextParams);
                questionText.setTypeface(null, Typeface.BOLD);
                questionText.setTextColor(Color.parseColor("#0d5106"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The prefix is inside the parsed string, so the <br> tags from cleanHtmlText
                    // become line breaks and the prefix shares the text's bold style.
                    questionText.setText(Html.fromHtml("Q: " + questions[k], Html.FROM_HTML_MODE_COMPACT));
                } else {
                    questionText.setText(Html.fromHtml("Q: " + questions[k]));
                }
                questionRow.addView(questionText);


                TableRow answerRow = new TableRow(this);
                TableRow.MarginLayoutParams layoutParams = new TableRow.LayoutParams(150, TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

                System.out.println(questions[k]);
                System.out.println(answers[k]);
                answerRow.setId(k);
                answerRow.setLayoutParams(layoutParams);
                answerRow.setOrientation(LinearLayout.VERTICAL);
                layoutParams.setMargins(0, 25, 0, 0);
                TextView answerText = new TextView(this);
                answerText.setTextSize(16);
                answerText.setPaddingRelative(10, 5, 10, 10);
                answerText.setTextColor(Color.parseColor("#011d35"));
                layoutParams = new TableRow.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 1);
                answerText.setLayoutParams(layoutParams);
                answerText.setTypeface(null, Typeface.BOLD);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    answerText.setText(Html.fromHtml("Ans: " + answers[k], Html.FROM_HTML_MODE_COMPACT));
                } else {
                    answerText.setText(Html.fromHtml("Ans: " + answers[k]));
                }
                answerRow.addView(answerText);
                // The question row goes in before its answer row, and each row is stretched to the
                // table width with a height that fits its text.
                table.addView(questionRow,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
                table.addView(answerRow,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));

            }
        } catch (Exception e) {
            // Any failure while building rows is only printed, and rows already added stay in the
            // table.
            System.out.println(e);
        }
    }

}
