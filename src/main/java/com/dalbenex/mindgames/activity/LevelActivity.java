/*
 * Shows the next-level screen for the AppItem passed in the launching intent. onCreate locks the
 * orientation, reads the item and hint extras, adds a LevelFragment, loads typefaces and the
 * item's icon, builds an App Indexing client and reports the view to AnalyticsTracker. onStart
 * connects the client and starts a view action whose URI ends with the item's path; onStop ends
 * that same action and then disconnects. The back key and the home menu item both leave through
 * animateOutLevel.
 */
package com.dalbenex.mindgames.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.WorkoutSession;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class LevelActivity extends LevelTransitionBase {

    private Drawable icon;
    private AppItem appItem;
    private ResourceLookup settingsManager;

    private Typeface primaryFont;
    private Typeface secondaryFont;
    private Typeface notoSansRegularFont;
    private Typeface notoSansBoldFont;
    private Typeface lightFont;
    private Typeface robotoBoldFont;
    private Dialog dialog = null;

    private WorkoutSession session = null;

    private String hint;
    private String title;
    private Uri viewUri;
    private GoogleApiClient apiClient;



    /**
     * Records the item, its path under "home" and an "open" action; nothing is tracked when the
     * intent carried no appItem.
     */
    private void reportAppView() {
        if (appItem != null) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.trackItem(appItem);
            tracker.trackItemPath(appItem, "home");
            tracker.trackItemAction(appItem, "open");
        }
    }

    @Override
    public void onBackPressed() {

        animateOutLevel();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationHelper.lockOrientation(this.getResources().getConfiguration(),this);

        // getSerializableExtra gives null when the extra is absent, so appItem and hint may both
        // be null.
        appItem = (AppItem) getIntent().getSerializableExtra("appItem");
        hint = (String) getIntent().getSerializableExtra("hint");

        setContentView(R.layout.game_next_level);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_fragment_container, new LevelFragment())
                .commit();

        settingsManager = ResourceLookup.getInstance();

        primaryFont = TypefaceCache.getInstance().getRobotoMedium();
        secondaryFont = TypefaceCache.getInstance().getRobotoLight();
        notoSansRegularFont = TypefaceCache.getInstance().getNotoSansRegular();
        notoSansBoldFont = TypefaceCache.getInstance().getNotoSansBold();
        lightFont = TypefaceCache.getInstance().getRobotoThin();
        robotoBoldFont = TypefaceCache.getInstance().getRobotoBold();

        icon = ResourceLookup.getInstance().getRawDrawableFor(appItem, "icon_list");

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API)
                .build();


        reportAppView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog field may still be null here, so it is only dismissed when one was set.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing home through onBackPressed means both exits run animateOutLevel.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();

        title = ResourceLookup.getInstance().getStringFor(appItem, "hint_title");
        // A missing hint title becomes an empty string, so the view action always gets a non-null
        // title.
        title = title == null ? "": title;
        // The item's path is appended with no separator, so it needs its own leading slash to form
        // a separate URI segment.
        viewUri = Uri.parse("android-app://com.dalbenex.mindgames/mindgames/app" + appItem.getPath());
        Action viewAction = Action.newAction("http://schema.org/ViewAction", title, null, viewUri);

        AppIndex.AppIndexApi.start(apiClient, viewAction);
    }

    @Override
    protected void onStop() {
        // Rebuilt from the title and viewUri kept from onStart, so the end call describes the same
        // action as the start call. It runs before apiClient.disconnect(), mirroring onStart where
        // connect() precedes AppIndexApi.start.
        Action viewAction = Action.newAction("http://schema.org/ViewAction", title, null, viewUri);

        AppIndex.AppIndexApi.end(apiClient, viewAction);
        apiClient.disconnect();
        // The superclass's onStop runs last, after the index action has ended and the client has
        // disconnected.
        super.onStop();
    }
}
