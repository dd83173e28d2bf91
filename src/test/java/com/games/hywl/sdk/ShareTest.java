/*
 * Checks how showShareView dispatches a share JSON by its type field and how share results come
 * back to the page as AppShareCallback calls. The types wx and wxtl send a WeChat message request
 * to the session or the timeline, while qq starts a chooser around an ACTION_SEND intent and
 * answers with the activity result. weibo and unknown types do nothing. Answers use the pay status
 * scheme: 0 success, 1 failure, 2 cancel.
 */
package com.games.hywl.sdk;

import static com.games.hywl.sdk.GameTestSupport.lastJs;
import static com.games.hywl.sdk.GameTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Share JSON template; %s is filled with the share type.
     */
    private static final String SHARE = "{\"type\":\"%s\",\"title\":\"My game\",\"text\":\"Come play\","
            + "\"link\":\"http://web.gamesite.example/invite\"}";

    /**
     * Parses the JSON between AppShareCallback( and the final parenthesis of the last script,
     * failing the test when there is no such script.
     */
    private static JSONObject shareAnswer(GameActivity activity) throws Exception {
        String js = lastJs(activity);
        assertTrue(js, js != null && js.startsWith("AppShareCallback("));
        return new JSONObject(js.substring("AppShareCallback(".length(), js.length() - 1));
    }

    @Test
    public void wechatShareGoesToTheSessionOrTheTimeline() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        page(activity).showShareView(String.format(SHARE, "wx"));
        GameTestSupport.idle();
        // Title, text and link map to the message title, description and webpage URL.
        SendMessageToWX.Req session = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertEquals("My game", session.message.title);
        assertEquals("Come play", session.message.description);
        assertEquals("http://web.gamesite.example/invite", session.message.mediaObject.webpageUrl);

        page(activity).showShareView(String.format(SHARE, "wxtl"));
        GameTestSupport.idle();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);

        // weibo and an unknown type send no request, start no activity and run no script.
        Object last = WXAPIFactory.lastRequest;
        page(activity).showShareView(String.format(SHARE, "weibo"));
        page(activity).showShareView(String.format(SHARE, "unknown"));
        GameTestSupport.idle();
        assertSame(last, WXAPIFactory.lastRequest);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(lastJs(activity));
    }

    @Test
    public void wechatShareAnswersReachThePage() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        // ERR_OK gives 0, user cancel and auth denied give 2, and sent-failed and comm errors give
        // 1.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_SENT_FAILED, BaseResp.ErrCode.ERR_COMM};
        int[] statuses = {0, 2, 2, 1, 1};
        for (int i = 0; i < codes.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            // No idle is run, so the answer must already be the last script when the handler
            // returns.
            GameSDKAndroid.onHandleSentMessageResponse(activity, resp);
            assertEquals(statuses[i], shareAnswer(activity).getInt("status"));
        }
    }

    @Test
    public void qqShareAnswersWithTheActivityResult() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        page(activity).showShareView(String.format(SHARE, "qq"));
        GameTestSupport.idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the send intent, whose text is the share text and link joined by a
        // space.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Come play http://web.gamesite.example/invite", send.getStringExtra(Intent.EXTRA_TEXT));

        // The chooser's result answers the share: RESULT_OK gives status 0, and a second share
        // that is cancelled gives 2.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(0, shareAnswer(activity).getInt("status"));

        page(activity).showShareView(String.format(SHARE, "qq"));
        GameTestSupport.idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(2, shareAnswer(activity).getInt("status"));
    }
}
