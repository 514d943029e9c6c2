// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.time.LocalDate;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONArray;

/**
 * Online applications for a birth, death or marriage registration, and legacy entries: saved with
 * a new reference number and a password of the backend's own, found again by event and reference
 * number, and changed after the OTP to the applicant's mobile has been verified.
 */
final class Applications {
    /** Keys of a save request that are not details of the application. */
    private static final Set<String> NOT_DETAILS = Set.of("Password", "Salt", "VersionCode", "UserId", "InsUpd",
            "EntryType", "Event", "RefNum", "RefPassword", "Language", "MobileNo", "ApplicantMobile");

    private Applications() {
    }

    static void register(StubBackend b) {
        b.add("GetMobileForFormFill", req -> formFill(b, req));
        b.add("OnlineEntry_Insert", req -> save(b, req));
    }

    /** The key the applicant's mobile goes under: ApplicantMobile for a marriage, else MobileNo. */
    static String mobileKey(String event) {
        return "4".equals(event) ? "ApplicantMobile" : "MobileNo";
    }

    static JSONObject find(StubBackend b, JSONObject req) {
        for (JSONObject application : b.seed().list("applications")) {
            if (application.optString("refNo").equals(req.optString("RefNum").trim())
                    && application.optString("event").equals(req.optString("Event"))) {
                return application;
            }
        }
        return null;
    }

    /**
     * Without `RefPassword`: the applicant's mobile and the application's password (both null for
     * an unknown reference number, as the app expects). With it, once the OTP to that mobile has been
     * verified, the whole application.
     */
    static JSONArray formFill(StubBackend b, JSONObject req) {
        JSONObject application = find(b, req);
        String mobileKey = mobileKey(req.optString("Event"));
        JSONObject row = Json.status("1", "Success");
        if (!req.has("RefPassword")) {
            Json.put(row, mobileKey, application == null ? null : application.optString("mobile"));
            Json.put(row, "Password", application == null ? null : application.optString("password"));
            return new JSONArray().put(row);
        }
        String refusal = refusal(b, req, application);
        if (refusal != null) {
            return Json.fail(refusal);
        }
        JSONObject details = application.optJSONObject("details");
        for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Json.put(row, key, details.opt(key));
        }
        Json.put(row, mobileKey, application.optString("mobile"));
        Json.put(row, "Language", application.optString("language"));
        Json.put(row, "Password", application.optString("password"));
        return new JSONArray().put(row);
    }

    /** Why the application may not be read or changed with this request, or null. */
    static String refusal(StubBackend b, JSONObject req, JSONObject application) {
        if (application == null || !application.optString("password").equals(req.optString("RefPassword"))) {
            return "Invalid reference number or password";
        }
        if (!b.isVerified(application.optString("mobile"))) {
            return "Please verify the OTP sent to the registered mobile number";
        }
        return null;
    }

    /** InsUpd "I": a new application (or legacy entry); "U": changes the one with RefNum. */
    static JSONArray save(StubBackend b, JSONObject req) {
        String event = req.optString("Event");
        if (!Set.of("1", "2", "4").contains(event)) {
            return Json.fail("Invalid event");
        }
        String mobile = b.mobileFrom(req.optString(mobileKey(event), null));
        if (mobile == null) {
            return Json.fail("Invalid mobile number");
        }
        JSONObject details = new JSONObject();
        for (Iterator<String> keys = req.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!NOT_DETAILS.contains(key)) {
                Json.put(details, key, req.opt(key));
            }
        }
        JSONObject application;
        if ("U".equals(req.optString("InsUpd"))) {
            application = find(b, req);
            String refusal = refusal(b, req, application);
            if (refusal != null) {
                return Json.fail(refusal);
            }
            b.forgetVerified(application.optString("mobile"));
        } else {
            int count = b.seed().list("applications").size();
            application = Json.object("refNo", event + LocalDate.now().getYear() + String.format("%06d", count + 1),
                    "event", event, "entryType", req.optString("EntryType", "O"),
                    "password", Crypto.randomDigits(8), "savedDate", Seed.text(LocalDate.now()));
            b.seed().add("applications", application);
        }
        Json.put(application, "mobile", mobile);
        Json.put(application, "language", req.optString("Language"));
        Json.put(application, "details", details);
        JSONArray answer = Json.ok("Application saved with reference number " + application.optString("refNo"));
        Json.put(answer.optJSONObject(0), "RefNum", application.optString("refNo"));
        return answer;
    }
}
