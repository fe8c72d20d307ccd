/*
 * Serves as the tool that places a pin and owns the list of pin plugins, the visible flag their
 * drawing checks, and the pin the next tap creates. setActivePin makes this the active tool. A
 * later down on a page sends a preCreatePin event for activePin and leaves the tool. Each pin
 * event goes to toolHandler.handleJniEvent as a DM_Event with a name and four data values.
 * loadPin, removePinAt and focusPin apply changes to a plugin's pins and repaint that page.
 * addPlugin and releasePlugins add and remove each plugin's menu item and text-select callbacks,
 * under a lock on the plugins list.
 */
package com.ralderia.module.jscore;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.module.textselect.TextSelectTool;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.menu.PopupManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ViewBarEntry;
import com.ralderia.config.MenuTitles;

import java.util.ArrayList;

class PinTool implements DocSelection {
    static int pinLayerBase = 1000;

    ArrayList<PinPlugin> plugins = new ArrayList<PinPlugin>();

    ReaderContext reader;
    DocView docView;
    PinPlugin activePin;

    JSC_ToolHandler toolHandler;
    boolean visible = true;

    PinTool(JSC_ToolHandler handler) {
        toolHandler = handler;

        reader = AppContext.getInstance().getReaderContext();
        docView = reader.getDocView();
        // Registers the handler that makes Back leave this tool.
        reader.registerDocEventListener(new PinBackKeyHandler(this));
    }

    @Override
    public int handleEventFromJni(int curEventType, AppParams inArgs, AppParams outResults) {
        return 0;
    }

    @Override
    public String getName() {
        return "JSCorePinTool";
    }

    @Override
    public void onActivate() {

    }

    @Override
    public int correspondingReadState() {
        return 0;
    }

    @Override
    public void onDeactivate() {

    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent1, int action, PointF point) {
        // a damaged page takes no pin: notify and leave the tool
        if (pageView.getPage().isDamaged()) {
            if (action == MotionEvent.ACTION_DOWN) {
                StringUtil2.showDamagedTip(AppContext.getInstance().getMainActivity());
                reader.getToolManager().setActiveTool(null);
            }
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                // Moves and ups are consumed without effect, so one pin is created per down.
                return true;
        }

        PointF pt = new PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pt);
        // activePin must already be set by setActivePin, which sets it when activating this tool.
        preCreatePin(activePin.pluginName, pageView.getPageIndex(), pt);

