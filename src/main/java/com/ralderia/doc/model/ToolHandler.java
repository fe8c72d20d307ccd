package com.ralderia.doc.model;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Base of the tools that create annotations (ink, eraser, lines, shapes, ...). It keeps the style
 * new annotations get and shows it in the reader's property bar while the tool is active. Touch
 * and draw calls do nothing unless a tool overrides them.
 */
public abstract class ToolHandler implements DocSelection, AnnotMenu {
    protected final String name;
    /** The annotation type the tool creates, e.g. "INK". */
    protected final String toolType;
    /** Section of the preferences the tool keeps its style in. */
    protected String propertyKey;
    protected ReaderContext reader;
    protected DocView docView;

    protected int color = 0xFFFF0000;
    protected int opacity = 255;
    /** Line thickness of new annotations, in points. */
    protected float lineWidth = 2;
    protected int fillColor;
    protected int customColor;
    protected String displayName;
    /** Shown when the tool meets a damaged annotation it cannot change. */
    protected String damagedTip;

    protected ToolHandler(String name, String toolType) {
        this.name = name;
        this.toolType = toolType;
        this.propertyKey = toolType;
        attachReader();
    }

    /** The property bar id of the tool. */
    protected abstract long getType();

    /** Sets paint up to draw what the tool is creating on pageView. */
    protected abstract void applyPaint(PageView pageView, Paint paint);

    /** Puts the tool's style into the property bar. */
    protected abstract void fillPropertyBar(PropertyBarActions actions);

    private void attachReader() {
        reader = AppContext.getInstance().getReaderContext();
        docView = reader != null ? reader.getDocView() : null;
    }

    protected PropertyBarActions getPropertyBar() {
        return reader != null && reader.getMainFrame() != null ? reader.getMainFrame().getPropertyBar() : null;
    }

    /** Shows the tool's style in bar. */
    protected void setupPropertyBar(PropertyBarActions bar) {
        bar.reset();
        fillPropertyBar(bar);
    }

    protected void resetPropertyBar() {
        PropertyBarActions bar = getPropertyBar();
        if (bar != null)
            setupPropertyBar(bar);
    }

    protected void setPropertyBarType(int type) {
        PropertyBarActions bar = getPropertyBar();
        if (bar != null)
            bar.selectObject(type);
    }

    protected void dismissPropertyBar() {
        PropertyBarActions bar = getPropertyBar();
        if (bar != null)
            bar.setVisible(false);
    }

    @Override
    public String getName() {
        return name;
    }

    /** 0: the reader goes to its annotation tool state. */
    @Override
    public int correspondingReadState() {
        return 0;
    }

    @Override
    public void onActivate() {
        attachReader();
    }

    @Override
    public void onDeactivate() {
        dismissPropertyBar();
    }

    /** The device configuration changed, e.g. the screen turned; the property bar is laid out again. */
    public void onConfigurationChanged(Configuration newConfig) {
        resetPropertyBar();
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent e1, MotionEvent e2, int action, PointF point) {
        return false;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent e1, MotionEvent e2, int action, PointF point) {
        return false;
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
    }

    /** 10: not handled, the core goes on with its own handling. */
    @Override
    public int handleEventFromJni(int type, AppParams inParams, AppParams outParams) {
        return 10;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }

    /** A colour the user mixed; it becomes the current colour. */
    public void setCustomColor(int color) {
        customColor = color;
        setColor(color);
    }

    @Override
    public int getOpacity() {
        return opacity;
    }

    @Override
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    @Override
    public float getThickness() {
        return lineWidth;
    }

    @Override
    public void setThickness(float thickness) {
        this.lineWidth = thickness;
    }

    @Override
    public void setFillColor(int color) {
        fillColor = color;
    }

    /** The thickness new annotations start with. */
    public void setDefaultWidth(int width) {
        setThickness(width);
    }

    /** The thickness as a whole number, as the property bar shows it. */
    public int getSize() {
        return Math.round(lineWidth);
    }
}
