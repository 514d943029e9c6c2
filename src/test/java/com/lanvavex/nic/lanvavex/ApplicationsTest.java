/*
 * Drives the apply-online and legacy-entry screens end to end against the backend and checks what
 * it stored. The helpers walk from home to the instructions, tap an event icon and pick a list
 * row. They fill the names, date, place and mobile, then save and read the reference from the
 * message screen, which application() looks up in the backend's seed data. The update test saves
 * first and reopens the record through the OTP path. The other tests check refusals: a wrong OTP,
 * a wrong reference, unaccepted instructions, missing fields and a short mobile.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Apply online (new, update by reference number after the OTP), legacy entry, and the form's refusals. */
public class ApplicationsTest extends AppTestBase {

    /** Home, the accepted instructions, then the event icon: ApplyOnlineNew. */
    private static ApplyOnlineNew applyOnline(int eventIcon) {
        // clickTile starts a fresh home screen each time, so every helper call begins at the home
        // tile rather than at the current screen.
        InstractionForInsertActivity instructions = follow(clickTile(R.id.apply), InstractionForInsertActivity.class);
        click(instructions, R.id.accept);
        // Accept must be clicked before verifyIns, or the instructions only show a refusal dialog
        // and keep the apply section hidden.
        click(instructions, R.id.verifyIns);
        click(instructions, eventIcon);
        return follow(instructions, ApplyOnlineNew.class);
    }

    private static Activity clickTile(int tile) {
        Main3Activity home = start(Main3Activity.class);
        click(home, tile);
        return home;
    }

    private static void pickRow(Activity screen, int list, int row) {
        ListView listView = screen.findViewById(list);
        // Builds the row's view from the adapter so performItemClick delivers a real row, then
        // settles the screen's calls.
        listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
        settle();
    }

    private static TextView name(Activity form, int row, boolean hindi) {
        // Each child of R.id.names is one name row, and the rows follow the order of the names
        // passed to fill.
        View line = ((ViewGroup) form.findViewById(R.id.names)).getChildAt(row);
        return line.findViewById(hindi ? R.id.namehindi : R.id.nameeng);
    }

    /** Names in English (and Hindi where given: "english|hindi"), then date, place and mobile. */
    private static void fill(Activity form, String date, String place, String mobile, String... names) {
        for (int i = 0; i < names.length; i++) {
            // Splits on |: "Vijay Meena|विजय मीणा" fills both fields, "Aarav" leaves Hindi empty,
            // and "x|" also gives one part because split drops the trailing empty string.
            String[] both = names[i].split("\\|");
            name(form, i, false).setText(both[0]);
            name(form, i, true).setText(both.length > 1 ? both[1] : "");
        }
        type(form, R.id.fromdate, date);
        type(form, R.id.place, place);
        type(form, R.id.mobile, mobile);
    }

    private static String savedReference(Activity form) {
        // The whole success text is used as the reference, which application() and the update path
        // then look up.
        click(form, R.id.save);
        OnlineEntryMsgActivity message = follow(form, OnlineEntryMsgActivity.class);
        return ((TextView) message.findViewById(R.id.successmsg)).getText().toString();
    }

    private static JSONObject application(String refNo) {
        // Looks the application up in the backend's seed data by its refNo field.
        return backend.seed().find("applications", "refNo", refNo);
    }

    private static String saveMarriage() {
        ApplyOnlineNew apply = applyOnline(R.id.rgmicon);
        pickRow(apply, R.id.list, 2);
        MarriageRegisNew form = follow(apply, MarriageRegisNew.class);
        // The marriage form hides the sex section.
        assertEquals(View.GONE, form.findViewById(R.id.sexsec).getVisibility());
        fill(form, "14/02/2025", "Ajmer", "9876512345", "Vijay Meena|विजय मीणा", "Pooja Meena|पूजा मीणा");
        return savedReference(form);
    }

