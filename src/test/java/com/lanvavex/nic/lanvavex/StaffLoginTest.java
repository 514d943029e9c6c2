/*
 * Walks the staff login flows on this device: a first login by password and captcha through
 * consent and OTP to a new MPIN, MPIN login, refusals of wrong input, the forgotten-MPIN reset,
 * the PIN sheet, logout and the admin's rate row. Captchas are answered with backend.captchaText
 * for the activity's captchaId, and OTPs with backend.lastOtp for the mobile, so the real checks
 * run. newMpin chains ActivityForLogin, MpinConcentActivity, MpinGeneration and MpinLoginActivity,
 * confirming each dialog on the way.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Staff login: first login with password, captcha and OTP to a new MPIN; MPIN login; forgotten MPIN; PIN sheet; logout. */
public class StaffLoginTest extends StaffTestBase {
    @Test
    public void userWithoutMpinSetsOneWithOtpAndLogsInWithIt() {
        // This admin has no MPIN on this device, so checkUser leads to the password login rather
        // than the MPIN login.
        ActivityForLogin password = follow(checkUser("dso.jaipur"), ActivityForLogin.class);
        MpinLoginActivity mpinLogin = newMpin(password, "Admin@123", "9829000011", "975310");
        AfterLoginActivity after = loginWithMpin(mpinLogin, "975310");
        assertEquals("Anil Mehta", ((TextView) after.findViewById(R.id.user)).getText().toString());
    }

    @Test
    public void userWithMpinLogsInDirectly() {
        AfterLoginActivity after = staffLogin("bdo.sanganer");
        assertEquals("Vikas Sharma", ((TextView) after.findViewById(R.id.user)).getText().toString());
        assertEquals("bdo.sanganer", after.getTitle().toString());
    }

