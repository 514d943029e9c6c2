/*
 * Shows one edit request passed in by intent extras and lets the user accept or decline it with a
 * typed reason. onCreate copies the extras into fields, splits the reference into registration
 * number and year, reads the version code and device id, and fills the read-only views. Either
 * button sets the accept and decline flags and the reason, then EditRequestsVerification posts all
 * these fields as one JSON body. A reply whose first element has apiStatus 1 shows a dialog whose
 * OK opens EditRequestSearch again with the original filter extras.
 */
package com.lanvavex.nic.lanvavex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditReqDetail extends AppCompatActivity {

    TextView registrarView;
    TextView eventView;
    TextView requestDateView;
    TextView eventDateView;
    TextView regNumberView;
    TextView editReasonView;
    TextView editOptionView;
    EditText reasonInput;

    Button acceptButton;
    Button declineButton;

    String reference;
    String requestDate;
    String eventCode;
    String eventDate;
    String rowId;
    String editReason;
    String editField;
    String dsoCode;
    String dsoUnit;

    String eventLabel;
    String registrarName;


    String districtId;
    String blockId;
    String entryType;

    String eventType;
    String imei;
    int versionCode;

    boolean isInitialized = false;
    boolean isLoading = false;
    boolean isBusy = false;

    String registrationNumber;
String authToken="",userId="";
String acceptFlag="";
String declineFlag="";
String reason="";
    String year;
    functionsforhelp helper = new functionsforhelp();

    /**
     * Returns the ANDROID_ID secure setting for the given context; onCreate stores it in imei,
     * which is sent encrypted with every verification call.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    AESUtil aesUtil = new AESUtil();

    /**
     * Reads fields set by onCreate and by the button handlers, so it must run after both;
     * acceptFlag, declineFlag and reason hold whatever the last click set. The method returns
     * after handing the request to ApiCaller, and the reply is handled only in the callback passed
     * to execute.
     */
    public void EditRequestsVerification()
    {
        String encryptedImei;
        try {
            // imei keeps the plain device id, so each call, a retry too, sends it encrypted once;
            // an encryption failure is rethrown unchecked and ends the click handler.
            encryptedImei=aesUtil.AESEncrypt(getApplicationContext(), imei);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The body is built by string concatenation. Only reason passes through JSONObject.quote,
        // so quotes or backslashes typed by the user are escaped. Every other value is placed
        // between quotes as is, and a null field becomes the text null. Exactly one of
        // cbSelectAllOk and cbSelectAllCancel carries "true", set by whichever button was pressed.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // Prepare JSON body
        String jsonBody = "{" +
                "\"Password\": \"API_PASSWORD_PLACEHOLDER\"," +
                "\"Salt\": \"API_SALT_PLACEHOLDER\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"Event\": \"" + eventCode + "\"," +
                "\"cbSelectAllOk\": \"" + acceptFlag + "\"," +
                "\"cbSelectAllCancel\": \"" + declineFlag + "\"," +
                "\"RowId\": \"" + rowId + "\"," +
                "\"Id\": \"" + dsoCode + "\"," +
                "\"RUnit\": \"" + dsoUnit + "\"," +
                "\"RegisNo\": \"" + registrationNumber + "\"," +
                "\"Year\": \"" + year + "\"," +
                "\"Reason\": " + JSONObject.quote(reason) + "," +
                "\"Flag_App\": \"" + "1" + "\"," +
                "\"IMEI\": \"" + encryptedImei + "\"," +
                "\"UserIdAPI\": \"" + userId+ "\"," +
                "\"AuthToken\": \"" + authToken+ "\"," +
                "\"UserId\": \"" + "mapp" + "\"" +
                "}";

        // Create ApiCaller instance
        ApiCaller caller = new ApiCaller("/EditRequestsVerification", "POST", headers, jsonBody);


        // Execute API call with callback
        caller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    System.out.println("Raw API Response: " + result);

                    // A null or empty reply, and the bare replies 0 and 1 below, end the callback
                    // with the same retry toast, so nothing is parsed or shown beyond it.
                    if (result == null || result.isEmpty()) {
                        Toast.makeText(EditReqDetail.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean up response if it's a quoted JSON string
                    if (result.equals("0")) {
                        Toast.makeText(EditReqDetail.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.equals("1")) {
                        Toast.makeText(EditReqDetail.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (result.startsWith("\"") && result.endsWith("\"")) {
                        result = result.substring(1, result.length() - 1); // remove outer quotes
                        result = result.replace("\\\"", "\"");             // unescape inner quotes
                    }
                    // For example, a reply that arrives as the quoted text
                    // "[{\"apiStatus\":\"1\"}]" is [{"apiStatus":"1"}] by here; a reply without
                    // outer quotes passes unchanged.
                    System.out.println("Cleaned-up API Response: " + result);

                    // Parse as JSON array
                    JSONArray jsonArray = new JSONArray(result);
                    // Only the first element is read for the status; an empty array throws here
                    // and falls into the catch, which prints the response and asks to try again.
                    JSONObject responseObj = jsonArray.getJSONObject(0); // first element
                    // With a null default, a missing apiStatus key leaves apiStatus null, and the
                    // null-safe comparison below then takes the failure branch.
                    String apiStatus = responseObj.optString("apiStatus", null);

                    if ("1".equals(apiStatus)) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(EditReqDetail.this);
                        // Not cancelable, so the only way out of the success dialog is OK, which
                        // always leads back to the search screen.
                        alert.setCancelable(false);
                        alert.setTitle("पहचान");
                        alert.setIcon(R.mipmap.logoblue);
                        alert.setMessage("Request Updated Successfully");
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Returns to the search list with the same event, registrar,
                                // district, block, entry type, user and token it was opened with,
                                // so the list reloads for the same filter.
                                Intent intent = new Intent(getApplicationContext(), EditRequestSearch.class);
                                intent.putExtra("event", eventCode);
                                intent.putExtra("dso_code", dsoCode);
                                intent.putExtra("District_ID", districtId);
                                intent.putExtra("block_id", blockId);
                                intent.putExtra("entryType", entryType);
                                intent.putExtra("userID", userId);
                                intent.putExtra("AuthToken", authToken);
                                startActivity(intent);
                            }
                        });
                        AlertDialog dialog = alert.create();
                        dialog.show();

                    } else {
                        // API returned a status other than 1
                        String apiMessage = responseObj.optString("apiMessage", null);
                        // A status other than 1 leaves this screen open with the same input, so
                        // the user can press a button again.
                        Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // A malformed reply is printed, and the user is asked to try again.
                    System.out.println(result); // Print full response for debugging
                    Toast.makeText(EditReqDetail.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                }
            }



        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_req_detail);

        // Every extra is read without a null check, so the activity must be started with a bundle;
        // EditRequestSearch supplies each key read here.
        Bundle extras = getIntent().getExtras();
        reference = extras.getString("ref");
        requestDate = extras.getString("reqdate");
        eventCode = extras.getString("event");
        eventDate = extras.getString("date");
        rowId = extras.getString("row");
        editReason = extras.getString("editres");
        editField = extras.getString("edtfield");
        dsoCode = extras.getString("Dregistrar");
        dsoUnit = extras.getString("Drunit");

        eventLabel = extras.getString("PEvent");
        registrarName = extras.getString("Pregistrar");

        districtId=extras.getString("District_ID");
        blockId=extras.getString("block_id");
        entryType=extras.getString("entryType");
        authToken=extras.getString("AuthToken");
        userId=extras.getString("userID");

        // Event codes 1 to 4 map to a display name for the title. Any other code leaves eventType
        // null and the title ends in the text null, and a missing event extra makes the first
        // equals throw.
        if (eventCode.equals("1"))
            eventType = "Birth";
        else if (eventCode.equals("2"))
            eventType = "Death";
        else if (eventCode.equals("3"))
            eventType = "StillBirth";
        else if (eventCode.equals("4"))
            eventType = "Marriage";

    setTitle("Edit Request for  " + eventType);

        // If the package lookup fails, the exception is dropped and versionCode stays 0, which is
        // then sent as VersionCode.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }


        imei = getDeviceId(getApplicationContext());

        System.out.println("IMEI_Number_Holder="+imei);


        // The reference is split as number/year: "123/2018" gives registrationNumber "123" and
        // year "2018". Spaces are kept, so "08110003000003100601 / 2018" gives a number with a
        // trailing space and the year " 2018". A reference without a slash makes parts[1] throw.
        String[] parts = reference.split("/");
        registrationNumber = parts[0];
        System.out.println(registrationNumber);
        year = parts[1];
        System.out.println(year);

        // These text views only display the extras; reasonInput is the one field the user edits.
        registrarView = findViewById(R.id.idregistrar);
        registrarView.setText(registrarName);
        eventView = findViewById(R.id.idevent);
        eventView.setText(eventLabel);
      requestDateView = findViewById(R.id.idreqdate);
        requestDateView .setText(requestDate );
        eventDateView = findViewById(R.id.idEventDate);
        eventDateView .setText(eventDate );
        regNumberView= findViewById(R.id.idRegNum);
        regNumberView.setText(reference);
        editReasonView= findViewById(R.id.ideditreson);
        editReasonView .setText(editReason);
        editOptionView = findViewById(R.id.idEditoption);
        editOptionView.setText(editField);

        reasonInput = findViewById(R.id.idaccregreson);

        acceptButton = findViewById(R.id.acceptReq);
        declineButton = findViewById(R.id.declineReq);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Accept sets acceptFlag and clears declineFlag, so a decline pressed earlier does
                // not carry into this call.
                acceptFlag="true";
                declineFlag="";
                reason=reasonInput.getText().toString();
                // Only an exactly empty reason is refused; a reason made of spaces passes and is
                // sent. The reason is read on each click, so edits made after a failed attempt are
                // used on the retry.
                if (reason.equals(""))
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(EditReqDetail.this);
                    alert.setCancelable(false);
                    alert.setTitle("पहचान");
                    alert.setIcon(R.mipmap.logoblue);
                    alert.setMessage("Please Enter Reason");
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = alert.create();
                    dialog.show();
                }
                else
                {
                    EditRequestsVerification();
                }

            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the accept handler with the flags swapped; the request is sent only when
                // the reason box is not empty.
                acceptFlag="";
                declineFlag="true";
                reason=reasonInput.getText().toString();
                if (reason.equals(""))
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(EditReqDetail.this);
                    alert.setCancelable(false);
                    alert.setTitle("पहचान");
                    alert.setIcon(R.mipmap.logoblue);
                    alert.setMessage("Please Enter Reason");
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = alert.create();
                    dialog.show();

                }
                else {
                    EditRequestsVerification();
                }
            }
        });

    }
}