    @Test
    public void newBirthApplicationInEnglishIsSavedAndItsReferenceShown() {
        ApplyOnlineNew apply = applyOnline(R.id.rgbicon);
        pickRow(apply, R.id.list, 1);
        BregistrationNew form = follow(apply, BregistrationNew.class);
        // Row 1 of the list leads to an English-only form, so the first Hindi name field is
        // hidden.
        assertEquals(View.GONE, name(form, 0, true).getVisibility());
        fill(form, "02/03/2025", "Zanana Hospital, Jaipur", "9876511111", "Aarav", "Mohan Lal", "Sita Devi");
        click(form, R.id.female);
        String ref = savedReference(form);
        JSONObject saved = application(ref);
        assertEquals("1", saved.optString("event"));
        // "O" marks an online entry; the legacy test expects "L", the value legicyEntryPI returns
        // from entryType.
        assertEquals("O", saved.optString("entryType"));
        assertEquals("9876511111", saved.optString("mobile"));
        JSONObject details = saved.optJSONObject("details");
        assertEquals("Sita Devi", details.optString("MotherName"));
        assertEquals("F", details.optString("Sex"));
        assertEquals("02/03/2025", details.optString("EventDate"));
    }

    @Test
    public void marriageApplicationInBothLanguagesIsSaved() {
        JSONObject saved = application(saveMarriage());
        assertEquals("4", saved.optString("event"));
        assertEquals("9876512345", saved.optString("mobile"));
        assertEquals("पूजा मीणा", saved.optJSONObject("details").optString("BrideNameHindi"));
    }

    @Test
    public void updateByReferenceAfterTheOtpLoadsTheApplicationAndSavesTheChange() {
        // Saves a marriage first, so its mobile receives the OTP that is read back below.
        String ref = saveMarriage();
        ApplyOnlineNew apply = applyOnline(R.id.rgmicon);
        click(apply, R.id.updateApp);
        type(apply, R.id.editText25, ref);
        click(apply, R.id.button);
        BirthRegVerifyOtpActivity verify = follow(apply, BirthRegVerifyOtpActivity.class);
        type(verify, R.id.otpbox, backend.lastOtp("9876512345"));
        click(verify, R.id.dwnld);
        MarriageRegisNew form = follow(verify, MarriageRegisNew.class);
        assertEquals("Vijay Meena", name(form, 0, false).getText().toString());
        assertEquals("पूजा मीणा", name(form, 1, true).getText().toString());
        assertEquals("14/02/2025", ((TextView) form.findViewById(R.id.fromdate)).getText().toString());
        type(form, R.id.place, "Pushkar");
        // Saving the edited form returns the same reference, and the count of two (the seeded
        // application plus this one) shows no new record was added.
        assertEquals(ref, savedReference(form));
        assertEquals("Pushkar", application(ref).optJSONObject("details").optString("EventPlace"));
        assertEquals(2, backend.seed().list("applications").size());
    }

