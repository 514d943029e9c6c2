package com.lanvavex.nic.lanvavex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Json;

/** The staff screens on this device (its ANDROID_ID is the one the seed's MPIN is kept for). */
public abstract class StaffTestBase extends AppTestBase {
    static final String DEVICE = "5f3c2a9e7b1d4c60";

    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Home's login icon, then the user id on CheckIMEIActivity. */
    static CheckIMEIActivity checkUser(String userId) {
        Main3Activity home = start(Main3Activity.class);
        click(home, R.id.loginicn);
        CheckIMEIActivity check = follow(home, CheckIMEIActivity.class);
        shadowOf(check).clearNextStartedActivities(); // its phone-state permission request
        type(check, R.id.Uderid, userId);
        click(check, R.id.verifystep1);
        return check;
    }

    static AfterLoginActivity loginWithMpin(MpinLoginActivity login, String mpin) {
        type(login, R.id.mpin, mpin);
        type(login, R.id.captchaval, backend.captchaText(login.captchaId));
        click(login, R.id.mpinlogin);
        return follow(login, AfterLoginActivity.class);
    }

    /** Taps the drawer row as a user would (the click handlers go by row position). */
    static void drawer(AfterLoginActivity after, int group) {
        ExpandableListView list = after.findViewById(R.id.expandableListView);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        settle();
    }

    static String dialogText() {
        return visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static void okLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Gives the user the seed's MPIN (246810) on this device. */
    static void seedMpin(String userId) {
        backend.seed().add("mpins", Json.object("userId", userId, "device", DEVICE,
                "mpinSha256", backend.seed().find("mpins", "userId", "bdo.sanganer").optString("mpinSha256")));
    }

    /** The MPIN login of a user with the seed's MPIN: home, user id, MPIN and captcha. */
    static AfterLoginActivity staffLogin(String userId) {
        return loginWithMpin(follow(checkUser(userId), MpinLoginActivity.class), "246810");
    }
}
