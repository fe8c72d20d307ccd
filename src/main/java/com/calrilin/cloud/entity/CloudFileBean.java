/*
 * Plain data holder for one cloud entry: the file or folder's name, id, type, size, dates and
 * permissions. The adapter tells folders from files by checking whether typeId equals
 * "cmis:folder". The adapter also overwrites path while binding a row.
 */
package com.calrilin.cloud.entity;

import com.lantelix.commonlibrary.net.model.base.BaseEntity;

import java.math.BigInteger;

public class CloudFileBean extends BaseEntity {

    public String contentType;
    public String creationDate;
    public boolean canGetProperties;
    public String path;
    public String name;
    public String id;
    public long size;
    public String mimeType;
    public String description;
    public String lastModificationDate;
    public String createBy;
    public boolean canDeleteObject;
    public String type;
    public long length;
    /**
     * Compared against "cmis:folder", which is the CMIS base type id for folders; anything else is
     * shown as a file.
     */
    public String typeId;
    public String contentUrl;
    public String typeDisplayName;

    public BigInteger bigLength;

}
