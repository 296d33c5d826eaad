// Stand-in for com.larvalabs.svgandroid.SVG (svg-android); the picture is drawn by com.caverock:androidsvg.
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/** A parsed SVG image, kept as a Picture. */
public class SVG {

    private final Picture picture;

    SVG(Picture picture) {
        this.picture = picture;
    }

    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(picture);
    }
}
