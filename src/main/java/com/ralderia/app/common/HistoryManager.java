/*
 * Keeps a recent-documents history: an in-memory LinkedList of HistoryItem mirrored in a database
 * table, each row holding file details plus the saved view state (layout, zoom, page position,
 * crop margins). The constructor makes sure the table exists and loads rows newest _id first.
 * Loading drops local entries whose files are gone, along with duplicate paths, then sorts by last
 * open time. Add, insert and remove methods change the list and table together and then call the
 * single ChangeListener. Open documents write their state back through updateDocumentState, which
 * hands off to the document's own BaseDocument when the document manager has one.
 */
package com.ralderia.app.common;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderia.app.AppContext;
import com.ralderia.app.db.AppDatabase.ColumnValue;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.BaseDocument;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.DocView;
import com.ralderia.doc.state.DocViewState;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HistoryManager {

    private static final String getTableName()
    {
        return "history_1_5";
    }

    /**
     * Every query, insert, update and delete in this class and in HistoryFileListener uses this
     * one table.
     */
    public static final String TABLE_NAME = getTableName();
    /**
     * Registered with the event manager at the end of the constructor; it edits items and calls
     * listener directly.
     */
    private FileEventListener fileListener = new HistoryFileListener(this);
    /**
     * Shared with HistoryFileListener; loadItems sorts it newest last-open first, and addItem puts
     * new entries at the head.
     */
    final LinkedList<HistoryItem> items = new LinkedList<HistoryItem>();
    /**
     * A single slot: setListener replaces any earlier listener rather than adding to it.
     */
    ChangeListener listener = null;

    public interface ChangeListener
    {
        public void onChanged();
    }

    public HistoryManager()
    {
        // When the database is closed it is opened only for createTable and closed again right
        // after.
        if (AppContext.getInstance().getDatabase().isOpen()){
            // 创建表
            createTable();
        }else {
            AppContext.getInstance().getDatabase().open();
            createTable();
            AppContext.getInstance().getDatabase().close();
        }
        // loadItems may delete stale rows and try to notify, but listener is still null at this
        // point.
        loadItems();
        AppContext.getInstance().getEventManager().registerListener(fileListener);
    }

    public List<HistoryItem> getItems()
    {
        // An empty list triggers a reload from the table. The live list is returned, not a copy,
        // so changes made by callers do not reach the table.
        if (items.size() == 0)
            loadItems();
        return items;
    }

    /**
     * Cloud entries are recognised purely by a fixed path prefix; loadItems never checks them on
     * disk and always flags them missing.
     */
    private boolean isCloudPath(String path)
    {
        if (path == null)
            return false;
        return path.startsWith("1;FoxitCloud;");
    }
    /**
     * Builds one HistoryItem per row in descending _id order. Rows it rejects are queued in
     * columnValues and deleted through removeItems only after the cursor is closed and the list
     * sorted.
     */
    private void loadItems()
    {
        Cursor cursor = AppContext.getInstance().getDatabase().query(TABLE_NAME, null, null, null, null, null, "_id desc");
        if(cursor == null) return;
        ArrayList<ColumnValue> columnValues = null;
        // When no library module is found, tagged keeps its default on every item.
        LibraryModule module = (LibraryModule)AppContext.getInstance().getModuleByName("library");
        while(cursor.moveToNext())
        {
            String filePath = cursor.getString(cursor.getColumnIndex("_path"));
            HistoryItem item = new HistoryItem();
            boolean isCloudPath=isCloudPath(filePath);
            if (isCloudPath)
                item.setMissing(true);
            else
            {
                File file = new File(filePath);
                // When the file is absent and storage is unavailable, the row is kept and missing
                // stays at its default false.
                if (FileUtils.isStorageAvailable() && file.exists())
                    item.setMissing(false);
                else if (FileUtils.isStorageAvailable())
                {
                    // the local file is gone, drop it from the history
                    if (columnValues == null) columnValues = new ArrayList<ColumnValue>();
                    // Queued by _path, so removeItems deletes the row by its path; the entry never
                    // reached items because of the continue below.
                    ColumnValue tmp = new ColumnValue("_path", filePath);
                    columnValues.add(tmp);
                    continue;
                }
            }
            item.setPath(filePath);
            item.setAuthor(cursor.getString(cursor.getColumnIndex("_author")));
            item.setCreateTime(cursor.getString(cursor.getColumnIndex("_create_time")));
            item.setLastModifyTime(cursor.getString(cursor.getColumnIndex("_last_modify_time")));
            item.setFileSize(cursor.getString(cursor.getColumnIndex("_file_size")));
            item.setName(cursor.getString(cursor.getColumnIndex("_name")));
            item.setLastOpenTime(cursor.getString(cursor.getColumnIndex("_last_open_time")));
            item.setSubject(cursor.getString(cursor.getColumnIndex("_subject")));
            // Each column is copied into a fresh DocViewState; names must match createTable and
            // the puts in addItem and insertItem.
            DocViewState docState = new DocViewState();
            docState.layout = cursor.getInt(cursor.getColumnIndex("_layout"));
            // addItem stores 1 or 0, and any value other than 1 reads as false.
            docState.showImage = (cursor.getInt(cursor.getColumnIndex("_show_image")) == 1);
            docState.rotation = cursor.getInt(cursor.getColumnIndex("_rotation"));
            docState.fitMode = cursor.getInt(cursor.getColumnIndex("_fit_mode"));
            docState.scale = cursor.getFloat(cursor.getColumnIndex("_scale"));
            docState.reflowScale = cursor.getFloat(cursor.getColumnIndex("_reflow_scale"));
            docState.pageWidth = cursor.getInt(cursor.getColumnIndex("_page_width"));
            docState.pageHeight = cursor.getInt(cursor.getColumnIndex("_page_height"));
            docState.pageIndex = cursor.getInt(cursor.getColumnIndex("_page_index"));
            docState.pageStartX = cursor.getInt(cursor.getColumnIndex("_page_start_x"));
            docState.pageStartY = cursor.getInt(cursor.getColumnIndex("_page_start_y"));
            docState.screenOrientation = cursor.getInt(cursor.getColumnIndex("_screen_orientation"));
            try
            {
                // crop settings are read on their own so a failure keeps the other values
                docState.cropMode = cursor.getInt(cursor.getColumnIndex("_crop_mode"));
                docState.cropMargin.left = cursor.getFloat(cursor.getColumnIndex("_crop_margin_left"));
                docState.cropMargin.top = cursor.getFloat(cursor.getColumnIndex("_crop_margin_top"));
                docState.cropMargin.right = cursor.getFloat(cursor.getColumnIndex("_crop_margin_right"));
                docState.cropMargin.bottom = cursor.getFloat(cursor.getColumnIndex("_crop_margin_bottom"));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            item.setDocState(docState);

            // contains uses HistoryItem.equals, a case-insensitive path match. With rows newest
            // _id first, the first row for a path is kept, and a later "/sd/A.pdf" after
            // "/sd/a.pdf" is queued for deletion by its own _id.
            if (!items.contains(item))
                items.add(item);
            else {
                if (columnValues == null) columnValues = new ArrayList<ColumnValue>();
                ColumnValue tmp = new ColumnValue("_id", cursor.getString(cursor.getColumnIndex("_id")));
                columnValues.add(tmp);
            }
            if(module != null)
                item.tagged = module.getFileTag(item.getPath());
        }
        cursor.close();
        // Sorts newest last-open time first; entries whose time does not parse compare as equal to
        // every other entry.
        Collections.sort(items);
        if (columnValues != null)
        {
            // removeItems deletes every queued row and then calls the listener once.
            removeItems(columnValues);
        }
    }

    public void setListener(ChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Clears the slot whatever listener is passed in.
     */
    public void removeListener(ChangeListener changeListener)
    {
        this.listener = null;
    }

    public void notifyChanged()
    {
        if (this.listener != null)
            this.listener.onChanged();
    }

    /**
     * Looks the entry up by the document's path. When the document manager has an open
     * BaseDocument for that path, a missing entry is created and the BaseDocument fills it, but
     * nothing is stored yet. Returns null for a null path; with no open BaseDocument it returns
     * the unfilled existing entry or null.
     */
    public HistoryItem getItemForDocument(Document document)
    {
        String path = document.filePath;
        if (path == null)
            return null;
        HistoryItem item = getItemByPath(path);
        BaseDocument doc = AppContext.getInstance().getReaderContext().getDocumentManager().getDocument(path);
        if(doc != null) {
            if (item == null) {
                item = new HistoryItem(path);
            }
            doc.fillHistoryItem(document, item);
        }
        return item;
    }

    /**
     * An existing file is resolved to its canonical path before matching, and the raw path is kept
     * if that throws. A file that doesn't exist gives null while storage is unavailable; otherwise
     * the raw path is matched. Matching is exact and case-sensitive, unlike HistoryItem.equals.
     */
    public HistoryItem getItemByPath( String path)
    {
        if ( path == null)
            return null;
        File file = new File(path);
        if ( file.exists())
        {
            try
            {
                path = file.getCanonicalPath();
            } catch ( Exception e)
            {
                e.printStackTrace();
            }
        }
        else
            if (!FileUtils.isStorageAvailable())
                return null;
        HistoryItem item = null;
        Iterator<HistoryItem> i = items.iterator();
        while(i.hasNext())
        {
            HistoryItem tmp = i.next();
            if (tmp.getPath().equals(path))
            {
                item = tmp;
                break;
            }
        }
        return item;
    }

    public void updateDocumentState(boolean save, HistoryItem item, Document document)
    {
        // An entry with no path is ignored. When an open BaseDocument exists, it records the state
        // and receives save; otherwise the item is re-added at the front and its row rewritten.
        if (item == null) return;
        if (item.getPath() == null) return;
        BaseDocument doc = AppContext.getInstance().getReaderContext().getDocumentManager().getDocument(item.getPath());
        if(doc != null)
            doc.updateHistory(save, item.getPath(), item, document);
        else
            addItem(item);
    }

    /** Puts a newly written file at the front of the history, with a fresh view state. */
    public void add(String path)
    {
        addItem(new HistoryItem(path));
    }

    /** Stores the open document's current view state in its history entry. */
    public void updateDocument(DM_Document doc)
    {
        if (doc == null) return;
        Document info = doc.getFileDescriptor();
        // getItemForDocument can return null, which updateDocumentState ignores.
        updateDocumentState(true, getItemForDocument(info), info);
    }

    /**
     * Moves the entry to the front of the list. An entry equal to it (case-insensitive path) is
     * dropped from the list, and rows stored under newPath are deleted. The item is then prepended
     * and a full row inserted, so in the table it gets the newest _id, which loadItems orders by.
     */
    public void addItem(HistoryItem item)
    {
        String newPath = item.getPath();
        if (items.contains(item)){
            items.remove(item);
            AppContext.getInstance().getDatabase().delete(TABLE_NAME, "_path", new String[] { newPath });
        }
        items.addFirst(item);
        // item.getDocState() must be non-null here; an item made with the no-argument constructor
        // has none until setDocState is called.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_path", newPath);
        contentValues.put("_name", item.getName());
        contentValues.put("_create_time", item.getCreateTime());
        contentValues.put("_last_modify_time", item.getLastModifyTime());
        contentValues.put("_author", item.getAuthor());
        contentValues.put("_subject", item.getSubject());
        contentValues.put("_last_open_time", item.getLastOpenTime());
        contentValues.put("_file_size", item.getFileSize());
        contentValues.put("_layout", item.getDocState().layout);
        contentValues.put("_show_image", item.getDocState().showImage?1:0);
        contentValues.put("_rotation", item.getDocState().rotation);
        contentValues.put("_fit_mode", item.getDocState().fitMode);
        contentValues.put("_scale", item.getDocState().scale);
        contentValues.put("_reflow_scale", item.getDocState().reflowScale);
        contentValues.put("_page_width", item.getDocState().pageWidth);
        contentValues.put("_page_height", item.getDocState().pageHeight);
        contentValues.put("_page_index", item.getDocState().pageIndex);
        contentValues.put("_page_start_x", item.getDocState().pageStartX);
        contentValues.put("_page_start_y", item.getDocState().pageStartY);
        contentValues.put("_screen_orientation", item.getDocState().screenOrientation);
        contentValues.put("_crop_mode", item.getDocState().cropMode);
        contentValues.put("_crop_margin_left", item.getDocState().cropMargin.left);
        contentValues.put("_crop_margin_top", item.getDocState().cropMargin.top);
        contentValues.put("_crop_margin_right", item.getDocState().cropMargin.right);
        contentValues.put("_crop_margin_bottom", item.getDocState().cropMargin.bottom);
        AppContext.getInstance().getDatabase().insert(TABLE_NAME, contentValues);
        if (this.listener != null)
            this.listener.onChanged();
    }

    /**
     * ix is a position in the list before the removal, so it drops by one when the item was
     * already present before ix. Example: [A,B,C] with insertItem(2, A) becomes [B,C], then ix is 1, giving
     * [B,A,C]. If ix is out of range nothing is inserted, but an existing entry has already been
     * removed from list and table. The table keeps no position.
     */
    public void insertItem(int ix, HistoryItem item){
        String newPath = item.getPath();
        if (items.contains(item)){
            if (items.indexOf(item) < ix)
                --ix;
            items.remove(item);
            AppContext.getInstance().getDatabase().delete(TABLE_NAME, "_path", new String[] { newPath });
        }
        // ix equal to items.size() appends at the end. The listener is called only inside this
        // branch, so an out-of-range call that dropped an existing entry sends no notification.
        if((ix >= 0) &&(ix <= items.size())) {
            items.add(ix, item);
            ContentValues contentValues = new ContentValues();
            contentValues.put("_path", newPath);
            contentValues.put("_name", item.getName());
            contentValues.put("_create_time", item.getCreateTime());
            contentValues.put("_last_modify_time", item.getLastModifyTime());
            contentValues.put("_author", item.getAuthor());
            contentValues.put("_subject", item.getSubject());
            contentValues.put("_last_open_time", item.getLastOpenTime());
            contentValues.put("_file_size", item.getFileSize());
            contentValues.put("_layout", item.getDocState().layout);
            contentValues.put("_show_image", item.getDocState().showImage ? 1 : 0);
            contentValues.put("_rotation", item.getDocState().rotation);
            contentValues.put("_fit_mode", item.getDocState().fitMode);
            contentValues.put("_scale", item.getDocState().scale);
            contentValues.put("_reflow_scale", item.getDocState().reflowScale);
            contentValues.put("_page_width", item.getDocState().pageWidth);
            contentValues.put("_page_height", item.getDocState().pageHeight);
            contentValues.put("_page_index", item.getDocState().pageIndex);
            contentValues.put("_page_start_x", item.getDocState().pageStartX);
            contentValues.put("_page_start_y", item.getDocState().pageStartY);
            contentValues.put("_screen_orientation", item.getDocState().screenOrientation);
            contentValues.put("_crop_mode", item.getDocState().cropMode);
            contentValues.put("_crop_margin_left", item.getDocState().cropMargin.left);
            contentValues.put("_crop_margin_top", item.getDocState().cropMargin.top);
            contentValues.put("_crop_margin_right", item.getDocState().cropMargin.right);
            contentValues.put("_crop_margin_bottom", item.getDocState().cropMargin.bottom);
            AppContext.getInstance().getDatabase().insert(TABLE_NAME, contentValues);
            if (this.listener != null)
                this.listener.onChanged();
        }
    }

    /**
     * Scans from the end for an exact path match and removes one such entry from the list. Rows
     * with the path are deleted, and the listener is notified even when no list entry matched.
     */
    public void removeItemByPath(String path)
    {
        int i = items.size()-1;
        while (i >= 0)
        {
            HistoryItem item = items.get(i);
            if (item.getPath().equals(path))
            {
                items.remove(item);
                break;
            }
            i--;
        }
        String[] sqlwhere = new String[]{ path };
        AppContext.getInstance().getDatabase().delete(TABLE_NAME, "_path", sqlwhere);
        if (this.listener != null)
            this.listener.onChanged();
    }

    /**
     * Walks from the end, dropping each entry and deleting its rows by path one entry at a time,
     * then notifies once. Only rows whose path matches a listed entry are deleted here.
     */
    public void clearItems()
    {
        int i = items.size()-1;
        while (i >= 0)
        {
            HistoryItem item = items.get(i);
            items.remove(item);
            String path = item.getPath();
            String[] sqlwhere = new String[]{ path };
            AppContext.getInstance().getDatabase().delete(TABLE_NAME, "_path", sqlwhere);
            --i;
        }

        if (this.listener != null)
            this.listener.onChanged();
    }

    /**
     * Each ColumnValue names the column to match (_path or _id) and its value. The list scan
     * compares that value with paths, so an _id value never matches a list entry and only deletes
     * its own row. The listener is notified once at the end.
     */
    private void removeItems(ArrayList<ColumnValue> paths)
    {
        for (ColumnValue path : paths)
        {
            int i = items.size()-1;
            while (i >= 0)
            {
                HistoryItem item = items.get(i);
                if (item.getPath().equals(path.getValue()))
                {
                    items.remove(item);
                    break;
                }
                i--;
            }
            String[] sqlwhere = new String[]{ path.getValue() };
            AppContext.getInstance().getDatabase().delete(TABLE_NAME, path.getColumn(), sqlwhere);
        }

        if (this.listener != null)
            this.listener.onChanged();
    }

    /**
     * Text for names, times and size, INTEGER for counts, flags and positions, FLOAT for scales
     * and margins. Adding a column means changing this list, loadItems and both insert methods
     * together.
     */
    private void createTable(){
        ArrayList<ColumnValue> values = new ArrayList<ColumnValue>();

        ColumnValue value = new ColumnValue("_path","VARCHAR");
        values.add(value);

        value = new ColumnValue("_name","VARCHAR");
        values.add(value);

        value = new ColumnValue("_create_time","VARCHAR");
        values.add(value);

        value = new ColumnValue("_last_modify_time","VARCHAR");
        values.add(value);

        value = new ColumnValue("_author","VARCHAR");
        values.add(value);

        value = new ColumnValue("_subject","VARCHAR");
        values.add(value);

        value = new ColumnValue("_last_open_time","VARCHAR");
        values.add(value);

        value = new ColumnValue("_file_size","VARCHAR");
        values.add(value);

        value = new ColumnValue("_page_index","INTEGER");
        values.add(value);

        value = new ColumnValue("_page_start_x", "INTEGER");
        values.add(value);

        value = new ColumnValue("_page_start_y", "INTEGER");
        values.add(value);

        value = new ColumnValue("_layout","INTEGER");
        values.add(value);

        value = new ColumnValue("_show_image","INTEGER");
        values.add(value);

        value = new ColumnValue("_rotation","INTEGER");
        values.add(value);

        value = new ColumnValue("_fit_mode","INTEGER");
        values.add(value);

        value = new ColumnValue("_scale","FLOAT");
        values.add(value);

        value = new ColumnValue("_reflow_scale","FLOAT");
        values.add(value);

        value = new ColumnValue("_page_width","INTEGER");
        values.add(value);

        value = new ColumnValue("_page_height","INTEGER");
        values.add(value);

        value = new ColumnValue("_screen_orientation","INTEGER");
        values.add(value);

        value = new ColumnValue("_crop_mode","INTEGER");
        values.add(value);

        value = new ColumnValue("_crop_margin_left","FLOAT");
        values.add(value);

        value = new ColumnValue("_crop_margin_top","FLOAT");
        values.add(value);

        value = new ColumnValue("_crop_margin_right","FLOAT");
        values.add(value);

        value = new ColumnValue("_crop_margin_bottom","FLOAT");
        values.add(value);

        AppContext.getInstance().getDatabase().createTable(TABLE_NAME, values);
    }

    /**
     * A FileItem that keeps its own copies of path, name, size and last-open time; their setters
     * write both copies so the FileItem fields stay in step. Equality is a case-insensitive path
     * match, and the natural order puts the newest last-open time first.
     */
    public static final class HistoryItem extends FileItem implements Comparable
    {
        private String name = "";
        private String lastOpenTime ="";
        private String createTime = "";
        private String lastModifyTime = "";
        private String fileSize ="";
        private String path = "";
        private DocViewState docState;
        private IAppFileAccess fileAccess = null;
        private Document document;
        private String author = "UnKnown";
        private String subject = "UnKnown";
        private boolean missing = false;
        private String remark = "";

        public HistoryItem(){
            type = 0x1000101;
        }

        /**
         * The path is stored as given, not canonicalised. Layout uses the settings default only
         * when that is positive, and the other fields keep their empty defaults, so lastOpenTime
         * "" will not parse and compares as 0.
         */
        public HistoryItem(String path){
            this();
            this.setPath(path);
            docState = new DocViewState();
            int layout = AppContext.getInstance().getSettings().getDefaultLayout();
            if (layout > 0)
                docState.layout = layout;
            LibraryModule module = (LibraryModule)AppContext.getInstance().getModuleByName("library");
            if(module != null)
                tagged = module.getFileTag(path);
        }
        /**
         * Stamps the last-open time as now, both in lastModified as milliseconds and as formatted
         * text. An existing file gets its canonical path (the raw path if that throws), a
         * formatted size and missing=false. An absent file keeps the raw path and gets
         * missing=true.
         */
        public HistoryItem(String path,String author,String subject,String createTime, String lastModifyTime, DocViewState docState){
            this();
            this.setAuthor(author);
            this.setSubject(subject);
            this.setCreateTime(createTime);
            this.setLastModifyTime(lastModifyTime);
            long time = System.currentTimeMillis();
            super.lastModified = time;
            this.setLastOpenTime(StringUtil2.formatTime(time));
            this.setName(FileUtils.getFileName(path));
            this.createTime = createTime;
            this.docState = docState;
            File file = new File(path);
            if (!file.exists()) {
                this.setPath(path);
                missing = true;
            }
            else
            {
                try {
                    this.setPath(file.getCanonicalPath());
                } catch (Exception e) {
                    this.setPath(path);
                    e.printStackTrace();
                }
                this.setFileSize(FileUtils.formatFileSize(file.length()));
                missing = false;
            }
            LibraryModule module = (LibraryModule)AppContext.getInstance().getModuleByName("library");
            if(module != null)
                this.tagged = module.getFileTag(this.path);
        }

        public String getPath(){
            return path;
        }

        public void setPath(String path){
            super.path = path;
            this.path = path;
        }

        public String getLastOpenTime() {
            return lastOpenTime;
        }

        public void setLastOpenTime(String lastOpenTime) {
            super.date = lastOpenTime;
            this.lastOpenTime = lastOpenTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            super.name = name;
            this.name = name;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            super.size = fileSize;
            this.fileSize = fileSize;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public DocViewState getDocState() {
            return docState;
        }

        public void setDocState(DocViewState docState) {
            this.docState = docState;
        }

        public void setMissing(boolean flag) { missing = flag;}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null) {
                return false;
            } else if(!(o instanceof HistoryItem)){
                return false;
            }
            HistoryItem history = (HistoryItem) o;
            if(this.path.equalsIgnoreCase(history.path))
                return true;
            else
                return false;
        }

        @Override
        public int compareTo(Object another){
            HistoryItem item = (HistoryItem)another;
            return compareByLastOpen(item);
        }

        /**
         * Parses both last-open strings with the shared date format and compares the other's date
         * to this one. If this was opened at 10:00 and the other at 09:00, the result is negative,
         * so this sorts first. If either string fails to parse, the result is 0.
         */
        public int compareByLastOpen(HistoryItem item){
            Date date1;
            Date date2;
            try{
                date1 = StringUtil2.getDateFormat().parse(this.lastOpenTime);
                date2 = StringUtil2.getDateFormat().parse(item.lastOpenTime);
                return date2.compareTo(date1);
            }
            catch(ParseException e){
                e.printStackTrace();
            }
            return 0;
        }

        public IAppFileAccess getFileAccess() {
            return fileAccess;
        }

        public void setFileAccess(IAppFileAccess fileAccess) {
            this.fileAccess = fileAccess;
        }

        public Document getDocument() {
            return document;
        }

        public void setDocument(Document document) {
            this.document = document;
        }
    }

    /**
     * Finds the first entry whose path equals oldPath exactly; with none, it returns false and
     * neither list nor table changes. Otherwise it rewrites _path and _name in the rows stored
     * under oldPath and updates the entry in place. flag decides whether the listener fires, and
     * renamePathPrefix passes false so it can notify once.
     */
    boolean updatePath(String newPath, String oldPath, boolean flag)
    {
        Iterator<HistoryItem> i = items.iterator();
        HistoryItem item = null;
        boolean mark = false;
        while(i.hasNext())
        {
            item = i.next();
            String path = item.getPath();
            if (path.equals(oldPath))
            {
                mark = true;
                break;
            }
        }
        if (!mark)
            return false;
        ContentValues values = new ContentValues();
        values.put("_path", newPath);
        // The name is what follows the last "/" in newPath.
        String fileName = StringUtil2.substringAfterLast(newPath, "/");
        values.put("_name", fileName);
        AppContext.getInstance().getDatabase().update(TABLE_NAME, values, "_path", new String[]{oldPath});
        item.setPath(newPath);
        item.setName(fileName);
        if (listener != null && flag)
            listener.onChanged();
        return true;
    }

    /**
     * Scans table rows rather than the list, swapping the old prefix for the new one: with old
     * "/sd/A" and new "/sd/B", "/sd/A/x.pdf" becomes "/sd/B/x.pdf". Each match goes through
     * updatePath without notifying, and the listener is called once if any row matched. Returns
     * false only when the query yields no cursor.
     */
    boolean renamePathPrefix(String newPathPrifix, String oldPathPrifix)
    {

        Cursor cursor = AppContext.getInstance().getDatabase().query(TABLE_NAME, null, null, null, null, null, "_id desc");
        if(cursor == null) return false;
        boolean flag = false;
        while(cursor.moveToNext()) {
            String filePath = cursor.getString(cursor.getColumnIndex("_path"));
            if (filePath.startsWith(oldPathPrifix)) {
                String path1 = filePath;
                AppLogger.info("AppHistory",
                        (new StringBuilder()).append("oldFilePath:").append(path1).toString());
                filePath = filePath.substring(oldPathPrifix.length());
                String path2 = (new StringBuilder()).append(newPathPrifix).append(filePath).toString();
                AppLogger.info("AppHistory",
                        (new StringBuilder()).append("newFilePath:").append(path2).toString());
                updatePath(path2, path1, false);
                flag = true;
            }
        }
        cursor.close();
        if (flag && listener != null)
            listener.onChanged();
        return true;
    }
}
