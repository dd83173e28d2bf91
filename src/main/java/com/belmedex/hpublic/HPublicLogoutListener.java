/*
 * Callbacks for logout, for returning to the game, and for the exit dialog's status and message.
 */
package com.belmedex.hpublic;

public interface HPublicLogoutListener {
	
	/**
	 * 游戏回调登出成功
	 */
	public void onLogoutSuccess();
	
	public void onBackToGame();
	
	public void onExitDialogResult(int status,String msg);
	
}
