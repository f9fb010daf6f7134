/*
 * Sends HTTP requests through HttpURLConnection, either on the calling thread or on a shared pool
 * of two worker threads that then pass the filled response to a caller callback. sendRequestSync
 * checks the request and defaults a missing method to POST. It then opens a connection chosen by
 * URL prefix, sets either the caller's headers or a JSON content type, and writes the body for
 * POST. Status, flattened headers and body are collected into the response. Failures are caught
 * and reported as codes: 1001 for an invalid request, 1002 for connection or I/O failure.
 */
package com.huawei.ability.http;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class HttpSender {

    private static final String TAG = "HttpSender";

    private static final HttpSender mInstance = new HttpSender();

    /**
     * Core and maximum are both two with an unbounded queue, so at most two requests run at once
     * and the rest wait in order; the 10-second keep-alive does not retire core threads here.
     */
    private static final ThreadPoolExecutor HTTP_THREAD_POOL = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static HttpSender getInstance() {
        return mInstance;
    }

    public void sendRequest(final HttpRequest request, final IHttpCallback httpCallback) {
        HTTP_THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpResponse();
                try {
                    // The fixed 30,000 ms serves as both the connect and the read timeout.
                    sendRequestSync(request, 30 * 1000, response);
                } catch (IOException e) {
                    Log.d(TAG, "send req io excp");
                }
                // Runs on the pool thread even after a failure, so the callback must read httpCode
                // to tell success from the 1001/1002 codes.
                httpCallback.callback(request, response);
            }
        });
    }

    /**
     * time is in milliseconds and is applied to both the connect and the read timeout.
     */
    public void sendRequest(final HttpRequest request, final int time, final IHttpCallback httpCallback) {
        HTTP_THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpResponse();
                try {
                    sendRequestSync(request, time, response);
                } catch (IOException e) {
                    Log.d(TAG, "IOException = " + e);
                }
                httpCallback.callback(request, response);
            }
        });
    }

    public void sendRequestSync(Object request, int connectOutTime, Object resp) throws IOException {
        HttpURLConnection con = null;
        Log.d(TAG, "sendRequestSync : " + connectOutTime);

        HttpRequest req = (HttpRequest) request;
        HttpResponse response = (HttpResponse) resp;

        // A locally created response is filled but never reaches the caller, so passing null
        // discards the result.
        if (response == null) {
            response = new HttpResponse();
        }

        // 1001: invalid request
        if (!checkRequest(req)) {
            response.httpCode = 1001L;
            return;
        }

        InputStream is = null;
        try {
            con = createHttpConnection(req);
            // Output is enabled only for POST, since only POST writes a body.
            con.setDoOutput("POST".equals(req.httpMethod));
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setConnectTimeout(connectOutTime);
            con.setReadTimeout(connectOutTime);
            Log.d(TAG, "sendRequest, set http head");

            // Caller headers replace the default entirely: a map holding only an auth header sends
            // no Content-Type at all.
            if (req.httpHead != null) {
                Iterator<Map.Entry<String, String>> headIter = req.httpHead.entrySet().iterator();
                while (headIter.hasNext()) {
                    Map.Entry<String, String> headEntry = headIter.next();
                    con.setRequestProperty(headEntry.getKey(), headEntry.getValue());
                }
            } else {
                con.setRequestProperty("Content-Type", "application/json");
            }

            // The method must be set before connect(); setting it on an open connection fails.
            con.setRequestMethod(req.httpMethod);

            Log.d(TAG, "sendRequest, start connect");
            con.connect();

            if ("POST".equals(req.httpMethod)) {
                // The body is written before getResponseCode(), because reading the code completes
                // the request.
                writeData(req.httpBody, con.getOutputStream());
            }

            response.httpCode = con.getResponseCode();
            response.httpHead = readHttpHead(con.getHeaderFields());
            Log.d(TAG, "sendRequest, read data");
            is = con.getInputStream();
            response.httpBody = readData(is);
        } catch (MalformedURLException e) {
            // 1002: connection failure
            Log.w(TAG, "sendRequestSync malformurl");
            response.httpCode = 1002L;
        } catch (IOException e) {
            Log.w(TAG, "sendRequestSync io excp");
            response.httpCode = 1002L;
        } catch (Exception e) {
            Log.w(TAG, "sendRequestSync excp");
            response.httpCode = 1002L;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (Exception e2) {
                Log.w(TAG, "sendRequestSync finally excp");
            }
        }
    }

    private HttpURLConnection createHttpConnection(HttpRequest request) throws IOException {
        HttpURLConnection con;
        if (request.httpUrl.startsWith("https")) {
            URL url = new URL(request.httpUrl);
            con = (HttpsURLConnection) url.openConnection();
        } else if (request.httpUrl.startsWith("http")) {
            URL url = new URL(request.httpUrl);
            con = (HttpURLConnection) url.openConnection();
        } else {
            URL url = new URL("http://" + request.httpUrl);
            con = (HttpURLConnection) url.openConnection();
        }

        return con;
    }

    /**
     * Multiple values of one header are joined with no separator, so ["a","b"] becomes "ab"; the
     * status line, which the connection reports under a null key, is kept under null.
     */
    private HashMap<String, String> readHttpHead(Map<String, List<String>> headerFields) {
        if (headerFields == null) {
            return null;
        }

        HashMap<String, String> headMap = new HashMap<String, String>();
        Iterator<Map.Entry<String, List<String>>> entryIter = headerFields.entrySet().iterator();
        while (entryIter.hasNext()) {
            Map.Entry<String, List<String>> entry = entryIter.next();

            StringBuilder sb = new StringBuilder();
            if (entry.getValue() != null) {
                Iterator<String> iter = entry.getValue().iterator();
                while (iter.hasNext()) {
                    sb.append(iter.next());
                }
            }
            headMap.put(entry.getKey(), sb.toString());
        }

        return headMap;
    }

    /**
     * Mutates the caller's request, so a request sent without a method leaves with httpMethod set
     * to POST.
     */
    private boolean checkRequest(HttpRequest httpRequest) {
        if (httpRequest == null || httpRequest.httpUrl == null) {
            return false;
        }

        if (httpRequest.httpMethod == null) {
            httpRequest.httpMethod = "POST";
        }

        return true;
    }

    /**
     * Reads in 1 KB chunks until read returns -1; if any read fails, null is returned rather than
     * the bytes gathered so far, and the stream is closed either way.
     */
    private byte[] readData(InputStream is) throws IOException {
        int bytes;
        ByteArrayOutputStream outStream = null;
        byte[] result = null;
        try {
            outStream = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            bytes = is.read(buf);
            while (bytes != -1) {
                outStream.write(buf, 0, bytes);
                bytes = is.read(buf);
            }
            result = outStream.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "readData excp occurs");
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "readData finally excp occurs");
            }
        }

        return result;
    }

    private void writeData(String reqData, OutputStream os) throws IOException {
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(os);
            // getBytes() uses the platform default charset; a null body throws here, is caught and
            // logged, and the request proceeds with nothing written.
            out.write(reqData.getBytes());
            out.flush();
        } catch (Exception e) {
            Log.e(TAG, "writeData excp");
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e1) {
                Log.e(TAG, "writeData finally excp");
            }
        }
    }

    /**
     * Invoked once per asynchronous request, from a pool worker thread rather than the thread that
     * called sendRequest.
     */
    public interface IHttpCallback {
        void callback(HttpRequest request, HttpResponse response);
    }

}
