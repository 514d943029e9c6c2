/*
 * Robolectric tests that drive the certificate screens against the shared backend. A search by
 * event, registration number and year, or by mobile, fills a result table. Tapping a row's radio
 * opens a dialog that either masks the record's mobile or shows why it is refused. Confirming that
 * dialog leads to CertificatedownOTP, where the OTP the backend sent opens a PDF viewer and
 * enqueues a DownloadManager request. A completion broadcast then opens WebPortalActivity on the
 * same URL. The helpers follow that order: searchFor or search, then choose, download,
 * pdfViewerUrl and downloadCompleted.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Certificate download: find the record, verify the OTP sent to its mobile, get its certificate. */
public class CertificatesTest extends AppTestBase {

    @Test
    public void homeTileSearchByNumberAndYearLeadsThroughTheOtpToTheRecordsCertificate() throws Exception {
        JSONObject record = record("1002");
        Main3Activity home = start(Main3Activity.class);
        click(home, R.id.certificate);
        DownloadCertificateActivity search = follow(home, DownloadCertificateActivity.class);
        type(search, R.id.regnum, record.getString("regNo"));
        type(search, R.id.year, record.getString("year"));
        search(search);
        // The three names must appear joined by newlines in this order, not just somewhere in the
        // table.
        assertTrue(visibleText(search.findViewById(R.id.tl)).contains("Aarav Gupta\nSandeep Gupta\nRitu Gupta"));

        // choose takes row 0, which it maps to the table's second child. For a ten-digit mobile
        // such as 9876500102 the dialog shows ******0102.
        assertTrue(choose(search, 0).contains("******0102"));
        // The full mobile is passed so backend.lastOtp can return the code that was generated for
        // it.
        CertificatedownOTP otpScreen = download(search, "9876500102");
        String url = pdfViewerUrl(otpScreen);
        String pdf;
        try (InputStream in = new URL(url).openStream()) {
            // ISO_8859_1 maps every byte to exactly one char, so the PDF's binary bytes can be
            // searched as text without decoding failures.
            pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.endsWith("%%EOF\n"));
        // The registration line joins number and year with a slash inside a PDF string, for
        // example "(Registration No.: <regNo>/<year>)".
        assertTrue(pdf.contains("(Registration No.: " + record.getString("regNo") + "/" + record.getString("year") + ")"));
        assertTrue(pdf.contains("(Name: Aarav Gupta)") && pdf.contains("(Mother: Ritu Gupta)"));
        // The viewer opened on completion loads the same URL that the PDF intent and the download
        // request carried.
        assertEquals(url, downloadCompleted(otpScreen));

        // Back returns to Main3Activity, so a second certificate is fetched from a fresh screen.
        otpScreen.onBackPressed();
        follow(otpScreen, Main3Activity.class);
        DownloadCertificateActivity next = searchFor("2001");
        choose(next, 0);
        CertificatedownOTP nextOtpScreen = download(next, "9876500201");
        String nextUrl = pdfViewerUrl(nextOtpScreen);
        // Record 2001 must get a different URL, so the URL depends on the record rather than being
        // fixed.
        assertNotEquals(url, nextUrl);
        assertEquals(nextUrl, downloadCompleted(nextOtpScreen));
        // After the completion has opened its viewer, no further screen may be queued.
        assertNull("another screen opened", shadowOf(nextOtpScreen).getNextStartedActivity());
    }

