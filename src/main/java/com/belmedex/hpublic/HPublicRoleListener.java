/*
 * A single callback for a successful role-info report, carrying a message.
 */
package com.belmedex.hpublic;

public interface HPublicRoleListener {

	/**
	 * 角色信息上报成功
	 */
	public void onReportRoleInfoSuccess(String msg);
	
}
