/*
 * Shows one science article as a vertical list of cards (a title card, then chapter cards from
 * DescriptionCardAdapter) and keeps the toolbar text in step with the chapter at the top of the
 * list. initRecyclerView sets up the toolbar, resolves the article and category, and stores the
 * names from which the other methods build keys, URIs and analytics paths, so it has to run before
 * onStart and onResume. onResume creates a fresh adapter and logs the view. onStart and onStop
 * start and end an app-index action that carries the article title and short description.
 */
package com.dalbenex.mindgames.science;

import android.support.v7.content.res.AppCompatResources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.ToolbarScrollActivity;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.Article;
import com.dalbenex.mindgames.apiservice.ArticleCategory;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

public class DescriptionActivity extends ToolbarScrollActivity {

	/**
	 * These are string-resource prefixes, e.g. "science_article_mind_games" and
	 * "science_category_training".
	 */
	private String articleKey;
	private String categoryKey;
	private Article article;
	private ArticleCategory category;
	private ObservableRecyclerView recyclerView;
	private String categoryName;
	String title;
	private String articleName;
	private GoogleApiClient apiClient;
	private Uri uri;
	DescriptionCardAdapter adapter;
	private ProgressBar progressBar;
	// refresh layout
	private SwipeRefreshLayout refreshLayout;
	ResourceLookup strings;


	/**
	 * Builds the app-index view action for the current article. Its name is title, its description
	 * comes from the "_short_desc" key, and its URL is the uri set in onStart. The status string
	 * tells the start (active) call from the end (completed) call.
	 */
	private Action buildAction(String status) {

		String item = "science_article_" + articleName.toLowerCase();
		String shortDesc = strings.getString(item + "_short_desc");


		Thing object = new Thing.Builder()
				.setName(title)
				.setDescription(shortDesc)
				.setUrl(uri)
				.build();

		Action.Builder builder = new Action.Builder("http://schema.org/ViewAction")
				.setObject(object);

		return builder.setActionStatus(status).build();
	}

	private void trackArticleView() {
		// The path joins the category and article names, lowercased, with a slash, e.g.
		// "training/mind_games".
		AnalyticsTracker.getInstance().trackItemPath(AppItem.SCIENCE, categoryName.toLowerCase() + "/" + articleName.toLowerCase());
	}

	private void setupCards() {
		 // The adapter receives articleName, the uppercase enum name, so its chapter keys look
		 // like "MIND_GAMES_chapter_0"; the scroll listeners lowercase them before lookup.
		 adapter = new DescriptionCardAdapter(this, article, articleName);
		recyclerView.setAdapter(adapter);

	}

