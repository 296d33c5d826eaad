/*
 * Shows a list of strings in a dialog without a title, built once on first use and reused on later
 * calls. Each show call installs a new NumberListAdapter over the given values, selects the
 * current value and shows the dialog; picking a row reports it through the listener and closes the
 * dialog.
 */
package com.dalbenex.mindgames.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.dalbenex.mindgames.R;

import java.util.List;

public class ValueListDialog  {

	private Context context;
	private ListView listView;
	private Dialog dialog;
	
	public ValueListDialog(Context context) {
		this.context = context;
	}

	private Dialog createDialog() {
		if (dialog == null) {
			dialog = new Dialog(context);			
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.value_list_dialog);
			dialog.setCancelable(true);

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			// Starts from the window's current attributes so only width and height change.
			lp.copyFrom(window.getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		
			window.setAttributes(lp);
			
			listView = (ListView) dialog.findViewById(R.id.value_list_dialog_content);
		}	
		return dialog;
	}
	
	
	public void  show(List<String> list, String selectedValue,  OnValueSelectedListener listener) {			
		dialog = createDialog();		
		NumberListAdapter adapter = new NumberListAdapter(dialog, listener, list, selectedValue);
		listView.setAdapter(adapter);
		listView.setSelection(adapter.indexOfValue(selectedValue));
		dialog.show();
		// Runs after show, then makes the list wrap its rows in both directions.
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		listView.setLayoutParams(lp);
		listView.requestLayout();		
	}	
}
