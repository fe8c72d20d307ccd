package com.ralderia.security.standard;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ViewBarEntry;

/**
 * The password entry of the reader's protect menu: sets password security on the open document,
 * or removes it when the document has it already.
 */
public class StandardSecurityModule implements AppModule {
    private static final int ITEM_ID = 20;

    @Override
    public String getName() {
        return "StandardSecurityModule";
    }

    @Override
    public boolean loadModule() {
        ToolItem item = new ToolItem(AppContext.getInstance().getApplicationContext(), ITEM_ID,
                AppResource.getString("rv_doc_info_security_standard", R.string.rv_doc_info_security_standard), 0,
                new ToolItemClickListener() {
                    @Override
                    public void onItemClick(ToolItem item) {
                        AppContext.getInstance().getReaderContext().getMainFrame().dismissMoreDialog();
                        PWD_StandardSupport support = new PWD_StandardSupport();
                        if (support.isEncrypted())
                            support.removeSecurity();
                        else
                            support.showSettings();
                    }
                });
        protectEntry().addItem(item);
        return true;
    }

    @Override
    public boolean unloadModule() {
        protectEntry().removeItem(ITEM_ID);
        return true;
    }

    /** Group 1 of the more menu, made here when no module made it before. */
    static ViewBarEntry protectEntry() {
        ViewBarEntry entry = AppContext.getInstance().getReaderContext().getMainFrame().getPopupManager().getEntry(1);
        if (entry == null) {
            entry = new ViewBarEntry(1, AppResource.getString(AppContext.getInstance().getApplicationContext(),
                    "menu_more_group_protect", R.string.menu_more_group_protect));
            AppContext.getInstance().getReaderContext().getMainFrame().getPopupManager().addEntry(entry);
        }
        return entry;
    }
}
