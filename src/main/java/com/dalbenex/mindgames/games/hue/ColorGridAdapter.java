/*
 * Supplies the tiles of a square colour grid. getCount reports gridSize squared cells. getView
 * inflates or reuses a tile view, paints one position in the odd colour and every other position
 * in the base colour, then sizes the tile to a square fraction of the screen width. Fields are set
 * only in the constructor, so HueTrainingActivity builds a new adapter whenever the grid size,
 * colours or answer position change. Each tile view keeps a GridViewHolder in its tag to skip
 * repeated view lookups.
 */
package com.dalbenex.mindgames.games.hue;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dalbenex.mindgames.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ColorGridAdapter extends BaseAdapter {

    LayoutInflater inflater ;
    private int cellCount = 0;
    private int baseColor = 0;
    private int targetColor = 0;
    private int gridSize = 0;
    private int answerIndex;

    /**
     * targetColor is the odd tile's colour and baseColor is the colour of every other tile.
     */
    public ColorGridAdapter(HueTrainingActivity c,int gridSize, int[] colors, int targetColor, int baseColor, int answerIdx){

        this.activity = c;
        // The grid is square, so a width of 3 gives 9 cells; getCount returns this total.
        this.cellCount = gridSize*gridSize;
        this.gridSize = gridSize;
        this.answerIndex = answerIdx;
        this.colors = colors;
        this.baseColor = baseColor;
        this.targetColor = targetColor;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return cellCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int[] colors;
    private HueTrainingActivity activity ;


    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A view is inflated only when the grid view has none to recycle. The holder is stored in
        // the tag so that later reuse skips findViewById.
        GridViewHolder holder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.hue_training_grid_item,null);

            holder = new GridViewHolder();
            holder.tile = (RoundedImageView) convertView.findViewById(R.id.tvText);
            holder.container = (RelativeLayout)convertView.findViewById(R.id.lay);
            convertView.setTag(holder);

        } else {

            // A recycled view is marked for a new layout pass because its tile is resized below.
            convertView.forceLayout();
            holder = (GridViewHolder) convertView.getTag();
        }

        // The second test is the exact complement of this one, so each tile gets exactly one of
        // the two colours.
        if (position == answerIndex ){
            holder.tile.setBackgroundColor(targetColor);
        }
        if (position != answerIndex ){
            holder.tile.setBackgroundColor(baseColor);
        }

        int width = activity.getResources().getDisplayMetrics().widthPixels;

        android.view.ViewGroup.LayoutParams layoutParams = holder.tile.getLayoutParams();
        // Tiles together span the screen width: 1080 px with gridSize 3 gives 360 px squares.
        // Integer division can leave a few pixels unused.
        layoutParams.height = width/gridSize;
        layoutParams.width = width/gridSize;
        holder.tile.setLayoutParams(layoutParams);
        return convertView;
    }
}
