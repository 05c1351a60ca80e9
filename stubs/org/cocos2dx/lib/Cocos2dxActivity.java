// Stand-in for the Cocos2d-x engine's activity: no GL, no native engine; it shows a
// Cocos2dxGLSurfaceView and runs GL-thread work on it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private static Context sContext = null;

	private Cocos2dxGLSurfaceView mGLSurfaceView;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		setContentView(mGLSurfaceView);
	}

	public void runOnGLThread(Runnable runnable) {
		mGLSurfaceView.queueEvent(runnable);
	}
}
