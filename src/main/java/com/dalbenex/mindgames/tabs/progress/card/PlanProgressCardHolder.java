/*
 * Draws a plan progress card with two smoothed line series: per-day commitment results and per-day
 * summed health points. Both cover the days from the current item's activation until its plan ends
 * or until now, whichever comes first, with period labels underneath. The constructor reads that
 * window once from StatsService. bind picks gender colours, wires clicks, then runs prepareData,
 * drawChart and addDayLabels in that order, because the last two read the arrays and label list
 * that prepareData stores in fields. With isPlan set, taps open PlanProgressActivity; otherwise
 * they replay the chart animation.
 */
package com.dalbenex.mindgames.tabs.progress.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.LineChartView;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.CubicEase;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.CommitmentActivity;
import com.dalbenex.mindgames.apiservice.Activation;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.tabs.progress.plan.PlanProgressActivity;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class PlanProgressCardHolder extends BaseViewHolder {

    private CardView card;
    private TextView title;
    private int titleColor;
    private int barColor;
    private int lineColor;
    private int valuesColor;
    private int finishColor;
    private LinearLayout lineLayout;
    private LinearLayout daysLayout;
    private LinearLayout actionsLayout;
    private TextView details;
    private TextView commitment;
    LineChartView chart;
    /**
     * Stays true unless the three-argument constructor is passed false. It controls whether the
     * title and action row are shown and what a tap does.
     */
    boolean isPlan = true;
    /**
     * One blank x-axis label per chart point, sized from healthPoints by prepareData.
     */
    private String[] labels = null;
    /**
     * Set by buildHealthPoints when the window has exactly one day. buildAxisLabels then makes one
     * label even though healthPoints holds two points.
     */
    private boolean singleDay = false;
    /**
     * startTime and endTime are Unix seconds fixed at construction; the day series run from
     * startTime's local midnight up to, but not including, endTime.
     */
    private int startTime;
    private int endTime;
    private int planDays;
    private AppItem appItem;
    private float[] results = null;
    private float[] healthPoints = null;
    private List<String> dayLabels = null;
    private Typeface labelTypeface, actionTypeface, titleTypeface;

    public PlanProgressCardHolder(Context context, View view) {
        super(view, context);
        card = (CardView) view.findViewById(R.id.progressPlanCard);
        title = (TextView) view.findViewById(R.id.progressPlanCardTitle);
        chart = (LineChartView) view.findViewById(R.id.progressPlanChart);
        lineLayout = (LinearLayout) view.findViewById(R.id.progressPlanLine);
        daysLayout = (LinearLayout) view.findViewById(R.id.progressPlanDaysLayout);
        actionsLayout = (LinearLayout) view.findViewById(R.id.progressPlanActions);
        details = (TextView) view.findViewById(R.id.cardDetails);
        commitment = (TextView) view.findViewById(R.id.cardCommitment);
        labelTypeface = TypefaceCache.getInstance().getRobotoLight();
        actionTypeface = TypefaceCache.getInstance().getRobotoMedium();
        titleTypeface = TypefaceCache.getInstance().getNotoSansRegular();
        // The item and its activation window are read once per holder, so later binds reuse the
        // window from construction time.
        appItem = StatsService.getInstance().getCurrentItem();
        Activation activation = new Activation(StatsService.getInstance().getItemPreferences(appItem));
        startTime = activation.getActivationDate();
        planDays = activation.getActivePeriod();
        // planDays counts 30-day blocks of 2,592,000 seconds each: 2 gives 5,184,000 seconds after
        // activation. The end is capped at the current time in seconds. The product stays within
        // int range only while planDays is at most 828.
        endTime = Math.min(startTime + planDays*30*24*3600, (int) (System.currentTimeMillis()/1000));
    }

    /**
     * Inflates the card layout and shows it in plan mode.
     */
    public PlanProgressCardHolder(Context context, ViewGroup parent) {
        this(context, parent, true);
    }

    public PlanProgressCardHolder(Context context, ViewGroup parent, boolean isPlan) {
        this(context, LayoutInflater.from(context).inflate(R.layout.progress_plan_progress_card, parent, false));
        // isPlan is stored after the chained constructor has run; nothing there reads it, and bind
        // reads it later.
        this.isPlan = isPlan;
    }

    private void addDayLabels() {
        // One equal-weight column per label, in place of those of an earlier bind. dayLabels must
        // be built first, or the loop throws NullPointerException.
        daysLayout.removeAllViews();
        for (String s : dayLabels) {
            TextView label = new TextView(context);
            TableRow.LayoutParams params = new TableRow.LayoutParams( 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            label.setLayoutParams(params);
            label.setText(s);
            label.setGravity(Gravity.CENTER);
            label.setTypeface(labelTypeface);
            label.setTextSize(15);
            daysLayout.addView(label);
        }
    }

    /**
     * Sums history health points per local calendar day across the window and returns them in date
     * order.
     */
    private float[] buildHealthPoints() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime*1000L);
        // Truncating to local midnight gives every time on the same day one shared TreeMap key.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        TreeMap<Date, Float> dates = new TreeMap<>();
        // Pre-fills every day at zero. For example, a start Monday at 15:00 and an end Wednesday
        // at 10:00 gives Monday, Tuesday and Wednesday, because Wednesday midnight is still before
        // the end.
        while (calendar.getTimeInMillis() < endTime * 1000L) {
            dates.put(calendar.getTime(), 0f);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Game and workout history in the window. Each entry is truncated to its own midnight and
        // added to that day's total.
        List<History> historyPage = StatsService.getInstance().getGameAndWorkoutHistory(startTime, endTime);
        for (History history : historyPage) {

            float health = history.getHealthPoints();
            calendar.setTimeInMillis(history.getTime()*1000L);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date date = calendar.getTime();
            Float current = dates.get(date);
            // An entry whose day was not pre-filled adds a new key instead of being dropped, which
            // lengthens the series.
            dates.put(date, current == null ? health : current + health);
        }

        int count = dates.size();
        // a single day is padded with a leading zero so the chart has two points; no days (a start
        // in the future) gives two zeros
        float[] data = new float[count <= 1 ? 2 : count];
        int start = 0;
        data[start] = 0;
        // One day with a total of 12 gives {0, 12}: the leading zero stays in slot 0 and the day's
        // value goes into slot 1.
        if (count == 1) {
            singleDay = true;
            data[start++] = 0f;
        }
        for (Float aFloat : dates.values()) {
            data[start++] = aFloat;
        }
        return data;
    }

    /**
     * Per-day result series. The first day is seeded from getCommitmentAt for the following midnight,
     * and later days take history results.
     */
    private float[] buildResultPoints() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime*1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int defaultStartResult = StatsService.getInstance().getCommitmentAt((int) (calendar.getTimeInMillis()/1000L));
        TreeMap<Date, Integer> dates = new TreeMap<>();
        calendar.setTimeInMillis(startTime*1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (calendar.getTimeInMillis() < endTime * 1000L) {
            // -1 marks a day with no recorded result yet.
            dates.put(calendar.getTime(), -1);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        calendar.setTimeInMillis(startTime*1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Replaces the start day's -1 with the default, so the series has a value from its first
        // day unless the default is itself -1.
        dates.put(calendar.getTime(), defaultStartResult);

        // Results are stored, not summed. When several entries fall on one day, the one later in
        // the returned list wins.
        List<History> historyPage = StatsService.getInstance().getCommitmentHistory(startTime, endTime);
        for (History history : historyPage) {

            int result = Integer.valueOf(history.getResult());
            calendar.setTimeInMillis(history.getTime()*1000L);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date date = calendar.getTime();
            dates.put(date, result);
        }

        int count = dates.size();
        // The start day's key is always present, so count is at least 1 and the two-zeros case of
        // buildHealthPoints cannot happen here. A single day gives {0, value}.
        float[] data = new float[count == 1 ? 2 : count];
        int start = 0;
        data[start] = 0;
        if (count == 1) {
            data[start++] = 0f;
        }

        // days without a result take the most recent recorded value
        int UNDEFINED = -1;
        // Example: 40, -1, 55, -1 becomes 40, 40, 55, 55.
        int last = UNDEFINED;
        for (int aInteger : dates.values()) {
            if (aInteger != UNDEFINED) {
                last = aInteger;
            }
            // A -1 before any recorded value stays -1, since last starts undefined.
            data[start++] = aInteger == UNDEFINED ? last : aInteger;
        }
        return data;
    }

    /**
     * Picks the granularity: up to 7 points get one day label each, up to 49 get week labels, and
     * more get month labels. For example, 20 points gives ceil(20/7) = 3 week labels; 60 gives 9
     * weeks, which is over 7, so ceil(60/30) = 2 month labels.
     */
    private List<String> buildAxisLabels() {
        int count = 0;
        if (singleDay) {
            count = 1;
        } else {
            // healthPoints must already be built. Its length includes any padding point.
            count = healthPoints.length;
        }

        List<String> axisLabels;
        if (count <= 7) {
            axisLabels = makeLabels(context.getString(R.string.status_progress_chart_d), count);
        } else {
            int weeks = (int) Math.ceil(count/7.0);
            if (weeks <= 7) {
                axisLabels = makeLabels(context.getString(R.string.status_progress_chart_w), weeks);
            } else {
                int months = (int) Math.ceil(count/30.0);
                axisLabels = makeLabels(context.getString(R.string.status_progress_chart_m), months);
            }
        }
        return axisLabels;
    }

    /**
     * Numbers from 1: makeLabels(p, 3) gives p-1, p-2, p-3, and an n of 0 gives an empty list.
     */
    private List<String> makeLabels(String dimenColumn, int n) {
        List<String> activeLabels = new ArrayList<>(n);
        for(int i=1; i<=n; i++) {
            activeLabels.add(dimenColumn + "-" + i);
        }
        return activeLabels;
    }

    /**
     * Order matters: buildHealthPoints sets singleDay, which buildAxisLabels reads with healthPoints.
     */
    private void prepareData() {
        healthPoints = buildHealthPoints();
        // drawChart pairs results with labels sized from healthPoints, so both series are expected
        // to be the same length. They match when every history entry falls on a pre-filled day.
        results = buildResultPoints();
        dayLabels = buildAxisLabels();
        // All x labels are blank, so the chart draws no per-point text; the visible period names
        // are the dayLabels that addDayLabels lays out below the chart.
        labels = new String[healthPoints.length];
        Arrays.fill(labels, "");
    }

    @Override
    public void bind(Object payload) {
        details.setTypeface(actionTypeface);
        commitment.setTypeface(actionTypeface);
        title.setTypeface(titleTypeface);
        this.title.setText("Progress");
        // A switch on a String throws NullPointerException if gender is null. Any value other than
        // FEMALE or MALE leaves the five colours unchanged, which means 0 on a holder's first
        // bind.
        switch (MindGamesHomeActivity.gender){
            case "FEMALE":
                // Each colour field briefly holds a resource id, then is overwritten with the
                // resolved colour int.
                titleColor = R.color.game_progress_title_female;
                titleColor = android.support.v4.content.ContextCompat.getColor(context, titleColor);
                finishColor = R.color.game_progress_finishline_female;
                finishColor = android.support.v4.content.ContextCompat.getColor(context, finishColor);
                barColor = R.color.game_progress_female;
                barColor = android.support.v4.content.ContextCompat.getColor(context, barColor);
                valuesColor = R.color.game_progress_values_fit_female;
                valuesColor = android.support.v4.content.ContextCompat.getColor(context, valuesColor);
                lineColor = R.color.game_progress_line_female;
                lineColor = android.support.v4.content.ContextCompat.getColor(context, lineColor);
                break;
            case "MALE":
                titleColor = R.color.game_progress_title_male;
                titleColor = android.support.v4.content.ContextCompat.getColor(context, titleColor);
                finishColor = R.color.game_progress_finishline_male;
                finishColor = android.support.v4.content.ContextCompat.getColor(context, finishColor);
                barColor = R.color.game_progress_male;
                barColor = android.support.v4.content.ContextCompat.getColor(context, barColor);
                valuesColor = R.color.game_progress_values_fit_male;
                valuesColor = android.support.v4.content.ContextCompat.getColor(context, valuesColor);
                lineColor = R.color.game_progress_line_male;
                lineColor = android.support.v4.content.ContextCompat.getColor(context, lineColor);
                break;
            default:
        }
        lineLayout.setBackgroundColor(lineColor);
        this.title.setTextColor(titleColor);
        this.title.setVisibility(isPlan ? View.VISIBLE : View.GONE);
        actionsLayout.setVisibility(isPlan ? View.VISIBLE : View.GONE);
        // New listeners are made on every bind and replace the earlier ones. Details, card and
        // chart all share one behaviour, driven by isPlan at tap time.
        commitment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CommitmentActivity.class));
            }
        });
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlan) {
                    context.startActivity(new Intent(context, PlanProgressActivity.class));
                } else {
                    Animation anim = new Animation(1500);
                    anim.setEasing(new CubicEase());
                    chart.show(anim);
                }
            }
        });
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("bar", "sk[");
                if (isPlan) {
                    context.startActivity(new Intent(context, PlanProgressActivity.class));
                } else {
                    Animation anim = new Animation(1500);
                    anim.setEasing(new CubicEase());
                    chart.show(anim);
                }
            }
        });
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlan) {
                    context.startActivity(new Intent(context, PlanProgressActivity.class));
                } else {
                    Animation anim = new Animation(1500);
                    anim.setEasing(new CubicEase());
                    chart.show(anim);
                }
            }
        });
        // prepareData must come first: drawChart reads labels, results and healthPoints, and
        // addDayLabels reads dayLabels.
        prepareData();
        drawChart();
        addDayLabels();
    }

    public void drawChart () {
        // The first series uses the buildResultPoints output and the second the buildHealthPoints
        // output, both over the same blank labels, in place of those of an earlier bind.
        chart.reset();
        LineSet line = new LineSet(labels, results);
        line.setColor(lineColor).setFill(barColor).setThickness(Tools.fromDpToPx(2f)).setSmooth(true);
        chart.addData(line);

        // data for the second line

        LineSet line2 = new LineSet(labels, healthPoints);
        line2.setColor(finishColor).setFill(valuesColor).setThickness(Tools.fromDpToPx(2f)).setSmooth(true);
        chart.addData(line2);

        // No border spacing, x labels drawn inside the chart, and y labels and both axis lines
        // hidden.
        chart.setBorderSpacing(Tools.fromDpToPx(0f)).setXLabels(AxisController.LabelPosition.INSIDE).setYLabels(AxisController.LabelPosition.NONE)
                .setLabelsColor(Color.parseColor("#e08b36")).setXAxis(false).setYAxis(false);
        // The click handlers replay the chart with the same 1500 duration and cubic easing used
        // here.
        Animation anim = new Animation(1500);
        anim.setEasing(new CubicEase());
        chart.show(anim);
    }
}
