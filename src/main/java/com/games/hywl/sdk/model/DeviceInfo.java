/*
 * Gson shapes for the device report. The nested DeviceInforRequest uses @SerializedName to give
 * its fields the snake_case keys in the JSON. Input wraps a single info string. The outer class
 * declares no fields of its own.
 */
package com.games.hywl.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The device report: DeviceInforRequest is what is collected, Input what is posted (the request
 * encrypted into info); the class itself is the server's answer.
 */
public class DeviceInfo {

    /**
     * Only setters are declared; Gson reads the private fields directly by reflection when
     * serialising, so no getters are needed.
     */
    public static class DeviceInforRequest {
        @SerializedName("network")
        private String network;
        @SerializedName("imei")
        private String imei;
        @SerializedName("mac")
        private String mac;
        @SerializedName("id")
        private String id;
        @SerializedName("ver")
        private String ver;
        @SerializedName("info")
        private String info;
        /**
         * This is a primitive long, so Gson always writes it, as 0 when it was never set. The
         * String fields are left out when null, because Gson skips nulls by default.
         */
        @SerializedName("last_traffic_bytes")
        private long lastTrafficBytes;
        @SerializedName("id_md5")
        private String idMd5;
        @SerializedName("pt")
        private String pt;
        @SerializedName("app_id")
        private String app_id;

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setLastTrafficBytes(long lastTrafficBytes) {
            this.lastTrafficBytes = lastTrafficBytes;
        }

        public void setIdMd5(String idMd5) {
            this.idMd5 = idMd5;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }
    }

    /**
     * The posted body has the single key info and nothing else.
     */
    public static class Input {
        @SerializedName("info")
        private String info;

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
