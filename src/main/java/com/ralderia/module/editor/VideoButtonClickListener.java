/*
 * Toggles the editor between mode 6 and mode 0 from the video button, after logging an analytics
 * event. If the camera permission setting (default true) is false, it shows the no-permission
 * toast and stops. Entering mode 6 resets the document view and prepares the camera, then selects
 * the button, sets the mode, clears the selection and refreshes the toolbar. The video tip appears
 * only while ADDVIDEO_BTN_FIRST is still true, and that setting is then written false.
 */
package com.ralderia.module.editor;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DisplayUtil;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class VideoButtonClickListener implements View.OnClickListener{
    final EditModule host;
    VideoButtonClickListener(EditModule host) {
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_EditMenu_Click_Video");
        if (!AppContext.getInstance().getSettings().getBoolean(
                "reader_permissions", "camera", true)) {
            AppContext.getInstance().getToastManager().show(R.string.no_permissions_policy_name_string);
            return;
        }
        if(host.mode != 6) {
            DisplayUtil.resetView(AppContext.getInstance().getMainActivity(), AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
            host.editController.prepareCamera();
            host.addVideoButton.setSelected(true);
            host.setMode(6);
            host.editController.clearSelection();
            host.editController.refreshToolBar();
            boolean addAudioBtnFirst = AppContext.getInstance().getSettings().getBoolean("EDIT_MODULE_SP",
                    "ADDVIDEO_BTN_FIRST", true);
            if (addAudioBtnFirst) {
                AppContext.getInstance().getToastManager().show(R.string.create_multimedia_tips_video);
                AppContext.getInstance().getSettings().putBoolean("EDIT_MODULE_SP", "ADDVIDEO_BTN_FIRST", false);
            }
        }else{
            host.setMode(0);
        }
    }
}
