/*
 * Activity that fills a fixed layout with text read from the private "losersmainframe" preferences
 * and turns eight views into link buttons. Each button reads its own preference entry when clicked
 * and passes it to openLink. openLink prefers an activity of a configured package and otherwise
 * opens the value through a general view intent. onCreate sets the fields that openLink and
 * onDestroy later read, so openLink depends on onCreate having run.
 */
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class loved extends AppCompatActivity {


    String targetPackage;
    /**
     * Click handlers read their entries from this at click time, so changes made to the
     * preferences after onCreate are still seen.
     */
    SharedPreferences prefs;
    String urlPrefix;
    /**
     * Returned by getString for any missing key, so absent entries show as empty text and build
     * links from prefixes alone.
     */
    String defaultValue;
    /**
     * Copied into the "depends" entry both in onCreate and in onDestroy.
     */
    String reminder;
    /**
     * Joined to the entry's value when no activity of targetPackage can handle the prefixed link.
     */
    String fallbackUrlPrefix;

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // apply writes asynchronously, so the activity does not wait for the write during
        // teardown.
        getSharedPreferences("losersmainframe", Context.MODE_PRIVATE).edit().putString("depends", reminder).apply();
        super.onDestroy();

    }

    /**
     * Closes the activity, the same effect as the close button wired in onCreate.
     */
    public void exits(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, or findViewById returns null and the
        // following calls throw.
        setContentView(R.layout.margaret);

        Button closeButton = findViewById(R.id.dedication);
        closeButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });

        prefs = loved.this.getSharedPreferences("losersmainframe", Context.MODE_PRIVATE);
        defaultValue = "";
        // Prefix joined to each entry's value in openLink when targetPackage can handle the link.
        urlPrefix = prefs.getString("proclaimed", defaultValue);

        reminder = prefs.getString("reminder", defaultValue);
        // Package whose activity openLink prefers when it can handle the link.
        targetPackage = prefs.getString("relational", defaultValue);
        fallbackUrlPrefix = prefs.getString("barbara", defaultValue);

        // Saving here as well as in onDestroy keeps the value stored even when the system ends the
        // process without calling onDestroy.
        getSharedPreferences("losersmainframe", Context.MODE_PRIVATE).edit().putString("depends", reminder).apply();
        ((TextView) findViewById(R.id.chef)).setText(prefs.getString("educator", defaultValue));
        ((TextView) findViewById(R.id.shridhar)).setText(prefs.getString("nuke", defaultValue));
        ((TextView) findViewById(R.id.brentwood)).setText(prefs.getString("bust", defaultValue));
        // Each of the eight blocks sets a title, repeats the shared "bust" text and wires a click
        // that opens its own entry.
        findViewById(R.id.consortium).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loved.this.openLink(loved.this, prefs.getString("lingamoorthy", defaultValue));

            }
        });

        ((TextView) findViewById(R.id.debugger)).setText(prefs.getString("rheumatoid", defaultValue));
        ((TextView) findViewById(R.id.sauna)).setText(prefs.getString("bust", defaultValue));
        findViewById(R.id.thomson).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loved.this.openLink(loved.this, prefs.getString("residing", defaultValue));

            }
        });

        ((TextView) findViewById(R.id.scarce)).setText(prefs.getString("girl", defaultValue));
        ((TextView) findViewById(R.id.wholly)).setText(prefs.getString("bust", defaultValue));
        findViewById(R.id.chandrakanta).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loved.this.openLink(loved.this, prefs.getString("warnings", defaultValue));

            }
        });

        ((TextView) findViewById(R.id.artery)).setText(prefs.getString("discount", defaultValue));
        ((TextView) findViewById(R.id.edi)).setText(prefs.getString("bust", defaultValue));
        findViewById(R.id.sarbajit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loved.this.openLink(loved.this, prefs.getString("enjoy", defaultValue));


            }
        });

        ((TextView) findViewById(R.id.walk)).setText(prefs.getString("described", defaultValue));
        ((TextView) findViewById(R.id.cyclic)).setText(prefs.getString("bust", defaultValue));
        findViewById(R.id.aleem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loved.this.openLink(loved.this, prefs.getString("mahir", defaultValue));


            }
        });

        ((TextView) findViewById(R.id.dharmpal)).setText(prefs.getString("burkina", defaultValue));
        ((TextView) findViewById(R.id.implies)).setText(prefs.getString("bust", defaultValue));
        findViewById(R.id.elaine).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loved.this.openLink(loved.this, prefs.getString("rowan", defaultValue));


            }
        });

        ((TextView) findViewById(R.id.shahid)).setText(prefs.getString("affection", defaultValue));
        ((TextView) findViewById(R.id.geology)).setText(prefs.getString("bust", defaultValue));
        findViewById(R.id.shouting).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loved.this.openLink(loved.this, prefs.getString("redhead", defaultValue));


            }
        });


        ((TextView) findViewById(R.id.silicon)).setText(prefs.getString("greedy", defaultValue));
        ((TextView) findViewById(R.id.anay)).setText(prefs.getString("bust", defaultValue));
        findViewById(R.id.shankar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loved.this.openLink(loved.this, prefs.getString("programme", defaultValue));


            }
        });
        // Set in code, so it overrides any background the layout gives mainLL.
        findViewById(R.id.mainLL).setBackgroundColor(Color.BLACK);
    }

    public void openLink(Context context, String string) {
        // The URI is plain concatenation with no encoding; for example, prefix "a/" and value "b"
        // give "a/b".
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrefix + string));
        PackageManager packageManager = context.getPackageManager();
        boolean launched = false;
        // Only activities that can handle the view intent are listed, and the loop stops at the
        // first one from targetPackage.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(sendIntent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                launched = true;
                ActivityInfo activity = resolveInfo.activityInfo;
                ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // NEW_TASK is required when context is not an Activity, and openLink accepts any
                // Context.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Resets the target's task when it is brought to the front from the background.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // If that activity already runs in the task, the activities above it are cleared
                // instead of another copy being stacked.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // An explicit component sends the intent straight to that activity, with no
                // chooser.
                sendIntent.setComponent(componentName);
                context.startActivity(sendIntent);
                break;
            }
        }
        if (!launched) {
            // Uses fallbackUrlPrefix rather than urlPrefix and lets the system pick the handler.
            // startActivity throws ActivityNotFoundException when nothing can handle it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrlPrefix + string)));
        }
    }
}
