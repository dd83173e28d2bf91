/*
 * Gson-mapped record of a client's name, version, CPU, app and game ids, SDK version and core
 * type; unset fields stay null and Gson omits them.
 */
package com.games.hywl.sdk.plugin.ext.mc;

import com.google.gson.annotations.SerializedName;

public class MicroClientInfo {

	@SerializedName("mc_name")
	public String mc_name;
	@SerializedName("mc_version")
	public String mc_version;
	@SerializedName("mc_cpu")
	public String mc_cpu;
	@SerializedName("mc_app_id")
	public String mc_app_id;
	@SerializedName("mc_game_id")
	public String mc_game_id;
	@SerializedName("sdk_version")
	public String sdk_version;
	@SerializedName("mc_core_type")
	public String mc_core_type;
}
