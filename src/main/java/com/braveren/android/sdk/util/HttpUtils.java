/*
 * Turns a call into one form-encoded POST on a new thread. The parsed JSON, or the exception's
 * text, comes back on the main thread through the Handler. Every failure on the way, from a bad
 * URL to a non-JSON body, ends in onFailure.
 */
package com.braveren.android.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Requests to the SDK's server, whose address is the setting sq_server_url. */
public class HttpUtils {

    /**
     * Posts the form (names and values in turn) to the server's path off the main thread, and
     * answers the callback on the main thread with the JSONObject that came back.
     */
    public static void post(Context context, final String path, final ResponseCallback callback, final String... form) {
        // Read on the caller's thread before the request starts. The path is appended as is, so
        // the setting must end where a path can follow, such as with a slash.
        final String server = ResUtils.getString(context, "sq_server_url");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    // Names are written raw and values URL-encoded. A null value goes as the text
                    // null, and an odd-length form throws and reaches onFailure.
                    for (int i = 0; i < form.length; i += 2) {
                        body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                                .append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
                    // Sending output with setDoOutput makes HttpURLConnection use POST.
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // The \\A delimiter reads the whole body as one token. An empty body, an error
                    // status or bad JSON throws into the catch.
                    final JSONObject json = new JSONObject(
                            new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(json);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
