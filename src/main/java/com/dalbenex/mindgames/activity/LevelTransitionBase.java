/*
 * Base activity that plays the level screen's exit. animateOutLevel hides the LevelFragment
 * content through its static fields, shows the icon layout and zooms the game icon out. When that
 * animation ends, it finishes the activity with supportFinishAfterTransition. A LevelFragment must
 * already have run onCreateView, since the fields are assigned there.
 */
package com.dalbenex.mindgames.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.dalbenex.mindgames.R;

public abstract class LevelTransitionBase extends BaseActivity {

    public void animateOutLevel() {

        LevelFragment.parentLayout.setVisibility(View.INVISIBLE);
        LevelFragment.descLayout.setVisibility(View.INVISIBLE);
        LevelFragment.progressLayout.setVisibility(View.INVISIBLE);
        LevelFragment.iconLayout.setVisibility(View.VISIBLE);
        LevelFragment.gameIcon.startAnimation(LevelFragment.zoomOutAnimation);
        LevelFragment.playButton.setVisibility(View.INVISIBLE);
        LevelFragment.parallaxContainer.setVisibility(View.INVISIBLE);
        LevelFragment.shadowLayout.setVisibility(View.INVISIBLE);
        // The white background stays behind the icon while it zooms out.
        LevelFragment.mainLayout.setBackgroundColor(getResources().getColor(R.color.white_pressed));

        // Set after the animation is started; it begins only on the next draw, so the end callback
        // still arrives here.
        LevelFragment.zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAnimationEnd(Animation animation) {
                supportFinishAfterTransition();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
