/*
 * Shows a dashboard that fetches nine service counts from a web API and draws three of them at a
 * time in a pie chart, switched by today, week and month tabs. onCreate binds the views, fixes the
 * version code, sends the POST request and wires the tab listeners. The response callback stores
 * the dash-separated count string in serviceCounts, and filldata parses it into the nine count
 * fields and draws the today slices. The tab listeners only redraw from those fields, so before
 * data arrives they show the built-in defaults. A menu item captures the whole scroll content as a
 * bitmap, writes copies to storage and shares it through a send intent, and every failure is
 * passed to webService.logError with the version code.
 */
package com.lanvavex.nic.lanvavex;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the nine counts as plain fields shared by the API callback, filldata and the three tab
 * listeners; no other place stores them.
 */
public class DashBoardCount extends AppCompatActivity {
    ScrollView scrollView;
    /**
     * The Column1 string from the response, expected as nine
     * integers joined by dashes; its initial "0" splits into a single part, so filldata cannot
     * parse it before a response arrives.
     */
    String serviceCounts = "0";

    Uri imageUri;
    PieChart pieChart;
    /**
     * Default counts, one field per slice for each period; they are what the tabs draw until
     * filldata overwrites all nine from the response.
     */
    int todayFirstCount = 10;
    int todaySecondCount = 2;
    int todayThirdCount = 1;

    int weekFirstCount = 300;
    int weekSecondCount = 200;
    int weekThirdCount = 240;

    int monthFirstCount = 42540;
    int monthSecondCount = 12540;
    int monthThirdCount = 25410;

    /**
     * Last captured screenshot; screenShot and sharescreentext each overwrite it with a fresh
     * capture.
     */
    Bitmap screenBitmap;

    /**
     * Set to "1", "2" or "3" by the today, week and month listeners.
     */
    String selectedPeriod = "1";
    String designName = "des_rajasthan";
    String passwordToken, randomValue;
    int versionCode;
    /**
     * Shared logger for every catch block, which passes versionCode, a text naming the page and
     * method, and the exception.
     */
    WebServiceCall webService = new WebServiceCall();
    functionsforhelp helpFunctions = new functionsforhelp();
    boolean todayFlag = false;
    boolean weekFlag = false;
    boolean monthFlag = false;
    TextView todayText, weekText, monthText;
    View separator1, separator2, separator3;
    View firstSegmentView, secondSegmentView, thirdSegmentView;
    int permissionRequestCode;
    private LinearLayout mLinearLayout;
    private Intent mIntent;
    private FragmentActivity mFrgAct;

