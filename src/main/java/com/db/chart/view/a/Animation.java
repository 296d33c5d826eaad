/*
 * Moves every chart entry in a straight line from a start position to its resting place.
 * prepareEnterAnimation fixes the easing direction, and prepareAnimation(ChartView) gathers start
 * and rest points per set and entry. prepareAnimation(chart, initSet, finalSet) then builds
 * PathMeasures and per-entry start times and returns the first frame. getUpdate places each entry
 * at the eased fraction of its path and reposts mAnimator every 20 ms until mGlobalDuration has
 * passed. Set and entry counts are fixed at preparation and must match the chart data on every
 * later frame.
 */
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

    /**
     * Maps linear progress to a path fraction; its state also chooses direction and whether alpha
     * is animated.
     */
    private BaseEasingMethod mEasing;
    private Runnable mRunnable;
    /**
     * Per-entry duration in ms, derived in prepareAnimation from mGlobalDuration, the entry count
     * and mOverlapingFactor.
     */
    private int mDuration;
    /**
     * Length of the whole animation in ms, from the constructor; ticks stop once elapsed time
     * reaches it.
     */
    private long mGlobalDuration;

    /**
     * Wall-clock ms at preparation; 0 while idle.
     */
    private long mGlobalInitTime;
    /**
     * Elapsed ms of the whole animation, capped at mGlobalDuration in getUpdate.
     */
    private long mCurrentGlobalDuration;
    /**
     * Absolute start time of each entry, indexed by entry rather than by slot.
     */
    private long[] mInitTime;
    private long[] mCurrentDuration;

    /**
     * One straight path for each set and entry, indexed [set][entry].
     */
    private PathMeasure[][] mPathMeasures;

    private int[] mOrder;
    /**
     * Ranges from 0 to 1. A value of 0.5 with 1000 ms and 4 entries gives 625 ms per entry, with
     * starts 125 ms apart, so the last entry (375 + 625) ends at 1000.
     */
    private float mOverlapingFactor;

    /**
     * Any value but -1 is multiplied into each set's stored alpha on every frame.
     */
    private int mAlphaSpeed;
    /**
     * Each set's alpha as read at preparation, the base that the animated alpha scales.
     */
    private float[] mSetsAlpha;

    private boolean mPlaying;
    /**
     * When true, the next frame finishes the animation instead of posting another tick.
     */
    private boolean mCancelled;

    private float mStartXFactor;
    private float mStartYFactor;

    /**
     * The chart being animated; set during preparation and used by every tick.
     */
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
        // The entry count comes from the first set, so every set must have exactly as many
        // entries.
        int stackNum = initSet.get(0).length;
        int x = 0;
        int y = 1;

        mChartView = chart;

        //Per-entry elapsed times
        mCurrentDuration = new long[stackNum];
        // Without a custom overlap order, entries start in index order. A given order must have
        // one slot per entry.
        if (mOrder == null) {
            mOrder = new int[stackNum];
            for (int i = 0; i < mOrder.length; i++)
                mOrder[i] = i;
        } else if (mOrder.length != stackNum) {
            throw new IllegalArgumentException("Size of overlap order " +
                    "different than set's entries size.");
        }

        // Per-entry duration mDuration blends mGlobalDuration/stackNum and mGlobalDuration by
        // mOverlapingFactor, using integer division. With mGlobalDuration=1000 and 4 entries,
        // mOverlapingFactor=1 gives 1000 and mOverlapingFactor=0 gives 250.
        mDuration = (int) ((float) (mGlobalDuration / stackNum)
                + (mGlobalDuration - (float) (mGlobalDuration / stackNum)) * mOverlapingFactor);

        //Paths
        int[] coordinatePairSize = {setsNum, stackNum};
        mPathMeasures = (PathMeasure[][]) Array.newInstance(PathMeasure.class, coordinatePairSize);
        for (int i = 0; i < setsNum; i++) {
            for (int j = 0; j < stackNum; j++) {

                // Each entry gets a two-point line; forceClosed is false, so the length is the
                // start-to-rest distance, not a round trip.
                Path path = new Path();
                path.moveTo(initSet.get(i)[j][x], initSet.get(i)[j][y]);
                path.lineTo(finalSet.get(i)[j][x], finalSet.get(i)[j][y]);
                mPathMeasures[i][j] = new PathMeasure(path, false);
            }
        }

        //Delays
        mInitTime = new long[stackNum];
        // All delays and elapsed times are measured from mGlobalInitTime.
        mGlobalInitTime = System.currentTimeMillis();
        for (int j = 0; j < stackNum; j++) {

            // With mGlobalDuration=1000, 4 entries and mOverlapingFactor=0, entries start 250 ms
            // apart; with the default mOverlapingFactor=1 every start collapses to mGlobalInitTime.
            // mOrder[j] picks the entry that gets the j-th slot.
            long entryStartTime = mGlobalInitTime + (j * (mGlobalDuration / stackNum));
            // The subtraction pulls each slot's start back toward mGlobalInitTime by
            // mOverlapingFactor of its offset.
            mInitTime[mOrder[j]] =
                    entryStartTime - (long) (mOverlapingFactor * (entryStartTime - mGlobalInitTime));
        }

        // Set before the first frame, because getUpdate clears it at once when the duration is 0
        // or less.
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
            // When canIPleaseAskYouToDraw() is false this tick computes nothing and posts no next
            // tick.
            if (mChartView.canIPleaseAskYouToDraw()) {
                // The updated sets are handed back through addData before the redraw is requested.
                mChartView.addData(getUpdate(mChartView.getData()));
                mChartView.postInvalidate();
            }
        }
    };

    /**
     * Computes one frame and then either schedules the next frame or finishes.
     */
    private ArrayList<ChartSet> getUpdate(ArrayList<ChartSet> dataSet) {
        // The data must keep the shape it had at preparation, since the arrays used below are
        // indexed by it.
        int setsNum = dataSet.size();
        int stackNum = dataSet.get(0).size();

        long now = System.currentTimeMillis();
        mCurrentGlobalDuration = now - mGlobalInitTime;

        //For every entry
        for (int i = 0; i < stackNum; i++) {

            // Entries whose delay has not yet passed stay at elapsed 0.
            long temp = now - mInitTime[i];
            if (temp < 0)
                mCurrentDuration[i] = 0;
            else
                mCurrentDuration[i] = temp;
        }

        // Caps the overall elapsed time at the duration.
        if (mCurrentGlobalDuration > mGlobalDuration)
            mCurrentGlobalDuration = mGlobalDuration;

        // One buffer reused for every entry; its two floats are passed by value to setCoordinates.
        float[] tempPoint = new float[2];

        for (int i = 0; i < setsNum; i++) {
            for (int j = 0; j < stackNum; j++) {

                // Progress counts from the entry's own start, so a delayed entry stays at 0 while
                // others move. Alpha is set once per entry, so each set ends with the value from
                // its last entry.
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
        if (mCurrentGlobalDuration < mGlobalDuration && !this.mCancelled) {
            // mAnimator is a single Runnable, so each frame schedules exactly one next frame.
            mChartView.postDelayed(mAnimator, 20);
            mCurrentGlobalDuration += 20;
        } else {
            // Resetting both timing fields leaves the object ready for another preparation.
            mCurrentGlobalDuration = 0;
            mGlobalInitTime = 0;

            // mRunnable runs before mPlaying clears, so isPlaying still returns true inside it.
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
        // A value of -1 in mAlphaSpeed, mStartXFactor and mStartYFactor means unset; mStartXFactor
        // and mStartYFactor then fall back to the zero position.
        mGlobalDuration = duration;
        mOverlapingFactor = 1;
        mAlphaSpeed = -1;
        // QuintEase is the default; setEasing can replace it.
        mEasing = new QuintEase();
        mStartXFactor = -1;
        mStartYFactor = -1;
        this.mPlaying = false;
        mCurrentGlobalDuration = 0;
        mGlobalInitTime = 0;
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
        // Elapsed time over per-entry duration: 500 ms with mDuration=1000 gives 0.5.
        return (float) mCurrentDuration[itemIndex] / mDuration;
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

        // mStartXFactor is a fraction of the inner width from the left. With left 0, right 400 and
        // mStartXFactor=0.25, points start at x=100.
        float startX = mStartXFactor != -1
                ? chart.getInnerChartLeft() + (chart.getInnerChartRight()
                - chart.getInnerChartLeft()) * mStartXFactor
                : chart.getZeroPosition();

        // mStartYFactor counts up from the bottom. With bottom 300, top 100 and mStartYFactor=0.5,
        // points start at y=200.
        float startY = mStartYFactor != -1
                ? chart.getInnerChartBottom() - (chart.getInnerChartBottom()
                - chart.getInnerChartTop()) * mStartYFactor
                : chart.getZeroPosition();

        // An empty data list throws at get(0).
        int setsNum = data.size();
        int stackNum = data.get(0).size();

        int[] coordinatePairSize = {stackNum, 2};
        mSetsAlpha = new float[setsNum];

        ArrayList<float[][]> initStack = new ArrayList<>(setsNum);
        ArrayList<float[][]> finalPos = new ArrayList<>(setsNum);

        for (int i = 0; i < setsNum; i++) {

            // Alpha is read now, so later alpha changes on a set do not move the base used in
            // getUpdate.
            mSetsAlpha[i] = data.get(i).getAlpha();
            float[][] pt1 = (float[][]) Array.newInstance(float.class, coordinatePairSize);
            float[][] pt2 = (float[][]) Array.newInstance(float.class, coordinatePairSize);

            for (int j = 0; j < stackNum; j++) {

                // On vertical charts without mStartXFactor, points keep their resting x, so only y
                // travels.
                if (mStartXFactor == -1
                        && chart.getOrientation() == ChartView.Orientation.VERTICAL)
                    pt1[j][x] = data.get(i).getEntry(j).getX();
                else pt1[j][x] = startX;

                // Likewise, horizontal charts without mStartYFactor keep their resting y.
                if (mStartYFactor == -1
                        && chart.getOrientation() == ChartView.Orientation.HORIZONTAL)
                    pt1[j][y] = data.get(i).getEntry(j).getY();
                else pt1[j][y] = startY;

                // The end point is the entry's current coordinates, so the chart must hold resting
                // positions when this runs.
                pt2[j][x] = data.get(i).getEntry(j).getX();
                pt2[j][y] = data.get(i).getEntry(j).getY();
            }

            // Both lists stay aligned with the chart's data by set index.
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
        // mEasing is read on every frame, so replacing it mid-animation changes the remaining
        // motion.
        mEasing = newEasing;
        return this;
    }

    /**
     * Starts animation.
     *
     * @param chart chartView.
     */
    public ArrayList<ChartSet> prepareEnterAnimation(ChartView chart) {
        // State 0 makes prepareAnimation run from start to rest; other states take the swapped
        // branch.
        mEasing.setState(0);
        return prepareAnimation(chart);
    }

    /**
     * True from path setup until the final frame.
     */
    public boolean isPlaying() {
        // Stays true through a mRunnable callback, which runs before the flag clears.
        return mPlaying;
    }
}
