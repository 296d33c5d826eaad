/*
 * Shows a completion screen with a software-rendered SVG icon, two text views in cached typefaces
 * and a button. Tapping the button records an analytics action and finishes this activity. It then
 * starts the home intent supplied by the A/B test service with FLAG_ACTIVITY_CLEAR_TOP. Finally it
 * commits a boolean flag to a private preferences file.
 */
package com.dalbenex.mindgames.patientinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AbTestService;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.component.FullscreenHelper;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

public class GIFinishActivity extends Activity {

	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.well_done);

		FullscreenHelper.enableFullscreen(this);

		ImageView knowYouProblemImage = (ImageView) findViewById(R.id.knowYouProblemImage);
		// Renders this view in a software layer, so the SVG drawable assigned next is drawn
		// without hardware acceleration.
		knowYouProblemImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		knowYouProblemImage.setImageDrawable(ResourceLookup.getInstance().getSvgDrawable(
				R.raw.test_general_eye_awareness_quiz_icon_list));

		TextView wellDoneTextView = (TextView) findViewById(R.id.wellDoneTextView);
		TextView weHaveSetUpPlanText = (TextView) findViewById(R.id.weHaveSetUpPlanText);

		wellDoneTextView.setTypeface(TypefaceCache.getInstance().getNotoSansRegular());
		weHaveSetUpPlanText.setTypeface(TypefaceCache.getInstance().getRobotoLight());

		// Private preferences file that the click handler writes the completion flag into.
		preferences = getSharedPreferences("com.dalbenex.eyecareplus", Context.MODE_PRIVATE);
		Button letsStart = (Button) findViewById(R.id.letsStart);

		letsStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AnalyticsTracker.getInstance().trackItemAction(AppItem.KNOW_YOUR_PROBLEM, "knowyourproblem_finish");

				Intent displayActivity = AbTestService.getInstance().createHomeIntent();
				displayActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// finish only schedules this activity's end, so the new activity still starts and
				// the preference lines below still run inside this callback.
				finish();
				startActivity(displayActivity);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("com.dalbenex.eyecareplus.activity.KNOW_PROBLEM", true);
				// commit writes synchronously before the handler returns.
				editor.commit();

				StatsService.getInstance();
			}
		});

	}
}
