/*
 * Registers tools, annotation handlers and action handlers by name, and passes touch, draw and
 * native events on to them. At most one tool is active at a time. setActiveTool swaps it, clears
 * the current annotation, moves the reader into a matching state and notifies the event manager
 * and listeners. Touch input goes to the active tool first, then to the page's touch handler, the
 * annotation handlers and text selection, in a fixed fallback order. Event notifications are
 * passed on to the shared task manager.
 */
package com.ralderia.doc.manager;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.ActionHandler;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolRegistry;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DefAnnotHandler;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.task.DocTaskManager;
import com.ralderia.module.jscore.DrmPermissionHandler;
import com.ralderia.module.textselect.TextSelectTool;
import com.ralderia.read.ReaderContext;

import java.util.ArrayList;
import java.util.HashMap;

public class ToolManager implements ToolRegistry {
    protected DocTaskManager factory;
    protected ReaderContext reader;
    /**
     * Keyed by getName, so adding a tool whose name is already taken replaces the earlier tool.
     */
    protected HashMap<String, DocSelection> tools;
    protected HashMap<String, AnnotHandler> annotHandlers;
    protected HashMap<String, ActionHandler> actionHandlers;
    protected DocSelection activeTool;
    /**
     * Annotation handler names, tried in this order by page touch handling; addToolName does not
     * skip duplicates.
     */
    protected ArrayList<String> toolNames = new ArrayList<String>();
    protected ActionHandler defaultHandler;
    protected ArrayList<SelectionChangeListener> toolChangeListeners = new ArrayList<SelectionChangeListener>();

    public ToolManager(ReaderContext reader) {
        this.reader = reader;
        this.factory = DocTaskManager.getInstance();
        this.tools = new HashMap<String, DocSelection>(8);
        this.annotHandlers = new HashMap<String, AnnotHandler>(8);
        this.actionHandlers = new HashMap<String, ActionHandler>(8);
        // The default annotation handler is registered under its own type before any others, so a
        // later add with the same type replaces it.
        addAnnotHandler(new DefAnnotHandler());
    }

    @Override
    public void addTool(DocSelection dt) {
        tools.put(dt.getName(), dt);
    }

    @Override
    public void removeTool(DocSelection dt) {
        tools.remove(dt.getName());
    }

    @Override
    public DocSelection getTool(String name) {
        return tools.get(name);
    }

