/*
 * Callback interface that receives a user-info string on account switch.
 */
package com.belmedex.hpublic;

public interface HPublicUserListener {
	
	void onSwitchAccount(String userInfo);
}
