/*
 * Creates a home-screen shortcut that reopens a game URL when the page calls createShortCut.
 * execute validates and parses the arguments, and createShortCutPrepare then packs the name and
 * URL into a Message aimed at shortCutHandler and starts DownloadTouchIcon to fetch the logo on a
 * background thread. That task stores the decoded bitmap in the message bundle, attaches the
 * callback context and sends the message. As a result, createShortCut and the success callback run
 * on the handler's thread. Bad arguments produce an immediate fail callback instead.
 */
package com.games.hywl.sdk.plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.model.ShortCutData;
import com.games.hywl.sdk.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.json.JSONException;

public class GameShortCutPlugin extends GamePlugin {
	
	private static final String BUNDLE_URL = "bundle_url";
	private static final String BUNDLE_NAME = "bundle_name";
	private static final String DOWNLOAD_ICON = "bundle_download_icon";
	private static final String CREATE_SUCCESS_TOAST = "已添加游戏至桌面";
	/**
	 * The Message.what value that createShortCutPrepare sets and shortCutHandler matches.
	 */
	private static final int CREATE_SHORT_CUT = 1;
	public static final String INTENT_ACTION_START_GAME = "com.games.hywl.sdk.START_GAME";
	public static final String INTENT_DATA_SCHEME = "hgame";
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the plugin, and the download thread never touches the activity itself. A success
	 * result follows every CREATE_SHORT_CUT message, whether or not an icon was downloaded.
	 */
	private Handler shortCutHandler =
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case CREATE_SHORT_CUT:
						Bundle bundle = msg.getData();
						createShortCut(bundle);
						sendCreateShortCutSuccessResult((GamePluginCallbackContext)msg.obj);
						break;
					}
				}							
		};

	@Override
	public void pluginInitialize() {
		ArrayList<String> actions = new ArrayList<String>();
		actions.add(GamePluginConfig.PLUGIN_SHORT_CUT_SERVICE_ACTION_CREATE);
		GamePluginConfig.registerAction(GamePluginConfig.PLUGIN_SHORT_CUT_SERVICE_NAME,actions);
	}

	/**
	 * The callback name is set before preparation, so both the immediate fail result and the later
	 * success result go to hdJsConn.createShortCutCallback.
	 */
	@Override
	public boolean execute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
		boolean ret = true;
		if (action.equals(GamePluginConfig.PLUGIN_SHORT_CUT_SERVICE_ACTION_CREATE)) {
			callbackContext.setCallbackName(GamePluginConfig.PLUGIN_SHORT_CUT_CALLBACK_METHOD);
			try {
				// An empty argument string, a missing url or arguments Gson cannot parse are turned
				// into a fail callback.
				createShortCutPrepare(rawArgs, callbackContext);
			}
			catch (IllegalArgumentException | JsonParseException e) {
				sendCreateShortCutFailResult(callbackContext);
			}
		} else {
			ret = super.execute(action, rawArgs, callbackContext);
		}
		return ret;
	}
	
	@Override
	public void onPause(boolean multitasking) {
		super.onPause(multitasking);
	}

	@Override
	public void onResume(boolean multitasking) {
		super.onResume(multitasking);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Throws IllegalArgumentException when args are empty, or when the parsed data is null or
	 * lacks a url; name and logoUrl are not checked. The message is filled here but sent later by
	 * the download task.
	 */
	private void createShortCutPrepare(String args, GamePluginCallbackContext callbackContext) throws IllegalArgumentException {
		if (TextUtils.isEmpty(args)) {
			throw new IllegalArgumentException();
		}
		Gson gson = new Gson();
		ShortCutData data = gson.fromJson(args, ShortCutData.class);
		if (data != null && !TextUtils.isEmpty(data.url)) {
			// Message.obtain with a handler sets the target, so the task's later sendToTarget
			// delivers the message to shortCutHandler.
			Message message = Message.obtain(shortCutHandler, CREATE_SHORT_CUT);
			Bundle bundle = new Bundle();
			bundle.putString(BUNDLE_NAME, data.name);
			bundle.putString(BUNDLE_URL, data.url);
			message.setData(bundle);
			// A null user agent is passed through to AndroidHttpClient.newInstance.
			DownloadTouchIcon touchIcon = new DownloadTouchIcon(message, null, callbackContext);
		    touchIcon.execute(data.logoUrl);
		}
		else {
			throw new IllegalArgumentException();
		}
	}
	
	
	/**
	 * Reads the name, the URL and the icon bitmap, which may be absent, from the bundle that
	 * DownloadTouchIcon filled.
	 */
	private void createShortCut(Bundle bundle) {
		final String name = bundle.getString(BUNDLE_NAME);
		final String originUrl = bundle.getString(BUNDLE_URL);
		// a.com/g?id=1 becomes a.com/g?id=1&from=shortcut, and a.com/g becomes a.com/g?from=shortcut.
		final String url = originUrl + (originUrl.contains("?") ? "&" : "?") + "from=shortcut";
		Intent createShortCutIntent = new Intent();
		createShortCutIntent.setAction(INTENT_ACTION_START_GAME);
		createShortCutIntent.addCategory(Intent.CATEGORY_DEFAULT);
		createShortCutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Uri content_url = Uri.parse(INTENT_DATA_SCHEME + "://" + url);
		createShortCutIntent.setData(content_url);
		// The platform launcher icon size, converted to pixels, is used for both width and height,
		// so the scaled icon is square.
		int width = (int) mActivityInterface.getActivity().getResources().getDimension(android.R.dimen.app_icon_size);
        int height = width;
		// This launcher broadcast installs the shortcut; setting "duplicate" to false asks the
		// launcher not to add a second shortcut with the same name.
		Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		addShortcutIntent.putExtra("duplicate", false);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, createShortCutIntent);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, CommonUtils.createScaleIconBitmap((Bitmap)bundle.getParcelable(DOWNLOAD_ICON),width, height)); 
		mActivityInterface.getActivity().sendBroadcast(addShortcutIntent);
		// The toast appears as soon as the broadcast is sent, without waiting for any answer from
		// the launcher.
		Toast.makeText(mActivityInterface.getActivity(), CREATE_SUCCESS_TOAST, Toast.LENGTH_LONG).show();
	}
	
	
	// 获取用于创建快捷方式的图标
	class DownloadTouchIcon extends AsyncTask<String, Void, Void> {
		
		private Message iconMessage;
		private String iconUserAgent;
		private GamePluginCallbackContext shortCutCallbackContext;
		
		public DownloadTouchIcon(Message message, String userAgent, GamePluginCallbackContext callbackContext) {
			this.iconMessage = message;
			this.iconUserAgent = userAgent;
			this.shortCutCallbackContext = callbackContext;
		}

		/**
		 * Uses only the first URL argument. A status other than 200, an empty body, an image that
		 * cannot be decoded, or any exception leaves the bundle without an icon. The request is
		 * aborted on an exception, and the client is closed in every case.
		 */
		@Override
		protected Void doInBackground(String... value) {
			String url = value[0];
			if (iconMessage != null) {
				 HttpGet request = null;
				 AndroidHttpClient client = null;
				 try {
				        client = AndroidHttpClient.newInstance(iconUserAgent);
				        request = new HttpGet(url);
				        // follow redirects
				        HttpClientParams.setRedirecting(client.getParams(), true);
				        HttpResponse response = client.execute(request);
				        final int statusCode = response.getStatusLine().getStatusCode();
				        if (statusCode == HttpStatus.SC_OK) {
				            HttpEntity entity = response.getEntity();
				            if (entity != null) {
				                InputStream contentStream = entity.getContent();
				                if (contentStream != null) {
				                    Bitmap downloadIcon = BitmapFactory.decodeStream(contentStream,
				                            null, null);
				                    if (iconMessage != null) {
				                    	iconMessage.getData().putParcelable(DOWNLOAD_ICON, downloadIcon);
				                    }
				                }
				            }
				        }
					} catch (Exception e) {
						if (request != null) {
			                request.abort();
			            }
					} finally {
						if(client != null) {
							client.close();
						}
					}
				
			}
				
			// send result to handler
			if (iconMessage != null) {
				// msg.obj carries the callback context so that handleMessage can cast it back and
				// report success.
				iconMessage.obj = shortCutCallbackContext;
			    iconMessage.sendToTarget();
			}
			return null;
		}
	}
	
	
	/**
	 * Sends status ERROR with code "fail"; execute calls this only when preparation throws.
	 */
	private void sendCreateShortCutFailResult(GamePluginCallbackContext shortCutContext) {
		GamePluginResult failResult = new GamePluginResult(GamePluginResult.Status.ERROR, "fail", "创建失败");
		shortCutContext.sendPluginResult(failResult);
	}
	
	/**
	 * Sends status SUCCESS with code "success"; shortCutHandler calls this after createShortCut
	 * has sent the install broadcast.
	 */
	private void sendCreateShortCutSuccessResult(GamePluginCallbackContext shortCutContext) {
		GamePluginResult successResult= new GamePluginResult(GamePluginResult.Status.SUCCESS, "success", "创建成功");
		shortCutContext.sendPluginResult(successResult);
	}
}
