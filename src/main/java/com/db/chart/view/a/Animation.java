package com.db.chart.view.a;

import android.graphics.Path;
import android.graphics.PathMeasure;

import com.db.chart.model.ChartSet;
import com.db.chart.view.ChartView;
import com.db.chart.view.animation.easing.BaseEasingMethod;
import com.db.chart.view.a.a.QuintEase;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Manages creation of point paths and calculation of current point positions.
 */
public class Animation {

    private BaseEasingMethod mEasing;
    private Runnable mRunnable;
    private int m;
    private long c;

    private long e;
    private long d;
    private long[] k;
    private long[] l;

    private PathMeasure[][] mPathMeasures;

    private int[] s;
    private float n;

    private int mAlphaSpeed;
    private float[] mSetsAlpha;

    private boolean mPlaying;
    private boolean mCancelled;

    private float o;
    private float p;

    ChartView mChartView;

    /**
     * Main constructor.
     */
    public Animation() {
        // Default duration is 1000 ms.
        init(1000);
    }

    /**
     * Alternate constructor.
     *
     * @param duration animation duration (in milliseconds).
     */
    public Animation(int duration) {
        init(duration);
    }

    /**
     * Calculates paths and initial delays.
     *
     * @param chart    view to get the animation
     * @param initSet  stop points set.
     * @param finalSet resting points set.
     */
    private ArrayList<ChartSet> prepareAnimation(ChartView chart, ArrayList<float[][]> initSet,
                                             ArrayList<float[][]> finalSet) {
        // initSet and finalSet must match in set and entry counts; an empty initSet throws at
        // get(0).
        int setsNum = initSet.size();
        int stackNum = initSet.get(0).length;
        int x = 0;
        int y = 1;

        mChartView = chart;

        //Per-entry elapsed times
        l = new long[stackNum];
        // Without a custom overlap order, entries start in index order. A given order must have
        // one slot per entry.
        if (s == null) {
            s = new int[stackNum];
            for (int i = 0; i < s.length; i++)
                s[i] = i;
        } else if (s.length != stackNum) {
            throw new IllegalArgumentException("Size of overlap order " +
                    "different than set's entries size.");
        }

        // Per-entry duration m blends c/stackNum and c by n, using integer division. With c=1000
        // and 4 entries, n=1 gives 1000 and n=0 gives 250.
        m = (int) ((float) (c / stackNum) + (c - (float) (c / stackNum)) * n);

        //Paths
        int[] coordinatePairSize = {setsNum, stackNum};
        mPathMeasures = (PathMeasure[][]) Array.newInstance(PathMeasure.class, coordinatePairSize);
        for (int i = 0; i < setsNum; i++) {
            for (int j = 0; j < stackNum; j++) {

                Path path = new Path();
                path.moveTo(initSet.get(i)[j][x], initSet.get(i)[j][y]);
                path.lineTo(finalSet.get(i)[j][x], finalSet.get(i)[j][y]);
                mPathMeasures[i][j] = new PathMeasure(path, false);
            }
        }

        //Delays
        k = new long[stackNum];
        // All delays and elapsed times are measured from e.
        e = System.currentTimeMillis();
        for (int j = 0; j < stackNum; j++) {

            // With c=1000, 4 entries and n=0, entries start 250 ms apart; with the default n=1
            // every start collapses to e. s[j] picks the entry that gets the j-th slot.
            long entryStartTime = e + (j * (c / stackNum));
            k[s[j]] =
                    entryStartTime - (long) (n * (entryStartTime - e));
        }

        this.mPlaying = true;

        // Produces the first frame right away rather than waiting for the first post.
        return getUpdate(mChartView.getData());
    }

