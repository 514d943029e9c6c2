/*
 * Builds a report filter screen for the report kind and user context passed in the fragment
 * arguments. onCreateView copies those arguments into fields. onViewCreated then uses userType and
 * reportType to show or hide the area-type section and marriage option and to pick the heading,
 * prefills the dates with the first of the current month and today, and wires the listeners. Event
 * and area choices are kept in shared string fields, which the search handler reads along with the
 * copied arguments to start BarChatExample. Tapping the rural or urban tab resets both dates to
 * that same month-to-date range.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.Calendar;

import org.json.JSONArray;

public class MenuReport extends Fragment {

    EditText toDateField,fromDateField;

    Button searchButton;

    TextView ruralText,urbanText ,headingText;
	LinearLayout areaTypeSection;

    View ruralSeparator,urbanSeparator;

    RadioButton marriageRadio;

    RadioGroup eventGroup;

    int selectedEventIndex;

   private static final String TAG_LOC = "Loc_District";
    private static final String TAG_DIS = "DistrictName";
	
    MaterialBetterSpinner districtSpinner;

    private int mYear;
    private int mMonth;
    private int mDay;
    private String monthString;
    private String dayString;
    private String yy;
    private String bfuid;
    private String bmuid;
    private FragmentActivity mFrgAct;
    private Intent mIntent;
    /**
     * User context copied from the arguments in onCreateView; each value is passed on unchanged as
     * an intent extra when a search starts.
     */
    String userRole,block,district,lbdCode,userType,locRUnit,authToken,userId;
    BeanOne[] districts;
    String toDate = "",  fromDate ="", ruralAreaType = "1", areaTypeValue= "1", eventType = "1";
    String selectedLocDistrict;
    WebServiceCall webService = new WebServiceCall();
    String[] districtCodes,districtNames;
    JSONArray districtJson = null;
    /**
     * Replaced by the "reportType" argument in onCreateView. "1", "2" and "3" each pick a heading,
     * and "3" also hides the marriage option.
     */
    String reportType = "1";

    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        mFrgAct = getActivity();
        mIntent = mFrgAct.getIntent();

    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// getArguments() must return a bundle here or this line throws. A missing key gives null,
		// and a null reportType or userType then throws at the first equals call in onViewCreated.
		reportType = getArguments().getString("reportType");
        userRole = getArguments().getString("UserRole");
        block = getArguments().getString("strBlock");
        district = getArguments().getString("Loc_District");
        lbdCode = getArguments().getString("LBDCODE");
        userType = getArguments().getString("UserType");
        locRUnit = getArguments().getString("Loc_RUnit");
        authToken = getArguments().getString("AuthToken");
        userId = getArguments().getString("userid");
        System.out.println("ApplSource"+reportType);
        System.out.println("userRole"+userRole);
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
       marriageRadio = root.findViewById(R.id.marrige);
         districtSpinner = root.findViewById(R.id.sprep);
		headingText = root.findViewById(R.id.heading);
        areaTypeSection = root.findViewById(R.id.areatypesec);          //urban rural section

        // StateAdmin, DSOLogin and BDO show the rural/urban section and GLogin hides it; any other
        // userType leaves the visibility set by the layout.
        if(userType.equals("StateAdmin"))
		{
            areaTypeSection.setVisibility(View.VISIBLE);
        }else if(userType.equals("DSOLogin"))
		{
            areaTypeSection.setVisibility(View.VISIBLE);
        }else if(userType.equals("BDO"))
        {
            areaTypeSection.setVisibility(View.VISIBLE);
        }else if(userType.equals("GLogin"))
        {
            areaTypeSection.setVisibility(View.GONE);
        }
       
		// Hiding the marriage button does not reset eventType, so the default "1" or an earlier
		// choice is still sent.
		if (reportType.equals("3")) {
            marriageRadio.setVisibility(View.GONE);
        } else {
            marriageRadio.setVisibility(View.VISIBLE);
        }
        // A reportType other than "1", "2" or "3" keeps the heading text from the layout.
        if(reportType.equals("1"))
        {
            headingText.setText("(आमजन से प्राप्त आवेदन पत्र)");
        }
        else if(reportType.equals("2"))
        {
            headingText.setText("(ईमित्र - कियोस्क से प्राप्त आवेदन)");
        }
        else if(reportType.equals("3"))
        {
            headingText.setText("(अस्पताल से प्राप्त आवेदन)");
        }

        // Prefills the range from the first of the current month to today as dd/MM/yyyy text, so a
        // search can run without opening a picker.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so values 0 to 8 become 1 to 9 and get a leading zero:
        // MONTH 2 gives "03", and MONTH 9 gives "10".
        if (mMonth < 9) {
            mMonth = mMonth + 1;
            monthString = "0" + mMonth;
        } else {
            mMonth = mMonth + 1;
            monthString = "" + mMonth;
        }
        // Days are padded the same way: day 7 gives "07".
        if (mDay < 10) {
            dayString = "0" + mDay;
        } else {
            dayString = "" + mDay;
        }
        fromDate = "01"+"/"+monthString+"/"+mYear ;
        fromDateField.setText(fromDate);
        toDate = dayString+"/"+monthString+"/"+mYear ;
        toDateField.setText(toDate);
       fromDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");

            }
        });
eventGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Same mapping as in MenuHospReport: the third child checked gives position 2 and
                // eventType "3"; any other position leaves eventType unchanged.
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

                toDate = toDateField.getText().toString();
                fromDate = fromDateField.getText().toString();
                // Dates are prefilled and reportType comes from the arguments, so this guard
                // fires when the user has cleared a date; both dates are passed on as typed,
                // without format checks.
                if(toDate.equals("") || fromDate.equals("") || reportType.equals("0")){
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
                     // Some argument keys are renamed on the way out: "UserRole" goes out as
                     // "userRole", "strBlock" as "block" and "Loc_District" as "dist"; the other
                     // keys keep their names.
                     Intent intent = new Intent(getActivity(), BarChatExample.class);
                    intent.putExtra("type",reportType);
                    intent.putExtra("event",eventType);
                    intent.putExtra("datefrom",fromDate);
                    intent.putExtra("dateto",toDate);
                    intent.putExtra("areaType",areaTypeValue);
                    intent.putExtra("userRole",userRole);
                    intent.putExtra("block",block);
                    intent.putExtra("dist",district);
                    intent.putExtra("LBDCODE",lbdCode);
                    intent.putExtra("UserType",userType);
                    intent.putExtra("Loc_RUnit",locRUnit);
                    intent.putExtra("AuthToken",authToken);
                    intent.putExtra("userid",userId);
                    System.out.println("type"+reportType);
                    System.out.println("event"+eventType);
                    System.out.println("datefrom"+fromDate);
                    System.out.println("dateto"+toDate);
                    System.out.println("areaType"+areaTypeValue);
                    System.out.println("userRole"+userRole);
                    System.out.println("block"+block);
                    System.out.println("dist"+district);
                    System.out.println("LBDCODE"+lbdCode);
                    System.out.println("UserType"+userType);
                    System.out.println("Loc_RUnit"+locRUnit);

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
                // Marks rural as active, sets area type "1", then clears the date fields and
                // refills them at once with the default range, so any range picked before the tap
                // is lost.
                ruralSeparator.setBackgroundColor(Color.parseColor("#032546"));
                urbanSeparator.setBackgroundColor(Color.parseColor("#ccdcfe"));
                ruralText.setTypeface(ruralText.getTypeface(), Typeface.BOLD);
                urbanText.setTypeface(urbanText.getTypeface(), Typeface.ITALIC);
                toDateField.setText("");
                fromDateField.setText("");
                ruralAreaType ="1";
                areaTypeValue ="1";
                // Today's date is read again instead of reusing the values from onViewCreated, so
                // a screen left open past the end of a month gets the new month.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                if (mMonth < 9) {
                    mMonth = mMonth + 1;
                    monthString = "0" + mMonth;
                } else {
                    mMonth = mMonth + 1;
                    monthString = "" + mMonth;
                }
                if (mDay < 10) {
                    dayString = "0" + mDay;
                } else {
                    dayString = "" + mDay;
                }
                fromDate = "01"+"/"+monthString+"/"+mYear ;
                fromDateField.setText(fromDate);
                toDate = dayString+"/"+monthString+"/"+mYear ;
                toDateField.setText(toDate);
            }
        });
         urbanText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the rural handler with colors and styles swapped and area type "0", and
                // resets the dates to the same default range.
                ruralSeparator.setBackgroundColor(Color.parseColor("#ccdcfe"));
                urbanSeparator.setBackgroundColor(Color.parseColor("#032546"));
                urbanText.setTypeface(urbanText.getTypeface(), Typeface.BOLD);
                ruralText.setTypeface(ruralText.getTypeface(), Typeface.ITALIC);
                toDateField.setText("");
                fromDateField.setText("");
                ruralAreaType ="0";
                areaTypeValue ="0";
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
               if (mMonth < 9) {
                    mMonth = mMonth + 1;
                    monthString = "0" + mMonth;
                } else {
                    mMonth = mMonth + 1;
                    monthString = "" + mMonth;
                }
                if (mDay < 10) {
                    dayString = "0" + mDay;
                } else {
                    dayString = "" + mDay;
                }
                fromDate = "01"+"/"+monthString+"/"+mYear ;
                fromDateField.setText(fromDate);
                toDate = dayString+"/"+monthString+"/"+mYear ;
                toDateField.setText(toDate);
                                }
        });


    }

    private void fillDistrictSpinner() {
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,districtNames);
        districtSpinner.setAdapter(adapter);
        districtSpinner.setText("-Select-");
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    for(int i=0;i<=districts.length;i++) {
                        if (id == i) {
                            selectedLocDistrict = districtCodes[i];
                        }
                    }
                }catch(Exception e){

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
