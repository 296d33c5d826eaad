/*
 * Shows the app's About screen: it styles a gray-on-white toolbar, applies cached typefaces to the
 * text views, shows the installed version name, and handles taps on three social icons, a
 * companion-app icon and the terms and privacy links. onCreate registers the activity itself as
 * listener for all six clickable views, and onClick switches on the view id to build a view
 * intent. For the social and companion targets it opens the native app through its own URI when
 * that package is installed and otherwise falls back to a web or store address. The terms and
 * privacy links log an analytics event and open an in-app web view.
 */
package com.dalbenex.mindgames.activity;

import android.support.v7.content.res.AppCompatResources;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.TypefaceCache;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Filled once in onCreate from the shared TypefaceCache: light for body text, bold for
	 * headings, and a sans regular face for the version and the title.
	 */
	Typeface headingTypeface, bodyTypeface, versionTypeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrientationHelper.lockOrientation(getResources().getConfiguration(), this);
		setContentView(R.layout.activity_about);

		Toolbar aboutToolbar = (Toolbar)findViewById(R.id.aboutToolbar);
		aboutToolbar.setBackgroundResource(R.drawable.kubik_gray);
		setSupportActionBar(aboutToolbar);
		// Set after setSupportActionBar; this color replaces the drawable background set two lines
		// above, so the toolbar ends up plain white.
		aboutToolbar.setBackgroundColor(Color.WHITE); 

		((TextView)findViewById(R.id.aboutTitle)).setTextColor(getResources().getColor(R.color.gray));
		// The stock AppCompat back arrow is tinted gray with SRC_ATOP so it matches the gray title
		// on the white toolbar.
		Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		// setNavigationBarColor exists only from API 21, so older devices keep their default bar.
		// The color is read from a static field of MindGamesHomeActivity, state this screen shares
		// but does not change.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(MindGamesHomeActivity.toolbarColor);
		}
		TextView aboutTitle = (TextView) findViewById(R.id.aboutTitle);
		TextView aboutTextTitle = (TextView) findViewById(R.id.aboutTextTitle);
		TextView aboutTextPartOne = (TextView) findViewById(R.id.aboutTextPartOne);
		TextView aboutTextPartTwoTitle = (TextView) findViewById(R.id.aboutTextPartTwoTitle);
		TextView aboutTextPartTwo = (TextView) findViewById(R.id.aboutTextPartTwo);
		TextView aboutText = (TextView) findViewById(R.id.aboutText);
		TextView aboutTextEnd = (TextView) findViewById(R.id.aboutTextEnd);
		TextView appVersion = (TextView) findViewById(R.id.appVersion);
		
		TextView termsOfUse = (TextView) findViewById(R.id.termsOfUse);
		TextView privacyPolicy = (TextView) findViewById(R.id.privacyPolicy);
		
		bodyTypeface = TypefaceCache.getInstance().getRobotoLight();
		headingTypeface = TypefaceCache.getInstance().getRobotoBold(); 
		versionTypeface = TypefaceCache.getInstance().getNotoSansRegular();
		
		termsOfUse.setTypeface(bodyTypeface);
		privacyPolicy.setTypeface(bodyTypeface);
		
		PackageInfo pInfo = null;
	     try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always installed
		}
		appVersion.setText("v "+pInfo.versionName);
		
		appVersion.setTypeface(versionTypeface);
		aboutTitle.setTypeface(versionTypeface);
		aboutTextTitle.setTypeface(headingTypeface);
		aboutTextPartOne.setTypeface(bodyTypeface);
		aboutTextPartTwoTitle.setTypeface(headingTypeface);
		aboutTextPartTwo.setTypeface(bodyTypeface);
		aboutText.setTypeface(bodyTypeface);
		aboutTextEnd.setTypeface(headingTypeface);
		
		ImageView eyecarePlusIcon = (ImageView) findViewById(R.id.eyecareplus_icon);
		ImageView facebookShareIcon = (ImageView) findViewById(R.id.facebook_share_icon);
		ImageView twitterShareIcon = (ImageView) findViewById(R.id.twitter_share_icon);
		ImageView gplusShareIcon = (ImageView) findViewById(R.id.gplus_share_icon);

		// All six views share this activity as listener and onClick tells them apart by view id,
		// so a new clickable view needs both a registration here and a case there.
		eyecarePlusIcon.setOnClickListener(this);
		facebookShareIcon.setOnClickListener(this);
		twitterShareIcon.setOnClickListener(this);
		gplusShareIcon.setOnClickListener(this);

		termsOfUse.setOnClickListener(this);
		privacyPolicy.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Uri uri;
		// An id with no matching case falls through the switch and the tap does nothing.
		switch(v.getId()){

			case R.id.facebook_share_icon:
				try{
					getPackageManager().getPackageInfo("com.facebook.katana", 0);
					uri = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/appmaker?fref=ts");
				} catch (PackageManager.NameNotFoundException e){
					uri = Uri.parse("https://www.facebook.com/appmaker?fref=ts");
				}
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			    break;

			case R.id.gplus_share_icon:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/100000000000000000000"));
		        // Restricting the intent to the Google+ package makes resolveActivity return null
		        // when that app is missing; the tap is then ignored, with no browser fallback.
		        intent.setPackage("com.google.android.apps.plus");
		        if (intent.resolveActivity(getPackageManager()) != null) {
		            startActivity(intent);
		        }
			    break;

			case R.id.twitter_share_icon:
				try {
				   getPackageManager().getPackageInfo("com.twitter.android", 0);
				   intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000000"));
				   // The new-task flag is added only on the app path, and the catch takes any
				   // Exception, not only a missing package, before building the web intent.
				   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				} catch (Exception e) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/appmaker"));
				}
				startActivity(intent);
			    break;

			case R.id.eyecareplus_icon:
				try{
					getPackageManager().getPackageInfo("com.dalbenex.eyecareplus", 0);
					// Both branches append the same utm parameters; the installed case uses the
					// companion app's own URI scheme, the other opens its store page.
					uri = Uri.parse("eyecareplus://app/" + "&utm_source=com.dalbenex.mindgames&utm_campaign=mindgames_app&utm_medium=icon&utm_content=about");
				} catch (PackageManager.NameNotFoundException e){
					uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dalbenex.eyecareplus"+ "&utm_source=com.dalbenex.mindgames&utm_campaign=mindgames_app&utm_medium=icon&utm_content=about");
				}
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;

			case R.id.termsOfUse:
				AnalyticsTracker.getInstance().trackItemAction(AppItem.MAIN_PAGE, "left_menu_termofuse");
			intent = new Intent(AboutActivity.this, WebViewActivity.class);
			// Title and address travel as string extras under the keys toolbarTitle and
			// webViewUrl, which the receiving activity has to read by these same names.
			intent.putExtra("toolbarTitle", getResources().getString(R.string.drawer_item_terms));
			intent.putExtra("webViewUrl", "http://www.appmaker.example/terms/mindgames-termsofuse");
			this.startActivity(intent);
			break;
			case R.id.privacyPolicy:
				// Same steps as the terms link, differing only in event name, title string and
				// address.
				AnalyticsTracker.getInstance().trackItemAction(AppItem.MAIN_PAGE, "left_menu_privacypolicy");
			intent = new Intent(AboutActivity.this, WebViewActivity.class);
			intent.putExtra("toolbarTitle", getResources().getString(R.string.drawer_item_privacy));
			intent.putExtra("webViewUrl", "http://www.appmaker.example/terms/mindgames-privacypolicy");
			this.startActivity(intent);
			break;
		}
	}
}
