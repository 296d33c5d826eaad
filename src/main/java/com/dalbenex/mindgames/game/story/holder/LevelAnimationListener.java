/*
 * Finishes the icon flip of one LevelViewHolder. When the flip to the middle ends, it swaps the
 * icon and starts the flip back out. On every animation end, it applies the unlocked look to the
 * row.
 */
package com.dalbenex.mindgames.game.story.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dalbenex.mindgames.R;

class LevelAnimationListener implements Animation.AnimationListener{

    final LevelViewHolder owner;

    final RelativeLayout.LayoutParams params;

    LevelAnimationListener(LevelViewHolder levelViewHolder, RelativeLayout.LayoutParams unlockedParams){
        this.owner = levelViewHolder;
        this.params = unlockedParams;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation==owner.flipToMiddleAnimation) {
            if (owner.showingTitle) {
                owner.imageView.setImageDrawable(owner.unlockedIcon);
                owner.titleView.setTextColor(ContextCompat.getColor(owner.context, R.color.game_title_color));
            } else {
                owner.imageView.setImageDrawable(owner.lockedIcon);
            }
            owner.imageView.clearAnimation();
            owner.imageView.setAnimation(owner.flipFromMiddleAnimation);
            owner.imageView.startAnimation(owner.flipFromMiddleAnimation);
        }else{
            // For any other animation this listener is attached to, an end just toggles which face
            // is showing.
            owner.showingTitle = !owner.showingTitle;
        }
        // This runs after either branch, so the row always ends with its progress visible, the
        // unlocked icon, no title padding and the unlocked icon size, replacing what bind set for
        // locked rows.
        owner.progressLayout.setVisibility(View.VISIBLE);
        owner.imageView.setImageDrawable(owner.unlockedIcon);
        owner.titleView.setPadding(0,0,0,0);

        owner.imageView.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
