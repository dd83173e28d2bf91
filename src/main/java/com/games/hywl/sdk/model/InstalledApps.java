/*
 * Gson shapes for the installed-apps report. Input is the posted body with its list and info
 * strings. InstalledAppDeviceInfo is a smaller device record with app_id, info, pt and id.
 */
package com.games.hywl.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The installed-apps report: Input is what is posted (list and device info, both encrypted); the
 * class itself is the server's answer.
 */
public class InstalledApps {

    public static class Input {
        @SerializedName("list")
        private String list;
        @SerializedName("info")
        private String info;

        public void setList(String list) {
            this.list = list;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Uses four of DeviceInforRequest's keys under the same names; fields left unset are dropped
     * by Gson's default null handling.
     */
    public static class InstalledAppDeviceInfo {
        @SerializedName("app_id")
        private String app_id;
        @SerializedName("info")
        private String info;
        @SerializedName("pt")
        private String pt;
        @SerializedName("id")
        private String id;

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
