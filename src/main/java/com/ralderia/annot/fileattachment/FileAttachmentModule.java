/*
 * Connects the file attachment feature to the reader. loadModule creates the annotation handler
 * and the creation tool, registers them along with a set of listeners, restores the saved color,
 * opacity and icon type, and builds the icon list shown in the property bar. unloadModule removes
 * those registrations and saves the style. The public methods from addAttachments on serve the
 * attachment panel and pass calls to the handler or the tool. color, opacity and flagType hold the
 * live style, and the listener classes read and write these fields directly.
 */
package com.ralderia.annot.fileattachment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.PageEventListener;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.panel.attachment.AttachmentItem;
import com.ralderia.read.panel.attachment.AttachmentPanel;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.ToolbarPopupImpl;
import com.ralderia.view.toolbar.items.TitleView;

import java.util.ArrayList;

public class FileAttachmentModule implements AppModule {
    private Context context;
    protected ReaderContext reader;

    int savedColor, savedOpacity, savedFlagType;
    /**
     * Current style for new attachments. flagType is also the row index in the icon list: 0 graph,
     * 1 paperclip, 2 pushpin, 3 tag, matching the order of iconDrawables and iconTexts.
     */
    int color, opacity, flagType;
    ITB_BaseItem toolbarItem;
    private LinearLayout container;
    private ListView listView;
    private PropertyBarActions propertyBar;

    /**
     * Read from settings under getName() in showAnnotDialog; ToolbarItemListener sets it to true
     * and saves it when the tool is chosen.
     */
    boolean dialogShown;

    /**
     * A copy of the property bar fill colors, the same length as PropertyBarActions.fillColors,
     * filled in setupPropertyTab.
     */
    private int[] colorValues;

    /**
     * Each listener holds this module and reaches its fields directly. They are created with the
     * instance, before loadModule, so the same objects are registered and later unregistered.
     */
    private PropertyBarActions.PropertyListener propertyListener = new PropertyChangeListener(this);
    AttachmentPageListener pageEventListener = new AttachmentPageListener(this);
    private DocEventListener documentEventListener = new DocumentEventListener(this);
    private DocumentChangeListener readListener = new ReadEventListener(this);
    private DocEventListener modifyListener = new DocumentModifyListener(this);
    private AnnotEventListener annotListener = new AttachmentAnnotListener(this);
    private CustomToolbarController.ItemListener toolbarItemListener = new PropertyBarListener(this);

    FileAttachmentAnnotHandler controller;
    FileAttachmentTool propertyHandler;

    private int[] iconDrawables;
    private String[] iconTexts;
    AttachmentIconAdapter iconAdapter;
    /**
     * When this is set, icon changes are also written to the slot's style, and unloadModule skips
     * saving the style.
     */
    CustomToolbarController.ToolSlot quickMenu;
    CustomToolbarController.ToolbarCallback quickMenuRefresher;

    public FileAttachmentModule() {
        // The order matters: entry i here must match iconTexts[i] and the flagType value i.
        this.iconDrawables = new int[]{
                R.drawable._50200_pb_fat_type_graph,
                R.drawable._50200_pb_fat_type_paperclip,
                R.drawable._50200_pb_fat_type_pushpin,
                R.drawable._50200_pb_fat_type_tag
        };
        // Sized here, but filled only when the property tab is set up.
        this.colorValues = new int[PropertyBarActions.fillColors.length];
    }

