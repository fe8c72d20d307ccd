package com.ralderia.app.event;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Hears what the user does with a document (copy, sign, protect, export, search ...), e.g. to
 * report it to a document tracking service. Each hook has an empty default.
 */
public interface DocActionCallback {
    default void onCertificateProtect(DM_Document doc) {}
    default void onConvertToCpdf(DM_Document doc) {}
    default void onCopy(DM_Document doc, int pageIndex, int length) {}
    default void onDigitalSignature(DM_Document doc, int pageIndex, RectF rect) {}
    default void onErase(DM_Document doc, DM_Page page) {}
    default void onExportComments(DM_Document doc) {}
    default void onExportFormData(DM_Document doc, int format, int result) {}
    default void onFormFill(DM_Document doc, DM_Annot annot) {}
    default void onImportComments(DM_Document doc) {}
    default void onImportFormData(DM_Document doc, int format) {}
    default void onPageChanged(DM_Document doc, int pageIndex, int count) {}
    default void onPasswordProtect(DM_Document doc, int type, boolean hasApw, boolean hasUpw) {}
    default void onRegisterNewVersion(DM_Document doc, boolean add) {}
    default void onRemoveSecurity(DM_Document doc, int type) {}
    default void onResetForm(DM_Document doc) {}
    default void onSearch(DM_Document doc, String text, int count) {}
    default void onSharedReview(DM_Document doc) {}
    default void onSign(DM_Document doc, int pageIndex, int result) {}
    default void onSnapshot(DM_Document doc, int pageIndex, DM_RectF rect) {}
    default void onStateChanged(DM_Document doc, boolean entered) {}
    default void onSummarizeComments(DM_Document doc) {}
    default void onVerifySignature(DM_Document doc, int pageIndex, RectF rect, int state) {}
}
