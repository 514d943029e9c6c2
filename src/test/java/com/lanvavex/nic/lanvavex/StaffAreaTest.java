/*
 * Exercises the screens reached after an MPIN login: dashboard counts, the account profile, the
 * report chart and table, the admin's edit-request decisions, the hospital report's input checks
 * and saving the office location. Each test logs in through staffLogin from StaffTestBase, opens a
 * drawer row by position, and follows the activities it starts. Checks cover the visible text, the
 * requests the backend received and what it kept in its seed. Admin tests call seedMpin first, so
 * the admin has an MPIN on this device before logging in.
 */
package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Seed;

/** The staff area: dashboard, my account, the status report, edit requests and the office location. */
public class StaffAreaTest extends StaffTestBase {
    @Test
    public void dashboardShowsTheUsersCountsAndItsTabsSwitchThem() {
        AfterLoginActivity after = staffLogin("bdo.sanganer");
        assertEquals("1 1 1 0", counts(after)); // the last 7 days: birth, death, stillbirth, marriage
        // Today narrows the period, so the stillbirth count drops from 1 to 0.
        click(after, R.id.today);
        assertEquals("1 1 0 0", counts(after));
    }

    @Test
    public void myAccountShowsTheProfile() {
        AfterLoginActivity after = staffLogin("bdo.sanganer");
        // Group 0 is My Account.
        drawer(after, 0);
        String text = visibleText(after);
        assertTrue(text.contains("Vikas Sharma\nBlock Development Officer and Registrar, Sanganer\nMobile: 9829000022\n"
                + "EmailId: bdo.sanganer@example.com\nTelephone: 0141-2730022\nDepartment: Panchayati Raj Department\n"
                + "Login Pin: 739204"));
    }

    @Test
    public void reportForADateRangeShowsChartTableAndATappedBarsValue() {
        AfterLoginActivity after = staffLogin("bdo.sanganer");
        drawer(after, 2); // Reports opens its three sources
        ExpandableListView list = after.findViewById(R.id.expandableListView);
        // Child 0 of group 2 is turned into a flat list position, because performItemClick takes
        // flat positions; it opens the first report source.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        settle();
        // Seed.text formats the dates as the form expects; the range is the 60 days up to today.
        type(after, R.id.fromdate, Seed.text(LocalDate.now().minusDays(60)));
        type(after, R.id.todate, Seed.text(LocalDate.now()));
        click(after, R.id.btnsearch);
        BarChatExample report = follow(after, BarChatExample.class);
        BarChart chart = report.findViewById(R.id.chart1);
        StringBuilder bars = new StringBuilder();
        // Reads the first seven entries of the chart's data set in index order, truncating each
        // value to an int.
        for (int i = 0; i < 7; i++) {
            BarEntry e = chart.getData().getDataSet().getEntryForIndex(i);
            bars.append((int) e.getVal()).append(' ');
        }
        assertEquals("7 2 1 4 1 1 2 ", bars.toString()); // received, issued, returned, pending, 0-7, 8-15, 15+ days
        // Aims at the middle of the fourth bar, the pending one: x is 3.5 slots, and y is 1 −
        // (4/7)/2 ≈ 0.714 of the height from the top, halfway up a bar reaching 4/7 of the height
        // when the tallest bar of 7 fills it.
        tap(chart, 3 + 0.5f, 1 - 4 / 7f / 2);
        assertEquals("पेन्डिंग आवेदन पत्र=4", toast());
        // The table view must show the same seven values in the same order as the bars.
        click(report, R.id.reporttbl);
        StringBuilder table = new StringBuilder();
        for (int id : new int[] {R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.t7}) {
            table.append(((TextView) report.findViewById(id)).getText()).append(' ');
        }
        assertEquals("7 2 1 4 1 1 2 ", table.toString());
    }

    @Test
    public void adminAcceptsAnEditRequestWithAReasonAndTheListNoLongerHoldsIt() {
        // Without this the admin has no MPIN on this device and staffLogin would not reach the
        // staff screen.
        seedMpin("dso.jaipur");
        AfterLoginActivity after = staffLogin("dso.jaipur");
        drawer(after, 3);
        click(after, R.id.btnsearch); // the first block, Sanganer, and Birth
        EditRequestSearch search = follow(after, EditRequestSearch.class);
        ListView requests = search.findViewById(R.id.mylist);
        assertEquals(2, requests.getCount());
        // Kept so that, after the reload, the test can show that this request has left the list.
        String first = (String) requests.getAdapter().getItem(0);
        requests.performItemClick(null, 0, 0);
        EditReqDetail detail = follow(search, EditReqDetail.class);
        type(detail, R.id.idaccregreson, "Checked against the hospital record");
        click(detail, R.id.acceptReq);
        assertTrue(dialogText().contains("Request Updated Successfully"));
        okLatestDialog();
        ListView reloaded = follow(detail, EditRequestSearch.class).findViewById(R.id.mylist);
        assertEquals(1, reloaded.getCount());
        // The reloaded list has one request fewer, and its first item is no longer the decided
        // one.
        assertFalse(first.equals(reloaded.getAdapter().getItem(0)));
        JSONObject accepted = backend.seed().find("editRequests", "rowId", "5001");
        // Status and reason are joined into one string, so a single comparison checks both the "A"
        // decision and the stored reason.
        assertEquals("A Checked against the hospital record", accepted.optString("status") + " " + accepted.optString("decisionReason"));
    }

