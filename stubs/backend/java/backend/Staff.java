// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Staff login: has the user an MPIN on this device, password and captcha login, MPIN registration
 * after the OTP, MPIN login (a new AuthToken) and logout (the token ends). MPINs are kept in the
 * live list `mpins` ({userId, device, mpinSha256}), sessions in `sessions` ({token, userId, device}).
 */
final class Staff {
    private Staff() {
    }

    static void register(StubBackend b) {
        b.add("IsUserRegisteredForMPin", req -> isUserRegisteredForMPin(b, req));
        b.add("UserLogin", req -> userLogin(b, req));
        b.add("MPinRegistration", req -> mpinRegistration(b, req));
        b.add("MPinLogin", req -> mpinLogin(b, req));
        b.add("MPinLogout", req -> mpinLogout(b, req));
    }

    /** The staff user whose AuthToken this is, while the session lasts; else null. */
    static JSONObject sessionUser(StubBackend b, String token) {
        for (JSONObject session : b.seed().list("sessions")) {
            if (session.optString("token").equals(token) && !session.optBoolean("ended")) {
                return b.seed().find("users", "userId", session.optString("userId"));
            }
        }
        return null;
    }

    /** IsLoginIdValid for the user id, flag_MPin "1" when the user has an MPIN on this device. */
    static JSONArray isUserRegisteredForMPin(StubBackend b, JSONObject req) {
        JSONObject user = b.seed().find("users", "userId", req.optString("UserIdAPI"));
        boolean hasMpin = user != null && mpinOf(b, user, b.decrypt(req.optString("IMEI"))) != null;
        JSONObject row = Json.status("1", user == null ? "Invalid Login Id" : "Success");
        Json.put(row, "IsLoginIdValid", user == null ? "0" : "1");
        Json.put(row, "flag_MPin", hasMpin ? "1" : "0");
        return new JSONArray().put(row);
    }

    /**
     * Checks the captcha and strPasswordHash = Base64(SHA-256 hex(SHA-256 hex(password) + strSalt)),
     * then answers the user's fields under the keys ActivityForLogin reads (success in `Status`).
     */
    static JSONArray userLogin(StubBackend b, JSONObject req) {
        if (!b.checkCaptcha(req)) {
            return loginRefusal("Invalid Captcha");
        }
        JSONObject user = b.seed().find("users", "userId", req.optString("strUserId"));
        String expected = user == null ? null
                : Crypto.base64(Crypto.sha256Hex(user.optString("passwordSha256") + req.optString("strSalt")));
        if (!Crypto.sameBase64(expected, req.optString("strPasswordHash"))) {
            return loginRefusal("Invalid User Id or Password");
        }
        JSONObject row = Json.status("1", "Login Successfully");
        Json.put(row, "Status", "1");
        Json.put(row, "Message", "Login Successfully");
        Json.put(row, "Block", user.optString("block"));
        Json.put(row, "LBDCODE", user.optString("lbdCode"));
        Json.put(row, "Dso_Code", user.optString("dsoCode"));
        Json.put(row, "OldRunitAll", user.optString("runit"));
        Json.put(row, "TID", Crypto.randomDigits(10));
        Json.put(row, "AuthToken", "");
        Json.put(row, "RType", user.optString("role"));
        Json.put(row, "Mobile", user.optString("mobile"));
        Json.put(row, "Mobile_Aadhar", user.optString("mobileAadhar"));
        return new JSONArray().put(row);
    }

    private static JSONArray loginRefusal(String message) {
        JSONArray answer = Json.fail(message);
        Json.put(answer.optJSONObject(0), "Status", "0");
        return answer;
    }

    /** Keeps MPin (the MPIN's SHA-256 hex) for the user and device, once one of the user's mobiles verified an OTP. */
    static JSONArray mpinRegistration(StubBackend b, JSONObject req) {
        JSONObject user = b.seed().find("users", "userId", req.optString("UserIdAPI"));
        String device = b.decrypt(req.optString("IMEI"));
        String mpin = req.optString("MPin");
        if (user == null || device == null) {
            return Json.fail("Invalid user or device");
        }
        if (!mpin.matches("[0-9a-f]{64}")) {
            return Json.fail("Invalid MPIN");
        }
        String verified = null;
        for (String mobile : new String[] {user.optString("mobileAadhar"), user.optString("mobile")}) {
            if (verified == null && b.isVerified(mobile)) {
                verified = mobile;
            }
        }
        if (verified == null) {
            return Json.fail("Please verify the OTP sent to your mobile number");
        }
        b.forgetVerified(verified);
        JSONObject kept = mpinOf(b, user, device);
        if (kept == null) {
            b.seed().add("mpins", Json.object("userId", user.optString("userId"), "device", device, "mpinSha256", mpin));
        } else {
            Json.put(kept, "mpinSha256", mpin);
        }
        return Json.ok("MPIN generated Successfully");
    }

    /**
     * Checks the device and MPin = Base64(SHA-256 hex(MPIN's SHA-256 hex + MPinSalt)), then answers
     * the fields MpinLoginActivity hands on, with a new AuthToken and the user's LoginPin.
     */
    static JSONArray mpinLogin(StubBackend b, JSONObject req) {
        JSONObject user = b.seed().find("users", "userId", req.optString("UserIdAPI"));
        String device = b.decrypt(req.optString("IMEI"));
        JSONObject kept = user == null ? null : mpinOf(b, user, device);
        String expected = kept == null ? null
                : Crypto.base64(Crypto.sha256Hex(kept.optString("mpinSha256") + req.optString("MPinSalt")));
        if (!Crypto.sameBase64(expected, req.optString("MPin"))) {
            return Json.fail("Invalid MPIN");
        }
        String token = Crypto.randomText(32);
        b.seed().add("sessions", Json.object("token", token, "userId", user.optString("userId"), "device", device));
        JSONObject row = Json.status("1", "Login Successfully");
        Json.put(row, "Loc_District", user.optString("district"));
        Json.put(row, "Dso_code", user.optString("dsoCode"));
        Json.put(row, "Loc_Block", user.optString("block"));
        Json.put(row, "roles", user.optString("role"));
        Json.put(row, "Name", user.optString("name"));
        Json.put(row, "LBDCODE", user.optString("lbdCode"));
        Json.put(row, "UserType", user.optString("userType"));
        Json.put(row, "Loc_RUnit", user.optString("runit"));
        Json.put(row, "AuthToken", token);
        Json.put(row, "LoginPin", user.optString("loginPin"));
        return new JSONArray().put(row);
    }

    /** Ends the user's sessions on the device. */
    static JSONArray mpinLogout(StubBackend b, JSONObject req) {
        String userId = req.optString("UserIdAPI");
        String device = b.decrypt(req.optString("IMEI"));
        int ended = 0;
        for (JSONObject session : b.seed().list("sessions")) {
            if (session.optString("userId").equals(userId) && session.optString("device").equals(device)
                    && !session.optBoolean("ended")) {
                Json.put(session, "ended", true);
                ended++;
            }
        }
        return ended > 0 ? Json.ok("Logout Successfully") : Json.fail("No active session");
    }

    private static JSONObject mpinOf(StubBackend b, JSONObject user, String device) {
        for (JSONObject kept : b.seed().list("mpins")) {
            if (kept.optString("userId").equals(user.optString("userId")) && kept.optString("device").equals(device)) {
                return kept;
            }
        }
        return null;
    }
}
