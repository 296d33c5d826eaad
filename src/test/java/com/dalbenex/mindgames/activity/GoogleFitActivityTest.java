/*
 * Tests the fitness screen. Step samples added to the fitness history API are summed when the
 * activity starts, and the total is printed to standard output. A tap on the backdrop while the
 * details card is at rest leaves the card without an animation.
 */
package com.dalbenex.mindgames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalbenex.mindgames.R;
import com.google.android.gms.fitness.Fitness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitActivityTest {

    private static void addSteps(int daysAgo, int steps) {
        // Each sample lasts one hour and starts daysAgo days before now. The expected total of
        // 2000 means both the 40-day and 3-day samples are counted.
        long start = Calendar.getInstance().getTimeInMillis() - TimeUnit.DAYS.toMillis(daysAgo);
        Fitness.HistoryApi.addStepDelta(start, start + TimeUnit.HOURS.toMillis(1), TimeUnit.MILLISECONDS, steps);
    }

    @Test
    public void printsTheSumOfTheStepsOfTheLastTwoMonths() {
        addSteps(40, 1200);
        addSteps(3, 800);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured with autoflush and restored in the finally block, so a
        // failing setup cannot leave System.out redirected.
        System.setOut(new PrintStream(printed, true));
        try {
            Robolectric.buildActivity(GoogleFitActivity.class).setup();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        // Skips past the last printed marker, keeps the rest of that line, and expects 1200 + 800
        // = 2000.
        assertEquals("2000", text.substring(text.lastIndexOf("STEEEEEEEEEEEEEPS: ") + 19).split("\\R")[0].trim());
    }

    @Test
    public void aTapOnTheBackdropWithTheCardAtRestDoesNothing() {
        GoogleFitActivity activity = Robolectric.buildActivity(GoogleFitActivity.class).setup().get();
        View backdrop = activity.findViewById(R.id.game_details_container);
        long now = SystemClock.uptimeMillis();
        backdrop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        backdrop.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.game_details_card).getAnimation());
    }
}
