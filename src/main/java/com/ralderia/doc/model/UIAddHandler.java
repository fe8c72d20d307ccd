package com.ralderia.doc.model;

import android.graphics.Paint;

import com.ralderia.doc.PageView;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Base of the tools that add an annotation point by point (polygons, polylines, clouds).
 */
public abstract class UIAddHandler extends ToolHandler {
    protected UIAddHandler(String name, String type) {
        super(name, type);
    }

    /** The property bar id of the tool. */
    protected abstract long getToolId();

    /** Sets paint up to draw the outline being created on pageView. */
    protected abstract void setupPaint(PageView pageView, Paint paint);

    @Override
    protected long getType() {
        return getToolId();
    }

    @Override
    protected void applyPaint(PageView pageView, Paint paint) {
        setupPaint(pageView, paint);
    }

    @Override
    protected void fillPropertyBar(PropertyBarActions actions) {
        putStyle(actions);
        actions.setPropertyInt(8L, fillColor);
    }
}
