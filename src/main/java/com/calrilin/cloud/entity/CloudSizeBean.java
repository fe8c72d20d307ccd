/*
 * Holds the account's storage quota and current use, both in bytes, as the storage-size callbacks
 * read them.
 */
package com.calrilin.cloud.entity;

import com.lantelix.commonlibrary.net.model.base.BaseEntity;

public class CloudSizeBean extends BaseEntity{

    public long maxSize;
    public long currentSize;
}
