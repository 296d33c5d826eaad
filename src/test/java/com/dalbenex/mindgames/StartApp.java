/*
 * Walks the app from launch, one screen at a time. It points the app at a local profile server,
 * resolves the launcher activity, and then repeatedly builds the activity named by the latest
 * started intent and saves a PNG of its window. After each screen it advances the main looper one
 * second at a time until the app starts another activity. The walk stops after ten screens, or
 * when a screen starts nothing within ten seconds.
 */
package com.dalbenex.mindgames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import profileserver.ProfileServer;

/**
 * The start command (not one of the tests): starts the app in the Robolectric host as a launcher
 * does, runs the app's own timers, and prints each screen that comes to the front, with a PNG of it
 * under target/screens/. The profile server's stand-in answers on a loopback port. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port. Its endpoint goes into a system property before
        // the first activity is built.
        ProfileServer server = new ProfileServer(0);
        System.setProperty("mindgames.endpoint", server.getEndpoint());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that matches the launcher intent; if there is none, get(0)
        // throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setComponent(new ComponentName(app, info.activityInfo.name));
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = launch;
        // The ten-screen cap ends the walk even if the app keeps starting activities forever.
        for (int screen = 1; next != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Files are named by position and then class, so they sort in the order the screens
            // were visited; screen 3 of MainActivity gives 03-MainActivity.png.
            File png = new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName()));
            save(activity, png);
            System.out.println("Screen " + screen + ": " + type.getName() + "  " + png.getPath());
            next = null;
            // Virtual time moves in one-second steps, and the check for a started activity runs
            // after each step, so timer-driven moves are caught.
            for (int second = 0; second < 10 && next == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        server.stop();
    }

    private static void save(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A decor view that was never laid out reports a size of 0, so 720x1280 is used instead;
        // this matches the configured 360x640 dp at xhdpi's factor of 2.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 720, height = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing real pixels depends on the NATIVE graphics mode set on the class.
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
