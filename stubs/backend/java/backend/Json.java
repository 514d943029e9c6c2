// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Reading the app's request bodies, and the answer shapes the app's callers read. */
public final class Json {
    private Json() {
    }

    /**
     * Parses a request body as the app writes it. org.json's tokener already takes raw line breaks
     * inside strings (Base64.DEFAULT values); a comma right before '}' or ']' is dropped here.
     */
    public static JSONObject parseLenient(String body) throws JSONException {
        String text = body == null ? "" : body.strip();
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        if (text.isEmpty()) {
            return new JSONObject();
        }
        Object value = new JSONTokener(dropTrailingCommas(text)).nextValue();
        if (!(value instanceof JSONObject)) {
            throw new JSONException("Request body is not a JSON object");
        }
        return (JSONObject) value;
    }

    /** Removes each comma that is followed (after white space) by '}' or ']', outside strings. */
    static String dropTrailingCommas(String text) {
        StringBuilder out = new StringBuilder(text.length());
        boolean inString = false;
        char quote = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString) {
                out.append(c);
                if (c == '\\' && i + 1 < text.length()) {
                    out.append(text.charAt(++i));
                } else if (c == quote) {
                    inString = false;
                }
            } else if (c == '"' || c == '\'') {
                inString = true;
                quote = c;
                out.append(c);
            } else if (c == ',' && closesNext(text, i + 1)) {
                continue;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static boolean closesNext(String text, int from) {
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c)) {
                return c == '}' || c == ']';
            }
        }
        return false;
    }

    /** The usual success answer: one element with apiStatus "1" and the message. */
    public static JSONArray ok(String message) {
        return new JSONArray().put(status("1", message));
    }

    /** The usual refusal: one element with apiStatus "0" and the message the app shows. */
    public static JSONArray fail(String message) {
        return new JSONArray().put(status("0", message));
    }

    /** An object holding only apiStatus and apiMessage, to add fields to. */
    public static JSONObject status(String apiStatus, String message) {
        JSONObject o = new JSONObject();
        put(o, "apiStatus", apiStatus);
        put(o, "apiMessage", message);
        return o;
    }

    /**
     * Rows for callers that read element 0 as the status row and every element as data: a copy of
     * each row with apiStatus "1" and the message. An empty list gives the refusal emptyMessage.
     */
    public static JSONArray rows(List<JSONObject> rows, String message, String emptyMessage) throws JSONException {
        if (rows.isEmpty()) {
            return fail(emptyMessage);
        }
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject copy = new JSONObject(row.toString());
            put(copy, "apiStatus", "1");
            put(copy, "apiMessage", message);
            out.put(copy);
        }
        return out;
    }

    /** JSONObject.put without the checked exception (keys here are never null). */
    /** An e-mail address written as the app's callers read it: "[at]" and "[dot]". */
    static String atDot(String email) {
        return email.replace("@", "[at]").replace(".", "[dot]");
    }

    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A new object from key, value pairs. */
    public static JSONObject object(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }
}
