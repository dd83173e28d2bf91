/*
 * Finds an XML resource named "config", walks it with a pull parser, and copies the attributes of
 * content, icon, share, cpsPromoto, pay and preference elements into the MCConfig singleton. Other
 * element names are passed over. A later element of the same kind overwrites earlier scalar
 * values, or replaces a same-named item. parse(Activity) must set mActivity before a content
 * element is handled, because parserOpenId reaches the clipboard through it. Before the index URL
 * is stored, clipboard text with a known prefix is appended to it as extra path segments.
 */
package com.games.hywl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class MCConfigXmlParser {
    public static final String TAG = "ConfigXmlParser";

    /**
     * Only read by getIndexUrl. The URL parsed from the content element goes into MCConfig
     * instead.
     */
    private String mIndexUrl = "http://web.gamesite.example";
    private Activity mActivity;
    public void parse(Activity activity){
        // The resource is looked up first under the activity class's Java package and then under
        // the application package. getIdentifier returns 0 when a name is not found. If both
        // lookups miss, the method returns without touching mActivity or MCConfig.
        int id = activity.getResources().getIdentifier("config", "xml", activity.getClass().getPackage().getName());
        if (id == 0)
        {
            id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
            if (id == 0)
                return;
        }
        // Must be set before parse(configParser), since parserOpenId dereferences it for the
        // clipboard service.
        mActivity = activity;
        XmlResourceParser configParser = activity.getResources().getXml(id);
        parse(configParser);
        // parse(configParser) returns only after END_DOCUMENT, so the parser is closed once the
        // whole resource has been read.
        configParser.close();
    }

    public void parse(XmlResourceParser configParser)
    {
        // -1 matches no event type, so the first pass skips the tag checks and calls next(),
        // moving onto the first real event.
        int eventType = -1;
        while (eventType != XmlResourceParser.END_DOCUMENT)
        {
            if (eventType == XmlResourceParser.START_TAG)
            {
                String strNode = configParser.getName();
                // Element names are compared case-sensitively, so "Content" or "PAY" fall through
                // every branch and are ignored.
                if (strNode.equals("content"))
                {
                    // getAttributeValue returns null for an attribute that is absent, so any of
                    // these setters may store null.
                    String contentName = configParser.getAttributeValue(null, "name");
                    String contentDescription = configParser.getAttributeValue(null, "description");
                    String contentAppVersion = configParser.getAttributeValue(null, "appVersion");
                    String contentGameId = configParser.getAttributeValue(null, "gameId");
                    String contentAppId = configParser.getAttributeValue(null, "appId");
                    String contentIndexUrl = configParser.getAttributeValue(null, "indexUrl");
                    String coreType = configParser.getAttributeValue(null, "coreType");
                    String openGameType = configParser.getAttributeValue(null, "openGameType");
                    String adid = configParser.getAttributeValue(null, "adid");
                    // The clipboard rewrite runs before the URL is logged and stored, so MCConfig
                    // holds the rewritten form.
                    contentIndexUrl = parserOpenId(contentIndexUrl);
                    Log.i("sss","indexUrl:"+contentIndexUrl);
                    MCConfig.getInstance().setMcName(contentName);
                    MCConfig.getInstance().setMcDescription(contentDescription);
                    MCConfig.getInstance().setMcAppVersion(contentAppVersion);
                    MCConfig.getInstance().setMcGameId(contentGameId);
                    MCConfig.getInstance().setMcAppId(contentAppId);
                    MCConfig.getInstance().setMcIndexUrl(contentIndexUrl);
                    MCConfig.getInstance().setMcCoreType(coreType);
                    MCConfig.getInstance().setMcOpenGameType(openGameType);
                    MCConfig.getInstance().setMcAdid(adid);
                }
                else if (strNode.equals("icon"))
                {
                    String iconName = configParser.getAttributeValue(null, "name");
                    String iconType = configParser.getAttributeValue(null, "type");
                    String iconSuffix = configParser.getAttributeValue(null, "suffix");
                    MCConfig.getInstance().setIconName(iconName);
                    MCConfig.getInstance().setIconType(iconType);
                    MCConfig.getInstance().setIconSuffix(iconSuffix);
                }
                else if (strNode.equals("share"))
                {
                    String shareName = configParser.getAttributeValue(null, "name");
                    String shareId = configParser.getAttributeValue(null, "id");
                    String shareKey = configParser.getAttributeValue(null, "key");
                    String shareScope = configParser.getAttributeValue(null, "scope");
                    String shareCallbackUrl = configParser.getAttributeValue(null, "callback");
                    // The callback is passed before the scope to match MCShareItem's constructor
                    // order, not the order the attributes were read in.
                    MCConfig.MCShareItem item = new MCConfig.MCShareItem(shareName, shareId, shareKey, shareCallbackUrl, shareScope);
                    MCConfig.getInstance().addShareItem(item);
                }
                else if (strNode.equals("cpsPromoto"))
                {
                    String promotoName = configParser.getAttributeValue(null, "name");
                    String promotoCpsId = configParser.getAttributeValue(null, "cpsId");
                    String promotoCpsGameId = configParser.getAttributeValue(null, "cpsGameId");
                    String promotoVideoKey = configParser.getAttributeValue(null, "videoKey");
                    String promotoBannerKey = configParser.getAttributeValue(null, "bannerKey");
                    MCConfig.MCCpsPromotoItem item = new MCConfig.MCCpsPromotoItem(promotoName, promotoCpsId, promotoCpsGameId, promotoVideoKey, promotoBannerKey);
                    MCConfig.getInstance().addCpsPromotoItem(item);
                }
                else if (strNode.equals("pay"))
                {
                    String payName = configParser.getAttributeValue(null, "name");
                    String payId = configParser.getAttributeValue(null, "id");
                    String payKey = configParser.getAttributeValue(null, "key");
                    String payScope = configParser.getAttributeValue(null, "scope");
                    MCConfig.MCPayItem item = new MCConfig.MCPayItem(payName, payId, payKey, payScope);
                    MCConfig.getInstance().addPayItem(item);
                }
                else if (strNode.equals("preference") )
                {
                    String prefName = configParser.getAttributeValue(null, "name");
                    String prefValue = configParser.getAttributeValue(null, "value");
                    // setPref lower-cases prefName, so preference names from the XML can be read
                    // back in any letter case.
                    MCConfig.getInstance().setPref(prefName, prefValue);
                }
            }
            try {
                eventType = configParser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getIndexUrl() {
        return mIndexUrl;
    }

    private String parserOpenId(String url) {
        String ret = url;
        ClipboardManager cm = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData cd = cm.getPrimaryClip();
            if (cd != null) {
                ClipData.Item item = cd.getItemAt(0);
                if (item != null) {
                    CharSequence cs = item.getText();
                    if (cs != null) {
                        String openid = cs.toString();
                        if (openid.startsWith("xduop:")) {
                            // replace removes every occurrence of the prefix, not only the leading
                            // one; for example "xduop:axduop:b" becomes "ab".
                            ret = url + "/xduop/" + openid.replace("xduop:", "");
                        }
                        else if (openid.startsWith("tuia:")) {
                            ret = url + "/tuia/" + openid.replace("tuia:", "");
                        }
                    }
                }
            }
        }

        return ret;
    }

}
