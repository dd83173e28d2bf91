/*
 * Runs an Alipay payment on a background thread and reports its outcome to the plugin callback
 * context. pay hands the order string to PayTask.payV2 off the calling thread, reads resultStatus
 * from the returned map and posts it to mHandler. The handler looks up a readable text for the
 * status, picks success, cancel or failure, sends the matching GamePluginResult and shows the text
 * in a Toast.
 */
package com.games.hywl.sdk.plugin.ext.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;

import java.util.Map;

public class AliPayHandler
{
	public static final String TAG = "alipay-sdk";

	/**
	 * Message codes for mHandler; pay sends RQF_PAY.
	 */
	private static final int RQF_PAY = 1;

	private static final int RQF_LOGIN = 2;

	private static final int RQF_EXIST = 3;

	private Context mContext;
	private GamePluginCallbackContext mCallbackContext;

	public AliPayHandler(Activity context, final GamePluginCallbackContext callbackContext)
	{
		mContext = context;
		mCallbackContext = callbackContext;
	}

	private void sendAliPaySuccessResult(String payResultData)
	{
		// With no callback context the result is dropped, though the Toast still appears.
		if (mCallbackContext != null)
		{
			GamePluginResult result = new GamePluginResult(GamePluginResult.Status.SUCCESS,
				"success", "支付成功", payResultData);

			mCallbackContext.sendPluginResult(result);
		}
	}

	private void sendAliPayFailResult(String payResultData)
	{
		if (mCallbackContext != null)
		{
			GamePluginResult result = new GamePluginResult(GamePluginResult.Status.ERROR,
				"fail:"+payResultData, "支付失败", payResultData);

			mCallbackContext.sendPluginResult(result);
		}
	}

	private void sendAliPayCancelResult(String payResultData)
	{
		if (mCallbackContext != null)
		{
			GamePluginResult result = new GamePluginResult(GamePluginResult.Status.CANCEL,
				"cancel", "支付取消", payResultData);

			mCallbackContext.sendPluginResult(result);
		}
	}

	public void pay(final String newOrderInfo)
	{
		Runnable payRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				PayTask alipay = new PayTask((Activity) mContext);
				Map<String, String> result = alipay.payV2(newOrderInfo, true);
				Message msg = new Message();
				// A missing resultStatus becomes "0", which matches neither 9000 nor 6001 and so
				// ends as a failure.
				String strResult = "0";
				if (result.get("resultStatus") != null)
				{
					strResult = result.get("resultStatus");
				}
				msg.what = RQF_PAY;
				msg.obj = strResult;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * AliPayHandler must be created on a thread with a Looper, normally the main thread, for
     * handleMessage and the Toast to run there.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
		{
			String strRet = (String) msg.obj;
            switch (msg.what)
            {
            	case RQF_PAY:
            	case RQF_LOGIN:
					{
						String sendString = "其他错误";
						if (AliPayResult.sResultStatus.containsKey(strRet)) {
							sendString = AliPayResult.sResultStatus.get(strRet);
						}

						// The text sent is the description from sResultStatus, not the raw code:
						// 9000 gives success, 6001 cancel, anything else failure.
						if (strRet.equals("9000"))
						{
							sendAliPaySuccessResult(sendString);
						}
						else if (strRet.equals("6001"))
						{
							sendAliPayCancelResult(sendString);
						}
						else
						{
							sendAliPayFailResult(sendString);
						}

						Toast.makeText(mContext, sendString, Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
            }
        }
    };
}
