package com.miletro.anes.accountinfo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
