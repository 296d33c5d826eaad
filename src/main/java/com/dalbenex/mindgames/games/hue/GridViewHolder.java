/*
 * Caches a grid cell's tile and container views inside the cell's tag.
 */
package com.dalbenex.mindgames.games.hue;

import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;

class GridViewHolder {
    RoundedImageView tile;
    RelativeLayout container;
}