    @Test
    public void aWrongOtpOpensNoForm() {
        Intent intent = new Intent().putExtra("event", "2").putExtra("referenceno", "22025000001");
        BirthRegVerifyOtpActivity verify = start(BirthRegVerifyOtpActivity.class, intent);
        // Types an OTP that differs from the one sent: "111111" when the sent one is "000000",
        // else "000000".
        type(verify, R.id.otpbox, "000000".equals(backend.lastOtp("9876500202")) ? "111111" : "000000");
        click(verify, R.id.dwnld);
        assertEquals("Invalid OTP", toast());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    /** The form-fill lookup prints neither the passwords nor the registered mobile to the log. */
    @Test
    public void theFormFillLookupKeepsPasswordsAndTheMobileOutOfTheLog() {
        Intent intent = new Intent().putExtra("event", "2").putExtra("referenceno", "22025000001");
        // Captures standard output while the screen starts and sends its lookup, so the log can be
        // searched below.
        String log = printed(() -> start(BirthRegVerifyOtpActivity.class, intent));
        assertNotNull(backend.lastOtp("9876500202"));
        // The secrets checked are the mobile, the application's password and the app section's
        // password from the seed.
        for (String secret : new String[] {"9876500202", application("22025000001").optString("password"),
                backend.seed().section("app").optString("password")}) {
            assertFalse(secret, log.contains(secret));
        }
    }

    /** Back from ApplyOnlineNew, then from the instructions, goes back to the screen underneath. */
    @Test
    public void backReturnsToTheInstructionsAndTheHomeUnderneath() {
        int underneath = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        ApplyOnlineNew apply = applyOnline(R.id.rgbicon);
        apply.onBackPressed();
        // Masking with both flags checks that CLEAR_TOP and SINGLE_TOP are both set, whatever
        // other flags the intent carries.
        assertEquals(underneath, shadowOf(apply).peekNextStartedActivity().getFlags() & underneath);
        InstractionForInsertActivity instructions = follow(apply, InstractionForInsertActivity.class);
        instructions.onBackPressed();
        assertEquals(underneath, shadowOf(instructions).peekNextStartedActivity().getFlags() & underneath);
        follow(instructions, Main3Activity.class);
    }

    @Test
    public void aWrongReferenceNumberIsRefusedAndLeadsBackToTheSameEvent() {
        ApplyOnlineNew apply = applyOnline(R.id.rgbicon);
        click(apply, R.id.updateApp);
        // A reference number that the seed data does not hold.
        type(apply, R.id.editText25, "12025999999");
        click(apply, R.id.button);
        BirthRegVerifyOtpActivity verify = follow(apply, BirthRegVerifyOtpActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("Enter a valid reference number"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the dialog reopens ApplyOnlineNew; its event extra is expected to be "0" on
        // this birth path.
        assertEquals("0", follow(verify, ApplyOnlineNew.class).getIntent().getStringExtra("event"));
    }

    @Test
    public void theInstructionsRefuseToGoOnUntilAccepted() {
        InstractionForInsertActivity instructions = start(InstractionForInsertActivity.class);
        click(instructions, R.id.verifyIns);
        assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please check the acceptance"));
        assertEquals(View.GONE, instructions.findViewById(R.id.ApplySec).getVisibility());
        click(instructions, R.id.accept);
        click(instructions, R.id.verifyIns);
        assertEquals(View.VISIBLE, instructions.findViewById(R.id.ApplySec).getVisibility());
    }

    @Test
    public void aLegacyEntryIsSaved() {
        // The feedbackshow tile on the home screen leads to the legacy language screen.
        LangSecForLegicy legacy = follow(clickTile(R.id.feedbackshow), LangSecForLegicy.class);
        click(legacy, R.id.accept);
        click(legacy, R.id.verifyIns);
        click(legacy, R.id.dicon);
        pickRow(legacy, R.id.listlang, 1);
        legicyEntryPI form = follow(legacy, legicyEntryPI.class);
        assertEquals("Death Registration", ((TextView) form.findViewById(R.id.formtitle)).getText().toString());
        fill(form, "11/06/1998", "Kishangarh", "9876513333", "Gopal Das", "Hari Das");
        click(form, R.id.male);
        JSONObject saved = application(savedReference(form));
        assertEquals("2", saved.optString("event"));
        assertEquals("L", saved.optString("entryType"));
        assertEquals("Hari Das", saved.optJSONObject("details").optString("FatherHusbandName"));
    }

    @Test
    public void emptyRequiredFieldsAndABadMobileAreRefused() {
        Intent intent = new Intent().putExtra("Language", "hindi").putExtra("referenceno", "").putExtra("password", "");
        BregistrationNew form = start(BregistrationNew.class, intent);
        // The child name is empty, the mother's Hindi name is empty through "x|", and the mobile
        // has only five digits.
        fill(form, "02/03/2025", "Jaipur", "98765", "", "x|मोहन लाल", "x|");
        // The checks run in order: the Hindi names fail first in a dialog, then the unselected
        // sex, and only then the mobile, which is refused by a toast.
        click(form, R.id.save);
        assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please Enter Mother's name in Hindi"));
        name(form, 2, true).setText("सीता देवी");
        click(form, R.id.save);
        assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please Select Sex"));
        // Neither refusal reached the backend's insert endpoint.
        assertTrue(backend.received("OnlineEntry_Insert").isEmpty());
        click(form, R.id.male);
        click(form, R.id.save);
        assertEquals("Invalid mobile number", toast());
        type(form, R.id.mobile, "9876514444");
        JSONObject details = application(savedReference(form)).optJSONObject("details");
        // An empty child name is accepted and saved as an empty string.
        assertEquals("", details.optString("ChildName"));
        assertEquals("सीता देवी", details.optString("MotherNameHindi"));
    }
}
