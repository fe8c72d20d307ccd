/*
 * Helpers for reading and writing files on removable storage through the Storage Access Framework.
 * Paths are classified as content URIs or as plain paths under a secondary storage root found from
 * the app's external files dirs. findDocumentFile maps such a path onto one of the user's tree
 * URIs, which the save and load helpers keep in preferences as one delimited string. SafFileWriter
 * opens an output stream on the DocumentFile it finds. When AppConfig.sdkInt is below 19, no path
 * counts as external and every URI counts as writable.
 */
package com.ralderia.read.imp;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.app.common.PathConstants;
import com.ralderia.app.common.PrefConstants;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExtSdCardUtil {

    /**
     * True for content URIs and for paths under a secondary storage root; false for empty input.
     */
    public static boolean isExtSdPath(String path) {
        if (AppConfig.sdkInt < 19) {
            return false;
        }

        if (StringUtil2.isEmpty((CharSequence) path)) {
            return false;
        }

        if (path.startsWith(PathConstants.URI_PREFIX)) {
            return true;
        }

        String root = getExtSdCardRoot(path);
        if (!StringUtil2.isEmpty((CharSequence) root)) {
            return true;
        }

        return false;
    }

    public static boolean isContentUriPath(String path) {
        if (AppConfig.sdkInt < 19) {
            return false;
        }

        if (StringUtil2.isEmpty((CharSequence) path)) {
            return false;
        }

        if (path.startsWith(PathConstants.URI_PREFIX)) {
            return true;
        }

        return false;
    }

    /**
     * Any failure while parsing or resolving the URI yields false.
     */
    public static boolean canWriteUri(String uriStr) {
        if (AppConfig.sdkInt < 19) {
            return true;
        }

        try {
            Uri uri = Uri.parse(uriStr);
            DocumentFile file = DocumentFile.fromSingleUri(AppContext.getInstance().getApplicationContext(), uri);
            return file.canWrite();
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Takes each dir from getExternalFilesDirs other than the one getExternalFilesDir returns and
     * cuts it before /Android/data; e.g. /storage/card/Android/data/pkg/files/external gives
     * /storage/card, then canonicalised. Returns null if anything throws.
     */
    public static String[] getExtSdCardPaths() {
        try {
            List<String> paths = new ArrayList<String>();

            // Entries can be null for volumes that are not mounted, so those are skipped.
            for (File file : AppContext.getInstance().getApplicationContext().getExternalFilesDirs("external")) {
                if (file != null && !file.equals(AppContext.getInstance().getApplicationContext().getExternalFilesDir("external"))) {
                    int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                    if (index >= 0) {
                        String path = file.getAbsolutePath().substring(0, index);
                        try {
                            path = new File(path).getCanonicalPath();
                        } catch (IOException e) {
                            // Keep non-canonical path.
                        }
                        paths.add(path);
                    }
                }
            }
            return paths.toArray(new String[paths.size()]);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the first root the path starts with, or null when none matches or the root list
     * cannot be built.
     */
    public static String getExtSdCardRoot(String path) {
        try {
            String root = null;
            String[] sds = getExtSdCardPaths();
            for (int i = 0; i < sds.length; i++) {
                if (path.startsWith(sds[i])) {
                    root = sds[i];
                    break;
                }
            }
            return root;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Resolves a plain path or content URI to a DocumentFile under a saved tree grant, or null.
     * For plain paths the relative part is everything after the root and its separator, e.g.
     * /storage/card/Docs/a.pdf gives Docs/a.pdf. For content URIs it is everything after the first
     * encoded colon %3A.
     */
    public static DocumentFile findDocumentFile(String path) {
        if (!isContentUriPath(path)) {
            String rootFolder = getExtSdCardRoot(path);
            if (rootFolder != null) {
                try {
                    path = path.substring(rootFolder.length() + 1);
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            try {
                // If %3A is absent, indexOf gives -1 and the text from index 2 on is used.
                path = path.substring(path.indexOf("%3A") + 3);
            } catch (Exception e) {
                return null;
            }
        }

        DocumentFile ret = null;
        try {
            String slash = "\\/";

            String[] items = path.split(slash);

            ArrayList<String> savedTreeUris = getSavedTreeUris();
            for (int i = 0; i < savedTreeUris.size(); i++) {
                String treeUri = savedTreeUris.get(i);
                Uri uri = Uri.parse(treeUri);
                if (uri != null) {
                    // Flattens the tree URI into slash-separated parts by collapsing // and
                    // turning encoded colons and slashes into /, so its part count can set where
                    // the walk below starts.
                    treeUri = treeUri.replace("//", "/");
                    treeUri = treeUri.replace("%3A", "/");
                    treeUri = treeUri.replaceAll("%2F", "/");
                } else {
                    return null;
                }
                String[] treeItems = treeUri.split(slash);

                DocumentFile file = DocumentFile.fromTreeUri(AppContext.getInstance().getApplicationContext(), uri);
                ret = null;
                DocumentFile ret1 = null;
                // Descends one findFile per path item, starting at item treeItems.length - 4, e.g.
                // item 2 for a tree with 6 parts. The walk stops at the first missing item.
                for (int j = treeItems.length - 4; j < items.length; j++) {
                    ret = file.findFile(items[j]);
                    if (ret != null) {
                        // ret1 is set only when the final item is found, so a partial match leaves
                        // it null and the next tree is tried.
                        if (j == items.length - 1) {
                            ret1 = ret;
                        }
                        file = ret;
                    } else {
                        break;
                    }
                }

                if (ret1 != null) {
                    return file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Write-only IAppFileAccess over a DocumentFile resolved from a path; the read and size calls
     * report 0 or false. isReady tells whether both the file and its stream were obtained, since a
     * failed lookup or open leaves one of them null.
     */
    public static class SafFileWriter implements IAppFileAccess {

        DocumentFile file = null;
        OutputStream os = null;

        public SafFileWriter(String path) {

            try {
                file = findDocumentFile(path);
                os = AppContext.getInstance().getApplicationContext().getContentResolver().openOutputStream(file.getUri());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public boolean isReady() {
            return file != null && os != null;
        }

        @Override
        public boolean canRead() {
            return false;
        }

        @Override
        public boolean canWrite() {
            return file.canWrite();
        }

        @Override
        public int getSchema(AppResult resultHolder, String fileName) {
            return 0;
        }

        @Override
        public int getSize() {
            return 0;
        }

        @Override
        public int readBlock(int offset, byte[] buffer, int dstOffset, int size) {
            return 0;
        }

        @Override
        public int writeBlock(int offset, byte[] buffer, int srcOffset, int size) {
            // The offset is ignored and bytes are written in call order. 0 is returned when the
            // write fails.
            try {
                os.write(buffer, srcOffset, size);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return size;
        }

        @Override
        public void flush() {
            try {
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void close() {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final static String KEY_EXT_SD_DOCUMENT_TREES = "EXT_SD_DOCUMENT_TREES";
    /**
     * Separator between tree URIs inside the single stored string.
     */
    final static String TREE_URIS_DELIMITER = "////";

    /**
     * 从sharepf读取保存的treeuri
     */
    static ArrayList<String> getSavedTreeUris() {
        ArrayList<String> savedTreeUris = new ArrayList<String>();
        String strTreeUri = AppContext.getInstance().getPreferences()
                .getString(PrefConstants.DB_NAME, KEY_EXT_SD_DOCUMENT_TREES, null);
        // A missing or empty preference yields an empty list.
        if (!StringUtil2.isEmpty((CharSequence) strTreeUri)) {
            String[] items = strTreeUri.split(TREE_URIS_DELIMITER);
            if (items != null && items.length != 0) {
                for (int i = 0; i < items.length; i++) {
                    savedTreeUris.add(items[i]);
                }
            }
        }
        return savedTreeUris;
    }

    /**
     * Joins the URIs with the delimiter between entries, e.g. [a, b] becomes a////b, and
     * overwrites the stored value.
     */
    static void saveTreeUris(ArrayList<String> treeUris) {
        String strTreeUris = "";
        for (int i = 0; i < treeUris.size(); i++) {
            strTreeUris += treeUris.get(i);
            if (i < treeUris.size() - 1) {
                strTreeUris += TREE_URIS_DELIMITER;
            }
        }
        AppContext.getInstance().getPreferences().putString(PrefConstants.DB_NAME, KEY_EXT_SD_DOCUMENT_TREES, strTreeUris);
    }

    /**
     * Appends the URI and saves, unless an equal entry is already stored, so repeated grants add
     * no duplicates.
     */
    static void addTreeUri(String treeUri) {
        ArrayList<String> items = getSavedTreeUris();
        for (int i = 0; i < items.size(); i++) {
            if (StringUtil2.isEqual(treeUri, (CharSequence) items.get(i))) {
                return;
            }
        }

        items.add(treeUri);
        saveTreeUris(items);

    }
}
