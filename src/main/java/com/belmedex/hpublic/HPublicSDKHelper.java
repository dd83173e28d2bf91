/*
 * Holds one platform implementation and one Activity in static fields and routes game calls to
 * them. init must run first: it stores the Activity, obtains the implementation from
 * HPublicProxy.getInstance(), attaches the SDK listener, and then calls onCreate. The lifecycle
 * forwarders do nothing when no implementation is set, and onDestroy clears both fields. The
 * action methods post to the Activity's UI thread without that check, so calling them before init
 * or after onDestroy throws a NullPointerException on the null context.
 */
package com.belmedex.hpublic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.belmedex.HPublicProxy;

import org.json.JSONObject;

public class HPublicSDKHelper {

	/**
	 * Shared by every static method; it is null before init and after onDestroy.
	 */
	private static HPublicSDK publicSDK;

	private static Activity context;

	/**
	 * Attaches the listener before onCreate runs, so any callback the implementation raises from
	 * onCreate already has a target.
	 */
	public static void init(Activity context, HPublicSDKListener callBackListener) {
		HPublicSDKHelper.context = context;
		publicSDK = HPublicProxy.getInstance();
		publicSDK.setSdkListener(callBackListener);
		HPublicLogin.init(context);

		publicSDK.onCreate(HPublicSDKHelper.context);
	}

	public static void onStart() {
		if (publicSDK != null) {
			publicSDK.onStart(HPublicSDKHelper.context);
		}
	}

	// Activity onStop
	public static void onStop() {
		if (publicSDK != null) {

			publicSDK.onStop(HPublicSDKHelper.context);
		}
	}

	// Activity onDestroy
	public static void onDestroy() {
		// Forwards onDestroy first, then drops both references; later lifecycle calls do nothing
		// until init runs again.
		if (publicSDK != null) {
			publicSDK.onDestroy(HPublicSDKHelper.context);
			HPublicSDKHelper.context = null;
			HPublicSDKHelper.publicSDK = null;
		}
	}

	// Activity onResume
	public static void onResume() {
		if (publicSDK != null) {
			publicSDK.onResume(HPublicSDKHelper.context);

		}
	}

	// Activity onPause
	public static void onPause() {
		if (publicSDK != null) {
			publicSDK.onPause(HPublicSDKHelper.context);
		}
	}

	// Activity onRestart
	public static void onRestart() {
		if (publicSDK != null) {
			publicSDK.onRestart(HPublicSDKHelper.context);
		}
	}

	// Activity onNewIntent
	public static void onNewIntent(Intent intent) {
		if (publicSDK != null) {
			publicSDK.onNewIntent(HPublicSDKHelper.context, intent);
		}
	}

	// Activity onActivityResult
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (publicSDK != null) {
			publicSDK.onActivityResult(requestCode, resultCode, data);
		}
	}

	// Activity onRequestPermissionsResult
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (publicSDK != null) {
			publicSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// Activity onConfigurationChanged
	public static void onConfigurationChanged(Configuration newConfig) {
		if (publicSDK != null) {
			publicSDK.onConfigurationChanged(newConfig);
		}
	}

	// Activity onSaveInstanceState
	public static void onSaveInstanceState(Bundle outState) {
		if (publicSDK != null) {
			publicSDK.onSaveInstanceState(outState);
		}
	}

	// Activity onRestoreInstanceState
	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		if (publicSDK != null) {
			publicSDK.onRestoreInstanceState(savedInstanceState);
		}
	}

	// Activity onWindowFocusChanged
	public static void onWindowFocusChanged(boolean hasFocus) {
		if (publicSDK != null) {
			publicSDK.onWindowFocusChanged(hasFocus);
		}
	}

	// Activity onWindowAttributesChanged
	public static void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		if (publicSDK != null) {
			publicSDK.onWindowAttributesChanged(params);
		}
	}

	/**
	 * The listener registration and the login call both run inside the posted Runnable, so the
	 * listener is in place before login starts, and both happen on the UI thread whatever thread
	 * the caller is on.
	 */
	public static void login(final HPublicLoginListener loginListener, final JSONObject extend, final JSONObject promoto) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HPublicDebugLog.logInfo("helper run..");
				publicSDK.setLoginListener(loginListener);
				publicSDK.login(context, extend, promoto);
			}
		});
	}

	/**
	 * This method and the three log methods below pass the role string unchanged to the matching
	 * implementation method, which does any parsing.
	 */
	public static void enterGameLog(final String roleStr) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publicSDK.enterGameLog(context, roleStr);
			}
		});
	}

	public static void levelUpLog(final String roleStr) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publicSDK.levelUpLog(context, roleStr);
			}
		});
	}

	public static void createRoleLog(final String roleStr) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publicSDK.createRoleLog(context, roleStr);
			}
		});
	}

	public static void newCommerLog(final String roleStr) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publicSDK.newCommerLog(context, roleStr);
			}
		});
	}

	/**
	 * Same ordering as login: the role listener is replaced before submitRoleInfo runs on the UI
	 * thread.
	 */
	public static void submitRoleData(final RoleInfo roleInfo, final HPublicRoleListener roleListener) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publicSDK.setRoleListener(roleListener);
				publicSDK.submitRoleInfo(context, roleInfo);
			}
		});
	}

	/**
	 * Uses the Activity passed in rather than the stored one; with the default backToGame this
	 * finishes that Activity.
	 */
	public static void logout(final Activity activity) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publicSDK.backToGame(activity);
			}
		});
	}

	public static void switchAccount(final Activity activity){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publicSDK.switchAccount(activity);
			}
		});
	}

	/**
	 * Runs on the caller's thread, unlike the posting methods, and throws if publicSDK is null.
	 */
	public static boolean hasExitDialog() {
		return publicSDK.hasExitDialog();
	}

	public static void showExitDialog() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publicSDK.showExitDialog(context);
			}
		});
	}

	/**
	 * Finishes the stored Activity through the default backToGame unless the implementation
	 * overrides it.
	 */
	public static void exitGame() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				publicSDK.backToGame(context);
			}
		});
	}
}
