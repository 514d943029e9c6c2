/*
 * Robolectric tests that walk the ChildName screen from the home tile. A birth record is searched
 * by registration number and year, with the captcha text the backend holds for screen.captchaId.
 * The first result row is selected, and then either a refusal dialog appears or the Aadhaar check
 * and OTP open the name section, whose save sends the application. The helpers run as open,
 * search, select and passAadhaarAndOtp. okDialog reads and dismisses the latest dialog, and
 * assertRefused and the save checks build on it. Stored results are read back from the seed's
 * registrations.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** ChildName: find a birth record, its refusals, the Aadhaar match, the OTP and saving the name. */
public class ChildNameTest extends AppTestBase {
    @Test
    public void nameIsAddedToABirthWithoutNameAndASecondSearchShowsItApplied() throws Exception {
        ChildName screen = open();
        search(screen, "1001");
        select(screen);
        passAadhaarAndOtp(screen, "487512309876", "9876500101");
        type(screen, R.id.nameEng, "Kabir Sharma");
        type(screen, R.id.applicantname, "Rajesh Kumar Sharma");
        click(screen, R.id.saverec);
        // okDialog taps the dialog's positive button, and that dismissal is what returns the flow
        // to Main3Activity.
        assertTrue(okDialog().contains("sent to the Registrar"));
        Main3Activity home = follow(screen, Main3Activity.class);
        // The save writes an application object onto the seed record rather than changing the
        // record's own fields.
        assertEquals("Kabir Sharma", record("1001").getJSONObject("childNameApplication").getString("nameEnglish"));

        click(home, R.id.child);
        ChildName again = follow(home, ChildName.class);
        search(again, "1001");
        select(again);
        // With an application already pending, the same record is refused on a second search and
        // no Aadhaar section appears.
        assertRefused(again, "आवेदन रजिस्ट्रार को प्रेषित करा हुआ है");
    }

