// Stand-in for com.larvalabs.svgandroid.SVGParser (svg-android); parsing is handed to com.caverock:androidsvg.
package com.larvalabs.svgandroid;

import android.content.res.Resources;

public class SVGParser {

    /** Parses the raw SVG resource; a malformed file throws an unchecked exception. */
    public static SVG getSVGFromResource(Resources resources, int resId) {
        try {
            return new SVG(com.caverock.androidsvg.SVG.getFromResource(resources, resId).renderToPicture());
        } catch (com.caverock.androidsvg.SVGParseException e) {
            throw new RuntimeException(e);
        }
    }
}
