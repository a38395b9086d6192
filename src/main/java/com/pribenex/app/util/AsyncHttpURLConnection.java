/*
 * Each send starts a new thread that opens the connection, writes the body for POST and reads the
 * answer. The events are called on that worker thread, not on the caller's. A 200 answer goes to
 * onHttpComplete with the body, and any other code, a timeout or an I/O failure goes to
 * onHttpError. The fields never change, so send may be called again; each call makes its own
 * thread and connection.
 */
package com.pribenex.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one HTTP request on its own thread and reports the answer's body, or the failure, to the
 * events on that thread.
 */
public class AsyncHttpURLConnection {
    /**
     * Eight seconds, used both for connecting and for each read.
     */
    private static final int HTTP_TIMEOUT_MS = 8000;

    private final String method;
    private final String url;
    private final String message;
    private final String origin;
    private final String contentType;
    private final AsyncHttpEvents events;

    public interface AsyncHttpEvents {
        void onHttpError(String errorMessage);

        void onHttpComplete(String response);
    }

    public AsyncHttpURLConnection(String method, String url, String message, String origin,
                                  String contentType, AsyncHttpEvents events) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.origin = origin;
        this.contentType = contentType;
        this.events = events;
    }

    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendHttpMessage();
            }
        }).start();
    }

    private void sendHttpMessage() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A null message is sent as an empty body, so a POST still declares length 0.
            byte[] body = message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8);
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(HTTP_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_TIMEOUT_MS);
            if (origin != null) {
                connection.setRequestProperty("origin", origin);
            }
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            // Only POST writes a body; for any other method the message is ignored.
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                // Fixed-length mode sends Content-Length first and streams the body without
                // buffering all of it.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int responseCode = connection.getResponseCode();
            // Only 200 counts as success. Other 2xx codes such as 201 or 204 are reported as
            // errors, and their bodies are not read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                events.onHttpError("HTTP " + method + " to " + url + ": " + responseCode);
                return;
            }
            events.onHttpComplete(read(connection.getInputStream()));
        } catch (SocketTimeoutException e) {
            events.onHttpError("HTTP " + method + " to " + url + " timeout");
        } catch (IOException e) {
            events.onHttpError("HTTP " + method + " to " + url + " error: " + e.getMessage());
        } finally {
            // Runs on every path, including after an error callback.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads 4096-byte chunks until the end of the stream and decodes the whole body as UTF-8 at
     * once, so a multibyte character split across two chunks still decodes correctly. The stream
     * is closed even when a read fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
