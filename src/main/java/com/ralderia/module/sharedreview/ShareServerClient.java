package com.ralderia.module.sharedreview;

import java.io.InputStream;
import java.util.List;

/**
 * The share server a file-mode review runs on: each reviewer's comments are an XML file there.
 * Codes are 0 on success, else the server's error.
 */
interface ShareServerClient extends ShareTarget {
    /** Whether the stored credentials still sign in. */
    boolean isValid();

    void setUserName(String name);

    /** The reviewers' e-mail addresses the review is shared with. */
    void setEmails(List<String> emails);

    /** The key that tells this sign-in from earlier ones. */
    void setKey(String key);

    /** Adds to paths the files with extension found for name (in sub-folders too when deep). */
    int listFiles(String name, boolean deep, String extension, List<String> paths);

    /** Adds to paths the files with extension under folder (in sub-folders too when deep). */
    int listRemoteFiles(String folder, boolean deep, String extension, List<String> paths);

    /** The file's contents, or null when it cannot be read. */
    InputStream readFile(String path);

    /** An address the file can be downloaded from. */
    String getFileUrl(String path);
}
