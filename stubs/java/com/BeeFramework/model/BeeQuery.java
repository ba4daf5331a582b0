// Stand-in for BeeFramework's BeeQuery: posts a BeeCallback's request to the server, replies on the main thread.
package com.BeeFramework.model;

import android.os.Handler;
import android.os.Looper;

import com.external.androidquery.callback.AjaxStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeeQuery {
    public static final String DEFAULT_SERVER = "http://api.fitness.example:8080";

    public static int environment() {
        return 1;
    }

    public <K> void ajax(final BeeCallback<K> cb) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                JSONObject jo = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("mplus.server", DEFAULT_SERVER) + cb.mUrl).openConnection();
                    // This stub always sends a POST, whereas AndroidQuery's ajax sends a GET when
                    // the callback has no params.
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    for (Map.Entry<String, String> h : cb.mHeaders.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                    byte[] body = body(cb.mParams, conn);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    if (conn.getResponseCode() == 200) {
                        jo = new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
                    }
                } catch (IOException | JSONException e) {
                }
                final JSONObject result = jo;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.callback(cb.mUrl, (K) result, new AjaxStatus());
                    }
                });
            }
        }.start();
    }

    private static byte[] body(Map<String, ?> params, HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean multipart = false;
        for (Object v : params.values()) {
            multipart |= v instanceof File;
        }
        if (!multipart) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            String sep = "";
            for (Map.Entry<String, ?> p : params.entrySet()) {
                out.write((sep + URLEncoder.encode(p.getKey(), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8")).getBytes("UTF-8"));
                sep = "&";
            }
            return out.toByteArray();
        }
        String boundary = "BeeBoundary" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        for (Map.Entry<String, ?> p : params.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"").getBytes("UTF-8"));
            if (p.getValue() instanceof File) {
                File f = (File) p.getValue();
                out.write(("; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                out.write(Files.readAllBytes(f.toPath()));
            } else {
                out.write(("\r\n\r\n" + p.getValue()).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
