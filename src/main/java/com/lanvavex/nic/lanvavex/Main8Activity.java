/*
 * Shows a district-wise registration status report as a table built in code from a web service
 * reply. onCreate reads the report type and the filter values from the intent extras. It calls one
 * of three WebServiceCall methods chosen by the type and parses the reply as a JSON array of
 * per-district objects into ReportHelp rows. It then copies their fields into nine parallel String
 * arrays and appends TableRow views to the resultview table. Types "1" and "3" stack a labelled
 * block of rows per district, while type "2" draws one header row and one line per district. Any
 * other type, an unparsable reply or a missing key ends with a short toast instead of a table.
 */
package com.lanvavex.nic.lanvavex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All work happens in onCreate. The fields below carry data from the parsing stage of that single
 * call to its drawing stage, so the parse must finish before any row is built.
 */
public class Main8Activity extends AppCompatActivity {
    /**
     * Nine parallel arrays with one entry per district, in reply order: index k of each array
     * comes from JSON element k. They are allocated again on each successful parse at
     * reportRows.length, and the drawing loops index them up to the reply's array length.
     */
    String[] districts,receivedApplications,issuedCertificates,rejectedApplications,pendingApplications,pendingThreeToFiveDays,pendingSixToTenDays,pendingElevenToFifteenDays,pendingOverFifteenDays;
    /**
     * Created along with the activity. Each report type calls a different method on it, and each
     * call hands back the reply as a String, which is then parsed as JSON.
     */
    WebServiceCall webService = new WebServiceCall();
    private static final int HORIZONTAL = 2;
    /**
     * Assigned from the activity_main8 layout only after parsing succeeds. Every row built below
     * is appended to it in turn, so nothing is ever inserted between rows that are already there.
     */
    TableLayout resultTable;
    /**
     * Holds the "type" extra as text. The branches compare it by string equality with "1", "2" and
     * "3", and any other value falls through to the final toast.
     */
    String reportType;
    /**
     * Counter for the three drawing loops, which also pass it to setId on each row. The parsing
     * and copying loops declare a local i instead, and that local hides this field inside those
     * loops.
     */
    int i;
    /**
     * One ReportHelp per JSON element, sized from the array length before filling. An empty reply
     * therefore gives a zero-length array, zero-length String arrays and no drawn rows in types
     * "1" and "3".
     */
    ReportHelp[] reportRows;
    /**
     * Key under which each reply object carries the district name. All three branches read it
     * through this constant, while the count keys tot1 to tot8 are written inline at each read.
     */
    private static final String DIST = "Districtname";
    /**
     * Sets up the whole screen in one pass: layout, title, request, parse, copy and draw. Each
     * failure path that shows a toast returns before resultview is looked up, so the table stays
     * as the layout file defines it. The three branches differ only in the service method called
     * and in how rows are laid out; their parsing code is repeated word for word.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before findViewById(R.id.resultview) further down, which looks the table up in
        // this layout only after parsing.
        setContentView(R.layout.activity_main8);
        setTitle("Civil Registration System Rajasthan");
         // The intent must carry extras with a string under "type". This one value picks the
         // branch and, through it, both the endpoint and the row layout.
         reportType=getIntent().getExtras().getString("type");
         // On Android, System.out is routed to the system log. This print and the later println
         // calls only trace values there and do not affect the screen.
         System.out.print("type="+reportType);
         // This is the same extras Bundle as above, read a second time to pull the filter values
         // that are passed to the service without any change.
         Bundle filters=getIntent().getExtras();
         // Bundle keys are case sensitive: the dates are read under lowercase "datefrom" and
         // "dateto", while the area type uses "areaType". A key that is absent gives null, and
         // that null is forwarded to the service call as it is.
         String event=filters.getString("event"), areaType=filters.getString("areaType"), dateFrom=filters.getString("datefrom"), dateTo=filters.getString("dateto");
         // Declared outside the branches so each branch can assign it in its first try block and
         // still read its length in the later parse and draw loops of the same branch.
         JSONArray localJSONArray=null;
         // Type "1" sends the request to the public endpoint and lays each district out as a
         // vertical block of label and value rows.
         if( reportType.equals("1")){
             // The event, area type and dates are the ones chosen on the screen that opened this
             // one; LockType is fixed. All three report types send the same argument values.
             String res=webService.RegStatusRptStateWisePublic(event,areaType,"1",dateFrom,dateTo);
             // Prints the raw reply before parsing, so a reply that fails to parse can still be
             // inspected in the log.
             System.out.println("res="+res);
             try {
                  // The top level must be an array. Whether each element is an object is not
                  // checked here; getJSONObject checks it later, inside the second try.
                  localJSONArray=new JSONArray(res);

             } catch (Exception e) {
                 // These two calls compute values and throw them away. A reply that is missing or
                 // not a JSON array shows the failure, and no table is drawn.
                 Thread.currentThread().getStackTrace()[2].getMethodName();
                 e.toString();
                 // The return leaves onCreate right after the toast, so no later step runs while
                 // localJSONArray is still null.
                 Toast.makeText(Main8Activity.this, "Please try again later", Toast.LENGTH_SHORT).show();
                 return;
             }
             try {
                 // reportRows has one slot per response object. Each object must carry the
                 // district key and tot1 through tot8. The mapping is: tot1 received, tot2 issued,
                 // tot3 rejected, tot4 pending, tot5 pending 3–5 days, tot6 pending 6–10 days,
                 // tot7 pending 11–15 days, tot8 pending over 15 days. If getString throws for a
                 // missing key, the catch below shows the failure, and no table is drawn.
                 reportRows=new ReportHelp[localJSONArray.length()];
                 // Reads the elements in array order, and nothing here sorts or filters them. The
                 // order of districts on screen is therefore exactly the order in which the
                 // service sent them.
                 for(int i=0;i<localJSONArray.length();i++)
                 {
                     // A fresh ReportHelp for each element. Its nine fields are filled one key at
                     // a time below and stay unset until their key is read.
                     ReportHelp reportHelp=new ReportHelp();
                     // getJSONObject(i) is fetched again for each key, so one element is looked up
                     // nine times. If the element is not an object, this first call throws
                     // JSONException, which is handled by the outer catch.
                     reportHelp.Districtname=localJSONArray.getJSONObject(i).getString(DIST);
                     System.out.println("Districtname_Hindi="+reportHelp.Districtname);

                     // org.json getString also accepts a number and returns it as text, so a count
                     // sent as 42 arrives here as "42" and is never handled as an int.
                     reportHelp.tot1=localJSONArray.getJSONObject(i).getString("tot1");
                     System.out.println("Tot1 = "+reportHelp.tot1);

                     reportHelp.tot2=localJSONArray.getJSONObject(i).getString("tot2");
                     System.out.println("Tot1 = "+reportHelp.tot2);

                     reportHelp.tot3=localJSONArray.getJSONObject(i).getString("tot3");
                     System.out.println("Tot1 = "+reportHelp.tot3);

                     reportHelp.tot4=localJSONArray.getJSONObject(i).getString("tot4");
                     System.out.println("Tot1 = "+reportHelp.tot4);

                     reportHelp.tot5=localJSONArray.getJSONObject(i).getString("tot5");
                     System.out.println("Tot1 = "+reportHelp.tot5);

                     reportHelp.tot6=localJSONArray.getJSONObject(i).getString("tot6");
                     System.out.println("Tot1 = "+reportHelp.tot6);

                     reportHelp.tot7=localJSONArray.getJSONObject(i).getString("tot7");
                     System.out.println("Tot1 = "+reportHelp.tot7);

                     reportHelp.tot8=localJSONArray.getJSONObject(i).getString("tot8");
                     System.out.println("Tot1 = "+reportHelp.tot8);

                     // The row is stored only after all nine keys have been read. A JSONException
                     // partway through leaves this slot and the ones after it null, but the outer
                     // catch then returns before they are used.
                     reportRows[i]= reportHelp;

                 }
                 // Sized from reportRows.length, which equals localJSONArray.length(). The drawing
                 // loop is bounded by the JSON length and relies on this equality to stay inside
                 // these arrays.
                 districts = new String[reportRows.length];
                 receivedApplications = new String[reportRows.length];
                 issuedCertificates = new String[reportRows.length];
                 rejectedApplications = new String[reportRows.length];
                 pendingApplications = new String[reportRows.length];
                 pendingThreeToFiveDays = new String[reportRows.length];
                 pendingSixToTenDays = new String[reportRows.length];
                 pendingElevenToFifteenDays = new String[reportRows.length];
                 pendingOverFifteenDays = new String[reportRows.length];
                 // Post data it to STring arrays
                 try {
                     // Copies each row's fields into the matching arrays at the same index, so
                     // position k in all nine arrays refers to the same district.
                     for (int i = 0; i < reportRows.length; i++) {
                         // Wrapping a value in a one-element list and printing the list adds
                         // square brackets, and the regex then deletes them: "North" becomes
                         // "[North]" and then "North". The regex removes every [ or ] in the text,
                         // so a name such as "A[1]" comes out as "A1".
                         districts[i] = Collections.singletonList(reportRows[i].Districtname).toString().replaceAll("\\[|\\]", "");
                         // Counts go through the same wrap and strip: a tot1 of "120" becomes
                         // "[120]" and then "120" again.
                         receivedApplications[i] = Collections.singletonList(reportRows[i].tot1).toString().replaceAll("\\[|\\]", "");
                         issuedCertificates[i] = Collections.singletonList(reportRows[i].tot2).toString().replaceAll("\\[|\\]", "");
                         rejectedApplications[i] = Collections.singletonList(reportRows[i].tot3).toString().replaceAll("\\[|\\]", "");
                         pendingApplications[i] = Collections.singletonList(reportRows[i].tot4).toString().replaceAll("\\[|\\]", "");
                         pendingThreeToFiveDays[i] = Collections.singletonList(reportRows[i].tot5).toString().replaceAll("\\[|\\]", "");
                         pendingSixToTenDays[i] = Collections.singletonList(reportRows[i].tot6).toString().replaceAll("\\[|\\]", "");
                         pendingElevenToFifteenDays[i] = Collections.singletonList(reportRows[i].tot7).toString().replaceAll("\\[|\\]", "");
                         pendingOverFifteenDays[i] = Collections.singletonList(reportRows[i].tot8).toString().replaceAll("\\[|\\]", "");
                     }
                 }catch (Exception e)
                 {
                     // Unlike the outer catch, this one shows no toast and does not return, so
                     // drawing still runs. Array slots the copy did not reach stay null, and
                     // setText with null shows an empty cell.
                     Thread.currentThread().getStackTrace()[2].getMethodName();
                     e.toString();

                 }

             }catch (JSONException e)
             {
                 // A JSONException here means an element that is not an object or a missing key
                 // among the nine. The toast and return keep the partly filled rows from being
                 // drawn.
                 Thread.currentThread().getStackTrace()[2].getMethodName();
                 e.toString();
                 Toast.makeText(Main8Activity.this, "Please try again later", Toast.LENGTH_SHORT).show();
                 return;
             }
            // Set report to a dynmic table to display
             resultTable = findViewById(R.id.resultview);
             // For each district this appends nine rows: one header and eight count rows. Four
             // districts, for example, give 36 table rows in four blocks.
             for (i = 0; i < (localJSONArray.length()) ; i++)

             {
                 // Header row of a district block. It holds a label cell and the district name,
                 // both white on dark gray, over the threedicon background.
                 final TableRow r = new TableRow(this);
                 ViewGroup.MarginLayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, -2.0f);
                 // All nine rows of district i get the same id i. Ids therefore repeat within a
                 // block and differ only from one district index to the next.
                 r.setId(i);

                 // Only the header row of each block gets this drawable. The eight count rows
                 // below have no background of their own.
                 r.setBackgroundResource(R.drawable.threedicon);

                 r.setLayoutParams(layoutParams);
                 layoutParams.setMargins(10,10,0,0);

                 // Label cell for the district name. Its fixed text is the same in every block and
                 // is left aligned.
                 final TextView View1 = new TextView(this);
                 View1.setText("जिला:");
                 View1.setBackgroundColor(Color.DKGRAY);
                 // Declared inside the loop body and read by each TextView built in this pass.
                 // setTextSize(float) works in scaled pixels, so the size 17 follows the user's
                 // font scale.
                 float textSize = 17;
                 View1.setTextSize(textSize);
                 View1.setTextColor(Color.WHITE);
                 // Padding is given in pixels as left, top, right, bottom. The header cells get 20
                 // above and below, so they are taller than the count rows, which get 10.
                 View1.setPadding(10, 20, 10, 20);

                 View1.setGravity(Gravity.LEFT);

                 // Shows districts[i], which is only valid while i stays below the length of the
                 // arrays sized from the same reply.
                 final TextView districtText = new TextView(this);
                 districtText.setText(districts[i]);
                 districtText.setTextSize(textSize);
                 districtText.setBackgroundColor(Color.DKGRAY);
                 districtText.setTextColor(Color.WHITE);
                 districtText.setPadding(10, 20, 10, 20);

                 districtText.setGravity(Gravity.CENTER);

                 // Label first, then value, giving a two-column row. TableLayout lines up these
                 // columns across all rows added to it, so labels and values share column widths.
                 r.addView(View1);
                 r.addView(districtText);

                 // Appended at the end of resultTable, so each header is followed by its own eight
                 // count rows before the next district starts.
                 resultTable.addView(r, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 // First count row, with a black label and a blue count. Rows r1 through r8 follow
                 // the same pattern, each pairing one label with one of the eight count arrays in
                 // tot1 to tot8 order.
                 final TableRow r1 = new TableRow(this);
                 ViewGroup.MarginLayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, -2.0f);
                 r1.setId(i);


                 r1.setLayoutParams(layoutParams1);
                 layoutParams1.setMargins(10,10,0,0);

                 // Labels carry 50 pixels of right padding to separate them from the value column,
                 // while the value cells start with 20 pixels on the left.
                 final TextView View2 = new TextView(this);
                 View2.setText("प्राप्त आवेदन:");
                 View2.setTextSize(textSize);
                 View2.setTextColor(Color.BLACK);
                 View2.setPadding(10, 10, 50, 10);

                 View2.setGravity(Gravity.LEFT);

                 // Shows the tot1 count for district i, after its brackets have been removed by
                 // the copy loop.
                 final TextView receivedText = new TextView(this);
                 receivedText.setText(receivedApplications[i]);
                 receivedText.setTextSize(textSize);
                 receivedText.setTextColor(Color.BLUE);
                 receivedText.setPadding(20, 10, 10, 10);

                 receivedText.setGravity(Gravity.CENTER);

                 r1.addView(View2);
                 r1.addView(receivedText);

                 resultTable.addView(r1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 // Rows r2 to r8 reuse the layoutParams1 object made for r1 rather than building
                 // new TableRow params for each row.
                 final TableRow r2 = new TableRow(this);
                 r2.setId(i);

                 r2.setLayoutParams(layoutParams1);

                 final TextView View3 = new TextView(this);
                 View3.setText("प्रमाण पत्र जारी:");
                 View3.setTextSize(textSize);
                 View3.setTextColor(Color.BLACK);
                 View3.setPadding(10, 10, 50, 10);
                 View3.setGravity(Gravity.LEFT);

                 final TextView issuedText = new TextView(this);
                 // Shows the tot2 count in the same blue, centered style as the other value cells
                 // of this block.
                 issuedText.setText(issuedCertificates[i]);
                 issuedText.setTextSize(textSize);
                 issuedText.setTextColor(Color.BLUE);
                 issuedText.setPadding(20, 10, 10, 10);
                 issuedText.setGravity(Gravity.CENTER);

                 r2.addView(View3);
                 r2.addView(issuedText);

                 resultTable.addView(r2, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r3 = new TableRow(this);
                 r3.setId(i);

                 r3.setLayoutParams(layoutParams1);

                 final TextView View4 = new TextView(this);
                 View4.setText("आक्षेप /लोटाये गए आवेदन पत्र:");
                 View4.setTextSize(textSize);
                 View4.setTextColor(Color.BLACK);
                 View4.setPadding(10, 10, 50, 10);
                 View4.setGravity(Gravity.LEFT);

                 final TextView rejectedText = new TextView(this);
                 rejectedText.setText(rejectedApplications[i]);
                 rejectedText.setTextSize(textSize);
                 rejectedText.setTextColor(Color.BLUE);
                 rejectedText.setPadding(20, 10, 10, 10);
                 rejectedText.setGravity(Gravity.CENTER);

                 r3.addView(View4);
                 r3.addView(rejectedText);

                 resultTable.addView(r3, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r4 = new TableRow(this);
                 r4.setId(i);

                 r4.setLayoutParams(layoutParams1);

                 final TextView View5 = new TextView(this);
                 View5.setText("पेंडिंग आवेदन पत्र:");
                 View5.setTextSize(textSize);
                 View5.setTextColor(Color.BLACK);
                 View5.setPadding(10, 10, 50, 10);
                 View5.setGravity(Gravity.LEFT);

                 final TextView pendingText = new TextView(this);
                 // Shows the tot4 count, which is the pending figure that the next four age-band
                 // rows split out.
                 pendingText.setText(pendingApplications[i]);
                 pendingText.setTextSize(textSize);
                 pendingText.setTextColor(Color.BLUE);
                 pendingText.setPadding(20, 10, 10, 10);
                 pendingText.setGravity(Gravity.CENTER);

                 r4.addView(View5);
                 r4.addView(pendingText);

                 resultTable.addView(r4, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r5 = new TableRow(this);
                 r5.setId(i);

                 r5.setLayoutParams(layoutParams1);

                 final TextView View6 = new TextView(this);
                 View6.setText("3 से 5  दिवस:");
                 View6.setTextSize(textSize);
                 View6.setTextColor(Color.BLACK);
                 View6.setPadding(10, 10, 50, 10);
                 View6.setGravity(Gravity.LEFT);

                 final TextView pendingThreeToFiveDaysText = new TextView(this);
                 pendingThreeToFiveDaysText.setText(pendingThreeToFiveDays[i]);
                 pendingThreeToFiveDaysText.setTextSize(textSize);
                 pendingThreeToFiveDaysText.setTextColor(Color.BLUE);
                 pendingThreeToFiveDaysText.setPadding(20, 10, 10, 10);
                 pendingThreeToFiveDaysText.setGravity(Gravity.CENTER);

                 r5.addView(View6);
                 r5.addView(pendingThreeToFiveDaysText);

                 resultTable.addView(r5, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r6 = new TableRow(this);
                 r6.setId(i);

                 r6.setLayoutParams(layoutParams1);

                 final TextView View7 = new TextView(this);
                 View7.setText("6  से 10 दिवस:");
                 View7.setTextSize(textSize);
                 View7.setTextColor(Color.BLACK);
                 View7.setPadding(10, 10, 50, 10);
                 View7.setGravity(Gravity.LEFT);

                 final TextView pendingSixToTenDaysText = new TextView(this);
                 pendingSixToTenDaysText.setText(pendingSixToTenDays[i]);
                 pendingSixToTenDaysText.setTextSize(textSize);
                 pendingSixToTenDaysText.setTextColor(Color.BLUE);
                 pendingSixToTenDaysText.setPadding(20, 10, 10, 10);
                 pendingSixToTenDaysText.setGravity(Gravity.CENTER);
                 r6.addView(View7);
                 r6.addView(pendingSixToTenDaysText);

                 resultTable.addView(r6, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r7 = new TableRow(this);
                 r7.setId(i);

                 r7.setLayoutParams(layoutParams1);

                 final TextView View8 = new TextView(this);
                 View8.setText("11 से 15  दिवस:");
                 View8.setTextSize(textSize);
                 View8.setTextColor(Color.BLACK);
                 View8.setPadding(10, 10, 50, 10);
                 View8.setGravity(Gravity.LEFT);

                 final TextView pendingElevenToFifteenDaysText = new TextView(this);
                 pendingElevenToFifteenDaysText.setText(pendingElevenToFifteenDays[i]);
                 pendingElevenToFifteenDaysText.setTextSize(textSize);
                 pendingElevenToFifteenDaysText.setTextColor(Color.BLUE);
                 pendingElevenToFifteenDaysText.setPadding(20, 10, 10, 10);
                 pendingElevenToFifteenDaysText.setGravity(Gravity.CENTER);

                 r7.addView(View8);
                 r7.addView(pendingElevenToFifteenDaysText);

                 resultTable.addView(r7, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r8 = new TableRow(this);
                 r8.setId(i);

                 r8.setLayoutParams(layoutParams1);

                 final TextView View9 = new TextView(this);
                 View9.setText("15  दिवस से अधिक:");
                 View9.setTextSize(textSize);
                 View9.setTextColor(Color.BLACK);
                 // The last row of the block gets 25 pixels of bottom padding on both cells
                 // instead of 10, which leaves a gap before the next district's header row.
                 View9.setPadding(10, 10, 50, 25);
                 View9.setGravity(Gravity.LEFT);

                 final TextView pendingOverFifteenDaysText = new TextView(this);
                 pendingOverFifteenDaysText.setText(pendingOverFifteenDays[i]);
                 pendingOverFifteenDaysText.setTextSize(textSize);
                 pendingOverFifteenDaysText.setTextColor(Color.BLUE);
                 pendingOverFifteenDaysText.setPadding(20, 10, 10, 25);
                 pendingOverFifteenDaysText.setGravity(Gravity.CENTER);

                 r8.addView(View9);
                 r8.addView(pendingOverFifteenDaysText);

                 // After this add, the loop moves to the next index, and the next district's
                 // header row follows directly.
                 resultTable.addView(r8, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

             }
         }else if (reportType.equals("2")){


             // Type "2" sends the same five arguments to the RegStatusRptStateWiseEmitra method
             // and lays the result out horizontally, with one row per district.
             String res=webService.RegStatusRptStateWiseEmitra(event,areaType,"1",dateFrom,dateTo);
             System.out.println("res="+res);
             try {
                 // Same parse as in type "1": a reply that is not a JSON array ends the screen
                 // setup with the toast and no table.
                 localJSONArray=new JSONArray(res);

             } catch (Exception e) {
                 Thread.currentThread().getStackTrace()[2].getMethodName();
                 e.toString();
                 Toast.makeText(Main8Activity.this, "Please try again later", Toast.LENGTH_SHORT).show();
                 return;
             }
             try {
                 // The parsing below repeats type "1" line for line. Any change to key names or to
                 // the field mapping has to be made in all three branches to keep them in step.
                 reportRows=new ReportHelp[localJSONArray.length()];
                 for(int i=0;i<localJSONArray.length();i++)
                 {
                     ReportHelp reportHelp=new ReportHelp();
                     reportHelp.Districtname=localJSONArray.getJSONObject(i).getString(DIST);
                     System.out.println("Districtname_Hindi="+reportHelp.Districtname);

                     reportHelp.tot1=localJSONArray.getJSONObject(i).getString("tot1");
                     System.out.println("Tot1 = "+reportHelp.tot1);

                     reportHelp.tot2=localJSONArray.getJSONObject(i).getString("tot2");
                     System.out.println("Tot1 = "+reportHelp.tot2);

                     reportHelp.tot3=localJSONArray.getJSONObject(i).getString("tot3");
                     System.out.println("Tot1 = "+reportHelp.tot3);

                     reportHelp.tot4=localJSONArray.getJSONObject(i).getString("tot4");
                     System.out.println("Tot1 = "+reportHelp.tot4);

                     reportHelp.tot5=localJSONArray.getJSONObject(i).getString("tot5");
                     System.out.println("Tot1 = "+reportHelp.tot5);

                     reportHelp.tot6=localJSONArray.getJSONObject(i).getString("tot6");
                     System.out.println("Tot1 = "+reportHelp.tot6);

                     reportHelp.tot7=localJSONArray.getJSONObject(i).getString("tot7");
                     System.out.println("Tot1 = "+reportHelp.tot7);

                     reportHelp.tot8=localJSONArray.getJSONObject(i).getString("tot8");
                     System.out.println("Tot1 = "+reportHelp.tot8);

                     reportRows[i]= reportHelp;

                 }
                 // As in type "1", the arrays are rebuilt here at the reply's length. The
                 // horizontal layout later reads all nine of them at index i for a single row.
                 districts = new String[reportRows.length];
                 receivedApplications = new String[reportRows.length];
                 issuedCertificates = new String[reportRows.length];
                 rejectedApplications = new String[reportRows.length];
                 pendingApplications = new String[reportRows.length];
                 pendingThreeToFiveDays = new String[reportRows.length];
                 pendingSixToTenDays = new String[reportRows.length];
                 pendingElevenToFifteenDays = new String[reportRows.length];
                 pendingOverFifteenDays = new String[reportRows.length];
                 // Post data it to STring arrays
                 try {
                     for (int i = 0; i < reportRows.length; i++) {
                         // Same bracket stripping as in type "1", so a name that contains no
                         // brackets passes through unchanged.
                         districts[i] = Collections.singletonList(reportRows[i].Districtname).toString().replaceAll("\\[|\\]", "");
                         receivedApplications[i] = Collections.singletonList(reportRows[i].tot1).toString().replaceAll("\\[|\\]", "");
                         issuedCertificates[i] = Collections.singletonList(reportRows[i].tot2).toString().replaceAll("\\[|\\]", "");
                         rejectedApplications[i] = Collections.singletonList(reportRows[i].tot3).toString().replaceAll("\\[|\\]", "");
                         pendingApplications[i] = Collections.singletonList(reportRows[i].tot4).toString().replaceAll("\\[|\\]", "");
                         pendingThreeToFiveDays[i] = Collections.singletonList(reportRows[i].tot5).toString().replaceAll("\\[|\\]", "");
                         pendingSixToTenDays[i] = Collections.singletonList(reportRows[i].tot6).toString().replaceAll("\\[|\\]", "");
                         pendingElevenToFifteenDays[i] = Collections.singletonList(reportRows[i].tot7).toString().replaceAll("\\[|\\]", "");
                         pendingOverFifteenDays[i] = Collections.singletonList(reportRows[i].tot8).toString().replaceAll("\\[|\\]", "");
                     }
                 }catch (Exception e)
                 {
                     // A copy failure here is swallowed without a toast, and the table is still
                     // drawn from whatever the arrays hold at that point.
                     Thread.currentThread().getStackTrace()[2].getMethodName();
                     e.toString();

                 }

             }catch (JSONException e)
             {
                 // In type "2", missing keys also land here, and the method returns before any
                 // header row is built.
                 Thread.currentThread().getStackTrace()[2].getMethodName();
                 e.toString();
                 Toast.makeText(Main8Activity.this, "Please try again later", Toast.LENGTH_SHORT).show();
                 return;
             }
             // Set report to a dynmic table to display
             resultTable = findViewById(R.id.resultview);
             // In type 2 the header row is built inside this loop, but only the first pass adds it,
             // so the nine-label header appears once above the districts' value rows.
             for (i = 0; i < (localJSONArray.length()) ; i++)

             {
                 // The header uses the same threedicon background and dark gray cells as the type
                 // "1" block header, but it holds all nine labels side by side in one row.
                 final TableRow r = new TableRow(this);
                 ViewGroup.MarginLayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, -2.0f);
                 r.setId(i);

                 r.setBackgroundResource(R.drawable.threedicon);

                 r.setLayoutParams(layoutParams);
                 layoutParams.setMargins(10,10,0,0);

                 final TextView View1 = new TextView(this);
                 View1.setText("जिला:");
                 View1.setBackgroundColor(Color.DKGRAY);
                 float textSize = 17;
                 View1.setTextSize(textSize);
                 View1.setTextColor(Color.WHITE);
                 View1.setPadding(10, 20, 10, 20);

                 // Header cells here are centered rather than left aligned as in type "1", so each
                 // label sits above the centered value in its column.
                 View1.setGravity(Gravity.CENTER);

                 final TextView View2 = new TextView(this);
                 View2.setText("प्राप्त आवेदन:");
                 View2.setTextSize(textSize);
                 View2.setBackgroundColor(Color.DKGRAY);
                 View2.setTextColor(Color.WHITE);
                 View2.setPadding(10, 10, 50, 10);

                 View2.setGravity(Gravity.CENTER);

                 final TextView View3 = new TextView(this);
                 View3.setText("प्रमाण पत्र जारी:");
                 View3.setTextSize(textSize);
                 View3.setBackgroundColor(Color.DKGRAY);
                 View3.setTextColor(Color.WHITE);
                 View3.setPadding(10, 10, 50, 10);

                 View3.setGravity(Gravity.CENTER);


                 final TextView View4 = new TextView(this);
                 View4.setText("आक्षेप /लोटाये गए आवेदन पत्र:");
                 View4.setTextSize(textSize);
                 View4.setBackgroundColor(Color.DKGRAY);
                 View4.setTextColor(Color.WHITE);
                 View4.setPadding(10, 10, 50, 10);

                 View4.setGravity(Gravity.CENTER);

                 final TextView View5 = new TextView(this);
                 View5.setText("पेंडिंग आवेदन पत्र:");
                 View5.setTextSize(textSize);
                 View5.setBackgroundColor(Color.DKGRAY);
                 View5.setTextColor(Color.WHITE);
                 View5.setPadding(10, 10, 50, 10);

                 View5.setGravity(Gravity.CENTER);

                 final TextView View6 = new TextView(this);
                 View6.setText("3 से 5  दिवस:");
                 View6.setTextSize(textSize);
                 View6.setBackgroundColor(Color.DKGRAY);
                 View6.setTextColor(Color.WHITE);
                 View6.setPadding(10, 10, 50, 10);

                 View6.setGravity(Gravity.CENTER);

                 final TextView View7 = new TextView(this);
                 View7.setText("6  से 10 दिवस:");
                 View7.setTextSize(textSize);
                 View7.setBackgroundColor(Color.DKGRAY);
                 View7.setTextColor(Color.WHITE);
                 View7.setPadding(10, 10, 50, 10);

                 View7.setGravity(Gravity.CENTER);

                 final TextView View8 = new TextView(this);
                 View8.setText("11 से 15  दिवस:");
                 View8.setTextSize(textSize);
                 View8.setBackgroundColor(Color.DKGRAY);
                 View8.setTextColor(Color.WHITE);
                 View8.setPadding(10, 10, 50, 10);

                 View8.setGravity(Gravity.CENTER);

                 final TextView View9 = new TextView(this);
                 View9.setText("15  दिवस से अधिक:");
                 View9.setTextSize(textSize);
                 View9.setBackgroundColor(Color.DKGRAY);
                 View9.setTextColor(Color.WHITE);
                 // The last label keeps the 25 pixels of bottom padding from the vertical layout.
                 // A row is as tall as its tallest cell, so this padding adds height to the whole
                 // header.
                 View9.setPadding(10, 10, 50, 25);

                 View9.setGravity(Gravity.CENTER);

                 // The order in which cells are added fixes the column order: district first, then
                 // tot1 through tot8. The value cells added to r1 below must follow the same
                 // order.
                 r.addView(View1);
                 r.addView(View2);
                 r.addView(View3);
                 r.addView(View4);
                 r.addView(View5);
                 r.addView(View6);
                 r.addView(View7);
                 r.addView(View8);
                 r.addView(View9);
                 // An empty reply skips this loop entirely, so in type "2" even the header row is
                 // not shown.
                 if (i == 0) resultTable.addView(r, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 // One value row per district, added on each pass, with nine cells in the header's
                 // column order.
                 final TableRow r1 = new TableRow(this);
                 ViewGroup.MarginLayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, -2.0f);
                 r1.setId(i);


                 r1.setLayoutParams(layoutParams1);
                 layoutParams1.setMargins(10,10,0,0);

                 // In this layout the district name is a plain black cell in the first column, not
                 // a header. Its 20 pixels of padding above and below, 40 in total, exceed the 35
                 // of the last cell, so it sets the row height.
                 final TextView districtText = new TextView(this);
                 districtText.setText(districts[i]);
                 districtText.setTextSize(textSize);
                 // All value cells are black here, while types "1" and "3" color the counts blue.
                 districtText.setTextColor(Color.BLACK);
                 districtText.setPadding(10, 20, 10, 20);

                 districtText.setGravity(Gravity.CENTER);

                 final TextView receivedText = new TextView(this);
                 receivedText.setText(receivedApplications[i]);
                 receivedText.setTextSize(textSize);
                 receivedText.setTextColor(Color.BLACK);
                 receivedText.setPadding(20, 10, 10, 10);

                 receivedText.setGravity(Gravity.CENTER);

                 final TextView issuedText = new TextView(this);
                 issuedText.setText(issuedCertificates[i]);
                 issuedText.setTextSize(textSize);
                 issuedText.setTextColor(Color.BLACK);
                 issuedText.setPadding(20, 10, 10, 10);

                 issuedText.setGravity(Gravity.CENTER);

                 final TextView rejectedText = new TextView(this);
                 rejectedText.setText(rejectedApplications[i]);
                 rejectedText.setTextSize(textSize);
                 rejectedText.setTextColor(Color.BLACK);
                 rejectedText.setPadding(20, 10, 10, 10);

                 rejectedText.setGravity(Gravity.CENTER);

                 final TextView pendingText = new TextView(this);
                 pendingText.setText(pendingApplications[i]);
                 pendingText.setTextSize(textSize);
                 pendingText.setTextColor(Color.BLACK);
                 pendingText.setPadding(20, 10, 10, 10);

                 pendingText.setGravity(Gravity.CENTER);

                 final TextView pendingThreeToFiveDaysText = new TextView(this);
                 pendingThreeToFiveDaysText.setText(pendingThreeToFiveDays[i]);
                 pendingThreeToFiveDaysText.setTextSize(textSize);
                 pendingThreeToFiveDaysText.setTextColor(Color.BLACK);
                 pendingThreeToFiveDaysText.setPadding(20, 10, 10, 10);

                 pendingThreeToFiveDaysText.setGravity(Gravity.CENTER);

                 final TextView pendingSixToTenDaysText = new TextView(this);
                 pendingSixToTenDaysText.setText(pendingSixToTenDays[i]);
                 pendingSixToTenDaysText.setTextSize(textSize);
                 pendingSixToTenDaysText.setTextColor(Color.BLACK);
                 pendingSixToTenDaysText.setPadding(20, 10, 10, 10);

                 pendingSixToTenDaysText.setGravity(Gravity.CENTER);


                 final TextView pendingElevenToFifteenDaysText = new TextView(this);
                 pendingElevenToFifteenDaysText.setText(pendingElevenToFifteenDays[i]);
                 pendingElevenToFifteenDaysText.setTextSize(textSize);
                 pendingElevenToFifteenDaysText.setTextColor(Color.BLACK);
                 pendingElevenToFifteenDaysText.setPadding(20, 10, 10, 10);

                 pendingElevenToFifteenDaysText.setGravity(Gravity.CENTER);
                 final TextView pendingOverFifteenDaysText = new TextView(this);
                 pendingOverFifteenDaysText.setText(pendingOverFifteenDays[i]);
                 pendingOverFifteenDaysText.setTextSize(textSize);
                 pendingOverFifteenDaysText.setTextColor(Color.BLACK);
                 pendingOverFifteenDaysText.setPadding(20, 10, 10, 25);

                 pendingOverFifteenDaysText.setGravity(Gravity.CENTER);

                 // The cells must go in the same order as the header cells added to r, so that
                 // each count falls under its label in the table's shared columns.
                 r1.addView(districtText);
                 r1.addView(receivedText);
                 r1.addView(issuedText);
                 r1.addView(rejectedText);
                 r1.addView(pendingText);
                 r1.addView(pendingThreeToFiveDaysText);
                 r1.addView(pendingSixToTenDaysText);
                 r1.addView(pendingElevenToFifteenDaysText);
                 r1.addView(pendingOverFifteenDaysText);

                 // On the first pass this row goes right after the header; on later passes it goes
                 // after the previous district's row, which keeps the reply order.
                 resultTable.addView(r1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                 districtText.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                     }
                 });

             }

         }
         else if (reportType.equals("3")){
             // The type "3" request uses the same arguments as the other types, sent to the
             // hospital endpoint. Its layout repeats type "1" exactly.
             String res=webService.RegStatusRptStateWiseHosp(event,areaType,"1",dateFrom,dateTo);
             // Prints the hospital endpoint's raw reply to the log before parsing.
             System.out.println("res="+res);
             try {
                 // A parse failure here ends in the same toast and early return as in the other
                 // branches.
                 localJSONArray=new JSONArray(res);

             } catch (Exception e) {
                 Thread.currentThread().getStackTrace()[2].getMethodName();
                 e.toString();
                 Toast.makeText(Main8Activity.this, "Please try again later", Toast.LENGTH_SHORT).show();
                 return;
             }
             try {
                 // Parsing matches types "1" and "2": each element needs the district key plus
                 // tot1 to tot8, all read as text.
                 reportRows=new ReportHelp[localJSONArray.length()];
                 for(int i=0;i<localJSONArray.length();i++)
                 {
                     ReportHelp reportHelp=new ReportHelp();
                     reportHelp.Districtname=localJSONArray.getJSONObject(i).getString(DIST);
                     System.out.println("Districtname_Hindi="+reportHelp.Districtname);

                     reportHelp.tot1=localJSONArray.getJSONObject(i).getString("tot1");
                     System.out.println("Tot1 = "+reportHelp.tot1);

                     reportHelp.tot2=localJSONArray.getJSONObject(i).getString("tot2");
                     System.out.println("Tot1 = "+reportHelp.tot2);

                     reportHelp.tot3=localJSONArray.getJSONObject(i).getString("tot3");
                     System.out.println("Tot1 = "+reportHelp.tot3);

                     reportHelp.tot4=localJSONArray.getJSONObject(i).getString("tot4");
                     System.out.println("Tot1 = "+reportHelp.tot4);

                     reportHelp.tot5=localJSONArray.getJSONObject(i).getString("tot5");
                     System.out.println("Tot1 = "+reportHelp.tot5);

                     reportHelp.tot6=localJSONArray.getJSONObject(i).getString("tot6");
                     System.out.println("Tot1 = "+reportHelp.tot6);

                     reportHelp.tot7=localJSONArray.getJSONObject(i).getString("tot7");
                     System.out.println("Tot1 = "+reportHelp.tot7);

                     reportHelp.tot8=localJSONArray.getJSONObject(i).getString("tot8");
                     System.out.println("Tot1 = "+reportHelp.tot8);

                     reportRows[i]= reportHelp;

                 }
                 districts = new String[reportRows.length];
                 receivedApplications = new String[reportRows.length];
                 issuedCertificates = new String[reportRows.length];
                 rejectedApplications = new String[reportRows.length];
                 pendingApplications = new String[reportRows.length];
                 pendingThreeToFiveDays = new String[reportRows.length];
                 pendingSixToTenDays = new String[reportRows.length];
                 pendingElevenToFifteenDays = new String[reportRows.length];
                 pendingOverFifteenDays = new String[reportRows.length];
                 // Post data it to STring arrays
                 try {
                     for (int i = 0; i < reportRows.length; i++) {
                         // Type "3" strips brackets the same way, so a count of "7" is shown as
                         // "7".
                         districts[i] = Collections.singletonList(reportRows[i].Districtname).toString().replaceAll("\\[|\\]", "");
                         receivedApplications[i] = Collections.singletonList(reportRows[i].tot1).toString().replaceAll("\\[|\\]", "");
                         issuedCertificates[i] = Collections.singletonList(reportRows[i].tot2).toString().replaceAll("\\[|\\]", "");
                         rejectedApplications[i] = Collections.singletonList(reportRows[i].tot3).toString().replaceAll("\\[|\\]", "");
                         pendingApplications[i] = Collections.singletonList(reportRows[i].tot4).toString().replaceAll("\\[|\\]", "");
                         pendingThreeToFiveDays[i] = Collections.singletonList(reportRows[i].tot5).toString().replaceAll("\\[|\\]", "");
                         pendingSixToTenDays[i] = Collections.singletonList(reportRows[i].tot6).toString().replaceAll("\\[|\\]", "");
                         pendingElevenToFifteenDays[i] = Collections.singletonList(reportRows[i].tot7).toString().replaceAll("\\[|\\]", "");
                         pendingOverFifteenDays[i] = Collections.singletonList(reportRows[i].tot8).toString().replaceAll("\\[|\\]", "");
                     }
                 }catch (Exception e)
                 {
                     Thread.currentThread().getStackTrace()[2].getMethodName();
                     e.toString();

                 }

             }catch (JSONException e)
             {
                 // Returns before resultview is looked up, so an element with a bad shape leaves
                 // the table empty.
                 Thread.currentThread().getStackTrace()[2].getMethodName();
                 e.toString();
                 Toast.makeText(Main8Activity.this, "Please try again later", Toast.LENGTH_SHORT).show();
                 return;
             }
             // Set report to a dynmic table to display
             resultTable = findViewById(R.id.resultview);
             // The drawing loop below builds the same row sequence as type "1": a dark header row
             // with the district, then eight rows of labels and counts.
             for (i = 0; i < (localJSONArray.length()) ; i++)

             {
                 final TableRow r = new TableRow(this);
                 ViewGroup.MarginLayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, -2.0f);
                 r.setId(i);

                 // The threedicon background marks the start of each district's block in the
                 // stacked list.
                 r.setBackgroundResource(R.drawable.threedicon);

                 r.setLayoutParams(layoutParams);
                 layoutParams.setMargins(10,10,0,0);

                 final TextView View1 = new TextView(this);
                 View1.setText("जिला:");
                 View1.setBackgroundColor(Color.DKGRAY);
                 float textSize = 17;
                 View1.setTextSize(textSize);
                 View1.setTextColor(Color.WHITE);
                 View1.setPadding(10, 20, 10, 20);

                 View1.setGravity(Gravity.LEFT);

                 // The district value in the header row shares the dark gray and white styling of
                 // its label, unlike the blue counts in the rows below.
                 final TextView districtText = new TextView(this);
                 districtText.setText(districts[i]);
                 districtText.setTextSize(textSize);
                 districtText.setBackgroundColor(Color.DKGRAY);
                 districtText.setTextColor(Color.WHITE);
                 districtText.setPadding(10, 20, 10, 20);

                 districtText.setGravity(Gravity.CENTER);

                 r.addView(View1);
                 r.addView(districtText);

                 resultTable.addView(r, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 // First of the eight count rows. It creates layoutParams1, which r2 through r8 of
                 // this block then reuse.
                 final TableRow r1 = new TableRow(this);
                 ViewGroup.MarginLayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, -2.0f);
                 r1.setId(i);


                 r1.setLayoutParams(layoutParams1);
                 layoutParams1.setMargins(10,10,0,0);

                 final TextView View2 = new TextView(this);
                 View2.setText("प्राप्त आवेदन:");
                 View2.setTextSize(textSize);
                 View2.setTextColor(Color.BLACK);
                 View2.setPadding(10, 10, 50, 10);

                 View2.setGravity(Gravity.LEFT);

                 final TextView receivedText = new TextView(this);
                 // Filled from receivedApplications, which holds tot1 for each district.
                 receivedText.setText(receivedApplications[i]);
                 receivedText.setTextSize(textSize);
                 receivedText.setTextColor(Color.BLUE);
                 receivedText.setPadding(20, 10, 10, 10);

                 receivedText.setGravity(Gravity.CENTER);

                 r1.addView(View2);
                 r1.addView(receivedText);

                 resultTable.addView(r1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r2 = new TableRow(this);
                 r2.setId(i);

                 r2.setLayoutParams(layoutParams1);

                 final TextView View3 = new TextView(this);
                 View3.setText("प्रमाण पत्र जारी:");
                 View3.setTextSize(textSize);
                 View3.setTextColor(Color.BLACK);
                 View3.setPadding(10, 10, 50, 10);
                 View3.setGravity(Gravity.LEFT);

                 final TextView issuedText = new TextView(this);
                 issuedText.setText(issuedCertificates[i]);
                 issuedText.setTextSize(textSize);
                 issuedText.setTextColor(Color.BLUE);
                 issuedText.setPadding(20, 10, 10, 10);
                 issuedText.setGravity(Gravity.CENTER);

                 r2.addView(View3);
                 r2.addView(issuedText);

                 resultTable.addView(r2, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r3 = new TableRow(this);
                 r3.setId(i);

                 r3.setLayoutParams(layoutParams1);

                 final TextView View4 = new TextView(this);
                 View4.setText("आक्षेप /लोटाये गए आवेदन पत्र:");
                 View4.setTextSize(textSize);
                 View4.setTextColor(Color.BLACK);
                 View4.setPadding(10, 10, 50, 10);
                 View4.setGravity(Gravity.LEFT);

                 final TextView rejectedText = new TextView(this);
                 rejectedText.setText(rejectedApplications[i]);
                 rejectedText.setTextSize(textSize);
                 rejectedText.setTextColor(Color.BLUE);
                 rejectedText.setPadding(20, 10, 10, 10);
                 rejectedText.setGravity(Gravity.CENTER);

                 r3.addView(View4);
                 r3.addView(rejectedText);

                 resultTable.addView(r3, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r4 = new TableRow(this);
                 r4.setId(i);

                 r4.setLayoutParams(layoutParams1);

                 final TextView View5 = new TextView(this);
                 View5.setText("पेंडिंग आवेदन पत्र:");
                 View5.setTextSize(textSize);
                 View5.setTextColor(Color.BLACK);
                 View5.setPadding(10, 10, 50, 10);
                 View5.setGravity(Gravity.LEFT);

                 final TextView pendingText = new TextView(this);
                 pendingText.setText(pendingApplications[i]);
                 pendingText.setTextSize(textSize);
                 pendingText.setTextColor(Color.BLUE);
                 pendingText.setPadding(20, 10, 10, 10);
                 pendingText.setGravity(Gravity.CENTER);

                 r4.addView(View5);
                 r4.addView(pendingText);

                 resultTable.addView(r4, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r5 = new TableRow(this);
                 r5.setId(i);

                 r5.setLayoutParams(layoutParams1);

                 final TextView View6 = new TextView(this);
                 View6.setText("3 से 5  दिवस:");
                 View6.setTextSize(textSize);
                 View6.setTextColor(Color.BLACK);
                 View6.setPadding(10, 10, 50, 10);
                 View6.setGravity(Gravity.LEFT);

                 final TextView pendingThreeToFiveDaysText = new TextView(this);
                 pendingThreeToFiveDaysText.setText(pendingThreeToFiveDays[i]);
                 pendingThreeToFiveDaysText.setTextSize(textSize);
                 pendingThreeToFiveDaysText.setTextColor(Color.BLUE);
                 pendingThreeToFiveDaysText.setPadding(20, 10, 10, 10);
                 pendingThreeToFiveDaysText.setGravity(Gravity.CENTER);

                 r5.addView(View6);
                 r5.addView(pendingThreeToFiveDaysText);

                 resultTable.addView(r5, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r6 = new TableRow(this);
                 r6.setId(i);

                 r6.setLayoutParams(layoutParams1);

                 final TextView View7 = new TextView(this);
                 View7.setText("6  से 10 दिवस:");
                 View7.setTextSize(textSize);
                 View7.setTextColor(Color.BLACK);
                 View7.setPadding(10, 10, 50, 10);
                 View7.setGravity(Gravity.LEFT);

                 final TextView pendingSixToTenDaysText = new TextView(this);
                 pendingSixToTenDaysText.setText(pendingSixToTenDays[i]);
                 pendingSixToTenDaysText.setTextSize(textSize);
                 pendingSixToTenDaysText.setTextColor(Color.BLUE);
                 pendingSixToTenDaysText.setPadding(20, 10, 10, 10);
                 pendingSixToTenDaysText.setGravity(Gravity.CENTER);
                 r6.addView(View7);
                 r6.addView(pendingSixToTenDaysText);

                 resultTable.addView(r6, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 final TableRow r7 = new TableRow(this);
                 r7.setId(i);

                 r7.setLayoutParams(layoutParams1);

                 final TextView View8 = new TextView(this);
                 View8.setText("11 से 15  दिवस:");
                 View8.setTextSize(textSize);
                 View8.setTextColor(Color.BLACK);
                 View8.setPadding(10, 10, 50, 10);
                 View8.setGravity(Gravity.LEFT);

                 final TextView pendingElevenToFifteenDaysText = new TextView(this);
                 pendingElevenToFifteenDaysText.setText(pendingElevenToFifteenDays[i]);
                 pendingElevenToFifteenDaysText.setTextSize(textSize);
                 pendingElevenToFifteenDaysText.setTextColor(Color.BLUE);
                 pendingElevenToFifteenDaysText.setPadding(20, 10, 10, 10);
                 pendingElevenToFifteenDaysText.setGravity(Gravity.CENTER);

                 r7.addView(View8);
                 r7.addView(pendingElevenToFifteenDaysText);

                 resultTable.addView(r7, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                 // Closing row of the block, pairing the over-15-days label with the tot8 count.
                 final TableRow r8 = new TableRow(this);
                 r8.setId(i);

                 r8.setLayoutParams(layoutParams1);

                 final TextView View9 = new TextView(this);
                 View9.setText("15  दिवस से अधिक:");
                 View9.setTextSize(textSize);
                 View9.setTextColor(Color.BLACK);
                 View9.setPadding(10, 10, 50, 25);
                 View9.setGravity(Gravity.LEFT);

                 final TextView pendingOverFifteenDaysText = new TextView(this);
                 pendingOverFifteenDaysText.setText(pendingOverFifteenDays[i]);
                 pendingOverFifteenDaysText.setTextSize(textSize);
                 pendingOverFifteenDaysText.setTextColor(Color.BLUE);
                 pendingOverFifteenDaysText.setPadding(20, 10, 10, 25);
                 pendingOverFifteenDaysText.setGravity(Gravity.CENTER);

                 r8.addView(View9);
                 r8.addView(pendingOverFifteenDaysText);

                 // Ends the block for district i. The loop bound is the parsed element count,
                 // which equals the length of the arrays.
                 resultTable.addView(r8, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

             }
         }else {
             // Reached when type is none of "1", "2" or "3". No request is sent, and the table
             // gets no rows.
             Toast.makeText(Main8Activity.this, "Please try again later", Toast.LENGTH_SHORT).show();
         }
    }
}
