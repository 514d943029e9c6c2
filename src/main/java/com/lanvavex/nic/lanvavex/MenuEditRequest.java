/*
 * Lets the user choose an event type and a rural block or urban local body in the district from
 * the arguments, then opens EditRequestSearch with those choices. FillBlock (rural) and
 * FillLocalBodies (urban) post the district id. On a status 1 reply they rebuild the shared
 * blocks, blockNames and locCodes arrays and rebind blockSpinner, whose selection listener copies
 * the matching code into selectedLocCode. entryType, "1" for rural and "0" for urban, is set by
 * the two tab labels, checked by each reply and passed to the search screen.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuEditRequest extends Fragment {

    Button searchButton;
    /**
     * eventType holds the chosen event, "1" to "4", set by the radio listener and starting at "1".
     * districtId, dsoCode, userId and authToken come from the fragment arguments and are forwarded
     * to the search screen.
     */
    String eventDefault = "1",
            eventTypeDefault = "1",
            eventType = "1", userId = "",
            districtId = "", dsoCode, blockCode, authToken;
    /**
     * selectedLocCode is the code of the spinner's current entry, taken from locCodes. randomValue
     * and passwordHash are built in onViewCreated.
     */
    String lbdCodeValue = "", selectedLocCode, randomValue, passwordHash;
    int versionCode;
    private FragmentActivity mFrgAct;
    private Intent mIntent;
    Spinner blockSpinner;
    /**
     * Reply keys differ by list: urban local body rows carry Distcd and Name, while rural block
     * rows carry Loc_Block and BlockName. Both kinds are stored in the same BeanSix fields.
     */
    private static final String TAG_Name = "Name";
    private static final String TAG_Distcd = "Distcd";
    private static final String TAG_BLOCK = "Loc_Block";
    private static final String TAG_BLOCKNM = "BlockName";
    /**
     * blocks, blockNames and locCodes are parallel arrays: index i of each describes the same row.
     * All three are replaced together by whichever list loaded last.
     */
    BeanSix[] blocks;
    String blockNames[], locCodes[];
    functionsforhelp helper = new functionsforhelp();
    RadioGroup radioGroup;
    int selectedIndex;
    TextView ruralText, urbanText;
    View ruralSeparator, urbanSeparator;
    /**
     * Starts as "1" so that it matches the rural list that onViewCreated loads first.
     */
    String  entryType = "1";
    WebServiceCall webService = new WebServiceCall();

    public void FillBlock(){

        // Prepare headers and request body
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // StateId is fixed at "08" for the block list. districtId comes from the "district"
        // argument, and if that argument is missing it is written as the text null.
        String requestBody = "{" +
                "\"Password\": \"YzI1Pby7NhXnJeLzYIBpFaOaU8P7UhU9QBZmNRQ6VDX0VjL2QpQoAnLeMqD1FuWzGKPsQeF7DHNdK6LqDgPiWd==\"," +
                "\"salt\": \"lt33K1\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"mapp\"," +
                "\"StateId\": \"08\"," +
                "\"DistrictId\": \"" + districtId + "\"" +
                "}";

        // Create an instance of ApiCaller
        ApiCaller apiCaller = new ApiCaller("/FillBlock", "POST", headers, requestBody);

        // Execute the API call
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // Log the raw API response
                    System.out.println("Raw API Response: " + result);
                    // A reply that comes after the user switched to urban is not for the spinner.
                    if (!entryType.equals("1")) return;

                    // Check for empty or null response
                    if (result == null || result.isEmpty() || result.equals("0") || result.equals("1")) {

                    } else {
                        // Clean up the response: remove wrapping quotes and unescape characters
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            result = result.substring(1, result.length() - 1);
                            result = result.replace("\\\"", "\"");  // Unescape JSON string quotes
                        }

                        // Log the cleaned API response
                        System.out.println("Cleaned-up API Response: " + result);

                        // Parse the JSON response
                        JSONArray jsonArray = new JSONArray(result);
                        // The first element must carry apiStatus, and on status 1 it is also read
                        // as a data row. So every element, the first included, needs Loc_Block and
                        // BlockName. Otherwise getString throws, and the catch leaves blockNames,
                        // locCodes and the spinner as they were.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String apiStatus = jsonObject.optString("apiStatus", null);

                        if ("1".equals(apiStatus)) {
                            // Successful response, process the data
                            blocks = new BeanSix[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final BeanSix block = new BeanSix();
                                block.Loc_Block = jsonArray.getJSONObject(i).getString(TAG_BLOCK);
                                block.BlockName = jsonArray.getJSONObject(i).getString(TAG_BLOCKNM);
                                blocks[i] = block;
                            }

                            blockNames = new String[blocks.length];
                            locCodes = new String[blocks.length];
                            for (int i = 0; i < blocks.length; i++) {
                                // Wrapping a value in a one-element list and stripping every
                                // bracket from its text gives back the value when it has no
                                // brackets. "Block A" becomes "[Block A]" and then "Block A", but
                                // "Ward [2]" would become "Ward 2".
                                blockNames[i] = Collections.singletonList(blocks[i].BlockName).toString().replaceAll("\\[|\\]", "");
                                locCodes[i] = Collections.singletonList(blocks[i].Loc_Block).toString().replaceAll("\\[|\\]", "");
                                System.out.println(blockNames[i]);
                                System.out.println(locCodes[i]);
                            }
                           // Rebinding is skipped when the status is not 1 (its message is
                           // shown) or the response is empty, "0" or "1", so the spinner keeps
                           // the previous list.
                           fillDropDownRural();
                        } else {
                            String message = jsonObject.optString("apiMessage", null);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Parsing or display failures are logged through WebServiceCall.logError with
                    // the method name from stack frame index 2. The user sees nothing.
                    String errorMessage = "Page:MenuEditRequest Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorMessage, e);  // Log the error for debugging
                    System.out.println(result);  // Log raw result for debugging
                }

            }
        });
    }

    public void FillLocalBodies() {

        // Prepare headers and request body
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // The urban request carries only the district and no StateId. Its reply rows are keyed
        // Distcd and Name instead of the block keys.
        String requestBody = "{" +
                "\"Password\": \"YzI1Pby7NhXnJeLzYIBpFaOaU8P7UhU9QBZmNRQ6VDX0VjL2QpQoAnLeMqD1FuWzGKPsQeF7DHNdK6LqDgPiWd==\"," +
                "\"salt\": \"lt33K1\"," +
                "\"VersionCode\": \"" + versionCode + "\"," +
                "\"UserId\": \"mapp\"," +
                "\"DistrictId\": \"" + districtId + "\"" +
                "}";

        ApiCaller apiCaller = new ApiCaller("/FillLocalBodies", "POST", headers, requestBody);

        // Execute the API call
        apiCaller.execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // Log the raw API response
                    System.out.println("Raw API Response: " + result);
                    // A reply that comes after the user switched to rural is not for the spinner.
                    if (!entryType.equals("0")) return;

                    // Check for empty or null response
                    if (result == null || result.isEmpty() || result.equals("0") || result.equals("1")) {

                    } else {
                        // Clean up the response: remove wrapping quotes and unescape characters
                        if (result.startsWith("\"") && result.endsWith("\"")) {
                            result = result.substring(1, result.length() - 1);
                            result = result.replace("\\\"", "\"");  // Unescape JSON string quotes
                        }

                        // Log the cleaned API response
                        System.out.println("Cleaned-up API Response: " + result);

                        // Parse the JSON response
                        JSONArray jsonArray = new JSONArray(result);
                        // The same layout rule as the rural reply applies: the status object at
                        // index 0 is also the first local body, so it needs Distcd and Name too.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String apiStatus = jsonObject.optString("apiStatus", null);

                        if ("1".equals(apiStatus)) {
                            // Successful response, process the data
                            blocks = new BeanSix[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final BeanSix block = new BeanSix();
                                block.Loc_Block = jsonArray.getJSONObject(i).getString(TAG_Distcd);
                                block.BlockName = jsonArray.getJSONObject(i).getString(TAG_Name);
                                blocks[i] = block;
                            }

                            blockNames = new String[blocks.length];
                            locCodes = new String[blocks.length];
                            for (int i = 0; i < blocks.length; i++) {
                                blockNames[i] = Collections.singletonList(blocks[i].BlockName).toString().replaceAll("\\[|\\]", "");
                                locCodes[i] = Collections.singletonList(blocks[i].Loc_Block).toString().replaceAll("\\[|\\]", "");
                                System.out.println(blockNames[i]);
                                System.out.println(locCodes[i]);
                            }
                            // As on the rural path, an empty, "0" or "1" reply or a status other
                            // than 1 leaves the previous list and selection in place.
                            fillDropDownUrban();
                        } else {
                            String message = jsonObject.optString("apiMessage", null);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    String errorMessage = "Page:MenuEditRequest Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
                    webService.logError(versionCode, errorMessage, e);  // Log the error for debugging
                    System.out.println(result);  // Log raw result for debugging
                }
            }
        });


    }

    // Taking Input of Rural Block Name and Block Code from Drop Down

    public void fillDropDownRural() {

        // The new adapter replaces whatever list the spinner showed, and the new listener replaces
        // the previous one, so only the listener bound last acts.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, blockNames);
        blockSpinner.setAdapter(adapter);
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("item", (String) parent.getItemAtPosition(position));
                System.out.println(position);
                System.out.println("position=" + position);
                // The loop matches only i == position, so it amounts to selectedLocCode =
                // locCodes[position]. Choosing the third entry, position 2, stores locCodes[2].
                // locCodes is read from the field at selection time, so it is the list bound last,
                // and a position outside it leaves the old code.
                for(int i=0;i < locCodes.length;i++){
                    if (position == i) {
                        selectedLocCode = locCodes[i];
                        System.out.println("loc=" + selectedLocCode);
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    // Taking Input of Urban Block Name and Block Code from Drop Down
    public void fillDropDownUrban() {

        // This binds the spinner the same way as the rural list. It is called only from the urban
        // reply, when locCodes holds Distcd values.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, blockNames);
        blockSpinner.setAdapter(adapter);
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("item", (String) parent.getItemAtPosition(position));
                System.out.println("position=" + position);

                for(int i=0;i < locCodes.length;i++){
                    if (position == i) {
                        selectedLocCode = locCodes[i];
                        System.out.println("loc=" + selectedLocCode);
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFrgAct = getActivity();
        mIntent = mFrgAct.getIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The view is inflated before the arguments are read. getArguments must be non-null, while
        // an absent key only leaves its field null.
        View view = inflater.inflate(R.layout.menu_edit_request, null);
        districtId = getArguments().getString("district");
        dsoCode = getArguments().getString("strDso_Code");
        System.out.println("District_ID=" + districtId);
        blockCode = getArguments().getString("strBlock");
        System.out.println("District_ID=" + blockCode);
        lbdCodeValue = getArguments().getString("LBDCODE");
        System.out.println("LBDCODE=" + lbdCodeValue);
        authToken = getArguments().getString("AuthToken");
        userId = getArguments().getString("userid");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        radioGroup = view.findViewById(R.id.rg1);
        ruralText = view.findViewById(R.id.ruraltxt);
        urbanText = view.findViewById(R.id.urbantxt);
        ruralSeparator = view.findViewById(R.id.view_separator1);
        urbanSeparator = view.findViewById(R.id.view_separator2);
        searchButton = view.findViewById(R.id.btnsearch);
        blockSpinner = view.findViewById(R.id.blockPan);

        // Set before anything reads it, so the hash step, every request body and every error log
        // entry carry 92.
        versionCode = 92;

        System.out.println("versionCode=" + versionCode);
        passwordHash = webService.GetPassword(versionCode);

                /*  Prefix the password with a random value, then hash it
                and base64-encode the result */

        randomValue = helper.getrandom();

        try {
            passwordHash = randomValue + passwordHash;
            // The chained assignment gives hashString and passwordHash the same hash, and
            // passwordHash is then replaced by its base64 form. If any step throws, passwordHash
            // keeps the value from the last step that finished.
            String hashString = passwordHash = functionsforhelp.hash256(passwordHash);

            passwordHash = helper.getbase64String(hashString);
        }

                /*

                If any error occurs during the hashing algorithm the error will drive here
                and it will redirect to WebserviceCall class

                */

        catch (Exception e) {
            String errorMessage = "Page:MenuEditRequest Function:" + Thread.currentThread().getStackTrace()[2].getMethodName() + " Error:" + e;
            webService.logError(versionCode, errorMessage, e);
        }

        // The rural list loads first, which matches entryType's initial "1", so its reply is
        // accepted.
        FillBlock();

        // Tapping a tab label restyles both labels and separators, reloads the spinner from that
        // tab's service and sets entryType. Both the reply check and the search intent read
        // entryType.
        ruralText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ruralSeparator.setBackgroundColor(Color.parseColor("#032546"));
                urbanSeparator.setBackgroundColor(Color.parseColor("#ccdcfe"));
                ruralText.setTypeface(ruralText.getTypeface(), Typeface.BOLD);
                urbanText.setTypeface(urbanText.getTypeface(), Typeface.ITALIC);
                // The request is asynchronous, so the spinner refreshes later. Until then,
                // selectedLocCode may still point at the other list; a reply for the other tab
                // that comes later is dropped, as entryType no longer matches it.
                FillBlock();
                entryType = "1";
            }
        });

        urbanText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ruralSeparator.setBackgroundColor(Color.parseColor("#ccdcfe"));
                urbanSeparator.setBackgroundColor(Color.parseColor("#032546"));
                urbanText.setTypeface(urbanText.getTypeface(), Typeface.BOLD);
                ruralText.setTypeface(ruralText.getTypeface(), Typeface.ITALIC);
                // This follows the rural tab's order: the request is sent, then entryType becomes
                // "0". The FillLocalBodies reply is applied only while entryType is still "0".
                FillLocalBodies();
                entryType = "0";
            }
        });

        // Maps the checked radio button to the event type


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // indexOfChild gives the checked button's position among the group's children, and
                // indexes 0 to 3 map to "1" to "4". For example, the third button, index 2, sets
                // "3". Any other index, such as -1 when the view is not a direct child, leaves
                // eventType unchanged.
                selectedIndex = radioGroup.indexOfChild(view.findViewById(checkedId));
                if (selectedIndex == 0) {
                    eventType = "1";
                }
                if (selectedIndex == 1) {
                    eventType = "2";
                }
                if (selectedIndex == 2) {
                    eventType = "3";
                }
                if (selectedIndex == 3) {
                    eventType = "4";
                }

            }

        });

        // selectedLocCode may be null if no list has loaded yet.
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Values are read at click time: eventType, the district and dso code from the
                // arguments, selectedLocCode as block_id, and entryType, which tells whether that
                // code is a rural block or an urban local body.
                Intent intent = new Intent(MenuEditRequest.this.getActivity(), EditRequestSearch.class);
                intent.putExtra("event", eventType);
                intent.putExtra("District_ID", districtId);
                intent.putExtra("dso_code", dsoCode);
                intent.putExtra("block_id", selectedLocCode);
                intent.putExtra("entryType",entryType);
                intent.putExtra("userID", userId);
                intent.putExtra("AuthToken", authToken);
                startActivity(intent);

            }
        });
    }
}
