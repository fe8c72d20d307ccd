package com.ralderia.module.sharedreview;

import java.util.ArrayList;
import java.util.List;

/**
 * What signing in to an SMB share takes: the reviewer, the e-mail addresses, user, password and
 * the sign-in key. The transport that reaches the server supplies the file operations.
 */
abstract class SmbLoginParams implements ShareServerClient, SmbShareTarget {
    protected String userName;
    protected final List<String> emails = new ArrayList<String>();
    protected String user;
    protected String password;
    protected String key;

    @Override
    public void setUserName(String name) {
        userName = name;
    }

    @Override
    public void setEmails(List<String> list) {
        emails.clear();
        if (list != null) {
            emails.addAll(list);
        }
    }

    @Override
    public void setCredentials(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }
}
