/*
 * Tests the QR scanner with pictures made in the test. qrPicture draws text as a QR bitmap, and
 * returnPicture answers the scanner's pending image-capture intent with that bitmap under the
 * "data" extra, as a camera app returns a thumbnail. What follows depends on the decoded content:
 * an e-mail address opens EmailActivity, a web link starts an ACTION_VIEW intent, other text is
 * shown on screen, and a picture without a code shows a message.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

/** Scanning a QR code: the camera's picture (handed back as the capture intent's result) is decoded and acted on. */
public class ScanQrTest extends AppTestBase {

    @Test
    public void anEmailAddressOpensEmailWhoseSendHandsAddressSubjectAndBodyToTheChooser() throws Exception {
        Main3Activity home = start(Main3Activity.class);
        click(home, R.id.qrcode);
        ScannedBarcodeActivity scanner = follow(home, ScannedBarcodeActivity.class);
        // The capture intent must be pending as soon as the scanner opens, so the picture can be
        // returned right away.
        returnPicture(scanner, qrPicture("registrar.jaipur@example.com"));

        EmailActivity email = follow(scanner, EmailActivity.class);
        type(email, R.id.inSubject, "Birth certificate");
        type(email, R.id.inBody, "Please correct the spelling of the name.");
        click(email, R.id.btnSendEmail);
        Intent chooser = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // EXTRA_EMAIL must hold an array whose only entry is the scanned address.
        assertArrayEquals(new String[] {"registrar.jaipur@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Birth certificate", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please correct the spelling of the name.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void textIsShownAndAWebLinkGoesToTheViewer() throws Exception {
        ScannedBarcodeActivity scanner = start(ScannedBarcodeActivity.class);
        returnPicture(scanner, qrPicture("Registration No. 12010001100000000101"));
        assertTrue(visibleText(scanner).contains("Registration No. 12010001100000000101"));
        // Plain text is shown on screen only and must not start any activity.
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // btnTakePicture starts a new capture intent, which the second returnPicture then answers.
        click(scanner, R.id.btnTakePicture);
        returnPicture(scanner, qrPicture("https://lanvavex.rajasthan.gov.in/"));
        Intent view = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://lanvavex.rajasthan.gov.in/", view.getDataString());
    }

    @Test
    public void aPictureWithoutACodeShowsTheMessage() {
        ScannedBarcodeActivity scanner = start(ScannedBarcodeActivity.class);
        // A plain white 200 by 200 bitmap holds no code to decode.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        returnPicture(scanner, blank);
        assertTrue(visibleText(scanner).contains("No QR code found in the picture"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    /** Answers the scanner's capture intent with the picture, as the camera app would. */
    private static void returnPicture(ScannedBarcodeActivity scanner, Bitmap picture) {
        Intent capture = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // receiveResult delivers RESULT_OK and the bitmap under the "data" key as the result of
        // that capture intent.
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        settle();
    }

    private static Bitmap qrPicture(String text) throws Exception {
        // ZXing encodes the text into a 240 by 240 matrix, and each set or clear bit becomes one
        // pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Pixels are stored row by row, so point (x, y) goes to index y * width + x, and a
                // set bit becomes black.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
