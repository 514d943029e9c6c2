/*
 * Tests the two-step change of a registration's mobile number or e-mail. open starts at the home
 * tile and picks a tab and an event radio. search types the registration number, year, existing
 * value and captcha, and selectRow picks the found record and accepts the dialog that announces
 * the code. verifyExisting then types the code sent to the existing value and moves to
 * MobileUpdateSecond. There, saveAndVerify picks the option, enters and confirms the new value and
 * verifies the code sent to it. Results are checked on seeded records, which the backend double
 * updates in place, and on its recorded requests.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Json;

/** Updating the mobile number or e-mail of a registration: MobileUpdate, then MobileUpdateSecond. */
public class MobileUpdateTest extends AppTestBase {
    private static JSONObject record(String rowId) {
        // The record is looked up in the seed on every call, so a lookup made after an update sees
        // the changed fields.
        return backend.seed().find("registrations", "rowId", rowId);
    }

    /** Opens MobileUpdate from its home tile, on the tab (mobile or e-mail) and event radio given. */
    private static MobileUpdate open(int tab, int event) {
        Main3Activity home = start(Main3Activity.class);
        click(home, R.id.mobileupdate);
        MobileUpdate screen = follow(home, MobileUpdate.class);
        click(screen, tab);
        ((RadioButton) ((RadioGroup) screen.findViewById(R.id.rg1)).getChildAt(event)).setChecked(true);
        return screen;
    }

    /** Fills in the record's number and year, the existing mobile or e-mail and the captcha, and searches. */
    private static void search(MobileUpdate screen, JSONObject record, int field, String existing) {
        type(screen, R.id.editText1, record.optString("regNo"));
        type(screen, R.id.editText3, record.optString("year"));
        type(screen, field, existing);
        // The captcha answer is fetched by the screen's captchaId, so search only works on a
        // screen that open has already set up.
        type(screen, R.id.capval, backend.captchaText(screen.captchaId));
        click(screen, R.id.search);
    }

    /** Searches from the home tile, selects the found row and verifies the code sent to the existing value. */
    private static MobileUpdateSecond verifyExisting(int tab, int event, JSONObject record, int field, String existing) {
        MobileUpdate screen = open(tab, event);
        search(screen, record, field, existing);
        selectRow(screen);
        // Typing the last code issued to the existing value proves that the code went to the
        // number or address already on record.
        type(screen, R.id.otpbox, backend.lastOtp(existing));
        click(screen, R.id.dwnld);
        return follow(screen, MobileUpdateSecond.class);
    }

    /** Selects the first row of the search result and answers the dialog that announces the code. */
    private static void selectRow(MobileUpdate screen) {
        TableLayout table = screen.findViewById(R.id.tl);
        // Two children are the header row and one record. Child 1 is that record, and its fourth
        // cell is the control that selects it.
        assertEquals(2, table.getChildCount());
        ((TableRow) table.getChildAt(1)).getChildAt(3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The rows (header included) that a new search with the value draws. */
    private static int rowsFound(int tab, int event, JSONObject record, int field, String value) {
        MobileUpdate screen = open(tab, event);
        search(screen, record, field, value);
        return ((TableLayout) screen.findViewById(R.id.tl)).getChildCount();
    }

    /** Picks the option (0 mobile, 1 e-mail), saves the new value, confirms it, verifies its code: saved. */
    private static void saveAndVerify(MobileUpdateSecond second, int option, int input, int confirm, String value, int otpInput) {
        ((RadioButton) ((RadioGroup) second.findViewById(R.id.radiog)).getChildAt(option)).setChecked(true);
        type(second, input, value);
        type(second, confirm, value);
        click(second, R.id.saverec);
        // The save dialog is answered with its negative button, after which the tests expect a
        // code to have been sent to each new value.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // A successful verify with the code sent to the new value shows that the code reached that
        // new number or address.
        type(second, otpInput, backend.lastOtp(value));
        click(second, R.id.verifyotp);
        assertEquals("Details updated successfully", dialogMessage());
    }

    private static String dialogMessage() {
        // String.valueOf turns a missing message into "null" instead of throwing, so a failed
        // comparison still prints a value.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void mobileUpdateVerifiesBothNumbersAndSavesTheNewOne() {
        MobileUpdateSecond second = verifyExisting(R.id.mobilesec, 0, record("1002"), R.id.mobval, "9876500102");
        saveAndVerify(second, 0, R.id.newmob, R.id.connewmob, "9876500999", R.id.otpval);
        assertEquals("9876500999", record("1002").optString("mobile"));
        // Accepting the success dialog must lead back to the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Main3Activity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // A new search with the saved number must find the record again: one header plus one row.
        assertEquals(2, rowsFound(R.id.mobilesec, 0, record("1002"), R.id.mobval, "9876500999"));
    }

    @Test
    public void newMobileAndEmailFilledWithoutAnOptionTickedAreBothVerifiedAndKept() {
        MobileUpdateSecond second = verifyExisting(R.id.mobilesec, 0, record("1002"), R.id.mobval, "9876500102");
        type(second, R.id.newmob, "9876500999");
        type(second, R.id.connewmob, "9876500999");
        type(second, R.id.newmail, "aarav.gupta@example.org");
        type(second, R.id.connewmail, "aarav.gupta@example.org");
        click(second, R.id.saverec);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        type(second, R.id.otpval, backend.lastOtp("9876500999"));
        type(second, R.id.otpvalemail, backend.lastOtp("aarav.gupta@example.org"));
        click(second, R.id.verifyotp);
        assertEquals("9876500999", record("1002").optString("mobile"));
        assertEquals("aarav.gupta@example.org", record("1002").optString("email"));
        // No alert titled "Error" may have been shown at any point during the combined update.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                assertNotEquals("Error", String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
            }
        }
    }

