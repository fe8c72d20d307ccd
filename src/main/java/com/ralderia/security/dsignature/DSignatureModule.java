package com.ralderia.security.dsignature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocView;
import com.ralderia.security.cert.melvevel.CertFileInfo;
import com.ralderia.security.cert.melvevel.JRS_CertFragment;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ViewBarEntry;

import java.text.DateFormat;
import java.util.Date;

/**
 * Signs the open document digitally: the user picks a PKCS#12 file and its password, and a visible
 * signature goes at the foot of the current page.
 */
public class DSignatureModule implements AppModule {
    static final int ITEM_ID = 50;
    /** Where the signature goes, in PDF points from the page's lower left corner. */
    static final RectF SIGN_RECT = new RectF(36, 96, 216, 36);
    private SignatureHandler handler;

    @Override
    public String getName() {
        return "DSignatureModule";
    }

    @Override
    public boolean loadModule() {
        certEntry().addItem(new ToolItem(AppContext.getInstance().getApplicationContext(), ITEM_ID,
                AppResource.getString("added_module_dsign", R.string.added_module_dsign), 0, new ToolItemClickListener() {
                    @Override
                    public void onItemClick(ToolItem item) {
                        AppContext.getInstance().getReaderContext().getMainFrame().dismissMoreDialog();
                        pickCertificate();
                    }
                }));
        return true;
    }

    @Override
    public boolean unloadModule() {
        certEntry().removeItem(ITEM_ID);
        return true;
    }

    /** Group 5 (certificates) of the more menu, made when no module made it before. */
    public static ViewBarEntry certEntry() {
        ViewBarEntry entry = AppContext.getInstance().getReaderContext().getMainFrame().getPopupManager().getEntry(5);
        if (entry == null) {
            entry = new ViewBarEntry(5, AppResource.getString("menu_more_item_cert", R.string.menu_more_item_cert));
            AppContext.getInstance().getReaderContext().getMainFrame().getPopupManager().addEntry(entry);
        }
        return entry;
    }

    void pickCertificate() {
        final DocView docView = AppContext.getInstance().getReaderContext().getDocView();
        if (docView.getDocument() == null)
            return;
        final Bitmap shape = makeShape(AppResource.getString("added_module_dsign", R.string.added_module_dsign));
        new JRS_CertFragment(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), true, shape,
                new JRS_CertFragment.ResultListener() {
                    @Override
                    public void onResult(boolean success, Object result, Bitmap chosenShape) {
                        if (!success || !(result instanceof CertFileInfo))
                            return;
                        if (handler == null)
                            handler = new SignatureHandler();
                        handler.signData = (CertFileInfo) result;
                        handler.sign(docView.getDocument().getFileDescriptor().filePath,
                                chosenShape != null ? chosenShape : shape, SIGN_RECT, docView.getCurrentPageIndex(),
                                new SignCompleteCallback() {
                                    @Override
                                    public void onComplete(boolean signed) {
                                        AppContext.getInstance().getReaderContext().getDocView().refreshPages();
                                    }
                                });
                    }
                }).show();
    }

    /** A signature image: the caption and today's date. */
    static Bitmap makeShape(String caption) {
        Bitmap bitmap = Bitmap.createBitmap(360, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setTextSize(36);
        canvas.drawText(caption, 10, 50, paint);
        paint.setTextSize(24);
        canvas.drawText(DateFormat.getDateInstance().format(new Date()), 10, 100, paint);
        return bitmap;
    }
}
