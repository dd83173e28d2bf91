/*
 * Plugin for the app service. pluginInitialize registers its four action names with
 * GamePluginConfig. execute handles URL loading, closing the app and screenshots, and syncExecute
 * answers the interface check with the active action list. Other actions fall back to GamePlugin,
 * which reports them as unhandled. onMessage turns hardware-key messages into calls of the page's
 * named JS functions and then passes every message on to the base class.
 */
package com.games.hywl.sdk.plugin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.games.hywl.Config;
import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.app.AppResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own services: open a URL, leave the game, list the registered actions, take a
 * screenshot; and the hardware keys handed on to the page.
 */
public class GameAppPlugin extends GamePlugin {

	/**
	 * The JS function that receives the screenshot answer; it is set on the call's context before
	 * the shot is taken.
	 */
	public static final String SCREENSHOT_CALL_BACK = "hdJsConn.screenshotCallback";

	@Override
	public void pluginInitialize() {
		// The interface check is registered here too, although only syncExecute answers it.
		ArrayList<String> actions = new ArrayList<String>();
		actions.add(GamePluginConfig.PLUGIN_APP_SERVICE_ACTION_GO_TO_URL);
		actions.add(GamePluginConfig.PLUGIN_APP_SERVICE_ACTION_BACK_TO_APP);
		actions.add(GamePluginConfig.PLUGIN_APP_SERVICE_ACTION_CHECK_INTERFACE);
		actions.add(GamePluginConfig.PLUGIN_APP_SERVICE_ACTION_SCREENSHOT);
		GamePluginConfig.registerAction(GamePluginConfig.PLUGIN_APP_SERVICE_NAME, actions);
	}

	@Override
	public boolean execute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
		boolean ret = true;
		if (action.equals(GamePluginConfig.PLUGIN_APP_SERVICE_ACTION_GO_TO_URL)) {
			// rawArgs is used as the URL itself, not parsed as JSON.
			mWebView.loadUrl(rawArgs);
		} else if (action.equals(GamePluginConfig.PLUGIN_APP_SERVICE_ACTION_BACK_TO_APP)) {
			mActivityInterface.onCloseApp();
		} else if (action.equals(GamePluginConfig.PLUGIN_APP_SERVICE_ACTION_SCREENSHOT)) {
			callbackContext.setCallbackName(SCREENSHOT_CALL_BACK);
			screenshot(callbackContext);
		} else {
			// Unknown actions return the base result, false, which GamePluginManager logs as
			// unknown.
			ret = super.execute(action, rawArgs, callbackContext);
		}
		return ret;
	}

	@Override
	public Object syncExecute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
		if (action.equals(GamePluginConfig.PLUGIN_APP_SERVICE_ACTION_CHECK_INTERFACE)) {
			// This is the only sync action; through GameBridge.jsExecSync the page receives
			// String.valueOf of the returned object.
			return GamePluginConfig.getActiveActions();
		}
		return super.syncExecute(action, rawArgs, callbackContext);
	}

	@Override
	public Object onMessage(String id, Object data) {
		String function = null;
		if ("backButton".equals(id)) {
			function = GamePluginConfig.PLUGIN_APP_BACK_BUTTON;
		} else if ("menuButton".equals(id)) {
			function = GamePluginConfig.PLUGIN_APP_MENU_BUTTON;
		} else if ("searchButton".equals(id)) {
			function = GamePluginConfig.PLUGIN_APP_SEARCH;
		} else if ("volumeButton".equals(id)) {
			function = GamePluginConfig.PLUGIN_APP_VALUME_BUTTON;
		}
		if (function != null) {
			// Data is sent as a quoted JS string, so 3 becomes "3". With no data, the argument is
			// an empty string rather than a literal.
			String argument = data == null ? "" : JSONObject.quote(String.valueOf(data));
			// Key events use the fixed callback id "0", since they answer no page call.
			mWebView.sendPluginResult(new AppResult(GamePluginResult.Status.SUCCESS, argument), function, "0");
		}
		// The message still reaches the base hook whether or not a key was matched.
		return super.onMessage(id, data);
	}

	/**
	 * Draws the web view into a bitmap, saves it as PNG at Config.getScreenImagePath and answers
	 * the page with that path, or fails.
	 */
	private void screenshot(GamePluginCallbackContext callbackContext) {
		WebView view = mWebView.getWebView();
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		// A view that is not yet laid out has width or height 0, and createBitmap rejects zero
		// sizes, so the screen size is used instead.
		int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
		int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Draws the view's current content into the bitmap on the calling thread, which
		// GameBridge.jsExec makes the UI thread.
		view.draw(new Canvas(bitmap));
		String path = Config.getScreenImagePath(mActivityInterface.getActivity());
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless and ignores the quality value, so the 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			callbackContext.sendPluginResult(new AppResult(GamePluginResult.Status.SUCCESS, JSONObject.quote(path)));
		} catch (IOException e) {
			// The error answer carries an empty quoted string where the path would be.
			callbackContext.sendPluginResult(new AppResult(GamePluginResult.Status.ERROR, JSONObject.quote("")));
		}
	}
}