    @Test
    public void wrongPasswordOrCaptchaGoesNoFurtherAndARetryHandsOnThePlainDevice() {
        // Started directly with the extras the user check would pass; isreset "0" marks a first
        // login, not a reset.
        ActivityForLogin login = start(ActivityForLogin.class, new Intent()
                .putExtra("Userid", "bdo.sanganer").putExtra("imei", DEVICE).putExtra("isreset", "0"));
        // A password one character short; the field must be cleared after the refusal.
        passwordLogin(login, "Block@12", backend.captchaText(login.captchaId));
        assertEquals("Invalid User Id or Password", toast());
        assertEquals("", ((TextView) login.findViewById(R.id.password)).getText().toString());
        passwordLogin(login, "Block@123", "WRONG1");
        assertEquals("Invalid Captcha", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        passwordLogin(login, "Block@123", backend.captchaText(login.captchaId));
        // After two refusals the retry must still pass on the plain device id.
        assertEquals(DEVICE, shadowOf(login).getNextStartedActivity().getStringExtra("imei"));
    }

    @Test
    public void wrongMpinOrCaptchaGoesNoFurther() {
        MpinLoginActivity login = follow(checkUser("bdo.sanganer"), MpinLoginActivity.class);
        // A wrong captcha is caught on the device: an error on the field and no MPinLogin request.
        type(login, R.id.mpin, "246810");
        type(login, R.id.captchaval, "WRONG1");
        click(login, R.id.mpinlogin);
        assertEquals("Enter Valid Captcha", ((TextView) login.findViewById(R.id.captchaval)).getError().toString());
        assertEquals(0, backend.received("MPinLogin").size());
        // With the right captcha, the wrong MPIN reaches the backend and is refused by toast.
        type(login, R.id.mpin, "111111");
        type(login, R.id.captchaval, backend.captchaText(login.captchaId));
        click(login, R.id.mpinlogin);
        assertEquals("Enter Correct MPIN", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void consentMustBeTicked() {
        MpinConcentActivity consent = start(MpinConcentActivity.class, new Intent().putExtra("userid", "bdo.sanganer")
                .putExtra("mobile", "9829000022").putExtra("mobileAadhar", "9829000023").putExtra("imei", DEVICE));
        // Verifying before ticking acceptance must show a dialog and start nothing; after ticking
        // it leads to MpinGeneration.
        click(consent, R.id.verifyIns);
        assertTrue(dialogText().contains("Please check the acceptance"));
        assertNull(shadowOf(consent).getNextStartedActivity());
        click(consent, R.id.accept);
        click(consent, R.id.verifyIns);
        assertEquals(MpinGeneration.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mpinAndConfirmationThatDifferAreRefused() {
        MpinGeneration generation = start(MpinGeneration.class, new Intent().putExtra("userid", "bdo.sanganer")
                .putExtra("mobile", "9829000022").putExtra("mobileAadhar", "9829000023").putExtra("imei", DEVICE));
        // Mismatched MPIN and confirmation are flagged on conpin before any OTP check or
        // registration request.
        type(generation, R.id.pin, "111111");
        type(generation, R.id.conpin, "222222");
        type(generation, R.id.otp, "123456");
        click(generation, R.id.verifyMpin);
        assertEquals("Mpin and Conform mpin are not same", ((TextView) generation.findViewById(R.id.conpin)).getError().toString());
        assertEquals(0, backend.received("AndroidGenerateOTPVerify").size());
        assertEquals(0, backend.received("MPinRegistration").size());
    }

    @Test
    public void forgottenMpinIsResetThroughThePasswordLogin() {
        MpinLoginActivity mpinLogin = follow(checkUser("bdo.sanganer"), MpinLoginActivity.class);
        // Forgetting the MPIN leads to the password login, where the user id is typed again.
        click(mpinLogin, R.id.forgetmpin);
        ActivityForLogin password = follow(mpinLogin, ActivityForLogin.class);
        type(password, R.id.usernm, "bdo.sanganer");
        // The OTP goes to 9829000023, the number other tests here pass as mobileAadhar.
        newMpin(password, "Block@123", "9829000023", "135790");
        // The first UserLogin request marks the login as an MPIN reset with "1".
        assertEquals("1", backend.received("UserLogin").get(0).optString("strMPinReset"));
        // the next login starts again from the home screen, on this device
        assertNotNull(loginWithMpin(follow(checkUser("bdo.sanganer"), MpinLoginActivity.class), "135790"));
    }

    @Test
    public void loginPinSheetShowsThePinAfterTheEye() {
        AfterLoginActivity after = staffLogin("bdo.sanganer");
        // Group 4 opens a sheet whose PIN is masked until the eye is clicked.
        drawer(after, 4);
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView pin = sheet.findViewById(R.id.tvPin);
        assertEquals("****", pin.getText().toString());
        sheet.findViewById(R.id.imgEye).performClick();
        assertEquals("739204", pin.getText().toString());
    }

    @Test
    public void logoutReturnsHomeAndEndsTheToken() {
        AfterLoginActivity after = staffLogin("bdo.sanganer");
        // Group 7 is logout for this user; the clock is moved 300 ms before the confirm dialog is
        // read.
        drawer(after, 7);
        advance(300);
        assertTrue(dialogText().contains("Do you want to Logout?"));
        okLatestDialog();
        follow(after, Main3Activity.class);
        assertTrue(after.isFinishing()); // Back from home doesn't return to the staff screen
        drawer(after, 0); // My Account on the old screen, with the ended token
        assertEquals("Please Update Your Profile Information", toast());
    }

    @Test
    public void adminRateAppRowOpensItsDialog() {
        seedMpin("dso.jaipur");
        AfterLoginActivity after = staffLogin("dso.jaipur");
        // For the admin, group 7 is the rate row rather than logout.
        drawer(after, 7);
        assertTrue(dialogText().contains("Please Rate Lanvavex App"));
    }

    /**
     * Only types and taps; each caller checks the outcome.
     */
    private static void passwordLogin(ActivityForLogin login, String password, String captcha) {
        type(login, R.id.password, password);
        type(login, R.id.capval, captcha);
        click(login, R.id.login);
    }

    /** Password and captcha, consent, an OTP resent, the last OTP that the backend sent to the mobile, and a new MPIN. */
    private MpinLoginActivity newMpin(ActivityForLogin login, String password, String mobile, String mpin) {
        passwordLogin(login, password, backend.captchaText(login.captchaId));
        MpinConcentActivity consent = follow(login, MpinConcentActivity.class);
        click(consent, R.id.accept);
        click(consent, R.id.verifyIns);
        MpinGeneration generation = follow(consent, MpinGeneration.class);
        // The dialog masks the mobile to its last four digits; substring(6) of a ten-digit number
        // gives those, e.g. "9829000011" gives "0011".
        assertTrue(dialogText().contains("******" + mobile.substring(6)));
        okLatestDialog();
        // The OTP is resent and the same mask is checked; lastOtp then returns the newest OTP, so
        // the resent one is typed.
        click(generation, R.id.resendotp);
        assertTrue(dialogText().contains("******" + mobile.substring(6)));
        okLatestDialog();
        type(generation, R.id.pin, mpin);
        type(generation, R.id.conpin, mpin);
        type(generation, R.id.otp, backend.lastOtp(mobile));
        click(generation, R.id.verifyMpin);
        assertTrue(dialogText().contains("MPIN generated Successfully"));
        okLatestDialog();
        return follow(generation, MpinLoginActivity.class);
    }
}
