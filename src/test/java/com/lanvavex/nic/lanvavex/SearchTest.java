/*
 * Drives the search screens through Robolectric, from a home tile to the result table and on to
 * the details screen, checking each against the backend's seeded records. The helpers chain: form
 * taps a tile on Main3Activity and follows the activity it started, byNumber picks an event and
 * fills number and year, search taps search and follows to ResultActivity, and cell and table read
 * the drawn tl table. Tests read the inherited backend both for seed rows and for the requests it
 * received, so call counts and sent fields can be checked alongside the screen.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Search of registrations, the status check and a record's details (Main2, Status, Result, Main6). */
public class SearchTest extends AppTestBase {
    /**
     * Status text that the status check's table shows for a cancelled record, compared after trim.
     */
    private static final String CANCELLED = "निरस्त";

    /**
     * The screen type is a subclass bound, so the status check's StatusActivity comes back typed
     * as the Main2Activity form it extends.
     */
    private static Main2Activity form(int tile, Class<? extends Main2Activity> screen) {
        Main3Activity home = start(Main3Activity.class);
        click(home, tile);
        return follow(home, screen);
    }

    /**
     * The event radio is clicked before typing, and regNo and year are read from the seeded
     * registration row by rowId, so the typed values follow whatever the seed holds.
     */
    private static ResultActivity byNumber(Main2Activity form, int event, String rowId) {
        click(form, event);
        type(form, R.id.regsNumber, backend.seed().find("registrations", "rowId", rowId).optString("regNo"));
        type(form, R.id.regsYear, backend.seed().find("registrations", "rowId", rowId).optString("year"));
        return search(form);
    }

    private static ResultActivity search(Main2Activity form) {
        click(form, R.id.search);
        return follow(form, ResultActivity.class);
    }

    /** The form filled for a search of Jaipur's deaths by (a part of) the name. */
    private static Main2Activity jaipurDeaths(String name) {
        Main2Activity form = form(R.id.search, Main2Activity.class);
        click(form, R.id.searchDeath);
        click(form, R.id.byName);
        type(form, R.id.personName, name);
        ((Spinner) form.findViewById(R.id.districtSpinner)).setSelection(0);
        return form;
    }

