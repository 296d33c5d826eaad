/*
 * Shows an article's short description in a single text view, set in Roboto Light, as the heading
 * card of an article. Like the description card, it inflates its own layout from the ViewGroup
 * constructor and looks up its text in bind from the lowercased article ID.
 */
package com.dalbenex.mindgames.science.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

public class ArticleTitleCard extends BaseViewHolder {
    private ResourceLookup contentStore;
    private TextView titleView;

    public ArticleTitleCard(Context context, View itemView) {
        super(itemView, context);
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    public ArticleTitleCard(Context context, ViewGroup cardParent) {
        this(context, LayoutInflater.from(context).inflate(R.layout.science_article_card_title, cardParent, false));
    }

    @Override
    public void bind(Object o) {
        String articleID = (String) o;
        contentStore = ResourceLookup.getInstance();
        String resourceName = "science_article_" + articleID.toLowerCase();
        // For the ID "Sleep" the key is "science_article_sleep_short_desc"; the article's title
        // resource is not read here.
        String shortDesc = contentStore.getString(resourceName + "_short_desc");
        titleView.setText(shortDesc);
        titleView.setTypeface(TypefaceCache.getInstance().getRobotoLight());

    }
}
