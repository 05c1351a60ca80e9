// Stand-in for the Cocos2d-x Lua bridge: the game's Lua is not here, so a call to one of
// its global functions is logged under the tag "Lua".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Lua", luaFunctionName + "(" + value + ")");
		return 0;
	}
}
