/*
 * A list row showing one group title from a String payload. A null or empty payload hides the
 * row's text instead.
 */
package com.dalbenex.mindgames.tabs.workout.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.util.TypefaceCache;

public class WorkoutGroupLabelHolder extends BaseViewHolder {

    private TextView label;

    public WorkoutGroupLabelHolder(Context context, View view) {
        super(view, context);
        label = (TextView) view.findViewById(R.id.workoutCardGroupLabel);
    }

    public WorkoutGroupLabelHolder(Context context, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(R.layout.workout_card_group_label, parent, false));
    }

    @Override
    public void bind(Object payload) {
        // Any payload other than a String or null throws ClassCastException.
        String label = (String) payload;
        // An empty title hides the label and returns before any text or typeface is set. No line
        // here makes the label visible again.
        if (label == null || label.isEmpty()) {
            this.label.setVisibility(View.GONE);
            return;
        }
        this.label.setText(label);
        // The typeface is only applied on the path that sets text, since a hidden label needs
        // none.
        this.label.setTypeface(TypefaceCache.getInstance().getNotoSansBold());
    }
}
