// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Office contacts (Main5Activity, ResultBlockActivity): the seed's `contacts`. */
final class Contacts {
    /** ResultBlockActivity's own text for "no information available" (written as the app writes it). */
    static final String NO_INFORMATION = "\u0938\u0942\u091a\u0928\u093e \u0909\u092a\u0932\u092c\u094d\u0927 \u0928\u0939\u0940\u0902 \u0939\u0948!";

    private Contacts() {
    }

    static void register(StubBackend b) {
        b.add("AndroidSearchContactInfo", req -> searchContactInfo(b, req));
    }

    /**
     * The contacts kept for the information type (`login`), district, area type and block; a
     * contact whose district, areaType or block is "" stands for all. The office goes under
     * District_NameEng for login 1 and 2, RegName otherwise; e-mails are written with [at]/[dot].
     */
    static JSONArray searchContactInfo(StubBackend b, JSONObject req) throws JSONException {
        String login = req.optString("login");
        String officeKey = "1".equals(login) || "2".equals(login) ? "District_NameEng" : "RegName";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject contact : b.seed().list("contacts")) {
            if (login.equals(contact.optString("login")) && matches(contact, "district", req.optString("DistrictCode"))
                    && matches(contact, "areaType", req.optString("AreaType"))
                    && matches(contact, "block", req.optString("BlockCode"))) {
                rows.add(Json.object("Name", contact.optString("name"), officeKey, contact.optString("office"),
                        "Designation", contact.optString("designation"), "Department", contact.optString("department"),
                        "phone", contact.opt("phone"), "Mobile", contact.optString("mobile"),
                        "emailid", Json.atDot(contact.optString("email"))));
            }
        }
        return Json.rows(rows, "Success", NO_INFORMATION);
    }

    private static boolean matches(JSONObject contact, String key, String asked) {
        String value = contact.optString(key);
        return value.isEmpty() || value.equals(asked);
    }
}
