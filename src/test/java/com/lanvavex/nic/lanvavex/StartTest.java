/*
 * Robolectric tests that start MainActivity or Main3Activity through AppTestBase's helpers. They
 * check shown text, the latest dialog from ShadowDialog, the activity each action starts, and the
 * requests the backend recorded.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start: the version gate, the home screen with the backend's counts, its tiles, disclaimer and exit. */
public class StartTest extends AppTestBase {
    @Test
    public void versionCheckPassesToHomeScreenWithDownloadsAndMarquee() {
        // The test expects the splash to reach Main3Activity with the backend's default seed, and
        // expects the download count to be shown grouped as 12,34,567.
        MainActivity splash = start(MainActivity.class);
        Main3Activity home = follow(splash, Main3Activity.class);
        assertEquals("12,34,567+ Downloads", ((TextView) home.findViewById(R.id.down)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.marqueeText)).getText().toString().contains("within 21 days"));
        // Exactly one UpdateTotHits request must reach the backend during this start.
        assertEquals(1, backend.received("UpdateTotHits").size());
    }

    @Test
    public void anOlderAppIsAskedToUpdate() throws Exception {
        // Raising latestVersion to "9.0" before the start must make the splash show the update
        // dialog and start no other activity.
        backend.seed().section("app").put("latestVersion", "9.0");
        MainActivity splash = start(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("Update Required"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeTileOpensItsScreenAndDisclaimerOpens() {
        Main3Activity home = start(Main3Activity.class);
        click(home, R.id.faq);
        // The FAQ tile starts FaqNew by an intent, while the disclaimer shows PopupActivity as a
        // Dialog rather than as a new activity.
        assertEquals(FaqNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.dis);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Main3Activity home = start(Main3Activity.class);
        // The path is relative to the working directory, so the test must run from the module
        // folder. Each file name minus ".xml" is looked up as a layout, and that name is the
        // failure message.
        for (String file : new java.io.File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            int id = home.getResources().getIdentifier(name, "layout", home.getPackageName());
            assertNotNull(name, home.getLayoutInflater().inflate(id, null));
        }
    }

    @Test
    public void backAsksToExit() {
        Main3Activity home = start(Main3Activity.class);
        // Back is pressed directly, and the exit dialog's positive button must then finish the
        // activity.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("Do you want to Exit?"));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(home.isFinishing());
    }
}
