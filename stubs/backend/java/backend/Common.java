// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoints of the start (app password, version check, marquee, hits, error log) and those shared
 * by many screens: captcha, OTP to a mobile, districts, blocks and urban local bodies.
 */
final class Common {
    private Common() {
    }

    static void register(StubBackend b) {
        b.add("GetMobileAppPwd", req -> getMobileAppPwd(b, req));
        b.add("GetMobileAppVersion", req -> getMobileAppVersion(b, req));
        b.add("MarqueeGeneral", req -> marqueeGeneral(b));
        b.add("UpdateTotHits", req -> updateTotHits(b, req));
        b.add("LogError", Common::logError);
        b.add("GenerateCaptcha", req -> new JSONArray().put(b.newCaptcha()));
        b.add("AndroidGenerateOTP", req -> generateOtp(b, req));
        b.add("AndroidGenerateOTPVerify", req -> verifyOtp(b, req));
        b.add("FillDistrictAll", req -> fillDistrictAll(b, req));
        b.add("AndroidFill_Block_LB", req -> fillBlockLb(b, req));
    }

    /** The app password, for callers that send {VersionCode, UserId "mapp"}. */
    static JSONArray getMobileAppPwd(StubBackend b, JSONObject req) {
        if (!"mapp".equals(req.optString("UserId"))) {
            return Json.fail("Invalid user");
        }
        JSONObject row = Json.status("1", "Success");
        Json.put(row, "password", b.seed().section("app").optString("password"));
        return new JSONArray().put(row);
    }

    /**
     * Checks Password = Base64(SHA-256 hex(Salt + app password)) as MainActivity computes it (its
     * Base64.DEFAULT line breaks left out), then answers the latest version and the counts.
     */
    static JSONArray getMobileAppVersion(StubBackend b, JSONObject req) {
        JSONObject app = b.seed().section("app");
        String expected = Crypto.base64(Crypto.sha256Hex(req.optString("Salt") + app.optString("password")));
        if (!Crypto.sameBase64(expected, req.optString("Password")) && !isApiCredential(app, req)) {
            return Json.fail("Invalid password");
        }
        JSONObject popup = app.optJSONObject("popupImage");
        boolean popupOn = popup != null && popup.optInt("enabled") == 1;
        JSONObject row = Json.status("1", "Success");
        Json.put(row, "version", app.optString("latestVersion"));
        Json.put(row, "DownloadCount", String.valueOf(app.optLong("downloadCount")));
        Json.put(row, "IsPopupImageEnabled", popupOn ? 1 : 0);
        Json.put(row, "PopupImage_Base64", popupOn
                ? Base64.getEncoder().encodeToString(Pictures.textPng(popup.optString("text"), 600, 300, false))
                : "");
        return new JSONArray().put(row);
    }

    /** True when Password/Salt are a pair that the app is configured with (seed app.apiCredentials). */
    static boolean isApiCredential(JSONObject app, JSONObject req) {
        JSONArray pairs = app.optJSONArray("apiCredentials");
        for (int i = 0; pairs != null && i < pairs.length(); i++) {
            JSONObject pair = pairs.optJSONObject(i);
            if (pair.optString("Password").equals(req.optString("Password")) && pair.optString("Salt").equals(req.optString("Salt"))) {
                return true;
            }
        }
        return false;
    }

    /** The notices of the seed, joined into the one text that the marquee scrolls. */
    static JSONArray marqueeGeneral(StubBackend b) {
        JSONArray notices = b.seed().section("app").optJSONArray("marquee");
        List<String> texts = new ArrayList<>();
        for (int i = 0; notices != null && i < notices.length(); i++) {
            texts.add(notices.optString(i));
        }
        if (texts.isEmpty()) {
            return Json.fail("No notice");
        }
        JSONObject row = Json.status("1", "Success");
        Json.put(row, "MarqueeText", String.join("   |   ", texts));
        return new JSONArray().put(row);
    }

