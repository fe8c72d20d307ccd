package com.ralderia.doc.model;

import com.ralderia.app.AppContext;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Base of the pen-like tools: their style is kept in the preferences under propertyKey and read
 * back as the base style when the tool is created.
 */
public abstract class BaseAnnotToolHandler extends ToolHandler {
    protected int baseColor;
    protected int baseCustomColor;
    protected int baseOpacity;
    protected float baseThickness;
    /** The tool's drawing mode; -1 when none is chosen. */
    public int mode = -1;

    protected BaseAnnotToolHandler(String name, String type) {
        super(name, type);
        baseColor = AppContext.getInstance().getPreferences().getInt(propertyKey, "COLOR", color);
        baseCustomColor = AppContext.getInstance().getPreferences().getInt(propertyKey, "CUSTOMCOLOR", baseColor);
        baseOpacity = AppContext.getInstance().getPreferences().getInt(propertyKey, "OPACITY", opacity);
        baseThickness = AppContext.getInstance().getPreferences().getFloat(propertyKey, "THICKNESS", lineWidth);
        color = baseColor;
        customColor = baseCustomColor;
        opacity = baseOpacity;
        lineWidth = baseThickness;
    }

    /** The property bar id of the pen. */
    protected abstract long getInkType();

    @Override
    protected long getType() {
        return getInkType();
    }

    /** Puts the pen's colours, opacity and thickness into the property bar. */
    protected void setupColorPalette(PropertyBarActions actions) {
        putStyle(actions);
    }

    @Override
    protected void fillPropertyBar(PropertyBarActions actions) {
        setupColorPalette(actions);
    }

    public void refreshPropertyBar() {
        resetPropertyBar();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
