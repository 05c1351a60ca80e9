/*
 * Game activity that loads the cocos2dlua native library, then sets up the SDK manager when
 * created and releases it when destroyed.
 */
package com.jalvovio.client;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Client extends Cocos2dxActivity{
    static {
    	System.loadLibrary("cocos2dlua");
    }
    
    private AppSDKManager sdkManager=null;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sdkManager= AppSDKManager.getInstance();
		sdkManager.initQihoo(this);
		
	}

	@Override
	protected void onStop() {

		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// SDKs are released before super.onDestroy runs.
		sdkManager.destoryQihoo(this);
		super.onDestroy();
	}
    
}
