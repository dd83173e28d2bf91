package com.games.hywl.sdk.plugin.ext.share;

import com.google.gson.annotations.SerializedName;

/**
 * What the page shares: type is "wx", "wxtl", "qq" or "weibo"; title, text and the page's link.
 */
public class ShareData {
	/**
	 * A null text is allowed: QQShareHandler then sends just the link, and WxShareHandler leaves
	 * the description null.
	 */
	@SerializedName("type")
	public String type;
	@SerializedName("title")
	public String title;
	@SerializedName("text")
	public String text;
	@SerializedName("link")
	public String link;
}
