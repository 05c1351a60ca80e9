package com.jalvovio.sdkeasylibs;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The base of a channel's SDK manager: what the game asks of the channel, and the results
 * that go back to the game's Lua, each to the global function of the same name.
 */
public abstract class SDKObjectBase {

	public abstract void initChannelSDK();

	public abstract void exitSDK();

	public abstract void loginSDK();

	public abstract void logoutSDK(boolean iscallback);

	protected abstract int getChannelId();

	public abstract String getChannelStr();

	public abstract String getMoneyName();

	public abstract void paySDK(int productID, String productName, String description, int amount, String extraData);

	public abstract void showAdvert();

	public abstract void playVideo();

	public abstract void showShare(String extraString, int type);

	public abstract void userCenterSDK();

	public void payResult(boolean isSuccessed, String msg) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("payResult", (isSuccessed ? "1|" : "0|") + msg);
	}

	public void advertResult(int result) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("advertResult", String.valueOf(result));
	}

	public void videoResult(int result) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("videoResult", String.valueOf(result));
	}
}
