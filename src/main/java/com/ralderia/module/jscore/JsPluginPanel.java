/*
 * Plug-in panel shown in the reader's mode manager. It holds PluginPanelItem entries keyed by
 * integer tag, each with an optional page view stacked in rootLayout over a tab list. At most one
 * page is meant to be visible: selectPanel, PanelLoadTask and hideItem switch between a single
 * page and the tab list, and getVisibleItem finds whichever page is showing. The panel adds itself
 * to the container when an item is added and the container has no mode for its tag; clearItems, or
 * removing the last item, takes it out again. Page activation and deactivation go to the tool
 * handler as DM_Event objects.
 */
package com.ralderia.module.jscore;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.mode.IModeManager;
import com.ralderia.view.panel.IPanel;

import java.util.ArrayList;

public class JsPluginPanel implements IPanel {

	JSC_ToolHandler			toolHandler;
	int priority = 0;
	Context				context;
	String				title					= "";
	boolean						needsRefresh			= false;
	/**
	 * Holds tabList as its first child and every item page added later by initItemView, all
	 * filling the panel.
	 */
	RelativeLayout				rootLayout				= new RelativeLayout(AppContext.getInstance().getApplicationContext());
	/**
	 * Items can be looked up by tag, by name or by list position; addItem, findItem, clearItems
	 * and removeItem lock on this list, but other readers iterate it without the lock.
	 */
	ArrayList<PluginPanelItem>	items					= new ArrayList<PluginPanelItem>();
	/**
	 * Cached visibility; setVisible compares against it so the container and listeners hear only
	 * about real changes.
	 */
	boolean						visible;
	IModeManager panelContainer;
	int					iconRes;
	PanelTabList				tabList;

