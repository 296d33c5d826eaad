/*
 * Supplies the article screen's RecyclerView with one title card followed by six chapter cards,
 * each described by a DescriptionCardInfo. A card's type ordinal serves as its view type.
 * onCreateViewHolder maps that back to a holder class, and onBindViewHolder hands the card's data,
 * a string key, to the holder. getChapterKey lets the activity map a list position back to its
 * chapter key.
 */
package com.dalbenex.mindgames.science;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalbenex.mindgames.apiservice.Article;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.science.DescriptionCardInfo.Type;
import com.dalbenex.mindgames.science.article.ArticleCard;
import com.dalbenex.mindgames.science.article.ArticleTitleCard;
import com.dalbenex.mindgames.science.article.TrainingsCard;

import java.util.ArrayList;
import java.util.List;

public class DescriptionCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<DescriptionCardInfo> cards = new ArrayList<DescriptionCardInfo>();
	
	public DescriptionCardAdapter(Context context, Article article, String articleKey) {
		this.context = context;
		
		// add title card
		cards.add(new DescriptionCardInfo(DescriptionCardInfo.Type.TITLE, articleKey));

		// The count is fixed, so positions 1 to 6 hold chapters 0 to 5 and position p is chapter p
		// - 1, e.g. position 3 is "_chapter_2".
		final int numChapters = 6;

		// Add description chapter cards - the order is defined by position (i), which
		// correspond to the article key suffix (e.g., "_chapter_" + i) added to the string
		for (int i = 0; i < numChapters; i++) {
				String chapterKey = articleKey + "_chapter_" + i;
				cards.add(new DescriptionCardInfo(DescriptionCardInfo.Type.CHAPTER, chapterKey));
		}

	}

	@Override
	public int getItemCount() {
		return cards.size();
	}

	@Override
	public int getItemViewType(int position) {
		DescriptionCardInfo cardInfo = cards.get(position);
		// The enum ordinal is the view type, and onCreateViewHolder compares against the same
		// ordinals, so both follow any reordering of Type.
		return cardInfo.getType().ordinal();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder =
				Type.TITLE.ordinal() == viewType ? new ArticleTitleCard(context, parent) : 
				Type.CHAPTER.ordinal() == viewType ? new ArticleCard(context, parent) :
				Type.TRAININGS.ordinal() == viewType ? new TrainingsCard(context, parent) : 
				new ArticleCard(context, parent); // non existent - default
				
		// Every holder built above must extend BaseViewHolder, since binding and attach or detach
		// casts to it.
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((BaseViewHolder) holder).bind(cards.get(position).getData());
	}

	/**
	 * The holder's onEnabledChanged gets true here and false in onViewDetachedFromWindow, each after the super call.
	 */
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		((BaseViewHolder) holder).onEnabledChanged(true);
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		((BaseViewHolder) holder).onEnabledChanged(false);
	}
	
	public String getChapterKey(int position) {
		// position must lie in 0..getItemCount()-1, or List.get throws; non-chapter cards return
		// null.
		DescriptionCardInfo cardInfo = cards.get(position);
		return Type.CHAPTER == cardInfo.getType() ? (String) cardInfo.getData() : null;
	}

}
