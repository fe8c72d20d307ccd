/*
 * Keeps one eagerly created, process-wide holder for the open CMIS session, its token and a root
 * folder id. clear() drops the session and token but keeps rootId. hasSession and isConnected make
 * the same null check.
 */
package com.calrilin.cloud.session;

import org.apache.chemistry.opencmis.client.api.Session;

public class CloudSession
{

    private static CloudSession instance = new CloudSession();
    private Session session;
    private String rootId;
    private String token;

    public static CloudSession getInstance(){
        return instance;
    }

    /**
     * Writes through getInstance(), so the value always lands on the shared instance, whichever
     * object this method is called on.
     */
    public void setRootId(String rootId){
        getInstance().rootId = rootId;
    }
    public String getRootId(){
        return rootId;
    }

    public boolean hasSession(){
        return session != null;
    }

    public void clear(){
        this.session = null;
        this.token = null;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session, String token) {
        this.session = session;
        this.token = token;
    }

    /** The token the session was opened with; the document platform's calls carry it. */
    public String getToken() {
        return token;
    }

    public boolean isConnected() {
        return session != null;
    }

}
