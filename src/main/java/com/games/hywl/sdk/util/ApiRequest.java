/*
 * A generic one-shot JSON POST client. callApi serialises the parameter with Gson on the caller's
 * thread. A new thread then posts it, parses the reply envelope and, for code 0, turns data into
 * an instance of clazz. deliver hands the outcome to the main looper, where onSuccess or onFail
 * runs. Subclasses override those two hooks to act on the result, while the base versions only
 * log; the instance keeps no per-call state, so one object can serve several calls.
 */
package com.games.hywl.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.games.hywl.Config;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request to the game server off the main thread. The server answers
 * {"code":0,"msg":"...","data":{...}}: code 0 gives onSuccess with data, anything else onFail,
 * both on the main thread.
 */
public class ApiRequest<T> {

    private static final String TAG = "ApiRequest";
    /**
     * The code given to onFail when the request or parsing fails before a server code is read.
     */
    public static final int ERROR_CODE_NETWORK = -1;

    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ApiRequest(Context context) {
        mContext = context;
    }

    public void callApi(final String api, final Object param, final Class<T> clazz) {
        // Serialised before the thread starts, so later changes to param do not reach the body.
        final String body = new Gson().toJson(param);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays at ERROR_CODE_NETWORK unless the reply's code field was read.
                int code = ERROR_CODE_NETWORK;
                String msg;
                String data = null;
                T result = null;
                try {
                    // Config.BASE_URL and api are joined as plain text; a reply that is not a JSON
                    // object throws and ends as a network failure.
                    JsonObject answer = JsonParser.parseString(post(Config.BASE_URL + api, body)).getAsJsonObject();
                    code = answer.get("code").getAsInt();
                    msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
                    JsonElement dataElement = answer.get("data");
                    // Data is kept as raw JSON text for onFail, so the details of a failing reply
                    // survive even though no class is parsed.
                    data = dataElement == null ? null : dataElement.toString();
                    if (code == 0) {
                        // A missing data field makes fromJson return null.
                        result = new Gson().fromJson(dataElement, clazz);
                    }
                } catch (Exception e) {
                    msg = String.valueOf(e);
                }
                deliver(code, msg, data, result);
            }
        }).start();
    }

    private void deliver(final int code, final String msg, final String data, final T result) {
        // Posting to the main looper makes both hooks run on the main thread, whichever thread
        // finished the request.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    onSuccess(result);
                } else {
                    onFail(code, msg, data);
                }
            }
        });
    }

    private String post(String url, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(CommonUtils.getRealUrl(mContext, url)).openConnection();
        http.setConnectTimeout(10 * 1000);
        http.setReadTimeout(10 * 1000);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for HTTP error statuses, so a 4xx or 5xx reply becomes a failure
        // with the exception text as msg.
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // The whole reply is buffered in memory and decoded as UTF-8.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            http.disconnect();
        }
    }

    protected void onSuccess(T data) {
        LOG.d(TAG, "success");
    }

    /**
     * data may be null, for example after a network failure or when the reply has no data field.
     */
    protected void onFail(int errCode, String errMsg, String data) {
        LOG.d(TAG, "fail " + errCode + ": " + errMsg);
    }
}
