/*
 * Reacts to a change in a Boolean configuration value. When the value differs from the handler's
 * flag, it stores the value, sends an event to the tool manager and redraws the loaded pages that
 * hold annotations of the handler's type.
 */
package com.ralderia.annot.link;

import android.graphics.Rect;

import com.ralderia.app.common.ConfigStore;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Page;

class LinkVisibilityListener implements ConfigStore.OnChangeListener {
    final LinkAnnotHandler handler;

    LinkVisibilityListener(LinkAnnotHandler linkAnnotHandler) {
        this.handler = linkAnnotHandler;
    }

    @Override
    public void onChange(Object source, Object value) {
        // The value must be a Boolean; an unchanged value does nothing.
        Boolean bool = (Boolean) value;
        if (bool.booleanValue() != this.handler.configFlag) {
            this.handler.configFlag = bool;
            int i = 0;
            // With no document open, the new value is still stored, but no event or redraw
            // follows.
            if (this.handler.docView.getDocument() == null) {
                return;
            }
            LA_Event event = new LA_Event();
            event.mType = 202;
            // The tag is 1 when the flag is on and 0 when it is off.
            if (this.handler.configFlag) {
                i = 1;
            }
            event.mTag = i;
            this.handler.reader.getToolManager().notifyEvent(2, this.handler.type, event, this.handler.docView.getDocument(), null);
            Rect rect = new Rect();
            int currentPageIndex = this.handler.docView.getCurrentPageIndex();
            // Step back to the first page that still has a page view.
            while (true) {
                // If the current page has no view, the loop breaks at once and the scan below
                // starts on the next page.
                PageView pageView = this.handler.docView.getPageView(currentPageIndex);
                if (pageView == null) {
                    break;
                }
                currentPageIndex--;
            }
            currentPageIndex++;
            // Redraw every loaded page that holds at least one link annotation.
            while (true) {
                // The scan ends at the first index without a page view, so it covers one unbroken
                // run of views.
                PageView pageView2 = this.handler.docView.getPageView(currentPageIndex);
                if (pageView2 == null) {
                    return;
                }
                if (pageView2.isLoaded()) {
                    DM_Page page = pageView2.getPage();
                    if (page != null) {
                        int annotCount = page.getAnnotCount();
                        boolean hasLink = false;
                        for (int i2 = 0; i2 < annotCount; i2++) {
                            // A page qualifies once any one of its annotations has the handler's
                            // type.
                            if (page.getAnnot(i2).getType().equals(this.handler.type)) {
                                hasLink = true;
                                break;
                            }
                        }
                        if (hasLink) {
                            // The rect keeps left and top at 0, so each refresh covers the whole
                            // page view.
                            rect.right = pageView2.getPageViewWidth();
                            rect.bottom = pageView2.getPageViewHeight();
                            pageView2.refresh(rect, true, false, null);
                        }
                    }
                }
                currentPageIndex++;
            }
        }
    }
}
