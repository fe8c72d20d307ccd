/*
 * Runs once a page has loaded for PinPlugin.createPin. It adds a pin for an id not seen before and
 * sets the page and position of the new or existing pin.
 */
package com.ralderia.module.jscore;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;

class PinPageLoadTask extends SimpleCallback<DM_Page, Void, Void> {
    private final PinPlugin plugin;
    private final String pinId;
    private final String userId;
    private final int pageNum;
    private final float x;
    private final float y;

    PinPageLoadTask(PinPlugin plugin, String id, String userid, int pgidx, float x, float y) {
        this.plugin = plugin;
        this.pinId = id;
        this.userId = userid;
        this.pageNum = pgidx;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onResult(boolean loaded, DM_Page page, Void p2, Void p3) {
        JSC_PinAnnot pmAnnot = plugin.findPin(pinId);
        if (pmAnnot == null) {
            // 创建一个注释
            pmAnnot = new JSC_PinAnnot(plugin, page);
            pmAnnot.mPinToolHandler = plugin;
            pmAnnot.setAnnotHandler(plugin.handler);
            pmAnnot.mId = pinId;
            pmAnnot.mUserId = userId;
            plugin.pins.add(pmAnnot);
        }
        // This applies to both new and existing pins, so loading an existing id moves that pin
        // instead of adding a second one.
        pmAnnot.mPageObjNum = pageNum;
        pmAnnot.mX = x;
        pmAnnot.mY = y;
    }
}
