/*
 * Screen base that slides its toolbar out of view when the list scrolls toward later items and
 * back in when it scrolls toward earlier ones. onCreate inflates the subclass layout, installs the
 * toolbar and registers this activity as the list's scroll listener. Each slide is a 200 ms
 * animation that moves the toolbar and the list together and resizes the list's container so it
 * keeps filling the content area.
 */
package com.dalbenex.mindgames.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dalbenex.mindgames.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public abstract class ListScrollActivity extends BaseActivity
        implements AbsListView.OnScrollListener {

    ListView listView;
    SwipeRefreshLayout refreshLayout;
    Toolbar toolbar;

    /**
     * Index of the first visible row at the previous onScroll call, used to tell the scroll
     * direction.
     */
    private int lastFirstVisibleItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which search this layout.
        setContentView(getLayoutResId());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // May be null, in which case animateToolbar resizes the list itself.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.htSwipeToRefresh);

        setSupportActionBar(toolbar);
        toolbar.bringToFront();

        listView = createListView();
        listView.setOnScrollListener(this);
    }

    protected abstract ListView createListView();

    protected abstract int getLayoutResId();

    public boolean isToolbarShown() {
        // This is an exact float test, so while an animation is midway both this and
        // isToolbarHidden are false.
        return ViewHelper.getTranslationY(toolbar) == 0;
    }

    public boolean isToolbarHidden() {
        return ViewHelper.getTranslationY(toolbar) == -toolbar.getHeight();
    }

    protected void showToolbar() {
        animateToolbar(0);
    }

    protected void hideToolbar() {
        animateToolbar(-toolbar.getHeight());
    }

    private void animateToolbar(final float toY) {
        float layoutTranslationY = ViewHelper.getTranslationY(toolbar);
        // Skips the call when ViewHelper.getTranslationY already reports toY for the toolbar, so repeated calls do not
        // start another animator.
        if (layoutTranslationY != toY) {
            final ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(toolbar), toY).setDuration(200L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float translationY = (Float) valueAnimator.getAnimatedValue();
                    ViewHelper.setTranslationY(toolbar, translationY);
                    ViewHelper.setTranslationY(listView, translationY);
                    FrameLayout.LayoutParams lp= null;
                    if(refreshLayout != null) {
                        lp = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
                    } else {
                        lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
                    }
                    // Grows the container by as much as the toolbar has moved up: with a 56 px
                    // toolbar fully hidden, translationY is -56 and the height is 56 plus the
                    // content height minus the top margin. The cast requires the container to sit
                    // in a FrameLayout.
                    lp.height = (int)-translationY + getContentHeight() - lp.topMargin;
                    listView.requestLayout();
                }
            });
            animator.start();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Show or hide toolbar
        if (lastFirstVisibleItem < firstVisibleItem) {
            // A hide starts only from the fully shown state and a show only from the fully hidden
            // one, so scrolling during an animation starts nothing new.
            if (isToolbarShown()) {
                hideToolbar();
            }
        } else if (lastFirstVisibleItem > firstVisibleItem) {
            if (isToolbarHidden()) {
                showToolbar();
            }
        }
        lastFirstVisibleItem = firstVisibleItem;
    }

}
