/*
 * Pairs a root folder id with the file beans listed under it.
 */
package com.calrilin.cloud.entity;

import com.lantelix.commonlibrary.net.model.base.BaseEntity;

import java.util.List;

public class RootListEntity extends BaseEntity{
    public String rootId;
    public List<CloudFileBean> list;
}
