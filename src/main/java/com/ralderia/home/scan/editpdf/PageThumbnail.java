package com.ralderia.home.scan.editpdf;

import android.graphics.Bitmap;

import com.pellenia.android.appframework.DocumentSession;

/**
 * A page of a scan session in the page grids: its thumbnail and title.
 */
public class PageThumbnail {

    private DocumentSession session;
    private Bitmap bitmap;
    private String title;

    public DocumentSession getSession() {
        return session;
    }

    public void setSession(DocumentSession session) {
        this.session = session;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
