// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** Captchas: a new text for each request, kept by id so that later requests can be checked. */
final class Captchas {
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Map<String, String> textById = new ConcurrentHashMap<>();

    /** Makes a captcha and answers the GenerateCaptcha element: CaptchaId, Captcha, CaptchaB64. */
    JSONObject create() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            text.append(LETTERS.charAt(Crypto.RANDOM.nextInt(LETTERS.length())));
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        textById.put(id, text.toString());
        JSONObject row = Json.status("1", "Captcha generated");
        Json.put(row, "CaptchaId", id);
        Json.put(row, "Captcha", Crypto.padBase64(text.toString()));
        Json.put(row, "CaptchaB64",
                Base64.getEncoder().encodeToString(Pictures.textPng(text.toString(), 180, 56, true)));
        return row;
    }

    /** True when the request's CaptchaId is known and its Captcha is that captcha's text. */
    boolean check(JSONObject request) {
        String expected = textById.get(request.optString("CaptchaId", ""));
        return expected != null && expected.equals(request.optString("Captcha", ""));
    }

    String text(String id) {
        return textById.get(id);
    }
}
