// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of ChildName: find a birth record that may take a name, decrypt its Aadhaar numbers,
 * and keep the name application (new or corrected) in the record's childNameApplication.
 */
final class ChildNames {
    private ChildNames() {
    }

    static void register(StubBackend b) {
        b.add("AddChildName_Search", req -> search(b, req));
        b.add("DecryptText", req -> decryptText(b, req));
        b.add("AddChildName_Insert", req -> insert(b, req));
    }

    /**
     * Births (not cancelled) by txtRegisno and txtYear (rdsearch "1", "3" status, "4" correction)
     * or by txtmobilenumber ("2"). A correction search finds only records that have an application;
     * that application is the one to correct, so no other one blocks it (pbrowid "null").
     */
    static JSONArray search(StubBackend b, JSONObject req) throws JSONException {
        String mode = req.optString("rdsearch");
        boolean correction = "4".equals(mode);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : b.seed().list("registrations")) {
            boolean found = "2".equals(mode)
                    ? !r.optString("mobile").isEmpty() && r.optString("mobile").equals(req.optString("txtmobilenumber").trim())
                    : r.optString("regNo").equals(req.optString("txtRegisno").trim())
                            && r.optString("year").equals(req.optString("txtYear").trim());
            JSONObject application = r.optJSONObject("childNameApplication");
            if (!found || !"1".equals(r.optString("event")) || "C".equals(r.optString("status"))
                    || (correction && application == null)) {
                continue;
            }
            String name = r.optString("name").isEmpty() ? r.optString("nameHindi") : r.optString("name");
            JSONObject row = Json.object("Rowid", r.optString("rowId"), "runit", r.optString("runit"),
                    "Regis", r.optString("regNo"), "yr", r.optString("year"), "Name", name,
                    "FatherName", r.optString("father"), "MotherName", r.optString("mother"),
                    "ehflag", r.optString("ehFlag"), "fmobile", r.optString("mobile"),
                    "FEncr", encrypted(b, r, "fatherAadhaar"), "MEncr", encrypted(b, r, "motherAadhaar"),
                    "AEncr", encrypted(b, r, "childAadhaar"), "Entrytype", r.optString("areaType"),
                    "EventDate", r.optString("eventDate"),
                    "pbrowid", application == null || correction ? "null" : application.optString("rowId"));
            if (application != null) {
                Json.put(row, "pbname", application.optString("nameHindi"));
                Json.put(row, "pbnameeng", application.optString("nameEnglish"));
                Json.put(row, "ApplicantName", application.optString("applicant"));
                Json.put(row, "remarkws", application.optString("remarks"));
            }
            rows.add(row);
        }
        return Json.rows(rows, "Record found", correction
                ? "No child name application found for this registration"
                : "No birth registration found");
    }

    /** The Aadhaar number encrypted by this backend, or "null" where there is none. */
    private static String encrypted(StubBackend b, JSONObject registration, String key) {
        String plain = registration.optString(key);
        return plain.isEmpty() ? "null" : b.encrypt(plain);
    }

    /** The plain text of a value this backend encrypted, in apiMessage. */
    static JSONArray decryptText(StubBackend b, JSONObject req) {
        String plain = b.decrypt(req.optString("TextToDecrypt"));
        return plain == null ? Json.fail("Text could not be decrypted") : Json.ok(plain);
    }

    /**
     * Keeps the name application of the record (InsUpd "1" new, "2" correction) once the record's
     * mobile (`mob`, encrypted) has passed its OTP; answers apiStatus "1" new or "2" corrected.
     */
    static JSONArray insert(StubBackend b, JSONObject req) throws JSONException {
        JSONObject r = null;
        for (JSONObject candidate : b.seed().list("registrations")) {
            if ("1".equals(candidate.optString("event")) && candidate.optString("regNo").equals(req.optString("Regisnumber"))
                    && candidate.optString("year").equals(req.optString("year"))
                    && candidate.optString("runit").equals(req.optString("Runit"))) {
                r = candidate;
            }
        }
        if (r == null) {
            return Json.fail("No birth registration found");
        }
        String mobile = b.mobileFrom(req.optString("mob"));
        if (mobile == null || !mobile.equals(r.optString("mobile")) || !b.isVerified(mobile)) {
            return Json.fail("Please verify the OTP sent to the registered mobile number");
        }
        String english = req.optString("txtnameEnglish").trim();
        String hindi = req.optString("txtnameHindi").trim();
        if (english.isEmpty() && hindi.isEmpty()) {
            return Json.fail("Please Enter Child Name");
        }
        JSONObject application = r.optJSONObject("childNameApplication");
        boolean correction = "2".equals(req.optString("InsUpd"));
        if (correction && application == null) {
            return Json.fail("No child name application found for this registration");
        }
        if (!correction && (application != null || !r.optString("name").isEmpty())) {
            return Json.fail("An application has already been sent for this registration");
        }
        if (!correction) {
            application = Json.object("rowId", String.valueOf(nextApplicationId(b)),
                    "applicant", req.optString("TxtAppliarName").trim(),
                    "remarks", "Application sent to the Registrar for approval",
                    "appliedDate", Seed.text(LocalDate.now()));
            Json.put(r, "childNameApplication", application);
        }
        if (!english.isEmpty()) {
            Json.put(application, "nameEnglish", english);
        }
        if (!hindi.isEmpty()) {
            Json.put(application, "nameHindi", hindi);
        }
        b.forgetVerified(mobile);
        String number = application.optString("rowId");
        return correction
                ? new JSONArray().put(Json.status("2", "Application No. " + number + " has been corrected."))
                : new JSONArray().put(Json.status("1", "Application No. " + number
                        + " has been sent to the Registrar. The name will be added after verification."));
    }

    private static int nextApplicationId(StubBackend b) {
        int max = 5000;
        for (JSONObject r : b.seed().list("registrations")) {
            JSONObject application = r.optJSONObject("childNameApplication");
            if (application != null) {
                max = Math.max(max, Integer.parseInt(application.optString("rowId", "0")));
            }
        }
        return max + 1;
    }
}
