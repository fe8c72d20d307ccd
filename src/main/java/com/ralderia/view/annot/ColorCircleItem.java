package com.ralderia.view.annot;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.view.common.UICircleColorImageView;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.items.TitleView;

/**
 * The colour circle of the annotation bar: it shows the selected tool's colour and opens the
 * property bar of that tool.
 */
class ColorCircleItem extends TitleView {
    final AnnotToolbar owner;

    ColorCircleItem(AnnotToolbar owner, Context context, UICircleColorImageView circle) {
        super(context, circle);
        this.owner = owner;
    }

    /** Opens the property bar over the circle for the selected tool; false when none is selected. */
    boolean openPropertyBar() {
        if (owner.selectedItem == null || !(owner.selectedItem.getContentView().getTag() instanceof Integer))
            return false;
        // a tool of a group popup has the style of the main-bar tool of the same kind
        Integer tag = (Integer) owner.selectedItem.getContentView().getTag();
        AnnotToolbar.AnnotStyle style = owner.styles.get(owner.whiteToColorTag.containsKey(tag) ? owner.whiteToColorTag.get(tag) : tag);
        if (style == null)
            return false;
        PropertyBarActions propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
        style.onPropertyBarChanged(propertyBar);
        Rect rect = new Rect();
        getContentView().getGlobalVisibleRect(rect);
        propertyBar.showRect(new RectF(rect), false);
        return true;
    }
}
