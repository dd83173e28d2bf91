/*
 * Abstract base that stores a user and a login listener per instance, plus one static activity set
 * by init.
 */
package com.belmedex.hpublic;

import android.app.Activity;

public abstract class HPublicLogin {
	
	private static Activity context;
	
	private UserInfo userInfo;
	
	private HPublicLoginListener loginListener;
	
	public static void init(Activity activity){
		context = activity;
	}
	
	public HPublicLogin(UserInfo userInfo,HPublicLoginListener loginListener) {

		this.userInfo = userInfo;
		this.loginListener = loginListener;
	
	}
	
}
