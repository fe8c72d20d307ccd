/*
 * Toggles the editor between mode 2 and mode 0 from the text button. Entering mode 2 marks the
 * button selected with the selected background, then clears the current selection and refreshes
 * the toolbar. The add-text prompt is shown once, guarded by ADDTXT_BTN_FIRST, which defaults to
 * true and is written false after the first prompt. Tapping again while in mode 2 only sets mode
 * 0.
 */
package com.ralderia.module.editor;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class TextButtonClickListener implements View.OnClickListener{
    final EditModule host;
    TextButtonClickListener(EditModule host){
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_EditMenu_Click_Text");
        if(host.mode != 2) {
            host.addTextButton.setSelected(true);
            host.addTextButton.setBackgroundRes(R.drawable._70000_baseitem_selected_bg);
            host.setMode(2);
            host.editController.clearSelection();
            host.editController.refreshToolBar();
            boolean addTextBtnFirst = AppContext.getInstance().getSettings().getBoolean("EDIT_MODULE_SP",
                    "ADDTXT_BTN_FIRST", true);
            if (addTextBtnFirst) {
                AppContext.getInstance().getToastManager().show(R.string.edit_add_text_prompt);
                AppContext.getInstance().getSettings().putBoolean("EDIT_MODULE_SP", "ADDTXT_BTN_FIRST", false);
            }
        }else {
            host.setMode(0);
        }
    }
}
