/*
 * Inflates a result tab that shows a header, an explore label and a banner image, and applies
 * typefaces from the shared TypefaceCache to the two texts. Tapping the banner starts the intent
 * that LevelLauncher returns for AppItem.DAILY_TIP and then finishes the hosting activity.
 */
package com.dalbenex.mindgames.result;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.navigation.LevelLauncher;
import com.dalbenex.mindgames.tabs.TabFragment;
import com.dalbenex.mindgames.util.TypefaceCache;

public class ResultAcademyFragment extends TabFragment {

	Context activity;
	private Typeface headerTypeface,exploreTypeface;
	private LinearLayout exploreLayout;
	private TextView headerText;
	private TextView exploreText;
	private ImageView bannerImage;

	private boolean exploreEnabled=true;
	private Context appContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.result_academy_fragment_layout, container, false);
		exploreTypeface=TypefaceCache.getInstance().getRobotoMedium();
		headerTypeface=TypefaceCache.getInstance().getNotoSansRegular();

		headerText=(TextView)v.findViewById(R.id.healthAcademy);
		exploreText=(TextView)v.findViewById(R.id.explore);
		bannerImage=(ImageView)v.findViewById(R.id.resultBNImage);
		exploreLayout=(LinearLayout)v.findViewById(R.id.explore_layout);

		// The activity is captured when the view is created, and the click listener uses it to
		// start the next screen.
		activity = getActivity();
		appContext = bannerImage.getContext();
		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = LevelLauncher.getInstance().getIntent(AppItem.DAILY_TIP);
				activity.startActivity(intent);
				// Finishing after the start removes this screen from the back stack, so pressing
				// back does not return to it.
				getActivity().finish();

			}
		});
		
		headerText.setTypeface(headerTypeface);
		exploreText.setTypeface(exploreTypeface);

		return v;
	}

}
