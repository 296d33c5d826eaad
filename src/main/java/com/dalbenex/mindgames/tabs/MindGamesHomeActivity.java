/*
 * Home screen that shows the level list, follows deep links and hosts a side drawer. onCreate
 * reads a VIEW intent's http or mindgames link and starts the matching science, category, article
 * or level screen, setting launchedFromSearch when it does. It then checks the referrer and
 * finishes itself when that screen was reached from a Google web search or the Google search app.
 * It also builds the app-indexing client, the account header and the drawer. The drawer reads the
 * toolbar field, which only setupViews assigns. onResume rebuilds the level adapter each time, and
 * onStart and onStop start and end an app-indexing view action.
 */
package com.dalbenex.mindgames.tabs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.AboutActivity;
import com.dalbenex.mindgames.activity.CommitmentActivity;
import com.dalbenex.mindgames.activity.SettingsActivity;
import com.dalbenex.mindgames.activity.ToolbarScrollActivity;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.Article;
import com.dalbenex.mindgames.apiservice.ArticleCategory;
import com.dalbenex.mindgames.navigation.LevelLauncher;
import com.dalbenex.mindgames.science.CategoryActivity;
import com.dalbenex.mindgames.science.DescriptionActivity;
import com.dalbenex.mindgames.science.ScienceActivity;
import com.dalbenex.mindgames.social.feedback.FeedbackActivity;
import com.dalbenex.mindgames.tabs.progress.ProgressActivity;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AndroidAppUri;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

public class MindGamesHomeActivity extends ToolbarScrollActivity{
    /**
     * These are public and static, so the values from the latest setupViews run can be read from
     * anywhere in the app.
     */
    public static String gender;
    public static int toolbarColor;
    Toolbar toolbar;
    private ObservableRecyclerView recyclerView;
    private GoogleApiClient googleApiClient;
    private String appName;
    private Uri appUri;
    private Thing appIndexable;
    /**
     * Set only when onCreate starts another screen from a link. It decides whether a Google search
     * referrer makes this activity finish.
     */
    private boolean launchedFromSearch;

    private com.mikepenz.materialdrawer.AccountHeader accountHeader = null;
    private com.mikepenz.materialdrawer.Drawer drawer = null;

    /**
     * Called from both onCreate and onResume, so a fresh launch logs the main page once in each.
     */
    private void trackMainPageView(){
        AnalyticsTracker.getInstance().trackItem(AppItem.MAIN_PAGE);
    }

