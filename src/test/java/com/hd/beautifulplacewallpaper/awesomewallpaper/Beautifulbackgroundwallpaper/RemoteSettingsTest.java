/*
 * Checks the sync between the local settings snapshot and a Firebase Realtime Database node whose
 * path joins the "borrowed" and "seat" preference strings. read attaches a single-value listener,
 * idles the main looper so the callback runs, and returns the RemoteSettings it received, or null
 * if none arrived. One test compares the node with local preferences across three starts, and
 * clearRemote writes null after each test.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import static com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper.MovementsTest.prefs;
import static com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper.MovementsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    private static RemoteSettings read(DatabaseReference reference) {
        // The one-element array lets the anonymous listener store a result that the method can
        // return after idling.
        RemoteSettings[] found = new RemoteSettings[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                found[0] = snapshot.getValue(RemoteSettings.class);
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }

    @After
    public void clearRemote() {
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    @Test
    public void firstStartUploadsSnapshotAndNewerRemoteVersionReplacesIt() throws Exception {
        start();
        DatabaseReference remote = FirebaseDatabase.getInstance()
                .getReference(prefs().getString("borrowed", "") + prefs().getString("seat", ""));
        RemoteSettings uploaded = read(remote);
        // The first start uploads the local snapshot, using the "layup" string parsed as the
        // version.
        assertEquals(Long.parseLong(prefs().getString("layup", "")), uploaded.believed);
        assertEquals(prefs().getString("congestion11", ""), uploaded.dove.madhur11);

        // Changing only the snapshot while leaving the version equal must not replace the local
        // copy: "stoves" records the remote version, and madhur11 keeps the "congestion11" value.
        RemoteSettings same = read(remote);
        same.dove.madhur11 = "same version";
        remote.setValue(same);
        start();
        assertEquals(uploaded.believed, prefs().getLong("stoves", 0));
        assertEquals(prefs().getString("congestion11", ""),
                new Gson().fromJson(prefs().getString("mahindra", ""), AppSettings.class).madhur11);

        RemoteSettings newer = read(remote);
        // Raising the version by one makes the next start copy the remote snapshot into
        // "mahindra".
        newer.believed = uploaded.believed + 1;
        newer.dove.madhur11 = "newer";
        remote.setValue(newer);
        start();
        assertEquals(newer.believed, prefs().getLong("stoves", 0));
        assertEquals("newer", new Gson().fromJson(prefs().getString("mahindra", ""), AppSettings.class).madhur11);
    }
}
