package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

/**
 * Holds a keeper and a long; public fields, no logic.
 */
public class nutrients {
    public keeper dove;
    public long believed;
}
