/*
 * Builds a plain-text ACTION_SEND chooser from a ShareData. Later it maps the activity result for
 * REQUEST_CODE_SHARE to a success or cancel answer on the stored callback context. The owning
 * activity must forward onActivityResult here for the page to hear back.
 */
package com.games.hywl.sdk.plugin.ext.share;

import android.app.Activity;
import android.content.Intent;

import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;

/**
 * Shares through Android's own share sheet, started for a result; the result answers the page.
 */
public class QQShareHandler {

	/**
	 * The request code that onActivityResult matches; results with any other code are ignored.
	 */
	public static final int REQUEST_CODE_SHARE = 0x3301;

	private Activity mActivity;
	private GamePluginCallbackContext mCallbackContext;

	public QQShareHandler(Activity activity, GamePluginCallbackContext callbackContext) {
		mActivity = activity;
		mCallbackContext = callbackContext;
	}

	public void share(ShareData data) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, data.title);
		// With no text the link is sent alone; otherwise text and link are joined by a space, so
		// "Play" and link L give "Play L".
		send.putExtra(Intent.EXTRA_TEXT, data.text == null ? data.link : data.text + " " + data.link);
		mActivity.startActivityForResult(Intent.createChooser(send, data.title), REQUEST_CODE_SHARE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SHARE) {
			return;
		}
		// Only RESULT_OK counts as shared; any other result code is reported as cancel, never as
		// error.
		if (resultCode == Activity.RESULT_OK) {
			mCallbackContext.sendPluginResult(new GamePluginResult(GamePluginResult.Status.SUCCESS, "success", "分享成功"));
		} else {
			mCallbackContext.sendPluginResult(new GamePluginResult(GamePluginResult.Status.CANCEL, "cancel", "分享取消"));
		}
	}
}