    /**
     * From API 22 on, the platform method is used. Older versions first read EXTRA_REFERRER as a
     * Uri, then parse EXTRA_REFERRER_NAME. The result is null when neither extra is present.
     */
    @Override
    public Uri getReferrer() {
        Uri referrer = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
            referrer = super.getReferrer();
        } else {
            Intent intent = getIntent();
            referrer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
            if (referrer == null){
                String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
                if (referrerName != null){
                    referrer = Uri.parse(referrerName);
                }
            }
        }
        return referrer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.actvity_toolbarcontrolrecycleview;
    }

    /**
     * Returns the recycler view from setupViews, which also assigns the toolbar field that the
     * drawer uses.
     */
    @Override
    protected Scrollable createScrollView() {
        return setupViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationHelper.lockOrientation(getResources().getConfiguration(), this);

        super.onCreate(savedInstanceState);

        // Get the intent that started this activity
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        // Both link forms route the same way once http links drop their leading "/app". The rest
        // of the path is the science screen, a science category or article, or an AppItem path.
        if (Intent.ACTION_VIEW.equals(action)) {
            String scheme = data.getScheme();
            if ("http".equals(scheme)){
                // Example: the http path "/app/guide/science/abc" becomes "/guide/science/abc".
                String path = data.getPath().substring("/app".length());
                if (path.equals("/guide/science")){
                    startActivity(new Intent(this, ScienceActivity.class));
                    launchedFromSearch = true;
                } else if (path.startsWith("/guide/science")){
                    // Segments are upper-cased to match enum constant names. One segment opens the
                    // category list. Two or more open the article, and any further segments are
                    // ignored. Example: "abc/def" gives ["ABC", "DEF"]. A name that is not a
                    // constant, or no name at all, leaves the home screen showing.
                    try {
                        String[] args = path.substring("/guide/science/".length()).toUpperCase().split("[/]");
                        if (args.length == 1) {
                            ArticleCategory category = ArticleCategory.valueOf(args[0]);
                            Intent categoryIntent = new Intent(this, CategoryActivity.class);
                            categoryIntent.putExtra("category", category);
                            startActivity(categoryIntent);
                            launchedFromSearch = true;
                        } else {
                            ArticleCategory category = ArticleCategory.valueOf(args[0]);
                            Article article = Article.valueOf(args[1]);
                            Intent decIntent = new Intent(this, DescriptionActivity.class);
                            decIntent.putExtra("article", article);
                            decIntent.putExtra("category", category);
                            startActivity(decIntent);
                            launchedFromSearch = true;
                        }
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    }
                } else {
                    // A path with no matching AppItem (null), or one LevelLauncher has no screen
                    // for, leaves the home screen showing and launchedFromSearch false.
                    AppItem item = AppItem.get(path);
                    Intent levelIntent = item == null ? null : LevelLauncher.getInstance().getIntent(item);
                    if (levelIntent != null){
                        startActivity(levelIntent);
                        launchedFromSearch = true;
                        // Every level started from a link is logged as "notification_start",
                        // whatever the link's source.
                        AnalyticsTracker.getInstance().trackItemAction(item, "notification_start");
                    }
                }
            } else if ("mindgames".equals(scheme)){
                // mindgames links use the path as it is, with no prefix to strip. The routing
                // below matches the http branch step for step.
                String path = data.getPath();
                if (path.equals("/guide/science")){
                    startActivity(new Intent(this, ScienceActivity.class));
                    launchedFromSearch = true;
                } else if (path.startsWith("/guide/science")){
                    try {
                        String[] args = path.substring("/guide/science/".length()).toUpperCase().split("[/]");
                        if (args.length == 1) {
                            ArticleCategory category = ArticleCategory.valueOf(args[0]);
                            Intent categoryIntent = new Intent(this, CategoryActivity.class);
                            categoryIntent.putExtra("category", category);
                            startActivity(categoryIntent);
                            launchedFromSearch = true;
                        } else {
                            ArticleCategory category = ArticleCategory.valueOf(args[0]);
                            Article article = Article.valueOf(args[1]);
                            Intent decIntent = new Intent(this, DescriptionActivity.class);
                            decIntent.putExtra("article", article);
                            decIntent.putExtra("category", category);
                            startActivity(decIntent);
                            launchedFromSearch = true;
                        }
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    }
                } else {
                    AppItem item = AppItem.get(path);
                    Intent levelIntent = item == null ? null : LevelLauncher.getInstance().getIntent(item);
                    if (levelIntent != null){
                        startActivity(levelIntent);
                        launchedFromSearch = true;
                        AnalyticsTracker.getInstance().trackItemAction(item, "notification_start");
                    }
                }
            }
        }

        Uri referrer = getReferrer();
        if (referrer != null){
            if (referrer.getScheme().equals("http") || referrer.getScheme().equals("https")) {
                String host = referrer.getHost();
                if (host.startsWith("www.google")){
                    if (launchedFromSearch) finish();
                }
            } else if (referrer.getScheme().equals("android-app")) {
                // AndroidAppUri extracts the package name from an android-app referrer.
                String packageName = AndroidAppUri.newAndroidAppUri(referrer).getPackageName();
                if ("com.google.android.googlequicksearchbox".equals(packageName)) {
                    if (launchedFromSearch) finish();
                } else if ("com.google.appcrawler".equals(packageName)) {
                    AnalyticsTracker.getInstance().setOptedOut(true);
                }
            }
        }

        // One typeface is shared by all the drawer items.
        Typeface typeface = TypefaceCache.getInstance().getRobotoMedium();

        // Built here, but connected only in onStart and disconnected in onStop.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API)
                .build();

        trackMainPageView();

        // withSavedInstance lets the header restore its state when the activity is recreated.
        this.accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.breathing_left_menu_banner)
                .withSavedInstance(savedInstanceState)
                .build();

        // Items carry identifiers 1 to 7, which the click listener switches on. The list order
        // differs from the id order: eye care (7) comes before about (6). Items are not
        // selectable, so the drawer keeps no highlighted row.
        this.drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withActionBarDrawerToggleAnimated(true).withSliderBackgroundColor(Color.WHITE)
                .withAccountHeader(accountHeader)
                .withTranslucentStatusBar(false)
                .addDrawerItems(
                        new PrimaryDrawerItem().withSelectable(false).withName(R.string.drawer_item_commitment).withIdentifier(1).withTypeface(typeface).withIcon(R.drawable.drawer_item_icon_commitment),
                        new PrimaryDrawerItem().withSelectable(false).withName(R.string.drawer_item_settings).withIdentifier(2).withTypeface(typeface).withIcon(R.drawable.drawer_item_icon_settings),
                        new PrimaryDrawerItem().withSelectable(false).withName(R.string.drawer_item_science).withIdentifier(3).withTypeface(typeface).withIcon(R.drawable.science),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withSelectable(false).withName(R.string.drawer_item_feedback).withIdentifier(4).withTypeface(typeface).withIcon(R.drawable.drawer_item_icon_feedback),
                        new PrimaryDrawerItem().withSelectable(false).withName(R.string.drawer_item_rate).withIdentifier(5).withTypeface(typeface).withIcon(R.drawable.drawer_item_icon_rate),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withSelectable(false).withName(R.string.drawer_item_eye_care).withIdentifier(7).withTypeface(typeface).withIcon(R.drawable.drawer_item_icon_eye_care),
                        new PrimaryDrawerItem().withSelectable(false).withName(R.string.drawer_item_about).withIdentifier(6).withTypeface(typeface).withIcon(R.drawable.drawer_item_icon_about)
                )
                .withOnDrawerItemClickListener(new com.mikepenz.materialdrawer.Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Dividers have no case here and fall through the switch with no effect.
                        switch (drawerItem.getIdentifier()) {
                            case 1:
                                Intent commitmentIntent = new Intent(MindGamesHomeActivity.this, CommitmentActivity.class);
                                startActivity(commitmentIntent);
                                AnalyticsTracker.getInstance().trackItemAction(AppItem.MAIN_PAGE, "left_menu_commitment");
                                break;
                            case 2:
                                Intent settingsIntent = new Intent(MindGamesHomeActivity.this, SettingsActivity.class);
                                startActivity(settingsIntent);
                                AnalyticsTracker.getInstance().trackItemAction(AppItem.MAIN_PAGE, "left_menu_setting");
                                break;
                            case 3:
                                AnalyticsTracker.getInstance().trackItemAction(AppItem.MAIN_PAGE, "left_menu_science");
                                // From the drawer, DescriptionActivity is opened with no article
                                // or category extras.
                                Intent descriptionIntent = new Intent(MindGamesHomeActivity.this, DescriptionActivity.class);
                                startActivity(descriptionIntent);
                                break;
                            case 4:
                                Intent intent = new Intent(getApplicationContext(), FeedbackActivity.class);
                                AnalyticsTracker.getInstance().trackItemAction(AppItem.MAIN_PAGE, "left_menu_feedback");
                                startActivity(intent);
                                break;
                            case 5:
                                AnalyticsTracker.getInstance().trackItemAction(AppItem.MAIN_PAGE, "left_menu_rate");
                                openPlayStore();
                                break;
                            case 6:
                                Intent aboutIntent = new Intent(MindGamesHomeActivity.this, AboutActivity.class);
                                startActivity(aboutIntent);
                                AnalyticsTracker.getInstance().trackItemAction(AppItem.MAIN_PAGE, "left_menu_about");
                                break;
                            case 7:
                                AnalyticsTracker.getInstance().trackItemAction(AppItem.MAIN_PAGE, "left_menu_eye_care_plus");
                                Uri marketUri = null;
                                try {
                                    // Open the installed app directly, otherwise fall back to its store page
                                    PackageManager pm = getPackageManager();
                                    // getPackageInfo throws NameNotFoundException when the app is
                                    // not installed, and the catch then picks the store link.
                                    pm.getPackageInfo("com.dalbenex.eyecareplus", 0);
                                    marketUri = Uri.parse("eyecareplus://app/"
                                            + "&utm_source=com.dalbenex.mindgames&utm_campaign=mindgames_app&utm_medium=icon&utm_content=about");

                                } catch (PackageManager.NameNotFoundException e) {
                                    marketUri = Uri.parse("https://play.google.com/store/apps/details?id=com.dalbenex.eyecareplus"
                                            + "&utm_source=com.dalbenex.mindgames&utm_campaign=mindgames_app&utm_medium=icon&utm_content=about");
                                }

                                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                                break;
                        }
                        // Returning false leaves the click to the drawer's default handling, such
                        // as closing.
                        return false;
                    }
                })
                .build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // tab_progress has no break. After starting ProgressActivity it falls into default, so the
        // result comes from the superclass.
        boolean ret = true;
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.tab_progress:
                startActivity(new Intent(this, ProgressActivity.class));
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter on each resume reads Level.values() again and binds every row anew after
        // returning from another screen.
        LevelListAdapter adapter = new LevelListAdapter(this);
        recyclerView.setAdapter(adapter);

        trackMainPageView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.googleApiClient.connect();
        this.appName = getResources().getString(R.string.app_name);
        // The indexed URI is fixed. onStop reuses the Thing built here to end the same action.
        this.appUri = Uri.parse("android-app://com.dalbenex.mindgames/mindgames/app/");
        this.appIndexable = new Thing.Builder()
                .setName(appName)
                .setDescription("desc, todo")
                .setUrl(appUri)
                .build();
        Action viewAction = new Action.Builder("http://schema.org/ViewAction")
                .setObject(this.appIndexable)
                .setActionStatus("http://schema.org/ActiveActionStatus")
                .build();
        // The action started here must match the one ended in onStop.
        AppIndex.AppIndexApi.start(this.googleApiClient, viewAction);
    }

    @Override
    protected void onStop() {
        // The action is rebuilt from the Thing made in onStart. It is ended before the client is
        // disconnected.
        Action viewAction = new Action.Builder("http://schema.org/ViewAction")
                .setObject(this.appIndexable)
                .setActionStatus("http://schema.org/ActiveActionStatus")
                .build();
        AppIndex.AppIndexApi.end(this.googleApiClient, viewAction);
        this.googleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Assigns the toolbar field, hides the list's progress bar, turns off swipe-to-refresh and
     * colours the toolbar by the stored gender.
     */
    protected ObservableRecyclerView setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = (TextView)findViewById(R.id.toolbarText);
        toolbarTitle.setText(getResources().getString(R.string.app_name));
        FrameLayout root = (FrameLayout) findViewById(R.id.root);
        root.setBackgroundColor(Color.WHITE);
        recyclerView = (ObservableRecyclerView) findViewById(R.id.scrollable);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBarList);
        progressBar.setVisibility(View.GONE);
        SwipeRefreshLayout htSwipeToRefresh = (SwipeRefreshLayout)findViewById(R.id.htSwipeToRefresh);
        htSwipeToRefresh.setEnabled(false);

        // The value is read under the key "MALE". A missing value reads as MALE, as the
        // questionnaire stores OTHER.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        gender = sp.getString("MALE", "MALE");
        // Any other stored value, such as OTHER, matches no case and leaves toolbarColor as it
        // was. If no earlier run set it, that is 0, a fully transparent colour.
        switch (gender) {
            case "MALE":
                toolbarColor = ContextCompat.getColor(this, R.color.game_male_color);
                break;
            case "FEMALE":
                toolbarColor = ContextCompat.getColor(this, R.color.game_female_color);
                break;
        }
        toolbar.setBackgroundColor(toolbarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The navigation bar colour can only be set from API 21 on.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.game_toolbar_color));
        }
        return recyclerView;
    }

    /**
     * The market: link opens the store app. With no app to handle it, startActivity throws
     * ActivityNotFoundException and the store web page opens instead.
     */
    public void openPlayStore(){
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