    @Override
    public boolean loadModule() {
        this.context = AppContext.getInstance().getApplicationContext();
        this.reader = AppContext.getInstance().getReaderContext();
        this.controller = new FileAttachmentAnnotHandler();
        this.propertyHandler = new FileAttachmentTool();

        // The handler reports property changes to propertyListener and annotation events to the
        // tool. Both objects are then registered with the tool manager.
        controller.setPropertyListener(propertyListener);
        controller.setAnnotListener(propertyHandler);
        reader.getToolManager().addAnnotHandler(controller);
        reader.getToolManager().addTool(propertyHandler);

        AppContext.getInstance().getEventManager().registerListener(documentEventListener);
        reader.getDocView().registerPageEventListener(pageEventListener);
        reader.registerDocumentChangeListener(readListener);
        reader.registerDocEventListener(modifyListener);
        AppContext.getInstance().getEventManager().registerListener(annotListener);

        // The annot toolbar style and the custom toolbar listener both use key 152. unloadModule
        // unregisters the custom toolbar listener under the same key.
        reader.getMainFrame().getAnnotToolbar().putStyle(152, new ToolbarItemListener(this));
        reader.getMainFrame().getCustomToolbarController().registerListener(152, toolbarItemListener);

        // A stored 0 counts as unset and is replaced by a default: the first fill color and opacity
        // 255. Flag type 2 (pushpin) is the default only when none is stored, so a saved 0 (graph) stays.
        color = DisplayUtil.getInt("FileAttachment", "Color");
        opacity = DisplayUtil.getInt("FileAttachment", "Opacity");
        flagType = DisplayUtil.getInt("FileAttachment", "FlagType", 2);

        if (this.color == 0)
            this.color = PropertyBarActions.fillColors[0];
        if (this.opacity == 0)
            this.opacity = 255;

        // The tool receives the restored style before any views exist, so new attachments use it
        // even if the property bar is never opened.
        propertyHandler.setStyle(color, opacity, flagType);

        // This needs context, which is set above, and must run before initViews, because the
        // adapter built there takes these strings.
        iconTexts = new String[]{
                context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string,
                        "annot_fat_icontext_graph", R.string.annot_fat_icontext_graph)),
                context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string,
                        "annot_fat_icontext_paperclip", R.string.annot_fat_icontext_paperclip)),
                context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string,
                        "annot_fat_icontext_pushpin", R.string.annot_fat_icontext_pushpin)),
                context.getResources().getString(AppResource.getIdentifier(AppResource.R2.string,
                        "annot_fat_icontext_tag", R.string.annot_fat_icontext_tag))
        };

        initViews();

        // The handler receives the container, list and adapter only after initViews has created
        // them.
        controller.setListContainer(container);
        controller.setAttachmentList(listView);
        controller.setContentListener(iconAdapter);
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Listeners are removed through the same instances that loadModule registered.
        reader.getDocView().unregisterPageEventListener(pageEventListener);
        reader.unregisterDocEventListener(modifyListener);
        reader.unregisterDocumentChangeListener(readListener);

        AppContext.getInstance().getEventManager().unregisterListener(documentEventListener);
        reader.getToolManager().removeAnnotHandler(controller);
        reader.getToolManager().removeTool(propertyHandler);
        AppContext.getInstance().getEventManager().unregisterListener(annotListener);
        reader.getMainFrame().getCustomToolbarController().unregisterListener(152, toolbarItemListener);

        // The style is saved only when no custom toolbar slot is attached. With a slot, the icon
        // choice is already kept in the slot's style.
        if (quickMenu == null) {
            DisplayUtil.putInt("FileAttachment", "Opacity", opacity);
            DisplayUtil.putInt("FileAttachment", "Color", color);
            DisplayUtil.putInt("FileAttachment", "FlagType", flagType);
        }
        return true;
    }

    private void initViews() {
        this.propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();

        this.toolbarItem = new TitleView(AppContext.getInstance().getApplicationContext());
        this.toolbarItem.setImageRes(AppResource.getIdentifier(
                AppResource.R2.drawable, "_50200_annot_fat_selector", R.drawable._50200_annot_fat_selector));
        this.toolbarItem.setItemId(147);
        this.toolbarItem.setOnItemClickListener(new ToolbarClickListener(this));

        this.container = new LinearLayout(context);
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(-1, -1);
        this.container.setLayoutParams(lParam);
        this.container.setOrientation(LinearLayout.HORIZONTAL);

        this.listView = new ListView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        this.listView.setLayoutParams(params);
        this.listView.setCacheColorHint(context.getResources().getColor(AppResource.getIdentifier(
                AppResource.R2.color, "ui_color_translucent", R.color.ui_color_translucent)));
        this.listView.setDivider(new ColorDrawable(AppResource.getColor("", R.color.ui_color_list_divider)));
        this.listView.setDividerHeight(AppResource.getDimension("", R.dimen.ui_list_item_divier_height));

        this.container.addView(this.listView);

        this.iconAdapter = new AttachmentIconAdapter(context, iconDrawables, iconTexts);
        // Highlights the row for the restored flagType; for example, the default 2 selects
        // pushpin.
        this.iconAdapter.setSelectedPosition(flagType);
        this.listView.setAdapter(iconAdapter);

        this.listView.setOnItemClickListener(new IconTypeItemClickListener(this));
    }

    final void showAnnotDialog() {
        ToolbarPopupImpl dialog = new ToolbarPopupImpl(context);
        dialog.setItemId(100);
        dialog.setImageRes(AppResource.getIdentifier(
                AppResource.R2.drawable, "rd_annot_create_ok_selector", R.drawable._30500_rd_annot_create_ok_selector));
        dialog.setText(AppResource.getString("fx_string_ok", R.string.fx_string_ok) +
                AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));

        dialog.setOnClickListener(new CancelClickListener(this));

        // Defaults to false when nothing is stored under getName().
        dialogShown = AppContext.getInstance().getSettings().getBoolean(getName(), false);
    }

    final void setupPropertyTab() {
        // The copy is refreshed on each call, so the bar gets the current fill colors.
        System.arraycopy(PropertyBarActions.fillColors, 0, colorValues, 0, colorValues.length);

        propertyBar.setColors(colorValues);
        propertyBar.setPropertyInt(1L, color);
        // Opacity is kept on a 0–255 scale in this module and converted before it is handed to the
        // bar.
        propertyBar.setPropertyFloat(2L, AnnotUtil.opacity255To100(opacity));
        propertyBar.selectObject(3L);
        propertyBar.setPropertyListener(propertyListener);

        listView.setAdapter(iconAdapter);
        propertyBar.setFontProperties("", AppResource.getString("",
                R.string.pb_type_tab), R.drawable._70000_prop_tab_icon, 1, true);

        // Shows the container holding the icon list as an extra tab of the property bar.
        propertyBar.showAtView(268435456L, this.container, 1, 0);
    }

    public void addAttachments(ArrayList<AttachmentItem> items, AttachmentPanel.AttachmentCallback callback) {
        propertyHandler.selectFiles(items, callback);
    }

    public void loadAnnot(DM_Annot annot, AttachmentPanel.AttachmentCallback callback) {
        controller.openAttachmentFile(annot, new AttachmentOpenListener(annot, callback));
    }

    public void deleteAttachment(DM_Annot annot, AttachmentPanel.AttachmentCallback callback) {
        // The only differences from deleteAnnot are the third argument (false here, true there)
        // and that the panel callback is wrapped in ModifyCallback.
        controller.deleteAttachment(annot, true, false,
                new ModifyCallback(this, callback), null);
    }

    public void loadAttachments(AttachmentPanel.AttachmentCallback callback) {
        controller.loadAttachments(callback);
    }

    public void saveAttachment(String fileName, AttachmentItem bean,
                                      AttachmentPanel.AttachmentCallback callback) {
        controller.saveAttachment(fileName, bean, callback);
    }

    public void loadPanelProperties(AttachmentItem bean, AttachmentPanel.AttachmentCallback callback) {
        controller.openAttachment(bean, callback);
    }

    public String getTypeName() {
        // Returns the handler's temporary directory path.
        return controller.getTmpDirPath();
    }

    public void openDocument(Document doc) {
        controller.openAttachmentDocument(doc);
    }

    public boolean hasPendingChanges() {
        // The result depends only on whether the handler reports it is showing.
        return controller.isShowing();
    }

    public void updateAnnot(DM_Annot annot, DM_Event.EventListener listener) {
        controller.updateAnnot(annot, listener);
    }

    private void applyIcon(int index) {
    }

    /**
     * Deletes an attachment annotation the attachment panel asks for, with undo.
     */
    public void deleteAnnot(DM_Annot annot, DM_Event.EventListener listener) {
        controller.deleteAttachment(annot, true, true, listener, null);
    }

    @Override
    public String getName() {
        // This name is also the settings key under which dialogShown is stored.
        return "FileAttachmentAnnot";
    }

}
