package com.games.hywl.sdk.plugin.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plugin's answer to the page. The packaged form is a JS argument: by default a JSON object of
 * status (the Status ordinal: 0 success, 1 error, 2 cancel), code, msg and data.
 */
public class GamePluginResult {

    public enum Status {
        SUCCESS, ERROR, CANCEL
    }

    /**
     * The +1 and +2 of GameConst's callback groups.
     */
    public static final int RESULT_CODE_FAIL = 1;
    public static final int RESULT_CODE_CANCEL = 2;

    private Status mStatus;
    private String mCode;
    private String mMsg;
    private String mData;

    public GamePluginResult(Status status, String code, String msg) {
        this(status, code, msg, null);
    }

    public GamePluginResult(Status status, String code, String msg, String data) {
        mStatus = status;
        mCode = code;
        mMsg = msg;
        mData = data;
    }

    /**
     * Raw data, which may be null.
     */
    public String getStrData() {
        return mData;
    }

    /**
     * The data as a quoted JS string literal, with quotes, backslashes and line breaks escaped.
     */
    public String getEncodeData() {
        // Null data is sent as an empty quoted string.
        return JSONObject.quote(mData == null ? "" : mData);
    }

    public String getPackageResultStr() {
        JSONObject obj = new JSONObject();
        try {
            // This is the ordinal, so reordering Status changes the numbers the page receives.
            obj.put("status", mStatus.ordinal());
            obj.put("code", mCode == null ? "" : mCode);
            obj.put("msg", mMsg == null ? "" : mMsg);
            // Null fields become "", so the page always sees all four keys. For example, (CANCEL,
            // "cancel", "x") gives {"status":2,"code":"cancel","msg":"x","data":""}.
            obj.put("data", mData == null ? "" : mData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
