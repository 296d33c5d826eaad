/*
 * Wraps a given view as a list row. bind does nothing, so the view shows exactly as passed in.
 */
package com.dalbenex.mindgames.tabs.workout.card;

import android.content.Context;
import android.view.View;

import com.dalbenex.mindgames.component.BaseViewHolder;

public class WorkoutSpacerHolder extends BaseViewHolder {
    public WorkoutSpacerHolder(Context context, View view) {
        super(view, context);
    }

    @Override
    public void bind(Object payload) {

    }
}
