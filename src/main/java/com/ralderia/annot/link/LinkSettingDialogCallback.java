/*
 * Handles the link settings dialog's buttons. On OK it builds the link rectangle from the tool's
 * drag points. It takes the page field or the web field, whichever shows its check icon, and
 * validates it. It then creates a new link when annot is null or modifies the given one. Invalid
 * input keeps the dialog open and shows a warning. Every handled path sets the shared AppResult so
 * LinkDialogDismissListener knows the dialog was answered.
 */
package com.ralderia.annot.link;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.module.editor.EditModule;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

class LinkSettingDialogCallback implements MatchDialog.DialogListener {
    @Override
    public void onResult(long buttonType) {
        // Set before any dismiss() below, so the dismiss listener skips its own reset.
        result.mResult = true;

        // OK validates and saves the destination. Any other button closes the dialog
        // and discards the drag.
        if (buttonType == MatchDialog.DIALOG_OK) {
            int errorCode = 0;
            int linkType = 0;
            int destPageIndex = 0;

            // A zero-size rect at downPoint unioned with lastPoint gives a normalized rectangle
            // whatever the drag direction; down (50,80) and last (20,30) give (20,30)-(50,80),
            // then converted to PDF space.
            RectF pdfViewBBox = new RectF(owner.downPoint.x, owner.downPoint.y, owner.downPoint.x, owner.downPoint.y);
            pdfViewBBox.union(owner.lastPoint.x, owner.lastPoint.y);
            page.convertPageViewRectToPdfRect(pdfViewBBox);
            DM_RectF pdfBBox = new DM_RectF(pdfViewBBox);
            String dest = "";

            // The focus listeners move the check icon to the focused field, so a visible page
            // check means a page destination.
            if (checkIcon.getVisibility() == View.VISIBLE) {
                dest = pageText.getText().toString();

                if (StringUtil2.isEmpty(dest)) {
                    errorCode = 1;
                } else {
                    // The field holds a 1-based page number: "3" gives index 2, accepted only when
                    // below the document's page count.
                    destPageIndex = Integer.parseInt(dest) - 1;
                    int pageCount = AppContext.getInstance().getReaderContext().getDocView().getDocument().getPageCount();

                    if (destPageIndex < 0 || destPageIndex >= pageCount) {
                        errorCode = 2;
                    } else {
                        linkType = 1;
                        dialog.dismiss();
                    }
                }
            } else {
                dest = webText.getText().toString();

                if (StringUtil2.isEmpty(dest)) {
                    errorCode = 3;
                } else if (!LinkTool.isValidUrl(dest)) {
                    errorCode = 4;
                } else {
                    linkType = 2;
                    dialog.dismiss();
                }
            }
            // linkType 1 is a page link and 2 a web link; 0 means validation failed and errorCode
            // 1 to 4 selects the warning.
            if (linkType != 0) {
                if (linkType == 1) {
                    // Page links store the 0-based index as text, so "3" is saved as "2".
                    dest = ""+ (Integer.parseInt(dest) - 1);
                }

                // The rectangle is only used when creating; the new link goes on the dragged page
                // and LinkEditCallback ends the drag once the handler reports back.
                if (annot == null) {
                    owner.handler.createLink(null, page.getPageIndex(), pdfBBox, linkType, Integer.valueOf(destPageIndex), dest, true, false, new LinkEditCallback(this));
                    ((EditModule) AppContext.getInstance().getModuleByName("EditTxtImg")).setMode(0);
                } else {
                    // The clone keeps the previous state, so modifyAnnot gets both the changed
                    // annotation and its old version; the selection is then cleared.
                    LA_Annot annot2 = (LA_Annot) annot.clone();
                    annot.mLinkType = linkType;
                    annot.mDestStr = dest;
                    owner.handler.modifyAnnot(annot, annot2, true, true, null, null);
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
                }
            } else {
                // No dismiss on this path, so the user can correct the field after the warning.
                String msg = "";

                switch (errorCode) {
                    case 1:
                        msg = AppResource.getString("", R.string.edit_link_prompt_page_cannot_empty);
                        break;
                    case 2:
                        msg = AppResource.getString("", R.string.edit_link_prompt_page_not_exist);
                        break;
                    case 3:
                        msg = AppResource.getString("", R.string.edit_link_prompt_web_cannot_empty);
                        break;
                    case 4:
                        msg = AppResource.getString("", R.string.edit_link_prompt_web_format_wrong);
                        break;
                }
                StringUtil2.showMessageDialog(AppContext.getInstance().getMainActivity(), AppResource.getString("", R.string.fx_string_warnning), msg,
                        1, null);
            }
        } else {
            // Any button other than OK discards the dragged rectangle.
            dialog.dismiss();
            owner.resetTouchState();
            page.invalidate((Rect) null);
        }
    }

    @Override
    public void onBackClick() {
        // Back only marks the dialog answered and resets the drag; it does not call dismiss here.
        result.mResult = true;
        owner.resetTouchState();
        page.invalidate((Rect) null);
    }

    /**
     * imageView is the page check icon, editText the page field, editText2 the web field; annot is
     * null when a new link is being created.
     */
    LinkSettingDialogCallback(LinkTool tool, AppResult result, PageView page, ImageView imageView, EditText editText, UIMatchDialog dialog, EditText editText2, LA_Annot annot) {
        super();
        owner = tool;
        this.result = result;
        this.page = page;
        checkIcon = imageView;
        pageText = editText;
        this.dialog = dialog;
        webText = editText2;
        this.annot = annot;
    }

    final LinkTool owner;
    final AppResult result;
    final PageView page;
    final ImageView checkIcon;
    final EditText pageText;
    final UIMatchDialog dialog;
    final EditText webText;
    final LA_Annot annot;
}
