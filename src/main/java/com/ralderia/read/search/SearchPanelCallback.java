/*
 * Receives the search panel's events for SearchModule. Cancel and mark requests become a dismissal
 * plus a hand-off to the redaction module; cancel outside redaction state returns the reader to
 * state 1 instead.
 */
package com.ralderia.read.search;

import com.ralderia.annot.redaction.RedactionModule;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

/**
 * SearchPanelCallback - Callback for search panel events.
 */
class SearchPanelCallback implements SearchViewPanel.SearchListener {
    final SearchModule owner;

    SearchPanelCallback(SearchModule owner) {
        this.owner = owner;
    }

    //Search Listener
    @Override
    public void onPageSelected(int index) {
        // The document view is invalidated so that pages redraw and the renderer paints the newly
        // current hit in its own color.
        owner.readModule.getDocView().invalidate(null);
    }

    @Override
    public void onCancel() {
        owner.redactionPending = true;
        owner.searchDismissed = true;

        // 11: redaction state
        if (owner.readModule.getState() == 11) {
            RedactionModule redactionModule = (RedactionModule) AppContext.getInstance().getModuleByName("RedactionModule");
            redactionModule.enterRedaction();
        } else {
            owner.readModule.setState(1);
        }
    }

    @Override
    public boolean canNavigate() {
        // Returns true after any cancel, mark request or back-key dismissal, and false from
        // showSearchBar until then.
        return owner.redactionPending;
    }

    /**
     * Passes the given hits to the redaction module.
     */
    @Override
    public void onMarkRequested(ArrayList<DM_Document.TextHit> hits) {
        owner.redactionPending = true;
        // Marking also stops the highlights, since the renderer skips drawing once searchDismissed
        // is set.
        owner.searchDismissed = true;

        RedactionModule redactionModule = (RedactionModule) AppContext.getInstance().getModuleByName("RedactionModule");
        redactionModule.applyRedactions(hits);
    }
}
