package com.ralderia.read.panel.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.inputmethod.InputMethodManager;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.db.AppDatabase.ColumnValue;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.panel.PanelSpec;
import com.ralderia.view.toolbar.ITB_BaseBar;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The bookmarks of the open document: a button on the top bar marks or unmarks the current
 * page, and a side panel lists the marked pages to jump to, rename or delete. Bookmarks are kept
 * per document in a table of their own, keyed by the page object number.
 */
public class BookmarkPanel implements AppModule, PanelSpec {

    public static final String NAME = "BookmarkModule";
    private static final String DB_NAME = "reader_bookmarks.db";
    private static final String[] COLUMNS = {"pageObjNum", "pageIndex", "description", "ordinal"};

    ReaderContext host;
    DocView reader;
    Context context;
    final ArrayList<BookmarkItem> items = new ArrayList<BookmarkItem>();
    final ArrayList<BookmarkItem> selectedItems = new ArrayList<BookmarkItem>();
    EditText inputField;
    Button confirmButton;
    Button cancelButton;
    InputMethodManager inputMethodManager;
    PermissionDialog clearDialog;
    ViewGroup container;
    BookmarkAdapter adapter;
    String tableName;
    BookmarkButton bookmarkButton;
    boolean touchConsumed;

    private boolean editMode;
    private SQLiteDatabase database;
    private ListView listView;
    private TextView emptyView;
    private LinearLayout toolBarView;
    private TextView editButton;
    private TextView deleteButton;
    private TextView clearButton;

