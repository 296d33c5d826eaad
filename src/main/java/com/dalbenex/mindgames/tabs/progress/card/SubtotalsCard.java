/*
 * Shows experience points for all time, this week and last week on a card coloured by gender. bind
 * styles the labels and values, picks colours and arrow drawables by gender, and wires all three
 * values to open the same HealthPointsPopup. It then reads the three totals from StatsService and
 * points the arrow up or down by comparing this week with last week. Each total is written as a
 * plain number below 1000, or as whole thousands with a K suffix from 1000 up, followed by " XP".
 */
package com.dalbenex.mindgames.tabs.progress.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.History.TimeRange;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.tabs.HealthPointsPopup;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;

import java.text.MessageFormat;

public class SubtotalsCard extends BaseViewHolder {
    private CardView card;
    private TextView totalLabel;
    private TextView totalValue;
    private TextView thisWeekLabel;
    private TextView lastWeekLabel;
    private TextView lastWeekValue;
    private TextView thisWeekValue;
    private ImageView arrow;
    private int cardColor;
    private int totalTextColor;
    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;

    public SubtotalsCard(Context context, View view) {
        super(view, context);
        card = (CardView) view.findViewById(R.id.progressSubtotalsCard);
        totalLabel = (TextView) view.findViewById(R.id.progressSubtotalsTotal);
        totalValue = (TextView) view.findViewById(R.id.progressSubtotalsTotalValue);
        thisWeekLabel = (TextView) view.findViewById(R.id.progressSubtotalThisWeek);
        lastWeekLabel = (TextView) view.findViewById(R.id.progressSubtotalsLastWeek);
        lastWeekValue = (TextView) view.findViewById(R.id.progressSubtotalsLastWeekValue);
        thisWeekValue = (TextView) view.findViewById(R.id.progressSubtotalThisWeekValue);
        arrow = (ImageView) view.findViewById(R.id.arrow);
    }

    public SubtotalsCard(Context context, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(R.layout.progress_subtotals_card, parent, false));
    }

    @Override
    public void bind(Object subtotalsCard) {
        totalLabel.setTypeface(robotoLight);
        thisWeekLabel.setTypeface(robotoLight);
        lastWeekLabel.setTypeface(robotoLight);

        totalValue.setTypeface(robotoMedium);
        thisWeekValue.setTypeface(robotoMedium);
        lastWeekValue.setTypeface(robotoMedium);

        // Switching on a null gender throws NullPointerException. Any value other than the two
        // cases keeps the previous colours and arrows; on a first bind that is colour 0, which is
        // fully transparent, and null drawables.
        switch (MindGamesHomeActivity.gender) {
            case "FEMALE":
                cardColor = ContextCompat.getColor(context, R.color.game_progress_subtotal_card_back_female);
                totalTextColor = ContextCompat.getColor(context, R.color.game_progress_total_text_female);
                arrowUpDrawable = context.getResources().getDrawable(R.drawable.arrow_up_female);
                arrowDownDrawable = context.getResources().getDrawable(R.drawable.arrow_down_female);
                break;
            case "MALE":
                cardColor = ContextCompat.getColor(context, R.color.game_progress_subtotal_card_back_male);
                totalTextColor = ContextCompat.getColor(context, R.color.game_progress_total_text_male);
                arrowUpDrawable = context.getResources().getDrawable(R.drawable.arrow_up_male);
                arrowDownDrawable = context.getResources().getDrawable(R.drawable.arrow_down_male);
                break;
            default:
                break;
        }

        card.setCardBackgroundColor(cardColor);
        totalLabel.setTextColor(totalTextColor);
        thisWeekLabel.setTextColor(totalTextColor);
        lastWeekLabel.setTextColor(totalTextColor);

        // Each of the three figures opens an identical popup, so tapping any of them leads to the
        // same view.
        totalValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HealthPointsPopup(context, true).show();
            }
        });

        lastWeekValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HealthPointsPopup(context, true).show();
            }
        });

        thisWeekValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HealthPointsPopup(context, true).show();
            }
        });

        int totalForRangeAll = StatsService.getInstance().getTotalForRange(TimeRange.ALL);
        // Each total comes from its own StatsService call, made again on every bind.
        int totalForRangeLastWeek = StatsService.getInstance().getTotalForRange(TimeRange.LAST_WEEK);
        int totalForThisWeek = StatsService.getInstance().getTotalForRange(TimeRange.THIS_WEEK);

        // When both weeks are equal the arrow is cleared.
        if (totalForThisWeek > totalForRangeLastWeek) {
            arrow.setBackgroundDrawable(arrowUpDrawable);
        } else if (totalForThisWeek < totalForRangeLastWeek) {
            arrow.setBackgroundDrawable(arrowDownDrawable);
        } else {
            arrow.setBackgroundDrawable(null);
        }

        // The pattern prints the number with no decimals and a literal K after it, e.g. 12.0
        // becomes 12K.
        MessageFormat format = new MessageFormat("{0,number,#K}");

        // The int division truncates before the Double is made, so 12,999 XP becomes 12 and is
        // shown as 12K.
        Object[] totalArguments = {new Double(totalForRangeAll / 1000)};
        Object[] totalWeekArguments = {new Double(totalForThisWeek / 1000)};
        Object[] lastWeekArguments = {new Double(totalForRangeLastWeek / 1000)};

        String total = "";
        // Below 1000 the raw total is shown, e.g. 950. From 1000 up it switches to whole
        // thousands, so 1,500 shows as 1K.
        if (totalForRangeAll>= 1000) {
            total = format.format(totalArguments);
        } else {
            total = totalForRangeAll + "";
        }

        String totalWeek = "";
        if (totalForThisWeek >= 1000) {
            totalWeek = format.format(totalWeekArguments);
        } else {
            totalWeek = totalForThisWeek + "";
        }

        String lastWeek = "";
        if (totalForRangeLastWeek >= 1000) {
            lastWeek = format.format(lastWeekArguments);
        } else {
            lastWeek = totalForRangeLastWeek + "";
        }
        // The same " XP" suffix follows whichever form was chosen.
        totalValue.setText(total + " XP");
        thisWeekValue.setText(totalWeek + " XP");
        lastWeekValue.setText(lastWeek + " XP");
    }
}
