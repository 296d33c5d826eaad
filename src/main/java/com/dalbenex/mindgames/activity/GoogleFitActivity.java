/*
 * Reads two months of step counts from the Google Fit history API and logs their total, and slides
 * a details card sideways on tap over a dimmed backdrop. onCreate wires the card and backdrop
 * listeners and builds apiClient; onStart connects the client and onStop disconnects it. Once
 * connected, onConnected sends the request from buildDataReadRequest, and the result callback
 * hands the response to handleReadResult, which passes each data set to accumulateSteps with one
 * shared counter. The two click listeners share the clicked flag, which records whether the card
 * is slid out.
 */
package com.dalbenex.mindgames.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dalbenex.mindgames.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class GoogleFitActivity extends BaseActivity {

    /**
     * Tag used by every Log.i call in this class.
     */
    final String logTag = "---------------";
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; onConnected passes it to
     * readData.
     */
    GoogleApiClient apiClient;


    /**
     * Adds the value of every field whose name matches Field.FIELD_STEPS's name into steps; other fields are
     * only logged. One counter is shared across calls so a single total spans every data set.
     * addAndGet wraps past Integer.MAX_VALUE rather than failing.
     */
    private void accumulateSteps(DataSet dataset, AtomicInteger steps) {

        Log.i(logTag, "Data returned for Data type: " + dataset.getDataType().getName());
        DateFormat dateFormat = DateFormat.getTimeInstance();

        for (DataPoint dp : dataset.getDataPoints()) {
            Log.i(logTag, "Data point:");
            Log.i(logTag, "\tType: " + dp.getDataType().getName());
            Log.i(logTag, "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
            Log.i(logTag, "\tEnd: " + dateFormat
                    .format(dp.getEndTime(TimeUnit.MILLISECONDS)));

            // Fields are matched by name rather than by identity, so any field named like the
            // steps field is counted, whatever its data type.
            String stepsField = Field.FIELD_STEPS.getName();
            for (Field field : dp.getDataType().getFields()) {

                if (stepsField.equals(field.getName())) {
                    // The running total lives in the caller's counter, so values from earlier data
                    // sets and buckets are kept and added to.
                    steps.addAndGet(dp.getValue(field).asInt());
                }
                Log.i(logTag, "\tField: " + field.getName() + " Value: " + dp
                        .getValue(field));
            }
        }
    }

    /**
     * Sums the steps in a read result and prints the total. Bucketed data wins: top-level data
     * sets are read only when there are no buckets, so when buckets exist any top-level data sets
     * are left out of the sum.
     */
    private void handleReadResult(DataReadResult dataReadResult) {

        // A new counter for each result, so totals never carry over from one read to the next.
        AtomicInteger steps = new AtomicInteger(0);

        if (dataReadResult.getBuckets().size() > 0) {

            Log.i(logTag, "Number of returned buckets of DataSets is: " + dataReadResult.getBuckets().size());
            for (Bucket bucket : dataReadResult.getBuckets()) {

                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {

                    accumulateSteps(dataSet, steps);
                }
            }
        } else  if (dataReadResult.getDataSets().size() > 0) {

            Log.i(logTag, "Number of returned DataSets is: " + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {

                accumulateSteps(dataSet, steps);
            }
        }

        // With neither buckets nor data sets, both branches are skipped and the total printed is
        // 0.
        System.out.println("STEEEEEEEEEEEEEPS: " + steps.get());
    }



    /**
     * Builds the read request that onConnected sends: step-count deltas aggregated into 30-day
     * buckets over the two months before the call.
     */
    final DataReadRequest buildDataReadRequest() {

        // Time range: the two months up to this moment.
        Calendar cal = Calendar.getInstance();
        long endTime = cal.getTimeInMillis();
        // Calendar.add keeps the day of month where it can and clamps it otherwise, so from the
        // 31st, two months back into a 30-day month lands on the 30th.
        cal.add(Calendar.MONTH, -2);
        long startTime = cal.getTimeInMillis();

        DateFormat dateFormat = DateFormat.getDateInstance();
        Log.i(logTag, "Range Start: " + dateFormat.format(startTime));
        Log.i(logTag, "Range End: " + dateFormat.format(endTime));

        // Aggregating TYPE_STEP_COUNT_DELTA into AGGREGATE_STEP_COUNT_DELTA with bucketByTime is
        // what makes the answer arrive as buckets, which handleReadResult reads in its first
        // branch.
        DataReadRequest readRequest = new DataReadRequest.Builder().aggregate(
                DataType.TYPE_STEP_COUNT_DELTA,
                DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(30, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        return readRequest;
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.google_fit);

        // Held in an AtomicBoolean because the anonymous listeners need a final reference whose
        // value they can change; true means the card is slid out.
        final AtomicBoolean clicked = new AtomicBoolean(false);
        final FrameLayout container = (FrameLayout)findViewById(R.id.game_details_container);
        final CardView card = (CardView)findViewById(R.id.game_details_card);
        // 280 dp turned into pixels for this screen's density; both slides move the card
        // horizontally by this amount.
        final float translationDistance = com.mikepenz.materialize.util.UIUtils.convertDpToPixel(280f, this);

        card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips the flag: a first tap slides the card out, a second slides it
                // back.
                clicked.set(!clicked.get());
                if (clicked.get()) {
                    // Moves the card left by translationDistance over 500 ms. setFillAfter keeps
                    // it drawn at the end position, because a TranslateAnimation moves only the
                    // drawing, not the view's layout position.
                    Animation a = new TranslateAnimation(0, -translationDistance, 0, 0);
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Fades the backdrop from fully transparent to partly see-through
                            // black over 100 ms, well before the 500 ms slide ends.
                            ObjectAnimator obj = ObjectAnimator.ofObject(container, "backgroundColor", new ArgbEvaluator(), 0x00000000, 0x55000000);
                            obj.setDuration(100);
                            obj.start();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The backdrop turns clickable only after the slide-out has finished,
                            // so its tap listener cannot fire while the card is still moving out.
                            container.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    a.setFillEnabled(true);
                    a.setFillAfter(true);
                    a.setDuration(500);
                    card.startAnimation(a);
                } else {

                    // Reverse slide, from the shifted position back to 0, with the backdrop fading
                    // back to transparent.
                    Animation a = new TranslateAnimation(-translationDistance, 0, 0, 0);
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            ObjectAnimator obj = ObjectAnimator.ofObject(container, "backgroundColor", new ArgbEvaluator(), 0x55000000, 0x00000000);
                            obj.setDuration(100);
                            obj.start();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The backdrop becomes unclickable again, so its listener stays
                            // inactive until the card is next slid out.
                            container.setClickable(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    a.setFillEnabled(true);
                    a.setFillAfter(true);
                    a.setDuration(500);
                    card.startAnimation(a);
                }
            }
        });

        // A tap on the backdrop closes the card the same way the second card tap does, and resets
        // clicked so that the next card tap slides out again instead of repeating the slide back.
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clicked.set(false);
                Animation a = new TranslateAnimation(-translationDistance, 0, 0, 0);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        ObjectAnimator obj = ObjectAnimator.ofObject(container, "backgroundColor", new ArgbEvaluator(), 0x55000000, 0x00000000);
                        obj.setDuration(100);
                        obj.start();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        container.setClickable(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                a.setFillEnabled(true);
                a.setFillAfter(true);
                a.setDuration(500);
                card.startAnimation(a);
            }
        });
        // After the listener, which makes the backdrop clickable: at rest a tap on it does nothing.
        container.setClickable(false);

        // The client requests the History API with the fitness activity write scope; its callbacks
        // start the step read on connection and handle suspension and failure.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.i(logTag, "Connected!!!");

                        DataReadRequest readRequest = buildDataReadRequest();
                        // readData returns at once; handleReadResult runs later, once the result
                        // arrives.
                        Fitness.HistoryApi.readData(apiClient, readRequest).setResultCallback(new ResultCallback<DataReadResult>() {

                            @Override
                            public void onResult(DataReadResult dataReadResult) {
                                handleReadResult(dataReadResult);
                            }
                        });
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // Only causes 1 and 2 are logged, with the meanings in the messages; any
                        // other value is ignored.
                        if (i == 2) {
                            Log.i(logTag, "Connection lost.  Cause: Network Lost.");
                        } else if (i == 1) {
                            Log.i(logTag, "Connection lost.  Reason: Service Disconnected");
                        }
                    }
                })
                .enableAutoManage(this, 0, new GoogleApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        // When Play services offers a resolution, it is started with request code
                        // 12345. A SendIntentException from that start is swallowed, so only the
                        // log line below records the failure.
                        if (result.hasResolution()) {
                            try {
                                result.startResolutionForResult(GoogleFitActivity.this, 12345);
                            } catch (IntentSender.SendIntentException e) {
                                // do nothing
                            }
                        } else {
                            // With no resolution available, the error dialog for the failure code
                            // is shown instead.
                            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), GoogleFitActivity.this, 0).show();
                        }

                        // Logged on both paths, after the resolution or the dialog has been
                        // started.
                        Log.i(logTag, "Google Play services connection failed. Cause: " + result.toString());
                    }
                })
                .build();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with apiClient.disconnect() in onStop, so every onStart call has a matching call on the
        // way out.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the connect() in onStart.
        apiClient.disconnect();
    }
}
