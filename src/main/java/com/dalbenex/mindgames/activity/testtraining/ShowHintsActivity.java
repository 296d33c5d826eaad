/*
 * Shows the hint pages for one item in a ViewPager with a circle indicator and a single next
 * button. The item comes from the "appItem" extra, and the package-visible adapter, pager, router,
 * button and item fields are read by NextButtonListener and PageChangeListener, which handle
 * paging and the final launch. Back and the home arrow return to LevelActivity with a "fromHint"
 * marker. onStart and onStop bracket an app-indexing view action whose title and URI carry a hints
 * suffix.
 */
package com.dalbenex.mindgames.activity.testtraining;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.BaseActivity;
import com.dalbenex.mindgames.activity.LevelActivity;
import com.dalbenex.mindgames.activity.hints.HintPagerAdapter;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.MusicService;
import com.dalbenex.mindgames.apiservice.WorkoutSession;
import com.dalbenex.mindgames.navigation.GameLauncher;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

/**
 * Show hints to specific game/program
 */
public class ShowHintsActivity extends BaseActivity {

    private PageIndicator indicator;
    /**
     * Its page count tells the listeners which page is last.
     */
    HintPagerAdapter hintAdapter;
    ViewPager pager;

    /**
     * Used by NextButtonListener to get the intent for the item's game or training.
     */
    GameLauncher intentRouter;

    /**
     * Relabelled by PageChangeListener and disabled by NextButtonListener before a launch.
     */
    Button nextButton;

    AppItem appItem;

    private WorkoutSession session=null;

    private Typeface titleTypeface;

    private GoogleApiClient apiClient;
    private String indexTitle;
    private Uri appUri;

    @Override
    public void onBackPressed(){
        Intent fromHintIntent= new Intent(this, LevelActivity.class);
        fromHintIntent.putExtra("appItem", this.appItem);
        fromHintIntent.putExtra("hint", "fromHint");
        startActivity(fromHintIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        appItem  = (AppItem) this.getIntent().getSerializableExtra("appItem");
        // Tracking runs only when an item arrived; the header below falls back to an empty string
        // in the same case.
        if (appItem!=null) {
            AnalyticsTracker at = AnalyticsTracker.getInstance();
            at.trackItemPath(appItem, "hints");
            at.trackItemAction(appItem, "hints");
        }

        setContentView(R.layout.hint_view_pager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView headerText=(TextView)findViewById(R.id.toolbarText);
        // The parsed colour set a few lines below replaces this one, so that is the colour shown.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.darkblue));
        headerText.setText(appItem==null?"":ResourceLookup.getInstance().getStringFor(appItem, "hint_title"));
        headerText.setTypeface(TypefaceCache.getInstance().getNotoSansRegular());
        toolbar.setBackgroundColor(Color.parseColor("#383d6d"));
        setSupportActionBar(toolbar);

        intentRouter=GameLauncher.getInstance();

        //indicator, pager and pager adapter initialization
        final float density = getResources().getDisplayMetrics().density;
        pager = (ViewPager) findViewById(R.id.hintPager);
        indicator = (CirclePageIndicator) findViewById(R.id.hintIndicator);
        // The adapter is built from the item, and its count sets how many hint pages exist.
        hintAdapter = new HintPagerAdapter(this, appItem);
        pager.setAdapter(hintAdapter);
        indicator.setViewPager(pager);

        titleTypeface = TypefaceCache.getInstance().getNotoSansRegular();

        //proceed button
        nextButton = (Button) findViewById(R.id.hintStartButton);
        nextButton.setTypeface(titleTypeface);

        nextButton.setOnClickListener(new NextButtonListener(this));

        // The listener goes on the indicator, which is attached to the pager and passes page
        // events on to it.
        indicator.setOnPageChangeListener(new PageChangeListener(this));

        // With one hint, every part of the indicator is white on a white background, so no dot
        // shows. Otherwise gray dots use an 8 dp radius converted to pixels, for example 16 px at
        // density 2.0.
        if (ResourceLookup.getInstance().getIntValue(appItem, "hints").intValue() == 1){
            ((View)indicator).setBackgroundColor(Color.WHITE);
            ((CirclePageIndicator)indicator).setPageColor(Color.WHITE);
            ((CirclePageIndicator)indicator).setFillColor(Color.WHITE);
            ((CirclePageIndicator)indicator).setStrokeColor(Color.WHITE);
        } else {
            ((View)indicator).setBackgroundColor(Color.WHITE);
            ((CirclePageIndicator)indicator).setRadius(8 * density);
            ((CirclePageIndicator)indicator).setPageColor(ContextCompat.getColor(this, R.color.light_gray_indicator));
            ((CirclePageIndicator)indicator).setFillColor(ContextCompat.getColor(this, R.color.light_gray));
            ((CirclePageIndicator)indicator).setStrokeColor(Color.WHITE);
             }

        // Built here and connected only in onStart.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        // Music plays on each resume for TRAINING items only; unlike the intro screen, back does
        // not stop it here.
        if (AppItem.Type.TRAINING == appItem.getType()) {
            MusicService.getInstance().play();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        apiClient.connect();
        // A null item gives an empty title; otherwise " Hints" is appended to the hint title.
        indexTitle = appItem==null?"":(ResourceLookup.getInstance().getStringFor(appItem, "hint_title")+" Hints");
        // The path gets a " hints" suffix, so this screen's URI differs from the intro screen's
        // URI for the same item.
        appUri = Uri.parse("android-app://com.dalbenex.mindgames/mindgames/app"+ appItem.getPath()+ " hints");
        Action action = Action.newAction("http://schema.org/ViewAction", indexTitle, null, appUri);
        AppIndex.AppIndexApi.start(apiClient, action);
    }
    @Override
    protected void onStop() {
        // The action is rebuilt from the fields saved in onStart, so the view started there is the
        // one that ends here.
        Action action = Action.newAction("http://schema.org/ViewAction", indexTitle,null, appUri);
        AppIndex.AppIndexApi.end(apiClient, action);
        apiClient.disconnect();
        super.onStop();
    }
}
