package com.jalridex;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
