/*
 * Toggles the editor into and out of mode 5 from this button. A tap logs an analytics event; if
 * the record_audio permission setting (default true) is false, it shows the no-permission toast
 * and stops. Outside mode 5 it resets the document view, selects the audio button, sets mode 5,
 * clears the selection and refreshes the toolbar. The tip is shown only while ADDAUDIO_BTN_FIRST
 * is still true. In mode 5, a tap stops audio and returns to mode 0.
 */
package com.ralderia.module.editor;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DisplayUtil;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class SpeechButtonClickListener implements View.OnClickListener{
    final EditModule host;
    SpeechButtonClickListener(EditModule host){
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Bottom_EditMenu_Click_Speech");
        if (!AppContext.getInstance().getSettings().getBoolean(
                "reader_permissions", "record_audio", true)) {
            AppContext.getInstance().getToastManager().show(R.string.no_permissions_policy_name_string);
            return;
         }
        if(host.mode != 5) {
            DisplayUtil.resetView(AppContext.getInstance().getMainActivity(), AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);

            host.addAudioButton.setSelected(true);
            host.setMode(5);
            host.editController.clearSelection();
            host.editController.refreshToolBar();

            boolean addAudioBtnFirst = AppContext.getInstance().getSettings().getBoolean("EDIT_MODULE_SP",
                    "ADDAUDIO_BTN_FIRST", true);
            if (addAudioBtnFirst) {
                AppContext.getInstance().getToastManager().show(R.string.create_multimedia_tips_audio);
               AppContext.getInstance().getSettings().putBoolean("EDIT_MODULE_SP", "ADDAUDIO_BTN_FIRST", false);
            }
        } else {
            host.editController.stopAudio();
            host.setMode(0);
        }
    }
}
