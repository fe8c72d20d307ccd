package com.ralderia.doc.model;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;

import java.util.ArrayList;

/**
 * Base of the tools that create annotations (ink, eraser, lines, shapes, ...). It keeps the style
 * new annotations get and shows it in the reader's property bar while the tool is active. Touch
 * and draw calls do nothing unless a tool overrides them.
 */
public abstract class ToolHandler implements DocSelection, AnnotMenu, PropertyBarActions.PropertyListener {
    protected final String name;
    /** The annotation type the tool creates, e.g. "INK". */
    protected final String toolType;
    /** Section of the preferences the tool keeps its style in. */
    public String propertyKey;
    public ReaderContext reader;
    public DocView docView;
    /** The reader's property bar; it tells the tool it is bound to about style changes. */
    public PropertyBarActions propertyBarManager;

    public int color = 0xFFFF0000;
    public int opacity = 255;
    /** Line thickness of new annotations, in points. */
    public float lineWidth = 2;
    public int fillColor;
    public int customColor;
    public String displayName;
    /** Shown when the tool meets a damaged annotation it cannot change. */
    public String damagedTip;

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
        propertyBarManager = reader != null && reader.getMainFrame() != null ? reader.getMainFrame().getPropertyBar() : null;
        damagedTip = AppContext.getInstance().getApplicationContext().getString(R.string.added_app_document_damaged);
    }

    protected PropertyBarActions getPropertyBar() {
        return propertyBarManager;
    }

    /** Ids of the properties the tool shows in the property bar: 1 colour, 2 opacity, 4 thickness. */
    public ArrayList<Integer> getPropertyItems() {
        ArrayList<Integer> items = new ArrayList<Integer>();
        items.add(1);
        items.add(2);
        items.add(4);
        return items;
    }

    /** Sets the tool up once its module is loaded. */
    public void init() {
        attachReader();
    }

    /** Gives the tool up when its module is unloaded. */
    public void destroy() {
        if (reader != null && reader.getToolManager().getActiveTool() == this)
            reader.getToolManager().setActiveTool(null);
        dismissPropertyBar();
    }

    /** Back leaves the active tool. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && reader != null && reader.getToolManager().getActiveTool() == this) {
            reader.getToolManager().setActiveTool(null);
            return true;
        }
        return false;
    }

    /** The reader state changed; the property bar goes away when the state is not the tool's. */
    public void onViewStateChanged(int oldState, int newState) {
        if (newState != correspondingReadState() && newState != 6)
            dismissPropertyBar();
    }

    // PropertyBarActions.PropertyListener: 1 colour, 2 opacity, 4 thickness, 8 fill colour

    @Override
    public void onIntChanged(long property, int value) {
        if (property == 1L)
            setColor(value);
        else if (property == 2L)
            setOpacity(value);
        else if (property == 4L)
            setThickness(value);
        else if (property == 8L)
            setFillColor(value);
    }

    @Override
    public void onFloatChanged(long property, float value) {
        if (property == 4L)
            setThickness(value);
    }

    /** The tools have no text properties. */
    @Override
    public void onStringChanged(long property, String value) {
    }

    /** Puts colour, opacity and thickness into bar. */
    protected void putStyle(PropertyBarActions bar) {
        bar.setColors(PropertyBarActions.fillColors);
        bar.setPropertyInt(1L, getColor());
        bar.setPropertyInt(2L, getOpacity());
        bar.setPropertyFloat(4L, getThickness());
    }

    /** Shows the tool's style in bar. */
    public void setupPropertyBar(PropertyBarActions bar) {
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
        return Math.round(getThickness());
    }
}
