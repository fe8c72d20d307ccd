package com.calrilin.cloud.session;

import org.apache.chemistry.opencmis.client.api.Session;

/**
 * Process-wide holder for the CMIS session and the root folder id; one instance is created
 * eagerly.
 */
public class CloudSession
{

    private static CloudSession instance = new CloudSession();
    private Session session;
    private String rootId;

    public static CloudSession getInstance(){
        return instance;
    }

    public void setRootId(String rootId){
        getInstance().rootId = rootId;
    }
    public String getRootId(){
        return rootId;
    }

    public boolean hasSession(){
        return session != null;
    }

    public void clearSession(){
        this.session = null;
    }

}