	/**
	 * Left empty because the scroll-end callback needs no action on this screen.
	 */
	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.actvity_toolbarcontrolrecycleview;
	}

	@Override
	protected com.github.ksoichiro.android.observablescrollview.Scrollable createScrollView() {
		return initRecyclerView();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The article extra is resolved again, with a default, in initRecyclerView.
		article = (Article) getIntent().getSerializableExtra("article");

		apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setupCards();
		trackArticleView();
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        
        apiClient.connect();
        
        // Uses categoryName and articleName from initRecyclerView, e.g. TRAINING and MIND_GAMES
        // give a URI ending in "/training/mind_games".
        uri = Uri.parse("android-app://com.dalbenex.mindgames/mindgames/app"
        		+ AppItem.SCIENCE.getPath() + "/" + categoryName.toLowerCase() + "/" + articleName.toLowerCase());

        AppIndex.AppIndexApi.start(apiClient, buildAction("http://schema.org/ActiveActionStatus"));
    }
	
	@Override
	protected void onStop() {
		// Rebuilds the action with the uri from onStart and a completed status, then ends it
		// before the client disconnects.
		AppIndex.AppIndexApi.end(apiClient, buildAction("http://schema.org/CompletedActionStatus"));
        	
        apiClient.disconnect();
		super.onStop();
	}


	protected ObservableRecyclerView initRecyclerView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundResource(R.drawable.kubik_gray);
		setSupportActionBar(toolbar);

		// setup text in the toolbar
		// changing color of text and back button
		final TextView textView = (TextView) findViewById(R.id.toolbarText);
		textView.setTextColor(getResources().getColor(R.color.gray));
		// The back arrow is tinted gray with SRC_ATOP so it matches the gray toolbar text on the
		// kubik_gray background.
		Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.abc_ic_ab_back_material);
		upArrow.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);


		// The article and category the intent names; without them (the drawer) MIND_GAMES and TRAINING
		article = getIntent().hasExtra("article") ? (Article) getIntent().getSerializableExtra("article") : Article.MIND_GAMES;
		category = getIntent().hasExtra("category") ? (ArticleCategory) getIntent().getSerializableExtra("category") : ArticleCategory.TRAINING;

		strings = ResourceLookup.getInstance();

		recyclerView = (ObservableRecyclerView) findViewById(R.id.scrollable);
        
		final LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		// Tells RecyclerView that adapter content changes do not alter the view's own size.
		recyclerView.setHasFixedSize(true);
		// background color of recycler view
		recyclerView.setBackgroundColor(Color.WHITE);

        Bundle extras = getIntent().getExtras();

        // These names feed the URI, the analytics path, the adapter's chapter keys and
        // buildAction.
        categoryName = category.name();
        articleName = article.name();

		articleKey = "science_article_" + article.name().toLowerCase();
		categoryKey = "science_category_" + category.name().toLowerCase();
        
        // The article title is also the fallback toolbar text whenever the top item is not a
        // chapter or its title string is blank.
        title = strings.getString(articleKey + "_title");

		String subTitle = strings.getString(categoryKey);

		// Set the title of the toolbar
		textView.setText(title);

		// changing navigation bar color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Reads a static color from MindGamesHomeActivity; it is applied only on Lollipop and
			// later, where the call exists.
			getWindow().setNavigationBarColor( MindGamesHomeActivity.toolbarColor);
		}

		// changing title according to visible chapter
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// View.OnScrollChangeListener is available from API 23; older versions use the
			// RecyclerView listener below, which runs the same lookup.
			recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View view, int i, int i1, int i2, int i3) {

					// if adapter is set
					if (adapter != null) {
						// Prefers the first fully visible item and falls back to the first partly
						// visible one when no item is fully shown.
						int firstVisiblePosition = manager.findFirstCompletelyVisibleItemPosition();
						if (firstVisiblePosition == RecyclerView.NO_POSITION) {
							firstVisiblePosition = manager.findFirstVisibleItemPosition();
						}
						String key = null;
						// The title card gives null and a chapter gives its key. E.g. position 3
						// gives "MIND_GAMES_chapter_2", which becomes
						// "science_article_mind_games_chapter_2_title".
						key = adapter.getChapterKey(firstVisiblePosition);
						if (key != null) {
							key = adapter.getChapterKey(firstVisiblePosition).toLowerCase();
							key = strings.getString("science_article_" + key + "_title");

						}
						// A null or blank lookup shows the article title instead, e.g. while the
						// title card is at the top.
						if (key == null || key.trim().isEmpty()) {
							key = title;
						}
						textView.setText(key);
					}
				}
			});
		}
		else {
			// Runs the same logic as the API 23+ listener; change the two together.
			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					// if adapter is set
					if (adapter != null) {
						int firstVisiblePosition = manager.findFirstCompletelyVisibleItemPosition();
						if (firstVisiblePosition == RecyclerView.NO_POSITION) {
							firstVisiblePosition = manager.findFirstVisibleItemPosition();
						}
						String key = null;
						key = adapter.getChapterKey(firstVisiblePosition);
						if (key != null) {
							key = adapter.getChapterKey(firstVisiblePosition).toLowerCase();
							key = strings.getString("science_article_" + key + "_title");

						}
						if (key == null || key.trim().isEmpty()) {
							key = title;
						}
						textView.setText(key);
					}
				}
			});
		}

		progressBar = (ProgressBar) findViewById(R.id.progressBarList);
		// The progress bar is hidden and pull-to-refresh disabled, because the adapter builds its
		// card list synchronously.
		progressBar.setVisibility(View.GONE);
		// pull-to-refresh
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.htSwipeToRefresh);
		refreshLayout.setEnabled(false);
		return recyclerView;
	}

}