    /**
     * Renders a view into a new ARGB_8888 bitmap of the given size; callers pass the size of the
     * scroll view's first child, so the whole scrolled content is captured and not only the
     * visible part. The background is painted first, or plain white when there is none, so
     * transparent areas come out white. On any exception it logs and returns what it has, which is
     * null if createBitmap itself failed, for example on a zero width or height.
     */
    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = null;
        try {
            //Define a bitmap with the same size as the view
            returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            //Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);
            //Get the view's background
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            // draw the view on the canvas
            view.draw(canvas);
            //return the bitmap
            return returnedBitmap;
        } catch (Exception e) {
            // The method name is read from the current thread's stack trace; every catch block in
            // this class builds its log text the same way.
            String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, exceptionasstring, e);
        }
        return returnedBitmap;
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE on API 23 and up when it is not granted and no rationale is
     * due, but does not wait for the answer, then writes the bitmap into the app-private imageDir
     * as profile.jpg. The content is PNG despite the .jpg name, and the quality of 100 has no
     * effect because PNG is lossless. Returns the directory path, not the file path; screenShot
     * ignores the result.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        FileOutputStream fos = null;
        File directory = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                }
            }
            // getDir creates imageDir under the app's own data directory if it is missing, and
            // MODE_PRIVATE keeps it to this app.
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            // path to the app's private imageDir
            directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            // Target file inside imageDir
            File mypath = new File(directory, "profile.jpg");

            try {
                fos = new FileOutputStream(mypath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                webService.logError(versionCode, exceptionasstring, e);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, exceptionasstring, e);
                }
            }
        } catch (Exception e) {
            String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, exceptionasstring, e);
        }
        return directory.getAbsolutePath();
    }

    /**
     * Shows a non-cancelable progress dialog and posts the credentials and versionCode as JSON to
     * /ServiceCountForDashBoard, so versionCode must already be set, as onCreate does before
     * calling this. The callback checks and unwraps the response, keeps its Column1 value in
     * serviceCounts and then calls filldata to parse the counts and draw the chart.
     */
    public void ServiceCountForDashBoardApi() {
        // Show progress dialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Prepare headers
        HashMap<String, String> headers = new HashMap<>();
        // Declares a UTF-8 JSON body; the body is assembled by concatenation, and the only value
        // inserted into it is the int versionCode, which needs no escaping.
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // Prepare request body
        String requestBody = "{" +
                "\"Password\": \"<PASSWORD>\"," +
                "\"Salt\": \"<SALT>\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"mapp\"" +
                "}";

        // Call API
        new ApiCaller("/ServiceCountForDashBoard", "POST", headers, requestBody)
                .execute(new ApiCaller.ApiCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Every answer, a failed one too, ends the wait.
                        progressDialog.dismiss();
                        try {
                            System.out.println("Raw API Response: " + response);

                            // Handle null or empty response
                            if (response == null || response.isEmpty()) {
                                // A null or empty response stops here with a toast and leaves the
                                // default counts in place.
                                Toast.makeText(DashBoardCount.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Handle cases where the response is "0" or "1"
                            if (response.equals("0")) {
                                // A bare "0" or "1" is treated as a failure reply rather than data
                                // and gets the same toast; none of these early returns change the
                                // counts.
                                Toast.makeText(DashBoardCount.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (response.equals("1")) {
                                Toast.makeText(DashBoardCount.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Check if the response is a JSON string wrapped in quotes and clean it up
                            if (response.startsWith("\"") && response.endsWith("\"")) {
                                // Unwraps a JSON array sent as a quoted string: a body arriving as
                                // "[{\"Column1\":\"5\"}]" with outer quotes loses its first and
                                // last characters, and each \" becomes ", giving
                                // [{"Column1":"5"}], which JSONArray can parse.
                                response = response.substring(1, response.length() - 1);
                                response = response.replace("\\\"", "\"");
                            }

                            System.out.println("Cleaned-up API Response: " + response);

                            // Parse the JSON response
                            JSONArray jsonArray = new JSONArray(response);
                            // Reads index 0, so an empty array throws JSONException here; the
                            // outer catch logs it and filldata is not reached.
                            jsonArray.getJSONObject(0).optString("apiStatus", null);

                            try {
                                // Each object overwrites serviceCounts, so only the last element's
                                // Column1 is kept; a missing key yields the fallback text, which
                                // filldata then fails to parse as integers.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    serviceCounts = jsonObject.optString("Column1", "DistrictName not found");
                                }
                            } catch (JSONException e) {
                                String exceptionasstring = "Page:" + "DashBoardCount" +
                                        " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() +
                                        " Error:" + e;
                                webService.logError(versionCode, exceptionasstring, e);
                            }

                            // filldata is marked for API 24, so on older devices the counts keep
                            // their defaults and the chart is not filled from the response.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                filldata();
                            }
                        } catch (Exception e) {
                            String exceptionasstring = "Page:" + "DashBoardCount" +
                                    " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() +
                                    " Error:" + e;
                            webService.logError(versionCode, exceptionasstring, e);
                            // Prints the response as it stands after cleanup, since the parameter
                            // was reassigned above.
                            System.out.println(response);
                        }
                    }
                });
    }


    /**
     * Compresses the bitmap as JPEG at full quality into memory and writes those bytes to
     * certificate.png at the root of external storage, creating the file when needed. imageUri is
     * taken from the plain file path before any write, so it holds a path without a scheme whether
     * or not the write succeeds.
     */
    public void createImage(Bitmap bmp) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + "/certificate.png");
        imageUri = Uri.parse(f.toString());
        FileOutputStream fo = null;
        try {
            f.createNewFile();
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
            String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, exceptionasstring, e);
        } finally {
            scrollView.setDrawingCacheEnabled(false);
        }
    }

    /**
     * Splits serviceCounts on dashes and parses nine integers: parts 0 to 2 are today, 3 to 5 week
     * and 6 to 8 month. For "10-2-1-300-200-240-42540-12540-25410" today becomes 10, 2, 1 and
     * month 42540, 12540, 25410. Fewer than nine parts or a non-numeric part throws out to the
     * caller's catch, leaving the fields parsed so far updated. It then draws the today slices, so
     * pieChart must already be bound from the layout.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void filldata() {
        String[] parts = serviceCounts.split("-");
        todayFirstCount = Integer.parseInt(parts[0]);
        System.out.println(todayFirstCount);
        todaySecondCount = Integer.parseInt(parts[1]);
        System.out.println(todaySecondCount);
        todayThirdCount = Integer.parseInt(parts[2]);
        System.out.println(todayThirdCount);
        weekFirstCount = Integer.parseInt(parts[3]);
        System.out.println(weekFirstCount);
        weekSecondCount = Integer.parseInt(parts[4]);
        System.out.println(weekSecondCount);
        weekThirdCount = Integer.parseInt(parts[5]);
        System.out.println(weekThirdCount);


        monthFirstCount = Integer.parseInt(parts[6]);
        System.out.println(monthFirstCount);
        monthSecondCount = Integer.parseInt(parts[7]);
        System.out.println(monthSecondCount);
        monthThirdCount = Integer.parseInt(parts[8]);
        System.out.println(monthThirdCount);

        // Shows raw counts rather than percentages, with a 1000 ms vertical animation.
        pieChart.setUsePercentValues(false);
        pieChart.animateY(1000);
        pieChart.setDrawHoleEnabled(true);

        ArrayList<Entry> entries = new ArrayList<>();
        // Entry takes the value and the x index; indexes 0 to 2 pair each slice with a label and a
        // color in the same order.
        entries.add(new Entry(todayFirstCount, 0));
        entries.add(new Entry(todaySecondCount, 1));
        entries.add(new Entry(todayThirdCount, 2));

        PieDataSet dataset = new PieDataSet(entries, "");

        pieChart.setDescriptionColor(Color.WHITE);

        // One empty label per entry, so no slice names are shown.
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("");
        labels.add("");
        labels.add("");

        PieData data = new PieData(labels, dataset);

        // Zero decimal digits, so counts show as whole numbers.
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setDescription("");
        pieChart.setDescriptionTextSize(14);
        pieChart.getPaint(PieChart.PAINT_DESCRIPTION).setColor(Color.parseColor("#ffffff")); // text color


        pieChart.setDescriptionColor(Color.rgb(255, 255, 255));
        // Colors go to slices in order; the first three match the today colors set on the segment
        // views, for example rgb(0, 170, 182) is #00AAB6.
        int[] MY_COLORS = {
                Color.rgb(0, 170, 182),
                Color.rgb(245, 76, 8),
                Color.rgb(225, 179, 0),
                Color.rgb(25, 150, 166),
        };
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : MY_COLORS) {
            colors.add(c);
        }

        dataset.setColors(colors);
        // setData replaces whatever the chart held, so this overwrites any slices drawn before.
        pieChart.setData(data);
    }

    /**
     * Binds the views, sets versionCode and starts the count request before the chart view is
     * looked up. It then builds passwordToken from a random value prefixed to the password from
     * GetPassword, hashed with hash256 and base64-encoded with getbase64String, and registers one
     * click listener per period tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_count);
        scrollView = findViewById(R.id.scrollView2);

        todayText = findViewById(R.id.today);
        weekText = findViewById(R.id.week);
        monthText = findViewById(R.id.month);


        separator1 = findViewById(R.id.view_separator1);
        separator2 = findViewById(R.id.view_separator2);
        separator3 = findViewById(R.id.view_separator3);

        firstSegmentView = findViewById(R.id.first);
        secondSegmentView = findViewById(R.id.second);
        thirdSegmentView = findViewById(R.id.third);


        // Must come before ServiceCountForDashBoardApi, whose request body embeds this value.
        versionCode = 92;
        System.out.println("versionCode=" + versionCode);
        ServiceCountForDashBoardApi();

        passwordToken = webService.GetPassword(versionCode);
        randomValue = helpFunctions.getrandom();
        // The random value is prepended before hashing, so each start of the activity yields a
        // different token for the same password.
        passwordToken = randomValue + passwordToken;
        try {
            passwordToken = functionsforhelp.hash256(passwordToken);
            passwordToken = helpFunctions.getbase64String(passwordToken);
        } catch (Exception e) {
            String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, exceptionasstring, e);

        }

        // filldata configures this chart, so the reference has to be set by the time the API
        // callback reaches it.
        pieChart = findViewById(R.id.piechart);

        // Today tab: marks the tab with a white separator and bold text, recolors the three
        // segment views to the today palette and redraws the chart from the today counts.
        todayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPeriod = "1";
                separator1.setBackgroundColor(Color.parseColor("#ffffff"));
                separator2.setBackgroundColor(Color.parseColor("#003366"));
                separator3.setBackgroundColor(Color.parseColor("#003366"));
                firstSegmentView.setBackgroundColor(Color.parseColor("#00AAB6"));
                secondSegmentView.setBackgroundColor(Color.parseColor("#F54C08"));
                thirdSegmentView.setBackgroundColor(Color.parseColor("#E1B300"));

                todayText.setTypeface(todayText.getTypeface(), Typeface.BOLD);
                weekText.setTypeface(weekText.getTypeface(), Typeface.ITALIC);
                monthText.setTypeface(weekText.getTypeface(), Typeface.ITALIC);
                pieChart.setDrawHoleEnabled(true);
                pieChart.setUsePercentValues(false);
                pieChart.animateY(1500);

                ArrayList<Entry> entries = new ArrayList<>();
                entries.add(new Entry(todayFirstCount, 0));
                entries.add(new Entry(todaySecondCount, 1));
                entries.add(new Entry(todayThirdCount, 2));

                PieDataSet dataset = new PieDataSet(entries, "");

                ArrayList<String> labels = new ArrayList<String>();
                labels.add("");
                labels.add("");
                labels.add("");
                PieData data = new PieData(labels, dataset);
                // The second setValueFormatter replaces this PercentFormatter, so slices show
                // whole counts, not percentages.
                data.setValueFormatter(new PercentFormatter());
                data.setValueFormatter(new DefaultValueFormatter(0));
                data.setValueTextSize(15f);
                data.setValueTextColor(Color.WHITE);
                pieChart.setDescription("");
                // Only this tab turns slice text off, and the other tabs never turn it back on, so
                // it stays off once today has been tapped.
                pieChart.setDrawSliceText(false);

                int[] MY_COLORS = {
                        Color.rgb(0, 170, 182),
                        Color.rgb(245, 76, 8),
                        Color.rgb(225, 179, 0),
                        Color.rgb(25, 150, 166),
                };
                ArrayList<Integer> colors = new ArrayList<Integer>();
                for (int c : MY_COLORS) {
                    colors.add(c);
                }

                dataset.setColors(colors);
                pieChart.setData(data);
            }
        });


        // Week tab: same steps as the today tab with the second separator highlighted and a week
        // palette whose first three colors equal #58508D, #BC5090 and #FF6361 on the segment
        // views.
        weekText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPeriod = "2";

                separator1.setBackgroundColor(Color.parseColor("#003366"));
                separator2.setBackgroundColor(Color.parseColor("#ffffff"));
                separator3.setBackgroundColor(Color.parseColor("#003366"));
                firstSegmentView.setBackgroundColor(Color.parseColor("#58508D"));
                secondSegmentView.setBackgroundColor(Color.parseColor("#BC5090"));
                thirdSegmentView.setBackgroundColor(Color.parseColor("#FF6361"));

                todayText.setTypeface(todayText.getTypeface(), Typeface.ITALIC);
                weekText.setTypeface(weekText.getTypeface(), Typeface.BOLD);
                monthText.setTypeface(weekText.getTypeface(), Typeface.ITALIC);


                pieChart.setDrawHoleEnabled(true);
                pieChart.setUsePercentValues(false);
                pieChart.animateY(1500);

                ArrayList<Entry> entries = new ArrayList<>();
                // Uses the week counts, which stay at 300, 200 and 240 until filldata parses parts
                // 3 to 5.
                entries.add(new Entry(weekFirstCount, 0));
                entries.add(new Entry(weekSecondCount, 1));
                entries.add(new Entry(weekThirdCount, 2));


                PieDataSet dataset = new PieDataSet(entries, "");

                ArrayList<String> labels = new ArrayList<String>();
                labels.add("");
                labels.add("");
                labels.add("");
                PieData data = new PieData(labels, dataset);
                data.setValueFormatter(new PercentFormatter());
                data.setValueFormatter(new DefaultValueFormatter(0));
                data.setValueTextSize(15f);
                data.setValueTextColor(Color.WHITE);
                pieChart.setDescription("");

                int[] MY_COLORS = {
                        Color.rgb(88, 80, 141),
                        Color.rgb(188, 80, 144),
                        Color.rgb(255, 99, 97),
                        Color.rgb(237, 184, 250),
                };
                ArrayList<Integer> colors = new ArrayList<Integer>();
                for (int c : MY_COLORS) {
                    colors.add(c);
                }

                dataset.setColors(colors);
                pieChart.setData(data);
            }
        });


        // Month tab: same steps with the third separator highlighted and a palette matching
        // #E00278, #5081DC and #77E119 on the segment views.
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPeriod = "3";
                separator1.setBackgroundColor(Color.parseColor("#003366"));
                separator2.setBackgroundColor(Color.parseColor("#003366"));
                separator3.setBackgroundColor(Color.parseColor("#ffffff"));

                firstSegmentView.setBackgroundColor(Color.parseColor("#E00278"));
                secondSegmentView.setBackgroundColor(Color.parseColor("#5081DC"));
                thirdSegmentView.setBackgroundColor(Color.parseColor("#77E119"));

                todayText.setTypeface(todayText.getTypeface(), Typeface.ITALIC);
                weekText.setTypeface(weekText.getTypeface(), Typeface.ITALIC);
                monthText.setTypeface(weekText.getTypeface(), Typeface.BOLD);

                pieChart.setDrawHoleEnabled(true);
                pieChart.setUsePercentValues(false);
                pieChart.animateY(1500);

                ArrayList<Entry> entries = new ArrayList<>();
                // Month counts come from parts 6 to 8 of the response string.
                entries.add(new Entry(monthFirstCount, 0));
                entries.add(new Entry(monthSecondCount, 1));
                entries.add(new Entry(monthThirdCount, 2));


                PieDataSet dataset = new PieDataSet(entries, "");

                ArrayList<String> labels = new ArrayList<String>();
                labels.add("");
                labels.add("");
                labels.add("");
                PieData data = new PieData(labels, dataset);
                data.setValueFormatter(new PercentFormatter());
                data.setValueFormatter(new DefaultValueFormatter(0));
                data.setValueTextSize(15f);
                data.setValueTextColor(Color.WHITE);
                pieChart.setDescription("");
                pieChart.setDescriptionColor(Color.parseColor("#ffffff"));


                int[] MY_COLORS = {
                        Color.rgb(224, 2, 120),
                        Color.rgb(80, 129, 220),
                        Color.rgb(119, 225, 25),
                        Color.rgb(237, 184, 250),
                };
                ArrayList<Integer> colors = new ArrayList<Integer>();
                for (int c : MY_COLORS) {
                    colors.add(c);
                }

                dataset.setColors(colors);
                pieChart.setData(data);
            }
        });
    }

    /**
     * Inflates image_menu, which holds the share item handled below; an inflation error is logged
     * and the superclass result is still returned.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.image_menu, menu);
        } catch (Exception e) {
            String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, exceptionasstring, e);

        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles only menu_item_share_img: requests storage permission if needed without waiting for
     * the reply, runs screenShot and returns true to consume the event; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            int id = item.getItemId();
            if (id == R.id.menu_item_share_img) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                }
                try {
                    screenShot();
                } catch (Exception e) {
                    String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, exceptionasstring, e);

                }
                return true;
            }
        } catch (Exception e) {
            String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, exceptionasstring, e);

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Captures the full scroll content, stores one copy in private storage and one on external
     * storage, checks the permission again, then hands off to sharescreentext, which captures a
     * second bitmap rather than reusing this one. A scroll view with no child throws at
     * getChildAt(0) and is logged here.
     */
    public void screenShot() {
        try {
            ViewGroup view = scrollView;
            screenBitmap = getBitmapFromView(view, view.getChildAt(0).getHeight(), view.getChildAt(0).getWidth());
            saveToInternalStorage(screenBitmap);
            createImage(screenBitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                }
            }
            sharescreentext();

        } catch (Exception e) {
            String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, exceptionasstring, e);

        }
    }

    /**
     * Captures the scroll content again, inserts it into the MediaStore under the title "title"
     * and sends the returned content URI plus a text extra through ACTION_SEND typed image/png.
     * startActivity is called directly without a chooser; if no app handles the intent, the
     * exception is caught and logged.
     */
    public void sharescreentext() {
        try {
            ViewGroup view = scrollView;
            screenBitmap = getBitmapFromView(view, view.getChildAt(0).getHeight(), view.getChildAt(0).getWidth());
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), screenBitmap, "title", null);
            Uri screenshotUri = Uri.parse(path);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex");
            intent.setType("image/png");
            startActivity(intent);

        } catch (Exception e) {
            String exceptionasstring = "Page:" + "DashBoardCount" + " Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, exceptionasstring, e);

        }

    }
}
