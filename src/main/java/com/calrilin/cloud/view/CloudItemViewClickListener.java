/*
 * Routes a row tap according to the adapter's mode.
 */
package com.calrilin.cloud.view;

import android.view.View;

class CloudItemViewClickListener implements View.OnClickListener {
    final CloudFileAdapter adapter;
    final CloudFileViewHolder holder;
    final int position;

    CloudItemViewClickListener(CloudFileAdapter fileAdapter, CloudFileViewHolder viewHolder, int pos) {
        adapter = fileAdapter;
        holder = viewHolder;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        // In selection mode, the tap flips the checkbox and adds the file to the selection or
        // removes it, so the box and the selection stay in step.
        if (adapter.mode == adapter.selectMode) {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                adapter.deselectFile(adapter.files.get(position));
            } else {
                holder.checkBox.setChecked(true);
                adapter.selectFile(adapter.files.get(position));
            }
        } else if (adapter.mode == adapter.editMode) {
            if (adapter.files.get(position).typeId.equals("cmis:folder")) {
                if (adapter.itemClickListener != null) {
                    adapter.itemClickListener.onItemClick(view, position);
                }
            }
        } else {
            // In any other mode, every tap is passed to the item click listener, if one is set.
            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onItemClick(view, position);
            }
        }
    }
}
