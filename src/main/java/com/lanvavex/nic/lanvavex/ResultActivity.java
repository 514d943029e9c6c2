/*
 * Shows the results of a civil registration search as a table and lets the user open a record's
 * details or start a certificate download. onCreate reads the search criteria from the launching
 * intent, labels the banner by event code and calls getPassword. The callback of getPassword picks
 * one of three search requests by event. Each search callback unwraps the string-encoded JSON
 * array, copies every record into Bean, BeanTwo or BeanThree objects and then into parallel String
 * arrays held in fields, and only then calls the matching table builder, which reads those arrays
 * by row index. Row click listeners pass the chosen record to Main6Activity or
 * DownloadCertificateActivity as intent extras.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The event code from the intent steers every branch. The banner labels 1 as birth, 2 as death, 3
 * as stillbirth and 4 as marriage, and the same digits reappear as the type extra sent with
 * certificate downloads. Fields are shared between the network callbacks and the table builders,
 * so a table builder may run only after its own search callback has filled the arrays it reads.
 */
public class ResultActivity extends AppCompatActivity {
    /**
     * These are the JSON keys read from each response record. Each must match the response text
     * exactly, because getString throws on a missing key and the throw abandons the whole result
     * list. Several constants share one key: TAG_REGS with TAG_MRGREGS, TAG_FNAME with
     * TAG_GROOMFNM, TAG_NAME with TAG_GROOMNM and TAG_ADD with TAG_MRGADD. So marriage records
     * read their groom fields from the same keys that the other events use for the person.
     */
    private static final String TAG_PASSWORD = "password";
    private static final String TAG_STATUS = "status";
    private static final String TAG_REGISTRAR = "RegName";
    private static final String TAG_GROOMNM = "Name";
    private static final String TAG_GROOMFNM = "FatherName";
    private static final String TAG_BRIDENM = "bName";
    private static final String TAG_BRIDEFNM = "bFatherName";
    private static final String TAG_REGS = "REGISNUMBER";
    private static final String TAG_FNAME = "FatherName";
    private static final String TAG_DATE = "EventDate";
    private static final String TAG_MNAME = "MohterName";
    private static final String TAG_ADD = "Address";
    private static final String TAG_HNAME = "HosName";
    private static final String TAG_MRGREGS = "REGISNUMBER";
    private static final String TAG_MRGADD = "Address";
    private static final String TAG_SEX = "sexBoth";
    private static final String TAG_NAME = "Name";
    private static final String TAG_HWNAME = "HusWifeName";
    private static final String TAG_flag_Dsc = "dscflag";
    private static final String TAG_RegName = "RegName";
    /**
     * Per-record remarks are read from the apiMessage key, the same key getPassword shows as its
     * failure text. In the tables this text becomes the toast for rows whose status is C or S.
     */
    private static final String TAG_remarks = "apiMessage";
    private static final String TAG_Reg_status = "Reg_status";

    boolean user = false;
    boolean app = false;
    boolean ver = false;
    /**
     * Read from the package info in onCreate and sent in every request body. If the lookup throws
     * NameNotFoundException it stays at the int default of 0.
     */
    int versionCode;
    String saltedPassword;
    /**
     * Search criteria copied from intent extras in onCreate. A missing extra stays null, and the
     * request bodies then send it as the quoted text null, because String.valueOf(null) yields
     * that text before JSONObject.quote sees it.
     */
    String searchName, eventDate, event, district, registrationNumber, year, mobileNum, fatherName,block;


    /**
     * getPassword sets these in order: password from the response, saltedPassword as randomPrefix
     * followed by password, hashedPassword computed from that, and encodedPassword from the hash.
     */
    String password;
    String hashedPassword;
    String encodedPassword;
    functionsforhelp helper = new functionsforhelp();

    /**
     * Chosen once per creation of this screen by helper.getrandom() in onCreate and put in front
     * of the fetched password before hashing.
     */
    String randomPrefix;
    /**
     * These are parallel display arrays. After a search callback, index i in every array describes
     * record i, and the table builders read them by rowIndex. Each search allocates only the
     * arrays its event needs, so spouseNames exists only after a death search and groomNames only
     * after a marriage search. An array that a search does not reallocate keeps whatever an
     * earlier search stored in it.
     */
    String[] regNumbers, dates, names, fatherNames, motherNames, spouseNames, sexes , addresses, hospitalNames, remarks;
    String[] groomNames,groomFatherNames,brideNames,brideFatherNames,registrarNames;
     String[] flagDscs, regStatuses;
    /**
     * Hold the values of the clicked row. A row's listener copies them from that row's holder
     * views just before putting them as extras for Main6Activity.
     */
    String selectedName,searchType,selectedRegNum,selectedFatherName,selectedDate,selectedMotherName,selectedHospital,selectedSex,selectedAddress;
    TextView bannerView;
    TextView disclaimerView;
    TableLayout headerTable,mainTable;
    /**
     * Raw records from the last search. regRecords holds birth and death results, marriageRecords
     * holds marriage results and stillbirthRecords holds stillbirth results. Each table builder loops
     * over the length of its own array.
     */
    Bean[]  regRecords;
    BeanTwo[]  marriageRecords;
    BeanThree[]  stillbirthRecords;
    int pageSize = 20;
    /**
     * Set to 1 when any record's registration number ends up as the text null. The birth/death
     * search and the stillbirth search both set nullRegFlagDeath, and the marriage search sets
     * nullRegFlagMarriage. No code in this class resets either flag to 0.
     */
    int nullRegFlagDeath = 0, nullRegFlagMarriage = 0;
    /**
     * Shared loop counter of every table builder. Click listeners run after the loop has finished,
     * when rowIndex already equals the record count, so they never read it; each row keeps its own
     * values in final holder views instead.
     */
    int rowIndex;
    int j= 1;

    String responseKey="Response", secretToken="YOUR_SECRET_TOKEN";

