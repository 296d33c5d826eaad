/*
 * Displays one science article as a card with a title row and an HTML-formatted body, both looked
 * up from string resources keyed by the article ID passed to bind. The ViewGroup constructor
 * inflates the card layout and passes it to the View constructor, which finds the two text views
 * once, so bind only sets text, fonts and title visibility.
 */
package com.dalbenex.mindgames.science.article;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

public class ArticleCard extends BaseViewHolder {
    private TextView titleView;
    private TextView descriptionView;

    public ArticleCard(Context context, View itemView) {
        super(itemView, context);
        titleView = (TextView) itemView.findViewById(R.id.title);
        descriptionView = (TextView) itemView.findViewById(R.id.description);
    }

    public ArticleCard(Context context, ViewGroup cardParent) {
        this(context, LayoutInflater.from(context).inflate(R.layout.science_article_card_description, cardParent, false));
    }

    @Override
    public void bind(Object o) {
        String articleID = (String) o;
        ResourceLookup contentStore = ResourceLookup.getInstance();
        // Both keys come from the lowercased ID: for example, "Sleep" gives
        // "science_article_sleep" for the body and "science_article_sleep_title" for the title.
        String resourceName = "science_article_" + articleID.toLowerCase(), titleResource = "science_article_" + articleID.toLowerCase() + "_title";

        String text = contentStore.getString(resourceName);
        String title = contentStore.getString(titleResource);
        titleView.setText(title);
        titleView.setTypeface(TypefaceCache.getInstance().getNotoSansBold());
        // The body goes through Html.fromHtml, so markup in the resource shows as formatting and
        // not as literal tags.
        descriptionView.setText(Html.fromHtml(text));
        descriptionView.setTypeface(TypefaceCache.getInstance().getRobotoRegular());
        // An empty title hides the title row and leaves only the body; any other shows it.
        if (title.equals("")) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

    }
}
