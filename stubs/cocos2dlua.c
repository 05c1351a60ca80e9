/* Stand-in for the Cocos2d-x engine's native library libcocos2dlua.so: empty, so that
   Client's System.loadLibrary("cocos2dlua") has a library to load. */
