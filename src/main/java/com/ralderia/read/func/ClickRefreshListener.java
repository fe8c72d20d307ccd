/*
 * On a touch outside the slider, leaves edit mode by the same steps as the back key in
 * ThumbnailBackKeyListener. It clears the selection, updates the selected count, unchecks the
 * items, restores the page list in the normal adapter and exits edit mode.
 */
package com.ralderia.read.func;

import com.ralderia.view.slider.SliderLayout;

class ClickRefreshListener implements SliderLayout.OutsideTouchListener {
    final ThumbnailController owner;

    ClickRefreshListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onOutsideTouch() {
        owner.resetSelection();
        ThumbnailController.updateSelectedCount(owner, owner.editAdapter.getSelectedCount());
        ThumbnailController.setItemsChecked(owner, false);
        owner.normalAdapter.setItems(owner.pageItems);
        owner.exitEditMode();
    }
}