        // The tool is left after one placement, so each new pin needs the tool activated again.
        reader.getToolManager().setActiveTool(null);
        reader.setState(1);
        return true;
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent motionEvent, MotionEvent motionEvent1, int i, PointF pointF) {
        return false;
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
        if (visible == false)
            return;

        for(int n = 0; n < plugins.size(); n++) {
            plugins.get(n).drawPins(pageView, canvas);
        }
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {

    }

    void clearPinsFor(DM_Document document) {
        synchronized (plugins) {
            // Only the document currently shown is cleared; a request for any other document is
            // ignored.
            if (document != docView.getDocument())
                return;

            for(int n = 0; n < plugins.size(); n++) {
                plugins.get(n).clearPins(document);
            }
        }
    }

    void releasePlugins() {
        synchronized (plugins) {

            PopupManager manager = reader.getMainFrame().getPopupManager();
            for(int n = 0; n < plugins.size(); n++) {
                PinPlugin pin = plugins.get(n);
                if (pin.pinItem != null) {
                    // The view id comes from iconId the same way addPlugin derived it from
                    // groupId, so the item is removed from the entry it was added to.
                    int viewid = UiTaskRunner.typeCodeOf(pin.iconId);
                    manager.removeItem(viewid, pin.pinItem.getId());
                }
                TextSelectTool textselecttool = (TextSelectTool) reader.getToolManager().getTool("TextSelectTool");
                if (textselecttool != null) {
                    if (pin.startHandler != null)
                        textselecttool.removeCallback(pin.startHandler);
                    if (pin.endHandler != null)
                        textselecttool.removeCallback(pin.endHandler);
                }
            }
            // The list is cleared only after every plugin's menu item and callbacks are removed.
            plugins.clear();
        }
    }


    void addPlugin(String groupId, int layer, String name, String itemTitle, String hint, Drawable image, String refPath) {
        synchronized (plugins) {
            // The PinPlugin constructor already registers the plugin's annotation handler with the
            // tool manager.
            PinPlugin plugin = new PinPlugin(toolHandler, this);
            plugin.iconId = groupId;
            plugin.layerIndex = layer;
            plugin.pluginName = name;
            plugin.title = itemTitle;
            plugin.label = hint;
            plugin.imagePath = refPath;
            plugins.add(plugin);

            PopupManager manager = reader.getMainFrame().getPopupManager();
            // Plugins with the same groupId share one bar entry, which is created on first use.
            int viewid = UiTaskRunner.typeCodeOf(groupId);
            ViewBarEntry bar = manager.getEntry(viewid);
            if (bar == null) {
                bar = new ViewBarEntry(viewid, MenuTitles.getMenuGroupTitle(viewid));
                manager.addEntry(bar);
            }
            // The item id is the plugin's layer. A second plugin with the same layer gets no item,
            // so its pinItem stays null and releasePlugins skips it.
            if (bar.getItem(plugin.getLayer()) == null) {
                ToolItem item = new ToolItem(AppContext.getInstance().getMainActivity(), plugin.getLayer(), plugin.title, image, new PluginRemoveListener(this, plugin));
                bar.addItem(item);
                plugin.pinItem = item;
            }

            TextSelectTool textselecttool = (TextSelectTool)reader.getToolManager().getTool("TextSelectTool");
            if	(textselecttool != null)
            {

                TextSelectTool.HandleEntry entry = new TextSelectTool.HandleEntry();
                // Both entries are stored on the plugin so that releasePlugins can remove them.
                entry.handleType = 18;
                entry.callback = new PointPickListener(this, plugin);
                textselecttool.addCallback(entry);
                plugin.startHandler = entry;

                entry = new TextSelectTool.HandleEntry();
                // 20: the entry hides the pins, 19: it shows them
                entry.handleType = visible ? 20 : 19;
                entry.callback = new PointActionListener(this, plugin, entry);
                textselecttool.addCallback(entry);
                plugin.endHandler = entry;
            }
        }
    }

    void setPinVisibleState(String tag, TextSelectTool.HandleEntry entry, Boolean v) {
        // Any plugin panel item for this tag is removed before the state changes.
        PluginPanelItem item = toolHandler.mPluginPanel.findItem(tag);
        if (item != null)
        {
            toolHandler.mPluginPanel.removeItem(item);
        }
        // A null v toggles: handle type 20 hides the pins, and any other type shows them. For
        // example, type 20 with null v gives visible false and type 19.
        if (v == null) {
            if (entry.handleType == 20) {
                // hide
                visible = false;
                entry.handleType = 19;
            }
            else {
                visible = true;
                entry.handleType = 20;
            }
        }
        else {
            if (v == false) {
                visible = false;
                entry.handleType = 19;
            }
            else {
                visible = true;
                entry.handleType = 20;
            }
        }
        // The whole view is repainted so every page redraws with the new state, and the script is
        // then told.
        docView.invalidate(null);

        this.notifyPinsVisibleChanged(tag);
    }


    void setActivePin(PinPlugin p) {
        // Calling this while the tool is active leaves the tool and keeps the old activePin, even
        // when p is a different plugin.
        if (reader.getToolManager().getActiveTool() != this) {
            reader.getToolManager().setActiveTool(this);
            activePin = p;
        }
        else
            reader.getToolManager().setActiveTool(null);
    }
    PinPlugin findPlugin(String tag) {
        synchronized (plugins) {
            for (int n = 0; n < plugins.size(); n++) {
                if (StringUtil2.isEqual(plugins.get(n).pluginName, tag)) {
                    return plugins.get(n);
                }
            }
        }
        return null;
    }

    PinPlugin getFirstPlugin() {
        synchronized (plugins) {
            PinPlugin plugin = null;
            if (plugins.size() > 0) {
                plugin = plugins.get(0);
            }
            return plugin;
        }
    }

    void preCreatePin(String tag, int pgidx, PointF pt) {
        sendPinEvent(tag, "preCreatePin", pgidx, pt, null);
    }

    void activatePin(String tag, int pg, PointF pos) {
        sendPinEvent(tag, "activePin", pg, pos, null);
    }
    void unactivatePin(String tag, int pg, PointF pos) {
        sendPinEvent(tag, "unActivePin", pg, pos, null);
    }

    void deletePin(String tag, int pg, PointF pos) {
        sendPinEvent(tag, "deletePin", pg, pos, null);
    }

    void movePin(String tag, int pg, PointF pos, String pinid) {
        sendPinEvent(tag, "movedPin", pg, pos, pinid);
    }

    void notifyPinsVisibleChanged(String tag) {
        // Page 0, an empty point and an empty id fill the values this event does not use.
        sendPinEvent(tag, "pinsVisibleChanged", 0, new PointF(), "");
    }


    /**
     * 给js发送事件
     */
    void sendPinEvent(String tag, String nm, int pg, PointF pt, String pinId) {
        DM_Event event = new DM_Event();
        // Data values: 0 is the plugin tag, 1 the page index, 2 the point and 3 the pin id.
        event.mType = 101;
        event.mNM = nm;

        event.mDatas.setValue(0, tag);
        event.mDatas.setValue(1, pg);
        event.mDatas.setValue(2, pt);
        event.mDatas.setValue(3, pinId);
        toolHandler.handleJniEvent(event, null, null);
    }

    void loadPin(String tag, String id, int pgidx, float x, float y, String userid) {
        PinPlugin plugin = findPlugin(tag);
        if (plugin != null) {
            plugin.createPin(id, pgidx, x, y, userid);

            PageView pv = reader.getDocView().getPageView(pgidx);
            if (pv != null) {
                // A null Rect repaints the whole page view. The repaint is skipped when no page
                // view is returned.
                pv.invalidate((Rect) null);
            }
        }
    }
    void removePinAt(String tag, String id, int pgidx, float x, float y) {
        PinPlugin plugin = findPlugin(tag);
        if (plugin != null) {
            plugin.removePin(id, pgidx, x, y);

            PageView pv = reader.getDocView().getPageView(pgidx);
            if (pv != null) {
                pv.invalidate((Rect) null);
            }
        }
        PointF pt = new PointF(x, y);
        // The deletePin event is sent even when no plugin matches the tag.
        deletePin(tag, pgidx, pt);
    }

    void focusPin(String tag, String pinid, int pgidx, float x, float y) {
        PinPlugin plugin = findPlugin(tag);
        if (plugin != null) {
            plugin.activatePin(pinid, pgidx, x, y);

            PageView pv = reader.getDocView().getPageView(pgidx);
            if (pv != null) {
                pv.invalidate((Rect) null);
            }
        }
    }

    boolean isVisible() {
        return visible;
    }
    void setCurrentVisible(boolean v) {
        PinPlugin plugin = getFirstPlugin();
        if (plugin != null) {
            // Only the first plugin's tag and end handler are used. Without an end handler, a
            // fresh HandleEntry receives the handle type change and only the visible flag matters.
            setPinVisibleState(plugin.pluginName, plugin.endHandler != null ? plugin.endHandler : new TextSelectTool.HandleEntry(), v);
        }
    }

}