    /** An earlier row's mother's Aadhaar doesn't pass for 1006, which has none; the mobile option leaves no field hidden. */
    @Test
    public void correctionLoadsTheApplicationsNamesAndSavesTheChange() throws Exception {
        ChildName screen = open();
        search(screen, "1001");
        select(screen);
        ((RadioGroup) screen.findViewById(R.id.rg1)).getChildAt(1).performClick();
        settle();
        click(screen, R.id.S_private);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.editText1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mobval).getVisibility());
        search(screen, "1006");
        // Record 1006 already carries an application, so errortxt reports it as sent for approval.
        assertEquals("Application sent to the Registrar for approval", text(screen, R.id.errortxt));
        select(screen);
        // An Aadhaar number that is not this record's is rejected before any OTP is asked for.
        type(screen, R.id.aadharval, "563209871234");
        click(screen, R.id.verifyaadhar);
        assertEquals("Aadhar number does not match.", error(screen, R.id.aadharval));
        passAadhaarAndOtp(screen, "145698723410", "9876500106");
        // The correction loads the stored English name and applicant name into the fields for
        // editing.
        assertEquals("Vivaan Kumawat", text(screen, R.id.nameEng));
        assertEquals("Anil Kumawat", text(screen, R.id.applicantname));
        type(screen, R.id.nameEng, "Vivaan Singh Kumawat");
        click(screen, R.id.saverec);
        assertTrue(okDialog().contains("has been corrected"));
        JSONObject application = record("1006").getJSONObject("childNameApplication");
        assertEquals("Vivaan Singh Kumawat", application.getString("nameEnglish"));
        // Only the English name was edited, so the stored Hindi name stays as loaded.
        assertEquals("विवान कुमावत", application.getString("nameHindi"));
        // This test saves once, so index 0 is its only insert, and InsUpd "2" marks it as a
        // correction.
        assertEquals("2", backend.received("AddChildName_Insert").get(0).getString("InsUpd"));
    }

    @Test
    public void recordsThatMayNotTakeANameAreRefusedWithTheirMessages() throws Exception {
        ChildName screen = open();
        // Each pair is a row id and a text the refusal dialog must contain.
        String[][] refusals = {
            {"1002", "पंजीकरण में बच्चे का नाम उपलब्ध है"},
            {"1003", "Mobile Number is not avaiable"},
            {"1005", "Aadhar number not found, Please Update your Aadhar."},
        };
        for (String[] refusal : refusals) {
            search(screen, refusal[0]);
            select(screen);
            assertRefused(screen, refusal[1]);
        }
        ((RadioGroup) screen.findViewById(R.id.rg1)).getChildAt(1).performClick();
        settle();
        // Record 1004 is reached through the mobile search, which needs its own captcha entry.
        type(screen, R.id.mobval, "9876500104");
        // captchaText returns the code the backend holds for the captcha the screen currently
        // shows.
        type(screen, R.id.capval, backend.captchaText(screen.captchaId));
        click(screen, R.id.search);
        select(screen);
        assertRefused(screen, "जन्म दिनांक 1 वर्ष पुरानी है");
    }

    @Test
    public void aWrongAadhaarNumberDoesNotMatch() throws Exception {
        ChildName screen = open();
        search(screen, "1001");
        select(screen);
        type(screen, R.id.aadharval, "999988887777");
        click(screen, R.id.verifyaadhar);
        assertEquals("Aadhar number does not match.", error(screen, R.id.aadharval));
        // A mismatched Aadhaar number must not trigger an OTP request.
        assertTrue(backend.received("AndroidGenerateOTP").isEmpty());
    }

    @Test
    public void aWrongCaptchaCodeIsRefused() throws Exception {
        ChildName screen = open();
        String shown = screen.captchaId;
        type(screen, R.id.editText1, record("1001").getString("regNo"));
        type(screen, R.id.editText3, record("1001").getString("year"));
        // A fixed wrong code is typed; the check fails, no search is sent, and a new captcha id is
        // drawn.
        type(screen, R.id.capval, "WRONG1");
        click(screen, R.id.search);
        assertEquals("Please Enter Correct Code", error(screen, R.id.capval));
        assertTrue(backend.received("AddChildName_Search").isEmpty());
        assertNotEquals(shown, screen.captchaId);
    }

    @Test
    public void theNormalTabSearchesNewApplicationsAgainAfterTheCorrectionTab() throws Exception {
        ChildName screen = open();
        click(screen, R.id.S_private);
        click(screen, R.id.S_noraml);
        search(screen, "1001");
        // After the correction tab, the normal tab must send rdsearch "1" again and show the
        // Aadhaar section.
        assertEquals("1", backend.received("AddChildName_Search").get(0).getString("rdsearch"));
        select(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.aadharSec).getVisibility());
    }

    /** Verify tapped twice before the code arrives: the code still goes to the mobile; no Aadhaar number is printed. */
    @Test
    public void aSecondOtpRequestGoesToTheMobileTooAndAadhaarNumbersStayOutOfTheLog() throws Exception {
        ChildName screen = open();
        search(screen, "1001");
        // The lambda runs while printed collects the text written during it, which the later
        // asserts search for Aadhaar numbers.
        String log = printed(() -> {
            select(screen);
            type(screen, R.id.aadharval, "487512309876");
            // Each round confirms the dialog and sends a wrong code. Two rounds mean verify was
            // tapped twice.
            for (int tap = 0; tap < 2; tap++) {
                screen.findViewById(R.id.verifyaadhar).performClick();
                ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
                settle();
                type(screen, R.id.otpval, "000000"); // a wrong code, then a new one is asked for
                click(screen, R.id.verifyotp);
            }
        });
        // Both taps reach the backend, so two codes are generated for the same mobile.
        assertEquals(2, backend.received("AndroidGenerateOTP").size());
        assertFalse(log.contains("487512309876"));
        // Another Aadhaar number used in these tests must not appear in the printed text either.
        assertFalse(log.contains("563209871234"));
        // Only the latest code is typed, and it still opens the name section.
        type(screen, R.id.otpval, backend.lastOtp("9876500101"));
        click(screen, R.id.verifyotp);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nameaddsec).getVisibility());
    }

    private static ChildName open() {
        Main3Activity home = start(Main3Activity.class);
        click(home, R.id.child);
        return follow(home, ChildName.class);
    }

    private static JSONObject record(String rowId) {
        return backend.seed().find("registrations", "rowId", rowId);
    }

    /** Searches the record by its registration number and year, with the captcha shown. */
    private static void search(ChildName screen, String rowId) throws Exception {
        type(screen, R.id.editText1, record(rowId).getString("regNo"));
        type(screen, R.id.editText3, record(rowId).getString("year"));
        type(screen, R.id.capval, backend.captchaText(screen.captchaId));
        click(screen, R.id.search);
    }

    /** Selects the first row of the result table. */
    private static void select(ChildName screen) {
        TableLayout table = screen.findViewById(R.id.tl);
        ((TableRow) table.getChildAt(1)).getChildAt(2).performClick();
        settle();
    }

    private static void passAadhaarAndOtp(ChildName screen, String aadhaar, String mobile) {
        type(screen, R.id.aadharval, aadhaar);
        click(screen, R.id.verifyaadhar);
        // substring(6) keeps the last four digits of a ten-digit mobile: 9876500101 gives
        // ******0101.
        assertTrue(okDialog().contains("******" + mobile.substring(6)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.otpsec).getVisibility());
        type(screen, R.id.otpval, backend.lastOtp(mobile));
        click(screen, R.id.verifyotp);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nameaddsec).getVisibility());
    }

    /** The selected row was refused with the message: no Aadhaar section. */
    private static void assertRefused(ChildName screen, String message) {
        String text = okDialog();
        assertTrue(text, text.contains(message));
        // A refused row must keep the Aadhaar section hidden, so the flow can't continue past it.
        assertEquals(View.GONE, screen.findViewById(R.id.aadharSec).getVisibility());
    }

    /** The text of the latest dialog, which is then answered with its positive button. */
    private static String okDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = visibleText(dialog.getWindow().getDecorView());
        // button1 is the positive button. settle lets whatever its click starts finish before the
        // caller reads the screen.
        dialog.findViewById(android.R.id.button1).performClick();
        settle();
        return text;
    }

    private static String text(ChildName screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String error(ChildName screen, int id) {
        // String.valueOf turns a missing error into "null", and trim drops surrounding spaces from
        // the message.
        return String.valueOf(((EditText) screen.findViewById(id)).getError()).trim();
    }
}
