/*
 * Base for RecyclerView holders in this package: the constructor pulls five typefaces from the
 * shared TypefaceCache, and subclasses fill their views in bind. TypefaceCache.init must have run
 * before any holder is built, or getInstance throws IllegalStateException.
 */
package com.dalbenex.mindgames.component;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalbenex.mindgames.util.TypefaceCache;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

	private SelectionListener listener;
	protected Typeface robotoMedium, notoSansRegular;
	public Typeface robotoLight, notoSansBold, robotoBold;
	protected boolean highlighted = false;
	public Context context;
	
	public BaseViewHolder(View view, Context context) {
		super(view);
		this.context = context;
		notoSansRegular = TypefaceCache.getInstance().getNotoSansRegular();
		notoSansBold = TypefaceCache.getInstance().getNotoSansBold();
		robotoBold = TypefaceCache.getInstance().getRobotoBold();
		robotoMedium = TypefaceCache.getInstance().getRobotoMedium();
		robotoLight = TypefaceCache.getInstance().getRobotoLight();
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	public void setHighlighted(boolean highlighed) {
		this.highlighted = highlighed;
	}
	
	/**
	 * Takes a plain Object, so the type of item each subclass accepts is not checked here.
	 */
	public abstract void bind(Object object);
	public void onEnabledChanged(boolean enabled) {}
	
	
}
