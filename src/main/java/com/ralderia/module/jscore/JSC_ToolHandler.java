package com.ralderia.module.jscore;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ViewBarEntry;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.TitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The scripting plug-ins: plug-ins found in the plug-in folder (each a folder with manifest.json,
 * its pages and strings), their panels, tool buttons, pins and html views, and the bridge that
 * runs their script callbacks in their html views.
 */
public class JSC_ToolHandler implements DocSelection {
    public static final String INLINE_PLUGIN_NAME = "Inline";
    public static final String PLUGIN_INLINE_FREQUENCY_KEY = "plugin_inline_frequency";
    static final String NAME = "JSC_ToolHandler";

    /** A plug-in: its name, folder and manifest. */
    public class PluginInfo {
        public String pluginName;
        public String title;
        public String version;
        /** The plug-in's folder; baseDir ends with "/". */
        public String path;
        public String baseDir;
        public JSONObject manifest;
    }

    /** A button a plug-in adds to the more menu or the extra toolbar. */
    public class ToolButton {
        public String pluginId;
        public String buttonId;
        public String text;
        public Integer priority;
        public String htmlPath;
        public BitmapDrawable icon;
        public BitmapDrawable pressedIcon;
        /** The view showing the button, once it is on a bar. */
        public View buttonView;
    }

    /** The buttons of one group, in priority order. */
    public class ToolButtonGroup {
        public String groupId;
        final ArrayList<ToolButton> buttons = new ArrayList<ToolButton>();

        public ToolButton findButton(String buttonId) {
            for (ToolButton button : buttons) {
                if (button.buttonId != null && button.buttonId.equals(buttonId))
                    return button;
            }
            return null;
        }

        /** Adds button in priority order; false when its id is in the group already. */
        public boolean addButton(ToolButton button) {
            if (findButton(button.buttonId) != null)
                return false;
            int at = buttons.size();
            int priority = button.priority != null ? button.priority : Integer.MAX_VALUE;
            for (int i = 0; i < buttons.size(); i++) {
                Integer other = buttons.get(i).priority;
                if ((other != null ? other : Integer.MAX_VALUE) > priority) {
                    at = i;
                    break;
                }
            }
            buttons.add(at, button);
            return true;
        }
    }

    /** Which plug-in button was used. */
    public class ToolButtonItem {
        public String pluginId;
        public String buttonId;
    }

    /** The script function a button runs. */
    public class ToolButtonAction {
        public String callback;
    }

    /** What a plug-in page may call as window.external. */
    public class JSC_JavaScriptInterface {
        final HtmlPanelView view;

        public JSC_JavaScriptInterface(HtmlPanelView view) {
            this.view = view;
        }

        @JavascriptInterface
        public String getPluginName() {
            return view.pluginName;
        }

        @JavascriptInterface
        public String getString(String key) {
            PluginInfo info = getPlugin(view.pluginName);
            return info == null ? "" : mStringParser.getString(info.baseDir, key, "");
        }

        @JavascriptInterface
        public void postEvent(String name, String json) {
            DM_Event event = new DM_Event();
            event.mNM = name;
            event.mDatas.setValue(0, view.pluginName);
            event.mDatas.setValue(1, json);
            handleJniEvent(event, null, null);
        }
    }

    /** Finds the plug-ins in the plug-in folder and tells them about page changes. */
    class PluginManager {
        /** Reads the plug-in folder again; with clearFirst the known plug-ins are dropped first. */
        void reloadPlugins(boolean clearFirst, boolean notify) {
            synchronized (mPluginItems) {
                if (clearFirst)
                    mPluginItems.clear();
                File[] dirs = new File(getPluginFolder()).listFiles();
                if (dirs != null) {
                    for (File dir : dirs) {
                        if (dir.isDirectory() && getPlugin(dir.getName()) == null) {
                            PluginInfo info = readPlugin(dir);
                            if (info != null)
                                mPluginItems.add(info);
                        }
                    }
                }
            }
            if (notify && mPluginPanel != null)
                mPluginPanel.refreshAdapter();
        }

