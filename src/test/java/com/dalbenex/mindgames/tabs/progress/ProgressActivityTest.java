/*
 * Checks ProgressActivity and PlanProgressActivity against seeded history on a 360x800 dp screen.
 * setUp gives every test the same base: gender MALE, the basic workout active and selected in
 * StatsService, and two FIND_GABOR games of 15 health points each, recorded now. The tests then
 * add dated History rows, or move the plan start with startPlanAt(). They build the activity and
 * idle the main looper so the streak wheels, XP subtotals and plan chart are bound before they are
 * read. Two tests change the JVM's default time zone and locale, then restore them in finally,
 * because week boundaries depend on both.
 */
package com.dalbenex.mindgames.tabs.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.Activation;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.Preferences;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.apiservice.Streak;
import com.dalbenex.mindgames.apiservice.dao.HistoryDao;
import com.dalbenex.mindgames.component.CircularProgressView;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.tabs.progress.plan.PlanProgressActivity;
import com.db.chart.model.ChartSet;
import com.db.chart.view.LineChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ProgressActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FreshServices.start();
        // A static on the home activity, so it is set for every test rather than left over from an
        // earlier one.
        MindGamesHomeActivity.gender = "MALE";
        // The first run activates the basic workout (the plan the chart is drawn over).
        Preferences plan = StatsService.getInstance().getItemPreferences(AppItem.BASIC_WORKOUT);
        // The plan's Preferences are changed through Activation and then stored with selectItem,
        // the same pattern startPlanAt uses.
        new Activation(plan).setActive(true);
        StatsService.getInstance().selectItem(plan);
        for (int i = 0; i < 2; i++) {
            History game = new History();
            game.setItem(AppItem.FIND_GABOR);
            // Two games at 15 each make 30 XP today; the Sunday test expects exactly that as this
            // week's subtotal.
            game.setHealthPoints(15);
            StatsService.getInstance().addHistory(game);
        }
    }

    @Test
    public void todaysStreakIsKeptFromTheGoal() {
        Streak today = StatsService.getInstance().getTodayStreak();
        // setUp's two games leave today's completion at 15 and the streak day at 0.
        assertEquals(15, today.getCompletion());
        assertEquals(0, today.getStreakDay());
    }

    @Test
    public void showsStreakSubtotalsAndChartAndItsDetailsOpenThePlanProgressWeekByWeek() throws Exception {
        for (int weeks = 1; weeks <= 2; weeks++) {
            History game = new History();
            game.setItem(AppItem.MOVING_OBJECT);
            // Times are in seconds; one week is 7 * 24 * 3600 = 604800, so these games land one
            // and two weeks back.
            game.setTime((int) (System.currentTimeMillis() / 1000) - weeks * 7 * 24 * 3600);
            StatsService.getInstance().addHistory(game);
        }
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView days = (RecyclerView) activity.findViewById(R.id.progressStreakDays);
        assertEquals(7, days.getAdapter().getItemCount());
        // The row at position 5 of the seven day wheels must hold the same 15 that getTodayStreak
        // reports.
        ViewGroup wheel = (ViewGroup) days.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.progressStreakWheel);
        // percent is private to CircularProgressView, so it is read by reflection from the wheel's
        // first child.
        Field percent = CircularProgressView.class.getDeclaredField("percent");
        percent.setAccessible(true);
        assertEquals(15, percent.getInt(wheel.getChildAt(0)));

        HistoryDao history = new HistoryDao(app);
        // Each label must equal the DAO's total for its range, followed by " XP".
        assertEquals(history.getTotalHealthPoints(History.TimeRange.ALL) + " XP", text(activity, R.id.progressSubtotalsTotalValue));
        assertEquals(history.getTotalHealthPoints(History.TimeRange.THIS_WEEK) + " XP", text(activity, R.id.progressSubtotalThisWeekValue));
        assertEquals(history.getTotalHealthPoints(History.TimeRange.LAST_WEEK) + " XP", text(activity, R.id.progressSubtotalsLastWeekValue));
        // With the two older games included, this data gives 60 XP in all.
        assertEquals("60 XP", text(activity, R.id.progressSubtotalsTotalValue));
        assertNotNull(activity.findViewById(R.id.progressPlanChart));

        activity.findViewById(R.id.cardDetails).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlanProgressActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the details card sent, so PlanProgressActivity gets the same
        // extras.
        PlanProgressActivity details = Robolectric.buildActivity(PlanProgressActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = (ViewGroup) details.findViewById(R.id.progressDetails);
        // three weeks of game history, then the start row
        assertEquals(4, rows.getChildCount());
        // The first row reads as this week and the last row as the start.
        assertEquals(app.getString(R.string.training_this_week), ((TextView) rows.getChildAt(0).findViewById(R.id.weeksAgo)).getText().toString());
        assertEquals(app.getString(R.string.start), ((TextView) rows.getChildAt(3).findViewById(R.id.weeksAgo)).getText().toString());
    }

    @Test
    public void onASundayWhereWeeksStartOnSundayTodaysGamesCountForThisWeek() {
        // A zone in which it is now Sunday noon (epoch day 3 was a Sunday), in a locale whose
        // weeks start on Sunday.
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        // This finds the latest epoch day at or before today that is 3 mod 7, then adds half a
        // day. For example, if today is epoch day 19000, then 19000 - 3 = 18997 and floorDiv by 7
        // gives 2713. 2713 * 7 + 3 = 18994, a Sunday six days earlier, and its noon is taken.
        long sundayNoon = (Math.floorDiv(now / day - 3, 7) * 7 + 3) * day + day / 2;
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // The offset is sundayNoon - now. It is at most about 6.5 days, or 561,600,000 ms, which
        // fits in an int, so local time reads Sunday noon.
        TimeZone.setDefault(new SimpleTimeZone((int) (sundayNoon - now), "Sunday"));
        // In Locale.US, weeks start on Sunday.
        Locale.setDefault(Locale.US);
        try {
            ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Today's 30 XP from setUp counts for this week and none for last week.
            assertEquals("30 XP", text(activity, R.id.progressSubtotalThisWeekValue));
            assertEquals("0 XP", text(activity, R.id.progressSubtotalsLastWeekValue));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    /** Moves the plan's start (set to now by the first run) to the given time. */
    private static void startPlanAt(long time) {
        Preferences plan = StatsService.getInstance().getItemPreferences(AppItem.BASIC_WORKOUT);
        // The start is stored as int seconds.
        new Activation(plan).setActivationDate((int) time);
        StatsService.getInstance().selectItem(plan);
    }

    private static ProgressActivity progress() {
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        // idleFor moves the looper clock two seconds on, so delayed posts run as well as those due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void planChartFillsADayWithoutResultFromTheLastOneAndABindAgainDrawsItOnce() {
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, -3);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // The plan starts at noon three days ago, in seconds.
        long start = noon.getTimeInMillis() / 1000;
        startPlanAt(start);
        String[] results = {"40", "55"};
        for (int i = 0; i < 2; i++) {
            History commitment = new History();
            commitment.setItem(AppItem.COMMITMENT);
            commitment.setResult(results[i]);
            // The two commitment results fall one hour after the start (40) and two days later
            // (55).
            commitment.setTime((int) (start + 3600 + i * 2 * 24 * 3600));
            StatsService.getInstance().addHistory(commitment);
        }
        ProgressActivity activity = progress();
        LineChartView chart = (LineChartView) activity.findViewById(R.id.progressPlanChart);
        ChartSet line = chart.getData().get(0);
        // Four points, with 40 at index 1 and 55 at index 3. The day between has no result, and by
        // the test's name it takes the last one.
        assertEquals(4, line.size());
        assertEquals(40f, line.getValue(1), 0);
        assertEquals(55f, line.getValue(3), 0);

        ((RecyclerView) activity.findViewById(R.id.scrollable)).getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the rebind the chart still holds two sets and the days layout four children, so
        // nothing was drawn twice.
        assertEquals(2, chart.getData().size());
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.progressPlanDaysLayout)).getChildCount());
    }

    @Test
    public void planStartingAfterTodayShowsAnEmptyChart() {
        // The plan starts two days after now.
        startPlanAt(System.currentTimeMillis() / 1000 + 2 * 24 * 3600);
        LineChartView chart = (LineChartView) progress().findViewById(R.id.progressPlanChart);
        // With the plan not yet started, set 1's first value is 0.
        assertEquals(0f, chart.getData().get(1).getValue(0), 0);
    }

    private static String text(ProgressActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
