/*
 * Top-level science screen: lists every ArticleCategory as a row and opens CategoryActivity with
 * the tapped category in the "category" extra. The adapter is rebuilt on each onResume from
 * ArticleCategory.values(), so rows follow the enum's declaration order. onStart and onStop
 * bracket an app-index view action named "Science" for the section's root URI. Analytics logs the
 * SCIENCE item both in onCreate and on each resume.
 */
package com.dalbenex.mindgames.science;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.ListScrollActivity;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.ArticleCategory;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class ScienceActivity extends ListScrollActivity {

	
	private GoogleApiClient apiClient;
	private Uri uri;
	private String title;
	private ListView listView;
	Typeface typeface;
	LayoutInflater inflater;
	private ProgressBar progressBar;
    // refresh layout
    private SwipeRefreshLayout refreshLayout;

	ResourceLookup strings;

	private void trackScienceView() {
		AnalyticsTracker.getInstance().trackItem(AppItem.SCIENCE);
	}
	
	private void showCategories() {

		// values() returns an array in declaration order, which the adapter captures.
		final ArticleCategory[] categories = ArticleCategory.values();

		BaseAdapter adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return categories.length;
			}

			@Override
			public Object getItem(int i) {
				return categories[i];
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {

				ArticleCategory cat = categories[i];
				
				// A new row is inflated on every call; the recycled view passed in is not reused.
				view = inflater.inflate(R.layout.science_list_item, null);

				// The tag lets the click listener recover the category from the clicked view
				// rather than from the position.
				view.setTag(cat);

                TextView titleText = (TextView) view.findViewById(R.id.title);
                titleText.setTypeface(typeface);

                strings = ResourceLookup.getInstance();
				// E.g. TRAINING shows the string stored under "science_category_training".
				String item = "science_category_" + cat.name().toLowerCase();
				titleText.setText(strings.getString(item));

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						ArticleCategory category = (ArticleCategory) view.getTag();

						// CategoryActivity reads this extra under the same "category" key in both
						// onCreate and createListView.
						startActivity(new Intent(ScienceActivity.this, CategoryActivity.class)
								.putExtra("category", category));
					}
				});

				return view;
			}
		};
		
		listView.setAdapter(adapter);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.actvity_toolbarcontrollistview;
	}

	@Override
	protected ListView createListView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		TextView textView = (TextView) findViewById(R.id.toolbarText);
		// The toolbar text is a literal here and matches the title used for app indexing in
		// onStart.
		textView.setText("Science");
        listView = (ListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progressBarList);
        progressBar.setVisibility(View.GONE);
        // pull-to-refresh
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.htSwipeToRefresh);
        // The progress bar is hidden and pull-to-refresh disabled; the rows are built
        // synchronously in showCategories.
        refreshLayout.setEnabled(false);
		return listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationHelper.lockOrientation(
				getResources().getConfiguration(), this);
		inflater = LayoutInflater.from(this);
		typeface = TypefaceCache.getInstance().getRobotoRegular();
		
		apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		
		// With the call in onResume, the first launch logs the SCIENCE item twice, and each later
		// resume logs it once.
		trackScienceView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		showCategories();
		
		trackScienceView();
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        
        apiClient.connect();
        // title and uri are set here and reused by onStop to end the same action.
        title = "Science";
        
        // This is the root science URI, with no category segment after SCIENCE's path.
        uri = Uri.parse("android-app://com.dalbenex.mindgames/mindgames/app"
        		+ AppItem.SCIENCE.getPath());

        Action viewAction = Action.newAction("http://schema.org/ViewAction", title, null, uri);
        AppIndex.AppIndexApi.start(apiClient, viewAction);

    }

	@Override
	protected void onStop() {
        Action viewAction = Action.newAction("http://schema.org/ViewAction", title, null, uri);
        // Ends the action started in onStart before disconnecting the client.
        AppIndex.AppIndexApi.end(apiClient, viewAction);
        apiClient.disconnect();
		super.onStop();
	}
	
}
