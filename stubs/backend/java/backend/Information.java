// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Endpoints of the information screens: FAQs, circulars and the public dashboard's counts. */
final class Information {
    /** The events the dashboard counts, in the order of its slices: birth, death, marriage. */
    private static final String[] DASHBOARD_EVENTS = {"1", "2", "4"};
    /** The dashboard's periods in days back from today, today included: today, week, month. */
    private static final int[] DASHBOARD_DAYS = {1, 7, 30};

    private Information() {
    }

    static void register(StubBackend b) {
        b.add("GetFAQ", req -> getFaq(b, req));
        b.add("FillCirculars", req -> fillCirculars(b));
        b.add("ServiceCountForDashBoard", req -> serviceCount(b));
    }

    /** The seed's FAQs (`faqs`) of the Event asked ("0": all): Question_Text, Answer_Text. */
    static JSONArray getFaq(StubBackend b, JSONObject req) throws JSONException {
        String event = req.optString("Event");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject faq : b.seed().list("faqs")) {
            if ("0".equals(event) || event.equals(faq.optString("event"))) {
                rows.add(Json.object("Question_Text", faq.optString("question"), "Answer_Text", faq.optString("answer")));
            }
        }
        return Json.rows(rows, "Success", "No FAQ found");
    }

    /**
     * The seed's circulars, newest first: file_path, file_sub and issue_dt, the date led by the
     * "</br>" that Circular turns into a line break under the subject.
     */
    static JSONArray fillCirculars(StubBackend b) throws JSONException {
        List<JSONObject> circulars = b.seed().list("circulars");
        circulars.sort(Comparator.comparing((JSONObject c) -> Seed.date(c.optString("issued"))).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject circular : circulars) {
            rows.add(Json.object("file_path", circular.optString("file"), "file_sub", circular.optString("subject"),
                    "issue_dt", "</br>" + circular.optString("issued")));
        }
        return Json.rows(rows, "Success", "No circular found");
    }

    /**
     * Column1: the registrations (cancelled ones left out) of birth, death and marriage whose
     * regDate falls today, in the last 7 days and in the last 30 days, nine counts joined by "-".
     */
    static JSONArray serviceCount(StubBackend b) {
        LocalDate today = LocalDate.now();
        List<String> counts = new ArrayList<>();
        for (int days : DASHBOARD_DAYS) {
            for (String event : DASHBOARD_EVENTS) {
                int count = 0;
                for (JSONObject registration : b.seed().list("registrations")) {
                    long age = ChronoUnit.DAYS.between(Seed.date(registration.optString("regDate")), today);
                    if (event.equals(registration.optString("event")) && !"C".equals(registration.optString("status"))
                            && age >= 0 && age < days) {
                        count++;
                    }
                }
                counts.add(String.valueOf(count));
            }
        }
        JSONObject row = Json.status("1", "Success");
        Json.put(row, "Column1", String.join("-", counts));
        return new JSONArray().put(row);
    }
}
