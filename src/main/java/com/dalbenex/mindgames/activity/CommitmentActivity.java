/*
 * Lets the user pick a daily goal value and commit to it. The chosen value lives in the selection
 * field: it starts from the stored config, changes through a list dialog whose adapter is handed
 * this activity, and is shown in three labels by refreshLabels. The commit button writes it back
 * to the settings and records a history entry only when it differs from the stored goal, then
 * closes the screen. A GoogleApiClient built in onCreate is connected in onStart to begin an
 * app-indexing view action, which onStop ends before disconnecting.
 */
package com.dalbenex.mindgames.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class CommitmentActivity extends BaseActivity {

	
	private GoogleApiClient client;
	private Uri pageUri;
	private String pageTitle;
	private Button commitButton;
	private Button selectorButton;

	private TextView takesTimeText;
	private TextView efficiencyText;
	private ImageView efficiencyImage;
	
	/**
	 * Goal value currently shown; it can differ from the stored goal until the commit button is
	 * pressed.
	 */
	int selection;
	
	/**
	 * The open value dialog, or null when none is showing; set by the selector button and cleared
	 * by onCommitmentSelected.
	 */
	Dialog dialog;
	
	
	/**
	 * Buckets points into three labels: below 200 is low, 200 to 399 normal, 400 and above high;
	 * for example 300 gives normal and 400 gives high.
	 */
	public static String efficiencyLabel(Resources res, int points){
		if (points<200)
			return res.getString(R.string.commitment_efficiency_low);

		if (points<400)
			return res.getString(R.string.commitment_efficiency_normal);
		
		return res.getString(R.string.commitment_efficiency_high);
	}
	
	
	private void trackScreenView() {
        AnalyticsTracker.getInstance().trackItem(AppItem.COMMITMENT);
    }
	
	private void refreshLabels(){
		selectorButton.setText(getResources().getString(R.string.commitment_selection, selection));
		// Rounded as the list rows do, so 300 gives 20 and 100 gives 7.
		takesTimeText.setText(getResources().getString(R.string.commitment_takes_time, Math.round(selection/15f)));
		efficiencyText.setText(efficiencyLabel(getResources(), selection));
	}
	
	/**
	 * Applies a value picked in the dialog. dialog must be non-null here since it is dismissed
	 * without a check; nulling it afterwards keeps onDestroy from dismissing it a second time.
	 */
	public void onCommitmentSelected(int selection){
		this.selection = selection;
		refreshLabels();
		dialog.dismiss();
		dialog = null;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationHelper.lockOrientation(getResources().getConfiguration(), this);
		
		final AppService appService = AppService.getInstance();
		// Read before inflating so the first labels show the saved goal.
		selection = appService.getConfig().getDailyGoal();
		
		setContentView(R.layout.commitment);
		
		Toolbar toolbar= (Toolbar) findViewById(R.id.commitment_toolbar);
		setSupportActionBar(toolbar);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.parseColor("#f9a52a"));
		}

		Typeface notoSansRegular = TypefaceCache.getInstance().getNotoSansRegular();
		Typeface robotoLight = TypefaceCache.getInstance().getRobotoLight();
		Typeface robotoMedium = TypefaceCache.getInstance().getRobotoMedium();
		
		((TextView) findViewById(R.id.commitment_toolbar_title)).setTypeface(notoSansRegular);
		((TextView) findViewById(R.id.commitmentCardTitle)).setTypeface(notoSansRegular);
		((TextView) findViewById(R.id.commitmentCardDesc)).setTypeface(robotoLight);
		
		takesTimeText = (TextView) findViewById(R.id.commitmentTakesTime);
		takesTimeText.setTypeface(robotoMedium);
		
		efficiencyText = (TextView) findViewById(R.id.commitmentEfficiency);
		efficiencyText.setTypeface(robotoLight);
		
		efficiencyImage = (ImageView) findViewById(R.id.commitmentEfficiencyImage);
		
		selectorButton = (Button)findViewById(R.id.commitmentCardSelector);
		selectorButton.setTypeface(notoSansRegular);
		// refreshLabels at the end of onCreate sets this same text again together with the other
		// two labels.
		selectorButton.setText(getResources().getString(R.string.commitment_selection, selection));
		selectorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh dialog is built on each tap and kept in the field so the selection
				// callback and onDestroy can dismiss it.
				dialog = new Dialog(CommitmentActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.value_list_dialog);
				
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				Window window = dialog.getWindow();
				// Starts from the window's current attributes and widens it to full width; the
				// transparent background lets the dialog layout's own background show.
				layoutParams.copyFrom(window.getAttributes());
				layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				window.setAttributes(layoutParams);
				
				ListView list = (ListView)dialog.findViewById(R.id.value_list_dialog_content);
				CommitmentValuesAdapter adapter = new CommitmentValuesAdapter(CommitmentActivity.this, selection);
				list.setAdapter(adapter);
				// Scrolls the list so the row for the current value is visible when the dialog
				// opens.
				list.setSelection(adapter.positionOf(selection));
				dialog.show();
				// The list's size is changed after show(), and requestLayout asks for a fresh
				// measure pass with wrap-content sizing.
				ViewGroup.LayoutParams listLayout = list.getLayoutParams();
				listLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
				listLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
				list.setLayoutParams(listLayout);
				list.requestLayout();
			}
		});

		commitButton = (Button)findViewById(R.id.commitToThis);
		commitButton.setTypeface(notoSansRegular);
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppSettings settings = appService.getConfig();
                // Saving and logging happen only for a changed value; committing the stored goal
                // just closes the screen.
                if (CommitmentActivity.this.selection != settings.getDailyGoal()) {
                    settings.setDailyGoal(selection);
                    appService.saveConfig(settings);
                    
                    History history = new History();
					history.setItem(AppItem.COMMITMENT);
					history.setHealthPoints(0);
					// The goal is kept as decimal text, so selection 300 becomes "300"; the time
					// is whole seconds since the epoch, cast to int.
					history.setResult(""+selection);
					history.setTime((int)(System.currentTimeMillis()/1000));
					StatsService.getInstance().addHistory(history);
					// Called after addHistory, so the refresh runs with the new entry already
					// stored.
					StatsService.getInstance().refreshStreak();
                }
                finish();
			}
		});
		
		refreshLabels();
		
		client = new GoogleApiClient.Builder(this)
	        .addApi(AppIndex.API)
	        .build();
	}	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Dismisses a dialog still open when the activity is destroyed, so its window is not left
		// attached to a finished activity.
		if (dialog!=null)
			dialog.dismiss();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen from another one counts as a further
		// view.
		trackScreenView();
	}
	
	@Override
    protected void onStart() {
        super.onStart();

        client.connect();
        pageTitle = getResources().getString(R.string.commitment_toolbar_title);
        // Title and URI are kept in fields because onStop must end the indexing action with the
        // same values it started with.
        pageUri = Uri.parse("android-app://com.dalbenex.mindgames/mindgames/app" + AppItem.COMMITMENT.getPath());
        
        Action appIndexAction = Action.newAction("http://schema.org/ViewAction",
                pageTitle, null, pageUri);
        AppIndex.AppIndexApi.start(client, appIndexAction);
    }

	@Override
	protected void onStop() {
		Action appIndexAction = Action.newAction("http://schema.org/ViewAction",
				pageTitle, null, pageUri);
		// The action is ended before disconnect, and both before super.onStop, so the client is
		// still connected when the end call is made.
		AppIndex.AppIndexApi.end(client, appIndexAction);
        client.disconnect();
		super.onStop();
	}


}
