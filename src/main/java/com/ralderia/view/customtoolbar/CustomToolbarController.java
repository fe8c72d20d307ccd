/*
 * Keeps a user-built toolbar of annotation and edit tools. The tool list is stored in preferences
 * as one delimited string, parsed into ToolSlot entries in slots, and drawn into the host
 * container as TitleView buttons beside a color preview and an add button. An editing dialog built
 * on mainView lets the user append tools from per-tool add buttons and tune each tool's default
 * color, opacity, style, font and line width through the shared property bar. Selecting a slot
 * updates the preview and notifies the ItemListener registered for that slot's tool id. Each added
 * tool is written back at once through serializeTools.
 */
package com.ralderia.view.customtoolbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.annot.fileattachment.AttachmentIconAdapter;
import com.ralderia.annot.stamp.StampIconMapper;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.iab.IapCallback;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.module.editor.EditModule;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.common.UICircleColorImageView;
import com.ralderia.view.customtoolbar.grid.CustomToolAdapter;
import com.ralderia.view.customtoolbar.grid.CustomToolGrid;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomToolbarController {
    /**
     * Labels for the attachment icon list, filled in initListView; label i belongs to
     * iconResIds[i], so both arrays must keep the same order and the same length of four.
     */
    private String[] iconLabels;
    /**
     * Icons for the attachment icon list shown as a property bar tab; showPropertyBar uses
     * attachItem.style as the selected row, so reordering this array changes which icon a stored
     * style value points at.
     */
    private int[] iconResIds = new int[]{R.drawable._50200_pb_fat_type_graph, R.drawable._50200_pb_fat_type_paperclip, R.drawable._50200_pb_fat_type_pushpin, R.drawable._50200_pb_fat_type_tag};

    private TopBar titleBar;
    private TitleView closeButton;

    private ListView toolListView;
    /**
     * Package-visible; showPropertyBar preselects the row at attachItem.style in it before the
     * list tab is shown.
     */
    AttachmentIconAdapter listAdapter;
    /**
     * Holds toolListView and is passed whole to the property bar as the extra tab of the
     * attachment tool.
     */
    private LinearLayout listContainer;

    private GridView standardStampGrid;
    private GridView signStampGrid;
    private GridView dynamicStampGrid;

    /**
     * Roots inflated from one shared grid layout; each holds its own GridView and is given to the
     * property bar as one stamp tab.
     */
    private View standardStampView;
    private View signStampView;
    private View dynamicStampView;

    /**
     * Host view from the constructor; buildToolbar swaps its children for the add entry or the
     * custom bar, but only while the inMode preference is true.
     */
    private ViewGroup container;
    /**
     * Reused across builds unless needRebuild is set; fillToolbarLayout refills its left part on
     * every build.
     */
    private LinearLayout customBarLayout;
    /**
     * Shown instead of the custom bar while no toolbar is saved; a tap on it goes to
     * AddLayoutClickListener.
     */
    private LinearLayout addButtonLayout;

    // Default settings of each tool
    private ToolItem noteItem;
    private ToolItem attachItem;
    /**
     * Package-visible, unlike its siblings; its style picks the stamp icon through
     * StampIconMapper, both for the stamp property button and for stamp slots.
     */
    ToolItem stampItem;
    private ToolItem typewriterItem;
    private ToolItem textboxItem;
    private ToolItem calloutItem;
    private ToolItem highlightItem;
    private ToolItem underlineItem;
    private ToolItem strikeoutItem;
    private ToolItem squigglyItem;
    private ToolItem replaceItem;
    private ToolItem insertItem;
    private ToolItem areaHighlightItem;
    private ToolItem pencilItem;
    private ToolItem markerItem;
    private ToolItem eraserItem;
    private ToolItem squareItem;
    private ToolItem circleItem;
    private ToolItem arrowItem;
    private ToolItem lineItem;

	//自定义ToolBar
    private TitleView addButton;

	/**
	 * Root of the editing dialog; it is inflated first in initMainView because initToolDefaults
	 * and every findViewById in this class read from it.
	 */
	View mainView;
    /**
     * Recreated by initEditGrid on every showDialog, along with the grid it feeds.
     */
    CustomToolAdapter customAdapter;
	private CustomToolGrid customGrid;
    /**
     * Passed to each ItemListener.onItemSelected call so a listener can call back into this
     * controller.
     */
    CustomToolbarController.ToolbarCallback toolbarCallback = new ToolbarCallbackImpl(this);
    /**
     * One instance shared by the two title views and every add and property button wired in
     * initMainView.
     */
    private View.OnClickListener titleClickListener = new TitleClickListener(this);

    /**
     * 下面的变量是记录自定义工具栏的所有的按钮状态
     */
    ToolItem selectedItem;
    /**
     * Read once in the constructor; showDialog uses it to take the column count from the screen
     * width on tablets and from the root layout width otherwise.
     */
    boolean isTablet;
    /**
     * Number of grid columns; showDialog sets it before initEditGrid reads it.
     */
    int columnCount;
    UIMatchDialog dialog;
    /**
     * Set by selectPosition: false when the chosen slot is one of tool ids 171 to 175, true in the
     * other cases.
     */
    boolean hasSelection;
    /**
     * At most one listener per tool id: HashMap.put replaces an earlier listener registered for
     * the same id.
     */
    HashMap<Integer, CustomToolbarController.ItemListener> itemListeners = new HashMap<Integer, CustomToolbarController.ItemListener>();
    /**
     * 45dp in pixels, set at the end of the constructor; showDialog divides widths by it to get
     * the column count.
     */
    int iconSizePx;
    /**
     * Created by the first fillToolbarLayout; selectPosition and handleBack work through it, so
     * the bar must be built before a slot is selected.
     */
    UICircleColorImageView colorPreview;
    /**
     * Holds only ToolSlot objects although typed as Object, in toolbar order; it is also handed to
     * CustomToolAdapter, and addToolFromButton calls setData and notifyDataSetChanged after each
     * change.
     */
    List<Object> slots = new ArrayList<Object>();
    /**
     * Last slot chosen through selectPosition; it is not cleared when the selection is toggled
     * off.
     */
    ToolSlot selectedSlot;
    /**
     * -1 means no slot is selected; every fillToolbarLayout resets it because the slot buttons are
     * rebuilt.
     */
    int selectedPosition = -1;
    /**
     * When false, tools other than ids 171 to 175 are drawn with their plain type icon and
     * disabled; only setPdfIconMode changes it.
     */
    private boolean pdfIconMode = true;
    /**
     * Same role as pdfIconMode, but for tool ids 171 to 175.
     */
    private boolean textIconMode = true;
    /**
     * Holds the view id of an add button waiting on membership; onUpgradeClick replays it through
     * addToolFromButton.
     */
    int pendingIndex;
    VisitorDialog visitorDialog;
    /**
     * Passed unchanged into each new VisitorDialog.
     */
    boolean vipFlag;
    private DocEventListener docEventListener = new DocListener(this);
    /**
     * Id of the property button that last opened the bar through showPropertyBar.
     */
    int selectedToolId;
    /**
     * When true, buildToolbar and fillToolbarLayout inflate or create their views anew instead of
     * reusing them.
     */
    private boolean needRebuild;
    /**
     * Scratch copy of PropertyBarActions.fillColors, refilled on each showPropertyBar call, so the
     * bar receives this array and not the shared one.
     */
    private int[] propertyColors = new int [PropertyBarActions.fillColors.length];

    /**
     * Refreshed from the doc view on each icon mode change and each build.
     */
    private DM_Document document;
    /**
     * Statistic event name chosen by addToolFromButton; it stays empty when the id matches no add
     * button, and then no event is sent.
     */
    private String eventName;


    /**
     * Order matters: views and tool defaults are built first, then the document and event
     * listeners are registered, and iconSizePx is set last. Nothing here fills the container;
     * buildToolbar must be called for that.
     */
    public CustomToolbarController(ViewGroup view) {
		container = view;

        isTablet = AppContext.getInstance().getAppDisplay().isPad();
		initViews();
		// Each new controller registers fresh listeners, and this class has no matching unregister
		// call.
		AppContext.getInstance().getReaderContext().registerDocumentChangeListener(new DocStateListener(this));
        AppContext.getInstance().getEventManager().registerListener(docEventListener);

		// Precompute icon size
        AppContext.getInstance().getAppDisplay();
        iconSizePx = DensityUtil.dp2px(45.0f);
	}

    /**
     * Lets a tool module hear when a slot of its tool id is selected; a later call with the same
     * id replaces the earlier listener.
     */
    public void registerListener(int toolId, CustomToolbarController.ItemListener listener) {
        itemListeners.put(toolId, listener);
    }

    /** Removes the listener of a tool id, if it is still the one registered for it. */
    public void unregisterListener(int toolId, CustomToolbarController.ItemListener listener) {
        itemListeners.remove(toolId, listener);
    }

    /**
     * Rebuilds slots from the string serializeTools writes. Entries end with ';' and hold seven
     * ':' fields: tool id, color, opacity, style, font, font size, line width. Example:
     * "157:-256:200:0::0.0:0.0;" gives one slot with tool id 157, opacity 200 and an empty font.
     * String.split drops the empty piece after the last ';', so no blank slot is added. An entry
     * with fewer than seven fields throws ArrayIndexOutOfBoundsException, a non-number throws
     * NumberFormatException, and slots is left partly filled.
     */
    private void loadSavedTools(String saved) {
        // Cleared first, so a reload never appends to slots left over from an earlier load.
        slots.clear();
        String[] entries = saved.split(";");
        for (String entry : entries) {
            CustomToolbarController.ToolSlot slot = new CustomToolbarController.ToolSlot();
            String[] parts = entry.split(":");
            slot.item.toolId = Integer.valueOf(parts[0]);
            slot.item.color = Integer.valueOf(parts[1]);
            slot.item.opacity = Integer.valueOf(parts[2]);
            slot.item.style = Integer.valueOf(parts[3]);
            // split keeps empty pieces between separators, so an empty font comes back as ""
            // rather than shifting the later fields.
            slot.item.font = parts[4];
            slot.item.fontSize = Float.valueOf(parts[5]);
            slot.item.lineWidth = Float.valueOf(parts[6]);
            // index holds a drawable resource id, not a position; it is derived from the tool id,
            // and from the style for stamps, and is never saved.
            slot.index = getSelectorResId(slot.item);
            slots.add(slot);
        }
    }

    /**
     * Writes each slot in list order as one ';'-terminated entry in the format loadSavedTools
     * reads. An empty list gives "", which buildToolbar treats as no saved toolbar. Floats use
     * Java's default form, so a font size of 24 is written as "24.0", which Float.valueOf reads
     * back.
     */
    final String serializeTools() {
        String result = "";
        // The double cast only views the Object list as ToolSlot; an element of any other type
        // would throw ClassCastException here.
        for (CustomToolbarController.ToolSlot slot : (List<ToolSlot>) (List) slots) {
            String entry = slot.item.toolId + ":" + slot.item.color + ":" + slot.item.opacity + ":"
                    + slot.item.style + ":" + slot.item.font + ":" + slot.item.fontSize
                    + ":" + slot.item.lineWidth + ";";
            result += entry;
        }
        return result;
    }

    /**
     * Ignored while no document is open, and the new value is not kept for later; with a document
     * open, a changed value rebuilds the toolbar at once.
     */
    public void setPdfIconMode(boolean enabled) {
        document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (document != null && document.isOpened()) {
            if (pdfIconMode != enabled) {
                pdfIconMode = enabled;
                buildToolbar();
            }
        }
    }

    /**
     * Same rules as setPdfIconMode: ignored without an open document, and a rebuild only on a real
     * change.
     */
    public void setTextIconMode(boolean enabled) {
        document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (document != null && document.isOpened()) {
            if (textIconMode != enabled) {
                textIconMode = enabled;
                buildToolbar();
            }
        }
    }

	// Builds either the "add" entry or the saved custom toolbar into the container
	public LinearLayout buildToolbar() {
        // Shared by both branches: the chosen layout fills the container's width and wraps its
        // height.
        ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        // An empty or missing saved string selects the add entry; anything else is parsed into
        // slots.
        String saved = AppContext.getInstance().getPreferences().getString("CUSTOMTB_SP_NAME", "CUSTOMTB_SP_KEY", "");
        if (StringUtil2.isEmpty(saved)) {
            // The add entry is inflated once and reused unless needRebuild asks for a fresh one.
            if (addButtonLayout == null || this.needRebuild) {
                addButtonLayout = (LinearLayout) View.inflate(AppContext.getInstance().getApplicationContext(),
                        R.layout._70300_customtoolbar_add, null);
                addButtonLayout.setOnClickListener(new AddLayoutClickListener(this));
            }
            // inMode falls back to true; when it is false the layout is still built and returned,
            // but the container keeps its current children.
            boolean inMode = AppContext.getInstance().getPreferences().getBoolean("NAME_CustomToolBar", "inMode", true);
            if (inMode) {
                container.removeAllViews();
                container.addView(this.addButtonLayout, wrapParams);
            }
            return this.addButtonLayout;
        } else {
            // Parsing must come before filling, because fillToolbarLayout makes one button per
            // slot.
            loadSavedTools(saved);
            if (this.customBarLayout == null || this.needRebuild) {
                this.customBarLayout = (LinearLayout) View.inflate(AppContext.getInstance().getApplicationContext(),
                        R.layout._70300_custombar_view, null);
            }
            fillToolbarLayout(this.customBarLayout);
            boolean inMode = AppContext.getInstance().getPreferences().getBoolean("NAME_CustomToolBar", "inMode", true);
            if (inMode) {
                container.removeAllViews();
                container.addView(this.customBarLayout, wrapParams);
            }
            return this.customBarLayout;
        }
	}

	/**
	 * Recreates every slot button in the left part on each call, while the right part (tool icon,
	 * color preview, add button) is built only on the first call or when needRebuild is set. Each
	 * call ends with a neutral, disabled preview, which matches the selection it clears.
	 */
	private void fillToolbarLayout(LinearLayout customBar) {
        LinearLayout leftLayout = (LinearLayout) customBar.findViewById(R.id.custombar_left_ly);
        LinearLayout rightLayout = (LinearLayout) customBar.findViewById(R.id.custombar_right_ly);
		AppContext.getInstance().getAppDisplay();
		int gap5 = DensityUtil.dp2px(5.0f);
		// Clearing first keeps a rebuild from doubling the slot buttons.
		leftLayout.removeAllViews();
		for (int i = 0; i < slots.size(); ++i) {
            CustomToolbarController.ToolSlot slot = (CustomToolbarController.ToolSlot) slots.get(i);
			slot.itemView = new TitleView(AppContext.getInstance().getApplicationContext());
			// The tag is the slot position, the same index SlotClickListener is given.
			slot.itemView.setTag(i);
			// The old item views are replaced, so any selection they showed is dropped.
			this.selectedPosition = -1;

            // Tool ids 171 to 175 follow textIconMode; all other tools follow pdfIconMode and,
            // when it is on, are also tinted with their stored color. With the mode off, a button
            // gets the plain icon from getIconResId and is disabled.
            if (slot.item.toolId == 171 || slot.item.toolId == 172 ||
                    slot.item.toolId == 173 || slot.item.toolId == 174 ||
                    slot.item.toolId == 175) {
                if (!this.textIconMode) {
                    slot.itemView.setImageRes(getIconResId(slot.item.toolId));
                    slot.itemView.setEnabled(false);
                } else {
                    slot.itemView.setImageRes(slot.index);
                }
            } else {
                if (this.pdfIconMode) {
                    slot.itemView.setImageRes(slot.index);
                    slot.itemView.setImageColor(slot.item.color);
                } else {
                    slot.itemView.setImageRes(getIconResId(slot.item.toolId));
                    slot.itemView.setEnabled(false);
                }
            }
			slot.itemView.setOnItemClickListener(new SlotClickListener(this, i));
			// The first button gets twice the left gap. Example: if gap5 is 10px, the first
			// wrapper has margins 20 and 10, and each later one 10 and 10.
			if (i == 0) {
				leftLayout.addView(wrapWithMargins(slot.itemView.getContentView(), gap5*2, gap5));
			} else {
				leftLayout.addView(wrapWithMargins(slot.itemView.getContentView(), gap5, gap5));
			}
		}
		// Guards the one-time build of the right side; rightLayout is never cleared, so without
		// this check each build would append another set of views.
		if (this.colorPreview == null || this.needRebuild) {
			this.colorPreview = new UICircleColorImageView(AppContext.getInstance().getApplicationContext());
            this.colorPreview.setMinimumWidth(AppResource.getDimension("",
                    R.dimen.ui_list_item_icon_width));
            this.colorPreview.setMinimumHeight(AppResource.getDimension("",
                    R.dimen.ui_list_item_icon_width));
			this.addButton = new TitleView(AppContext.getInstance().getApplicationContext());
			this.addButton.setImageRes(R.drawable._70300_custom_entry_add);

			// Right side: icon item, color preview and add button
			TitleView toolIconItem = createToolItemView(AppContext.getInstance().getApplicationContext());
			new LinearLayout(AppContext.getInstance().getApplicationContext()).setOrientation(LinearLayout.HORIZONTAL);

            rightLayout.addView(wrapWithMargins(toolIconItem.getContentView(), gap5, gap5));
            rightLayout.addView(wrapWithMargins(this.colorPreview, gap5, gap5));
            rightLayout.addView(wrapWithMargins(this.addButton.getContentView(), gap5, gap5));

			this.colorPreview.setOnClickListener(new ColorPreviewClickListener(this));
			this.addButton.setOnItemClickListener(new AddButtonClickListener(this));
		}
        // Reset to the neutral, disabled look on every build, since selectedPosition is now -1.
        this.colorPreview.setBgColor(AppResource.getColor("",
                R.color.ui_color_toolbar_solidline));
        this.colorPreview.setBorderColorRes(R.color.ui_color_list_item_pressed);
        this.colorPreview.setEnabled(false);
	}

    /**
     * Puts view alone in a horizontal wrapper with the given left and right margins and none above
     * or below. The view must not already have a parent, since Android's addView throws for a
     * child that is still attached.
     */
    private LinearLayout wrapWithMargins(View view, int leftMargin, int rightMargin) {
        LinearLayout wrapper = new LinearLayout(AppContext.getInstance().getApplicationContext());
        wrapper.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.setMargins(leftMargin, 0, rightMargin, 0);
        wrapper.addView(view, viewParams);
        wrapper.setBackgroundColor(AppResource.getColor("", R.color.ui_color_translucent));
        return wrapper;
    }

    /**
     * Starts the account login on the main activity; LoginResultListener receives the outcome
     * along with callback.
     */
    void requestLogin(IapCallback callback) {
        AppFoxitAccount.getInstance().login(AppContext.getInstance().getMainActivity(), new LoginResultListener(this, callback));
    }

    /**
     * Toggles the selection: choosing the selected position again clears it, and choosing another
     * moves the highlight. Negative positions are ignored. With a slot selected, edit tools (ids
     * 171 to 175) get a neutral preview and a login request, while other tools show their color
     * and notify their ItemListener. After a clear, the listener of the slot just deselected is
     * notified with that slot.
     */
    void selectPosition(int position) {
        if (position < 0) {
            return;
        }
        // Example: with 2 selected, choosing 2 again clears it and sets -1; choosing 4 instead
        // unhighlights slot 2, highlights slot 4 and sets 4.
        if (position == this.selectedPosition) {
            ((ToolSlot) this.slots.get(this.selectedPosition)).itemView.setSelected(false);
            this.selectedPosition = -1;
        } else {
            if (this.selectedPosition >= 0) {
                ((ToolSlot) this.slots.get(this.selectedPosition)).itemView.setSelected(false);
            }
            ((ToolSlot) this.slots.get(position)).itemView.setSelected(true);
            this.selectedPosition = position;
        }

        if (this.selectedPosition >= 0) {
            this.selectedSlot = (ToolSlot) this.slots.get(selectedPosition);
            if (this.selectedSlot.item.toolId == 171 ||
                    this.selectedSlot.item.toolId == 172 ||
                    this.selectedSlot.item.toolId == 173 ||
                    this.selectedSlot.item.toolId == 174 ||
                    this.selectedSlot.item.toolId == 175) {
                this.colorPreview.setBgColor(AppResource.getColor("",
                        R.color.ui_color_toolbar_solidline));
                this.colorPreview.setBorderColorRes(R.color.ui_color_list_item_pressed);
                this.colorPreview.setEnabled(false);
                // For these tools the preview stays disabled and hasSelection is false; the login
                // callback takes over from here.
                this.hasSelection = false;
                requestLogin(new LoginCallback(this));
            } else {
                this.colorPreview.setBgColor(this.selectedSlot.item.color);
                this.colorPreview.setBorderColorRes(R.color.ui_color_text);
                this.colorPreview.setEnabled(true);
                this.hasSelection = true;
                // With no listener registered for this tool id, selecting only changes the
                // preview.
                CustomToolbarController.ItemListener listener = this.itemListeners.get(this.selectedSlot.item.toolId);
                if (listener != null) {
                    listener.onItemSelected(this.selectedSlot, this.toolbarCallback);
                }
            }
        } else {
            // selectedSlot still points at the slot just deselected, so its listener hears about
            // that slot; this branch needs a slot to have been selected earlier.
            this.colorPreview.setBgColor(AppResource.getColor("", R.color.ui_color_toolbar_solidline));
            this.colorPreview.setBorderColorRes(R.color.ui_color_list_item_pressed);
            this.colorPreview.setEnabled(false);
            this.hasSelection = true;
            CustomToolbarController.ItemListener listener = this.itemListeners.get(this.selectedSlot.item.toolId);
            if (listener != null) {
                listener.onItemSelected(this.selectedSlot, this.toolbarCallback);
            }
        }
    }

    /**
     * initMainView must run first, because initToolDefaults inside it paints mainView's color
     * buttons; the list and stamp views are only built here for later use by the property bar.
     */
    private void initViews() {
		initMainView();
		initListView();
		initStampGrids();
	}

	/**
	 * Builds the dialog content and title bar, loads the tool defaults into the color buttons, and
	 * routes the titles and every add and property button to titleClickListener.
	 */
	private void initMainView() {
		mainView = View.inflate(AppContext.getInstance().getApplicationContext(),
				R.layout._70300_customtoolbar_main, null);
        titleBar = new TopBar(AppContext.getInstance().getApplicationContext());
        titleBar.setTitle(AppResource.getString("", R.string.rd_toolbar_custom_add));
        closeButton = new TitleView(AppContext.getInstance().getApplicationContext());
        closeButton.setImageRes(R.drawable._70000_close_x);
        titleBar.addItem(this.closeButton, ITB_BaseBar.TB_Position.Position_LT);
		// Must follow the inflate above, since it reads and paints views inside mainView.
		this.initToolDefaults();
        closeButton.setOnItemClickListener(new CloseClickListener(this));
        int [] ids = { R.id.rd_customtoolbar_main_title1, R.id.rd_customtoolbar_main_title2 };
        for (int id : ids)
            mainView.findViewById(id).setOnClickListener(this.titleClickListener);
        // Each id must exist in the inflated layout; otherwise findViewById gives null and the
        // loop below throws NullPointerException.
        ids = new int [] {
                R.id.rd_customtoolbar_main_tool_note_add,
                R.id.rd_customtoolbar_main_tool_attachment_add,
                R.id.rd_customtoolbar_main_tool_stamp_add,
                R.id.rd_customtoolbar_main_tool_tw_add,
                R.id.rd_customtoolbar_main_tool_textbox_add,
                R.id.rd_customtoolbar_main_tool_callout_add,
                R.id.rd_customtoolbar_main_tool_highlight_add,
                R.id.rd_customtoolbar_main_tool_strikeout_add,
                R.id.rd_customtoolbar_main_tool_underline_add,
                R.id.rd_customtoolbar_main_tool_squiggly_add,
                R.id.rd_customtoolbar_main_tool_replace_add,
                R.id.rd_customtoolbar_main_tool_insert_add,
                R.id.rd_customtoolbar_main_tool_areahl_add,
                R.id.rd_customtoolbar_main_tool_pencil_add,
                R.id.rd_customtoolbar_main_tool_marker_add,
                R.id.rd_customtoolbar_main_tool_eraser_add,
                R.id.rd_customtoolbar_main_tool_square_add,
                R.id.rd_customtoolbar_main_tool_circle_add,
                R.id.rd_customtoolbar_main_tool_arrow_add,
                R.id.rd_customtoolbar_main_tool_line_add,
                R.id.rd_customtoolbar_main_tool_addtext_add,
                R.id.rd_customtoolbar_main_tool_addimage_add,
                R.id.rd_customtoolbar_main_tool_addaudio_add,
                R.id.rd_customtoolbar_main_tool_addvideo_add,
                R.id.rd_customtoolbar_main_tool_addlink_add,
                R.id.rd_customtoolbar_main_tool_note_color,
                R.id.rd_customtoolbar_main_tool_attachment_color,
                R.id.rd_customtoolbar_main_tool_stamp_property,
                R.id.rd_customtoolbar_main_tool_tw_color,
                R.id.rd_customtoolbar_main_tool_textbox_color,
                R.id.rd_customtoolbar_main_tool_callout_color,
                R.id.rd_customtoolbar_main_tool_highlight_color,
                R.id.rd_customtoolbar_main_tool_strikeout_color,
                R.id.rd_customtoolbar_main_tool_underline_color,
                R.id.rd_customtoolbar_main_tool_squiggly_color,
                R.id.rd_customtoolbar_main_tool_replace_color,
                R.id.rd_customtoolbar_main_tool_insert_color,
                R.id.rd_customtoolbar_main_tool_areahl_color,
                R.id.rd_customtoolbar_main_tool_pencil_color,
                R.id.rd_customtoolbar_main_tool_marker_color,
                R.id.rd_customtoolbar_main_tool_eraser_color,
                R.id.rd_customtoolbar_main_tool_square_color,
                R.id.rd_customtoolbar_main_tool_circle_color,
                R.id.rd_customtoolbar_main_tool_arrow_color,
                R.id.rd_customtoolbar_main_tool_line_color,
        };
        for (int id : ids)
            mainView.findViewById(id).setOnClickListener(this.titleClickListener);
	}

	// Deselects the selected tool, or leaves the custom toolbar mode
	public void handleBack() {
		// A highlighted slot is deselected first, because selectPosition with the same position
		// toggles it off; only a later back leaves the mode.
		if (this.selectedSlot != null && this.selectedSlot.itemView.isSelected()) {
        	selectPosition(this.selectedPosition);
        } else {
        	// Leaving the mode: the EditTxtImg module handles back, any active tool is cleared,
        	// inMode is stored as false so later builds leave the container alone, and the reader
        	// state is set to 1.
        	EditModule edittxtImgMdl = (EditModule) AppContext.getInstance().getModuleByName("EditTxtImg");
        	edittxtImgMdl.handleBack();
        	if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() != null) {
	    		AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
        	}
            AppContext.getInstance().getPreferences().putBoolean("NAME_CustomToolBar", "inMode", false);
            AppContext.getInstance().getReaderContext().setState(1);
        }
	}

	/** Closes the dialog and property bar the custom toolbar may have open. */
	public void dismiss() {
		// Each close is guarded, so calling dismiss with nothing open does nothing.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		PropertyBarActions propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
		if (propertyBar != null && propertyBar.isVisible())
			propertyBar.reset();
	}

	// Leaves the custom toolbar mode
	public void exitEditMode() {
    	// Same steps as the leaving branch of handleBack, run without first checking for a
    	// selected slot.
    	EditModule edittxtImgMdl = (EditModule) AppContext.getInstance().getModuleByName("EditTxtImg");
    	edittxtImgMdl.handleBack();
    	if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() != null) {
    		AppContext.getInstance().getReaderContext().getToolManager().setActiveTool((DocSelection) null);
    	}

        AppContext.getInstance().getPreferences().putBoolean("NAME_CustomToolBar", "inMode", false);
        AppContext.getInstance().getReaderContext().setState(1);
	}

	/**
	 * Builds the attachment icon list once; showPropertyBar later shows listContainer as an extra
	 * tab for the attachment tool.
	 */
	private void initListView() {
		listContainer = new LinearLayout(AppContext
				.getInstance().getApplicationContext());
		listContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		listContainer.setOrientation(LinearLayout.HORIZONTAL);

        toolListView = new ListView(AppContext.getInstance().getApplicationContext());
		toolListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

        toolListView.setCacheColorHint(AppResource.getColor("", R.color.ui_color_translucent));
        toolListView.setDivider(new ColorDrawable(AppResource.getColor("",
                R.color.ui_color_list_item_divider)));
        toolListView.setDividerHeight(AppResource.getDimension("", R.dimen.ui_list_item_divier_height));
		listContainer.addView(toolListView);

		// Label order must match iconResIds, because the adapter pairs the two arrays by position.
		iconLabels = new String[] { AppResource.getString("", R.string.annot_fat_icontext_graph),
				AppResource.getString("", R.string.annot_fat_icontext_paperclip),
				AppResource.getString("", R.string.annot_fat_icontext_pushpin),
				AppResource.getString("", R.string.annot_fat_icontext_tag) };
		listAdapter = new AttachmentIconAdapter(AppContext.getInstance().getApplicationContext(),
				iconResIds, iconLabels);
		toolListView.setAdapter(listAdapter);

		// Row taps go to ListItemClickListener, which is bound to this controller.
		toolListView.setOnItemClickListener(new ListItemClickListener(this));
	}

	/**
	 * Builds the three stamp tabs (standard, sign-here, dynamic) from one layout inflated three
	 * times, each grid with its own adapter and a click listener bound to that same adapter.
	 */
	private void initStampGrids() {
        standardStampView = View.inflate(AppContext.getInstance().getApplicationContext(),
                R.layout._future_rd_annot_stamp_gridview, null);
        signStampView = View.inflate(AppContext.getInstance().getApplicationContext(),
                R.layout._future_rd_annot_stamp_gridview, null);
        dynamicStampView = View.inflate(AppContext.getInstance().getApplicationContext(),
                R.layout._future_rd_annot_stamp_gridview, null);
        AppContext.getInstance().getAppDisplay();
        // The same 16dp top padding is used for all three tabs.
        int topPadding = DensityUtil.dp2px(16.0f);
        standardStampView.setPadding(0, topPadding, 0, 0);
        signStampView.setPadding(0, topPadding, 0, 0);
        dynamicStampView.setPadding(0, topPadding, 0, 0);

		int gridHeight;
		// Tablets get a fixed 300dp grid height; phones let the grid fill its parent.
		if (AppContext.getInstance().getAppDisplay().isPad()) {
			AppContext.getInstance().getAppDisplay();
			gridHeight = DensityUtil.dp2px(300.0f);
		} else {
			gridHeight = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		// One LayoutParams object is shared by all three grids, so changing it later would change
		// every grid.
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridHeight);

		standardStampGrid = (GridView) standardStampView.findViewById(R.id.rd_annot_item_stamp_gridview);
		standardStampGrid.setLayoutParams(gridParams);
		signStampGrid = (GridView) signStampView.findViewById(R.id.rd_annot_item_stamp_gridview);
		signStampGrid.setLayoutParams(gridParams);
		dynamicStampGrid = (GridView) dynamicStampView.findViewById(R.id.rd_annot_item_stamp_gridview);
		dynamicStampGrid.setLayoutParams(gridParams);

        StandardStampAdapter standardAdapter = new StandardStampAdapter(this);
        SignStampAdapter signAdapter = new SignStampAdapter(this);
        DynamicStampAdapter dynamicAdapter = new DynamicStampAdapter(this);
        this.standardStampGrid.setAdapter(standardAdapter);
		standardStampGrid.setOnItemClickListener(new StandardStampItemClickListener(this, standardAdapter));
		signStampGrid.setAdapter(signAdapter);
		signStampGrid.setOnItemClickListener(new SignStampItemClickListener(this, signAdapter));
		dynamicStampGrid.setAdapter(dynamicAdapter);
        dynamicStampGrid.setOnItemClickListener(new DynamicStampItemClickListener(this, dynamicAdapter));
	}

	/**
	 * Replaces the dialog's top area with a fresh grid showing slots; it reads columnCount, so
	 * showDialog sets that first.
	 */
	final void initEditGrid() {
        this.customGrid = new CustomToolGrid(AppContext.getInstance().getMainActivity());
        customGrid.setNumColumns(this.columnCount);
		this.customGrid.setSizeChangeListener(new GridSizeChangeListener(this));
        // The adapter gets the same column count as the grid and the slots list in toolbar order.
        customAdapter = new CustomToolAdapter(AppContext.getInstance().getMainActivity(), this.slots, columnCount);
        customAdapter.setMode(0);
        customAdapter.setData(slots);
        customGrid.setAdapter(customAdapter);

        RelativeLayout topLayout = (RelativeLayout) mainView.findViewById(R.id.rd_customtoolbar_main_top);
        // Clearing the top area first keeps repeated showDialog calls from stacking grids.
        topLayout.removeAllViews();
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        topLayout.addView(this.customGrid, params);

        // Item actions from the grid's cells go to CustomToolListener, and edit mode changes to
        // EditModeChangeListener.
        customAdapter.setOnItemActionListener(new CustomToolListener(this));

		customGrid.setOnEditModeChangeListener(new EditModeChangeListener(this));
	}

    /**
     * Computes the column count, builds the grid, then creates and shows a new dialog around
     * mainView. The count uses integer division: a 1080px width with iconSizePx at 135 gives 8
     * columns, and a 1000px width gives 7. On phones it is the root layout width, which is 0
     * before layout and then gives 0 columns.
     */
    final void showDialog() {
        if (isTablet)
            this.columnCount = AppContext.getInstance().getAppDisplay().getScreenWidth() / iconSizePx;
        else
            this.columnCount = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth() / iconSizePx;
        initEditGrid();

        // Create the dialog
        dialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
        dialog.setContentView(mainView);
        // The title bar view is reused across dialogs, so it is detached from any earlier parent
        // before being set again.
        StringUtil2.removeFromParent(titleBar.getContentView());
        dialog.setTitleBar(titleBar.getContentView());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonFlags(0L);
        dialog.show();
        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.setOnDismissListener(new DialogDismissListener(this));
        // The tips view is shown only while the toolbar has no slots.
        if (slots.size() > 0)
            mainView.findViewById(R.id.rd_customtoolbar_main_top_tips).setVisibility(View.GONE);
        else
            mainView.findViewById(R.id.rd_customtoolbar_main_top_tips).setVisibility(View.VISIBLE);
    }

    /**
     * Appends a copy of one tool's current defaults as a new slot, sends a statistic, refreshes
     * the grid and saves the full list. A tap while the property bar is open only closes the bar
     * and adds nothing. Duplicates are allowed: pressing the same button twice adds two slots.
     */
    void addToolFromButton(int id) {
        if (AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar().isVisible()){
            AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar().reset();
            return;
        }

        this.eventName = "";

		CustomToolbarController.ToolSlot slot = new CustomToolbarController.ToolSlot();
		switch (id) {
			case R.id.rd_customtoolbar_main_tool_note_add:
				// A copy, so later changes to the slot never alter noteItem's defaults; each case
				// below copies its own default item in the same way.
				slot.item = new ToolItem(noteItem);
                this.eventName = "EVENT_READ_CUSTOMTB_NOTE_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_attachment_add:
				slot.item = new ToolItem(attachItem);
				this.eventName = "EVENT_READ_CUSTOMTB_ATTACHMENT_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_stamp_add:
				slot.item = new ToolItem(stampItem);
                this.eventName = "EVENT_READ_CUSTOMTB_STAMP_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_tw_add:
				slot.item = new ToolItem(typewriterItem);
                this.eventName = "EVENT_READ_CUSTOMTB_TYPEWRITER_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_textbox_add:
				slot.item = new ToolItem(textboxItem);
                this.eventName = "EVENT_READ_CUSTOMTB_TEXTBOX_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_callout_add:
				slot.item = new ToolItem(calloutItem);
                this.eventName = "EVENT_READ_CUSTOMTB_CALLOUT_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_highlight_add:
				slot.item = new ToolItem(highlightItem);
                this.eventName = "EVENT_READ_CUSTOMTB_HIGHLIGHT_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_strikeout_add:
				slot.item = new ToolItem(strikeoutItem);
                this.eventName = "EVENT_READ_CUSTOMTB_STRIKEOUT_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_underline_add:
				slot.item = new ToolItem(underlineItem);
                this.eventName = "EVENT_READ_CUSTOMTB_UNDERLINE_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_squiggly_add:
				slot.item = new ToolItem(squigglyItem);
                this.eventName = "EVENT_READ_CUSTOMTB_SQUIGGLY_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_replace_add:
				slot.item = new ToolItem(replaceItem);
                this.eventName = "EVENT_READ_CUSTOMTB_REPLACE_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_insert_add:
				slot.item = new ToolItem(insertItem);
                this.eventName = "EVENT_READ_CUSTOMTB_INSERT_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_areahl_add:
				slot.item = new ToolItem(areaHighlightItem);
                this.eventName = "EVENT_READ_CUSTOMTB_AREAHIGHLIGHT_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_pencil_add:
				slot.item = new ToolItem(pencilItem);
                this.eventName = "EVENT_READ_CUSTOMTB_PENCIL_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_marker_add:
				slot.item = new ToolItem(markerItem);
                this.eventName = "EVENT_READ_CUSTOMTB_MARKER_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_eraser_add:
				slot.item = new ToolItem(eraserItem);
                this.eventName = "EVENT_READ_CUSTOMTB_ERASER_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_square_add:
				slot.item = new ToolItem(squareItem);
                this.eventName = "EVENT_READ_CUSTOMTB_SQUARE_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_circle_add:
				slot.item = new ToolItem(circleItem);
                this.eventName = "EVENT_READ_CUSTOMTB_CIRCLE_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_arrow_add:
				slot.item = new ToolItem(arrowItem);
                this.eventName = "EVENT_READ_CUSTOMTB_ARROW_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_line_add:
				slot.item = new ToolItem(lineItem);
                this.eventName = "EVENT_READ_CUSTOMTB_LINE_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_addtext_add:
				// Edit tools have no stored defaults; they start as a fresh item with the
				// translucent color and opacity 255.
				slot.item = new ToolItem(171);
                this.eventName = "EVENT_READ_CUSTOMTB_EDIT_TEXT_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_addimage_add:
				slot.item = new ToolItem(172);
                this.eventName = "EVENT_READ_CUSTOMTB_EDIT_IMAGE_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_addaudio_add:
				slot.item = new ToolItem(173);
                this.eventName = "EVENT_READ_CUSTOMTB_EDIT_AUDIO_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_addvideo_add:
				slot.item = new ToolItem(174);
                this.eventName = "EVENT_READ_CUSTOMTB_EDIT_VIDEO_ADD_BUTTON";
				break;
			case R.id.rd_customtoolbar_main_tool_addlink_add:
				slot.item = new ToolItem(175);
                this.eventName = "EVENT_READ_CUSTOMTB_EDIT_LINK_ADD_BUTTON";
				break;
			// Any other id keeps the slot's own item, with tool id 0, and leaves eventName empty.
			default:
				break;
		}
        if (!StringUtil2.isEmpty(this.eventName))
            StatisticManager.getInstance().onEvent(
                    AppContext.getInstance().getApplicationContext(), eventName);
		// The icon is derived after the switch, so for stamps it reflects the copied style.
		slot.index = getSelectorResId(slot.item);
		slots.add(slot);
        // Hides the tips, refreshes the grid, then stores the whole serialized list, so the next
        // buildToolbar sees the new slot.
        mainView.findViewById(R.id.rd_customtoolbar_main_top_tips).setVisibility(View.GONE);
        customAdapter.setData(slots);
        customAdapter.notifyDataSetChanged();

		// 持久化
        AppContext.getInstance().getPreferences().putString("CUSTOMTB_SP_NAME", "CUSTOMTB_SP_KEY", serializeTools());
	}

    /**
     * Builds a new VisitorDialog on each call, passing 1 and vipFlag, with VisitorListener bound
     * to this controller.
     */
    final void showVisitorDialog() {
        this.visitorDialog = new VisitorDialog(AppContext.getInstance().getMainActivity(),
                1, this.vipFlag);
        this.visitorDialog.setListener(new VisitorListener(this));
        this.visitorDialog.show();
    }

    /**
     * For members, the pending add is replayed with pendingIndex as the button id. Everyone else
     * is sent to the membership page with a title and a URL from ConvertUrlProvider, using request
     * code 62008.
     */
    public void onUpgradeClick() {
        if (AccountManager.getInstance().isVip()) {
            Logger.log("更新收藏编辑内容");
            addToolFromButton(this.pendingIndex);
        } else {
            Logger.log("开通收藏编辑内容");
            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.TITLE, "开通会员");
            bundle.putString(BundleKeys.URL,
                    ConvertUrlProvider.getUrl("ydwdtbscgj"));
            AccountManager.getInstance().navigate(
                    AppContext.getInstance().getMainActivity(),
                    62008, "/accountmodule/vipactivity", bundle);
        }
    }

	/**
	 * One toolbar entry: index is a drawable id from getSelectorResId, item holds the tool's
	 * settings (tool id 0 until set), and itemView is its button, which stays null until
	 * fillToolbarLayout runs.
	 */
	public class ToolSlot {
		public int index;
		public ToolItem item = new ToolItem(0);
		public TitleView itemView;
	}

	/**
	 * Loads each tool's last-used defaults from preferences, with a fallback per tool, then paints
	 * mainView's color buttons and stamp icon from them. The preference names and keys must match
	 * saveToolDefaults for values to survive a restart. Stamp and eraser colors are not stored;
	 * both take the toolbar line color.
	 */
	private void initToolDefaults() {
        this.noteItem = new ToolItem(151);
        this.attachItem = new ToolItem(152);
        this.stampItem = new ToolItem(153);
        this.typewriterItem = new ToolItem(154);
        this.textboxItem = new ToolItem(155);
        this.calloutItem = new ToolItem(156);
        this.highlightItem = new ToolItem(157);
        this.strikeoutItem = new ToolItem(160);
        this.underlineItem = new ToolItem(158);
        this.squigglyItem = new ToolItem(159);
        this.replaceItem = new ToolItem(161);
        this.insertItem = new ToolItem(162);
        this.areaHighlightItem = new ToolItem(163);
        this.pencilItem = new ToolItem(164);
        this.markerItem = new ToolItem(165);
        this.eraserItem = new ToolItem(166);
        this.squareItem = new ToolItem(167);
        this.circleItem = new ToolItem(168);
        this.arrowItem = new ToolItem(170);
        this.lineItem = new ToolItem(169);

        // The fallback colors are entries of PropertyBarActions.fillColors at indexes up to 4, so
        // that array needs at least five entries.
        this.noteItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_note",
                "color", PropertyBarActions.fillColors[1]);
        this.attachItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_attach",
                "color", PropertyBarActions.fillColors[0]);
        this.typewriterItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_typewriter",
                "color", PropertyBarActions.fillColors[2]);
        this.textboxItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_textbox",
                "color", PropertyBarActions.fillColors[2]);
        this.calloutItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_callout",
                "color", PropertyBarActions.fillColors[2]);
        this.highlightItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_highlight",
                "color", PropertyBarActions.fillColors[1]);
        this.strikeoutItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_strikeout",
                "color", PropertyBarActions.fillColors[0]);
        this.underlineItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_underline",
                "color", PropertyBarActions.fillColors[3]);
        this.squigglyItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_squiggly",
                "color", PropertyBarActions.fillColors[4]);
        this.replaceItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_replace",
                "color", PropertyBarActions.fillColors[2]);
        this.insertItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_inset",
                "color", PropertyBarActions.fillColors[4]);
        this.areaHighlightItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_area_highlight",
                "color", PropertyBarActions.fillColors[1]);
        this.pencilItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_pencil",
                "color", PropertyBarActions.fillColors[0]);
        this.markerItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_marker",
                "color", PropertyBarActions.fillColors[1]);
        this.squareItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_square",
                "color", PropertyBarActions.fillColors[0]);
        this.circleItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_circle",
                "color", PropertyBarActions.fillColors[0]);
        this.arrowItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_arrow",
                "color", PropertyBarActions.fillColors[0]);
        this.lineItem.color = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_line",
                "color", PropertyBarActions.fillColors[0]);

        // Fixed colors: neither tool stores a color of its own.
        this.stampItem.color = AppResource.getColor("", R.color.ui_color_toolbar_solidline);
        this.eraserItem.color = AppResource.getColor("", R.color.ui_color_toolbar_solidline);

        // Opacity is kept on a 0 to 255 scale, with 255 as the fallback for every tool.
        this.noteItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_note",
                "opacity", 255);
        this.attachItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_atta",
                "opacity", 255);
        this.typewriterItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_tw",
                "opacity", 255);
        this.textboxItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_tb",
                "opacity", 255);
        this.calloutItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_callout",
                "opacity", 255);
        this.highlightItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_highlight",
                "opacity", 255);
        this.strikeoutItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_strikeout",
                "opacity", 255);
        this.underlineItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_underline",
                "opacity", 255);
        this.squigglyItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_squiggly",
                "opacity", 255);
        this.replaceItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_replace",
                "opacity", 255);
        this.insertItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_insert",
                "opacity", 255);
        this.areaHighlightItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_area_highlight",
                "opacity", 255);
        this.pencilItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_pencile",
                "opacity", 255);
        this.markerItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_marker",
                "opacity", 255);
        this.squareItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_square",
                "opacity", 255);
        this.circleItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_circle",
                "opacity", 255);
        this.arrowItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_arrow",
                "opacity", 255);
        this.lineItem.opacity = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_line",
                "opacity", 255);

        // Only note, attachment and stamp use style: the attachment style is a row of the icon
        // list, and the stamp style picks the stamp icon.
        this.noteItem.style = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_note",
                "style", 1);
        this.attachItem.style = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_atta",
                "style", 2);
        this.stampItem.style = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_stamp",
                "style", 0);
        this.typewriterItem.font = AppContext.getInstance().getPreferences().getString("custom_tool_add_last_tw",
                "font", "Courier");

        // Font sizes are stored as ints and widened to float here, so 24 becomes 24.0.
        this.typewriterItem.fontSize = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_tw",
                "font_size", 24);
		this.textboxItem.font = AppContext.getInstance().getPreferences().getString("custom_tool_add_last_tb",
                "font", "Courier");
        this.textboxItem.fontSize = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_tb",
                "font_size", 24);
        this.calloutItem.font = AppContext.getInstance().getPreferences().getString("custom_tool_add_last_callout",
                "font", "Courier");
        this.calloutItem.fontSize = AppContext.getInstance().getPreferences().getInt("custom_tool_add_last_callout",
                "font_size", 24);

		// Line width fallbacks: 1 for pencil, 12 for marker, 5 for the rest.
		this.pencilItem.lineWidth = AppContext.getInstance().getPreferences().getFloat("custom_tool_add_last_pencil",
                "line_width", 1f);
 		this.markerItem.lineWidth = AppContext.getInstance().getPreferences().getFloat("custom_tool_add_last_marker",
                "line_width", 12f);
 		this.eraserItem.lineWidth = AppContext.getInstance().getPreferences().getFloat("custom_tool_add_last_erase",
                "line_width", 5f);
 		this.squareItem.lineWidth = AppContext.getInstance().getPreferences().getFloat("custom_tool_add_last_square",
                "line_width", 5f);
		this.circleItem.lineWidth = AppContext.getInstance().getPreferences().getFloat("custom_tool_add_last_circle",
                "line_width", 5f);
		this.arrowItem.lineWidth = AppContext.getInstance().getPreferences().getFloat("custom_tool_add_last_arrow",
                "line_width", 5f);
		this.lineItem.lineWidth = AppContext.getInstance().getPreferences().getFloat("custom_tool_add_last_line",
                "line_width", 5f);

		((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_note_color))
				.setBgColor(this.noteItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_note_color))
                .setBorderColorRes(R.color.ui_color_text);
		((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_attachment_color))
				.setBgColor(this.attachItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_attachment_color))
                .setBorderColorRes(R.color.ui_color_text);

		((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_tw_color))
				.setBgColor(this.typewriterItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_tw_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_textbox_color))
				.setBgColor(this.textboxItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_textbox_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_callout_color))
				.setBgColor(this.calloutItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_callout_color))
                .setBorderColorRes(R.color.ui_color_text);

		((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_highlight_color))
				.setBgColor(this.highlightItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_highlight_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_strikeout_color))
				.setBgColor(this.strikeoutItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_strikeout_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_underline_color))
				.setBgColor(this.underlineItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_underline_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_squiggly_color))
				.setBgColor(this.squigglyItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_squiggly_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_replace_color))
				.setBgColor(this.replaceItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_replace_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_insert_color))
				.setBgColor(this.insertItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_insert_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_areahl_color))
				.setBgColor(this.areaHighlightItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_areahl_color))
                .setBorderColorRes(R.color.ui_color_text);

		((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_pencil_color))
				.setBgColor(this.pencilItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_pencil_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_marker_color))
				.setBgColor(this.markerItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_marker_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_square_color))
				.setBgColor(this.squareItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_square_color))
                .setBorderColorRes(R.color.ui_color_text);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_circle_color))
				.setBgColor(this.circleItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_circle_color))
                .setBorderColorRes(R.color.ui_color_text);
		((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_arrow_color))
				.setBgColor(this.arrowItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_arrow_color))
                .setBorderColorRes(R.color.ui_color_text);
		((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_line_color))
				.setBgColor(this.lineItem.color);
        ((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_line_color))
                .setBorderColorRes(R.color.ui_color_text);

		((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_eraser_color))
				.setBgColor(AppResource.getColor("", R.color.ui_color_toolbar_solidline));

		((UICircleColorImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_eraser_color))
				.setBorderColorRes(R.color.ui_color_text);

        ((ImageView) mainView.findViewById(R.id.rd_customtoolbar_main_tool_stamp_property))
				.setImageResource(StampIconMapper.getStampIconResId(this.stampItem.style));
	}

	/**
	 * Writes the current defaults back under the names and keys initToolDefaults reads. Font sizes
	 * are cast to int, so 18.5 is saved, and read back, as 18. Stamp and eraser colors are not
	 * written, because initToolDefaults resets both from resources.
	 */
	final void saveToolDefaults() {
		AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_note",
                "color", this.noteItem.color);
		AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_attach",
                "color", this.attachItem.color);
		AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_typewriter",
                "color", this.typewriterItem.color);
		AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_textbox",
                "color", this.textboxItem.color);
		 AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_callout",
                "color", this.calloutItem.color);
		AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_highlight",
                "color", this.highlightItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_strikeout",
                "color", this.strikeoutItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_underline",
                "color", this.underlineItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_squiggly",
                "color", this.squigglyItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_replace",
                "color", this.replaceItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_inset",
                "color", this.insertItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_area_highlight",
                "color", this.areaHighlightItem.color);

        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_pencil",
                "color", this.pencilItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_marker",
                "color", this.markerItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_square",
                "color", this.squareItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_circle",
                "color", this.circleItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_arrow",
                "color", this.arrowItem.color);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_line",
                "color", this.lineItem.color);

        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_note",
                "opacity", this.noteItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_atta",
                "opacity", this.attachItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_tw",
                "opacity", this.typewriterItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_tb",
                "opacity", this.textboxItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_callout",
                "opacity", this.calloutItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_highlight",
                "opacity", this.highlightItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_strikeout",
                "opacity", this.strikeoutItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_underline",
                "opacity", this.underlineItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_squiggly",
                "opacity", this.squigglyItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_replace",
                "opacity", this.replaceItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_insert",
                "opacity", this.insertItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_area_highlight",
                "opacity", this.areaHighlightItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_pencile",
                "opacity", this.pencilItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_marker",
                "opacity", this.markerItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_square",
                "opacity", this.squareItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_circle",
                "opacity", this.circleItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_arrow",
                "opacity", this.arrowItem.opacity);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_line",
                "opacity", this.lineItem.opacity);

		// Style is saved only for the three tools that read it back.
		AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_note",
                "style", this.noteItem.style);
		AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_atta",
                "style", this.attachItem.style);
		AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_stamp",
                "style", this.stampItem.style);
        AppContext.getInstance().getPreferences().putString("custom_tool_add_last_tw",
                "font", this.typewriterItem.font);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_tw",
                "font_size", (int) this.typewriterItem.fontSize);
        AppContext.getInstance().getPreferences().putString("custom_tool_add_last_tb",
                "font", this.textboxItem.font);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_tb",
                "font_size", (int) this.textboxItem.fontSize);
        AppContext.getInstance().getPreferences().putString("custom_tool_add_last_callout",
                "font", this.calloutItem.font);
        AppContext.getInstance().getPreferences().putInt("custom_tool_add_last_callout",
                "font_size", (int) this.calloutItem.fontSize);

		// Line widths are saved as floats, so they keep their fractions, unlike the font sizes
		// above.
		AppContext.getInstance().getPreferences().putFloat("custom_tool_add_last_pencil",
                "line_width", this.pencilItem.lineWidth);
		AppContext.getInstance().getPreferences().putFloat("custom_tool_add_last_marker",
                "line_width", this.markerItem.lineWidth);
		AppContext.getInstance().getPreferences().putFloat("custom_tool_add_last_erase",
                "line_width", this.eraserItem.lineWidth);
		AppContext.getInstance().getPreferences().putFloat("custom_tool_add_last_square",
                "line_width", this.squareItem.lineWidth);
		AppContext.getInstance().getPreferences().putFloat("custom_tool_add_last_circle",
                "line_width", this.circleItem.lineWidth);
		AppContext.getInstance().getPreferences().putFloat("custom_tool_add_last_arrow",
                "line_width", this.arrowItem.lineWidth);
		AppContext.getInstance().getPreferences().putFloat("custom_tool_add_last_line",
                "line_width", this.lineItem.lineWidth);
	}

	/**
	 * Maps a tool id to the icon used on its toolbar button; stamps instead get the icon of their
	 * style, and any id not listed gives 0.
	 */
	private int getSelectorResId(ToolItem item) {
        if (item.toolId == 151) {
			return R.drawable._70300_custom_note_selector;
		} else if (item.toolId == 152) {
			return R.drawable._70300_custom_atta_selector;
		} else if (item.toolId == 154) {
			return R.drawable._70300_custom_tw_selector;
		} else if (item.toolId == 155) {
			return R.drawable._70300_custom_tb_selector;
		} else if (item.toolId == 156) {
			return R.drawable._70300_custom_callout_selector;
		} else if (item.toolId == 153) {
			return StampIconMapper.getStampIconResId(item.style);
		} else if (item.toolId == 157) {
			return R.drawable._70300_custom_hl_selector;
		} else if (item.toolId == 158) {
			return R.drawable._70300_custom_ul_selector;
		} else if (item.toolId == 160) {
			return R.drawable._70300_custom_st_selector;
		} else if (item.toolId == 159) {
			return R.drawable._70300_custom_sq_selector;
		} else if (item.toolId == 161) {
			return R.drawable._70300_custom_replace_selector;
		} else if (item.toolId == 163) {
			return R.drawable._70300_custom_ahl_selector;
		} else if (item.toolId == 162) {
			return R.drawable._70300_custom_insert_selector;
		} else if (item.toolId == 164) {
			return R.drawable._70300_custom_pencil_selector;
		} else if (item.toolId == 165) {
			return R.drawable._70300_custom_marker_selector;
		} else if (item.toolId == 166) {
			return R.drawable._70300_custom_eraser_selector;
		} else if (item.toolId == 167) {
			return R.drawable._70300_custom_square_selector;
		} else if (item.toolId == 168) {
			return R.drawable._70300_custom_circle_selector;
		} else if (item.toolId == 170) {
			return R.drawable._70300_custom_arrow_selector;
		} else if (item.toolId == 169) {
			return R.drawable._70300_custom_line_selector;
		} else if (item.toolId == 171) {
			return R.drawable._70300_custom_add_text_selector;
		} else if (item.toolId == 172) {
			return R.drawable._70300_custom_add_img_selector;
		} else if (item.toolId == 173) {
			return R.drawable._70300_custom_add_audio_selector;
		} else if (item.toolId == 174) {
			return R.drawable._70300_custom_add_video_selector;
		} else if (item.toolId == 175) {
			return R.drawable._70300_custom_add_link_selector;
		}
		return 0;
	}

	// Shows the property bar for the tapped color/property button
    final void showPropertyBar(int id) {
		// Records which button opened the bar, loads the matching default item into the bar,
		// anchors the bar over that button and attaches the change listener.
		this.selectedToolId = id;
        PropertyBarActions propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
        // Copies fillColors into propertyColors on every call; the bar is handed the copy, not the
        // shared array.
        System.arraycopy(PropertyBarActions.fillColors, 0, this.propertyColors, 0, this.propertyColors.length);
		switch (id) {
            // Color tools share the same start (palette, color, and opacity converted from the 0
            // to 255 scale); each case then adds its own style, font or line width and selects its
            // object flags.
            case R.id.rd_customtoolbar_main_tool_note_color:
				selectedItem = noteItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.setPropertyInt(64L,
						selectedItem.style);
				propertyBar
						.selectObject(67L);
				break;
			// Also adds the icon list as a tab, with the row at the stored style preselected.
			case R.id.rd_customtoolbar_main_tool_attachment_color:
				selectedItem = attachItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.selectObject(3L);
				listAdapter.setSelectedPosition(selectedItem.style);
				propertyBar.setFontProperties("", AppResource.getString("", R.string.pb_type_tab), R.drawable._70000_prop_tab_icon, 1, true);
				propertyBar.showAtView(268435456L, listContainer, 1, 0);
				break;
            // No palette here: three tabs, one per stamp grid, are added, and the bar is made
            // visible in this case.
            case R.id.rd_customtoolbar_main_tool_stamp_property:
                selectedItem = stampItem;
                propertyBar.selectObject(0L);
                propertyBar.setBorderEnabled(true);
                propertyBar.setFontProperties(AppResource.getString("",
                        R.string.annot_stamp_standard), "", R.drawable._50100_annot_stamp_standardstamps, 0, false);
                propertyBar.showAtView(16777216L, standardStampView, 0, 0);
                propertyBar.setFontProperties(AppResource.getString("",
                        R.string.annot_stamp_signhere), "", R.drawable._50100_annot_stamp_signherestamps, 1, false);
                propertyBar.showAtView(33554432L, signStampView, 1, 0);

                propertyBar.setFontProperties(AppResource.getString("",
                        R.string.annot_stamp_dynamic), "", R.drawable._50100_annot_stamp_dynamicstamps, 2, false);
                propertyBar.showAtView(67108864L, dynamicStampView, 2, 0);

                propertyBar.setVisible(true);
                break;
			// Text tools also load the font name and font size into the bar.
			case R.id.rd_customtoolbar_main_tool_tw_color:
				selectedItem = typewriterItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.setPropertyString(8L, selectedItem.font);
				propertyBar.setPropertyFloat(16L, selectedItem.fontSize);
				propertyBar.selectObject(27L);
				break;
			case R.id.rd_customtoolbar_main_tool_textbox_color:
				selectedItem = textboxItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.setPropertyString(8L, selectedItem.font);
				propertyBar.setPropertyFloat(16L, selectedItem.fontSize);
				propertyBar.selectObject(27L);
				break;
			case R.id.rd_customtoolbar_main_tool_callout_color:
				selectedItem = calloutItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.setPropertyString(8L, selectedItem.font);
				propertyBar.setPropertyFloat(16L, selectedItem.fontSize);
				propertyBar.selectObject(27L);
				break;

			case R.id.rd_customtoolbar_main_tool_highlight_color:
				selectedItem = highlightItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.selectObject(3L);
				break;
			case R.id.rd_customtoolbar_main_tool_strikeout_color:
				selectedItem = strikeoutItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.selectObject(3L);
				break;
			case R.id.rd_customtoolbar_main_tool_underline_color:
				selectedItem = underlineItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.selectObject(3L);
				break;
			case R.id.rd_customtoolbar_main_tool_squiggly_color:
				selectedItem = squigglyItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.selectObject(3L);
				break;
			case R.id.rd_customtoolbar_main_tool_replace_color:
				selectedItem = replaceItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.selectObject(3L);
				break;
			case R.id.rd_customtoolbar_main_tool_insert_color:
				selectedItem = insertItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.selectObject(3L);
				break;
			case R.id.rd_customtoolbar_main_tool_areahl_color:
				selectedItem = areaHighlightItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.selectObject(3L);
				break;

			// Drawing tools also load the line width.
			case R.id.rd_customtoolbar_main_tool_pencil_color:
				selectedItem = pencilItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.setPropertyFloat(4L,
						selectedItem.lineWidth);
				propertyBar.selectObject(7L);
				break;
			case R.id.rd_customtoolbar_main_tool_marker_color:
				selectedItem = markerItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.setPropertyFloat(4L,
						selectedItem.lineWidth);
				propertyBar.selectObject(7L);
				break;
			case R.id.rd_customtoolbar_main_tool_square_color:

				selectedItem = squareItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.setPropertyFloat(4L,
						selectedItem.lineWidth);
				propertyBar.selectObject(7L);
				break;
			case R.id.rd_customtoolbar_main_tool_circle_color:
				selectedItem = circleItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.setPropertyFloat(4L,
						selectedItem.lineWidth);
				propertyBar.selectObject(7L);
				break;
			case R.id.rd_customtoolbar_main_tool_arrow_color:
				selectedItem = arrowItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.setPropertyFloat(4L,
						selectedItem.lineWidth);
				propertyBar.selectObject(7L);
				break;
			case R.id.rd_customtoolbar_main_tool_line_color:
				selectedItem = lineItem;
				propertyBar.setColors(this.propertyColors);
				propertyBar.setPropertyInt(1L, selectedItem.color);
				propertyBar
						.setPropertyInt(2L, AnnotUtil.opacity255To100(selectedItem.opacity));
				propertyBar.setPropertyFloat(4L,
						selectedItem.lineWidth);
				propertyBar.selectObject(7L);
				break;

			// The eraser shows only its line width, with no palette or opacity.
			case R.id.rd_customtoolbar_main_tool_eraser_color:
				selectedItem = eraserItem;
				propertyBar.setPropertyFloat(4L,
						selectedItem.lineWidth);
				propertyBar.selectObject(4L);
				break;
			default:
				break;
		}

		// The bar anchors to the button's bounds on screen: a 60 by 60 view at (100, 400) gives
		// the rect from 100,400 to 160,460.
		Rect rect = new Rect();
		int[] leftTopInWindow = new int[2];
		View view = mainView.findViewById(id);
		view.getLocationOnScreen(leftTopInWindow);
		rect.left = leftTopInWindow[0];
		rect.top = leftTopInWindow[1];
		rect.right = rect.left + view.getWidth();
		rect.bottom = rect.top + view.getHeight();

        propertyBar.setEnabled(true);
        propertyBar.showRectWithAlpha(new RectF(rect), true, 3);
        // The change listener is bound to this controller on every call.
        propertyBar.setPropertyListener(new PropertyBarChangeListener(this));
	}

	/**
	 * Wraps a ToolIconView, sized from a 30dp icon and a 0.5dp border, in a TitleView; the minimum
	 * width uses the border width and the minimum height the icon size, each plus 2px.
	 */
	TitleView createToolItemView(Context context) {
        AppContext.getInstance().getAppDisplay();
        int iconSize = DensityUtil.dp2px(30.0f);
        AppContext.getInstance().getAppDisplay();
        int borderWidthPx = DensityUtil.dp2px(0.5f);
        ImageView view = new ToolIconView(this, context, borderWidthPx, iconSize);

        view.setMinimumWidth(borderWidthPx + 2);
        view.setMinimumHeight(iconSize + 2);
        return new TitleView(context, view);
    }

    /**
     * Settings of one tool, used both for the default fields and for each slot. opacity is on a 0
     * to 255 scale; font, fontSize and lineWidth stay empty or 0 unless the tool uses them.
     */
    public class ToolItem {
        public int toolId;
        public int color;
        public int opacity;
        public int style;
        public float lineWidth;
        public float fontSize;
        public String font = "";

        /**
         * New items start translucent and fully opaque; the other fields keep Java defaults or the
         * empty font.
         */
        ToolItem(int id) {
            toolId = id;
            color = AppResource.getColor("", R.color.ui_color_translucent);
            opacity = 255;
        }

        /**
         * Copies every field; font is an immutable String, so sharing the reference still keeps
         * the two items independent.
         */
        public ToolItem(ToolItem item) {
            this.toolId = item.toolId;
            this.color = item.color;
            this.opacity = item.opacity;
            this.style = item.style;
            this.lineWidth = item.lineWidth;
            this.fontSize = item.fontSize;
            this.font = item.font;
        }
    }

	/**
	 * Empty bodies for both callbacks, so a subclass overrides only the one it needs.
	 */
	public static class DefaultItemListener implements CustomToolbarController.ItemListener {
        @Override
        public void onItemSelected(CustomToolbarController.ToolSlot slot, CustomToolbarController.ToolbarCallback callback) {
        }

        @Override
        public void onPropertyBarReady(PropertyBarActions propertyBar) {
        }
    }

    /**
     * Handed to listeners through onItemSelected; here the instance is a ToolbarCallbackImpl bound
     * to the controller.
     */
    public interface ToolbarCallback {
        void onOpen();
		void onClose();
    }

    /**
     * Registered per tool id through registerListener; selectPosition calls onItemSelected with
     * the chosen or just-cleared slot.
     */
    public interface ItemListener {
        void onItemSelected(CustomToolbarController.ToolSlot slot, CustomToolbarController.ToolbarCallback callback);
        void onPropertyBarReady(PropertyBarActions propertyBar);
    }

    /**
     * Plain type icon per tool id, shown when the matching icon mode is off and the button is
     * disabled; any id not listed gives 0.
     */
    private int getIconResId(int toolType) {
        if (toolType == 151) {
            return R.drawable._70000_annot_type_note;
        } else if (toolType == 152) {
            return R.drawable._70000_annot_type_attachment;
        } else if (toolType == 154) {
            return R.drawable._70000_annot_type_typewriter;
        } else if (toolType == 155) {
            return R.drawable._70200_annot_type_textbox;
        } else if (toolType == 156) {
            return R.drawable._70000_annot_type_callout;
        } else if (toolType == 153) {
            return R.drawable._70000_annot_type_stamp;
        } else if (toolType == 157) {
            return R.drawable._70000_annot_type_highlight;
        } else if (toolType == 158) {
            return R.drawable._70000_annot_type_underline;
        } else if (toolType == 160) {
            return R.drawable._70000_annot_type_strikeout;
        } else if (toolType == 159) {
            return R.drawable._70000_annot_type_squiggly;
        } else if (toolType == 161) {
            return R.drawable._70000_annot_type_replace;
        } else if (toolType == 163) {
            return R.drawable._70000_annot_type_harea;
        } else if (toolType == 162) {
            return R.drawable._70000_annot_type_insert;
        } else if (toolType == 164) {
            return R.drawable._70000_annot_type_ink;
        } else if (toolType == 165) {
            return R.drawable._70000_annot_type_yingguang;
        } else if (toolType == 166) {
            return R.drawable._70000_annot_type_eraser;
        } else if (toolType == 167) {
            return R.drawable._70000_annot_type_rectangle;
        } else if (toolType == 168) {
            return R.drawable._70000_annot_type_cicle;
        } else if (toolType == 170) {
            return R.drawable._70000_annot_type_arrow;
        } else if (toolType == 169) {
            return R.drawable._70000_annot_type_line;
        }  else if (toolType == 171) {
            return R.drawable._60300_edit_add_text_normal;
        } else if (toolType == 172) {
            return R.drawable._60300_edit_add_image_normal;
        } else if (toolType == 173) {
            return R.drawable._60500_add_audio_black;
        } else if (toolType == 174) {
            return R.drawable._60500_add_video_black;
        } else if (toolType == 175) {
            return R.drawable._70300_edit_link;
        }
        return 0;
    }
}
