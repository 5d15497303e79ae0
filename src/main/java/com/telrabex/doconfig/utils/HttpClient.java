/*
 * Implements HttpRequester with one new thread per call. It opens an HttpURLConnection, applies
 * the given headers and treats only status 200 as success. It then reads the whole body as UTF-8
 * and passes it to onSuccess. Any other status or any exception goes to onFailure, and an opened
 * connection is disconnected in finally.
 */
package com.telrabex.doconfig.utils;

import com.telrabex.doconfig.net.HttpRequester;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * GET request on its own thread; the callback runs on that thread.
 */
public class HttpClient implements HttpRequester {

    /**
     * Ten seconds, used for both connect and read, so a stalled server ends in onFailure instead
     * of holding the thread.
     */
    private static final int TIMEOUT = 10 * 1000;

    @Override
    public void request(final String url, final Map<String, String> headers, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    // A null headers map throws here inside the try and is reported through
                    // onFailure.
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    int code = connection.getResponseCode();
                    // Any other code counts as failure, including other 2xx codes such as 204.
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onFailure("请求失败 code: " + code);
                        return;
                    }
                    StringBuilder body = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so a multi-line body arrives joined with no
                        // newlines.
                        body.append(line);
                    }
                    reader.close();
                    // If onSuccess itself throws, the catch below also calls onFailure, so one
                    // request can reach both callbacks.
                    callback.onSuccess(body.toString());
                } catch (Exception e) {
                    callback.onFailure("请求失败: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
