/*
 * Shows the outcome of a finished level as two swipeable pages, a result page and a history page,
 * each mirrored by an icon tab, plus finish, replay and next-level buttons. onCreate pulls the
 * game, levels and score through BaseGameActivity helpers, then builds the tabs and the pager and
 * keeps them in step: swiping selects the matching tab and tapping a tab moves the pager. Replay
 * and next level both relaunch the game through GameLauncher with a level in the intent and close
 * this screen. The selected tab tag survives recreation through the saved instance state.
 */
package com.dalbenex.mindgames.games;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.WorkoutSession;
import com.dalbenex.mindgames.component.FullscreenHelper;
import com.dalbenex.mindgames.result.FragmentListAdapter;
import com.dalbenex.mindgames.result.ResultAcademyFragment;
import com.dalbenex.mindgames.navigation.GameLauncher;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class GameResultActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private TabHost tabHost;
    /**
     * Maps each tab tag to its TabInfo and is filled in setupTabs in tab order.
     */
    private HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();
    private FragmentListAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Background drawables for a selected tab, indexed by tab position. setupTabs sets it and
     * onPageSelected reads it, so it must hold one entry per tab, which is two here.
     */
    private static int[] tabIconResIds = null;
    AppItem appItem;
    private int currentLevel;
    private int score;
    /**
     * Level sent with the next-level button, set in onCreate from the level read out of the
     * intent.
     */
    int nextLevel;
    private String hintTitle;
    private boolean isLastLevel;
    private boolean hasNextLevel;

    private WorkoutSession workoutSession = null;

    /**
     * Builds two icon-only tabs whose content comes from DummyTabContentFactory, while the visible
     * pages are held by the ViewPager. The first tab starts with the yellow background and the
     * rest are cleared, which matches page 0 being shown when the pager starts.
     */
    private void setupTabs(Bundle savedInstanceState) {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        GameResultActivity.tabIconResIds = new int[] {R.drawable.kubik_yellow, R.drawable.kubik_green};
        TabInfo tabInfo;
        final String tab1 = "Tab1";

        TabHost.TabSpec tab1spec = tabHost.newTabSpec(tab1).setIndicator(null, getResources().getDrawable(
                R.drawable.result));

        tabInfo = new TabInfo(this, tab1, ResultAcademyFragment.class, savedInstanceState);

        GameResultActivity.addContentTab(this, tabHost, tab1spec, tabInfo);
        tabInfos.put(tabInfo.tag, tabInfo);

        final String tab2 = "Tab2";
        TabHost.TabSpec tab2spec = tabHost.newTabSpec(tab2).setIndicator(null, getResources().getDrawable(R.drawable.history));

        tabInfo = new TabInfo(this, tab2, ResultAcademyFragment.class, savedInstanceState);

        GameResultActivity.addContentTab(this, tabHost, tab2spec, tabInfo);
        tabInfos.put(tabInfo.tag, tabInfo);
        // Default to first tab
        tabHost.setOnTabChangedListener(this);
        // Only tab 0 gets the selected background at first; every later change is made in
        // onPageSelected.
        View tabWidget = tabHost.getTabWidget().getChildAt(0);
        tabWidget.setBackgroundDrawable(getResources().getDrawable(R.drawable.kubik_yellow));
        for (int i = 1; i < tabHost.getTabWidget().getChildCount(); i++) {
            View tabWidget1 = tabHost.getTabWidget().getChildAt(i);
            tabWidget1.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private static void addContentTab(GameResultActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Attach a Tab view factory to the spec
        tabSpec.setContent(new DummyTabContentFactory(activity, activity));
        tabHost.addTab(tabSpec);
    }

    /**
     * Page order must match tab order, with page 0 the result and page 1 the history, because
     * onPageSelected and onTabChanged use tab and page indexes interchangeably.
     */
    private void initViewPager() {
        List<Fragment> fragments = new Vector<Fragment>();
        fragments.add(ResultClassificationFragment.newInstance(nextLevel, currentLevel, score, isLastLevel, hasNextLevel, appItem));
        fragments.add(HistoryFragment.newInstance(this, appItem));
        this.pagerAdapter = new FragmentListAdapter(super.getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) super.findViewById(R.id.viewpager);
        viewPager.setAdapter(this.pagerAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs never rebuilds a fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Called after a swipe. It selects the tab with the same index, which calls onTabChanged and
     * points the pager at the page it already shows. The chosen tab gets its background from
     * tabIconResIds and the others turn white; for example, page 1 gives tab 1 kubik_green and tab
     * 0 white.
     */
    @Override
    public void onPageSelected(int arg0) {
        tabHost.setCurrentTab(arg0);
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            if(arg0 == i){
                View tabWidget = tabHost.getTabWidget().getChildAt(i);
                tabWidget.setBackgroundResource(tabIconResIds[i]);
            }else{
                View tabWidget1 = tabHost.getTabWidget().getChildAt(i);
                tabWidget1.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onBackPressed() {
        GameResultActivity.super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        OrientationHelper.lockOrientation(getResources().getConfiguration(), this);

        setContentView(R.layout.game_result_activity);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Uses the static color held by MindGamesHomeActivity so this toolbar matches the home
        // screen; the same value tints the navigation bar further down.
        myToolbar.setBackgroundColor(MindGamesHomeActivity.toolbarColor);
        myToolbar.bringToFront();

        FullscreenHelper.enableFullscreen(this);

        // All level data comes from BaseGameActivity helpers given this activity. currentLevel,
        // score and nextLevel feed both the result fragment and the button intents.
        appItem = BaseGameActivity.getAppItem(this);
        currentLevel = BaseGameActivity.getCurrentLevel(this);
        score = BaseGameActivity.getScore(this);
        final int level = BaseGameActivity.getLevel(this);
        BaseGameActivity.readExtras(this);
        hasNextLevel = BaseGameActivity.hasNextLevel(this);
        // The level read from the extras is used as the next level, and replay plays the current
        // one again. isLastLevel is true when it equals the last level.
        nextLevel = level;
        isLastLevel = BaseGameActivity.getLastLevel(this) == level;

        hintTitle = ResourceLookup.getInstance().getStringFor(appItem, "hint_title");

        TextView toolbarText = (TextView) findViewById(R.id.resultToolBarText);
        toolbarText.setText(hintTitle);
        toolbarText.setTypeface(TypefaceCache.getInstance().getNotoSansRegular() );

        LinearLayout nextLevelLayout = (LinearLayout)findViewById(R.id.game_result_next_level);
        LinearLayout replayLayout = (LinearLayout)findViewById(R.id.game_result_replay);
        LinearLayout finishLayout = (LinearLayout)findViewById(R.id.game_result_finish);
        ImageView finishImg = (ImageView) findViewById(R.id.finishImg);
        Drawable finishImgBack = finishImg.getBackground();
        finishImgBack.setColorFilter(ContextCompat.getColor(this, R.color.game_finish_icon_color), PorterDuff.Mode.SRC_ATOP);
        LinearLayout bottom = (LinearLayout)findViewById(R.id.bottomLayout);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(MindGamesHomeActivity.toolbarColor);
        }

        // Without a next level its button is removed and the weight sum drops to 2, so the finish
        // and replay buttons share the bar.
        if(!hasNextLevel) {
            nextLevelLayout.setVisibility(View.GONE);
            bottom.setWeightSum(2);
        }

        // One listener serves all three buttons and switches on the view id. Replay sends
        // currentLevel and next level sends nextLevel. Each starts the new game before calling
        // finish(), so going back from the game does not land on this screen.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch(view.getId()) {
                    case R.id.game_result_finish:
                        AnalyticsTracker.getInstance().trackItemAction(appItem, "game_finish");
                        GameResultActivity.this.finish();
                        break;
                    case R.id.game_result_replay:
                        Intent intent = GameLauncher.getInstance().getIntent(appItem);
                        BaseGameActivity.putLevel(intent, currentLevel);
                        GameResultActivity.this.startActivity(intent);
                        AnalyticsTracker.getInstance().trackItemAction(appItem, "game_replay");
                        GameResultActivity.this.finish();
                        break;
                    case R.id.game_result_next_level:
                        Intent intent1 = GameLauncher.getInstance().getIntent(appItem);
                        BaseGameActivity.putLevel(intent1, nextLevel);
                        GameResultActivity.this.startActivity(intent1);
                        AnalyticsTracker.getInstance().trackItemAction(appItem, "game_start_next_level");
                        GameResultActivity.this.finish();
                        break;
                }
            }
        };

        finishLayout.setOnClickListener(onClickListener);
        replayLayout.setOnClickListener(onClickListener);
        nextLevelLayout.setOnClickListener(onClickListener);

        // Tabs must exist before initViewPager, because onPageSelected uses tabHost, and the pager
        // before the saved tab is restored, because onTabChanged uses viewPager.
        this.setupTabs(arg0);

        this.initViewPager();

        // On recreation the tab saved under "tab" in onSaveInstanceState is selected again, which
        // moves the pager through onTabChanged.
        if (arg0 != null) {
            this.tabHost.setCurrentTabByTag(arg0.getString("tab"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Guards against a save that happens before setupTabs has assigned tabHost.
        if (tabHost != null) {
            outState.putString("tab", tabHost.getCurrentTabTag());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The tab index doubles as the page index, so tapping tab 1 shows the history page.
     */
    @Override
    public void onTabChanged(String tag) {
        int pos = tabHost.getCurrentTab();
        this.viewPager.setCurrentItem(pos);
    }

}
