/*
 * Wires a button from this activity's layout so that tapping it starts ScannedBarcodeActivity.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MainQrcode extends AppCompatActivity {
    Button scanBarcodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_qrcode);


        // This lookup has to come after setContentView, because the button only exists once the
        // layout is inflated.
        scanBarcodeButton = findViewById(R.id.btnScanBarcode);


        scanBarcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainQrcode.this supplies the activity as the Context, since plain this here is
                // the anonymous listener.
                startActivity(new Intent(MainQrcode.this,ScannedBarcodeActivity.class));
            
            }
        });






    }


}
