/*
 * Exercises the movements activity: its start loads settings into shared preferences, fills a
 * gallery and decodes a preview, and the tests then check setting the wallpaper, sharing and
 * saving. The helpers start, prefs, grantStorage and decodedType are shared with the other test
 * classes, so those tests also begin from a started activity and read the same "losersmainframe"
 * preferences. Results are checked through Robolectric shadows: the wallpaper manager's stored
 * bitmaps, started intents, streams registered on the content resolver, and files in the public
 * Downloads folder. Native graphics mode lets real JPEG bytes be encoded and decoded.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MovementsTest {

    /**
     * Loops up to 500 times, idling the main looper and sleeping 20 ms, until the preview has a
     * drawable, so work on other threads gets about 10 seconds to finish; the last idle runs
     * whatever that work posted.
     */
    static movements start() throws InterruptedException {
        movements activity = Robolectric.buildActivity(movements.class).setup().get();
        ImageView preview = activity.findViewById(R.id.compaq);
        for (int i = 0; i < 500 && preview.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens the preferences file the activity writes, so tests can read what it stored and preset
     * values before the next start.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
    }

    /**
     * Granting both storage permissions lets save and share go ahead without the permission screen
     * that saveRefusedWritesNothing goes through.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void startLoadsSettingsFillsGalleryAndDecodesPreview() throws Exception {
        movements activity = start();

        assertFalse(prefs().getString("cape", "").isEmpty());
        assertFalse(prefs().getString("mahindra", "").isEmpty());
        // After a single start, the "enemies" counter holds 1.
        assertEquals(1, prefs().getLong("enemies", 0));
        Gallery gallery = activity.findViewById(R.id.blowjobs);
        assertEquals(activity.getResources().getStringArray(R.array.jay).length, gallery.getCount());
        assertNotNull(((ImageView) activity.findViewById(R.id.compaq)).getDrawable());
    }

    @Test
    public void setWallpaperOnHomeLockAndBoth() throws Exception {
        // Each row pairs a dialog button with the flag it should set, and -1 marks the button that
        // sets both. The assertions therefore expect a home bitmap unless the row is lock-only,
        // and a lock bitmap unless it is home-only.
        int[][] targets = {{R.id.home_screen, WallpaperManager.FLAG_SYSTEM}, {R.id.lock_screen, WallpaperManager.FLAG_LOCK},
                {R.id.home_and_lock_screen, -1}};
        for (int i = 0; i < targets.length; i++) {
            // Resetting the shadow clears bitmaps from an earlier round, so each round sees only
            // its own.
            ShadowWallpaperManager.reset();
            movements activity = start();
            WallpaperManager manager = WallpaperManager.getInstance(activity);
            activity.findViewById(R.id.chandler).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idle();
            Button target = dialog.findViewById(targets[i][0]);
            assertEquals("whole label on one line", 1, target.getLayout().getLineCount());
            target.performClick();

            assertEquals(targets[i][1] != WallpaperManager.FLAG_LOCK, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertEquals(targets[i][1] != WallpaperManager.FLAG_SYSTEM, shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
            // The "fargo" counter lives in preferences that persist across rounds, so it reads 1,
            // 2 and then 3.
            assertEquals(i + 1, prefs().getLong("fargo", 0));
            assertEquals(prefs().getString("nagarjun", null), prefs().getString("impact", ""));
            assertEquals(wards.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void shareWritesJpegIntoMediaStoreAndOpensChooser() throws Exception {
        grantStorage();
        movements activity = start();
        // The content URI for row id 1 is where the test expects the MediaStore insert to land;
        // registering a stream there captures the bytes the activity writes.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, written);

        activity.findViewById(R.id.memoir).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] jpeg = written.toByteArray();
        assertEquals("image/jpeg", decodedType(jpeg));
    }

    @Test
    public void saveWritesJpegInDownloads() throws Exception {
        grantStorage();
        movements activity = start();
        // Rebuilds the expected file name from stored strings: "cape" with spaces removed, then
        // "ludwig", the first entry of R.array.sagem, and "problems".
        String name = prefs().getString("cape", "").replace(" ", "") + prefs().getString("ludwig", "")
                + activity.getResources().getStringArray(R.array.sagem)[0] + prefs().getString("problems", "");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);

        // A folder of that name in Downloads makes the write fail: nothing is recorded or opened.
        File kept = new File(saved, "kept");
        assertTrue(kept.mkdirs());
        activity.findViewById(R.id.bhajan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs().getString("impact", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Both deletes must succeed, so the second save finds no file or folder of that name.
        assertTrue(kept.delete() && saved.delete());

        activity.findViewById(R.id.bhajan).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("image/jpeg", decodedType(java.nio.file.Files.readAllBytes(saved.toPath())));
        // A successful save records the "locale" prefix plus the file name under "impact".
        assertEquals(prefs().getString("locale", "") + name, prefs().getString("impact", ""));
        assertEquals(wards.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveRefusedWritesNothing() throws Exception {
        movements activity = start();

        // Without granted permissions, the click starts the permission library's activity. The
        // test builds that activity from the intent and answers every requested permission as
        // denied.
        activity.findViewById(R.id.bhajan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked, refused);
        shadowOf(Looper.getMainLooper()).idle();

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Downloads may not exist yet, in which case list() returns null.
        assertTrue(downloads.list() == null || downloads.list().length == 0);
        // Drains every remaining started intent; none may name a component, so no activity such as
        // wards is opened.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    /**
     * Decodes only the header and returns the MIME type BitmapFactory reports, which is null when
     * the bytes are not a decodable image.
     */
    static String decodedType(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options.outMimeType;
    }
}
