package com.ralderia.view.customtoolbar.grid;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The grid of the tools chosen for the custom bar. A long press starts edit mode, in which tools
 * can be removed; a tap leaves it.
 */
public class CustomToolGrid extends GridView {

    /** Told when the grid gets a new size. */
    public interface OnSizeChangeListener {
        void onSizeChanged(CustomToolGrid grid, int width, int height);
    }

    /** Told when edit mode starts or ends. */
    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean editing);
    }

    private OnSizeChangeListener sizeChangeListener;
    private OnEditModeChangeListener editModeListener;
    private boolean editing;

    public CustomToolGrid(Context context) {
        super(context);
        setOnItemLongClickListener(new LongPress(this));
    }

    public void setSizeChangeListener(OnSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener listener) {
        editModeListener = listener;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        if (this.editing == editing)
            return;
        this.editing = editing;
        if (editModeListener != null)
            editModeListener.onEditModeChanged(editing);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null)
            sizeChangeListener.onSizeChanged(this, w, h);
    }

    static class LongPress implements AdapterView.OnItemLongClickListener {
        final CustomToolGrid grid;

        LongPress(CustomToolGrid grid) {
            this.grid = grid;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            grid.setEditing(true);
            return true;
        }
    }
}
