/*
 * Shows a dashboard of registration counts for birth, death, still-birth and marriage, in three
 * tabs, with a pie chart and a bar chart. onCreateView copies the fragment arguments into fields.
 * onViewCreated then binds the views, turns any literal "null" code into an empty string, builds
 * the date labels, wires the click listeners, shows the progress bar and sends one POST request.
 * The request callback splits the reply into twelve int fields and draws the second group. The
 * today, week and month tab handlers later redraw the text views and both charts from those same
 * shared fields.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Menu1 extends Fragment{
    private LinearLayout mLinearLayout;
    /**
     * Filled from Calendar in onViewCreated. After that, mMonth holds the 1-based month, not
     * Calendar's 0-based value.
     */
    private int mYear, mMonth, mDay;
    /** Context and Intent Variables **/
    private FragmentActivity mFrgAct;
    private Intent mIntent;

    // Tabs
    View regtabview,pentabview;
    /**
     * pie and line act as a two-way switch between the pie chart and the bar chart. regtabview and
     * pentabview get a dark or white background to mark which one is active.
     */
    ImageView pie,line;
    private String yearString, monthString, dayString;
    /**
     * todayDate and monthStartDate start empty and are built in onViewCreated as "dd/MM/yyyy"
     * text. monthLabel is the month name followed by the year.
     */
    String monthLabel, todayDate = "", monthStartDate = "";
    /**
     * Shown just before the request is sent. It is hidden only when a reply with apiStatus "1" is
     * drawn, or in the catch block after an exception.
     */
    ProgressBar mProgressBar;
    // Pie Chart
    PieChart mChartPie;
    /**
     * The four count views show one group of counts at a time. today, week and month are the tab
     * headers, and reg and pen are a second pair of tabs.
     */
    TextView birthCountView,deathCountView,stillBirthCountView,marriageCountView,today,week,month,reg,pen;
    // Bar Chart
    BarChart mChartBar;
    /**
     * Filled from the fragment arguments in onCreateView. districtcode, blockcode, runitCode,
     * Authtoken and userId are written into the request body.
     */
    String lbdcode = "",blockcode,dsocode,rType,Authtoken;
    String districtcode = "";

    // For the Service Web
    WebServiceCall webObj = new WebServiceCall();
    functionsforhelp hlpfun = new functionsforhelp();


    /**
     * Posts the district, block, user, token and R-unit codes, then fills the twelve count fields
     * from the reply. It also draws the first view of the counts and hides the progress bar. It
     * must run after onViewCreated has bound the views, because the callback writes to them
     * directly.
     */
    public void ServiceCountForDashBoardLogin() {
        HashMap<String, String> headers = new HashMap<>();
        // The body is sent as JSON text, so the header declares JSON in UTF-8.
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // The body is built by string concatenation. A field that is null at this point is written
        // as the text null inside its quotes. The "null" checks in onViewCreated turn that text
        // into an empty string only for the district, block and R-unit codes.
        String body = "{"
                + "\"Password\": \"PASSWORD_PLACEHOLDER\","
                + "\"salt\": \"SALT_PLACEHOLDER\","
                + "\"VersionCode\": \"86\","
                + "\"UserId\": \"api_client\","
                + "\"DistrictId\": \"" + districtcode + "\","
                + "\"BlockId\": \"" + blockcode + "\","
                + "\"UserIdAPI\": \"" + userId + "\","
                + "\"AuthToken\": \"" + Authtoken + "\","
                + "\"RUnit\": \"" + runitCode + "\""
                + "}";

        // The reply is handled in the callback below, so every field and view it sets is written
        // only when the reply arrives, not when this method returns.
        new ApiCaller("/ServiceCountForDashBoardLogin", "POST", headers, body)
                .execute(new ApiCaller.ApiCallback() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            System.out.println("Raw API Response: " + result);

                            // An empty reply, or a bare "0" or "1", leaves the method before the
                            // views are touched, so the progress bar stays visible and the counts
                            // stay 0.
                            if (result == null || result.isEmpty() || result.equals("0") || result.equals("1")) {
                                return;
                            }

                            // Handles a reply that arrives as a quoted JSON string. For example,
                            // "[{\"apiStatus\":\"1\"}]" with outer quotes loses those quotes, and
                            // each \" becomes ", which gives a JSON array that can be parsed.
                            if (result.startsWith("\"") && result.endsWith("\"")) {
                                result = result.substring(1, result.length() - 1);
                                result = result.replace("\\\"", "\"");
                            }

                            System.out.println("Cleaned-up API Response: " + result);

                            // Only the first element of the array is read. An empty array makes
                            // getJSONObject(0) throw, which ends in the catch block.
                            JSONArray jsonResponseArray = new JSONArray(result);
                            JSONObject jsonResponseObject = jsonResponseArray.getJSONObject(0);

                            // optString returns null when a key is missing. In that case the "1"
                            // check below fails, and nothing is drawn.
                            String apiStatus = jsonResponseObject.optString("apiStatus", null);
                            String apiMessage = jsonResponseObject.optString("apiMessage", null);

                            // Any apiStatus other than "1" changes nothing and leaves the progress
                            // bar showing.
                            if ("1".equals(apiStatus)) {
                                serviceCount = jsonResponseArray.getJSONObject(0).getString("ServiceCount");
                                // ServiceCount is one dash-separated string of at least twelve
                                // integers in a fixed order: today (birth, death, still-birth,
                                // marriage), then week, then the third group. A string like
                                // "3-1-0-2-10-4-1-5-40-12-3-18" gives birth_today=3 and
                                // birth_month=40. If any field is missing or not numeric, the
                                // exception skips all the UI updates below, and the catch hides
                                // the progress bar and asks to try again.
                                String[] results = serviceCount.split("-");
                                birth_today = Integer.parseInt(results[0]);
                                death_today = Integer.parseInt(results[1]);
                                stillBirth_today = Integer.parseInt(results[2]);
                                marriage_today = Integer.parseInt(results[3]);
                                birth_week = Integer.parseInt(results[4]);
                                death_week = Integer.parseInt(results[5]);
                                stillBirth_week = Integer.parseInt(results[6]);
                                marriage_week = Integer.parseInt(results[7]);
                                birth_month = Integer.parseInt(results[8]);
                                System.out.println("Abirth="+birth_month);
                                death_month = Integer.parseInt(results[9]);
                                System.out.println("Adeath="+death_month);
                                stillBirth_month = Integer.parseInt(results[10]);
                                System.out.println("Asb="+stillBirth_month);
                                marriage_month = Integer.parseInt(results[11]);
                                System.out.println("Amarriage="+marriage_month);
                                // The first drawing after load uses the second group, the *_week
                                // fields, which is the same data the week tab shows.
                                birthCountView.setText(""+birth_week);
                                deathCountView.setText(""+death_week);
                                marriageCountView.setText(""+marriage_week);
                                stillBirthCountView.setText(""+stillBirth_week);
                                // No hole and raw values, so each slice is labelled with its count
                                // and not with a share of the total.
                                mChartPie.setDrawHoleEnabled(false);
                                mChartPie.setUsePercentValues(false);
                                mChartPie.animateY(1500);
                                ArrayList<Entry> yValues = new ArrayList<>();
                                // In this chart API the second argument is the x index. It pairs
                                // each value with the label at the same position in xVals: index 0
                                // is Birth, 1 is Death and 2 is Marriage. Still-birth counts
                                // appear only in the text view and are never charted.
                                yValues.add(new Entry(birth_week, 0));
                                yValues.add(new Entry(death_week, 1));
                                yValues.add(new Entry(marriage_week, 2));
                                PieDataSet pieDataSet = new PieDataSet(yValues, "");
                                ArrayList<String> xVals = new ArrayList<>();
                                xVals.add("Birth");
                                xVals.add("Death");
                                xVals.add("Marriage");
                                PieData data = new PieData(xVals, pieDataSet);
                                // The second call replaces the formatter set by the first, so the
                                // slice values are drawn as whole numbers with no decimal places.
                                data.setValueFormatter(new PercentFormatter());
                                data.setValueFormatter(new DefaultValueFormatter(0));
                                data.setValueTextSize(15f);
                                data.setValueTextColor(Color.WHITE);
                                mChartPie.setDescription("");
                                // Slices take their colours in list order, so Birth, Death and
                                // Marriage get the first three colours of this palette.
                                int[] color={Color.rgb(88,80,141),Color.rgb(188,80,144),Color.rgb(255,99,97),Color.rgb(237,184,250)};
                                ArrayList<Integer> colors=new ArrayList<>();
                                for(int c:color)colors.add(c);
                                pieDataSet.setColors(colors);
                                mChartPie.setData(data);

                                // The bar chart plots the same three values as the pie. It reuses
                                // the pie's colour list, so bars and slices match.
                                ArrayList<BarEntry> entries = new ArrayList<>();
                                entries.add(new BarEntry(birth_week, 0));
                                entries.add(new BarEntry(death_week, 1));
                                entries.add(new BarEntry(marriage_week, 2));
                                ArrayList<String> labels = new ArrayList<>();
                                labels.add("Birth");
                                labels.add("death");
                                labels.add("marriage");
                                BarDataSet bardataset = new BarDataSet(entries, " ");
                                mChartBar.animateY(3000);
                                BarData barData = new BarData(labels, bardataset);
                                bardataset.setColors(colors);
                                mChartBar.setData(barData);

                                // Reached only when all twelve fields parsed and both charts were
                                // set.
                                mProgressBar.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            // Prints the reply that failed, which may already be the version with
                            // its outer quotes removed.
                            System.out.println(result);
                            // A reply that cannot be read ends the loading with a message.
                            mProgressBar.setVisibility(View.GONE);
                            Toast.makeText(mProgressBar.getContext(), "Please Try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



    /**
     * The twelve counts from ServiceCount, indices 0 to 11. They stay 0 until a reply with
     * apiStatus "1" is parsed. Before that, a tap on any tab shows zeros in the text views and
     * builds charts from zero values.
     */
    int birth_today,death_today,marriage_today,stillBirth_today,birth_week,death_week,marriage_week,stillBirth_week,birth_month,death_month,marriage_month,stillBirth_month;

    /**
     * The tab handlers set selected to "1", "2" or "3". runitCode comes from the arguments and may
     * be reset to empty in onViewCreated.
     */
    String selected="1", runitCode="";
    String userId = "demo_user";

    View separatorM,separatorreg,separatorpen,separatorW,separatorD;

    /**
     * Holds the raw dash-separated ServiceCount text from the last reply that succeeded, and "0"
     * before one arrives.
     */
    String serviceCount="0";
    String userType = "";




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mFrgAct = getActivity();
        this.mIntent = mFrgAct.getIntent();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu1, null);
        // The fragment needs arguments. Without them getArguments() returns null and this line
        // throws. Missing keys give null strings, and for districtcode, blockcode and runitCode
        // that null later throws in the "null" checks in onViewCreated.
        userId=getArguments().getString("edttext");
        userType=getArguments().getString("UserRole");

        rType=getArguments().getString("strRType");
        dsocode=getArguments().getString("strDso_Code");
        blockcode=getArguments().getString("strBlock");
        districtcode=getArguments().getString("Loc_District");
        lbdcode=getArguments().getString("LBDCODE");
        runitCode=getArguments().getString("Loc_RUnit");
        Authtoken=getArguments().getString("AuthToken");

        // Prints each argument value that was read. AuthToken is the only one not printed.
        System.out.println("UserId="+userId);
        System.out.println("UserRole="+userType);
        System.out.println("strRType="+rType);
        System.out.println("strDso_Code="+dsocode);
        System.out.println("strBlock="+blockcode);
        System.out.println("Loc_District="+districtcode);
        System.out.println("LBDCODE="+lbdcode);
        System.out.println("Loc_RUnit="+runitCode);

        return  rootView;

    }

    public void PieDataFun(){

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        today=v.findViewById(R.id.today);
        week=v.findViewById(R.id.week);
        month=v.findViewById(R.id.month);
        separatorD= v.findViewById(R.id.view_separator1);
        separatorW= v.findViewById(R.id.view_separator2);
        separatorM= v.findViewById(R.id.view_separator3);
        reg=v.findViewById(R.id.reg);
        pen=v.findViewById(R.id.pen);
        separatorreg= v.findViewById(R.id.vs1);
        separatorpen= v.findViewById(R.id.vs2);
        regtabview = v.findViewById(R.id.pieview);
        pentabview = v.findViewById(R.id.lineview);
        pie= v.findViewById(R.id.pie);
        line= v.findViewById(R.id.line);
        birthCountView=v.findViewById(R.id.tvbirth);
        deathCountView=v.findViewById(R.id.tvdeath);
        stillBirthCountView=v.findViewById(R.id.tvsb);
        marriageCountView=v.findViewById(R.id.tvmrg);

        // Must be bound before ServiceCountForDashBoardLogin is called, because both the success
        // path and the catch block change its visibility.
        mProgressBar = v.findViewById(R.id.progressBar);

        // Arguments can carry the literal text "null". It is turned into an empty string here,
        // before the request body is built, so the server gets "" for these three codes.
        if(districtcode.equals("null")){districtcode="";}
        if(blockcode.equals("null")){blockcode="";}
        if(runitCode.equals("null")){runitCode="";}

        // Formating Date Values to Hold only two(02) digits always irresepective of number of actual digits
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, from 0 for January to 11 for December, and it is turned into
        // a 1-based value in the branch below.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Adds 1 to the month and pads it to two digits. An index of 2 becomes "03", and an index
        // of 11 becomes "12" with no padding, since only indices below 9 need the leading zero.
        if ((mMonth) < 9) {
            int mymonth= mMonth+1;
            mMonth = mymonth;
            monthString = "0" + (mymonth);
        } else {
            int mymonth= mMonth+1;
            mMonth = mymonth;
            monthString = "" + (mymonth);

        }
        // Pads the day to two digits, so day 7 becomes "07" and day 15 stays "15".
        if (mDay < 10) {

            dayString = "0" + mDay;

        } else {
            dayString = "" + mDay;

        }

        // Setting Month String to Month Label - For Display....
        if (monthString.equals("01")) {

            // monthString is always one of "01" to "12" here, so exactly one branch of this chain
            // sets monthLabel. For example, "03" gives "March" followed by a space and mYear.
            monthLabel = "January" + " " + mYear;

        } else if (monthString.equals("02")) {

            monthLabel = "February" + " " + mYear;

        } else if (monthString.equals("03")) {

            monthLabel = "March" + " " + mYear;

        } else if (monthString.equals("04")) {

            monthLabel = "April" + " " + mYear;
        } else if (monthString.equals("05")) {

            monthLabel = "May" + " " + mYear;
        } else if (monthString.equals("06")) {

            monthLabel = "June" + " " + mYear;
        } else if (monthString.equals("07")) {

            monthLabel = "July" + " " + mYear;
        } else if (monthString.equals("08")) {

            monthLabel = "August" + " " + mYear;
        } else if (monthString.equals("09")) {

            monthLabel = "September" + " " + mYear;
        } else if (monthString.equals("10")) {

            monthLabel = "October" + " " + mYear;
        } else if (monthString.equals("11")) {

            monthLabel = "November" + " " + mYear;
        } else if (monthString.equals("12")) {

            monthLabel = "December" + " " + mYear;
        }

        // Setting Start date of Current Month....
        monthStartDate = "01" + "/" + monthString + "/" + mYear;

        // Setting Current Date and Month Values to Tabs
        todayDate = dayString + "/" + monthString + "/" + mYear;
        // With day 7 and month "03", the header reads "Today's", then a line break, then "07/03/"
        // followed by the year.
        today.setText("Today's \n " + todayDate);
        // The week header shows "This Month" and the month label, such as "March" with the year.
        week.setText("This Month \n" + monthLabel);
        // Both charts show "Loading..." until setData is called. The bar chart starts hidden, so
        // the pie is what shows first.
        mChartPie = v.findViewById(R.id.piechart);
        mChartPie.setNoDataText("Loading...");
        mChartBar=v.findViewById(R.id.barchart);
        mChartBar.setNoDataText("Loading...");
        mChartBar.setVisibility(View.GONE);


        //piechart
        pie.setOnClickListener(new View.OnClickListener() {
            // Marks the pie switch as active and shows the pie chart in place of the bar chart.
            // The data of both charts is left unchanged.
            @Override
            public void onClick(View v) {

                regtabview.setBackgroundColor(Color.parseColor("#003366"));
                pentabview.setBackgroundColor(Color.parseColor("#ffffff"));


                mChartBar.setVisibility(View.GONE);
                mChartPie.setVisibility(View.VISIBLE);
            }
        });
        //barChart
        line.setOnClickListener(new View.OnClickListener() {
            // The reverse of the pie switch: it marks the line switch, shows the bar chart and
            // hides the pie chart.
            @Override
            public void onClick(View v) {

                regtabview.setBackgroundColor(Color.parseColor("#ffffff"));
                pentabview.setBackgroundColor(Color.parseColor("#003366"));

                mChartBar.setVisibility(View.VISIBLE);
                mChartPie.setVisibility(View.GONE);
            }
        });

        // progressbar loader
        mProgressBar.setVisibility(View.VISIBLE);
        // The request is sent after all the views and charts are bound, because its callback
        // writes to birthCountView..marriageCountView, mChartPie, mChartBar and mProgressBar.
        ServiceCountForDashBoardLogin();

        //tab click Event
        reg.setOnClickListener(new View.OnClickListener() {
            // Swaps the separator colours so reg looks selected, making reg bold and pen italic.
            // It changes no data.
            @Override
            public void onClick(View v) {
                separatorreg.setBackgroundColor(Color.parseColor("#ffffff"));
                separatorpen.setBackgroundColor(Color.parseColor("#00BCD4"));
                reg.setTypeface(today.getTypeface(), Typeface.BOLD);
                pen.setTypeface(week.getTypeface(), Typeface.ITALIC);

            }
        });
        // The reverse of reg: pen is marked selected and made bold, and reg is made italic.
        pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                separatorpen.setBackgroundColor(Color.parseColor("#ffffff"));
                separatorreg.setBackgroundColor(Color.parseColor("#00BCD4"));
                pen.setTypeface(today.getTypeface(), Typeface.BOLD);
                reg.setTypeface(week.getTypeface(), Typeface.ITALIC);

            }
        });

        // The first tab shows the first group of counts (indices 0 to 3). It marks itself with the
        // dark colour, dims the other two tabs, then rebuilds both charts from the *_today fields.
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which tab was picked: "1" for today, "2" for week, "3" for month.
                selected = "1";
                separatorD.setBackgroundColor(Color.parseColor("#125478"));
                separatorW.setBackgroundColor(Color.parseColor("#ffffff"));
                separatorM.setBackgroundColor(Color.parseColor("#ffffff"));
                today.setTypeface(today.getTypeface(), Typeface.BOLD);
                week.setTypeface(week.getTypeface(), Typeface.ITALIC);
                month.setTypeface(week.getTypeface(), Typeface.ITALIC);

                today.setBackgroundColor(Color.parseColor("#125478"));
                week.setBackgroundColor(Color.parseColor("#00897B"));
                month.setBackgroundColor(Color.parseColor("#00897B"));

                // Reads fields that only the request callback writes, so what is shown depends on
                // whether a reply has been parsed yet.
                birthCountView.setText(""+birth_today);
                deathCountView.setText(""+death_today);
                marriageCountView.setText(""+marriage_today);
                stillBirthCountView.setText(""+stillBirth_today);
                mChartPie.setDrawHoleEnabled(false);
                mChartPie.setUsePercentValues(false);
                mChartPie.animateY(1500);
                ArrayList<Entry> yValues = new ArrayList<>();
                // The same x-index pairing as in the callback: 0 is Birth, 1 is Death and 2 is
                // Marriage.
                yValues.add(new Entry(birth_today, 0));
                yValues.add(new Entry(death_today, 1));
                yValues.add(new Entry(marriage_today, 2));

                PieDataSet pieDataSet = new PieDataSet(yValues, "");
                ArrayList<String> xVals = new ArrayList<>();

                xVals.add("Birth");
                xVals.add("Death");
                xVals.add("Marriage");

                PieData data = new PieData(xVals, pieDataSet);

                data.setValueFormatter(new PercentFormatter());
                data.setValueFormatter(new DefaultValueFormatter(0));
                data.setValueTextSize(15f);
                data.setValueTextColor(Color.WHITE);

                mChartPie.setDescription("");

                // Each tab has its own palette, so the charts change colour when the tab changes.
                // This tab uses teal, orange and gold for its three slices.
                int[] color={Color.rgb(0,170,182),Color.rgb(245,76,8),Color.rgb(225,179,0),Color.rgb(25,150,166)};
                ArrayList<Integer> colors=new ArrayList<>();
                for(int c:color)colors.add(c);
                pieDataSet.setColors(colors);
                mChartPie.setData(data);

                // The bars are rebuilt with the same three values and colours as the pie, so both
                // charts stay in step whichever one is visible.
                ArrayList<BarEntry> entries = new ArrayList<>();
                entries.add(new BarEntry(birth_today, 0));
                entries.add(new BarEntry(death_today, 1));
                entries.add(new BarEntry(marriage_today, 2));

                ArrayList<String> labels = new ArrayList<>();
                labels.add("Birth");
                labels.add("death");
                labels.add("marriage");

                BarDataSet bardataset = new BarDataSet(entries, " ");
                // The bar chart grows in over 3000 ms and the pie over 1500 ms.
                mChartBar.animateY(3000);
                mChartBar.setDescription("");
                BarData barData = new BarData(labels, bardataset);
                bardataset.setColors(colors);
                mChartBar.setData(barData);

            }
        });
        //Week
        week.setOnClickListener(new View.OnClickListener() {
            // The second tab redraws the *_week group, indices 4 to 7. It uses the same palette as
            // the first drawing after load, so tapping it then looks the same as the initial
            // state.
            @Override
            public void onClick(View v) {
                selected = "2";
                // Setting fonts and colors
                separatorD.setBackgroundColor(Color.parseColor("#ffffff"));
                separatorW.setBackgroundColor(Color.parseColor("#125478"));
                separatorM.setBackgroundColor(Color.parseColor("#ffffff"));
                today.setTypeface(today.getTypeface(), Typeface.ITALIC);
                week.setTypeface(week.getTypeface(), Typeface.BOLD);
                month.setTypeface(week.getTypeface(), Typeface.ITALIC);

                today.setBackgroundColor(Color.parseColor("#00897B"));
                week.setBackgroundColor(Color.parseColor("#125478"));
                month.setBackgroundColor(Color.parseColor("#00897B"));

                // These are the same values the request callback shows first, read again from the
                // fields.
                birthCountView.setText(""+birth_week);
                deathCountView.setText(""+death_week);
                marriageCountView.setText(""+marriage_week);
                stillBirthCountView.setText(""+stillBirth_week);

                mChartPie.setDrawHoleEnabled(false);
                mChartPie.setUsePercentValues(false);
                mChartPie.animateY(1500);
                ArrayList<Entry> yValues = new ArrayList<>();

                yValues.add(new Entry(birth_week, 0));
                yValues.add(new Entry(death_week, 1));
                yValues.add(new Entry(marriage_week, 2));

                PieDataSet pieDataSet = new PieDataSet(yValues, "");
                ArrayList<String> xVals = new ArrayList<>();

                xVals.add("Birth");
                xVals.add("Death");
                xVals.add("Marriage");

                PieData data = new PieData(xVals, pieDataSet);

                data.setValueFormatter(new PercentFormatter());
                data.setValueFormatter(new DefaultValueFormatter(0));
                data.setValueTextSize(15f);
                data.setValueTextColor(Color.WHITE);

                mChartPie.setDescription("");

                // This palette matches the one in the request callback.
                int[] color={Color.rgb(88,80,141),Color.rgb(188,80,144),Color.rgb(255,99,97),Color.rgb(237,184,250)};
                ArrayList<Integer> colors=new ArrayList<>();
                for(int c:color)colors.add(c);
                pieDataSet.setColors(colors);
                mChartPie.setData(data);

                ArrayList<BarEntry> entries = new ArrayList<>();
                entries.add(new BarEntry(birth_week, 0));
                entries.add(new BarEntry(death_week, 1));
                entries.add(new BarEntry(marriage_week, 2));

                ArrayList<String> labels = new ArrayList<>();
                labels.add("Birth");
                labels.add("death");
                labels.add("marriage");

                BarDataSet bardataset = new BarDataSet(entries, " ");
                mChartBar.animateY(3000);
                BarData barData = new BarData(labels, bardataset);
                bardataset.setColors(colors);
                mChartBar.setData(barData);

            }
        });
        //month
        month.setOnClickListener(new View.OnClickListener() {
            // The third tab marks itself as active and redraws both charts from the third group,
            // using its own palette.
            @Override
            public void onClick(View v) {
                selected = "3";
                // Setting fonts and colors
                separatorD.setBackgroundColor(Color.parseColor("#ffffff"));
                separatorW.setBackgroundColor(Color.parseColor("#ffffff"));
                separatorM.setBackgroundColor(Color.parseColor("#125478"));
                today.setTypeface(today.getTypeface(), Typeface.ITALIC);
                week.setTypeface(week.getTypeface(), Typeface.ITALIC);
                month.setTypeface(week.getTypeface(), Typeface.BOLD);

                today.setBackgroundColor(Color.parseColor("#00897B"));
                week.setBackgroundColor(Color.parseColor("#00897B"));
                month.setBackgroundColor(Color.parseColor("#125478"));

                // The third tab shows the third group of counts (indices 8 to 11), which are
                // stored in the *_month fields.
                birthCountView.setText(""+birth_month);
                deathCountView.setText(""+death_month);
                marriageCountView.setText(""+marriage_month);
                stillBirthCountView.setText(""+stillBirth_month);

                mChartPie.setDrawHoleEnabled(false);
                mChartPie.setUsePercentValues(false);
                mChartPie.animateY(1500);
                ArrayList<Entry> yValues = new ArrayList<>();

                yValues.add(new Entry(birth_month, 0));
                yValues.add(new Entry(death_month, 1));
                yValues.add(new Entry(marriage_month, 2));

                PieDataSet pieDataSet = new PieDataSet(yValues, "");
                ArrayList<String> xVals = new ArrayList<>();

                xVals.add("Birth");
                xVals.add("Death");
                xVals.add("Marriage");

                PieData data = new PieData(xVals, pieDataSet);
                data.setValueFormatter(new PercentFormatter());
                data.setValueFormatter(new DefaultValueFormatter(0));
                data.setValueTextSize(15f);
                data.setValueTextColor(Color.WHITE);

                mChartPie.setDescription("");

                // The month tab uses magenta, blue and green for Birth, Death and Marriage.
                int[] color={Color.rgb(224,2,120),Color.rgb(80,129,220),Color.rgb(119,225,25),Color.rgb(237,184,250)};
                ArrayList<Integer> colors=new ArrayList<>();
                for(int c:color)colors.add(c);
                pieDataSet.setColors(colors);
                mChartPie.setData(data);

                ArrayList<BarEntry> entries = new ArrayList<>();
                entries.add(new BarEntry(birth_month, 0));
                entries.add(new BarEntry(death_month, 1));
                entries.add(new BarEntry(marriage_month, 2));

                ArrayList<String> labels = new ArrayList<>();
                labels.add("Birth");
                labels.add("death");
                labels.add("marriage");

                // Rebuilt like the other tabs, so the last tab tapped decides what the hidden bar
                // chart will show when it is switched on.
                BarDataSet bardataset = new BarDataSet(entries, " ");
                mChartBar.animateY(3000);
                BarData barData = new BarData(labels, bardataset);
                bardataset.setColors(colors);
                mChartBar.setData(barData);

            }
        });
    }


}
