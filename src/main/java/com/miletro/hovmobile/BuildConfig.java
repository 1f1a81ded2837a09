package com.miletro.hovmobile;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.miletro.hovmobile";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 4055150;
    public static final String VERSION_NAME = "5.7.0";
    public static final boolean DEBUG = false;
}
