/*
 * Sets up the app's shared services once when the process starts, handing each the Application as
 * its Context, then registers a Picasso-backed loader that the drawer library uses to show and
 * cancel images.
 */
package com.dalbenex.mindgames;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.dalbenex.mindgames.apiservice.AbTestService;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.ApiClient;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.ContextService;
import com.dalbenex.mindgames.apiservice.MusicService;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.navigation.GameLauncher;
import com.dalbenex.mindgames.navigation.LevelLauncher;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.squareup.picasso.Picasso;

public class MindGamesApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Passing the Application rather than an activity lets singletons such as GameLauncher and
        // LevelLauncher keep this Context beyond any one screen.
        AppService.init(this);
        StatsService.init(this);
        ApiClient.init(this);
        TypefaceCache.init(this);
        // These launchers must be initialized here, before any caller uses getInstance, which
        // throws IllegalStateException until init has run.
        LevelLauncher.init(this);
        GameLauncher.init(this);
        ContextService.init(this);
        MusicService.init(this);
        ResourceLookup.init(this);
        AnalyticsTracker.init(this);
        ContextService.init(this);
        AbTestService.initialize(this);

        // Registers a process-wide loader that the drawer library calls to fill and cancel its
        // ImageViews.
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void cancel(ImageView imageView) {
                // Drops any pending Picasso request for this view, so a reused view does not later
                // receive an older image.
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
            }

            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                // Shows the placeholder while the Uri loads, then replaces it with the loaded
                // image.
                Picasso.with(imageView.getContext()).load(uri).placeholder(placeholder).into(imageView);
            }
        });
    }
}
