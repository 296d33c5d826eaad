/*
 * Supplies quintic easing curves on the shared base class. easeIn raises x to the fifth power,
 * easeOut mirrors that curve, and easeInOut splits at x=0.5 into those two halves.
 */
package com.db.chart.view.a.a;

/**
 * Eases animations according to the quintic equation:
 * <p/>
 * y(x) = x^5;
 */
public class QuintEase extends com.db.chart.view.animation.easing.BaseEasingMethod {

    @Override
    protected float easeOut(float x) {
        // For example, x=0.5 gives (-0.5)^5 + 1 = 0.96875.
        return (float) Math.pow(x - 1, 5) + 1;
    }

    @Override
    protected float easeInOut(float x) {
        // x=0.25 gives p=0.5, so about 0.0156. Both halves meet at 0.5 when x=0.5.
        float p = x / 0.5f;
        if (p < 1)
            return 0.5f * p * p * p * p * p;

        p -= 2;
        return 0.5f * (p * p * p * p * p + 2);
    }

    @Override
    protected float easeIn(float x) {
        return x * x * x * x * x;
    }

}
