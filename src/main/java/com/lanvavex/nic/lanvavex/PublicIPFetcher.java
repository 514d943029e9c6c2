package com.lanvavex.nic.lanvavex;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks an echo service which address the device's requests come from. The service URL is the
 * system property lanvavex.ip.echo.
 */
public class PublicIPFetcher {

    private static final String DEFAULT_ECHO_URL = "https://api.ipify.org";

    private static final OkHttpClient client = new OkHttpClient();

    public interface IPCallback {
        void onIPReceived(String ip);
    }

    /**
     * Fetches the address on a background thread and passes the trimmed reply, or null on
     * failure, to the callback on that thread.
     */
    public static void getPublicIPAddress(final IPCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = null;
                try {
                    String url = System.getProperty("lanvavex.ip.echo", DEFAULT_ECHO_URL);
                    Request request = new Request.Builder().url(url).get().build();
                    try (Response response = client.newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            ip = response.body().string().trim();
                        }
                    }
                } catch (Exception e) {
                    ip = null;
                }
                if (callback != null) {
                    callback.onIPReceived(ip);
                }
            }
        }).start();
    }
}
