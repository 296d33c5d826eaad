/*
 * Supplies ten selectable commitment amounts, 50 to 500 in steps of 50, each shown as an amount,
 * an estimated duration and an efficiency label. The row for the value passed in at construction
 * is drawn in green. Every row carries its value as its tag, and a tap hands that value back to
 * the owning activity's onCommitmentSelected.
 */
package com.dalbenex.mindgames.activity;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.ArrayList;
import java.util.List;

public class CommitmentValuesAdapter extends BaseAdapter implements View.OnClickListener {
    private CommitmentActivity activity;
    private List<Integer> values;
    private LayoutInflater inflater;
    private Resources resources;
    private int selectedValue;
    private Typeface hpTypeface;
    private Typeface durationTypeface;
    private Typeface efficiencyTypeface;

    public CommitmentValuesAdapter(CommitmentActivity activity, int defaultValue) {
        this.activity = activity;
        this.resources = activity.getResources();
        this.selectedValue = defaultValue;
        values = new ArrayList<Integer>();
        // Produces 50, 100, ..., 500, and positionOf depends on this fixed set.
        for (int i = 50; i <= 500; i += 50) {
            values.add(i);
        }

        inflater = LayoutInflater.from(activity);
        efficiencyTypeface = TypefaceCache.getInstance().getRobotoLight();
        durationTypeface = TypefaceCache.getInstance().getRobotoMedium();
        hpTypeface = TypefaceCache.getInstance().getRobotoBold();
    }

    /**
     * Returns -1 for any amount not in the list, such as 75 or 550.
     */
    public int positionOf(int hpAmount) {
        return values.indexOf(hpAmount);
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The amount itself serves as the id, which stays unique because no amount repeats.
        return values.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so the green highlight never carries over to an
        // unselected value.
        convertView = inflater.inflate(R.layout.commitment_values_item, null);

        convertView.setTag(values.get(position));

        final TextView hp = (TextView) convertView.findViewById(R.id.commitmentSelectorHP);
        hp.setTypeface(hpTypeface);

        final int value = values.get(position);
        if (value == selectedValue) {
            hp.setTextColor(ContextCompat.getColor(activity, R.color.green));
        }

        final TextView eff = (TextView) convertView.findViewById(R.id.commitmentSelectorEfficiency);
        eff.setTypeface(efficiencyTypeface);

        final TextView dur = (TextView) convertView.findViewById(R.id.commitmentSelectorDuration);
        dur.setTypeface(durationTypeface);

        hp.setText(resources.getString(R.string.commitment_selection, value));
        // Duration is the amount divided by 15, rounded: 50 gives 3 (from 3.33) and 500 gives 33
        // (from 33.33).
        dur.setText(resources.getString(R.string.commitment_takes_time_short, Math.round(value / 15f)));
        eff.setText(CommitmentActivity.efficiencyLabel(resources, value));

        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag set in getView holds the row's amount, so no position lookup is needed.
        Integer value = (Integer) view.getTag();
        activity.onCommitmentSelected(value);
    }
}
