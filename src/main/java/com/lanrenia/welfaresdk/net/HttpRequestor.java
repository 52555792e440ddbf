/*
 * Runs blocking HttpURLConnection requests, so callers must keep it off the main thread. Every
 * request goes through open, which escapes the URL and sets timeouts and caching. Text answers are
 * read by readText, and the connection is always disconnected in a finally block. A GET or POST
 * error is thrown to the caller, while an image error comes back as null.
 */
package com.lanrenia.welfaresdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Plain HttpURLConnection transport of the SDK: GET and form POST answer the body as text, and
 * getImageBitmap reads an image. Query values arrive already encoded where the callers encode
 * them (HttpUtil); only characters a URL cannot carry (space, non-ASCII) are escaped here.
 */
public class HttpRequestor {

    /**
     * This value, in milliseconds, applies to connecting and to reading separately, so a slow
     * request can take up to about 30 seconds.
     */
    private static final int TIMEOUT = 15000;

    public HttpRequestor() {
    }

    /**
     * GET of a full url (query included). An HTTP error status throws.
     */
    public String doGet(String url) throws Exception {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("GET");
        try {
            // An HTTP error status makes getInputStream throw, and disconnect still runs in the
            // finally block.
            return readText(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * POST of params as a form body (key=value&...). Values are sent as given.
     */
    public String doPost(String url, Map params) throws Exception {
        // Example: {a=1, b=null} becomes "a=1&b=", in the map's iteration order, with no trailing
        // "&".
        StringBuilder body = new StringBuilder();
        if (params != null) {
            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = params.get(key);
                body.append(key).append("=").append(value == null ? "" : value.toString());
                if (iterator.hasNext()) {
                    body.append("&");
                }
            }
        }
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The charset declared in the header matches the UTF-8 bytes that are written below.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            return readText(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Image at url, or null when it cannot be fetched or decoded.
     */
    public Bitmap getImageBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setRequestMethod("GET");
            InputStream in = connection.getInputStream();
            // decodeStream gives null for data it cannot decode, so the caller gets null in that
            // case as well as on an exception.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        // The URL is escaped before parsing, so raw spaces or non-ASCII text in a query still
        // produce a valid address.
        HttpURLConnection connection = (HttpURLConnection) new URL(escape(url)).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // Caching is turned off so every call reaches the server.
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * Escapes only the characters a URL cannot hold (space, controls, non-ASCII); existing %XX
     * escapes and the separators stay as they are.
     */
    private static String escape(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Character codes up to and including space cover space and the control characters,
            // and codes from 0x7f up cover DEL and everything outside ASCII.
            if (c <= ' ' || c >= 0x7f) {
                int end = i + 1;
                // A high surrogate is encoded together with the character after it, so URLEncoder
                // sees a whole code point instead of half a pair.
                if (Character.isHighSurrogate(c) && end < url.length()) {
                    end++;
                }
                // URLEncoder turns a space into "+", which is changed to "%20" for a URL. For
                // example, "a b" becomes "a%20b" and "é" becomes "%C3%A9".
                sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8").replace("+", "%20"));
                // i is set to one less than end because the loop's increment moves past the
                // characters just encoded.
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String readText(InputStream in) throws Exception {
        // All bytes are collected first and decoded once at the end, so a multibyte character
        // split across two reads is not broken.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
