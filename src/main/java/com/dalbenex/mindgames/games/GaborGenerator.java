/*
 * Renders a size×size ARGB bitmap of a striped patch. Each pixel's offset from the centre is
 * rotated by the angle, and a cosine wave along the rotated axis is damped by a Gaussian falloff.
 * The result in -1..1 is shifted to 0..1 and looked up in a piecewise-linear colour table. The
 * five public methods differ only in the table they pass to generate.
 */
package com.dalbenex.mindgames.games;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Draws a Gabor patch: a cosine grating of the given wavelength (px), orientation (radians) and
 * phase (degrees) under a Gaussian envelope, where spread is 2σ² in px² and aspect squeezes the
 * envelope across the stripes. The five variants colour the same patch with the colour maps grey,
 * bone, summer, parula and cool, matching the game's five backgrounds.
 */
public class GaborGenerator {

    // Each row: position 0..1 in the map, then red, green, blue (0..1); linear in between.
    private static final double[][] GREY = {{0, 0, 0, 0}, {1, 1, 1, 1}};
    private static final double[][] BONE = {{0, 0, 0, 0}, {0.375, 0.32, 0.32, 0.44}, {0.75, 0.65, 0.78, 0.78}, {1, 1, 1, 1}};
    private static final double[][] SUMMER = {{0, 0, 0.5, 0.4}, {1, 1, 1, 0.4}};
    private static final double[][] PARULA = {{0, 0.21, 0.17, 0.53}, {0.25, 0.08, 0.42, 0.86}, {0.5, 0.13, 0.69, 0.73},
            {0.75, 0.65, 0.75, 0.36}, {1, 0.98, 0.98, 0.05}};
    private static final double[][] COOL = {{0, 0, 1, 1}, {1, 1, 0, 1}};

    /**
     * All five take the same arguments; size is the bitmap side in px and must be positive for
     * createBitmap.
     */
    public Bitmap generateFirst(double wavelength, int size, double angle, double phase, double aspect, int spread) {
        return generate(wavelength, size, angle, phase, aspect, spread, GREY);
    }

    public Bitmap generateSecond(double wavelength, int size, double angle, double phase, double aspect, int spread) {
        return generate(wavelength, size, angle, phase, aspect, spread, BONE);
    }

    public Bitmap generateThird(double wavelength, int size, double angle, double phase, double aspect, int spread) {
        return generate(wavelength, size, angle, phase, aspect, spread, SUMMER);
    }

    public Bitmap generateFourth(double wavelength, int size, double angle, double phase, double aspect, int spread) {
        return generate(wavelength, size, angle, phase, aspect, spread, PARULA);
    }

    public Bitmap generateFifth(double wavelength, int size, double angle, double phase, double aspect, int spread) {
        return generate(wavelength, size, angle, phase, aspect, spread, COOL);
    }

    private Bitmap generate(double wavelength, int size, double angle, double phase, double aspect, int spread,
                            double[][] colorMap) {
        int[] pixels = new int[size * size];
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double phaseRad = Math.toRadians(phase);
        // (size-1)/2 puts the centre between pixels for even sizes: size 4 gives 1.5, so the patch
        // stays symmetric.
        double centre = (size - 1) / 2.0;
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                double x = col - centre;
                double y = row - centre;
                // along runs in the angle's direction and across at right angles to it; the wave
                // depends only on along, so the stripes lie in the across direction.
                double along = x * cos + y * sin;
                double across = -x * sin + y * cos;
                // At the centre the envelope is 1; with spread 200, a point 10 px out along the
                // angle gives exp(-100/200) ≈ 0.61. aspect weighs only the across distance.
                double envelope = Math.exp(-(along * along + aspect * aspect * across * across) / spread);
                // Adding 180 degrees of phase flips the sign of the cosine, so light and dark
                // stripes swap.
                double value = envelope * Math.cos(2 * Math.PI * along / wavelength + phaseRad);
                // A value of 0, as far from the centre where the envelope dies out, maps to t =
                // 0.5, the middle of the table.
                pixels[row * size + col] = mapColor(colorMap, 0.5 + 0.5 * value);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /**
     * Stops must rise in position from 0 to 1 with at least two rows. It finds the first stop at
     * or above t (never past the last) and blends from the stop before it. Example with BONE and t
     * = 0.5: i stops at 2, f = (0.5-0.375)/0.375 ≈ 0.33, red = 255 × (0.32 + 0.33 × 0.33) ≈ 110.
     */
    private static int mapColor(double[][] colorMap, double t) {
        int i = 1;
        while (i < colorMap.length - 1 && t > colorMap[i][0]) {
            i++;
        }
        double[] low = colorMap[i - 1];
        double[] high = colorMap[i];
        // The clamp keeps a t slightly outside 0..1 from extrapolating past the end colours.
        double f = Math.max(0, Math.min(1, (t - low[0]) / (high[0] - low[0])));
        return Color.rgb((int) Math.round(255 * (low[1] + f * (high[1] - low[1]))),
                (int) Math.round(255 * (low[2] + f * (high[2] - low[2]))),
                (int) Math.round(255 * (low[3] + f * (high[3] - low[3]))));
    }
}
