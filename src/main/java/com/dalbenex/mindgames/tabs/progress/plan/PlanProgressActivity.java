/*
 * Hosts the plan progress screen: a toolbar over a recycler list filled by PlanProgressAdapter,
 * with the orientation locked. setupToolbar, reached through createScrollView, reads the current
 * item from StatsService to title the toolbar. It colors the toolbar, and on Lollipop and later
 * the navigation bar, with the home screen's toolbar color. It then wires the list to a vertical
 * LinearLayoutManager and turns off pull-to-refresh and the loading bar. onCreate sets the adapter
 * only after super.onCreate, and each onResume logs a screen view.
 */
package com.dalbenex.mindgames.tabs.progress.plan;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.ToolbarScrollActivity;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

public class PlanProgressActivity extends ToolbarScrollActivity{
    private ObservableRecyclerView scrollableList;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    private AppItem appItem = null;

    private void logScreenView() {
        // Logged under the fixed WORKOUT_PLAN item rather than the current appItem, on every
        // resume so each return to the screen counts again.
        AnalyticsTracker.getInstance().trackItemPath(AppItem.WORKOUT_PLAN, "progress");
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.actvity_toolbarcontrolrecycleview;
    }

    @Override
    protected Scrollable createScrollView() {
        return setupToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationHelper.lockOrientation(getResources().getConfiguration(), this);
        // scrollableList is assigned only in setupToolbar, so that must already have run through
        // createScrollView by this point, or this line throws NullPointerException.
        scrollableList.setAdapter(new PlanProgressAdapter(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        logScreenView();
    }

    protected ObservableRecyclerView setupToolbar() {
        appItem = StatsService.getInstance().getCurrentItem();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(MindGamesHomeActivity.toolbarColor);
        ((TextView)findViewById(R.id.toolbarText)).setText(ResourceLookup.getInstance().getStringFor(appItem, "progress"));

        // setNavigationBarColor exists only from API 21, so older devices keep their default
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(MindGamesHomeActivity.toolbarColor);
        }

        scrollableList = (ObservableRecyclerView) findViewById(R.id.scrollable);
        scrollableList.setLayoutManager(new LinearLayoutManager(this));
        scrollableList.setHasFixedSize(false);

        progressBar = (ProgressBar) findViewById(R.id.progressBarList);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.htSwipeToRefresh);
        // This screen loads nothing on demand, so swipe-to-refresh is switched off and the
        // progress bar hidden up front.
        refreshLayout.setEnabled(false);
        progressBar.setVisibility(View.GONE);
        return scrollableList;
    }
}
