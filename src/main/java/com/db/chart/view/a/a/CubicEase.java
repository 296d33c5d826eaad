/*
 * Supplies cubic easing curves. easeIn is x cubed, easeOut mirrors it, and easeInOut rescales x to
 * 0..2 so it can join a scaled ease-in half to a mirrored ease-out half.
 */
package com.db.chart.view.a.a;

/**
 * Eases animations according to the cubic equation:
 * <p/>
 * y(x) = x * x * x;
 */
public class CubicEase extends com.db.chart.view.animation.easing.BaseEasingMethod {

    @Override
    protected float easeOut(float x) {
        // Returns 0 at x=0 and 1 at x=1; x=0.5 gives 0.875.
        return (float) Math.pow(x - 1, 3) + 1;
    }

    @Override
    protected float easeInOut(float x) {
        float p = x / 0.5f;
        if (p < 1)
            return 0.5f * p * p * p;

        // Shifts p into -1..0. For example, x=0.5 gives p=-1 and a result of 0.5, and x=1 gives
        // p=0 and a result of 1.
        p -= 2;
        return 0.5f * (p * p * p + 2);
    }

    @Override
    protected float easeIn(float x) {
        return x * x * x;
    }

}
