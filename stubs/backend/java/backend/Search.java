// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The registration search of ResultActivity (search form and status check): AndroidSearchRegistration
 * filters the seed's registrations by every criterion the request carries and answers each record
 * with the keys ResultActivity reads for its event.
 */
final class Search {
    private Search() {
    }

    static void register(StubBackend b) {
        b.add("AndroidSearchRegistration", req -> searchRegistration(b, req));
    }

    /**
     * Criteria left empty (or sent as the text "null" for a missing extra) are not applied. Name is
     * a part of the person's name (groom or bride for a marriage; the mother's name for a record
     * without one), FatherName a part of the father's name; the others must be equal. Every element
     * is a record with apiStatus "1" and its remarks as apiMessage; none found gives a refusal.
     */
    static JSONArray searchRegistration(StubBackend b, JSONObject req) {
        String state = b.seed().section("state").optString("id");
        if (given(req, "StateID") && !state.equals(req.optString("StateID"))) {
            return Json.fail("No record found");
        }
        String event = req.optString("Event");
        JSONArray answer = new JSONArray();
        for (JSONObject r : b.seed().list("registrations")) {
            boolean named = !r.optString("name").isEmpty();
            if (event.equals(r.optString("event"))
                    && equal(req, "DistrictId", r.optString("district"))
                    && (equal(req, "BlockId", r.optString("block")) || equal(req, "BlockId", r.optString("lbCode")))
                    && equal(req, "EventDate", r.optString("eventDate"))
                    && equal(req, "RegisNumber", r.optString("regNo"))
                    && equal(req, "Year", r.optString("year"))
                    && (equal(req, "MobileNum", r.optString("mobile")) || equal(req, "MobileNum", r.optString("brideMobile")))
                    && (part(req, "Name", r.optString("name")) || part(req, "Name", r.optString("bride"))
                        || (!named && part(req, "Name", r.optString("mother"))))
                    && part(req, "FatherName", r.optString("father"))) {
                answer.put(record(r));
            }
        }
        return answer.length() == 0 ? Json.fail("No record found") : answer;
    }

    private static JSONObject record(JSONObject r) {
        boolean signed = !"0".equals(r.optString("dscFlag")) || "1".equals(r.optString("esignFlag"));
        return Json.object("apiStatus", "1", "apiMessage", r.optString("remarks"),
                "REGISNUMBER", r.optString("regNo") + "/" + r.optString("year"),
                "Name", r.optString("name"), "FatherName", r.optString("father"),
                "MohterName", r.optString("mother"), "HusWifeName", r.optString("spouse"),
                "bName", r.optString("bride"), "bFatherName", r.optString("brideFather"),
                "EventDate", r.optString("eventDate"), "Address", r.optString("address"),
                "HosName", r.optString("place"), "sexBoth", r.optString("sex"),
                "RegName", r.optString("registrar"), "dscflag", signed ? "Download" : "Not Signed",
                "Reg_status", r.optString("status"));
    }

    private static boolean given(JSONObject req, String key) {
        String value = req.optString(key).trim();
        return !value.isEmpty() && !"null".equals(value);
    }

    private static boolean equal(JSONObject req, String key, String value) {
        return !given(req, key) || req.optString(key).trim().equalsIgnoreCase(value);
    }

    private static boolean part(JSONObject req, String key, String value) {
        return !given(req, key) || value.toLowerCase(Locale.ROOT).contains(req.optString(key).trim().toLowerCase(Locale.ROOT));
    }
}
