/*
 * Loads the pending edit requests for one event type and area, and opens the detail screen for a
 * tapped row. onCreate reads the filter from the extras, sets the title, reads the version code
 * and calls FillEditRequestApi. That method posts the filter and, when the first reply element has
 * apiStatus 1, turns every element into a BeanFour and then into parallel string arrays.
 * FillEditRequest binds those arrays to the list, and a tap takes the same index from each array
 * and passes the values, plus the unchanged filter and credentials, to EditReqDetail.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditRequestSearch extends AppCompatActivity {

    /**
     * Filter and credentials from the intent; they are sent to /FillEditRequests and passed
     * unchanged to EditReqDetail so it can reopen this screen with the same filter.
     */
    String eventType;
    String districtId;
    String dsoCode;
    String blockId;
    String entryType;
    String userId = "";
    String authToken = "";

    String eventTypeName;

    int versionCode;

    boolean isLoading = false;
    boolean isRefreshing = false;
    boolean isEmpty = false;
    int itemCount;

    /**
     * JSON keys read from every reply element with getString, so each element, the first included,
     * must carry all eleven, or the whole reply falls into the catch.
     */
    private static final String TAG_RowId = "RowId";
    private static final String TAG_runit = "runit";
    private static final String TAG_Id = "id";

    private static final String TAG_RegName = "RegName";
    private static final String TAG_RegisDate = "RegisDate";
    /**
     * The request date shown in the list comes from UpdateRequestDate, stored in bean.createdate
     * and then in requestDates.
     */
    private static final String TAG_createdate = "UpdateRequestDate";
    private static final String TAG_Event = "Event";
    private static final String TAG_REGISNUMBER = "REGISNUMBER";
    private static final String TAG_ReasonForUpdate = "ReasonForUpdate";
    private static final String TAG_ReasonForCancel = "ReasonForCancel";
    private static final String TAG_UpdtColumn = "UpdtColumn";
    String selectedReference;
    String rowId;
    String eventDate;
    String eventCode;
    String requestDate;
    String editReason;
    String editField;
    String dsoRegistrar;
    String dsoUnit;
    WebServiceCall webService = new WebServiceCall();

    String[] sampleRegNumbers = {
            "08110003000003100601 / 2018",
            "08110005460010500114 / 2018",
            "08110005450012700271 / 2018",
            "08110005450012700271 / 2018",
            "08110005450012700271 / 2018"
    };

    String[] sampleEventNames = {
            "Birth",
            "Birth",
            "Birth",
            "Death",
            "Marriage"
    };

    String[] sampleDates = {
            "05/12/2018",
            "08/12/2018",
            "15/12/2018",
            "05/11/2018",
            "25/12/2018"
    };

    String[] sampleNumbers = {
            "1",
            "2",
            "3",
            "4",
            "5"
    };

    /**
     * Parallel arrays: index i of every array describes the ith element of the last successful
     * reply, and the list position is used directly as that index.
     */
    BeanFour[] beans;
    /**
     * Starts empty and is replaced, with the other arrays, only after a successful reply.
     */
    String[] serialNumbers = new String[0];
    String[] rowIds;
    String[] runits;
    String[] ids;
    String[] regNames;
    String[] regisDates;
    String[] requestDates;
    String[] events;
    String[] regNumbers;
    String[] reasonsForUpdate;
    String[] reasonsForCancel;
    String[] updateColumns;
    String[] displayLabels;
