/*
 * Shows a bar chart of seven application-status counts fetched from the /ApplicationStatus
 * endpoint, plus a table of the same numbers, and gives a StateAdmin user a district picker that
 * repeats the request. onCreate reads the filter values from the launching intent's extras and
 * adjusts them by user type. It then either calls StatusApplications directly or calls
 * loadDistricts, whose callback fills the spinner; a spinner selection then calls
 * StatusApplications. The StatusApplications callback stores the counts in the activity's int
 * fields and, when the total is non-zero, calls filldata, which rebuilds entries and labels from
 * those fields in matching index order and hands them to the chart. The table layout and the
 * chart's tap toast read those same fields and lists, so they show whatever values were last
 * stored there.
 */
package com.lanvavex.nic.lanvavex;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarChatExample extends AppCompatActivity{

    /**
     * Used in onCreate for the random salt and for encoding the password.
     */
    functionsforhelp helper = new functionsforhelp();
    TextView heading1;
    TextView spinnerLabel;
    /**
     * Report level sent as ReportType. It is "1" by default, set per user type in onCreate, and
     * set to "1" or "2" by a district spinner selection.
     */
    String reportType = "1";
    TextView heading, heading2;
    /**
     * Filter values read from the intent extras in onCreate and placed as they are into the JSON
     * request body; districtId also changes when a district is picked.
     */
    String type, dateTo, dateFrom, userRole, areaType, event, blockId, districtId, userIdApi, authToken;
    String lbdCode = "", lbdCode2 = "", lbdCode3 = "", userType = "", rUnit = "";
    private float x1, x2;
    private float y1, y2;
    boolean flagOne = false;
    boolean flagTwo = false;
    boolean flagThree = false;
    /**
     * Set to 92 before the requests started in onCreate are built, then overwritten later in
     * onCreate with the installed package's versionCode, so requests made from spinner picks carry
     * the package value.
     */
    int versionCode;
    /**
     * Parallel lists: position n of spinnerItems holds a district name and position n of
     * spinnerCodes holds its code, with "---Select---" and "0000" at position 0 once loadDistricts
     * has filled them.
     */
    ArrayList spinnerItems = new ArrayList<>();
    ArrayList spinnerCodes = new ArrayList<>();
    String[] districtNames;
    Spinner spinner;
    String[] districtCodes;
    private SeekBar seekBarX, seekBarY;
    private TextView tvX, tvY;
    RelativeLayout firstLayout, secondLayout;
    TextView valueTotal, valueIssued, valueReturned, valuePending, valuePending0to7, valuePending8to15, valuePending15Plus, valueExtra;
    /**
     * Replaced on each parsed response with an array sized to the JSON array length.
     */
    BeanOne[] beans;
    WebServiceCall webService = new WebServiceCall();
    String reportFilter = "";
    /**
     * Counts shown by the chart and the table, overwritten by each successful status response;
     * until then, these starting numbers are what the table shows if it is opened.
     */
    int applicationsTotal = 202;
    int certificatesIssued = 25;
    int applicationsReturned = 25;
    int applicationsPending = 12;
    int pending0to7 = 24;
    int pending8to15 = 63;
    int pending15Plus = 12;
    int extraCount = 45;
    BarChart barChart;
    /**
     * Raw lists passed to the charting library. entries and labels must keep the same length and
     * order, because a bar's x index is used to look up its label.
     */
    ArrayList entries;
    ArrayList labels;
    BarDataSet dataSet;
    BarData barData;
    String password;
    String salt;
    /**
     * JSON keys read from each district object in loadDistricts.
     */
    private static final String TAG_DIS = "DistrictName";
    private static final String TAG_LOC = "Loc_District";

    /**
     * Needs spinnerItems and spinnerCodes already filled; loadDistricts' callback calls this only
     * after adding to them.
     */
    private void fillDistrictSpinner() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(BarChatExample.this, android.R.layout.simple_spinner_dropdown_item, spinnerItems);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // l is the row id, which for an ArrayAdapter equals the position, so the loop
                    // matches k to the selected position and reads the code at that index.
                    // Example: picking the third district name, at position 3 after the
                    // "---Select---" row, sets districtId to spinnerCodes.get(3).
                    for (int k = 0; k <= spinnerCodes.size(); k++) {
                        if (l == k) {
                            districtId = (String) spinnerCodes.get(k);
                            // "0000" marks the placeholder row, so choosing it requests the
                            // state-level report (type "1") instead of the district report (type
                            // "2").
                            if (districtId.equals("0000")) {
                                reportType = "1";
                                StatusApplications();
                            } else {
                                reportType = "2";
                                StatusApplications();
                            }
                        }
                    }
                }catch (Exception e){
                    String page="Page:BarChatExample Function:fillDistrictSpinner Error:"+e;
                    webService.logError(versionCode,page,e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Builds seven bars from the count fields; the second BarEntry argument is the x index 0 to 6
     * that pairs each bar with the label at the same index in labels. It only appends, so callers
     * clear entries first, as filldata does.
     */
    public void AddValuesToBARENTRY() {

        entries.add(new BarEntry(applicationsTotal, 0));
        entries.add(new BarEntry(certificatesIssued, 1));
        entries.add(new BarEntry(applicationsReturned, 2));
        entries.add(new BarEntry(applicationsPending, 3));
        entries.add(new BarEntry(pending0to7, 4));
        entries.add(new BarEntry(pending8to15, 5));
        entries.add(new BarEntry(pending15Plus, 6));
    }

    /**
     * Seven labels in the same order as the bars added by AddValuesToBARENTRY; the tap toast looks
     * labels up by bar index and relies on this order. It only appends, so callers clear labels
     * first.
     */
    public void AddValuesToBarEntryLabels() {

        labels.add("प्राप्त आवेदन");
        labels.add("प्रमाण पत्र जारी");
        labels.add("आक्षेप / लौटाये गये आवेदन पत्र");
        labels.add("पेन्डिंग आवेदन पत्र");
        labels.add("0 से 7 दिवस पेन्डिंग आवेदन");
        labels.add("8 से 15 दिवस पेन्डिंग आवेदन");
        labels.add("15 से अधिक दिवस पेन्डिंग आवेदन");
    }

    /**
     * Builds the request from the current field values, so reportType, districtId and the other
     * filters must be set before the call. The response arrives later through the ApiCallback,
     * which updates the fields and the chart.
     */
    public void StatusApplications() {
        HashMap<String, String> headers=new HashMap<>();
        headers.put("Content-Type","application/json; charset=UTF-8");

        // Each value is inserted as a quoted string. StateId and UserId are fixed, while the other
        // values come from fields set in onCreate or by the spinner.
        String applicationStatus = "{\"Password\": \"<PASSWORD>\"" +
                ",\"Salt\": \"<SALT>\"" +
                ",\"VersionCode\": \"" + versionCode + "\"" +
                ",\"ApplSource\": \"" + type + "\"" +
                ",\"ReportType\": \"" + reportType + "\"" +
                ",\"UserType\": \"" + userType + "\"" +
                ",\"Event\": \"" + event + "\"" +
                ",\"StateId\": \"08\"" +
                ",\"DistrictId\": \"" + districtId + "\"" +
                ",\"BlockId\": \"" + blockId + "\"" +
                ",\"LBDCODE\": \"" + lbdCode + "\"" +
                ",\"LBDCODE2\": \"" + lbdCode2 + "\"" +
                ",\"LBDCODE3\": \"" + lbdCode3 + "\"" +
                ",\"RUnit\": \"" + rUnit + "\"" +
                ",\"AreaType\": \"" + areaType + "\"" +
                ",\"DateFrom\": \"" + dateFrom + "\"" +
                ",\"UserIdAPI\": \"" + userIdApi + "\"" +
                ",\"AuthToken\": \"" + authToken + "\"" +
                ",\"DateTo\": \"" + dateTo + "\"" +
                ",\"UserId\": \"mapp\"}";

        ApiCaller apiCaller=new ApiCaller("/ApplicationStatus","POST",headers,applicationStatus);
        apiCaller.execute(new ApiCaller.ApiCallback() {




            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("Raw API Response: " + response);

                    // A null, empty, "0" or "1" body counts as a failure: a toast is shown and the
                    // fields and chart keep their previous values.
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(BarChatExample.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("0")) {
                        Toast.makeText(BarChatExample.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(BarChatExample.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean response if it's quoted
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        // A body sent as a JSON string literal is unwrapped by dropping its outer
                        // quotes and turning each \" back into a quote. Example:
                        // "[{\"apiStatus\":\"1\"}]" with its outer quotes becomes
                        // [{"apiStatus":"1"}], which JSONArray can parse.
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    JSONArray jsonarray = new JSONArray(response);
                    beans = new BeanOne[jsonarray.length()];

                    // Only the first object is read; it carries both the status flag and all seven
                    // counts.
                    JSONObject responseObj = jsonarray.getJSONObject(0);

                    String apiStatus = responseObj.optString("apiStatus", null);
                    // Any apiStatus other than "1", including a missing one, shows the server's
                    // apiMessage and leaves the counts untouched.
                    if (!"1".equals(apiStatus)) {
                        String apiMessage = responseObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        return; // Exit from onResponse method
                    }

                    // Each count arrives as a string and is parsed. A missing key or non-numeric
                    // text throws, and the catch below logs it; counts assigned before the failure
                    // keep their new values, but the chart is not redrawn.
                    applicationsTotal = Integer.parseInt(jsonarray.getJSONObject(0).getString("ApplicationsTotal"));
                    System.out.println(applicationsTotal);

                    certificatesIssued = Integer.parseInt(jsonarray.getJSONObject(0).getString("CertificatesIssued"));
                    System.out.println(certificatesIssued);

                    applicationsReturned = Integer.parseInt(jsonarray.getJSONObject(0).getString("ApplicationsReturned"));
                    System.out.println(applicationsReturned);

                    applicationsPending = Integer.parseInt(jsonarray.getJSONObject(0).getString("ApplicationsPending"));
                    System.out.println(applicationsPending);

                    pending0to7 = Integer.parseInt(jsonarray.getJSONObject(0).getString("ApplicationsPending0to7"));
                    System.out.println(pending0to7);

                    pending8to15 = Integer.parseInt(jsonarray.getJSONObject(0).getString("ApplicationsPending8to15"));
                    System.out.println(pending8to15);

                    pending15Plus = Integer.parseInt(jsonarray.getJSONObject(0).getString("ApplicationsPending15Plus"));
                    System.out.println(pending15Plus);

                    // The heading text follows the application source in type; any other value
                    // leaves the heading unchanged.
                    if (type.equals("1")) {
                        heading.setText("(आमजन से प्राप्त आवेदन पत्र)");
                    } else if (type.equals("2")) {
                        heading.setText("(ईमित्र - कियोस्क से प्राप्त आवेदन)");
                    } else if (type.equals("3")) {
                        heading.setText("(अस्पताल से प्राप्त आवेदन)");
                    }

                    // A zero total skips filldata, so the chart keeps its previous bars, or stays
                    // empty on a first load.
                    if (applicationsTotal != 0) {
                        filldata();
                    }

                } catch (Exception e) {
                    // Failures are reported through webService.logError together with the version
                    // code and the raw response is printed.
                    String page = "Page:BarChatExample Function:ApplicationStatus Error:" + e;
                    webService.logError(versionCode, page, e);
                    System.out.println(response);
                }
            }

        });
    }

    /**
     * Redraws the chart from the count fields. entries and labels must already have been created
     * in onCreate before this runs.
     */
    public void filldata() {
        // Clearing the chart and both lists first stops repeated calls from stacking a second set
        // of seven bars and labels.
        barChart.clear();
        labels.clear();
        entries.clear();
        barChart.invalidate();

        AddValuesToBARENTRY();
        AddValuesToBarEntryLabels();

        // An empty dataset label keeps a series name out of the chart legend.
        dataSet = new BarDataSet(entries, "");
        barData = new BarData(labels, dataSet);

        // The dataset applies colours to bars by index in this order, so the first bar gets the
        // first colour, the second bar the second, and so on.
        int[] colors ={ Color.rgb(14, 100, 90),
                Color.rgb(206, 36, 16),
                Color.rgb(255, 127, 42),
                Color.rgb(237, 184, 250),
                Color.rgb(114, 120, 30),
                Color.rgb(25, 50, 250),
                Color.rgb(114, 190, 2),
                Color.rgb(245, 115, 150)};

        ArrayList<Integer> color = new ArrayList<Integer>();
        for(int colorValue: colors){
            color.add(colorValue);
        }

        dataSet.setColors(color);
        // Values are not drawn on the bars; a count is seen through the tap toast or the table.
        dataSet.setDrawValues(false);

        BarData barData = new BarData(labels, dataSet);

        PercentFormatter percentFormatter = new PercentFormatter();
        barData.setValueFormatter(percentFormatter);
        barData.setValueFormatter(new DefaultValueFormatter(0));
        barData.setValueTextSize(15f);
        barData.setValueTextColor(Color.BLACK);

        // X-axis labels are hidden, so bar names appear only in the tap toast.
        barChart.getXAxis().setDrawLabels(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.getLabelRotationAngle();
        xAxis.setAvoidFirstLastClipping(false);

        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setLabelCount(0, true);
        barChart.setData(this.barData);
        // Animates the bars growing vertically over 2000 ms.
        barChart.animateY(2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bar_chat_example);
        // The launching intent must supply these extras. type, userType, blockId, districtId,
        // lbdCode and rUnit are compared with equals below, and so is areaType for BDO users.
        Bundle bundle = getIntent().getExtras();

        dateTo = bundle.getString("dateto");
        dateFrom = bundle.getString("datefrom");
        areaType = bundle.getString("areaType");
        event = bundle.getString("event");
        type = bundle.getString("type");
        userRole = bundle.getString("userRole");
        blockId = bundle.getString("block");
        districtId = bundle.getString("dist");
        lbdCode = bundle.getString("LBDCODE");
        userType = bundle.getString("UserType");
        rUnit = bundle.getString("Loc_RUnit");
        authToken = bundle.getString("AuthToken");
        userIdApi = bundle.getString("userid");
        versionCode = 92;
        System.out.println("versionCode=" + versionCode);
        password = webService.GetPassword(versionCode);
        // The salt is prepended to the value from GetPassword, and the result is passed through
        // hash256 and then getbase64String. On failure the error is logged and password keeps its
        // last assigned value.
        salt = helper.getrandom();
        try {
            password = salt + password;
            password = helper.getbase64String(functionsforhelp.hash256(password));
        } catch (Exception e) {
            String page = "Page:BarChatExample Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, page, e);
        }

        spinnerLabel = findViewById(R.id.textView4);
        spinner = findViewById(R.id.spinner2);
        barChart = findViewById(R.id.chart1);
        heading = findViewById(R.id.heading);
        heading1 = findViewById(R.id.heading1);
        firstLayout = findViewById(R.id.firstlay);
        secondLayout = findViewById(R.id.secondlay);

        secondLayout.setVisibility(View.GONE);
        firstLayout.setVisibility(View.VISIBLE);

        valueTotal = findViewById(R.id.t1);
        valueIssued = findViewById(R.id.t2);
        valueReturned = findViewById(R.id.t3);
        valuePending = findViewById(R.id.t4);
        valuePending0to7 = findViewById(R.id.t5);
        valuePending8to15 = findViewById(R.id.t6);
        valuePending15Plus = findViewById(R.id.t7);
        valueExtra = findViewById(R.id.t8);
        FloatingActionButton getTblReport = findViewById(R.id.reporttbl);
        FloatingActionButton back = findViewById(R.id.fab);

        // The extras can carry the literal text "null", which is turned into an empty string so it
        // is not sent as a filter value.
        if (blockId.equals("null")) {
            blockId = "";
        }
        if (districtId.equals("null")) {
            districtId = "";
        }
        if (lbdCode.equals("null")) {
            lbdCode = "";
        }
        if (rUnit.equals("null")) {
            rUnit = "";
        }
        // reportFilter follows the application source: type "1" gives "0", "2" gives "1" and "3"
        // gives "", while any other type leaves it at its initial empty value.
        if (type.equals("1")) {
            reportFilter = "0";
        } else if (type.equals("2")) {
            reportFilter = "1";
        } else if (type.equals("3")) {
            reportFilter = "";
        }

        // Each user type fixes the report level and the location filters that are sent. StateAdmin
        // gets the district spinner and no report request here; its first report request happens
        // when a spinner item is selected.
        if (userType.equals("StateAdmin")) {
            spinner.setVisibility(View.VISIBLE);
            spinnerLabel.setVisibility(View.VISIBLE);
            loadDistricts();
            blockId = "";
            lbdCode = "";
            lbdCode2 = "";
            lbdCode3 = "";
            reportType = "1";
            rUnit = "";
        } else if (userType.equals("DSOLogin")) {
            // DSOLogin gets the district-level report (type "2"): it keeps districtId from the
            // extras and clears the block, LBD and rUnit filters.
            spinner.setVisibility(View.GONE);
            spinnerLabel.setVisibility(View.GONE);
            reportType = "2";
            blockId = "";
            lbdCode = "";
            lbdCode2 = "";
            lbdCode3 = "";
            rUnit = "";
            StatusApplications();
        } else if (userType.equals("BDO")) {
            // BDO gets report type "3". areaType "1" keeps blockId and clears the LBD codes, while
            // areaType "0" clears blockId and keeps the LBD codes; the self-assignments leave
            // those values unchanged.
            spinner.setVisibility(View.GONE);
            spinnerLabel.setVisibility(View.GONE);
            reportType = "3";
            if(areaType.equals("1")) {
                blockId =blockId;
                lbdCode = "";
                lbdCode2 = "";
                lbdCode3 = "";
                rUnit = "";
            }else if(areaType.equals("0")) {
                blockId = "";
                lbdCode = lbdCode;
                lbdCode2 =lbdCode2;
                lbdCode3 = lbdCode3;
                rUnit = "";
            }
            StatusApplications();
        } else if (userType.equals("GLogin")) {
            // GLogin gets report type "4", which clears the LBD codes but keeps block and rUnit
            // from the extras.
            spinner.setVisibility(View.GONE);
            spinnerLabel.setVisibility(View.GONE);
            reportType = "4";
            lbdCode = "";
            lbdCode2 = "";
            lbdCode3 = "";
            StatusApplications();
        } else {
            // Any other user type keeps reportType "1" and all extras as read.
            spinner.setVisibility(View.GONE);
            spinnerLabel.setVisibility(View.GONE);
            StatusApplications();
        }

        // filldata and the tap toast both use these lists, so they must exist before either of
        // those runs.
        entries = new ArrayList<>();
        heading2 = findViewById(R.id.heading2);
        labels = new ArrayList<String>();
        try {
            // Replaces 92 with the installed package version, which requests built after this
            // point carry. If the lookup fails, the error is logged and 92 stays.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            String page = "Page:BarChatExample Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, page, e);
        }


        // Switches to the table layout and fills it from the count fields, setting heading1 and
        // reportFilter from type with the same mapping onCreate uses.
        getTblReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);

                if (type.equals("1")) {
                    reportFilter = "0";
                    heading1.setText("(आमजन से प्राप्त आवेदन पत्र)");
                } else if (type.equals("2")) {
                    reportFilter = "1";
                    heading1.setText("(ईमित्र - कियोस्क से प्राप्त आवेदन)");
                } else if (type.equals("3")) {
                    reportFilter = "";
                    heading1.setText("(अस्पताल से प्राप्त आवेदन)");
                }

                valueTotal.setText(applicationsTotal + "");
                valueIssued.setText(certificatesIssued + "");
                valueReturned.setText(applicationsReturned + "");
                valuePending.setText(applicationsPending + "");
                valuePending0to7.setText(pending0to7 + "");
                valuePending8to15.setText(pending8to15 + "");
                valuePending15Plus.setText(pending15Plus + "");

            }
        });

        // Returns from the table view to the chart view.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);

            }
        });

        // Tapping heading2 opens the same table as the report button, but leaves heading1 and
        // reportFilter as they are.
        heading2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);

                valueTotal.setText(applicationsTotal + "");
                valueIssued.setText(certificatesIssued + "");
                valueReturned.setText(applicationsReturned + "");
                valuePending.setText(applicationsPending + "");
                valuePending0to7.setText(pending0to7 + "");
                valuePending8to15.setText(pending8to15 + "");
                valuePending15Plus.setText(pending15Plus + "");
            }
        });

        // Tapping a bar shows "label=value" with the value truncated to an int. Example: the bar
        // at x index 1 holding 25 shows the second label followed by "=25".
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // callback when a value (Entry) is selected.

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                Log.i("Entry selected", e.toString());

                float value = e.getVal();
                int xIndex = e.getXIndex();
                System.out.println(value);
                System.out.println(xIndex);
                Toast.makeText(BarChatExample.this, labels.get(xIndex) + "=" + (int) value, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Fetches the district list for the StateAdmin spinner. Only the first object's apiStatus is
     * checked; after that, every object, the first included, must carry Loc_District and
     * DistrictName.
     */
    public void loadDistricts() {
        HashMap<String, String> headers=new HashMap<>();
        headers.put("Content-Type","application/json; charset=UTF-8");

        String requestBody = "{\"Password\": \"<PASSWORD>\"" +
                ",\"Salt\": \"<SALT>\"" +
                ",\"VersionCode\": \""+ versionCode + "\"" +
                ",\"StateId\": \"08\"" +
                ",\"UserId\": \"mapp\"}";

        // Failure handling matches StatusApplications: null, empty, "0" and "1" bodies show a
        // toast, and quoted bodies are unwrapped before parsing.
        ApiCaller apiCaller=new ApiCaller("/FillDistrictAll","POST",headers,requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {


                try {
                    System.out.println("Raw API Response: " + response);

                    if (response == null || response.isEmpty()) {
                        Toast.makeText(BarChatExample.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.equals("0")) {
                        Toast.makeText(BarChatExample.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(BarChatExample.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean response if it's quoted
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    JSONArray jsonarray = new JSONArray(response);
                    beans = new BeanOne[jsonarray.length()];

                    JSONObject responseObj = jsonarray.getJSONObject(0);

                    String apiStatus = responseObj.optString("apiStatus", null);
                    if ("1".equals(apiStatus)) {

                        try {
                            // Each response object becomes one BeanOne holding a district code and
                            // name, in response order.
                            beans = new BeanOne[jsonarray.length()];
                            for (int i = 0; i < jsonarray.length(); i++) {
                                BeanOne bean = new BeanOne();
                                bean.Loc_District = jsonarray.getJSONObject(i).getString(TAG_LOC);
                                bean.District_NameEng = jsonarray.getJSONObject(i).getString(TAG_DIS);
                                beans[i] = bean;
                            }


                            districtCodes = new String[beans.length];
                            districtNames = new String[beans.length];
                            for (int k = 0; k < beans.length; k++) {
                                // singletonList(x).toString() yields "[x]" and the regex strips
                                // every square bracket, so "abc" becomes "[abc]" and then "abc"
                                // again; any brackets inside the value itself are removed too.
                                districtCodes[k] = Collections.singletonList(beans[k].Loc_District).toString().replaceAll("\\[|\\]", "");
                                districtNames[k] = Collections.singletonList(beans[k].District_NameEng).toString().replaceAll("\\[|\\]", "");
                            }
                            // When the lists start empty, add(n, …) appends the names and codes in
                            // response order, keeping the two lists aligned.
                            for (int n = 0; n < beans.length; n++) {
                                spinnerItems.add(n, districtNames[n]);
                                spinnerCodes.add(n, districtCodes[n]);
                            }
                            // Inserting at 0 shifts every district down one place in both lists,
                            // so district k from the response sits at position k+1, matching its
                            // spinner row.
                            spinnerItems.add(0,"---Select---");
                            spinnerCodes.add(0,"0000");
                        } catch (JSONException e) {
                            // A JSON error here is logged, but fillDistrictSpinner below still
                            // runs with whatever the lists already hold.
                            String page="Page:BarChatExample Function:FillDistrictAll Error:"+e;
                            webService.logError(versionCode,page,e);
                        }

                        System.out.println("");
                        fillDistrictSpinner();
                    } else {
                        String apiMessage = responseObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        return; // Exit from onResponse method
                    }

                }catch (Exception e){
                    String page="Page:BarChatExample Function:FillDistrictAll Error:"+e;
                    webService.logError(versionCode,page,e);
                    System.out.println(response);
                }

            }
        });
    }

    /**
     * Clears the chart and lists, then redraws from the current count fields. filldata must have
     * run once first so that dataSet is not null.
     */
    public void reset() {
        barChart.clear();
        dataSet.clear();
        labels.clear();
        entries.clear();
        barChart.invalidate();
        filldata();
    }


}