    @Override
    public void setActiveTool(DocSelection tool) {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        // Nothing changes without a document or when the tool is already active. A tool is set
        // only if the document allows adding annotations, unless the tool is null or is named
        // EditTxtImg or FillAndSign.
        if (null != doc && activeTool != tool
                && (doc.canAddAnnot() || null == tool || StringUtil2.isEqual(tool.getName(), "EditTxtImg") || StringUtil2.isEqual(tool.getName(), "FillAndSign"))) {
            DocSelection previousTool = activeTool;

            if (tool != null) {
                // Only activating a tool resets the view; clearing the tool leaves the view as it
                // is.
                DisplayUtil.resetView(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), reader.getDocView().getDocument(), null);
            }
            if (previousTool != null) {
                // The old tool is deactivated before the new one is activated, so the two are
                // never active together.
                previousTool.onDeactivate();
            }
            if (tool != null && doc.getCurrentAnnot() != null) {
                // Activating a tool deselects any current annotation.
                doc.setCurrentAnnot(null, true);
            }

            activeTool = tool;
            if (activeTool != null) {
                activeTool.onActivate();
            }
            if (activeTool != null) {
                // A tool with a positive corresponding state moves the reader into that state; any
                // other value falls back to 6. For example, correspondingReadState() returning 0
                // gives setState(6).
                if (activeTool.correspondingReadState() > 0) {
                    AppContext.getInstance().getReaderContext().setState(activeTool.correspondingReadState());
                } else {
                    AppContext.getInstance().getReaderContext().setState(6);
                }
            } else {
                // Clearing from state 6 moves on to 14 or 4 below. From any other state, only a
                // previous tool tied to state 12 or 13 returns the reader to state 1, and every
                // other case keeps the current state.
                if (reader.getState() == 6) {
                    // The custom toolbar mode decides which state follows when no tool is active
                    if (AppContext.getInstance().getPreferences().getBoolean("NAME_CustomToolBar", "inMode", false)) {
                        AppContext.getInstance().getReaderContext().setState(14);
                    } else {
                        AppContext.getInstance().getReaderContext().setState(4);
                    }
                } else if(previousTool != null) {
                    if(previousTool.correspondingReadState() == 12) {
                        AppContext.getInstance().getReaderContext().setState(1);
                    }else if(previousTool.correspondingReadState() == 13) {
                        AppContext.getInstance().getReaderContext().setState(1);
                    }
                }
            }

            AppContext.getInstance().getEventManager().onActiveToolChanged(previousTool, activeTool);
            // A copy is iterated, so listeners may register or unregister while they are being
            // notified.
            for (SelectionChangeListener listener : new ArrayList<SelectionChangeListener>(toolChangeListeners)) {
                listener.onSelectionChanged(previousTool, activeTool);
            }
            // Clearing an active tool shows the toolbars; every other change, including activating
            // a first tool, refreshes the tool state instead.
            if(previousTool != null && activeTool == null) {
                reader.getMainFrame().showToolbars();
            }else {
                AppContext.getInstance().getEventManager().updateToolState();
            }
        }
    }

    @Override
    public DocSelection getActiveTool() {
        return activeTool;
    }

    @Override
    public void registerToolChangeListener(SelectionChangeListener listener) {
        // Adding the same listener twice keeps a single entry.
        if (!toolChangeListeners.contains(listener)) {
            toolChangeListeners.add(listener);
        }
    }

    @Override
    public void unregisterToolChangeListener(SelectionChangeListener listener) {
        toolChangeListeners.remove(listener);
    }

    @Override
    public void addAnnotHandler(AnnotHandler ah) {
        annotHandlers.put(ah.getType(), ah);
    }

    @Override
    public void removeAnnotHandler(AnnotHandler ah) {
        annotHandlers.remove(ah.getType());
    }

    @Override
    public AnnotHandler getAnnotHandler(String name) {
        return annotHandlers.get(name);
    }

    @Override
    public AnnotHandler getCurrentAnnotHandler() {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc != null && doc.getCurrentAnnot() != null) {
            return doc.getCurrentAnnot().getAnnotHandler();
        }
        return null;
    }

    @Override
    public void addToolName(String name) {
        toolNames.add(name);
    }

    @Override
    public void addActionHandler(ActionHandler ah) {
        actionHandlers.put(ah.getType(), ah);
    }

    @Override
    public void removeActionHandler(ActionHandler ah) {
        actionHandlers.remove(ah.getType());
    }

    @Override
    public ActionHandler getActionHandler(String name) {
        ActionHandler ret = actionHandlers.get(name);
        if (ret != null) {
            // The default handler is returned only when its own type matches the name; it does not
            // catch unknown names.
            return ret;
        } else if (defaultHandler != null && defaultHandler.getType().equals(name)) {
            return defaultHandler;
        }
        return null;
    }

    @Override
    public ActionHandler getDefaultActionHandler() {
        return defaultHandler;
    }

    @Override
    public void setDefaultActionHandler(ActionHandler ah) {
        defaultHandler = ah;
    }

    // type: 1 = tool, 2 = annotation handler, 3 = action handler
    @Override
    public int handleEvent(int type, String name, int eventType, AppParams inParams, AppParams outParams) {
        // The named handler's own result is returned. An unknown type, or a name with nothing
        // registered, falls through to 10.
        switch (type) {
            case 1:
                DocSelection tool = getTool(name);
                if (tool != null) {
                    return tool.handleEventFromJni(eventType, inParams, outParams);
                }
                break;
            case 2:
                AnnotHandler annotHandler = getAnnotHandler(name);
                if (annotHandler != null) {
                    return annotHandler.handleEvent(eventType, inParams, outParams);
                }
                break;
            case 3:
                ActionHandler actionHandler = getActionHandler(name);
                if (actionHandler != null) {
                    return actionHandler.handleEvent(eventType, inParams, outParams);
                }
                break;
            default:
        }

        return 10;
    }

    @Override
    public TextSelectTool getTextSelection() {
        DocSelection tool = getTool("TextSelectTool");
        // Returns null when nothing is registered under TextSelectTool or when the entry is some
        // other DocSelection.
        return tool instanceof TextSelectTool ? (TextSelectTool) tool : null;
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent e1, MotionEvent e2, int action, PointF point) {
        DM_Document doc = docView.getDocument();
        // Reading state 3 and multi-pointer gestures return false before any tool sees them.
        if (docView.getReadingStatus().state == 3) {
            return false;
        }
        if (e1 != null && e1.getPointerCount() > 1) {
            return false;
        }
        // An active tool gets the event exclusively: its answer is returned and nothing else is
        // tried.
        if (activeTool != null) {
            if (activeTool.onTouchEvent(docView, e1, e2, action, point)) {
                return true;
            } else {
                return false;
            }
        } else {
            // With no active tool, the current annotation's handler goes first, then the text
            // selection tool.
            if (doc != null && doc.getCurrentAnnot() != null) {
                AnnotHandler ah = doc.getCurrentAnnot().getAnnotHandler();
                if (ah != null && ah.onTouchEvent(docView, e1, e2, action, point)) {
                    return true;
                }
            }
            DocSelection ts = getTool("TextSelectTool");
            if (ts != null && ts.onTouchEvent(docView, e1, e2, action, point)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent e1, MotionEvent e2, int action, PointF point) {
        // The same state 3 check as the view-level handler, read from the reader's doc view
        // because only a page view is passed in; a page with no touch handler is ignored.
        if (AppContext.getInstance().getReaderContext().getDocView().getReadingStatus().state == 3) {
            return false;
        }
        if (null == pageView || null == pageView.getTouchHandler()) {
            return false;
        }
        if (activeTool != null) {
            if (activeTool.onTouchEvent(pageView, e1, e2, action, point)) {
                return true;
            } else if (!activeTool.getName().equals("InkToolHandler")
                    && !activeTool.getName().equals("RedactionTool")) {
                return false;
            }
        }

        if (pageView.getTouchHandler().onTouchEvent(pageView, e1, e2, action, point)) {
            return true;
        }

        // Annotation handlers are tried in the order their names were added with addToolName.
        // Names without a registered handler are skipped, and the first handler to accept wins.
        for (int i = 0; i < toolNames.size(); i++) {
            AnnotHandler annotHandler = getAnnotHandler(toolNames.get(i));
            if (annotHandler != null) {
                if (annotHandler.onTouchEvent(pageView, e1, e2, action, point, null)) {
                    return true;
                }
            }
        }

        DocSelection ts = getTool("TextSelectTool");
        if (ts != null && ts.onTouchEvent(pageView, e1, e2, action, point)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {
        DM_Document doc = docView.getDocument();
        if (doc == null) {
            return;
        }
        // Every tool and every handler draws, in the HashMaps' unspecified order.
        for (DocSelection dt : tools.values()) {
            dt.onDraw(docView, canvas);
        }
        for (AnnotHandler ah : annotHandlers.values()) {
            ah.onDraw(docView, canvas);
        }
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc == null) {
            return;
        }
        if (null == pageView.getTouchHandler()) {
            return;
        }
        // LinkTool draws only at view level, never per page.
        for (DocSelection dt : tools.values()) {
            if (StringUtil2.isEqual(dt.getName(), "LinkTool")) {
                continue;
            }
            dt.onDraw(pageView, canvas);
        }

        DM_Annot annot = doc.getCurrentAnnot();
        // A handler draws only when it owns the current annotation, apart from the XfaAnnot case
        // below.
        for (AnnotHandler ah : annotHandlers.values()) {
            if (annot != null && annot.getAnnotHandler() == ah) {
                ah.onDraw(pageView, canvas, annot);
            } else if (ah.getType().equals("XfaAnnot")) {
                // XFA content is drawn even without a current annotation
                ah.onDraw(pageView, canvas, null);
            }
        }
        // The action handler registered as CPDFDrm, if any, paints its overlay last, on top of the
        // tools and annotations.
        DrmPermissionHandler drmPermissionHandler = (DrmPermissionHandler)getActionHandler("CPDFDrm");
        if (drmPermissionHandler != null){
            drmPermissionHandler.drawForceUpdateOverlay(pageView, canvas);
        }
    }

    @Override
    public void notifyEvent(int type, String action, DM_Event event, DM_Document doc
            , DM_Event.EventListener listener) {
        factory.execute(type, action, event, doc, listener);
    }

    @Override
    public void notifyEventAfter(int type, String action, DM_Event event, DM_Document doc
            , DM_Event.EventListener listener) {
        factory.executeLater(type, action, event, doc, listener);
    }

    @Override
    public void notifyEventConditional(int type, String action, DM_Event event, DM_Document doc
            , boolean b, DM_Event.EventListener listener) {
        // A true flag goes through notifyEventAfter to executeLater; false goes through
        // notifyEvent to execute.
        if (b) {
            notifyEventAfter(type, action, event, doc, listener);
        } else {
            notifyEvent(type, action, event, doc, listener);
        }
    }

    @Override
    public void notifyEventOther(int type, String action, DM_Event event, DM_Document doc
            , DM_Event.EventListener listener) {
        // Hands the event to the task manager's submit rather than to execute or executeLater.
        factory.submit(type, action, event, doc, listener);
    }
}
