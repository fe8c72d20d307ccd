package com.ralderia.view.annot;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.TitleView;

/**
 * Clicks on the annotation bar: the close button leaves annotation mode, the colour circle opens
 * the property bar, a group item opens its popup, a popup item acts as its main-bar tool (undo and
 * redo with no style of their own act on the document), and any other item selects its tool.
 */
class AnnotToolbarClickListener implements ITB_BaseItem.OnItemClickListener {
    static final int TAG_CLOSE = 184;
    static final int TAG_UNDO = 182;
    static final int TAG_REDO = 183;
    static final int STATE_READ = 1;

    final AnnotToolbar owner;

    AnnotToolbarClickListener(AnnotToolbar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        Object tagObject = item.getContentView().getTag();
        if (!(tagObject instanceof Integer))
            return;
        int tag = (Integer) tagObject;
        if (tag == TAG_CLOSE) {
            AppContext.getInstance().getReaderContext().setState(STATE_READ);
            return;
        }
        if (item == owner.colorCircleItem) {
            ((ColorCircleItem) owner.colorCircleItem).openPropertyBar();
            return;
        }
        Integer mainTag = owner.whiteToColorTag.get(tag);
        if (mainTag != null) {
            // An item of a group popup: the popup closes and the main-bar tool of the same kind is
            // chosen, as a selected item.
            if (owner.popupDialog != null)
                owner.popupDialog.dismiss();
            AnnotToolbar.AnnotStyle style = owner.styles.get(mainTag);
            item.setSelected(true);
            if (style != null)
                style.onItemSelected(item);
            // without a style of their own, undo and redo take the document's last change
            else if (mainTag == TAG_UNDO)
                AppContext.getInstance().getReaderContext().getDocView().getDocument().undo();
            else if (mainTag == TAG_REDO)
                AppContext.getInstance().getReaderContext().getDocView().getDocument().redo();
            owner.updateUndoRedoState();
            return;
        }
        if (owner.showPopup(item))
            return;
        if (item instanceof TitleView)
            owner.onColorItemClicked((TitleView) item);
        owner.updateUndoRedoState();
    }
}
