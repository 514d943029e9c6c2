// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The staff area after the MPIN login: dashboard counts, profile, application status report, blocks
 * and local bodies, edit requests (seed `editRequests`) and the office location (kept in
 * `officeLocations`). Each call that carries an AuthToken must come from that session's user.
 */
final class StaffArea {
    private static final String[] EVENT_NAMES = {"Birth", "Death", "StillBirth", "Marriage"};

    private StaffArea() {
    }

    static void register(StubBackend b) {
        b.add("ServiceCountForDashBoardLogin", req -> serviceCount(b, req));
        b.add("LoginProfileInfo", req -> loginProfileInfo(b, req));
        b.add("ApplicationStatus", req -> applicationStatus(b, req));
        b.add("FillBlock", req -> fillBlock(b, req));
        b.add("FillLocalBodies", req -> fillLocalBodies(b, req));
        b.add("FillEditRequests", req -> fillEditRequests(b, req));
        b.add("EditRequestsVerification", req -> editRequestsVerification(b, req));
        b.add("SaveOfficeLocation", req -> saveOfficeLocation(b, req));
    }

    /** The session's user when the request's AuthToken is live and belongs to the user named under idKey. */
    private static JSONObject user(StubBackend b, JSONObject req, String idKey) {
        JSONObject user = Staff.sessionUser(b, req.optString("AuthToken"));
        return user != null && user.optString("userId").equals(req.optString(idKey)) ? user : null;
    }

    private static JSONArray sessionRefused() {
        return Json.fail("Session expired, please login again");
    }

