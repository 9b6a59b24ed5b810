/*
 * Posts a feedback form over HTTP on a new thread and returns at once; the caller gets no result,
 * and success or failure only reaches the log as the response code or the exception.
 */
package com.chinaMobile.udata.charge.mini;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the feedback as a form (app, age, gender, message), on a thread of its own, to the
 * feedback server at the address in the setting "egame.server", path /feedback.
 */
public class MobileAgent {
    private static final String TAG = "MobileAgent";

    public static void sendFeedbackMessage(Context context, String age, String gender, String message) {
        // Read from a JVM system property on every call; when it is unset the feedback is logged
        // as dropped and nothing is sent.
        final String server = System.getProperty("egame.server");
        if (server == null) {
            Log.w(TAG, "no feedback server set (egame.server); feedback dropped");
            return;
        }
        // Each value is URL-encoded as UTF-8, so a message "a b&c" is sent as "a+b%26c" and cannot
        // break the form.
        final String form = "app=" + encode(context.getPackageName()) + "&age=" + encode(age)
                + "&gender=" + encode(gender) + "&message=" + encode(message);
        // The request runs off the calling thread, since Android does not allow network access on
        // the main thread.
        new Thread() {
            public void run() {
                try {
                    // The feedback path is appended to the server address as is, so the setting
                    // should carry no trailing slash.
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + "/feedback").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                    // getResponseCode waits for the server's answer before it is logged.
                    Log.i(TAG, "feedback sent: " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w(TAG, "feedback not sent", e);
                }
            }
        }.start();
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
