package com.ralderia.read.panel.outline;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.panel.PanelSpec;

import java.util.ArrayList;

/**
 * The outline side panel (tab 2): a back button and a search box over the outline of the open
 * document. While the box holds text the list shows the loaded outline entries whose titles hold
 * it (mResults) instead of the outline tree.
 */
public class SearchController implements AppModule, PanelSpec {

    EditText mSearchEdit;
    final ArrayList<SearchResult> mResults = new ArrayList<SearchResult>();

    private ReaderContext reader;
    private LinearLayout toolBar;
    private ImageView backView;
    private ListView listView;
    OutlinePanel outline;

    private final DocView.DocumentListener documentListener = new DocView.DocumentListener() {
        @Override
        public void onDocumentOpened(DM_Document document) {
            createOutline();
        }

        @Override
        public void onDocumentClosed(DM_Document document) {
            mSearchEdit.setText("");
            outline = null;
            listView.setAdapter(null);
        }
    };

    @Override
    public String getName() {
        return "OutlineModule";
    }

    @Override
    public boolean loadModule() {
        reader = AppContext.getInstance().getReaderContext();
        onCreateView();
        reader.getMainFrame().getModeManager().addPanel(this);
        reader.getDocView().registerDocumentListener(documentListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        reader.getDocView().unregisterDocumentListener(documentListener);
        reader.getMainFrame().getModeManager().removePanel(this);
        return true;
    }

    public boolean isSearchMode() {
        return mSearchEdit.getText() != null && mSearchEdit.getText().toString().trim().length() > 0;
    }

    /** A new outline for the document in view, starting at its top level. */
    final void createOutline() {
        mResults.clear();
        outline = new OutlinePanel(reader.getDocView(), this, backView) {
            @Override
            public void onStateChanged(int level, int mode) {
                backView.setVisibility(level > 0 && !isSearchMode() ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void showItems(ArrayList<DM_Document.OutlineItem> items) {
                refreshAdapter();
            }

            @Override
            public void setAdapter(BaseAdapter adapter) {
                listView.setAdapter(adapter);
            }
        };
    }

    /** Collects the loaded entries whose titles hold the search text, ignoring case. */
    final void search() {
        mResults.clear();
        if (outline == null)
            return;
        String text = mSearchEdit.getText().toString().trim().toLowerCase();
        if (text.length() > 0) {
            for (DM_Document.OutlineItem item : outline.mAllItems) {
                if (item.mTitle != null && item.mTitle.toLowerCase().contains(text))
                    mResults.add(new SearchResult(item.mTitle, item.mPageIndex, item.mX, item.mY));
            }
        }
        outline.onStateChanged(outline.mLevel, outline.getMode());
        outline.refreshAdapter();
    }

    @Override
    public boolean onCreateView() {
        Context context = AppContext.getInstance().getApplicationContext();
        toolBar = new LinearLayout(context);
        toolBar.setOrientation(LinearLayout.HORIZONTAL);
        toolBar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        backView = new ImageView(context);
        backView.setImageResource(R.drawable._70000_rd_back_normal);
        backView.setVisibility(View.INVISIBLE);
        toolBar.addView(backView);
        mSearchEdit = new EditText(context);
        mSearchEdit.setSingleLine(true);
        mSearchEdit.setHint(AppResource.getString("fm_search", R.string.fm_search));
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        toolBar.addView(mSearchEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        listView = new ListView(context);
        listView.setCacheColorHint(context.getResources().getColor(R.color.ui_color_translucent));
        if (reader.getDocView().getDocument() != null)
            createOutline();
        return true;
    }

    @Override
    public boolean onDestroyView() {
        outline = null;
        return true;
    }

    @Override
    public void onShow() {
        if (outline == null && reader.getDocView().getDocument() != null)
            createOutline();
    }

    @Override
    public void onHide() {
        reader.getMainFrame().getModeManager().hideSoftInput();
    }

    @Override
    public String getTitle() {
        return AppResource.getString("rd_added2_outline", R.string.rd_added2_outline);
    }

    @Override
    public int getTabIndex() {
        return 2;
    }

    @Override
    public int getTabIcon() {
        return android.R.drawable.ic_menu_agenda;
    }

    @Override
    public StateListDrawable getTabBackground() {
        return null;
    }

    @Override
    public boolean needsReload() {
        return false;
    }

    @Override
    public View getToolBarView() {
        return toolBar;
    }

    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    public boolean isVisibleInTabs() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isCloseable() {
        return true;
    }
}
