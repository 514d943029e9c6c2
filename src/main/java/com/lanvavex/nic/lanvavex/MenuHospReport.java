/*
 * Builds a report filter screen: it turns a district response into a drop-down, takes a from and
 * to date, an event choice and a rural or urban area type, and on search starts Main8Activity with
 * these as intent extras. onViewCreated does all the wiring in order: it parses the response into
 * BeanOne rows, copies their codes and names into two parallel arrays, installs the listeners, and
 * fills the spinner last. The listeners share the fragment's string fields eventType,
 * areaTypeValue, toDate and fromDate, which the search handler reads when it builds the intent.
 * reportType is never changed here, so the "type" extra is always "0".
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class MenuHospReport extends Fragment {

    EditText toDateField,fromDateField;

    Button searchButton;

    TextView ruralText,urbanText ;

    View ruralSeparator,urbanSeparator;

    RadioGroup eventGroup;

    /**
     * Position of the checked radio button among eventGroup's children, set by its listener;
     * positions 0 to 3 map to eventType "1" to "4".
     */
    int selectedEventIndex;

    private static final String TAG_LOC = "Loc_District";
    private static final String TAG_DIS = "DistrictName";

    MaterialBetterSpinner districtSpinner;

    private int mYear;
    private int mMonth;
    private int mDay;
    private String mm;
    private String dd;
    private String yy;
    private String bfuid;
    private String bmuid;
    private FragmentActivity mFrgAct;
    private Intent mIntent;
    /**
     * Parsed district rows; districtCodes and districtNames hold the same rows in the same order,
     * so one index addresses all three arrays.
     */
    BeanOne[] districts;
    /**
     * Values sent if the user changes nothing: event "1" and area type "1", the rural tab; toDate
     * and fromDate are reread from the fields on each search.
     */
    String toDate = "",  fromDate ="", ruralAreaType = "1", areaTypeValue= "1", eventType = "1";
    String selectedLocDistrict;
    WebServiceCall webService = new WebServiceCall();
    String[] districtCodes,districtNames;
    JSONArray districtJson = null;
    String reportType = "0";

    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        mFrgAct = getActivity();
        mIntent = mFrgAct.getIntent();

    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {

        return inflater.inflate(R.layout.menu_report, null);
    }

    public void onViewCreated(final View root, Bundle state) {

        ruralText = root.findViewById(R.id.ruraltxt);
        urbanText = root.findViewById(R.id.urbantxt);
        ruralSeparator = root.findViewById(R.id.view_separator1);
        urbanSeparator = root.findViewById(R.id.view_separator2);


        fromDateField = root.findViewById(R.id.fromdate);
        toDateField = root.findViewById(R.id.todate);
        searchButton = root.findViewById(R.id.btnsearch);
        eventGroup = root.findViewById(R.id.rg1);

        districtSpinner = root.findViewById(R.id.sprep);
        String  authToken = "YOUR_AUTH_TOKEN";
        String salt = "lt33K1";
        int versionCode = 34;
         // The district list request is sent off the main thread, and the call returns at once with
         // what an earlier answer left in webService, which is null on the first call.
         String res = webService.FillDistrictAllFunc(authToken, salt, versionCode);
        System.out.println("res=" +res);
        // A null or empty response takes the else branch, which leaves districts and districtCodes
        // null and gives the spinner a zero-length name array.
        if (res != null && !res.equals("")) {
            try {
               districtJson = new JSONArray(res);
            }
            catch (JSONException e) {
                // A response that is not a JSON array shows the same toast as a missing one.
                Toast.makeText(getActivity(), "Please try later", Toast.LENGTH_SHORT).show();
                districtJson = new JSONArray();
            }

            // If parsing failed above, districtJson is an empty list here; a null or empty
            // response skips this whole block instead.
            districts = new BeanOne[districtJson.length()];
            for (int i = 0; i < districtJson.length(); i++) {
                BeanOne beanOne = new BeanOne();
                try {
                    // If the code key is missing, the exception skips the next line, so the name
                    // is not read either and both fields stay null.
                    beanOne.Loc_District = districtJson.getJSONObject(i).getString(TAG_LOC);
                    beanOne.District_NameEng = districtJson.getJSONObject(i).getString(TAG_DIS);
                    // A row missing either key keeps its slot too, with the fields read so far;
                    // the loop below turns a missing one into the text "null".
                    districts[i] = beanOne;
                } catch (JSONException e) {
                    districts[i] = beanOne;
                }
            }

            districtCodes = new String[districts.length];
            districtNames = new String[districts.length];
            for (int i = 0; i < districts.length; i++) {
                // Wrapping in a one-item list and stripping the brackets turns a value into plain
                // text: "08" prints as "[08]" and ends as "08". Any square brackets inside the
                // value are removed as well.
                districtCodes[i] = Collections.singletonList(districts[i].Loc_District).toString().replaceAll("\\[|\\]", "");
                districtNames[i] = Collections.singletonList(districts[i].District_NameEng).toString().replaceAll("\\[|\\]", "");
            }
        } else {

            Toast.makeText(getActivity(), "Please try later", Toast.LENGTH_SHORT).show();
            districtNames = new String[0];

        }
        fromDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker dialog is shown under the tag "DatePicker", the same tag the to-date
                // field uses; this listener does not write the field itself.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");

            }
        });
        eventGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The checked id is turned back into a view and then into its child position:
                // checking the third button gives 2, so eventType becomes "3". A position outside
                // 0 to 3 leaves eventType as it was.
                selectedEventIndex = eventGroup.indexOfChild(root.findViewById(checkedId));
                if(selectedEventIndex == 0 ) {
                    eventType = "1";
                }
                if(selectedEventIndex == 1 ) {
                    eventType = "2";
                }
                if(selectedEventIndex == 2 ) {
                    eventType = "3";
                }
                if(selectedEventIndex == 3 ) {
                    eventType = "4";
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whatever text the fields hold at tap time is sent, without any format check.
                toDate = toDateField.getText().toString();
                fromDate = fromDateField.getText().toString();
                // The warnings and "error" show when either date is empty (reportType stays "0"
                // here); with both dates the next activity starts.
                if((toDate.equals("") || fromDate.equals("")) && reportType.equals("0")){
                    if(fromDate.equals("")) {
                        Toast.makeText(getActivity(), "Please Select From Date" , Toast.LENGTH_LONG).show();
                    }
                    if(toDate.equals("")) {
                        Toast.makeText(getActivity(), "Please Select To Date" , Toast.LENGTH_LONG).show();
                    }
                    if(reportType.equals("0")){
                        Toast.makeText(getActivity(), "Please Select report type" , Toast.LENGTH_LONG).show();
                    }
                    System.out.println("error");
                }
                else{
                    // Extras are keyed "type", "event", "datefrom", "dateto" and "areaType".
                    Intent intent = new Intent(getActivity(), Main8Activity.class);
                    intent.putExtra("type",reportType);
                    intent.putExtra("event",eventType);
                    intent.putExtra("datefrom",fromDate);
                    intent.putExtra("dateto",toDate);
                    intent.putExtra("areaType",areaTypeValue);
                    startActivity(intent);
                }
            }
        });
        toDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogFragment newFragment = new Selectdateto();
                newFragment.show(getFragmentManager(), "DatePicker");

            }
        });
         ruralText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks rural as active: its separator gets the dark color and urban's the light
                // one. Both date fields are cleared, so a new range must be picked before a search
                // passes the date check.
                ruralSeparator.setBackgroundColor(Color.parseColor("#032546"));
                urbanSeparator.setBackgroundColor(Color.parseColor("#ccdcfe"));
                ruralText.setTypeface(ruralText.getTypeface(), Typeface.BOLD);
                urbanText.setTypeface(urbanText.getTypeface(), Typeface.ITALIC);
                toDateField.setText("");
                fromDateField.setText("");
                // areaTypeValue is what goes out as the "areaType" extra; "1" marks the rural tab
                // and "0" the urban one.
                ruralAreaType ="1";
                areaTypeValue ="1";
            }
        });
         urbanText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the rural handler with colors and styles swapped, clears both dates
                // again, and sets the area type to "0".
                ruralSeparator.setBackgroundColor(Color.parseColor("#ccdcfe"));
                urbanSeparator.setBackgroundColor(Color.parseColor("#032546"));
                urbanText.setTypeface(urbanText.getTypeface(), Typeface.BOLD);
                ruralText.setTypeface(ruralText.getTypeface(), Typeface.ITALIC);
                toDateField.setText("");
                fromDateField.setText("");
                ruralAreaType ="0";
                areaTypeValue ="0";
             }
        });
    // fillDistrictSpinner reads districtNames, which is an empty list when the fetch returned nothing.
    fillDistrictSpinner();
    }

    private void fillDistrictSpinner() {
        // The adapter lists districtNames in array order, so a row's position is also its index
        // into districtCodes.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,districtNames);
        districtSpinner.setAdapter(adapter);
        districtSpinner.setText("-Select-");
        // The spinner is a drop-down text field, which reports a chosen row as an item click.
        districtSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception in the lookup is swallowed, and selectedLocDistrict keeps its
                // previous value.
                try {
                    // An ArrayAdapter uses the row position as the item id, so this keeps the code
                    // whose index equals that position: tapping row 2 stores districtCodes[2].
                    for(int i=0;i<=districts.length;i++) {
                        if (id == i) {
                            selectedLocDistrict = districtCodes[i];
                        }
                    }
                }catch(Exception e){

                }

            }
        });
    }
}
