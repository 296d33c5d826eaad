/*
 * Pages through an app's hints in a ViewPager. The constructor reads the hint count, then for each
 * index i the text key "hint_i" and the icon key "hint_i_icon" from ResourceLookup, loading every
 * icon up front. instantiateItem builds each page in code as a white RelativeLayout with the icon
 * at the top and HTML-rendered text at the bottom. destroyItem removes that view again, and the
 * view itself is the key object that isViewFromObject compares.
 */
package com.dalbenex.mindgames.activity.hints;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

public class HintPagerAdapter extends PagerAdapter {

    private final AppItem appItem;
    private final Typeface typeface;
    private final String[] hintTexts;
    private Activity activity;
    private final Drawable[] hintIcons;
    private final int hintCount;


    public HintPagerAdapter(Activity activity, AppItem item) {

        this.activity = activity;
        this.appItem = item;

        ResourceLookup appConfig = ResourceLookup.getInstance();
        typeface = TypefaceCache.getInstance().getRobotoLight();

        // Sizes both arrays and is returned by getCount; e.g. 3 reads keys hint_0 to hint_2. A
        // count of 0 yields an empty pager.
        hintCount = appConfig.getIntValue(item, "hints");
        hintTexts = new String[hintCount];
        hintIcons = new Drawable[hintCount];

        for (int i = 0; i < hintCount; i++) {

            hintTexts[i] = appConfig.getStringFor(item, "hint_" + i);

            String iconName = appConfig.getStringFor(item, "hint_" + i + "_icon");

            // The "_draw" suffix selects getDrawableByKey. Any other name goes through getRawDrawable.
            if (iconName.endsWith("_draw"))
                hintIcons[i] = appConfig.getDrawableByKey(iconName);
            else
                hintIcons[i] = appConfig.getRawDrawable(iconName);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView;

        int hintTextMarginTop = activity.getResources().getDimensionPixelSize(R.dimen.hint_text_margin_top);
        int hintTextMargin = activity.getResources().getDimensionPixelSize(R.dimen.hint_page_text_margin);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams imageLayoutParams;
        RelativeLayout.LayoutParams textLayoutParams = null;
        TextView hintText = null;
        int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.hint_icon_size);
        imageLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);

        // Runs OrientationHelper.lockOrientation with the current configuration each time a page
        // is built.
        OrientationHelper.lockOrientation(activity.getResources().getConfiguration(), activity);

        textLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView img = new ImageView(activity);
        img.setLayoutParams(imageLayoutParams);
        // Software layer type for the icon view.
        img.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        img.setImageDrawable(hintIcons[position]);

        // Left and right margins are 100 raw pixels, not scaled by density. The bottom margin
        // comes from a dimension resource.
        textLayoutParams.setMargins(100, 0, 100, hintTextMarginTop);

        hintText = new TextView(activity);
        hintText.setTextColor(ContextCompat.getColor(activity, R.color.darkblue));
        hintText.setText(Html.fromHtml(hintTexts[position]));
        // getDimension returns pixels; dividing by density gives a value that setTextSize treats
        // as sp. For example, 48 px at density 3 sets 16.
        hintText.setTextSize(activity.getResources().getDimension(R.dimen.result_text_size_training) /
                activity.getResources().getDisplayMetrics().density);
        hintText.setTypeface(typeface);
        hintText.setGravity(Gravity.CENTER);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        hintText.setLayoutParams(textLayoutParams);
        hintText.bringToFront();
        // The text is added before the image, so the image is drawn on top where they overlap.
        relativeLayout.addView(hintText);

        relativeLayout.addView(img);

        rootView = relativeLayout;
        ((ViewPager) container).addView(rootView, 0);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        ((ViewPager) container).removeView((RelativeLayout) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == ((RelativeLayout) o);
    }

    @Override
    public int getCount() {
        return hintCount;
    }
}
