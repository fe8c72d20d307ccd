/*
 * Keeps form filling in step with the document lifecycle for its FormFillerModule. Before a close,
 * it ends any active field edit. After an open in mode 0, it hides the navigation bar and
 * recomputes whether forms may be filled. It then sends that flag to the widget handler, refreshes
 * menu enablement and adds the form menu group when the shown document has forms or XFA forms.
 * After a close in mode 0, it removes that group if the document still shown has no forms.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.menu.PopupManager;

class DocumentLoadListener extends DocEventAdapter {
        final FormFillerModule owner;

        DocumentLoadListener(FormFillerModule module) {
            owner = module;
        }

        @Override
        public void onDocumentWillClose(final DM_Document doc) {
            // Only acts when the form filler owns the current annotation; the current annotation
            // is cleared first, then editing is dismissed.
            if (owner.reader.getToolManager().getCurrentAnnotHandler() == owner.formFiller) {
                owner.docView.getDocument().setCurrentAnnot(null, true);
                owner.formFiller.dismissEditing();
            }
        }

        @Override
        public void onDocumentOpened(final DM_Document document, int mode, int reason) {
            // Opens in any other mode leave the navigation bar, flag and menus untouched.
            if (mode == 0) {
                if (owner.formFiller.isNavigationVisible()) {
                    owner.formFiller.getNavigation().hide();
                }

                // Both the app setting and the document's fill permission must hold; if either is
                // false, form filling is off for this document.
                owner.formsEnabled = owner.app.getSettings().isFormFillEnabled() && document.canFillForm();

                // Tell the widget handler whether form filling is enabled
                FF_Event eableEventFF = new FF_Event();
                eableEventFF.mType = 46;
                eableEventFF.mDatas = new AppParams();
                eableEventFF.mDatas.setValue(1, owner.formsEnabled);
                // Event type 46 carries the flag under key 1 to the "Widget" handler for the
                // view's current document.
                owner.reader.getToolManager().notifyEvent(2, "Widget", eableEventFF, owner.docView.getDocument(), null);

                owner.updateMenuState();


                // Only the document currently shown gets the group; the three items join group 7
                // under the ids 1, 2 and 0 that FormFillerModule gives import, export and reset.
                if (document != null && document == owner.docView.getDocument() &&
                        (document.haveForm() ||document.haveXfaForm())) {
                    PopupManager popupManager = owner.reader.getMainFrame().getPopupManager();
                    popupManager.addEntry(owner.menuGroup);
                    popupManager.addItem(7, owner.importItem);
                    popupManager.addItem(7, owner.exportItem);
                    popupManager.addItem(7, owner.resetItem);
                }

            }
        }

        @Override
        public void onDocumentClosed(final DM_Document document, int mode, int reason) {
            // Closes in any other mode change nothing here.
            if (mode != 0)
                return;

            owner.formFiller.dismissEditing();

            // The view's document is checked after the close, so the group stays while the
            // document still shown has forms.
            if (!(owner.docView.getDocument() != null
                    && (owner.docView.getDocument().haveForm() ||owner.docView.getDocument().haveXfaForm()))) {
                PopupManager popmgr = owner.reader.getMainFrame().getPopupManager();
                // Ids 1, 2 and 0 are the export, import and reset items built in FormFillerModule;
                // the group entry is removed after its items.
                popmgr.removeItem(7, 1);
                popmgr.removeItem(7, 2);
                popmgr.removeItem(7, 0);
                popmgr.removeEntry(7);

            }
        }
    }
