/*
 * Shows a selection screen where the user picks an information type and, for most types, a
 * district, an area type and a block or sub-district, then passes those choices to
 * ResultBlockActivity as intent extras. Loading runs as a chain of callbacks. onCreate calls
 * getPassword, whose success builds a salted hash and calls fetchDistricts to fetch districts. Each
 * district pick then calls fetchBlocks or fetchSubDistricts, chosen by areaType, to refill the shared
 * block spinner. All four web calls handle responses the same way: an empty body, "0" or "1"
 * toasts a retry message, a quoted body is unwrapped, and the first JSON row must carry apiStatus
 * "1".
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in instance fields that are written by network callbacks and read by UI
 * listeners, so a field may still hold its default until the matching fetch has finished.
 */
public class Main5Activity extends AppCompatActivity {
    TextView disclaimerView, districtLabel, blockLabel, areaTypeLabel;

    /**
     * Filled only inside getPassword's callback: randomSalt is set in onCreate, password comes
     * from the server, and the salted, hashed and encoded values are derived from them in that
     * order.
     */
    String randomSalt, password, saltedPassword, hashedPassword, encodedPassword;
    /**
     * These are parallel arrays: index i of a codes array and of its names array come from the
     * same server row. The names arrays feed the spinners, so a spinner position indexes straight
     * into the matching codes array.
     */
    String[] districtNames, districtCodes, blockCodes, blockNames, subDistrictCodes, subDistrictNames;

    RadioGroup areaTypeGroup, infoTypeGroup;
    Spinner districtSpinner, blockSpinner;
    RadioButton ruralRadio, urbanRadio;
    Button nextButton;
    RelativeLayout areaTypeLayout, lanvavexLayout;

    /**
     * Each holds the index of the checked child inside its radio group, not the button's view id.
     */
    int areaTypeIndex, infoTypeIndex;

    /**
     * Rebuilt on each successful district fetch; its length bounds the lookup loop in the district
     * spinner listener.
     */
    BeanOne[] districts;

    /**
     * Shared by both block fetches. fetchBlocks fills Loc_Block and BlockNameEng, while
     * fetchSubDistricts fills distcd and nameEng, so its contents follow whichever response was parsed
     * last.
     */
    BeanFour[] blocks;

    // Helper functions
    functionsforhelp helper = new functionsforhelp();

    // JSON keys
    private static final String TAG_DISTCD = "distcd";
    /**
     * Read together with TAG_DISTCD from each fetchSubDistricts row.
     */
    private static final String TAG_NAMEENG = "nameEng";
    /**
     * Read with TAG_LOC from every district row. A row missing either key makes getString throw,
     * and the whole list is dropped in the catch.
     */
    private static final String TAG_DIS = "DistrictName";
    private static final String TAG_LOC = "Loc_District";
    /**
     * Block code and name keys read from each fetchBlocks row.
     */
    private static final String TAG_BLOCKLOC = "Loc_Block";
    private static final String TAG_BLOCK = "BlockNameEng";
    /**
     * Read only from the first row of the getPassword response.
     */
    private static final String TAG_PASSWORD = "password";

    String fixedToken = "zy987x";

    // Versioning Code
    int versionCode;

    /**
     * These defaults are what the next button sends when nothing has been picked.
     * selectedDistrictCode is also the DistrictCode in both block requests, so a block fetch made
     * before any district pick asks for "1".
     */
    String selectedDistrictCode = "1";
    String selectedBlock = "1";
    /**
     * Set from the info-type group: child index 0 to 5 becomes "1" to "6".
     */
    String loginType = "1";
    boolean isFirstLoad = false, isPending = false, isActive = false;

    /**
     * "1" routes block loading to fetchBlocks and "2" routes it to fetchSubDistricts. It is changed by
     * the area-type group and read again on every district pick.
     */
    String areaType = "1";

