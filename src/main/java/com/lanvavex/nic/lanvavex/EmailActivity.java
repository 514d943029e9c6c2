/*
 * Lets the user write an email to an address passed in by the starting intent, then hands it to a
 * sending app the user picks. onCreate inflates the layout, and initViews binds the views, reads
 * the "email_address" extra into emailAddress and wires the send button. A tap on that button
 * packs the recipient, the trimmed subject and the trimmed body into an ACTION_SEND intent shown
 * behind a chooser.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EmailActivity extends AppCompatActivity {
    EditText subjectInput;
    EditText bodyInput;
    TextView recipientText;
    Button sendButton;
    /**
     * Starts empty, so the send intent still gets a one-element recipient array when no address
     * was passed.
     */
    String emailAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);

        initViews();
    }

    private void initViews() {
        subjectInput = findViewById(R.id.inSubject);
        bodyInput = findViewById(R.id.inBody);
        recipientText = findViewById(R.id.txtEmailAddress);
        sendButton = findViewById(R.id.btnSendEmail);

        // Without the extra, the recipient label keeps its layout text and the address stays empty.
        if (getIntent().getStringExtra("email_address") != null) {
            emailAddress = getIntent().getStringExtra("email_address");
            recipientText.setText("Recipient : " + emailAddress);
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // EXTRA_EMAIL expects an array even for one address.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                intent.putExtra(Intent.EXTRA_SUBJECT, subjectInput.getText().toString().trim());
                intent.putExtra(Intent.EXTRA_TEXT, bodyInput.getText().toString().trim());
                // The chooser makes the user pick among the apps that accept a text/plain
                // ACTION_SEND, on every send.
                startActivity(Intent.createChooser(intent, "Send Email"));
            }
        });
    }

    /**
     * Public click handler taking the clicked view; it acts only on the scan-barcode button's id
     * and ignores every other view.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnScanBarcode:
                // Start next activity to scan barcode
                Intent nextActivity = new Intent(this, ScannedBarcodeActivity.class);
                startActivity(nextActivity);
                break;
        }
    }
}
