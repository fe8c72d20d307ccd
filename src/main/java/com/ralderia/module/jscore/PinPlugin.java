/*
 * Holds one pin category: its pin annotations, its lazily loaded normal and selected icons, and
 * links to the reader and PinTool. Its constructor creates the category's PinAnnotHandler and
 * registers it, with its type name, on the tool manager. drawPins paints each pin centred on its
 * point using the icon that matches its selection state. activatePin scrolls a pin into view and
 * makes it the current annotation.
 */
package com.ralderia.module.jscore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.module.textselect.TextSelectTool;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.menu.ToolItem;

import java.util.ArrayList;

class PinPlugin {
    /**
     * Static, so it is shared by every plugin; getLayer adds each plugin's layerIndex to it.
     */
    static int baseLayer = 200;

    String pluginName;
    String title;
    String imagePath;
    String iconId;
    int layerIndex;
    String label;

    BitmapDrawable normalIcon = null;
    BitmapDrawable selectedIcon = null;
    Paint fillPaint = new Paint();

    ArrayList<JSC_PinAnnot> pins = new ArrayList<JSC_PinAnnot>();
    ToolItem pinItem;
    ReaderContext reader;
    DocView docView;
    PinAnnotHandler handler;
    JSC_ToolHandler toolHandler;
    PinTool pinTool;
    TextSelectTool.HandleEntry startHandler;
    TextSelectTool.HandleEntry endHandler;

    PinPlugin(JSC_ToolHandler handler, PinTool pinTool) {
        this.pinTool = pinTool;
        reader = AppContext.getInstance().getReaderContext();
        docView = reader.getDocView();
        toolHandler = handler;
        this.handler = new PinAnnotHandler(pinTool, this);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.RED);

        reader.getToolManager().addAnnotHandler(this.handler);
        reader.getToolManager().addToolName(this.handler.getType());
    }
    int getLayer() {
        // For example, layerIndex 3 gives 203. PinTool uses this as the ToolItem id in its menu
        // bar entry.
        return baseLayer + layerIndex;
    }
    BitmapDrawable getNormalIcon() {
        // While the icon is null, each call posts another NormalIconLoader and returns null.
        // Callers must cope with null until the load ends.
        if (normalIcon == null)
            AppContext.getInstance().getThreadManager().post(new NormalIconLoader(this));
        return normalIcon;
    }
    BitmapDrawable getSelectedIcon() {
        if (selectedIcon == null)
            AppContext.getInstance().getThreadManager().post(new SelectedIconLoader(this));
        return selectedIcon;
    }

    /**
     * Returns the first pin whose mId equals id, or null if none does.
     */
    JSC_PinAnnot findPin(String id) {
        for(int n = 0; n < pins.size(); n++) {
            if (pins.get(n).mId.equals(id))
                return pins.get(n);
        }
        return null;
    }

    void createPin(String id, int pgidx, float x, float y, String userid) {
        // The pin is added only when PinPageLoadTask runs as the page-load callback, not during
        // this call.
        docView.getDocument().getPage(pgidx, new PinPageLoadTask(this, id, userid, pgidx, x, y));
    }
    void removePin(String id, int pgidx, float x, float y) {
        for(int n = 0; n < pins.size(); n++) {
            if (StringUtil2.isEqual(pins.get(n).mId, id)) {
                pins.remove(n);
                // Breaking right after remove removes only the first match and avoids indexing
                // past the shifted list.
                break;
            }
        }
    }
    void activatePin(String id, int pgidx, float x, float y) {
        for(int n = 0; n < pins.size(); n++) {
            if (pins.get(n).mId.equals(id)) {
                JSC_PinAnnot annot = pins.get(n);

                PointF pt = new PointF(annot.mX, annot.mY);
                // The pin's point is converted into page-view coordinates on its own page before
                // centring.
                reader.getDocView().convertPdfPtToPageViewPt(annot.mPageObjNum, pt);
                // Subtracting half the root layout size makes gotoPage put the pin at the centre.
                // For example, a point at (500, 800) in a 1000 by 1600 layout gives (0, 0).
                pt.x -= reader.getDocView().getRootLayout().getWidth()/2;
                pt.y -= reader.getDocView().getRootLayout().getHeight()/2;
                reader.getDocView().gotoPage(annot.mPageObjNum, pt.x, pt.y, true);
                docView.getDocument().setCurrentAnnot(annot, true);
                break;
            }
        }
    }

    public void drawPins(PageView pageView, Canvas canvas) {
        if (pinTool.visible == false)
            return;

        if (docView.getDocument() == null)
            return;

        for(int n = 0; n < pins.size(); n++) {
            JSC_PinAnnot pmAnnot = pins.get(n);
            if (pmAnnot.mPageObjNum != pageView.getPageIndex()) {
                continue;
            }
            PointF point = new PointF(pmAnnot.mX, pmAnnot.mY);

            pageView.convertPdfPtToPageViewPt(point);

            if (normalIcon == null)
                normalIcon = getNormalIcon();
            if (selectedIcon == null)
                selectedIcon = getSelectedIcon();

            BitmapDrawable dr;
            // The current annotation gets the selected icon and the others get the normal one. A
            // pin whose icon has not loaded yet is skipped until the loader repaints.
            if (reader.getDocView().getDocument().getCurrentAnnot() == pmAnnot)
                dr = selectedIcon;
            else
                dr = normalIcon;

            if (dr == null)
                continue;

            Bitmap bmp = dr.getBitmap();
            Paint pnt = dr.getPaint();

            int w = bmp.getWidth();
            int h = bmp.getHeight();

            // Only the current pin adds mDOffset, the drag offset kept by PinAnnotHandler. Integer
            // halving centres the bitmap: a width of 33 shifts it left by 16.
            if (pmAnnot == docView.getDocument().getCurrentAnnot())
                canvas.drawBitmap(bmp, point.x + pmAnnot.mDOffset.x - w/2, point.y + pmAnnot.mDOffset.y - h/2, pnt);
            else
                canvas.drawBitmap(bmp, point.x - w/2, point.y - h/2, pnt);
        }
    }

    void clearPins(DM_Document doc) {
        pins.clear();
    }
}
