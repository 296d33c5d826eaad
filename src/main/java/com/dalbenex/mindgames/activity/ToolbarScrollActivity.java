package com.dalbenex.mindgames.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.dalbenex.mindgames.R;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.a;
import com.nineoldandroids.a.u;
import com.nineoldandroids.a.w;
import com.nineoldandroids.b.a_2;

/**
 * Base for screens whose toolbar moves together with an observable scroll view. The object
 * createScrollView returns must also be a View, since it is cast to one while animating.
 */
public abstract class ToolbarScrollActivity<S extends com.github.ksoichiro.android.observablescrollview.b> extends BaseActivity
        implements a {

    S scrollView;

    SwipeRefreshLayout refreshLayout;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.htSwipeToRefresh);

        a(toolbar);
        // Keeps the toolbar drawn above its sibling views.
        toolbar.bringToFront();

        scrollView = createScrollView();
        scrollView.setScrollViewCallbacks(this);
    }

    protected abstract S createScrollView();

    protected abstract int getLayoutResId();

    public boolean isToolbarShown() {
        return a_2.a(toolbar) == 0;
    }

    public boolean isToolbarHidden() {
        return a_2.a(toolbar) == -toolbar.getHeight();
    }

    protected void showToolbar() {
        animateToolbar(0);
    }

    private void animateToolbar(final float toY) {
        float layoutTranslationY = a_2.a(toolbar);
        // Skips the call when a_2.a already reports toY for the toolbar, so repeated calls do not
        // start another animator.
        if (layoutTranslationY != toY) {
            final u animator = u.b(a_2.a(toolbar), toY).c(200L);
            animator.a(new w() {
                @Override
                public void a(u valueAnimator) {
                    float translationY = (Float) valueAnimator.h();
                    a_2.j(toolbar, translationY);
                    a_2.j((View) scrollView, translationY);
                    // Whichever layout params are used must be FrameLayout.LayoutParams, or the
                    // cast throws. With content height 1000 and top margin 56, translationY 0
                    // gives height 944 and -56 gives 1000.
                    FrameLayout.LayoutParams lp = null;
                    if (refreshLayout != null) {
                        lp = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
                    } else {
                        lp = (FrameLayout.LayoutParams) ((View) scrollView).getLayoutParams();
                    }
                    lp.height = (int) -translationY + getContentHeight() - lp.topMargin;
                    ((View) scrollView).requestLayout();
                }
            });
            animator.a();
        }
    }

    @Override
    public void a(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void o() {
    }

    @Override
    public void a(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            if (isToolbarShown()) {
            }
        } else if (scrollState == ScrollState.DOWN) {
            // Scrolling down only brings back a fully hidden toolbar. A toolbar partway through
            // its animation is left alone.
            if (isToolbarHidden()) {
                showToolbar();
            }
        }
    }
}
