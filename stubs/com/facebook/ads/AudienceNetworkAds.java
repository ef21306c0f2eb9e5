// Stand-in for Audience Network's AudienceNetworkAds: takes the start-up call.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
