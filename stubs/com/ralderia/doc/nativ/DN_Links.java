// Stand-in for the native document engine's link layer: a PDF link annotation's action or
// destination read into the app's link (type and target), and the link handler's jump event
// answered with the target page and point or the address (PDFBox); a page or web link the app
// makes or changes is written back as a GoTo or URI action. Document JavaScript links are not
// carried out.
package com.ralderia.doc.nativ;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.filespecification.PDFileSpecification;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionLaunch;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionRemoteGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;

import java.io.IOException;
import java.util.List;

class DN_Links {
    /** The link handler's events: jump to the target of a tapped link, show links highlighted. */
    static final int JUMP = 201, HIGHLIGHT = 202;
    /** Link types as the app numbers them. */
    static final int TYPE_UNKNOWN = 0, TYPE_DEST = 1, TYPE_URI = 2, TYPE_LAUNCH = 3, TYPE_GOTOR = 4, TYPE_JAVASCRIPT = 5;
    /** Jump result slots: target page, its point from the page's top left, the address. */
    static final int DEST_PAGE = 1, DEST_X = 2, DEST_Y = 3, DEST_URI = 4;

    /** The link's type and target: the page index as text for a page, else the address or file. */
    static Object[] target(DN_Document d, PDAnnotationLink link) throws IOException {
        PDAction action = link.getAction();
        PDDestination dest = link.getDestination();
        if (action instanceof PDActionGoTo)
            dest = ((PDActionGoTo) action).getDestination();
        if (dest != null) {
            PDPageDestination page = pageDest(d, dest);
            return new Object[]{TYPE_DEST, page != null ? String.valueOf(pageIndex(d, page)) : null, page};
        }
        if (action instanceof PDActionURI)
            return new Object[]{TYPE_URI, ((PDActionURI) action).getURI(), null};
        if (action instanceof PDActionLaunch)
            return new Object[]{TYPE_LAUNCH, fileName(((PDActionLaunch) action).getFile()), null};
        if (action instanceof PDActionRemoteGoTo)
            return new Object[]{TYPE_GOTOR, fileName(((PDActionRemoteGoTo) action).getFile()), null};
        if (action instanceof PDActionJavaScript)
            return new Object[]{TYPE_JAVASCRIPT, null, null};
        return new Object[]{TYPE_UNKNOWN, null, null};
    }

    private static String fileName(PDFileSpecification spec) {
        return spec != null ? spec.getFile() : null;
    }

    private static PDPageDestination pageDest(DN_Document d, PDDestination dest) throws IOException {
        if (dest instanceof PDNamedDestination)
            return d.doc.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
        return dest instanceof PDPageDestination ? (PDPageDestination) dest : null;
    }

    private static int pageIndex(DN_Document d, PDPageDestination dest) {
        PDPage page = dest.getPage();
        return page != null ? d.doc.getPages().indexOf(page) : dest.getPageNumber();
    }

    /** Copies the link's type and target into the app's link. */
    static void read(DN_Document d, PDAnnotationLink link, DM_Annot annot) throws IOException {
        Object[] t = target(d, link);
        DN_Annots.setField(annot, "mLinkType", t[0]);
        DN_Annots.setField(annot, "mDestStr", t[1]);
    }

    /**
     * Writes the link handler's type (slot 1) and target (slot 2) into the link: a page link
     * becomes a GoTo to its page, a web link a URI action; other types keep what the file has.
     */
    static void write(PDDocument doc, PDAnnotationLink link, Object datas) {
        if (!(datas instanceof AppParams))
            return;
        Object type = ((AppParams) datas).getValue(1), dest = ((AppParams) datas).getValue(2);
        if (Integer.valueOf(TYPE_DEST).equals(type) && dest instanceof String) {
            PDPageFitDestination page = new PDPageFitDestination();
            page.setPage(doc.getPage(Integer.parseInt((String) dest)));
            PDActionGoTo go = new PDActionGoTo();
            go.setDestination(page);
            link.setAction(go);
            link.setDestination(null);
        } else if (Integer.valueOf(TYPE_URI).equals(type) && dest instanceof String) {
            PDActionURI uri = new PDActionURI();
            uri.setURI((String) dest);
            link.setAction(uri);
            link.setDestination(null);
        }
    }

    /**
     * Answers a jump on the link that the event names: the target page and the point of a page
     * destination (points from the page's top left), or the address of a web or file link.
     */
    static int jump(DN_Document d, DM_Event event) throws IOException {
        if (event.mType == HIGHLIGHT)
            return DN_Core.ERR_SUCCESS;
        if (!d.hasPage(event.mPageIndex))
            return DN_Core.ERR_PARAM;
        List<PDAnnotation> list = d.page(event.mPageIndex).getAnnotations();
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof PDAnnotationLink) || !DN_Annots.nameOf(list.get(i), event.mPageIndex, i).equals(event.mNM))
                continue;
            Object[] t = target(d, (PDAnnotationLink) list.get(i));
            if ((Integer) t[0] == TYPE_DEST && t[2] != null) {
                int page = pageIndex(d, (PDPageDestination) t[2]);
                if (!d.hasPage(page))
                    return DN_Core.ERR_PARAM;
                float x = 0, y = 0;
                if (t[2] instanceof PDPageXYZDestination) {
                    PDPageXYZDestination xyz = (PDPageXYZDestination) t[2];
                    x = Math.max(0, xyz.getLeft() - d.box(page).getLowerLeftX());
                    y = xyz.getTop() < 0 ? 0 : Math.max(0, d.box(page).getUpperRightY() - xyz.getTop());
                }
                event.mDatas.setValue(DEST_PAGE, page);
                event.mDatas.setValue(DEST_X, x);
                event.mDatas.setValue(DEST_Y, y);
            } else if (t[1] != null) {
                event.mDatas.setValue(DEST_URI, t[1]);
            } else {
                return DN_Core.ERR_PARAM;
            }
            event.mTag = (Integer) t[0];
            return DN_Core.ERR_SUCCESS;
        }
        return DN_Core.ERR_PARAM;
    }
}
