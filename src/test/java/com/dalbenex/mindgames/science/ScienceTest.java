/*
 * Tests the science screens without any service setup. The article screen's RecyclerView holds a
 * title card and six chapters, and each bound text must match its string resource. The TRAINING
 * category lists one article, and clicking it opens the article screen with that article as an
 * extra. The bound helper creates and binds a holder itself instead of relying on laid-out rows.
 */
package com.dalbenex.mindgames.science;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.Article;
import com.dalbenex.mindgames.apiservice.ArticleCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScienceTest {

    @Test
    public void articleShowsTitleCardAndSixChapters() {
        // Built with no intent, and it shows the mind games article that the checks below expect.
        DescriptionActivity activity = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.scrollable);
        RecyclerView.Adapter adapter = list.getAdapter();
        // 7 is the title card plus six chapters.
        assertEquals(7, adapter.getItemCount());
        assertEquals(text(activity, R.string.science_article_mind_games_short_desc), bound(adapter, list, 0, R.id.title));
        for (int chapter = 0; chapter < 6; chapter++) {
            // Chapter strings are found by name, so science_article_mind_games_chapter_0 to _5
            // must exist; a missing name gives id 0 and getString throws.
            String body = activity.getResources().getString(activity.getResources().getIdentifier(
                    "science_article_mind_games_chapter_" + chapter, "string", activity.getPackageName()));
            // Chapter text is compared after Html.fromHtml, so markup is stripped; chapter n sits
            // at position n + 1 because position 0 is the title card.
            assertEquals(android.text.Html.fromHtml(body).toString(), bound(adapter, list, chapter + 1, R.id.description));
        }
    }

    @Test
    public void categoryListsItsArticlesAndOpensOne() {
        // The category goes in as a serializable extra under "category".
        Intent intent = new Intent().putExtra("category", ArticleCategory.TRAINING);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(text(activity, R.string.science_article_mind_games_title), ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Article.MIND_GAMES, next.getSerializableExtra("article"));
    }

    private static String text(android.content.Context context, int id) {
        return context.getString(id);
    }

    @SuppressWarnings("unchecked")
    private static String bound(RecyclerView.Adapter adapter, RecyclerView parent, int position, int viewId) {
        // Asks the adapter for the view type at each position, so the title card and the chapters
        // get their own layouts.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }
}
