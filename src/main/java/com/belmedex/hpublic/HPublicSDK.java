/*
 * Defines the base that a platform implementation extends, with Activity lifecycle hooks, account
 * and role actions, and logging calls. All of these are empty or minimal defaults, and login is
 * the only abstract method. The listener setters store callbacks in protected fields so a subclass
 * can report results through them, and getSettingInfo returns the settingInfo map as it is. A
 * subclass overrides only the hooks and actions it supports, and the rest stay no-ops.
 */
package com.belmedex.hpublic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class HPublicSDK {
	/**
	 * This class never assigns the field, so getSettingInfo returns null until something else sets
	 * it.
	 */
	public HashMap<String, String> settingInfo;
	
	protected HPublicLoginListener loginListener;
	
	protected HPublicLogoutListener logoutListener;
	
	protected HPublicUserListener userListener;
	
	protected HPublicRoleListener roleListener;
	
	protected HPublicSDKListener sdkListener;
	
	/**
	 * The lifecycle hooks from here through onWindowAttributesChanged do nothing by default; an
	 * override receives whatever calls the hosting Activity forwards.
	 */
	public void onCreate(Activity context) {
		
	}
	
	public void onStart(Activity context){
		
	}
	
	public void onStop(Activity context){
		
	}

	public void onResume(Activity context) {
		
	}
	
	public void onPause(Activity context) {
		
	}

	public void onRestart(Activity context) {
		
	}
	
	public void onDestroy(Activity context) {
		
	}

	public void onNewIntent(Activity context, Intent intent){
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		
	}

	public void onConfigurationChanged(Configuration newConfig) {
		
	}
	
	public void onSaveInstanceState(Bundle outState) {
		
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		
	}
	
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		
	}
	
	/**
	 * Each concrete subclass must implement login; the loginListener field, set beforehand through
	 * setLoginListener, is where a subclass can report back.
	 */
	public abstract void login(Activity context, JSONObject extend, JSONObject promoto);

	public void setLoginListener(HPublicLoginListener loginListener){
		this.loginListener = loginListener;
	}
	
	public void setLogoutListener(HPublicLogoutListener logoutListener){
		this.logoutListener = logoutListener;
	}

	public void setRoleListener(HPublicRoleListener roleListener){
		this.roleListener = roleListener;
	}

	public void setSdkListener(HPublicSDKListener hPublicSDKListener){
		this.sdkListener = hPublicSDKListener;
	}

	public void setUserListener(HPublicUserListener userListener){
		this.userListener = userListener;
	}

	public HashMap<String, String> getSettingInfo(){
		return settingInfo;
	}


	/**
	 * Defaults to true while the default showExitDialog shows nothing, so a caller that relies on
	 * this flag gets no dialog unless a subclass overrides both.
	 */
	public boolean hasExitDialog() {
		return true;
	}

	public void showExitDialog(Activity context) {

	}

	public void switchAccount(Activity context){

	}
	
	/**
	 * The only action here with a default effect: it finishes the given Activity.
	 */
	public void backToGame(Activity context){
		context.finish();
	}

	public void kefu(Activity context){
		
	}
	
	public void bindPhone(Activity context){
		
	}

	public void saveToDesktop(Activity context){

	}

	public void realverify(Activity context){

	}

	public void share(Activity context){

	}

	public void focus(Activity context){

	}

	public void promotoVideo(Activity context){

	}

	public void promotoBanner(Activity context){

	}

	public void promotoBannerClose(Activity context){

	}

	public void promotoExposeLog(Activity context){

	}

	public void submitRoleInfo(Activity context, RoleInfo role){

	}
	public void enterGameLog(Activity context, String roleStr){

	}
	public void createRoleLog(Activity context, String roleStr){

	}
	public void levelUpLog(Activity context, String roleStr){

	}
	public void newCommerLog(Activity context, String roleStr){

	}
}
