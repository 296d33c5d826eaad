// Stand-in for jess.com.ui.TwoWayGridView (TwoWayGridView library): a small, non-scrolling grid.
package jess.com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Lays out all of the adapter's views in rows and columns, position i at row i / columns and
 * column i % columns, each cell rowHeight by columnWidth (or an even share of the view when not
 * set). A tap on a cell calls the item click listener.
 */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int numRows;
    private int numColumns;
    private int rowHeight;
    private int columnWidth;
    private int downPosition = -1;

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds one child per adapter item. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Unlike the library's grid, every item's view is made at once, getView is never
                // given a view to reuse, and later adapter changes are not observed.
                addViewInLayout(adapter.getView(i, null, this), i, generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
        requestLayout();
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        requestLayout();
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
        requestLayout();
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
        requestLayout();
    }

    private int columns() {
        if (numColumns > 0) return numColumns;
        if (numRows > 0) return Math.max(1, (getChildCount() + numRows - 1) / numRows);
        return Math.max(1, (int) Math.ceil(Math.sqrt(getChildCount())));
    }

    private int rows() {
        return Math.max(1, (getChildCount() + columns() - 1) / columns());
    }

    private int cellWidth(int width) {
        return columnWidth > 0 ? columnWidth : width / columns();
    }

    private int cellHeight(int height) {
        return rowHeight > 0 ? rowHeight : height / rows();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(cellWidth(width), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(cellHeight(height), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = cellWidth(r - l);
        int h = cellHeight(b - t);
        for (int i = 0; i < getChildCount(); i++) {
            int x = (i % columns()) * w;
            int y = (i / columns()) * h;
            getChildAt(i).layout(x, y, x + w, y + h);
        }
    }

    /** The position of the child under (x, y), or -1. */
    private int positionAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only taps are handled here; unlike the library's grid, this one does no scrolling, flinging
     * or long presses.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = positionAt(event.getX(), event.getY());
                return downPosition >= 0;
            case MotionEvent.ACTION_UP:
                int position = positionAt(event.getX(), event.getY());
                if (position >= 0 && position == downPosition) {
                    performItemClick(getChildAt(position), position, adapter.getItemId(position));
                }
                downPosition = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downPosition = -1;
                return true;
            default:
                return downPosition >= 0;
        }
    }
}
