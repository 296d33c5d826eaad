/*
 * Once the pop-in scale ends, starts the first half of the icon flip and applies the layout
 * parameters prepared by the dialog: a square icon centred horizontally with a top margin.
 * MINDY_OBJECTS and COLOR_PICK keep their existing layout size.
 */
package com.dalbenex.mindgames.games;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbenex.mindgames.apiservice.AppItem;

class IconSizeListener implements Animation.AnimationListener {
    private final GameUnlockDialog owner;
    private final AppItem appItem;
    private final ImageView image;
    private final RelativeLayout.LayoutParams layoutParams;

    IconSizeListener(GameUnlockDialog owner, ImageView image, AppItem appItem, RelativeLayout.LayoutParams layoutParams) {
        this.owner = owner;
        this.image = image;
        this.appItem = appItem;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.image.startAnimation(this.owner.flipToMiddle);
        // Every other item, including MOVING_OBJECT, is resized.
        if ((this.appItem != AppItem.MINDY_OBJECTS) && (this.appItem != AppItem.COLOR_PICK)) {
            this.image.setLayoutParams(this.layoutParams);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
