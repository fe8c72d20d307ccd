package com.ralderia.doc.model;

import android.graphics.Paint;

import com.ralderia.doc.PageView;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Base of the shape tools (lines, arrows, ...). A selected tool stays active after each shape;
 * otherwise the reader goes back to no tool.
 */
public abstract class BaseToolHandler extends ToolHandler {
    public boolean selected;

    protected BaseToolHandler(String name, String type) {
        super(name, type);
    }

    /** The property bar id of the tool. */
    protected abstract long getTypeId();

    /** Sets paint up to draw the shape being created on pageView. */
    protected abstract void applyToolPaint(PageView pageView, Paint paint);

    @Override
    protected long getType() {
        return getTypeId();
    }

    @Override
    protected void applyPaint(PageView pageView, Paint paint) {
        applyToolPaint(pageView, paint);
    }

    @Override
    protected void fillPropertyBar(PropertyBarActions actions) {
        putStyle(actions);
    }

    /** A style value changed in the property bar: 1 colour, 2 opacity, 4 thickness. */
    public void onValueChanged(long property, int value) {
        onIntChanged(property, value);
    }
}
