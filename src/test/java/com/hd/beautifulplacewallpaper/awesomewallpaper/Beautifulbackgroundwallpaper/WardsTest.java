/*
 * Checks the wards activity, which movements opens after a wallpaper is set or saved, across its
 * rotating message, action link, back and exit controls. launch clears preferences and runs a
 * gallery start. It then presets "set_or_save_count" to n - 1 and "pointer" to the number of
 * review requests before building wards. tapAction clicks the action view and returns either the
 * first implicit intent or the one for loved. installStore registers a ResolveInfo, so the package
 * manager reports the package named by "relational" as handling the store link.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import static com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper.MovementsTest.prefs;
import static com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper.MovementsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WardsTest {

    /** Registers the preferred store app as a handler of the store link for docId. */
    static void installStore(String docId) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName = prefs().getString("relational", "");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(prefs().getString("proclaimed", "") + docId)), store);
    }

    /** Opens wards as the n-th launch after the gallery's start, with that many review requests made. */
    static ActivityController<wards> launch(long n, long reviews) throws Exception {
        // Clearing first keeps values from an earlier launch, such as a raised "pointer", from
        // leaking in; start then writes fresh settings.
        prefs().edit().clear().commit();
        start();
        prefs().edit().putLong("set_or_save_count", n - 1).putLong("pointer", reviews).commit();
        return Robolectric.buildActivity(wards.class).setup();
    }

    static String text(wards activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent tapAction(wards activity) {
        activity.findViewById(R.id.wings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Intents that name some other component are skipped; the loop stops at one with no
        // component, which is a link, or at the intent for loved.
        while (started != null && started.getComponent() != null
                && !started.getComponent().getClassName().equals(loved.class.getName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void launchesRotateReviewLinkAndLovedThenReturningCloses() throws Exception {
        // Launch 1 with no review yet asks for one: the tap opens the "barbara" link for this
        // package, raises "pointer" to 1, and the back view reads BACK.
        ActivityController<wards> controller = launch(1, 0);
        wards activity = controller.get();
        assertEquals(prefs().getString("attributed", ""), text(activity, R.id.smarter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.angamuthu).getVisibility());
        Intent review = tapAction(activity);
        assertEquals(prefs().getString("barbara", "") + activity.getPackageName(), review.getDataString());
        assertEquals(1, prefs().getLong("pointer", 0));
        assertEquals("BACK", text(activity, R.id.supporters));
        activity.findViewById(R.id.supporters).performClick();
        assertTrue(activity.isFinishing());

        controller = launch(2, 0);
        activity = controller.get();
        assertEquals(prefs().getString("dayakara", ""), text(activity, R.id.smarter));
        assertEquals(prefs().getString("alma", "") + prefs().getString("petroleum", ""), tapAction(activity).getDataString());
        // Stopping and restarting after the link has opened finishes wards, so returning from the
        // link closes it.
        controller.pause().stop().restart().start().resume();
        assertTrue(activity.isFinishing());

        // With no review, launches 1, 2 and 3 show the review, link and loved messages in turn.
        activity = launch(3, 0).get();
        assertEquals(prefs().getString("aboard", ""), text(activity, R.id.smarter));
        assertEquals(loved.class.getName(), tapAction(activity).getComponent().getClassName());
    }

    @Test
    public void afterAReviewLaunchesAlternateLinkAndLoved() throws Exception {
        // After one review request, launch 3 shows the "dayakara" link text and launch 4 shows the
        // "aboard" loved text.
        wards odd = launch(3, 1).get();
        assertEquals(prefs().getString("dayakara", ""), text(odd, R.id.smarter));
        wards even = launch(4, 1).get();
        assertEquals(prefs().getString("aboard", ""), text(even, R.id.smarter));
    }

    @Test
    public void reviewIsForcedWhileAdsAreOffAndNoReviewWasAsked() throws Exception {
        start();
        // With ads off, a count of 2 makes this launch 3, yet with "pointer" at 0 it still shows
        // the review text and hides the back view.
        AdManager.adsEnabled = false;
        prefs().edit().putLong("set_or_save_count", 2).commit();
        wards activity = Robolectric.buildActivity(wards.class).setup().get();

        assertEquals(prefs().getString("attributed", ""), text(activity, R.id.smarter));
        assertEquals(View.GONE, activity.findViewById(R.id.supporters).getVisibility());
    }

    @Test
    public void backShowsAnAdOrClosesAndExitCloses() throws Exception {
        wards activity = launch(2, 0).get();
        // While ads are on, back shows an ad from the "diplomacy" placement instead of finishing;
        // with ads off, the same click finishes.
        activity.findViewById(R.id.supporters).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(1, AdManager.todaysImpressions(activity, prefs().getString("diplomacy", "")));

        AdManager.adsEnabled = false;
        activity.findViewById(R.id.supporters).performClick();
        assertTrue(activity.isFinishing());

        activity = launch(2, 0).get();
        activity.findViewById(R.id.perceived).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinkOpensInPreferredStoreAppWhenItHandlesIt() throws Exception {
        wards activity = launch(1, 0).get();
        // The package name serves as docId, so the registered link matches the one openStoreLink
        // builds for this package.
        installStore(activity.getPackageName());
        activity.openStoreLink(activity, activity.getPackageName());

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(prefs().getString("relational", ""), opened.getComponent().getPackageName());
        assertEquals(prefs().getString("proclaimed", "") + activity.getPackageName(), opened.getDataString());
    }
}
