/*
 * Shows a scrollable strip of wallpaper thumbnails with a large preview, and lets the user set,
 * share or save the selected wallpaper. onCreate reads string settings from the "losersmainframe"
 * preferences, fills the thumbnail and wallpaper id lists from two string arrays, and wires the
 * Gallery adapter and three buttons. Selecting a thumbnail starts a DecodeTask that decodes the
 * full image off the main thread and swaps it into the preview, recycling the previous one. The
 * buttons look up the wallpaper by the gallery's selected position, and the apply and save paths
 * update preference entries and then start wards. Thumbnail view building and later resumes also
 * drive AdManager calls using a Gson-decoded AppSettings.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class movements extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    /**
     * Number of thumbnail views built since the last ad or resume; getView compares it to a
     * threshold and onResume resets it to zero.
     */
    int viewCount;
    /**
     * Ads shown from getView in this activity instance; zero selects the first-ad threshold of 32
     * views, any other value the threshold of 25.
     */
    long adCount;
    boolean loadingDisabled;
    String mediatorValue, exceedingValue, resourceType, tensFirst, appNameNoSpaces,
            brownValue, bookingValue, appName, tensSecond, defaultValue, layupValue;
    /**
     * JPEG quality used by both share and save, parsed once in onCreate; Bitmap.compress expects 0
     * to 100.
     */
    int compressQuality;

    /**
     * Decodes the full-size wallpaper for one gallery position on a background thread and installs
     * it in the preview; one instance per selection, held in loadTask so a newer selection can
     * cancel it.
     */
    class DecodeTask extends AsyncTask<Integer, Void, Bitmap> {
        movements activity;
        /**
         * Kept as a field because requestCancelDecode on this same object is what aborts a decode
         * already inside BitmapFactory.
         */
        BitmapFactory.Options options = new BitmapFactory.Options();

        DecodeTask(movements activity) {
            this.activity = activity;
            options.inDither = false;
            // Asks for 32-bit ARGB_8888 pixels for the preview.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * Cancels at two levels: requestCancelDecode makes the running decode return null early,
         * and cancel(true) marks the task so onCancelled runs in place of onPostExecute.
         */
        void stopDecoding() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {

            // A task cancelled before its background step begins skips decoding entirely.
            if(isCancelled()){
                return null;
            }

            try{
                // params[0] is the gallery position, used directly as an index into wallpaperIds.
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.wallpaperIds.get(params[0]), options);
            }
            catch (OutOfMemoryError outOfMemoryError){
                // An image too large for the heap yields null, which leaves the current preview as
                // it is.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // Null covers a cancelled start, an out-of-memory decode, and a decode aborted through
            // requestCancelDecode.
            if(bitmap == null){
                return;
            }

            if(isCancelled() || options.mCancel){
                // A bitmap that finished after cancellation is recycled at once so its pixel
                // memory is freed rather than shown.
                bitmap.recycle();
                return;
            }

            // Recycling the old bitmap and setting the new one run back to back on the UI thread,
            // so the view never draws the recycled bitmap in between.
            if(activity.previousBitmap != null){
                activity.previousBitmap.recycle();
            }

            final ImageView view = activity.previewView;
            view.setImageBitmap(bitmap);

            activity.previousBitmap = bitmap;

            // Filtering and dithering are set on the drawable the ImageView now holds, then a
            // redraw is queued.
            Drawable drawable = view.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();

            // Clearing loadTask tells onItemSelected and onDestroy there is nothing left to
            // cancel.
            activity.loadTask = null;
        }
    }

    /**
     * Set by the ImageAdapter constructor and used by getView to inflate thumbnail views.
     */
    private LayoutInflater inflater;

    private Gallery gallery;
    private ImageView previewView;
    private DecodeTask loadTask;
    /**
     * Used as parallel lists: a gallery position, counted over thumbnailIds, is used to index
     * wallpaperIds, so entry i of each must be the same wallpaper.
     */
    private ArrayList<Integer> thumbnailIds, wallpaperIds;
    /**
     * The bitmap currently shown in previewView, kept so the next successful decode can recycle
     * it.
     */
    private Bitmap previousBitmap;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    Activity activeActivity;
    AppCompatActivity appActivity;

    /**
     * Counts onResume calls; ad loading is skipped on the first one, which directly follows
     * onCreate.
     */
    long resumeCount;


    /**
     * Feeds thumbnailIds to the Gallery; getItem and getItemId both return the position itself.
     */
    private class ImageAdapter extends BaseAdapter {

        movements activity;

        ImageAdapter(movements activity){
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Every call, including view rebinds while scrolling, counts toward the threshold.
            // Example: with adCount 0 the 33rd call shows an ad, then viewCount resets and adCount
            // becomes 1, so the next ad comes on the 26th call after that.
            viewCount += 1;
            if(adCount == 0 && activity.viewCount > 32 ||
                    adCount != 0 && activity.viewCount > 25){

                // The AppSettings JSON stored under "mahindra" is decoded afresh each time an ad
                // is due.
                SharedPreferences preferences2 = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
                String settingsJson = preferences2.getString("mahindra","");
                AppSettings settings = new Gson().fromJson(settingsJson, AppSettings.class);

                AdManager.showAd(appActivity, exceedingValue,
                        settings.madhur11, tensSecond, settings.madhur12, tensFirst,
                        settings.madhur13);
                activity.viewCount = 0;
                adCount++;
            }

            View newView = convertView;
            ImageView imageView;
            int id;

            // Reuses convertView when the Gallery supplies one; the henderson layout's root must
            // be an ImageView for either cast to hold.
            if(newView == null){
                newView = inflater.inflate(R.layout.henderson, parent, false);
                imageView = (ImageView)newView;
            }
            else{
                imageView = (ImageView)newView;
            }

            id = activity.thumbnailIds.get(position);
            imageView.setImageResource(id);

            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("circuits", String.format("freeport", id, position));
            }
            return newView;
        }
    }

    /**
     * Resolves each name in the two string arrays as a resource of type resourceType in
     * packageName and appends the found ids. Names that don't resolve (getIdentifier returns 0)
     * are skipped, so a name missing from one list but not the other shifts every later index out
     * of step between the lists.
     */
    private void addResourceIds(Resources resources,String packageName,
                                int wallpapersID,int thumbsID){
        int id;

        String[] namesOfIds = resources.getStringArray(wallpapersID);

        for (String namesOfId : namesOfIds) {
            id = resources.getIdentifier(namesOfId, resourceType, packageName);

            if (id != 0) {
                wallpaperIds.add(id);
            }
        }

        namesOfIds = resources.getStringArray(thumbsID);

        for (String namesOfId : namesOfIds) {
            id = resources.getIdentifier(namesOfId, resourceType, packageName);

            if (id != 0) {
                thumbnailIds.add(id);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adCount = 0;
        appActivity = this;

        resumeCount = 0;
        AdManager.importSettings(this);

        AdManager.initialize(this);
        AdManager.start(this, false);

        preferences = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
        editor = preferences.edit();

        defaultValue = "";

        layupValue = preferences.getString("layup", defaultValue);
        // The quality string comes from "networked", or from "layup" when that key is absent;
        // parseInt throws NumberFormatException unless the chosen string is an integer.
        compressQuality = Integer.parseInt(preferences.getString("networked", layupValue));

        viewCount = 0;
        resourceType = preferences.getString("ethernet", defaultValue);

        mediatorValue = preferences.getString("cigar", defaultValue);
        exceedingValue = preferences.getString("exceeding", defaultValue);

        tensFirst = preferences.getString("tens", defaultValue);

        appName = preferences.getString("cape", defaultValue);
        // Spaces are removed because this value begins the file name built by the save button.
        appNameNoSpaces = appName.replace(" ", "");

        brownValue = preferences.getString("brown", defaultValue);

        bookingValue = preferences.getString("inherently", defaultValue);

        tensSecond = preferences.getString("tens", defaultValue);

        editor = preferences.edit();
        // Copies brownValue to "depends" and increments the "enemies" counter once per creation;
        // apply writes asynchronously.
        editor.putString("depends", brownValue);
        editor.putLong("enemies", preferences.getLong("enemies", 0) + 1);

        editor.apply();

        preferences = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        // 24 is only an initial capacity; the lists grow to however many names resolve.
        thumbnailIds = new ArrayList<>(24);
        Resources resources = getResources();
        String packageName = this.getApplication().getPackageName();
        wallpaperIds = new ArrayList<>(24);

        setContentView(R.layout.myocardial);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The ids must be filled before the adapter is attached, because getCount reads
        // thumbnailIds.
        addResourceIds(resources,packageName,R.array.sagem, R.array.jay);

        gallery = findViewById(R.id.blowjobs);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With callbacks off during a fling, a fast scroll starts a decode for the item where it
        // settles instead of one for every item passed.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.chandler).setOnClickListener(this);
        findViewById(R.id.memoir).setOnClickListener(this);
        findViewById(R.id.bhajan).setOnClickListener(this);

        previewView = findViewById(R.id.compaq);
    }

    /**
     * Offers home, lock or both as targets; used from API 24, where WallpaperManager.setBitmap
     * takes a which flag. Each target button applies and then closes the dialog, while the cross
     * only closes it.
     */
    private void showWallpaperDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.portfolio);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();

        Button homeAndLockBtn = dialog.findViewById(R.id.home_and_lock_screen);
        Button homeBtn = dialog.findViewById(R.id.home_screen);
        ImageView crossBtn = dialog.findViewById(R.id.close);

        Button lockBtn = dialog.findViewById(R.id.lock_screen);
        lockBtn.setOnClickListener(v -> {
            applyWallpaper("lock");
            dialog.dismiss();
        });

        crossBtn.setOnClickListener(v -> dialog.dismiss());

        homeAndLockBtn.setOnClickListener(v -> {
            applyWallpaper("home_and_lock");
            dialog.dismiss();
        });

        homeBtn.setOnClickListener(v -> {
            applyWallpaper("home");
            dialog.dismiss();
        });
    }

    /**
     * Inserts an empty MediaStore image row, writes the JPEG into it, then shares its URI; when the
     * insert or the write fails, the error is shown and no chooser opens.
     */
    private void shareBitmap(Bitmap bitmap){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream;
            outstream = getContentResolver().openOutputStream(uri);
            // The stream is closed before the URI is handed out, so the receiving app reads the
            // complete JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The chooser lets the user pick the receiving app, which gets the MediaStore URI in
        // EXTRA_STREAM.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Decodes the wallpaper at the gallery's selected position, sets it for the named target, then
     * increments "unified" and "fargo", copies "nagarjun" into "impact" and opens wards. The three
     * cases differ only in the flags passed; any other location string decodes the image and does
     * nothing more.
     */
    private void applyWallpaper(String location){
        WallpaperManager manager = WallpaperManager.getInstance(this);
        int index=gallery.getSelectedItemPosition();
        InputStream stream = getResources().openRawResource(wallpaperIds.get(index));
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
            switch (location){
                case "home":
                    // No crop hint and allowBackup false; FLAG_SYSTEM targets the home screen.
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = preferences.edit();

                    long unifiedCount = preferences.getLong("unified", 0);
                    long lastApplied = preferences.getLong("fargo", 0);

                    editor.putLong("unified", unifiedCount + 1);
                    editor.putString("impact", preferences.getString("nagarjun", defaultValue));
                    editor.putLong("fargo", lastApplied + 1);

                    editor.apply();
                    preferences = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, wards.class));

                    break;

                case "lock":
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor = preferences.edit();

                    unifiedCount = preferences.getLong("unified", 0);
                    lastApplied = preferences.getLong("fargo", 0);

                    editor.putLong("unified", unifiedCount + 1);
                    editor.putLong("fargo", lastApplied + 1);
                    editor.putString("impact", preferences.getString("nagarjun", defaultValue));

                    editor.apply();
                    preferences = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, wards.class));

                    break;

                case "home_and_lock":
                    // Two separate calls, one per flag; if the first throws, the lock screen is
                    // left unchanged and the counters are skipped.
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);

                    editor = preferences.edit();

                    unifiedCount = preferences.getLong("unified", 0);
                    lastApplied = preferences.getLong("fargo", 0);

                    editor.putLong("unified", unifiedCount + 1);
                    editor.putLong("fargo", lastApplied + 1);
                    editor.putString("impact", preferences.getString("nagarjun", defaultValue));

                    editor.apply();
                    preferences = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, wards.class));

                    break;
            }

        }
        catch (IOException e) {
            // An IOException from closing the stream or from setBitmap shows its message and skips
            // the counters and the navigation.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.memoir:
                // The image is decoded before the permission check so the listener can capture it;
                // if any permission is refused it is simply not shared.
                int index=gallery.getSelectedItemPosition();
                int id = wallpaperIds.get(index);
                InputStream stream = appActivity.getResources().openRawResource(id);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                try { stream.close(); } catch (IOException ignored) { }

                // Dexter requests both storage permissions, and shareBitmap runs only when all of
                // them are granted.
                Dexter.withContext(appActivity)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {

                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // check if all permissions are granted
                                if (report.areAllPermissionsGranted()) {

                                    shareBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                           PermissionToken token) {
                                // Continuing shows the system permission prompt again without any
                                // custom rationale.
                                token.continuePermissionRequest();
                            }
                        })
                        .check();

                break;

            case R.id.chandler:

                // From API 24 the user picks a target in the dialog; older devices set the single
                // system wallpaper through Context.setWallpaper.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    showWallpaperDialog();
                }
                else
                {
                    index=gallery.getSelectedItemPosition();

                    // try-with-resources closes the raw stream whether or not setWallpaper throws.
                    try (InputStream wallpaper = getResources().openRawResource(wallpaperIds.get(index))) {
                        setWallpaper(wallpaper);
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        Log.e("xxxx",String.valueOf(e.getMessage()));
                        break;
                    }

                    // Counters and navigation run only when setWallpaper succeeded.
                    editor = preferences.edit();

                    long unifiedCount = preferences.getLong("unified", 0);
                    long lastApplied = preferences.getLong("fargo", 0);

                    editor.putLong("unified", unifiedCount + 1);
                    editor.putLong("fargo", lastApplied + 1);
                    editor.putString("impact", preferences.getString("nagarjun", defaultValue));

                    editor.apply();
                    preferences = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, wards.class));
                }
                break;

            case R.id.bhajan:
                index=gallery.getSelectedItemPosition();

                // Builds the file name as appNameNoSpaces, then the "ludwig" value, then the
                // wallpaper's name from the sagem array, then the "problems" value. For example,
                // app name "My App", ludwig "_", entry "sea" and problems ".jpg" give
                // "MyApp_sea.jpg". ids[index] matches wallpaperIds only while every sagem name
                // resolved.
                String problems = preferences.getString("problems", defaultValue);
                String ludwig = preferences.getString("ludwig", defaultValue);

                id = wallpaperIds.get(index);
                stream = appActivity.getResources().openRawResource(id);
                Bitmap savedBitmap = BitmapFactory.decodeStream(stream);
                try { stream.close(); } catch (IOException ignored) { }

                String[] ids = getResources().getStringArray(R.array.sagem);

                String fileName = appNameNoSpaces + ludwig + ids[index] + problems;
                Dexter.withContext(appActivity)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // check if all permissions are granted
                                if (report.areAllPermissionsGranted()) {
                                    // Empty dirName saves straight into the public Downloads
                                    // directory. Only a written file is recorded and announced.
                                    if (!saveBitmap(savedBitmap, fileName, "")) return;
                                    // Records the "locale" value followed by the file name under
                                    // "impact", written through a freshly fetched editor.
                                    appActivity.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE).edit().putString(
                                            "impact",
                                            preferences.getString("locale", defaultValue) + fileName).apply();
                                    appActivity.startActivity(new Intent(appActivity, wards.class));
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                           PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        })
                        .check();

                break;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Resetting viewCount restarts the ad threshold each time the user comes back to this
        // screen.
        viewCount = 0;
        resumeCount += 1;

        // From the second resume on, an ad is selected and loaded with the same settings getView
        // uses.
        if (resumeCount > 1) {

            SharedPreferences preferences2 = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
            String settingsJson = preferences2.getString("mahindra", "");

            AppSettings settings = new Gson().fromJson(settingsJson, AppSettings.class);

            AdManager.selectAndLoad(appActivity,
                    exceedingValue, settings.madhur11, tensSecond, settings.madhur12,
                    tensFirst, settings.madhur13, false);

        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        // A decode that is still pending or running is stopped so only the latest selection
        // reaches the preview.
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.stopDecoding();
        }

        if(!loadingDisabled){
            // The new task is stored before it starts so the next selection or onDestroy can
            // cancel it.
            loadTask = new DecodeTask(this);
            loadTask.execute(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Cancelling keeps onPostExecute from running and touching the views of the destroyed
            // activity.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /** Returns false, after showing the error, when the file could not be written. */
    private boolean saveBitmap(Bitmap bitmap, String fileName, String dirName) {
        String sdDir;
        sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).
                getAbsolutePath();

        // A null, empty or blank dirName keeps the Downloads directory itself; any other value is
        // added as a subdirectory.
        if(dirName != null && !dirName.equals("") && !dirName.trim().equals("")){
            sdDir += "/" + dirName;
        }

        File sdFileDir = new File(sdDir);

        try{
            // A failed mkdirs is not reported here; the write below then fails and is shown.
            if (!sdFileDir.exists()) {
                sdFileDir.mkdirs();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            File file = new File(sdFileDir,fileName);

            if(file.exists()){
                // An existing file with the same name is deleted, then written again from scratch.
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, fos);
            // Flushing and closing happen before true is returned; an exception from any of these
            // steps returns false instead.
            fos.flush();
            fos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