    /**
     * Used by every catch block below to report failures together with versionCode.
     */
    WebServiceCall webService = new WebServiceCall();

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished. It starts Main3Activity, plays
        // the slide pair, and stays on the back stack.
        try {
            // Event handling when back button is hit.
            Intent intent = new Intent(getApplicationContext(),
                    Main3Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left,
                    R.anim.slide_to_right);
        } catch (Exception e) {
            // The function name comes from the third entry of the current thread's stack trace, so
            // what gets logged depends on the call depth at this point.
            String errorMessage = "Page:" + "Main5Activity"
                    + " Function:" + Thread
                    .currentThread().getStackTrace()[2]
                    .getMethodName()
                    + " Error:" + e;
            webService.logError(versionCode, errorMessage, e);
        }
    }
    /**
     * Binds views, sets the starting visibility and then starts the network chain. The order
     * matters: getPassword's request carries versionCode and its callback uses randomSalt, and
     * both are set earlier in this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);

        setTitle("Civil Registration System Rajasthan");

        ruralRadio = findViewById(R.id.radioButton11);
        urbanRadio = findViewById(R.id.radioButton12);
        areaTypeLayout = findViewById(R.id.rdiogrp);
        lanvavexLayout = findViewById(R.id.pnchyt);

        // Both layouts stay hidden until an info type with index 2 to 5 is chosen.
        areaTypeLayout.setVisibility(View.GONE);
        lanvavexLayout.setVisibility(View.GONE);

        districtSpinner = findViewById(R.id.spinner3);
        blockSpinner = findViewById(R.id.spinner4);

        areaTypeGroup = findViewById(R.id.radioGroup1);
        infoTypeGroup = findViewById(R.id.infotyp);
        nextButton = findViewById(R.id.button11);

        districtLabel = findViewById(R.id.textView12);
        blockLabel = findViewById(R.id.textView29);
        areaTypeLabel = findViewById(R.id.textView17);

        // The starting state shows only the info-type group and the next button, matching
        // infoTypeIndex 0 and the default loginType "1".
        infoTypeGroup.setVisibility(View.VISIBLE);
        districtSpinner.setVisibility(View.GONE);
        blockSpinner.setVisibility(View.GONE);
        areaTypeGroup.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        districtLabel.setVisibility(View.GONE);
        blockLabel.setVisibility(View.GONE);
        areaTypeLabel.setVisibility(View.GONE);

        // Must be set before getPassword runs, because its callback puts this value in front of
        // the server password.
        randomSalt = helper.getrandom();

        // If the package lookup fails, versionCode keeps its default of 0, and that 0 is sent in
        // every request body.
        try {
            PackageInfo pInfo = null;
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            String errorMessage = "Page:" + "Main5Activity"
                    + " Function:"
                    + Thread.currentThread().getStackTrace()[2]
                    .getMethodName() + " Error:" + e;
            webService.logError(versionCode, errorMessage, e);
        }

        disclaimerView = findViewById(R.id.dis);

        // Tapping the disclaimer text opens a PopupActivity dialog over this screen.
        disclaimerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog dialog = new PopupActivity(Main5Activity.this);
                // The transparent background and the animation style are applied to the dialog
                // window before show(), so they take effect when it first appears.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.windowAnimations = R.style.DialogAnimation;
                dialog.show();
            }
        });

        // Looks up the same view as disclaimerView and replaces its text with "Disclaimer",
        // underlined across all ten characters.
        TextView textView = findViewById(R.id.dis);
        SpannableString content = new SpannableString("Disclaimer");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);


        // Starts the chain that ends with the district spinner being filled; until the chain
        // completes, that spinner has no adapter.
        getPassword();

        // Each child index sets loginType to the index plus one and adjusts which pickers are
        // shown. The checks are separate ifs, but at most one can match a given index.
        infoTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild gives the checked button's position in the group, e.g. the third
                // button gives 2 and so loginType "3". A view that is not a direct child gives -1,
                // and then no branch runs.
                infoTypeIndex = infoTypeGroup.indexOfChild(findViewById(checkedId));
                if (infoTypeIndex == 0) {
                    // loginType: '1'
                    loginType = "1";

                    // Index 0 hides every picker and both layouts, leaving only the group and the
                    // next button.
                    districtSpinner.setVisibility(View.GONE);
                    blockSpinner.setVisibility(View.GONE);
                    areaTypeGroup.setVisibility(View.GONE);
                    infoTypeGroup.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    districtLabel.setVisibility(View.GONE);
                    blockLabel.setVisibility(View.GONE);
                    areaTypeLabel.setVisibility(View.GONE);
                    areaTypeLayout.setVisibility(View.GONE);
                    lanvavexLayout.setVisibility(View.GONE);
                } if (infoTypeIndex == 1) {
                    // loginType: '2'
                    loginType = "2";

                    // Index 1 shows only the district picker and its label. The block spinner, the
                    // area group and their labels keep whatever visibility an earlier choice gave
                    // them.
                    districtSpinner.setVisibility(View.VISIBLE);
                    infoTypeGroup.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    districtLabel.setVisibility(View.VISIBLE);
                    areaTypeLayout.setVisibility(View.GONE);
                    lanvavexLayout.setVisibility(View.GONE);
                } if (infoTypeIndex == 2) {
                    // loginType: '3'
                    loginType = "3";

                    districtSpinner.setVisibility(View.VISIBLE);
                    blockSpinner.setVisibility(View.VISIBLE);
                    areaTypeGroup.setVisibility(View.VISIBLE);
                    infoTypeGroup.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    districtLabel.setVisibility(View.VISIBLE);
                    blockLabel.setVisibility(View.VISIBLE);
                    areaTypeLabel.setVisibility(View.VISIBLE);
                    areaTypeLayout.setVisibility(View.VISIBLE);
                    lanvavexLayout.setVisibility(View.VISIBLE);
                    // Index 2 shows the full set but makes urbanRadio unclickable; indexes
                    // 3 to 5 set it clickable again. This changes only clickability, not the
                    // checked state.
                    urbanRadio.setClickable(false);
                } if (infoTypeIndex == 3) {
                    // loginType: '4'
                    loginType = "4";

                    districtSpinner.setVisibility(View.VISIBLE);
                    blockSpinner.setVisibility(View.VISIBLE);
                    areaTypeGroup.setVisibility(View.VISIBLE);
                    infoTypeGroup.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    districtLabel.setVisibility(View.VISIBLE);
                    blockLabel.setVisibility(View.VISIBLE);
                    areaTypeLabel.setVisibility(View.VISIBLE);
                    areaTypeLayout.setVisibility(View.VISIBLE);
                    lanvavexLayout.setVisibility(View.VISIBLE);
                    urbanRadio.setClickable(true);
                } if (infoTypeIndex == 4) {
                    // loginType: '5'
                    loginType = "5";

                    districtSpinner.setVisibility(View.VISIBLE);
                    blockSpinner.setVisibility(View.VISIBLE);
                    areaTypeGroup.setVisibility(View.VISIBLE);
                    infoTypeGroup.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    districtLabel.setVisibility(View.VISIBLE);
                    blockLabel.setVisibility(View.VISIBLE);
                    areaTypeLabel.setVisibility(View.VISIBLE);
                    areaTypeLayout.setVisibility(View.VISIBLE);
                    lanvavexLayout.setVisibility(View.VISIBLE);
                    urbanRadio.setClickable(true);
                } if (infoTypeIndex == 5) {
                    // loginType: '6'
                    loginType = "6";

                    districtSpinner.setVisibility(View.VISIBLE);
                    blockSpinner.setVisibility(View.VISIBLE);
                    areaTypeGroup.setVisibility(View.VISIBLE);
                    infoTypeGroup.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    districtLabel.setVisibility(View.VISIBLE);
                    blockLabel.setVisibility(View.VISIBLE);
                    areaTypeLabel.setVisibility(View.VISIBLE);
                    areaTypeLayout.setVisibility(View.VISIBLE);
                    lanvavexLayout.setVisibility(View.VISIBLE);
                    urbanRadio.setClickable(true);
                }
            }
        });

        // Choosing an area type immediately refetches the lower list for the district held in
        // selectedDistrictCode.
        areaTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Index 0 sets areaType "1" and loads blocks with fetchBlocks; index 1 sets "2"
                // and loads sub-districts with fetchSubDistricts.
                areaTypeIndex = areaTypeGroup.indexOfChild(findViewById(checkedId));
                if (areaTypeIndex == 0) {
                    areaType = "1";
                    fetchBlocks();
                } if (areaTypeIndex == 1) {
                    areaType = "2";
                    fetchSubDistricts();
                }
            }
        });

        // Sends whatever the four fields hold at tap time, without checking that any fetch has
        // completed.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = null;
                i = new Intent(getApplicationContext(),
                            ResultBlockActivity.class);
                // The extra keys carry, in order: "date" the block or sub-district code, "event"
                // the area type, "loc" the district code and "login" the login type.
                i.putExtra("date", selectedBlock);
                i.putExtra("event", areaType);
                i.putExtra("loc", selectedDistrictCode);
                i.putExtra("login", loginType);

                startActivity(i);
            }
        });
    }

    // Menu icons are inflated just as they were with actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource supplies the share and rating items handled in onOptionsItemSelected.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sends a plain-text ACTION_SEND through a chooser, with a fixed subject and a body that holds
     * the store listing URL.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String shareBody = "Click here to Download Lanvavex App: " + " https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    // Menu items are listened to just as if they were on an ActionBar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share and rating items are handled here; any other id goes to super.
        final int id = item.getItemId();
        if (id == R.id.menu_item_share) {
            shareIt();
            return true;
        }
        else if (id == R.id.rating_bar) {
            // Uses the framework AlertDialog builder rather than the AppCompat one used in
            // interneterror. The dialog is not cancelable, so only its two buttons close it.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

            builder.setCancelable(false);
            builder.setTitle("Rate Our App");
            builder.setIcon(R.mipmap.logoblue);
            builder.setMessage("Please Rate Lanvavex App");

            builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                // Opens the store listing with whatever app handles ACTION_VIEW for that URL.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                startActivity(browserIntent);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel only closes the dialog; nothing else changes.
                    dialog.cancel();
                }
            });

            builder.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the district list and fills districts, districtCodes and districtNames, then binds
     * them through bindDistrictSpinner. It is called only from getPassword's success path.
     */
    public void fetchDistricts() {
        String encryptionKey = "YOUR_API_PASSWORD";
        String salt = "YOUR_API_SALT";
        String stateId = "08";
        String userId = "mapp";

        String URI = "/FillDistrictAll";

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json; charset=UTF-8");

        // The body is built by plain concatenation, so each value is inserted verbatim. Every
        // value must therefore be free of quotes and backslashes for the JSON to stay valid.
        String jsonBody = "{" +
                "\"Password\": \"" + encryptionKey + "\"," +
                "\"Salt\": \"" + salt + "\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"StateId\": \"" + stateId + "\"," +
                "\"UserId\": \"" + userId + "\"" +
                "}";

        new ApiCaller(URI, "POST", headerParams, jsonBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);

                    // An empty body and the bare answers "0" and "1" are all treated as failures
                    // with the same toast, and the previous district arrays are left untouched.
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("0")) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean up response
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    // Row 0 serves as the status row and is also parsed as data by the loop below,
                    // so it must carry apiStatus as well as the district keys. A body that is not
                    // an array, or an empty array, throws here and ends in the catch.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject statusObj = jsonArray.getJSONObject(0);
                    String apiStatus = statusObj.optString("apiStatus", null);

                    // Any apiStatus other than the string "1", including a missing one, stops here
                    // and shows apiMessage; optString returns null when that key is absent.
                    if (!"1".equals(apiStatus)) {
                        String apiMessage = statusObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Sized to every row, including row 0, so the arrays below have exactly one
                    // entry per server row.
                    districts = new BeanOne[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        BeanOne bean = new BeanOne();

                        bean.Loc_District = jsonArray.getJSONObject(i).getString(TAG_LOC);
                        bean.District_NameEng = jsonArray.getJSONObject(i).getString(TAG_DIS);

                        districts[i] = bean;
                    }

                    districtCodes = new String[districts.length];
                    districtNames = new String[districts.length];

                    for (int i = 0; i < districts.length; i++) {
                        // singletonList(x).toString() gives "[x]" and the regex removes every
                        // bracket, e.g. "12" becomes "[12]" and then "12". A bracket inside the
                        // value itself is removed as well.
                        districtCodes[i] = Collections.singletonList(districts[i].Loc_District)
                                .toString().replaceAll("\\[|\\]", "");
                        districtNames[i] = Collections.singletonList(districts[i].District_NameEng)
                                .toString().replaceAll("\\[|\\]", "");
                    }

                    // Binding the adapter here is what makes the district picker usable, and
                    // picking a district drives the block fetch.
                    bindDistrictSpinner();

                } catch (Exception e) {
                    String errorMessage = "Page:" + "Main5Activity"
                            + " Function:" + Thread
                            .currentThread().getStackTrace()[2]
                            .getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorMessage, e);

                    // Prints the raw or unwrapped response, depending on how far parsing got
                    // before the failure.
                    System.out.println(response);
                }
            }
        });
    }

    /**
     * Fetches the blocks of the selected district for area type "1". It fills blocks, blockCodes
     * and blockNames from Loc_Block and BlockNameEng, then rebinds blockSpinner through
     * bindBlockSpinner. It is called from the area group and from each district pick.
     */
    public void fetchBlocks() {
        String encryptionKey = "YOUR_API_PASSWORD";
        String salt = "YOUR_API_SALT";
        // The district and area type are captured when the request is built. A later pick does not
        // change this request; it starts a new fetch instead.
        String distCode = selectedDistrictCode;
        String areaTypeLocal = areaType;
        String userId = "mapp";

        String URI = "/AndroidFill_Block_LB";

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json; charset=UTF-8");

        String jsonBody = "{" +
                "\"Password\": \"" + encryptionKey + "\"," +
                "\"Salt\": \"" + salt + "\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"DistrictCode\": \"" + distCode + "\"," +
                "\"AreaType\": \"" + areaTypeLocal + "\"," +
                "\"UserId\": \"" + userId + "\"" +
                "}";

        new ApiCaller(URI, "POST", headerParams, jsonBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);

                    // A reply to an earlier district or area pick is dropped; only the reply to
                    // the latest pick binds the spinner.
                    if (!distCode.equals(selectedDistrictCode) || !areaTypeLocal.equals(areaType)) {
                        return;
                    }

                    // Handle null or empty responses
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Handle simple status codes like "0" or "1"
                    if (response.equals("0")) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean double quotes if present
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");  // Fix escaped quotes
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    // Parse JSON array
                    JSONArray jsonArray = new JSONArray(response);
                    // Row 0 again doubles as status row and data row, so it must also carry
                    // Loc_Block and BlockNameEng.
                    JSONObject statusObj = jsonArray.getJSONObject(0);
                    String apiStatus = statusObj.optString("apiStatus", null);

                    if (!"1".equals(apiStatus)) {
                        String apiMessage = statusObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Replaces the shared array, discarding whatever fetchSubDistricts stored in it.
                    blocks = new BeanFour[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        BeanFour bean = new BeanFour();

                        bean.Loc_Block = jsonArray.getJSONObject(i).getString(TAG_BLOCKLOC);
                        bean.BlockNameEng = jsonArray.getJSONObject(i).getString(TAG_BLOCK);

                        blocks[i] = bean;
                    }

                    blockCodes = new String[blocks.length];
                    blockNames = new String[blocks.length];

                    for (int i = 0; i < blocks.length; i++) {
                        // Same bracket stripping as the district lists, e.g. "[305]" becomes
                        // "305".
                        blockCodes[i] = Collections.singletonList(blocks[i].Loc_Block)
                                .toString().replaceAll("\\[|\\]", "");
                        blockNames[i] = Collections.singletonList(blocks[i].BlockNameEng)
                                .toString().replaceAll("\\[|\\]", "");
                    }

                    // Rebinds blockSpinner to the new block names, replacing any sub-district
                    // adapter.
                    bindBlockSpinner();

                } catch (Exception e) {
                    String errorMessage = "Page:" + "Main5Activity"
                            + " Function:" + Thread
                            .currentThread().getStackTrace()[2]
                            .getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorMessage, e);

                    System.out.println(response);
                }
            }
        });
    }

    /**
     * Uses the same endpoint as fetchBlocks; the area type in the body is what selects
     * sub-district rows. Rows are read with distcd and nameEng into subDistrictCodes and
     * subDistrictNames, then bound through bindSubDistrictSpinner.
     */
    public void fetchSubDistricts() {
        String encryptionKey = "YOUR_API_PASSWORD";
        String salt = "YOUR_API_SALT";
        String distCode = selectedDistrictCode;
        String areaTypeLocal = areaType;
        String userId = "mapp";

        String URI = "/AndroidFill_Block_LB";

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json; charset=UTF-8");

        String jsonBody = "{" +
                "\"Password\": \"" + encryptionKey + "\"," +
                "\"Salt\": \"" + salt + "\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"DistrictCode\": \"" + distCode + "\"," +
                "\"AreaType\": \"" + areaTypeLocal + "\"," +
                "\"UserId\": \"" + userId + "\"" +
                "}";

        new ApiCaller(URI, "POST", headerParams, jsonBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);

                    // A reply to an earlier district or area pick is dropped; only the reply to
                    // the latest pick binds the spinner.
                    if (!distCode.equals(selectedDistrictCode) || !areaTypeLocal.equals(areaType)) {
                        return;
                    }

                    // Failure cases leave the previous sub-district arrays and spinner untouched.
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("0")) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject statusObj = jsonArray.getJSONObject(0);
                    String apiStatus = statusObj.optString("apiStatus", null);

                    if (!"1".equals(apiStatus)) {
                        String apiMessage = statusObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Shares the blocks array with fetchBlocks; after this point its entries hold
                    // only distcd and nameEng.
                    blocks = new BeanFour[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        BeanFour bean = new BeanFour();

                        // Keys differ from fetchBlocks, so a row carrying only block keys makes
                        // getString throw and the list is dropped in the catch.
                        bean.distcd = jsonArray.getJSONObject(i).getString(TAG_DISTCD);
                        bean.nameEng = jsonArray.getJSONObject(i).getString(TAG_NAMEENG);

                        blocks[i] = bean;
                    }

                    // Kept separate from blockCodes, so selectedBlock takes its value from
                    // whichever spinner listener was bound last.
                    subDistrictCodes = new String[blocks.length];
                    subDistrictNames = new String[blocks.length];

                    for (int i = 0; i < blocks.length; i++) {
                        subDistrictCodes[i] = Collections.singletonList(blocks[i].distcd)
                                .toString().replaceAll("\\[|\\]", "");
                        subDistrictNames[i] = Collections.singletonList(blocks[i].nameEng)
                                .toString().replaceAll("\\[|\\]", "");
                    }

                    // Rebinds blockSpinner to the sub-district names, replacing any block adapter
                    // and listener.
                    bindSubDistrictSpinner();

                } catch (Exception e) {
                    String errorMessage = "Page:" + "Main5Activity"
                            + " Function:" + Thread
                            .currentThread().getStackTrace()[2]
                            .getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorMessage, e);

                    System.out.println(response);
                }
            }
        });
    }

    // Spinner Functions
    private void bindDistrictSpinner() {
        // Rebinds the district spinner and replaces its listener. A spinner normally reports its
        // initial selection once an adapter is set, which usually starts the first block fetch
        // without any user input.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, districtNames);
        districtSpinner.setAdapter(dataAdapter);
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // For an ArrayAdapter the item id equals the position, so this loop selects
                // districtCodes[position]; e.g. choosing the third name sets the code at index 2.
                for (int i = 0; i <= districts.length; i++) {
                    if (id == i) {
                        selectedDistrictCode = districtCodes[i];
                    }
                }
                // Each district pick refetches the lower list for the current area type, so the
                // block spinner follows the chosen district.
                if (areaType.equals("1")) {
                    fetchBlocks();
                }

                if (areaType.equals("2")) {
                    fetchSubDistricts();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Binds the blocks from fetchBlocks; each pick only updates selectedBlock, which the next
     * button sends as the "date" extra.
     */
    private void bindBlockSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, blockNames);
        blockSpinner.setAdapter(dataAdapter);
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // With id equal to position, this sets selectedBlock to blockCodes[position].
                for (int i = 0; i <= blocks.length; i++) {
                    if (id == i) {
                        selectedBlock = blockCodes[i];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Shares blockSpinner with bindBlockSpinner. Whichever of the two runs last owns the spinner's
     * adapter and listener.
     */
    private void bindSubDistrictSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, subDistrictNames);
        blockSpinner.setAdapter(dataAdapter);
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // blocks.length matches subDistrictCodes.length after fetchSubDistricts, so the
                    // matching index is the selected position.
                    for (int i = 0; i <= blocks.length; i++) {
                        if (id == i) {
                            selectedBlock = subDistrictCodes[i];
                        }
                    }
                } catch (Exception e) {
                    String errorMessage = "Page:" + "Main5Activity"
                            + " Function:" + Thread
                            .currentThread().getStackTrace()[2]
                            .getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorMessage, e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    // Connectivity error dialog
    private void interneterror() {

        // Builds a non-cancelable AppCompat dialog whose only button starts Main3Activity without
        // finishing this activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Main5Activity.this);

        alertDialog.setCancelable(false);

        // Setting Dialog Title
        alertDialog.setTitle("\u092a\u0939\u091a\u093e\u0928");

        // Setting Dialog Message
        alertDialog.setMessage("Please check your Internet connection");

        // Setting Icon to Dialog
        alertDialog.setIcon(R.mipmap.logoblue);

        // On pressing OK button
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = null;
                        i = new Intent(getApplicationContext(),
                                Main3Activity.class);
                        startActivity(i);
                    }
                });

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * First request of the chain. It asks for a password, salts and hashes it, and only then calls
     * fetchDistricts, so a failure at any stage leaves the district spinner empty.
     */
    public void getPassword() {
        String URI = "/GetMobileAppPwd";
        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json; charset=UTF-8");

        // Unlike the other requests, this body carries only VersionCode and a fixed UserId.
        String jsonBody = "{" +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"mapp\"" +
                "}";

        new ApiCaller(URI, "POST", headerParams, jsonBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.equals("0")) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (response.equals("1")) {
                        Toast.makeText(Main5Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject statusObj = jsonArray.getJSONObject(0);
                    String apiStatus = statusObj.optString("apiStatus", null);

                    if (!"1".equals(apiStatus)) {
                        String apiMessage = statusObj.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Read from row 0 after the status check, so the status row must also hold the
                    // password key.
                    password = jsonArray.getJSONObject(0).getString(TAG_PASSWORD);

                    try {
                        // The salt goes in front: salt "ab" with password "cd" gives "abcd" before
                        // hashing.
                        saltedPassword = randomSalt + password;
                        // A failed hash is only logged; encoding and the next request still run
                        try {
                            hashedPassword = functionsforhelp.hash256(saltedPassword);
                        } catch (Exception e) {
                            String errorMessage = "Page:" + "Main5Activity"
                                    + " Function:" + Thread
                                    .currentThread().getStackTrace()[2]
                                    .getMethodName()
                                    + " Error:" + e;
                            webService.logError(versionCode, errorMessage, e);
                        }
                        // Base64-encodes the hash through the helper; this runs even when the hash
                        // step above failed.
                        encodedPassword = helper.getbase64String(hashedPassword);

                        // Called last, so the district fetch always uses the encoded value from
                        // this same response.
                        fetchDistricts();

                    } catch (Exception e) {
                        // Catches failures in encoding or in starting fetchDistricts, so the district
                        // request may never be sent.
                        String errorMessage = "Page:" + "Main5Activity"
                                + " Function:" + Thread
                                .currentThread().getStackTrace()[2]
                                .getMethodName()
                                + " Error:" + e;
                        webService.logError(versionCode, errorMessage, e);
                    }

                } catch (Exception e) {
                    // Catches parse failures of the password response itself, such as a non-array
                    // body or a missing key.
                    String errorMessage = "Page:" + "Main5Activity"
                            + " Function:" + Thread
                            .currentThread().getStackTrace()[2]
                            .getMethodName()
                            + " Error:" + e;
                    webService.logError(versionCode, errorMessage, e);
                }
            }
        });
    }
}
