/*
 * Runs a screen where a user looks up a child's birth registration, proves identity with an Aadhar
 * number and a mobile OTP, and then submits a name for the child. Control starts with a captcha
 * checked on the device and a search: AddChildName_SearchApi, followed by getdetailforEdit in
 * correction mode. The search feeds tableview2, whose row radio buttons copy the chosen record
 * into shared fields and start decryption requests. The Aadhar check, getCaptchaforOTP,
 * otpfunction or VerifyOTPfun, and SaveName then run in that order, each reading fields the step
 * before it wrote. searchType, insUpd and otpStep are shared switches: the tabs, radio group and
 * buttons set them, and later network callbacks read them.
 */
package com.lanvavex.nic.lanvavex;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildName extends AppCompatActivity {
    /**
     * Encrypts the selected row's mobile number in otpfunction. The encrypted text it produces is
     * stored in encryptedMobile and reused by VerifyOTPfun and SaveName.
     */
    AESUtil aesUtil = new AESUtil();
    /**
     * Position of the checked button inside searchModeGroup (0, 1 or 2), written by the group
     * listener. The normal tab adds one to it to rebuild searchType, so leaving the private tab
     * restores the search mode picked earlier.
     */
    int selectedModeIndex;
    EditText captchaInput,  mobileInput, regNoInput, yearInput, aadharInput, otpInput, nameEnglishInput, nameHindiInput, applicantNameInput;
    /**
     * These three sections are revealed in sequence. aadharSection appears once a clicked row
     * passes every check, otpSection once the OTP request succeeds, and nameAddSection once the
     * OTP is verified. onCreate hides all three at start.
     */
    LinearLayout aadharSection, otpSection, nameAddSection;
    Button searchButton, verifyAadharButton, verifyOtpButton, saveButton;
    TextView mobileLabel, regNoLabel, yearLabel, errorText, childNameEnglishLabel, childNameHindiLabel, searchOptionLabel, normalTab, privateTab, infoText;
    RadioButton statusRadioButton;
    /**
     * State shared between click handlers and network callbacks. captchaText is the decoded code
     * the search compares with the user's entry. captchaCode and otpCaptchaId belong to a separate
     * captcha fetched only for OTP requests. The decrypted Aadhar fields stay null until their
     * decrypt callback succeeds.
     */
    String year,nameEnglish,nameHindi,applicantName,applicantNameFromServer, captchaCode, otpCaptchaId,  regNo, mobileNo, pbNameEnglish, pbName,runit, captchaValue, captchaText, captchaId,
            textToDecrypt, decryptedAadhar, registrationNumber, yearValue, lastValue, aadharNumber, decryptedFatherUid, captchaImageB64,
            remark, captchaEntered, decryptedMotherUid, motherEncToDecrypt, fatherEncToDecrypt, otpEntered;
    /**
     * The selected values describe the row whose radio button was clicked last in tableview2, and
     * later steps read them without re-querying. encryptedMobile is written only by otpfunction,
     * so VerifyOTPfun and SaveName depend on that call having run first.
     */
    String dialogMessage, selectedRowId, selectedName, selectedRemark, selectedMobile, selectedAadharEnc, selectedMotherEnc,
            selectedFatherEnc, selectedEhFlag, selectedEntryType, existingPbRowId, selectedEventDate, encryptedMobile;
    /**
     * Kept as a field rather than a local. If parsing the event date fails, the previous value is
     * reused; it is 0 before any successful parse, which gives a day count of 0.
     */
    long dateDiffMillis;
    View normalTabIndicator, privateTabIndicator;
    ImageView captchaImage;
    ImageView resetCaptchaButton;
    RadioGroup searchModeGroup;
    /**
     * JSON key read by getdetailforEdit for the remark that is then shown in errorText above the
     * result table.
     */
    private static final String TAG_ReasonStatus = "remarkws";
    private static final String TAG_OTPSTATUS = "apiStatus";
    boolean isSearchDone = false, isVerified = false, isPending = false;
    functionsforhelp helper = new functionsforhelp();
    /**
     * One entry per element of the last search response. Its length sizes every parallel array and
     * bounds the row loop in tableview2.
     */
    childname_help[] searchResults;
    TableLayout resultTable;
    /**
     * Returns a US-locale calendar set to the given date. getDiffYears builds both of its
     * calendars this way so their year, month and day fields come from the same calendar system.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }
    /**
     * Counts completed years between the two dates. The year difference is lowered by one when
     * last falls before first's month and day. Example: 10 May 2020 to 9 May 2023 gives 3 at
     * first; the months are equal and day 10 > 9, so the result is 2.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar firstCal = getCalendar(first);
        Calendar lastCal = getCalendar(last);
        int diff = lastCal.get(Calendar.YEAR) - firstCal.get(Calendar.YEAR);
        if (firstCal.get(Calendar.MONTH) > lastCal.get(Calendar.MONTH) ||
                (firstCal.get(Calendar.MONTH) == lastCal.get(Calendar.MONTH) && firstCal.get(Calendar.DATE) > lastCal.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }
    /**
     * searchType is sent as rdsearch. Values "1" and "3" search by registration number and year,
     * "2" searches by mobile number, and "4" is set by the private tab. The default "1" matches
     * the first radio button, which onCreate shows with its matching fields.
     */
    String defaultFlagV = "0",defaultStatusT="0",defaultMode="1", searchType = "1",defaultFlagN="1";
    /**
     * insUpd is sent as InsUpd by SaveName: "1" on the normal tab and "2" on the private tab.
     * otpStep tells getCaptchaforOTP whether to request an OTP ("1") or verify one ("2").
     */
    String defaultFlagU="0",defaultFlagV0="0",insUpd="1"; String otpStep="1";
    int daysSinceEvent;
    /**
     * Filled in onCreate from PackageInfo and sent in each request body and error log built here.
     * It stays 0 if the package lookup fails.
     */
    int versionCode;private static final String TAG_rowid = "Rowid";
    private static final String TAG_runit = "runit";
    private static final String TAG_Regis = "Regis";
    private static final String TAG_name = "Name";private static final String TAG_MotherName = "MotherName";
    private static final String TAG_FatherName = "FatherName";
    private static final String TAG_EhFlag = "ehflag";
    private static final String TAG_yr = "yr";
    /**
     * Both the per-row status and the per-row message come from the response's apiStatus and
     * apiMessage keys. As a result, statusValues and remarks hold each row's own status fields,
     * not any separate remark column.
     */
    private static final String TAG_statusws = "apiStatus";
    private static final String TAG_remarkws = "apiMessage";
    private static final String TAG_fmobile = "fmobile";
    private static final String TAG_FEncr = "FEncr";
    private static final String TAG_MEncr = "MEncr";
    private static final String TAG_AEncr = "AEncr";
    private static final String TAG_Entrytype = "Entrytype";
    private static final String TAG_pbnameeng = "pbnameeng";
    private static final String TAG_pbname = "pbname";
    private static final String TAG_ApplicantName = "ApplicantName";
    private static final String TAG_pbrowid = "pbrowid";
    private static final String TAG_EventDate = "EventDate";
    /**
     * Parallel arrays in which index i always describes the same record as searchResults[i]. They
     * are rebuilt from searchResults after a successful search, and tableview2 reads them by row
     * index.
     */
    String[]
    rowIds,
    runits,
    registrationNumbers,
    years,
    names,
    fatherNames,
    motherNames,
    fatherMobiles,
    ehFlags,
    statusValues,
    remarks,
    fatherEncs,
    motherEncs,
    aadharEncs,
    entryTypes,
    pbRowIds,
    eventDates
            ;
    /**
     * Keys of the captcha response. CaptchaId identifies the captcha to the server, and CaptchaB64
     * carries the image as base64 text.
     */
    private static final String  NAME_CAPID= "CaptchaId";
    private static final String  NAME_CAP= "CaptchaB64";

    /**
     * Used only for logError. Every catch block in this class reports through it with a page and
     * function label, so failures reach the log instead of the user.
     */
    WebServiceCall webService = new WebServiceCall();
    /**
     * Posts the search form and turns a successful reply into searchResults and the parallel
     * arrays. It then either draws the table or, in correction mode, chains getdetailforEdit
     * first. It reads regNo, year and mobileNo, which the search button copies from the inputs
     * just before calling.
     */
    public void AddChildName_SearchApi() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // User-typed values go through JSONObject.quote, so quotes or backslashes inside them are
        // escaped and cannot break the body. searchType and versionCode are inserted as they stand
        // because this class sets them itself.
        String requestBody = "{"
                + "\"Password\": \"YOUR_API_PASSWORD\","
                + "\"Salt\": \"YOUR_API_SALT\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"txtRegisno\": " + JSONObject.quote(regNo) + "," + "\"txtYear\": " + JSONObject.quote(year) + ","
                + "\"txtmobilenumber\": " + JSONObject.quote(mobileNo) + "," + "\"rdsearch\": \"" + searchType + "\","
                + "\"UserId\": \"mapp\""
                + "}";

        // The result arrives only through onResponse below, and this method returns nothing. Any
        // field the callback reads, such as searchType, is read when the response is handled, not
        // when the request was built.
        ApiCaller apiCaller = new ApiCaller("/AddChildName_Search", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    // A null or empty body, or a bare "0" or "1", is treated as failure and gets
                    // the same toast without any JSON parsing. Only other bodies continue to the
                    // array parse.
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }else if (response.equals("0")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                    else if (response.equals("1")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // remove the starting and ending double quotes and unescape inner quotes
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            // Example: the body "[{\"apiStatus\":\"1\"}]" wrapped in outer quotes
                            // becomes [{"apiStatus":"1"}] after trimming the first and last
                            // characters and turning each backslash-quote into a plain quote.
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        JSONArray jsonArray = new JSONArray(response);
                        // Only the first element's status is checked. When it is "1", every
                        // element of the array is accepted as a row; an empty array makes
                        // getJSONObject(0) throw and lands in the catch.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String apiStatus = jsonObject.optString("apiStatus", null);
                        System.out.println("apiStatus= "+apiStatus);
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        System.out.println("apiMessage= "+apiMessage);
                        if ("1".equals(apiStatus)) {
                            // Each element becomes one childname_help. getString throws when a key
                            // is missing, so one incomplete element aborts the whole parse into
                            // the catch and the table is not redrawn.
                            searchResults = new childname_help[jsonArray.length()];
                            for(int i = 0; i < jsonArray.length(); i++){
                                childname_help searchResult=new childname_help();
                                searchResult.rowid=jsonArray.getJSONObject(i).getString(TAG_rowid);
                                searchResult.runit=jsonArray.getJSONObject(i).getString(TAG_runit);
                                searchResult.Regis=jsonArray.getJSONObject(i).getString(TAG_Regis);
                                searchResult.name=jsonArray.getJSONObject(i).getString(TAG_name);
                                searchResult.FatherName=jsonArray.getJSONObject(i).getString(TAG_FatherName);
                                searchResult.MotherName=jsonArray.getJSONObject(i).getString(TAG_MotherName);
                                searchResult.yr=jsonArray.getJSONObject(i).getString(TAG_yr);
                                searchResult.EhFlag=jsonArray.getJSONObject(i).getString(TAG_EhFlag);
                                searchResult.fmobile=jsonArray.getJSONObject(i).getString(TAG_fmobile);
                                searchResult.statusws=jsonArray.getJSONObject(i).getString(TAG_statusws);
                                searchResult.remarkws=jsonArray.getJSONObject(i).getString(TAG_remarkws);
                                searchResult.FEncr=jsonArray.getJSONObject(i).getString(TAG_FEncr);
                                searchResult.MEncr=jsonArray.getJSONObject(i).getString(TAG_MEncr);
                                searchResult.AEncr=jsonArray.getJSONObject(i).getString(TAG_AEncr);
                                searchResult.Entrytype=jsonArray.getJSONObject(i).getString(TAG_Entrytype);
                                searchResult.pbrowid=jsonArray.getJSONObject(i).getString(TAG_pbrowid);
                                searchResult.EventDate=jsonArray.getJSONObject(i).getString(TAG_EventDate);

                                searchResults[i] = searchResult;
                            }
                            // All seventeen arrays are reallocated for every successful search.
                            // Their lengths therefore always match the current searchResults and
                            // not an earlier, longer result.
                            rowIds = new String[searchResults.length];
                            runits=new String[searchResults.length];
                            registrationNumbers = new String[searchResults.length];
                            years = new String[searchResults.length];
                            names = new String[searchResults.length];
                            fatherNames = new String[searchResults.length];
                            motherNames = new String[searchResults.length];
                            fatherMobiles = new String[searchResults.length];
                            ehFlags = new String[searchResults.length];
                            statusValues = new String[searchResults.length];
                            remarks = new String[searchResults.length];
                            fatherEncs = new String[searchResults.length];
                            motherEncs = new String[searchResults.length];
                            aadharEncs = new String[searchResults.length];
                            entryTypes = new String[searchResults.length];
                            pbRowIds = new String[searchResults.length];
                            eventDates = new String[searchResults.length];
                            for (int i = 0; i < searchResults.length; i++) {
                                // Wrapping a value in a one-item list and printing it gives
                                // "[value]", and the regex then deletes the square brackets. For
                                // example "ABC" becomes "[ABC]" and then "ABC". Brackets inside
                                // the value are removed too, so "A[1]" becomes "A1".
                                rowIds[i] = Collections.singletonList(searchResults[i].rowid).toString().replaceAll("\\[|\\]", "");
                                runits[i] = Collections.singletonList(searchResults[i].runit).toString().replaceAll("\\[|\\]", "");
                                registrationNumbers[i] = Collections.singletonList(searchResults[i].Regis).toString().replaceAll("\\[|\\]", "");
                                years[i] = Collections.singletonList(searchResults[i].yr).toString().replaceAll("\\[|\\]", "");
                                // The name line above is immediately overwritten by cleanHtmlText
                                // on the raw field. So names, fatherNames and motherNames keep
                                // only the HTML-cleaned text, and any square brackets in them are
                                // kept.
                                names[i] = Collections.singletonList(searchResults[i].name).toString().replace("</br>","\n").replaceAll("\\[|\\]", "");
                                names[i]=cleanHtmlText(searchResults[i].name);
                                fatherNames[i] = Collections.singletonList(searchResults[i].FatherName).toString().replace("</br>","\n").replaceAll("\\[|\\]", "");
                                fatherNames[i]=cleanHtmlText( searchResults[i].FatherName);
                                motherNames[i] = Collections.singletonList(searchResults[i].MotherName).toString().replace("</br>","\n").replaceAll("\\[|\\]", "");
                                motherNames[i]=cleanHtmlText( searchResults[i].MotherName);
                                fatherMobiles[i] = Collections.singletonList(searchResults[i].fmobile).toString().replaceAll("\\[|\\]", "");
                                ehFlags[i] = Collections.singletonList(searchResults[i].EhFlag).toString().replaceAll("\\[|\\]", "");
                                statusValues[i] = Collections.singletonList(searchResults[i].statusws).toString().replaceAll("\\[|\\]", "");
                                remarks[i] = Collections.singletonList(searchResults[i].remarkws).toString().replaceAll("\\[|\\]", "");
                                fatherEncs[i] = Collections.singletonList(searchResults[i].FEncr).toString().replaceAll("\\[|\\]", "");
                                motherEncs[i] = Collections.singletonList(searchResults[i].MEncr).toString().replaceAll("\\[|\\]", "");
                                aadharEncs[i] = Collections.singletonList(searchResults[i].AEncr).toString().replaceAll("\\[|\\]", "");
                                entryTypes[i] = Collections.singletonList(searchResults[i].Entrytype).toString().replaceAll("\\[|\\]", "");
                                pbRowIds[i] = Collections.singletonList(searchResults[i].pbrowid).toString().replaceAll("\\[|\\]", "");
                                eventDates[i] = Collections.singletonList(searchResults[i].EventDate).toString().replaceAll("\\[|\\]", "");
                            }
                            // In correction mode the same query is sent again through
                            // getdetailforEdit, which also reads the earlier application's names
                            // and remark before drawing the table. Every other mode draws the
                            // table straight away.
                            if (searchType.equals("4"))
                            {
                                getdetailforEdit();

                            }
                            else {
                                tableview2();
                            }
                        } else {
                            // apiStatus is not 1, display the apiMessage
                            String apiMessage2 = jsonObject.optString("apiMessage", null);
                            // Shows the server's message for any status other than "1" and leaves
                            // the previous table, if any, on screen.
                            Toast.makeText(getApplicationContext(), apiMessage2, Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception ex){
                    // Any JSON or field error is logged with a fixed label. The user gets no toast
                    // on this path, and the table is left as it was.
                    final String UniqueMsg =  "Page:ChildName Function:AddChildName_Search Error:"+ex;
                    webService.logError(versionCode, UniqueMsg, ex);
                    System.out.println(response);
                }
            }

            });
    }
    /**
     * Sends textToDecrypt, which the row click sets to the child's encrypted Aadhar value, to the
     * DecryptText service and stores the plain result in decryptedAadhar for the Aadhar check. The
     * value is placed into the body as it stands, without quoting.
     */
    public void DecryptTextApi() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{"
                + "\"Password\": \"YOUR_API_PASSWORD\","
                + "\"Salt\": \"YOUR_API_SALT\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"TextToDecrypt\": \"" + textToDecrypt + "\"," + "\"DecryptionPassword\": \"YOUR_DECRYPTION_PASSWORD\","
                + "\"UserId\": \"mapp\""
                + "}";

        ApiCaller apiCaller = new ApiCaller("/DecryptText", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response received for DecryptText");

                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }else if (response.equals("0")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                    else if (response.equals("1")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // remove the starting and ending double quotes and unescape inner quotes
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response received for DecryptText");
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String apiStatus = jsonObject.optString("apiStatus", null);

                        // decryptedAadhar is set only when the status is "1". Otherwise it keeps
                        // the null written by the row click, so an entered number can never match
                        // the child's Aadhar.
                        if ("1".equals(apiStatus)) {
                            decryptedAadhar = jsonArray.getJSONObject(0).getString("apiMessage");
                            System.out.println("b =" + lastValue);
                        }
                    }
                }catch (Exception ex){
                    final String UniqueMsg =  "Page:ChildName Function:DecryptText Error:"+ex;
                    webService.logError(versionCode, UniqueMsg, ex);
                    System.out.println("DecryptText response could not be read");
                }
            }
        });
    }
    /**
     * Same request shape as DecryptTextApi, but it sends fatherEncToDecrypt and fills
     * decryptedFatherUid. The three decrypt calls run independently, and any of their results can
     * satisfy the Aadhar check.
     */
    public void DecryptTextFUIDApi() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{"
                + "\"Password\": \"YOUR_API_PASSWORD\","
                + "\"Salt\": \"YOUR_API_SALT\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"TextToDecrypt\": \"" + fatherEncToDecrypt + "\"," + "\"DecryptionPassword\": \"YOUR_DECRYPTION_PASSWORD\","
                + "\"UserId\": \"mapp\""
                + "}";

        ApiCaller apiCaller = new ApiCaller("/DecryptText", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response received for DecryptText");
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }else if (response.equals("0")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                    else if (response.equals("1")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                    else {
                        // remove the starting and ending double quotes and unescape inner quotes
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response received for DecryptText");
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String apiStatus = jsonObject.optString("apiStatus", null);

                        if ("1".equals(apiStatus)) {
                                decryptedFatherUid = jsonArray.getJSONObject(0).getString("apiMessage");
                                System.out.println("b =" + lastValue);

                        }
                    }
                }catch (Exception ex){
                    final String UniqueMsg =  "Page:ChildName Function:DecryptText Error:"+ex;
                    webService.logError(versionCode, UniqueMsg, ex);
                    System.out.println("DecryptText response could not be read");
                }
            }
        });
    }
    /**
     * Mother's counterpart of the father decryption. It reads motherEncToDecrypt and fills
     * decryptedMotherUid on a status of "1", leaving it null otherwise.
     */
    public void DecryptTextMUIDApi() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{"
                + "\"Password\": \"YOUR_API_PASSWORD\","
                + "\"Salt\": \"YOUR_API_SALT\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"TextToDecrypt\": \"" + motherEncToDecrypt + "\"," + "\"DecryptionPassword\": \"YOUR_DECRYPTION_PASSWORD\","
                + "\"UserId\": \"mapp\""
                + "}";
        ApiCaller apiCaller = new ApiCaller("/DecryptText", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response received for DecryptText");
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }else if (response.equals("0")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                    else if (response.equals("1")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                    else {
                        // remove the starting and ending double quotes and unescape inner quotes
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response received for DecryptText");
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String apiStatus = jsonObject.optString("apiStatus", null);
                        if ("1".equals(apiStatus)) {
                                decryptedMotherUid = jsonArray.getJSONObject(0).getString("apiMessage");
                                System.out.println("b =" + lastValue);

                        }
                    }
                }catch (Exception ex){
                    final String UniqueMsg =  "Page:ChildName Function:DecryptText Error:"+ex;
                    webService.logError(versionCode, UniqueMsg, ex);
                    System.out.println("DecryptText response could not be read");
                }
            }
        });
    }
    /**
     * Fetches a new captcha for the search form. It stores captchaId, the decoded answer in
     * captchaText and the picture in captchaImage. onCreate, the tabs, the radio group, the reset
     * button and both failure branches of the search button call it.
     */
    public void GenerateCaptchaApi() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{"
                + "\"Password\": \"YOUR_API_PASSWORD\","
                + "\"Salt\": \"YOUR_API_SALT\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"UserId\": \"mapp\""
                + "}";

        ApiCaller apiCaller = new ApiCaller("/GenerateCaptcha", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }else if (response.equals("0")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                    else if (response.equals("1")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    } else {
                        // remove the starting and ending double quotes and unescape inner quotes
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String apiStatus = jsonObject.optString("apiStatus", null);

                        if ("1".equals(apiStatus)) {
                            // Each pass overwrites the same three fields, so when the array has
                            // several elements the last element's values are the ones kept.
                            for(int i = 0; i < jsonArray.length(); i++) {
                                captchaId =jsonArray.getJSONObject(i).getString(NAME_CAPID);
                                System.out.println("CaptchaID ="+captchaId);
                                captchaImageB64 = jsonArray.getJSONObject(i).getString(NAME_CAP);
                                System.out.println("StrCaptcha ="+captchaImageB64);
                                captchaValue = jsonArray.getJSONObject(i).getString("Captcha");
                            }
                            try {
                                // captchaText is what the search button compares against the typed
                                // code. The image text is base64-decoded into bytes and then into
                                // a Bitmap. This inner try logs a decode failure without
                                // discarding captchaId or the values read above.
                                captchaText = helper.getbase64StringDecode(captchaValue);
                                byte[] imageBytes = Base64.decode(captchaImageB64, Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                captchaImage.setImageBitmap(bitmap);
                            }
                            catch(Exception ex)
                            {
                                final String UniqueMsg =  "Page:ChildName Function:GenerateCaptcha Error:"+ex;
                                webService.logError(versionCode, UniqueMsg, ex);
                            }
                            System.out.println("");

                        } else {
                            // apiStatus is not 1, display the apiMessage
                            String apiMessage = jsonObject.optString("apiMessage", null);
                            Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception ex){
                    // The function name in the log is taken from the current thread's stack at run
                    // time rather than written as fixed text like the other handlers.
                    final String Method = Thread.currentThread().getStackTrace()[2].getMethodName();
                    final String UniqueMsg =  "Page:ChildName Function:"+Method+" "+"Error:"+ex;
                    webService.logError(versionCode, UniqueMsg, ex);
                    System.out.println(response);
                }
            }
        });
    }
    /**
     * Submits the child's name. It reads selectedEntryType, runit, registrationNumber and
     * yearValue from the row click, the three names from the save button, insUpd from the active
     * tab, and encryptedMobile from otpfunction. Calling it before the OTP flow sends whatever
     * encryptedMobile held at that moment. txtFees is always "0".
     */
    public void SaveName()
    {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            String requestBody = "{"
                    + "\"Password\": \"YOUR_API_PASSWORD\","
                    + "\"Salt\": \"YOUR_API_SALT\","
                    + "\"VersionCode\": \"" + versionCode + "\","
                    + "\"InsUpd\": \"" + insUpd + "\","
                    + "\"Entrytype\": \"" + selectedEntryType + "\","
                    + "\"Runit\": \"" + runit + "\","
                    + "\"Regisnumber\": \"" + registrationNumber + "\"," + "\"year\": \"" + yearValue + "\","
                    + "\"txtnameEnglish\": " + JSONObject.quote(nameEnglish) + "," + "\"txtnameHindi\": " + JSONObject.quote(nameHindi) + ","
                    + "\"TxtAppliarName\": " + JSONObject.quote(applicantName) + "," +"\"txtFees\": \"0\","

                    +"\"mob\": \""+encryptedMobile+"\","
                    + "\"UserId\": \"mapp\""
                    + "}";
            ApiCaller apiCaller = new ApiCaller("/AddChildName_Insert", "POST", headers, requestBody);
            apiCaller.execute(new ApiCaller.ApiCallback() {
                @Override
                public void onResponse(String response) {
                    try {

                        System.out.println("Raw API Response: " + response);
                        if (response == null || response.isEmpty()) {
                            Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        }
                        else if (response.equals("0")) {
                            Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        }
                        else if (response.equals("1")) {
                            Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            if (response.startsWith("\"") && response.endsWith("\"")) {
                                response = response.substring(1, response.length() - 1);
                                response = response.replace("\\\"", "\"");
                            }
                            System.out.println("Cleaned-up API Response: " + response);
                            JSONArray jsonArray = new JSONArray(response);
                            // The message is read with getString, so a reply with no apiMessage
                            // throws into the catch even when the status is "1".
                            final String apiStatus = jsonArray.getJSONObject(0).optString("apiStatus", null);
                            dialogMessage = jsonArray.getJSONObject(0).getString("apiMessage");
                            // Statuses "1" and "2" get identical handling: a dialog that cannot be
                            // dismissed shows the server message, and OK opens Main3Activity. Any
                            // other status gets a generic toast instead.
                            if ("1".equals(apiStatus)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ChildName.this);
                                builder.setCancelable(false);
                                builder.setTitle("पहचान");
                                builder.setIcon(R.mipmap.logoblue);
                                builder.setMessage(dialogMessage );
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                Intent intents=new Intent(getApplicationContext(),Main3Activity.class);
                                                startActivity(intents);
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                            else if ("2".equals(apiStatus)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ChildName.this);
                                builder.setCancelable(false);
                                builder.setTitle("पहचान");
                                builder.setIcon(R.mipmap.logoblue);
                                builder.setMessage(dialogMessage );
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                Intent intents=new Intent(getApplicationContext(),Main3Activity.class);
                                                startActivity(intents);
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                            else {
                                // Reached for any status other than "1" or "2". The server's
                                // message is not shown in this case.
                                Toast.makeText(getApplicationContext(), "Error found! Please try again later", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (Exception ex){
                        final String UniqueMsg =  "Page:ChildName Function:AddChildName_Insert Error:"+ex;
                        webService.logError(versionCode, UniqueMsg, ex);
                        System.out.println(response);
                    }
                }
            });

    }
    /**
     * Checks the typed OTP. It needs encryptedMobile from otpfunction, otpEntered from the verify
     * button, and otpCaptchaId and captchaCode from the getCaptchaforOTP call that leads here. The
     * verify button always fetches a new OTP captcha before this runs.
     */
    public void VerifyOTPfun() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{"
                + "\"Password\": \"YOUR_API_PASSWORD\","
                + "\"Salt\": \"YOUR_API_SALT\","
                + "\"AppPageName\": \"ChildName\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"MobileNo\": \"" + encryptedMobile + "\","
                +"\"OTP\": " + JSONObject.quote(otpEntered) + ","
                +"\"CaptchaId\": \"" + otpCaptchaId + "\","
                +"\"Captcha\": \"" +  captchaCode + "\","
                + "\"UserId\": \"mapp\""
                + "}";
        ApiCaller apiCaller = new ApiCaller("/AndroidGenerateOTPVerify", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("requestBody for otp verify=" +response);
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }else if (response.equals("0")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    }
                    else if (response.equals("1")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();

                    } else {
                        // remove the starting and ending double quotes and unescape inner quotes
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String apiStatus = jsonObject.optString("apiStatus", null);
                        // A status of "1" moves the flow from the Aadhar and OTP sections to the
                        // name entry section. Any other status leaves the sections as they are and
                        // shows the server's message.
                        if ("1".equals(apiStatus))
                        {
                            nameAddSection.setVisibility(View.VISIBLE);
                            otpSection.setVisibility( View.GONE);
                            aadharSection.setVisibility( View.GONE);
                            // In correction mode the earlier application's values from
                            // getdetailforEdit are filled in. The applicant name field is made
                            // non-focusable, so it keeps the server value.
                            if(searchType.equals("4"))
                            {
                                applicantNameInput.setFocusable(false);
                                // The row's ehflag picks which name inputs appear: "E" shows only
                                // the English field, "H" only the Hindi field, and "B" both. Any
                                // other value changes no visibility here.
                                if (selectedEhFlag.equals("E")) {
                                    childNameHindiLabel.setVisibility( View.GONE);
                                    childNameEnglishLabel.setVisibility( View.VISIBLE);
                                    nameEnglishInput.setVisibility( View.VISIBLE);
                                    nameEnglishInput.setText(pbNameEnglish);
                                    applicantNameInput.setText(applicantNameFromServer);
                                    nameHindiInput.setVisibility( View.GONE);
                                } else if (selectedEhFlag.equals("H")) {
                                    childNameHindiLabel.setVisibility( View.VISIBLE);
                                    childNameEnglishLabel.setVisibility( View.GONE);
                                    nameEnglishInput.setVisibility( View.GONE);
                                    nameHindiInput.setVisibility( View.VISIBLE);
                                    nameHindiInput.setText(pbName);
                                    applicantNameInput.setText(applicantNameFromServer);
                                } else if (selectedEhFlag.equals("B")) {
                                    childNameHindiLabel.setVisibility( View.VISIBLE);
                                    childNameEnglishLabel.setVisibility( View.VISIBLE);
                                    nameEnglishInput.setVisibility( View.VISIBLE);
                                    nameHindiInput.setVisibility( View.VISIBLE);
                                    nameHindiInput.setText(pbName);
                                    nameEnglishInput.setText(pbNameEnglish);
                                    applicantNameInput.setText(applicantNameFromServer);
                                }
                            }

                                else {
                                // Outside correction mode nothing is prefilled and focus goes to
                                // the visible name field. For "B" this branch changes nothing, so
                                // the fields keep their current visibility.
                                if (selectedEhFlag.equals("E")) {
                                    childNameHindiLabel.setVisibility( View.GONE);
                                    childNameEnglishLabel.setVisibility( View.VISIBLE);
                                    nameEnglishInput.setVisibility( View.VISIBLE);
                                    nameEnglishInput.requestFocus();
                                    nameHindiInput.setVisibility( View.GONE);
                                }
                                else if (selectedEhFlag.equals("H")) {
                                    childNameHindiLabel.setVisibility( View.VISIBLE);
                                    childNameEnglishLabel.setVisibility( View.GONE);
                                    nameEnglishInput.setVisibility( View.GONE);
                                    nameHindiInput.setVisibility( View.VISIBLE);
                                    nameHindiInput.requestFocus();
                                }

                            }
                        }
                        else {
                            // apiStatus is not 1, display the apiMessage
                            String apiMessage = jsonObject.optString("apiMessage", null);
                            Toast.makeText(getApplicationContext(), apiMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception ex){
                    final String UniqueMsg =  "Page:ChildName Function:AndroidGenerateOTPVerify Error:"+ex;
                    webService.logError(versionCode, UniqueMsg, ex);
                    System.out.println(response);
                }
            }
        });
    }

    /**
     * Turns server HTML into plain text. Escaped sequences are unescaped first so that escaped
     * tags are removed by the final tag-stripping regex. Break tags are turned into newlines
     * before that regex, so the line breaks survive. Example: "A&nbsp;B<br>C<b>D</b>" becomes "A
     * B", a newline, then "CD".
     */
    public String cleanHtmlText(String htmlText) {
        return htmlText
                .replace("\\u0026nbsp;", " ")     // escaped nbsp to space
                .replace("\\u0026bull;", "•")     // escaped bull to bullet
                .replace("\\u003c", "<")          // unescape <
                .replace("\\u003e", ">")          // unescape >
                .replace("\\r\\n", "\n")          // convert line breaks
                .replace("&nbsp;", " ")           // HTML-encoded nbsp to space
                .replace("&bull;", "•")           // HTML-encoded bull to bullet
                .replace("<br>", "\n")            // replace <br> with newline
                .replace("<br/>", "\n")           // replace <br/> with newline
                .replace("</p>", "\n")            // replace </p> with newline
                .replaceAll("<[^>]*>", "")        // remove other HTML tags
                ;
    }
    /**
     * Fetches a separate captcha used only by the OTP requests. It stores its id in otpCaptchaId
     * and its decoded answer in captchaCode, then continues to the step that otpStep names. The
     * user never types this captcha; the app sends it itself.
     */
    public void getCaptchaforOTP() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{"
                + "\"Password\": \"YOUR_API_PASSWORD\","
                + "\"Salt\": \"YOUR_API_SALT\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"UserId\": \"mapp\""
                + "}";

        ApiCaller apiCaller = new ApiCaller("/GenerateCaptcha", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try{

                System.out.println("Raw API Response: " + response);
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                    else if (response.equals("0")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                    else if (response.equals("1")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                else
                {
                    // remove the starting and ending double quotes and unescape inner quotes
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1);
                        response = response.replace("\\\"", "\"");
                    }

                    System.out.println("Cleaned-up API Response: " + response);
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String apiStatus = jsonObject.optString("apiStatus", null);

                    if ("1".equals(apiStatus)) {
                            otpCaptchaId =jsonArray.getJSONObject(0).getString(NAME_CAPID);
                            captchaCode =jsonArray.getJSONObject(0).getString("Captcha");
                        captchaCode = helper.getbase64StringDecode(captchaCode);

                        // otpStep is "2" only after the verify button sets it, and the Aadhar
                        // dialog's OK resets it to "1". So the same captcha fetch serves both the
                        // OTP request and the OTP check.
                        if(otpStep.equals("2"))
                            {
                                VerifyOTPfun();
                            }

                             else
                                {
                                otpfunction();
                                }
                          }
                         else {
                        Toast.makeText(getApplicationContext(), "Error found! Please try again later", Toast.LENGTH_LONG).show();
                    }
                }
                    }
                catch(Exception ex)
            {
                final String UniqueMsg =  "Page:ChildName Function:GenerateCaptcha Error:"+ex;
                webService.logError(versionCode, UniqueMsg, ex);
                System.out.println(response);
            }
            }
        });

    }
    /**
     * Repeats the search request in correction mode to read the earlier application's Hindi name,
     * English name, applicant name and remark. It then rebuilds most parallel arrays and draws the
     * table. AddChildName_SearchApi calls it only after its own parse has succeeded.
     */
    public void getdetailforEdit()
    {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String requestBody = "{"
                + "\"Password\": \"YOUR_API_PASSWORD\","
                + "\"Salt\": \"YOUR_API_SALT\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"txtRegisno\": " + JSONObject.quote(regNo) + "," + "\"txtYear\": " + JSONObject.quote(year) + ","
                + "\"txtmobilenumber\": " + JSONObject.quote(mobileNo) + "," + "\"rdsearch\": \"" + searchType + "\","
                + "\"UserId\": \"mapp\""
                + "}";

        ApiCaller apiCaller = new ApiCaller("/AddChildName_Search", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Raw API Response: " + response);
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }else if (response.equals("0")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                    else if (response.equals("1")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // remove the starting and ending double quotes and unescape inner quotes
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }

                        System.out.println("Cleaned-up API Response: " + response);
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String apiStatus = jsonObject.optString("apiStatus", null);
                        System.out.println("apiStatus= "+apiStatus);
                        String apiMessage = jsonObject.optString("apiMessage", null);
                        System.out.println("apiMessage= "+apiMessage);
                        if ("1".equals(apiStatus)) {
                            searchResults = new childname_help[jsonArray.length()];
                            for(int i = 0; i < jsonArray.length(); i++){
                                childname_help searchResult=new childname_help();
                                searchResult.rowid=jsonArray.getJSONObject(i).getString(TAG_rowid);
                                searchResult.runit=jsonArray.getJSONObject(i).getString(TAG_runit);
                                searchResult.Regis=jsonArray.getJSONObject(i).getString(TAG_Regis);
                                searchResult.name=jsonArray.getJSONObject(i).getString(TAG_name);
                                searchResult.FatherName=jsonArray.getJSONObject(i).getString(TAG_FatherName);
                                searchResult.MotherName=jsonArray.getJSONObject(i).getString(TAG_MotherName);
                                searchResult.yr=jsonArray.getJSONObject(i).getString(TAG_yr);
                                searchResult.EhFlag=jsonArray.getJSONObject(i).getString(TAG_EhFlag);
                                searchResult.fmobile=jsonArray.getJSONObject(i).getString(TAG_fmobile);
                                searchResult.statusws=jsonArray.getJSONObject(i).getString(TAG_statusws);
                                searchResult.remarkws=jsonArray.getJSONObject(i).getString(TAG_remarkws);
                                searchResult.FEncr=jsonArray.getJSONObject(i).getString(TAG_FEncr);
                                searchResult.MEncr=jsonArray.getJSONObject(i).getString(TAG_MEncr);
                                searchResult.AEncr=jsonArray.getJSONObject(i).getString(TAG_AEncr);
                                searchResult.Entrytype=jsonArray.getJSONObject(i).getString(TAG_Entrytype);
                                // These four values are read from element 0 on every pass, so with
                                // several rows they always describe the first row. A missing key
                                // throws, and the table is then not drawn.
                                pbName = jsonArray.getJSONObject(0).getString(TAG_pbname);
                                pbNameEnglish = jsonArray.getJSONObject(0).getString(TAG_pbnameeng);
                                applicantNameFromServer = jsonArray.getJSONObject(0).getString(TAG_ApplicantName);
                                remark = jsonArray.getJSONObject(0).getString(TAG_ReasonStatus);

                                searchResults[i] = searchResult;
                            }
                            // pbRowIds and eventDates are not reallocated in this method.
                            // tableview2 therefore reads the arrays filled by the
                            // AddChildName_SearchApi parse that ran just before, for the same
                            // query.
                            rowIds = new String[searchResults.length];
                            runits=new String[searchResults.length];
                            registrationNumbers = new String[searchResults.length];
                            years = new String[searchResults.length];
                            names = new String[searchResults.length];
                            fatherNames = new String[searchResults.length];
                            motherNames = new String[searchResults.length];
                            fatherMobiles = new String[searchResults.length];
                            ehFlags = new String[searchResults.length];
                            statusValues = new String[searchResults.length];
                            remarks = new String[searchResults.length];
                            fatherEncs = new String[searchResults.length];
                            motherEncs = new String[searchResults.length];
                            aadharEncs = new String[searchResults.length];
                            entryTypes = new String[searchResults.length];
                            for (int i = 0; i < searchResults.length; i++) {
                                rowIds[i] = Collections.singletonList(searchResults[i].rowid).toString().replaceAll("\\[|\\]", "");
                                runits[i] = Collections.singletonList(searchResults[i].runit).toString().replaceAll("\\[|\\]", "");
                                registrationNumbers[i] = Collections.singletonList(searchResults[i].Regis).toString().replaceAll("\\[|\\]", "");
                                years[i] = Collections.singletonList(searchResults[i].yr).toString().replaceAll("\\[|\\]", "");
                                // Unlike the first search, names here are not passed through
                                // cleanHtmlText. Only "</br>" becomes a newline and the brackets
                                // are stripped.
                                names[i] = Collections.singletonList(searchResults[i].name).toString().replace("</br>","\n").replaceAll("\\[|\\]", "");
                                fatherNames[i] = Collections.singletonList(searchResults[i].FatherName).toString().replace("</br>","\n").replaceAll("\\[|\\]", "");
                                motherNames[i] = Collections.singletonList(searchResults[i].MotherName).toString().replace("</br>","\n").replaceAll("\\[|\\]", "");
                                fatherMobiles[i] = Collections.singletonList(searchResults[i].fmobile).toString().replaceAll("\\[|\\]", "");
                                ehFlags[i] = Collections.singletonList(searchResults[i].EhFlag).toString().replaceAll("\\[|\\]", "");
                                statusValues[i] = Collections.singletonList(searchResults[i].statusws).toString().replaceAll("\\[|\\]", "");
                                remarks[i] = Collections.singletonList(searchResults[i].remarkws).toString().replaceAll("\\[|\\]", "");
                                fatherEncs[i] = Collections.singletonList(searchResults[i].FEncr).toString().replaceAll("\\[|\\]", "");
                                motherEncs[i] = Collections.singletonList(searchResults[i].MEncr).toString().replaceAll("\\[|\\]", "");
                                aadharEncs[i] = Collections.singletonList(searchResults[i].AEncr).toString().replaceAll("\\[|\\]", "");
                                entryTypes[i] = Collections.singletonList(searchResults[i].Entrytype).toString().replaceAll("\\[|\\]", "");
                            }

                                  // The remark from the first row is shown above the table before
                                  // the table is redrawn.
                                  errorText.setText(remark);
                                tableview2();
                        } else {
                            // apiStatus is not 1, display the apiMessage
                            String apiMessage2 = jsonObject.optString("apiMessage", null);
                            Toast.makeText(getApplicationContext(), apiMessage2, Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception ex){
                    final String UniqueMsg =  "Page:ChildName Function:AddChildName_Search Error:"+ex;
                    webService.logError(versionCode, UniqueMsg, ex);
                    System.out.println(response);
                }
            }

        });
    }

    /**
     * Opens Main3Activity with a slide animation. super is not called, so the default back
     * handling for this activity does not run.
     */
    @Override
    public void onBackPressed() {

        Intent intent1 = new Intent(getApplicationContext(),Main3Activity.class);
        startActivity(intent1);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds every view, hides the mobile input and the three flow sections, and reads
        // versionCode. It then registers all listeners and finally loads the first captcha.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_name);
        setTitle("Civil Registration System Rajasthan");
        captchaImage = findViewById(R.id.cap);
        resetCaptchaButton = findViewById(R.id.resetcap);
        searchModeGroup= findViewById(R.id.rg1);
        mobileLabel = findViewById(R.id.mobile);
        mobileInput = findViewById(R.id.mobval);
        regNoInput = findViewById(R.id.editText1);
        yearInput = findViewById(R.id.editText3);
        regNoLabel = findViewById(R.id.textView8);
        yearLabel = findViewById(R.id.textView28);
        // The starting visibility matches the default searchType "1": registration number and year
        // are shown and the mobile field is hidden.
        mobileLabel.setVisibility(View.GONE);
        mobileInput.setVisibility(View.GONE);
        aadharSection = findViewById(R.id.aadharSec);
        aadharSection.setVisibility(View.GONE);
        searchButton = findViewById(R.id.search);
        verifyAadharButton = findViewById(R.id.verifyaadhar);
        otpSection = findViewById(R.id.otpsec);otpSection.setVisibility(View.GONE);
        nameAddSection = findViewById(R.id.nameaddsec);nameAddSection.setVisibility(View.GONE);
        verifyOtpButton = findViewById(R.id.verifyotp);
        saveButton = findViewById(R.id.saverec);
        resultTable = findViewById(R.id.tl);
        captchaInput = findViewById(R.id.capval);
        errorText = findViewById(R.id.errortxt);
        aadharInput = findViewById(R.id.aadharval);
        otpInput = findViewById(R.id.otpval);
        nameEnglishInput = findViewById(R.id.nameEng);
        nameHindiInput = findViewById(R.id.nameHindi);
        applicantNameInput = findViewById(R.id.applicantname);
        childNameEnglishLabel = findViewById(R.id.childnE);
        childNameHindiLabel = findViewById(R.id.childn);
        searchOptionLabel=findViewById(R.id.searchoptn);
        normalTab = findViewById(R.id.S_noraml);
        privateTab = findViewById(R.id.S_private);
        normalTabIndicator = findViewById(R.id.view_noraml);
        privateTabIndicator = findViewById(R.id.view_private);
        statusRadioButton =findViewById(R.id.rbstatus);
        infoText=findViewById(R.id.textbView148);
        // A failed lookup leaves versionCode at 0, and that value is then sent with every request.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
            System.out.println("versioncode=" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            final String Method = Thread.currentThread().getStackTrace()[2].getMethodName();
            final String UniqueMsg = "Page:ChildName Function:" + Method + " " + "Error:" + e;
            webService.logError(versionCode, UniqueMsg, e);
        }

        //Normal Tab Definition
        normalTab.setOnClickListener(new View.OnClickListener() {
            // Switches to new applications: insUpd becomes "1" and searchType is rebuilt from the
            // radio selection. Index 0 gives "1", index 1 gives "2" and index 2 gives "3".
            @Override
            public void onClick(View v) {
                normalTabIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                privateTabIndicator.setBackgroundColor(Color.parseColor("#355E97"));
                normalTab.setTypeface(privateTab.getTypeface(), Typeface.BOLD);
                privateTab.setTypeface(normalTab.getTypeface(), Typeface.ITALIC);
                normalTab.setBackgroundColor(Color.parseColor("#6999CC"));
                privateTab.setBackgroundColor(Color.parseColor("#355E97"));
                statusRadioButton.setVisibility(View.VISIBLE);
                infoText.setText("एक वर्ष की आयु तक के बच्चो का जिनका पंजीकरण में नाम दर्ज नहीं है, इस विकल्प द्वारा नाम दर्ज करवाने के लिए ऑनलाइन आवेदन कर सकते है|सम्बंधित रजिस्ट्रार द्वारा आवेदन जांच कर नाम दर्ज किया जायेगा तत्पश्चात आवेदक डिजिटल साइन प्रमाण पत्र डाउनलोड कर सकता है|ऑनलाइन आवेदन के लिए पंजीकरण में आधार संख्या, मोबाइल नंबर होना चाहिए एवं बच्चे का नाम पूर्व में दर्ज नहीं होना चाहिए| ");
                insUpd="1";
                searchType = String.valueOf(selectedModeIndex + 1);
                searchModeGroup.setVisibility(View.VISIBLE);
                searchOptionLabel.setVisibility(View.VISIBLE);
                mobileInput.setText("");
                regNoInput.setText("");
                yearInput.setText("");
                // Clearing the inputs, the table and the typed code, then fetching a fresh
                // captcha, keeps an earlier result or code from carrying over into the new mode.
                resultTable.removeAllViews();
                captchaInput.setText("");
                GenerateCaptchaApi();
            }
        });
        //Normal Tab Definition Closed

        //Private Tab Definition
        privateTab.setOnClickListener(new View.OnClickListener() {
            // Switches to correcting earlier applications: insUpd becomes "2", the search mode
            // choice is hidden, and the search always uses registration number and year.
            @Override
            public void onClick(View v) {
                privateTabIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
                normalTabIndicator.setBackgroundColor(Color.parseColor("#355E97"));
                privateTab.setTypeface(privateTab.getTypeface(), Typeface.BOLD);
                normalTab.setTypeface(privateTab.getTypeface(), Typeface.ITALIC);
                normalTab.setBackgroundColor(Color.parseColor("#355E97"));
                privateTab.setBackgroundColor(Color.parseColor("#6999CC"));
                statusRadioButton.setVisibility(View.GONE);
                infoText.setText("इस विकल्प द्वारा पूर्व में किये हुऐ आवेदनों में त्रुटियों को ठीक किया जा सकता है। ");
                insUpd="2";
                searchModeGroup.setVisibility(View.GONE);
                searchOptionLabel.setVisibility(View.GONE);
                ((RadioButton) searchModeGroup.getChildAt(0)).setChecked(true);
                // Set after the first radio button is checked, because that check can fire the
                // group listener, which writes searchType "1". Assigning "4" afterwards keeps the
                // correction mode.
                searchType = "4";
                mobileInput.setText("");
                regNoInput.setText("");
                yearInput.setText("");
                resultTable.removeAllViews();
                captchaInput.setText("");
                GenerateCaptchaApi();

            }
        });
        //Private Tab Definition Closed

        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            // Records the typed OTP and sets otpStep to "2", so the fresh OTP captcha from
            // getCaptchaforOTP leads to VerifyOTPfun rather than to a new OTP request.
            @Override
            public void onClick(View v) {
                try{
                         otpStep="2";
                         otpEntered = otpInput.getText().toString();
                         getCaptchaforOTP();

                }
                catch (Exception ex){
                    final String UniqueMsg =  "Page:ChildName Function:verifyOTP Error:"+ex;
                    webService.logError(versionCode, UniqueMsg, ex);
                }
            }
        });
        // Validates the name fields for the selected row's ehflag and calls SaveName only when the
        // required fields are filled. The first empty field gets focus and an error message.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEnglish=nameEnglishInput.getText().toString();
                nameHindi=nameHindiInput.getText().toString();
                applicantName=applicantNameInput.getText().toString();
                // In correction mode the applicant name is not checked, because VerifyOTPfun fills
                // it from the earlier application and locks it.
                if(searchType.equals("4"))
                {
                    if (selectedEhFlag.equals("E")) {
                    if(nameEnglish.equals(""))
                    {
                    nameEnglishInput.requestFocus();
                    nameEnglishInput.setError("Please Enter Child Name");
                    }else
                    {
                        //Add Record in Database
                        SaveName();
                    }
                } else if (selectedEhFlag.equals("H")) {
                    if (nameHindi.equals("")) {
                        nameHindiInput.requestFocus();
                        nameHindiInput.setError("Please Enter Child Name");
                    } else {
                        //Add Record in Database
                        SaveName();
                    }

                } else if (selectedEhFlag.equals("B")) {
                    // For "B" the Hindi name is checked before the English one, so when both are
                    // empty only the Hindi field is marked.
                    if (nameHindi.equals("")) {
                        nameHindiInput.requestFocus();
                        nameHindiInput.setError("Please Enter Child Name");
                    } else if(nameEnglish.equals(""))
                    {
                        nameEnglishInput.requestFocus();
                        nameEnglishInput.setError("Please Enter Child Name");
                    }
                  else {
                    //Add Record in Database
                     SaveName();
                    }
                }
                }
                else {
                    // In new-application mode the applicant name is also required, and it is
                    // checked after the child name fields.
                    if (selectedEhFlag.equals("E")) {
                        if(nameEnglish.equals(""))
                        {
                            nameEnglishInput.requestFocus();
                            nameEnglishInput.setError("Please Enter Child Name");
                        }
                        else if(applicantName.equals(""))
                        {
                            applicantNameInput.requestFocus();
                            applicantNameInput.setError("Please Enter Child Name");
                        }
                        else {
                            //Add Record in Database
                           SaveName();
                        }
                    } else if (selectedEhFlag.equals("H")) {
                        if (nameHindi.equals("")) {
                            nameHindiInput.requestFocus();
                            nameHindiInput.setError("Please Enter Child Name");
                        }
                        else if(applicantName.equals(""))
                        {
                            applicantNameInput.requestFocus();
                            applicantNameInput.setError("Please Enter Child Name");
                        }
                        else {
                            //Add Record in Database
                           SaveName();
                        }

                    } else if (selectedEhFlag.equals("B")) {
                        if (nameHindi.equals("")) {
                            nameHindiInput.requestFocus();
                            nameHindiInput.setError("Please Enter Child Name");
                        } else if(nameEnglish.equals(""))
                        {
                            nameEnglishInput.requestFocus();
                            nameEnglishInput.setError("Please Enter Child Name");
                        }else if(applicantName.equals(""))
                        {
                            applicantNameInput.requestFocus();
                            applicantNameInput.setError("Please Enter Child Name");
                        }
                        else {
                            //Add Record in Database
                           SaveName();
                        }
                    }

                }

            }
        });

        // When the registration number field loses focus, its length is checked. Any value that is
        // not exactly 20 characters is cleared, so the search then asks for a registration number.
        regNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus)
                {
                    try {
                        regNo=regNoInput.getText().toString();
                        // Example: a 19-character entry is cleared and marked with an error, while
                        // a 20-character entry is kept unchanged. Only the length is checked, not
                        // the character types.
                        if(regNo.length() != 20)
                        {
                            regNoInput.setText("");
                            regNoInput.setError("Enter 20 Digit Registration Number");
                            Toast.makeText(ChildName.this, "Enter a valid 20 Digit Registration Number", Toast.LENGTH_SHORT).show();

                        }
                    }
                    catch (Exception ex){
                        final String Method = Thread.currentThread().getStackTrace()[2].getMethodName();
                        final String UniqueMsg =  "Page:ChildName Function:"+Method+" "+"Error:"+ex;
                        webService.logError(versionCode, UniqueMsg, ex);
                    }

                }
            }
        });
        //Search Button Click Event
        searchButton.setOnClickListener(new View.OnClickListener() {
            // Copies the form into regNo, year, mobileNo and captchaEntered before any check,
            // because AddChildName_SearchApi builds its body from those fields rather than from
            // the views.
            @Override
            public void onClick(View v) {
                regNo=regNoInput.getText().toString();
                year=yearInput.getText().toString();
                mobileNo=mobileInput.getText().toString();
                captchaEntered=captchaInput.getText().toString();
                // The code is checked on the device against captchaText with a case-sensitive
                // match. An empty entry or a wrong code loads a new captcha. Until the first
                // captcha arrives captchaText is null, so any typed code counts as wrong.
                if(captchaEntered.equals(""))
                {
                    captchaInput.setText("");
                    captchaInput.requestFocus();
                    captchaInput.setError("Please Enter Code");
                    GenerateCaptchaApi();
                }
                else if(captchaEntered.equals(captchaText))
                {         if(searchType.equals("1")||searchType.equals("3"))
                    {

                        // Modes "1" and "3" both need a registration number and a year, and the
                        // number is checked first. Mode "2" needs only the mobile number.
                        if(regNo.equals(""))
                        {
                            regNoInput.requestFocus();
                            regNoInput.setError("Please Enter Registration No");
                        }
                        else if(year.equals(""))
                        {
                            yearInput.requestFocus();
                            yearInput.setError("Please Enter Year");
                        }
                        else
                        {
                            //Call Web Services to Search
                            AddChildName_SearchApi();
                        }
                        }
                    else if(searchType.equals("2"))//MobileNo Search
                    {
                        if(mobileNo.equals(""))
                        {
                            mobileInput.requestFocus();
                            mobileInput.setError("Please Enter Mobile No");
                        }
                        else
                        {   //WebServices To Call
                            AddChildName_SearchApi();
                        }

                    }else if (searchType.equals("4")) {
                        // Correction mode uses the same registration number and year checks as
                        // modes "1" and "3".
                        if(regNo.equals(""))
                        {
                            regNoInput.requestFocus();
                            regNoInput.setError("Please Enter Registration No");
                        }
                        else if(year.equals(""))
                        {
                            yearInput.requestFocus();
                            yearInput.setError("Please Enter Year");
                        }
                        else
                        {
                        AddChildName_SearchApi();
                        }
                    }
                }
                else {
                    // A wrong code clears the field and loads a new captcha, so each code can be
                    // tried only once.
                    captchaInput.setText("");
                    captchaInput.requestFocus();
                    captchaInput.setError("Please Enter Correct Code");
                    GenerateCaptchaApi();
                }


            }
        });
        //Aadhar verification leading to OTP
        verifyAadharButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the typed Aadhar number against the child, mother and father values
                // decrypted for the selected row, and on a match offers to send an OTP.
                aadharNumber = aadharInput.getText().toString();
                if (aadharNumber.equals("")) {
                    aadharInput.requestFocus();
                    aadharInput.setError("Please enter Aadhar number");
                } else {
                    System.out.println("Aadhar number entered");
                    System.out.println("child Aadhar decrypted: " + (decryptedAadhar != null));
                    System.out.println("father Aadhar decrypted: " + (decryptedFatherUid != null));
                    System.out.println("mother Aadhar decrypted: " + (decryptedMotherUid != null));
                    // Any one of the three decrypted values can match. A value that is still null,
                    // because its decrypt reply failed or has not arrived yet, cannot match, and
                    // the field then shows a mismatch error.
                    if (aadharNumber.equals(decryptedAadhar)||aadharNumber.equals(decryptedFatherUid)||aadharNumber.equals(decryptedMotherUid)) {

                        // Shows only the last four digits of the stored mobile number. Characters
                        // 6 to 9 are taken, so the number must be at least 10 characters long.
                        // Example: "0123456789" gives "6789", shown as "******6789".
                        String last = selectedMobile.substring(6,10);
                        String combined= "******"+last;

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ChildName.this);
                        builder.setCancelable(false);
                        builder.setTitle("पहचान");
                        builder.setIcon(R.mipmap.logoblue);
                        builder.setMessage("you will recive your OTP on Your registred mobile number "+combined);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A new OTP is asked for, also after a code was tried
                                otpStep="1";
                                // Fetches a new OTP captcha; with otpStep "1" its callback
                                // continues to otpfunction, which sends the OTP.
                                getCaptchaforOTP();
                            }
                        });


                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        android.app.AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        aadharInput.requestFocus();
                        aadharInput.setError("Aadhar number does not match.  ");
                    }
                }

            }
        });
        //Aadhar verification Closed
        resetCaptchaButton.setOnClickListener(new View.OnClickListener() {
            // Replaces the current captcha with a new one without touching the other inputs.
            @Override
            public void onClick(View v) {

                 GenerateCaptchaApi();
            }
        });

        //Radio Group Selection
        searchModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            // Each selection clears the inputs and the table, sets searchType, shows the matching
            // fields and loads a new captcha. The private tab's programmatic check also passes
            // through here.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {

                    // If the checked view is not a direct child of the group, the index is -1 and
                    // none of the branches below run.
                    selectedModeIndex = searchModeGroup.indexOfChild(findViewById(checkedId));
                    if (selectedModeIndex == 0) {
                        mobileInput.setText("");
                        regNoInput.setText("");
                        yearInput.setText("");
                        resultTable.removeAllViews();
                        captchaInput.setText("");
                        searchType = "1";
                        mobileLabel.setVisibility(View.GONE);
                        mobileInput.setVisibility(View.GONE);
                        regNoLabel.setVisibility(View.VISIBLE);
                        regNoInput.setVisibility(View.VISIBLE);
                        yearInput.setVisibility(View.VISIBLE);
                        yearLabel.setVisibility(View.VISIBLE);
                        GenerateCaptchaApi();

                    }
                    // Index 1 is the mobile number search: only the mobile field is shown, and
                    // searchType becomes "2".
                    if (selectedModeIndex == 1) {
                        mobileInput.setText("");
                        regNoInput.setText("");
                        yearInput.setText("");
                        resultTable.removeAllViews();
                        captchaInput.setText("");
                        searchType = "2";
                        mobileLabel.setVisibility(View.VISIBLE);
                        mobileInput.setVisibility(View.VISIBLE);
                        regNoLabel.setVisibility(View.GONE);
                        regNoInput.setVisibility(View.GONE);
                        yearInput.setVisibility(View.GONE);
                        yearLabel.setVisibility(View.GONE);
                        GenerateCaptchaApi();

                    }
                    // Index 2 uses the same fields as index 0 but sends searchType "3", so only
                    // the server tells the two modes apart.
                    if (selectedModeIndex == 2) {
                        mobileInput.setText("");
                        regNoInput.setText("");
                        yearInput.setText("");
                        resultTable.removeAllViews();
                        searchType = "3";
                        captchaInput.setText("");
                        mobileLabel.setVisibility(View.GONE);
                        mobileInput.setVisibility(View.GONE);
                        regNoLabel.setVisibility(View.VISIBLE);
                        regNoInput.setVisibility(View.VISIBLE);
                        yearInput.setVisibility(View.VISIBLE);
                        yearLabel.setVisibility(View.VISIBLE);
                        GenerateCaptchaApi();

                    }

                }
                catch (Exception ex){
                    final String Method = Thread.currentThread().getStackTrace()[2].getMethodName();
                    final String UniqueMsg =  "Page:ChildName Function:"+Method+" "+"Error:"+ex;
                    webService.logError(versionCode, UniqueMsg, ex);
                }
            }
        });

        // Runs after every listener is registered, so the first captcha is shown as soon as the
        // screen opens.
        GenerateCaptchaApi();

    }
    /**
     * Encrypts the selected row's mobile number and asks the server to send an OTP to it, using
     * the OTP captcha fetched just before. On success it swaps the Aadhar section for the OTP
     * section.
     */
    public void otpfunction(){

        try {
            // An encryption failure is rethrown as a RuntimeException that nothing here catches,
            // so no request is sent. encryptedMobile is also what VerifyOTPfun and SaveName send
            // later.
            encryptedMobile = aesUtil.AESEncrypt(getApplicationContext(), selectedMobile);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // The action and token values are fixed and sent as they stand with every OTP request made
        // from this screen.
        String requestBody = "{"
                + "\"Password\": \"YOUR_API_PASSWORD\","
                + "\"Salt\": \"YOUR_API_SALT\","
                + "\"AppPageName\": \"ChildName\","
                + "\"VersionCode\": \"" + versionCode + "\","
                + "\"action\": \"2\","
                + "\"mobileno\": \"" + encryptedMobile + "\","
                + "\"token\": \"999999999999\","
                +"\"CaptchaId\": \"" + otpCaptchaId + "\","
                +"\"Captcha\": \"" +  captchaCode + "\","
                + "\"UserId\": \"mapp\""
                + "}";
        ApiCaller apiCaller = new ApiCaller("/AndroidGenerateOTP", "POST", headers, requestBody);
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try{
                    System.out.println("Raw API Response: " + response);
                    if (response == null || response.isEmpty()) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }else if (response.equals("0")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                    else if (response.equals("1")) {
                        Toast.makeText(ChildName.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // remove the starting and ending double quotes and unescape inner quotes
                        if (response.startsWith("\"") && response.endsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                            response = response.replace("\\\"", "\"");
                        }
                        System.out.println("Cleaned-up API Response: " + response);
                        // Parse the JSON response
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String apiStatus = jsonObject.optString("apiStatus", null);
                        // Only status "1" reveals the OTP entry. Any other status gets a generic
                        // toast and leaves the Aadhar section on screen.
                        if ("1".equals(apiStatus)) {
                            // OTP sent, show the OTP section

                            otpSection.setVisibility( View.VISIBLE);
                            aadharSection.setVisibility( View.GONE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Error found! Please try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (Exception ex){
                    final String UniqueMsg =  "Page:ChildName Function:AndroidGenerateOTP Error:"+ex;
                    webService.logError(versionCode, UniqueMsg, ex);
                    System.out.println(response);
                }
            }
        });

    }
    /**
     * Redraws the result table from the parallel arrays. Each row shows the father's name, the
     * mother's name and a radio button, and the row's other values are kept in views held only by
     * that row's click listener.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void tableview2() {

        try {
            // Clearing first lets the dialogs call this method again to reset the table. The rows
            // are rebuilt, which unchecks their standalone radio buttons instead of adding
            // duplicate rows.
            resultTable.removeAllViews();
            String[] colHEAD={"FatherName","MotherName","Select"};
            TableRow rowHeader = new TableRow(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
            rowHeader.setLayoutParams(params);
            rowHeader.setBackgroundColor(Color.BLACK);

            params.setMargins(0, 10, 0, 0);// 10px top margin
            TextView col1 = new TextView(this);
            col1.setText(colHEAD[0]);
            col1.setTextSize(18);
            col1.setPaddingRelative(13, 10, 10, 10);
            col1.setTextColor(Color.WHITE);
            TextView col2 = new TextView(this);
            col2.setText(colHEAD[1]);
            col2.setTextSize(18);
            col2.setPaddingRelative(10, 10, 10, 10);
            col2.setTextColor(Color.WHITE);
            TextView col3 = new TextView(this);
            col3.setText(colHEAD[2]);
            col3.setTextSize(18);
            col3.setPaddingRelative(10, 10, 10, 10);
            col3.setTextColor(Color.WHITE);

            rowHeader.addView(col1);
            rowHeader.addView(col2);
            rowHeader.addView(col3);

            resultTable.addView(rowHeader, (new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT)));

            // allrecCounter goes up once per row, so the second, fourth and later even-numbered
            // rows get a light gray background, and the header stays black.
            Integer allrecCounter=0;
            for (int i = 0; i < searchResults.length; i++) {
                TableRow row = new TableRow(this);
                if (allrecCounter % 2 != 0) {
                    row.setBackgroundColor(Color.LTGRAY);
                }
                TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
                // The view id equals the row index (0, 1, 2 and so on).
                row.setId(i);
                row.setLayoutParams(lp);
                lp.setMargins(0, 10, 0, 0);// 10px top margin
                // Only tvfn, tvmn and rb are added to the row. The other TextViews are never
                // displayed; they exist so the click listener below can read this row's values.
                TextView tvnm=new TextView(this);
                tvnm.setText(names[i]);

                TextView tvfn = new TextView(this);
                tvfn.setTextSize(17);
                tvfn.setPaddingRelative(13, 10, 10, 10);
                tvfn.setTextColor(Color.BLACK);
                tvfn.setText(fatherNames[i]);
                TextView tvmn = new TextView(this);
                tvmn.setTextSize(17);
                tvmn.setPaddingRelative(10, 10, 10, 10);
                tvmn.setTextColor(Color.BLACK);
                tvmn.setText(motherNames[i]);
                RadioButton rb = new RadioButton(this);
                rb.setTextSize(17);
                rb.setPaddingRelative(10, 10, 10, 10);
                rb.setTextColor(Color.BLACK);
                TextView fanumber = new TextView(this);
                fanumber.setText(fatherMobiles[i]);
                TextView rnumber = new TextView(this);
                rnumber.setText(registrationNumbers[i]);
                TextView yr = new TextView(this);
                yr.setText(years[i]);
                TextView runitstr=new TextView(this);
                runitstr.setText(runits[i]);
                TextView fen=new TextView(this);
                fen.setText(fatherEncs[i]);
                TextView men=new TextView(this);
                men.setText(motherEncs[i]);
                TextView adren=new TextView(this);
                adren.setText(aadharEncs[i]);
                TextView remarkstr=new TextView(this);

                remarkstr.setText(remarks[i]);
                TextView str_statusValues=new TextView(this);
                str_statusValues.setText(statusValues[i]);
                TextView ehFlag=new TextView(this);
                ehFlag.setText(ehFlags[i]);
                TextView rowidstr=new TextView(this);
                rowidstr.setText(rowIds[i]);
                TextView entrytype=new TextView(this);
                entrytype.setText(entryTypes[i]);
                TextView pbrowid=new TextView(this);
                pbrowid.setText(pbRowIds[i]);
                TextView eventDateView=new TextView(this);
                eventDateView.setText(eventDates[i]);

                row.addView(tvfn);
                row.addView(tvmn);
                row.addView(rb);

                allrecCounter = allrecCounter+ 1;

                // Add row to TableLayout.

                resultTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));

                // Copies this row's values into the selected fields. It then rejects the row or
                // opens the Aadhar step, trying its checks in this order: name already present, no
                // mobile, event a year old or more, application already submitted, no Aadhar
                // values at all.
                rb.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onClick(View v) {
                        selectedName = tvnm.getText().toString();
                        selectedRemark = remarkstr.getText().toString();
                        selectedMobile = fanumber.getText().toString();
                        selectedAadharEnc = adren.getText().toString();
                        selectedMotherEnc = men.getText().toString();
                        selectedFatherEnc = fen.getText().toString();
                        // Clearing the three decrypted values stops a number decrypted for a
                        // previously clicked row from matching this row.
                        decryptedAadhar = decryptedMotherUid = decryptedFatherUid = null;
                        selectedRowId = rowidstr.getText().toString();
                        runit = runitstr.getText().toString();
                        selectedEhFlag = ehFlag.getText().toString();
                        selectedEntryType= entrytype.getText().toString();
                        registrationNumber = rnumber.getText().toString();
                        yearValue = yr.getText().toString();
                        existingPbRowId= pbrowid.getText().toString();
                        System.out.println("str_alreadyExist=" + existingPbRowId);
                        selectedEventDate= eventDateView.getText().toString();
                        // Today's date is formatted and parsed back in the same dd/MM/yyyy
                        // pattern, so both dates fall at midnight and their difference is a whole
                        // number of days.
                        Calendar cal = Calendar.getInstance();

                        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
                        android.icu.text.SimpleDateFormat myFormat = new android.icu.text.SimpleDateFormat("dd/MM/yyyy");
                        try {
                            Date eventDate = myFormat.parse(selectedEventDate);
                            Date today = myFormat.parse(currentDate);
                            dateDiffMillis = today.getTime() - eventDate.getTime();
                            System.out.println("Days: "+TimeUnit.DAYS.convert(dateDiffMillis, TimeUnit.MILLISECONDS));
                        } catch (ParseException e) {
                            final String UniqueMsg =  "Page:ChildName Function:Tableresult Error:"+e;
                            webService.logError(versionCode, UniqueMsg, e);
                        }
                        // The conversion truncates toward zero. If the event date could not be
                        // parsed, the previous dateDiffMillis is used instead.
                        daysSinceEvent=(int) TimeUnit.DAYS.convert(dateDiffMillis, TimeUnit.MILLISECONDS);
                        System.out.println("condiff="+daysSinceEvent);


                        // A row that already has a child name cannot be applied for. The Hindi
                        // dialog's OK rebuilds the table so the radio button is unchecked again.
                        if (!selectedName.equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ChildName.this);
                            builder.setCancelable(false);
                            builder.setTitle("पहचान");
                            builder.setIcon(R.mipmap.logoblue);
                            builder.setMessage("पंजीकरण में बच्चे का नाम उपलब्ध है| आवेदन नहीं किया जा सकता|");
                            builder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            tableview2();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        else if (selectedName.equals(""))
                        {
                       // An empty mobile number stops the flow here because the OTP could not be
                       // sent anywhere. This check also guards the four-digit masking in the
                       // Aadhar step.
                       if(selectedMobile.equals(""))
                       {
                           AlertDialog.Builder builder = new AlertDialog.Builder(ChildName.this);
                           builder.setCancelable(false);
                           builder.setTitle("पहचान");
                           builder.setIcon(R.mipmap.logoblue);
                           builder.setMessage("Mobile Number is not avaiable");
                           builder.setPositiveButton("OK",
                                   new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int which) {
                                           dialog.cancel();
                                           tableview2();
                                       }
                                   });


                           AlertDialog alert = builder.create();
                           alert.show();
                       } else if(daysSinceEvent>=365) {
                           // Example: an event on 01/01/2024 checked on 31/12/2024 is 365 days old
                           // and is refused. The same event checked on 30/12/2024 is 364 days old
                           // and passes.
                           AlertDialog.Builder builder = new AlertDialog.Builder(ChildName.this);
                           builder.setCancelable(false);
                           builder.setTitle("पहचान");
                           builder.setIcon(R.mipmap.logoblue);
                           builder.setMessage("जन्म दिनांक 1 वर्ष पुरानी है | ऑनलाइन आवेदन नहीं किया जा सकता |");
                           builder.setPositiveButton("OK",
                                   new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int which) {
                                           dialog.cancel();
                                           tableview2();
                                       }
                                   });


                           AlertDialog alert = builder.create();
                           alert.show();
                       }

                            else if(!existingPbRowId.equals("null"))
                            {
                                // Any value other than the text "null" in pbrowid is treated as an
                                // application that was already sent, and a Hindi dialog refuses a
                                // second one.
                                AlertDialog.Builder builder = new AlertDialog.Builder(ChildName.this);
                                builder.setCancelable(false);
                                builder.setTitle("पहचान");
                                builder.setIcon(R.mipmap.logoblue);
                                builder.setMessage("आवेदन रजिस्ट्रार को प्रेषित करा हुआ है, आप दुबारा आवेदन नहीं कर सकते, स्थिति देखे |");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                tableview2();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else if(selectedAadharEnc.equals("null")&&selectedMotherEnc.equals("null")&&selectedFatherEnc.equals("null"))

                            {
                                // Refused only when all three encrypted Aadhar fields read "null",
                                // since the Aadhar check needs at least one of them to compare
                                // against.
                                AlertDialog.Builder builder = new AlertDialog.Builder(ChildName.this);
                                builder.setCancelable(false);
                                builder.setTitle("पहचान");
                                builder.setIcon(R.mipmap.logoblue);
                                builder.setMessage("Aadhar number not found, Please Update your Aadhar.");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                tableview2();
                                            }
                                        });


                                AlertDialog alert = builder.create();
                                alert.show();
                             }
                       else
                       {

                               // Shows the Aadhar entry and starts one decrypt request for each
                               // encrypted value that is present. The replies arrive
                               // independently, so the verify button can be pressed before some of
                               // the values are filled.
                               aadharInput.requestFocus();
                               aadharSection.setVisibility(View.VISIBLE);
                               if (!selectedAadharEnc.equals("null")) {
                                   textToDecrypt = selectedAadharEnc;
                                   DecryptTextApi();
                               }
                               if (!selectedMotherEnc.equals("null")) {
                                   motherEncToDecrypt = selectedMotherEnc;
                                   System.out.println("str_MEncr=" + selectedMotherEnc);
                                   DecryptTextMUIDApi();
                               }

                               if (!selectedFatherEnc.equals("null")) {
                                   fatherEncToDecrypt = selectedFatherEnc;
                                   DecryptTextFUIDApi();
                               }

                       }
                        }
                    }
                });
            }
        }
        catch (Exception ex){
            // An exception while building rows is logged. Rows added before the failure stay in
            // the table.
            final String UniqueMsg =  "Page:ChildName Function:resultTable Error:"+ex;
            webService.logError(versionCode, UniqueMsg, ex);
        }
    }
}
