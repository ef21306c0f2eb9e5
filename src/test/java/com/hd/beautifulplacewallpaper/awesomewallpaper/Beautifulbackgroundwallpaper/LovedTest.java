/*
 * Checks the loved activity's eight entries and its two closing controls after a gallery start has
 * written the preference strings they read. ENTRIES and KEYS run in parallel. Row i holds a title
 * view, a subtitle view and a clickable view, and also the keys for that entry's title text and
 * link suffix. A click opens a link made of the "barbara" prefix plus the suffix, with no
 * component set. Once WardsTest.installStore registers a handler, the click instead targets the
 * package from "relational", with the "proclaimed" prefix.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import static com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper.MovementsTest.prefs;
import static com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper.MovementsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LovedTest {

    private static final int[][] ENTRIES = {{R.id.chef, R.id.brentwood, R.id.consortium}, {R.id.debugger, R.id.sauna, R.id.thomson},
            {R.id.scarce, R.id.wholly, R.id.chandrakanta}, {R.id.artery, R.id.edi, R.id.sarbajit}, {R.id.walk, R.id.cyclic, R.id.aleem},
            {R.id.dharmpal, R.id.implies, R.id.elaine}, {R.id.shahid, R.id.geology, R.id.shouting}, {R.id.silicon, R.id.anay, R.id.shankar}};
    private static final String[][] KEYS = {{"educator", "lingamoorthy"}, {"rheumatoid", "residing"}, {"girl", "warnings"},
            {"discount", "enjoy"}, {"described", "mahir"}, {"burkina", "rowan"}, {"affection", "redhead"}, {"greedy", "programme"}};

    @Test
    public void entriesShowTitlesAndOpenTheirLinks() throws Exception {
        start();
        // start must run first, because every entry reads preference strings that it writes.
        loved activity = Robolectric.buildActivity(loved.class).setup().get();

        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(prefs().getString(KEYS[i][0], null), ((TextView) activity.findViewById(ENTRIES[i][0])).getText().toString());
            assertEquals(prefs().getString("bust", null), ((TextView) activity.findViewById(ENTRIES[i][1])).getText().toString());
            activity.findViewById(ENTRIES[i][2]).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // No store app is registered yet, so the intent stays implicit.
            assertNull(opened.getComponent());
            assertEquals(prefs().getString("barbara", "") + prefs().getString(KEYS[i][1], null), opened.getDataString());
        }

        String docId = prefs().getString(KEYS[0][1], null);
        WardsTest.installStore(docId);
        activity.findViewById(ENTRIES[0][2]).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(prefs().getString("relational", ""), opened.getComponent().getPackageName());
        assertEquals(prefs().getString("proclaimed", "") + docId, opened.getDataString());
    }

    @Test
    public void closeButtonAndExitsHandlerClose() throws Exception {
        start();
        loved activity = Robolectric.buildActivity(loved.class).setup().get();
        // The close button and the exit view each finish the activity, so each gets a fresh
        // activity: the first click has already finished the first one.
        activity.findViewById(R.id.dedication).performClick();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(loved.class).setup().get();
        activity.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
