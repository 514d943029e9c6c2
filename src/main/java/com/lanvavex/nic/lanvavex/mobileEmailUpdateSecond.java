/*
 * Screen that looks up its buttons, input fields, sections and radio group, then hides all of them
 * except the radio group and the first section. It records the position of the radio option the
 * user picks in checkedIndex. Nothing in this class makes the hidden views visible again.
 */
package com.lanvavex.nic.lanvavex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

public class mobileEmailUpdateSecond extends AppCompatActivity {

    Button verifyDataButton, saveRecordButton;
    EditText newMobileField, newEmailField, mobileOtpField, emailOtpField;
    LinearLayout firstSection, verifySection, updateSection;
    RadioGroup radioGroup;
    /**
     * Zero-based position of the checked radio button among the group's children; stays 0 until a
     * selection is made.
     */
    int checkedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_email_update_second);

        verifyDataButton = findViewById(R.id.verifydata);
        // Each view set to GONE here starts hidden; only the radio group and firstSection keep
        // their layout visibility.
        verifyDataButton.setVisibility(View.GONE);

        saveRecordButton = findViewById(R.id.saverec);
        saveRecordButton.setVisibility(View.GONE);

        newMobileField = findViewById(R.id.newmob);
        newMobileField.setVisibility(View.GONE);

        newEmailField = findViewById(R.id.newemail);
        newEmailField.setVisibility(View.GONE);

        mobileOtpField = findViewById(R.id.mobotp);
        mobileOtpField.setVisibility(View.GONE);

        emailOtpField = findViewById(R.id.emailotp);
        emailOtpField.setVisibility(View.GONE);

        radioGroup = findViewById(R.id.rg2);
        firstSection = findViewById(R.id.one);

        verifySection = findViewById(R.id.verifysec);
        verifySection.setVisibility(View.GONE);

        updateSection = findViewById(R.id.updatesec);
        updateSection.setVisibility(View.GONE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int id) {
                // A failure inside this block is swallowed, so checkedIndex keeps its previous
                // value.
                try {
                    // Turns the checked id into a child position; a view that is not a direct
                    // child of the group, or no view at all, gives -1.
                    checkedIndex = radioGroup.indexOfChild(findViewById(id));
                    switch (checkedIndex) {
                        case 0:
                        case 1:
                            break;
                    }
                } catch (Exception ex) {

                }

            }
        });


    }
}
