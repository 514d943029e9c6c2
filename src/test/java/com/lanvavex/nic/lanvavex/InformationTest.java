/*
 * Opens each information screen reachable from the home tiles and checks what it shows against the
 * fake backend's seed or against fixed URLs and intents. The clicked helpers open a home screen,
 * tap a tile and return the home activity so that follow can pick up the screen it started. Tests
 * that need other backend data either edit the seed lists before the screen opens, or wrap their
 * steps in answering, which serves a canned reply for one backend method. slices reads the
 * dashboard's pie chart back as whole numbers.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TableLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The information screens reached from the home tiles: FAQs, circulars, forms, about, contact, videos, DigiLocker, dashboard. */
public class InformationTest extends AppTestBase {
    private static final String PLAY_LINK = "https://play.google.com/store/apps/details?id=com.lanvavex.nic.lanvavex";

    private static Main3Activity home() {
        return start(Main3Activity.class);
    }

    @Test
    public void faqShowsTheBackendsQuestionsAndTheBirthTabOnlyBirthQuestions() {
        FaqNew faq = follow(clicked(R.id.faq), FaqNew.class);
        List<JSONObject> faqs = backend.seed().list("faqs");
        String all = visibleText(faq);
        for (JSONObject q : faqs) {
            // Every seeded question, whatever its event, must appear with the "Q: " prefix on the
            // default view.
            assertTrue(all.contains("Q: " + q.optString("question")));
        }
        assertTrue(all.contains("Ans: A birth must be reported to the Registrar within 21 days of the event. Registration"));

        click(faq, R.id.birth);
        String birth = visibleText(faq.findViewById(R.id.tl));
        for (JSONObject q : faqs) {
            // On the birth tab, a question must appear exactly when its event field is "1". The
            // question text is the assertion message, so a failure names it.
            assertEquals(q.optString("question"), "1".equals(q.optString("event")), birth.contains(q.optString("question")));
        }
    }

    @Test
    public void faqShowsEveryQuestionAndATabWithNoneClearsTheTableAndSaysSo() throws Exception {
        for (int i = 1; i <= 16; i++) {
            // Sixteen extra birth questions lengthen the list, and the last one must still be
            // drawn, so the default view cannot stop short of the full list.
            backend.seed().add("faqs", new JSONObject().put("event", "1").put("question", "Birth question " + i + "?").put("answer", "Answer " + i + "."));
        }
        for (JSONObject q : backend.seed().list("faqs")) {
            // Moving every event "4" entry to an event that no tab uses leaves the marriage tab
            // with nothing to show.
            if ("4".equals(q.optString("event"))) {
                q.put("event", "9"); // no marriage FAQs
            }
        }
        FaqNew faq = follow(clicked(R.id.faq), FaqNew.class);
        assertTrue(visibleText(faq.findViewById(R.id.tl)).contains("Q: Birth question 16?"));
        click(faq, R.id.mrg);
        // The mrg tab must remove the rows left from the previous view rather than keep them, and
        // must report the empty result in a toast.
        assertEquals(0, ((TableLayout) faq.findViewById(R.id.tl)).getChildCount());
        assertEquals("No FAQ found", toast());
    }

    @Test
    public void circularsAreAskedForWithTheInstalledVersionCode() throws Exception {
        Circular circular = follow(clicked(R.id.linfo), Circular.class);
        // versionCode is read from the package manager so the expectation follows whatever the
        // build declares. It is compared as a string because the request carries it as text.
        int installed = circular.getPackageManager().getPackageInfo(circular.getPackageName(), 0).versionCode;
        assertEquals(String.valueOf(installed), backend.received("FillCirculars").get(0).optString("VersionCode"));
    }

    @Test
    public void circularsShowEachSubjectWithItsDateNewestFirst() {
        Circular circular = follow(clicked(R.id.linfo), Circular.class);
        String text = visibleText(circular.findViewById(R.id.tl));
        List<String> rows = new ArrayList<>();
        for (JSONObject c : backend.seed().list("circulars")) {
            // Each circular is expected as its subject, a newline, then its issue date.
            String row = c.optString("subject") + "\n" + c.optString("issued");
            assertTrue(text, text.contains(row));
            rows.add(row);
        }
        // issued 12, 95 and 40 days ago
        assertTrue(text.indexOf(rows.get(0)) < text.indexOf(rows.get(2)));
        // With the line above, this fixes the order as seed entries 0, 2 and 1, which is newest
        // first for those dates.
        assertTrue(text.indexOf(rows.get(2)) < text.indexOf(rows.get(1)));
    }

