// Stand-in for the native document engine's multimedia layer: a Screen annotation's rendition
// clip (the media file embedded in its action) read into the app's media annotation, and the play
// event answered by writing the clip to the path the player reads (PDFBox). For a RichMedia
// annotation the path is a folder and each embedded asset is written into it. A Screen that the
// multimedia tool adds from a file gets the file as its clip and its cover picture as its look.
package com.ralderia.doc.nativ;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

class DN_Media {
    /** The media handler's event: write the clip to the path in data slot 1. */
    static final int PLAY = 4;

    /** The embedded files of a Screen's rendition clip, or of a RichMedia's assets. */
    static List<PDComplexFileSpecification> clips(PDAnnotation a) {
        List<PDComplexFileSpecification> out = new ArrayList<PDComplexFileSpecification>();
        COSDictionary dict = a.getCOSObject();
        COSDictionary action = dict.getCOSDictionary(COSName.A);
        COSDictionary rendition = action != null ? action.getCOSDictionary(COSName.R) : null;
        COSDictionary clip = rendition != null ? rendition.getCOSDictionary(COSName.C) : null;
        COSDictionary file = clip != null ? clip.getCOSDictionary(COSName.D) : null;
        if (file != null)
            out.add(new PDComplexFileSpecification(file));
        COSDictionary content = dict.getCOSDictionary(COSName.getPDFName("RichMediaContent"));
        COSDictionary assets = content != null ? content.getCOSDictionary(COSName.getPDFName("Assets")) : null;
        COSArray names = assets != null ? assets.getCOSArray(COSName.NAMES) : null;
        for (int i = 1; names != null && i < names.size(); i += 2) {
            COSBase spec = names.getObject(i);
            if (spec instanceof COSDictionary)
                out.add(new PDComplexFileSpecification((COSDictionary) spec));
        }
        return out;
    }

    /** Copies the clip's name, extension and size into the app's media annotation. */
    static void read(PDAnnotation a, DM_Annot annot) {
        List<PDComplexFileSpecification> clips = clips(a);
        if (clips.isEmpty())
            return;
        PDComplexFileSpecification spec = clips.get(0);
        String name = spec.getFilename() != null ? spec.getFilename() : "";
        PDEmbeddedFile ef = spec.getEmbeddedFile();
        DN_Annots.setField(annot, "mFileName", name);
        DN_Annots.setField(annot, "mPath", name);
        DN_Annots.setField(annot, "mExtensionName", name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "");
        if (ef != null)
            DN_Annots.setField(annot, "mFileSize", ef.getSize() > 0 ? ef.getSize() : ef.getLength());
    }

    /**
     * A Screen whose add or modify event names a file (the multimedia tool's mPath, mFileName and
     * mCoverPath): the file embedded as the clip of a rendition action that plays it, and the
     * cover picture drawn in the box as its appearance (a frame when the cover holds no picture).
     */
    static void write(PDDocument doc, PDAnnotation a, Object item) throws IOException {
        PDComplexFileSpecification spec = DN_Annots.embed(doc, item);
        if (spec == null)
            return;
        COSDictionary clip = new COSDictionary();
        clip.setName(COSName.S, "MCD");
        clip.setItem(COSName.D, spec);
        String type = URLConnection.guessContentTypeFromName(spec.getFilename());
        if (type != null)
            clip.setString(COSName.getPDFName("CT"), type);
        COSDictionary rendition = new COSDictionary();
        rendition.setName(COSName.S, "MR");
        rendition.setItem(COSName.C, clip);
        COSDictionary action = new COSDictionary();
        action.setName(COSName.S, "Rendition");
        action.setItem(COSName.R, rendition);
        // operation 0 plays the rendition in the annotation AN
        action.setInt(COSName.getPDFName("OP"), 0);
        action.setItem(COSName.getPDFName("AN"), a);
        a.getCOSObject().setItem(COSName.A, action);

        Object cover = DN_Annots.field(item, "mCoverPath");
        BufferedImage picture = cover instanceof String && new File((String) cover).isFile()
                ? javax.imageio.ImageIO.read(new File((String) cover)) : null;
        PDRectangle r = a.getRectangle();
        PDAppearanceStream as = new PDAppearanceStream(doc);
        as.setBBox(new PDRectangle(r.getWidth(), r.getHeight()));
        as.setResources(new PDResources());
        PDPageContentStream cs = new PDPageContentStream(doc, as);
        try {
            if (picture != null) {
                cs.drawImage(LosslessFactory.createFromImage(doc, picture), 0, 0, r.getWidth(), r.getHeight());
            } else {
                cs.addRect(0.5f, 0.5f, r.getWidth() - 1, r.getHeight() - 1);
                cs.stroke();
            }
        } finally {
            cs.close();
        }
        PDAppearanceDictionary ap = new PDAppearanceDictionary();
        ap.setNormalAppearance(as);
        a.setAppearance(ap);
    }

    /** Writes the clip of the annotation the event names to the path in data slot 1. */
    static int play(DN_Document d, DM_Event event) throws IOException {
        Object target = event.mDatas.getValue(1);
        if (!(target instanceof String) || !d.hasPage(event.mPageIndex))
            return DN_Core.ERR_PARAM;
        List<PDAnnotation> list = d.page(event.mPageIndex).getAnnotations();
        for (int i = 0; i < list.size(); i++) {
            if (!DN_Annots.nameOf(list.get(i), event.mPageIndex, i).equals(event.mNM))
                continue;
            List<PDComplexFileSpecification> clips = clips(list.get(i));
            File path = new File((String) target);
            int written = 0;
            for (PDComplexFileSpecification spec : clips) {
                if (spec.getEmbeddedFile() == null)
                    continue;
                File out = path.isDirectory() ? new File(path, new File(spec.getFilename()).getName()) : path;
                OutputStream os = new FileOutputStream(out);
                try {
                    os.write(spec.getEmbeddedFile().toByteArray());
                } finally {
                    os.close();
                }
                written++;
                if (!path.isDirectory())
                    break;
            }
            return written > 0 ? DN_Core.ERR_SUCCESS : DN_Core.ERR_PARAM;
        }
        return DN_Core.ERR_PARAM;
    }
}
