package com.ralderia.home.filetag;

/**
 * A click on a grid cell opens the file, or the file picker for the "add files" cell.
 */
class TagItemClickListener implements TagGridAdapter.OnItemClickListener {
    final LibraryView owner;

    TagItemClickListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        owner.openFile(position);
    }
}
