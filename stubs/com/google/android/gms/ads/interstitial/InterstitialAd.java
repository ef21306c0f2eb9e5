// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): a load succeeds
// when the unit id has the "ca-app-pub-<16 digits>/<10 digits>" form and fails with an invalid
// request otherwise; a show reports the ad shown, then dismissed. Answers come on the main thread.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static final String UNIT_ID_FORM = "ca-app-pub-\\d{16}/\\d{10}";

    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches(UNIT_ID_FORM)) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "Invalid ad unit id: " + adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback target = callback;
        Handler main = new Handler(Looper.getMainLooper());
        if (shown) {
            main.post(() -> target.onAdFailedToShowFullScreenContent(
                    new AdError(0, "The ad has already been shown.")));
            return;
        }
        shown = true;
        main.post(target::onAdShowedFullScreenContent);
        main.post(target::onAdDismissedFullScreenContent);
    }
}
