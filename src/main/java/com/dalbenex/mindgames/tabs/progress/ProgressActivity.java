/*
 * Shows the progress screen: a toolbar with a title from a string resource over a vertical list of
 * progress cards. setupViews runs through createScrollView. It finds and colours the toolbar, sets
 * up the list, and turns off pull-to-refresh and the loading bar. onCreate then locks the
 * orientation and attaches a ProgressCardAdapter with no header view. Every onResume reports
 * AppItem.PROGRESS to AnalyticsTracker.
 */
package com.dalbenex.mindgames.tabs.progress;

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
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

public class ProgressActivity extends ToolbarScrollActivity {

    private SwipeRefreshLayout refreshLayout;
    private ObservableRecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.actvity_toolbarcontrolrecycleview;
    }

    @Override
    protected Scrollable createScrollView() {
        return setupViews();
    }

    /**
     * Left empty, so the end of a touch gesture triggers nothing in this screen.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationHelper.lockOrientation(getResources().getConfiguration(), this);

        // recyclerView is read here, so setupViews must already have run; in this class
        // createScrollView is its only caller. A null header gives the adapter exactly its three
        // cards and no spacer row.
        ProgressCardAdapter adapter = new ProgressCardAdapter(this, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh start reports the progress item
        // from here alone.
        loadProgress();
    }

    private void loadProgress() {
        AnalyticsTracker.getInstance().trackItem(AppItem.PROGRESS);
    }

    protected ObservableRecyclerView setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbarText);
        textView.setText(getString(R.string.progress));

        // The colour comes from a static field on MindGamesHomeActivity, so this screen matches
        // whatever that field holds when the views are built.
        toolbar.setBackgroundColor(MindGamesHomeActivity.toolbarColor);
        // Window.setNavigationBarColor exists only from API 21, so older devices keep their
        // default navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(MindGamesHomeActivity.toolbarColor);

        recyclerView = (ObservableRecyclerView) findViewById(R.id.scrollable);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);

        progressBar = (ProgressBar) findViewById(R.id.progressBarList);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.htSwipeToRefresh);
        // Pull-to-refresh is disabled and the loading bar is hidden below, so the list shows
        // without any loading state.
        refreshLayout.setEnabled(false);

        progressBar.setVisibility(View.GONE);

        return recyclerView;
    }

}
