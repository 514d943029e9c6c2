package com.lanvavex.nic.lanvavex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

/**
 * Takes a picture with the system camera (its capture intent) and decodes the QR code in it. The
 * text is shown; an e-mail address opens EmailActivity with it, a web link goes to the system's
 * viewer.
 */
public class ScannedBarcodeActivity extends AppCompatActivity {
    static final int REQUEST_IMAGE_CAPTURE = 1;
    TextView barcodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode);
        setTitle("Civil Registration System Rajasthan");
        barcodeText = findViewById(R.id.txtBarcodeValue);
        findViewById(R.id.btnTakePicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    private void takePicture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Without EXTRA_OUTPUT the camera hands back the picture as the "data" extra.
        String text = decode((Bitmap) data.getParcelableExtra("data"));
        if (text == null) {
            barcodeText.setText("No QR code found in the picture");
            return;
        }
        barcodeText.setText(text);
        if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            Intent intent = new Intent(ScannedBarcodeActivity.this, EmailActivity.class);
            intent.putExtra("email_address", text);
            startActivity(intent);
        } else if (URLUtil.isNetworkUrl(text)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        }
    }

    /** The text of the QR code in the picture, or null when there is none. */
    private static String decode(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
