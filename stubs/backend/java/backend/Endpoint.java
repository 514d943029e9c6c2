// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import org.json.JSONObject;

/**
 * One endpoint of the stand-in backend. It gets the request body as a JSON object (or the query
 * parameters of a request without a body) and returns the answer: a JSONArray or JSONObject is sent
 * as JSON, a {@link Reply} as it says.
 */
public interface Endpoint {
    Object answer(JSONObject request) throws Exception;
}
