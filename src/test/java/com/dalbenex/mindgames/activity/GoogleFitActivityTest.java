package com.dalbenex.mindgames.activity;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.fitness.Fitness;

import org.junit.After;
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

    @After
    public void forgetSteps() {
        Fitness.HistoryApi.clearData();
    }

    /** Starts the activity and returns the step total it prints once the history is read. */
    private String startAndReadSteps() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Robolectric.buildActivity(GoogleFitActivity.class).setup();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        int at = text.lastIndexOf("STEEEEEEEEEEEEEPS: ");
        return at < 0 ? null : text.substring(at + 19).split("\\R")[0].trim();
    }

    private static void addSteps(int daysAgo, int steps) {
        long start = Calendar.getInstance().getTimeInMillis() - TimeUnit.DAYS.toMillis(daysAgo);
        Fitness.HistoryApi.addStepDelta(start, start + TimeUnit.HOURS.toMillis(1), TimeUnit.MILLISECONDS, steps);
    }

    @Test
    public void sumsTheStepsOfTheLastTwoMonths() {
        assertEquals("0", startAndReadSteps());

        addSteps(40, 1200);
        addSteps(3, 800);
        addSteps(90, 500); // before the two-month range
        assertEquals("2000", startAndReadSteps());
    }
}
