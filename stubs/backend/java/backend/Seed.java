// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seed data (stubs/backend/seed.json), read at start. Every object of the form
 * {"daysAgo": N} (optionally with "format", default dd/MM/yyyy) becomes that date's text.
 * Registrations get their location (district, areaType, block, lbCode, registrar, unitName) from
 * their registration unit and their year from regDate.
 */
public final class Seed {
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    final JSONObject root;

    Seed(Path file) throws IOException, JSONException {
        String text = Files.readString(file, StandardCharsets.UTF_8);
        root = (JSONObject) datesToText(new JSONObject(text), LocalDate.now());
        for (JSONObject registration : list("registrations")) {
            placeRegistration(registration);
        }
    }

    /** The named top-level array as a live list of its objects (changes stay in the seed). */
    public List<JSONObject> list(String name) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = root.optJSONArray(name);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                out.add(array.optJSONObject(i));
            }
        }
        return out;
    }

    /** The named top-level object (empty if absent). */
    public JSONObject section(String name) {
        JSONObject o = root.optJSONObject(name);
        return o == null ? new JSONObject() : o;
    }

    /** Adds an object to the named top-level array (created if absent). */
    public synchronized void add(String name, JSONObject item) {
        JSONArray array = root.optJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            Json.put(root, name, array);
        }
        array.put(item);
    }

    /** First object of the named array whose key has the value, or null. */
    public JSONObject find(String name, String key, String value) {
        for (JSONObject o : list(name)) {
            if (value != null && value.equals(o.optString(key, null))) {
                return o;
            }
        }
        return null;
    }

    public static LocalDate date(String ddMMyyyy) {
        return LocalDate.parse(ddMMyyyy, DATE);
    }

    public static String text(LocalDate date) {
        return DATE.format(date);
    }

    private void placeRegistration(JSONObject registration) {
        JSONObject unit = find("units", "runit", registration.optString("runit"));
        if (unit == null) {
            throw new IllegalArgumentException("seed: registration " + registration.optString("rowId")
                    + " names unknown unit " + registration.optString("runit"));
        }
        for (String key : new String[] {"district", "areaType", "block", "lbCode", "registrar"}) {
            if (!registration.has(key)) {
                Json.put(registration, key, unit.optString(key, ""));
            }
        }
        if (!registration.has("unitName")) {
            Json.put(registration, "unitName", unit.optString("name", ""));
        }
        if (!registration.has("year")) {
            Json.put(registration, "year", String.valueOf(date(registration.optString("regDate")).getYear()));
        }
    }

    private static Object datesToText(Object value, LocalDate today) throws JSONException {
        if (value instanceof JSONObject o) {
            if (o.has("daysAgo") && (o.length() == 1 || (o.length() == 2 && o.has("format")))) {
                LocalDate day = today.minusDays(o.getLong("daysAgo"));
                String format = o.optString("format", "dd/MM/yyyy");
                return DateTimeFormatter.ofPattern(format).format(day.atStartOfDay());
            }
            Iterator<String> keys = o.keys();
            List<String> names = new ArrayList<>();
            keys.forEachRemaining(names::add);
            for (String key : names) {
                o.put(key, datesToText(o.get(key), today));
            }
            return o;
        }
        if (value instanceof JSONArray a) {
            for (int i = 0; i < a.length(); i++) {
                a.put(i, datesToText(a.get(i), today));
            }
            return a;
        }
        return value;
    }
}
