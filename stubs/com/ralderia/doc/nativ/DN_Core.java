// Stand-in for the native document engine (DN_Core, the JNI entry of the document core). The
// engine can't be had, so each call is handed to PDFBox. Documents are keyed by the caller's file
// id. Page coordinates are PDF user space (y up); rotations are quarter turns 0 to 3.
package com.ralderia.doc.nativ;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.common.PDPageLabels;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DN_Core {
    /** Result codes, as the open and task callers test them. */
    public static final int ERR_SUCCESS = 0;
    public static final int ERR_FILE = 1;
    public static final int ERR_FORMAT = 2;
    public static final int ERR_PASSWORD = 5;
    public static final int ERR_PARAM = 10;
    public static final int ERR_MEMORY = 11;

    /** Largest page rendering, in pixels, kept whole so that its tiles are cut from it. */
    private static final int MAX_CACHED_PIXELS = 2048 * 2048;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    static final Map<String, DN_Document> documents = new ConcurrentHashMap<String, DN_Document>();

    static DN_Document get(String fileId) {
        return fileId == null ? null : documents.get(fileId);
    }

    /**
     * Opens a PDF from path, or through fileAccess when one is given. Returns 0, 1 when the file
     * can't be read, 2 when it is no PDF or damaged, 5 when the password is missing or wrong.
     * mode, docType, url, certPath, paramsIn, paramsOut and modulesData are the engine's options
     * for other formats and plug-ins; PDFBox needs none of them.
     */
    public int openDocument(int mode, String docType, String url, String path, IAppFileAccess fileAccess,
            String password, String fileId, String certPassword, String certPath, AppParams paramsIn,
            AppParams paramsOut, AppParams modulesData, IDN_AppProvider provider) {
        if (fileId == null || (path == null && fileAccess == null))
            return ERR_PARAM;
        DN_Document d = new DN_Document(fileId);
        d.password = password;
        d.provider = provider;
        PDDocument doc;
        try {
            if (fileAccess != null) {
                d.fileAccess = new DN_FileAccess(fileAccess, provider);
                byte[] data = d.fileAccess.readAll();
                if (data == null)
                    return ERR_FILE;
                doc = Loader.loadPDF(data, password != null ? password : "");
            } else {
                File file = new File(path);
                if (!file.isFile() || !file.canRead())
                    return ERR_FILE;
                d.path = path;
                doc = Loader.loadPDF(file, password != null ? password : "");
            }
        } catch (InvalidPasswordException e) {
            d.close();
            return ERR_PASSWORD;
        } catch (IOException e) {
            d.close();
            return ERR_FORMAT;
        }
        d.attach(doc);
        DN_Document old = documents.put(fileId, d);
        if (old != null)
            old.close();
        return ERR_SUCCESS;
    }

    public int closeDocument(String fileId, AppParams params) {
        DN_Document d = fileId == null ? null : documents.remove(fileId);
        if (d == null)
            return ERR_PARAM;
        synchronized (d) {
            d.close();
        }
        return ERR_SUCCESS;
    }

    /**
     * Document properties by key: 1 page count, 2 original permissions, 3 security-handler
     * permissions, 4 owner access (Boolean), 5 has XFA (0/1), 6 page sizes (ArrayList of PointF,
     * rotated), 7 security handler name (null when not encrypted), 8 security type (0 none,
     * 1 password, 2 certificate), 9 signature permissions, 10 XFA type (0 none), 11 file ID
     * (ArrayList of byte[]), 12 review id, 13 connected doc id, 14 version id, 15 signature type,
     * 16 page labels (ArrayList of String), 17 has form fields (0/1), 18 end point,
     * 19 enforce tracking, 20 force update.
     */
    public int getDocumentProperties(String fileId, AppParams res) {
        DN_Document d = get(fileId);
        if (d == null || res == null)
            return ERR_PARAM;
        synchronized (d) {
            PDDocument doc = d.doc;
            int count = doc.getNumberOfPages();
            PDEncryption enc = doc.isEncrypted() ? doc.getEncryption() : null;
            AccessPermission ap = doc.getCurrentAccessPermission();
            int perms = enc != null ? enc.getPermissions() : -4;
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm(null);
            ArrayList<PointF> sizes = new ArrayList<PointF>(count);
            for (int i = 0; i < count; i++) {
                float[] s = d.displaySize(i);
                sizes.add(new PointF(s[0], s[1]));
            }
            res.setValue(1, count);
            res.setValue(2, perms);
            res.setValue(3, perms);
            res.setValue(4, enc == null || ap.isOwnerPermission());
            res.setValue(5, form != null && form.hasXFA() ? 1 : 0);
            res.setValue(6, sizes);
            res.setValue(7, enc != null ? enc.getFilter() : null);
            res.setValue(8, enc == null ? 0 : "Standard".equals(enc.getFilter()) ? 1 : 2);
            PDDocumentInformation info = doc.getDocumentInformation();
            res.setValue(9, signPermissions(doc));
            res.setValue(10, form == null || !form.hasXFA() ? -1 : form.xfaIsDynamic() ? 0 : 1);
            res.setValue(11, fileIds(doc));
            res.setValue(12, info.getCustomMetadataValue("CpdfReviewId"));
            res.setValue(13, info.getCustomMetadataValue("CpdfDocId"));
            res.setValue(14, info.getCustomMetadataValue("CpdfVersionId"));
            res.setValue(15, 0);
            res.setValue(16, pageLabels(doc));
            res.setValue(17, form != null && !form.getFields().isEmpty() ? 1 : 0);
            res.setValue(18, info.getCustomMetadataValue("CpdfEndPoint"));
            res.setValue(19, "true".equals(info.getCustomMetadataValue("EnforceTracking")));
            res.setValue(20, "true".equals(info.getCustomMetadataValue("ForceUpdate")));
        }
        return ERR_SUCCESS;
    }

    /**
     * The rights that a certifying signature leaves (its DocMDP P value): 1 no change, 2 form
     * filling and signing, 3 also annotations; a file with none leaves every right (-4).
     */
    private static int signPermissions(PDDocument doc) {
        COSBase perms = doc.getDocumentCatalog().getCOSObject().getDictionaryObject(COSName.PERMS);
        if (!(perms instanceof COSDictionary))
            return -4;
        COSBase sig = ((COSDictionary) perms).getDictionaryObject(COSName.DOCMDP);
        if (!(sig instanceof COSDictionary))
            return -4;
        COSBase refs = ((COSDictionary) sig).getDictionaryObject(COSName.REFERENCE);
        int p = 2;
        if (refs instanceof COSArray && ((COSArray) refs).size() > 0
                && ((COSArray) refs).getObject(0) instanceof COSDictionary) {
            COSBase params = ((COSDictionary) ((COSArray) refs).getObject(0)).getDictionaryObject(COSName.TRANSFORM_PARAMS);
            if (params instanceof COSDictionary)
                p = ((COSDictionary) params).getInt(COSName.P, 2);
        }
        return p == 1 ? 0 : p == 2 ? 0x100 : 0x120;
    }

    static ArrayList<byte[]> fileIds(PDDocument doc) {
        ArrayList<byte[]> ids = new ArrayList<byte[]>();
        COSArray arr = doc.getDocument().getDocumentID();
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                COSBase b = arr.getObject(i);
                if (b instanceof COSString)
                    ids.add(((COSString) b).getBytes());
            }
        }
        return ids;
    }

    private static ArrayList<String> pageLabels(PDDocument doc) {
        ArrayList<String> labels = new ArrayList<String>();
        try {
            PDPageLabels pl = doc.getDocumentCatalog().getPageLabels();
            if (pl != null) {
                for (String s : pl.getLabelsByPageIndices())
                    labels.add(s);
            }
        } catch (IOException e) {
            labels.clear();
        }
        return labels;
    }

    /** Fills the info dictionary fields; version is the header version times ten (17 for 1.7). */
    public int getDocumentInfo(String fileId, DM_Document.DocumentInfo info) {
        DN_Document d = get(fileId);
        if (d == null || info == null)
            return ERR_PARAM;
        synchronized (d) {
            PDDocumentInformation di = d.doc.getDocumentInformation();
            info.title = text(di.getTitle());
            info.author = text(di.getAuthor());
            info.subject = text(di.getSubject());
            info.keywords = text(di.getKeywords());
            info.creator = text(di.getCreator());
            info.producer = text(di.getProducer());
            info.creationDate = text(di.getCOSObject().getString(COSName.CREATION_DATE));
            info.modDate = text(di.getCOSObject().getString(COSName.MOD_DATE));
            info.version = Math.round(d.doc.getVersion() * 10);
            info.fileId = fileId;
            info.filePath = d.path != null ? d.path : "";
        }
        return ERR_SUCCESS;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Sets info dictionary entries by key ("Title", "Author", ...); a null value removes one. */
    public int setDocumentInfo(String fileId, ArrayList<String> keys, ArrayList<String> values) {
        DN_Document d = get(fileId);
        if (d == null || keys == null || values == null)
            return ERR_PARAM;
        synchronized (d) {
            PDDocumentInformation di = d.doc.getDocumentInformation();
            for (int i = 0; i < keys.size() && i < values.size(); i++)
                di.getCOSObject().setString(COSName.getPDFName(keys.get(i)), values.get(i));
            d.doc.setDocumentInformation(di);
            d.modified = true;
        }
        return ERR_SUCCESS;
    }

    /** Fills page with its rotation, object number and the annotations the file holds. */
    public int loadPage(String fileId, int pageIndex, DM_Page page) {
        DN_Document d = get(fileId);
        if (d == null || page == null)
            return ERR_PARAM;
        synchronized (d) {
            if (!d.hasPage(pageIndex))
                return ERR_PARAM;
            page.setRotate(d.quarterTurns(pageIndex));
            page.setObjNum(objNum(d, pageIndex));
            try {
                DN_Annots.loadAnnots(d, pageIndex, page);
            } catch (IOException e) {
                return ERR_FORMAT;
            }
            markLoaded(page);
        }
        return ERR_SUCCESS;
    }

    /**
     * A page model starts out damaged until the engine has read it; the engine clears the flag
     * of a page it read whole, as it fills the model's other fields.
     */
    private static void markLoaded(DM_Page page) {
        try {
            java.lang.reflect.Field damaged = DM_Page.class.getDeclaredField("mIsDamaged");
            damaged.setAccessible(true);
            damaged.setBoolean(page, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Page rotation in quarter turns into result.mResult. */
    public int getPageRotate(String fileId, int pageIndex, AppResult result) {
        DN_Document d = get(fileId);
        if (d == null || !d.hasPage(pageIndex))
            return ERR_PARAM;
        synchronized (d) {
            result.mResult = d.quarterTurns(pageIndex);
        }
        return ERR_SUCCESS;
    }

    /** Object number of the page dictionary into result.mResult (-1 for a direct object). */
    public int getPageObjNum(String fileId, int pageIndex, AppResult result) {
        DN_Document d = get(fileId);
        if (d == null || !d.hasPage(pageIndex))
            return ERR_PARAM;
        synchronized (d) {
            result.mResult = objNum(d, pageIndex);
        }
        return ERR_SUCCESS;
    }

    private static int objNum(DN_Document d, int pageIndex) {
        COSObjectKey key = d.page(pageIndex).getCOSObject().getKey();
        return key != null ? (int) key.getNumber() : -1;
    }

    /** Displayed page size in points (rotation applied) into size. */
    public int getPageSize(String fileId, int pageIndex, PointF size) {
        DN_Document d = get(fileId);
        if (d == null || !d.hasPage(pageIndex))
            return ERR_PARAM;
        synchronized (d) {
            float[] s = d.displaySize(pageIndex);
            size.set(s[0], s[1]);
        }
        return ERR_SUCCESS;
    }

    /**
     * Sets matrix to map page user space onto the displayed page, y up from its lower left
     * corner, one unit per point, the page rotation applied.
     */
    public int getPageMatrix(String fileId, int pageIndex, Matrix matrix) {
        DN_Document d = get(fileId);
        if (d == null || !d.hasPage(pageIndex))
            return ERR_PARAM;
        synchronized (d) {
            PDRectangle box = d.box(pageIndex);
            float w = box.getWidth(), h = box.getHeight();
            matrix.reset();
            // user space to the unrotated page, y down
            matrix.setValues(new float[]{1, 0, -box.getLowerLeftX(), 0, -1, box.getUpperRightY(), 0, 0, 1});
            int turns = d.quarterTurns(pageIndex);
            switch (turns) {
                case 1:
                    matrix.postRotate(90);
                    matrix.postTranslate(h, 0);
                    break;
                case 2:
                    matrix.postRotate(180);
                    matrix.postTranslate(w, h);
                    break;
                case 3:
                    matrix.postRotate(270);
                    matrix.postTranslate(0, w);
                    break;
                default:
                    break;
            }
            // the page as shown, y up from its lower left corner, as the reader's page matrix
            // takes it (it turns y down for the view itself)
            matrix.postScale(1, -1);
            matrix.postTranslate(0, turns % 2 == 0 ? h : w);
        }
        return ERR_SUCCESS;
    }

    /**
     * Blank margins of the page in points (left, top, right, bottom distances on the displayed
     * page), found from a small rendering. A blank page gives all zero.
     */
    public int getPageContentMargin(String fileId, int pageIndex, DM_RectF margin) {
        DN_Document d = get(fileId);
        if (d == null || !d.hasPage(pageIndex))
            return ERR_PARAM;
        synchronized (d) {
            float[] s = d.displaySize(pageIndex);
            float scale = 200f / Math.max(s[0], s[1]);
            int w = Math.max(1, Math.round(s[0] * scale)), h = Math.max(1, Math.round(s[1] * scale));
            BufferedImage img;
            try {
                img = render(d, pageIndex, new Rect(0, 0, w, h), new Point(w, h));
            } catch (IOException e) {
                return ERR_FORMAT;
            }
            int minX = w, minY = h, maxX = -1, maxY = -1;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = img.getRGB(x, y);
                    if ((c & 0xF0F0F0) != 0xF0F0F0) {
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            if (maxX < 0)
                margin.set(0, 0, 0, 0);
            else
                margin.set(minX / scale, minY / scale, (w - 1 - maxX) / scale, (h - 1 - maxY) / scale);
        }
        return ERR_SUCCESS;
    }

    /**
     * Fills item.mChildren with the outline entries under item: the top level for an item with
     * mNdkAddr 0, otherwise the children of the entry that mNdkAddr names.
     */
    public int getOutlineInfo(String fileId, DM_Document.OutlineItem item) {
        DN_Document d = get(fileId);
        if (d == null || item == null)
            return ERR_PARAM;
        synchronized (d) {
            PDOutlineNode parent;
            if (item.mNdkAddr <= 0) {
                parent = d.doc.getDocumentCatalog().getDocumentOutline();
            } else if (item.mNdkAddr <= d.outlineNodes.size()) {
                parent = d.outlineNodes.get((int) item.mNdkAddr - 1);
            } else {
                return ERR_PARAM;
            }
            item.mChildren.clear();
            if (parent == null) {
                item.mHaveChild = false;
                return ERR_SUCCESS;
            }
            int level = item.mNdkAddr <= 0 ? 0 : item.mLevel + 1;
            for (PDOutlineItem child : parent.children()) {
                d.outlineNodes.add(child);
                float x = 0, y = 0;
                int pageIndex = -1;
                try {
                    PDDestination dest = child.getDestination();
                    if (dest instanceof PDPageXYZDestination) {
                        x = ((PDPageXYZDestination) dest).getLeft();
                        y = ((PDPageXYZDestination) dest).getTop();
                    }
                    if (child.findDestinationPage(d.doc) != null)
                        pageIndex = d.doc.getPages().indexOf(child.findDestinationPage(d.doc));
                } catch (IOException e) {
                    pageIndex = -1;
                }
                item.mChildren.add(new DM_Document.OutlineItem(text(child.getTitle()), pageIndex, x, y,
                        level, child.hasChildren(), d.outlineNodes.size()));
            }
            item.mHaveChild = !item.mChildren.isEmpty();
        }
        return ERR_SUCCESS;
    }

    /**
     * Adds one result per hit of keyword (case ignored) on the page: the text around it, where the
     * hit starts in that text, and its rectangles per line in page user space.
     */
    public int searchPage(String fileId, int pageIndex, String keyword, ArrayList<DM_Document.SearchResult> results) {
        DN_Document d = get(fileId);
        if (d == null || keyword == null || keyword.length() == 0 || results == null)
            return ERR_PARAM;
        synchronized (d) {
            if (!d.hasPage(pageIndex))
                return ERR_PARAM;
            DN_TextPage tp;
            try {
                tp = textPage(d, pageIndex);
            } catch (IOException e) {
                return ERR_FORMAT;
            }
            String text = tp.text.toString();
            int len = keyword.length();
            for (int i = 0; i + len <= text.length(); i++) {
                if (!text.regionMatches(true, i, keyword, 0, len))
                    continue;
                int start = Math.max(0, i - 30), end = Math.min(text.length(), i + len + 30);
                int nl = text.lastIndexOf('\n', i - 1);
                if (nl >= start)
                    start = nl + 1;
                nl = text.indexOf('\n', i + len);
                if (nl >= 0 && nl < end)
                    end = nl;
                DM_Document.SearchResult r = new DM_Document.SearchResult(pageIndex,
                        text.substring(start, end).replace('\n', ' '), i - start);
                r.mRects.addAll(tp.rects(i, i + len));
                results.add(r);
                i += len - 1;
            }
        }
        return ERR_SUCCESS;
    }

    /**
     * The page's text in reading order into text, and into charBoxes one box per char in page user
     * space (top above bottom); null boxes for the spaces and line breaks between words and lines.
     */
    public int getPageText(String fileId, int pageIndex, StringBuilder text, ArrayList<RectF> charBoxes) {
        DN_Document d = get(fileId);
        if (d == null || text == null || charBoxes == null)
            return ERR_PARAM;
        synchronized (d) {
            if (!d.hasPage(pageIndex))
                return ERR_PARAM;
            DN_TextPage tp;
            try {
                tp = textPage(d, pageIndex);
            } catch (IOException e) {
                return ERR_FORMAT;
            }
            text.append(tp.text);
            for (int i = 0; i < tp.boxes.size(); i++) {
                RectF b = tp.boxes.get(i);
                charBoxes.add(b == null ? null : new RectF(b.left, b.bottom, b.right, b.top));
            }
        }
        return ERR_SUCCESS;
    }

    static DN_TextPage textPage(DN_Document d, int pageIndex) throws IOException {
        DN_TextPage tp = d.textPages.get(pageIndex);
        if (tp == null) {
            tp = DN_TextPage.extract(d.doc, pageIndex);
            d.textPages.put(pageIndex, tp);
        }
        return tp;
    }

    /**
     * Renders region of the page, drawn at renderSize pixels for the whole displayed page, into the
     * top left of bitmap. renderFlag 1 maps paper white to backgroundColor and ink black to
     * shadowColor (night and page colour modes). params carries editor options PDFBox ignores.
     */
    public int renderPage(String fileId, int pageIndex, Bitmap bitmap, Rect region, Point renderSize,
            int renderFlag, int shadowColor, int backgroundColor, AppParams params) {
        if (bitmap == null || region == null || renderSize == null)
            return ERR_PARAM;
        int w = Math.min(region.width(), bitmap.getWidth());
        int h = Math.min(region.height(), bitmap.getHeight());
        int[] pixels = renderPixels(fileId, pageIndex, new Rect(region.left, region.top, region.left + w, region.top + h),
                renderSize, renderFlag, shadowColor, backgroundColor);
        if (pixels == null)
            return ERR_FORMAT;
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return ERR_SUCCESS;
    }

    /** As above into a new ARGB bitmap of the region's size; null when the page can't be drawn. */
    public Bitmap renderPage(String fileId, int pageIndex, Rect region, Point renderSize,
            int renderFlag, int shadowColor, int backgroundColor) {
        if (region == null || region.isEmpty())
            return null;
        int[] pixels = renderPixels(fileId, pageIndex, region, renderSize, renderFlag, shadowColor, backgroundColor);
        if (pixels == null)
            return null;
        return Bitmap.createBitmap(pixels, region.width(), region.height(), Bitmap.Config.ARGB_8888);
    }

    private int[] renderPixels(String fileId, int pageIndex, Rect region, Point renderSize,
            int renderFlag, int shadowColor, int backgroundColor) {
        DN_Document d = get(fileId);
        if (d == null || renderSize.x <= 0 || renderSize.y <= 0 || region.isEmpty())
            return null;
        int w = region.width(), h = region.height();
        int[] pixels = new int[w * h];
        synchronized (d) {
            if (!d.hasPage(pageIndex))
                return null;
            try {
                if ((long) renderSize.x * renderSize.y <= MAX_CACHED_PIXELS) {
                    BufferedImage img = d.pageImages.get(pageIndex);
                    if (img == null || img.getWidth() != renderSize.x || img.getHeight() != renderSize.y) {
                        img = render(d, pageIndex, new Rect(0, 0, renderSize.x, renderSize.y), renderSize);
                        d.pageImages.put(pageIndex, img);
                    }
                    Rect r = new Rect(region);
                    if (!r.intersect(0, 0, img.getWidth(), img.getHeight()))
                        return null;
                    java.util.Arrays.fill(pixels, 0xFFFFFFFF);
                    img.getRGB(r.left, r.top, r.width(), r.height(), pixels,
                            (r.top - region.top) * w + (r.left - region.left), w);
                } else {
                    render(d, pageIndex, region, renderSize).getRGB(0, 0, w, h, pixels, 0, w);
                }
            } catch (IOException e) {
                return null;
            }
        }
        if (renderFlag == 1)
            recolor(pixels, shadowColor, backgroundColor);
        return pixels;
    }

    /** Draws region of the page scaled so that the displayed page fills size, on white. */
    static BufferedImage render(DN_Document d, int pageIndex, Rect region, Point size) throws IOException {
        float[] s = d.displaySize(pageIndex);
        BufferedImage img = new BufferedImage(region.width(), region.height(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        try {
            g.setBackground(java.awt.Color.WHITE);
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, region.width(), region.height());
            g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            g.translate(-region.left, -region.top);
            d.renderer.renderPageToGraphics(pageIndex, g, size.x / s[0], size.y / s[1]);
            if (d.openChoice != null) {
                // the renderer leaves g scaled and clipped to the page: the list goes on in the image's pixels
                g.setTransform(java.awt.geom.AffineTransform.getTranslateInstance(-region.left, -region.top));
                g.setClip(null);
                DN_Forms.drawOpenChoice(d, pageIndex, g, size.x / s[0], size.y / s[1]);
            }
        } finally {
            g.dispose();
        }
        return img;
    }

    /** Blends each pixel from ink to paper colour by its lightness. */
    private static void recolor(int[] pixels, int ink, int paper) {
        int ir = Color.red(ink), ig = Color.green(ink), ib = Color.blue(ink);
        int pr = Color.red(paper), pg = Color.green(paper), pb = Color.blue(paper);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int l = (299 * ((c >> 16) & 0xFF) + 587 * ((c >> 8) & 0xFF) + 114 * (c & 0xFF)) / 1000;
            pixels[i] = 0xFF000000 | ((ir + (pr - ir) * l / 255) << 16) | ((ig + (pg - ig) * l / 255) << 8)
                    | (ib + (pb - ib) * l / 255);
        }
    }

    /** Records the annotation the user works on; annotIndex -1 clears it. */
    public int setCurrentAnnot(String fileId, int pageIndex, int annotIndex) {
        DN_Document d = get(fileId);
        if (d == null)
            return ERR_PARAM;
        synchronized (d) {
            if (annotIndex < 0) {
                d.currentPage = -1;
                d.currentAnnot = -1;
                return ERR_SUCCESS;
            }
            if (!d.hasPage(pageIndex))
                return ERR_PARAM;
            try {
                if (annotIndex >= d.page(pageIndex).getAnnotations().size())
                    return ERR_PARAM;
            } catch (IOException e) {
                return ERR_FORMAT;
            }
            d.currentPage = pageIndex;
            d.currentAnnot = annotIndex;
        }
        return ERR_SUCCESS;
    }

    /**
     * Writes the document to savePath (the file it was read from when null). incremental appends
     * the changes to the original bytes; asCopy leaves the open document bound to its old file.
     */
    public int saveDocument(String fileId, String savePath, boolean incremental, boolean asCopy) {
        DN_Document d = get(fileId);
        if (d == null)
            return ERR_PARAM;
        String target = savePath != null ? savePath : d.path;
        if (target == null) {
            // opened through a file access: the whole file goes back through it
            synchronized (d) {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                try {
                    d.doc.save(bytes);
                } catch (IOException e) {
                    return ERR_FORMAT;
                }
                if (d.fileAccess == null || !d.fileAccess.writeAll(bytes.toByteArray()))
                    return ERR_FILE;
                d.modified = false;
            }
            return ERR_SUCCESS;
        }
        synchronized (d) {
            File out = new File(target);
            File tmp = new File(out.getPath() + ".dntmp");
            try {
                OutputStream os = new FileOutputStream(tmp);
                try {
                    if (incremental) {
                        try {
                            d.doc.saveIncremental(os);
                        } catch (IllegalStateException e) {
                            // no incremental source (e.g. new document): a full save follows
                            os.close();
                            os = new FileOutputStream(tmp);
                            d.doc.save(os);
                        }
                    } else {
                        d.doc.save(os);
                    }
                } finally {
                    os.close();
                }
                if (out.exists() && !out.delete())
                    return ERR_FILE;
                if (!tmp.renameTo(out))
                    return ERR_FILE;
                if (!asCopy) {
                    // the open document now stands for the saved file: read it back from there
                    d.doc.close();
                    d.attach(Loader.loadPDF(out, d.password != null ? d.password : ""));
                    d.path = out.getPath();
                    d.modified = false;
                }
            } catch (IOException e) {
                tmp.delete();
                return ERR_FILE;
            }
        }
        return ERR_SUCCESS;
    }

    public int removeAllCaches(String fileId) {
        DN_Document d = get(fileId);
        if (d == null)
            return ERR_PARAM;
        synchronized (d) {
            d.clearCaches();
        }
        return ERR_SUCCESS;
    }

    /** Drops what is cached for the page; dirtyRect (page space) only says where it changed. */
    public int removeDirtyCaches(String fileId, int pageIndex, RectF dirtyRect) {
        DN_Document d = get(fileId);
        if (d == null)
            return ERR_PARAM;
        synchronized (d) {
            d.dropPage(pageIndex);
        }
        return ERR_SUCCESS;
    }

    /** Keeps the caches of the pages near pageIndex only. */
    public int removeNotNeededCaches(String fileId, int pageIndex) {
        DN_Document d = get(fileId);
        if (d == null)
            return ERR_PARAM;
        synchronized (d) {
            d.keepNear(pageIndex);
        }
        return ERR_SUCCESS;
    }

    /**
     * Carries out an annotation event in the file: eventId names the handler ("Square",
     * "Underline", ...), the event class and its undo item the operation and values.
     */
    public int handleJniEvent(int eventType, String eventId, DM_Event event, String fileId) {
        DN_Document d = get(fileId);
        if (d == null || event == null)
            return ERR_PARAM;
        synchronized (d) {
            try {
                int res = DN_Annots.handleEvent(d, eventId, event);
                if (res == ERR_SUCCESS && event.mPageIndex >= 0)
                    d.dropPage(event.mPageIndex);
                return res;
            } catch (IOException e) {
                return ERR_FORMAT;
            }
        }
    }

    /** 0 while the heap has room for another page rendering, ERR_MEMORY otherwise. */
    public int oomTest() {
        Runtime rt = Runtime.getRuntime();
        long free = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
        return free > 4L * MAX_CACHED_PIXELS ? ERR_SUCCESS : ERR_MEMORY;
    }

    /**
     * Diagnostic commands: 1 lists the open file ids into paramOut slot 0, 2 writes the page count
     * of the file id in paramIn slot 0 into paramOut slot 0.
     */
    public int testTest(int commandId, AppParams paramIn, AppParams paramOut) {
        if (paramOut == null)
            return ERR_PARAM;
        if (commandId == 1) {
            paramOut.setValue(0, new ArrayList<String>(documents.keySet()));
            return ERR_SUCCESS;
        }
        if (commandId == 2 && paramIn != null) {
            DN_Document d = get((String) paramIn.getValue(0));
            if (d == null)
                return ERR_PARAM;
            synchronized (d) {
                paramOut.setValue(0, d.doc.getNumberOfPages());
            }
            return ERR_SUCCESS;
        }
        return ERR_PARAM;
    }
}
