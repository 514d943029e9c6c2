/*
 * The registration search form. The user picks the event (birth 1, death 2, stillbirth 3, marriage
 * 4) and searches by registration number and year, by name (father's name and date optional) in a
 * district and, once an area type is chosen, a block or urban body, or by mobile number. Search
 * starts ResultActivity with the extras it reads; criteria of the other ways go as "". Districts
 * and blocks come from FillDistrictAll and AndroidFill_Block_LB, as in Main5Activity.
 * StatusActivity is the same form for the status check.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONArray;

public class Main2Activity extends AppCompatActivity {
    RadioGroup eventGroup, modeGroup, areaTypeGroup;
    Spinner districtSpinner, blockSpinner;
    int versionCode;

    /** The RegSearchType that ResultActivity gets: "1", a search. */
    protected String regSearchType() {
        return "1";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setTitle("Civil Registration System Rajasthan");

        eventGroup = findViewById(R.id.eventGroup);
        modeGroup = findViewById(R.id.modeGroup);
        areaTypeGroup = findViewById(R.id.areaTypeGroup);
        districtSpinner = findViewById(R.id.districtSpinner);
        blockSpinner = findViewById(R.id.blockSpinner);
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Each way of searching shows only its own fields.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int mode = checked(modeGroup);
                findViewById(R.id.numberPanel).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
                findViewById(R.id.namePanel).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
                findViewById(R.id.mobileNumber).setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.fromdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectDateFragment().show(getSupportFragmentManager(), "DatePicker");
            }
        });
        // The blocks follow the district and the area type; with no area type chosen the whole
        // district is searched.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                fillBlocks();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        areaTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                fillBlocks();
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        fill("/FillDistrictAll", "\"StateId\": \"08\",", "Loc_District", "DistrictName", districtSpinner);
    }

    /** Index of the checked button in the group, -1 when none is checked. */
    int checked(RadioGroup group) {
        return group.indexOfChild(findViewById(group.getCheckedRadioButtonId()));
    }

    String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    /** The code of the spinner's chosen entry, "" when its list is not (yet) there. */
    String code(Spinner spinner) {
        String[] codes = (String[]) spinner.getTag();
        int position = spinner.getSelectedItemPosition();
        return codes == null || position < 0 ? "" : codes[position];
    }

    void fillBlocks() {
        int areaType = checked(areaTypeGroup) + 1;
        if (areaType == 0) {
            return;
        }
        fill("/AndroidFill_Block_LB", "\"DistrictCode\": \"" + code(districtSpinner) + "\",\"AreaType\": \"" + areaType + "\",",
                areaType == 1 ? "Loc_Block" : "distcd", areaType == 1 ? "BlockNameEng" : "nameEng", blockSpinner);
    }

    /**
     * Asks the endpoint for a list and shows its names in the spinner, keeping the codes as the
     * spinner's tag. The old list goes first, so a failed fetch leaves no stale entry.
     */
    void fill(String uri, String criteria, final String codeKey, final String nameKey, final Spinner spinner) {
        spinner.setTag(null);
        spinner.setAdapter(null);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        String jsonBody = "{\"Password\": \"YOUR_API_PASSWORD\",\"Salt\": \"YOUR_API_SALT\",\"VersionCode\": \"" + versionCode + "\","
                + criteria + "\"UserId\": \"mapp\"}";
        new ApiCaller(uri, "POST", headers, jsonBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response.startsWith("\"") && response.endsWith("\"")) {
                        response = response.substring(1, response.length() - 1).replace("\\\"", "\"");
                    }
                    JSONArray rows = new JSONArray(response);
                    if (!"1".equals(rows.getJSONObject(0).optString("apiStatus", null))) {
                        Toast.makeText(getApplicationContext(), rows.getJSONObject(0).optString("apiMessage", null), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] codes = new String[rows.length()];
                    String[] names = new String[rows.length()];
                    for (int i = 0; i < rows.length(); i++) {
                        codes[i] = rows.getJSONObject(i).getString(codeKey);
                        names[i] = rows.getJSONObject(i).getString(nameKey);
                    }
                    spinner.setTag(codes);
                    spinner.setAdapter(new ArrayAdapter<>(Main2Activity.this, android.R.layout.simple_spinner_dropdown_item, names));
                } catch (Exception e) {
                    Toast.makeText(Main2Activity.this, "Please Try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Refuses an empty required field with a message; otherwise starts ResultActivity. */
    void search() {
        String regs = "", year = "", name = "", fname = "", date = "", loc = "", block = "", mob = "";
        int mode = checked(modeGroup);
        if (mode == 0) {
            regs = text(R.id.regsNumber);
            year = text(R.id.regsYear);
            if (regs.isEmpty() || year.isEmpty()) {
                Toast.makeText(this, "Please Enter Registration Number and Year", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (mode == 1) {
            name = text(R.id.personName);
            fname = text(R.id.fatherName);
            date = text(R.id.fromdate);
            loc = code(districtSpinner);
            block = code(blockSpinner);
            if (name.isEmpty()) {
                Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                return;
            }
            if (loc.isEmpty()) {
                Toast.makeText(this, "Please Select District", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            mob = text(R.id.mobileNumber);
            if (mob.isEmpty()) {
                Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
        intent.putExtra("event", String.valueOf(checked(eventGroup) + 1));
        intent.putExtra("RegSearchType", regSearchType());
        intent.putExtra("regs", regs);
        intent.putExtra("year", year);
        intent.putExtra("name", name);
        intent.putExtra("fname", fname);
        intent.putExtra("date", date);
        intent.putExtra("loc", loc);
        intent.putExtra("block", block);
        intent.putExtra("mob", mob);
        startActivity(intent);
    }
}
