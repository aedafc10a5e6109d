/*
 * Static helpers for GET and POST against the forum server. Each call opens one HttpURLConnection
 * and disconnects it in a finally block. open sets the timeouts and turns caching off, and read
 * pulls the whole response into memory and decodes it. postForm builds the form body and forces
 * the form content type, then passes it to post, which sets the headers, writes the body with a
 * fixed length and reads the reply. No state is kept between calls.
 */
package app.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

/**
 * The forum server's HTTP calls. Each returns the whole response body as UTF-8 text and throws on
 * any failure, including an HTTP error status; a SocketTimeoutException is thrown as itself.
 * Call these off the main thread.
 */
public final class ForumApiClient {
    /**
     * Both values are milliseconds: 15 seconds for the connection to open, and 20 seconds for each
     * wait on response data rather than for the whole download.
     */
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 20000;

    /**
     * Private so the class is never instantiated; it has only static methods.
     */
    private ForumApiClient() {
    }

    /**
     * GET of a full URL, query string included.
     */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            return read(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * POST of the fields, form-encoded. headers may be null.
     */
    public static String postForm(String url, Hashtable fields, Hashtable headers) throws IOException {
        // A new table, so the caller's headers table is not changed by the put below. Content-Type
        // is put last, so it replaces any Content-Type the caller gave.
        Hashtable all = new Hashtable();
        if (headers != null) {
            all.putAll(headers);
        }
        all.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return post(url, all, encodeForm(fields));
    }

    /**
     * POST of payload as the request body, with each header entry set as a request property.
     */
    public static String post(String url, Hashtable headers, String payload) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            // The method, the output flag and the request properties must all be set before
            // getOutputStream connects, because HttpURLConnection rejects them after that.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (headers != null) {
                for (Object entry : headers.entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            // A null payload sends an empty body with Content-Length 0.
            byte[] body = payload == null ? new byte[0] : payload.getBytes(StandardCharsets.UTF_8);
            // Fixed-length streaming sends Content-Length up front and streams the bytes instead
            // of buffering them. Writing more or fewer than body.length bytes makes the request
            // fail.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            return read(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * name=value pairs joined by '&', both sides URL-encoded in UTF-8.
     */
    private static String encodeForm(Hashtable fields) throws IOException {
        StringBuilder form = new StringBuilder();
        // Hashtable iteration order is not defined, so the order of the pairs can vary. A null
        // fields table throws NullPointerException. Example: {"a b": "x&y"} gives "a+b=x%26y",
        // because URLEncoder writes a space as '+'.
        for (Object entry : fields.entrySet()) {
            Map.Entry field = (Map.Entry) entry;
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(String.valueOf(field.getKey()), "UTF-8"));
            form.append('=');
            form.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    private static HttpURLConnection open(String url) throws IOException {
        // openConnection does not connect yet, so the settings below still apply to the request.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setUseCaches(false);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // getInputStream throws for an error status (400 and above).
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 8192-byte reads still decodes correctly.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