    /**
     * ServiceCount: "B-D-SB-M" of today, of the last 7 days and of this month, counted from the
     * registrations (not cancelled) of the district, and of the block and unit when they are sent.
     */
    static JSONArray serviceCount(StubBackend b, JSONObject req) {
        if (user(b, req, "UserIdAPI") == null) {
            return sessionRefused();
        }
        LocalDate today = LocalDate.now();
        LocalDate[] since = {today, today.minusDays(6), today.withDayOfMonth(1)};
        int[] counts = new int[12];
        for (JSONObject r : b.seed().list("registrations")) {
            if ("C".equals(r.optString("status")) || !r.optString("district").equals(req.optString("DistrictId"))
                    || !matchesIfSent(req, "BlockId", r.optString("block")) || !matchesIfSent(req, "RUnit", r.optString("runit"))) {
                continue;
            }
            LocalDate day = Seed.date(r.optString("regDate"));
            int event = r.optInt("event") - 1;
            for (int g = 0; g < since.length; g++) {
                if (event >= 0 && event < 4 && !day.isBefore(since[g]) && !day.isAfter(today)) {
                    counts[g * 4 + event]++;
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (int count : counts) {
            text.append(text.length() == 0 ? "" : "-").append(count);
        }
        JSONObject row = Json.status("1", "Success");
        Json.put(row, "ServiceCount", text.toString());
        return new JSONArray().put(row);
    }

    private static boolean matchesIfSent(JSONObject req, String key, String value) {
        String sent = req.optString(key);
        return sent.isEmpty() || sent.equals(value);
    }

    /** The profile of the user of LoginId (e-mail written with [at] and [dot]). */
    static JSONArray loginProfileInfo(StubBackend b, JSONObject req) {
        JSONObject user = user(b, req, "LoginId");
        if (user == null) {
            return sessionRefused();
        }
        JSONObject row = Json.status("1", "Success");
        Json.put(row, "Name", user.optString("name"));
        Json.put(row, "department", user.optString("department"));
        Json.put(row, "Designation", user.optString("designation"));
        Json.put(row, "Mobile", user.optString("mobile"));
        Json.put(row, "EmailId", Json.atDot(user.optString("email")));
        Json.put(row, "Telephone", user.optString("telephone"));
        return new JSONArray().put(row);
    }

    /**
     * Counts the applications of the source and event applied for from DateFrom to DateTo, in the
     * area of ReportType (1 state, 2 district, 3 block for AreaType "1" or local bodies for "0",
     * 4 registration unit); pending ones by days since applied.
     */
    static JSONArray applicationStatus(StubBackend b, JSONObject req) {
        if (user(b, req, "UserIdAPI") == null) {
            return sessionRefused();
        }
        LocalDate from;
        LocalDate to;
        try {
            from = Seed.date(req.optString("DateFrom"));
            to = Seed.date(req.optString("DateTo"));
        } catch (DateTimeParseException e) {
            return Json.fail("Please enter the dates as dd/MM/yyyy");
        }
        LocalDate today = LocalDate.now();
        int[] n = new int[7];
        for (JSONObject app : b.seed().list("reportApplications")) {
            JSONObject unit = b.seed().find("units", "runit", app.optString("runit"));
            LocalDate applied = Seed.date(app.optString("appliedDate"));
            if (unit == null || !app.optString("source").equals(req.optString("ApplSource"))
                    || !app.optString("event").equals(req.optString("Event"))
                    || applied.isBefore(from) || applied.isAfter(to) || !inReportArea(req, unit)) {
                continue;
            }
            n[0]++;
            String status = app.optString("status");
            if ("issued".equals(status)) {
                n[1]++;
            } else if ("returned".equals(status)) {
                n[2]++;
            } else {
                n[3]++;
                long days = ChronoUnit.DAYS.between(applied, today);
                n[days <= 7 ? 4 : days <= 15 ? 5 : 6]++;
            }
        }
        JSONObject row = Json.status("1", "Success");
        String[] keys = {"ApplicationsTotal", "CertificatesIssued", "ApplicationsReturned", "ApplicationsPending",
                "ApplicationsPending0to7", "ApplicationsPending8to15", "ApplicationsPending15Plus"};
        for (int i = 0; i < keys.length; i++) {
            Json.put(row, keys[i], String.valueOf(n[i]));
        }
        return new JSONArray().put(row);
    }

    private static boolean inReportArea(JSONObject req, JSONObject unit) {
        switch (req.optString("ReportType")) {
            case "1":
                return true;
            case "2":
                return unit.optString("district").equals(req.optString("DistrictId"));
            case "3":
                if ("1".equals(req.optString("AreaType"))) {
                    return unit.optString("block").equals(req.optString("BlockId"));
                }
                String lb = unit.optString("lbCode");
                return !lb.isEmpty() && (lb.equals(req.optString("LBDCODE")) || lb.equals(req.optString("LBDCODE2"))
                        || lb.equals(req.optString("LBDCODE3")));
            case "4":
                return unit.optString("runit").equals(req.optString("RUnit"));
            default:
                return false;
        }
    }

    /** The district's blocks as MenuEditRequest reads them (Loc_Block, BlockName; `status` for WebServiceCall). */
    static JSONArray fillBlock(StubBackend b, JSONObject req) throws JSONException {
        return places(b, "blocks", req.optString("DistrictId"), "Loc_Block", "BlockName", "No block found for this district");
    }

    /** The district's urban local bodies (Distcd, Name; `status` for WebServiceCall). */
    static JSONArray fillLocalBodies(StubBackend b, JSONObject req) throws JSONException {
        return places(b, "localBodies", req.optString("DistrictId"), "Distcd", "Name", "No local body found for this district");
    }

    private static JSONArray places(StubBackend b, String section, String district, String codeKey, String nameKey,
            String emptyMessage) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject place : b.seed().list(section)) {
            if (district.equals(place.optString("district"))) {
                rows.add(Json.object("status", "1", codeKey, place.optString("code"), nameKey, place.optString("name")));
            }
        }
        return Json.rows(rows, "Success", emptyMessage);
    }

    /** The admin of the district, or null. */
    private static JSONObject admin(StubBackend b, JSONObject req) {
        JSONObject user = user(b, req, "UserIdAPI");
        return user != null && "A".equals(user.optString("role")) ? user : null;
    }

    /**
     * The pending edit requests of the event (rdEventDso) for registrations of the district in the
     * block (EntryType "1") or urban local body ("0") BlockID.
     */
    static JSONArray fillEditRequests(StubBackend b, JSONObject req) throws JSONException {
        JSONObject admin = admin(b, req);
        if (admin == null) {
            return sessionRefused();
        }
        if (!admin.optString("district").equals(req.optString("DistrictId"))) {
            return Json.fail("Not authorised for this district");
        }
        boolean rural = "1".equals(req.optString("EntryType"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject request : b.seed().list("editRequests")) {
            JSONObject r = b.seed().find("registrations", "rowId", request.optString("registration"));
            if (r == null || !"P".equals(request.optString("status")) || !r.optString("event").equals(req.optString("rdEventDso"))
                    || !r.optString("district").equals(req.optString("DistrictId"))
                    || !r.optString("areaType").equals(rural ? "1" : "2")
                    || !r.optString(rural ? "block" : "lbCode").equals(req.optString("BlockID"))) {
                continue;
            }
            rows.add(Json.object("RowId", request.optString("rowId"), "runit", r.optString("runit"),
                    "id", request.optString("requestedBy"), "RegName", r.optString("registrar"),
                    "RegisDate", r.optString("regDate"), "UpdateRequestDate", request.optString("requestDate"),
                    "Event", EVENT_NAMES[r.optInt("event") - 1], "REGISNUMBER", r.optString("regNo") + " / " + r.optString("year"),
                    "ReasonForUpdate", request.optString("reason"), "ReasonForCancel", "", "UpdtColumn", request.optString("column")));
        }
        return Json.rows(rows, "Success", "No pending edit request found");
    }

    /**
     * Accepts (cbSelectAllOk "true") or declines (cbSelectAllCancel "true") the pending edit request
     * RowId of the registration RegisNo / Year, with its Reason; it then leaves the pending list.
     */
    static JSONArray editRequestsVerification(StubBackend b, JSONObject req) {
        JSONObject admin = admin(b, req);
        if (admin == null) {
            return sessionRefused();
        }
        JSONObject request = b.seed().find("editRequests", "rowId", req.optString("RowId"));
        JSONObject r = request == null ? null : b.seed().find("registrations", "rowId", request.optString("registration"));
        if (r == null || !"P".equals(request.optString("status")) || !r.optString("event").equals(req.optString("Event"))
                || !r.optString("regNo").equals(req.optString("RegisNo").trim())
                || !r.optString("year").equals(req.optString("Year").trim())) {
            return Json.fail("No pending edit request found");
        }
        boolean accept = "true".equals(req.optString("cbSelectAllOk"));
        if (accept == "true".equals(req.optString("cbSelectAllCancel"))) {
            return Json.fail("Please accept or decline the request");
        }
        if (req.optString("Reason").isBlank()) {
            return Json.fail("Please Enter Reason");
        }
        Json.put(request, "status", accept ? "A" : "D");
        Json.put(request, "decisionReason", req.optString("Reason"));
        Json.put(request, "decidedBy", admin.optString("userId"));
        Json.put(request, "decidedOn", Seed.text(LocalDate.now()));
        return Json.ok(accept ? "Request Accepted" : "Request Declined");
    }

    /** Keeps Latitude/Longitude as the user's office location, with the district, block and LBDCODE. */
    static JSONArray saveOfficeLocation(StubBackend b, JSONObject req) {
        JSONObject user = user(b, req, "UserIdAPI");
        if (user == null) {
            return sessionRefused();
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(req.optString("Latitude"));
            longitude = Double.parseDouble(req.optString("Longitude"));
        } catch (NumberFormatException e) {
            return Json.fail("Invalid location");
        }
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return Json.fail("Invalid location");
        }
        JSONObject kept = b.seed().find("officeLocations", "userId", user.optString("userId"));
        if (kept == null) {
            kept = Json.object("userId", user.optString("userId"));
            b.seed().add("officeLocations", kept);
        }
        for (String key : new String[] {"DistrictId", "BlockId", "LBDCODE"}) {
            Json.put(kept, key, req.optString(key));
        }
        Json.put(kept, "latitude", latitude);
        Json.put(kept, "longitude", longitude);
        Json.put(kept, "savedOn", Seed.text(LocalDate.now()));
        return Json.ok("Office location saved: " + latitude + ", " + longitude);
    }
}
