package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

/**
 * Holds an AppSettings snapshot and its version; public fields, no logic.
 */
public class RemoteSettings {
    public AppSettings dove;
    public long believed;
}
