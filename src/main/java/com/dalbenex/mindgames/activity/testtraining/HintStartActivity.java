/*
 * Shows the intro screen for one game or training item, which arrives as a serialized "appItem"
 * intent extra, with its title, icon and a start button whose label depends on the item type.
 * onCreate wires the start button to StartButtonListener and the show-hints button to
 * HintsButtonListener, and both read this activity's package-visible appItem and startButton
 * fields back. Back and the toolbar home arrow both return to LevelActivity with a "fromHint"
 * marker and stop the music service. onStart and onStop bracket an app-indexing view action and
 * share the title and URI fields that onStart fills.
 */
package com.dalbenex.mindgames.activity.testtraining;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.BaseActivity;
import com.dalbenex.mindgames.activity.LevelActivity;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.MusicService;
import com.dalbenex.mindgames.apiservice.WorkoutSession;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.larvalabs.svgandroid.SVGParser;

/**
 * Hint intro activity
 */
public class HintStartActivity extends BaseActivity {

    /**
     * Read from the launching intent in onCreate; onResume, onStart and both button listeners call
     * methods on it.
     */
    AppItem appItem;
    /**
     * Package-visible so StartButtonListener can disable it as soon as it is tapped.
     */
    Button startButton;

    private Typeface mediumTypeface;
    private Typeface lightTypeface;
    private Typeface notoSansTypeface;


    /**
     * Cached in onCreate for the game description lookup by key.
     */
    private ResourceLookup textProvider;

    private TextView recommendToPassText;


    private WorkoutSession workoutSession = null;
    private Drawable iconDrawable;

    private Dialog progressDialog = null;

    /**
     * Set in onStart and reused in onStop, so the end action names the same URI and title as the
     * start action.
     */
    private Uri appUri;
    private GoogleApiClient apiClient;
    private String hintTitle;

    /**
     * Records the item, its "home" path and an "open" action, and skips all three when no item
     * arrived. Runs on every onResume, so each return to this screen is tracked again.
     */
    private void trackView(){
        if (null!= appItem) {
            AnalyticsTracker at = AnalyticsTracker.getInstance();
            at.trackItem(appItem);
            at.trackItemPath(appItem, "home");
            at.trackItemAction(appItem, "open");
        }
    }

    @Override
    public void onBackPressed() {
        // LevelActivity gets the same item plus a "hint" extra of "fromHint", so it can tell that
        // the user came back from this screen.
        Intent fromHintIntent= new Intent(this, LevelActivity.class);
        fromHintIntent.putExtra("appItem", this.appItem);
        fromHintIntent.putExtra("hint", "fromHint");
        startActivity(fromHintIntent);
        // Music is stopped on leaving, although onResume starts it only for TRAINING items.
        MusicService.getInstance().stop();
        // Finishing keeps this intro off the back stack, so LevelActivity is the screen left
        // showing.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appItem = (AppItem) this.getIntent().getSerializableExtra("appItem");
        OrientationHelper.lockOrientation(getResources().getConfiguration(), this);
        setContentView(R.layout.activity_hintstart);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView headerText=(TextView)findViewById(R.id.toolbarText);
        textProvider= ResourceLookup.getInstance();

        mediumTypeface= TypefaceCache.getInstance().getRobotoMedium();
        lightTypeface= TypefaceCache.getInstance().getRobotoLight();
        notoSansTypeface= TypefaceCache.getInstance().getNotoSansRegular();

        // The header shows the item-specific "hint_title" string.
        headerText.setText(ResourceLookup.getInstance().getStringFor(appItem, "hint_title"));
        headerText.setTypeface(notoSansTypeface);
        setSupportActionBar(toolbar);

        // The same drawable is kept in the field and in a final local that is set on the icon view
        // below.
        final Drawable iconImage =iconDrawable = ResourceLookup.getInstance().getRawDrawableFor(appItem, "icon_list");

        TextView title=(TextView)findViewById(R.id.firstHint);
        title.setTypeface(lightTypeface);
        recommendToPassText =(TextView)findViewById(R.id.hintRecomendToPassText);


        //starting buttons
        final Button showHintsButton = (Button) findViewById(R.id.showHintsButton);

        startButton = (Button)findViewById(R.id.hintStartButton);
        startButton.setTypeface(notoSansTypeface);
        showHintsButton.setTypeface(notoSansTypeface);


        //icon image view
        ImageView icon= ((ImageView)findViewById(R.id.hintIcon));
        ImageView iconPassing= ((ImageView)findViewById(R.id.hintRecommendedImageView));
        // Both image views use software rendering before their drawables are set, which
        // picture-based drawables such as those made from SVG need on hardware-accelerated views.
        icon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iconPassing.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVGParser.getSVGFromResource(this.getResources(), R.raw.leaf);
        icon.setImageDrawable(iconImage);

        // The label is chosen by type: TRAINING gets training_start, GAME gets game_play plus a
        // description looked up by a built key, and any other type keeps the layout's default
        // label and title.
        if (appItem.getType() == AppItem.Type.TRAINING) {
            startButton.setText(getResources().getString(R.string.training_start));
        }

        else if (appItem.getType() == AppItem.Type.GAME){
            startButton.setText(getResources().getString(R.string.game_play));
            // For an item whose name() is "MEMORY", the key becomes "game_memory_hint".
            String gameDesc="game_" + appItem.name().toLowerCase()+ "_hint";
            title.setText(textProvider.getString(gameDesc));
        }

        // Both listeners keep a reference to this activity and read its fields when clicked.
        startButton.setOnClickListener(new StartButtonListener(this));
        showHintsButton.setOnClickListener(new HintsButtonListener(this, showHintsButton));
        // The client is only built here; onStart connects it.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The dismiss runs only when a dialog object exists.
        if (null!=progressDialog){
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so both ways out leave the same way.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume, so music restarts each time a TRAINING item's intro comes back to
        // the front; games stay silent.
        if (AppItem.Type.TRAINING == appItem.getType()) {
            MusicService.getInstance().play();
        }
        // Tracking runs on every resume as well.
        trackView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The client is connected before the view action is started on it.
        apiClient.connect();
        hintTitle = ResourceLookup.getInstance().getStringFor(appItem, "hint_title");
        // A missing title becomes an empty string, so the view action always gets a non-null
        // title.
        hintTitle = null == hintTitle ? "" : hintTitle;
        // The URI is the fixed app prefix with the item's path appended.
        appUri = Uri.parse("android-app://com.dalbenex.mindgames/mindgames/app" + appItem.getPath());
        Action action = Action.newAction("http://schema.org/ViewAction", hintTitle, null, appUri);
        AppIndex.AppIndexApi.start(apiClient, action);
    }
    @Override
    protected void onStop() {

        // The action is rebuilt from the fields saved in onStart so it matches the one started
        // there; it is ended before disconnect because the call still needs the client.
        Action action = Action.newAction("http://schema.org/ViewAction", hintTitle, null, appUri);
        AppIndex.AppIndexApi.end(apiClient, action);
        apiClient.disconnect();
        super.onStop();
    }
}
