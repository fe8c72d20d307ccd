package com.ralderia.module.sharedreview;

/**
 * A comment of a shared review with its sync state: server and local times, publish and delete flags.
 */
public class ReviewItem {
    public String action;
    public String name;
    public String guid;
    public String annotName;
    public String userId;
    public String cUserId;
    public String delFlag;
    public String pageIndex;
    public String page;
    public String serverTime;
    public String serverTimeMod;
    public String serverUpdateTime;
    public String updateTime;
    public String createTime;
    public String modDate;
    public String date;
    public String status;
    public String uid;
    public String xml;
    public String itemXml;
    public AnnotItem annot;
    public Object attachment;
    public boolean published;
    public boolean updated;
    public boolean finished;

    /** A copy of the item's values; annot and attachment are shared with this item. */
    public ReviewItem copy() {
        ReviewItem item = new ReviewItem();
        item.action = action;
        item.name = name;
        item.guid = guid;
        item.annotName = annotName;
        item.userId = userId;
        item.cUserId = cUserId;
        item.delFlag = delFlag;
        item.pageIndex = pageIndex;
        item.page = page;
        item.serverTime = serverTime;
        item.serverTimeMod = serverTimeMod;
        item.serverUpdateTime = serverUpdateTime;
        item.updateTime = updateTime;
        item.createTime = createTime;
        item.modDate = modDate;
        item.date = date;
        item.status = status;
        item.uid = uid;
        item.xml = xml;
        item.itemXml = itemXml;
        item.annot = annot;
        item.attachment = attachment;
        item.published = published;
        item.updated = updated;
        item.finished = finished;
        return item;
    }
}
