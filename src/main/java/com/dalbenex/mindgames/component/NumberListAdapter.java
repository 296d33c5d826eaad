/*
 * Adapter for the list inside a value-picking dialog: each row shows one string, the currently
 * selected one in green. Tapping a row hands its string to the OnValueSelectedListener and then
 * dismisses the dialog passed in, so the adapter keeps no state beyond its own copy of the values.
 */
package com.dalbenex.mindgames.component;

import android.app.Dialog;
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

public class NumberListAdapter extends BaseAdapter {

	Dialog dialog;
	private List<String> values;
	private LayoutInflater inflater;
	OnValueSelectedListener listener;
	private String selectedValue;
	private Typeface typeface;
	public NumberListAdapter(Dialog dlg, OnValueSelectedListener listener, List<String> list, String selectedValue) {
		this.dialog = dlg;
		this.listener = listener;
		// Copied so later changes to the caller's list do not alter the rows.
		this.values = new ArrayList<String>(list);
		this.selectedValue = selectedValue;
		this.inflater = LayoutInflater.from(dlg.getContext());
		
		this.typeface = TypefaceCache.getInstance().getRobotoRegular();
	}
	
	
	/**
	 * Returns -1 when the value is absent, following List.indexOf.
	 */
	public int indexOfValue(String value) {
		return values.indexOf(value);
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
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup host) {
		// A new row is inflated on every call and the recycled view passed in is ignored.
		View result = inflater.inflate(R.layout.number_list_item, null);
		// The row's own value rides in its tag so the click handler reads it back from the tapped
		// view.
		result.setTag(values.get(index));
		TextView valueTextView  = (TextView) result.findViewById(R.id.number_list_item_value);
		valueTextView.setTypeface(typeface);
		String currentValue = values.get(index);
		// A null value is never highlighted, even when selectedValue is also null.
		if (currentValue != null && currentValue.equals(selectedValue)) {
			valueTextView.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.green));
		}
		valueTextView.setText(currentValue);
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String selectedValue = (String) view.getTag();
				listener.onValueSelected(selectedValue);
				dialog.dismiss();
			}
		});
		return result;
	}

}
