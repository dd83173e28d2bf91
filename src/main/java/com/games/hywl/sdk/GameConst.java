/*
 * Holds shared constants: the intent action and URI scheme for starting a game, web view engine
 * flags (0 normal, 1 XWalk, 2 X5), and result codes for callbacks.
 */
package com.games.hywl.sdk;

public class GameConst {
    public final static String INTENT_ACTION_START_GAME = "com.games.hywl.sdk.START_GAME";
    public final static String INTENT_DATA_SCHEME = "hgame";

    public final static int WEBVIEW_FLAG_NORMAL = 0x00;
    public final static int WEBVIEW_FLAG_XWALK = 0x01;
    public final static int WEBVIEW_FLAG_X5 = 0x02;

    /**
     * Each callback group has its own high byte (0x1xx for login through 0x5xx for SSO login), and
     * the low byte is 0 for success, 1 for failure and 2 for cancel; for example 0x201 is a pay
     * failure.
     */
    public final static int LOGIN_CALLBACK_SUCCESS = 0x100;
    public final static int LOGIN_CALLBACK_FAIL = 0x101;
    public final static int LOGIN_CALLBACK_CANCEL = 0x102;

    public final static int PAY_CALLBACK_SUCCESS = 0x200;
    public final static int PAY_CALLBACK_FAIL = 0x201;
    public final static int PAY_CALLBACK_CANCEL = 0x202;

    public final static int SHARE_CALLBACK_SUCCESS = 0x300;
    public final static int SHARE_CALLBACK_FAIL = 0x301;
    public final static int SHARE_CALLBACK_CANCEL = 0x302;

    public final static int TICKET_CALLBACK_SUCCESS = 0x400;
    public final static int TICKET_CALLBACK_FAIL = 0x401;
    public final static int TICKET_CALLBACK_CANCEL = 0x402;

    public final static int SSO_LOGIN_CALLBACK_SUCCESS = 0x500;
    public final static int SSO_LOGIN_CALLBACK_FAIL = 0x501;
    public final static int SSO_LOGIN_CALLBACK_CANCEL = 0x502;

    public final static String HGAME_SDK_VERSION = "1";
    public final static String HGAME_CORE_TYPE = "xwalk";

}
