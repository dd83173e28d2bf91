package com.games.hywl.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * A desktop shortcut the page asks for: its name, the game URL it opens and the icon's URL.
 */
public class ShortCutData {
    /**
     * Field names match the page's JSON keys exactly, so the icon key is "logoUrl" there too.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("logoUrl")
    public String logoUrl;
}
