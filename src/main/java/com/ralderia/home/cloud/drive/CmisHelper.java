package com.ralderia.home.cloud.drive;

import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.data.ContentStream;
import org.apache.chemistry.opencmis.commons.enums.VersioningState;
import org.apache.chemistry.opencmis.commons.exceptions.CmisObjectNotFoundException;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * The drive's file operations on a CMIS session, by repository path.
 */
class CmisHelper {

    private final Session session;

    CmisHelper(Session session) {
        this.session = session;
    }

    CmisObject getObject(String path) {
        return session.getObjectByPath(path);
    }

    String getObjectId(String path) {
        return getObject(path).getId();
    }

    boolean exists(String path) {
        try {
            session.getObjectByPath(path);
            return true;
        } catch (CmisObjectNotFoundException e) {
            return false;
        }
    }

    /** Renames the object; returns its new name, or null when the server refused. */
    String rename(String path, String newName) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put(PropertyIds.NAME, newName);
        CmisObject renamed = getObject(path).updateProperties(properties);
        return renamed == null ? null : renamed.getName();
    }

    /** Makes a folder in the folder at parentPath; returns its id, or "" when that failed. */
    String createFolder(String parentPath, String name) {
        try {
            Folder parent = (Folder) getObject(parentPath);
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put(PropertyIds.OBJECT_TYPE_ID, "cmis:folder");
            properties.put(PropertyIds.NAME, name);
            Folder folder = parent.createFolder(properties);
            return folder == null ? "" : folder.getId();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Deletes the object; a folder goes with everything in it. */
    void delete(String path) {
        CmisObject object = getObject(path);
        if (object instanceof Folder) {
            ((Folder) object).deleteTree(true, null, true);
        } else {
            object.delete(true);
        }
    }

    Document createDocument(Folder parent, String fileName, InputStream stream, BigInteger length) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put(PropertyIds.OBJECT_TYPE_ID, "cmis:document");
        properties.put(PropertyIds.NAME, fileName);
        ContentStream content = session.getObjectFactory().createContentStream(fileName, length.longValue(),
                "application/octet-stream", stream);
        return parent.createDocument(properties, content, VersioningState.MAJOR);
    }
}
