package com.ralderia.module.sharedreview;

/**
 * A share server the login dialog signs in to (see SmbShareTarget, ShpShareTarget).
 */
public interface ShareTarget {
    void setCredentials(String user, String password);

    /** Signs in; 0 when the server took user and password, else the server's error code. */
    int login(String user, String password);
}