ListView listView;
    /**
     * Must run only after FillEditRequestApi has filled the arrays, since the adapter and the
     * click handler read them by position. The adapter receives registration numbers, registrar
     * names, request dates and serial numbers, in that order.
     */
    private void FillEditRequest() {

        MyCustomPagerAdapter adapter = new MyCustomPagerAdapter(EditRequestSearch.this,  regNumbers, regNames, requestDates, serialNumbers);
        listView = findViewById(R.id.mylist);
        listView.setAdapter(adapter);
        // itemCount holds the number of rows the adapter reports right after binding.
        itemCount = listView.getCount();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // position indexes each parallel array. eventCode comes from this screen's
                // eventType, not from the row's Event text, and ReasonForCancel is not passed on.
                selectedReference = regNumbers[position];
                rowId = rowIds[position];
                eventDate = regisDates[position];
                eventCode = eventType;
                requestDate = requestDates[position];
                editReason = reasonsForUpdate[position];
                editField = updateColumns[position];
                dsoRegistrar = ids[position];
                String registrarName = regNames[position];
                dsoUnit = runits[position];
                String eventLabel = events[position];
                // The extra keys here must match the ones EditReqDetail reads in onCreate; the
                // last five pass the filter and credentials through unchanged.
                Intent intent = new Intent(getApplicationContext(), EditReqDetail.class);
                intent.putExtra("ref", selectedReference);
                intent.putExtra("row", rowId);
                intent.putExtra("date", eventDate);
                intent.putExtra("event", eventCode);
                intent.putExtra("reqdate", requestDate);
                intent.putExtra("editres", editReason);
                intent.putExtra("edtfield", editField);
                intent.putExtra("Dregistrar", dsoRegistrar);
                intent.putExtra("Drunit", dsoUnit);
                intent.putExtra("Pregistrar", registrarName);
                intent.putExtra("PEvent", eventLabel);
                intent.putExtra("District_ID", districtId);
                intent.putExtra("block_id", blockId);
                intent.putExtra("entryType", entryType);
                intent.putExtra("userID", userId);
                intent.putExtra("AuthToken", authToken);

                startActivity(intent);


            }
        });
    }

    /**
     * Posts the filter fields and handles the reply in the callback passed to execute; the list
     * appears only once that callback has filled the arrays and called FillEditRequest.
     */
    public void FillEditRequestApi()
    {
        // Define headers
        HashMap<String, String> headers = new HashMap<>();
        // The values below are concatenated between quotes without escaping, so a null extra is
        // sent as the text null; eventType is sent as rdEventDso.
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // Prepare JSON body
        String jsonBody = "{" +
                "\"Password\": \"API_PASSWORD_PLACEHOLDER\"," +
                "\"Salt\": \"API_SALT_PLACEHOLDER\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"rdEventDso\": \"" + eventType + "\"," +
                "\"DistrictId\": \"" + districtId + "\"," +
                "\"EntryType\": \"" + entryType + "\"," +
                "\"dsoCode\": \"" + dsoCode + "\"," +
                "\"UserIdAPI\": \"" + userId+ "\"," +
                "\"AuthToken\": \"" + authToken+ "\"," +
                "\"BlockID\": \"" + blockId + "\"," +
                "\"UserId\": \"" + "mapp" + "\"" +
                "}";


        // Create ApiCaller instance
        ApiCaller caller = new ApiCaller("/FillEditRequests", "POST", headers, jsonBody);

        // Execute API call with callback
        caller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    System.out.println("Raw API Response: " + result);

                    // A null, empty, or bare 0 or 1 reply only shows the retry toast; unlike a
                    // parse failure, it is not passed to logError.
                    if (result == null || result.isEmpty()) {
                        Toast.makeText(EditRequestSearch.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean up response if it's a quoted JSON string
                    if (result.equals("0")) {
                        Toast.makeText(EditRequestSearch.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("1")) {
                        Toast.makeText(EditRequestSearch.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.startsWith("\"") && result.endsWith("\"")) {
                        result = result.substring(1, result.length() - 1); // remove outer quotes
                        result = result.replace("\\\"", "\"");             // unescape inner quotes
                    }
                    System.out.println("Cleaned-up API Response: " + result);

                    // Parse as JSON array
                    JSONArray jsonArray = new JSONArray(result);
                    // apiStatus is read from the first element only; when it is 1, every element,
                    // this first one included, is treated as a record. An empty array throws here
                    // and is logged in the catch.
                    JSONObject responseObj = jsonArray.getJSONObject(0); // first element
                    String apiStatus = responseObj.optString("apiStatus", null);

                    if ("1".equals(apiStatus)) {

           // For a reply of three elements, beans gets length 3, and each element is read into its
           // own bean.
           beans = new BeanFour[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BeanFour bean = new BeanFour();
                            bean.RowId = jsonArray.getJSONObject(i).getString(TAG_RowId);
                            bean.runit = jsonArray.getJSONObject(i).getString(TAG_runit);
                            bean.id = jsonArray.getJSONObject(i).getString(TAG_Id);
                            bean.RegName = jsonArray.getJSONObject(i).getString(TAG_RegName);
                            bean.RegisDate = jsonArray.getJSONObject(i).getString(TAG_RegisDate);
                            bean.createdate = jsonArray.getJSONObject(i).getString(TAG_createdate);
                            bean.Event = jsonArray.getJSONObject(i).getString(TAG_Event);
                            bean.REGISNUMBER = jsonArray.getJSONObject(i).getString(TAG_REGISNUMBER);
                            bean.ReasonForUpdate = jsonArray.getJSONObject(i).getString(TAG_ReasonForUpdate);
                            bean.ReasonForCancel = jsonArray.getJSONObject(i).getString(TAG_ReasonForCancel);
                            bean.UpdtColumn = jsonArray.getJSONObject(i).getString(TAG_UpdtColumn);
                            beans[i] = bean;

                            // These arrays are created again on every pass of the loop; the ones
                            // from the last pass are kept and filled below, once all beans exist.
                            rowIds = new String[beans.length];
                            runits = new String[beans.length];
                            ids = new String[beans.length];
                            regNames = new String[beans.length];
                            regisDates = new String[beans.length];
                            requestDates = new String[beans.length];
                            events = new String[beans.length];
                            regNumbers = new String[beans.length];
                            reasonsForUpdate = new String[beans.length];
                            reasonsForCancel = new String[beans.length];
                            updateColumns = new String[beans.length];
                            serialNumbers = new String[beans.length];
                            displayLabels = new String[beans.length];

                        }

                                // serialNumbers counts from 1, so three rows get "1", "2" and "3".
                                // displayLabels joins event and name, so a Birth row for registrar
                                // A becomes "Birth ( A )".
                                for (int j = 0; j < beans.length; j++) {
                                    // Wrapping a single value in a list and stripping the list's
                                    // own first and last bracket yields the value's text, brackets
                                    // inside the value included.
                                    rowIds[j] = Collections.singletonList(beans[j].RowId).toString().replaceAll("^\\[|\\]$", "");
                                    runits[j] = Collections.singletonList(beans[j].runit).toString().replaceAll("^\\[|\\]$", "");
                                    ids[j] = Collections.singletonList(beans[j].id).toString().replaceAll("^\\[|\\]$", "");
                                    regNames[j] = Collections.singletonList(beans[j].RegName).toString().replaceAll("^\\[|\\]$", "");
                                    regisDates[j] = Collections.singletonList(beans[j].RegisDate).toString().replaceAll("^\\[|\\]$", "");
                                    requestDates[j] = Collections.singletonList(beans[j].createdate).toString().replaceAll("^\\[|\\]$", "");
                                    events[j] = Collections.singletonList(beans[j].Event).toString().replaceAll("^\\[|\\]$", "");
                                    regNumbers[j] = Collections.singletonList(beans[j].REGISNUMBER).toString().replaceAll("^\\[|\\]$", "");
                                    reasonsForUpdate[j] = Collections.singletonList(beans[j].ReasonForUpdate).toString().replaceAll("^\\[|\\]$", "");
                                    reasonsForCancel[j] = Collections.singletonList(beans[j].ReasonForCancel).toString().replaceAll("^\\[|\\]$", "");
                                    updateColumns[j] = Collections.singletonList(beans[j].UpdtColumn).toString().replaceAll("^\\[|\\]$", "");
                                    serialNumbers[j] = String.valueOf(j + 1);
                                    displayLabels[j] = events[j] + " ( " + regNames[j] + " )";
                                }
                                // The list is bound only here, after every array is filled.
                                FillEditRequest();

                    } else {
                        // API returned a status other than 1
                        String apiMessage = responseObj.optString("apiMessage", null);
                        Toast.makeText(EditRequestSearch.this,apiMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {


                    // Parse errors, missing keys and an empty array all end here. The error text,
                    // made of page, a method name from the stack and the exception, goes to
                    // logError with the version code; then the raw reply is printed and the retry
                    // toast shown.
                    String error = "Page:" + "EditRequestSearch"
                           + " Function:" + (Thread.currentThread().getStackTrace()[2]).getMethodName()
                           + " Error:" + e;
                   webService.logError(versionCode, error, e);
                    System.out.println(result); // Print full response for debugging
                    Toast.makeText(EditRequestSearch.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                }
            }


        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_request_search);

        Bundle extras = getIntent().getExtras();
        // Extras are read without a null check; a missing event extra makes the equals test below
        // throw.
        eventType = extras.getString("event");
        districtId=extras.getString("District_ID");
        dsoCode=extras.getString("dso_code");
        blockId=extras.getString("block_id");
        entryType=extras.getString("entryType");
        userId=extras.getString("userID");
        authToken=extras.getString("AuthToken");

        // Codes 1 to 4 choose the title text; other codes leave eventTypeName null, and the title
        // ends in the text null.
        if (eventType.equals("1"))
            eventTypeName = "Birth";
        else if (eventType.equals("2"))
            eventTypeName = "Death";
        else if (eventType.equals("3"))
            eventTypeName = "StillBirth";
        else if (eventType.equals("4"))
            eventTypeName = "Marriage";

        setTitle("Edit Request for  " + eventTypeName);

        // On lookup failure, versionCode stays 0, and that 0 is both logged and sent with the
        // request.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            String error= "Page:"+"EditRequestSearch" + " Function:"+(Thread.currentThread().getStackTrace()[2]).getMethodName()
                    + " Error:"+e;

            webService.logError(versionCode,error,e);
        }
// The list loads once per creation of this activity; EditReqDetail returns here by starting this
// activity again with the same extras.
FillEditRequestApi();
    }


}