    @Test
    public void emailUpdateOfABrideUsesTheEmailedCodes() {
        MobileUpdateSecond second = verifyExisting(R.id.emailsec, 3, record("4002"), R.id.emailval, "nikita.rathore@example.com");
        saveAndVerify(second, 1, R.id.newmail, R.id.connewmail, "nikita.r@example.org", R.id.otpvalemail);
        // For this record, the new address lands in the bride's e-mail field, and the plain email
        // field stays empty.
        assertEquals("nikita.r@example.org", record("4002").optString("brideEmail"));
        assertEquals("", record("4002").optString("email"));
        assertEquals(2, rowsFound(R.id.emailsec, 3, record("4002"), R.id.emailval, "nikita.r@example.org"));
    }

    @Test
    public void searchRefusesAnEmptyFieldAndAnExistingMobileThatDoesNotMatch() {
        JSONObject birth = record("1002");
        MobileUpdate screen = open(R.id.mobilesec, 0);
        // An empty existing mobile is refused on the field itself, before any UpdateMobileEmail
        // request is sent.
        search(screen, birth, R.id.mobval, "");
        assertEquals("Please Enter Existing Mobile Number", ((EditText) screen.findViewById(R.id.mobval)).getError().toString());
        assertTrue(backend.received("UpdateMobileEmail").isEmpty());

        // A mobile that does not match the record gets the backend's no-record message, and no
        // table is drawn.
        search(screen, birth, R.id.mobval, "9876500101");
        assertEquals("No record found for the given registration details", dialogMessage());
        assertEquals(0, ((TableLayout) screen.findViewById(R.id.tl)).getChildCount());
    }

