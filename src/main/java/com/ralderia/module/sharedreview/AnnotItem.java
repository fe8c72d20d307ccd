package com.ralderia.module.sharedreview;

import java.util.List;

/**
 * One comment as the review server and the sync file hold it: XFDF attribute values as text.
 */
public class AnnotItem {
    public String action;
    public String type;
    public String name;
    public String page;
    public String pageIndex;
    public String userId;
    public String cUserId;
    public String accountId;
    public String uid;
    public String reviewer;
    public String color;
    public String modifiedDate;
    public String creationDate;
    public String flags;
    public String rect;
    public String author;
    public String opacity;
    public String subject;
    public String start;
    public String end;
    public String head;
    public String tail;
    public String caption;
    public String icon;
    public String coords;
    public String style;
    public String width;
    public String dashes;
    public String rotation;
    public String justification;
    public String callout;
    public String intent;
    public String fileName;
    public String creation;
    public String modification;
    public String defaultAppearance;
    public String defaultStyle;
    public String fringe;
    public String vertices;
    public String contents;
    public String richTextStyle;
    public String inReplyTo;
    public String replyType;
    public String popupName;
    public String popupFlags;
    public String popupOpen;
    public String popupPage;
    public String popupRect;
    public String popupDate;
    public String appearance;
    public String data;
    public String text;
    public String size;
    public String intensity;
    public String interiorColor;
    public String parentName;
    public String serverTime;
    public String serverModifiedTime;
    public String serverTimeMod;
    public List<String> inkList;
    public boolean selected;
    public boolean shouldSend;
    public boolean syncable;
}
