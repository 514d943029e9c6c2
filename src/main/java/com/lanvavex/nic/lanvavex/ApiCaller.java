package com.lanvavex.nic.lanvavex;

import android.os.AsyncTask;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one HTTP request off the main thread and returns the body text to a callback on the main
 * thread. Each instance is meant for a single execute call.
 */
public class ApiCaller {
    private String apiUrl;
    private static final String BASE_URL = System.getProperty("lanvavex.api.base", "https://api.example/mapp"); // Base URL, a setting

    private final String method;
    private final Map<String, String> headers;
    private final String requestBody;

    private static class CallApiTask extends AsyncTask<Void, Void, String> {
        private final String apiUrl;
        private final String method;
        private final Map<String, String> headers;
        private final String requestBody;
        private final ApiCallback callback;
        /**
         * One client is shared by all tasks so connections and thread pools are reused instead of
         * being created per request.
         */
        private static final OkHttpClient client = new OkHttpClient(); // Shared instance

        public CallApiTask(String apiUrl, String method, Map<String, String> headers, String requestBody, ApiCallback callback) {
            this.apiUrl = apiUrl;
            this.method = method;
            this.headers = headers;
            this.requestBody = requestBody;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... voids) {
            long startTime = System.currentTimeMillis(); // Start timer
            String response;
            try {
                // Build the request
                Request.Builder requestBuilder = new Request.Builder().url(apiUrl);

                // Add headers
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        requestBuilder.addHeader(header.getKey(), header.getValue());
                    }
                }

                // Add request body if applicable
                if (requestBody != null && !requestBody.isEmpty()) {
                    // Set the content type to application/json
                    MediaType JSON = MediaType.get("application/json; charset=utf-8");
                    // Media type is set on the body as well. A Content-Type header passed in
                    // headers is also added, so the request can carry it twice.
                    RequestBody body = RequestBody.create(requestBody, JSON);
                    // A body is attached for POST, PUT, PATCH or DELETE. Any other method with a
                    // body leaves the builder at its default of GET.
                    if (method.equalsIgnoreCase("POST")) {
                        requestBuilder.post(body);
                    } else if (method.equalsIgnoreCase("PUT")) {
                        requestBuilder.put(body);
                    } else if (method.equalsIgnoreCase("PATCH")) {
                        requestBuilder.patch(body);
                    } else if (method.equalsIgnoreCase("DELETE")) {
                        requestBuilder.delete(body);
                    }
                } else {
                    // Set the HTTP method without a body
                    if (method.equalsIgnoreCase("GET")) {
                        requestBuilder.get();
                    } else if (method.equalsIgnoreCase("DELETE")) {
                        requestBuilder.delete();
                    } else if (method.equalsIgnoreCase("PATCH")) {
                        // PATCH needs a body, so an empty one is sent.
                        requestBuilder.patch(RequestBody.create(new byte[0]));
                    }
                }

                // Build and execute the request
                Request request = requestBuilder.build();
                // try-with-resources closes the response and releases its connection even if
                // reading the body throws. The HTTP status code is not checked, so an error page's
                // body is passed on like any other.
                try (Response httpResponse = client.newCall(request).execute()) {
                    response = httpResponse.body() != null ? httpResponse.body().string() : "Empty response";
                }
            } catch (Exception e) {
                // Failures are reported as text beginning with "Exception: " rather than null.
                // Callers then fail to parse it as JSON and take their catch path.
                response = "Exception: " + e.getMessage();
            }
            long endTime = System.currentTimeMillis(); // End timer
            System.out.println("Total API call time: " + (endTime - startTime) + " ms"); // Log duration
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (callback != null) {
                // Runs on the main thread, so callbacks may touch views directly.
                callback.onResponse(result);
            }
        }
    }

    public interface ApiCallback {
        void onResponse(String response);
    }

    public ApiCaller(String apiUrl, String method, Map<String, String> headers, String requestBody) {
        this.apiUrl = apiUrl; // Store only the API endpoint
        this.method = method;
        this.headers = headers;
        this.requestBody = requestBody;
    }

    public void execute(ApiCallback callback) {
        // Construct the full URL by combining the base URL with the API endpoint
        String fullUrl = BASE_URL + apiUrl;
        // The stored endpoint is replaced with the full URL. A second execute on the same instance
        // would prepend BASE_URL again.
        this.apiUrl = fullUrl;

        CallApiTask task = new CallApiTask(apiUrl, method, headers, requestBody, callback);
        task.execute();
    }
}
