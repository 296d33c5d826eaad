/*
 * Lists the articles of one ArticleCategory, passed in the "category" intent extra, and opens
 * DescriptionActivity for the tapped row, handing on both the article and the category. The extra
 * is read twice. onCreate stores it in category, which drives the rows and analytics.
 * createListView stores it in currentCategory, which drives the toolbar title and the app-index
 * URI. onResume rebuilds the adapter and logs a view each time the screen returns, while onStart
 * and onStop bracket an app-index view action on apiClient using the title and uri that
 * createListView and onStart set up.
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
import com.dalbenex.mindgames.apiservice.Article;
import com.dalbenex.mindgames.apiservice.ArticleCategory;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class CategoryActivity extends ListScrollActivity {

	private GoogleApiClient apiClient;
	private Uri uri;
	private String title;
	private ListView listView;
	Typeface typeface;
	LayoutInflater inflater;
	private ProgressBar progressBar;
	// refresh layout
	private SwipeRefreshLayout refreshLayout;
	ArticleCategory category;
	String articleTitle;
	ResourceLookup strings;
	/**
	 * Holds the same value as category; it is read in createListView and used for the toolbar
	 * string key and for the URI built in onStart.
	 */
	private ArticleCategory currentCategory;

	private void trackCategoryView() {
		// Logs the path under SCIENCE as the lowercased enum name, e.g. TRAINING gives "training".
		AnalyticsTracker.getInstance().trackItemPath(AppItem.SCIENCE, category.name().toLowerCase());
	}

	private void showArticles() {

		// The list is fetched once per call and captured by the adapter, so the rows reflect it as
		// of the last onResume.
		final List<Article> articles = category.getArticles();



		BaseAdapter adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return articles.size();
			}

			@Override
			public Object getItem(int i) {
				return articles.get(i);
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {

				Article article = articles.get(i);

				// A new row is inflated on every call; the recycled view passed in is not reused.
				view = inflater.inflate(R.layout.science_list_item, null);

				// The tag carries the Article to the click listener, which reads it back from the
				// clicked view rather than from the position.
				view.setTag(article);

				TextView titleText = (TextView) view.findViewById(R.id.title);
				titleText.setTypeface(typeface);

                strings = ResourceLookup.getInstance();
				// The title key comes from the enum name, e.g. MIND_GAMES looks up
				// "science_article_mind_games_title".
				String item = "science_article_" + article.name().toLowerCase();
				articleTitle = strings.getString(item + "_title");

				titleText.setText(articleTitle);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(CategoryActivity.this, DescriptionActivity.class);
						// Article and category travel as Serializable extras under the keys
						// DescriptionActivity reads.
						intent.putExtra("article", (Article) view.getTag());
						intent.putExtra("category", category);
						startActivity(intent);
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
		OrientationHelper.lockOrientation(
				getResources().getConfiguration(), this);

		// This must run before onStart, which builds the URI from currentCategory and indexes the
		// page under title.
		currentCategory = (ArticleCategory) getIntent().getSerializableExtra("category");

        strings = ResourceLookup.getInstance();
		// E.g. TRAINING looks up "science_category_training" for the toolbar text.
		String item = "science_category_" + currentCategory.name().toLowerCase();
		title = strings.getString(item);

		textView.setText(title);

		listView = (ListView) findViewById(R.id.list);
		progressBar = (ProgressBar) findViewById(R.id.progressBarList);
		progressBar.setVisibility(View.GONE);
		// pull-to-refresh
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.htSwipeToRefresh);
		// The progress bar is hidden and pull-to-refresh is turned off; the rows are built
		// synchronously in showArticles.
		refreshLayout.setEnabled(false);

		return listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		category = (ArticleCategory) getIntent().getSerializableExtra("category");
		inflater = LayoutInflater.from(this);
		typeface = TypefaceCache.getInstance().getRobotoRegular();

		apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	protected void onResume() {
		super.onResume();

		showArticles();

		trackCategoryView();
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    	    
        apiClient.connect();
        
        // E.g. category TRAINING yields the app base URI, then SCIENCE's path, then "/training".
        uri = Uri.parse("android-app://com.dalbenex.mindgames/mindgames/app"
        		+ AppItem.SCIENCE.getPath() + "/" + currentCategory.name().toLowerCase());

        Action viewAction = Action.newAction("http://schema.org/ViewAction", title, null, uri);
        AppIndex.AppIndexApi.start(apiClient, viewAction);
    }

	@Override
	protected void onStop() {
        // Builds an action with the same name and uri as the one started in onStart, so end
        // matches start, and ends it before the client disconnects.
        Action viewAction = Action.newAction("http://schema.org/ViewAction", title, null, uri);
        AppIndex.AppIndexApi.end(apiClient, viewAction);
        apiClient.disconnect();
		super.onStop();
	}

}
