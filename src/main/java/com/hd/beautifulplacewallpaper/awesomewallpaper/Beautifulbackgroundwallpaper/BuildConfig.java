package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 20;
    public static final String VERSION_NAME = "1.2";
}
