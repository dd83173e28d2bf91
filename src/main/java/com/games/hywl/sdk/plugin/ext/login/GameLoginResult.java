/*
 * Wraps a login outcome as a GamePluginResult whose data is a JSON string built with Gson from one
 * of two nested payload types. Success payloads carry the third-party user id, nickname, sign and
 * result; failure and cancel payloads carry only a source tag and a numeric code. Both
 * constructors pass null for the second and third base arguments, and getPackageResultStr returns
 * the base class's encoded data rather than the raw string.
 */
package com.games.hywl.sdk.plugin.ext.login;

import android.text.TextUtils;

import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GameLoginResult extends GamePluginResult {

    public GameLoginResult(Status status, GameLoginResultData resultData) {
        super(status, null, null, resultData.toJsonString());
    }

    public GameLoginResult(Status status, GameLoginFailData failResultData) {
        super(status, null, null, failResultData.toJsonString());
    }

    @Override
    public String getPackageResultStr() {
        return this.getEncodeData();
    }

    public static class GameLoginResultData {

        @SerializedName("thirdUserId")
        String thirdUserId;
        @SerializedName("thirdNickname")
        String thirdNickname;
        @SerializedName("thirdSign")
        String thirdSign;
        @SerializedName("thirdResult")
        String thirdResult;
        String jsonStr;

        public void setThirdUserId(String thirdUserId) {
            this.thirdUserId = thirdUserId;
        }

        public void setThirdNickname(String thirdNickname) {
            this.thirdNickname = thirdNickname;
        }

        public void setThirdSign(String thirdSign) {
            this.thirdSign = thirdSign;
        }

        public void setThirdResult(String thirdResult) {
            this.thirdResult = thirdResult;
        }

        public GameLoginResultData(String jsonStr) {
            this.jsonStr = jsonStr;
        }

        public GameLoginResultData() {
        }

        /**
         * A non-empty jsonStr set by the one-argument constructor is returned as is; otherwise the
         * fields are serialised, and Gson's default leaves out null ones, so an unset nickname
         * simply has no key.
         */
        public String toJsonString() {
            if (!TextUtils.isEmpty(jsonStr)) {
                return jsonStr;
            }
            Gson gson = new Gson();
            return gson.toJson(this, this.getClass());
        }
    }

    public static class GameLoginFailData {
        @SerializedName("_from")
        String _from;
        @SerializedName("code")
        int code;

        public GameLoginFailData(String _from, int code) {
            this.code = code;
            this._from = _from;
        }

        public String toJsonString() {
            Gson gson = new Gson();
            return gson.toJson(this, this.getClass());
        }
    }
}
