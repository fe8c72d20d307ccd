/*
 * Wires form filling into the reader as a loadable module. loadModule must run first. It fills the
 * shared fields (reader, docView, formFiller, menu group and items) that this package's listeners
 * read through their owner reference. It also registers the tool, the widget handler and the
 * listeners. updateMenuState decides which of import, export and reset are enabled from the shown
 * document's XFA type, forms, permissions and license; it runs on document open and on read-state
 * changes. unloadModule closes the form filler and unregisters the tool, handler and listeners.
 */
package com.ralderia.annot.formfiller;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocView;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ViewBarEntry;
import com.ralderia.view.propertybar.PropertyBarActions;

public class FormFillerModule implements AppModule, PropertyBarActions.PropertyListener {

    ReaderContext reader;
    AppContext app;
    private FormFillerTool formTool;
    /**
     * Shared with the listeners in this package, which reach it through their owner field.
     */
    WidgetFormFiller formFiller;
    DocView docView;
    /**
     * Reset on each document open from the app setting and the document's fill permission; true
     * until the first open.
     */
    boolean formsEnabled = true;

    /**
     * These listeners are built by field initializers, so they exist before loadModule and already
     * hold this instance.
     */
    AppLifecycleListener keyListener = new BackKeyHandler(this);
    DocEventAdapter docListener = new DocumentMenuListener(this);
    DocEventListener docLoadListener = new DocumentLoadListener(this);
    private DocumentChangeListener readStateListener;
    /**
     * Popup group 7 holding the form items.
     */
    ViewBarEntry menuGroup;
    ToolItem importItem;
    ToolItem exportItem;
    ToolItem resetItem;

    @Override
    public boolean loadModule() {
        app = AppContext.getInstance();
        reader = AppContext.getInstance().getReaderContext();
        docView = reader.getDocView();
        formTool = new FormFillerTool();
        formFiller = new WidgetFormFiller();
        reader.getToolManager().addTool(formTool);
        reader.getToolManager().addAnnotHandler(formFiller);
        reader.registerDocEventListener(keyListener);
        AppContext.getInstance().getEventManager().registerListener(docLoadListener);
        reader.registerDocumentChangeListener(readStateListener = new MenuRefreshListener(this));

        // Reuses an existing group 7 from the popup manager, building a new entry only when none
        // is found.
        menuGroup = reader.getMainFrame().getPopupManager().getEntry(7);
        if (menuGroup == null)
            menuGroup = new ViewBarEntry(7, AppResource.getString("menu_more_group_form", R.string.menu_more_group_form));

        
        // Each item is built once, and a later load keeps the existing one; the ids 1, 2 and 0 are
        // what DocumentLoadListener passes to removeItem.
        if (importItem == null)
            importItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 1, AppResource.getString("menu_more_item_import", R.string.menu_more_item_import), R.drawable._70000_more_import_form, new ImportMenuListener(this));

        if (exportItem == null)
            exportItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 2, AppResource.getString("menu_more_item_export", R.string.menu_more_item_export), R.drawable._70000_more_export_form, new ExportMenuListener(this));
        if (resetItem == null)
            resetItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 0, AppResource.getString("menu_more_item_reset", R.string.menu_more_item_reset), R.drawable._70000_more_reset_form, new ResetMenuListener(this));
        formFiller.registerListener();
        return true;
    }

    @Override
    public boolean unloadModule() {
        // The form filler is closed while its handler is still registered with the tool manager.
        formFiller.onClose();
        reader.getToolManager().removeTool(formTool);
        reader.getToolManager().removeAnnotHandler(formFiller);
        reader.unregisterDocEventListener(keyListener);
        AppContext.getInstance().getEventManager().unregisterListener(docLoadListener);
        AppContext.getInstance().getEventManager().unregisterListener(docListener);
        reader.unregisterDocumentChangeListener(readStateListener);

        reader.getMainFrame().getPopupManager();
        return true;
    }

    /**
     * Two paths: for XFA type 0, all three items are enabled with no further checks; otherwise all
     * start disabled and are enabled per permission. Example: a form document that is not a shared
     * review file, can be filled but not copied, under a valid license, ends with import and reset
     * on and export off.
     */
    final void updateMenuState() {
        // XFA type 0: all form menu items are available
        if (reader.getDocView().getDocument() != null && reader.getDocView().getDocument().getXfaType() == 0) {
            resetItem.setEnabled(true);
            importItem.setEnabled(true);
            exportItem.setEnabled(true);
        } else {
            if (importItem != null) {
                importItem.setEnabled(false);
            }
            if (exportItem != null) {
                exportItem.setEnabled(false);
            }
            if (resetItem != null) {
                resetItem.setEnabled(false);
            }
            // A shared review file, or a document without forms, keeps all three items off.
            if (reader.getDocView().getDocument() != null && reader.getDocView().getDocument().haveForm()
                    && !reader.getDocView().getDocument().isShareReviewFile()) {
                if (reader.getDocView().getDocument().canFillForm()) {
                    importItem.setEnabled(true);
                    resetItem.setEnabled(true);
                }
                if (reader.getDocView().getDocument().canCopy()) {
                    exportItem.setEnabled(true);
                }
            }

            // The license check comes last, so it can only turn export off, even after canCopy
            // turned it on.
            boolean ret = AppContext.getInstance().getLicenseManager().isLicensed();
            if (!ret) {
                exportItem.setEnabled(false);
            }
        }

    }

    @Override
    public String getName() {
        return "FormFillerModule";
    }

    /**
     * Property bar changes are ignored by this module.
     */
    @Override
    public void onIntChanged(long property, int value) {

    }

    @Override
    public void onStringChanged(long property, String value) {

    }

    @Override
    public void onFloatChanged(long property, float value) {

    }
}
