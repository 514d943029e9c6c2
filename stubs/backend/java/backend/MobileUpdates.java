// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Updating the mobile number or e-mail of a registration (MobileUpdate, MobileUpdateSecond):
 * the search by number, year and existing mobile or e-mail, the update, and e-mailed codes.
 */
final class MobileUpdates {
    private MobileUpdates() {
    }

    static void register(StubBackend b) {
        b.add("UpdateMobileEmail", req -> updateMobileEmail(b, req));
        b.add("SendEMail2", req -> sendEmail(b, req));
        b.add("VerifyOTP_EMail", req -> verifyEmail(b, req));
    }

    /** Action "search": the matching record's details (status/remarks); "update": writes the verified new values. */
    static JSONArray updateMobileEmail(StubBackend b, JSONObject req) {
        String action = req.optString("Action");
        JSONObject record = find(b, req);
        boolean bride = isBride(req);
        if ("search".equals(action)) {
            if (record == null) {
                return new JSONArray().put(Json.object("status", "0",
                        "remarks", "No record found for the given registration details"));
            }
            return new JSONArray().put(Json.object("status", "1", "remarks", "Record found",
                    "EmailID", Json.atDot(field(record, bride, "email")),
                    "MobileNo", field(record, bride, "mobile"),
                    "FatherName", field(record, bride, "father"),
                    "MotherName", field(record, bride, "mother"),
                    "RowID", record.optString("rowId"),
                    "Name", bride ? record.optString("bride") : record.optString("name")));
        }
        if (!"update".equals(action)) {
            return Json.fail("Invalid action");
        }
        if (record == null) {
            return Json.fail("No record found for the given registration details");
        }
        String kind = req.optString("UpdateMobileEmail");
        String mobile = req.optString("NewMobileNo").trim();
        String email = req.optString("NewEMail").trim();
        boolean setMobile = "1".equals(kind) || "3".equals(kind);
        boolean setEmail = "2".equals(kind) || "3".equals(kind);
        if (!setMobile && !setEmail) {
            return Json.fail("Invalid update type");
        }
        if (setMobile && !(mobile.matches("\\d{10}") && b.isVerified(mobile))) {
            return Json.fail("New mobile number is not verified");
        }
        if (setEmail && !b.isVerified(email)) {
            return Json.fail("New email address is not verified");
        }
        if (setMobile) {
            Json.put(record, bride ? "brideMobile" : "mobile", mobile);
        }
        if (setEmail) {
            Json.put(record, bride ? "brideEmail" : "email", email);
        }
        return Json.ok("Details updated successfully");
    }

    /**
     * The registration with the number, year and event: for an update, the one with the RowId sent,
     * so that a repeated update finds it after the first changed its values; for a search, the one
     * whose existing mobile (UpdateUsing "1") or e-mail ("3") is the one sent; for a marriage, the
     * bride's ("BrideGroom" 1) or groom's.
     */
    private static JSONObject find(StubBackend b, JSONObject req) {
        boolean bride = isBride(req);
        String using = req.optString("UpdateUsing");
        for (JSONObject r : b.seed().list("registrations")) {
            if (!r.optString("regNo").equals(req.optString("RegisNumber").trim())
                    || !r.optString("year").equals(req.optString("Year").trim())
                    || !r.optString("event").equals(req.optString("Event"))) {
                continue;
            }
            if ("update".equals(req.optString("Action"))) {
                if (r.optString("rowId").equals(req.optString("RowId"))) {
                    return r;
                }
                continue;
            }
            String mobile = field(r, bride, "mobile");
            String email = field(r, bride, "email");
            if ("1".equals(using) && !mobile.isEmpty() && mobile.equals(req.optString("ExistingMobileNo").trim())
                    || "3".equals(using) && !email.isEmpty() && email.equalsIgnoreCase(req.optString("ExistingEMail").trim())) {
                return r;
            }
        }
        return null;
    }

    /** A marriage update for the bride (BrideGroom "1", the first radio); else the groom's or person's. */
    private static boolean isBride(JSONObject req) {
        return "4".equals(req.optString("Event")) && "1".equals(req.optString("BrideGroom"));
    }

    /** The groom's/person's field, or the bride's (brideMobile, brideEmail, brideFather, brideMother). */
    private static String field(JSONObject record, boolean bride, String name) {
        String key = bride ? "bride" + Character.toUpperCase(name.charAt(0)) + name.substring(1) : name;
        return record.optString(key, "");
    }

    /** "Sends" a code to SendEmailTo. */
    static JSONArray sendEmail(StubBackend b, JSONObject req) {
        String address = req.optString("SendEmailTo").trim();
        if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Json.fail("Invalid email address");
        }
        b.sendOtp(address, "SendEMail2");
        return Json.ok("OTP has been sent to your email address " + address);
    }

    /** Checks the captcha and `OTP` against the code sent to `EMailId`. */
    static JSONArray verifyEmail(StubBackend b, JSONObject req) {
        if (!b.checkCaptcha(req)) {
            return Json.fail("Invalid Captcha");
        }
        String refusal = b.verifyOtp(req.optString("EMailId").trim(), req.optString("OTP"));
        return refusal == null ? Json.ok("OTP Verified Successfully") : Json.fail(refusal);
    }
}