    /** Confirms the OTP dialog, types the OTP that the backend sent to the mobile and downloads. */
    private static CertificatedownOTP download(DownloadCertificateActivity search, String mobile) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle runs before follow so the work started by the dialog's click has finished.
        settle();
        CertificatedownOTP otpScreen = follow(search, CertificatedownOTP.class);
        // Only the code the backend produced for this mobile passes, so the download goes ahead.
        type(otpScreen, R.id.otpbox, backend.lastOtp(mobile));
        click(otpScreen, R.id.dwnld);
        return otpScreen;
    }

    /** The certificate's URL, which the screen opened in a PDF viewer and handed to the download manager. */
    private static String pdfViewerUrl(CertificatedownOTP otpScreen) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so this screen
        // launch is consumed here.
        Intent pdfViewer = shadowOf(otpScreen).getNextStartedActivity();
        assertEquals("application/pdf", pdfViewer.getType());
        String url = pdfViewer.getDataString();
        // The URL must be served from the backend's base URL, which is also why the test can open
        // it directly.
        assertTrue(url.startsWith(backend.baseUrl()));
        DownloadManager downloads = (DownloadManager) otpScreen.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadID identifies the request the screen enqueued, and that request's URI must equal
        // the viewer's URL.
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(otpScreen.downloadID)).getUri().toString());
        return url;
    }

    /** Announces the screen's download as complete; the URL that the viewer it opens loads. */
    private static String downloadCompleted(CertificatedownOTP otpScreen) {
        // The extra carries the screen's own downloadID, so the completion refers to the request
        // checked in pdfViewerUrl.
        otpScreen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, otpScreen.downloadID));
        settle();
        WebPortalActivity viewer = follow(otpScreen, WebPortalActivity.class);
        return shadowOf((WebView) viewer.findViewById(R.id.webportal)).getLastLoadedUrl();
    }

    /** Needs the search's AndroidSearchRegistration (issue 4) in the stand-in backend. */
    @Test
    public void aResultRowsDownloadCellPrefillsTheNumberAndTheYearAlone() throws Exception {
        JSONObject record = record("1002");
        // These extras are what the search form would pass to ResultActivity: event 1 and search
        // type 1, with number and year filled in.
        Intent form = new Intent().putExtra("event", "1").putExtra("RegSearchType", "1")
                .putExtra("regs", record.getString("regNo")).putExtra("year", record.getString("year"));
        // The other search fields are put as empty strings rather than left out.
        for (String unused : new String[] {"name", "fname", "date", "loc", "block", "mob"}) {
            form.putExtra(unused, "");
        }
        ResultActivity result = start(ResultActivity.class, form);
        TableLayout rows = result.findViewById(R.id.tl);
        TableRow row = null;
        // Every row is scanned with no break, so if several rows start with the number, the last
        // one is kept.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TableRow candidate = (TableRow) rows.getChildAt(i);
            if (((TextView) candidate.getChildAt(0)).getText().toString().startsWith(record.getString("regNo"))) {
                row = candidate;
            }
        }
        assertNotNull("the record is not listed", row);
        // The row's third cell is the download cell. Tapping it should prefill only number and
        // year.
        row.getChildAt(2).performClick();
        DownloadCertificateActivity search = follow(result, DownloadCertificateActivity.class);
        assertEquals(record.getString("regNo"), text(search, R.id.regnum));
        assertEquals(record.getString("year"), text(search, R.id.year));
        // Event "1" in the form shows up as the birth radio being checked.
        assertTrue(((RadioButton) search.findViewById(R.id.birth)).isChecked());
        search(search);
        assertTrue(visibleText(search.findViewById(R.id.tl)).contains("Aarav Gupta"));
    }

    @Test
    public void aWrongCodeIsRefusedWithANewCode() {
        DownloadCertificateActivity search = start(DownloadCertificateActivity.class, homeIntent());
        type(search, R.id.regnum, "12510001100000000102");
        type(search, R.id.year, "2020");
        String shown = text(search, R.id.captcha);
        // The typed code always differs from the shown one: 111111 if the shown code is 000000,
        // otherwise 000000.
        type(search, R.id.captchaval, shown.equals("000000") ? "111111" : "000000");
        click(search, R.id.srch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("Please Enter Correct Code"));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Dismissing the error draws a new code and clears the typed one.
        assertNotEquals(shown, text(search, R.id.captcha));
        assertEquals("", text(search, R.id.captchaval));
        // No ECertificate request reached the backend, so the code is checked before any search is
        // sent.
        assertTrue(backend.received("ECertificate").isEmpty());
    }

    @Test
    public void aWrongOtpShowsTheBackendsMessageAndGetsNoCertificate() {
        // The OTP screen is started directly with the extras a chosen row would hand it.
        Intent chosen = new Intent().putExtra("refnum", "12510001100000000102").putExtra("event", "1")
                .putExtra("runit", "12510001").putExtra("year", "2020").putExtra("mobile", "9876500102");
        CertificatedownOTP otpScreen = start(CertificatedownOTP.class, chosen);
        String otp = backend.lastOtp("9876500102");
        // The same rule as the captcha test: the typed OTP always differs from the one the backend
        // sent.
        type(otpScreen, R.id.otpbox, otp.equals("000000") ? "111111" : "000000");
        click(otpScreen, R.id.dwnld);
        assertEquals("Invalid OTP", toast());
        // A refused OTP sends no certificate request and opens no screen.
        assertTrue(backend.received("SearchECertificate").isEmpty());
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
    }

    @Test
    public void aRecordWithoutAMobileShowsItsRemarksInsteadOfAnOtp() throws Exception {
        DownloadCertificateActivity search = searchFor("2002");
        // Record 2002 has no mobile, so its remarks are shown, and neither a screen start nor an
        // OTP request follows.
        assertEquals(record("2002").getString("remarks"), choose(search, 0));
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(backend.received("AndroidGenerateOTP").isEmpty());
    }

    @Test
    public void aMobileOfAnotherLengthIsShownByItsLastFourDigits() throws Exception {
        // The seed record is changed before each search. The masked text keeps the last four
        // digits whatever the length: 919876500102 gives ******0102 and 98765002 gives ******5002.
        record("1002").put("mobile", "919876500102");
        assertTrue(choose(searchFor("1002"), 0).endsWith(" ******0102"));
        record("1002").put("mobile", "98765002");
        assertTrue(choose(searchFor("1002"), 0).endsWith(" ******5002"));
    }

    @Test
    public void aReplyThatIsNoRecordListClosesTheProgressDialogWithAMessage() {
        // While the lambda runs, ECertificate answers with plain text instead of a record list.
        answering("ECertificate", "Exception: timeout", () -> {
            DownloadCertificateActivity search = start(DownloadCertificateActivity.class, homeIntent());
            type(search, R.id.regnum, "12510001100000000102");
            type(search, R.id.year, "2020");
            search(search);
            // The progress dialog opened by the search must be dismissed even when the reply can't
            // be read.
            assertFalse("the progress dialog is left open", ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Please Try again later", toast());
        });
    }

    @Test
    public void cancelledAndUnsignedRecordsAreRefused() throws Exception {
        assertEquals(record("2003").getString("remarks"), choose(searchFor("2003"), 0));
        // Record 2004 gets a fixed message, compared exactly, including its trailing space.
        assertEquals("Your Certificate is not digitally signed, Please contact to your register for digitally signed certificate ",
                choose(searchFor("2004"), 0));
    }

    @Test
    public void searchByMobileListsTheEventsRecordsOfThatMobileAndNoMatchShowsTheMessage() {
        DownloadCertificateActivity search = start(DownloadCertificateActivity.class, homeIntent());
        ((ViewGroup) search.findViewById(R.id.rg2)).getChildAt(0).performClick();
        type(search, R.id.mobile, "9876500401");
        // The marriage event is chosen for this mobile, which lists the two names in this order.
        click(search, R.id.marrige);
        search(search);
        assertTrue(visibleText(search.findViewById(R.id.tl)).contains("Rohit Agarwal\nVinod Agarwal"));

        click(search, R.id.birth);
        search(search);
        assertEquals("No record found for the given details", toast());
        // A search with no match empties the table completely, leaving no rows behind from the
        // previous search.
        assertEquals(0, ((TableLayout) search.findViewById(R.id.tl)).getChildCount());
    }

    private static JSONObject record(String rowId) {
        return backend.seed().find("registrations", "rowId", rowId);
    }

    private static Intent homeIntent() {
        // An empty regnum and type "0" match what the home tile passes.
        return new Intent().putExtra("regnum", "").putExtra("type", "0");
    }

    /** The certificate screen from the home tile, searched for the seed record by its event, number and year. */
    private static DownloadCertificateActivity searchFor(String rowId) throws Exception {
        JSONObject record = record(rowId);
        DownloadCertificateActivity search = start(DownloadCertificateActivity.class, homeIntent());
        ((ViewGroup) search.findViewById(R.id.rg1)).getChildAt(record.getInt("event") - 1).performClick();
        type(search, R.id.regnum, record.getString("regNo"));
        type(search, R.id.year, record.getString("year"));
        search(search);
        return search;
    }

    /** Types the shown code and searches. */
    private static void search(DownloadCertificateActivity search) {
        // Copying the displayed code always passes the captcha check.
        type(search, R.id.captchaval, text(search, R.id.captcha));
        click(search, R.id.srch);
    }

    /** Taps the radio of a result row; the text of the dialog it opens. */
    private static String choose(DownloadCertificateActivity search, int row) {
        // The offset skips the table's first child. The radio is the fourth cell of the row.
        TableRow tableRow = (TableRow) ((TableLayout) search.findViewById(R.id.tl)).getChildAt(row + 1);
        View radio = tableRow.getChildAt(3);
        radio.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
