/*
 * Drives the pay paths of the game page and checks what reaches it. checkPay lists the supported
 * ways, showPayView with alipay_sdk runs the Alipay task and answers through hdJsConn.payCallback,
 * and showPayView with pay_weixin_sdk builds a WeChat PayReq from the order JSON. WeChat answers
 * are fed in through GameSDKAndroid.onHandlePayMessageResponse. Every answer is parsed by
 * payAnswer; its status is 0 for success, 1 for failure and 2 for cancel.
 */
package com.games.hywl.sdk;

import static com.games.hywl.sdk.GameTestSupport.lastJs;
import static com.games.hywl.sdk.GameTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Drops the hdJsConn.payCallback( prefix and the closing parenthesis and parses what lies
     * between as JSON; a null or different script fails the test with that script as message.
     */
    private static JSONObject payAnswer(String js) throws Exception {
        assertTrue(js, js != null && js.startsWith("hdJsConn.payCallback("));
        return new JSONObject(js.substring("hdJsConn.payCallback(".length(), js.length() - 1));
    }

    @Test
    public void checkPayAnswersTheSupportedWays() throws Exception {
        // Only alipay_sdk is reported as available; each other listed way is false.
        JSONObject ways = new JSONObject(page(GameTestSupport.startGame()).checkPay());
        assertTrue(ways.getBoolean("alipay_sdk"));
        for (String way : new String[]{"pay_weixin_sdk", "pay_weixin", "pay_app", "pay_yinlian", "pay_ipay"}) {
            assertFalse(way, ways.getBoolean(way));
        }
    }

    private static JSONObject alipay(GameActivity activity) throws Exception {
        // The pay answer arrives later, so the wait is for any script other than the one run
        // before the call; two calls in a row must therefore give different answers.
        final String before = lastJs(activity);
        page(activity).showPayView("order=1", "alipay_sdk");
        GameTestSupport.waitFor(() -> {
            String js = lastJs(activity);
            return js != null && !js.equals(before);
        });
        return payAnswer(lastJs(activity));
    }

    @Test
    public void alipayIsUnpaidByDefault() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        JSONObject answer = alipay(activity);
        assertEquals(1, answer.getInt("status"));
        assertEquals("fail:订单支付失败", answer.getString("code"));
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayResultCodesGiveSuccessCancelOrFail() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        // The status set here decides the next alipay answer: 9000 gives success and 6001 cancel,
        // while any other, such as 1234, is a failure that is also shown as a toast.
        PayTask.setNextResultStatus("9000");
        JSONObject success = alipay(activity);
        assertEquals(0, success.getInt("status"));
        assertEquals("订单支付成功", success.getString("data"));

        PayTask.setNextResultStatus("6001");
        JSONObject cancel = alipay(activity);
        assertEquals(2, cancel.getInt("status"));
        assertEquals("用户中途取消", cancel.getString("data"));

        PayTask.setNextResultStatus("1234");
        JSONObject other = alipay(activity);
        assertEquals(1, other.getInt("status"));
        assertEquals("其他错误", other.getString("data"));
        assertEquals("其他错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayGetsAPayRequestFromTheOrder() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        // The order fields are copied into the PayReq; appId comes from configuration and
        // packageValue is the fixed Sign=WXPay.
        page(activity).showPayView("{\"partnerid\":\"p1\",\"prepayid\":\"wx1\",\"noncestr\":\"n1\","
                + "\"timestamp\":\"1700000000\",\"sign\":\"s1\"}", "pay_weixin_sdk");
        GameTestSupport.idle();
        PayReq req = (PayReq) WXAPIFactory.lastRequest;
        assertEquals("wx_app_id", req.appId);
        assertEquals("p1", req.partnerId);
        assertEquals("wx1", req.prepayId);
        assertEquals("n1", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("s1", req.sign);
        assertEquals("Sign=WXPay", req.packageValue);
    }

    /**
     * Builds a response with the given code and the message e followed by that code, hands it to
     * the SDK, and parses the pay callback it runs before returning.
     */
    private static JSONObject wechatAnswer(GameActivity activity, int errCode) throws Exception {
        PayReq.Resp resp = new PayReq.Resp();
        resp.errCode = errCode;
        resp.errStr = "e" + errCode;
        GameSDKAndroid.onHandlePayMessageResponse(activity, resp);
        return payAnswer(lastJs(activity));
    }

    @Test
    public void wechatPayAnswersReachThePage() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        // OK gives success, user cancel and auth denied give cancel, and the other codes give
        // failure, whose code is fail: plus errStr, e-3 for ERR_SENT_FAILED.
        assertEquals(0, wechatAnswer(activity, BaseResp.ErrCode.ERR_OK).getInt("status"));
        assertEquals(2, wechatAnswer(activity, BaseResp.ErrCode.ERR_USER_CANCEL).getInt("status"));
        assertEquals(2, wechatAnswer(activity, BaseResp.ErrCode.ERR_AUTH_DENIED).getInt("status"));
        assertEquals(1, wechatAnswer(activity, BaseResp.ErrCode.ERR_COMM).getInt("status"));
        JSONObject failed = wechatAnswer(activity, BaseResp.ErrCode.ERR_SENT_FAILED);
        assertEquals(1, failed.getInt("status"));
        assertEquals("fail:e-3", failed.getString("code"));
        assertEquals(1, wechatAnswer(activity, BaseResp.ErrCode.ERR_UNSUPPORT).getInt("status"));
    }
}
