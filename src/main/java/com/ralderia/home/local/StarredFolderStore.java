/*
 * Keeps a list of folder paths backed by a one-column database table and compares paths without
 * regard to case. Construction opens the database if needed, registers a StarredFolderListener
 * with the app event manager, creates the table and loads its rows into memory. containsFolder and
 * removeFolder then work on that list, and a removal also deletes the matching row. Library
 * membership is asked of a separate module.
 */
package com.ralderia.home.local;

import android.database.Cursor;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.FileEventListener;
import com.ralderia.app.db.AppDatabase.ColumnValue;
import com.ralderia.home.filetag.LibraryModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

class StarredFolderStore
{
    /**
     * Vector-backed, so each single list call is synchronized.
     */
    private final List<String> folderPaths = new Vector<String>();
    private FileEventListener storageListener;
    private static final String tableName = getTableName();

    StarredFolderStore()
    {
        storageListener = new StarredFolderListener(this);
        // The database is opened before the table is created or queried.
        if (!AppContext.getInstance().getDatabase().isOpen())
        {
            AppContext.getInstance().getDatabase().open();
        }
        AppContext.getInstance().getEventManager().registerListener(storageListener);
        createTable();
        // Rows are loaded only after createTable has run.
        loadFolders();
    }

    public boolean containsFolder(String folderPath)
    {
        // Case-insensitive, so "/sdcard/Docs" matches "/SDCARD/docs".
        for (String path : folderPaths)
        {
            if (path.equalsIgnoreCase(folderPath))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The match ignores case, and the row and the list entry are removed using the stored
     * spelling. Returning right after the remove avoids iterating a modified list.
     */
    public boolean removeFolder(String folderPath)
    {
        for (String path : folderPaths)
        {
            if (path.equalsIgnoreCase(folderPath))
            {
                AppContext.getInstance().getDatabase().delete("foxit_file_pdf_dir", "folderpath", new String[] { path });
                return folderPaths.remove(path);
            }
        }
        return false;
    }

    public List<String> getFolderPaths()
    {
        // Returns the live list itself, so callers see later changes and can modify it.
        return folderPaths;
    }

    /**
     * Returns false when no module is registered under that name.
     */
    public boolean isInLibrary(String folderPath)
    {
        LibraryModule library = (LibraryModule) AppContext.getInstance().getModuleByName("library");
        if (library != null)
        {
            return library.containsFolder(folderPath);
        }
        return false;
    }

    private void loadFolders()
    {
        Cursor folderCursor = AppContext.getInstance().getDatabase().query("foxit_file_pdf_dir", null, null, null, null, null, null);
        // A null cursor leaves the list as it is.
        if (folderCursor == null)
        {
            return;
        }

        if (folderCursor.getCount() > 0)
        {
            while (folderCursor.moveToNext())
            {
                String folderPath = folderCursor.getString(folderCursor.getColumnIndex("folderpath"));
                // A path already in the list, ignoring case, is not added again; the
                // entry already loaded is kept.
                boolean toMove = false;
                // With rows "/a/B" and then "/A/b", only "/a/B" is kept.
                for (int i = folderPaths.size() - 1; i >= 0; i--)
                {
                    String temp = folderPaths.get(i);
                    if (temp.equalsIgnoreCase(folderPath))
                    {
                        toMove = true;
                        break;
                    }
                }
                if (!toMove)
                {
                    folderPaths.add(folderPath);
                }

            }
        }

        // Closed after all rows are read; the early null return has nothing to close.
        folderCursor.close();
    }

    private void createTable()
    {
        ArrayList<ColumnValue> columnValues = new ArrayList<ColumnValue>();
        // A single VARCHAR column holds each folder path.
        columnValues.add(new ColumnValue("folderpath", "VARCHAR"));
        AppContext.getInstance().getDatabase().createTable("foxit_file_pdf_dir", columnValues);
    }

    private static String getTableName()
    {
        return "StarredTable";
    }
}
