package com.ralderia.app.event;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Hears what the user does with a document (copy, sign, protect, export, search ...), e.g. to
 * report it to a document tracking service. Each hook is empty here; subclasses override what
 * they report.
 */
public abstract class DocActionCallback implements ViewEventListener {
    public void onCertificateProtect(DM_Document doc) {
    }

    public void onConvertToCpdf(DM_Document doc) {
    }

    public void onCopy(DM_Document doc, int pageIndex, int length) {
    }

    public void onDigitalSignature(DM_Document doc, int pageIndex, RectF rect) {
    }

    public void onErase(DM_Document doc, DM_Page page) {
    }

    public void onExportComments(DM_Document doc) {
    }

    public void onExportFormData(DM_Document doc, int format, int result) {
    }

    public void onFormFill(DM_Document doc, DM_Annot annot) {
    }

    public void onImportComments(DM_Document doc) {
    }

    public void onImportFormData(DM_Document doc, int format) {
    }

    public void onPageChanged(DM_Document doc, int pageIndex, int count) {
    }

    public void onPasswordProtect(DM_Document doc, int type, boolean hasApw, boolean hasUpw) {
    }

    public void onRegisterNewVersion(DM_Document doc, boolean add) {
    }

    public void onRemoveSecurity(DM_Document doc, int type) {
    }

    public void onResetForm(DM_Document doc) {
    }

    public void onSearch(DM_Document doc, String text, int count) {
    }

    public void onSharedReview(DM_Document doc) {
    }

    public void onSign(DM_Document doc, int pageIndex, int result) {
    }

    public void onSnapshot(DM_Document doc, int pageIndex, DM_RectF rect) {
    }

    public void onStateChanged(DM_Document doc, boolean entered) {
    }

    public void onSummarizeComments(DM_Document doc) {
    }

    public void onVerifySignature(DM_Document doc, int pageIndex, RectF rect, int state) {
    }

}