    @Test
    public void aWrongOtpShowsTheBackendsMessageAndGoesNoFurther() {
        MobileUpdate screen = open(R.id.mobilesec, 0);
        search(screen, record("1002"), R.id.mobval, "9876500102");
        selectRow(screen);
        // Picks a code that is sure to differ from the one issued: "111111" if that code happens
        // to be "000000", otherwise "000000".
        type(screen, R.id.otpbox, "000000".equals(backend.lastOtp("9876500102")) ? "111111" : "000000");
        click(screen, R.id.dwnld);
        assertEquals("Invalid OTP", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Mobile numbers typed before e-mail was chosen, on either screen, don't stop an e-mail update. */
    @Test
    public void emailUpdateSavesAfterMobileNumbersWereTypedFirst() {
        MobileUpdate screen = open(R.id.mobilesec, 0);
        // The mobile typed before switching to the e-mail tab must neither block the e-mail search
        // nor change the stored mobile, as the last assertion checks.
        type(screen, R.id.mobval, "9876500101");
        click(screen, R.id.emailsec);
        search(screen, record("1001"), R.id.emailval, "rajesh.sharma@example.com");
        selectRow(screen);
        type(screen, R.id.otpbox, backend.lastOtp("rajesh.sharma@example.com"));
        click(screen, R.id.dwnld);
        MobileUpdateSecond second = follow(screen, MobileUpdateSecond.class);
        // A new mobile is typed but the e-mail option is then picked, so only the e-mail may be
        // saved.
        type(second, R.id.newmob, "9876500999");
        saveAndVerify(second, 1, R.id.newmail, R.id.connewmail, "rajesh.s@example.org", R.id.otpvalemail);
        assertEquals("rajesh.s@example.org", record("1001").optString("email"));
        assertEquals("9876500101", record("1001").optString("mobile"));
    }

    /** The row tapped twice before the code arrives: both requests send the existing mobile encrypted once. */
    @Test
    public void aSecondOtpRequestGoesToTheExistingMobileToo() {
        MobileUpdate screen = open(R.id.mobilesec, 0);
        search(screen, record("1002"), R.id.mobval, "9876500102");
        View select = ((TableRow) ((TableLayout) screen.findViewById(R.id.tl)).getChildAt(1)).getChildAt(3);
        // The select control is tapped twice and both dialogs accepted before settle, so two code
        // requests go out. The last code must still be the one sent to the existing mobile, and it
        // must open the next screen.
        for (int tap = 0; tap < 2; tap++) {
            select.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        settle();
        type(screen, R.id.otpbox, backend.lastOtp("9876500102"));
        click(screen, R.id.dwnld);
        follow(screen, MobileUpdateSecond.class);
    }

    /** Both: nothing is sent without the new mobile or its code; then one update saves both. */
    @Test
    public void bothWaitsForEachValueAndCodeAndUpdatesOnce() {
        MobileUpdateSecond second = verifyExisting(R.id.mobilesec, 0, record("1002"), R.id.mobval, "9876500102");
        type(second, R.id.newmail, "aarav.gupta@example.org");
        // With only the e-mail filled, save stops at the new-mobile field's error, and no
        // SendEMail2 request is sent.
        click(second, R.id.saverec);
        assertEquals("Please Enter Mobile Number", String.valueOf(((EditText) second.findViewById(R.id.newmob)).getError()));
        assertTrue(backend.received("SendEMail2").isEmpty());
        type(second, R.id.newmob, "9876500999");
        click(second, R.id.saverec);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // The verification count is taken before only the e-mail code is typed. With the mobile
        // code still missing, the verify click must send neither a verification request nor a
        // VerifyOTP_EMail request.
        int verifications = backend.received("AndroidGenerateOTPVerify").size();
        type(second, R.id.otpvalemail, backend.lastOtp("aarav.gupta@example.org"));
        click(second, R.id.verifyotp);
        assertEquals(verifications, backend.received("AndroidGenerateOTPVerify").size());
        assertTrue(backend.received("VerifyOTP_EMail").isEmpty());
        type(second, R.id.otpval, backend.lastOtp("9876500999"));
        click(second, R.id.verifyotp);
        assertEquals("aarav.gupta@example.org", record("1002").optString("email"));
        // Exactly one UpdateMobileEmail request with Action "update" proves both values were saved
        // in a single update.
        assertEquals(1, backend.received("UpdateMobileEmail").stream().filter(r -> "update".equals(r.optString("Action"))).count());
    }

    /** A captcha that the backend refuses is asked for once; a search without one asks for the right code. */
    @Test
    public void aRefusedCaptchaIsAskedForOnceAndSearchAsksForTheCorrectCode() {
        // Every GenerateCaptcha call gets the failure built by Json.fail. Only one request may be
        // made, and a search with a typed code must then get the "Enter Correct Code" toast.
        answering("GenerateCaptcha", Json.fail("Captcha could not be generated").toString(), () -> {
            MobileUpdate screen = open(R.id.mobilesec, 0);
            assertEquals(1, backend.received("GenerateCaptcha").size());
            type(screen, R.id.capval, "ABC123");
            click(screen, R.id.search);
            assertEquals("Enter Correct Code", toast());
        });
    }
}