        void onPageChanged(int pageIndex) {
            callScripts("onPageChanged", String.valueOf(pageIndex));
        }
    }

    /** Strings of a plug-in (strings.json, by locale) and "key=value&..." parameters. */
    class StringParser {
        private final HashMap<String, JSONObject> cache = new HashMap<String, JSONObject>();

        /** value i of "a&b&c" goes to params i+1; "k=v" parts keep only the value. */
        void parseParams(String message, AppParams params) {
            if (message == null)
                return;
            String[] parts = message.split("&");
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                int eq = part.indexOf('=');
                params.setValue(i + 1, eq >= 0 ? part.substring(eq + 1) : part);
            }
        }

        String getString(String dir, String key, String def) {
            if (dir == null || key == null)
                return def;
            JSONObject strings = load(dir);
            return strings != null ? strings.optString(key, def) : def;
        }

        private JSONObject load(String dir) {
            synchronized (cache) {
                if (cache.containsKey(dir))
                    return cache.get(dir);
                String lang = Locale.getDefault().getLanguage();
                JSONObject all = readJson(new File(dir, "strings.json"));
                JSONObject strings = all == null ? null : (all.optJSONObject(lang) != null ? all.optJSONObject(lang) : all.optJSONObject("en"));
                cache.put(dir, strings);
                return strings;
            }
        }
    }

    boolean mModuleInited;
    ReaderContext mRead;
    DocView mDocViewer;
    JsPluginPanel mPluginPanel;
    PinTool mPinToolMgr;
    final PluginManager mPluginMgr = new PluginManager();
    final StringParser mStringParser = new StringParser();
    final ArrayList<String> mBalloonList = new ArrayList<String>();
    final ArrayList<HtmlPanelView> mHtmlViewList = new ArrayList<HtmlPanelView>();
    int mHtmlViewBase;
    int mHtmlViewCounter;
    final ArrayList<PluginInfo> mPluginItems = new ArrayList<PluginInfo>();
    /** Contents of plug-in annotations kept for the current document. */
    final ArrayList<String> mAnnotContentList = new ArrayList<String>();
    final ArrayList<ToolButtonGroup> mToolButtonGroupList = new ArrayList<ToolButtonGroup>();
    final ArrayList<ToolButtonGroup> mExtToolButtonGroupList = new ArrayList<ToolButtonGroup>();
    String mOldToken;
    String mDownloadFolder;

    /** Prepares the panel and pin tool and reads the installed plug-ins. */
    public void init() {
        mRead = AppContext.getInstance().getReaderContext();
        mDocViewer = mRead.getDocView();
        mDownloadFolder = new File(FileUtils.getCacheDir(), "plugins").getPath();
        mPluginPanel = new JsPluginPanel(this);
        mPinToolMgr = new PinTool(this);
        mPluginMgr.reloadPlugins(true, false);
        mModuleInited = true;
    }

    /** Installed plug-ins live in "plugins" under the program's folder. */
    String getPluginFolder() {
        return new File(FileUtils.getAppDirectory(), "plugins").getPath();
    }

    /** Where plug-in updates are asked for; a setting, like every service address. */
    String getUpgradeServerUrl() {
        return AppContext.getInstance().getSettings().getString("JSCoreModule", "upgrade_server_url", "");
    }

    public PluginInfo getPlugin(String name) {
        if (name == null)
            return null;
        synchronized (mPluginItems) {
            for (PluginInfo info : mPluginItems) {
                if (name.equals(info.pluginName))
                    return info;
            }
        }
        return null;
    }

    private PluginInfo readPlugin(File dir) {
        JSONObject manifest = readJson(new File(dir, "manifest.json"));
        if (manifest == null)
            return null;
        PluginInfo info = new PluginInfo();
        info.pluginName = manifest.optString("name", dir.getName());
        info.title = manifest.optString("title", info.pluginName);
        info.version = manifest.optString("version", "");
        info.path = dir.getPath();
        info.baseDir = dir.getPath() + "/";
        info.manifest = manifest;
        return info;
    }

    static JSONObject readJson(File file) {
        if (!file.isFile())
            return null;
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0)
                        break;
                    off += n;
                }
                return new JSONObject(new String(data, 0, off, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    ToolButtonGroup getToolButtonGroup(String groupId) {
        return findGroup(mToolButtonGroupList, groupId);
    }

    ToolButtonGroup getExtToolButtonGroup(String groupId) {
        return findGroup(mExtToolButtonGroupList, groupId);
    }

    private static ToolButtonGroup findGroup(ArrayList<ToolButtonGroup> groups, String groupId) {
        synchronized (groups) {
            for (ToolButtonGroup group : groups) {
                if (group.groupId != null && group.groupId.equals(groupId))
                    return group;
            }
        }
        return null;
    }

    /** The script function plug-in buttons call, with the button id and the plug-in id. */
    static final String BUTTON_CALLBACK = "onToolButtonClicked";

    private ToolButtonClickListener clickListenerFor(ToolButton button) {
        ToolButtonItem item = new ToolButtonItem();
        item.pluginId = button.pluginId;
        item.buttonId = button.buttonId;
        ToolButtonAction action = new ToolButtonAction();
        action.callback = BUTTON_CALLBACK;
        return new ToolButtonClickListener(this, item, action);
    }

    /** Shows the button in the plug-in group (10) of the more menu. */
    void addButtonToMoreMenu(ToolButtonGroup group, ToolButton button) {
        ViewBarEntry entry = mRead.getMainFrame().getPopupManager().getEntry(10);
        if (entry == null) {
            entry = new ViewBarEntry(10, AppResource.getString("menu_more_jsplugin_group", R.string.menu_more_jsplugin_group));
            mRead.getMainFrame().getPopupManager().addEntry(entry);
        }
        final ToolButtonClickListener listener = clickListenerFor(button);
        ToolItem item = new ToolItem(AppContext.getInstance().getApplicationContext(), button.buttonId.hashCode(), button.text,
                button.icon, new ToolItemClickListener() {
                    @Override
                    public void onItemClick(ToolItem item) {
                        listener.onClick(item.getView());
                    }
                });
        entry.addItem(item);
        button.buttonView = item.getView();
    }

    /** Shows the button on the top bar of the reader. */
    void addButtonToExtToolbar(ToolButtonGroup group, ToolButton button) {
        TitleView view = new TitleView(AppContext.getInstance().getApplicationContext());
        view.setImageDrawable(button.icon);
        view.setItemId(button.buttonId.hashCode());
        view.setOnClickListener(clickListenerFor(button));
        mRead.getMainFrame().getTopBar().addItem(view, ITB_BaseBar.TB_Position.Position_RB);
        button.buttonView = view.getView();
    }

    void removeAllToolButtons() {
        synchronized (mToolButtonGroupList) {
            ViewBarEntry entry = mRead.getMainFrame().getPopupManager().getEntry(10);
            for (ToolButtonGroup group : mToolButtonGroupList) {
                for (ToolButton button : group.buttons) {
                    if (entry != null)
                        entry.removeItem(button.buttonId.hashCode());
                }
            }
            mToolButtonGroupList.clear();
        }
    }

    void removeAllExtToolButtons() {
        synchronized (mExtToolButtonGroupList) {
            for (ToolButtonGroup group : mExtToolButtonGroupList) {
                for (ToolButton button : group.buttons)
                    mRead.getMainFrame().getTopBar().removeItemById(button.buttonId.hashCode());
            }
            mExtToolButtonGroupList.clear();
        }
    }

    void addHtmlView(HtmlPanelView view) {
        synchronized (mHtmlViewList) {
            view.tag = ++mHtmlViewCounter;
            mHtmlViewList.add(view);
        }
    }

    HtmlPanelView getHtmlViewByTag(int tag) {
        synchronized (mHtmlViewList) {
            for (HtmlPanelView view : mHtmlViewList) {
                if (view.tag == tag)
                    return view;
            }
        }
        return null;
    }

    /** Drops the html views that no panel shows (those made since the last reset). */
    void removeAllNonePanelHtmlViews() {
        synchronized (mHtmlViewList) {
            for (int i = mHtmlViewList.size() - 1; i >= 0; i--) {
                HtmlPanelView view = mHtmlViewList.get(i);
                if (view.viewId == 0) {
                    view.destroy();
                    mHtmlViewList.remove(i);
                }
            }
        }
    }

    /**
     * Runs script function index of functions in every plug-in html view, with args (typed by
     * types: "string" is quoted, anything else passed as it is).
     */
    void callJavaScriptHFunction(ArrayList functions, Integer index, ArrayList args, ArrayList types) {
        if (functions == null || index == null || index < 0 || index >= functions.size())
            return;
        StringBuilder call = new StringBuilder(String.valueOf(functions.get(index))).append('(');
        if (args != null) {
            for (int i = 0; i < args.size(); i++) {
                if (i > 0)
                    call.append(',');
                boolean text = types == null || i >= types.size() || "string".equals(types.get(i));
                call.append(text ? JSONObject.quote(String.valueOf(args.get(i))) : String.valueOf(args.get(i)));
            }
        }
        evaluate(call.append(')').toString());
    }

    /** A tool button was used: its script callback runs with the button and plug-in ids. */
    void callToolButtonCallck(String callback, String buttonId, String pluginId) {
        if (callback == null || callback.length() == 0)
            return;
        evaluate(callback + "(" + JSONObject.quote(buttonId) + "," + JSONObject.quote(pluginId) + ")");
    }

    private void callScripts(String function, String arg) {
        evaluate("if (typeof " + function + " === 'function') " + function + "(" + JSONObject.quote(arg) + ")");
    }

    private void evaluate(final String script) {
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHtmlViewList) {
                    for (HtmlPanelView view : mHtmlViewList)
                        view.runScript(script);
                }
            }
        });
    }

    /** Sends a plug-in event to the document core through this tool, answered on the UI thread. */
    int handleJniEvent(DM_Event event, AppParams in, AppParams out) {
        if (mRead == null || mDocViewer == null || mDocViewer.getDocument() == null)
            return -1;
        mRead.getToolManager().notifyEvent(1, getName(), event, mDocViewer.getDocument(), null);
        return 0;
    }

    /** As handleJniEvent, but the event runs before those already queued. */
    int handleJniEventSync(DM_Event event, AppParams in, AppParams out) {
        if (mRead == null || mDocViewer == null || mDocViewer.getDocument() == null)
            return -1;
        mRead.getToolManager().notifyEventAfter(1, getName(), event, mDocViewer.getDocument(), null);
        return 0;
    }

    /**
     * The connected documents the plug-ins track, from "tracked_docs" in the settings (a JSON
     * list of {"docId", "path"}): ids and paths go to the two lists.
     */
    void getFocuesedDocFromDb(ArrayList<String> docIds, ArrayList<String> filePaths) {
        String json = AppContext.getInstance().getSettings().getString("JSCoreModule", "tracked_docs", "[]");
        try {
            JSONArray docs = new JSONArray(json);
            for (int i = 0; i < docs.length(); i++) {
                JSONObject doc = docs.getJSONObject(i);
                docIds.add(doc.optString("docId"));
                filePaths.add(doc.optString("path"));
            }
        } catch (JSONException e) {
            // a damaged list counts as empty
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int correspondingReadState() {
        return 0;
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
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

    /** Page changes reach the plug-ins; other core events are not the plug-ins' concern. */
    @Override
    public int handleEventFromJni(int type, AppParams inParams, AppParams outParams) {
        if (inParams != null && inParams.getValue(AppParams.PARAM_PAGEINDEX) instanceof Integer)
            mPluginMgr.onPageChanged((Integer) inParams.getValue(AppParams.PARAM_PAGEINDEX));
        return 0;
    }
}
