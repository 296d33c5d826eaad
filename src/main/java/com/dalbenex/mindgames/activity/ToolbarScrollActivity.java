/*
 * Screen base for a scrollable view from the observable scroll view library. onCreate inflates the
 * subclass layout, installs the toolbar and registers this activity for scroll callbacks. When a
 * touch ends with the library reporting ScrollState.DOWN and the toolbar fully hidden, a 200 ms
 * animation slides the toolbar and the scroll view back down together and resizes their container
 * to fill the content area.
 */
package com.dalbenex.mindgames.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.dalbenex.mindgames.R;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public abstract class ToolbarScrollActivity<S extends com.github.ksoichiro.android.observablescrollview.Scrollable> extends BaseActivity
        implements ObservableScrollViewCallbacks {

    /**
     * Must also be a View, because animateToolbar casts it to one.
     */
    S scrollView;

    SwipeRefreshLayout refreshLayout;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, which searches this layout.
        setContentView(getLayoutResId());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // May be null, in which case the scroll view's own layout params are resized.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.htSwipeToRefresh);

        setSupportActionBar(toolbar);
        toolbar.bringToFront();

        scrollView = createScrollView();
        scrollView.setScrollViewCallbacks(this);
    }

    protected abstract S createScrollView();

    protected abstract int getLayoutResId();

    public boolean isToolbarShown() {
        return ViewHelper.getTranslationY(toolbar) == 0;
    }

    public boolean isToolbarHidden() {
        return ViewHelper.getTranslationY(toolbar) == -toolbar.getHeight();
    }

    protected void showToolbar() {
        animateToolbar(0);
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
                    ViewHelper.setTranslationY((View) scrollView, translationY);
                    FrameLayout.LayoutParams lp = null;
                    if (refreshLayout != null) {
                        lp = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
                    } else {
                        lp = (FrameLayout.LayoutParams) ((View) scrollView).getLayoutParams();
                    }
                    // The height is the content height minus the top margin, plus the distance the
                    // toolbar sits above its resting place: at translationY -56 it gains 56 px,
                    // and at 0 it gains none. The cast requires a FrameLayout parent.
                    lp.height = (int) -translationY + getContentHeight() - lp.topMargin;
                    ((View) scrollView).requestLayout();
                }
            });
            animator.start();
        }
    }

    /**
     * Left empty, so the scroll position alone never moves the toolbar here.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            if (isToolbarShown()) {
            }
        } else if (scrollState == ScrollState.DOWN) {
            // Fully hidden is an exact float test, so a show does not start while an animation is
            // still midway.
            if (isToolbarHidden()) {
                showToolbar();
            }
        }
    }
}
