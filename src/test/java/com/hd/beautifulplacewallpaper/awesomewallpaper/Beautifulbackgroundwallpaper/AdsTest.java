/*
 * Drives ad placements through the movements activity built by MovementsTest.start and checks the
 * per-day counts that AdManager.todaysImpressions returns. firstConfig rewrites the settings
 * snapshot stored under "mahindra" so the next start reads a chosen first-placement config, and
 * views asks the gallery adapter for thumbnail views, which count as requests. Tests idle the main
 * looper to deliver ads that load later, so a count read before idling reflects only an ad that
 * was ready earlier. All state lives in the shared preferences, which the looping tests clear
 * between rounds.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import static com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper.MovementsTest.prefs;
import static com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper.MovementsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Turns java.sql.Date's yyyy-mm-dd text into eight digits, the date part of per-day counter
     * keys such as "punta" + date + placement.
     */
    static String today() {
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    /** Replaces the first placement's config in the local snapshot that the next start reads. */
    static void firstConfig(String config) {
        // Needs a snapshot written by an earlier start, because Gson gives null for an empty
        // string.
        AppSettings settings = new Gson().fromJson(prefs().getString("mahindra", ""), AppSettings.class);
        settings.madhur11 = config;
        prefs().edit().putString("mahindra", new Gson().toJson(settings)).commit();
    }

    /**
     * Makes n gallery thumbnail views. Nothing that they load is answered yet, so only an ad
     * that was ready beforehand can be counted on return.
     */
    static void views(movements activity, int n) {
        Gallery gallery = activity.findViewById(R.id.blowjobs);
        Adapter adapter = gallery.getAdapter();
        // The modulo wraps the position, so n may exceed the number of gallery items.
        for (int i = 0; i < n; i++) adapter.getView(i % adapter.getCount(), null, gallery);
    }

    @Test
    public void galleryViewsShowPreloadedInterstitialAndCountIt() throws Exception {
        movements activity = start();
        String placement = prefs().getString("exceeding", ""), total = prefs().getString("tutoring", "");
        // Resetting viewCount makes counting start from zero: 32 views show nothing, and the 33rd
        // shows the ad loaded during start and counts it at once in both the placement and the
        // total counter.
        activity.viewCount = 0;

        views(activity, 32);
        assertEquals(0, AdManager.todaysImpressions(activity, placement));
        views(activity, 1);
        assertEquals(1, AdManager.todaysImpressions(activity, placement));
        assertEquals(1, AdManager.todaysImpressions(activity, total));

        // Idling lets a replacement ad load; the next show falls on the 26th view after the first
        // one, and its count is read only after another idle.
        shadowOf(Looper.getMainLooper()).idle();
        views(activity, 25);
        assertEquals(1, AdManager.todaysImpressions(activity, placement));
        views(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AdManager.todaysImpressions(activity, placement));
        assertEquals(2, AdManager.todaysImpressions(activity, total));
    }

    @Test
    public void failedLoadMarksPlacementForTheDayAndNextOneShows() throws Exception {
        for (String network : new String[]{"boston", "ezine"}) {
            start();
            // Caps of 10 impressions and 3 clicks, no hold-back and a show on every request, but
            // an unusable unit id for the network stored under each key in turn, so its load
            // fails.
            firstConfig("10,3,0,0,1,100," + prefs().getString(network, "") + ",malformed-id");
            movements activity = start();
            activity.viewCount = 0;
            views(activity, 33);

            // The failed placement's counter for today is set to 9999, which keeps it out for the
            // day, and the request moves on to the placement stored under "tens", which counts one
            // impression.
            assertEquals(9999, AdManager.todaysImpressions(activity, prefs().getString("exceeding", "")));
            assertEquals(1, AdManager.todaysImpressions(activity, prefs().getString("tens", "")));
            prefs().edit().clear().commit();
        }
    }

    @Test
    public void unityPlacementIsShownAndCounted() throws Exception {
        start();
        AppSettings settings = new Gson().fromJson(prefs().getString("mahindra", ""), AppSettings.class);
        // Copies the madhur13 config into madhur11, so the first placement is served the way the
        // third one is.
        firstConfig(settings.madhur13);
        movements activity = start();
        activity.viewCount = 0;
        views(activity, 33);

        assertEquals(1, AdManager.todaysImpressions(activity, prefs().getString("exceeding", "")));
        assertEquals(1, AdManager.todaysImpressions(activity, prefs().getString("tutoring", "")));

        // The shown ad is used up: the next request loads another and counts it once on arrival.
        shadowOf(Looper.getMainLooper()).idle();
        views(activity, 26);
        assertEquals(1, AdManager.todaysImpressions(activity, prefs().getString("exceeding", "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AdManager.todaysImpressions(activity, prefs().getString("exceeding", "")));
        assertEquals(2, AdManager.todaysImpressions(activity, prefs().getString("tutoring", "")));
    }

    @Test
    public void dailyImpressionAndClickCapsSkipThePlacement() throws Exception {
        for (String counter : new String[]{"punta", "grateful"}) {
            start();
            AdConfig first = new AdConfig(new Gson().fromJson(prefs().getString("mahindra", ""), AppSettings.class).madhur11);
            String placement = prefs().getString("exceeding", "");
            // Presets today's impression counter ("punta") or click counter ("grateful") to the
            // first placement's cap, so that placement is skipped and the "tens" placement shows
            // instead.
            prefs().edit().putLong(counter + today() + placement,
                    counter.equals("punta") ? first.maxImpressions : first.maxClicks).commit();
            movements activity = start();
            activity.viewCount = 0;
            views(activity, 33);

            assertEquals(1, AdManager.todaysImpressions(activity, prefs().getString("tens", "")));
            prefs().edit().clear().commit();
        }
    }

    @Test
    public void holdBackCadenceAndTimesGate() throws Exception {
        movements activity = start();
        AppSettings settings = new Gson().fromJson(prefs().getString("mahindra", ""), AppSettings.class);
        String placement = prefs().getString("exceeding", "");
        // The suffix pairs the network stored under "boston" with the first placement's unit id,
        // so only the six numbers change below.
        String unit = "," + prefs().getString("boston", "") + "," + new AdConfig(settings.madhur11).adUnitId;
        // identity 2, one in every 3: requests 1 and 2 held back, 3 shown, 4 and 5 held, 6 shown.
        String cadence = "10,3,0,2,3,100" + unit;
        long[] shown = {0, 0, 1, 1, 1, 2};
        for (long expected : shown) {
            AdManager.showAd(activity, placement, cadence, null, null, null, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected, AdManager.todaysImpressions(activity, placement));
        }

        String gated = "10,3,0,0,1,50" + unit;
        // With a limit of 50 as the sixth number, a stored "sampat" + placement value of 50 blocks
        // the show and 49 lets it through.
        prefs().edit().putLong("sampat" + placement, 50).commit();
        AdManager.showAd(activity, placement, gated, null, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AdManager.todaysImpressions(activity, placement));
        prefs().edit().putLong("sampat" + placement, 49).commit();
        AdManager.showAd(activity, placement, gated, null, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AdManager.todaysImpressions(activity, placement));
    }
}