    @Test
    public void aFormTileLoadsThatFormsUrl() {
        FormDownloadActivity forms = follow(clicked(R.id.pdf), FormDownloadActivity.class);
        click(forms, R.id.textView132); // Form 3
        FormViewingActivity viewer = follow(forms, FormViewingActivity.class);
        // The WebView must load the form's PDF through a viewer prefix, so the assertion pins the
        // whole wrapped URL.
        String url = shadowOf((WebView) viewer.findViewById(R.id.webviewforform)).getLastLoadedUrl();
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://lanvavex.rajasthan.gov.in//Download/FORM_3.pdf", url);
    }

    @Test
    public void aboutSharesTheAppsLinkThroughTheChooser() {
        AboutActivity about = follow(clicked(R.id.about), AboutActivity.class);
        // Robolectric fires the share item directly, without opening the options menu first.
        shadowOf(about).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, and its text must contain the
        // app's store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(PLAY_LINK));
    }

    @Test
    public void contactUsShowsThePortalAndLeadsToFeedbackAndOfficeContacts() {
        Main4Activity contact = follow(clicked(R.id.contactus), Main4Activity.class);
        assertTrue(visibleText(contact).contains("https://lanvavex.rajasthan.gov.in/"));
        click(contact, R.id.feedbackform);
        // Each button's target is checked from the component of the intent it started, without
        // launching that screen.
        assertEquals(Main7Activity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        click(contact, R.id.officecontacts);
        assertEquals(Main5Activity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoListShowsItsEntriesAndATapHandsTheLinkOn() {
        VideoGallery gallery = follow(clicked(R.id.video), VideoGallery.class);
        ListView list = gallery.findViewById(R.id.videolist);
        // The gallery must list four entries, and a tap on position 1 must open that entry's link
        // with ACTION_VIEW.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(visibleText(list).contains("Download a certificate Downloading a digitally signed certificate with an OTP"));
        shadowOf(list).performItemClick(1);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://lanvavex.rajasthan.gov.in/Videos/DownloadCertificate.mp4", view.getDataString());
    }

    @Test
    public void digiLockerLoadsItsSiteFromTheTileAndTheMenuButton() {
        // Both entry points are tried, each on a new home screen: the fab is tapped first, then
        // the tile or fab2 under test.
        for (int tile : new int[] {R.id.facebook, R.id.fab2}) {
            Main3Activity home = home();
            click(home, R.id.fab);
            Digilocker locker = follow(clicked(home, tile), Digilocker.class);
            WebView web = locker.findViewById(R.id.webviewdigilocker);
            assertEquals("https://www.digilocker.gov.in/", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void dashboardShowsTheBackendsCountsPerPeriod() {
        DashBoardCount dashboard = follow(clicked(R.id.graph), DashBoardCount.class);
        // seed registrations not cancelled, by regDate: today, within 7 days, within 30 days
        assertEquals("[1, 1, 1]", slices(dashboard));
        // Each period button redraws the chart. Returning to today must give the first counts
        // again, so no period's values carry over.
        click(dashboard, R.id.week);
        assertEquals("[2, 2, 2]", slices(dashboard));
        click(dashboard, R.id.month);
        assertEquals("[4, 2, 2]", slices(dashboard));
        click(dashboard, R.id.today);
        assertEquals("[1, 1, 1]", slices(dashboard));
        // The counts must come from a ServiceCountForDashBoard request.
        assertFalse(backend.received("ServiceCountForDashBoard").isEmpty());
    }

    @Test
    public void aFailedCountsAnswerClosesTheLoadingDialog() {
        // An empty answer, "0" and a plain error text are each served in turn, and after each one
        // the loading dialog must be closed once the screen has opened.
        for (String answer : new String[] {"", "0", "Service unavailable"}) {
            answering("ServiceCountForDashBoard", answer, () -> {
                follow(clicked(R.id.graph), DashBoardCount.class);
                assertNoProgressDialogOpen("the loading dialog stays after " + answer);
            });
        }
    }

    private static Main3Activity clicked(int tile) {
        return clicked(home(), tile);
    }

    private static Main3Activity clicked(Main3Activity home, int tile) {
        click(home, tile);
        return home;
    }

    private static String slices(DashBoardCount dashboard) {
        // getVal returns each slice's value as a float, and the cast to int lets the list print as
        // "[1, 1, 1]" for an exact string comparison.
        PieDataSet set = ((PieChart) dashboard.findViewById(R.id.piechart)).getData().getDataSet();
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add((int) set.getEntryForIndex(i).getVal());
        }
        return values.toString();
    }
}