    /**
     * Offers a plain-text share through the system chooser, with a fixed subject and message. Any
     * exception while starting it is caught and ignored, so the menu tap then simply has no
     * effect.
     */
    private void shareIt() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Lanvavex App");
            share.putExtra(Intent.EXTRA_TEXT, "Click here to Download Lanvavex App:  https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex ");
            startActivity(Intent.createChooser(share, "Share via"));
        }
        catch(Exception e){
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();
        }
    }




    /**
     * Runs the birth or death search. In this class it is reached only from getPassword's success
     * path for event 1 or 2. On apiStatus 1 it fills regRecords and the parallel arrays, then
     * draws tableviewForDeath for event 2 and tableview otherwise. The request carries the search
     * criteria that onCreate read from the intent.
     */
    public void SearchRegisApi() {
        // Create and display the ProgressDialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = "/AndroidSearchRegistration";

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // The body is built by string concatenation. Every intent-supplied value goes through
        // JSONObject.quote, which adds the surrounding quotes and escapes embedded quotes and
        // backslashes, so a name that contains a double quote cannot end the JSON string early.
        // versionCode is an int, so it is written inside literal quotes without quote(). The other
        // two search methods build the same body.
        String jsonBody = "{" +
                "\"Password\": \"YOUR_API_PASSWORD\"," +
                "\"Salt\": \"YOUR_API_SALT\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"RegSearchType\": " + JSONObject.quote(String.valueOf(searchType)) + "," +
                "\"StateID\": \"08\"," +
                "\"DistrictId\": " + JSONObject.quote(String.valueOf(district)) + "," +
                "\"BlockId\": " + JSONObject.quote(String.valueOf(block)) + "," +
                "\"Event\": " + JSONObject.quote(String.valueOf(event)) + "," +
                "\"EventDate\": " + JSONObject.quote(String.valueOf(eventDate)) + "," +
                "\"RegisNumber\": " + JSONObject.quote(String.valueOf(registrationNumber)) + "," +
                "\"Year\": " + JSONObject.quote(String.valueOf(year)) + "," +
                "\"Name\": " + JSONObject.quote(String.valueOf(searchName)) + "," +
                "\"FatherName\": " + JSONObject.quote(String.valueOf(fatherName)) + "," +
                "\"MobileNum\": " + JSONObject.quote(String.valueOf(mobileNum)) + "," +
                "\"UserId\": \"mapp\"" +
                "}";

        // The response text arrives in the onResponse callback below, and all parsing and drawing
        // happen inside it.
        ApiCaller apiCaller = new ApiCaller(url, "POST", headers, jsonBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                // Every answer, a failed or unreadable one too, ends the wait.
                progressDialog.dismiss();
                try {
                    System.out.println("Raw API Response: " + response);

                    // A null or empty response skips parsing and goes to the else branch, which
                    // shows the retry toast.
                    if (response != null && !response.isEmpty()) {

                        // Handle the different response cases
                        if (response.equals("0")) {
                            // The bare replies 0 and 1 are treated as failures with the same
                            // toast. Returning here skips both parsing and table drawing.
                            Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;

                        }
                        if (response.equals("1")) {
                            Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;

                        }

                        // Clean up the API response by removing extra quotes and backslashes
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            // The array may arrive wrapped as a JSON string. Removing the first
                            // and last quote and turning each backslash-quote pair into a plain
                            // quote turns that wrapped text back into a parseable array. Other
                            // backslash escapes, such as the backslash-u forms of angle brackets,
                            // stay as literal text here, which is why cleanHtmlText matches those
                            // literal forms.
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);

                        // Text that is not a JSON array throws here, and so does an empty array
                        // when element 0 is read. Either way the method ends in the catch block
                        // with nothing drawn. Only the first element's apiStatus is checked.
                        JSONArray res = new JSONArray(response);
                        JSONObject jsonObject = res.getJSONObject(0);
                        // optString with a null fallback returns null when apiStatus is absent,
                        // and null compares unequal to 1 instead of throwing.
                        String apiStatus = jsonObject.optString("apiStatus", null);

                        if ("1".equals(apiStatus)) {
                            // One Bean is created per array element, element 0 included, so the
                            // object carrying apiStatus is also treated as a record.
                            regRecords = new Bean[res.length()];

                            for (int i = 0; i < res.length(); i++) {
                                Bean record = new Bean();
                                // getString throws if any of these keys is missing from any
                                // element. That aborts the whole list into the catch block rather
                                // than skipping one record.
                                record.RegNum = res.getJSONObject(i).getString(TAG_REGS);
                                record.Name = res.getJSONObject(i).getString(TAG_NAME);
                                record.Fname = res.getJSONObject(i).getString(TAG_FNAME);
                                record.Date = res.getJSONObject(i).getString(TAG_DATE);
                                record.Mname = res.getJSONObject(i).getString(TAG_MNAME);
                                record.Address = res.getJSONObject(i).getString(TAG_ADD);
                                record.hname = res.getJSONObject(i).getString(TAG_HNAME);
                                record.sex = res.getJSONObject(i).getString(TAG_SEX);
                                record.RegName = res.getJSONObject(i).getString(TAG_RegName);
                                record.flag_dsc =  res.getJSONObject(i).getString(TAG_flag_Dsc);
                                record.remarks =  res.getJSONObject(i).getString(TAG_remarks);
                                record.Reg_status =  res.getJSONObject(i).getString(TAG_Reg_status);


                                // Only the death layout shows a spouse, so HusWifeName is read
                                // only for event 2. Birth records therefore parse even without
                                // that key.
                                if (event.equals("2")) {
                                    record.HusWifeName = res.getJSONObject(i).getString(TAG_HWNAME);
                                }

                                regRecords[i] = record;
                            }

                            // Initialize arrays and populate data
                            regNumbers = new String[regRecords.length];
                            // Every array is sized to regRecords.length so that index i stays
                            // aligned with record i. spouseNames is allocated only for event 2,
                            // and tableviewForDeath depends on that allocation.
                            names = new String[regRecords.length];
                            fatherNames = new String[regRecords.length];
                            dates = new String[regRecords.length];
                            motherNames = new String[regRecords.length];
                            addresses = new String[regRecords.length];
                            hospitalNames = new String[regRecords.length];
                            sexes = new String[regRecords.length];
                            registrarNames = new String[regRecords.length];
                            flagDscs = new String[regRecords.length];
                            remarks = new String[regRecords.length];
                            regStatuses = new String[regRecords.length];

                            if (event.equals("2")) {
                                spouseNames = new String[regRecords.length];
                            }




                            // Populate arrays with the data from regRecords
                            for (int i = 0; i < regRecords.length; i++) {
                                // Each field goes through a one-element list's toString, which
                                // wraps the value as [value], then </br> becomes a newline and
                                // every square bracket is removed. For A</br>B the steps give
                                // [A</br>B], then [A, newline, B], then A, newline, B. Brackets
                                // inside the value are removed too, and a null field becomes the
                                // text null.
                                fatherNames[i] = Collections.singletonList(regRecords[i].Fname).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                // The father's, person's and mother's names are then reassigned
                                // from cleanHtmlText of the raw field, so those three arrays keep
                                // the cleaned text. In that text brackets survive and a </br> tag
                                // is removed by the final tag pattern without leaving a line
                                // break.
                                fatherNames[i] = cleanHtmlText(regRecords[i].Fname);
                                // Registration numbers, dates and sexes get only the bracket
                                // removal, with no </br> replacement.
                                regNumbers[i] = Collections.singletonList(regRecords[i].RegNum).toString().replaceAll("\\[|\\]", "");
                                names[i] = Collections.singletonList(regRecords[i].Name).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                names[i] = cleanHtmlText(regRecords[i].Name);
                                dates[i] = Collections.singletonList(regRecords[i].Date).toString().replaceAll("\\[|\\]", "");
                                motherNames[i] = Collections.singletonList(regRecords[i].Mname).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                motherNames[i] = cleanHtmlText(regRecords[i].Mname);
                                addresses[i] = Collections.singletonList(regRecords[i].Address).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                hospitalNames[i] = Collections.singletonList(regRecords[i].hname).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                sexes[i] = Collections.singletonList(regRecords[i].sex).toString().replaceAll("\\[|\\]", "");
                                flagDscs[i] = Collections.singletonList(regRecords[i].flag_dsc).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                registrarNames[i] = Collections.singletonList(regRecords[i].RegName).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                remarks[i] = Collections.singletonList(regRecords[i].remarks).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                regStatuses[i] = Collections.singletonList(regRecords[i].Reg_status).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");

                                if (event.equals("2")) {
                                    spouseNames[i] = Collections.singletonList(regRecords[i].HusWifeName).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                }
                                if (event.equals("2")) {
                                }


                                // The list-and-strip step turns a null registration number into
                                // the text null. A record with that value sets the flag but is
                                // still kept and drawn.
                                if (regNumbers[i].equals("null")) {
                                    nullRegFlagDeath = 1;
                                }
                            }



                        } else {
                            errorfunction();
                            return;
                        }

                        // The death layout is chosen for event 2 and also reads spouseNames. Every
                        // other event reaching this method uses the birth layout.
                        if (event.equals("2")) {
                            tableviewForDeath();
                        } else {
                            tableview();
                        }
                    } else {
                        // Reached only for a null or empty response.
                        Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {
                    // Parse and drawing failures end here. The raw response is printed to standard
                    // output and nothing is rethrown.
                    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    String ex = e.toString();
                    System.out.println(response);
                }
            }
        });
    }

    /**
     * Runs the stillbirth search for event 3. It sends the same body as SearchRegisApi but keeps
     * fewer fields per record, storing them in stillbirthRecords and in the arrays that tableview2
     * reads. Unlike the birth search it shows no progress dialog, and it handles a null or empty
     * response before checking for the bare replies.
     */
    public void SearchRegisApiForStillbirth() {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String jsonBody = "{" +
                "\"Password\": \"YOUR_API_PASSWORD\"," +
                "\"Salt\": \"YOUR_API_SALT\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"RegSearchType\": " + JSONObject.quote(String.valueOf(searchType)) + "," +
                "\"StateID\": \"08\"," +
                "\"DistrictId\": " + JSONObject.quote(String.valueOf(district)) + "," +
                "\"BlockId\": " + JSONObject.quote(String.valueOf(block)) + "," +
                "\"Event\": " + JSONObject.quote(String.valueOf(event)) + "," +
                "\"EventDate\": " + JSONObject.quote(String.valueOf(eventDate)) + "," +
                "\"RegisNumber\": " + JSONObject.quote(String.valueOf(registrationNumber)) + "," +
                "\"Year\": " + JSONObject.quote(String.valueOf(year)) + "," +
                "\"Name\": " + JSONObject.quote(String.valueOf(searchName)) + "," +
                "\"FatherName\": " + JSONObject.quote(String.valueOf(fatherName)) + "," +
                "\"MobileNum\": " + JSONObject.quote(String.valueOf(mobileNum)) + "," +
                "\"UserId\": \"mapp\"" +
                "}";

        ApiCaller apiCaller = new ApiCaller("/AndroidSearchRegistration", "POST", headers, jsonBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);

                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.equals("0")) {
                        Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.equals("1")) {
                        Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean up the API response by removing extra quotes and backslashes
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);

                    // Uses the same unwrapping as the birth search. A non-array body or an empty
                    // array throws into the catch block.
                    JSONArray res = new JSONArray(response);

                    // If apiStatus is not 1, the no-information dialog is shown and no table.
                    if ("1".equals(res.getJSONObject(0).optString("apiStatus", null))) {
                        stillbirthRecords = new BeanThree[res.length()];

                        for (int i = 0; i < res.length(); i++) {
                            BeanThree record = new BeanThree();
                            // Only seven keys are required for stillbirth records. Names, sex,
                            // hospital, remarks and status are neither read nor stored here.
                            record.RegNum = res.getJSONObject(i).getString(TAG_REGS);
                            record.Fname = res.getJSONObject(i).getString(TAG_FNAME);
                            record.Date = res.getJSONObject(i).getString(TAG_DATE);
                            record.Mname = res.getJSONObject(i).getString(TAG_MNAME);
                            record.Address = res.getJSONObject(i).getString(TAG_ADD);
                            record.RegName = res.getJSONObject(i).getString(TAG_RegName);
                            record.flag_dsc = res.getJSONObject(i).getString(TAG_flag_Dsc);

                            stillbirthRecords[i] = record;
                        }

                        // Only these seven arrays are reallocated. The other arrays keep values
                        // from any earlier search, and tableview2 never reads them.
                        regNumbers = new String[stillbirthRecords.length];
                        fatherNames = new String[stillbirthRecords.length];
                        dates = new String[stillbirthRecords.length];
                        motherNames = new String[stillbirthRecords.length];
                        addresses = new String[stillbirthRecords.length];
                        registrarNames = new String[stillbirthRecords.length];
                        flagDscs = new String[stillbirthRecords.length];

                        for (int i = 0; i < stillbirthRecords.length; i++) {
                            // After the repeated assignments in this loop, fatherNames and
                            // motherNames end with the cleanHtmlText form of the raw field.
                            // addresses ends with the list-and-strip form from its last
                            // assignment, where </br> is a newline and brackets are removed.
                            fatherNames[i] = Collections.singletonList(stillbirthRecords[i].Fname).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                            fatherNames[i] = cleanHtmlText(stillbirthRecords[i].Fname);
                            regNumbers[i] = Collections.singletonList(stillbirthRecords[i].RegNum).toString().replaceAll("\\[|\\]", "");
                            dates[i] = Collections.singletonList(stillbirthRecords[i].Date).toString().replaceAll("\\[|\\]", "");
                            motherNames[i] =  Collections.singletonList(stillbirthRecords[i].Mname).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                            addresses[i] = Collections.singletonList(stillbirthRecords[i].Address).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                            addresses[i] = cleanHtmlText(stillbirthRecords[i].Address);
                            motherNames[i] =  Collections.singletonList(stillbirthRecords[i].Mname).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                            motherNames[i] = cleanHtmlText(stillbirthRecords[i].Mname);
                            addresses[i] = Collections.singletonList(stillbirthRecords[i].Address).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                            registrarNames[i]= Collections.singletonList(stillbirthRecords[i].RegName).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                            flagDscs[i]= Collections.singletonList(stillbirthRecords[i].flag_dsc).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");

                            // A null registration number here also sets nullRegFlagDeath, the same
                            // flag the birth/death search uses.
                            if (regNumbers[i].equals("null"))
                                nullRegFlagDeath = 1;
                        }

                        // Drawn only on status 1, after stillbirthRecords and all seven arrays are
                        // filled.
                        tableview2();
                    } else {
                        errorfunction1();
                    }
                } catch (Exception e) {
                    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    String ex = e.toString();
                    System.out.println(response);
                }
            }
        });
    }

    /**
     * Runs the marriage search for event 4. Records become BeanTwo objects with groom and bride
     * fields, and their text fields turn </br> into a space, where the other searches use a
     * newline. Each text field is then shown on one line of a two-line cell.
     */
    public void SearchRegisApiForMrg() {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        String jsonBody = "{" +
                "\"Password\": \"YOUR_API_PASSWORD\"," +
                "\"Salt\": \"YOUR_API_SALT\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"RegSearchType\": " + JSONObject.quote(String.valueOf(searchType)) + "," +
                "\"StateID\": \"08\"," +
                "\"DistrictId\": " + JSONObject.quote(String.valueOf(district)) + "," +
                "\"BlockId\": " + JSONObject.quote(String.valueOf(block)) + "," +
                "\"Event\": " + JSONObject.quote(String.valueOf(event)) + "," +
                "\"EventDate\": " + JSONObject.quote(String.valueOf(eventDate)) + "," +
                "\"RegisNumber\": " + JSONObject.quote(String.valueOf(registrationNumber)) + "," +
                "\"Year\": " + JSONObject.quote(String.valueOf(year)) + "," +
                "\"Name\": " + JSONObject.quote(String.valueOf(searchName)) + "," +
                "\"FatherName\": " + JSONObject.quote(String.valueOf(fatherName)) + "," +
                "\"MobileNum\": " + JSONObject.quote(String.valueOf(mobileNum)) + "," +
                "\"UserId\": \"mapp\"" +
                "}";

        ApiCaller apiCaller = new ApiCaller("/AndroidSearchRegistration", "POST", headers, jsonBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);

                    // A null or empty response skips to the else branch with the retry toast. The
                    // bare replies 0 and 1 give the same toast and return early.
                    if (response != null && !response.isEmpty()) {

                        if (response.equals("0")) {
                            Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.equals("1")) {
                            Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Clean up the API response by removing extra quotes and backslashes
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            // Strips the wrapping quotes and unescapes backslash-quote pairs, the
                            // same way the other searches do, before parsing.
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);

                        JSONArray res = new JSONArray(response);

                        if ("1".equals(res.getJSONObject(0).optString("apiStatus", null))) {
                            // One BeanTwo is created per array element, element 0 included. A
                            // missing key in any element aborts the whole list into the catch
                            // block.
                            marriageRecords = new BeanTwo[res.length()];

                            for (int i = 0; i < res.length(); i++) {
                                BeanTwo record = new BeanTwo();
                                // The groom's name and groom's father's name come from the generic
                                // Name and FatherName keys. The bride's names come from bName and
                                // bFatherName.
                                record.RegNum = res.getJSONObject(i).getString(TAG_MRGREGS);
                                record.groomnm = res.getJSONObject(i).getString(TAG_GROOMNM);
                                record.groomfnm = res.getJSONObject(i).getString(TAG_GROOMFNM);
                                record.Date = res.getJSONObject(i).getString(TAG_DATE);
                                record.bridenm = res.getJSONObject(i).getString(TAG_BRIDENM);
                                record.Address = res.getJSONObject(i).getString(TAG_MRGADD);
                                record.bridefnm = res.getJSONObject(i).getString(TAG_BRIDEFNM);
                                record.RegName = res.getJSONObject(i).getString(TAG_RegName);
                                record.flag_dsc = res.getJSONObject(i).getString(TAG_flag_Dsc);
                                record.remarks = res.getJSONObject(i).getString(TAG_remarks);
                                record.Reg_status = res.getJSONObject(i).getString(TAG_Reg_status);

                                marriageRecords[i] = record;
                            }

                            // All eleven marriage arrays are sized to marriageRecords.length,
                            // which keeps index i aligned with record i for tableview1.
                            regNumbers = new String[marriageRecords.length];
                            groomNames = new String[marriageRecords.length];
                            groomFatherNames = new String[marriageRecords.length];
                            dates = new String[marriageRecords.length];
                            brideNames = new String[marriageRecords.length];
                            addresses = new String[marriageRecords.length];
                            brideFatherNames = new String[marriageRecords.length];
                            registrarNames = new String[marriageRecords.length];
                            flagDscs = new String[marriageRecords.length];
                            regStatuses = new String[marriageRecords.length];
                            remarks = new String[marriageRecords.length];

                            for (int i = 0; i < marriageRecords.length; i++) {
                                // Names and address map </br> to a space before the brackets are
                                // removed, so A</br>B is shown as A B. The registrar name gets
                                // only the bracket removal. Flags, statuses and remarks map </br>
                                // to a newline.
                                groomNames[i] = Collections.singletonList(marriageRecords[i].groomnm).toString().replace("</br>", " ").replaceAll("\\[|\\]", "");
                                regNumbers[i] = Collections.singletonList(marriageRecords[i].RegNum).toString().replaceAll("\\[|\\]", "");
                                groomFatherNames[i] = Collections.singletonList(marriageRecords[i].groomfnm).toString().replace("</br>", " ").replaceAll("\\[|\\]", "");
                                dates[i] = Collections.singletonList(marriageRecords[i].Date).toString().replaceAll("\\[|\\]", "");
                                brideNames[i] =  Collections.singletonList(marriageRecords[i].bridenm).toString().replace("</br>", " ").replaceAll("\\[|\\]", "");
                                addresses[i] = Collections.singletonList(marriageRecords[i].Address).toString().replace("</br>", " ").replaceAll("\\[|\\]", "");
                                brideFatherNames[i] = Collections.singletonList(marriageRecords[i].bridefnm).toString().replace("</br>", " ").replaceAll("\\[|\\]", "");
                                registrarNames[i]= Collections.singletonList(marriageRecords[i].RegName).toString().replaceAll("\\[|\\]", "");
                                flagDscs[i]= Collections.singletonList(marriageRecords[i].flag_dsc).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                regStatuses[i]= Collections.singletonList(marriageRecords[i].Reg_status).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");
                                remarks[i]= Collections.singletonList(marriageRecords[i].remarks).toString().replace("</br>", "\n").replaceAll("\\[|\\]", "");

                                // Only the marriage search sets nullRegFlagMarriage.
                                if (regNumbers[i].equals("null")) {
                                    nullRegFlagMarriage = 1;
                                }
                            }
                        } else {
                            errorfunction2();
                            return;
                        }

                        tableview1();
                    } else {
                        Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    String ex = e.toString();
                    // Failures, including getString on a missing key, end here. The raw response
                    // is printed and nothing is drawn.
                    System.out.println(response);
                }
            }
        });
    }



    /**
     * Turns HTML-style response text into plain text. The replacements run in order. First the
     * literal backslash-u escapes for the ampersand entities and angle brackets are handled, so
     * escaped tags become real tags before tag handling. Then come entities, then br and closing p
     * tags as newlines, and last the pattern that removes every remaining tag; if that pattern ran
     * first, line-break tags would disappear instead of becoming newlines. An escaped br tag
     * between A and B becomes A, newline, B. The input must be non-null, because replace on null
     * throws NullPointerException.
     */
    public String cleanHtmlText(String input) {
        return input.replace("\\u0026nbsp;", " ")
                .replace("\\u0026bull;", "•")
                .replace("\\u003c", "<")
                .replace("\\u003e", ">")
                .replace("\\r\\n", "\n")
                .replace("&nbsp;", " ")
                .replace("&bull;", "•")
                .replace("<br>", "\n")  // Handle <br> tags
                .replace("<br/>", "\n") // Handle <br/> tags
                .replace("</p>", "\n")  // Handle </p> tags
                .replaceAll("<[^>]*>", ""); // Remove other HTML tags
    }



    /**
     * Shows an alert that cannot be cancelled; its only button opens Main2Activity. This method
     * never calls finish, so this activity stays in the task behind the new one.
     */
    public void errorfunction(){
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setTitle("पहचान");
            dialogBuilder.setIcon(R.mipmap.logoblue);
            dialogBuilder.setMessage("सूचना उपलब्ध नहीं है!");
            dialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                    startActivity(intent);
                }
            });
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        }
        catch(Exception e){
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();
        }
    }

    /**
     * Same dialog and navigation as errorfunction, with the same fixed title, icon and message.
     */
    public void errorfunction1(){
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setTitle("पहचान");
            dialogBuilder.setIcon(R.mipmap.logoblue);
            dialogBuilder.setMessage("सूचना उपलब्ध नहीं है!");
            dialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                    startActivity(intent);
                }
            });
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        }
        catch(Exception e){
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();
        }
    }

    /**
     * Same dialog as errorfunction, but the OK button also applies the slide-from-left transition
     * when Main2Activity opens.
     */
    public void errorfunction2(){
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setTitle("पहचान");
            dialogBuilder.setIcon(R.mipmap.logoblue);
            dialogBuilder.setMessage("सूचना उपलब्ध नहीं है!");
            dialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                }
            });
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        }
        catch(Exception e){
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();
        }
    }



    /**
     * First network step of the screen. It fetches the app password, derives encodedPassword from
     * that password and randomPrefix, and only then starts the search for the current event. Any
     * failure before dispatch, including a non-1 status, means no search runs and no table
     * appears.
     */
    public void getPassword () {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // This body carries only the version code and the fixed user id, so no search criteria are
        // needed yet.
        String jsonBody = "{\"VersionCode\": \"" + versionCode + "\",\"UserId\": \"mapp\"}";

        ApiCaller apiCaller = new ApiCaller("/GetMobileAppPwd", "POST", headers, jsonBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The bare replies 0 and 1 and an empty body all stop the chain here with a
                    // retry toast.
                    if (response.equals("0")) {
                        Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.equals("1")) {
                        Toast.makeText(ResultActivity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Clean up the API response by removing extra quotes and backslashes
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    // The password reply is unwrapped and parsed the same way as the search
                    // replies. A malformed reply ends in the outer catch.
                    JSONArray res = new JSONArray(response);
                    JSONObject jsonObject = res.getJSONObject(0);
                    if ("1".equals(jsonObject.optString("apiStatus", null))) {
                        // Read only from the first element, and only after its apiStatus is 1.
                        password = res.getJSONObject(0).getString(TAG_PASSWORD);

                        // Depends on onCreate having set randomPrefix. If it is null,
                        // concatenation puts the four letters null in front of the password.
                        saltedPassword = randomPrefix + password;
                        try {

                            // If hash256 throws, hashedPassword keeps its previous value, which is
                            // null on the first run. The flow still continues to encoding and
                            // dispatch.
                            hashedPassword = functionsforhelp.hash256(saltedPassword);
                        } catch (Exception e) {
                            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                            String ex = e.toString();
                        }
                        encodedPassword = helper.getbase64String(hashedPassword);

                        // Exactly one search starts per known event code: 4 goes to the marriage
                        // search, 3 to the stillbirth search, and 1 and 2 share SearchRegisApi,
                        // which tells them apart by event. An unknown code starts nothing. A null
                        // event throws into the outer catch.
                        if (event.equals("4"))
                            SearchRegisApiForMrg();

                        if (event.equals("3")) {
                            SearchRegisApiForStillbirth();
                        }

                        if (event.equals("1"))
                            SearchRegisApi();
                        if (event.equals("2"))
                            SearchRegisApi();


                    } else {
                        // On a non-1 status, the server's apiMessage from the first element is
                        // shown as the toast text.
                        String message = jsonObject.optString("apiMessage", null);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }



                } catch (Exception e) {
                    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                    String ex = e.toString();
                }
            }
        });
    }


    /**
     * Back always opens Main2Activity with a slide transition instead of the default behaviour.
     * super is not called and finish is not called, so this activity remains in the task
     * underneath.
     */
    @Override
    public void onBackPressed () {

        Intent start = new Intent(getApplicationContext(), Main2Activity.class);
        startActivity(start);
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }

    /**
     * The order matters: the extras and versionCode must be read before getPassword, because the
     * network callbacks use event and every request body carries versionCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_result);
            setTitle("Civil Registration System Rajasthan");

            try {
                // If the intent has no extras, getExtras returns null and the first getString
                // throws. The empty catch then leaves every criterion null, and the event check
                // below throws into the outer catch, so no search starts.
                Bundle extras = getIntent().getExtras();
                searchName = extras.getString("name");
                eventDate = extras.getString("date");
                event = extras.getString("event");
                district = extras.getString("loc");
                registrationNumber = extras.getString("regs");
                year = extras.getString("year");
                mobileNum = extras.getString("mob");
                fatherName = extras.getString("fname");
                block = extras.getString("block");
                searchType = extras.getString("RegSearchType");
                // Created once per screen creation. It is the prefix that getPassword joins to the
                // fetched password.
                randomPrefix = helper.getrandom();

            } catch (Exception e) {
            }
            try {
                // On NameNotFoundException the catch is empty and versionCode stays 0.
                versionCode = getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }


            bannerView = findViewById(R.id.banner);
            // Sets the banner text from the event code; an unknown code leaves the layout's
            // default text.
            if (event.equals("4")) {
                bannerView.setText("Marriage Registration");
            }
            if (event.equals("3")) {
                bannerView.setText("StillBirth Registration");
            }
            if (event.equals("1")) {
                bannerView.setText("Birth Registration");
            }
            if (event.equals("2")) {
                bannerView.setText("Death Registration");
            }

            // Starts the network chain of password fetch, search and table drawing. It returns at
            // once, and the table appears later from the callbacks.
            getPassword();


            disclaimerView = findViewById(R.id.dis);
            disclaimerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PopupActivity is used as a Dialog here. Making its window background
                    // transparent and giving it an animation style is done before show so the
                    // first appearance already uses both.
                    final Dialog dialog = new PopupActivity(ResultActivity.this);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //This will show transparent background

                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; //Applying animation for popup
                    dialog.show();
                }
            });

            // Looks up the same view as disclaimerView and replaces its text with an underlined
            // label, with the span covering the whole string.
            TextView textView = findViewById(R.id.dis);
            SpannableString content = new SpannableString("Disclaimer");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            textView.setText(content);



        }
        catch(Exception e){
            // Any failure in layout setup ends here and is not rethrown, so the screen may be left
            // partly set up.
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();
        }
    }



    /**
     * Inflates the share and rate items, then returns super's result so the default menu handling
     * still decides whether the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.main_menu, menu);
        }
        catch(Exception e){
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for the two items handled here. Every other item, or an exception during
     * handling, falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            if (id == R.id.menu_item_share) {
                shareIt();
                return true;
            }
            // The rate prompt cannot be dismissed by tapping outside it. Rate App opens the store
            // page through an ACTION_VIEW intent and Cancel closes the dialog.
            if (id == R.id.rating_bar) {

                android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setTitle("Rate Our App");
                dialogBuilder.setIcon(R.mipmap.logoblue);
                dialogBuilder.setMessage("Please Rate Lanvavex App");
                dialogBuilder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex"));
                        startActivity(intent);

                    }
                });
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @TargetApi(16)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                android.app.AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
                return true;
            }
        }
        catch(Exception e){
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();
        }
        return super.onOptionsItemSelected(item);
    }

        /**
         * Draws birth results into the tl table: a header row, then one row per regRecords entry
         * with three cells for registration number and date, name and father's name, and the
         * download flag. Rows are appended and nothing is cleared first, so each call adds to
         * whatever is already in the table.
         */
        @TargetApi(16)

        public void tableview() {

        try {
            headerTable = findViewById(R.id.tl1);
            mainTable = findViewById(R.id.tl);
            TableRow headerRow = new TableRow(this);
            headerRow.setBackgroundColor(Color.parseColor("#355E97"));
            float textSize;
            // The same params object is set on the row and then gets its top margin, so the margin
            // applies to the row that holds it.
            TableRow.LayoutParams lp = new TableRow.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT, -2.0f);
            headerRow.setId(rowIndex);
            headerRow.setLayoutParams(lp);
            lp.setMargins(0, 10, 0, 0);
            TextView text_name = new TextView(this);
            text_name.setText("Name/ \nFather's Name");
            textSize = 19;
            text_name.setTextSize(textSize);
            text_name.setPaddingRelative(10, 10, 10, 10);
            text_name.setTextColor(Color.WHITE);
            text_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            TextView text_reg_number = new TextView(this);

            text_reg_number.setText("Registration Number/ \nDate");
            text_reg_number.setTextSize(textSize);
            text_reg_number.setPaddingRelative(10, 10, 10, 10);
            text_reg_number.setTextColor(Color.WHITE);
            text_reg_number.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            TextView action = new TextView(this);


            action.setText("Download");
            action.setTextSize(textSize);
            action.setPaddingRelative(10, 10, 10, 10);
            action.setTextColor(Color.WHITE);
            action.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            headerRow.addView(text_reg_number);
            headerRow.addView(text_name);


            headerRow.addView(action);
            // rows are striped by this counter
            int rowCount = 1;
            mainTable.addView(headerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            /* end table header */

            for (rowIndex = 0; rowIndex < regRecords.length; rowIndex++) {

                TableRow row = new TableRow(this);
                // rowCount starts at 1 here, so the first, third and fifth data rows get the light
                // fill. Row 0 has rowCount 1, and 1 % 2 is 1, so it is shaded; row 1 has rowCount
                // 2 and is not.
                if (rowCount % 2 != 0)
                    row.setBackgroundColor(Color.parseColor("#CCDCFF"));
                lp = new TableRow.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT, -2.0f);
                row.setId(rowIndex);
                row.setLayoutParams(lp);
                lp.setMargins(0, 10, 0, 0);



                TextView msg = new TextView(this);

                TextView flags = new TextView(this);

                msg.setText(registrarNames[rowIndex]);
                flags.setText(flagDscs[rowIndex]);
                TextView reg_number = new TextView(this);
                TextView flagDsc = new TextView(this);
                // Rows whose status is C or S are drawn in black, with a fixed label in place of
                // the download flag. All other rows show the flag text in blue. The click handlers
                // below repeat the same status test on the stored status.
                if (regStatuses[rowIndex].equals("C") || regStatuses[rowIndex].equals("S")) {
                    reg_number.setText(regNumbers[rowIndex] + "\n" + dates[rowIndex]);
                    textSize = 17;
                    reg_number.setTextSize(textSize);
                    reg_number.setPaddingRelative(10, 10, 10, 10);
                    reg_number.setTextColor(Color.BLACK);
                    reg_number.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    flagDsc.setText("निरस्त ");
                    flagDsc.setTextSize(textSize);
                    flagDsc.setPaddingRelative(10, 10, 10, 10);
                    flagDsc.setTextColor(Color.BLACK);
                    flagDsc.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                }
                else
                {
                    reg_number.setText(regNumbers[rowIndex] + "\n" + dates[rowIndex]);
                    textSize = 17;
                    reg_number.setTextSize(textSize);
                    reg_number.setPaddingRelative(10, 10, 10, 10);
                    reg_number.setTextColor(Color.BLUE);
                    reg_number.setGravity (Gravity.BOTTOM | Gravity.LEFT);
                    flagDsc.setText(flagDscs[rowIndex]);
                    flagDsc.setTextSize(textSize);
                    flagDsc.setPaddingRelative(10, 10, 10, 10);
                    flagDsc.setTextColor(Color.BLUE);
                    flagDsc.setGravity (Gravity.BOTTOM | Gravity.LEFT);
                }


                // The name cell shows the person's name on the first line and the father's name on
                // the second, both already cleaned by cleanHtmlText in the search callback.
                TextView nameCell = new TextView(this);
                nameCell.setText(names[rowIndex] + "\n" + fatherNames[rowIndex]);
                textSize = 17;
                nameCell.setTextSize(textSize);
                nameCell.setPaddingRelative(13, 10, 10, 10);
                nameCell.setTextColor(Color.BLACK);
                nameCell.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                new TextView(this).setText(motherNames[rowIndex]);

                // These views are never added to the row. They only hold this row's values, so the
                // click listeners, which run after the loop has moved rowIndex past the end, read
                // the right record.
                final TextView registrarView = new TextView(this);

                final TextView fatherNameView = new TextView(this);

                final TextView addressView = new TextView(this);
                final TextView hospitalView = new TextView(this);
                final TextView regNumberView = new TextView(this);
                final TextView dateView = new TextView(this);
                final TextView nameView = new TextView(this);

                final TextView remarksView = new TextView(this);
                final TextView regStatusView =  new TextView(this);
                final TextView sexView = new TextView(this);

                // Captured after the text is set, so it holds the registration number, a newline
                // and the date. This combined text is what the download screen receives as regnum.
                final String regNumberAndDate = reg_number.getText().toString();

                registrarView.setText(registrarNames[rowIndex]);
                sexView.setText(sexes[rowIndex]);
                addressView.setText(addresses[rowIndex]);
                hospitalView.setText(hospitalNames[rowIndex]);
                regNumberView.setText(regNumbers[rowIndex]);

                dateView.setText(dates[rowIndex]);
                nameView.setText(names[rowIndex]);
                fatherNameView.setText(fatherNames[rowIndex]);
                remarksView.setText(remarks[rowIndex]);
                regStatusView.setText(regStatuses[rowIndex]);

                /* Add data cells */

                row.addView(reg_number);
                row.addView(nameCell);
                row.addView(flagDsc);
                rowCount = rowCount + 1;
                mainTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                // For a C or S status the click shows the row's remarks as a toast. Otherwise it
                // opens DownloadCertificateActivity with the combined number-and-date text and
                // type 1.
                flagDsc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String status = regStatusView.getText().toString();
                        String rowRemarks = remarksView.getText().toString();
                        if (status.equals("C")||status.equals("S")) {

                            Toast.makeText(ResultActivity.this, rowRemarks, Toast.LENGTH_SHORT).show();
                        } else {

                            Intent intent = new Intent(ResultActivity.this, DownloadCertificateActivity.class);
                            intent.putExtra("regnum", regNumberAndDate);
                            intent.putExtra("type", "1");

                            startActivity(intent);

                        }
                    }

                });

                // When searchType is 2, tapping the number does nothing. Otherwise a C or S status
                // shows the remarks, and any other status opens Main6Activity with the row's
                // details.
                reg_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String status = regStatusView.getText().toString();
                        String rowRemarks = remarksView.getText().toString();
                        if (searchType.equals("2")) {

                        } else {
                            if (status.equals("C") || status.equals("S")) {

                                Toast.makeText(ResultActivity.this, rowRemarks, Toast.LENGTH_SHORT).show();
                            } else {


                                // The hos extra carries the hospital name and the add extra carries
                                // the address. The event code goes along unchanged.
                                selectedRegNum = regNumberView.getText().toString();
                                selectedName = nameView.getText().toString();
                                selectedFatherName = fatherNameView.getText().toString();
                                selectedDate = dateView.getText().toString();
                                selectedMotherName = registrarView.getText().toString();
                                selectedHospital = hospitalView.getText().toString();
                                selectedSex = sexView.getText().toString();
                                selectedAddress = addressView.getText().toString();
                                try {
                                    Intent intent = new Intent(ResultActivity.this, Main6Activity.class);
                                    intent.putExtra("name", selectedName);
                                    intent.putExtra("regs", selectedRegNum);
                                    intent.putExtra("fnm", selectedFatherName);
                                    intent.putExtra("date", selectedDate);
                                    intent.putExtra("mn", selectedMotherName);
                                    intent.putExtra("hos", selectedHospital);
                                    intent.putExtra("sx", selectedSex);
                                    intent.putExtra("add", selectedAddress);
                                    intent.putExtra("event", event);
                                    startActivity(intent);
                                } catch (Exception e) {

                                    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                                    String ex = e.toString();


                                }
                            }
                        }
                    }

                });
            }

        }
        catch(Exception e){

            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();


        }
    }

    /**
     * Draws marriage results the same way as tableview, with groom and bride names in the name
     * cell. Rows are appended to the tl table without clearing it.
     */
    @TargetApi(16)

    public void tableview1() {

        try {
            headerTable = findViewById(R.id.tl1);
            mainTable = findViewById(R.id.tl);
            TableRow headerRow = new TableRow(this);
            headerRow.setBackgroundColor(Color.parseColor("#355E97"));
            float textSize;
            TableRow.LayoutParams lp = new TableRow.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT, -2.0f);
            headerRow.setId(rowIndex);
            headerRow.setLayoutParams(lp);
            lp.setMargins(0, 10, 0, 0);
            TextView text_name = new TextView(this);
            text_name.setText("Groom's Name \n Bride's Name");
            textSize = 19;
            text_name.setTextSize(textSize);
            text_name.setPaddingRelative(10, 10, 10, 10);
            text_name.setTextColor(Color.WHITE);
            text_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            TextView text_reg_number = new TextView(this);

            text_reg_number.setText("Registration Number \n Date");
            text_reg_number.setTextSize(textSize);
            text_reg_number.setPaddingRelative(10, 10, 10, 10);
            text_reg_number.setTextColor(Color.WHITE);
            text_reg_number.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            TextView action = new TextView(this);


            action.setText("Download");
            action.setTextSize(textSize);
            action.setPaddingRelative(10, 10, 10, 10);
            action.setTextColor(Color.WHITE);
            action.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            headerRow.addView(text_reg_number);
            headerRow.addView(text_name);


            headerRow.addView(action);
            mainTable.addView(headerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            /* end table header */
            // rows are striped by this counter
            int rowCount = 0;
            // rowCount starts at 0 here, so the striping is offset by one compared with tableview.
            // Row 0 has rowCount 0 and is unshaded, and row 1 has rowCount 1 and is shaded.
            for (rowIndex = 0; rowIndex < marriageRecords.length; rowIndex++) {

                TableRow row = new TableRow(this);
                if (rowCount % 2 != 0)
                    row.setBackgroundColor(Color.parseColor("#ccdcff"));
                lp = new TableRow.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT, -2.0f);
                row.setId(rowIndex);
                row.setLayoutParams(lp);
                lp.setMargins(0, 10, 0, 0);
                TextView reg_number = new TextView(this);
                TextView flagDsc = new TextView(this);
                // Uses the same status test as the birth table: C or S gives black text and a
                // fixed label, and any other status gives the blue download flag.
                if (regStatuses[rowIndex].equals("C") || regStatuses[rowIndex].equals("S")) {
                    reg_number.setText(regNumbers[rowIndex] + "\n" + dates[rowIndex]);
                    textSize = 17;
                    reg_number.setTextSize(textSize);
                    reg_number.setPaddingRelative(10, 10, 10, 10);
                    reg_number.setTextColor(Color.BLACK);
                    reg_number.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    flagDsc.setText("निरस्त ");
                    flagDsc.setTextSize(textSize);
                    flagDsc.setPaddingRelative(10, 10, 10, 10);
                    flagDsc.setTextColor(Color.BLACK);
                    flagDsc.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                }
                else
                {
                    reg_number.setText(regNumbers[rowIndex] + "\n" + dates[rowIndex]);
                    textSize = 17;
                    reg_number.setTextSize(textSize);
                    reg_number.setPaddingRelative(10, 10, 10, 10);
                    reg_number.setTextColor(Color.BLUE);
                    reg_number.setGravity (Gravity.BOTTOM | Gravity.LEFT);
                    flagDsc.setText(flagDscs[rowIndex]);
                    flagDsc.setTextSize(textSize);
                    flagDsc.setPaddingRelative(10, 10, 10, 10);
                    flagDsc.setTextColor(Color.BLUE);
                    flagDsc.setGravity (Gravity.BOTTOM | Gravity.LEFT);
                }


                TextView nameCell = new TextView(this);
                // Groom and bride names had </br> turned into a space in the search callback, so
                // each name fits on its own line here.
                nameCell.setText(groomNames[rowIndex] + "\n" + brideNames[rowIndex]);
                textSize = 17;
                nameCell.setTextSize(textSize);
                nameCell.setPaddingRelative(13, 10, 10, 10);
                nameCell.setTextColor(Color.BLACK);
                nameCell.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                final TextView groomFatherView = new TextView(this);

                final TextView brideFatherView = new TextView(this);

                final TextView brideView = new TextView(this);
                final TextView addressView = new TextView(this);
                final TextView registrarView = new TextView(this);
                final TextView regNumberView = new TextView(this);
                final TextView dateView = new TextView(this);
                final TextView groomView = new TextView(this);

                final TextView remarksView = new TextView(this);
                final TextView regStatusView =  new TextView(this);

                final String regNumberAndDate = reg_number.getText().toString();
                groomFatherView.setText(groomFatherNames[rowIndex]);
                brideFatherView.setText(brideFatherNames[rowIndex]);
                addressView.setText(addresses[rowIndex]);
                registrarView.setText(registrarNames[rowIndex]);
                remarksView.setText(remarks[rowIndex]);
                regStatusView.setText(regStatuses[rowIndex]);
                brideView.setText(brideNames[rowIndex]);

                dateView.setText(dates[rowIndex]);
                groomView.setText(groomNames[rowIndex]);
                regNumberView.setText(regNumbers[rowIndex]);


                row.addView(reg_number);
                row.addView(nameCell);
                row.addView(flagDsc);
                rowCount = rowCount + 1;
                mainTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                flagDsc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String status = regStatusView.getText().toString();
                        String rowRemarks = remarksView.getText().toString();
                        if (status.equals("C")||status.equals("S")) {

                            Toast.makeText(ResultActivity.this, rowRemarks, Toast.LENGTH_SHORT).show();
                        } else {

                            Intent intent = new Intent(ResultActivity.this, DownloadCertificateActivity.class);
                            intent.putExtra("regnum", regNumberAndDate);
                            // Type 4 matches the marriage event code. regnum is again the
                            // registration number and date joined by a newline.
                            intent.putExtra("type", "4");

                            startActivity(intent);

                        }
                    }

                });

                reg_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String status = regStatusView.getText().toString();
                        String rowRemarks = remarksView.getText().toString();
                        if (searchType.equals("2")) {

                        } else {
                            if (status.equals("C") || status.equals("S")) {

                                Toast.makeText(ResultActivity.this, rowRemarks, Toast.LENGTH_SHORT).show();
                            } else {


                                // The marriage screen reuses the birth extra keys. name carries
                                // the groom, fnm the bride, mn the groom's father, sx the bride's
                                // father, hos the registrar and add the address.
                                selectedRegNum = regNumberView.getText().toString();
                                selectedName = groomView.getText().toString();
                                selectedFatherName = brideView.getText().toString();
                                selectedDate = dateView.getText().toString();
                                selectedMotherName = groomFatherView.getText().toString();
                                selectedHospital = registrarView.getText().toString();
                                selectedSex = brideFatherView.getText().toString();
                                selectedAddress = addressView.getText().toString();
                                try {
                                    Intent intent = new Intent(ResultActivity.this, Main6Activity.class);
                                    intent.putExtra("name", selectedName);
                                    intent.putExtra("regs", selectedRegNum);
                                    intent.putExtra("fnm", selectedFatherName);
                                    intent.putExtra("date", selectedDate);
                                    intent.putExtra("mn", selectedMotherName);
                                    intent.putExtra("hos", selectedHospital);
                                    intent.putExtra("sx", selectedSex);
                                    intent.putExtra("add", selectedAddress);
                                    intent.putExtra("event", event);
                                    startActivity(intent);
                                } catch (Exception e) {

                                    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                                    String ex = e.toString();

                                }
                            }
                        }
                    }

                });
            }

        }
        catch(Exception e){

            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();


        }
    }

    /**
     * Draws stillbirth results from stillbirthRecords. Instead of building a header row, it relabels
     * the layout's own heading views, and then it appends one row per record with five fixed-width
     * cells. No status test is made, so every row's flag cell opens a download.
     */
    @TargetApi(16)
    // for still birth table
    public void tableview2() {

        try {
            headerTable = findViewById(R.id.tl1);
            mainTable = findViewById(R.id.tl);
            ((TextView) findViewById(R.id.t3)).setText("Father's Name");
            ((TextView) findViewById(R.id.t1)).setText("Registration Number");
            ((TextView) findViewById(R.id.t2)).setText("Mother's Name");
            ((TextView) findViewById(R.id.t4)).setText("Date");
            ((TextView) findViewById(R.id.t5)).setText("Download");
            float textSize;
            // rows are striped by this counter
            int rowCount = 0;
            // rowCount starts at 0, so the second, fourth and later rows get the light gray fill.
            for (rowIndex = 0; rowIndex < stillbirthRecords.length; rowIndex++) {

                TableRow row = new TableRow(this);
                if (rowCount % 2 != 0)
                    row.setBackgroundColor(Color.LTGRAY);
                TableRow.LayoutParams lp = new TableRow.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT, -2.0f);
                row.setId(rowIndex);
                row.setLayoutParams(lp);
                lp.setMargins(0, 10, 0, 0);

                final TextView reg_number = new TextView(this);
                // The number cell shows only the registration number, with no date, so its text
                // can be passed to the download screen as it is.
                reg_number.setText(regNumbers[rowIndex]);
                textSize = 17;
                reg_number.setTextSize(textSize);
                reg_number.setPaddingRelative(10, 10, 10, 10);
                reg_number.setWidth(500);
                reg_number.setTextColor(Color.BLUE);

                final TextView mother_name = new TextView(this);
                mother_name.setText(motherNames[rowIndex]);
                mother_name.setTextSize(textSize);
                mother_name.setPaddingRelative(13, 10, 10, 10);
                mother_name.setWidth(200);
                mother_name.setTextColor(Color.BLACK);

                final TextView father_name = new TextView(this);
                father_name.setText(fatherNames[rowIndex]);
                father_name.setTextSize(textSize);
                father_name.setPaddingRelative(10, 10, 10, 10);
                father_name.setWidth(200);
                father_name.setTextColor(Color.BLACK);

                final TextView date = new TextView(this);
                date.setText(dates[rowIndex]);
                date.setTextSize(textSize);
                date.setPaddingRelative(10, 10, 10, 10);
                date.setWidth(200);
                date.setTextColor(Color.BLACK);

                TextView flagDsc = new TextView(this);
                // The flag text is always shown in black here, with no cancelled-state label.
                flagDsc.setText(flagDscs[rowIndex]);
                flagDsc.setTextSize(textSize);
                flagDsc.setPaddingRelative(10, 10, 10, 10);
                flagDsc.setWidth(200);
                flagDsc.setTextColor(Color.BLACK);

                final TextView registrar = new TextView(this);
                registrar.setText(registrarNames[rowIndex]);
                final TextView address = new TextView(this);
                address.setText(addresses[rowIndex]);

                row.addView(reg_number);
                row.addView(mother_name);
                row.addView(father_name);
                row.addView(date);
                row.addView(flagDsc);
                rowCount = rowCount + 1;
                mainTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                flagDsc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download gets the plain registration number read from the cell at
                        // click time, with type 3 matching the stillbirth event code.
                        Intent intent = new Intent(ResultActivity.this, DownloadCertificateActivity.class);
                        intent.putExtra("regnum", reg_number.getText().toString());
                        intent.putExtra("type", "3");
                        startActivity(intent);
                    }
                });

                reg_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When searchType is 2 the tap does nothing. Otherwise the row's cells are
                        // read directly, and the mother's name goes under the key mname, while mn
                        // carries the registrar name held in registrar and add the address, which
                        // Main6Activity shows under Registrar and Address.
                        if (searchType.equals("2")) {

                        } else {
                            selectedRegNum = reg_number.getText().toString();
                            selectedMotherName = mother_name.getText().toString();
                            selectedFatherName = father_name.getText().toString();
                            selectedDate = date.getText().toString();
                            selectedAddress = address.getText().toString();
                            try {
                                Intent intent = new Intent(ResultActivity.this, Main6Activity.class);
                                intent.putExtra("mname", selectedMotherName);
                                intent.putExtra("mn", registrar.getText().toString());
                                intent.putExtra("regs", selectedRegNum);
                                intent.putExtra("fnm", selectedFatherName);
                                intent.putExtra("date", selectedDate);
                                intent.putExtra("add", selectedAddress);
                                intent.putExtra("event", event);
                                startActivity(intent);
                            } catch (Exception e) {
                                String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                                String ex = e.toString();
                            }
                        }
                    }
                });
            }
        }
        catch (Exception e){

            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();

        }
    }

    /**
     * Draws death results with four columns: number and date, name, father and spouse, and the
     * download flag. It is called only from SearchRegisApi for event 2, so the spouseNames it
     * reads has been allocated for this result set.
     */
    @TargetApi(16)
    // for death table
    public void tableviewForDeath() {

        try {
            headerTable = findViewById(R.id.tl1);
            mainTable = findViewById(R.id.tl);
            TableRow headerRow = new TableRow(this);
            headerRow.setBackgroundColor(Color.parseColor("#355E97"));
            float textSize;
            TableRow.LayoutParams lp = new TableRow.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT, -2.0f);
            headerRow.setId(rowIndex);
            headerRow.setLayoutParams(lp);
            lp.setMargins(0, 10, 0, 0);
            TextView text_name = new TextView(this);
            text_name.setText("Name ");
            textSize = 19;
            text_name.setTextSize(textSize);
            text_name.setPaddingRelative(10, 10, 10, 10);
            text_name.setTextColor(Color.WHITE);
            text_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            TextView text_reg_number = new TextView(this);

            text_reg_number.setText("Registration Number/ \n Date ");
            text_reg_number.setTextSize(textSize);
            text_reg_number.setPaddingRelative(10, 10, 10, 10);
            text_reg_number.setTextColor(Color.WHITE);
            text_reg_number.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            TextView father_name = new TextView(this);

            father_name.setText("Father's Name/ \n Husband/Wife's Name ");
            father_name.setTextSize(textSize);
            father_name.setPaddingRelative(10, 10, 10, 10);
            father_name.setTextColor(Color.WHITE);
            father_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            TextView action = new TextView(this);


            action.setText("Download");
            action.setTextSize(textSize);
            action.setPaddingRelative(10, 10, 10, 10);
            action.setTextColor(Color.WHITE);
            action.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            headerRow.addView(text_reg_number);
            headerRow.addView(text_name);
            headerRow.addView(father_name);


            headerRow.addView(action);
            // rows are striped by this counter
            int rowCount = 1;
            mainTable.addView(headerRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            /* end table header */

            for (rowIndex = 0; rowIndex < regRecords.length; rowIndex++) {

                // rowCount starts at 1, as in tableview, so the first data row is shaded and the
                // second is not.
                TableRow row = new TableRow(this);
                if (rowCount % 2 != 0)
                    row.setBackgroundColor(Color.parseColor("#ccdcff"));
                lp = new TableRow.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT, -2.0f);
                row.setId(rowIndex);
                row.setLayoutParams(lp);
                lp.setMargins(0, 10, 0, 0);


                TextView reg_number = new TextView(this);
                TextView flagDsc = new TextView(this);
                // Uses the same C or S test as the other tables, with black text and a fixed label
                // for those statuses and the blue flag otherwise.
                if (regStatuses[rowIndex].equals("C") || regStatuses[rowIndex].equals("S")) {
                    reg_number.setText(regNumbers[rowIndex] + "\n" + dates[rowIndex]);
                    textSize = 17;
                    reg_number.setTextSize(textSize);
                    reg_number.setPaddingRelative(10, 10, 10, 10);
                    reg_number.setTextColor(Color.BLACK);
                    reg_number.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    flagDsc.setText("निरस्त ");
                    flagDsc.setTextSize(textSize);
                    flagDsc.setPaddingRelative(10, 10, 10, 10);
                    flagDsc.setTextColor(Color.BLACK);
                    flagDsc.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                }
                else
                {
                    reg_number.setText(regNumbers[rowIndex] + "\n" + dates[rowIndex]);
                    textSize = 17;
                    reg_number.setTextSize(textSize);
                    reg_number.setPaddingRelative(10, 10, 10, 10);
                    reg_number.setTextColor(Color.BLUE);
                    reg_number.setGravity (Gravity.BOTTOM | Gravity.LEFT);
                    flagDsc.setText(flagDscs[rowIndex]);
                    flagDsc.setTextSize(textSize);
                    flagDsc.setPaddingRelative(10, 10, 10, 10);
                    flagDsc.setTextColor(Color.BLUE);
                    flagDsc.setGravity (Gravity.BOTTOM | Gravity.LEFT);
                }


                TextView nameCell = new TextView(this);
                nameCell.setText(names[rowIndex]);
                textSize = 17;
                nameCell.setTextSize(textSize);
                nameCell.setPaddingRelative(13, 10, 10, 10);
                nameCell.setTextColor(Color.BLACK);

                TextView fatherAndSpouseCell = new TextView(this);
                // The second column shows the father's name above the husband or wife name read
                // from HusWifeName.
                fatherAndSpouseCell.setText(fatherNames[rowIndex]+ "\n" + spouseNames[rowIndex]);
                textSize = 17;
                fatherAndSpouseCell.setTextSize(textSize);
                fatherAndSpouseCell.setPaddingRelative(10, 10, 10, 10);
                fatherAndSpouseCell.setTextColor(Color.BLACK);


                final TextView registrarView = new TextView(this);

                final TextView sexView = new TextView(this);
                final TextView addressView = new TextView(this);
                final TextView hospitalView = new TextView(this);
                final TextView regNumberView = new TextView(this);
                final TextView dateView = new TextView(this);
                final TextView spouseName = new TextView(this);
                final TextView fatherName = new TextView(this);

                final TextView remarksView = new TextView(this);
                final TextView regStatusView =  new TextView(this);




                final String regNumberAndDate = reg_number.getText().toString();
                registrarView.setText(registrarNames[rowIndex]);
                sexView.setText(sexes[rowIndex]);
                addressView.setText(addresses[rowIndex]);
                hospitalView.setText(hospitalNames[rowIndex]);
                spouseName.setText(spouseNames[rowIndex]);
                fatherName.setText(fatherNames[rowIndex]);
                dateView.setText(dates[rowIndex]);
                regNumberView.setText(regNumbers[rowIndex]);
                regStatusView.setText(regStatuses[rowIndex]);
                remarksView.setText(remarks[rowIndex]);

                /* Add data cells */
                row.addView(reg_number);
                row.addView(nameCell);
                row.addView(fatherAndSpouseCell);
                row.addView(flagDsc);
                rowCount = rowCount + 1;
                mainTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                flagDsc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String status = regStatusView.getText().toString();
                        String rowRemarks = remarksView.getText().toString();
                        if (status.equals("C")||status.equals("S")) {

                            Toast.makeText(ResultActivity.this, rowRemarks, Toast.LENGTH_SHORT).show();
                        } else {

                            Intent intent = new Intent(ResultActivity.this, DownloadCertificateActivity.class);
                            intent.putExtra("regnum", regNumberAndDate);
                            // Type 2 matches the death event code, with the number-and-date text
                            // as regnum.
                            intent.putExtra("type", "2");

                            startActivity(intent);

                        }
                    }

                });
                reg_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String status = regStatusView.getText().toString();
                        String rowRemarks = remarksView.getText().toString();
                        // For searchType 2 the details open without any status test. For every
                        // other search type a C or S status shows the remarks instead. Both paths
                        // send the same extras.
                        if (searchType.equals("2")) {

                            selectedRegNum = regNumberView.getText().toString();
                            // nameCell is a real cell here and holds only the name, so selectedName
                            // is read from the visible text rather than from a hidden holder.
                            selectedName = nameCell.getText().toString();
                            selectedFatherName = fatherName.getText().toString();
                            selectedDate = dateView.getText().toString();
                            selectedMotherName = registrarView.getText().toString();
                            selectedHospital = hospitalView.getText().toString();
                            selectedSex = sexView.getText().toString();
                            selectedAddress = addressView.getText().toString();
                            try {
                                Intent intent = new Intent(ResultActivity.this, Main6Activity.class);
                                intent.putExtra("name", selectedName);
                                intent.putExtra("regs", selectedRegNum);
                                intent.putExtra("fnm", selectedFatherName);
                                intent.putExtra("date", selectedDate);
                                intent.putExtra("mn", selectedMotherName);
                                intent.putExtra("hos", selectedHospital);
                                intent.putExtra("sx", selectedSex);
                                intent.putExtra("add", selectedAddress);
                                intent.putExtra("event", event);
                                startActivity(intent);
                            } catch (Exception e) {

                                String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                                String ex = e.toString();


                            }
                        }
                        else {
                            if (status.equals("C") || status.equals("S")) {

                                Toast.makeText(ResultActivity.this, rowRemarks, Toast.LENGTH_SHORT).show();
                            } else {

                                selectedRegNum = regNumberView.getText().toString();
                                selectedName = nameCell.getText().toString();
                                selectedFatherName = fatherName.getText().toString();
                                selectedDate = dateView.getText().toString();
                                selectedMotherName = registrarView.getText().toString();
                                selectedHospital = hospitalView.getText().toString();
                                selectedSex = sexView.getText().toString();
                                selectedAddress = addressView.getText().toString();
                                try {
                                    Intent intent = new Intent(ResultActivity.this, Main6Activity.class);
                                    intent.putExtra("name", selectedName);
                                    intent.putExtra("regs", selectedRegNum);
                                    intent.putExtra("fnm", selectedFatherName);
                                    intent.putExtra("date", selectedDate);
                                    intent.putExtra("mn", selectedMotherName);
                                    intent.putExtra("hos", selectedHospital);
                                    intent.putExtra("sx", selectedSex);
                                    intent.putExtra("add", selectedAddress);
                                    intent.putExtra("event", event);
                                    startActivity(intent);
                                } catch (Exception e) {

                                    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                                    String ex = e.toString();

                                }
                            }
                        }
                    }

                });
            }

        }
        catch(Exception e){

            // Failures while building the death table end here, and rows already added stay on
            // screen.
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            String ex = e.toString();


        }
    }
}
