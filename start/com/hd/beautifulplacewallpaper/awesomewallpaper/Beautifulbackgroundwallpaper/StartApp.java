// Starts the app as its launcher would, under Robolectric: the MAIN/LAUNCHER activity that the
// manifest names is created and shown, the main looper runs until the preview is decoded, then
// what the screen shows is printed and a picture of it is written to target/start.png.
package com.hd.beautifulplacewallpaper.awesomewallpaper.Beautifulbackgroundwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Robolectric runs the Android framework inside the JVM, and native graphics mode makes drawing
 * produce real pixels, so root.draw fills the bitmap with the laid-out screen instead of leaving
 * it blank.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launch intent is built from the manifest's MAIN/LAUNCHER entry; a package without
        // one gives null here, and the next line would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible in that order, so the decor
        // view is attached and measured before it is searched.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        View root = activity.getWindow().getDecorView();
        ImageView preview = root.findViewById(R.id.compaq);
        // Each of up to 500 rounds runs the main looper and then sleeps 20 ms, so the wait is
        // about 10 seconds at most; if no image arrives, the run goes on and the preview prints as
        // having no image.
        for (int i = 0; i < 500 && preview.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs whatever setting the image posted, so the printout and picture show
        // the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        print(root, "");
        // Uses the decor view's laid-out size; a width or height of zero would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String line = indent + view.getClass().getSimpleName();
        // Prints the short entry name, such as compaq for R.id.compaq.
        if (view.getId() != View.NO_ID) line += " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
        if (view instanceof ImageView) line += ((ImageView) view).getDrawable() == null ? " (no image)" : " (image)";
        // A selected position of -1 means nothing is selected.
        if (view instanceof AdapterView) line += " " + ((AdapterView<?>) view).getCount() + " items, selected "
                + ((AdapterView<?>) view).getSelectedItemPosition();
        System.out.println(line);
        // Children of an AdapterView are not walked; the item count printed above stands in for
        // them.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
