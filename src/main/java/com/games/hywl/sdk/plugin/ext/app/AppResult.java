/*
 * Result type whose payload is only its plain data string, which it returns unchanged as the
 * package result.
 */
package com.games.hywl.sdk.plugin.ext.app;

import com.games.hywl.sdk.plugin.core.GamePluginResult;

public class AppResult extends GamePluginResult {

	public AppResult(Status status, String simpleData) {
		super(status, "", "", simpleData);
	}

	@Override
	public String getPackageResultStr()
	{
		return this.getStrData();
	}
}