    /** Counts the hits for the AppCode: the seed's total plus the hits received while running. */
    static JSONArray updateTotHits(StubBackend b, JSONObject req) {
        String appCode = req.optString("AppCode");
        long hits = b.seed().section("app").optLong("totalHits");
        for (JSONObject hit : b.received("UpdateTotHits")) {
            if (appCode.equals(hit.optString("AppCode"))) {
                hits++;
            }
        }
        JSONArray answer = Json.ok("Hits updated");
        Json.put(answer.optJSONObject(0), "TotalHits", String.valueOf(hits));
        return answer;
    }

    /** Keeps the error (it stays among the received LogError requests) and prints it. */
    static JSONArray logError(JSONObject req) {
        StringBuilder where = new StringBuilder();
        for (String key : new String[] {"FormName", "FunctionName"}) {
            if (!req.optString(key).isEmpty()) {
                where.append(key).append('=').append(req.optString(key)).append(' ');
            }
        }
        System.out.println("[stub] app error (VersionCode " + req.optString("VersionCode") + ") " + where
                + req.optString("ErrorMsg"));
        JSONArray answer = Json.ok("Error logged");
        Json.put(answer.optJSONObject(0), "status", "1");
        return answer;
    }

    /** Decrypts `mobileno`, checks the captcha, makes an OTP for that mobile and "sends" it. */
    static JSONArray generateOtp(StubBackend b, JSONObject req) {
        String mobile = b.mobileFrom(req.optString("mobileno", null));
        if (mobile == null) {
            return Json.fail("Invalid mobile number");
        }
        if (!b.checkCaptcha(req)) {
            return Json.fail("Invalid Captcha");
        }
        String purpose = req.optString("AppPageName", "action " + req.optString("action"));
        b.sendOtp(mobile, purpose);
        return Json.ok("OTP has been sent to your registered mobile number ******" + mobile.substring(6));
    }

    /** Checks `OTP` against the one sent to `MobileNo` (AES-encrypted by every caller). */
    static JSONArray verifyOtp(StubBackend b, JSONObject req) {
        String mobile = b.mobileFrom(req.optString("MobileNo", req.optString("mobileno", null)));
        if (mobile == null) {
            return Json.fail("Invalid mobile number");
        }
        if (!b.checkCaptcha(req)) {
            return Json.fail("Invalid Captcha");
        }
        String refusal = b.verifyOtp(mobile, req.optString("OTP"));
        return refusal == null ? Json.ok("OTP Verified Successfully") : Json.fail(refusal);
    }

    /** The districts of the state: Loc_District, DistrictName (and `status` for WebServiceCall). */
    static JSONArray fillDistrictAll(StubBackend b, JSONObject req) throws JSONException {
        String stateId = req.optString("StateId");
        if (!stateId.isEmpty() && !stateId.equals(b.seed().section("state").optString("id"))) {
            return Json.fail("No district found");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject district : b.seed().list("districts")) {
            rows.add(Json.object("status", "1", "Loc_District", district.optString("code"),
                    "DistrictName", district.optString("name")));
        }
        return Json.rows(rows, "Success", "No district found");
    }

    /**
     * The blocks of the district for AreaType "1" (Loc_Block, BlockNameEng) or its urban local
     * bodies for "2" (distcd, nameEng).
     */
    static JSONArray fillBlockLb(StubBackend b, JSONObject req) throws JSONException {
        String district = req.optString("DistrictCode");
        String areaType = req.optString("AreaType");
        List<JSONObject> rows = new ArrayList<>();
        if ("1".equals(areaType)) {
            for (JSONObject block : b.seed().list("blocks")) {
                if (district.equals(block.optString("district"))) {
                    rows.add(Json.object("Loc_Block", block.optString("code"), "BlockNameEng", block.optString("name")));
                }
            }
            return Json.rows(rows, "Success", "No block found for this district");
        }
        if ("2".equals(areaType)) {
            for (JSONObject body : b.seed().list("localBodies")) {
                if (district.equals(body.optString("district"))) {
                    rows.add(Json.object("distcd", body.optString("code"), "nameEng", body.optString("name")));
                }
            }
            return Json.rows(rows, "Success", "No local body found for this district");
        }
        return Json.fail("Invalid area type");
    }
}
