package com.raldefen.tapdota;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
