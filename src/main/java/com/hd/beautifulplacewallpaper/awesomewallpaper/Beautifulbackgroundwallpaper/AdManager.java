package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * All state is static, so the class acts as one ad pipeline per process. Activities passed in are
 * kept in currentActivity, loadActivity, lastActivity and mainActivity, and the network callbacks
 * read those fields rather than their own arguments, so a later call can change which activity a
 * still-running callback uses.
 */
public class AdManager {


    /**
     * A missing key reads as 0, so a placement with no impressions yet today passes any positive
     * maxImpressions. The key embeds today's date, so counts start again from 0 on a new local day
     * while the older keys stay in the prefs.
     */
    public static long todaysImpressions(Activity activity, String placement) {
        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        final Date todayDate = new Date(System.currentTimeMillis());
        String date = todayDate.toString();
        if(date==null) date=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        // java.sql.Date.toString gives yyyy-mm-dd, so once the dashes go the key is the prefix, an
        // eight-digit yyyymmdd string and the placement name, e.g. "punta" + yyyymmdd + "home" for
        // a placement named home.
        date = date.replace("-","");

        long todaysTotal=0;

        String perceivedPunta = "punta" + date + placement;
        todaysTotal = main_settings.getLong(perceivedPunta,0);

        return todaysTotal;
    }