    /**
     * Frame tick, posted every 20 ms. It redraws only when mChartView.canIPleaseAskYouToDraw()
     * holds.
     */
    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            if (mChartView.canIPleaseAskYouToDraw()) {
                mChartView.addData(getUpdate(mChartView.getData()));
                mChartView.postInvalidate();
            }
        }
    };

    /**
     * Computes one frame and then either schedules the next frame or finishes.
     */
    private ArrayList<ChartSet> getUpdate(ArrayList<ChartSet> dataSet) {
        int setsNum = dataSet.size();
        int stackNum = dataSet.get(0).size();

        long now = System.currentTimeMillis();
        d = now - e;

        //For every entry
        for (int i = 0; i < stackNum; i++) {

            // Entries whose delay has not yet passed stay at elapsed 0.
            long temp = now - k[i];
            if (temp < 0)
                l[i] = 0;
            else
                l[i] = temp;
        }

        // Caps the overall elapsed time at the duration.
        if (d > c)
            d = c;

        float[] tempPoint = new float[2];

        for (int i = 0; i < setsNum; i++) {
            for (int j = 0; j < stackNum; j++) {

                float progress = normalizeTime(j);
                // Skipped while mAlphaSpeed keeps its default of -1. mSetsAlpha is filled per set
                // in prepareAnimation(ChartView).
                if (mAlphaSpeed != -1 && mEasing.getState() != 1)
                    dataSet.get(i).setAlpha(mEasing.next(progress) * mAlphaSpeed * mSetsAlpha[i]);

                // If no position comes back, the point keeps its current coordinates.
                if (!getEntryUpdate(i, j, progress, tempPoint)) {
                    tempPoint[0] = dataSet.get(i).getEntry(j).getX();
                    tempPoint[1] = dataSet.get(i).getEntry(j).getY();
                }

                dataSet.get(i).getEntry(j).setCoordinates(tempPoint[0], tempPoint[1]);
            }
        }

        // Keeps ticking until the duration is reached, unless mCancelled is set. On finish, timing
        // resets, the callback mRunnable runs if set, and mPlaying clears.
        if (d < c && !this.mCancelled) {
            mChartView.postDelayed(mAnimator, 20);
            d += 20;
        } else {
            d = 0;
            e = 0;

            if (mRunnable != null)
                mRunnable.run();

            this.mPlaying = false;
        }
        return dataSet;
    }

    /**
     * Initialize class attributes.
     */
    private void init(int duration) {
        // A value of -1 in mAlphaSpeed, o and p means unset; o and p then fall back to the zero
        // position.
        c = duration;
        n = 1;
        mAlphaSpeed = -1;
        mEasing = new QuintEase();
        o = -1;
        p = -1;
        this.mPlaying = false;
        d = 0;
        e = 0;
    }

    /**
     * Calculates current point of PathMeasure.
     *
     * @param series    entry's set position.
     * @param point     entry's point position.
     * @param progress  current entry progress.
     * @param tempPoint buffer point for performance.
     * @return true as long as the coordinate was updated.
     */
    private boolean getEntryUpdate(int series, int point, float progress, float[] tempPoint) {
        // getPosTan pins the distance to the path length, so out-of-range values stop at an end.
        // The tangent is not needed.
        return mPathMeasures[series][point].getPosTan(
                mPathMeasures[series][point].getLength() * mEasing.next(progress), tempPoint, null);
    }

    /**
     * Calculates progress for specific entry.
     *
     * @param itemIndex entry's index.
     * @return entry's progress.
     */
    private float normalizeTime(int itemIndex) {
        // Elapsed time over per-entry duration: 500 ms with m=1000 gives 0.5.
        return (float) l[itemIndex] / m;
    }

    /**
     * Builds the paths and calculates delays.
     *
     * @param chart chartView.
     * @return chart data with the current point positions.
     */
    private ArrayList<ChartSet> prepareAnimation(ChartView chart) {
        ArrayList<ChartSet> data = chart.getData();
        int x = 0;
        int y = 1;

        // o is a fraction of the inner width from the left. With left 0, right 400 and o=0.25,
        // points start at x=100.
        float startX = o != -1
                ? chart.getInnerChartLeft() + (chart.getInnerChartRight()
                - chart.getInnerChartLeft()) * o
                : chart.getZeroPosition();

        // p counts up from the bottom. With bottom 300, top 100 and p=0.5, points start at y=200.
        float startY = p != -1
                ? chart.getInnerChartBottom() - (chart.getInnerChartBottom()
                - chart.getInnerChartTop()) * p
                : chart.getZeroPosition();

        int setsNum = data.size();
        int stackNum = data.get(0).size();

        int[] coordinatePairSize = {stackNum, 2};
        mSetsAlpha = new float[setsNum];

        ArrayList<float[][]> initStack = new ArrayList<>(setsNum);
        ArrayList<float[][]> finalPos = new ArrayList<>(setsNum);

        for (int i = 0; i < setsNum; i++) {

            mSetsAlpha[i] = data.get(i).getAlpha();
            float[][] pt1 = (float[][]) Array.newInstance(float.class, coordinatePairSize);
            float[][] pt2 = (float[][]) Array.newInstance(float.class, coordinatePairSize);

            for (int j = 0; j < stackNum; j++) {

                // On vertical charts without o, points keep their resting x, so only y travels.
                if (o == -1
                        && chart.getOrientation() == ChartView.Orientation.VERTICAL)
                    pt1[j][x] = data.get(i).getEntry(j).getX();
                else pt1[j][x] = startX;

                // Likewise, horizontal charts without p keep their resting y.
                if (p == -1
                        && chart.getOrientation() == ChartView.Orientation.HORIZONTAL)
                    pt1[j][y] = data.get(i).getEntry(j).getY();
                else pt1[j][y] = startY;

                pt2[j][x] = data.get(i).getEntry(j).getX();
                pt2[j][y] = data.get(i).getEntry(j).getY();
            }

            initStack.add(pt1);
            finalPos.add(pt2);
        }

        // When mEasing.getState() is not 0, start and end swap, so points run from rest back to the
        // start position.
        return mEasing.getState() == 0
                ? prepareAnimation(chart, initStack, finalPos)
                : prepareAnimation(chart, finalPos, initStack);
    }

    /**
     * Sets easing type.
     * Default is quintic easing.
     *
     * @param newEasing easing object.
     * @return the object itself.
     */
    public Animation setEasing(BaseEasingMethod newEasing) {
        mEasing = newEasing;
        return this;
    }

    /**
     * Starts animation.
     *
     * @param chart chartView.
     */
    public ArrayList<ChartSet> prepareEnterAnimation(ChartView chart) {
        mEasing.setState(0);
        return prepareAnimation(chart);
    }

    /**
     * True from path setup until the final frame.
     */
    public boolean isPlaying() {
        return mPlaying;
    }
}
