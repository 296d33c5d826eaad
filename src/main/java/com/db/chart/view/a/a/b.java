package com.db.chart.view.a.a;

/**
 * Eases animations according to the cubic equation:
 * <p/>
 * y(x) = x * x * x;
 */
public class b extends a {

    @Override
    protected float a(float x) {
        // Returns 0 at x=0 and 1 at x=1; x=0.5 gives 0.875.
        return (float) Math.pow(x - 1, 3) + 1;
    }

    @Override
    protected float b(float x) {
        float p = x / 0.5f;
        if (p < 1)
            return 0.5f * p * p * p;

        p -= 2;
        return 0.5f * (p * p * p + 2);
    }

    @Override
    protected float c(float x) {
        return x * x * x;
    }

}
