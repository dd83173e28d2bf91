/*
 * Builds a role record from a JSON string by reading thirteen named keys out of the Bundle that
 * parseJsonString2Bundle returns. All values arrive as strings, numbers included.
 */
package com.belmedex.hpublic;

import android.os.Bundle;

public class RoleInfo {
	private String appId;// 游戏ID
	private String openId;// openID
	private String gameId;// gameID
	private String gameKey;// gameKEY
	private String adid;// 渠道号
	private String serverId;// 区服id
	private String serverName;// 区服名
	private String roleId;//角色ID
	private String roleName;//角色名
	private String roleLevel;//角色等级
	private String roleVipLevel;//角色玩家的vip等级
	private String roleLevelReborn;//角色重生等级
	private String score;//角色评分

	public RoleInfo(String params) {
		// A missing key leaves its field null; malformed JSON makes the parser return null, so the
		// first getString throws NullPointerException.
		Bundle bundle = HPublicUtil.parseJsonString2Bundle(params);
		appId = bundle.getString("appId");
		openId = bundle.getString("openId");
		gameId = bundle.getString("gameId");
		gameKey = bundle.getString("gameKey");
		adid = bundle.getString("adid");
		serverId = bundle.getString("serverId");
		serverName = bundle.getString("serverName"); 
		roleId = bundle.getString("roleId") ;
		roleName = bundle.getString("roleName");
		roleLevel = bundle.getString("roleLevel");
		roleVipLevel = bundle.getString("roleVipLevel");
		roleLevelReborn = bundle.getString("roleLevelReborn");
		score = bundle.getString("score");
	}
}
