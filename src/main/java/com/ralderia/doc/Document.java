package com.ralderia.doc;

import com.ralderia.app.common.IAppFileAccess;

/**
 * Describes one document file: where it is, how it is opened and saved, and its open state in
 * the reader. Only carries data; the document manager and the file accesses fill it in.
 */
public class Document {
    // openState, in the order a document passes through them
    public static final int OPENING = 1;
    public static final int OPENED = 2;
    public static final int ACTIVE = 3;
    public static final int CLOSING = 4;
    public static final int CLOSED = 5;

    // saveState
    public static final int SAVE_NONE = 0;
    public static final int SAVE_DIRECT = 1;
    public static final int SAVE_AS = 2;

    // saveMode, chosen when the user leaves a modified document
    public static final int SAVE_MODE_SAVE = 0;
    public static final int SAVE_MODE_SAVE_AS = 1;
    public static final int SAVE_MODE_DISCARD = 2;

    // state, the result of an open request
    public static final int STATE_OPENED = 1;
    public static final int STATE_CLOSED = 2;
    public static final int STATE_CANCELED = 3;

    public String filePath;
    public String displayPath;
    public String displayName;
    public String localPath;
    public String workingPath;
    public String sourcePath;
    public String originalPath;
    public String cloudPath;
    public String objectPath;
    public String savePath;
    public String saveAsPath;
    public String docId;
    public String uid;

    /** The core's key of the opened file: each descriptor has its own. */
    public String fileId = java.util.UUID.randomUUID().toString();
    public int docHandle;
    /** 1 pdf, 2 ppdf, 3 ofd. */
    public int docType;
    public int fileType;
    public int type;
    public int sourceType;
    public int fileCategory;
    public int fileFormat;
    public int protectType;
    /** 3: opened for reading only. */
    public int openType;
    /** 3: the user may not change annotations. */
    public int permissionLevel;

    public String password;
    public int passwordType;
    public String certPassword;
    public String securityName;
    public int securityType;
    public int securityMode;
    public int securityPermissions;

    public int openMode = 1;
    public int openState;
    public int saveState = SAVE_NONE;
    public int saveMode = SAVE_MODE_SAVE;
    public int state;
    public int propertyBarIds;

    public boolean writable = true;
    public boolean readOnly;
    public boolean editable = true;
    public boolean hasPassword;
    public boolean dirty;
    public boolean cloudLoaded;
    /** The file was saved optimized (smaller). */
    public boolean optimized;

    /** Reads the file when it is not on the local disk; null for a local file. */
    public IAppFileAccess fileAccess;
}
