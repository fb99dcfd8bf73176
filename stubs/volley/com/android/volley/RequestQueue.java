/* Stand-in for Volley (see README): only the members this project calls. Sends each request with
 * HttpURLConnection on a worker thread and delivers the reply on the main thread. */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        // Requests are sent at once on this pool. In Volley, the queue sends nothing until start()
        // is called, and it checks a cache first.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    response = request.parseNetworkResponse(perform(request));
                } catch (VolleyError e) {
                    response = Response.error(e);
                } catch (Exception e) {
                    response = Response.error(new VolleyError(e));
                }
                final Response<T> reply = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reply.isSuccess()) {
                            request.deliverResponse(reply.result);
                        } else {
                            request.deliverError(reply.error);
                        }
                    }
                });
            }
        });
        return request;
    }

    private static NetworkResponse perform(Request<?> request) throws IOException, VolleyError {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // The timeout here is a fixed 15 s with no retry. Volley takes the timeout and retries
            // from each request's retry policy.
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            if (request.getMethod() == Request.Method.POST) {
                conn.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            if (status < 200 || status > 299) {
                // Any status outside 200–299 gives a plain VolleyError. Volley gives subclasses
                // such as ServerError or AuthFailureError.
                throw new VolleyError("HTTP " + status + " " + request.getUrl());
            }
            return new NetworkResponse(bytes.toByteArray(), headers);
        } finally {
            conn.disconnect();
        }
    }
}