    /** The result cell whose text starts with the text. */
    private static TextView cell(Activity result, String start) {
        // Walks every row and each cell in order and returns the first whose text starts with the
        // prefix, so a test can name a reference by its number and trailing "/" without the year.
        // Each child is cast to TextView, so a non-text cell would throw.
        ViewGroup table = result.findViewById(R.id.tl);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                if (cell.getText().toString().startsWith(start)) {
                    return cell;
                }
            }
        }
        // On no match the failure message carries the table's visible text, showing what was drawn
        // instead.
        throw new AssertionError("no cell " + start + " in\n" + visibleText(table));
    }

    private static String table(Activity result) {
        return visibleText(result.findViewById(R.id.tl));
    }

    @Test
    public void numberAndYearFindTheRecordAndItsRowOpensTheDetails() {
        // Stillbirth search by number for row 3001: one record's name must be present and
        // another's absent, and its reference cell must open Main6Activity.
        ResultActivity result = byNumber(form(R.id.search, Main2Activity.class), R.id.searchStillbirth, "3001");
        assertTrue(table(result).contains("Rekha Saini"));
        assertFalse(table(result).contains("Meena Tak"));
        cell(result, "12010001300000000301/").performClick();
        Main6Activity details = follow(result, Main6Activity.class);
        String shown = visibleText(details);
        assertTrue(shown, shown.contains("मृत जन्म रजिस्ट्रेशन") && shown.contains("Mukesh Saini"));
        // The registrar and the address reach the details screen under their captions.
        assertTrue(shown, shown.contains("Registrar\nVikas Sharma, Registrar Sanganer\nAddress\nGopalpura, Sanganer, Jaipur"));
    }

    @Test
    public void aBirthRowsDetailsGetTheRecordsSexAndItsRegistrar() {
        // Instead of following into Main6Activity, reads the extras the row click put on the
        // started Intent: "sx" for the sex and "mn" for the registrar with office.
        ResultActivity result = byNumber(form(R.id.search, Main2Activity.class), R.id.searchBirth, "1002");
        cell(result, "12510001100000000102/").performClick();
        Intent details = shadowOf(result).getNextStartedActivity();
        assertEquals("M", details.getStringExtra("sx"));
        assertEquals("Ravi Kumar Jain, Registrar Jaipur Greater", details.getStringExtra("mn"));
    }

    @Test
    public void aReplyThatIsNoRecordListClosesTheProgressDialog() {
        // Three replies that hold no record list, a zero, an empty string and an exception text,
        // are each given to the search call inside the lambda; after each, no progress dialog may
        // stay open and tl must have no rows.
        for (String reply : new String[] {"0", "", "Exception: timeout"}) {
            answering("AndroidSearchRegistration", reply, () -> {
                ResultActivity result = byNumber(form(R.id.search, Main2Activity.class), R.id.searchBirth, "1002");
                assertNoProgressDialogOpen("a progress dialog is left open after " + reply);
                assertEquals(0, ((ViewGroup) result.findViewById(R.id.tl)).getChildCount());
            });
        }
    }

    @Test
    public void nameAndDistrictFindOnlyTheMatchingRecords() {
        // A partial name; the match must also stay inside the chosen district.
        ResultActivity result = search(jaipurDeaths("sh"));
        // Jaipur's Ramesh Chand Sharma; not Ajmer's Abdul Rashid, nor Jaipur's Kamla Devi Agarwal.
        assertTrue(table(result).contains("Ramesh Chand Sharma\nMool Chand Sharma\nSushila Sharma"));
        assertFalse(table(result).contains("Rashid"));
        assertFalse(table(result).contains("Kamla"));
    }

    @Test
    public void statusCheckMarksACancelledRecordAndOpensNoDetails() {
        // The status check reuses the Main2Activity form through StatusActivity; its result marks
        // the row with CANCELLED, and a click on the row must start nothing and show no toast.
        ResultActivity result = byNumber(form(R.id.check, StatusActivity.class), R.id.searchBirth, "1007");
        assertTrue(table(result).contains("Diya Choudhary"));
        assertEquals(CANCELLED, cell(result, CANCELLED).getText().toString().trim());
        cell(result, "01010001100000000107/").performClick();
        // Runs pending work so a delayed start or toast would appear before the null checks.
        settle();
        assertNull(shadowOf(result).getNextStartedActivity());
        assertNull("no remarks either: the status check opens nothing", toast());
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheNoInformationMessage() {
        Main2Activity form = form(R.id.search, Main2Activity.class);
        // A 20-digit number the seed does not hold, so the reply carries no record.
        type(form, R.id.regsNumber, "99999999999999999999");
        type(form, R.id.regsYear, "2020");
        ResultActivity result = search(form);
        assertNoInformation(result);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Main2Activity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Shared by the no-match tests: the latest dialog is showing with the no-information text, no
     * progress dialog is left, and tl has no rows.
     */
    private static void assertNoInformation(ResultActivity result) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("सूचना उपलब्ध नहीं है!"));
        assertNoProgressDialogOpen("a progress dialog is left open");
        assertEquals("no table is drawn", 0, ((ViewGroup) result.findViewById(R.id.tl)).getChildCount());
    }

    @Test
    public void stillbirthAndMarriageSearchesThatMatchNothingShowTheMessageToo() {
        // The same no-match check for stillbirth and marriage, each searched by a mobile number
        // the seed does not hold, on a fresh form per event.
        for (int event : new int[] {R.id.searchStillbirth, R.id.searchMarriage}) {
            Main2Activity form = form(R.id.search, Main2Activity.class);
            click(form, event);
            click(form, R.id.byMobile);
            type(form, R.id.mobileNumber, "9000000000");
            assertNoInformation(search(form));
        }
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedBeforeAnyCall() {
        // Checks the refusals in order: a number without a year, then by name with only the
        // father's name, then by mobile with nothing typed. No activity starts and no
        // AndroidSearchRegistration request reaches the backend.
        Main2Activity form = form(R.id.search, Main2Activity.class);
        type(form, R.id.regsNumber, "12010001100000000101");
        click(form, R.id.search);
        assertEquals("Please Enter Registration Number and Year", toast());
        click(form, R.id.byName);
        type(form, R.id.fatherName, "Rajesh");
        click(form, R.id.search);
        assertEquals("Please Enter Name", toast());
        click(form, R.id.byMobile);
        click(form, R.id.search);
        assertEquals("Please Enter Mobile Number", toast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(backend.received("AndroidSearchRegistration").isEmpty());
    }

    @Test
    public void aBlockNarrowsTheNameSearchToItsRecords() {
        // "a" matches widely; ticking urban moves the block spinner to its first urban block,
        // which must narrow the rows.
        Main2Activity form = jaipurDeaths("a");
        click(form, R.id.searchUrban);
        Spinner blocks = form.findViewById(R.id.blockSpinner);
        assertEquals("Jaipur Greater Municipal Corporation", blocks.getSelectedItem());
        ResultActivity result = search(form);
        assertTrue(table(result).contains("Kamla Devi Agarwal"));
        assertFalse("Sanganer is rural", table(result).contains("Ramesh"));
        // The first received search request must carry that block's id, showing the block reached
        // the backend.
        assertEquals("1251", backend.received("AndroidSearchRegistration").get(0).optString("BlockId"));
    }

    @Test
    public void aBridesMobileFindsTheMarriageWhoseDetailsShareAsAnImage() {
        // Marriage search by the bride's mobile; the details must pair groom and bride with their
        // fathers, and the share-image menu must save a PNG and send it.
        Main2Activity form = form(R.id.search, Main2Activity.class);
        click(form, R.id.searchMarriage);
        click(form, R.id.byMobile);
        type(form, R.id.mobileNumber, "9876500411");
        ResultActivity result = search(form);
        cell(result, "12510001400000000401/").performClick();
        Main6Activity details = follow(result, Main6Activity.class);
        String shown = visibleText(details);
        assertTrue(shown, shown.contains("Groom Name\nRohit Agarwal\nGroom's Father Name\nVinod Agarwal"));
        assertTrue(shown, shown.contains("Bride Name\nPriya Khandelwal\nBride's Father Name\nManoj Khandelwal"));

        // Granted so the share path can write into the gallery.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The gallery's first new picture: Robolectric's MediaStore cannot open a file for it.
        Uri inGallery = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Bytes written to that Uri land in picture, which is how the test sees the image was
        // written.
        shadowOf(details.getContentResolver()).registerOutputStream(inGallery, picture);
        shadowOf(details).clickMenuItem(R.id.menu_item_share_img);
        settle();
        // The share must be ACTION_SEND of image/png whose stream is the gallery Uri, with bytes
        // written there.
        Intent share = shadowOf(details).getNextStartedActivity();
        assertNotNull("nothing was shared", share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertEquals(inGallery, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(picture.size() > 0);
        // A copy must also exist as profile.jpg in the app's private imageDir, since getDir mode 0
        // is MODE_PRIVATE.
        assertTrue(new File(details.getDir("imageDir", 0), "profile.jpg").length() > 0);
    }
}
