/*
 * Row holder for one related training in TrainingsCard's horizontal list. It finds the icon, title
 * and clickable card views of a training_category_item layout once and leaves them
 * package-visible, so the adapter in TrainingsCard fills them directly.
 */
package com.dalbenex.mindgames.science.article;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.mindgames.R;

public class TrainingItemHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView title;
    CardView card;

    final TrainingsCard owner;

    public TrainingItemHolder(TrainingsCard owner, View itemView) {
        super(itemView);
        this.owner = owner;
        image = (ImageView) itemView.findViewById(R.id.trainingImage);
        title = (TextView) itemView.findViewById(R.id.trainingTitle);
        card = (CardView) itemView.findViewById(R.id.trainingCard);
    }
}
