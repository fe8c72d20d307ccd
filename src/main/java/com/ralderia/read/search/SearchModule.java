/*
 * Adds a search item to the reader's top bar and owns the state that this package's listeners
 * share. That state is the lazily inflated search view and its panel, the highlight paint and the
 * dismissal flags. loadModule must run first: it builds the item and registers six listeners,
 * which unloadModule removes again along with the item and the view. The view is built by
 * ensureView, on a state change with a document open or when the bar is shown. Listeners therefore
 * check searchView for null, or call ensureView, before touching the panel.
 */
package com.ralderia.read.search;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.TitleView;

/**
 * SearchModule - Manages search functionality for PDF documents.
 * Integrates with redaction module for applying redactions to search results.
 */
public class SearchModule implements AppModule {

    //View
    SearchViewPanel searchPanel;
    /**
     * Created in loadModule; PageChangeListener disables it whenever no document is open.
     */
    TitleView searchItem;
    //search view
    View searchView;

    //Context
    private AppContext appModule;
    private Context context;
    ReaderContext readModule;
    private RelativeLayout container;

    /**
     * SearchHighlightRenderer draws with this paint, while other code switches its alpha between 0
     * and 255.
     */
    Paint highlightPaint = new Paint();
    boolean landscape;
    /**
     * searchDismissed stops the renderer from drawing. It is set on each shown way of closing the
     * bar and cleared by showSearchBar and search.
     */
    boolean searchDismissed;
    /**
     * redactionPending is set alongside searchDismissed, cleared only by showSearchBar, and
     * returned by SearchPanelCallback.canNavigate.
     */
    boolean redactionPending;
    boolean hiddenOnPause = false;

    @Override
    public boolean loadModule() {
        appModule = AppContext.getInstance();
        context = appModule.getApplicationContext();

        readModule = appModule.getReaderContext();
        container = readModule.getMainFrame().getRootLayout();
        highlightPaint.setARGB(150, 0x17, 0x9c, 0xd8);
        // MULTIPLY blending darkens what lies under each highlight instead of painting over it.
        highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        //init item; 199 is the tag of the search item in the top toolbar
        searchItem = new TitleView(context);
        searchItem.setTag(199);

        searchItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_search_normal));
        searchItem.setContentDescription(AppResource.getString("fm_search", R.string.fm_search) + AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));
        searchItem.setOnClickListener(new SearchButtonClickListener(this));
        readModule.getMainFrame().getTopBar().addItem(searchItem, ITB_BaseBar.TB_Position.Position_RB);

        // The listeners are field initializers, so they already exist when registered here. The
        // same six are unregistered in unloadModule.
        readModule.registerDocumentChangeListener(pageListener);
        AppContext.getInstance().getReaderContext().registerDocEventListener(documentListener);
        readModule.getDocView().registerDocumentListener(docListener);
        readModule.getDocView().registerDrawListener(highlightRenderer);
        readModule.registerDocEventListener(activityListener);
        readModule.registerLifecycleListener(lifecycleListener);

        return true;
    }

    @Override
    public boolean unloadModule() {
        readModule.getMainFrame().getTopBar().removeItemByTag(199);
        container.removeView(searchView);
        readModule.unregisterDocumentChangeListener(pageListener);
        AppContext.getInstance().getReaderContext().unregisterDocEventListener(documentListener);
        readModule.getDocView().unregisterDocumentListener(docListener);
        readModule.getDocView().unregisterDrawListener(highlightRenderer);
        readModule.unregisterDocEventListener(activityListener);
        readModule.unregisterLifecycleListener(lifecycleListener);
        return true;
    }

    @Override
    public String getName() {
        return "SearchModule";
    }

    /**
     * A search for keyword in doc starts or steps on: its hits are highlighted again until the
     * search bar is dismissed. flags is 0 for a new search, 1 for a step back, 2 for a step on.
     */
    public void search(DM_Document doc, String keyword, int flags) {
        // A null document, or a null or empty keyword, returns without changing any state.
        if (doc == null || keyword == null || keyword.length() == 0)
            return;
        // Clearing the flag and restoring full alpha lets the renderer draw hits again on the next
        // page draw.
        searchDismissed = false;
        highlightPaint.setAlpha(255);
    }

    public SearchViewPanel getSearchPanel()
    {
        return searchPanel;
    }

    private DocumentChangeListener pageListener = new PageChangeListener(this);

    private DocEventListener documentListener = new DocumentEventListener(this);
    private AppLifecycleListener lifecycleListener = new SearchLifecycleListener(this);
    private AppLifecycleListener activityListener = new ActivityEventListener(this);

    private DocView.DrawListener highlightRenderer = new SearchHighlightRenderer(this);

    DocView.DocumentListener docListener = new DocumentLoadListener(this);

    void ensureView(boolean create) {
        if (searchView == null || create) {
            // Passing create as true forces a fresh inflation even when a view exists. The new
            // view starts GONE until a listener changes its visibility.
            searchView = LayoutInflater.from(context).inflate(AppResource.getIdentifier(AppResource.R2.layout, "rd_search_layout", R.layout._30500_rd_search_layout), null, false);
            searchView.setVisibility(View.GONE);
            container.addView(searchView);
            // Each new view gets a new panel and callback, replacing the fields the listeners
            // read.
            searchPanel = new SearchViewPanel(searchView, readModule.getDocView());
            searchPanel.setListener(new SearchPanelCallback(this));
        }
    }

    final void showSearchBar() {
        ensureView(false);
        // Reopening clears both flags, so highlights draw again and canNavigate returns false
        // until the bar is next dismissed.
        searchDismissed = false;
        redactionPending = false;

        searchPanel.showResultMode();
        // Nulling highlightRects makes the renderer and PageChangeListener skip old hits until new
        // rectangles are set.
        searchPanel.highlightRects = null;

        // Existing text is selected so that typing replaces it, and the clear button is shown.
        // With empty input, neither happens.
        if (searchPanel.searchInput.getText().length() > 0) {
            searchPanel.searchInput.selectAll();
            searchPanel.clearButton.setVisibility(View.VISIBLE);
        }

        searchPanel.searchInput.requestFocus();
        searchPanel.searchInput.setFocusable(true);

        KeyboardUtil.showKeyboard(searchPanel.searchInput);
    }
}
