package com.ralderia.home.filetag;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.db.AppDatabase;
import com.ralderia.home.HomePage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library: tags that the user gives to files, kept in the app database, and the home page
 * that lists the tagged files by tag.
 */
public class LibraryModule implements AppModule, HomePage {

    /** The tag selected the first time the library is shown. */
    public static final String DEFAULT_TAG = "Important";

    /** Tags every library starts with. */
    private static final List<String> BUILT_IN_TAGS = Arrays.asList(DEFAULT_TAG, "Work", "Personal");

    private static final String TAG_TABLE = "library_tag";
    private static final String FILE_TABLE = "library_file";
    private static final String TAG_SEPARATOR = "\n";

    private LibraryView libraryView;

    @Override
    public String getName() {
        return "library";
    }

    @Override
    public boolean loadModule() {
        AppDatabase db = AppContext.getInstance().getDatabase();
        if (!db.isOpen()) {
            db.open();
        }
        ArrayList<AppDatabase.ColumnValue> columns = new ArrayList<AppDatabase.ColumnValue>();
        columns.add(new AppDatabase.ColumnValue("name", "VARCHAR"));
        db.createTable(TAG_TABLE, columns);
        columns.clear();
        columns.add(new AppDatabase.ColumnValue("_path", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("name", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("tags", "VARCHAR"));
        db.createTable(FILE_TABLE, columns);
        // The built-in tags are stored once, the first time the library is loaded; after that
        // they can be renamed or deleted like the user's own.
        if (!AppContext.getInstance().getSettings().getBoolean("LIBRARY", "LIBRARY_TAGS_INIT", false)) {
            for (String name : BUILT_IN_TAGS) {
                ContentValues values = new ContentValues();
                values.put("name", name);
                db.insert(TAG_TABLE, values);
            }
            AppContext.getInstance().getSettings().putBoolean("LIBRARY", "LIBRARY_TAGS_INIT", true);
        }
        return AppContext.getInstance().getHomeController().addPage(this);
    }

    @Override
    public boolean unloadModule() {
        libraryView = null;
        return AppContext.getInstance().getHomeController().removePage(this);
    }

    @Override
    public String getTag() {
        return "HM_LIBRARY";
    }

    @Override
    public View getContentView() {
        if (libraryView == null) {
            libraryView = new LibraryView(this);
        }
        return libraryView.getView();
    }

    /** The library page has no toolbar of its own. */
    @Override
    public View getToolbarView() {
        return null;
    }

    @Override
    public void onShown() {
        if (libraryView == null) {
            return;
        }
        // The tag bar and the file grid are sized and built for the current orientation.
        boolean landscape = AppContext.getInstance().getApplicationContext().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        libraryView.updateLayout(landscape);
        reloadView();
    }

    /** Back on the library page leaves it for the home screen's default page. */
    @Override
    public boolean onBackPressed() {
        if (AppContext.getInstance().getHomeController().getCurrentPage() != this) {
            return false;
        }
        AppContext.getInstance().getHomeController().goBack();
        return true;
    }

    /** Opens the tag dialog for the file. */
    public void editTags(String path) {
        getContentView();
        libraryView.showEditTagDialog(path, null);
    }

    /** The library's tags in the order they were made, none selected. */
    public List<FileTagItem> getTags() {
        List<FileTagItem> tags = new ArrayList<FileTagItem>();
        Cursor cursor = AppContext.getInstance().getDatabase().query(TAG_TABLE, null, null, null, null, null, "_id asc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                tags.add(new FileTagItem(cursor.getString(cursor.getColumnIndex("name")), false));
            }
            cursor.close();
        }
        return tags;
    }

    /** Gives the tag a new name, in the tag list and on every file that has it. */
    public void renameTag(String oldName, String newName) {
        ContentValues values = new ContentValues();
        values.put("name", newName);
        AppContext.getInstance().getDatabase().update(TAG_TABLE, values, "name", new String[]{oldName});
        for (FileGroup group : getGroups()) {
            int index = group.tags.indexOf(oldName);
            if (index >= 0) {
                group.tags.set(index, newName);
                saveFileGroup(group);
            }
        }
    }

    /** Deletes the tag and takes it off every file; a file left without tags leaves the library. */
    public void removeTag(String name) {
        AppContext.getInstance().getDatabase().delete(TAG_TABLE, "name", new String[]{name});
        for (FileGroup group : getGroups()) {
            if (group.tags.remove(name)) {
                if (group.tags.isEmpty()) {
                    removeGroup(group.path);
                } else {
                    saveFileGroup(group);
                }
            }
        }
    }

    /** Stores a new tag; with reloadView set the library page shows it at once. */
    public void addTag(String name, boolean reloadView) {
        if (name == null || name.length() == 0 || hasTag(name)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        AppContext.getInstance().getDatabase().insert(TAG_TABLE, values);
        if (reloadView) {
            reloadView();
        }
    }

    private boolean hasTag(String name) {
        for (FileTagItem item : getTags()) {
            if (item.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Every tagged file, newest first. */
    public List<FileGroup> getGroups() {
        List<FileGroup> groups = new ArrayList<FileGroup>();
        Cursor cursor = AppContext.getInstance().getDatabase().query(FILE_TABLE, null, null, null, null, null, "_id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                groups.add(readGroup(cursor));
            }
            cursor.close();
        }
        return groups;
    }

    private FileGroup findGroup(String path) {
        FileGroup group = null;
        Cursor cursor = AppContext.getInstance().getDatabase().query(FILE_TABLE, null, "_path = ?", new String[]{path}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                group = readGroup(cursor);
            }
            cursor.close();
        }
        return group;
    }

    private FileGroup readGroup(Cursor cursor) {
        FileGroup group = new FileGroup();
        group.path = cursor.getString(cursor.getColumnIndex("_path"));
        group.name = cursor.getString(cursor.getColumnIndex("name"));
        String tags = cursor.getString(cursor.getColumnIndex("tags"));
        if (tags != null && tags.length() > 0) {
            group.tags.addAll(Arrays.asList(tags.split(TAG_SEPARATOR)));
        }
        return group;
    }

    /** Stores the file's tags, replacing what was stored for its path. */
    public void saveFileGroup(FileGroup group) {
        removeGroup(group.path);
        ContentValues values = new ContentValues();
        values.put("_path", group.path);
        values.put("name", group.name != null ? group.name : new File(group.path).getName());
        values.put("tags", join(group.tags));
        AppContext.getInstance().getDatabase().insert(FILE_TABLE, values);
    }

    /** Takes the file out of the library. */
    public void removeGroup(String path) {
        AppContext.getInstance().getDatabase().delete(FILE_TABLE, "_path", new String[]{path});
    }

    /** Whether the file has tags in the library. */
    public boolean getFileTag(String path) {
        FileGroup group = findGroup(path);
        return group != null && !group.tags.isEmpty();
    }

    /** Whether a file of the library lies in the folder. */
    public boolean containsFolder(String folderPath) {
        String folder = folderPath.endsWith("/") ? folderPath : folderPath + "/";
        for (FileGroup group : getGroups()) {
            if (group.path != null && group.path.startsWith(folder)
                    && group.path.indexOf('/', folder.length()) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A file was saved with tags chosen in the save dialog: the dialog's new tags are stored and
     * the file joins the library under the chosen tags.
     */
    public void addFile(List<String> newTags, String path, List<String> tags) {
        if (newTags != null) {
            for (String tag : newTags) {
                addTag(tag, false);
            }
        }
        if (path == null || tags == null || tags.isEmpty()) {
            reloadView();
            return;
        }
        FileGroup group = findGroup(path);
        if (group == null) {
            group = new FileGroup();
            group.path = path;
            group.name = new File(path).getName();
        }
        for (String tag : tags) {
            if (!group.tags.contains(tag)) {
                group.tags.add(tag);
            }
        }
        saveFileGroup(group);
        reloadView();
    }

    /**
     * A save with the tag dialog ended; tags the dialog created stay in the library, so the page
     * reloads to show them.
     */
    public void onSaveCancelled(List<String> newTags) {
        if (newTags != null) {
            for (String tag : newTags) {
                addTag(tag, false);
            }
        }
        reloadView();
    }

    private void reloadView() {
        if (libraryView != null) {
            libraryView.reloadTags();
            libraryView.refreshTags();
        }
    }

    private static String join(List<String> tags) {
        StringBuilder text = new StringBuilder();
        for (String tag : tags) {
            if (text.length() > 0) {
                text.append(TAG_SEPARATOR);
            }
            text.append(tag);
        }
        return text.toString();
    }
}