	JsPluginPanel(JSC_ToolHandler toolHandler) {
		this.toolHandler = toolHandler;
		context = AppContext.getInstance().getApplicationContext();

		// initialise variables
		panelContainer = AppContext.getInstance().getReaderContext().getMainFrame().getModeManager();
		// priority doubles as the panel's tag in the mode manager: getTag returns it, and
		// setVisible, addItem and PanelSwitchTask pass it to the container.
		priority = 100;
		title = AppResource.getString("js_plugin_panel_title", R.string.js_plugin_panel_title);
		iconRes = R.drawable._50400_js_plugin_panel_tabimg_selector;
		visible = false;

		tabList = new PanelTabList(context, this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(tabList, lp);

		// Registered on every construction; the shown code never unregisters the listener.
		registerDocListener();
	}

	int getItemCount() {
		return items.size();
	}

	@Override
	public View getTopBar() {
		return null;
	}

	@Override
	public int getTag() {
		return priority;
	}

	@Override
	public boolean hasTopBar() {
		return false;
	}

	@Override
	public View getContentView() {
		return rootLayout;
	}

	@Override
	public int getIconResId() {
		return iconRes;
	}

	@Override
	public StateListDrawable getIconDrawable() {
		return null;
	}

	@Override
	public String getTitle() {
		return title;
	}

	void setNeedsRefresh(boolean flag) {
		needsRefresh = flag;
	}

	boolean isNeedsRefresh() {
		return needsRefresh;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isExclusive() {
		return false;
	}

	public void setVisible(boolean flag) {
		// Repeating the current value does nothing, so neither the container nor the panel-changed
		// listeners are called again.
		if (visible != flag) {
			visible = flag;
			panelContainer.setPanelVisible(priority, visible);

			AppContext.getInstance().getEventManager().notifyPanelChanged(this);
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void onActivated() {
		// The refresh flag is consumed here, so the one-second deactivate check is scheduled at
		// most once per setNeedsRefresh(true).
		if (needsRefresh) {
			setNeedsRefresh(false);
			DeactivateCheckTask deactivateCheckTask = new DeactivateCheckTask(this);
			if (visible) {
				boolean hasAttention = false;
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).attention) {
						hasAttention = true;
						break;
					}
				}
				// Nothing is hidden at this point; the posted task checks attention again when it
				// runs, so attention set within that second keeps the panel visible.
				if (!hasAttention) {
					Handler handler = AppContext.getInstance().getThreadManager().getMainHandler();
					handler.postDelayed(deactivateCheckTask, 1000);
				}
			}
		}

		// A visible tab list means no page is selected, so there is no item to send an activate
		// event for.
		if (tabList.getVisibility() == View.VISIBLE) {
			return;
		}

		PluginPanelItem item = getVisibleItem();
		if (null != item) {
			sendActivateEvent(item.tag);
		}
	}

	@Override
	public void onDeactivated() {
		// Same guard as onActivated: with the tab list showing, no page was active, so no
		// deactivate event is sent.
		if (tabList.getVisibility() == View.VISIBLE) {
			return;
		}

		PluginPanelItem item = getVisibleItem();
		if (null != item) {
			sendDeactivateEvent(item.tag);
		}
	}

	void registerDocListener() {
		AppContext.getInstance().getEventManager().registerListener(new DocChangeListener(this));
	}

	void selectPanel(int index) {
		PluginPanelItem pItem = null;
		for (int i = 0; i < items.size(); i++) {
			PluginPanelItem item = items.get(i);
			// Every item with a matching tag is shown and every other item is hidden. With tags 3
			// and 5, selectPanel(5) shows item 5, hides item 3 and hides the tab list;
			// selectPanel(9) hides both pages and shows the tab list again.
			if (item.tag == index) {
				if (null != item.view) {
					item.view.setVisibility(View.VISIBLE);
				}
				pItem = item;
				continue;
			}

			if (null != item.view) {
				item.view.setVisibility(View.INVISIBLE);
			}
		}

		if (null != pItem) {
			tabList.setVisibility(View.INVISIBLE);
		} else {
			tabList.setVisibility(View.VISIBLE);
		}
	}

	void activatePanelAsync(final int index) {
		SimpleCallback<Void, Void, Void> aTask = new PanelSwitchTask(this, index);
		// The switch runs later as a PanelSwitchTask through UiTaskRunner; if that task reports
		// failure, nothing changes.
		UiTaskRunner.post(aTask);
	}

	void activateByTitle(String title) {
		PluginPanelItem item = null;
		for (int i = 0; i < items.size(); ++i) {
			PluginPanelItem t = items.get(i);
			// The argument is compared with each item's name field, not its title; the first match
			// wins, and a missing name does nothing.
			if (StringUtil2.isEqual(t.name, title)) {
				item = t;
				break;
			}
		}

		if (null == item) {
			return;
		}

		activatePanelAsync(item.tag);
	}

	void setAttention(int index, boolean attention) {
		for (int i = 0; i < items.size(); i++) {
			PluginPanelItem item = items.get(i);
			// Every item carrying this tag gets the new flag.
			if (item.tag == index)
				item.attention = attention;
		}
		BaseAdapter tabAdapter = (BaseAdapter) tabList.getAdapter();
		tabAdapter.notifyDataSetChanged();
		// Panel visibility follows this call's flag alone: clearing attention on one item hides
		// the whole panel even if another item still has attention.
		setVisible(attention);
	}

	PluginPanelItem addItem(String name, int tag, String title, String url, String desc, BitmapDrawable icon, ArrayList<String> tags, int flags) {
		synchronized (items) {
			PluginPanelItem item = new PluginPanelItem();
			item.name = name;
			item.tag = tag;
			item.title = title;
			item.url = url;
			item.desc = desc;
			item.icon = icon;
			item.tags = tags;
			// A null tags list is replaced with an empty one, so loadIfCpdfDoc and loadIfCdrmDoc
			// always have a list to scan.
			if (null == item.tags) {
				item.tags = new ArrayList<String>();
			}
			item.flags = flags;
			items.add(item);

			// The container check happens on every add, so the panel registers itself when the
			// container has no mode under its tag, normally on the first item, and is shown at
			// once only if a refresh is pending.
			if (null == panelContainer.getModeById(getTag())) {
				tabList.setVisibility(View.VISIBLE);
				panelContainer.addPanel(this);
				if (isNeedsRefresh()) {
					setVisible(true);
				}
			}

			PanelTabAdapter tabAdapter = (PanelTabAdapter) tabList.getAdapter();
			tabAdapter.notifyDataSetChanged();
			return item;
		}
	}

	void initItemView(int index, int htmlViewTag) {
		PluginPanelItem item = findItemByTag(index);
		if (null != item) {
			// Builds the view only while the item has no listener; once lazyLoadHtmlView has
			// attached one, further calls do nothing.
			if (null == item.listener) {
				item.htmlViewTag = htmlViewTag;

				item.view = (LinearLayout) LinearLayout.inflate(context, R.layout._50400_js_plugin_panel_content, null);
				ImageView imgBtn = (ImageView) item.view.findViewById(R.id.js_plugin_panel_content_icon);
				TextView txtTitle = (TextView) item.view.findViewById(R.id.js_plugin_panel_content_title);
				LinearLayout contentLayout = (LinearLayout) item.view.findViewById(R.id.js_plugin_panel_content);
				txtTitle.setText(item.title);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				rootLayout.addView(item.view, params);

				// Pages start hidden; selectPanel or PanelLoadTask makes one visible later.
				item.view.setVisibility(View.INVISIBLE);
				
				imgBtn.setOnClickListener(new ContentClickListener(this, item));

				DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
				// Three separate triggers can each load the page: a current document with a CPDF
				// id for items tagged "cpdfdoc", a document waiting for a key for items tagged
				// "cdrmdoc", and a docId and path pair from the tool handler's focused list.
				// Repeat loads return at once because the listener guard in lazyLoadHtmlView stops
				// them.
				if (doc != null && !StringUtil2.isEmpty(doc.getCpdfDocId())) {
					loadIfCpdfDoc(item);
				}
				
				DM_Document doc2 = AppContext.getInstance().getReaderContext().getDocumentManager().getCurrentDocument();
				if (doc2!=null && doc2.isWaitingKey()) {
					loadIfCdrmDoc(item);
				} else {
					AppLogger.error("HTML", "--- ### load html view error: " + (doc2==null ? "doc == null":"doc != null"));
					if (doc2 != null) {
						AppLogger.error("HTML", "--- ### load html view error: waiting key = " + doc2.isWaitingKey());
					}
				}
				
				DM_Document filedoc = AppContext.getInstance().getReaderContext().getDocumentManager().getCurrentDocument();
				if (null != filedoc && !StringUtil2.isEmpty(filedoc.getFileDescriptor().docId)) {
					String distDocId = filedoc.getFileDescriptor().docId;
					ArrayList<String> docIds = new ArrayList<String>();
					ArrayList<String> filePaths = new ArrayList<String>();
					toolHandler.getFocuesedDocFromDb(docIds, filePaths);
					for (int i = 0; i < docIds.size(); ++i) {
						String docId = docIds.get(i);
						// Matches by position: docIds.get(i) and filePaths.get(i) are read as one
						// pair, and the path is compared with the item's name.
						if (StringUtil2.isEqual(distDocId, docId) && StringUtil2.isEqual(filePaths.get(i), item.name)) {
							lazyLoadHtmlView(item);
							break;
						}
					}
				}
			}
		}
	}

	void lazyLoadHtmlView(PluginPanelItem item) {
    	AppLogger.debug("HTML", "--- ### load html view - lazyLoadHtmlView 111 ### --- " + item.title);
		// Needs a positive htmlViewTag, which initItemView stores, and no attached listener, so
		// each item loads its html view at most once.
		if (null != item.listener || 0 >= item.htmlViewTag) {
			return;
		}

		HtmlPanelView htmlView = toolHandler.getHtmlViewByTag(item.htmlViewTag);
    	if (null != htmlView) {
    		AppLogger.debug("HTML", "--- ### load html view - lazyLoadHtmlView loadUrl 111 ### --- " + item.name);
    		// The default URL is loaded only when the view has no URL yet, so a page already
    		// loaded keeps its state.
    		if (StringUtil2.isEmpty(htmlView.getUrl())) {
    			htmlView.loadUrl(htmlView.defaultUrl);
        		AppLogger.info("HTML", "--- ### load html view - lazyLoadHtmlView loadUrl 222 ### --- " + item.name);
    		}
    		item.setListener(htmlView);
			if (null != item.view) {
				LinearLayout contentLayout = (LinearLayout) item.view.findViewById(R.id.js_plugin_panel_content);
				// The view is detached from any earlier parent first, because Android refuses to
				// add a child that already has a parent.
				if (null != item.listener.getParent()) {
					((ViewGroup) item.listener.getParent()).removeView(item.listener);
				}
				RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				contentLayout.removeAllViews();
				contentLayout.addView(item.listener, contentLp);
			}
    		AppLogger.info("HTML", "--- ### load html view - lazyLoadHtmlView 222 ### --- " + item.title);
    	}
	}

	PluginPanelItem getItem(int index) {
		// Looks up by list position, not by tag; a position at or past the end returns null, and a
		// negative one makes ArrayList throw.
		if (index >= items.size()) {
			return null;
		}

		return items.get(index);
	}

	/**
	 * Despite the parameter name, this compares tags and returns the first item whose tag matches.
	 */
	PluginPanelItem findItemByTag(int index) {
		for (int i = 0; i < items.size(); ++i) {
			if (items.get(i).tag == index) {
				return items.get(i);
			}
		}

		return null;
	}

	PluginPanelItem findItem(String name) {
		synchronized (items) {
			for (int i = 0; i < items.size(); ++i) {
				if (StringUtil2.isEqual(items.get(i).name, name)) {
					return items.get(i);
				}
			}

			return null;
		}
	}

	PluginPanelItem getVisibleItem() {
		for (int i = 0; i < items.size(); ++i) {
			PluginPanelItem item = items.get(i);
			// Returns the first item whose page is visible; items without a built view never
			// count.
			if (null != item.view && item.view.getVisibility() == View.VISIBLE) {
				return item;
			}
		}

		return null;
	}

	void clearItems() {
		synchronized (items) {
			for (int i = 0; i < items.size(); i++) {
				PluginPanelItem item = items.get(i);
				if (null != item.view) {
					rootLayout.removeView(item.view);
				}
			}
			// After clearing, the panel leaves the container; the next addItem adds it back
			// because the container then has no mode under its tag.
			items.clear();
			panelContainer.removePanel(this);
			tabList.setVisibility(View.VISIBLE);
		}
	}

	void hideItem(PluginPanelItem item) {
		// Shows the tab list before hiding the page, so the panel is never left blank; a
		// deactivate event goes out even if the item never had a view.
		tabList.setVisibility(View.VISIBLE);

		if (null != item.view) {
			item.view.setVisibility(View.INVISIBLE);
		}

		sendDeactivateEvent(item.tag);
	}

	void loadItemAsync(PluginPanelItem pItem) {
		SimpleCallback<Void, Void, Void> aTask = new PanelLoadTask(this, pItem);
		// Loading and showing happen later through PanelLoadTask on UiTaskRunner.
		UiTaskRunner.post(aTask);
	}
	
	void sendActivateEvent(int tag) {
		DM_Event evt = new DM_Event();
		// Activate and deactivate events share type 101 and differ only in mNM, so the receiver
		// tells them apart by name, with the item's tag in mTag.
		evt.mType = 101;
		evt.mNM = "panelActivate";
		evt.mTag = tag;

		toolHandler.handleJniEvent(evt, null, null);
	}

	void sendDeactivateEvent(int tag) {
		DM_Event evt = new DM_Event();
		evt.mType = 101;
		evt.mNM = "panelDeactive";
		evt.mTag = tag;

		toolHandler.handleJniEvent(evt, null, null);
	}

	void loadIfCpdfDoc(PluginPanelItem pItem) {
		ArrayList<String> tags = pItem.tags;
		if (null != tags) {
			for (int i = 0; i < tags.size(); ++i) {
				// Only an exact "cpdfdoc" entry in the item's tags counts; other items stay
				// unloaded.
				if (StringUtil2.isEqual(tags.get(i), "cpdfdoc")) {
					lazyLoadHtmlView(pItem);
					break;
				}
			}
		}
	}

	void loadIfCdrmDoc(PluginPanelItem pItem) {
		ArrayList<String> tags = pItem.tags;
		if (null != tags) {
			for (int i = 0; i < tags.size(); ++i) {
				if (StringUtil2.isEqual(tags.get(i), "cdrmdoc")) {
					lazyLoadHtmlView(pItem);
					break;
				}
			}
		}
	}
	
	void refreshForDocument(DM_Document doc) {
		// Does nothing unless the document has a non-empty CPDF id; then every item tagged
		// "cpdfdoc" is lazy-loaded.
		if (null != doc && !StringUtil2.isEmpty(doc.getCpdfDocId())) {
	    	for (int i = 0; i < items.size(); ++i) {
	    		PluginPanelItem pItem = items.get(i);
	    		loadIfCpdfDoc(pItem);
	    	}
		}
	}

	void refreshAdapter() {
		// Skipped while tabList or its adapter is still null, so it can be called before the tab
		// list is set up.
		if (tabList != null && tabList.getAdapter() != null) {
			((PanelTabAdapter) (tabList.getAdapter())).notifyDataSetChanged();
		}
	}

	/** A plug-in panel: its page (htmlPath) under tag panelId; type goes into the item's flags. */
	PluginPanelItem registerPanel(String name, int type, String desc, String title, String htmlPath, BitmapDrawable icon,
			ArrayList<String> tags, int panelId) {
		// registerPanel passes its arguments to addItem in a different order: panelId becomes the
		// tag and type becomes flags.
		return addItem(name, panelId, title, htmlPath, desc, icon, tags, type);
	}

	/** Shows item's page (its tab list hides). */
	void selectItem(PluginPanelItem item) {
		selectPanel(item.tag);
		// Unlike PanelSwitchTask, this switches at once on the calling thread and sends the
		// activate event itself.
		sendActivateEvent(item.tag);
	}

	/** Takes item off the panel; the panel leaves the container with its last item. */
	void removeItem(PluginPanelItem item) {
		boolean shown;
		synchronized (items) {
			// The visibility check has to run before the item leaves the list, because
			// getVisibleItem only searches items.
			shown = item == getVisibleItem();
			if (null != item.view)
				rootLayout.removeView(item.view);
			items.remove(item);
			if (items.isEmpty()) {
				panelContainer.removePanel(this);
				tabList.setVisibility(View.VISIBLE);
			}
		}
		if (shown)
			hideItem(item);
		refreshAdapter();
	}

	/** Shows (visible) or hides the page of the item under tag. */
	void setPanelVisible(int tag, boolean visible) {
		PluginPanelItem item = findItemByTag(tag);
		if (item == null)
			return;
		if (visible)
			selectItem(item);
		else
			hideItem(item);
	}

	/** state 0 hides the html view with viewId, any other state shows it. */
	void setHtmlView(int viewId, int state) {
		// The lock on toolHandler.mHtmlViewList is held while it is iterated, and every view with
		// this viewId is changed, not only the first.
		synchronized (toolHandler.mHtmlViewList) {
			for (HtmlPanelView view : toolHandler.mHtmlViewList) {
				if (view.viewId == viewId)
					view.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
			}
		}
	}
}
