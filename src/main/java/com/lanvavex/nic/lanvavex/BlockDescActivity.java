/*
 * Shows one office contact on its own screen: each of the six strings is taken from the launching
 * intent's extras and put straight into its text view, with no lookup or formatting.
 */
package com.lanvavex.nic.lanvavex;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One office contact, as ResultBlockActivity hands it on: extras name, regs (the designation),
 * dept, phone, email and mobile.
 */
public class BlockDescActivity extends AppCompatActivity {
    TextView nameView, designationView, departmentView, phoneView, mobileView, emailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_desc);
        setTitle("Civil Registration System Rajasthan");

        nameView = findViewById(R.id.descname);
        designationView = findViewById(R.id.descdesignation);
        departmentView = findViewById(R.id.descdept);
        phoneView = findViewById(R.id.descphone);
        mobileView = findViewById(R.id.descmobile);
        emailView = findViewById(R.id.descemail);

        // The intent must carry extras, since getExtras gives null when it has none. A key that is
        // absent gives a null string, which the view shows as empty text.
        Bundle extras = getIntent().getExtras();
        nameView.setText(extras.getString("name"));
        // The designation travels under the key regs, not under a key named for it.
        designationView.setText(extras.getString("regs"));
        departmentView.setText(extras.getString("dept"));
        phoneView.setText(extras.getString("phone"));
        mobileView.setText(extras.getString("mobile"));
        emailView.setText(extras.getString("email"));
    }
}
