// Stand-in for com.google.android.gms.fitness.HistoryApi (Google Fit, the device's host service).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The device's step history. A run adds step deltas with addStepDelta (as the phone's step counter
 * would); readData answers from them.
 */
public final class HistoryApi {

    private final List<DataPoint> stepDeltas = new ArrayList<>();

    HistoryApi() {
    }

    /** Records that the device counted steps between startTime and endTime. */
    public synchronized void addStepDelta(long startTime, long endTime, TimeUnit unit, int steps) {
        stepDeltas.add(new DataPoint(DataType.TYPE_STEP_COUNT_DELTA, startTime, endTime, unit, steps));
    }

    /**
     * Splits the request's range into buckets of its bucket length from the range start (the last
     * one cut at the range end) and sums, per bucket, the deltas of the input type that start in it
     * and end by the range end, into one point of the output type. A bucket without deltas holds an
     * empty data set. Without bucketing the matching deltas come back as one data set.
     */
    public synchronized PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long bucketLength = request.getBucketDuration(TimeUnit.MILLISECONDS);
        DataType input = request.getAggregatedInputType();
        List<Bucket> buckets = new ArrayList<>();
        List<DataSet> dataSets = new ArrayList<>();
        if (bucketLength > 0) {
            for (long bucketStart = start; bucketStart < end; bucketStart += bucketLength) {
                long bucketEnd = Math.min(bucketStart + bucketLength, end);
                List<DataPoint> points = new ArrayList<>();
                int sum = 0;
                boolean any = false;
                for (DataPoint dp : stepDeltas) {
                    if (dp.getDataType() == input && within(dp, bucketStart, bucketEnd, end)) {
                        sum += dp.getValue(null).asInt();
                        any = true;
                    }
                }
                if (any) {
                    points.add(new DataPoint(request.getAggregatedOutputType(), bucketStart, bucketEnd, TimeUnit.MILLISECONDS, sum));
                }
                buckets.add(new Bucket(Collections.singletonList(new DataSet(request.getAggregatedOutputType(), points))));
            }
        } else {
            List<DataPoint> points = new ArrayList<>();
            for (DataPoint dp : stepDeltas) {
                if (dp.getDataType() == input && within(dp, start, end, end)) {
                    points.add(dp);
                }
            }
            dataSets.add(new DataSet(input, points));
        }
        return new PendingResult<>(new DataReadResult(buckets, dataSets, new Status()));
    }

    private static boolean within(DataPoint dp, long from, long to, long rangeEnd) {
        long s = dp.getStartTime(TimeUnit.MILLISECONDS);
        return s >= from && s < to && dp.getEndTime(TimeUnit.MILLISECONDS) <= rangeEnd;
    }
}
