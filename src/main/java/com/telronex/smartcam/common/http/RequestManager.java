/*
 * Runs ServiceRequests on a thread pool of its own. execute records a Task in a concurrent pending
 * set and submits it. The Task opens an HttpURLConnection, posts form fields when the request has
 * any, tries again after exceptions up to the request's retry count, and then gives its listener
 * either the parsed result or a code and message. cancelAll raises each pending task's flag, so no
 * new attempt starts and the outcome is dropped.
 */
package com.telronex.smartcam.common.http;

import com.telronex.smartcam.common.log.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends requests over HTTP on threads of its own and hands each answer to its listener.
 */
public class RequestManager {
    /**
     * Used for both connect and read when a request gives 0 or a negative timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15000;
    private static final RequestManager instance = new RequestManager();

    private final ExecutorService threads = Executors.newCachedThreadPool();
    /**
     * A concurrent set lets cancelAll iterate while pool threads remove finished tasks.
     */
    private final Set<Task> pending = ConcurrentHashMap.newKeySet();

    public static RequestManager getInstance() {
        return instance;
    }

    public static Task createTask(ResponseListener listener, ServiceRequest request) {
        return new Task(listener, request);
    }

    public void execute(final Task task) {
        // Added before submitting, so a cancelAll right after execute still finds the task.
        pending.add(task);
        // future is assigned only after submit returns. A cancelAll in between sees null and
        // relies on the flag alone.
        task.future = threads.submit(new Runnable() {
            @Override
            public void run() {
                task.run();
                // Runs after task.run returns, which includes the listener call.
                pending.remove(task);
            }
        });
    }

    /**
     * Drops every task not yet ended: none of their listeners is called.
     */
    public void cancelAll() {
        for (Task task : pending) {
            task.cancelled = true;
            if (task.future != null) {
                // cancel(false) never interrupts: a task not yet started will not run, while a
                // running attempt finishes its network call and the flag then makes it skip the
                // listener.
                task.future.cancel(false);
            }
            pending.remove(task);
        }
    }

    public static class Task {
        private final ResponseListener listener;
        private final ServiceRequest request;
        private volatile boolean cancelled;
        private volatile Future<?> future;

        Task(ResponseListener listener, ServiceRequest request) {
            this.listener = listener;
            this.request = request;
        }

        /**
         * Returns the same task unchanged.
         */
        public Task build() {
            return this;
        }

        private void run() {
            Object result = null;
            // -1 means no HTTP answer was received.
            int code = -1;
            String message = null;
            // A retryCount of 2 allows up to 3 attempts. The loop also stops as soon as the task
            // is cancelled.
            for (int attempt = 0; attempt <= request.getRetryCount() && !cancelled; attempt++) {
                try {
                    HttpURLConnection connection = open();
                    code = connection.getResponseCode();
                    // Statuses of 400 and above come from the error stream, which can be null;
                    // read turns that into "".
                    String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    if (code == HttpURLConnection.HTTP_OK) {
                        // Only a 200 answer is parsed. A 200 body that is not JSON throws, and
                        // that counts as a failed attempt, so it is retried.
                        result = request.parseResponse(new JSONObject(body));
                        // When parseResponse returns null, the raw body becomes the failure
                        // message.
                        message = result == null ? body : null;
                    } else {
                        message = body;
                    }
                    // Any HTTP answer, even an error status, ends the loop; only exceptions lead
                    // to another attempt.
                    break;
                } catch (Exception e) {
                    Logger.exception("RequestManager", request.getApiName() + " failed", e);
                    // With retryCount 1 and two timeouts, the listener gets code -1 and the second
                    // exception's message.
                    code = -1;
                    message = String.valueOf(e.getMessage());
                }
            }
            if (cancelled || listener == null) {
                return;
            }
            if (result != null) {
                listener.onResponseSucceed(request, result);
            } else {
                listener.onResponseFailed(request, code, message);
            }
        }

        private HttpURLConnection open() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getHttpMethod()).openConnection();
            // A timeout of 0 gives 15000 ms.
            int timeout = request.getTimeoutMillis() > 0 ? request.getTimeoutMillis() : DEFAULT_TIMEOUT;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            Map<String, String> params = request.getRequestParams();
            // A null map leaves the default GET method. An empty map still sends a POST with an
            // empty body.
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            return connection;
        }

        /**
         * Reads the whole body into memory and decodes it as UTF-8.
         */
        private static String read(InputStream in) throws IOException {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        }
    }
}
