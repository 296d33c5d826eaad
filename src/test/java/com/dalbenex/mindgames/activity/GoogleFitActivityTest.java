package com.dalbenex.mindgames.activity;

import static org.junit.Assert.assertEquals;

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
        long start = Calendar.getInstance().getTimeInMillis() - TimeUnit.DAYS.toMillis(daysAgo);
        Fitness.HistoryApi.addStepDelta(start, start + TimeUnit.HOURS.toMillis(1), TimeUnit.MILLISECONDS, steps);
    }

    @Test
    public void printsTheSumOfTheStepsOfTheLastTwoMonths() {
        addSteps(40, 1200);
        addSteps(3, 800);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Robolectric.buildActivity(GoogleFitActivity.class).setup();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertEquals("2000", text.substring(text.lastIndexOf("STEEEEEEEEEEEEEPS: ") + 19).split("\\R")[0].trim());
    }
}