    private final DocView.PageEventListener pageListener = new BookmarkDocEventListener(this) {
        @Override
        public void onPageChanged(int oldIndex, int curIndex) {
            updateButtonState();
        }
    };
    private final DocEventListener modifyListener = new BookmarkDocLoadListener(this);
    private final BookmarkKeyBackListener keyListener = new BookmarkKeyBackListener(this);
    private final DocView.DocumentListener documentListener = new DocView.DocumentListener() {
        @Override
        public void onDocumentOpened(DM_Document document) {
            openTable(document);
        }

        @Override
        public void onDocumentClosed(DM_Document document) {
            tableName = null;
            items.clear();
            selectedItems.clear();
            setEditMode(false);
        }
    };

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean loadModule() {
        host = AppContext.getInstance().getReaderContext();
        reader = host.getDocView();
        context = AppContext.getInstance().getApplicationContext();
        database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        onCreateView();

        bookmarkButton = new BookmarkButton(context);
        bookmarkButton.setOnClickListener(new BookmarkButtonListener(this));
        host.getMainFrame().getTopBar().addItem(bookmarkButton, ITB_BaseBar.TB_Position.Position_RB);

        reader.registerPageEventListener(pageListener);
        reader.registerDocumentListener(documentListener);
        host.registerDocEventListener(modifyListener);
        AppContext.getInstance().getEventManager().registerListener(keyListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        onDestroyView();
        reader.unregisterPageEventListener(pageListener);
        reader.unregisterDocumentListener(documentListener);
        host.unregisterDocEventListener(modifyListener);
        AppContext.getInstance().getEventManager().unregisterListener(keyListener);
        if (database != null)
            database.close();
        return true;
    }

    @Override
    public boolean onCreateView() {
        container = new LinearLayout(context);
        ((LinearLayout) container).setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        listView = new ListView(context);
        adapter = new BookmarkAdapter(context, items, selectedItems);
        adapter.setItemActionListener(new BookmarkEditListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BookmarkItemClickListener(this));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode)
                    return false;
                new BookmarkEditListener(BookmarkPanel.this).onItemSelected(position);
                return true;
            }
        });
        listView.setOnTouchListener(new BookmarkTouchListener(this));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setText(AppResource.getString("rd_panel_no_bookmarks", R.string.rd_panel_no_bookmarks));
        container.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        container.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        toolBarView = new LinearLayout(context);
        toolBarView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        editButton = addToolButton(AppResource.getString("fx_string_rename", R.string.fx_string_rename));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!editMode);
            }
        });
        deleteButton = addToolButton(AppResource.getString("cloud_delete_tv", R.string.cloud_delete_tv));
        deleteButton.setOnClickListener(new BookmarkDeleteClickListener(this));
        clearButton = addToolButton(AppResource.getString("fx_string_clear_all", R.string.fx_string_clear_all));
        clearButton.setOnClickListener(new BookmarkClearClickListener(this));

        host.getMainFrame().getModeManager().addPanel(this);
        updateView();
        return true;
    }

    private TextView addToolButton(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.rgb(0xaf, 0x44, 0xaf));
        int pad = DensityUtil.dp2px(10);
        button.setPadding(pad, pad, pad, pad);
        toolBarView.addView(button);
        return button;
    }

    @Override
    public boolean onDestroyView() {
        host.getMainFrame().getModeManager().removePanel(this);
        return true;
    }

    @Override
    public void onShow() {
        updateView();
    }

    @Override
    public void onHide() {
        setEditMode(false);
    }

    @Override
    public String getTitle() {
        return AppResource.getString("rd_panel_bookmarks", R.string.rd_panel_bookmarks);
    }

    @Override
    public int getTabIndex() {
        return 1;
    }

    @Override
    public int getTabIcon() {
        return android.R.drawable.btn_star;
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
        return toolBarView;
    }

    @Override
    public View getContentView() {
        return container;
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
        return false;
    }

    boolean isEditMode() {
        return editMode;
    }

    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedItems.clear();
        if (adapter != null)
            adapter.setEditMode(editMode);
        updateView();
    }

    boolean isPanelShowing() {
        return host.getMainFrame().isModeDialogShowing() && container != null && container.isShown();
    }

    void showPanel(boolean show) {
        if (show)
            host.getMainFrame().showModeDialog(getTabIndex());
        else
            host.getMainFrame().dismissModeDialog();
    }

    /** Redraws the list, the empty text and the tool buttons, and the top bar button. */
    void updateView() {
        if (adapter == null)
            return;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        editButton.setEnabled(!items.isEmpty());
        clearButton.setEnabled(!items.isEmpty());
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        deleteButton.setEnabled(!selectedItems.isEmpty());
        updateButtonState();
    }

    private void updateButtonState() {
        if (bookmarkButton == null || reader == null || reader.getDocument() == null)
            return;
        reader.getDocument().getPageObjNum(reader.getCurrentPageIndex(), new BookmarkStateCallback(this));
    }

    void showKeyboard() {
        final Timer timer = new Timer();
        final TimerTask task = new BookmarkShowKeyboardTask(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 300);
    }

    void hideKeyboard() {
        if (inputMethodManager != null && inputField != null)
            inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    public boolean isBookmarked(int pageObjNum) {
        for (BookmarkItem item : items) {
            if (item.pageObjNum == pageObjNum)
                return true;
        }
        return false;
    }

    /** Marks a page; its name is its page number until renamed. */
    void addBookmark(int pageIndex, int pageObjNum) {
        if (tableName == null || isBookmarked(pageObjNum))
            return;
        BookmarkItem item = new BookmarkItem();
        item.pageObjNum = pageObjNum;
        item.order = pageIndex;
        item.label = String.valueOf(pageIndex + 1);
        item.description = AppResource.getString("rd_bar_collect", R.string.rd_bar_collect) + " " + item.label;
        ContentValues values = new ContentValues();
        values.put("pageObjNum", pageObjNum);
        values.put("pageIndex", pageIndex);
        values.put("description", item.description);
        values.put("ordinal", pageIndex);
        database.insert(tableName, null, values);
        items.add(item);
        sortItems();
        bookmarkButton.setBookmarked(true);
        updateView();
    }

    /** Unmarks a page; notify refreshes the panel and the button. */
    public void removeBookmark(int pageObjNum, boolean notify) {
        if (tableName != null)
            database.delete(tableName, "pageObjNum=?", new String[]{String.valueOf(pageObjNum)});
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).pageObjNum == pageObjNum) {
                selectedItems.remove(items.get(i));
                items.remove(i);
            }
        }
        if (notify)
            updateView();
    }

    /**
     * Deletes the records whose column holds one of the given values. reason tells why: -1 for
     * clear all, -2 for the selected rows.
     */
    void deleteRecords(String table, List<ColumnValue> columns, int reason) {
        if (table == null)
            return;
        database.beginTransaction();
        try {
            for (ColumnValue column : columns) {
                if (!isColumn(column.getColumn()))
                    continue;
                database.delete(table, column.getColumn() + "=?", new String[]{column.getValue()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        if (reason == -1 && bookmarkButton != null)
            bookmarkButton.setBookmarked(false);
    }

    void updateRecord(String table, ContentValues values, String column, String[] args) {
        if (table == null || !isColumn(column))
            return;
        database.update(table, values, column + "=?", args);
    }

    private static boolean isColumn(String name) {
        for (String column : COLUMNS) {
            if (column.equals(name))
                return true;
        }
        return false;
    }

    /** Points the panel at the open document's table and reads its bookmarks. */
    private void openTable(DM_Document document) {
        items.clear();
        selectedItems.clear();
        String path = document == null || document.getFileDescriptor() == null ? null : document.getFileDescriptor().filePath;
        if (path == null) {
            tableName = null;
            updateView();
            return;
        }
        tableName = "bookmark_" + hash(path);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (pageObjNum INTEGER PRIMARY KEY, pageIndex INTEGER, description TEXT, ordinal INTEGER)");
        Cursor cursor = database.query(tableName, COLUMNS, null, null, null, null, "ordinal");
        try {
            while (cursor.moveToNext()) {
                BookmarkItem item = new BookmarkItem();
                item.pageObjNum = cursor.getInt(0);
                item.order = cursor.getInt(3);
                item.label = String.valueOf(cursor.getInt(1) + 1);
                item.description = cursor.getString(2);
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        updateView();
    }

    private void sortItems() {
        Collections.sort(items, new Comparator<BookmarkItem>() {
            @Override
            public int compare(BookmarkItem a, BookmarkItem b) {
                return a.order - b.order;
            }
        });
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest)
                builder.append(String.format("%02x", b & 0xff));
            return builder.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode() & 0x7fffffff);
        }
    }
}