    @Test
    public void aDecisionRetriedAfterARefusalSendsTheDeviceIdEncryptedOnce() {
        seedMpin("dso.jaipur");
        AfterLoginActivity after = staffLogin("dso.jaipur");
        drawer(after, 3);
        click(after, R.id.btnsearch);
        EditRequestSearch search = follow(after, EditRequestSearch.class);
        ((ListView) search.findViewById(R.id.mylist)).performItemClick(null, 0, 0);
        EditReqDetail detail = follow(search, EditReqDetail.class);
        // A reason of one space, which the backend refuses, forcing a retry.
        type(detail, R.id.idaccregreson, " ");
        click(detail, R.id.acceptReq);
        assertEquals("Please Enter Reason", toast()); // the backend's answer to a blank reason
        type(detail, R.id.idaccregreson, "Checked against the hospital record");
        click(detail, R.id.acceptReq);
        assertTrue(dialogText().contains("Request Updated Successfully"));
        // Both the refused and the accepted decision reached the backend.
        assertEquals(2, backend.received("EditRequestsVerification").size());
        for (JSONObject sent : backend.received("EditRequestsVerification")) {
            // A single decrypt must give the plain device id on both requests, so a value
            // encrypted twice on the retry would fail here.
            assertEquals(DEVICE, backend.decrypt(sent.optString("IMEI")));
        }
    }

    @Test
    public void hospitalReportOpensWithoutItsDistrictsAndHandsItsFiltersToTheTable() {
        AfterLoginActivity after = staffLogin("bdo.sanganer");
        // Puts MenuHospReport straight into the content frame with commitNow, bypassing the
        // drawer.
        after.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MenuHospReport()).commitNow();
        settle();
        assertEquals("Please try later", toast()); // its district list has not come back yet
        // An empty from-date must be refused by toast before any activity starts.
        type(after, R.id.fromdate, "");
        type(after, R.id.todate, "15/03/2026");
        click(after, R.id.btnsearch);
        assertTrue(ShadowToast.showedToast("Please Select From Date"));
        assertNull(shadowOf(after).getNextStartedActivity());
        type(after, R.id.fromdate, "01/03/2026");
        click(after, R.id.btnsearch);
        Intent table = shadowOf(after).getNextStartedActivity();
        // The five extras are joined into one string; type 0, event 1 and area type 1 are what the
        // form hands on.
        assertEquals("0 1 01/03/2026 15/03/2026 1", table.getStringExtra("type") + " " + table.getStringExtra("event") + " "
                + table.getStringExtra("datefrom") + " " + table.getStringExtra("dateto") + " " + table.getStringExtra("areaType"));
        for (String type : new String[] {"1", "2", "3"}) { // no report has come back when the table opens
            // Each report type restarts Main8Activity from a copy of the intent with only type
            // replaced; each must show a toast and an empty resultview.
            Main8Activity report = start(Main8Activity.class, new Intent(table).putExtra("type", type));
            assertEquals("Please try again later", toast());
            assertEquals(0, ((ViewGroup) report.findViewById(R.id.resultview)).getChildCount());
        }
    }

    @Test
    public void decliningWithoutAReasonIsRefused() {
        // Started directly with the ref, event and row extras, with no login.
        EditReqDetail detail = start(EditReqDetail.class, new Intent().putExtra("ref", "12010001100000000101 / 2026")
                .putExtra("event", "1").putExtra("row", "5001"));
        click(detail, R.id.declineReq);
        assertTrue(dialogText().contains("Please Enter Reason"));
        // Declining with no reason shows a dialog and sends no verification request.
        assertEquals(0, backend.received("EditRequestsVerification").size());
    }

    @Test
    public void officeLocationIsSavedAndTheBackendsMessageShows() {
        // Fine location is granted and a GPS last-known fix is set before login, so the screen
        // reads these coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.9124);
        here.setLongitude(75.7873);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AfterLoginActivity after = staffLogin("bdo.sanganer");
        // For this user row 3 is the office location, while for the admin above it is edit
        // requests, so drawer positions depend on the user's menu.
        drawer(after, 3);
        assertEquals("Latitude: 26.9124\nLongitude: 75.7873", ((TextView) after.findViewById(R.id.officeLocation)).getText().toString());
        click(after, R.id.saveOfficeLocation);
        assertEquals("Office location saved: 26.9124, 75.7873", toast());
        JSONObject kept = backend.seed().find("officeLocations", "userId", "bdo.sanganer");
        // The kept row's district 12 and block 1201 come with the save, together with the latitude
        // read from the fix.
        assertEquals("12 1201 26.9124", kept.optString("DistrictId") + " " + kept.optString("BlockId") + " " + kept.optString("latitude"));
    }

    /** The four counts Menu1 shows: birth, death, stillbirth, marriage. */
    private static String counts(AfterLoginActivity after) {
        StringBuilder text = new StringBuilder();
        for (int id : new int[] {R.id.tvbirth, R.id.tvdeath, R.id.tvsb, R.id.tvmrg}) {
            // Joins the four counts with single spaces, with none leading.
            text.append(text.length() == 0 ? "" : " ").append(((TextView) after.findViewById(id)).getText());
        }
        return text.toString();
    }

    /** A tap at (slots of the chart's width, share of its height from the top); see the chart stand-in's geometry. */
    private static void tap(BarChart chart, float slot, float fromTop) {
        // The width is split into seven equal slots, one per bar, and y is a share of the height
        // from the top. Both events share one time and point, so the chart sees a tap, not a drag.
        float x = slot * chart.getWidth() / 7;
        float y = fromTop * chart.getHeight();
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
