/*
 * Activity that counts its own launches in the "losersmainframe" preferences, picks an action for
 * its main button from that count (open a link, open the loved screen, or ask for a review) and
 * fills its texts from stored strings. The "depends" preference holds savedState after creation
 * and destruction and dependsTarget after the link or review path; onResume compares it with three
 * stored values to choose between loading an ad again and finishing. Review requests use the Play
 * in-app review API and fall back to openStoreLink. The back button either asks AdManager to show
 * an ad or closes the screen.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.Objects;

public class wards extends AppCompatActivity {

    Activity activity;
    String cigarValue,overstockValue,dependsTarget,diplomacyValue,reminderValue;
    String savedState,optimizedValue,tutoringValue;
    /**
     * Value of "pointer" read at creation; zero means no review was requested yet, which lets the
     * review path override the rotation.
     */
    long reviewAttempts;
    SharedPreferences prefs;
    /**
     * Set once the review path has run; from then on the back button only finishes.
     */
    boolean isBackMode = false;
    /**
     * Reset in onCreate and counted in onResume, so the first resume after creation is skipped.
     */
    long resumeCount;
    long launchCount;
    /**
     * Chosen in onCreate; the text, the visibility of the rating bar and the main button handler
     * each check them in turn.
     */
    boolean shouldOpenUrl,shouldOpenLoved,shouldRequestReview;


    /**
     * Builds the link from the "proclaimed" prefix plus docId and launches it in the activity of
     * package "relational" if that package can handle it; otherwise opens "barbara" plus docId
     * with a plain view intent.
     */
    public void openStoreLink(Context context, String docId) {
        final SharedPreferences prefs2 = this.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
        String preferredPkg = prefs2.getString("relational","");
        String base = prefs2.getString("barbara","");
        String baseMarket = prefs2.getString("proclaimed","");
        Uri uri = Uri.parse(baseMarket + docId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Prefer the configured package if it can handle the link, otherwise fall back to the generic link
        boolean launched = false;
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(preferredPkg)) {
                ComponentName component = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                        resolveInfo.activityInfo.name);
                // The explicit launch runs in its own task and clears activities above the target
                // in it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);
                context.startActivity(intent);
                launched = true;
                break;
            }
        }

        if (!launched) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(base + docId)));
        }
    }

    /**
     * Asks for review info asynchronously; on success launches the flow and ignores its result, on
     * failure shows the exception message and opens the store link instead.
     */
    private void requestReview(String docId) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(activity, reviewInfo)
                        .addOnCompleteListener(task2 -> {});
            } else {
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                openStoreLink(activity, docId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // Only a return to this screen reaches this block, for example coming back from the link,
        // the loved screen or the review flow.
        if (resumeCount > 1) {
            boolean value = false;
            SharedPreferences prefs =getSharedPreferences("losersmainframe", MODE_PRIVATE);
            String depend = prefs.getString("depends","");

            // After the link or review path "depends" holds dependsTarget, so the return finishes
            // the screen; after the loved path it still holds savedState, which loads an ad again
            // unless savedState equals reminderValue, cigarValue or dependsTarget.
            if(!depend.equals(reminderValue) && !depend.equals(cigarValue) && !depend.equals(dependsTarget)){
                value = true;
            }

            if (value) {
                Gson gson = new Gson();
                // Settings are parsed again from the JSON under "mahindra" rather than reused from
                // onCreate.
                AppSettings settings = gson.fromJson(prefs.getString("mahindra", ""),
                        AppSettings.class);
                AdManager.selectAndLoad(activity,diplomacyValue,
                        settings.madhur21,overstockValue,
                        settings.madhur22,optimizedValue,
                        settings.madhur23,false);
            }

            if(!value){
                finish();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        activity = this;
        prefs = this.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
        cigarValue = prefs.getString("cigar","");
        optimizedValue = prefs.getString("optimized","");
        tutoringValue = prefs.getString("tutoring","");
        savedState = prefs.getString("inherently", "");
        reminderValue = prefs.getString("reminder", "");
        long set_or_save_count = prefs.getLong("set_or_save_count", 0);
        overstockValue = prefs.getString("overstock","");
        dependsTarget = prefs.getString("blake","");
        reviewAttempts = prefs.getLong("pointer", 0);
        diplomacyValue = prefs.getString("diplomacy","");

        // Example: a stored count of 4 gives launchCount 5, which is written back as the new
        // count.
        launchCount = set_or_save_count + 1;
        prefs.edit().putLong("set_or_save_count", launchCount).apply();
        SharedPreferences spref2 = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = spref2.edit();
        // Resets "depends" so onResume starts from savedState for this screen.
        editor2.putString("depends",savedState).apply();

        setContentView(R.layout.supratim);
        Button back = findViewById(R.id.supporters);
        RatingBar rate = findViewById(R.id.angamuthu);
        rate.setVisibility(View.GONE);

        TextView head = findViewById(R.id.premise);
        head.setText(prefs.getString("vanilla",""));

        TextView desc = findViewById(R.id.sincere);
        desc.setText(prefs.getString("impact",""));
        shouldOpenUrl = false;
        shouldOpenLoved = false;
        shouldRequestReview = false;

        // Rotate between the available actions based on the launch count
        if (AdManager.todaysImpressions(activity,tutoringValue) != 0 || reviewAttempts != 0) {
            if(launchCount % 2 == 1)
            {
                shouldOpenUrl = true;
            }else{
                shouldOpenLoved = true;
            }
        }
        else{
            if(launchCount % 3 == 1)
            {
                shouldRequestReview = true;
            }

            if(launchCount % 3 == 2)
            {
                shouldOpenUrl = true;
            }

            if(launchCount % 3 == 0)
            {
                shouldOpenLoved = true;
            }
        }

        // Until a review has been attempted and while adsEnabled is false, the review request
        // overrides the rotation and back is hidden.
        if(!AdManager.adsEnabled && reviewAttempts == 0){
            // Clearing the other two flags keeps their texts and click actions from running
            // alongside the review.
            shouldRequestReview = true;
            shouldOpenUrl = false;
            shouldOpenLoved = false;
            back.setVisibility(View.GONE);
        }

        if(shouldRequestReview){
            rate.setVisibility(View.VISIBLE);

            // From the fourth launch on, the review screen has no back button; only the exit
            // button and the main button remain.
            if(launchCount > 3){
                back.setVisibility(View.GONE);
            }
        }

        TextView mid = findViewById(R.id.smarter);


        // These are separate ifs, so each set flag writes its own stored text to the middle label.
        if(shouldOpenUrl){
            mid.setText(prefs.getString("dayakara",""));
        }if(shouldOpenLoved){
            mid.setText(prefs.getString("aboard",""));
        }if(shouldRequestReview){
            mid.setText(prefs.getString("attributed",""));
        }

        Gson gson = new Gson();
        AppSettings settings =
                gson.fromJson(prefs.getString("mahindra", ""), AppSettings.class);

        // An ad load is started on every creation, independent of the chosen action.
        AdManager.selectAndLoad(activity,diplomacyValue,
                settings.madhur21,overstockValue,
                settings.madhur22,optimizedValue,
                settings.madhur23,false);


        Button exit = findViewById(R.id.perceived);
        // Exit closes the screen directly, without the ad step that back uses.
        exit.setOnClickListener(v -> activity.finish());

        back.setText(prefs.getString("gimp",""));

        back.setOnClickListener(v -> {

            if(isBackMode){
                activity.finish();
            }else{

                final SharedPreferences prefs2 = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
                // Settings are read at click time, so values saved after creation are used.
                AppSettings current =
                        gson.fromJson(prefs2.getString("mahindra", ""), AppSettings.class);

                // The screen closes only when showAd returns false.
                if (!AdManager.showAd(activity,diplomacyValue,
                        current.madhur21,overstockValue,
                        current.madhur22,optimizedValue,
                        current.madhur23
                )) {
                    activity.finish();
                }
            }


        });

        Button wings = findViewById(R.id.wings);
        wings.setText(prefs.getString("highlight",""));


        wings.setOnClickListener(v -> {
            if(shouldOpenUrl){
                SharedPreferences spref = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spref.edit();
                // Writing dependsTarget before leaving makes onResume finish this screen when the
                // user comes back.
                editor.putString("depends",dependsTarget).apply();
                final String value = prefs.getString("petroleum","");
                launchByType(value);
            }if(shouldOpenLoved){
                // The loved path leaves "depends" unchanged.
                activity.startActivity(new Intent(activity,loved.class));
            }if(shouldRequestReview){
                SharedPreferences spref = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spref.edit();
                editor.putString("depends",dependsTarget).apply();
                spref = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
                editor = spref.edit();
                // Adds one to the count read at creation; the next launch then sees a nonzero
                // count and uses the two-way rotation instead of the forced review.
                editor.putLong("pointer",reviewAttempts + 1).apply();
                String docId = getPackageName();

                // The review API is used from Lollipop up; older versions open the store link
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    requestReview(docId);
                }else{
                    openStoreLink(activity, docId);
                }

                // Switches the screen to back mode: only the back button stays, relabelled, and
                // its next click just finishes.
                back.setVisibility(View.VISIBLE);
                back.setText("BACK");
                back.setBackgroundResource(R.drawable.flooring);
                rate.setVisibility(View.GONE);
                mid.setVisibility(View.GONE);
                wings.setVisibility(View.GONE);

                isBackMode=true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        SharedPreferences spref = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        // Restores "depends" to savedState before the activity goes away.
        editor.putString("depends",savedState).apply();
        super.onDestroy();
    }

    /**
     * Opens a link built from a stored prefix and the given value.
     */
    private void launchByType(String value) {
        String linkPrefix;
        SharedPreferences prefs3 = getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);

        // Numeric values and other values use different link prefixes
        if(TextUtils.isDigitsOnly(value)){
            linkPrefix = prefs3.getString("player","");

        }else{
            linkPrefix = prefs3.getString("alma","");
        }

        String link = linkPrefix + value;

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

    }

}
