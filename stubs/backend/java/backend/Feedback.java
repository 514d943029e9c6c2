// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Feedback (Main7Activity, FeedBackResultActivity, Feedbackshow): the seed's `feedback`. */
final class Feedback {
    private Feedback() {
    }

    static void register(StubBackend b) {
        b.add("AndroidFeedback", req -> androidFeedback(b, req));
        b.add("fillfeedback", req -> fillFeedback(b));
    }

    /** Keeps the feedback, dated today, once its CaptchaId/Captcha pair checks. */
    static JSONArray androidFeedback(StubBackend b, JSONObject req) {
        if (!b.checkCaptcha(req)) {
            return Json.fail("Invalid Captcha");
        }
        JSONObject feedback = new JSONObject();
        for (String key : new String[] {"name", "city", "phone", "mobile", "email", "remarks"}) {
            Json.put(feedback, key, req.optString(key));
        }
        Json.put(feedback, "createDt", Seed.text(LocalDate.now()));
        b.seed().add("feedback", feedback);
        return Json.ok("Thank you " + req.optString("name") + ", your feedback has been received.");
    }

    /** The kept feedback, newest first (of one day, the last kept first): Name, City, Remarks, CreateDt. */
    static JSONArray fillFeedback(StubBackend b) throws JSONException {
        List<JSONObject> kept = b.seed().list("feedback");
        Collections.reverse(kept);
        kept.sort(Comparator.comparing((JSONObject f) -> Seed.date(f.optString("createDt"))).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : kept) {
            rows.add(Json.object("Name", f.optString("name"), "City", f.optString("city"),
                    "Remarks", f.optString("remarks"), "CreateDt", f.optString("createDt")));
        }
        return Json.rows(rows, "Success", "No feedback found");
    }
}
