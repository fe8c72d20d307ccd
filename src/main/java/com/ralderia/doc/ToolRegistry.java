package com.ralderia.doc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.manager.ToolManager;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.module.textselect.TextSelectTool;
import com.ralderia.read.ReaderContext;

/**
 * The reader's tools, annotation handlers and action handlers, the active tool, and the way
 * document events reach the document core.
 */
public interface ToolRegistry {
    void addTool(DocSelection tool);

    void removeTool(DocSelection tool);

    DocSelection getTool(String name);

    /** Makes tool (null for none) the active tool and switches the reader state with it. */
    void setActiveTool(DocSelection tool);

    DocSelection getActiveTool();

    void registerToolChangeListener(SelectionChangeListener listener);

    void unregisterToolChangeListener(SelectionChangeListener listener);

    void addAnnotHandler(AnnotHandler handler);

    void removeAnnotHandler(AnnotHandler handler);

    /** The handler registered for an annotation type, or null. */
    AnnotHandler getAnnotHandler(String type);

    /** The handler of the given annotation type, which stands for its tool's module (null when none is loaded). */
    default AnnotHandler findModule(String type) {
        return getAnnotHandler(type);
    }

    /** The tool of the given name. */
    default DocSelection getModule(String name) {
        return getTool(name);
    }

    /** The handler of the current annotation, or null. */
    AnnotHandler getCurrentAnnotHandler();

    /** The text selection tool, or null when it is not registered. */
    TextSelectTool getTextSelection();

    /** Asks the handler of type for touches on pages, after the handlers added before. */
    void addToolName(String type);

    void addActionHandler(ActionHandler handler);

    void removeActionHandler(ActionHandler handler);

    ActionHandler getActionHandler(String name);

    ActionHandler getDefaultActionHandler();

    void setDefaultActionHandler(ActionHandler handler);

    /** An event of the document core for a tool (type 1), annotation (2) or action (3) handler. */
    int handleEvent(int type, String name, int eventType, AppParams inParams, AppParams outParams);

    boolean onTouchEvent(DocView docView, MotionEvent e1, MotionEvent e2, int action, PointF point);

    boolean onTouchEvent(PageView pageView, MotionEvent e1, MotionEvent e2, int action, PointF point);

    void onDraw(DocView docView, Canvas canvas);

    void onDraw(PageView pageView, Canvas canvas);

    /** Queues event for the document core; listener hears the result on the UI thread. */
    void notifyEvent(int type, String action, DM_Event event, DM_Document doc, DM_Event.EventListener listener);

    /** Runs event before the events already queued. */
    void notifyEventAfter(int type, String action, DM_Event event, DM_Document doc, DM_Event.EventListener listener);

    /** notifyEventAfter when later, notifyEvent otherwise. */
    void notifyEventConditional(int type, String action, DM_Event event, DM_Document doc, boolean later,
                                DM_Event.EventListener listener);

    /** Runs event first and reports it without refreshing the view. */
    void notifyEventOther(int type, String action, DM_Event event, DM_Document doc, DM_Event.EventListener listener);

    class Factory {
        public static ToolRegistry create(ReaderContext reader) {
            return new ToolManager(reader);
        }
    }
}
