/*
 * Toggles the editor between mode 1 and mode 0 when this button is tapped, logging an analytics
 * event on every tap. Entering mode 1 drops the current focus object, marks the image button
 * selected and hides the property bar. A hint toast is shown only on the first use, tracked by a
 * flag stored in preferences.
 */
package com.ralderia.module.editor;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

    /** 编辑模式切换点击监听  */
    class AddPictureClickListener implements View.OnClickListener {
        final EditModule editor;

        AddPictureClickListener(EditModule module) {
            editor = module;
        }

        @Override
        public void onClick(View v) {
            UmengAnalytics.getInstance().onEvent("New_documentreadingpage_bottom_editmenu_click_picture");

            if (editor.mode != 1) {
                editor.editController.deactivateFocusObj();
                editor.addImageButton.setSelected(true);
                editor.setMode(1);
                editor.editController.hidePropertyBar();

                // help tooltip
                if (AppContext.getInstance().getPreferences().getBoolean("EDIT_MODULE_SP", "ADDIMG_BTN_FIRST", true)) {
                    AppContext.getInstance().getToastManager().show(R.string.edit_add_image_prompt);
                    // Clearing the flag right after the toast means the hint appears once until
                    // preferences are reset.
                    AppContext.getInstance().getPreferences().putBoolean("EDIT_MODULE_SP", "ADDIMG_BTN_FIRST", false);
                }
            } else
                editor.setMode(0);
        }
    }
