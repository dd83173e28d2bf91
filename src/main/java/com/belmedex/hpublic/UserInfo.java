/*
 * Holds a user record: four fields parsed from a JSON string and four third-party fields filled
 * only through setters, with toString printing all eight.
 */
package com.belmedex.hpublic;

import android.os.Bundle;

public class UserInfo {
	private String appId;
	private String openId;
	private String gameId;
	private String adid;
	
	private String thirdResult;
	private String thirdUserId;
	private String thirdNickname;
	private String thirdSign;
	
	/**
	 * Leaves all eight fields null, and toString then prints each one as 'null' in quotes.
	 */
	public UserInfo(){

	}
	
	public UserInfo(String userInfo) {
		// Reads only appId, openId, gameId and adid and ignores any other keys; malformed JSON
		// leaves a null Bundle, which throws a NullPointerException here.
		Bundle bundle = HPublicUtil.parseJsonString2Bundle(userInfo);
		appId = bundle.getString("appId");
		openId = bundle.getString("openId");
		gameId = bundle.getString("gameId");
		adid = bundle.getString("adid");
	}
	
	public String getThirdResult() {
		return thirdResult;
	}
	public String getThirdUserId() {
		return thirdUserId;
	}
	public String getThirdNickname() {
		return thirdNickname;
	}
	public String getThirdSign() {
		return thirdSign;
	}
	public void setThirdResult(String thirdResult) {
		this.thirdResult = thirdResult;
	}
	public void setThirdUserId(String thirdUserId) {
		this.thirdUserId = thirdUserId;
	}
	public void setThirdNickname(String thirdNickname) {
		this.thirdNickname = thirdNickname;
	}
	public void setThirdSign(String thirdSign) {
		this.thirdSign = thirdSign;
	}
	@Override
	public String toString() {
		return "UserInfo{" +
				"appId='" + appId + '\'' +
				", openId='" + openId + '\'' +
				", gameId='" + gameId + '\'' +
				", adid='" + adid + '\'' +
				", thirdResult='" + thirdResult + '\'' +
				", thirdUserId='" + thirdUserId + '\'' +
				", thirdNickname='" + thirdNickname + '\'' +
				", thirdSign='" + thirdSign + '\'' +
				'}';
	}
}
