/*
 * Vertical LinearLayout that renders every item of a ListAdapter as a direct child, with no
 * scrolling or view recycling. A DataSetObserver rebuilds all children whenever the adapter
 * reports a change, and item clicks are forwarded to an AdapterView.OnItemClickListener.
 */
package com.dalbenex.mindgames.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class StretchedListView extends LinearLayout {

	private final DataSetObserver dataSetObserver;
	private ListAdapter adapter;
	AdapterView.OnItemClickListener onItemClickListener;

	public StretchedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(VERTICAL);
		dataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshViews();
				super.onChanged();
			}

			@Override
			public void onInvalidated() {
				refreshViews();
				super.onInvalidated();
			}
		};
	}

	/**
	 * Removes every child first, then asks the adapter for a fresh view per position with a null
	 * convertView; disabled positions get no click handler at all.
	 */
	final void refreshViews() {		
		this.removeAllViews();
		if (adapter == null) {
			return;
		}		
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			final View view = adapter.getView(i, null, this);
			if (adapter.isEnabled(i)) {
				final int position = i;
				final long id = adapter.getItemId(i);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							// The parent argument is null because this is not an AdapterView;
							// position and id were captured when the rows were built.
							onItemClickListener.onItemClick(null, v, position, id);
						}
					}
				});
			}
			this.addView(view);
		}		
	}
	
	protected void unregisterObserver() {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
	}

	public ListAdapter getAdapter() {
		return adapter;
	}
	
	public int getCount() {
		return (adapter != null) ? adapter.getCount() : 0; 
	}
	

	public void setAdapter(ListAdapter adapter) {
		// Detaching from the old adapter first stops its changes from rebuilding this view after
		// the swap.
		unregisterObserver();
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
		refreshViews();
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}
	
	public void setSelection(int index) {
		getChildAt(index).setSelected(true);
	}
}
