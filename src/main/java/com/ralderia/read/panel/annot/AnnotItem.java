package com.ralderia.read.panel.annot;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;

/**
 * One row of the comment list: a page header (page number and comment count) or a comment with
 * its author, text and date. Replies point at the comment they answer.
 */
class AnnotItem implements Comparable<AnnotItem> {
    private final boolean header;
    private final int pageIndex;
    private final int order;
    private String name;
    private String type;
    private String author;
    private String content;
    private String date;
    private String replyTo;
    private AnnotItem parent;
    private boolean checked;
    private boolean unread;
    private int count;

    /** The header of a page with count comments. */
    AnnotItem(int pageIndex, int count) {
        this.header = true;
        this.pageIndex = pageIndex;
        this.order = -1;
        this.count = count;
    }

    /** The order-th comment of its page. */
    AnnotItem(DM_Annot annot, int pageIndex, int order) {
        this.header = false;
        this.pageIndex = pageIndex;
        this.order = order;
        this.name = annot.getNM();
        this.type = annot.getType();
        this.author = annot.getAuthor() == null ? "" : annot.getAuthor();
        this.content = annot.getContents() == null ? "" : annot.getContents();
        this.date = annot.getModifiedDate();
        this.replyTo = annot.getReplyTo();
    }

    boolean isHeader() {
        return header;
    }

    int getPageIndex() {
        return pageIndex;
    }

    String getName() {
        return name;
    }

    String getType() {
        return type;
    }

    String getAuthor() {
        return header ? "" : author;
    }

    String getContent() {
        return header ? "" : content;
    }

    String getDate() {
        return date;
    }

    String getReplyTo() {
        return replyTo;
    }

    int getCount() {
        return count;
    }

    void setCount(int count) {
        this.count = count;
    }

    AnnotItem getParent() {
        return parent;
    }

    void setParent(AnnotItem parent) {
        this.parent = parent;
    }

    /** A comment that answers no other comment. */
    boolean isRoot() {
        return !header && parent == null;
    }

    boolean isChecked() {
        return checked;
    }

    void setChecked(boolean checked) {
        this.checked = checked;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** Comments can be deleted when the open document lets comments change. */
    boolean canDelete() {
        if (header)
            return false;
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        return doc != null && doc.canAddAnnot();
    }

    boolean canJump() {
        return !header && name != null;
    }

    /** Page order, the header first, then comments as they lie on the page. */
    @Override
    public int compareTo(AnnotItem other) {
        if (pageIndex != other.pageIndex)
            return pageIndex < other.pageIndex ? -1 : 1;
        return order < other.order ? -1 : (order == other.order ? 0 : 1);
    }
}
