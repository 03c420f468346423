package com.dralelin.zn.sl;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
