package com.ralderia.view.filebrowser.adapter;

import android.view.View;

/**
 * The more button of a row: shows the row's action buttons, or hides them when they show.
 */
class FuncAction extends PositionedTag {
    final ViewHolder holder;

    FuncAction(FileListAdapter adapter, View view, int position, ViewHolder holder) {
        super(adapter, view, position);
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.expandedHolder == holder) {
            adapter.clearExpanded();
            return;
        }
        adapter.clearExpanded();
        holder.funcLayout.setVisibility(View.VISIBLE);
        holder.funcIcon.setVisibility(View.GONE);
        adapter.expandedHolder = holder;
        adapter.getConfig().setExpanded(true);
    }
}
