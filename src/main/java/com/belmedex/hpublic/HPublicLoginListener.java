package com.belmedex.hpublic;

/**
 * Results of a login attempt: onLoginFailed when TT reports an error code.
 */
public interface HPublicLoginListener {
	public void onLoginSuccess(UserInfo userInfo);
	
	public void onLoginFailed(String msg);
}
