package com.belmedex.hpublic;

/**
 * Results of a login attempt. Here only onLoginSuccess is called, even when TT reports an error
 * code.
 */
public interface HPublicLoginListener {
	public void onLoginSuccess(UserInfo userInfo);
	
	public void onLoginFailed(String msg);
}