    /**
     * Counts an impression, then shows. impressionLock turns any further call into a no-op until a
     * network callback clears it, so one ad is neither counted nor shown twice. Counts go to the
     * placement of the last load (AdManager.placement), not the argument. The argument is kept in
     * shownPlacement for click counting. Each impression bumps two counters: the placement's own
     * and the aggregate one named by "tutoring".
     */
    private static void recordAndShow(Activity activity,String network,String placement) {

        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        // Set before the lock check, so lastShownPlacement can name a placement whose show was
        // skipped.
        shownPlacement = placement;

        try {
            // The "cigar" string is copied to "depends" in each known-network branch before the
            // lock test, so the copy happens even for a call that the lock then turns into a
            // no-op.
            String properties = main_settings.getString("cigar", empty);
            if(network.equals(gmsNetworkName)) {

                // When the GMS object is null (never loaded, or already shown and dropped by
                // onAdShowedFullScreenContent), nothing is counted, the lock is left as it is and
                // nothing is shown.
                if(gmsInterstitial != null) {
                    SharedPreferences.Editor editor = main_settings.edit();
                    editor.putString("depends",properties);

                    editor.apply();

                    // Setting the lock before counting means a second call arriving before any
                    // release callback counts nothing. For GMS the lock is released by a click, a
                    // show failure or a dismissal.
                    if(impressionLock) return;

                    impressionLock = true;

                    editor = main_settings.edit();

                    final Date todayDate = new Date(System.currentTimeMillis());
                    String date = todayDate.toString();
                    if(date==null) date=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    date = date.replace("-","");

                    long todaysTotal=0;

                    // count today's impression for the loaded placement and for the total
                    String perceivedPunta = "punta" + date + AdManager.placement;
                    todaysTotal = main_settings.getLong(perceivedPunta,0);
                    // Read-then-write: with 4 impressions already stored today, the key is set to
                    // 5. Both increments go into one editor and are applied together below.
                    editor.putLong(perceivedPunta, todaysTotal + 1 );


                    // The aggregate key uses the same prefix and date with the "tutoring" pref
                    // value in place of the placement, so one counter sums impressions across all
                    // placements.
                    perceivedPunta = "punta" + date + main_settings.getString("tutoring",empty);
                    todaysTotal = main_settings.getLong(perceivedPunta,0);
                    editor.putLong(perceivedPunta, todaysTotal + 1 );

                    editor.apply();

                    // show is reached only after the counters are written, so the impression is
                    // recorded even if the show then fails; onAdFailedToShowFullScreenContent only
                    // releases the lock and pending.
                    gmsInterstitial.show(activity);
                }
            }
            else if(network.equals(fbNetwork)) {

                // fbInterstitial is set to null by the FB dismiss, click and error callbacks, so
                // after any of those this branch does nothing until the next load.
                if(fbInterstitial != null) {
                    SharedPreferences.Editor editor = main_settings.edit();
                    editor.putString("depends",properties);

                    editor.apply();

                    if(impressionLock) return;

                    impressionLock = true;

                    editor = main_settings.edit();

                    final Date todayDate = new Date(System.currentTimeMillis());
                    String date = todayDate.toString();
                    if(date==null) date=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    date = date.replace("-","");

                    long todaysTotal=0;


                    String perceivedPunta = "punta" + date + AdManager.placement;
                    todaysTotal = main_settings.getLong(perceivedPunta,0);
                    editor.putLong(perceivedPunta, todaysTotal + 1 );


                    perceivedPunta = "punta" + date + main_settings.getString("tutoring",empty);
                    todaysTotal = main_settings.getLong(perceivedPunta,0);
                    editor.putLong(perceivedPunta, todaysTotal + 1 );

                    editor.apply();

                    // The FB show takes no activity argument; the ad was built against
                    // loadActivity in loadAd. Its listener releases the lock as soon as the ad is
                    // displayed or logs an impression.
                    fbInterstitial.show();
                }
            }
            else if(network.equals(unityNetwork)) {

                // Unlike GMS and FB, the Unity branch has no held-object check, so it counts and
                // calls show whenever the network name matches and the lock is free.
                SharedPreferences.Editor editor = main_settings.edit();
                editor.putString("depends",properties);

                editor.apply();

                if(impressionLock) return;

                impressionLock = true;

                editor = main_settings.edit();

                final Date todayDate = new Date(System.currentTimeMillis());
                String date = todayDate.toString();
                if(date==null) date=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                date = date.replace("-","");

                long todaysTotal=0;


                String perceivedPunta = "punta" + date + AdManager.placement;
                todaysTotal = main_settings.getLong(perceivedPunta,0);
                editor.putLong(perceivedPunta, todaysTotal + 1 );

                perceivedPunta = "punta" + date + main_settings.getString("tutoring",empty);
                todaysTotal = main_settings.getLong(perceivedPunta,0);
                editor.putLong(perceivedPunta, todaysTotal + 1 );

                editor.apply();

                // A Unity ad shows once, so the next request loads a new one.
                unityReady = false;
                // Uses unityPlacement and unityShowListener from the latest Unity load, so the
                // placement shown is the one parsed from that load's ad unit id.
                UnityAds.show(activity, unityPlacement, new UnityAdsShowOptions(), unityShowListener);

            }
            else {
                // Reached when the network matches none of the three names read by initialize.
                // Nothing is counted and the lock is left unchanged.
                if(debugToasts) Toast.makeText(toastContext,main_settings.getString("sulphur",empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            // Exceptions are logged with the "perceive" tag and toasted only when debugToasts is
            // on; the caller sees a normal return.
            Log.e("perceive",e.getMessage());
            if(debugToasts) Toast.makeText(toastContext,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Show entry point. Picks the first of up to three placements still under today's caps.
     * Returns true when an ad was shown, or when a load was started that will show itself on
     * arrival. Returns false when ads are off, nothing qualifies, the request is held back, or the
     * show throws. The list is not stored here, so a load-failure fallback uses the list last
     * given to selectAndLoad.
     */
    public static boolean showAd(Activity activity,String placement1,String config1,String placement2,String config2,String placement3,String config3) {
        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        // Stored first, so click callbacks and the load-failure fallback, which read
        // currentActivity, use this caller's activity.
        currentActivity = activity;


        // Null configs become empty strings, so each AdConfig is built from a string even when a
        // slot is unused.
        if(config1 == null) config1 = "";
        AdConfig ad1 = new AdConfig(config1);

        if(config2 == null) config2 = "";
        AdConfig ad2 = new AdConfig(config2);

        if(config3 == null) config3 = "";
        AdConfig ad3 = new AdConfig(config3);


            // adsEnabled comes from refreshConfig's random roll. While it is false nothing is
            // selected or loaded and the result is false.
            if(adsEnabled) {

                long todaysTotal = 0;  // today's total impressions
                long todaysTotalClicks = 0;   // today's total clicks


                    // process first ad in config
                    todaysTotal = todaysImpressions(activity,placement1);

                    // Both caps are checked against today's counts for placement1 first; the
                    // second and third placements are read only when the earlier ones fail.
                    todaysTotalClicks = clickCount(activity,placement1);

                    // Reset on every call so a placement chosen by an earlier call cannot be
                    // reused; a single space stands for no choice.
                    chosenAd = null;
                    chosenPlacement = " ";
                    // A placement qualifies when its adUnitId is non-empty, today's impressions
                    // are below maxImpressions and today's clicks are below maxClicks. Example:
                    // with maxImpressions 5 and 5 impressions today, the second placement is tried.
                    if(
                            (!ad1.adUnitId.equals("")) &&
                                    (todaysTotal < ad1.maxImpressions) &&
                                    (todaysTotalClicks < ad1.maxClicks)
                    ) {
                        chosenAd = ad1;
                        chosenPlacement = placement1;

                    }
                    else {
                        // process second ad in config

                        todaysTotal = todaysImpressions(activity,placement2);

                        todaysTotalClicks = clickCount(activity,placement2);

                        if(
                                (!ad2.adUnitId.equals("")) &&
                                        (todaysTotal < ad2.maxImpressions) &&
                                        (todaysTotalClicks < ad2.maxClicks)
                        ) {
                            chosenAd = ad2;
                            chosenPlacement = placement2;

                        }
                        else {
                            // process third ad in config
                            todaysTotal = todaysImpressions(activity,placement3);

                            todaysTotalClicks = clickCount(activity,placement3);

                            if(
                                    (!ad3.adUnitId.equals("")) &&
                                            (todaysTotal < ad3.maxImpressions) &&
                                            (todaysTotalClicks < ad3.maxClicks)
                            ) {
                                chosenAd = ad3;
                                chosenPlacement = placement3;

                            }
                        }
                    }


                    // An ad counts as ready only if it was loaded for the same network and unit id
                    // as the chosen placement, so a different placement's loaded ad is discarded
                    // by the new load.
                    if(chosenAd != null) {
                        if(!isAdReady(activity,chosenAd.network,chosenAd.adUnitId)) {
                            // Returns true at once. The ad appears later only if the load succeeds
                            // and holdBack then allows it. If a load is already pending, loadAd
                            // returns without doing anything and this still reports true.
                            loadAd(chosenAd,activity,chosenPlacement,true);
                            return true;
                        }
                        else {
                            // holdBack bumps this placement's request counter as a side effect, so
                            // a held-back request still advances the showEvery cycle. The empty
                            // branch falls through to return false.
                            if(holdBack(activity,chosenPlacement,chosenAd.holdFirst,chosenAd.showEvery,chosenAd.drawLimit)) {
                            }
                            else {

                                try {
                                    lastActivity = activity;
                                    // recordAndShow's toasts use toastContext, so it is set to the
                                    // application context before the call.
                                    toastContext = activity.getApplicationContext();
                                    recordAndShow(activity,chosenAd.network,chosenPlacement);

                                }
                                catch (Exception e) {
                                    Log.e("perceive",e.getMessage() + logSuffix);
                                    if(debugToasts) Toast.makeText(toastContext,e.getMessage(),Toast.LENGTH_LONG).show();

                                    return false;
                                }
                                // Also returned when recordAndShow came back early because of
                                // impressionLock or a null ad object, so true means a show was
                                // attempted, not that an ad appeared.
                                return true;
                            }
                        }
                    }
            }

        return false;
    }
    /**
     * Placement config picked by the latest showAd or selectAndLoad; showAd resets it to null
     * before choosing.
     */
    private static AdConfig chosenAd;
    /**
     * Placement name paired with chosenAd; set only by showAd.
     */
    private static String chosenPlacement;

    /**
     * Today's click count, keyed like todaysImpressions but with the "grateful" prefix.
     */
    private static long clickCount(Activity activity, String placement) {
        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        final Date todayDate = new Date(System.currentTimeMillis());
        String date = todayDate.toString();
        if(date==null) date=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        date = date.replace("-","");

        long todaysTotal=0;

        // Clicks are written by the click callbacks under shownPlacement, the placement last
        // passed to recordAndShow, so each click counts toward whichever placement was shown most
        // recently.
        String perceivedClicks = "grateful" + date + placement;
        todaysTotal = main_settings.getLong(perceivedClicks,0);

        return todaysTotal;


    }

    /**
     * Set by refreshConfig when the snapshot's chaitanya field equals the "igor" pref, and cleared
     * by initialize. It gates the error toasts in this class except the one in downloadSettings'
     * onCancelled.
     */
    private static boolean debugToasts;

    /**
     * Ready only when the held ad is for the same network and unit id. An ad loaded for another
     * placement counts as not ready and leads to a new load. currentNetwork is checked first, and
     * selectAndLoad clears it together with adUnitId, so that reset never reaches the adUnitId
     * comparison.
     */
    private static boolean isAdReady(Activity activity,String network, String adUnitId) {
        // Stored even when the check then fails, so later callbacks use the most recent caller's
        // activity.
        currentActivity = activity;
        if(currentNetwork == null) return false;
        if(!currentNetwork.equals(network)) return false;
        if(!AdManager.adUnitId.equals(adUnitId)) return false;
        if(loadActivity == null) return false;
        if(activity == null) return false;
        try {
            // A loadCount of 0 means no load has run since initialize.
            if(loadCount == 0) return false;
            if(network.equals(gmsNetworkName)) {
                // gmsAdReady stays true after a show, but onAdShowedFullScreenContent nulls
                // gmsInterstitial, so a shown GMS ad stops counting as ready through this null
                // check.
                if(gmsInterstitial == null) return false;
                else return gmsAdReady;
            } else if(network.equals(fbNetwork)) {
                if(fbInterstitial == null) return false;
                else return fbInterstitial.isAdLoaded();
            } else if(network.equals(unityNetwork)) {

                // Unity keeps no ad object. unityShowListener exists only after a well-formed
                // Unity unit id, and unityReady is set by the load callback and cleared by
                // recordAndShow before each show.
                if(unityShowListener == null) return false;
                else return unityReady;
            }
            else return false;
        } catch (Exception e) {
            Log.e("perceive",e.getMessage() + logSuffix);
            if(debugToasts) Toast.makeText(toastContext,e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    private static String shownPlacement;
    /**
     * Returns the placement most recently passed to recordAndShow, including one whose show was
     * skipped; null before the first call.
     */
    public static String lastShownPlacement() {

         return shownPlacement ;
    }

    /**
     * Unit id of the latest load; selectAndLoad sets it to null when no placement qualifies.
     */
    private static String adUnitId;
    /**
     * True from the start of loadAd until a load success or failure callback, or a GMS dismissal
     * or show failure, clears it. While true, loadAd ignores new requests.
     */
    private static boolean pending;
    private static long outingLimit;
    /**
     * Config of the latest load; the load callbacks read its holdFirst, showEvery, drawLimit and
     * network.
     */
    private static AdConfig currentAd;
    private static boolean loading;
    /**
     * Network name of the latest load; null before any load and after selectAndLoad finds nothing,
     * which makes isAdReady false.
     */
    private static String currentNetwork;
    /**
     * Number of loads started since initialize reset it to 0; isAdReady treats 0 as nothing
     * loaded.
     */
    private static int loadCount;
    /**
     * Activity the latest load was started with; the GMS, FB and Unity loads all use it, and the
     * FB ad object is built against it.
     */
    private static Activity loadActivity;
    /**
     * Whether the latest load's success callback tries to show; the load-failure fallback also
     * passes it on to selectAndLoad.
     */
    private static boolean autoShow;
    /**
     * Placement of the latest load. recordAndShow counts impressions under it, and the failure
     * callbacks mark it as used up for the day.
     */
    private static String placement;
    /**
     * Context for toasts in recordAndShow and showAd. It is set only in showAd, so a recordAndShow
     * started by a load callback uses the value left by an earlier showAd.
     */
    private static Context toastContext;

    /**
     * One load at a time. pending is set here and cleared by every load success or failure
     * callback, at once when no load starts, and for GMS also by show dismissal or failure. Calls
     * made while pending are dropped, not queued. The ad, placement and autoShow go into static
     * fields that the callbacks read, so each new load replaces what later callbacks see.
     */
    private static void loadAd(AdConfig adToLoad,Activity activity,String placement,boolean autoShow) {
        if(pending) return;
        pending = true;

        prefs = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        currentActivity = activity;
        appContext = activity.getApplicationContext();

        adUnitId = adToLoad.adUnitId;
        outingLimit = adToLoad.outing;
        // The whole config is kept so the callbacks can run holdBack with its limits after the
        // load finishes.
        currentAd = adToLoad;

        AdManager.autoShow = autoShow;

        AdManager.placement = placement;

        // Incremented before any network call, so isAdReady's loadCount check passes even when
        // this load later fails; the other checks there still make it false.
        loadCount = loadCount+1;

        currentNetwork = adToLoad.network;

        loadActivity = activity;

        try {
// Here Starts GMS Ad Logic
            gmsInterstitial = null;
            // Every network's held ad and ready flag is cleared before loading, so only the
            // network being loaded can report ready afterwards; an ad loaded earlier for another
            // placement is discarded without being shown.
            unityShowListener = null; unityReady = false;
            loading = false;
            gmsAdReady = false;

            fbInterstitial = null;
            if (adToLoad.network.equals(gmsNetworkName)) {

                List<String> testDeviceIds = Arrays.asList("your device id should go here");
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                // The request configuration is global to the GMS SDK and is set again on each GMS
                // load.
                MobileAds.setRequestConfiguration(configuration);

                gmsAdRequest = new AdRequest.Builder().build();

                // Show-time callbacks for the GMS ad. They are attached in onAdLoaded, so they
                // only fire for an ad that loaded.
                FullScreenContentCallback gmsCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {

                        SharedPreferences main_settings = currentActivity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = main_settings.edit();


                        final Date todayDate = new Date(System.currentTimeMillis());
                        String date = todayDate.toString();
                        if (date == null)
                            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        date = date.replace("-", "");

                        // Clicks use shownPlacement, not AdManager.placement, and bump both that
                        // placement's and the "tutoring" aggregate's "grateful" counters, which
                        // feed the maxClicks check in the next selection.
                        String perceivedPunta = "grateful" + date + shownPlacement;
                        long todaysTotal = main_settings.getLong(perceivedPunta, 0);
                        editor.putLong(perceivedPunta, todaysTotal + 1);

                        perceivedPunta = "grateful" + date + main_settings.getString("tutoring", empty);
                        todaysTotal = main_settings.getLong(perceivedPunta, 0);
                        editor.putLong(perceivedPunta, todaysTotal + 1);

                        editor.apply();

                        // A click releases the lock so the next request can count and show.
                        impressionLock = false;

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {


                        // Dropping the object makes isAdReady false and recordAndShow skip GMS, so
                        // one loaded GMS ad shows at most once and a new load is needed.
                        gmsInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Releases both flags so the next showAd can start a fresh load and show.
                        pending = false;

                        impressionLock = false;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        pending = false;

                        impressionLock = false;
                    }
                };


// this callback handers what happens when ads load successfully or fail


                InterstitialAdLoadCallback gmsLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {

                        // The ready flag and the object are set before the callback is attached
                        // and before any auto-show, because recordAndShow needs gmsInterstitial.
                        gmsAdReady = true;

                        gmsInterstitial = interstitialAd;
                        // pending is cleared before the auto-show, so a load started from inside
                        // this callback is not blocked.
                        pending = false;

                        gmsInterstitial.setFullScreenContentCallback(gmsCallback);

                        // With autoShow on (a load from showAd), holdBack decides right away.
                        // With it off, the ad waits until a later showAd call finds it ready.
                        if (AdManager.autoShow) {
                            // pending blocks other loads while this one runs, so
                            // AdManager.placement and currentAd still describe this load here.
                            if (holdBack(currentActivity, AdManager.placement, currentAd.holdFirst, currentAd.showEvery, currentAd.drawLimit)) {
                                // hold back this impression

                            } else {
                                recordAndShow(currentActivity, currentAd.network, AdManager.placement);
                            }
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {


                        gmsInterstitial = null;
                        pending = false;

                        // Every GMS load failure is logged with the "jackson" tag, whatever its
                        // code.
                        Log.i("jackson",loadAdError.getMessage());

                        // On no fill or an invalid request, storing 9999 as today's impression
                        // count puts the placement over any cap of 9999 or less until local
                        // midnight. The selection check then rejects it, so selectAndLoad moves
                        // on to the next stored placement instead of retrying this one. When all
                        // three are exhausted, selectAndLoad finds none and clears the current
                        // network. Other failure codes only release pending, with no fallback.
                        if((loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) || (loadAdError.getCode() == AdRequest.ERROR_CODE_INVALID_REQUEST)) {


                                // no ad to show
                                // stick a large number in prefs so this placement is not used today
                                SharedPreferences main_settings = currentActivity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = main_settings.edit();

                                final Date todayDate = new Date(System.currentTimeMillis());
                                String date = todayDate.toString();
                                if(date==null) date=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                                date = date.replace("-","");

                                String perceivedPunta = "punta" + date + AdManager.placement;
                                // putLong replaces the day's count rather than adding to it.
                                editor.putLong(perceivedPunta,9999);
                                editor.apply();

                                // Called with the lists saved by the last selectAndLoad, not those
                                // of any showAd call. pending is already false, so the fallback
                                // load can start.
                                selectAndLoad(currentActivity, firstPlacement,firstConfig, secondPlacement,secondConfig, thirdPlacement,thirdConfig,AdManager.autoShow);
                            }

                    }
                };

                // Async load against loadActivity; the result arrives in gmsLoadCallback.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(loadActivity, adUnitId, gmsAdRequest, gmsLoadCallback);

            }
// Here Starts FB Ad Logic
            else if (adToLoad.network.equals(fbNetwork)) {


                // The FB ad object is created and stored at once, before it loads; the listener is
                // attached through the load config below.
                fbInterstitial = new InterstitialAd(loadActivity, adUnitId);


                InterstitialAdListener fbListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // FB releases the lock when the ad is displayed, logs an impression, is
                        // dismissed or clicked, and on error, so the lock only spans the time from
                        // the show call to display.
                        impressionLock = false;

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        impressionLock = false;

                        // Dropping the object after dismissal makes isAdReady false and
                        // recordAndShow skip FB until a new load.
                        fbInterstitial = null;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        impressionLock = false;

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences main_settings = currentActivity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = main_settings.edit();

                        final Date todayDate = new Date(System.currentTimeMillis());
                        String date = todayDate.toString();
                        if(date==null) date=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        date = date.replace("-","");



                        long todaysTotal=0;


                        // Same "grateful" keys as the GMS click handler: the shown placement's
                        // counter and the "tutoring" aggregate.
                        String perceivedPunta = "grateful" + date + shownPlacement;
                        todaysTotal = main_settings.getLong(perceivedPunta,0);
                        editor.putLong(perceivedPunta, todaysTotal + 1 );


                        perceivedPunta = "grateful" + date + main_settings.getString("tutoring",empty);
                        todaysTotal = main_settings.getLong(perceivedPunta,0);
                        editor.putLong(perceivedPunta, todaysTotal + 1 );

                        editor.apply();


                        // A click also drops the ad object, so the next showAd needs a new load.
                        fbInterstitial = null;
                        impressionLock = false;

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        impressionLock = false;
                        fbInterstitial = null;

                        // Every error releases pending, the lock and the ad object, whatever its
                        // code.
                        pending = false;

                        System.out.println(adError.getErrorMessage());
                        // The toast uses currentActivity, the activity of the latest showAd,
                        // isAdReady or loadAd call.
                        if(debugToasts) Toast.makeText(currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();


                        // for these errors, mark this placement as used up for today and pick another one
                        if((adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) ||
                                (adError.getErrorCode() == 1002) ||
                                (adError.getErrorCode() == 1011) ||
                                (adError.getErrorCode() == 1012) ||
                                (adError.getErrorCode() == 1203)
                        ) {


                            SharedPreferences main_settings = currentActivity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = main_settings.edit();

                            final Date todayDate = new Date(System.currentTimeMillis());
                            String date = todayDate.toString();
                            if(date==null) date=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            date = date.replace("-","");

                            String perceivedPunta = "punta" + date + AdManager.placement;
                            editor.putLong(perceivedPunta,9999);
                            editor.apply();

                            // Retries from the stored placement lists; the placement just marked
                            // with 9999 now fails the maxImpressions check.
                            selectAndLoad(currentActivity, firstPlacement,firstConfig, secondPlacement,secondConfig, thirdPlacement,thirdConfig,AdManager.autoShow);

                        }



                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Unlike GMS there is no separate ready flag, since isAdReady asks
                        // fbInterstitial.isAdLoaded directly.
                        pending = false;

                        if(AdManager.autoShow) {
                            if(holdBack(currentActivity,AdManager.placement,currentAd.holdFirst,currentAd.showEvery,currentAd.drawLimit)) {
                                // hold back this impression

                            }
                            else {
                                recordAndShow(currentActivity,currentAd.network,AdManager.placement);
                            }
                        }
                    }
                };

                // Starts the async load; the results arrive in fbListener.
                fbInterstitial.loadAd(
                        fbInterstitial.buildLoadAdConfig().withAdListener(fbListener).build());

            }
// Here Starts Unity Ad Logic
            else if (adToLoad.network.equals(unityNetwork)) {
                // the ad unit id holds "<game id>#<placement id>"
                String[] unityResult = adUnitId.split("#");
                unityGameId="";
                unityPlacement="";
                // Anything other than exactly one '#' leaves both ids empty, starts no Unity
                // initialization or load and releases pending.
                if(unityResult.length == 2) {
                    // Example: a unit id "A#B" gives game id A and placement B, while "A#B#C"
                    // splits into three pieces and is rejected.
                    unityGameId = unityResult[0];
                    unityPlacement = unityResult[1];

                    // Stored in a static field so recordAndShow can pass it to UnityAds.show and
                    // isAdReady can test for it.
                    unityShowListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            impressionLock = false;
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            // A click releases the lock and bumps the "grateful" counters for
                            // shownPlacement and the "tutoring" aggregate, as the other networks
                            // do.
                            impressionLock = false;


                            SharedPreferences main_settings = currentActivity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = main_settings.edit();

                            final Date todayDate = new Date(System.currentTimeMillis());
                            String date = todayDate.toString();
                            if(date==null) date=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            date = date.replace("-","");



                            long todaysTotal=0;


                            String perceivedPunta = "grateful" + date + shownPlacement;
                            todaysTotal = main_settings.getLong(perceivedPunta,0);
                            editor.putLong(perceivedPunta, todaysTotal + 1 );


                            perceivedPunta = "grateful" + date + main_settings.getString("tutoring",empty);
                            todaysTotal = main_settings.getLong(perceivedPunta,0);
                            editor.putLong(perceivedPunta, todaysTotal + 1 );

                            editor.apply();
                        }

                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            impressionLock = false;
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            impressionLock = false;
                        }
                    };


                    IUnityAdsLoadListener unityLoadListener = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            // Unlike the GMS and FB handlers, a Unity load failure only releases
                            // pending; the placement is not marked used up and no fallback
                            // selection runs.
                            pending = false;

                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                        }

                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            // unityReady is what isAdReady reports for Unity; recordAndShow clears
                            // it before showing.
                            unityReady = true;
                            pending = false;

                            if(AdManager.autoShow) {
                                if(holdBack(currentActivity,AdManager.placement,currentAd.holdFirst,currentAd.showEvery,currentAd.drawLimit)) {
                                    // hold back this impression

                                }
                                else {
                                    // recordAndShow counts the impression.
                                    recordAndShow(currentActivity,currentAd.network,AdManager.placement);
                                }
                            }
                        }
                    };

                    IUnityAdsInitializationListener unityInitListener = new IUnityAdsInitializationListener () {
                        @Override
                        public void onInitializationComplete() {
                            // The load is requested only after the SDK reports that initialization
                            // is complete.
                            UnityAds.load(unityPlacement, unityLoadListener);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                            // A failed initialization releases pending and no load is attempted.
                            pending = false;
                        }
                    };

                    // The third argument is the test-mode flag, passed as false.
                    UnityAds.initialize(loadActivity, unityGameId, false, unityInitListener);
                }
                else pending = false;
            }
            else {
                // The network name matched none of the three, so no load starts and pending is
                // released right away.
                pending = false;
                if(debugToasts) Toast.makeText(appContext,appContext.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE).getString("sulphur",empty), Toast.LENGTH_LONG).show();
            }

        }
        catch(Exception e) {
            // Exceptions from the load setup are printed and logged with logSuffix appended.
            System.out.println(e.getMessage());
            Log.e("perceive",e.getMessage() + logSuffix);
            if(debugToasts) Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Same three-step selection as showAd, but it saves the three placement names and configs in
     * static fields for the load-failure fallback and starts a load instead of showing. Returns
     * true when a placement qualified and loadAd was called, even if loadAd then ignored it
     * because a load was pending. Returns false when ads are off, leaving the load state as it is,
     * or when nothing qualifies, which clears currentNetwork and adUnitId.
     */
    public static boolean selectAndLoad(Activity activity,String placement1,String config1,String placement2,String config2,String placement3,String config3,boolean autoShow) {
        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        // The lists are saved before the adsEnabled check, so even a call made while ads are off
        // replaces what the fallback will use.
        secondConfig = config2;

        firstPlacement = placement1;
        secondPlacement = placement2;
        thirdPlacement = placement3;
        firstConfig = config1;
        thirdConfig = config3;

        // Null configs are stored as empty strings, so the fallback parses the same strings again.
        if(firstConfig == null) firstConfig = "";
        AdConfig ad1 = new AdConfig(firstConfig);

        if(secondConfig == null) secondConfig = "";
        AdConfig ad2 = new AdConfig(secondConfig);

        if(thirdConfig == null) thirdConfig = "";
        AdConfig ad3 = new AdConfig(thirdConfig);


        if(adsEnabled) {

            long todaysTotal = 0;  // today's total impressions
            long todaysTotalClicks = 0;   // today's total clicks


            // process first ad in config
            todaysTotal = todaysImpressions(activity,placement1);

            // Qualification matches showAd: a non-empty unit id, and today's impressions and
            // clicks below maxImpressions and maxClicks.
            todaysTotalClicks = clickCount(activity,placement1);

            AdManager.selectedAd = null;
            // Reset on each call; a single space marks that no placement was selected.
            selectedPlacement = " ";
            if(
                    (!ad1.adUnitId.equals("")) &&
                            (todaysTotal < ad1.maxImpressions) &&
                            (todaysTotalClicks < ad1.maxClicks)
            ) {
                AdManager.selectedAd = ad1;
                selectedPlacement = placement1;

            }
            else {
                // process second ad in config

                todaysTotal = todaysImpressions(activity,placement2);

                todaysTotalClicks = clickCount(activity,placement2);

                if(
                        (!ad2.adUnitId.equals("")) &&
                                (todaysTotal < ad2.maxImpressions) &&
                                (todaysTotalClicks < ad2.maxClicks)
                ) {
                    AdManager.selectedAd = ad2;
                    selectedPlacement = placement2;

                }
                else {
                    // process third ad in config
                    todaysTotal = todaysImpressions(activity,placement3);

                    todaysTotalClicks = clickCount(activity,placement3);

                    if(
                            (!ad3.adUnitId.equals("")) &&
                                    (todaysTotal < ad3.maxImpressions) &&
                                    (todaysTotalClicks < ad3.maxClicks)
                    ) {
                        AdManager.selectedAd = ad3;
                        selectedPlacement = placement3;

                    }
                }
            }


            if(AdManager.selectedAd != null) {


                // Shared with showAd, so the last chosen config is visible to both.
                chosenAd = AdManager.selectedAd;

                // autoShow decides whether the load's success callback shows the ad or leaves it
                // for a later showAd to find ready.
                loadAd(chosenAd,activity,selectedPlacement,autoShow);
                return true;

            }
            else {

                // With no placement qualifying, isAdReady turns false for any showAd until a new
                // load starts.
                currentNetwork = null;
                adUnitId = null;
            }
        }

        return false;
    }


    /**
     * These config and placement fields hold the arguments of the last selectAndLoad, with nulls
     * replaced by empty strings; the load-failure callbacks read them back.
     */
    private static String secondConfig;
    private static String selectedPlacement;
    private static String firstPlacement;
    private static String secondPlacement;
    private static String thirdPlacement;
    private static String firstConfig;
    private static String thirdConfig;

    /**
     * Result of the last selectAndLoad selection; null when nothing qualified.
     */
    private static AdConfig selectedAd;
    /**
     * Game id and placement id split from the latest Unity unit id; both are empty when the id
     * does not contain exactly one '#'.
     */
    private static String unityGameId="";
    private static String unityPlacement="";
    /**
     * Set by the GMS load callback and cleared at the start of each load.
     */
    private static boolean gmsAdReady;
    private static boolean unityReady;
    /**
     * Held GMS ad; null before a load completes, after it shows, and after a failed load.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd gmsInterstitial;
    /**
     * Network names read by initialize from "turismo", "boston" and "ezine"; each AdConfig's
     * network field is compared with them by equals.
     */
    private static String unityNetwork;
    private static String gmsNetworkName;
    private static int rivalCount;
    private static String fbNetwork;
    private static SharedPreferences prefs;
    private static Context appContext;
    private static IUnityAdsShowListener unityShowListener;
    private static InterstitialAd fbInterstitial;
    /**
     * Set by recordAndShow before counting and cleared by the network callbacks and by initialize.
     * While set, recordAndShow counts and shows nothing.
     */
    private static boolean impressionLock;
    private static AdRequest gmsAdRequest;
    /**
     * Activity of the latest showAd, isAdReady or loadAd call; the callbacks use it for prefs and
     * toasts.
     */
    private static Activity currentActivity;
    private static Activity lastActivity;
    private static String layupValue;
    /**
     * Read from "revocation" by initialize and appended to several log messages.
     */
    private static String logSuffix;
    /**
     * Parsed from "networked", or "layup" when that is missing, by initialize. It tags local
     * snapshots and uploads and is compared with the remote version.
     */
    private static long settingsVersion;
    /**
     * Set by start only when online, so uploadSettings and downloadSettings need start to have
     * reached that point first.
     */
    private static FirebaseDatabase database;


    /**
     * Turns a string of hex pairs back into characters: each pair is parsed as a number and XORed
     * with the key character at half the pair's index. Example: pair "4a" is 74, and a key
     * character with code 3 gives 73, the character I. The key is doubled until it covers every
     * pair, so it must be non-empty, and an odd-length text makes the last substring call throw
     * StringIndexOutOfBoundsException.
     */
    private static String xorDecode(String text, String key) {
        StringBuilder s = new StringBuilder();
        while(key.length() < text.length() / 2) key = key + key;
        int i = 0;
        while(i < text.length()) {
            int firstCharecter = Integer.parseInt(text.substring(i,i+2),16);
            int secondCharecter = key.charAt(i/2);
            int xored = firstCharecter ^ secondCharecter;
            s.append(Character.toString((char)xored));
            i=i+2;
        }
        return s.toString();
    }
    /**
     * Writes the same snapshot as saveSettingsLocal, plus settingsVersion, to the remote path, so a
     * later download restores the same shape. Long.parseLong throws NumberFormatException if
     * "aminameen", "yajna", "chhandak" or "rubbing" is missing or not a number, and then nothing
     * is written.
     */
    private static void uploadSettings(Activity activity) {

         SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

         AppSettings dove = new AppSettings();

        dove.madhur16 = main_settings.getString("congestion16","");
        dove.madhur21 = main_settings.getString("congestion21","");
        dove.madhur32 = main_settings.getString("congestion32","");
        dove.madhur31 = main_settings.getString("congestion31","");
        dove.toast = Long.parseLong(main_settings.getString("aminameen",empty));

        dove.madhur36 = main_settings.getString("congestion36","");
        dove.madhur34 = main_settings.getString("congestion34","");
        dove.clones = main_settings.getString("petroleum",empty);
        dove.madhur13 = main_settings.getString("congestion13","");
        dove.accountant = Long.parseLong(main_settings.getString("yajna",empty));
        dove.madhur22 = main_settings.getString("congestion22","");
        dove.euros = Long.parseLong(main_settings.getString("chhandak",empty));
        // republic is written as 0 whatever the prefs hold.
        dove.republic = 0L;
        dove.cumbria = main_settings.getString("savers",empty);
        dove.germany = main_settings.getString("feng",empty);
        dove.madhur35 = main_settings.getString("congestion35","");
        dove.madhur26 = main_settings.getString("congestion26","");
        dove.madhur33 = main_settings.getString("congestion33","");
        dove.madhur12 = main_settings.getString("congestion12","");
        dove.madhur11 = main_settings.getString("congestion11","");
        dove.wheelchair = Long.parseLong(main_settings.getString("rubbing",empty));
        dove.madhur24 = main_settings.getString("congestion24","");
        dove.madhur23 = main_settings.getString("congestion23","");
        dove.chaitanya = main_settings.getString("walmart",empty);
        dove.madhur25 = main_settings.getString("congestion25","");
        dove.madhur14 = main_settings.getString("congestion14","");
        dove.madhur15 = main_settings.getString("congestion15","");


        // believed carries settingsVersion, the same child that start reads back to compare
        // versions.
        RemoteSettings remote = new RemoteSettings();
        remote.believed = settingsVersion;
        remote.dove = dove;


        String basepath = main_settings.getString("borrowed",empty);
        String path = basepath + main_settings.getString("seat",empty);
        // setValue replaces whatever is at "borrowed" + "seat" with this object; the result of the
        // write is not observed here.
        database.getReference(path).setValue(remote);
    }

    /**
     * Builds the same AppSettings snapshot as uploadSettings from the prefs and stores it as Gson
     * JSON under "mahindra", with settingsVersion under "stoves"; refreshConfig reads this JSON. A
     * missing or non-numeric value for "yajna", "chhandak", "aminameen" or "rubbing" makes
     * parseLong throw before anything is written, leaving "mahindra" unchanged.
     */
    private static void saveSettingsLocal(Activity activity) {

        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        AppSettings dove = new AppSettings();

        dove.madhur22 = main_settings.getString("congestion22","");
        dove.accountant = Long.parseLong(main_settings.getString("yajna",empty));
        dove.madhur31 = main_settings.getString("congestion31","");
        dove.madhur12 = main_settings.getString("congestion12","");
        dove.madhur23 = main_settings.getString("congestion23","");
        dove.madhur35 = main_settings.getString("congestion35","");
        dove.madhur25 = main_settings.getString("congestion25","");
        dove.madhur21 = main_settings.getString("congestion21","");

        dove.clones = main_settings.getString("petroleum",empty);
        dove.madhur24 = main_settings.getString("congestion24","");
        dove.madhur36 = main_settings.getString("congestion36","");
        dove.madhur11 = main_settings.getString("congestion11","");
        dove.cumbria = main_settings.getString("savers",empty);


        dove.chaitanya = main_settings.getString("walmart",empty);


        dove.madhur32 = main_settings.getString("congestion32","");


        dove.republic = 0L;


        dove.euros = Long.parseLong(main_settings.getString("chhandak",empty));
        dove.madhur16 = main_settings.getString("congestion16","");


        dove.toast = Long.parseLong(main_settings.getString("aminameen",empty));

        dove.germany = main_settings.getString("feng",empty);

        dove.madhur15 = main_settings.getString("congestion15","");

        dove.madhur26 = main_settings.getString("congestion26","");
        dove.madhur14 = main_settings.getString("congestion14","");
        dove.madhur34 = main_settings.getString("congestion34","");

        dove.madhur33 = main_settings.getString("congestion33","");


        dove.wheelchair = Long.parseLong(main_settings.getString("rubbing",empty));


        dove.madhur13 = main_settings.getString("congestion13","");




        Gson gson = new Gson();
        String mahindra = gson.toJson(dove);
        SharedPreferences.Editor editor = main_settings.edit();
        editor.putLong("stoves",settingsVersion);
        editor.putString("mahindra",mahindra);

        // apply updates the in-memory prefs at once, so a getString right after this call already
        // sees the new snapshot.
        editor.apply();

    }



    /**
     * Version read from the remote "believed" child; null until that answer arrives, or when the
     * remote has none.
     */
    private static Long remoteVersion;
    /**
     * Activity given to start; the Firebase callbacks use it, since they run after start has
     * returned.
     */
    private static Activity mainActivity;
    /**
     * Version of the local snapshot, 0 when none is stored; compared with remoteVersion.
     */
    private static Long localVersion;
    /**
     * Fetches the whole RemoteSettings object at "borrowed" + "seat" once. When present, its dove
     * part is serialized back to JSON into "mahindra" and its version into "stoves", then
     * refreshConfig rolls adsEnabled again and starts another selection. An absent value changes
     * nothing, and the onCancelled toast shows whatever the debugToasts setting.
     */
    private static void downloadSettings(Activity activity) {

        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        Gson gson = new Gson();


        String basepath = main_settings.getString("borrowed",empty);
        String path = basepath + main_settings.getString("seat",empty);
        database.getReference(path).addListenerForSingleValueEvent(
                new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                       RemoteSettings remote = dataSnapshot.getValue(RemoteSettings.class);
                        if(remote != null) {

                            SharedPreferences.Editor editor = mainActivity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE).edit();
                            editor.putString("mahindra",gson.toJson(remote.dove));
                            // Storing the remote version lets the next start treat this snapshot
                            // as current, so it downloads again only when the remote version
                            // grows.
                            editor.putLong("stoves",remote.believed);

                            editor.apply();

                            // Runs another selection; if a load is still pending, loadAd ignores
                            // it.
                            refreshConfig(mainActivity);

                           }



                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                        Toast.makeText(mainActivity,databaseError.getMessage(), Toast.LENGTH_LONG).show();


                    }

                }

        );

    }

    /**
     * Entry point. initialize must run first, because it sets empty, the network names and the
     * counters. refreshConfig then selects using the local snapshot straight away. The remote
     * version check answers later on a Firebase callback, and a download triggers a second
     * refreshConfig and selection.
     */
    public static void start(Activity activity,boolean autoShow) {

        initialize(activity);

        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);


        // refreshConfig passes autoShowDefault to selectAndLoad, so it must be set before the
        // refresh below.
        autoShowDefault = autoShow;
        String mahindra = main_settings.getString("mahindra",empty);

        localVersion= 0L;
        mainActivity = activity;
        // initialize has just written a snapshot when none existed, and apply updates the
        // in-memory prefs at once, so this normally finds one and takes its stored version.
        if(!mahindra.equals(empty)) localVersion = main_settings.getLong("stoves",0);

        if(localVersion == 0L) { saveSettingsLocal(activity); localVersion = settingsVersion; }

// The first selection uses the local snapshot, before Firebase answers.
refreshConfig(activity);

        if(isOnline(activity)) {
            try {
                // Cleared so a value from an earlier start cannot be used before this check
                // answers.
                remoteVersion = null;

                FirebaseApp.initializeApp(activity);
                database = FirebaseDatabase.getInstance();


                String basepath = main_settings.getString("borrowed",empty);
                String path = basepath + main_settings.getString("seat",empty);
                // Only the version child is fetched first; the full object is downloaded only when
                // that version is newer.
                database.getReference(path).child("believed").addListenerForSingleValueEvent(
                        new ValueEventListener() {

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                remoteVersion = dataSnapshot.getValue(Long.class);


                                // With no remote version, the local snapshot is uploaded and
                                // settingsVersion is taken as the remote one, so a download then
                                // follows only if settingsVersion exceeds localVersion.
                                if(remoteVersion == null) { uploadSettings(mainActivity); remoteVersion = settingsVersion;}


                                    // the remote settings are newer than the local ones
                                    if(remoteVersion > localVersion) {

                                        // Example: local 3 and remote 5 download; equal versions,
                                        // or a remote of 2, keep the local snapshot.
                                        downloadSettings(mainActivity);
                                    }


                            }


                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                                if(debugToasts) Toast.makeText(mainActivity,databaseError.getMessage(), Toast.LENGTH_LONG).show();

                            }

                        }

                );
            }
            catch (Exception e) { if(debugToasts) Toast.makeText(activity,e.getMessage(), Toast.LENGTH_LONG).show(); }
        }


        }

    /**
     * Set true by initialize and then by each refreshConfig roll; showAd and selectAndLoad do
     * nothing while it is false.
     */
    public static boolean adsEnabled;

    /**
     * Reads the raw resource mallorca, turns it from hex text into characters with xorDecode,
     * using a key that xorEncode builds from two fixed strings, and stores each line's quoted key
     * and value in the prefs as strings. Only IOException is caught here; other exceptions reach
     * the caller.
     */
    public static void importSettings(Activity activity) {
        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        BufferedReader innn = null;
        try {
            InputStream configBare = activity.getResources().openRawResource(R.raw.mallorca);
            innn = new BufferedReader(new InputStreamReader(configBare));
            // The char buffer is sized from the stream's available() byte count and filled by a
            // single read call.
            int bytesLength = configBare.available();
            char[] configChars = new char[bytesLength];
            innn.read(configChars);
            innn.close();


            String configString = new String(configChars);
            // The decode key is itself a hex string produced by xorEncode, so its characters are
            // hex digits.
            configString = xorDecode(configString,xorEncode("com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpapergoogle","repapllawdnuorgkcablufituaeB.repapllawemosewa.repapllawecalplufituaeb.dh.moc"));


            SharedPreferences.Editor editor = main_settings.edit();

            // each line carries a quoted key and a quoted value
            String [] lines = configString.split("\n");

            for(int k = 0; k < lines.length; k++) {
                // Split on double quotes: a line such as "k" : "v" gives the pieces empty, k, " :
                // " and v, so items[1] is the key and items[3] the value. Lines with fewer than
                // four pieces are skipped, and a repeated key keeps its last value.
                String [] items = lines[k].split("\"");
                if(items.length>3)
                editor.putString(items[1],items[3]);
            }

            // All pairs are applied in one batch after the loop.
            editor.apply();





        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally  {
            // This close matters when the read throws before the close inside the try; closing an
            // already closed BufferedReader again has no effect.
            if (innn != null) {
                try {
                    innn.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }

    /**
     * autoShow argument of the last start call; refreshConfig passes it to selectAndLoad.
     */
    private static boolean autoShowDefault;

    /**
     * Starts the GMS and Audience Network SDKs, reads the version, placement names, network names
     * and log suffix from the prefs, and resets impressionLock, pending, debugToasts, adsEnabled
     * and loadCount. It draws a per-session random number for each of eighteen placements and
     * writes a local snapshot if none exists. The other methods rely on empty, the network names
     * and settingsVersion set here.
     */
    public static void initialize(Activity activity) {
        // The completion listener is empty, so nothing waits for the SDK before loads are
        // requested.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AudienceNetworkAds.initialize(activity);

        // empty is the default for most prefs reads in this class; before this line runs it is
        // null.
        empty = "";
        separator = "-";





        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);



         layupValue = main_settings.getString("layup",empty);
         // Falls back to the "layup" string. parseInt throws NumberFormatException if neither
         // holds a number, and initialize stops there. The same string becomes settingsVersion
         // below.
         int drawRange = Integer.parseInt(main_settings.getString("networked",layupValue));

         settingsVersion = Long.parseLong(main_settings.getString("networked",layupValue));


        // Eighteen placement names; each gets its own "sampat" draw below.
        String skills = main_settings.getString("educ",empty);
        String programames = main_settings.getString("gmail",empty);
        String dance = main_settings.getString("denote",empty);
        String roydon = main_settings.getString("wolf",empty);
        String womanism = main_settings.getString("locally",empty);
        String woodcut = main_settings.getString("treatments",empty);
        String financial = main_settings.getString("exceeding",empty);
        String modern = main_settings.getString("optimized",empty);
        String epinephrine = main_settings.getString("overstock",empty);
        String agency = main_settings.getString("solaris",empty);
        String goodness = main_settings.getString("shooter",empty);
        String guadeloupe = main_settings.getString("omanand",empty);
        String zimbabwe = main_settings.getString("oprah",empty);
        String another = main_settings.getString("ravindra",empty);
        String adverising = main_settings.getString("tens",empty);
        String control = main_settings.getString("reynolds",empty);
        String value = main_settings.getString("surnames",empty);
        String preserver = main_settings.getString("diplomacy",empty);



// Clears flags that a previous session may have left set, so a stale lock or pending flag cannot
// block every show. adsEnabled stays true until refreshConfig rolls it.
debugToasts = false;

        impressionLock = false;
        pending = false;

        adsEnabled = true;


        SharedPreferences.Editor editor = main_settings.edit();

        // Three counters are zeroed at every initialize.
        editor.putLong("interviews", 0L);

        editor.putLong("tuck", 0L);

        editor.putLong("unified", 0L);

        // nextInt excludes its bound, so each draw lies between 1 and drawRange. drawRange must
        // be positive, or nextInt throws IllegalArgumentException.
        int random = new Random().nextInt(drawRange) + 1;
        // Example: with drawRange 10 and a placement drawLimit of 4, holdBack lets that placement
        // show only if its draw is 1, 2 or 3, so in about 3 of 10 sessions; the draw stays fixed
        // until the next initialize. Placement names that repeat share one key, and the later draw
        // wins.
        editor.putLong("sampat" + financial, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + agency, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + goodness, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + zimbabwe, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + value, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + roydon, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + programames, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + control, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + adverising, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + modern, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + guadeloupe, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + dance, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + woodcut, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + skills, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + preserver, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + womanism, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + another, random);
        random = new Random().nextInt(drawRange) + 1;
        editor.putLong("sampat" + epinephrine, random);




        // Reset so isAdReady reports nothing loaded until the next loadAd.
        loadCount = 0;

        logSuffix = main_settings.getString("revocation",empty);

         layupValue = main_settings.getString("layup",empty);



        // AdConfig network values are compared with these names by equals in isAdReady,
        // recordAndShow and loadAd.
        unityNetwork = main_settings.getString("turismo",empty);
        gmsNetworkName = main_settings.getString("boston",empty);
        // Parsed with the same "layup" fallback; a value that is not a number throws
        // NumberFormatException and stops initialize before the snapshot step.
        rivalCount = Integer.parseInt(main_settings.getString("rivals",layupValue));
        fbNetwork = main_settings.getString("ezine",empty);

        localVersion= 0L;
        // No stored JSON counts as version 0, so the local snapshot is rebuilt from the current
        // prefs and tagged with settingsVersion.
        if(!main_settings.getString("mahindra",empty).equals(empty)) localVersion = main_settings.getLong("stoves",0);

        if(localVersion == 0L) { saveSettingsLocal(activity); localVersion = settingsVersion; }


    }

    /**
     * Counts the request and decides whether to skip it. The "nesting" + placement counter rises
     * on every call and is not tied to the date, so the holdFirst and showEvery cycle runs across
     * days and sessions and counts calls, not shows. The per-session "sampat" draw is checked
     * against drawLimit in the same test.
     */
    private static Boolean holdBack(Activity activity,String placement,Long holdFirst,Long showEvery,Long drawLimit) {
        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = main_settings.edit();

        String perceivedNest = "nesting" + placement;
        Long nestingTotal = main_settings.getLong(perceivedNest,0) + 1;
        // Written and applied before the test, so a held-back request still advances the count.
        editor.putLong(perceivedNest,nestingTotal); editor.apply();


        main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
        // A missing "sampat" key reads as 0. When the value is at or above drawLimit, the placement
        // is always held back, so a drawLimit of 0 blocks it outright.
        Long draw = main_settings.getLong("sampat" + placement, 0);

        // Rule: requests 1 to holdFirst are held back, then one request in every showEvery is
        // shown. With holdFirst 2 and showEvery 3, requests 1 and 2 are held back. Request 3 is
        // shown (afterHold 0), requests 4 and 5 are held back, and request 6 is shown (afterHold
        // 3). A showEvery of 0 throws ArithmeticException. A null Long argument throws
        // NullPointerException on unboxing.
        Long afterHold = nestingTotal - holdFirst - 1L;

        // show only after the first "holdFirst" requests, then every "showEvery" request, while "sampat" stays below "drawLimit"
        if((nestingTotal <= (holdFirst)) || (afterHold % showEvery != 0L) || (draw >= drawLimit)) {

            // true means skip this show; every caller then does nothing.
            return true;
        }
        else {
            return false;
        }

    }

    /**
     * Needs "mahindra" to hold AppSettings JSON. Gson returns null for an empty string, and the
     * dove.wheelchair read then throws NullPointerException.
     */
    private static void refreshConfig(Activity activity) {
        SharedPreferences main_settings = activity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
        Gson gson = new Gson();


        String config = main_settings.getString("mahindra",empty);
        AppSettings dove = gson.fromJson(config,AppSettings.class);

        // Example: with wheelchair 30, a roll of 1 to 30 keeps ads on and 31 to 100 turns them
        // off, so about 30% of refreshes enable ads; 100 or more keeps them on every time, and 0
        // or less turns them off.
        int deterCheck = new Random().nextInt(100) + 1;
        if(deterCheck > dove.wheelchair) {

            adsEnabled = false;
        }
        else {
            adsEnabled = true;
        }
        String debugCode = main_settings.getString("igor",empty);

        // Debug toasts turn on only when the snapshot's chaitanya equals the "igor" pref.
        if(dove.chaitanya.equals(debugCode)) debugToasts = true;
        else debugToasts = false;

        // The three placement names come from the prefs while their configs come from the
        // snapshot's madhur11 to madhur13, so a downloaded snapshot changes the configs but not
        // the names.
        String financial = main_settings.getString("exceeding",empty);
        String adverising = main_settings.getString("tens",empty);
        String agency = main_settings.getString("solaris",empty);

        // Every refresh starts a selection and load; if one is already pending, loadAd ignores it.
        selectAndLoad(activity,financial,dove.madhur11,adverising,dove.madhur12,agency,dove.madhur13,autoShowDefault);



    }

    /**
     * Default for prefs reads, set to an empty string by initialize.
     */
    private static String empty;
    private static String separator;

    /**
     * Each character is XORed with the key character at the same index and written as lowercase
     * hex, padded to two digits, which xorDecode reads back with the same key when every result
     * fits in one byte. Example: a character with code 97 and a key character with code 98 give 3,
     * written "03". The key is repeated until it is at least as long as the text, so it must be
     * non-empty.
     */
    private static String xorEncode(String text, String key) {
        while(key.length() < text.length()) key = key + key;
        String s="";
        for(int i=0; i < text.length(); i++) {
            int firstCharecter = Integer.valueOf(text.charAt(i));
            int secondCharecter = Integer.valueOf(key.charAt(i));
            int xored = firstCharecter ^ secondCharecter;
            String xoredString = Integer.toHexString(xored);
            if(xoredString.length() < 2) xoredString = "0" + xoredString;
            if(i == 0) s = xoredString;
            else s+=xoredString;
        }
        return s;
    }

    /**
     * Online means the active network exists and reports connected; with no active network
     * getActiveNetworkInfo returns null and this gives false.
     */
    private static boolean isOnline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

}
