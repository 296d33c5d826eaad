/*
 * Renders a "Related exercises" card that holds a horizontal list of training items. The
 * constructor styles the header and button and sets up the list's layout manager. bind then takes
 * a List<AppItem> and installs a new anonymous adapter over it. That adapter builds
 * TrainingItemHolder rows from training_category_item and fills each with an icon, a title and a
 * click handler that launches that training through LevelLauncher.
 */
package com.dalbenex.mindgames.science.article;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.navigation.LevelLauncher;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.List;

public class TrainingsCard extends BaseViewHolder {
    private RecyclerView trainingsList;
    private TextView relatedTitle;
    private Button moreButton;
    /**
     * Kept from the constructor's context so the adapter can inflate rows without fetching an
     * inflater on each call.
     */
    final LayoutInflater inflater;

    public TrainingsCard(Context context, View itemView) {
        super(itemView, context);
        inflater = LayoutInflater.from(context);

        relatedTitle = (TextView) itemView.findViewById(R.id.relatedTrainingsTitle);
        relatedTitle.setTypeface(TypefaceCache.getInstance().getRobotoBold());
        moreButton = (Button) itemView.findViewById(R.id.more);
        moreButton.setTypeface(TypefaceCache.getInstance().getRobotoThin());

        trainingsList = (RecyclerView) itemView.findViewById(R.id.relatedTrainings);
        trainingsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A fixed size tells the RecyclerView that its own dimensions don't change with the
        // adapter contents, so item changes don't force a relayout of the whole list.
        trainingsList.setHasFixedSize(true);
    }

    public TrainingsCard(Context context, ViewGroup cardParent) {
        this(context, LayoutInflater.from(context).inflate(R.layout.science_article_card_trainings, cardParent, false));
    }

    @Override
    public void bind(Object o) {
        final List<AppItem> items = (List<AppItem>) o;

        relatedTitle.setText("Related exercises");

        // A new adapter is built on every bind, so each call replaces the previous list's items
        // entirely instead of updating them.
        trainingsList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @Override
            public int getItemViewType(int pos) {
                // Every row uses the same holder type, so onCreateViewHolder ignores viewType.
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TrainingItemHolder(TrainingsCard.this, inflater.inflate(R.layout.training_category_item, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                TrainingItemHolder textHolder = (TrainingItemHolder) holder;
                ResourceLookup contentStore = ResourceLookup.getInstance();
                textHolder.image.setImageDrawable(contentStore.getRawDrawableFor(items.get(position), "icon_list"));
                textHolder.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textHolder.title.setTextColor(ContextCompat.getColor(context, R.color.darkblue));
                textHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the position given when the row was filled, so a
                        // click launches the item that sat at that index at that time.
                        Intent intent = LevelLauncher.getInstance().getIntent(items.get(position));
                        context.startActivity(intent);
                    }

                });
                textHolder.title.setText(contentStore.getStringFor(items.get(position), "title"));
            }

            // Shows at most seven related trainings
            @Override
            public int getItemCount() {
                // With 10 related items the list shows 7, with 3 it shows 3, and with an empty
                // list it shows none.
                return Math.min(7, items.size());
            }
        });
    }
}
